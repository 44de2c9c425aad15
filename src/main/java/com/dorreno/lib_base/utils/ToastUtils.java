/*
 * Shows toasts through one shared static Toast, so a new message replaces the one already on
 * screen instead of queuing behind it. The first showToast call builds the Toast with a custom
 * centered layout and keeps its TextView, and later calls only change that text. showShort cancels
 * the displayed Toast after a delay, showCustomToast shows an independent one-off Toast, and clear
 * drops the shared Toast so the next call builds a new one.
 */
package com.dorreno.lib_base.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorreno.lib_base.R;

/**
 * 统一的Toast工具类，避免重复弹出同一条信息，
 */
public class ToastUtils {

    /**
     * Built from the Context of the first call and kept until clear() is called.
     */
    private static Toast toast;
    private static TextView tvCustomToast;

    public static void showToast(Context ctx, String msg) {// 传相应的Context以及要显示的内容
        if (msg == null) {
            return;
        }
        // The layout is inflated only once; after clear() this branch runs again and replaces both
        // static references.
        if (toast == null) {
            toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT); // 如果toast为null,则设置toast的样式以及显示的内容
            toast.setGravity(Gravity.CENTER, 0, 0); // 设置toast显示的位置，居中
            //创建LayoutInflater对象
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //layout_toast.xml定义Toast样式
            View toastView = inflater.inflate(R.layout.layout_toast, null);
            //获取自定义布局中的TextView
            tvCustomToast = toastView.findViewById(R.id.tv_custom_toast);
            //修改字符串
            tvCustomToast.setText(msg);
            toast.setView(toastView);//显示自定义布局
        } else {//否则直接修改toast的内容
            if (tvCustomToast != null) {
                tvCustomToast.setText(msg);
            }
        }
        // show() on an existing Toast re-shows it with the updated text rather than adding another
        // toast to the queue.
        toast.show();
    }

    public static void showShort(Context ctx, String msg, int showTime) {// 传相应的Context以及要显示的内容，时间单位是ms
        if (msg == null) {
            return;
        }
        showToast(ctx, msg);
        // 取消的是这次显示的toast，clear()把静态引用置空后也不会空指针
        final Toast shownToast = toast;
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                shownToast.cancel();
            }
        }, showTime);// 调用Handler的postDelayed方法，传入一个Runnable对象和一个时间，时间单位ms(毫秒)，Runnable将会在时间到后执行，取消toast显示
    }

    /**
     * 显示自定义 Toast
     *
     * @param context 上下文
     * @param view    自定义 Toast 视图
     */
    public static void showCustomToast(Context context, View view) {
        if (null == context || null == view) {
            return;
        }
        // A separate local Toast, so it does not affect the shared one used by showToast.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Only the Toast reference is cleared; tvCustomToast is replaced the next time showToast
     * builds a new Toast.
     */
    public static void clear() {//在退出程序的时候，需要执行此方法，清空相应数据。
        toast = null;
    }

}
