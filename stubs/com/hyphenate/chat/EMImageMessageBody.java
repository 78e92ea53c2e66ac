package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): image body (no image
 * message is created by the app).
 */
public class EMImageMessageBody extends EMMessageBody {
}
