/*
 * Updates the profile. All four fields are sent on every call, so the caller passes current values
 * for those left unchanged.
 */
package com.zalterix.guesong.api.customer;

import com.hjq.http.config.IRequestApi;

/**
 * 修改用户资料
 */
public class UpdateUserInfoApi implements IRequestApi {

    public UpdateUserInfoApi(String avatar, String nickName, int sex, String birthday) {
        this.avatar = avatar;
        this.nickName = nickName;
        this.sex = sex;
        this.birthday = birthday;
    }

    private String avatar;
    private String nickName;
    private int sex;
    private String birthday;

    @Override
    public String getApi() {
        return "/api/account/update";
    }
}
