/*
 * Maps each draw date, as its display string, to the site's draw id; dates sharing a display
 * string share one entry, the last add winning.
 */
package com.evtaren.app.uklottery.core;

import com.evtaren.app.uklottery.UkLotteryUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DrawHistory {

	public Map<String, Integer> siteDrawIds = new HashMap<>();

	public void add(Date date, int drawId) {
		String strDate = UkLotteryUtil.formatDisplayDate(date);
		siteDrawIds.put(strDate, drawId);
	}
	
	public Integer getSiteDrawId(Date date) {
		String strDate = UkLotteryUtil.formatDisplayDate(date);
		// Null when that date was never added.
		return siteDrawIds.get(strDate);
	}
}
