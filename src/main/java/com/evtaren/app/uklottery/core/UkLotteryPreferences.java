/*
 * Stores two records per lottery name in the app's default shared preferences: the latest known
 * draw and the last viewed draw, each as a number plus a date. Each key is the lottery name plus a
 * fixed suffix, so every lottery has its own four entries. When nothing has been saved, the
 * getters return -1 and a date at epoch zero. Each setter writes its pair through the one shared
 * editor and commits at once, returning whether the write succeeded.
 */
package com.evtaren.app.uklottery.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.evtaren.app.commons.AbstractPreferences;

import java.util.Date;

/**
 * Contains utilities for managing preferences specific to this app
 */
public class UkLotteryPreferences extends AbstractPreferences {

    public SharedPreferences sharedPreferences;
    /**
     * Kept for the object's whole life. Each setter puts both values before a single commit, so
     * the number and the date are written together.
     */
    public SharedPreferences.Editor editor;

    public UkLotteryPreferences(Context context) {
        super(context);
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = this.sharedPreferences.edit();
    }

    public final Date getLastViewDrawDate(String lottery) {
        return new Date(sharedPreferences.getLong(lottery + "_last_view_draw_date", 0));
    }

    public final int getLastViewDrawNum(String lottery) {
        return sharedPreferences.getInt(lottery + "_last_view_draw", -1);
    }

    public final Date getLatestDrawDate(String lottery) {
        return new Date(sharedPreferences.getLong(lottery + "_latest_draw_date", 0));
    }

    public final int getLatestDrawNum(String lottery) {
        return sharedPreferences.getInt(lottery + "_latest_draw", -1);
    }

    public final boolean setLastViewDraw(String lottery, int drawNum, Date date) {
        return editor
                .putInt(lottery + "_last_view_draw", drawNum)
                .putLong(lottery + "_last_view_draw_date", date.getTime())
                .commit();
    }

    public final boolean setLatestDraw(String lottery, int drawNum, Date date) {
        return editor
                .putInt(lottery + "_latest_draw", drawNum)
                .putLong(lottery + "_latest_draw_date", date.getTime())
                .commit();
    }

}
