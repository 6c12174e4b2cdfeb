/*
 * Feeds push messages to MyFirebaseMessagingService as the extras bundle of an Intent and checks
 * what it posts through the shadow NotificationManager. deliver starts the service once per
 * message and returns every notification posted so far, so the counts add up across calls within
 * one test.
 */
package com.calroro.ubuntu.fireBase;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calroro.ubuntu.activity.Launcher;
import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // a push message: its notification title and its data
    private List<Notification> deliver(String title, String key, String value) {
        Bundle message = new Bundle();
        // Keys with the gcm.notification prefix carry the notification part, and the extra key,
        // pkg or count here, is the data part.
        message.putString("gcm.notification.title", title);
        message.putString("gcm.notification.body", "Try it");
        message.putString(key, value);
        // create followed by startCommand gives the service the intent carrying the bundle, with
        // flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent().putExtras(message)).create().startCommand(0, 1);
        return shadowOf(manager()).getAllNotifications();
    }

    @Test
    public void notificationIsPostedAndOpensTheStorePage() {
        List<Notification> posted = deliver("New theme", "pkg", "com.example.computer.theme.blue");
        assertEquals(1, posted.size());
        assertEquals("New theme", shadowOf(posted.get(0)).getContentTitle());
        // Android 8 and later drop a notification whose channel does not exist
        assertNotNull(manager().getNotificationChannel(posted.get(0).getChannelId()));
        // a later message's notification opens its own app
        posted = deliver("Newer theme", "pkg", "com.example.computer.theme.red");
        // The newest notification is last, and the saved intent of its PendingIntent shows what
        // tapping it opens.
        Intent open = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Creating MainActivity from that intent must open the market page for the second
        // message's package, not the first.
        MainActivity main = Launcher.controller(open).get();
        assertEquals("market://details?id=com.example.computer.theme.red", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void countIsStoredPushOffPostsNothingAndTokenRefreshRuns() {
        // A count message posts nothing and stores its value as text.
        assertEquals(0, deliver("New themes", "count", "5").size());
        assertEquals("5", PrefsUtils.getThemeCount(context));
        // With push turned off, a pkg message posts nothing either.
        PrefsUtils.setPushNotiEnabled(context, false);
        assertEquals(0, deliver("New theme", "pkg", "com.example.computer.theme.blue").size());

        MyFirebaseInstanceIDService tokens = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1).get();
        // The token refresh service must stop itself after one start.
        assertTrue(shadowOf(tokens).isStoppedBySelf());
    }
}
