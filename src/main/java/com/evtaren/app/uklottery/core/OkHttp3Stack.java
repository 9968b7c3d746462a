/*
 * Lets Volley send its requests through OkHttp. executeRequest copies the URL, headers and method
 * of a Volley request into an OkHttp request, runs it synchronously on the calling thread, and
 * returns the status, headers, length and body stream as a Volley HttpResponse. applyMethod and
 * createRequestBody translate the method and body, and convertHeaders turns the response headers
 * into Volley Header objects.
 */
package com.evtaren.app.uklottery.core;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class OkHttp3Stack extends BaseHttpStack {
	
	public final OkHttpClient client;

	public OkHttp3Stack(OkHttpClient okHttpClient) {
		client = okHttpClient;
	}

	@Override
	public HttpResponse executeRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
		// A client is built per call so that its connect, read and write timeouts each equal this
		// request's timeout.
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		int timeoutMs = request.getTimeoutMs();
		clientBuilder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
		clientBuilder.readTimeout(timeoutMs, TimeUnit.MILLISECONDS);
		clientBuilder.writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);

		okhttp3.Request.Builder okhttpBuilder = new okhttp3.Request.Builder();
		okhttpBuilder.url(request.getUrl());

		Map<String, String> headers = request.getHeaders();
		for (final String name : headers.keySet()) {
			okhttpBuilder.addHeader(name, headers.get(name));
		}
		// addHeader appends rather than replaces, so a name present in both maps is sent twice,
		// request headers first.
		for (final String name : additionalHeaders.keySet()) {
			okhttpBuilder.addHeader(name, additionalHeaders.get(name));
		}

		applyMethod(okhttpBuilder, request);
		OkHttpClient client = clientBuilder.build();
		okhttp3.Request okhttpRequest = okhttpBuilder.build();
		okhttp3.Call okhttpCall = client.newCall(okhttpRequest);
		okhttp3.Response okhttpResponse = okhttpCall.execute();
		int code = okhttpResponse.code();

		ResponseBody body = okhttpResponse.body();
		InputStream input = (null == body) ? null : body.byteStream();
		// contentLength is -1 when OkHttp does not know the length, and a missing body gives 0
		// with a null stream.
		int contentLength = (null == body) ? 0 : (int) body.contentLength();
		List<Header> headerList = convertHeaders(okhttpResponse.headers());

		// The body stream is not closed here, because the returned response reads from it.
		return new HttpResponse(code, headerList, contentLength, input);
	}

	public static void applyMethod(okhttp3.Request.Builder builder,
			Request<?> request) throws AuthFailureError {

		switch (request.getMethod()) {
		case Request.Method.GET:
			builder.get();
			break;
		case Request.Method.POST:
			builder.post(createRequestBody(request));
			break;
		case Request.Method.DELETE:
			builder.delete();
			break;
		case Request.Method.PUT:
			builder.put(createRequestBody(request));
			break;
		case Request.Method.OPTIONS:
			builder.method("OPTIONS", null);
			break;
		case Request.Method.HEAD:
			builder.head();
			break;
		case Request.Method.TRACE:
			builder.method("TRACE", null);
			break;
		case Request.Method.PATCH:
			builder.patch(createRequestBody(request));
			break;
		case Request.Method.DEPRECATED_GET_OR_POST:
			// Deprecated GET or POST: post only when a body is present
			byte[] postBody = request.getPostBody();
			// Without a body no method is set, so the builder's default GET is used.
			if (postBody != null) {
				// Create default body
				RequestBody body = RequestBody.create(
						MediaType.parse(request.getPostBodyContentType()),
						postBody);
				builder.post(body);
			}
			break;
		default:
			throw new IllegalStateException("Unknown method type.");
		}

	}

	public static RequestBody createRequestBody(final Request<?> r) throws AuthFailureError {

		final byte[] body = r.getBody();
		if (body == null) {
			// POST, PUT and PATCH need a body, so a request without one sends an empty body.
			return RequestBody.create(null, new byte[0]);
		}

		return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
	}

	public final List<Header> convertHeaders(Headers responseHeaders) {
		List<Header> headers = new ArrayList<>();

		final int headerSize = responseHeaders.size();
		// Headers are copied in order with repeats kept, so two Set-Cookie lines become two Header
		// entries.
		for (int i = 0; i < headerSize; i++) {
			final String name = responseHeaders.name(i);
			final String value = responseHeaders.value(i);

			if (name != null) {
				headers.add(new Header(name, value));
			}
		}

		return headers;
	}
}
