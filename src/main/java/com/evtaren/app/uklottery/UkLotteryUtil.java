/*
 * Static helpers that pull lottery numbers and prize text out of raw HTML with regular
 * expressions, format and parse draw dates, and share small activity setup steps. extractSection
 * narrows the page to the part from a marker onward, then walks pattern matches, skipping a
 * leading count and keeping only chosen positions within a repeating cycle. removeOutterDivTag and
 * cleanPrizePerPlayer turn div-wrapped cells into plain text. Date formatters are held per thread
 * because SimpleDateFormat keeps mutable state.
 */
package com.evtaren.app.uklottery;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evtaren.app.commons.ImmersiveHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UkLotteryUtil {
    /**
     * All three patterns match reluctantly and with DOTALL, so each match stops at the first
     * closing tag, may span line breaks, and puts the inner text in group 1.
     */
    public static final Pattern divBlockPattern = Pattern.compile("<div.*?>(.*?)</div>", Pattern.DOTALL);
    /**
     * Default pattern of the short extractSection overload; it ends at "</td" without requiring
     * the closing angle bracket.
     */
    public static final Pattern tdContentPattern = Pattern.compile("<td.*?>(.*?)</td", Pattern.DOTALL);
    public static final Pattern divContentPattern = Pattern.compile("<div.*?>(.*?)</div", Pattern.DOTALL);


    /**
     * Intent extra key under which the chosen draw number comes back to
     * UkLottoActivity.onActivityResult.
     */
    public static final String RESULT_DRAW_NUM = "draw_num";
    public static final String TAG = UkLotteryUtil.class.getSimpleName();

    /**
     * One formatter per thread, since SimpleDateFormat is not safe to share; output is day, short
     * month, year, then the short English weekday.
     */
    public static final ThreadLocal<SimpleDateFormat> displayDateFormat
            = new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("dd MMM yyyy, E", Locale.ENGLISH);
        }
    };

    /**
     * Parses weekday-first dates; leniency lets out-of-range fields roll over instead of failing.
     */
    public static final ThreadLocal<SimpleDateFormat> historyDateFormat
            = new ThreadLocal<SimpleDateFormat>(){
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat d = new SimpleDateFormat("E dd MMM yyyy", Locale.ENGLISH);
            d.setLenient(true);
            return d;
        }
    };

    /**
     *
     * @param content Example: <div class="lottery-ball">14</div>
     * @return 14
     */
    public static String cleanPrizePerPlayer(String content) {
        // Div tags are stripped first so a leading pound sign inside the cell is exposed;
        // "<div>£25</div>" gives "25".
        String s = removeOutterDivTag(content);
        if(s.startsWith("£")){
            s = s.substring(1);
        }
        return s;
    }

    public static void enableEdgeToEdge(ComponentActivity activity, View immersiveViewContainer) {
        UkLotteryUtil.enableEdgeToEdge(activity, immersiveViewContainer, true, false);
    }

    /**
     * Get the section between <code>startSection</code> and <code>endSection</code>.
     * @param allData the data to be parsed.
     */
    public static String extractResultSection(String allData, String startSection, String endSection){
        // The result includes startSection itself and stops just before endSection; a missing
        // start means the beginning, a missing end means the end of the text.
        int startResult = allData.indexOf(startSection);
        if(startResult == -1){
            startResult = 0;
        }
        // endSection is searched from the start of the whole text, so it must first occur after
        // startSection or substring throws.
        int endResult = allData.indexOf(endSection);
        if(endResult == -1){
            endResult = allData.length();
        }
        return allData.substring(startResult, endResult);

    }

    public static String[] extractSection(String allData, String startSection, int skipCount,
                                          int numsInGroup, int wheelCount, HashSet<Integer> wheelNums) {
        return extractSection(allData, tdContentPattern, startSection, skipCount, numsInGroup,
                wheelCount, wheelNums);
    }

    public static String formatDisplayDate(Date d) {
        // A null date gives an empty string; any formatting failure is rethrown unchecked.
        if (d == null) return "";
        try {
            return displayDateFormat.get().format(d);
        }catch(Throwable e){
            throw new RuntimeException(e);
        }
    }

    public static boolean mockModeOn(Context context) {
        // Requires the application object to be UkLottoApp.
        return ((UkLottoApp)context.getApplicationContext()).mockMode;
    }

    public static void onUnableToGetData(Context context, Exception e) {
        // The toast is always shown; the exception is logged only when one is given.
        if(e != null){
            Log.e(TAG, context.getString(R.string.error_no_internet), e);
        }
        Toast.makeText(context, context.getString(R.string.error_no_internet), Toast.LENGTH_SHORT)
                .show();
    }

    public static Date parseHistoryDate(String dateStr) {
        try {
            // dateStr must not be null; it is trimmed first, and an unparsable string is logged at
            // debug level and returns null.
            return historyDateFormat.get().parse(dateStr.trim());
        } catch (ParseException e) {
            Log.d(TAG, "", e);
        }
        return null;
    }

    public static String removeOutterDivTag(String content) {
        // Each closing tag ends one piece; opening div tags with any attributes are removed and
        // pieces joined by newlines, so "<div a>14</div><div>15</div>" gives "14\n15".
        String[] lines = content.split("</div>");
        StringBuilder sb = new StringBuilder();
        for(String l : lines){
            if(sb.length() > 0){
                sb.append("\n");
            }
            l = l.replaceAll("<div.*?>", "").trim();
            sb.append(l);
        }
        return sb.toString();
    }

    public static Toolbar setSupportToolbar(AppCompatActivity appCompatActivity) {
        // Returns null and leaves the action bar untouched when the layout has no toolbar view.
        Toolbar toolbar = appCompatActivity.findViewById(R.id.toolbar);
        if(toolbar != null){
            appCompatActivity.setSupportActionBar(toolbar);
        }
        return toolbar;
    }

    public static void enableEdgeToEdge(ComponentActivity activity, View immersiveViewContainer,
                                         boolean isLightSystemBars, boolean isNavigationBarContrastEnforced) {
        EdgeToEdge.enable(activity);
        ImmersiveHelper.updateAppearance(activity, immersiveViewContainer, false, isLightSystemBars,
                isNavigationBarContrastEnforced, true);
    }

    public static String[] extractSection(String allData, Pattern contentPattern, String startSection,
                                           int skipCount, int numsInGroup, int wheelCount, HashSet<Integer> wheelNums) {
        String data = allData;
        // With a null startSection the whole text is scanned; a given but absent marker returns
        // null.
        if(startSection != null){
            int startResult = data.indexOf(startSection);
            if(startResult == -1){
                return null;
            }
            data = data.substring(startResult);
        }

        // One number per kept wheel position in each cycle, over numsInGroup cycles; values in
        // wheelNums outside 0..wheelCount-1 never match, so the count cannot be reached.
        int expectedCount = numsInGroup * wheelNums.size();
        String[] results = new String[expectedCount];
        int resultCount = 0;
        int pos = 0;
        int wheelPos = 0;
        int itemsToSkip = skipCount;
        Matcher matcher = contentPattern.matcher(data);
        while(matcher.find() && resultCount < expectedCount){
            // With skipCount zero or less the short-circuit leaves pos untouched. Example:
            // skipCount 2, wheelCount 3, wheelNums {0,2}, numsInGroup 2 gives expectedCount 4;
            // after two skipped cells, positions cycle 0,1,2,0,1,2 and the 1st, 3rd, 4th and 6th
            // cells are kept.
            if(skipCount <= 0 || ++pos > itemsToSkip) {
                // wheelPos cycles through 0..wheelCount-1 for every match after the skipped ones
                boolean isInWheel = wheelNums.contains(wheelPos);
                // wheelCount must be positive; zero makes this modulo throw ArithmeticException.
                wheelPos = (wheelPos + 1) % wheelCount;
                if(isInWheel) {
                    String s = matcher.group(1);
                    if (s.endsWith("!")) {
                        // Strip a trailing "!"
                        s = s.substring(0, s.length() - 1);
                    }
                    results[resultCount++] = s;
                }
            }
        }

        // Callers get a full array, null, or an exception, never a partial result.
        if(resultCount != expectedCount){
            throw new RuntimeException(
                    "Unable to parse result. Only " + resultCount + " numbers out of " + expectedCount +
                            " found.");
        }

        return results;
    }
}
