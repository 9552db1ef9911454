/*
 * Login result: the access token, the client id and the signed-in user's UserInfoBean.
 */
package com.zalterix.guesong.bean;

/**
 * 登录结果：token、客户端id 和用户信息
 */
public class LoginBean {

    private String accessToken;//	String	token
    private String clientId;//	String	客户端id
    private UserInfoBean userInfo;//	Object	用户信息

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientId() {
        return clientId;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
