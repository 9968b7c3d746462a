/*
 * ORMLite-persisted record of one Thunderball draw: five main numbers, the thunderball, and prize
 * and winner-count strings for nine tiers, all stored as strings. It is created either from a CSV
 * row or empty through the no-argument constructor. Prize and share fields stay null until a
 * payout is parsed, and ThunderballFragment checks share1 to decide whether to fetch one. Equality
 * and hash use only drawNum.
 */
package com.evtaren.app.uklottery.thunderball;

import com.j256.ormlite.field.DatabaseField;
import com.evtaren.app.uklottery.core.AbstractLotteryResult;

public class ThunderballResult extends AbstractLotteryResult {

    @DatabaseField
    public String num1;

    @DatabaseField
    public String num2;

    @DatabaseField
    public String num3;

    @DatabaseField
    public String num4;

    @DatabaseField
    public String num5;

    @DatabaseField
    public String thunderball;

    @DatabaseField
    public String prize1;

    @DatabaseField
    public String prize2;

    @DatabaseField
    public String prize3;

    @DatabaseField
    public String prize4;

    @DatabaseField
    public String prize5;

    @DatabaseField
    public String prize6;

    @DatabaseField
    public String prize7;

    @DatabaseField
    public String prize8;

    @DatabaseField
    public String prize9;

    @DatabaseField
    public String share1;

    @DatabaseField
    public String share2;

    @DatabaseField
    public String share3;

    @DatabaseField
    public String share4;

    @DatabaseField
    public String share5;

    @DatabaseField
    public String share6;

    @DatabaseField
    public String share7;

    @DatabaseField
    public String share8;

    @DatabaseField
    public String share9;

    /**
     * ORMLite needs a no-argument constructor to build rows read from the database.
     */
    public ThunderballResult() {
        super();
    }

    public ThunderballResult(String[] data) {
        // The row must have at least ten columns; columns 9 and 0 go to the base constructor, and
        // a shorter row throws ArrayIndexOutOfBoundsException.
        super(data[9], data[0]);

        // The thunderball comes from column 6 and is kept out of the sort.
        thunderball = data[6];

        // Columns 1 to 5 are sorted first, so num1 to num5 hold the sorted order, not the draw
        // order.
        String[] balls = AbstractLotteryResult.sortWinningNumbers(data[1],
                data[2], data[3], data[4], data[5]);
        num1 = balls[0];
        num2 = balls[1];
        num3 = balls[2];
        num4 = balls[3];
        num5 = balls[4];
    }

    /**
     * Only drawNum is compared, so two objects for the same draw are equal even if one has payout
     * data and the other does not.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ThunderballResult other = (ThunderballResult) obj;
        if (drawNum != other.drawNum)
            return false;
        return true;
    }

    /**
     * Built from drawNum alone, matching equals; for draw 1234 it gives 31 + 1234 = 1265.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + drawNum;
        return result;
    }

    @Override
    public String toString() {
        // Only the first prize tier is included, to keep log output short.
        return "drawNum=" + drawNum + "date=" + drawDate + ", num1="
                + num1 + ", num2=" + num2 + ", num3=" + num3 + ", num4=" + num4
                + ", num5=" + num5 + ", prize1=" + prize1 + ", share1="
                + share1;
    }
}
