/*
 * Static helpers for Android UI work. Most forward* methods look up a page class, page or dialog
 * in BasePageUtil by a Const.PageTagValue tag. When one is registered, they hand it to
 * forwardActivity, which builds the Intent, attaches the extras and can finish the caller. Other
 * methods start system intents (camera, gallery, browser, video player, app settings), set up the
 * Matisse picker and the UCrop cropper, and mask or space strings for display. initSystemConfig
 * fills SystemConfig's static fields, including uriForFile, which both selectMatisseImages
 * overloads read for camera capture, so it has to run before them for capture to get that
 * authority.
 */
package com.dorreno.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorreno.lib_base.R;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.helper.PickerGlideEngine;
import com.dorreno.lib_base.helper.statusbar.QMUIStatusBarHelper;
import com.dorreno.lib_base.ui.BasePageUtil;
import com.dorreno.lib_base.ui.IPage;
import com.dorreno.lib_base.widget.dialog.BaseBottomSheetDialog;
import com.umeng.analytics.MobclickAgent;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.Set;

public class UITools {
    private static final String TAG = "UITools";

    /** 获取某颜色 */
    public static int getColor(Context context, int color) {
        // color must be a resource id, not an ARGB value; it is resolved through the context's
        // Resources.
        return context.getResources().getColor(color);
    }

