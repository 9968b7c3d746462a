/*
 * Persisted record of one Set for Life draw: five main numbers, the life ball, and eight tiers of
 * prize and winner-count strings, each stored as an ORMLite column. A result is built either from
 * a CSV row or by ORMLite, and its prize and share fields stay null until a payout is parsed into
 * it.
 */
package com.evtaren.app.uklottery.set4life;

import com.j256.ormlite.field.DatabaseField;
import com.evtaren.app.uklottery.core.AbstractLotteryResult;

public class Set4LifeResult extends AbstractLotteryResult {
  /**
   * Prize text for tiers 1 to 8; null until parsePayout fills it.
   */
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
  /**
   * Winner counts per tier; the fragment treats a null share1 as meaning no payout is loaded.
   */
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
  /**
   * Main numbers after sorting, so num1 holds the first of the sorted five, not necessarily the
   * first drawn.
   */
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
  public String life;

  /**
   * ORMLite needs a no-argument constructor to build results read from the database.
   */
  public Set4LifeResult() {
  }

  /**
   * Identity is the draw number alone, so two results for the same draw are equal even if only one
   * of them has payout data.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    Set4LifeResult other = (Set4LifeResult) obj;
    return drawNum == other.drawNum;
  }

  @Override
  public int hashCode() {
    // For drawNum 100 the hash is 31 * 1 + 100 = 131, and it depends on drawNum only, matching
    // equals.
    final int prime = 31;
    int result = 1;
    result = prime * result + drawNum;
    return result;
  }

  @Override
  public String toString() {
    return "drawNum=" + drawNum
        + ", date=" + drawDate
        + ", num1=" + num1
        + ", num2=" + num2
        + ", num3=" + num3
        + ", num4=" + num4
        + ", num5=" + num5
        + ", life=" + life
        + ", prize3=" + prize3
        + ", share3=" + share3;
  }

  /**
   * Expects a CSV row of at least ten columns: columns 9 and 0 go to the base constructor, 1 to 5
   * are the main numbers and 6 is the life ball. A shorter array throws
   * ArrayIndexOutOfBoundsException.
   */
  public Set4LifeResult(String[] values) {
    super(values[9], values[0]);

    // Sort the five main winning numbers
    String[] sortedNums = sortWinningNumbers(new String[] {values[1], values[2],
        values[3], values[4], values[5]});
    this.num1 = sortedNums[0];
    this.num2 = sortedNums[1];
    this.num3 = sortedNums[2];
    this.num4 = sortedNums[3];
    this.num5 = sortedNums[4];

    // The life ball is kept apart from the sorted numbers
    this.life = values[6];
  }
}
