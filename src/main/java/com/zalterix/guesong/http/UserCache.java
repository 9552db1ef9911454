/*
 * Stores user, login and app settings through static accessors over the default MMKV key-value
 * instance. Primitive values are written directly. Objects and lists are written as JSON through
 * GsonUtil, and their getters return a new empty object or list when nothing is stored. Login
 * state is a group of keys written by setLoginData and removed together by clearLoginData, and
 * isUnLogin reads it from the stored status alone. Key strings are persisted, so changing a value
 * abandons data saved under the old one.
 */
package com.zalterix.guesong.http;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.bean.ApkDetailBean;
import com.zalterix.guesong.bean.LoginBean;
import com.zalterix.guesong.bean.UserInfoBean;
import com.zalterix.guesong.entity.IconEntity;
import com.zalterix.guesong.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>desc   : 用户信息缓存类</p>
 */
public class UserCache {

    // 同意隐私政策
    public static final String AGREE_PRIVACY_KEY = "AGREE_PRIVACY_KEY";
    // 点击退出登录
    public static final String IS_CLICK_EXIT_LOGIN = "IS_CLICK_EXIT_LOGIN";
    public static final String IS_FINISH_TEN = "IS_FINISH_TEN";
    public static final String ENV_KEY = "ENV_KEY";
    public static final String TOKEN_KEY = "TOKEN_KEY";
    public static final String IMEI_KEY = "IMEI_KEY";
    public static final String OAID_KEY = "OAID_KEY";
    public static final String FID_KEY = "FID_KEY";

    /**
     * The stored key is "Star_KEY" with exactly this casing, since keys are case-sensitive.
     */
    public static final String STAR_KEY = "Star_KEY";

    public static final String INGOT_RATE_KEY = "INGOT_RATE_KEY";
    public static final String ANDROID_ID_KEY = "ANDROID_ID_KEY";
    // 允许推荐
    public static final String AD_REC_KEY = "AD_REC_KEY";
    // 用户信息
    public static final String USER_INFO_KEY = "USER_INFO_KEY";
    // 用户状态
    public static final String STATUS_KEY = "STATUS_KEY";
    public static final String CLIENTID_KEY = "CLIENTID_KEY";
    // 过期时间
    public static final String EXPIRATION_DATE_KEY = "EXPIRATION_DATE_KEY";
    // 宝箱倒计时
    public static final String OPEN_BOX_TIME_KEY = "OPEN_BOX_TIME";
    //宝箱
    public static final String BOX_KEY = "BOX_KEY";
    //新人礼包
    public static final String NEWGIFT_KEY = "NEWGIFT_KEY";
    public static final String GUESSSONG_KEY = "GUESSSONG_KEY";
    // 首页弹窗
    public final static String HOME_DIALOG_PK_TIP_KEY = "HOME_DIALOG_PK_TIP_KEY";
    public final static String HOME_DIALOG_SINGLE_TIP_KEY = "HOME_DIALOG_SINGLE_TIP_KEY";
    public final static String HOME_DIALOG_SPEED_TIP_KEY = "HOME_DIALOG_SPEED_TIP_KEY";
    // 大厅菜单
    public static final String ICON_CONFIG_KEY = "ICON_CONFIG_KEY";
    // 音乐缓存
    public static final String MUSIC_CACHE_KEY = "MUSIC_CACHE_EKY";

    // 结束app
    public static final String CLOSE_APP = "CLOSE_APP_KEY";
    public static final String CLOSE_NUMBER_APP = "CLOSE_NUMBER_KEY";

    public static final String CACHE_SPEED_TIME = "CACHE_SPEED_TIME";
    public static final String CACHE_SINGLE_TIME = "CACHE_SINGLE_TIME";

    public static final String WITHDRAW_KEY = "WITHDRAW_KEY";

    // 微信appId
    public static final String WX_APP_ID_KEY = "WX_APP_ID_KEY";

    public static final String APK_DETAIL_KEY = "APK_DETAIL_KEY";

