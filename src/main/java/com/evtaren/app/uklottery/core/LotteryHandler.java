/*
 * Per-game operations: saving results through DatabaseHelper, parsing draw history, payout and CSV
 * text, and looking up a result by draw number.
 */
package com.evtaren.app.uklottery.core;

import java.util.ArrayList;

public interface LotteryHandler<E extends LotteryResult> {

	void createOrUpdate(DatabaseHelper helper, E result);
	
	void createIfNotExists(DatabaseHelper helper, E result);

	DrawHistory parseDrawHistory(String htmlResponse);

	E parsePayout(E result, String htmlResponse);
		
	E getResult(int drawNum);

	ArrayList<Draw> parseCsvResult(String csvBody);
}
