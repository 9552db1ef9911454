/*
 * Holds the app version and release settings: download link, remark, the latest and current
 * version strings, a count for multiplied ads, and integer flags. The flags cover ad delivery,
 * earning, app edition and forced update. The class only has getter and setter pairs. Int fields
 * stay 0 when never set, so 0 is the same as the "no" value for the 1/0 flags and the first
 * edition code for appStatus.
 */
package com.zalterix.guesong.bean;

public class ApkDetailBean {

    private String remark;//	String	备注
    private String downloadUrl;//	String	app url
    private String versionNo;//	String	app version no
    private String currentVersionNo;//	String	当前版本号
    /**
     * A count rather than a flag, so check it as a number and not as 1/0.
     */
    private int adMutileNum;//	int	多倍广告次数
    private int isAd;//	int	是否投放广告（1：是，0：否）
    private int isEarning;//	int	是否赚取幽币（0：否 1：是）
    /**
     * appStatus has three codes (0, 1, 2), so treat it as an edition code and not as a boolean.
     */
    private int appStatus;//	int	0：自由版本 1：内购版本 2：IOS版本
    /**
     * 1 means the update is required and 0 means it is optional; no other values appear in the
     * field note.
     */
    private int forceUpdate;//		是否强制更新（1：是，0：否）

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getCurrentVersionNo() {
        return currentVersionNo;
    }

    public void setCurrentVersionNo(String currentVersionNo) {
        this.currentVersionNo = currentVersionNo;
    }

    public int getAdMutileNum() {
        return adMutileNum;
    }

    public void setAdMutileNum(int adMutileNum) {
        this.adMutileNum = adMutileNum;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public int getIsEarning() {
        return isEarning;
    }

    public void setIsEarning(int isEarning) {
        this.isEarning = isEarning;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
