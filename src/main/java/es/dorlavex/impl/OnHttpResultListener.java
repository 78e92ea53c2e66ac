/*
 * Upload outcome callback: success delivers a string list plus a flag saying whether it was a
 * video, and errors carry no data.
 */
package es.dorlavex.impl;

import java.util.List;

public interface OnHttpResultListener {
    void onUploadSuccess(List<String> url, boolean isVideo);
    void onUploadError();
}
