package com.hyphenate.chat;

import java.util.Map;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): custom body with its
 * parameters (such messages come only from a server, so none arrives here).
 */
public class EMCustomMessageBody extends EMMessageBody {

    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }
}
