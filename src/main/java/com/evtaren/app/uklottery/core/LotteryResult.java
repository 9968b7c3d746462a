package com.evtaren.app.uklottery.core;

import java.util.Date;

/**
 * Common accessors of a lottery draw result
 */
public interface LotteryResult {

	/**
	 * Every game's result exposes its draw number and date through these.
	 */
	Date getDrawDate();
	int getDrawNum();
}
