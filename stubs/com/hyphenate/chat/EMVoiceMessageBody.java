package com.hyphenate.chat;

import android.net.Uri;

/**
 * Stand-in for the Hyphenate (Easemob) IM SDK (served only with native libraries that cannot load here): voice body: the local
 * recording and its length in seconds.
 */
public class EMVoiceMessageBody extends EMMessageBody {

    private final Uri localUri;
    private final int length;

    EMVoiceMessageBody(Uri localUri, int length) {
        this.localUri = localUri;
        this.length = length;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public int getLength() {
        return length;
    }
}
