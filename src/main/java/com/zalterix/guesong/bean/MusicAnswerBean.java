/*
 * Result of a single answer. It holds 1/0 correctness flags for user A, user B and the current
 * user, the reward amount, and a 1/0 flag saying whether the multiplied reward needs an ad. It
 * only has getter and setter pairs, and any unset int stays 0, which reads as "no" for every flag.
 */
package com.zalterix.guesong.bean;

public class MusicAnswerBean {


    private int aRight;//	int	 A用户选项是否正确（1：是，0：否）
    private int bRight;//	int	 B用户选项是否正确（1：是，0：否）
    private int isRight;//	int	 当前用户选项是否正确（1：是，0：否）
    private int bean;//	int	获得音浪
    private int isAd;//	int	答题多倍是否需要观看广告（1：是，0否）

    /**
     * The accessors keep the lowercase a and b after get and set, as in getaRight and setbRight.
     */
    public int getaRight() {
        return aRight;
    }

    public void setaRight(int aRight) {
        this.aRight = aRight;
    }

    public int getbRight() {
        return bRight;
    }

    public void setbRight(int bRight) {
        this.bRight = bRight;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }
}
