/*
 * Confirms whether the user wants to remove ads and, on Yes, passes the given SKU to
 * MainActivity's onRemoveAdButtonClicked. On No, a title of "Remove Ads" leads on to
 * RemoveAdsInfoDialog. Showing the dialog writes showRemoveAdDialog as false, and closing it calls
 * setFlags on MainActivity.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.calroro.ubuntu.activity.MainActivity;
import com.themesmaster.ubuntu.ui.launcher.R;

public class RemoveAdDialog {

    private Activity context;
    private String title;
    private String message;
    private String SKU;
    private SharedPreferences.Editor editor;

    /**
     * context must be a MainActivity, because the Yes handler and the dismiss listener both cast
     * it.
     */
    public RemoveAdDialog(Activity context, String title, String message, String SKU, SharedPreferences.Editor editor) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.SKU = SKU;
        this.editor = editor;

    }

    // This method shows a confirmation dialog for removing ads
    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        ((MainActivity) context).onRemoveAdButtonClicked(SKU);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only the exact title "Remove Ads" opens the info dialog; any other title
                        // just closes.
                        if (title.equals("Remove Ads")) {
                            new RemoveAdsInfoDialog(context).showDialog();

                        }
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        // The flag is written and committed synchronously only when the dialog is actually shown,
        // so nothing is stored on a finishing Activity.
        if (!context.isFinishing()) {
            alert.show();
            editor.putBoolean("showRemoveAdDialog", false);
            editor.commit();
        }

        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dial) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