    /** 跳转界面 */
    public static void forwardActivity(Context ctx, Class<?> cls, Bundle bundle, boolean isFinish) {
        // Any exception from starting the activity, such as an unregistered class, is caught and
        // printed, so the caller gets no signal. Because finish comes after startActivity, a
        // failed start also leaves the caller open.
        try {
            Intent intent = new Intent();
            intent.setClass(ctx, cls);
            if (bundle != null) intent.putExtras(bundle);
            ctx.startActivity(intent);
            // Finishing applies only when the context is an Activity. An application or service
            // context is left alone even when isFinish is true.
            if (isFinish && ctx instanceof Activity) {
                ((Activity) ctx).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /** 跳转首页 */
    public static void forwardMainActivity(Context ctx, Bundle bundle, boolean isFinish) {
        // BasePageUtil gives null when no class is registered for the tag, and then nothing
        // happens. The forward methods below follow the same lookup-then-forward pattern.
        Class<?> cls = BasePageUtil.getPageClass(Const.PageTagValue.MAIN_ACTIVITY);
        if (cls != null) {
            forwardActivity(ctx, cls, bundle, isFinish);
        }
    }

    /** 跳转启动页 */
    public static void forwardSplashActivity(Context ctx, Bundle bundle, boolean isFinish) {
        Class<?> cls = BasePageUtil.getPageClass(Const.PageTagValue.SPLASH_ACTIVITY);
        if (cls != null) {
            forwardActivity(ctx, cls, bundle, isFinish);
        }
    }

    /**跳转视屏详情 */
    public static void forwardVideoDetailsActivity(Context ctx, Bundle bundle, boolean isFinish) {
        Class<?> cls = BasePageUtil.getPageClass(Const.PageTagValue.PUB_VIDEO_DETAILS_ACTIVITY);
        if (cls != null) {
            forwardActivity(ctx, cls, bundle, isFinish);
        }
    }

    /**跳转编辑信息页面 */
    public static void forwardEditInfoActivity(Context ctx, boolean isFinish) {
        Class<?> cls = BasePageUtil.getPageClass(Const.PageTagValue.USER_INFO_EDIT_ACTIVITY);
        if (cls != null) {
            forwardActivity(ctx, cls, null, isFinish);
        }
    }

    /** 跳转到发布页面 */
    public static void forwardPublishPage(Context ctx) {
        // Looks up an IPage instance rather than a class and opens it through
        // BasePageUtil.gotoFragmentWhitePage.
        IPage publishSelectClassificationPage = BasePageUtil.getPage(Const.PageTagValue.PUB_DYNAMIC_FRAGMENT);
        if (publishSelectClassificationPage != null){
            BasePageUtil.gotoFragmentWhitePage(ctx,publishSelectClassificationPage);
        }
    }

    /** 跳转到web页 */
    public static void forwardWebDialogFragment(FragmentManager fragmentManager, double screenPercent, String url) {
        // The arguments are stored under the keys screenPercent and url, so the registered dialog
        // has to read them by those names. They are set before show so they are in place when the
        // fragment is attached.
        BaseBottomSheetDialog baseBottomSheetDialog = BasePageUtil.getBaseBottomSheetDialog(Const.PageTagValue.WEB_FRAGMENT_DIALOG);
        if (baseBottomSheetDialog != null) {
            Bundle bundle = new Bundle();
            bundle.putDouble("screenPercent", screenPercent);
            bundle.putString("url", url);
            baseBottomSheetDialog.setArguments(bundle);
            baseBottomSheetDialog.show(fragmentManager,"");
        }
    }

    /** 跳转到web页 */
    public static void forwardWebActivity(Context ctx, String url, String title) {
        // Delegates with isFull false, so the bundle carries no isFull key at all.
        forwardFullWebActivity(ctx, url, title, false);
    }

    /** 跳转到web页 */
    public static void forwardFullWebActivity(Context ctx, String url, String title, boolean isFull) {
        Bundle bundle = new Bundle();
        bundle.putString("mUrl", url);
        bundle.putString("title", title);
        // isFull is put only when true, so a receiver reading it with a false default sees the
        // same value either way.
        if (isFull) {
            bundle.putBoolean("isFull", true);
        }
        // Unlike the earlier forward methods, a missing registration is logged here instead of
        // being silently ignored.
        Class<?> cls = BasePageUtil.getPageClass(Const.PageTagValue.WEB_ACTIVITY);
        if (cls != null) {
            forwardActivity(ctx, cls, bundle, false);
        } else {
            Logger.e(TAG, "未找到webActivity对象");
        }
    }

    /** 注销 */
    public static void logout(Activity ctx, Bundle bundle) {
        // Only opens the login page with the given extras. isFinish is false, so the calling
        // activity stays on the back stack.
        Class<?> cls = BasePageUtil.getPageClass(Const.PageTagValue.LOGIN_ACTIVITY);
        if (cls != null) {
            forwardActivity(ctx, cls, bundle, false);
        } else {
            Logger.e(TAG, "未找到loginActivityClass对象");
        }
    }



    public static void forwardAdvertWebActivity(Context ctx, String url, String title, String type) {
        // type picks the target: "1" opens the in-app web page and "2" hands the url to an
        // external app through startBrowser. Case is ignored, and a null type matches no branch.
        if ("1".equalsIgnoreCase(type)) {
            forwardWebActivity(ctx, url, title);
        } else if ("2".equalsIgnoreCase(type)) {
            startBrowser(ctx, url);
        } else if ("3".equalsIgnoreCase(type)) {
        }
    }


    public static void setStatusColor(Activity activity) {
    }

    /** 获取设置页面跳转的intent */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the returned intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and later, the public application-details settings action is used with a
        // package: URI. Older releases target the settings app's InstalledAppDetails component
        // directly and pass the package name as an extra.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return intent;
    }

    /** 设置绘制沉浸式状态栏 */
    public static void setWindowImmersiveState(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 隐私、账号字符掩码
     *
     * @param text
     *            需要加码的字符串
     * @param type
     *            1：只保留首尾字符；其他：保留前3位和第8位起的字符
     */
    public static String formatMask(String text, int type) {
        // Empty input, as judged by StringUtils.isEmpty, returns an empty string.
        if (StringUtils.isEmpty(text))
            return "";
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        // length holds the last index, not the count, and both loops run up to it inclusively.
        int length = chars.length - 1;

        if (type == 1) {
            // length is the last index, so this case is a two-character text. A one-character text
            // skips this check, and the loop returns it unmasked.
            if (length == 1) {
                return builder.append(chars[0]).append("*").toString();
            }

            // Example: "abcd" keeps index 0 and index 3 and masks the rest, giving "a**d".
            for (int i = 0; i <= length; i++) {
                if (i == 0) {
                    builder.append(chars[i]);
                } else if (i == length) {
                    builder.append(chars[length]);
                } else {
                    builder.append("*");
                }
            }
        } else {
            // Keeps indices 0-2 and index 7 onward, and masks 3-6. For example, "13812345678"
            // becomes "138****5678". Texts of 7 or fewer characters are masked from index 3 to the
            // end.
            for (int i = 0; i <= length; i++) {
                if (i < 3) {
                    builder.append(chars[i]);
                } else if (i > 6) {
                    builder.append(chars[i]);
                } else {
                    builder.append("*");
                }
            }
        }
        return builder.toString();
    }

    /** 隐藏listview滚动条 */
    public static void setListViewProperty(AbsListView absListView) {
        // A zero cache color hint and a zero fading edge avoid a tinted background and edge
        // shadows while scrolling. The transparent selector hides the pressed highlight.
        absListView.setCacheColorHint(0);
        absListView.setFadingEdgeLength(0);
        absListView.setSelector(android.R.color.transparent);
        absListView.setVerticalScrollBarEnabled(false);
    }



    /** 启动系统照相机 */
    public static boolean startTakePhoto(Activity activity, File file, int takePhotoCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity checks that some app can handle the capture. If none can, nothing starts
        // and false is returned so the caller can react.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // With EXTRA_OUTPUT set, the camera writes the photo to the given file's URI. The
            // caller should read the file rather than rely on the result intent's data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtil.fromFile(file));
            activity.startActivityForResult(intent, takePhotoCode);
            return true;
        }
        return false;
    }

    /** 跳转系统相册 */
    public static void startSelectImage(Activity activity, int selectPictureCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The chosen image's content URI comes back in onActivityResult under selectPictureCode.
        activity.startActivityForResult(intent, selectPictureCode);
    }

    /** 设置光标到尾部 */
    public static void setEditTextCursorEnd(EditText editText) {
        // Places the cursor just after the last character of the current text.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     *
     * @param textView 高亮点击显示的TEXTVIEW（可为空）
     * @param ss 文字
     * @param click addspan点击监听，不处理可空
     * @param color 高亮点击颜色
     * @param start addspan起始位置
     * @param end addspan结束位置
     */
    public static void setLightTextAndClick(TextView textView, SpannableString ss, final View.OnClickListener click, final int color, int start, int end) {
        // textView may be null when the caller sets the movement method itself. Without
        // LinkMovementMethod the span never receives clicks.
        if (textView != null) {
            textView.setMovementMethod(new LinkMovementMethod());
            textView.setHighlightColor(Color.TRANSPARENT);
        }

        // ss is changed in place and still has to be set on the TextView by the caller. The span
        // covers [start, end), and INCLUSIVE_EXCLUSIVE means text inserted at start joins the span
        // while text at end does not.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (click != null) {
                    click.onClick(widget);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the color is set and super is not called, so the underline ClickableSpan
                // draws by default is not applied.
                ds.setColor(color);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /** 初始化应用配置 */
    public static void initSystemConfig(Context context) {
        // Collects version, device, channel and hardware identifiers first, then copies them into
        // SystemConfig's static fields.
        String versionName = ActivityUtil.getVersionName(context);
        String versionCode = String.valueOf(ActivityUtil.getVersionCode(context));
        String deviceId = ActivityUtil.getDeviceId(context);
        // The channel comes from the manifest meta-data key CHANNEL_VALUE.
        String channelId = ActivityUtil.getMetaData(context, "CHANNEL_VALUE");
        String udid = EquipmentUtil.getUDID(context);
        String systemModel = EquipmentUtil.getSystemModel();
        String deviceBrand = EquipmentUtil.getDeviceBrand();
        String systemDevice = EquipmentUtil.getSystemDevice();
        String macAddress = BeanUtils.getMAC();

        SystemConfig.versionName = versionName;
        SystemConfig.versionCode = versionCode;;
        SystemConfig.deviceId = deviceId;
        SystemConfig.productID = Const.GlobalData.PRODUCT_ID;
        SystemConfig.channelId = channelId;
        SystemConfig.udid = udid;

        SystemConfig.systemModel = systemModel;
        SystemConfig.deviceBrand = deviceBrand;
        SystemConfig.systemDevice = systemDevice;
        SystemConfig.macAddress = macAddress;
        // The FileProvider authority is the resolved package name plus ".fileprovider". It has to
        // match the authority declared for the provider, because the picker's CaptureStrategy uses
        // it.
        SystemConfig.uriForFile = ActivityUtil.getPackageName(context, "com.dorreno.sound") + ".fileprovider";
        // getBrowserUA builds a WebView, so this method has to run on the main thread.
        SystemConfig.UA = getBrowserUA(context);
    }

    /** 获取浏览器的UA */
    public static String getBrowserUA(Context context) {
        try {
            // A throwaway WebView is created just to read the default user-agent string. Any
            // exception gives an empty string instead.
            WebView view = new WebView(context);
            view.layout(0, 0, 0, 0);
            WebSettings webSettings = view.getSettings();
            return webSettings.getUserAgentString();
        } catch (Exception e){
            return "";
        }
    }

    /** 格式化编辑框输入的手机号码 */
    public static String formatMobile(String text) {

        if (StringUtils.isEmpty(text))
            return "";
        StringBuilder builder = new StringBuilder();
        char[] chars = text.toCharArray();
        int length = chars.length - 1;

        // A space follows indices 2 and 6, giving a 3-4-4 grouping: "13812345678" becomes "138
        // 1234 5678". Shorter input gets only the spaces it reaches, so "1381" becomes "138 1".
        for (int i = 0; i <= length; i++) {
            builder.append(chars[i]);
            if (i == 2 || i == 6) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // If no app handles the URI, startActivity throws ActivityNotFoundException, which reaches
        // the caller.
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void startVideoPlay(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setDataAndType(uri, "video/*");
        // NEW_TASK allows the player to be started from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 图片最大不能超过10M
     */
    public static void selectMatisseImages(Activity activity, Set<MimeType> mimeTypes, int selectCount, int resultCode) {
        // 1024 * 1024 * 10 = 10,485,760 bytes, the size limit handed to MiniSizeFilter.
        int maxSize = 1024 * 1024 * 10;
        // Matisse settings: numbered selection, and a camera entry that saves through the
        // authority in SystemConfig.uriForFile into IMAGE_CACHE. Only the given MIME types are
        // shown, with 0.85 thumbnail scale and Glide loading. resultCode is passed to forResult as
        // the request code seen in onActivityResult.
        Matisse.from(activity)
                .choose(mimeTypes)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(
                        new CaptureStrategy(true, SystemConfig.uriForFile, Const.AppDirConstants.IMAGE_CACHE))
                .addFilter(new MiniSizeFilter(maxSize))
                .maxSelectable(selectCount)
                .showSingleMediaType(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new PickerGlideEngine())
                .forResult(resultCode);
    }

    /**
     * 图片最大不能超过10M
     */
    public static void selectMatisseImages(Fragment fragment, Set<MimeType> mimeTypes, int selectCount, int resultCode) {
        int maxSize = 1024 * 1024 * 10;
        // Same settings as the Activity overload, but the result is delivered to this fragment's
        // onActivityResult.
        Matisse.from(fragment)
                .choose(mimeTypes)
                .countable(true)
                .capture(true)
                .theme(R.style.Matisse_Dracula)
                .captureStrategy(
                        new CaptureStrategy(true, SystemConfig.uriForFile, Const.AppDirConstants.IMAGE_CACHE))
                .addFilter(new MiniSizeFilter(maxSize))
                .maxSelectable(selectCount)
                .showSingleMediaType(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new PickerGlideEngine())
                .forResult(resultCode);
    }

    /**
     * 裁剪头像
     * @param source 源图片
     * @param destination 裁剪后的目标
     */
    public static void cropImage(Uri source, Uri destination, int x, int y, Activity activity) {
        // Crops to a square. A zero x or y falls back to 480, so (0, 720) caps the output at 480
        // by 720. UCrop reports back through onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(source, destination)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(x == 0 ? 480 : x, y == 0 ? 480 : y)
                .start(activity);
    }

    /**
     * 裁剪图片
     * @param source 源图片
     * @param destination 裁剪后的目标
     */
    public static void cropImage(Uri source, Uri destination, int x, int y, Fragment fragment) {
        // Passing the fragment routes the result to that fragment. getContext is null once the
        // fragment is detached, so call this only while it is attached.
        UCrop.of(source, destination)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(x == 0 ? 480 : x, y == 0 ? 480 : y)
                .start(fragment.getContext(), fragment);
    }

    public static void setAndroidNativeLightStatusBar(Activity activity, boolean isLight) {
        // Light mode means dark status-bar icons for a light background, and dark mode means the
        // reverse.
        if (isLight) {
            QMUIStatusBarHelper.setStatusBarLightMode(activity);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(activity);
        }
    }

    public static void setTextColor(String colorStr, TextView textView) {
        try {
            // colorStr is given without the leading #, such as "FF0000" or "80FF0000". An
            // unparsable value throws inside, and the exception is swallowed, so the text keeps
            // its current color.
            textView.setTextColor(Color.parseColor("#" + colorStr));
        } catch (Exception e) {
        }
    }

    public static void startService(Context context, Intent intent) {
        // From Android O, a service started this way must call startForeground promptly, or the
        // system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 杀进程，关闭所有activity
     */
    public static void killProcess() {
        // Analytics is notified of the kill before BaseApp.exitApp runs, so its session data can
        // be saved first.
        MobclickAgent.onKillProcess(BaseApp.getInstance().getApplicationContext());
        BaseApp.exitApp();
    }


}
