/*
 * Shows one Thunderball draw: the draw number and date, five main numbers, the thunderball, and
 * nine rows of prize amount and winner count. doCreateView binds the views from the layout, and
 * doDisplayDrawResult fills them from a ThunderballResult. When the result has no stored payout,
 * doDisplayDrawResult blanks the nine rows and calls loadPayout instead. The URL methods give the
 * addresses for CSV results, draw history and a single draw's prize breakdown. queryResult reads a
 * stored draw by number, and createHandler supplies the ThunderballHandler that parses and saves
 * results.
 */
package com.evtaren.app.uklottery.thunderball;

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

public class ThunderballFragment extends AbstractGameFragment<ThunderballResult>
        implements ActionBarColourProvider {

    public static final String TAG = "ThunderballFragment";

    /**
     * Passed to registerSwipeTarget at the end of each doDisplayDrawResult call.
     */
    public View rootView;
    public TextView drawNumView;
    public TextView drawDateView;
    public TextView winningNum1View;
    public TextView winningNum2View;
    public TextView winningNum3View;
    public TextView winningNum4View;
    public TextView winningNum5View;
    public TextView thunderballView;
    /**
     * Row n of the breakdown pairs shareViewN with prizeViewN, filled from shareN and prizeN of
     * the result.
     */
    public TextView shareView1;
    public TextView shareView2;
    public TextView shareView3;
    public TextView shareView4;
    public TextView shareView5;
    public TextView shareView6;
    public TextView shareView7;
    public TextView shareView8;
    public TextView shareView9;
    public TextView prizeView1;
    public TextView prizeView2;
    public TextView prizeView3;
    public TextView prizeView4;
    public TextView prizeView5;
    public TextView prizeView6;
    public TextView prizeView7;
    public TextView prizeView8;
    public TextView prizeView9;

    /**
     * Blanks all eighteen prize and share views, so a draw without payout data does not keep
     * showing the figures of the draw displayed before it.
     */
    private void clearPrizeAndShareViews() {
        prizeView1.setText("");
        prizeView2.setText("");
        prizeView3.setText("");
        prizeView4.setText("");
        prizeView5.setText("");
        prizeView6.setText("");
        prizeView7.setText("");
        prizeView8.setText("");
        prizeView9.setText("");
        shareView1.setText("");
        shareView2.setText("");
        shareView3.setText("");
        shareView4.setText("");
        shareView5.setText("");
        shareView6.setText("");
        shareView7.setText("");
        shareView8.setText("");
        shareView9.setText("");

    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public ThunderballFragment() {
        super();
    }

    @Override
    public LotteryHandler<ThunderballResult> createHandler() {
        // Each call returns a new handler.
        return new ThunderballHandler();
    }

    /**
     * Every id must exist in the layout from getLayoutId. A missing id leaves its field null, and
     * the later setText throws NullPointerException.
     */
    @Override
    public void doCreateView(ViewGroup container) {
        drawNumView = container.findViewById(R.id.draw_num);
        drawDateView = container.findViewById(R.id.draw_date);
        winningNum1View = container.findViewById(R.id.num1);
        winningNum2View = container.findViewById(R.id.num2);
        winningNum3View = container.findViewById(R.id.num3);
        winningNum4View = container.findViewById(R.id.num4);
        winningNum5View = container.findViewById(R.id.num5);
        thunderballView = container.findViewById(R.id.thunderball);
        shareView1 = container.findViewById(R.id.share1);
        shareView2 = container.findViewById(R.id.share2);
        shareView3 = container.findViewById(R.id.share3);
        shareView4 = container.findViewById(R.id.share4);
        shareView5 = container.findViewById(R.id.share5);
        shareView6 = container.findViewById(R.id.share6);
        shareView7 = container.findViewById(R.id.share7);
        shareView8 = container.findViewById(R.id.share8);
        shareView9 = container.findViewById(R.id.share9);
        prizeView1 = container.findViewById(R.id.prize1);
        prizeView2 = container.findViewById(R.id.prize2);
        prizeView3 = container.findViewById(R.id.prize3);
        prizeView4 = container.findViewById(R.id.prize4);
        prizeView5 = container.findViewById(R.id.prize5);
        prizeView6 = container.findViewById(R.id.prize6);
        prizeView7 = container.findViewById(R.id.prize7);
        prizeView8 = container.findViewById(R.id.prize8);
        prizeView9 = container.findViewById(R.id.prize9);

        // rootView is registered as the swipe target on every display.
        rootView = container.findViewById(R.id.fragment_root);
    }

    @Override
    public String getCsvResultsUrl() {
        return "https://www.national-lottery.co.uk/results/thunderball/draw-history/csv";
    }

    @Override
    public int getLayoutId() {
        return R.layout.thunderball_fragment;
    }

    @Override
    public String getDrawHistoryUrl() {
        return "https://www.national-lottery.co.uk/results/thunderball/draw-history";
    }

    @Override
    public String getPayoutUrl(int drawNum) {
        // The draw number is appended to the path; for draw 1234 the address ends in
        // prize-breakdown/1234.
        return "https://www.national-lottery.co.uk/results/thunderball/draw-history/prize-breakdown/" + drawNum;
    }

    @Override
    public int getActionBarColour() {
        // Packed ARGB int with full alpha.
        return 0xFF6A1B9A;
    }

    @Override
    public String getPrefPrefix() {
        return "thunderball";
    }

    @Override
    public void doDisplayDrawResult(ThunderballResult result) {
        // Draw 1234 is shown as "[1234]".
        String drawNumStr = "[" + result.getDrawNum() + "]";

        drawNumView.setText(drawNumStr);

        // The date is formatted before the null check, but drawDateView is set only for a non-null
        // date, so a null date leaves the previous text in place.
        String drawDateStr = UkLotteryUtil.formatDisplayDate(result.getDrawDate());
        if (result.getDrawDate() != null) {
            drawDateView.setText(drawDateStr);
        }
        setWinningNum(winningNum1View, result.num1);
        setWinningNum(winningNum2View, result.num2);
        setWinningNum(winningNum3View, result.num3);
        setWinningNum(winningNum4View, result.num4);
        setWinningNum(winningNum5View, result.num5);
        setWinningNum(thunderballView, result.thunderball);
        // Only share1 is tested: a result with share1 set is treated as having all nine rows, and
        // one with share1 null triggers a payout fetch each time it is displayed.
        if (result.share1 == null) {
            // No payout stored yet: clear the views and fetch it
            clearPrizeAndShareViews();
            loadPayout(result);
        } else {
            setText(prizeView1, result.prize1);
            setText(prizeView2, result.prize2);
            setText(prizeView3, result.prize3);
            setText(prizeView4, result.prize4);
            setText(prizeView5, result.prize5);
            setText(prizeView6, result.prize6);
            setText(prizeView7, result.prize7);
            setText(prizeView8, result.prize8);
            setText(prizeView9, result.prize9);
            setText(shareView1, result.share1);
            setText(shareView2, result.share2);
            setText(shareView3, result.share3);
            setText(shareView4, result.share4);
            setText(shareView5, result.share5);
            setText(shareView6, result.share6);
            setText(shareView7, result.share7);
            setText(shareView8, result.share8);
            setText(shareView9, result.share9);
        }
        // Runs on both branches, after the views are filled.
        registerSwipeTarget(rootView);
    }

    @Override
    public ThunderballResult queryResult(int drawNum) {
        // Stays null when there is no row for drawNum or when the query throws SQLException, so
        // callers must handle null.
        ThunderballResult result = null;

        DatabaseHelper database = DatabaseHelper.get();
        try {
            // The draw number is used as the DAO id.
            result = database.getThunderballResultDao().queryForId(drawNum);
        } catch (SQLException e) {
            Log.e(TAG, "Unable to query for result", e);
        }
        return result;
    }

}
