package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): a message kept in memory:
 * sender, receiver, direction, body, time and string attributes.
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, VOICE, CUSTOM
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private static final AtomicLong lastId = new AtomicLong();

    private final String msgId;
    private final String from;
    private final String to;
    private final Type type;
    private final Direct direct;
    private final EMMessageBody body;
    private final long msgTime;
    private final Map<String, String> attributes = new HashMap<>();
    boolean unread;

    EMMessage(String from, String to, Type type, Direct direct, EMMessageBody body) {
        this.msgId = String.valueOf(lastId.incrementAndGet());
        this.from = from;
        this.to = to;
        this.type = type;
        this.direct = direct;
        this.body = body;
        this.msgTime = System.currentTimeMillis();
        this.unread = direct == Direct.RECEIVE;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().currentUser, to, Type.TXT, Direct.SEND, new EMTextMessageBody(content));
    }

    public static EMMessage createVoiceSendMessage(Uri voiceUri, int timeLength, String to) {
        return new EMMessage(EMClient.getInstance().currentUser, to, Type.VOICE, Direct.SEND,
                new EMVoiceMessageBody(voiceUri, timeLength));
    }

    /**
     * The copy that the receiver gets.
     */
    EMMessage received() {
        EMMessage copy = new EMMessage(from, to, type, Direct.RECEIVE, body);
        copy.attributes.putAll(attributes);
        return copy;
    }

    /**
     * The SDK's EMMessage also keeps int, long, boolean and JSON attributes through overloads of
     * setAttribute, but this stub keeps only strings.
     */
    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws HyphenateException {
        if (!attributes.containsKey(name)) {
            throw new HyphenateException("attribute " + name + " not found");
        }
        return attributes.get(name);
    }

    public String getFrom() {
        return from;
    }

    /**
     * The other party: the sender of a received message, the receiver of a sent one.
     */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgId() {
        return msgId;
    }
}
