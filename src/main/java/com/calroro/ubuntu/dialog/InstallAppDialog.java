/*
 * Asks the user whether to install a package and, on Yes, opens its store page through the market
 * scheme, falling back to the web URL when no app handles that scheme. One constructor takes an
 * icon, a promotion time and a MainActivity flag, and the other takes a ready-made message. When a
 * time is given, the package is stored on MainActivity as the promotion package once the store
 * opens.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

public class InstallAppDialog {
    private Context context;
    private String pkg;
    private String msg;
    private String time;
    private int icon;
    private boolean isMainActivity;

    /**
     * Leaves msg null, so showDialog builds the message from time.
     */
    public InstallAppDialog(Context context, String pkg, int icon, String time, boolean isMainActivity) {
        this.context = context;
        this.pkg = pkg;
        this.time = time;
        this.icon = icon;
        this.isMainActivity = isMainActivity;
    }

    /**
     * Leaves icon 0, time null and isMainActivity false, so no promotion package is recorded and
     * no dismiss listener is attached.
     */
    public InstallAppDialog(Context context, String pkg, String msg) {
        this.context = context;
        this.pkg = pkg;
        this.msg = msg;

    }

    /**
     * This method shows a dialog message with app information
     */
    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(R.string.install_app);
        // A given msg wins. Otherwise a non-empty time appends the ad-free days, e.g. time "3"
        // adds "It will remove ads for 3 day(s).", and a null or empty time shows only the plain
        // install text.
        String message = msg != null ? msg :
                time != null && !time.isEmpty() ?
                        (context.getString(R.string.install_this_application) + " It will remove ads for " + time + " day(s).") :
                        context.getString(R.string.install_this_application);
        builder.setMessage(message).setIcon(icon)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // When isOnline returns false, neither store intent is tried and only a
                        // toast is shown.
                        if (AppUtils.isOnline(context, false)) {
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                                // Runs only when the market intent did not throw, and the cast
                                // requires context to be a MainActivity.
                                if (time != null && !time.isEmpty()) {
                                    ((MainActivity) context).promotionAppPkg = pkg;
                                }
                            } catch (ActivityNotFoundException e) {
                                // Falls back to the web store page when no activity handles the
                                // market URI; a failure here is only logged.
                                try {
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("https://play.google.com/store/apps/details?id=" + pkg)));
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                        } else {
                            Toast.makeText(context, "Internet is not available", Toast.LENGTH_SHORT).show();
                        }

                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        // Showing is skipped on a finishing Activity, and the cast means context must be an
        // Activity.
        if (!((Activity) context).isFinishing()) {
            alert.show();
        }
        // Calls setFlags on MainActivity whenever this dialog closes, whichever button was used.
        if (isMainActivity) {
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dial) {
                    ((MainActivity) context).setFlags();
                }
            });
        }
    }
}
