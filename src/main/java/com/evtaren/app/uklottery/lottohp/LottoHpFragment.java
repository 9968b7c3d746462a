/*
 * Shows one Lotto Hotpicks draw. It mirrors the Lotto screen, but has six number views, no bonus
 * view, and five prize and share tiers. doCreateView binds the views, and doDisplayDrawResult
 * fills them from a LottoHpResult. If the result has no breakdown yet, it blanks the tier views
 * and calls loadPayout instead. The overrides supply the Hotpicks layout, addresses, colour, the
 * "lottoHp" preference prefix and a LottoHpHandler, and queryResult reads a stored result by draw
 * number.
 */
package com.evtaren.app.uklottery.lottohp;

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

public class LottoHpFragment extends AbstractGameFragment<LottoHpResult>
        implements ActionBarColourProvider {
	public static final String TAG = "LottoHpFragment";
	
	public TextView drawNumView;
	public TextView drawDateView;

	public TextView num1View;
	public TextView num2View;
	public TextView num3View;
	public TextView num4View;
	public TextView num5View;
	public TextView num6View;
	
	/**
	 * Five matching share and prize pairs, one per tier, filled from share1 to share5 and prize1
	 * to prize5.
	 */
	public TextView share1View;
	public TextView share2View;
	public TextView share3View;
	public TextView share4View;
	public TextView share5View;
	public TextView prize1View;
	public TextView prize2View;
	public TextView prize3View;
	public TextView prize4View;
	public TextView prize5View;

	public View rootView;

	@Override
	public int getLayoutId() {
		return R.layout.lottohp_fragment;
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

		share1View = rootViewVg.findViewById(R.id.share1);
		share2View = rootViewVg.findViewById(R.id.share2);
		share3View = rootViewVg.findViewById(R.id.share3);
		share4View = rootViewVg.findViewById(R.id.share4);
		share5View = rootViewVg.findViewById(R.id.share5);

		prize1View = rootViewVg.findViewById(R.id.prize1);
		prize2View = rootViewVg.findViewById(R.id.prize2);
		prize3View = rootViewVg.findViewById(R.id.prize3);
		prize4View = rootViewVg.findViewById(R.id.prize4);
		prize5View = rootViewVg.findViewById(R.id.prize5);

		rootView = rootViewVg.findViewById(R.id.fragment_root);
	}

	@Override
	public String getCsvResultsUrl() {
		return "https://www.national-lottery.co.uk/results/lotto-hotpicks/draw-history/csv";
	}

	@Override
	public String getDrawHistoryUrl() {
		return "https://www.national-lottery.co.uk/results/lotto-hotpicks/draw-history";
	}

	@Override
	public String getPayoutUrl(int drawNum) {
		// Draw 2500 gives a breakdown path ending in /2500.
		return "https://www.national-lottery.co.uk/results/lotto-hotpicks/draw-history/prize-breakdown/" + drawNum;
	}

	@Override
	public int getActionBarColour() {
		return 0xFFC75B00;
	}

	@Override
	public String getPrefPrefix() {
		return "lottoHp";
	}

	@Override
	public LotteryHandler<LottoHpResult> createHandler() {
		return new LottoHpHandler();
	}

	@Override
	public void doDisplayDrawResult(LottoHpResult lottoResult) {
		// prepare display
        String drawNumDisplay = "["+lottoResult.getDrawNum()+"]";
        drawNumView.setText(drawNumDisplay);

        // The date view is only updated for a non-null draw date and otherwise keeps its earlier
        // text.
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

        // query for payout if not available
        if (lottoResult.share1 == null) {
            // Clearing the views first stops tier values from a previously shown draw from staying
            // visible while the payout loads.
            clearResultViews();
            loadPayout(lottoResult);
        } else {
            setText(prize1View, lottoResult.prize1);
            setText(prize2View, lottoResult.prize2);
            setText(prize3View, lottoResult.prize3);
            setText(prize4View, lottoResult.prize4);
            setText(prize5View, lottoResult.prize5);
            setText(share1View, lottoResult.share1);
            setText(share2View, lottoResult.share2);
            setText(share3View, lottoResult.share3);
            setText(share4View, lottoResult.share4);
            setText(share5View, lottoResult.share5);
        }
        // This runs on both branches, so every displayed draw passes the root view on.
        registerSwipeTarget(rootView);
	}

	private void clearResultViews() {
        prize1View.setText("");
        prize2View.setText("");
        prize3View.setText("");
        prize4View.setText("");
        prize5View.setText("");
        share1View.setText("");
        share2View.setText("");
        share3View.setText("");
        share4View.setText("");
        share5View.setText("");
    }

	@Override
	public LottoHpResult queryResult(int drawNum) {
		LottoHpResult lottoResult = null;
		DatabaseHelper dbHelper = DatabaseHelper.get();
		try {
			lottoResult = dbHelper.getLottoHpResultDao().queryForId(drawNum);
		} catch (SQLException e) {
			Log.e(TAG, "Unable to query for result", e);
		}
		return lottoResult;
	}
}
