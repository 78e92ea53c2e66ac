package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): one conversation, its
 * messages kept in memory, oldest first. As in the SDK, the messages of the local store are not all
 * "loaded": after {@link EMChatManager#loadAllConversations()} none is, getAllMessages then loads the
 * latest one, loadMoreMsgFromDB loads older ones, and messages sent or received since are loaded.
 */
public class EMConversation {

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField;
    /** how many of the latest messages are loaded */
    private int loaded;

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
        loaded++;
    }

    synchronized void unload() {
        loaded = 0;
    }

    public String conversationId() {
        return conversationId;
    }

    /**
     * The loaded messages; when none is loaded, the latest one is loaded first.
     */
    public synchronized List<EMMessage> getAllMessages() {
        if (loaded == 0 && !messages.isEmpty()) loaded = 1;
        return new ArrayList<>(messages.subList(messages.size() - loaded, messages.size()));
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.unread) count++;
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
    }

    /**
     * Up to pageSize messages older than startMsgId, oldest first; they are loaded from then on.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = 0;
        while (end < messages.size() && !messages.get(end).getMsgId().equals(startMsgId)) end++;
        int start = Math.max(0, end - pageSize);
        loaded = Math.max(loaded, messages.size() - start);
        return new ArrayList<>(messages.subList(start, end));
    }

    public String getExtField() {
        return extField;
    }
}
