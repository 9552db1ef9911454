/*
 * Holds the withdraw state: a withdraw code, a 1/0 availability flag, the locked amount, transfer
 * and limit counts, two remarks, an end flag, and a list of OptionsDTO entries. Each entry is one
 * amount the user can pick, with its own withdraw count and ad requirement, plus a boolean
 * selection flag. The class only has getter and setter pairs. options stays null if never set, so
 * callers iterating it must handle null.
 */
package com.zalterix.guesong.bean;

import java.util.List;

public class WithdrawBean {

    private String code;//	String	提现code
    private int isAbleTx;//	int	 提现是否可以（0否 1是）
    private int lockOption;//	int	 当前锁定的额度
    private int transferNum;//	int	 红包提现次数
    private int dayClear;//	int	 限制棋牌上限
    private String remark;//	String	 描述
    /**
     * A second remark field kept apart from remark; its setter and getter are independent.
     */
    private String failRemark;//	String	 描述
    private List<OptionsDTO> options;//	List	 详细数据
    /**
     * 0 means withdrawals are not used up and 1 means they are; an unset value reads as 0.
     */
    private int isEnd;//	int	是否用完（0：否，1:是）

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFailRemark() {
        return failRemark;
    }

    public void setFailRemark(String failRemark) {
        this.failRemark = failRemark;
    }

    public int getLockOption() {
        return lockOption;
    }

    public void setLockOption(int lockOption) {
        this.lockOption = lockOption;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getIsAbleTx() {
        return isAbleTx;
    }

    public void setIsAbleTx(int isAbleTx) {
        this.isAbleTx = isAbleTx;
    }

    public int getTransferNum() {
        return transferNum;
    }

    public void setTransferNum(int transferNum) {
        this.transferNum = transferNum;
    }

    public int getDayClear() {
        return dayClear;
    }

    public void setDayClear(int dayClear) {
        this.dayClear = dayClear;
    }

    public List<OptionsDTO> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsDTO> options) {
        this.options = options;
    }

    /**
     * Static, so entries can be built and deserialized without an enclosing WithdrawBean instance.
     */
    public static class OptionsDTO {

        private int optionId;
        /**
         * A double, unlike the String amount in TaskReceiveGifBean, so formatting for display is
         * up to the caller.
         */
        private double amount;
        private int txNumber;//		int	提现次数
        private int isAd;//		int	是否需要看广告（1：是，0：否可直接提现）
        /**
         * Defaults to false, so no option counts as selected until setSelect(true) is called on
         * it; the accessors are named isSelect and setSelect.
         */
        private boolean isSelect;

        /**
         * 选择确认选项ID
         */
        public int getOptionId() {
            return optionId;
        }

        public void setOptionId(int optionId) {
            this.optionId = optionId;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getTxNumber() {
            return txNumber;
        }

        public void setTxNumber(int txNumber) {
            this.txNumber = txNumber;
        }

        public int getIsAd() {
            return isAd;
        }

        public void setIsAd(int isAd) {
            this.isAd = isAd;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

}
