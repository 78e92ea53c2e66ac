/*
 * Wraps an OkHttp response body so that reading it reports download progress. The constructor
 * reports the total length through onStart. source() wraps the original source once in a
 * forwarding source that counts bytes and reports whole percentages. Content type and length are
 * passed through unchanged.
 */
package es.dorlavex.api.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 带进度的响应体：开始读取前回调 onStart(总长度)，之后按百分比(0~100)回调 onProgress
 */
public class DownloadResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private DownloadListener downloadListener;
    /**
     * Created lazily on the first source() call and reused afterwards, so every reader shares one
     * byte counter.
     */
    private BufferedSource bufferedSource;

    public DownloadResponseBody(ResponseBody responseBody, DownloadListener downloadListener) {
        this.responseBody = responseBody;
        this.downloadListener = downloadListener;
        if (downloadListener != null) {
            downloadListener.onStart(responseBody.contentLength());
        }
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;
            int lastProgress = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The -1 returned at end of stream adds nothing to the count.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long total = responseBody.contentLength();
                // Progress is skipped when the length is unknown (-1) or zero, which also avoids
                // dividing by zero.
                if (downloadListener != null && total > 0) {
                    // Integer percentage of bytes read. For example, 2500 of 10000 bytes gives 25,
                    // and the percentage stays between 0 and 100 when the length is accurate.
                    int progress = (int) (totalBytesRead * 100 / total);
                    // 只在百分比变化时回调
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        downloadListener.onProgress(progress);
                    }
                }
                return bytesRead;
            }
        };
    }
}
