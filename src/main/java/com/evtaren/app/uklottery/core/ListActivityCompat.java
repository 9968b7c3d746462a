/*
 * Gives an AppCompat activity the behaviour of a list screen: a ListView found by the framework
 * list id, an optional empty view, item clicks routed to onListItemClick, and an adapter that
 * survives content changes. ensureListView falls back to a default layout, and its setContentView
 * triggers onContentChanged, which is where mList is looked up and wired.
 */
package com.evtaren.app.uklottery.core;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtaren.app.uklottery.R;

/**
 * Helper class for emulating ListActivity using AppCompat
 * 
 */
public class ListActivityCompat extends AppCompatActivity {

	protected ListAdapter mAdapter;
	protected ListView mList;

	public Handler handler = new Handler();
	public boolean listReady = false;

	public Runnable focusListRunnable = new Runnable() {

		@Override
		public void run() {
			mList.focusableViewAvailable(mList);
		}
	};

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			onListItemClick((ListView) parent, v, position, id);
		}
	};

	public ListAdapter getListAdapter() {
		return mAdapter;
	}

	public ListView getListView() {
		ensureListView();
		return mList;
	}

	public long getSelectedItemId() {
		// Unlike getListView these do not call ensureListView, so content must already be set or
		// mList is null.
		return mList.getSelectedItemId();
	}

	public int getSelectedItemPosition() {
		return mList.getSelectedItemPosition();
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		View emptyView = findViewById(android.R.id.empty);
		mList = findViewById(android.R.id.list);

		if (mList == null) {
			throw new RuntimeException(
					"Your content must have a ListView whose id attribute is "
							+ "'android.R.id.list'");
		}

		if (emptyView != null) {
			mList.setEmptyView(emptyView);
		}

		mList.setOnItemClickListener(itemClickListener);

		// Re-bind the adapter when the content has been set before
		if (listReady) {
			// After the first content change a new content view brings a new ListView, so the
			// adapter held in mAdapter is bound to it again.
			setListAdapter(mAdapter);
		}

		// Post a "runnable" to the handler to focus the list
		// once UI thread has finished bringing up the app UI 
		handler.post(focusListRunnable);

		// Content has now been set at least once
		listReady = true;
	}

	@Override
	public void onDestroy() {
		// Removes the pending focus request so it does not run after the activity is destroyed.
		handler.removeCallbacks(focusListRunnable);
		super.onDestroy();
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		// The list must exist before super restores view state, or its saved scroll position and
		// selection would have no view to go to.
		ensureListView();
		super.onRestoreInstanceState(state);
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	public void setListAdapter(ListAdapter adapter) {
		synchronized (this) {
			ensureListView();
			mAdapter = adapter;
			mList.setAdapter(adapter);
		}
	}

	public void setSelection(int position) {
		mList.setSelection(position);
	}

	public final void ensureListView() {
		
		if (mList != null) {
			return;
		}

		setContentView(R.layout.listview_compat);
	}
}
