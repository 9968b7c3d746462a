/*
 * Lets the user pick a draw from a list passed in through the intent and returns that pick to the
 * calling activity. onCreate sets the theme and toolbar and fills a DrawDatesAdapter from the
 * parcelable list in the extras. A click on a row puts the draw's number in the result intent and
 * closes the activity.
 */
package com.evtaren.app.uklottery;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.evtaren.app.uklottery.adapter.DrawDatesAdapter;
import com.evtaren.app.uklottery.core.Draw;
import com.evtaren.app.uklottery.core.ListActivityCompat;

import java.util.ArrayList;

public class SelectDrawActivity extends ListActivityCompat {
    /**
     * This is the extra key under which the caller passes the draws as a parcelable array list.
     */
    public static final String PARAM_DRAWS  = "draws";

    public DrawDatesAdapter adapter;

    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to take effect.
        setTheme(R.style.AppThemeLight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_compat);
        UkLotteryUtil.setSupportToolbar(this);
        UkLotteryUtil.enableEdgeToEdge(this, findViewById(R.id.listview_compat_root));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(0xFFC10101));
        // Without extras a toast is shown and the activity finishes with RESULT_CANCELED.
        Bundle params = getIntent().getExtras();
        if (params != null) {
            actionBar.setTitle(getString(R.string.draw_date_title));
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // If the key is missing, this list is null and is passed to the adapter unchanged.
            ArrayList draws = params.getParcelableArrayList(PARAM_DRAWS);
            this.adapter = new DrawDatesAdapter(this, draws);
            setListAdapter(this.adapter);
        } else {
            Toast.makeText(this, "No draw dates found!",
                    Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
        // finish does not leave onCreate, so this listener is also set on the cancel path, where
        // the list has no adapter.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the chosen draw's number under RESULT_DRAW_NUM with RESULT_OK.
                Draw draw = SelectDrawActivity.this.adapter.getItem(position);
                Intent resultIntent = new Intent();
                resultIntent.putExtra(UkLotteryUtil.RESULT_DRAW_NUM, draw.getDrawNum());
                SelectDrawActivity.this.setResult(RESULT_OK, resultIntent);
                SelectDrawActivity.this.finish();
            }
        });
    }
}
