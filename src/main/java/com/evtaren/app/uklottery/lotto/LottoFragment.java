/*
 * Shows one Lotto draw. doCreateView binds the layout's number, prize and share text views to
 * fields, and doDisplayDrawResult then fills them from a LottoResult. The simple overrides supply
 * what is specific to this game: the layout, the CSV, history and payout addresses, the colour,
 * the preference prefix and a LottoHandler. doCreateView must run before any display, because the
 * display writes straight into those fields. If a result has no prize breakdown yet, its prize and
 * share views are blanked and loadPayout is called; queryResult reads a stored result back by draw
 * number.
 */
package com.evtaren.app.uklottery.lotto;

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

public class LottoFragment extends AbstractGameFragment<LottoResult>
        implements ActionBarColourProvider {
	public static final String TAG = "LottoFragment";

	/**
	 * The six sorted main numbers go to num1View to num6View, and the bonus goes to bonusView,
	 * which is bound to the layout id num7.
	 */
	public TextView num1View;
	public TextView num2View;
	public TextView num3View;
	public TextView num4View;
	public TextView num5View;
	public TextView num6View;
	public TextView bonusView;

	/**
	 * Prize and share views form six matching pairs, one pair per tier, and show the result's
	 * prizeN and shareN strings as they are.
	 */
	public TextView drawNumView;
	public TextView drawDateView;
	public TextView share1View;
	public TextView share2View;
	public TextView share3View;
	public TextView share4View;
	public TextView share5View;
	public TextView share6View;
	public TextView prize1View;
	public TextView prize2View;
	public TextView prize3View;
	public TextView prize4View;
	public TextView prize5View;
	public TextView prize6View;

	public View rootView;

	@Override
	public int getLayoutId() {
		return R.layout.lotto_fragment;
	}
	
	@Override
	public void doCreateView(ViewGroup rootViewVg) {
		drawNumView = rootViewVg.findViewById(R.id.draw_num);
		drawDateView = rootViewVg.findViewById(R.id.draw_date);
		num1View = rootViewVg.findViewById(R.id.num1);
		num2View = rootViewVg.findViewById(R.id.num2);
		num3View = rootViewVg.findViewById(R.id.num3);
		num4View = rootViewVg.findViewById(R.id.num4);
		num5View = rootViewVg.findViewById(R.id.num5);
		num6View = rootViewVg.findViewById(R.id.num6);
		bonusView = rootViewVg.findViewById(R.id.num7);

		share1View = rootViewVg.findViewById(R.id.share1);
		share2View = rootViewVg.findViewById(R.id.share2);
		share3View = rootViewVg.findViewById(R.id.share3);
		share4View = rootViewVg.findViewById(R.id.share4);
		share5View = rootViewVg.findViewById(R.id.share5);
		share6View = rootViewVg.findViewById(R.id.share6);

		prize1View = rootViewVg.findViewById(R.id.prize1);
		prize2View = rootViewVg.findViewById(R.id.prize2);
		prize3View = rootViewVg.findViewById(R.id.prize3);
		prize4View = rootViewVg.findViewById(R.id.prize4);
		prize5View = rootViewVg.findViewById(R.id.prize5);
		prize6View = rootViewVg.findViewById(R.id.prize6);

		rootView = rootViewVg.findViewById(R.id.fragment_root);
	}

	@Override
	public String getCsvResultsUrl() {
		return "https://www.national-lottery.co.uk/results/lotto/draw-history/csv";
	}

	@Override
	public String getDrawHistoryUrl() {
		return "https://www.national-lottery.co.uk/results/lotto/draw-history";
	}

	@Override
	public String getPayoutUrl(int drawNum) {
		// The draw number is added after the trailing slash, so draw 2500 gives a breakdown path
		// ending in /2500.
		return "https://www.national-lottery.co.uk/results/lotto/draw-history/prize-breakdown/" + drawNum;
	}

	@Override
	public int getActionBarColour() {
		return 0xFFC10101;
	}

	@Override
	public String getPrefPrefix() {
		return "lotto";
	}

	@Override
	public LotteryHandler<LottoResult> createHandler() {
		return new LottoHandler();
	}

	@Override
	public void doDisplayDrawResult(LottoResult lottoResult) {
		// prepare display
        String drawNumDisplay = "["+lottoResult.getDrawNum()+"]";
        drawNumView.setText(drawNumDisplay);

        // The formatted date is only written when the draw date is non-null, so a null date leaves
        // the view with whatever text it already had.
        String drawDateDisplay = UkLotteryUtil.formatDisplayDate(lottoResult.getDrawDate());
        if (lottoResult.getDrawDate() != null) {
            drawDateView.setText(drawDateDisplay);
        }

        setWinningNum(num1View, lottoResult.num1);
        setWinningNum(num2View, lottoResult.num2);
        setWinningNum(num3View, lottoResult.num3);
        setWinningNum(num4View, lottoResult.num4);
        setWinningNum(num5View, lottoResult.num5);
        setWinningNum(num6View, lottoResult.num6);
        setWinningNum(bonusView, lottoResult.bonus);

        // query for payout if not available
        if (lottoResult.share1 == null) {
            // Blanking first keeps the prizes of a previously shown draw from staying on screen
            // while this draw's payout loads.
            clearResultViews();
            loadPayout(lottoResult);
        } else {
            setText(prize1View, lottoResult.prize1);
            setText(prize2View, lottoResult.prize2);
            setText(prize3View, lottoResult.prize3);
            setText(prize4View, lottoResult.prize4);
            setText(prize5View, lottoResult.prize5);
            String displayPrize6 = lottoResult.prize6;
            // Only this exact text is shortened; any other prize6 value is shown unchanged.
            if ("Free Lotto Lucky Dip".equals(displayPrize6)) {
                displayPrize6 = "Free Dip";
            }
            setText(prize6View, displayPrize6);
            setText(share1View, lottoResult.share1);
            setText(share2View, lottoResult.share2);
            setText(share3View, lottoResult.share3);
            setText(share4View, lottoResult.share4);
            setText(share5View, lottoResult.share5);
            setText(share6View, lottoResult.share6);
        }
        registerSwipeTarget(rootView);
	}

	private void clearResultViews() {
        prize1View.setText("");
        prize2View.setText("");
        prize3View.setText("");
        prize4View.setText("");
        prize5View.setText("");
        prize6View.setText("");
        share1View.setText("");
        share2View.setText("");
        share3View.setText("");
        share4View.setText("");
        share5View.setText("");
        share6View.setText("");
    }

	@Override
	public LottoResult queryResult(int drawNum) {
		LottoResult lottoResult = null;
		DatabaseHelper dbHelper = DatabaseHelper.get();
		try {
			lottoResult = dbHelper.getLottoResultDao().queryForId(drawNum);
		} catch (SQLException e) {
			Log.e(TAG, "Unable to query for result", e);
		}
		return lottoResult;
	}
}
