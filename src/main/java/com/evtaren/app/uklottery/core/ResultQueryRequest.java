/*
 * Fetches a results page as text using a Volley GET request, sending browser-like headers and
 * decoding the reply itself. As Volley sends the request it calls getHeaders, and each call takes
 * the next value of the shared static counter, so the User-Agent rotates across all instances.
 * parseNetworkResponse then chooses gzip or plain decoding from Content-Encoding and decodes with
 * the Content-Type charset. A good body is delivered with cache headers parsed from the response,
 * and a failed inflate becomes a ParseError.
 */
package com.evtaren.app.uklottery.core;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * Independent request handler for retrieving results pages
 */
public final class ResultQueryRequest extends StringRequest {
    public static final String logTag = "ResultQueryRequest";
    /**
     * Shared by all instances; its running count picks the User-Agent in getHeaders.
     */
    public static final AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Used in turn by request count, so a fifth request uses the first entry again.
     */
    public static String[] userAgents = {
            "Mozilla/5.0 (Windows; U; MSIE 9.0; Windows NT 9.0; en-US)",
            "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/32.0.1700.76",
            "Mozilla/5.0 (Windows NT 6.1; Trident/7.0; rv:11.0) like Gecko",
            "Mozilla/5.0 (Windows NT 6.1; rv:26.0) Gecko/20100101 Firefox/26.0"};

    public ResultQueryRequest(String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener,
                              boolean shouldCache) {
        super(Method.GET, url, listener, errorListener);
        setShouldCache(shouldCache);
    }

    /**
     * Lets the finally block release both streams without a close failure hiding the result or
     * skipping the other close; the failure is only logged.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            Log.w(logTag, "", ioe);
        }
    }

    /**
     * Returns whether the response headers indicate that the data is gzip-encoded.
     *
     * @param responseHeaders the headers to inspect
     * @return true if the response headers indicate gzip data
     */
    private static final boolean isGzipEncoded(Map<String, String> responseHeaders) {
        String contentEncoding = responseHeaders.get("Content-Encoding");
        return contentEncoding != null ?
                contentEncoding.toLowerCase().contains("gzip") : false;
    }

    /**
     * Decodes the raw body with the given charset. If that charset name is not supported, it falls
     * back to the platform default charset instead of failing.
     */
    private String parseUncompressedResponseData(NetworkResponse response, String charset) {
        try {
            return new String(response.data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(response.data);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        int requestId = requestCounter.getAndIncrement();
        // Counter values 0, 1, 2 and 3 pick the four agents in turn, and 4 picks the first again.
        headers.put("User-Agent", userAgents[requestId % userAgents.length]);
        headers.put(
                "Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
        // Asks for compressed bodies, which parseNetworkResponse inflates when the server sends
        // them.
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    /**
     * Transcode gzip data to string
     *
     * @param response   NetworkResponse
     * @param charset    character set
     * @return decoded string, or null when the body cannot be inflated
     */
    public String parseGZippedResponseData(NetworkResponse response, String charset) {
        GZIPInputStream gis = null;
        ByteArrayOutputStream bos = null;

        try {
            gis = new GZIPInputStream(new ByteArrayInputStream(response.data), 1024);
            // available() only sets a starting size; the output stream grows as chunks are
            // written.
            bos = new ByteArrayOutputStream(gis.available());

            int size;
            byte[] buffer = new byte[1024];
            // Copies the inflated data in 1024-byte chunks until read returns -1 at the end of the
            // stream.
            while (true) {
                size = gis.read(buffer, 0, 1024);
                if (size == -1) {
                    break;
                }
                bos.write(buffer, 0, size);
            }

            byte bytes[] = bos.toByteArray();
            try {
                return new String(bytes, charset);
            } catch (UnsupportedEncodingException e) {
                // deliver in the default charset
            }
            return new String(bytes);

        } catch (IOException e) {
            // A corrupt or truncated gzip body yields null, which is delivered as a parse error.
            Log.e(logTag, "unexpected error", e);
            return null;

        } finally {
            ResultQueryRequest.closeQuietly(gis);
            ResultQueryRequest.closeQuietly(bos);
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        // The charset named in Content-Type. Volley supplies a default when none is given.
        String charset =
                HttpHeaderParser.parseCharset(response.headers);

        // The Content-Encoding test is a case-insensitive substring match, so a value such as GZIP
        // also takes the inflate path.
        String data = isGzipEncoded(response.headers) ?
                parseGZippedResponseData(response, charset) :
                parseUncompressedResponseData(response, charset);

        if (data == null) {
            return Response.error(new ParseError(response));
        }

        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
