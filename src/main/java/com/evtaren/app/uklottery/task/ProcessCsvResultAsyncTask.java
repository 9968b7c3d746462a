/*
 * Turns the downloaded CSV results text into a list of Draw objects by calling the handler's
 * parseCsvResult, and hands the list to the draw provider's onCsvResultsLoaded. A parse failure is
 * logged and gives null. The provider is then not called at all, so it gets either a full list or
 * nothing.
 */
package com.evtaren.app.uklottery.task;

import android.util.Log;

import com.evtaren.app.uklottery.UkLottoActivity;
import com.evtaren.app.uklottery.core.Draw;
import com.evtaren.app.uklottery.core.LotteryDrawProvider;
import com.evtaren.app.uklottery.core.LotteryHandler;

import java.util.ArrayList;

public class ProcessCsvResultAsyncTask extends AbstractAsyncTask<String, Void, ArrayList<Draw>> {

    public static final String TAG = "ProcessCsvResultAsyncTask";

    public final UkLottoActivity activity;
    public LotteryDrawProvider drawProvider;
    public LotteryHandler handler;

    public ProcessCsvResultAsyncTask(UkLottoActivity activity, LotteryDrawProvider drawProvider, LotteryHandler handler) {
        this.activity = activity;
        this.handler = handler;
        this.drawProvider = drawProvider;
    }

    @Override
    public void onProgressUpdate(Void... values) {

    }

    @Override
    public ArrayList<Draw> doInBackground(String... params) {
        // params[0] is the CSV text; it is read before the try, so an empty params array throws
        // rather than being logged.
        String data = params[0];

        ArrayList<Draw> draws;
        try {
            draws = handler.parseCsvResult(data);
        } catch (Exception e) {
            Log.e(TAG, "Unable to parse data", e);
            return null;
        }

        return draws;
    }

    @Override
    public void onPostExecute(ArrayList<Draw> draws) {
        // A null list, meaning parsing failed, is dropped here without notifying the provider.
        if (draws != null) {
            drawProvider.onCsvResultsLoaded(draws);
        }
    }
}
