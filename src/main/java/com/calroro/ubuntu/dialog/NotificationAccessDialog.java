/*
 * Asks the user to grant notification listener access and offers a checkbox to stop the prompt
 * from coming back. When the box is ticked, both buttons store isNotificationAlertDisabled as true
 * through the passed editor, and Settings then opens the notification listener settings screen.
 * Closing the dialog by any route calls setFlags on MainActivity, so the Activity passed in must
 * be a MainActivity.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.calroro.ubuntu.activity.MainActivity;
import com.themesmaster.ubuntu.ui.launcher.R;

public class NotificationAccessDialog {
    private Activity context;
    private SharedPreferences.Editor editor;

    /**
     * The editor comes from the caller, and this class only puts one boolean into it and applies
     * it.
     */
    public NotificationAccessDialog(Activity context, SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }

    /**
     * Show notification request dialog message
     */
    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle("Enable Notifications");

        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_location_alert_dialog_layout, null);
        final CheckBox cb_dont_show = (CheckBox) dialogView.findViewById(R.id.cb_dont_show);

        builder.setMessage(context.getString(R.string.notification_access_required));
        builder.setView(dialogView);

        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The preference is written before the settings screen opens, so the choice is
                // kept even if that intent fails.
                if (cb_dont_show.isChecked()) {
                    editor.putBoolean("isNotificationAlertDisabled", true);
                    editor.apply();
                }
                try {
                    // A failure to start the settings screen is only logged, and the dialog still
                    // closes.
                    context.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancelling is skipped once the Activity is finishing, and any error from it is
                // only logged.
                if (!context.isFinishing()) {
                    try {
                        dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Cancel applies the same checkbox rule as Settings but opens nothing.
                if (cb_dont_show.isChecked()) {
                    editor.putBoolean("isNotificationAlertDisabled", true);
                    editor.apply();
                }
                if (!context.isFinishing()) {
                    try {
                        dialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        AlertDialog alert = builder.create();
        // A failure in show is only logged, and the dismiss listener is still attached below.
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dial) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
