/*
 * Starts the app process: it stores a static instance, swaps in a bundled font for the serif
 * typeface and initializes storage, logging, toasts, activity tracking and the HTTP client. Every
 * request passes through an interceptor that adds identity headers, signs headers and parameters
 * with MD5, and replaces plain parameters with one AES-encrypted "data" field. Analytics start
 * fully or in a pre-init mode depending on stored privacy consent. The Glide image cache is
 * trimmed when the system reports low memory.
 */
package com.zalterix.guesong.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.zalterix.guesong.base.util.AESECB;
import com.zalterix.guesong.base.util.ToolUtils;
import com.zalterix.guesong.http.BaseRequestServer;
import com.zalterix.guesong.http.RequestHandler;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.http.glide.GlideApp;
import com.zalterix.guesong.umeng.UmengClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class AppApplication extends Application {
    /** 当前应用对象实例 */
    private static AppApplication sApplication;

    /**
     * Returns null until onCreate has run.
     */
    public static AppApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before initSdk because the request interceptor calls getApplication() to read
        // the app version.
        sApplication = this;
        setTypeface();
        // 初始化 SDK
        initSdk(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 当前系统内存过低时，释放图片缓存
        GlideApp.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 根据不同的内存等级释放对应的图片缓存资源
        GlideApp.get(this).onTrimMemory(level);
    }

    /**
     * 初始化一些第三方框架
     */
    public static void initSdk(Application application) {

        MMKV.initialize(application);

        UserCache.setTest(false);

        Utils.init(application);

        // 日志打印初始化
        Logger.init("guess_song");

        // Toast 框架初始化
        ToastUtils.init(application);

        // Activity tracking is set up here so that getTopActivity, which JsApi.back uses, has
        // activities to return.
        ActivityManager.getInstance().init(application);
        // 网络请求框架初始化
        EasyConfig config = EasyConfig.with(new OkHttpClient.Builder()
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .build())
                // 是否打印日志
                .setLogEnabled(true)
                // 设置服务器配置
                .setServer(new BaseRequestServer())
                // 设置请求处理策略
                .setHandler(new RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(1);

        config.into();

        // 添加参数签名与加密
        config.setInterceptor(new IRequestInterceptor() {

            @Override
            public void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {

                headers.put("appId","YOUR_APP_ID");
                headers.put("channelId","YOUR_CHANNEL_ID");
                headers.put("appVersion",ToolUtils.getAppVersion(getApplication(), false));
                long currentTimestamp = System.currentTimeMillis();
                // The timestamp is in seconds; for example, 12345678 ms becomes "12345".
                long timestamp = currentTimestamp / 1000L;
                headers.put("timestamp",String.valueOf(timestamp));
                headers.put("nonce",ToolUtils.getUUid());
                headers.put("apiVersion","2.2");
                String fid = UserCache.getFid();
                String oaid = UserCache.getOaid();
                String imei = UserCache.getImeiKey();
                String android_id = UserCache.getAndroidId();
                String token = UserCache.getToken();
                String clientId = UserCache.getClientid();
                // Device identifiers are added only when non-empty. A token adds Authorization and
                // clientId together.
                if (!TextUtils.isEmpty(fid))headers.put("fid",fid);
                if (!TextUtils.isEmpty(oaid))headers.put("oaid",oaid);
                if (!TextUtils.isEmpty(imei))headers.put("imei",imei);
                if (!TextUtils.isEmpty(android_id))headers.put("device",android_id);
                if (!TextUtils.isEmpty(token)){
                    headers.put("Authorization","Bearer "+ token);
                    headers.put("clientId",clientId);
                }
                String api = httpRequest.getRequestApi().getApi();
                // The device-login call never carries Authorization or clientId, even when a token
                // is stored.
                if ("/api/account/deviceLogin".equals(api)){
                    headers.remove("Authorization");
                    headers.remove("clientId");
                }

                // The TreeMap sorts header names, and Authorization and signature are left out.
                // Its toString "{appId=a, nonce=n}" becomes "appId=a&nonce=n" and then gets
                // "&key=" plus the signing key. Because all spaces are removed, spaces inside
                // values are dropped from the signed text too.
                Map<String, String> treeMap = new TreeMap<String, String>(headers.getHeaders());
                treeMap.remove("Authorization");
                treeMap.remove("signature");
                String simpleSign  = treeMap.toString().replace(",", "&").replace("{", "").replace("}", "").replace(" ", "") +"&key="+ "YOUR_SIGNATURE_KEY";
                String md5Signature = "";
                String headerSign = simpleSign;
                HashMap<String, Object> stringMap = params.getParams();
                Map<String, Object> paramsMap = null;
                String dataJson = null;
                String dataEncrypt = null;
                // Entries whose value is null or renders as an empty string are skipped. The rest
                // are sorted, serialized to JSON and AES-encrypted. If every value is skipped,
                // dataJson and dataEncrypt stay null.
                if (stringMap != null && params.getParams().size() > 0) {
                    Iterator<Map.Entry<String, Object>> iterator = params.getParams().entrySet().iterator();
                    paramsMap  = new TreeMap<String, Object>();
                    while (iterator.hasNext()){
                        Map.Entry<String, Object> next = iterator.next();
                        String key = next.getKey();
                        Object value = next.getValue();
                        if (value != null){
                            String svalue = value.toString();
                            if (!TextUtils.isEmpty(svalue)){
                            paramsMap.put(key,value);
                            }
                        }
                    }
                    if (paramsMap.size() != 0 )
                    {
                        dataJson = new JSONObject(paramsMap).toString();
                        dataEncrypt = AESECB.encryptAndEncode(dataJson);
                    }

                }
                String method = httpRequest.getRequestMethod();
                // For GET, the sorted parameters in the same "k=v&k=v" form go in front of the
                // header string, for example "id=5&appId=a&...&key=...". Its MD5 becomes the
                // signature header, and the plain parameters are replaced by the encrypted data
                // field, or by nothing when all values were empty.
                if ("GET".equals(method)) {
                    String put_sign = headerSign;
                    if (paramsMap != null && paramsMap.size() > 0){
                        String tempParms = paramsMap.toString().replace(",", "&").replace("{", "").replace("}", "").replace(" ", "");
                        put_sign = tempParms+"&"+put_sign;
                    }
                    String resultSign = put_sign;
                    md5Signature = AESECB.MD5(resultSign);
                    headers.put("signature", md5Signature);
                    params.clear();
                    if (dataEncrypt != null)
                        params.put("data", dataEncrypt);
                } else if ("POST".equals(method)) {
                    // For POST, the signed text is the parameter JSON, or "{}" when there is none,
                    // then "&" and the header string. Methods other than GET and POST match
                    // neither branch, so they get no signature and keep their plain parameters.
                    String resultSign = "{}&"+ headerSign;
                    if (!TextUtils.isEmpty(dataJson))
                        resultSign = dataJson+"&"+headerSign;
                    md5Signature = AESECB.MD5(resultSign);
                    headers.put("signature", md5Signature);
                    params.clear();
                    if (dataEncrypt != null)
                        params.put("data", dataEncrypt);
                }

            }


        });



        initAgreeSdk(application);

    }

    /**
     * With stored consent, analytics are fully initialized; otherwise only pre-initialized.
     */
    public static void initAgreeSdk(Application application){
        boolean isAgree = UserCache.isAgreePrivacy();
        if (isAgree){
            UmengClient.init(application, false);
        } else {
            UmengClient.preInit(application, false);
        }

    }

    @SuppressLint("SoonBlockedPrivateApi")
    private void setTypeface() {
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/DIN_Alternate_Bold.ttf");
        try {
            // 用自定义字体替换系统 SERIF 字体
            Field field = Typeface.class.getDeclaredField("SERIF");
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
