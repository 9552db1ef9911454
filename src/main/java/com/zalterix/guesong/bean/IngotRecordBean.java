/*
 * One page of coin records. Each entry has a name, a time and a signed coin amount. Only
 * withdrawal entries also carry a Transfer with its review status.
 */
package com.zalterix.guesong.bean;

import java.util.List;

/**
 * 游戏币收支明细的一页
 */
public class IngotRecordBean {

    private List<IngotRecordChildrenBean> list;//	List	明细记录

    public List<IngotRecordChildrenBean> getList() {
        return list;
    }

    public static class IngotRecordChildrenBean {

        private String name;//	String	名称
        private String createTime;//	String	时间
        private int ingot;//	int	游戏币（>0：收入）
        private Transfer transfer;//	Object	提现信息，非提现记录为 null

        public String getName() {
            return name;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIngot() {
            return ingot;
        }

        /**
         * Check for null before reading the status, since other records have no Transfer.
         */
        public Transfer getTransfer() {
            return transfer;
        }
    }

    public static class Transfer {

        private int status;//	int	提现状态（1：审核中，3：成功，4：失败）

        public int getStatus() {
            return status;
        }
    }
}
