package com.qiniu.pili.droid.shortvideo;

/**
 * Stand-in for the Qiniu short-video SDK (not served; needs its native core): beauty levels, each 0..1.
 */
public class PLFaceBeautySetting {

    private float beautyLevel;
    private float whiten;
    private float redden;

    public PLFaceBeautySetting(float beautyLevel, float whiten, float redden) {
        this.beautyLevel = beautyLevel;
        this.whiten = whiten;
        this.redden = redden;
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }

    public void setBeautyLevel(float beautyLevel) {
        this.beautyLevel = beautyLevel;
    }

    public float getWhiten() {
        return whiten;
    }

    public void setWhiten(float whiten) {
        this.whiten = whiten;
    }

    public float getRedden() {
        return redden;
    }

    public void setRedden(float redden) {
        this.redden = redden;
    }

    /**
     * The flag is ignored here, unlike the SDK, which switches beautification on or off.
     */
    public void setEnable(boolean enable) {
    }
}
