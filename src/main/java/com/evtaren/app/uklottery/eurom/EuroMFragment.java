/*
 * Shows one EuroMResult draw on screen and supplies the game-specific URLs, handler, colour,
 * preference prefix, layout and database lookup to AbstractGameFragment. doCreateView stores the
 * layout's views in the public fields, so doDisplayDrawResult can only run after it.
 * doDisplayDrawResult fills in the draw number, date, raffle codes, main numbers and stars. When
 * share1 is null it clears the 14 prize and share tiers and calls loadPayout; otherwise it shows
 * the stored tier values. queryResult reads a stored draw by its number through the ORM DAO.
 */
package com.evtaren.app.uklottery.eurom;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtaren.app.commons.ActionBarColourProvider;
import com.evtaren.app.uklottery.CheckLottoRaffleActivity;
import com.evtaren.app.uklottery.R;
import com.evtaren.app.uklottery.UkLotteryUtil;
import com.evtaren.app.uklottery.core.AbstractGameFragment;
import com.evtaren.app.uklottery.core.DatabaseHelper;
import com.evtaren.app.uklottery.core.LotteryHandler;

import java.sql.SQLException;

public class EuroMFragment extends AbstractGameFragment<EuroMResult>
        implements ActionBarColourProvider {
  /**
   * Tag for the error that queryResult logs.
   */
  public static final String logTag = "EuroMFragment";
  
  /**
   * Every view field stays null until doCreateView assigns it, so clearPrizeAndShares and
   * doDisplayDrawResult need that call to have run first.
   */
  public TextView drawNumText;
  public TextView drawDateText;
  public TextView raffleText;
  public TextView num1Text;
  public TextView num2Text;
  public TextView num3Text;
  public TextView num4Text;
  public TextView num5Text;
  public TextView star1Text;
  public TextView star2Text;
  /**
   * Prize and share views are numbered 1 to 14 to match the prizeN and shareN fields of
   * EuroMResult.
   */
  public TextView prize1Text;
  public TextView prize2Text;
  public TextView prize3Text;
  public TextView prize4Text;
  public TextView prize5Text;
  public TextView prize6Text;
  public TextView prize7Text;
  public TextView prize8Text;
  public TextView prize9Text;
  public TextView prize10Text;
  public TextView prize11Text;
  public TextView prize12Text;
  public TextView prize13Text;
  public TextView prize14Text;
  public TextView share1Text;
  public TextView share2Text;
  public TextView share3Text;
  public TextView share4Text;
  public TextView share5Text;
  public TextView share6Text;
  public TextView share7Text;
  public TextView share8Text;
  public TextView share9Text;
  public TextView share10Text;
  public TextView share11Text;
  public TextView share12Text;
  public TextView share13Text;
  public TextView share14Text;
  public TextView raffleTypeText;
  public View    rootView;
  
  @Override
  public void doCreateView(ViewGroup inflatedView) {
    drawNumText   = inflatedView.findViewById(R.id.draw_num);
    drawDateText  = inflatedView.findViewById(R.id.draw_date);
    raffleText    = inflatedView.findViewById(R.id.raffle);
    num1Text      = inflatedView.findViewById(R.id.num1);
    num2Text      = inflatedView.findViewById(R.id.num2);
    num3Text      = inflatedView.findViewById(R.id.num3);
    num4Text      = inflatedView.findViewById(R.id.num4);
    num5Text      = inflatedView.findViewById(R.id.num5);
    star1Text     = inflatedView.findViewById(R.id.star1);
    star2Text     = inflatedView.findViewById(R.id.star2);
    share1Text    = inflatedView.findViewById(R.id.share1);
    share2Text    = inflatedView.findViewById(R.id.share2);
    share3Text    = inflatedView.findViewById(R.id.share3);
    share4Text    = inflatedView.findViewById(R.id.share4);
    share5Text    = inflatedView.findViewById(R.id.share5);
    share6Text    = inflatedView.findViewById(R.id.share6);
    share7Text    = inflatedView.findViewById(R.id.share7);
    share8Text    = inflatedView.findViewById(R.id.share8);
    share9Text    = inflatedView.findViewById(R.id.share9);
    share10Text   = inflatedView.findViewById(R.id.share10);
    share11Text   = inflatedView.findViewById(R.id.share11);
    share12Text   = inflatedView.findViewById(R.id.share12);
    share13Text   = inflatedView.findViewById(R.id.share13);
    share14Text   = inflatedView.findViewById(R.id.share14);
    prize1Text    = inflatedView.findViewById(R.id.prize1);
    prize2Text    = inflatedView.findViewById(R.id.prize2);
    prize3Text    = inflatedView.findViewById(R.id.prize3);
    prize4Text    = inflatedView.findViewById(R.id.prize4);
    prize5Text    = inflatedView.findViewById(R.id.prize5);
    prize6Text    = inflatedView.findViewById(R.id.prize6);
    prize7Text    = inflatedView.findViewById(R.id.prize7);
    prize8Text    = inflatedView.findViewById(R.id.prize8);
    prize9Text    = inflatedView.findViewById(R.id.prize9);
    prize10Text   = inflatedView.findViewById(R.id.prize10);
    prize11Text   = inflatedView.findViewById(R.id.prize11);
    prize12Text   = inflatedView.findViewById(R.id.prize12);
    prize13Text   = inflatedView.findViewById(R.id.prize13);
    prize14Text   = inflatedView.findViewById(R.id.prize14);
    raffleTypeText= inflatedView.findViewById(R.id.share14Text);
    rootView      = inflatedView.findViewById(R.id.fragment_root);
  }
  
  @Override
  public String getCsvResultsUrl() {
    return "https://www.national-lottery.co.uk/results/euromillions/draw-history/csv";
  }
  
  @Override
  public String getDrawHistoryUrl() {
    return "https://www.national-lottery.co.uk/results/euromillions/draw-history";
  }
  
  @Override
  public String getPayoutUrl(int drawNum) {
    // The draw number becomes the last path segment, so draw 1234 gives an address ending in
    // /1234.
    return "https://www.national-lottery.co.uk/results/euromillions/draw-history/prize-breakdown/" + drawNum;
  }
  
  @Override
  public LotteryHandler<EuroMResult> createHandler() {
    return new EuroMHandler();
  }
  
  @Override
  public int getActionBarColour() {
    // The top byte 0xFF makes the colour fully opaque.
    return 0xFF1A47B8;
  }
  
  @Override
  public String getPrefPrefix() {
    return "euroM";
  }
  
  /**
   * Empties all 28 tier views (14 prizes and 14 shares), so a draw whose payout is still loading
   * never shows the figures of the draw shown before it.
   */
  public final void clearPrizeAndShares() {
    prize1Text.setText("");
    prize2Text.setText("");
    prize3Text.setText("");
    prize4Text.setText("");
    prize5Text.setText("");
    prize6Text.setText("");
    prize7Text.setText("");
    prize8Text.setText("");
    prize9Text.setText("");
    prize10Text.setText("");
    prize11Text.setText("");
    prize12Text.setText("");
    prize13Text.setText("");
    prize14Text.setText("");
    share1Text.setText("");
    share2Text.setText("");
    share3Text.setText("");
    share4Text.setText("");
    share5Text.setText("");
    share6Text.setText("");
    share7Text.setText("");
    share8Text.setText("");
    share9Text.setText("");
    share10Text.setText("");
    share11Text.setText("");
    share12Text.setText("");
    share13Text.setText("");
    share14Text.setText("");
  }
  
  @Override
  public void doDisplayDrawResult(EuroMResult result) {
    // This local string has the same name as the field, so the field is reached through this; draw
    // 1234 is shown as "[1234]".
    String drawNumText = "[" + result.getDrawNum() + "]";
    this.drawNumText.setText(drawNumText);
    
    // dateText is worked out before the null check because the click listener below also passes it
    // on. The date label is only set when the draw has a date; otherwise the label keeps its
    // earlier text.
    String dateText = UkLotteryUtil.formatDisplayDate(result.getDrawDate());
    if (result.getDrawDate() != null) {
      drawDateText.setText(dateText);
    }
    raffleText.setText(result.raffle);
    // Each display sets a new listener that captures this result. Tapping it opens the raffle
    // checker with ", " separators turned into ",", so "A, B" is sent as "A,B", along with the
    // draw number as a string and the formatted date.
    raffleText.setOnClickListener(v -> activity.startActivity(
        new Intent(activity, CheckLottoRaffleActivity.class)
            .putExtra(CheckLottoRaffleActivity.PARAM_RAFFLES, result.raffle.replace(", ", ","))
            .putExtra(CheckLottoRaffleActivity.PARAM_DRAW_NUM, String.valueOf(result.getDrawNum()))
            .putExtra(CheckLottoRaffleActivity.PARAM_DRAW_DATE, dateText)));
    // The numbers were already put through sortWinningNumbers when the result was built from CSV
    // fields, so they are shown in stored order.
    setWinningNum(num1Text, result.num1);
    setWinningNum(num2Text, result.num2);
    setWinningNum(num3Text, result.num3);
    setWinningNum(num4Text, result.num4);
    setWinningNum(num5Text, result.num5);
    setWinningNum(star1Text, result.star1);
    setWinningNum(star2Text, result.star2);
    
    // A comma means the draw has several raffle codes and gets the millionaire maker label; a
    // single code gets the plain raffle label.
    if (result.raffle.contains(",")) {
      raffleTypeText.setText(activity.getString(R.string.millionaire_maker));
    } else {
      raffleTypeText.setText(activity.getString(R.string.raffle));
    }
    
    // share1 being null marks a result whose payout has not been parsed yet. The tiers are emptied
    // before loadPayout is asked to fetch the breakdown, and the stored values are shown once they
    // exist.
    if (result.share1 == null) {
      clearPrizeAndShares();
      loadPayout(result);
    } else {
      setText(prize1Text, result.prize1);
      setText(prize2Text, result.prize2);
      setText(prize3Text, result.prize3);
      setText(prize4Text, result.prize4);
      setText(prize5Text, result.prize5);
      setText(prize6Text, result.prize6);
      setText(prize7Text, result.prize7);
      setText(prize8Text, result.prize8);
      setText(prize9Text, result.prize9);
      setText(prize10Text, result.prize10);
      setText(prize11Text, result.prize11);
      setText(prize12Text, result.prize12);
      setText(prize13Text, result.prize13);
      setText(prize14Text, result.prize14);
      setText(share1Text, result.share1);
      setText(share2Text, result.share2);
      setText(share3Text, result.share3);
      setText(share4Text, result.share4);
      setText(share5Text, result.share5);
      setText(share6Text, result.share6);
      setText(share7Text, result.share7);
      setText(share8Text, result.share8);
      setText(share9Text, result.share9);
      setText(share10Text, result.share10);
      setText(share11Text, result.share11);
      setText(share12Text, result.share12);
      setText(share13Text, result.share13);
      setText(share14Text, result.share14);
    }
    registerSwipeTarget(rootView);
  }
  
  @Override
  public EuroMResult queryResult(int drawNum) {
    // Gives null when no row has this draw number, and also when the query throws SQLException;
    // the exception is logged and not passed on.
    EuroMResult result = null;
    DatabaseHelper helper = DatabaseHelper.get();
    try {
      result = helper.getEuroMResultDao().queryForId(drawNum);
    } catch (SQLException e) {
      Log.e(logTag, "Unable to query for result", e);
    }
    return result;
  }
  
  @Override
  public int getLayoutId() {
    return R.layout.euro_m_fragment;
  }
}
