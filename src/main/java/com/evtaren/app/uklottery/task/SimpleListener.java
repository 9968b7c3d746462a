/*
 * Volley string listener that passes each response to handleResponse. Any exception is reported
 * through UkLotteryUtil.onUnableToGetData with the stored context. doFinally runs afterwards
 * whether handling succeeded or failed.
 */
package com.evtaren.app.uklottery.task;

import android.content.Context;

import com.android.volley.Response;
import com.evtaren.app.uklottery.UkLotteryUtil;

/**
 * A Listener that reports any error raised while handling the response.
 */
public abstract class SimpleListener implements Response.Listener<String> {

    public Context context;

    public SimpleListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(String data) {
        try {
            handleResponse(data);
        } catch (Exception e) {
            UkLotteryUtil.onUnableToGetData(context, e);
        } finally {
            doFinally();
        }
    }

    public abstract void handleResponse(String data);

    /**
     * Override this for cleanup; it runs after the error report too.
     */
    public void doFinally() {
    }
}
