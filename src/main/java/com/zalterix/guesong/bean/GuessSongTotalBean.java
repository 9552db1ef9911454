/*
 * Stores a statistics record: total right and wrong answers, three double-valued rates, two best
 * values and a dau count. It only has getter and setter pairs. The sample in the block comment
 * shows rates as fractions like 0.5 and the counts as whole numbers. The fields and accessors
 * match TaskTotalBean one for one, but the two classes are separate, so a change to one does not
 * carry over to the other.
 */
package com.zalterix.guesong.bean;

public class GuessSongTotalBean {

    /**
     * totalRight : 10
     * totalWrong : 10
     * rightRate : 0.5
     * maxRoundEven : 100
     * roundRate : 0.5
     * speedRate : 0.5
     * maxSpeedEven : 50
     * dau : 100
     */

    private int totalRight;
    private int totalWrong;
    /**
     * Stored as received; nothing here derives it from totalRight and totalWrong.
     */
    private double rightRate;
    private int maxRoundEven;
    private double roundRate;
    private double speedRate;
    private int maxSpeedEven;
    private int dau;

    public int getTotalRight() {
        return totalRight;
    }

    public void setTotalRight(int totalRight) {
        this.totalRight = totalRight;
    }

    public int getTotalWrong() {
        return totalWrong;
    }

    public void setTotalWrong(int totalWrong) {
        this.totalWrong = totalWrong;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public int getMaxRoundEven() {
        return maxRoundEven;
    }

    public void setMaxRoundEven(int maxRoundEven) {
        this.maxRoundEven = maxRoundEven;
    }

    public double getRoundRate() {
        return roundRate;
    }

    public void setRoundRate(double roundRate) {
        this.roundRate = roundRate;
    }

    public double getSpeedRate() {
        return speedRate;
    }

    public void setSpeedRate(double speedRate) {
        this.speedRate = speedRate;
    }

    public int getMaxSpeedEven() {
        return maxSpeedEven;
    }

    public void setMaxSpeedEven(int maxSpeedEven) {
        this.maxSpeedEven = maxSpeedEven;
    }

    public int getDau() {
        return dau;
    }

    public void setDau(int dau) {
        this.dau = dau;
    }
}
