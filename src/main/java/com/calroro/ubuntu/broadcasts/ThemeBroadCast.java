/*
 * Handles the launcher theme broadcast. When the intent names this app's package as its target
 * launcher, it saves the supplied theme package and restarts the splash screen with that package.
 */
package com.calroro.ubuntu.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calroro.ubuntu.activity.SplashActivity;
import com.calroro.ubuntu.util.AppUtils;

public class ThemeBroadCast extends BroadcastReceiver {

    public static String Action="android.intent.action.COMPUTER_LAUNCHER_THEME";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String pkgName;
        // An intent without a "launcher_pkg" extra is ignored, as is one whose action differs from
        // Action or whose target is another package.
        if (intent.hasExtra("launcher_pkg")) {
            String launcher_pkg = intent.getStringExtra("launcher_pkg");

            if (action != null && action.equals(Action)){

                if (launcher_pkg.equals(context.getPackageName())) {
                    // This runs only on API 21 (Lollipop) and below; on newer releases the
                    // broadcast does nothing here.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        pkgName = intent.getStringExtra("pkgname");
                        AppUtils.setPkgName(context,pkgName);
                        Intent startAc=new Intent(context, SplashActivity.class);
                        // NEW_TASK is required to start an activity from a receiver context.
                        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing
                        // SplashActivity instead of stacking a new one.
                        startAc.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startAc.putExtra("pkgeName",pkgName);
                        context.startActivity(startAc);

                    }

                }
            }
        }
    }
}
