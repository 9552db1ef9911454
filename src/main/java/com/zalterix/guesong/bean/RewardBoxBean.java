/*
 * Reward box progress. currentNum counts the answers still needed, so targetNum 10 with currentNum
 * 3 means seven are already done.
 */
package com.zalterix.guesong.bean;

/**
 * 答题宝箱进度
 */
public class RewardBoxBean {

    private int targetNum;//	int	开宝箱需答对数（不为 0）
    private int currentNum;//	int	还需答对数
    private int rewardNum;//	int	可领取宝箱数
    private int status;//	int	状态（2：已满）

    public int getTargetNum() {
        return targetNum;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public int getStatus() {
        return status;
    }
}
