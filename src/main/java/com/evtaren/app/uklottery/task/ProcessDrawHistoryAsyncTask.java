/*
 * Parses downloaded draw-history text into a DrawHistory through the handler's parseDrawHistory,
 * and gives it to the draw provider's onDrawHistoryLoaded. On any exception the error is logged,
 * the result becomes null, and the provider is not called.
 */
package com.evtaren.app.uklottery.task;

import android.util.Log;

import com.evtaren.app.uklottery.UkLottoActivity;
import com.evtaren.app.uklottery.core.DrawHistory;
import com.evtaren.app.uklottery.core.LotteryDrawProvider;
import com.evtaren.app.uklottery.core.LotteryHandler;

public class ProcessDrawHistoryAsyncTask extends AbstractAsyncTask<String, Void, DrawHistory> {

    public static final String TAG = "ProcessDrawHistoryAsyncTask";

    public UkLottoActivity activity;
    public LotteryDrawProvider drawProvider;
    public LotteryHandler handler;

    public ProcessDrawHistoryAsyncTask(UkLottoActivity activity, LotteryDrawProvider drawProvider, LotteryHandler handler) {
        this.activity = activity;
        this.handler = handler;
        this.drawProvider = drawProvider;
    }

    @Override
    public void onProgressUpdate(Void... values) {

    }

    @Override
    public DrawHistory doInBackground(String... params) {
        // params[0] holds the draw-history text; it is read outside the try, so missing arguments
        // throw.
        String data = params[0];

        DrawHistory results;
        try {
            results = handler.parseDrawHistory(data);
        } catch (Exception e) {
            Log.e(TAG, "Unable to parse data", e);
            // The method falls through to the single return with null, and onPostExecute skips the
            // null.
            results = null;
        }

        return results;
    }

    @Override
    public void onPostExecute(DrawHistory results) {
        if (results != null) {
            drawProvider.onDrawHistoryLoaded(results);
        }
    }
}
