/*
 * Base screen for one lottery game: it downloads a draw history page and a CSV of results, has
 * them parsed in background tasks using the game's handler, and shows a chosen draw with its
 * payout. fetchDrawData clears two flags and sends both requests. onCsvResultsLoaded and
 * onDrawHistoryLoaded each set their flag and call onDataReady, which stops the refresh indicator
 * once both are set and selects the latest draw. The viewed and latest draw numbers are kept in
 * preferences under a per-game prefix. Every draw change, whether from swipes or restores, goes
 * through selectDraw and the activity's interstitial step.
 */
package com.evtaren.app.uklottery.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.commons.NetworkHelper;
import com.evtaren.app.commons.gesture.SwipeHelper;
import com.evtaren.app.commons.gesture.SwipeListener;
import com.evtaren.app.uklottery.R;
import com.evtaren.app.uklottery.UkLotteryUtil;
import com.evtaren.app.uklottery.UkLottoActivity;
import com.evtaren.app.uklottery.task.LoadPayoutAsyncTask;
import com.evtaren.app.uklottery.task.ProcessCsvResultAsyncTask;
import com.evtaren.app.uklottery.task.ProcessDrawHistoryAsyncTask;
import com.evtaren.app.uklottery.task.SimpleListener;

import java.util.ArrayList;

public abstract class AbstractGameFragment<T extends LotteryResult> extends Fragment implements LotteryDrawProvider<T>, Refreshable, MotionEventListener {
    public static final String TAG = AbstractGameFragment.class.getSimpleName();

    protected UkLottoActivity activity;
    protected LotteryHandler<T> handler;

    protected ViewGroup view;
    public ProgressBar progressBar;

    /**
     * -1 means no draw is known. Both values are read from preferences in onCreate. viewedDrawNum
     * is updated on each display and latestDrawNum on each non-empty CSV.
     */
    public int viewedDrawNum = -1;
    public int latestDrawNum = -1;
    /**
     * These are written by the load callbacks and read in finishLoadingIfReady. Both must be true
     * before the refresh indicator is cleared.
     */
    public volatile boolean csvLoaded;
    public volatile boolean historyLoaded;
    public SwipeHelper swipeHelper;

    public SwipeRefreshLayout swipeRefresh;
    public DrawHistory drawHistory;
    /**
     * Stays null until the first non-empty CSV arrives. onCreateView uses that null to decide
     * whether to start a fetch.
     */
    public ArrayList<Draw> availableDraws;

