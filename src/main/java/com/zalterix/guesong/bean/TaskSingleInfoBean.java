package com.zalterix.guesong.bean;

import java.util.List;

/**
 * 单个任务的配置，按请求的 code 只填其中一部分字段。
 */
public class TaskSingleInfoBean {

    private int status;//	int	任务状态（2：关闭/已完成）
    private int isAd;//	int	是否广告任务（1：是）
    private int times;//	int	冷却剩余秒数
    private int screenStatus;//	int	插屏开关（1：展示）
    private int flowStatus;//	int	信息流开关（1：展示）
    private int hasReceive;//	int	是否直接领取（1：是）
    private String code;//	String	任务code
    private String amount;//	String	红包金额
    private String name;//	String	标题
    private String remark;//	String	副标题
    private String icon;//	String	图标
    private List<OptionsDTO> options;//	List	推荐应用列表

    public int getStatus() {
        return status;
    }

    public int getIsAd() {
        return isAd;
    }

    public int getTimes() {
        return times;
    }

    public int getScreenStatus() {
        return screenStatus;
    }

    public int getFlowStatus() {
        return flowStatus;
    }

    public int getHasReceive() {
        return hasReceive;
    }

    public String getCode() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getIcon() {
        return icon;
    }

    public List<OptionsDTO> getOptions() {
        return options;
    }

    /**
     * 推荐的一个应用
     */
    public static class OptionsDTO {

        private String appName;//	String	应用名
        private String subTitle;//	String	描述
        private String logo;//	String	图标
        private String appId;//	String	应用包名（跳转应用市场）

        public String getAppName() {
            return appName;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getLogo() {
            return logo;
        }

        public String getAppId() {
            return appId;
        }
    }
}
