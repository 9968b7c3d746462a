package com.evtaren.app.uklottery.core;

import java.util.ArrayList;

/**
 * DataProvider interface used for UI binding
 * 
 * @param <E> the lottery result type
 */
public interface LotteryDrawProvider<E extends LotteryResult> {

	void onCsvResultsLoaded(ArrayList<Draw> draws);

	ArrayList<Draw> getAvailableDraws();

	void selectDraw(int position);

	void onDrawHistoryLoaded(DrawHistory drawHistory);
	
	/**
	 * Shows one draw's result, typed to the provider's own game.
	 */
	void displayDrawResult(E result);
}
