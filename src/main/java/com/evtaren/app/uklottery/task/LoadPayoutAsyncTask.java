/*
 * Parses the fetched prize-breakdown text for one draw into the LotteryResult given to the
 * constructor, saves that result to the database, and passes it to the draw provider for display.
 * Any exception during parsing or saving is logged and turns into a null return. onPostExecute
 * shows nothing for a null result.
 */
package com.evtaren.app.uklottery.task;

import android.util.Log;

import com.evtaren.app.uklottery.UkLottoActivity;
import com.evtaren.app.uklottery.core.DatabaseHelper;
import com.evtaren.app.uklottery.core.LotteryDrawProvider;
import com.evtaren.app.uklottery.core.LotteryHandler;
import com.evtaren.app.uklottery.core.LotteryResult;

public class LoadPayoutAsyncTask extends AbstractAsyncTask<String, Void, LotteryResult> {

    public static final String TAG = "LoadPayoutAsyncTask";

    public UkLottoActivity activity;
    public LotteryDrawProvider drawProvider;
    public LotteryHandler handler;
    public LotteryResult result;

    public LoadPayoutAsyncTask(UkLottoActivity activity, LotteryDrawProvider drawProvider, LotteryHandler handler, LotteryResult result) {
        this.activity = activity;
        this.handler = handler;
        this.drawProvider = drawProvider;
        this.result = result;
    }

    @Override
    public void onProgressUpdate(Void... values) {

    }

    @Override
    public LotteryResult doInBackground(String... params) {
        // params[0] is the raw payout text; this read sits outside the try, so calling with no
        // arguments throws instead of logging.
        String data = params[0];

        try {
            // parsePayout fills the prize and share fields of the given result; the field is
            // reassigned so the save and the return use whatever it hands back.
            result = handler.parsePayout(result, data);

            // Store the result together with its payout
            handler.createOrUpdate(DatabaseHelper.get(), result);
        } catch (Exception e) {
            // If parsePayout threw, result still holds the constructor's object, so the draw
            // number can still be logged.
            Log.e(TAG, "Unable to parse payout data for draw #" + result.getDrawNum(), e);
            return null;
        }
        return result;
    }

    @Override
    public void onPostExecute(LotteryResult result) {
        if (result != null) {
            drawProvider.displayDrawResult(result);
        }
    }
}
