/*
 * Opens a session with the lottery website by sending a GET that accepts gzip and recording when
 * it succeeded, so other code can check hasValidSession before relying on it. init stores the
 * activity and queues a request only when no session younger than fifteen minutes exists. On
 * success the listener stamps sLastSessionTime and then calls sessionReady on the optional
 * callback. parseNetworkResponse turns the body into a string, decompressing it first when the
 * response says gzip.
 */
package com.evtaren.app.uklottery.core;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.evtaren.app.uklottery.UkLottoActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class InitSessionRequest extends StringRequest {

	public static final String TAG = InitSessionRequest.class
			.getSimpleName();

	public static volatile long sLastSessionTime;
	public static volatile UkLottoActivity activity;
	
	public static boolean hasValidSession() {
		long now = System.currentTimeMillis();
		// A zero timestamp means no session yet; otherwise the session lasts 900000 ms, so one
		// stamped at 10:00:00 is valid up to 10:15:00 inclusive and invalid one millisecond later.
		return (sLastSessionTime != 0)
				&& ((now - sLastSessionTime) <= (1000 * 60 * 15));
	}

	public InitSessionRequest(CheckSessionListener callback) {
		super("https://www.national-lottery.co.uk", createSessionListener(callback),
				createMyReqErrorListener());
		setShouldCache(false);
	}

	public static Response.Listener createSessionListener(final CheckSessionListener callback) {

		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The response body itself is discarded; only the time of success matters.
				setLastSessionTime(System.currentTimeMillis());

				if (callback != null) {
					callback.sessionReady();
				}
			}
		};
	}

	public static Response.ErrorListener createMyReqErrorListener() {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are only logged, so the timestamp stays unchanged and the callback is
				// never called.
				Log.e(getLogTag(), "", error);
			}

		};
	}

	public static String getLogTag() {
		return TAG;
	}

	public static void init(UkLottoActivity context) {
		init(context, null);
	}

	public static void init(UkLottoActivity context,
			CheckSessionListener callback) {
		InitSessionRequest.activity = context;

		if (!hasValidSession()) {
			// Only start a new session when the last one has expired
			MyVolley.addRequestToQueue(new InitSessionRequest(callback));
		}
	}

	public static void setLastSessionTime(long lastSessionTime) {
		sLastSessionTime = lastSessionTime;
	}

	public static void closeQuietly(Closeable closable) {
		try {
			if (closable != null) {
				closable.close();
			}
		} catch (IOException ioe) {
			Log.w(TAG, "", ioe);
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept-Encoding", "gzip");
		return headers;
	}

	public static final boolean isGzipEncoded(final Map<String, String> headers) {

		String contentEncoding = headers.get("Content-Encoding");
		if (null != contentEncoding) {
			// Matching is case-insensitive and by substring, so "GZIP" or "x-gzip" both count.
			return contentEncoding.toLowerCase().contains("gzip");
		}

		return false;
	}

	public final String decodeResponseData(NetworkResponse response,
			final String charset) {

		String parsedString;
		try {
			parsedString = new String(response.data, charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform default charset.
			parsedString = new String(response.data);
		}

		return parsedString;
	}

	public String parseGZippedResponseData(NetworkResponse response,
			final String charset) {

		int bufferSize = 1024;
		GZIPInputStream gzipInputStream = null;
		ByteArrayOutputStream outputStream = null;

		String parsedString = null;
		try {
			gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(
					response.data), bufferSize);
			outputStream = new ByteArrayOutputStream(
					gzipInputStream.available());
			byte[] buffer = new byte[bufferSize];

			int readBytes = 0;
			// Reads in 1024-byte chunks until read returns -1, appending each chunk; the capacity
			// taken from available() is only a starting size, as the output stream grows as
			// needed.
			while (readBytes != -1) {
				readBytes = gzipInputStream.read(buffer, 0, bufferSize);
				if (readBytes != -1) {
					outputStream.write(buffer, 0, readBytes);
				}
			}
			byte[] uncompressed = outputStream.toByteArray();

			try {
				parsedString = new String(uncompressed, charset);
			} catch (UnsupportedEncodingException e) {
				parsedString = new String(uncompressed);
			}
		} catch (IOException ioe) {
			Log.e(TAG, "unexpected error", ioe);
			// A corrupt or truncated gzip body yields an empty string rather than an error
			// response.
			parsedString = "";
		} finally {
			closeQuietly(gzipInputStream);
			closeQuietly(outputStream);
		}

		return parsedString;
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {

		String parsedString;

		final String charset = HttpHeaderParser.parseCharset(response.headers);
		if (isGzipEncoded(response.headers)) {
			parsedString = parseGZippedResponseData(response, charset);
		} else {
			parsedString = decodeResponseData(response, charset);
		}

		return Response.success(parsedString,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
