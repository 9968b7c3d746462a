/*
 * Single callback for anything that can reload its own content on request.
 */
package com.evtaren.app.uklottery.core;

public interface Refreshable {
	void refresh();
}
