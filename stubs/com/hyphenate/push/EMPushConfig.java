package com.hyphenate.push;

import android.content.Context;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): which vendor push
 * channels to use (none is reached here).
 */
public class EMPushConfig {

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder enableVivoPush() {
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            return this;
        }

        public Builder enableHWPush() {
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig();
        }
    }
}
