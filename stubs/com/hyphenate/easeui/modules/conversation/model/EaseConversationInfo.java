package com.hyphenate.easeui.modules.conversation.model;

/**
 * Stand-in for EaseIMKit's conversation list item (served only with the IM SDK's native
 * libraries): the wrapped conversation and its sort time (nothing reads the pinned flag).
 */
public class EaseConversationInfo {

    private Object info;
    private long timestamp;

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTop(boolean top) {
    }
}
