/*
 * Sends HTTP POST requests through HttpURLConnection and returns the status, body and
 * Last-Modified time in a plain holder. openConnection sets up the connection and writes the
 * request body, gzip-compressing it when the header map asks for that. post then reads the
 * response through readStream. Checked exceptions in the helpers are rethrown unchecked by
 * sneakyThrow; post catches every exception, prints it, returns null, and always disconnects.
 */
package com.netease.nrtc.base.http;

import com.netease.nrtc.base.ByteArrays;
import com.netease.nrtc.base.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * 对HttpUrlConnection的简单封装
 */
public final class HttpClient {
    /**
     * Mutable result of post; lastModified is 0 when the reply has no Last-Modified header, as
     * getLastModified reports.
     */
    public static final class HttpResponse {
        public int code;
        public String body;
        public long lastModified;

        @Override
        public final String toString() {
            return "code:" + code + ", res:" + body;
        }
    }

    private static HttpURLConnection openConnection(URL url, String method, Map<String, String> header, byte[] post_body, int timeout) {
        HttpURLConnection urlConnection;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
            urlConnection.setRequestMethod(method);
            // One timeout in milliseconds bounds both the connect and each read; 0 means no limit.
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // The body is written only when it is non-empty, and setDoOutput has to be set before
            // getOutputStream is requested.
            if (!ByteArrays.isEmpty(post_body)) {
                urlConnection.setDoOutput(true);
                OutputStream os = urlConnection.getOutputStream();
                // 如果是gzip请求
                if (header != null) {
                    // The map lookup is case-sensitive on the exact key Content-Encoding, so a
                    // header written as content-encoding sends the body uncompressed.
                    if ("gzip".equals(header.get("Content-Encoding"))) {
                        os = new GZIPOutputStream(new BufferedOutputStream(os));
                    }
                }
                os.write(post_body);
                os.flush();
                // Closing a GZIPOutputStream writes its trailer, so a gzip body is complete only
                // after this step.
                IoUtils.closeQuietly(os);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return urlConnection;
    }

    public static HttpResponse post(String url, Map<String, String> header, byte[] post_body, int timeout) {
        HttpURLConnection urlConnection = null;
        HttpResponse httpRes = null;
        try {
            urlConnection = openConnection(new URL(url), "POST", header, post_body, timeout);
            int httpCode = urlConnection.getResponseCode();
            long lastModified = urlConnection.getLastModified();
            // HttpURLConnection throws from getInputStream for status 400 and above, so such
            // replies reach the catch and yield null, not a response with the error code.
            String res = readStream(urlConnection.getInputStream());
            httpRes = new HttpResponse();
            httpRes.code = httpCode;
            httpRes.body = res;
            httpRes.lastModified = lastModified;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return httpRes;
    }

    /**
     * Collects the whole stream in 1024-byte chunks and decodes it with the platform default
     * charset; a null stream gives an empty string.
     */
    private static String readStream(InputStream in) {
        if (in == null) {
            return "";
        }
        BufferedInputStream bi = null;
        try {
            bi = new BufferedInputStream(in);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int start = 0;
            while ((start = bi.read(buffer)) >= 0) {
                bo.write(buffer, 0, start);
            }
            return bo.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        } finally {
            IoUtils.closeQuietly(bi);
        }
    }

    /**
     * 不声明受检异常，原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
