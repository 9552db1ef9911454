/*
 * Account profile passed between screens as a Parcelable. The parcel constructor reads the seven
 * fields back in the order writeToParcel writes them, and CREATOR is what Android uses to rebuild
 * the object. Id, userTag and wxOpenId can only be read; nickname, avatar, sex and birthday also
 * have setters, so a screen can edit them before passing the object on.
 */
package com.zalterix.guesong.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户资料，作为 "entity" 传给编辑资料页
 */
public class AccountInfoBean implements Parcelable {

    private String id;//	String	用户id
    private String nickName;//	String	昵称
    private String avatar;//	String	头像
    private int sex;//	int	性别（0：未知，1：男，2：女）
    private String birthday;//	String	生日（yyyy-MM-dd）
    private int userTag;//	int	用户标签（3：异常）
    private String wxOpenId;//	String	微信openId（空：未绑定）

    public AccountInfoBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: string, string, string, int, string,
     * int, string. A swap would put one field's value into another or misread the rest of the
     * parcel.
     */
    protected AccountInfoBean(Parcel in) {
        id = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        sex = in.readInt();
        birthday = in.readString();
        userTag = in.readInt();
        wxOpenId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeString(birthday);
        dest.writeInt(userTag);
        dest.writeString(wxOpenId);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable looks for a public static field with exactly this name; both methods only build
     * objects and do no checks.
     */
    public static final Creator<AccountInfoBean> CREATOR = new Creator<AccountInfoBean>() {
        @Override
        public AccountInfoBean createFromParcel(Parcel in) {
            return new AccountInfoBean(in);
        }

        @Override
        public AccountInfoBean[] newArray(int size) {
            return new AccountInfoBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getUserTag() {
        return userTag;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }
}
