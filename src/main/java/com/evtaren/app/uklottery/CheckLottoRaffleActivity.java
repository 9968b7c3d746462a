/*
 * Shows the raffle codes of one draw as a list, with a search box that filters it. onCreate reads
 * the raffle string, draw number and draw date from the intent extras. It turns the raffle string
 * into a list and binds that list through RaffleListAdapter. The search view created in
 * onCreateOptionsMenu sends each text change to the adapter's filter. The launching intent must
 * carry extras with a non-null raffle string, because both are dereferenced without checks.
 */
package com.evtaren.app.uklottery;

import android.app.SearchManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.evtaren.app.commons.DestroyUtil;
import com.evtaren.app.uklottery.adapter.RaffleListAdapter;
import com.evtaren.app.uklottery.core.ListActivityCompat;

import java.util.ArrayList;
import java.util.List;

public final class CheckLottoRaffleActivity extends ListActivityCompat implements SearchView.OnQueryTextListener {

    public static final String TAG = CheckLottoRaffleActivity.class.getSimpleName();
    /**
     * These are the extra keys a caller must use to pass the raffle string, draw number and draw
     * date.
     */
    public static final String PARAM_RAFFLES = "raffle";
    public static final String PARAM_DRAW_NUM = "num";
    public static final String PARAM_DRAW_DATE = "date";

    public RaffleListAdapter adapter;

    public MenuItem searchMenuItem;
    public SearchView searchView;
    public List raffles;
    public String query;

    public final void setupSearchView(SearchView searchView) {
        // The searchable configuration is looked up for this activity's component. The search
        // field is shown expanded and focused at once.
        searchView.setSearchableInfo(((SearchManager) getSystemService(SEARCH_SERVICE)).getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to everything inflated afterwards.
        setTheme(R.style.AppThemeLight);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_lotto_raffle);
        UkLotteryUtil.setSupportToolbar(this);
        UkLotteryUtil.enableEdgeToEdge(this, findViewById(R.id.check_lotto_raffle_root));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(0xFF092964));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle param = getIntent().getExtras();
        String raffleStr = param.getString(PARAM_RAFFLES);
        String drawNum = param.getString(PARAM_DRAW_NUM);
        String drawDate = param.getString(PARAM_DRAW_DATE);

        // The list is parsed once here and shared with the adapter and with onDestroy.
        raffles = parseRaffles(raffleStr);


        ((TextView) findViewById(R.id.draw_num)).setText(drawNum);
        ((TextView) findViewById(R.id.draw_date)).setText(drawDate);

        this.adapter = new RaffleListAdapter(this, this.raffles);

        setListAdapter(this.adapter);
        // Rows only display codes, so list selection is turned off.
        getListView().setChoiceMode(AbsListView.CHOICE_MODE_NONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lotto_raffle_menu, menu);
        this.searchMenuItem = menu.findItem(R.id.action_search);
        this.searchView = (SearchView) MenuItemCompat.getActionView(this.searchMenuItem);
        setupSearchView(this.searchView);
        // Returning true makes the inflated menu with the search item visible.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        this.searchView = null;
        this.searchMenuItem = null;
        DestroyUtil.destroy(this.raffles);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onQueryTextSubmit(String query) {
        // Submit is consumed without further action because filtering already happens on every
        // change.
        return true;
    }

    public boolean onQueryTextChange(String newText) {
        this.query = newText;
        if (this.adapter != null) {
            this.adapter.getFilter().filter(newText);
        }
        return true;
    }

    /**
     * An optional leading code comes before a single ';' and the rest is comma-separated. "A;B,C"
     * gives [A, B, C] and "B,C" gives [B, C]. "A;B;C" splits into three parts, so the whole string
     * is split by commas and becomes one entry. "A;" keeps only "A" after split drops trailing
     * empty parts, so it also stays whole as "A;". An empty string yields one empty entry.
     */
    @NonNull
    public List<String> parseRaffles(String raffleStr) {
        List<String> raffles = new ArrayList<>();
        String[] parts = raffleStr.split(";");
        if (parts.length == 2) {
            raffles.add(parts[0]);
            raffleStr = parts[1];
        }
        parts = raffleStr.split(",");
        for (int i = 0; i < parts.length; i++) {
            raffles.add(parts[i]);
        }
        return raffles;
    }
}
