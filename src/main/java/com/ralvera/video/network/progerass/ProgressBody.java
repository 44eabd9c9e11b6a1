/*
 * Wraps an OkHttp request body so that uploads report progress: each chunk written to the network
 * is counted, and the running total, the full length and a done flag are posted to an
 * OKHttpUICallback through a Handler. Length and content type come straight from the wrapped body,
 * so the request looks the same to OkHttp.
 */
package com.ralvera.video.network.progerass;

import android.os.Handler;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class ProgressBody {

    public static final class ProgressRequestBody extends RequestBody{
        private OKHttpUICallback mListener;

        private Handler mHandler;

        public ProgressRequestBody(RequestBody requestBody,
                                   OKHttpUICallback listener,
                                   Handler handler) {
            this.requestBody = requestBody;
            this.mListener = listener;
            this.mHandler = handler;
        }

        private final RequestBody requestBody;

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        private BufferedSink bufferedSink;

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A new wrapper for each writeTo (the client writes again on a retry or a redirect),
            // so the bytes reach this call's sink and the count starts again from 0.
            bufferedSink = Okio.buffer(sink(sink));
            //写入
            requestBody.writeTo(bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        }

        /**
         * 写入，回调进度接口
         *
         * @param sink Sink
         */
        private Sink sink(Sink sink) {
            return new ForwardingSink(sink) {
                //当前写入字节数
                long bytesWritten = 0L;
                //总字节长度，避免多次调用contentLength()方法
                long contentLength = 0L;


                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    // Bytes are forwarded before the null check, so the upload still goes through
                    // when there is no listener or handler.
                    super.write(source, byteCount);
                    if (mHandler == null || mListener == null) {
                        return;
                    }
                    // A length of 0 is fetched again on every write; a length of -1 (unknown) is
                    // kept, so finish then never becomes true.
                    if (contentLength == 0) {
                        //获得contentLength的值，后续不再调用
                        contentLength = contentLength();
                    }
                    //增加当前写入的字节数
                    bytesWritten += byteCount;
                    //回调
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads bytesWritten when it runs, not when it was
                            // posted, so an update can show a later count; for example, writes of
                            // 8192 and 1808 bytes of a 10000-byte body give 8192/10000 false, then
                            // 10000/10000 true.
                            mListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                        }
                    });

                }
            };
        }
    }
}
