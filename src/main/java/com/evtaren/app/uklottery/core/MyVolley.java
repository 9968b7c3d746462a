package com.evtaren.app.uklottery.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evtaren.app.uklottery.UkLotteryUtil;
import com.evtaren.app.uklottery.core.mock.MockHttpStack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Process-wide request queue and parser pool. init() must run before any request is queued.
 */
public class MyVolley {

	public static RequestQueue requestQueue;
	/**
	 * A fixed pool of 5 threads shared by parseUrl and parse4dResult. Extra tasks wait in the
	 * pool's queue.
	 */
	public static ExecutorService executor = Executors.newFixedThreadPool(5);

	public static RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			throw new IllegalStateException("RequestQueue not initialized");
		}
		return requestQueue;
	}

	public static void addRequestToQueue(Request request) {
		getRequestQueue().add(request);
	}

	public static void init(Context context) {

		// Volley's network layer goes through OkHttp via OkHttp3Stack, or through MockHttpStack's
		// offline pages in mock mode.
		requestQueue = Volley.newRequestQueue(context, UkLotteryUtil.mockModeOn(context)
			? new MockHttpStack(context) : new OkHttp3Stack(new OkHttpClient()));
	}

	/**
	 * Runs the parser on the shared thread pool.
	 * 
	 * @param runnable
	 */
	public static void parseUrl(Runnable runnable) {
		executor.submit(runnable);
	}

	/**
	 * This can be run in parallel
	 * 
	 * @param runnable
	 */
	public static void parse4dResult(Runnable runnable) {
		executor.submit(runnable);
	}

}
