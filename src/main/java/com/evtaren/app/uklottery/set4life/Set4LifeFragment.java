/*
 * Shows one Set for Life draw. doCreateView binds the layout's text views to fields, then
 * doDisplayDrawResult fills them from a Set4LifeResult that queryResult reads from the local
 * database. The prize and share views also reflect whether payout data exists: if the stored
 * result has no share data, the views are blanked and the base class is asked to load the payout;
 * otherwise the stored strings are shown. The remaining overrides give the base class the layout,
 * page addresses, handler, colour and preference prefix for this game.
 */
package com.evtaren.app.uklottery.set4life;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtaren.app.commons.ActionBarColourProvider;
import com.evtaren.app.uklottery.R;
import com.evtaren.app.uklottery.UkLotteryUtil;
import com.evtaren.app.uklottery.core.AbstractGameFragment;
import com.evtaren.app.uklottery.core.DatabaseHelper;
import com.evtaren.app.uklottery.core.LotteryHandler;

import java.sql.SQLException;

/**
 * Fragment class for Set4Life.
 */
public class Set4LifeFragment extends AbstractGameFragment<Set4LifeResult>
        implements ActionBarColourProvider {
  public static final String LOG_TAG = "Set4LifeFragment";

  /**
   * These view fields are set in doCreateView and stay null until it runs, so doDisplayDrawResult
   * depends on that call having happened first.
   */
  public TextView drawNumView;
  public TextView drawDateView;
  public TextView num1View;
  public TextView num2View;
  public TextView num3View;
  public TextView num4View;
  public TextView num5View;
  public TextView lifeView;
  public TextView prize1View;
  public TextView prize2View;
  public TextView prize3View;
  public TextView prize4View;
  public TextView prize5View;
  public TextView prize6View;
  public TextView prize7View;
  public TextView prize8View;
  public TextView share1View;
  public TextView share2View;
  public TextView share3View;
  public TextView share4View;
  public TextView share5View;
  public TextView share6View;
  public TextView share7View;
  public TextView share8View;

  /**
   * Holds the fragment_root child found inside the layout, not the container passed to
   * doCreateView; doDisplayDrawResult registers it for swipes.
   */
  public View rootView;


  public Set4LifeFragment() {
    super();
  }

  @Override
  public int getLayoutId() {
    return R.layout.set4life_fragment;
  }

  /**
   * Binds each field to its view by id in the layout inflated from getLayoutId; findViewById
   * returns null for an id absent from that layout, and the later setText call on that field would
   * then fail.
   */
  @Override
  public void doCreateView(ViewGroup rootView) {
    drawNumView = rootView.findViewById(R.id.draw_num);
    drawDateView = rootView.findViewById(R.id.draw_date);
    num1View = rootView.findViewById(R.id.num1);
    num2View = rootView.findViewById(R.id.num2);
    num3View = rootView.findViewById(R.id.num3);
    num4View = rootView.findViewById(R.id.num4);
    num5View = rootView.findViewById(R.id.num5);
    lifeView = rootView.findViewById(R.id.life);
    share1View = rootView.findViewById(R.id.share1);
    share2View = rootView.findViewById(R.id.share2);
    share3View = rootView.findViewById(R.id.share3);
    share4View = rootView.findViewById(R.id.share4);
    share5View = rootView.findViewById(R.id.share5);
    share6View = rootView.findViewById(R.id.share6);
    share7View = rootView.findViewById(R.id.share7);
    share8View = rootView.findViewById(R.id.share8);
    prize1View = rootView.findViewById(R.id.prize1);
    prize2View = rootView.findViewById(R.id.prize2);
    prize3View = rootView.findViewById(R.id.prize3);
    prize4View = rootView.findViewById(R.id.prize4);
    prize5View = rootView.findViewById(R.id.prize5);
    prize6View = rootView.findViewById(R.id.prize6);
    prize7View = rootView.findViewById(R.id.prize7);
    prize8View = rootView.findViewById(R.id.prize8);
    // The parameter shadows the field, so this. is needed to store into the field instead of
    // reassigning the parameter.
    this.rootView = rootView.findViewById(R.id.fragment_root);
  }

  @Override
  public String getCsvResultsUrl() {
    return "https://www.national-lottery.co.uk/results/set-for-life/draw-history/csv";
  }

  @Override
  public String getDrawHistoryUrl() {
    return "https://www.national-lottery.co.uk/results/set-for-life/draw-history";
  }

  /**
   * Appends the draw number to the breakdown address, so draw 512 gives a path ending in /512.
   */
  @Override
  public String getPayoutUrl(int drawNum) {
    return "https://www.national-lottery.co.uk/results/set-for-life/draw-history/prize-breakdown/"
        + drawNum;
  }

  @Override
  public LotteryHandler<Set4LifeResult> createHandler() {
    return new Set4LifeHandler();
  }

  @Override
  public int getActionBarColour() {
    return 0xFF00796B;
  }

  @Override
  public String getPrefPrefix() {
    return "set4Life";
  }

  @Override
  public void doDisplayDrawResult(Set4LifeResult result) {
    // Draw 123 is shown as [123].
    String formattedDrawNum = "[" + result.getDrawNum() + "]";
    drawNumView.setText(formattedDrawNum);

    String formattedDrawDate = UkLotteryUtil.formatDisplayDate(result.getDrawDate());
    // With no date, the view keeps whatever text it held before.
    if (result.getDrawDate() != null) {
      drawDateView.setText(formattedDrawDate);
    }

    setWinningNum(num1View, result.num1);
    setWinningNum(num2View, result.num2);
    setWinningNum(num3View, result.num3);
    setWinningNum(num4View, result.num4);
    setWinningNum(num5View, result.num5);
    setWinningNum(lifeView, result.life);

    // A null share1 means the payout has not been parsed into this result yet. The views are
    // blanked first so figures from a previously shown draw do not stay on screen while loadPayout
    // runs.
    if (result.share1 == null) {
      clearShareAndPrizeViews();
      loadPayout(result);
    } else {
      // Prize and share strings are shown as stored; parsePayout already cleaned them.
      setText(prize1View, result.prize1);
      setText(prize2View, result.prize2);
      setText(prize3View, result.prize3);
      setText(prize4View, result.prize4);
      setText(prize5View, result.prize5);
      setText(prize6View, result.prize6);
      setText(prize7View, result.prize7);
      setText(prize8View, result.prize8);

      setText(share1View, result.share1);
      setText(share2View, result.share2);
      setText(share3View, result.share3);
      setText(share4View, result.share4);
      setText(share5View, result.share5);
      setText(share6View, result.share6);
      setText(share7View, result.share7);
      setText(share8View, result.share8);
    }

    // Here rootView is the field, the fragment_root view, because no parameter shadows it in this
    // method.
    registerSwipeTarget(rootView);
  }

  /**
   * Looks the draw up by the DAO's id. It returns null both when no row has that id and when the
   * query throws, and in the second case the error is only logged.
   */
  @Override
  public Set4LifeResult queryResult(int drawNum) {
    Set4LifeResult result = null;
    DatabaseHelper helper = DatabaseHelper.get();
    try {
      result = helper.getSet4LifeResultDao().queryForId(drawNum);
    } catch (SQLException e) {
      Log.e(LOG_TAG, "Unable to query for result", e);
    }
    return result;
  }

  /**
   * Used when no payout is stored yet.
   */
  private void clearShareAndPrizeViews() {
    prize1View.setText("");
    prize2View.setText("");
    prize3View.setText("");
    prize4View.setText("");
    prize5View.setText("");
    prize6View.setText("");
    prize7View.setText("");
    prize8View.setText("");

    share1View.setText("");
    share2View.setText("");
    share3View.setText("");
    share4View.setText("");
    share5View.setText("");
    share6View.setText("");
    share7View.setText("");
    share8View.setText("");
  }
}
