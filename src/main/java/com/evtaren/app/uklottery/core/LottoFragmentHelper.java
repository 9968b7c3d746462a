/*
 * Fixes the positions of the game chooser and the five games, holds one fragment per position, and
 * builds the matching list of game names. The position constants drive both getFragment and the
 * name order, so reordering one requires reordering the other.
 */
package com.evtaren.app.uklottery.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evtaren.app.uklottery.ChooseGameFragment;
import com.evtaren.app.uklottery.R;
import com.evtaren.app.uklottery.UkLottoActivity;
import com.evtaren.app.uklottery.eurom.EuroMFragment;
import com.evtaren.app.uklottery.lotto.LottoFragment;
import com.evtaren.app.uklottery.lottohp.LottoHpFragment;
import com.evtaren.app.uklottery.set4life.Set4LifeFragment;
import com.evtaren.app.uklottery.thunderball.ThunderballFragment;

public class LottoFragmentHelper {

	/**
	 * The chooser sits at 0, then the five games at 1 to 5 in the order declared here.
	 */
	public static final int POSITION_CHOOSE_LOTTO = 0,
			POSITION_LOTTO = POSITION_CHOOSE_LOTTO+1,
			POSITION_EURO_MILLIONS = POSITION_LOTTO+1,
			POSITION_THUNDERBALL = POSITION_EURO_MILLIONS+1,
			POSITION_LOTTO_HOTPICKS = POSITION_THUNDERBALL + 1,
			POSITION_SET4LIFE = POSITION_LOTTO_HOTPICKS + 1;
	
	public ChooseGameFragment chooseGameFragment = new ChooseGameFragment();

	public LottoFragment lottoFragment = new LottoFragment();

	public EuroMFragment euroMFragment = new EuroMFragment();

	public ThunderballFragment thunderballFragment = new ThunderballFragment();

	public LottoHpFragment lottoHpFragment = new LottoHpFragment();

	public Set4LifeFragment set4LifeFragment = new Set4LifeFragment();

	public LottoFragmentHelper(UkLottoActivity activity) {
	}

	public static String[] getLotteryNames(Context context, boolean isAddPromptLabel) {

		// POSITION_SET4LIFE is 5, which equals the game count, so the array holds exactly five
		// names at indices 0 to 4, each one below its position constant.
		String[] names = new String[POSITION_SET4LIFE];
		names[0] = context.getString(R.string.lotto);
		names[1] = context.getString(R.string.euro_millions);
		names[2] = context.getString(R.string.thunderball);
		names[3] = context.getString(R.string.lotto_hp);
		names[4] = context.getString(R.string.set4life);

		if (isAddPromptLabel) {
			// With the prompt first, each name lands at its position constant, e.g. the second
			// game name moves from index 1 to index 2, matching POSITION_EURO_MILLIONS.
			String[] namesWithPromptLabel = new String[names.length + 1];
			namesWithPromptLabel[0] = context.getString(R.string.please_choose);
			for (int i=0; i<names.length; i++) {
				namesWithPromptLabel[i + 1] = names[i];
			}
			names = namesWithPromptLabel;
		}

		return names;
	}

	public Fragment getFragment(int index) {
		switch (index) {
		case POSITION_CHOOSE_LOTTO:
			return chooseGameFragment;
		case POSITION_LOTTO:
			return lottoFragment;
		case POSITION_EURO_MILLIONS:
			return euroMFragment;
		case POSITION_THUNDERBALL:
			return thunderballFragment;
		case POSITION_LOTTO_HOTPICKS:
			return lottoHpFragment;
		case POSITION_SET4LIFE:
			return set4LifeFragment;
		}
		// Any index outside 0 to 5 gets null.
		return null;
	}

	public Fragment getSelectLottoFragment() {
		return chooseGameFragment;
	}
}
