/*
 * Device and app helpers. They generate random UUIDs and check whether a package is installed.
 * They read this app's version, open an app store page, convert between Date and compact
 * "yyyyMMddHHmmss" strings, and format milliseconds as mm:ss. Both market methods walk a fixed
 * list of store packages and pick the first one that isPackageExist finds. They then start an
 * activity from AppApplication with FLAG_ACTIVITY_NEW_TASK and print, rather than rethrow, any
 * exception.
 */
package com.zalterix.guesong.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.zalterix.guesong.app.AppApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.UUID;

public class ToolUtils {

    public static String getUUid(){
        return UUID.randomUUID().toString();
    }

    /**
     * 检测微信是否安装
     */
    public static boolean isWeixinAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        boolean bFound = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so the false
            // result comes through the catch block.
            if (packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_GIDS) != null) {
                bFound = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return bFound;
    }

    /**
     * 获取App版本号
     * @param isCode  true:版本code, false:版本名称
     */
    public static String getAppVersion(Context context, boolean isCode) {
        String versionName = "";
        String versionCode = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Reads this app's own package with no extra flags; versionName and versionCode come
            // from the result.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = packageInfo.versionName;
        versionCode = String.valueOf(packageInfo.versionCode);
        // For isCode true, the integer versionCode is returned as a decimal string; otherwise the
        // result is the versionName.
        return isCode ? versionCode : versionName;
    }


    /**
     * 查询指定包名的APP是否存在
     */
    public static boolean isPackageExist(String packageName){

        // Asks for activities in the named package; any activity that resolves counts as
        // installed, and an empty or null list returns false.
        List<ResolveInfo> resolveInfos = AppApplication.getApplication().getPackageManager().queryIntentActivities(new Intent().
                setPackage(packageName), PackageManager.GET_INTENT_FILTERS);

        if ( resolveInfos == null || resolveInfos.size() < 1){
            return false;
        }else {
            return true;
        }
    }

    public static void toMarket(String packageName){
        try {
            List<String> packageNames = new ArrayList<>();
            packageNames.add("com.huawei.appmarket");
            packageNames.add("com.oppo.market");
            packageNames.add("com.heytap.market");
            packageNames.add("com.bbk.appstore");
            packageNames.add("com.baidu.appsearch");
            packageNames.add("com.tencent.android.qqdownloader");
            packageNames.add("com.hihonor.appmarket");
            // Inserting at index 0 moves the Huawei store to the front of the list, and it also
            // stays at index 1. Because the loop breaks on the first match, the copy only costs
            // one extra lookup when Huawei is absent.
            packageNames.add(0, "com.huawei.appmarket");

            String marketPackage = "";
            // The first installed store in list order wins, so the list order is the order of
            // preference.
            for (String pack : packageNames) {
                if (isPackageExist(pack)) {
                    marketPackage = pack;
                    break;
                }
            }

            // If no listed store is installed, marketPackage stays empty and nothing is launched.
            if (!TextUtils.isEmpty(marketPackage)){
                // A standard market details URI for the target package, with an added th_name
                // parameter.
                Uri uri = Uri.parse("market://details?id=" + packageName + "&th_name=need_comment");
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                marketIntent.setPackage(marketPackage);
                // The new-task flag is needed because the start goes through the application
                // object rather than an Activity.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppApplication.getApplication().startActivity(marketIntent);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void toMarketStar(String packageName){
        try {
            List<String> packageNames = new ArrayList<>();
            packageNames.add("com.huawei.appmarket");
            packageNames.add("com.oppo.market");
            packageNames.add("com.heytap.market");
            packageNames.add("com.bbk.appstore");
            packageNames.add("com.baidu.appsearch");
            packageNames.add("com.tencent.android.qqdownloader");
            packageNames.add("com.hihonor.appmarket");
            packageNames.add(0, "com.huawei.appmarket");

            String marketPackage = "";
            for (String pack : packageNames) {
                if (isPackageExist(pack)) {
                    marketPackage = pack;
                    break;
                }
            }

            if (!TextUtils.isEmpty(marketPackage)){
                Intent marketIntent;
                // The URI depends on the store. The "com.heytap.market" store gets an oaps comment
                // URI, and the Huawei store gets its AppDetail action with the package as an
                // extra. All others, including "com.oppo.market", get the market details URI.
                if (marketPackage.contains("com.heytap.market")){
                    Uri uri = Uri.parse("oaps://mk/developer/comment?pkg=" + packageName);
                    marketIntent = new Intent(Intent.ACTION_VIEW, uri);

                }else if (marketPackage.contains("com.huawei.appmarket")){
                    marketIntent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                    marketIntent.putExtra("APP_PACKAGENAME", packageName);
                }else {

                    Uri uri = Uri.parse("market://details?id=" + packageName + "&th_name=need_comment");
                    marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                }
                // Limits the intent to the chosen store so that no chooser or other store handles
                // it.
                marketIntent.setPackage(marketPackage);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppApplication.getApplication().startActivity(marketIntent);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String dateToString(Date time) {
        // Uses a new formatter on each call with the default locale and time zone: digits only,
        // with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(time);
    }

    /**
     * 将字符串转为时间戳
     */
    public static Date dateToStamp(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = null;
        try {
            // A string that does not fit "yyyyMMddHHmmss" makes parse throw, and the method then
            // returns null.
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Drops whole hours. For example, 3725000 ms gives 3725 s, so seconds 5 and minutes 62 % 60 =
     * 2, printed as "02:05".
     */
    public static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        return new Formatter().format("%02d:%02d", minutes, seconds).toString();
    }

}
