/*
 * Thunderball-specific part of the shared result handling. It builds a ThunderballResult from a
 * CSV row, fills a result's nine prize tiers from payout text, and saves results through the
 * Thunderball DAO. Save methods log SQLException and do not rethrow it. A failed save in
 * LoadPayoutAsyncTask therefore still returns and displays the parsed result.
 */
package com.evtaren.app.uklottery.thunderball;

import android.util.Log;

import com.evtaren.app.uklottery.UkLotteryUtil;
import com.evtaren.app.uklottery.core.AbstractResultHandler;
import com.evtaren.app.uklottery.core.DatabaseHelper;

import java.sql.SQLException;
import java.util.Map;

public class ThunderballHandler extends AbstractResultHandler<ThunderballResult> {

    public static final String TAG = "ThunderballHandler";

    @Override
    public int getSpanColumnsInDrawHistoryPage() {
        return 4;
    }

    @Override
    public ThunderballResult createResult(String[] data) {
        // data is one split CSV row; column positions are handled in the ThunderballResult
        // constructor.
        return new ThunderballResult(data);
    }

    @Override
    public ThunderballResult parsePayout(ThunderballResult result, String data) {
        // Keys carry a zero-based tier suffix that maps to the one-based fields:
        // prize_per_player_0 and winners_count_0 go to prize1 and share1, and so on up to suffix 8
        // for prize9 and share9.
        Map<String, String> payoutMap = createPayoutMap(data);

        // Map.get gives null for an absent key, and that null goes straight into the cleaning
        // helper.
        result.prize1 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_0"));
        result.share1 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_0"));
        result.prize2 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_1"));
        result.share2 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_1"));
        result.prize3 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_2"));
        result.share3 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_2"));
        result.prize4 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_3"));
        result.share4 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_3"));
        result.prize5 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_4"));
        result.share5 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_4"));
        result.prize6 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_5"));
        result.share6 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_5"));
        result.prize7 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_6"));
        result.share7 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_6"));
        result.prize8 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_7"));
        result.share8 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_7"));
        result.prize9 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_8"));
        result.share9 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_8"));

        // The object passed in is changed in place and returned; no copy is made.
        return result;
    }

    @Override
    public void createOrUpdate(DatabaseHelper database, ThunderballResult result) {
        try {
            // createOrUpdate inserts a new row or overwrites the row with the same id, which is
            // how a parsed payout replaces a stored result that had none.
            database.getThunderballResultDao().createOrUpdate(result);
        } catch (SQLException e) {
            Log.e(TAG, "Unable to save to database", e);
        }

    }

    @Override
    public void createIfNotExists(DatabaseHelper database, ThunderballResult result) {
        try {
            // createIfNotExists leaves an existing row for the same id untouched, so saving a
            // plain CSV result never wipes a stored payout.
            database.getThunderballResultDao().createIfNotExists(result);
        } catch (SQLException e) {
            Log.e(TAG, "Unable to save to database", e);
        }
    }
}
