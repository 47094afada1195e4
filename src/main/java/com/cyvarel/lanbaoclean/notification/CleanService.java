/*
 * Keeps the app running as a foreground service with a persistent custom notification. launch
 * starts the service with command 10. onCreate builds and shows the notification through
 * ForegroundNotification. onStartCommand rebuilds it for command 10, or takes the service out of
 * the foreground for command 110. The notification goes to startForeground and is posted under the
 * same id, 1000, so each rebuild replaces that one entry instead of adding another.
 */
package com.cyvarel.lanbaoclean.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.self.smart.scan.instrument.R;
import com.cyvarel.lanbaoclean.utils.DeviceUtils;

public class CleanService extends Service {
    /**
     * Holds the last built wrapper; onDestroy uses it to leave the foreground state.
     */
    private ForegroundNotification foregroundNotification;
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        showNotification();
    }

    @Override
    public void onDestroy() {
        // Any exception while leaving the foreground is swallowed, so super.onDestroy still runs.
        try {
            if (foregroundNotification != null) {
                foregroundNotification.stopForeground(this);
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process is killed delivers a null intent. It maps to -1, matches no
        // case, and leaves the notification built in onCreate in place.
        int command = intent==null ? -1 : intent.getIntExtra("extra_command", -1);
        switch (command) {
            case 10:
                showNotification();
                break;
            case 110:
                stopForeground(true);
                break;
        }
        return START_STICKY; // 整车服务被干掉后，重启时将传入一个null的Intent
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Runs from onCreate and again for command 10, so one launch call builds the notification
     * twice. Each call replaces both fields.
     */
    private synchronized void showNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // 设置通知的事件消息
        Intent intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        intent.setAction("CLICK_NOTIFICATION");

        Intent boost_intent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
        boost_intent.setAction("CLICK_BOOST");

        // 利用PendingIntent来包装我们的intent对象,使其延迟跳转
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Distinct request codes (0 and 1) and distinct actions keep the body tap and the boost
        // button as two separate broadcasts to NotificationClickReceiver.
        PendingIntent boost_pIntent = PendingIntent.getBroadcast(this, 1, boost_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 图片展示
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_round);
        ForegroundNotification.NotificationBuilder builder = new ForegroundNotification.NotificationBuilder(this, notificationManager,
                "OCRChannelId", "文字识别", R.mipmap.ic_launcher_round);
        builder.setContentIntent(pIntent)
                .setBoostClickIntent(boost_pIntent)
                .setTicker(getString(R.string.app_name))// 第一次提示消息的时候显示在通知栏上
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MIN) //优先级
                .setLargeIcon(largeIcon).setOnlyAlertOnce(true);

        foregroundNotification = builder.build();
        foregroundNotification.startForeground(this, 1000);
        foregroundNotification.postNotification(1000);
    }

    public static void launch(Context context) {
        // 这里启动前台服务
        Intent intent = new Intent(context, CleanService.class);
        intent.putExtra("extra_command", 10);

        try {
            // 该ROM类型下直接以普通方式启动服务
            if (DeviceUtils.getRomType(context) == DeviceUtils.ROM_PLAIN_SERVICE) {
                context.startService(intent);
            } else {
                ContextCompat.startForegroundService(context, intent);
            }
        } catch (Exception ignored) {
        }
    }
}
