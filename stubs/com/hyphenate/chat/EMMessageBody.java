package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): base of the message bodies.
 */
public abstract class EMMessageBody {
}
