/*
 * Lets a user edit their profile (nickname, gender, birthday and avatar), open account deletion
 * and sign out. The profile object arrives as an intent extra in initData() and is shared by every
 * handler. Each edit dialog changes that object in place and then calls update(), which posts all
 * four fields and, on a code 200 reply, redraws the rows through setData(). The avatar goes
 * through a permission request, then PictureSelector with a square UCrop step, then an upload
 * whose returned key becomes the avatar URL before update(). Sign-out chains logout(), then
 * refreshToken(), which saves new login data for the device and opens the WeChat login screen.
 */
package com.zalterix.guesong.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.adsdk.interfaces.MbUploadListener;
import com.mb.adsdk.tools.DeviceUtils;
import com.mb.adsdk.tools.MbOther;
import com.mb.adsdk.tools.MbUpLoadFile;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.zalterix.guesong.R;
import com.zalterix.guesong.api.customer.DeviceTokenApi;
import com.zalterix.guesong.api.customer.LogoutApi;
import com.zalterix.guesong.api.customer.UpdateUserInfoApi;
import com.zalterix.guesong.app.ActivityManager;
import com.zalterix.guesong.app.AppActivity;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.base.util.LogHelper;
import com.zalterix.guesong.base.util.TimeUtil;
import com.zalterix.guesong.bean.AccountInfoBean;
import com.zalterix.guesong.bean.BaseBean;
import com.zalterix.guesong.bean.LoginBean;
import com.zalterix.guesong.dialog.BaseDialog;
import com.zalterix.guesong.dialog.DateDialog;
import com.zalterix.guesong.dialog.InputDialog;
import com.zalterix.guesong.dialog.MessageDialog;
import com.zalterix.guesong.dialog.PopPermissionTip;
import com.zalterix.guesong.dialog.SelectDialog;
import com.zalterix.guesong.http.UserCache;
import com.zalterix.guesong.http.glide.GlideEngine;
import com.zalterix.guesong.http.glide.GlideHelper;
import com.zalterix.guesong.widget.ItemValueCompt;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 1.修改用户信息，需要调修改用户信息接口
 * 2.退出登录
 */
public class EditUserInfoActivity extends AppActivity {
    private RoundedImageView ivAvatar;
    private ItemValueCompt itemNickName, itemGender, itemBirthday, itemDeleteAccount;
    private AppCompatTextView tvLogout;
    /**
     * Profile being edited, shared by all dialogs and sent whole by update(). Handlers change it
     * in place before each request rather than working on a copy.
     */
    private AccountInfoBean mEntity;
    /**
     * Local cropped image file that setData() shows instead of the remote avatar. It stays null
     * until an upload starts and goes back to null if the upload fails.
     */
    private String mAvatarPath = null;
    /**
     * Kept in a field so the permission callbacks can dismiss the same tip the click showed. Each
     * avatar click builds a new one.
     */
    private PopPermissionTip popPermissionTip;

    @Override
    protected void initView() {
        mImmersionBar.titleBar(R.id.iv_back).init();
        ivAvatar = findViewById(R.id.iv_avatar);
        itemNickName = findViewById(R.id.item_nickname);
        itemGender = findViewById(R.id.item_gender);
        itemBirthday = findViewById(R.id.item_birthday);
        itemDeleteAccount = findViewById(R.id.item_delete_account);
        tvLogout = findViewById(R.id.tv_logout);

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tip is shown at the top before the permission request starts, so the
                // explanation stays visible while the system dialog is open. Both callbacks
                // dismiss it.
                popPermissionTip = new PopPermissionTip(
                        EditUserInfoActivity.this,
                        "权限使用说明：",
                        "当前需要拍摄照片和相册进行头像设置，需要申请【摄像头】【存储空间】权限"
                );
                popPermissionTip.showAtLocation(view, Gravity.TOP, 0, 0);

                // Camera and both storage permissions are asked for in one request, so the
                // allGranted and never flags cover all three together.
                XXPermissions.with(EditUserInfoActivity.this)
                        .permission(Permission.CAMERA)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> list, boolean allGranted) {
                                popPermissionTip.dismiss();
                                // allGranted is true only when every requested permission was granted. A
                                // partial grant closes the tip without opening the picker.
                                if (allGranted) {
                                    //有权限
                                    chooseImg();
                                }
                            }

