package com.zalterix.guesong.bean;

/**
 * 登录用户信息，以 json 缓存在本地。status 为 0 表示未登录（游客）。
 */
public class UserInfoBean {

    private String id;//	String	用户id
    private int status;//	int	登录状态（0：未登录）
    private String wxOpenId;//	String	微信openId
    private String avatar;//	String	头像

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
