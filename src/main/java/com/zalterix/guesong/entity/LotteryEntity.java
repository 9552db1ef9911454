/*
 * Describes one prize entry with its name, icons, kind code and doubling settings, shaped like the
 * sample in its comment. String getters return "" for null, and int getters return the raw code.
 */
package com.zalterix.guesong.entity;

public class LotteryEntity {

    /**
     * dataIcon :
     * dataName :
     * dataType : 0
     * doubleNum : 0
     * giftIcon :
     * id :
     * isDouble : 0
     */

    private String dataIcon;
    private String dataName;
    private int dataType;//(1-次数 2-金额 3-积分 4-碎片)
    private int doubleNum;
    private String giftIcon;
    private String id;
    /**
     * isDouble and doubleNum are kept as separate raw ints; nothing here applies doubleNum based
     * on isDouble.
     */
    private int isDouble;

    public String getDataIcon() {
        return dataIcon == null ? "" : dataIcon;
    }

    public void setDataIcon(String dataIcon) {
        this.dataIcon = dataIcon;
    }

    public String getGiftIcon() {
        return giftIcon == null ? "" : giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getIsDouble() {
        return isDouble;
    }

    public void setIsDouble(int isDouble) {
        this.isDouble = isDouble;
    }

    public int getDoubleNum() {
        return doubleNum;
    }

    public void setDoubleNum(int doubleNum) {
        this.doubleNum = doubleNum;
    }

    /**
     * Codes outside the listed kinds are returned unchanged, and an unset type reads as 0, which
     * is none of them.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDataName() {
        return dataName == null ? "" : dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
