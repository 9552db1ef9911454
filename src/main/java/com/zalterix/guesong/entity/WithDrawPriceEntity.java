/*
 * Carries a withdrawal description and a list of withdrawal options, each option holding an amount
 * string, counts, a status, an id and a selection flag. The getters for the description, the list,
 * the amount and the id turn null into an empty string or a new empty list, so callers never get
 * null from them.
 */
package com.zalterix.guesong.entity;

import java.util.ArrayList;
import java.util.List;

public class WithDrawPriceEntity {

    private String withdrawDesc;
    private List<WithdrawListEntity> withdrawList;

    public String getWithdrawDesc() {
        return (withdrawDesc == null) ? "" : withdrawDesc;
    }

    public void setWithdrawDesc(String withdrawDesc) {
        this.withdrawDesc = withdrawDesc;
    }

    public List<WithdrawListEntity> getWithdrawList() {
        // The empty list made for a null field is not stored, so adding to it does not change this
        // entity; use setWithdrawList to attach a list.
        return (withdrawList == null) ? new ArrayList<>() : withdrawList;
    }

    public void setWithdrawList(List<WithdrawListEntity> withdrawList) {
        this.withdrawList = withdrawList;
    }

    public static class WithdrawListEntity {

        private String  dataMoney;
        private int dataNum;
        private int  drawStatus;
        private String id;
        private int nowSignTimes;

        /**
         * Defaults to false until setSelect is called; it has only the isSelect and setSelect
         * accessors.
         */
        private boolean isSelect;

        public String getDataMoney() {
            return (dataMoney == null) ? "" : dataMoney;
        }

        public void setDataMoney(String dataMoney) {
            this.dataMoney = dataMoney;
        }

        public int getDataNum() {
            return dataNum;
        }

        public void setDataNum(int dataNum) {
            this.dataNum = dataNum;
        }

        public int getDrawStatus() {
            return drawStatus;
        }

        public void setDrawStatus(int drawStatus) {
            this.drawStatus = drawStatus;
        }

        public String getId() {
            return (id == null) ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getNowSignTimes() {
            return nowSignTimes;
        }

        public void setNowSignTimes(int nowSignTimes) {
            this.nowSignTimes = nowSignTimes;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
