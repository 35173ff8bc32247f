/*
 * Wraps an OkHttp request body so that every chunk pushed to the network reports a running byte
 * count and the total to a ProgressListener. Media type and length come straight from the wrapped
 * body, and writeTo puts a counting forwarding sink between that body and the real sink.
 */
package com.valsaro.minebex.upload.net.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 监听发送进度的 request body
 */
public final class ProgressRequestBody extends RequestBody {

    /**
     * 原始数据
     */
    private final RequestBody body;

    /**
     * 进度回调
     */
    final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public final MediaType contentType() {
        return this.body.contentType();
    }

    @Override
    public final long contentLength() throws IOException {
        return this.body.contentLength();
    }

    @Override
    public final void writeTo(BufferedSink bufferedSink) throws IOException {

        // The total is read once, before writing starts, and is the same value passed to every
        // callback; OkHttp bodies return -1 here when their length is unknown.
        long totalLength = contentLength();

        ProgressRequestBody owner = this;

        BufferedSink progressSink = Okio.buffer(new ForwardingSink(bufferedSink) {

            /**
             * 当前已经发送的字节数
             */
            private long bytesWritten = 0L;

            @Override
            public final void write(Buffer source, long byteCount) throws IOException {
                // The count is raised before the callback, so each report already includes the
                // current chunk: chunks of 8192 and 4000 bytes with a total of 12192 report
                // 8192/12192, then 12192/12192.
                bytesWritten += byteCount;
                if (owner.listener != null) {
                    owner.listener.onProgress(bytesWritten, totalLength);
                }
                super.write(source, byteCount);
            }
        });

        this.body.writeTo(progressSink);
        // progressSink holds its own buffer, so without this flush the last bytes would stay there
        // and never reach the real sink or be counted.
        progressSink.flush();
    }
}