    /**
     * Resolves the default instance on every access; MMKV must be initialised before any method
     * here is called.
     */
    private static MMKV getMrg() {
        return MMKV.defaultMMKV();
    }

    /**
     * 登录数据
     * @param loginBean
     */
    public static void setLoginData(LoginBean loginBean) {
        // Requires non-null user info, which supplies both the status and the stored profile; the
        // token is written first.
        setToken(loginBean.getAccessToken());
        UserCache.setStatusKey(loginBean.getUserInfo().getStatus());
        UserCache.setClientid(loginBean.getClientId());
        UserCache.setUserInfo(loginBean.getUserInfo());
    }

    public static void clearLoginData() {
        // Removes only login-related keys, so privacy, device ids, dialog flags and caches survive
        // a logout; afterwards getStatusKey returns 0 and isUnLogin reports true.
        clearToken();
        clearStatus();
        clearClientid();
        clearExpirationDate();
        clearUserInfo();
    }

    /**
     * 是否同意隐私
     * @param isAgree
     */
    public static void setAgreePrivacy(boolean isAgree) {
        getMrg().encode(AGREE_PRIVACY_KEY, isAgree);
    }

    // 是否点击退出登录
    public static void setIsClickExitLogin(boolean isClickExitLogin) {
        getMrg().encode(IS_CLICK_EXIT_LOGIN, isClickExitLogin);
    }

    public static void setIsFinishTen(boolean isFinishTen) {
        getMrg().encode(IS_FINISH_TEN, isFinishTen);
    }

    public static boolean isAgreePrivacy() {
        // Explicit default false, so privacy counts as not agreed until setAgreePrivacy(true)
        // runs.
        return getMrg().decodeBool(AGREE_PRIVACY_KEY, false);
    }
    public static boolean isClickExitLogin() {
        return getMrg().decodeBool(IS_CLICK_EXIT_LOGIN, false);
    }

    public static boolean isFinishTen() {
        return getMrg().decodeBool(IS_FINISH_TEN, false);
    }

    /**
     * 设置环境，测试使用
     * @param isTest
     */
    public static void setTest(boolean isTest) {
        getMrg().encode(ENV_KEY, isTest);
    }

    public static boolean isTest() {
        // The one-argument decode returns false when the key was never written.
        return getMrg().decodeBool(ENV_KEY);
    }
    public static void setToken(String token) {
        getMrg().encode(TOKEN_KEY, token);
    }

    public static void setImeiKey(String imei) {
        getMrg().encode(IMEI_KEY, imei);
    }

    public static void setIngotRate(double ingotRate) {
        getMrg().encode(INGOT_RATE_KEY, ingotRate);
    }

    public static void setAndroidId(String androidId) {
        getMrg().encode(ANDROID_ID_KEY, androidId);
    }
    /**
     * Written by setLoginData from the user info; isUnLogin compares it against 0.
     */
    public static void setStatusKey(int status) {
        getMrg().encode(STATUS_KEY, status);
    }
    public static void setClientid(String clientId) {
        getMrg().encode(CLIENTID_KEY, clientId);
    }

    /**
     * 获取token
     * @return
     */
    public static String getToken() {
        // Null when no token is stored, in which case GameSocketManager.connect opens nothing.
        return getMrg().decodeString(TOKEN_KEY);
    }


    /**
     * 判断是否登录了 true 未登录 false 已登录
     * @return
     */
    public static boolean isUnLogin() {
        // Only status 0, which is also the value when nothing is stored, counts as logged out; any
        // other status, e.g. 1, counts as logged in.
        return getStatusKey() == 0;
    }

    /**
     * 清理token
     */
    public static void clearToken() {
        getMrg().remove(TOKEN_KEY);
    }

    public static void clearStatus() {
        getMrg().remove(STATUS_KEY);
    }

    public static void clearClientid() {
        getMrg().remove(CLIENTID_KEY);
    }