    public AbstractGameFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a UkLottoActivity, or this cast throws a ClassCastException. onCreate
        // relies on this field to read preferences.
        this.activity = (UkLottoActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created before any view or load exists, so every listener and parsing
        // task built later shares this one instance.
        handler = createHandler();
        viewedDrawNum = activity.getPreferences().getLastViewDrawNum(getPrefPrefix());
        latestDrawNum = activity.getPreferences().getLatestDrawNum(getPrefPrefix());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Setup main view hierarchy
        if (container == null) {
            // With no container, no view is built, and no draw is selected or fetched either.
            return null;
        }

        view = (ViewGroup) inflater.inflate(getLayoutId(), container, false);

        swipeRefresh = AppHelper.findById(view, R.id.swipeRefresh);

        if (swipeRefresh != null) {
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // This converts 128 dp to pixels. For example, at density 2.0 the pull must travel 256
            // px before a refresh fires.
            int distanceToTriggerSync = (int) (128 * metrics.density);
            swipeRefresh.setDistanceToTriggerSync(distanceToTriggerSync);
            swipeRefresh.setColorSchemeColors(0xff092964);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        }

        progressBar = view.findViewById(R.id.payout_progress);

        doCreateView(view);

        // Restores the last viewed draw. If that draw is no longer held, displayDrawByNum falls
        // back to a refresh.
        if (viewedDrawNum != -1) {
            selectDraw(viewedDrawNum);
        }

        // If draws are already in memory, for example when the view is recreated, the network is
        // skipped. Otherwise a full fetch starts.
        if (availableDraws != null) {
            activity.drawListAvailable();
        } else {
            refresh();
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (swipeRefresh != null) {
            // Clears any spinner left running so it is not still showing when the fragment
            // resumes.
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }

    @Override
    public boolean onMotion(MotionEvent motionEvent) {
        return swipeHelper != null && swipeHelper.onMotionEvent(motionEvent);
    }

    @Override
    public void selectDraw(final int drawNum) {
        // The draw is not shown directly: showDraw is handed to the activity's interstitial step
        // as the callback.
        activity.showInterstitial(() -> showDraw(drawNum));
    }

    @Override
    public void displayDrawResult(T result) {
        if (result == null) {
            Log.e(TAG, "Unable to display null result");
            return;
        }

        // The shown result's number becomes the base for swipe navigation, and it is saved with
        // its date as the last viewed draw.
        viewedDrawNum = result.getDrawNum();
        activity.getPreferences().setLastViewDraw(getPrefPrefix(), viewedDrawNum, result.getDrawDate());

        doDisplayDrawResult(result);
    }

    @Override
    public ArrayList<Draw> getAvailableDraws() {
        return availableDraws;
    }

    /**
     * Shows the payout progress bar before requesting. Afterwards, the bar is hidden by
     * payoutListener's doFinally or by errorListener.
     */
    public void loadPayout(T result) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // A null site id means no payout request is sent, and the progress bar is hidden again.
        Integer siteDrawId = getSiteDrawId(result);
        if (siteDrawId != null) {
            String url = getPayoutUrl(siteDrawId);

            MyVolley.addRequestToQueue(
                new ResultQueryRequest(url, payoutListener(result), errorListener(), false)
            );
        } else if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public Integer getSiteDrawId(T result) {
        Integer siteDrawId;

        // Games that override useDrawNumAsSiteDrawId to return false look the id up by draw date
        // in the draw history. Before any history has loaded, this gives null, and loadPayout
        // sends nothing.
        if (useDrawNumAsSiteDrawId()) {
            siteDrawId = result.getDrawNum();
        } else {
            siteDrawId = drawHistory == null ? null : drawHistory.getSiteDrawId(result.getDrawDate());
        }

        return siteDrawId;
    }

    public abstract String getPrefPrefix();

    public abstract T queryResult(int drawNum);

    public abstract LotteryHandler<T> createHandler();

    public abstract int getLayoutId();

    public abstract String getCsvResultsUrl();

    public abstract String getDrawHistoryUrl();

    public abstract void doCreateView(ViewGroup view);

    public abstract String getPayoutUrl(int drawNum);

    public abstract void doDisplayDrawResult(T result);

    /**
     * By default, the site's payout page id is the draw number itself.
     */
    public boolean useDrawNumAsSiteDrawId() {
        return true;
    }

    @Override
    public void onCsvResultsLoaded(ArrayList<Draw> availableDraws) {
        // Empty or null input keeps the previous draws, but the load still counts as finished.
        if (availableDraws == null || availableDraws.size() == 0) {
            csvLoaded = true;
            finishLoadingIfReady();
            return;
        }

        this.availableDraws = availableDraws;
        activity.drawListAvailable();

        // The first CSV draw is treated as the latest one. Its number is recorded before csvLoaded
        // is set, so onDataReady selects it.
        Draw d = availableDraws.get(0);

        latestDrawNum = d.getDrawNum();

        activity.getPreferences().setLatestDraw(getPrefPrefix(), d.getDrawNum(), d.getDrawDate());

        csvLoaded = true;

        onDataReady();
    }

    @Override
    public void onDrawHistoryLoaded(DrawHistory drawHistory) {
        // This may be null. getSiteDrawId guards against that and returns null for games that key
        // payouts by date.
        this.drawHistory = drawHistory;

        historyLoaded = true;

        onDataReady();
    }

    /**
     * Called after each of the two loads. The indicator clears only once both are in, but the
     * latest draw, once known, is selected each time; selecting -1 would fetch again.
     */
    public final void onDataReady() {
        finishLoadingIfReady();
        if (latestDrawNum != -1) {
            selectDraw(latestDrawNum);
        }
    }

    public final void displayDrawByNum(int drawNum) {
        // -1 means there is nothing to look up, so fresh data is fetched instead.
        if (drawNum == -1) {
            refresh();
            return;
        }

        // The subclass lookup is tried first, then the handler's in-memory map. Only when both
        // miss does the screen refresh from the network.
        T result = queryResult(drawNum);

        if (result == null) {
            result = handler.getResult(drawNum);
        }

        if (result == null) {
            refresh();
        } else {
            displayDrawResult(result);
        }
    }

    public SwipeHelper registerSwipeTarget(View swipeTarget) {
        SwipeListener l = new SwipeListener() {

            @Override
            public void onDownToUp() {
            }

            @Override
            public void onUpToDown() {
            }

            @Override
            public void onLeftToRight() {
                // There is no lower bound here. A draw that isn't held leads displayDrawByNum to
                // refresh.
                selectDraw(viewedDrawNum - 1);
            }

            @Override
            public void onRightToLeft() {
                int nextNum = viewedDrawNum + 1;

                // For example, when viewing 1200 with latest 1200, next is 1201, which is past the
                // latest, so it refreshes instead of selecting.
                if (nextNum <= latestDrawNum) {
                    selectDraw(nextNum);
                } else {
                    refresh();
                }
            }
        };

        // The helper is kept so onMotion can forward touch events to it. Until this method has
        // run, onMotion returns false.
        swipeHelper = new SwipeHelper(getActivity(), swipeTarget, l);
        return swipeHelper;
    }

    @Override
    public void refresh() {
        // Without a connection, it only shows a toast; flags and indicators are left as they were.
        if (!NetworkHelper.hasInternetConnection(activity)) {
            Toast.makeText(activity, activity.getString(R.string.error_no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        activity.showInterstitial(this::fetchDrawData);
    }

    public final void fetchDrawData() {
        // Both flags are reset before the requests go out, so loading can finish only after both
        // responses of this round have been handled.
        historyLoaded = false;
        csvLoaded = false;

        setRefreshing(true);

        // The two requests are independent and may complete in either order. Each completion goes
        // through onDataReady.
        MyVolley.addRequestToQueue(
            new ResultQueryRequest(getDrawHistoryUrl(), new DrawHistoryListener(activity), errorListener(), false)
        );

        MyVolley.addRequestToQueue(
            new ResultQueryRequest(getCsvResultsUrl(), new CsvResultListener(activity), errorListener(), false)
        );
    }

    public void setRefreshing(boolean refreshing) {
        // Only stopping is applied to the pull-to-refresh view. Turning refresh on is passed to
        // the activity alone.
        if (!refreshing && swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }

        activity.setRefreshing(refreshing);
    }

    public final void finishLoadingIfReady() {
        if (csvLoaded && historyLoaded) {
            setRefreshing(false);
        }
    }

    public final void showDraw(int drawNum) {
        displayDrawByNum(drawNum);
    }

    public class CsvResultListener extends SimpleListener {
        public CsvResultListener(Context context) {
            super(context);
        }

        @Override
        public void handleResponse(String csv) {
            // Parsing runs in a background task that gets this fragment and the shared handler.
            new ProcessCsvResultAsyncTask(activity, AbstractGameFragment.this, handler).execute(csv);
        }
    }

    public class DrawHistoryListener extends SimpleListener {
        public DrawHistoryListener(Context context) {
            super(context);
        }

        @Override
        public void handleResponse(String html) {
            new ProcessDrawHistoryAsyncTask(activity, AbstractGameFragment.this, handler).execute(html);
        }
    }

    /**
     * Keeps a reference to the result the payout belongs to. doFinally hides the progress bar that
     * loadPayout showed.
     */
    public final Response.Listener payoutListener(final LotteryResult result) {
        return new SimpleListener(activity) {
            @Override
            public void handleResponse(String response) {
                new LoadPayoutAsyncTask(activity, AbstractGameFragment.this, handler, result).execute(response);
            }

            @Override
            public void doFinally() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
            }
        };
    }

    /**
     * Shared by every request. It reports the failure, stops both refresh indicators and hides the
     * payout bar, but it does not set csvLoaded or historyLoaded.
     */
    public final Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UkLotteryUtil.onUnableToGetData(activity, volleyError);
                setRefreshing(false);

                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    public static void setText(TextView textView, String str) {
        // A null string leaves the view's current text unchanged.
        if (str != null) {
            textView.setText(str);
        }
    }

    public static void setWinningNum(TextView view, String number) {
        if (number != null) {
            // Pads single-digit numbers to two digits, so "7" becomes "07" while "12" stays as it
            // is. A null number leaves the text unchanged.
            view.setText(number.length() == 1 ? "0" + number : number);
        }
    }
}
