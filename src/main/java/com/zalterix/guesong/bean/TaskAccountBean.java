package com.zalterix.guesong.bean;

/**
 * 任务账户：音浪和游戏币余额及其兑换比例。两个比例用作除数，不能为 0。
 */
public class TaskAccountBean {

    private int bean;//	int	音浪
    private int beanRate;//	int	音浪兑换比例
    private int ingot;//	int	游戏币
    private double ingotRate;//	double	游戏币兑换比例（如 10000 个兑 1 元）
    private int isReceveFirstReward;//	int	答题首次红包状态（2：特殊处理）

    public int getBean() {
        return bean;
    }

    public int getBeanRate() {
        return beanRate;
    }

    public int getIngot() {
        return ingot;
    }

    public double getIngotRate() {
        return ingotRate;
    }

    public int getIsReceveFirstReward() {
        return isReceveFirstReward;
    }
}