    public static String getOaid() {
        return getMrg().decodeString(OAID_KEY);
    }
    public static String getImeiKey() {
        return getMrg().decodeString(IMEI_KEY);
    }
    public static double getIngotRate() {
        // Returns 0.0 until a rate has been stored.
        return getMrg().decodeDouble(INGOT_RATE_KEY);
    }
    public static String getAndroidId() {
        return getMrg().decodeString(ANDROID_ID_KEY);
    }
    public static int getStatusKey() {
        return getMrg().decodeInt(STATUS_KEY, 0);
    }
    public static String getClientid() {
        return getMrg().decodeString(CLIENTID_KEY);
    }


    public static String getFid() {
        return getMrg().decodeString(FID_KEY);
    }
    public static void setOaid(String oaid) {
        getMrg().encode(OAID_KEY, oaid);
    }
    public static void setFid(String fid) {
        getMrg().encode(FID_KEY, fid);
    }
    public static void setStar(Boolean isStar) {
        // The Boolean is unboxed for storage, so a null argument throws NullPointerException.
        getMrg().encode(STAR_KEY, isStar);
    }
    public static Boolean getStar() {
        // Never null: an absent key reads back as false.
        return getMrg().decodeBool(STAR_KEY);
    }

    public static void setCloseApp(Boolean isClose) {
        getMrg().encode(CLOSE_APP, isClose);
    }
    public static Boolean getCloseApp() {
        return getMrg().decodeBool(CLOSE_APP);
    }

    public static void setCloseAppNumber(int number) {
        getMrg().encode(CLOSE_NUMBER_APP, number);
    }
    public static int getCloseAppNumber() {
        // Reads 0 until a count has been stored.
        return getMrg().decodeInt(CLOSE_NUMBER_APP, 0);
    }


    // 视频广告计时
    public static void setInspireTime(String adType, String inspireTime) {
        // The ad type itself is the key and shares the key space with the constants above, so an
        // ad type equal to one of them would overwrite that entry.
        getMrg().encode(adType, inspireTime);
    }
    public static String getInspireTime(String adType) {
        return getMrg().decodeString(adType);
    }

    public static void setExpirationDate(String expirationDate) {
        getMrg().encode(EXPIRATION_DATE_KEY, expirationDate);
    }
    public static String getExpirationDate() {
        return getMrg().decodeString(EXPIRATION_DATE_KEY);
    }
    public static void clearExpirationDate() {
        getMrg().remove(EXPIRATION_DATE_KEY);
    }


    /**
     * 用户信息相关
     */
    public static void setUserInfo(UserInfoBean userInfo) {
        String json = GsonUtil.getInstance().getJson(userInfo);
        getMrg().encode(USER_INFO_KEY, json);
    }
    public static UserInfoBean getUserInfo() {
        String json = getMrg().decodeString(USER_INFO_KEY);
        // Missing data yields a new empty bean rather than null, so callers such as the socket
        // manager may read null fields from it.
        if (TextUtils.isEmpty(json)) return new UserInfoBean();
        return GsonUtil.getInstance().getObject(json, UserInfoBean.class);
    }
    public static void clearUserInfo() {
        getMrg().remove(USER_INFO_KEY);
    }

    /**
     * 是否展示首页弹窗 true 展示 false 不展示
     */
    public static void setHomeDialogPkTip(boolean isTip) {
        getMrg().encode(HOME_DIALOG_PK_TIP_KEY, isTip);
    }
    public static boolean isHomeDialogPkShow() {
        // Defaults to true, so each home dialog shows until its flag is set to false; the single
        // and speed getters below follow the same rule.
        return getMrg().decodeBool(HOME_DIALOG_PK_TIP_KEY, true);
    }
    /**
     * 是否展示首页弹窗 true 展示 false 不展示
     */
    public static void setHomeDialogSingleTip(boolean isTip) {
        getMrg().encode(HOME_DIALOG_SINGLE_TIP_KEY, isTip);
    }

    public static boolean isHomeDialogSingleShow() {
        return getMrg().decodeBool(HOME_DIALOG_SINGLE_TIP_KEY, true);
    }
    /**
     * 是否展示首页弹窗 true 展示 false 不展示
     */
    public static void setHomeDialogSpeedTip(boolean isTip) {
        getMrg().encode(HOME_DIALOG_SPEED_TIP_KEY, isTip);
    }

