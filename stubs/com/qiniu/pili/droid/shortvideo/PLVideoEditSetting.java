package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): the file the editor works on.
 */
public class PLVideoEditSetting {

    String sourceFilepath;

    public void setSourceFilepath(String path) {
        sourceFilepath = path;
    }
}
