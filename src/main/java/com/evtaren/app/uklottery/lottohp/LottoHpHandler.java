/*
 * Does the Lotto Hotpicks data work for the shared result handler. It creates a LottoHpResult from
 * a CSV row, saves it through the Hotpicks DAO, and fills five prize tiers from a payout page.
 * Database errors are logged and not rethrown.
 */
package com.evtaren.app.uklottery.lottohp;

import android.util.Log;

import com.evtaren.app.uklottery.UkLotteryUtil;
import com.evtaren.app.uklottery.core.AbstractResultHandler;
import com.evtaren.app.uklottery.core.DatabaseHelper;

import java.sql.SQLException;
import java.util.Map;

public class LottoHpHandler extends AbstractResultHandler<LottoHpResult> {
	public static final String TAG = "LottoHpHandler";

	@Override
	public int getSpanColumnsInDrawHistoryPage() {
		return 3;
	}

	@Override
	public void createIfNotExists(DatabaseHelper dbHelper, LottoHpResult lottoResult) {
		try {
			dbHelper.getLottoHpResultDao().createIfNotExists(lottoResult);
		} catch (SQLException e) {
			Log.e(TAG, "Unable to save to database", e);
		}
	}

	@Override
	public void createOrUpdate(DatabaseHelper dbHelper, LottoHpResult lottoResult) {
		try {
			dbHelper.getLottoHpResultDao().createOrUpdate(lottoResult);
		} catch (SQLException e) {
			Log.e(TAG, "Unable to save to database", e);
		}
	}

	@Override
	public LottoHpResult createResult(String[] csvPieces) {
		return new LottoHpResult(csvPieces);
	}

	@Override
	public LottoHpResult parsePayout(LottoHpResult lottoHpResult, String payoutHtml) {
		Map<String, String> payoutHtmlMap = createPayoutMap(payoutHtml);
		lottoHpResult.prize1 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_0"));
		lottoHpResult.share1 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_0"));
		lottoHpResult.prize2 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_1"));
		lottoHpResult.share2 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_1"));
		lottoHpResult.prize3 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_2"));
		lottoHpResult.share3 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_2"));
		lottoHpResult.prize4 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_3"));
		lottoHpResult.share4 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_3"));
		lottoHpResult.prize5 = UkLotteryUtil.cleanPrizePerPlayer(payoutHtmlMap.get("prize_per_player_4"));
		lottoHpResult.share5 = UkLotteryUtil.removeOutterDivTag(payoutHtmlMap.get("winners_count_4"));
		return lottoHpResult;
	}

}
