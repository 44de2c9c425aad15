/*
 * Shows and updates a single ongoing download-progress notification. showDownloadNotification
 * creates the channel on Android O and later and builds a notification whose custom view holds a
 * title and a 0–100 progress bar. It then posts the notification under a fixed ID. setProgress
 * rewrites the bar and re-posts that notification, and cancelNotify removes it by the same ID.
 * Call setProgress only after a successful showDownloadNotification, since that is what assigns
 * mNotification.
 */
package com.dorreno.lib_common.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dorreno.lib_base.ui.BasePageUtil;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_common.R;

/**
 * 下载通知栏
 */
public class DownloadNotifyHelper {

    //下载通知ID
    private static final int NOTIFICATION_ID = 1380;

    private final String CHANNEL_ID = "channel_id_1";
    private final String CHANNEL_NAME = "channel_id_1";

    private NotificationManager mManager;
    private Notification mNotification;
    private Context mContext;
    /**
     * Created on the first show and reused on later ones instead of being rebuilt.
     */
    private RemoteViews remoteView = null;

    public DownloadNotifyHelper(Context context) {
        this.mContext = context;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 添加通知栏
     */
    public void showDownloadNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            mManager.createNotificationChannel(channel);
        }

        // Tapping opens the page class that BasePageUtil returns for 1; when it returns null,
        // nothing is posted and mNotification stays unset.
        Class targetClass = BasePageUtil.getPageClass(1);
        if (targetClass != null) {
            Intent updateIntent = new Intent(mContext, targetClass);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, updateIntent, 0);
            if (remoteView == null) {
                remoteView = new RemoteViews(mContext.getPackageName(), R.layout.common_layout_download_notify);
                remoteView.setTextViewText(R.id.notify_title, mContext.getString(R.string.app_update_now));
                remoteView.setProgressBar(R.id.notify_progress, 100, 0, false);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
            builder.setCustomContentView(remoteView);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(ResUtil.getString(R.string.app_update_notify_ticket));
            builder.setContentIntent(pendingIntent);
            mNotification = builder.build(); // 获取构建好的通知
            // The ongoing flag keeps the user from swiping the notification away, so cancelNotify
            // is the way to remove it.
            mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
            mManager.notify(NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * 取消通知
     */
    public void cancelNotify() {
        mManager.cancel(NOTIFICATION_ID);
    }

    /**
     * 设置下载进度
     */
    public void setProgress(int progress) {
        if (mNotification.contentView != null) {
            // Max 100 matches the bar set up in showDownloadNotification, so progress is a
            // percentage: 45 shows the bar 45% full.
            mNotification.contentView.setProgressBar(R.id.notify_progress, 100, progress, false);
        }
        // Posting again under the same ID replaces the shown notification rather than adding a
        // second one.
        mManager.notify(NOTIFICATION_ID, mNotification);
    }


}
