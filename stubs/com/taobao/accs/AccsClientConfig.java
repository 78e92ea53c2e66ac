package com.taobao.accs;

/**
 * Stand-in for Umeng push's ACCS client settings (the push SDK carries native libraries that
 * cannot load here): keeps the tag; no channel is opened, so the app key and secret are not used.
 */
public class AccsClientConfig {

    private final String tag;

    private AccsClientConfig(Builder builder) {
        tag = builder.tag;
    }

    public String getTag() {
        return tag;
    }

    public static class Builder {
        private String tag;

        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public AccsClientConfig build() {
            return new AccsClientConfig(this);
        }
    }
}
