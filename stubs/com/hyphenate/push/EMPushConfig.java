package com.hyphenate.push;

import android.content.Context;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): which vendor push
 * channels to use (none is reached here).
 */
public class EMPushConfig {

    private final boolean vivoPush;
    private final boolean hwPush;
    private final String miAppId;

    private EMPushConfig(Builder builder) {
        vivoPush = builder.vivoPush;
        hwPush = builder.hwPush;
        miAppId = builder.miAppId;
    }

    public static class Builder {
        private boolean vivoPush;
        private boolean hwPush;
        private String miAppId;

        public Builder(Context context) {
        }

        public Builder enableVivoPush() {
            vivoPush = true;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            miAppId = appId;
            return this;
        }

        public Builder enableHWPush() {
            hwPush = true;
            return this;
        }

        public EMPushConfig build() {
            return new EMPushConfig(this);
        }
    }
}
