package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): a named filter and
 * its preview image in the app's assets. The stand-in renderer has no filters, so no instance is
 * ever handed out.
 */
public class PLBuiltinFilter {

    private String name;
    private String assetFilePath;

    public String getName() {
        return name;
    }

    public String getAssetFilePath() {
        return assetFilePath;
    }
}
