package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): the chat manager. The
 * conversations live in memory, those of each signed-in user apart (the local store, kept over a
 * logout, begun empty when the app's process starts), and stand for the server's: a sent message is listed in its
 * conversation and reported delivered to the registered listeners; one addressed to the signed-in
 * user is also received by that user. {@link #receiveText} is the server's push of a message another
 * user sent, which a run plays.
 */
public class EMChatManager {

    /** the conversations of each user who signed in */
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private Map<String, EMConversation> conversations() {
        return conversations(EMClient.getInstance().currentUser);
    }

    private Map<String, EMConversation> conversations(String user) {
        return stores.computeIfAbsent(String.valueOf(user), k -> new LinkedHashMap<>());
    }

    public synchronized EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    /**
     * Loads the conversations of the local store, with none of their messages loaded yet.
     */
    public synchronized void loadAllConversations() {
        for (EMConversation conversation : conversations().values()) conversation.unload();
    }

    /**
     * The callback runs at once on the calling thread, unlike the SDK, which answers later from a
     * background thread.
     */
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
     * The IM server's push (there is no server here, so a run plays it): a text that user from sent to
     * user to, with the attributes its app set, arrives in to's conversation with from; when to is
     * signed in, it is reported to the message listeners, else it waits in to's store for their login.
     */
    public synchronized EMMessage receiveText(String from, String to, String text, Map<String, String> attributes) {
        EMMessage message = new EMMessage(from, to, EMMessage.Type.TXT, EMMessage.Direct.RECEIVE, new EMTextMessageBody(text));
        attributes.forEach(message::setAttribute);
        conversationOf(to, from).add(message);
        if (to.equals(EMClient.getInstance().currentUser))
            for (EMMessageListener listener : listeners) listener.onMessageReceived(Collections.singletonList(message));
        return message;
    }

    /**
     * Attachments are the sender's local files, so there is nothing to download.
     */
    public void downloadAttachment(EMMessage message) {
    }

    synchronized void clear() {
        stores.clear();
    }

    private synchronized EMConversation conversationOf(String id) {
        return conversationOf(EMClient.getInstance().currentUser, id);
    }

    private synchronized EMConversation conversationOf(String user, String id) {
        return conversations(user).computeIfAbsent(id, EMConversation::new);
    }
}
