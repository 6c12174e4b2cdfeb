/*
 * Turns incoming push messages into either a visible notification or a stored count.
 * onMessageReceived acts only on messages that carry both a notification payload and a non-empty
 * data map. The data key "count" picks the path: an absent or empty count goes to sendNotification
 * when the user preference allows it, and a non-empty count goes to PrefsUtils. sendNotification
 * builds a tap intent to MainActivity carrying the data value "pkg" and posts it through the
 * "push" channel.
 */
package com.calroro.ubuntu.fireBase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.util.PrefsUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.themesmaster.ubuntu.ui.launcher.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageTitle, String messageBody, String packageName) {
        // Tapping the notification opens MainActivity with the "pkg" extra; CLEAR_TOP removes any
        // activities that sit above an existing MainActivity in the task.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pkg", packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Because request code 0 is fixed, FLAG_UPDATE_CURRENT makes each new message overwrite
        // the extras of the existing pending intent instead of creating a second one; ONE_SHOT
        // lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "push")
                .setSmallIcon(R.drawable.push_noti_icon)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // from Android 8 a notification shows only in a channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the "push" id given to the builder. Creating a channel
            // that already exists does not duplicate it, so calling this on every message is
            // harmless.
            notificationManager.createNotificationChannel(new NotificationChannel("push", "Push notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The fixed id 0 means each new message replaces the notification already on screen rather
        // than stacking beside it.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {

        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null && remoteMessage.getData().size()>0) {
            // The preference defaults to true when it has never been set. If push is disabled and
            // count is empty, neither branch runs and the message is dropped.
            if (prefs.getBoolean("isPushNotiEnabled", true) && (remoteMessage.getData().get("count")==null||remoteMessage.getData().get("count").isEmpty())) {
                String messageBody = remoteMessage.getNotification().getBody();
                String messageTitle = remoteMessage.getNotification().getTitle();
                String packageName = remoteMessage.getData().get("pkg");
                sendNotification(messageTitle, messageBody, packageName);
            }else if(remoteMessage.getData().get("count")!=null && !remoteMessage.getData().get("count").isEmpty()){
                // A non-empty count is stored whatever the push preference says.
                PrefsUtils.setThemeCount(this, remoteMessage.getData().get("count"));
            }
        }
    }
}
