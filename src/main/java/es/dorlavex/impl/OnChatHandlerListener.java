/*
 * Chat send callbacks; only the audio and text sends carry data (a path with a duration, or a
 * message).
 */
package es.dorlavex.impl;

public interface OnChatHandlerListener {
    void sendFileMsg();
    void sendVideoMsg();
    void sendAudioMsg(String path,int time);
    void sendTextMsg(String msg);
}
