/*
 * Common base for one draw's result: a draw number, which is also the database id, and a draw
 * date, both stored through ORMLite fields. It can be built from CSV text, where a bad number or
 * date throws IllegalArgumentException. It also offers a helper that sorts winning numbers
 * numerically.
 */
package com.evtaren.app.uklottery.core;

import android.util.Log;

import com.j256.ormlite.field.DatabaseField;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class AbstractLotteryResult implements LotteryResult {
    public static final String TAG = AbstractLotteryResult.class.getSimpleName();

    @DatabaseField(id = true)
    protected int drawNum;

    @DatabaseField
    protected Date drawDate;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. Lenient parsing
     * rolls out-of-range fields over, so 32-Jan-2020 becomes 01-Feb-2020.
     */
    public static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        public DateFormat initialValue() {
            DateFormat f = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            f.setLenient(true);
            return f;
        }
    };

    /**
     * ORMLite needs a no-argument constructor to build rows it reads from the database.
     */
    public AbstractLotteryResult() {

    }

    public AbstractLotteryResult(String drawNum, String dateStr) {
        try {
            // A date that cannot be parsed fails the row, as a NumberFormatException from parseInt
            // does.
            drawDate = dateFormat.get().parse(dateStr);
            this.drawNum = Integer.parseInt(drawNum);
        } catch (ParseException e) {
            Log.i(TAG, "drawNumStr: " + drawNum);
            Log.i(TAG, "dateStr: " + dateStr);
            Log.e(TAG, "Unable to parse date", e);
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Sorts numerically, not as text: "10", "3", "25" gives "3", "10", "25", whereas a string sort
     * would put "10" first. Leading zeros are dropped, so "07" comes back as "7". A non-numeric
     * entry throws a NumberFormatException.
     */
    public static String[] sortWinningNumbers(String... winningNums) {
        int[] nums = new int[winningNums.length];

        for (int i = 0; i < nums.length; i++) {
            nums[i] = Integer.parseInt(winningNums[i]);
        }

        Arrays.sort(nums);

        String[] ret = new String[winningNums.length];

        for (int i = 0; i < nums.length; i++) {
            ret[i] = String.valueOf(nums[i]);
        }

        return ret;
    }

    @Override
    public int getDrawNum() {
        return drawNum;
    }

    @Override
    public Date getDrawDate() {
        return drawDate;
    }
}
