/*
 * Callbacks reporting a download's start with its content length, its progress, its completion or
 * its error.
 */
package es.dorlavex.api.download;

public interface DownloadListener {
    void onComplete();

    void onProgress(int progress);

    void onStart(long contentLength);

    void onError(Throwable throwable);
}
