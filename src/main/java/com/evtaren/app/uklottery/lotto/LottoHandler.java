/*
 * Does the Lotto-specific data work for the shared result handler. It builds a LottoResult from
 * one CSV row, saves results through the Lotto DAO in either insert-only or insert-or-replace
 * mode, and copies the six prize tiers from a payout page into an existing result. Save failures
 * are logged and swallowed, so a caller cannot tell whether a save succeeded.
 */
package com.evtaren.app.uklottery.lotto;

import android.util.Log;

import com.evtaren.app.uklottery.UkLotteryUtil;
import com.evtaren.app.uklottery.core.AbstractResultHandler;
import com.evtaren.app.uklottery.core.DatabaseHelper;

import java.sql.SQLException;
import java.util.Map;

public class LottoHandler extends AbstractResultHandler<LottoResult> {
	public static final String TAG = "LottoHandler";

	@Override
	public int getSpanColumnsInDrawHistoryPage() {
		return 4;
	}
	
	@Override
	public void createIfNotExists(DatabaseHelper dbHelper, LottoResult lottoResult) {
		try {
			dbHelper.getLottoResultDao().createIfNotExists(lottoResult);
		} catch (SQLException e) {
			Log.e(TAG, "Unable to save to database", e);
		}
	}

	@Override
	public void createOrUpdate(DatabaseHelper dbHelper, LottoResult lottoResult) {
		try {
			dbHelper.getLottoResultDao().createOrUpdate(lottoResult);
		} catch (SQLException e) {
			Log.e(TAG, "Unable to save to database", e);
		}
	}

	@Override
	public LottoResult createResult(String[] csvPieces) {
		return new LottoResult(csvPieces);
	}

	@Override
	public LottoResult parsePayout(LottoResult lottoResult, String payoutHtml) {
		Map<String, String> payoutHtmlMap = createPayoutMap(payoutHtml);
		lottoResult.prize1 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_0"));
		lottoResult.share1 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_0"));
		lottoResult.prize2 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_1"));
		lottoResult.share2 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_1"));
		lottoResult.prize3 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_2"));
		lottoResult.share3 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_2"));
		lottoResult.prize4 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_3"));
		lottoResult.share4 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_3"));
		lottoResult.prize5 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_4"));
		lottoResult.share5 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_4"));
		lottoResult.prize6 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_5"));
		lottoResult.share6 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_5"));
		return lottoResult;
	}

}
