/*
 * Holds a flat record of string and number values, with getters and setters and no other logic.
 * Every String getter turns a null field into the empty string, so callers never get null from it.
 * The int and float fields start at 0 and are returned as stored.
 */
package com.zalterix.guesong.entity;

public class NinePanStartEntity {

    private String dataIcon;
    private int isDouble;
    private String money;
    private int doubleNum;
    /**
     * This is the only float field. A value set here comes back unchanged from getSound, with no
     * rounding or range check.
     */
    private float sound;
    private int dataType;
    private String dataName;
    private String id;
    private String dataDesc;
    private int isAd;
    private String giftIcon;
    private String taskId;

    /**
     * Returns the empty string instead of null, so a record whose icon was never set can go
     * straight into string code without a null check.
     */
    public String getDataIcon() {
        return dataIcon == null ? "" : dataIcon;
    }

    public void setDataIcon(String dataIcon) {
        this.dataIcon = dataIcon;
    }

    public int getIsDouble() {
        return isDouble;
    }

    public void setIsDouble(int isDouble) {
        this.isDouble = isDouble;
    }

    /**
     * Money is kept as a String rather than a number, so the value reads back exactly as given. An
     * unset value reads back as empty.
     */
    public String getMoney() {
        return money == null ? "" : money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getDoubleNum() {
        return doubleNum;
    }

    public void setDoubleNum(int doubleNum) {
        this.doubleNum = doubleNum;
    }

    public float getSound() {
        return sound;
    }

    public void setSound(float sound) {
        this.sound = sound;
    }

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

    public String getDataDesc() {
        return dataDesc == null ? "" : dataDesc;
    }

    public void setDataDesc(String dataDesc) {
        this.dataDesc = dataDesc;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public String getGiftIcon() {
        return giftIcon == null ? "" : giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
