/*
 * Holds one customer's account profile and game statistics as a mutable bean that Android can
 * parcel, so an instance can be passed between components through a Parcel. The protected Parcel
 * constructor and writeToParcel must walk the same 38 fields in the same order, and CREATOR
 * connects that constructor to the framework's unparceling. Every String getter turns a null field
 * into an empty string. The int getters return raw values, and getMaxCheckpoints alone rewrites a
 * value on the way out.
 */
package com.zalterix.guesong.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All 38 fields are primitives or Strings, so parceling writes flat values with no nested objects
 * or class names.
 */
public class CustomerEntity implements Parcelable {

    private String appletOpenId;
    private int applicationId;
    private String avatarUrl;
    /**
     * Several numeric-sounding values such as balance, guessRight, totalPk and winProbability are
     * stored as String, not int. Any arithmetic needs the caller to parse them and to handle the
     * empty string their getters return when they are unset.
     */
    private String balance;
    private String birthdayTime;
    private int channelId;
    private String city;
    private String country;
    private int createDept;
    private String createTime;
    private int createUser;
    private String deviceId;
    private int gender;
    private String guessFalse;
    private String guessRight;
    private String id;
    private int integral;
    private int isDeleted;
    private int loginNumber;
    private String integralRmb;
    private String nickName;
    private String phoneNumber;
    private String province;
    private String rightProbability;
    private String signTimes;
    private int status;
    private String totalPk;
    private String totalWithdrawal;
    private String unionId;
    private String updateTime;
    private int updateUser;
    private String winPk;
    private String winProbability;
    //1绑定过微信
    private int isBandWhat;
    private int isAddicted;
    //最大关卡数，-1 按 0 返回
    private int maxCheckpoints;
    //是否隐藏签到功能 1=是 0=否
    private int isHideCheckin;
    //是否签到过 1=是 0=否
    private int isCheckin;

    /**
     * Leaves strings null and ints 0 until setters run. The null strings still read back as empty
     * through the getters, and maxCheckpoints reads as 0.
     */
    public CustomerEntity() {
    }

    /**
     * Rebuilds an instance by reading values in exactly the sequence writeToParcel wrote them.
     * Parcel carries no field names, so a reordered or missing read shifts every later value, for
     * example reading applicationId's int as if it were avatarUrl's string. A null written by
     * writeString comes back as null and is only masked later by the getters.
     */
    protected CustomerEntity(Parcel in) {
        appletOpenId = in.readString();
        applicationId = in.readInt();
        avatarUrl = in.readString();
        balance = in.readString();
        birthdayTime = in.readString();
        channelId = in.readInt();
        city = in.readString();
        country = in.readString();
        createDept = in.readInt();
        createTime = in.readString();
        createUser = in.readInt();
        deviceId = in.readString();
        gender = in.readInt();
        guessFalse = in.readString();
        guessRight = in.readString();
        id = in.readString();
        integral = in.readInt();
        isDeleted = in.readInt();
        loginNumber = in.readInt();
        integralRmb = in.readString();
        nickName = in.readString();
        phoneNumber = in.readString();
        province = in.readString();
        rightProbability = in.readString();
        signTimes = in.readString();
        status = in.readInt();
        totalPk = in.readString();
        totalWithdrawal = in.readString();
        unionId = in.readString();
        updateTime = in.readString();
        updateUser = in.readInt();
        winPk = in.readString();
        winProbability = in.readString();
        // The five later fields sit at the end of both sequences. A new field must be added at the
        // same position in this constructor and in writeToParcel.
        isBandWhat = in.readInt();
        isAddicted = in.readInt();
        // Read without adjustment, so a stored -1 survives the round trip and is only translated
        // in getMaxCheckpoints.
        maxCheckpoints = in.readInt();
        isHideCheckin = in.readInt();
        isCheckin = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appletOpenId);
        dest.writeInt(applicationId);
        dest.writeString(avatarUrl);
        dest.writeString(balance);
        dest.writeString(birthdayTime);
        dest.writeInt(channelId);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeInt(createDept);
        dest.writeString(createTime);
        dest.writeInt(createUser);
        dest.writeString(deviceId);
        dest.writeInt(gender);
        dest.writeString(guessFalse);
        dest.writeString(guessRight);
        dest.writeString(id);
        dest.writeInt(integral);
        dest.writeInt(isDeleted);
        dest.writeInt(loginNumber);
        dest.writeString(integralRmb);
        dest.writeString(nickName);
        dest.writeString(phoneNumber);
        dest.writeString(province);
        dest.writeString(rightProbability);
        dest.writeString(signTimes);
        dest.writeInt(status);
        dest.writeString(totalPk);
        dest.writeString(totalWithdrawal);
        dest.writeString(unionId);
        dest.writeString(updateTime);
        dest.writeInt(updateUser);
        dest.writeString(winPk);
        dest.writeString(winProbability);
        dest.writeInt(isBandWhat);
        dest.writeInt(isAddicted);
        dest.writeInt(maxCheckpoints);
        dest.writeInt(isHideCheckin);
        dest.writeInt(isCheckin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework finds this public static field by name to rebuild instances from a
     * Parcel; createFromParcel only delegates to the protected constructor.
     */
    public static final Creator<CustomerEntity> CREATOR = new Creator<CustomerEntity>() {
        @Override
        public CustomerEntity createFromParcel(Parcel in) {
            return new CustomerEntity(in);
        }

        @Override
        public CustomerEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new CustomerEntity[size];
        }
    };

