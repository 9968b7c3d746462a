/*
 * An ORMLite-persisted row holding one draw: raffle text, five main numbers, two stars and 14
 * pairs of prize and winner-count strings. Its CSV constructor normalises the raffle spacing and
 * passes both number groups through sortWinningNumbers. Equality and hashing depend only on
 * drawNum, so two results for the same draw count as equal even if only one has payout data.
 */
package com.evtaren.app.uklottery.eurom;

import com.j256.ormlite.field.DatabaseField;
import com.evtaren.app.uklottery.core.AbstractLotteryResult;

public class EuroMResult extends AbstractLotteryResult {
  
  /**
   * ORMLite needs a no-argument constructor to create objects from database rows.
   */
  public EuroMResult() {
    super();
  }
  
  /**
   * One or more raffle codes, stored with ", " between them; EuroMFragment treats a comma as
   * meaning several codes.
   */
  @DatabaseField
  public String raffle;
  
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
  
  /**
   * The two star numbers, stored after sortWinningNumbers like the main numbers.
   */
  @DatabaseField
  public String star1;

  @DatabaseField
  public String star2;
  
  /**
   * Prize per winner for tiers 1 to 14, as cleaned text taken from the payout page.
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
  
  @DatabaseField
  public String prize9;
  
  @DatabaseField
  public String prize10;
  
  @DatabaseField
  public String prize11;
  
  @DatabaseField
  public String prize12;
  
  @DatabaseField
  public String prize13;
  
  @DatabaseField
  public String prize14;
  
  /**
   * Winner counts per tier. EuroMFragment takes a null share1 to mean the payout has not been
   * fetched yet.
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
  
  @DatabaseField
  public String share9;
  
  @DatabaseField
  public String share10;
  
  @DatabaseField
  public String share11;  
  
  @DatabaseField
  public String share12;  
  
  @DatabaseField
  public String share13;
  
  @DatabaseField
  public String share14;


  /**
   * Only the class and drawNum are compared, in line with hashCode.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    EuroMResult other = (EuroMResult) obj;
    if (drawNum != other.drawNum)
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // For drawNum 1234 this gives 31 * 1 + 1234 = 1265.
    result = prime * result + drawNum;
    return result;
  }
  
  @Override
  public String toString() {
    // Includes only part of the fields; stars, raffle and most tiers are left out.
    return "drawNum=" + drawNum +
           "date=" + drawDate +
           ", num1=" + num1 +
           ", num2=" + num2 +
           ", num3=" + num3 +
           ", num4=" + num4 +
           ", num5=" + num5 +
           ", prize1=" + prize1 +
           ", share1=" + share1;
  }
  
  /**
   * Expects at least nine CSV fields and throws ArrayIndexOutOfBoundsException on a shorter row.
   * The first and last fields go to the parent constructor, fields 1 to 5 are the main numbers, 6
   * and 7 the stars and 8 the raffle.
   */
  public EuroMResult(String[] fields) {
    super(fields[fields.length - 1], fields[0]);
    
    // Raffle and main numbers
    raffle = fields[8].replaceAll("\\s*,\\s*", ", ");
    String[] numStringAry = new String[] { fields[1], fields[2], fields[3], fields[4], fields[5]};
    // The numbers are stored in whatever order sortWinningNumbers returns them.
    numStringAry = sortWinningNumbers(numStringAry);
    num1 = numStringAry[0];
    num2 = numStringAry[1];
    num3 = numStringAry[2];
    num4 = numStringAry[3];
    num5 = numStringAry[4];
        
    // Lucky stars
    numStringAry = new String[] { fields[6], fields[7]};
    numStringAry = sortWinningNumbers(numStringAry);
    star1 = numStringAry[0];
    star2 = numStringAry[1];
  }
}
