/*
 * Connects Set for Life results to the shared result-handling flow. It builds a result from one
 * CSV row, saves results through the ORMLite DAO, and fills a result's eight prize tiers from a
 * fetched payout page. Database errors are logged and swallowed, so callers get no signal that a
 * save failed.
 */
package com.evtaren.app.uklottery.set4life;

import android.util.Log;

import com.evtaren.app.uklottery.UkLotteryUtil;
import com.evtaren.app.uklottery.core.AbstractResultHandler;
import com.evtaren.app.uklottery.core.DatabaseHelper;

import java.sql.SQLException;
import java.util.Map;

public class Set4LifeHandler extends AbstractResultHandler<Set4LifeResult> {
  public static final String LOG_TAG = "Set4LifeHandler";

  /**
   * Fixed values the base class reads for this game.
   */
  @Override
  public int getSpanColumnsInDrawHistoryPage() {
    return 4;
  }

  @Override
  public int getHistoryToBeRead() {
    return 24;
  }

  /**
   * Inserts only when no row with the result's id exists, so an existing row, including any payout
   * stored in it, is left untouched.
   */
  @Override
  public void createIfNotExists(DatabaseHelper helper, Set4LifeResult result) {
    try {
      helper.getSet4LifeResultDao().createIfNotExists(result);
    } catch (SQLException e) {
      Log.e(LOG_TAG, "Unable to save to database", e);
    }
  }

  /**
   * Inserts a new row, or overwrites every column of an existing row with the same id.
   */
  @Override
  public void createOrUpdate(DatabaseHelper helper, Set4LifeResult result) {
    try {
      helper.getSet4LifeResultDao().createOrUpdate(result);
    } catch (SQLException e) {
      Log.e(LOG_TAG, "Unable to save to database", e);
    }
  }

  /**
   * Fills the given result in place and returns the same object. Tier N (1 to 8) comes from the
   * map keys with suffix N-1; for example, prize_per_player_2 and winners_count_2 become prize3
   * and share3. A key missing from the map yields null from get before the cleaning call.
   */
  @Override
  public Set4LifeResult parsePayout(Set4LifeResult result, String payoutStr) {
    Map<String, String> payoutMap = createPayoutMap(payoutStr);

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

    return result;
  }

  /**
   * The Set4LifeResult constructor decodes the row layout.
   */
  @Override
  public Set4LifeResult createResult(String[] values) {
    return new Set4LifeResult(values);
  }
}
