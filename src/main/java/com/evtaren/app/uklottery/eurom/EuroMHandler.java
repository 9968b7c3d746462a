/*
 * Connects EuroMResult to the shared result-handling base: it saves results through the ORM DAO,
 * builds them from CSV fields and fills in their prize tiers from payout HTML. Both save methods
 * log a SQLException and return normally, so callers never see a failed write. parsePayout reads
 * the key/value map made by createPayoutMap and writes the prize and winner count of each of the
 * 14 tiers into the result it was given.
 */
package com.evtaren.app.uklottery.eurom;

import android.util.Log;

import com.evtaren.app.uklottery.UkLotteryUtil;
import com.evtaren.app.uklottery.core.AbstractResultHandler;
import com.evtaren.app.uklottery.core.DatabaseHelper;

import java.sql.SQLException;
import java.util.Map;

public class EuroMHandler extends AbstractResultHandler<EuroMResult> {
  public static final String logTag = "EuroMHandler";
  
  @Override
  public void createIfNotExists(DatabaseHelper helper, EuroMResult result) {
    try {
      helper.getEuroMResultDao().createIfNotExists(result);
    } catch (SQLException e) {
      Log.e(logTag, "Unable to save to database", e);
    }
  }

  @Override
  public void createOrUpdate(DatabaseHelper helper, EuroMResult result) {
    try {
      helper.getEuroMResultDao().createOrUpdate(result);
    } catch (SQLException e) {
      Log.e(logTag, "Unable to save to database", e);
    }
  }
  
  @Override
  public EuroMResult createResult(String[] fields) {
    return new EuroMResult(fields);
  }
  
  @Override
  public EuroMResult parsePayout(EuroMResult result, String payoutHtml) {
    Map<String, String> payoutMap = createPayoutMap(payoutHtml);
    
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
    
    result.prize10 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_9"));
    result.share10 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_9"));
    
    result.prize11 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_10"));
    result.share11 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_10"));
    
    result.prize12 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_11"));
    result.share12 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_11"));
    
    result.prize13 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_12"));
    result.share13 = UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_12"));
    
    // Only the last tier also has its remaining HTML tags removed and its whitespace runs
    // collapsed, so "<b>x</b>\n  y" becomes "x y".
    result.prize14 = UkLotteryUtil.cleanPrizePerPlayer(payoutMap.get("prize_per_player_13")).replaceAll("<.*?>", "").replaceAll("\\s+", " ");
    result.share14= UkLotteryUtil.removeOutterDivTag(payoutMap.get("winners_count_13"));
    return result;
  }
}
