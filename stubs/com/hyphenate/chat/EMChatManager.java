package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): the chat manager. The
 * conversations live in memory and stand for the server's: a sent message is listed in its
 * conversation and reported delivered to the registered listeners; one addressed to the signed-in
 * user is also received by that user.
 */
public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public void loadAllConversations() {
    }

    public void asyncFetchConversationsFromServer(EMValueCallBack<Map<String, EMConversation>> callBack) {
        callBack.onSuccess(getAllConversations());
    }

    public void sendMessage(EMMessage message) {
        conversationOf(message.getUserName()).add(message);
        List<EMMessage> sent = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) listener.onMessageDelivered(sent);
        String me = EMClient.getInstance().currentUser;
        if (me != null && me.equals(message.getUserName())) {
            EMMessage received = message.received();
            conversationOf(received.getUserName()).add(received);
            List<EMMessage> in = Collections.singletonList(received);
            for (EMMessageListener listener : listeners) listener.onMessageReceived(in);
        }
    }

    /**
     * Attachments are the sender's local files, so there is nothing to download.
     */
    public void downloadAttachment(EMMessage message) {
    }

    synchronized void clear() {
        conversations.clear();
    }

    private synchronized EMConversation conversationOf(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }
}