                            @Override
                            public void onDenied(List<String> list, boolean never) {
                                popPermissionTip.dismiss();
                                // never is true only for a permanent denial, which sends the user to
                                // the system settings page. An ordinary denial just closes the
                                // tip.
                                if (never) {
                                    //永久拒绝授权
                                    toast("被永久拒绝授权，请手动授予相机和存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统页面
                                    XXPermissions.startPermissionActivity(EditUserInfoActivity.this, list);
                                }
                            }
                        });
            }
        });
        itemNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setAutoDismiss(false) keeps the dialog open after confirm, so onConfirm can
                // reject empty input with a toast. It dismisses itself for cancel and for valid
                // input.
                new InputDialog.Builder(getContext())
                        .setTitle("修改昵称")
                        .setHint("请输入昵称")
                        .setContent(mEntity.getNickName())
                        .setAutoDismiss(false)
                        .setListener(new InputDialog.OnListener() {

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(BaseDialog dialog, String content) {
                                // TextUtils.isEmpty catches null and the empty string only. A name
                                // made only of spaces passes and is saved.
                                if (TextUtils.isEmpty(content)) {
                                    toast("请输入昵称");
                                    return;
                                }
                                dialog.dismiss();
                                mEntity.setNickName(content);
                                update();
                            }
                        })
                        .show();
            }
        });
        itemGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The array order fixes the indices: 0 is 未知, 1 is 男, 2 is 女. This matches
                // getGenderName(), so setSelect with the stored sex preselects the current value.
                new SelectDialog.Builder(getContext())
                        .setTitle("请选择性别")
                        .setSelect(mEntity.getSex())
                        .setList(new String[]{"未知", "男", "女"})
                        .setSingleSelect()
                        .setListener(new SelectDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                // Single-select mode yields one entry, so the first key is taken
                                // as the sex code. For example, picking 女 gives key 2. If the map
                                // is empty, sex stays 0 (未知).
                                int sex = 0;
                                for (Map.Entry<Integer, String> stringEntry : data.entrySet()) {
                                    sex = stringEntry.getKey();
                                    break;
                                }
                                mEntity.setSex(sex);
                                update();
                            }
                        })
                        .show();
            }
        });
        itemBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Years run from 1922 to the current year. The dialog starts from the date text
                // currently shown in the birthday row.
                new DateDialog.Builder(getContext(), 1922, TimeUtil.getNowYear(), TimeUtil.getNowMonth(), TimeUtil.getNowDay())
                        .setTitle("请选择生日")
                        .setDate(itemBirthday.getValue().toString())
                        .setListener(new DateDialog.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // The "00" pattern pads month and day to two digits but leaves the
                                // year as it is. For example, 1990, 3, 7 becomes "1990-03-07".
                                DecimalFormat myformat = new DecimalFormat("00");
                                String date = String.format("%s-%s-%s", year, myformat.format(month), myformat.format(day));
                                mEntity.setBirthday(date);
                                update();
                            }
                        })
                        .show();
            }
        });
        itemDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Account deletion runs in its own activity. This screen does not wait for a
                // result from it.
                Intent intent = new Intent(getContext(), DeleteAccountActivity.class);
                startActivity(intent);
            }
        });
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout runs only from the confirm button. No cancel handler is overridden.
                new MessageDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("确认退出登录")
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                logout();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initData() {
        // The caller must pass the profile under the key "entity". setData() and every click
        // handler dereference it.
        mEntity = getIntent().getParcelableExtra("entity");
        setData();
    }

    /**
     * Called once on load and again after each update that returns code 200, so the rows always
     * show the current state of mEntity.
     */
    private void setData() {
        itemNickName.setValue(mEntity.getNickName());
        itemGender.setValue(getGenderName());
        itemBirthday.setValue(mEntity.getBirthday());
        // A non-empty mAvatarPath means an upload was started. The local cropped file is shown so
        // the new picture appears without fetching the remote URL.
        if (TextUtils.isEmpty(mAvatarPath))
            GlideHelper.loadAvatar(getContext(), mEntity.getAvatar(), ivAvatar);
        else GlideHelper.loadAvatar(getContext(), mAvatarPath, ivAvatar);
    }

    private void chooseImg() {
        // Single selection with a minimum and maximum of one image, a camera entry and a crop
        // engine. The result callback therefore receives at most one cropped item.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)// 最大图片选择数量 int
                .setMinSelectNum(1)// 最小选择数量 int
                .setImageSpanCount(3)// 每行显示个数 int
                .setSelectionMode(SelectModeConfig.SINGLE)// 单选
                .isPreviewImage(true)// 是否可预览图片 true or false
                .isDisplayCamera(true)// 是否显示拍照按钮 true or false
                .isPreviewZoomEffect(false)// 预览图片时是否增强左右滑动图片体验 true or false
                .isOpenClickSound(false)// 是否开启点击声音 true or false
                .setCropEngine(new CropFileEngine() {
                    @Override
                    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
                        // UCrop writes the cropped image to the destination URI chosen by
                        // PictureSelector, and dataSource is passed through unchanged.
                        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
                        uCrop.setImageEngine(new UCropImageEngine() {
                            @Override
                            public void loadImage(Context context, String url, ImageView imageView) {

                                Glide.with(context).load(url).into(imageView);
                            }

                            @Override
                            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {

                            }
                        });
                        UCrop.Options options = new UCrop.Options();
                        //设置裁剪宽高比
                        options.withAspectRatio(1f, 1f);
                        uCrop.withOptions(options);
                        // The crop is started from the picker's fragment with the picker's
                        // requestCode, so the result returns to PictureSelector. PictureSelector
                        // then fills in getCutPath().
                        uCrop.start(fragment.getActivity(), fragment, requestCode);
                    }
                })
                .setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                .isPageStrategy(true)// 是否开启分页策略
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result does nothing. Otherwise only the first item is used,
                        // which matches the one-image limit.
                        if (result.isEmpty()) return;
                        LocalMedia media = result.get(0);
                        // getCutPath() is the cropped file rather than the original, because a
                        // crop engine is set.
                        uploadImg(media.getCutPath());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * @return 性别
     */
    private String getGenderName() {
        // Codes other than 1 and 2, including 0, all show 未知.
        if (mEntity.getSex() == 1) {
            return "男";
        } else if (mEntity.getSex() == 2) {
            return "女";
        } else {
            return "未知";
        }
    }

    /**
     * 上传图片
     *
     * @param imagePath 裁剪后的图片路径
     */
    private void uploadImg(String imagePath) {
        // A loading dialog is shown for the whole upload. Both the success and fail callbacks hide
        // it.
        showDialog();
        // The path is stored before the upload finishes. Once update() succeeds, setData() shows
        // this local cropped file instead of the remote avatar. A failed upload clears it.
        mAvatarPath = imagePath;
        MbUpLoadFile mbUploadLoadFile = new MbUpLoadFile(EditUserInfoActivity.this, "", mAvatarPath, new MbUploadListener() {
            @Override
            public void success(String keyStr) {
                LogHelper.e("upload", keyStr);
                hideDialog();
                // The stored avatar is a fixed host prefix followed by the returned key. Only this
                // remote URL is sent to the server; the local path is used only for display.
                mEntity.setAvatar("https://v.img.example/" + keyStr);
                update();
            }

            @Override
            public void fail(int errorCode, String message) {
                hideDialog();
                mAvatarPath = null;
                toast(message);
            }
        });
        mbUploadLoadFile.uploadFile();
    }

    /**
     * 更新用户信息
     */
    private void update() {
        // All four fields are sent on every call, so changing one field resends the other three
        // unchanged. The views refresh only on code 200. Any other code shows the server message,
        // and mEntity keeps the edited value either way.
        EasyHttp.post(this)
                .api(new UpdateUserInfoApi(mEntity.getAvatar(), mEntity.getNickName(), mEntity.getSex(), mEntity.getBirthday()))
                .request(new HttpCallback<BaseBean<String>>(this) {

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        // A null reply is ignored, so no toast is shown and nothing is redrawn.
                        if (result == null) return;
                        if (result.getCode() == 200) {
                            toast("修改成功");
                            setData();
                        } else {
                            toast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * 退出登录请求接口
     */
    private void logout() {
        EasyHttp.get(this)
                .api(new LogoutApi())
                .request(new HttpCallback<BaseBean<String>>(this) {
                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        // The result code is not checked here. Any non-null reply clears the saved
                        // login, marks that the user chose to exit, and then requests a new device
                        // token.
                        if (result == null) return;
                        UserCache.clearLoginData();
                        UserCache.setIsClickExitLogin(true);
                        refreshToken();
                    }
                });
    }

    /**
     * 刷新token
     */
    private void refreshToken() {
        // The token request carries device details gathered from DeviceUtils and Build, with the
        // OS fixed to "android".
        DeviceTokenApi deviceTokenApi = new DeviceTokenApi();
        deviceTokenApi.setMac(DeviceUtils.getMac(EditUserInfoActivity.this));
        deviceTokenApi.setOs("android");
        deviceTokenApi.setCarrier(DeviceUtils.getSimOperatorName(EditUserInfoActivity.this));
        deviceTokenApi.setNetType(DeviceUtils.getMobileConnectedType(EditUserInfoActivity.this));
        deviceTokenApi.setModel(android.os.Build.MODEL);
        deviceTokenApi.setOsVersion(Build.VERSION.RELEASE);
        deviceTokenApi.setDeviceBrand(Build.BRAND);
        EasyHttp.post(EditUserInfoActivity.this)
                .api(deviceTokenApi)
                .request(new HttpCallback<BaseBean<String>>(this) {

                    // An empty onStart overrides the base callback's start handling for this
                    // request only.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(BaseBean<String> result) {
                        if (result == null) return;
                        // If the data is empty, nothing more happens and the user stays on this
                        // screen, already logged out.
                        if (!TextUtils.isEmpty(result.getData())) {
                            // The data field holds a JSON string that is parsed into a LoginBean.
                            // That bean is saved and its access token and client id are handed to
                            // MbOther.
                            LoginBean bean = GsonUtil.getInstance().getObject(result.getData(), LoginBean.class);
                            //保存用户登录数据
                            UserCache.setLoginData(bean);
                            //刷新token
                            MbOther.refreshToken(bean.getAccessToken(), bean.getClientId());

                            // NEW_TASK is added before starting the login screen. ActivityManager
                            // is then asked to finish activities, with the login activity's class
                            // passed as the argument.
                            Intent intent = new Intent(getContext(), LoginWechatActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            ActivityManager.getInstance().finishAllActivities(LoginWechatActivity.class);
                        }
                    }
                });
    }
}
