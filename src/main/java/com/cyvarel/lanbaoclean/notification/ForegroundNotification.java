/*
 * Builds a notification with a custom RemoteViews layout and wraps the result for posting and for
 * foreground use. It uses the platform Notification.Builder on API 26 and later, and
 * NotificationCompat.Builder on older versions. NotificationBuilder picks the branch once in its
 * constructor, and every setter checks the SDK level again to reach the builder that exists, so
 * exactly one of builder and compatBuilder is non-null. build registers the channel on API 26+,
 * builds the Notification and hands it to the wrapper. The wrapper passes that same Notification
 * object to startForeground and to NotificationManager.notify.
 */
package com.cyvarel.lanbaoclean.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.self.smart.scan.instrument.R;

public class ForegroundNotification {
    private Notification notification;
    private final NotificationManager manager;
    private final Notification.Builder builder;
    private final NotificationCompat.Builder compatBuilder;
    /**
     * Shared layout whose boost button carries the click intent set through setBoostClickIntent.
     */
    RemoteViews remoteViews;

    private ForegroundNotification(NotificationBuilder notificationBuilder) {
        this.manager = notificationBuilder.manager;
        this.notification = notificationBuilder.notification;
        this.builder = notificationBuilder.builder;
        this.compatBuilder = notificationBuilder.compatBuilder;
        this.remoteViews = notificationBuilder.remoteViews;
    }

    /**
     * Posting with the id that was given to startForeground updates that entry rather than adding
     * a second one.
     */
    public void postNotification(int id) {
        manager.notify(id, this.notification);
    }

    /**
     * Takes the service out of the foreground; passing true also removes its notification.
     */
    public void stopForeground(Service context) {
        context.stopForeground(true);
    }

    public void startForeground(Service service, int notiId) {
        service.startForeground(notiId, notification);
    }

    public static final class NotificationBuilder {

        private Notification notification;
        private final NotificationManager manager;
        private Notification.Builder builder;
        RemoteViews remoteViews;
        private NotificationCompat.Builder compatBuilder;
        /**
         * Created only on API 26+, and registered with the manager in build.
         */
        private NotificationChannel channel;
        private String channelId;

        private Context context;

        public NotificationBuilder(Context context, NotificationManager manager, String channelId, String name, int icon) {
            this.context = context;
            this.channelId = channelId;
            this.manager = manager;
            // Inflated from notification_layout. On API 26+ it becomes the custom content view; on
            // older versions it is only the big content view.
            this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_DEFAULT fixes the channel's importance, and per-notification priority
                // has no effect from API 26, so setPriority only acts below that level.
                channel = new NotificationChannel(this.channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
                builder = createBuilder(this.context, channelId);
                builder.setCustomContentView(remoteViews);
                builder.setSmallIcon(icon);
            } else {
                this.compatBuilder = createCompatBuilder(this.context);
                this.compatBuilder.setCustomBigContentView(remoteViews);
                this.compatBuilder.setSmallIcon(icon);
            }
        }


        public NotificationBuilder setPriority(int priority) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                compatBuilder.setPriority(priority);
            }
            return this;
        }

        public NotificationBuilder setBoostClickIntent(PendingIntent pendingIntent) {
            // Binds the click to the R.id.boost view inside the layout rather than to the
            // notification body, on every SDK level.
            remoteViews.setOnClickPendingIntent(R.id.boost, pendingIntent);
            return this;
        }

        public NotificationBuilder setOnlyAlertOnce(boolean flag) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = builder.setOnlyAlertOnce(flag);
            } else {
                this.compatBuilder.setOnlyAlertOnce(flag);
            }
            return this;
        }



        public NotificationBuilder setLargeIcon(Bitmap bitmap) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = builder.setLargeIcon(bitmap);
            } else {
                this.compatBuilder.setLargeIcon(bitmap);
            }
            return this;
        }

        public NotificationBuilder setContentIntent(PendingIntent pendingIntent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = this.builder.setContentIntent(pendingIntent);
            } else {
                this.compatBuilder.setContentIntent(pendingIntent);
            }
            return this;
        }

        public NotificationBuilder setTicker(CharSequence ticker) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = this.builder.setTicker(ticker);
            } else {
                this.compatBuilder.setTicker(ticker);
            }
            return this;
        }

        public NotificationBuilder setOngoing(boolean ongoing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.builder.setOngoing(ongoing);
            } else {
                this.compatBuilder.setOngoing(ongoing);
            }
            return this;
        }

        @TargetApi(Build.VERSION_CODES.O)
        private Notification.Builder createBuilder(Context context, String channelId) {
            return new Notification.Builder(context, channelId);
        }

        /**
         * The one-argument NotificationCompat.Builder takes no channel id, and this path runs only
         * below API 26.
         */
        private NotificationCompat.Builder createCompatBuilder(Context context) {
            return new NotificationCompat.Builder(context);
        }

        /**
         * Creating a channel again with an id that already exists is allowed, so repeated builds
         * from showNotification do not fail at this step.
         */
        public ForegroundNotification build() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.manager.createNotificationChannel(this.channel);
                this.notification = this.builder.build();
            } else {
                this.notification = this.compatBuilder.build();
            }

            return new ForegroundNotification(this);
        }

    }

}