    public static boolean isHomeDialogSpeedShow() {
        return getMrg().decodeBool(HOME_DIALOG_SPEED_TIP_KEY, true);
    }
    // 菜单
    public static void setIconEntity(IconEntity iconEntity) {
        // Null is ignored and any previously stored menu config is kept.
        if (iconEntity == null) return;
        String json = GsonUtil.getInstance().getJson(iconEntity);
        getMrg().encode(ICON_CONFIG_KEY, json);
    }

    public static IconEntity getIconEntity() {
        String json = getMrg().decodeString(ICON_CONFIG_KEY);
        if (TextUtils.isEmpty(json)) return new IconEntity();
        return GsonUtil.getInstance().getObject(json, IconEntity.class);
    }

    // 清除
    public static void clearListMusic() {
        // The only way to remove the music cache, since setListMusic ignores empty lists.
        getMrg().remove(MUSIC_CACHE_KEY);
    }

    public static void setListMusic(List<MusicEntity> listMusic) {
        // Null or empty input is ignored and the previous list is kept, e.g. passing an empty list
        // after caching 5 songs still leaves those 5 readable.
        if (listMusic == null || listMusic.isEmpty()) return;
        String json = GsonUtil.getInstance().getJson(listMusic);
        getMrg().encode(MUSIC_CACHE_KEY, json);
    }

    public static List<MusicEntity> getListMusic() {
        String json = getMrg().decodeString(MUSIC_CACHE_KEY);
        // Returns a new empty list when nothing is cached.
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return GsonUtil.getInstance().getList(json, MusicEntity.class);
    }

    public static void setOpenBoxTime(int time) {
        getMrg().encode(OPEN_BOX_TIME_KEY, time);
    }

    public static int getOpenBoxTime() {
        // Reads 0 when no countdown has been stored.
        return getMrg().decodeInt(OPEN_BOX_TIME_KEY, 0);
    }

    public static void setWxAppId(String wxAppId) {
        getMrg().encode(WX_APP_ID_KEY, wxAppId);
    }

    public static String getWxAppId() {
        return getMrg().decodeString(WX_APP_ID_KEY);
    }

    // 倍速缓存时间
    public static void setCacheSpeedTime(long restTime){ getMrg().encode(CACHE_SPEED_TIME, restTime);}

    /**
     * decodeLong returns 0 when the key is absent, so 0 means no cached time; the single-game
     * getter below behaves the same way.
     */
    public static long getCacheSpeedTime(){return getMrg().decodeLong(CACHE_SPEED_TIME);}

    // 猜歌缓存时间
    public static void setCacheSingleTime(long singleTime){ getMrg().encode(CACHE_SINGLE_TIME, singleTime);}

    public static long getCacheSingleTime(){return  getMrg().decodeLong(CACHE_SINGLE_TIME);}

    // 是否允许个性化推荐，默认允许
    public static void setAdRec(boolean isAdRec) {
        getMrg().encode(AD_REC_KEY, isAdRec);
    }

    public static boolean isAdRec() {
        // Defaults to true, so personalised recommendation stays on until it is turned off.
        return getMrg().decodeBool(AD_REC_KEY, true);
    }

    // 设置下载的数据
    public static void setApkDetail(ApkDetailBean apkDetailBean) {
        // Null is ignored, keeping the earlier download details.
        if (apkDetailBean == null) return;
        String json = GsonUtil.getInstance().getJson(apkDetailBean);
        getMrg().encode(APK_DETAIL_KEY, json);
    }
    public static ApkDetailBean getApkDetail() {
        String json = getMrg().decodeString(APK_DETAIL_KEY);
        // Returns a new empty bean when no download details are stored.
        if (TextUtils.isEmpty(json)) return new ApkDetailBean();
        return GsonUtil.getInstance().getObject(json, ApkDetailBean.class);
    }
}
