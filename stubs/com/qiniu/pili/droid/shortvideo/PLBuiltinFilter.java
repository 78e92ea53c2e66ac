package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): a named filter and
 * its preview image in the SDK's assets. The stand-in renderer lists a few filters by name (their
 * preview images are not here) and draws nothing with them.
 */
public class PLBuiltinFilter {

    static final PLBuiltinFilter[] BUILTIN = {new PLBuiltinFilter("candy"), new PLBuiltinFilter("warm"), new PLBuiltinFilter("mono")};

    private final String name;
    private final String assetFilePath;

    private PLBuiltinFilter(String name) {
        this.name = name;
        this.assetFilePath = "filters/" + name + "/thumb.png";
    }

    public String getName() {
        return name;
    }

    public String getAssetFilePath() {
        return assetFilePath;
    }
}
