/*
 * Turns downloaded lottery data into results for one game. parseCsvResult reads the CSV rows,
 * skips header rows, and builds each result through the subclass's createResult. It then indexes
 * each result by draw number and returns one Draw per row. parseDrawHistory scrapes an HTML
 * history page for draw dates and the site's prize-breakdown ids and pairs them by position.
 * createPayoutMap scrapes a prize-breakdown page into a map from cell id to cell text.
 */
package com.evtaren.app.uklottery.core;

import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.evtaren.app.uklottery.UkLotteryUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractResultHandler<T extends LotteryResult> implements LotteryHandler<T> {
    public static final String TAG = AbstractResultHandler.class.getSimpleName();
    /**
     * Captures each span's text lazily; with DOTALL, that text may span lines.
     */
    public static final Pattern SPAN_PATTERN = Pattern.compile("<span.*?>(.*?)</span", Pattern.DOTALL);

    /**
     * Group 1 is the numeric id at the end of a prize-breakdown link.
     */
    public static final Pattern DRAW_LINK_PATTERN = Pattern.compile(
        "<a\\s+href=\".*?prize-breakdown/(\\d+)\""
    );

    /**
     * Group 1 is a table cell's id attribute and group 2 is its content, which may span lines.
     */
    public static final Pattern CELL_PATTERN = Pattern.compile(
        "<td.*?id=\"(.*?)\".*?>(.*?)</td>",
        Pattern.DOTALL
    );

    /**
     * results is replaced as a whole after each successful CSV parse, while resultsByNum only
     * grows. Lookups by number therefore still find draws from earlier parses.
     */
    public List<T> results = Collections.emptyList();

    public Map<Integer, T> resultsByNum = new HashMap<Integer, T>();

    /**
     * Keyed by the result's own draw number. A duplicate number replaces the earlier entry.
     */
    public void addResult(int drawNum, T result) {
        resultsByNum.put(result.getDrawNum(), result);
    }

    public List<T> getAllResults() {
        return Collections.unmodifiableList(results);
    }

    public void setResults(List<T> results) {
        this.results = results;
    }

    @Override
    public T getResult(int drawNum) {
        return resultsByNum.get(drawNum);
    }

    @Override
    public ArrayList<Draw> parseCsvResult(String csv) {
        CSVReader reader = new CSVReader(new StringReader(csv));

        // Any exception while reading, including a bad row rejected by createResult, is logged and
        // yields an empty list. Rows already added to resultsByNum stay there. The reader is
        // closed in every case.
        try {
            return parseCsvRows(reader);
        } catch (Exception e) {
            Log.e(TAG, "Unable to save results", e);
        } finally {
            close(reader);
        }

        return new ArrayList<>();
    }

    public final ArrayList<Draw> parseCsvRows(CSVReader reader) throws IOException {
        ArrayList<Draw> draws = new ArrayList<>();
        ArrayList<T> results = new ArrayList<>();
        String[] row;
        // If getHistoryToBeRead returns zero or less, no rows are read. A positive value does not
        // limit how many rows are read.
        while ((row = reader.readNext()) != null && getHistoryToBeRead() > 0) {
            // Header rows, recognised by a first cell starting with DrawDate, are skipped wherever
            // they appear.
            if (row[0].startsWith("DrawDate")) {
                continue;
            }

            Draw draw = parseRow(results, row);
            draws.add(draw);
        }

        // The list is set only after the whole file has parsed, so a failure leaves the previous
        // list in place.
        setResults(results);
        return draws;
    }

    public final Draw parseRow(List<T> results, String[] row) {
        // Cells are trimmed in place before the subclass sees them.
        trimAll(row);
        T result = createResult(row);
        addResult(result.getDrawNum(), result);
        results.add(result);
        return new Draw(result.getDrawNum(), result.getDrawDate());
    }

    public abstract T createResult(String[] row);

    public void close(Closeable reader) {
        try {
            reader.close();
        } catch (IOException e) {
            Log.e(TAG, "Unable to close.", e);
        }
    }

    @Override
    public DrawHistory parseDrawHistory(String html) {
        DrawHistory drawHistory = new DrawHistory();
        html = UkLotteryUtil.extractResultSection(html, "class=\"table_row_heading\"", "id=\"footer_wrapper\"");
        int[] siteDrawIds = parseSiteDrawIds(html);
        HashSet<Integer> ignoredColumns = new HashSet<>();
        ignoredColumns.add(0);
        String[] drawDates = UkLotteryUtil.extractSection(html, SPAN_PATTERN, null, 0, getHistoryToBeRead(), getSpanColumnsInDrawHistoryPage(), ignoredColumns);
        onDatesExtracted(drawDates);
        int index = 0;
        // Dates and ids are paired by position: the nth date gets the nth prize-breakdown link id.
        for (String dateStr : drawDates) {
            Date date = UkLotteryUtil.parseHistoryDate(dateStr.trim());
            int siteDrawId = siteDrawIds[index++];
            drawHistory.add(date, siteDrawId);
        }

        return drawHistory;
    }

    public final void onDatesExtracted(String[] drawDates) {}

    public final int[] parseSiteDrawIds(String html) {
        Matcher matcher = DRAW_LINK_PATTERN.matcher(html);
        int[] ids = new int[getHistoryToBeRead()];
        // Stops at the array size, so extra links are ignored. Any slot without a matching link
        // stays 0.
        for (int index = 0; matcher.find() && index < getHistoryToBeRead(); index++) {
            ids[index] = Integer.parseInt(matcher.group(1));
        }

         return ids;
    }

    public static void trimAll(String[] row) {
        for (int i = 0; i < row.length; i++) {
            row[i] = row[i].trim();
        }
    }

    public int getHistoryToBeRead() {
        return 40;
    }

    public int getSpanColumnsInDrawHistoryPage() {
        return 5;
    }

    /**
     * Each cell's id maps to its trimmed content. A repeated id keeps the last cell's content.
     */
    public static Map<String, String> createPayoutMap(String html) {
        html = UkLotteryUtil.extractResultSection(html, "Prize breakdown listed below", "prize_breakdown -->");

        Matcher matcher = CELL_PATTERN.matcher(html);
        Map<String, String> winningDescription = new HashMap<>();

        while (matcher.find()) {
            String winnersId = matcher.group(1).trim();
            String payout = matcher.group(2).trim();
            winningDescription.put(winnersId, payout);
        }

        return winningDescription;
    }
}