    /**
     * Like every String getter here, maps null to an empty string. Callers never need a null
     * check, but they cannot tell an unset value from an empty one.
     */
    public String getAppletOpenId() {
        return appletOpenId == null ? "" : appletOpenId;
    }

    public void setAppletOpenId(String appletOpenId) {
        this.appletOpenId = appletOpenId;
    }

    /**
     * Int getters return the stored value as is, which is 0 when it was never set or parceled.
     */
    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public String getAvatarUrl() {
        return avatarUrl == null ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBalance() {
        return balance == null ? "" : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBirthdayTime() {
        return birthdayTime == null ? "" : birthdayTime;
    }

    public void setBirthdayTime(String birthdayTime) {
        this.birthdayTime = birthdayTime;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country == null ? "" : country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getCreateDept() {
        return createDept;
    }

    public void setCreateDept(int createDept) {
        this.createDept = createDept;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGuessFalse() {
        return guessFalse == null ? "" : guessFalse;
    }

    public void setGuessFalse(String guessFalse) {
        this.guessFalse = guessFalse;
    }

    public String getGuessRight() {
        return guessRight == null ? "" : guessRight;
    }

    public void setGuessRight(String guessRight) {
        this.guessRight = guessRight;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * integral is an int while the related integralRmb is a String, so callers must handle the two
     * differently.
     */
    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getLoginNumber() {
        return loginNumber;
    }

    public void setLoginNumber(int loginNumber) {
        this.loginNumber = loginNumber;
    }

    public String getIntegralRmb() {
        return integralRmb == null ? "" : integralRmb;
    }

    public void setIntegralRmb(String integralRmb) {
        this.integralRmb = integralRmb;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRightProbability() {
        return rightProbability == null ? "" : rightProbability;
    }

    public void setRightProbability(String rightProbability) {
        this.rightProbability = rightProbability;
    }

    public String getSignTimes() {
        return signTimes == null ? "" : signTimes;
    }

    public void setSignTimes(String signTimes) {
        this.signTimes = signTimes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTotalPk() {
        return totalPk == null ? "" : totalPk;
    }

    public void setTotalPk(String totalPk) {
        this.totalPk = totalPk;
    }

    public String getTotalWithdrawal() {
        return totalWithdrawal == null ? "" : totalWithdrawal;
    }

    public void setTotalWithdrawal(String totalWithdrawal) {
        this.totalWithdrawal = totalWithdrawal;
    }

    public String getUnionId() {
        return unionId == null ? "" : unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }

    public String getWinPk() {
        return winPk == null ? "" : winPk;
    }

    public void setWinPk(String winPk) {
        this.winPk = winPk;
    }

    public String getWinProbability() {
        return winProbability == null ? "" : winProbability;
    }

    public void setWinProbability(String winProbability) {
        this.winProbability = winProbability;
    }

    public int getIsBandWhat() {
        return isBandWhat;
    }

    public void setIsBandWhat(int isBandWhat) {
        this.isBandWhat = isBandWhat;
    }

    public int getIsAddicted() {
        return isAddicted;
    }

    public void setIsAddicted(int isAddicted) {
        this.isAddicted = isAddicted;
    }

    /**
     * Only -1 is rewritten: a stored -1 returns 0, a stored 5 returns 5, and a stored -2 still
     * returns -2.
     */
    public int getMaxCheckpoints() {
        return maxCheckpoints == -1 ? 0 : maxCheckpoints;
    }

    /**
     * Stores the raw value, including -1; the translation happens only on read.
     */
    public void setMaxCheckpoints(int maxCheckpoints) {
        this.maxCheckpoints = maxCheckpoints;
    }

    /**
     * Returned raw, so a value other than 0 or 1 reaches the caller unchanged.
     */
    public int getIsHideCheckin() {
        return isHideCheckin;
    }

    public void setIsHideCheckin(int isHideCheckin) {
        this.isHideCheckin = isHideCheckin;
    }

    public int getIsCheckin() {
        return isCheckin;
    }

    public void setIsCheckin(int isCheckin) {
        this.isCheckin = isCheckin;
    }
}
