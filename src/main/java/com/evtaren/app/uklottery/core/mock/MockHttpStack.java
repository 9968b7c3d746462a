/*
 * A Volley HTTP stack that answers each request from bundled test data instead of the network,
 * looking up the URL through MockResponseCreator.
 */
package com.evtaren.app.uklottery.core.mock;

import android.content.Context;
import android.util.Log;

import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.StringBufferInputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

/**
 * Mock HTTP stack
 * <p>
 * Instead of a real network connection, retrieve supplied test data
 * from the assets directory which matches the input URL.
 */
public class MockHttpStack extends BaseHttpStack {

    public final Context context;

    public MockHttpStack(Context context) {
        this.context = context;
    }

    @Override
    public HttpResponse executeRequest(
            Request<?> request,
            Map<String, String> additionalHeaders) {
        String url = request.getUrl();
        String serverData = MockResponseCreator.response(context, url);

        // A null from the lookup, which comes from an unmapped URL or an unreadable asset, becomes
        // an empty 404 reply.
        boolean responseSuccess = serverData != null;
        if (!responseSuccess) {
            Log.d("123456", "url:" + url);
        }
        String data = responseSuccess ? serverData : "";
        int statusCode = responseSuccess ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND;
        // No headers are returned, so ResultQueryRequest finds no Content-Encoding and decodes the
        // body as plain text with the default charset.
        return new HttpResponse(statusCode, new ArrayList<Header>(), data.length(), new StringBufferInputStream(data));
    }
}
