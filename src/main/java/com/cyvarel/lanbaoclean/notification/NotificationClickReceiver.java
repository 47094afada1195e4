/*
 * Starts activities from a broadcast context, so each Intent it builds carries
 * FLAG_ACTIVITY_NEW_TASK. The boost branch repeats the home screen's usage-access check and passes
 * the same code 2 to PermissionActivity when access is missing. Any other action is ignored.
 */
package com.cyvarel.lanbaoclean.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvarel.lanbaoclean.MainActivity;
import com.cyvarel.lanbaoclean.boost.activity.NormalBoostDoneActivity;
import com.cyvarel.lanbaoclean.permission.PermissionActivity;
import com.cyvarel.lanbaoclean.utils.DeviceUtils;

/**
 * Handles the ongoing notification: "CLICK_NOTIFICATION" opens the cleaner home, "CLICK_BOOST"
 * boosts (or asks for usage access first).
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action matches neither branch, because equals is called on the constant.
        String action = intent.getAction();
        if ("CLICK_NOTIFICATION".equals(action)) {
            Intent main = new Intent(context, MainActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
        } else if ("CLICK_BOOST".equals(action)) {
            if (DeviceUtils.isPermissionEnabled()) {
                Intent boost = new Intent(context, NormalBoostDoneActivity.class);
                boost.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(boost);
            } else {
                PermissionActivity.startPermission(2, context);
            }
        }
    }
}
