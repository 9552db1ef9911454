/*
 * Reward receipt for a task. It holds the int bean and ingot amounts, the withdrawable amount as a
 * String, 1/0 flags for the ad round, the ad display and the withdraw button, and an int ad limit.
 * It only has getter and setter pairs.
 */
package com.zalterix.guesong.bean;

public class TaskReceiveGifBean {

    private int bean;//	int	获得音浪
    private int ingot;//	int	获得游戏币
    /**
     * Unlike the other amounts, this one is a String, so parse it before any arithmetic.
     */
    private String amount;//	String	获得提现金额
    private int isProceedViewAd;//	int	是否要获取红包观看广告轮数（0：不看，1：观看）
    private int isAd;//	int	是否展示广告(1：展示，0：不展示)
    /**
     * A count limit rather than a flag.
     */
    private int adNum;//	int	广告金额限制次数
    private int isTx;//		int	提现按钮是否展示
    //						0：不展示
    //						1：展示

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public int getIngot() {
        return ingot;
    }

    public void setIngot(int ingot) {
        this.ingot = ingot;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getIsProceedViewAd() {
        return isProceedViewAd;
    }

    public void setIsProceedViewAd(int isProceedViewAd) {
        this.isProceedViewAd = isProceedViewAd;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public int getAdNum() {
        return adNum;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public int getIsTx() {
        return isTx;
    }

    public void setIsTx(int isTx) {
        this.isTx = isTx;
    }
}
