/*
 * Shows a non-cancelable info dialog with the remove_ads_info image and a message about removing
 * ads later, closed with its Done button. Its dismissal calls setFlags on MainActivity.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.calroro.ubuntu.activity.MainActivity;
import com.themesmaster.ubuntu.ui.launcher.R;

public class RemoveAdsInfoDialog {
    private Activity context;

    public RemoveAdsInfoDialog(Activity context) {
        this.context = context;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_info_alert_dialog_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
        // The image view comes from the inflated layout that becomes the dialog's view, so setting
        // its image below changes what the dialog shows.
        final ImageView iv_usernameInfo = (ImageView) dialogView.findViewById(R.id.iv_usernameInfo);

        // Back and outside taps don't close it, so the user closes it with Done.
        builder.setCancelable(false);
        builder.setView(dialogView);
        builder.setTitle("Remove Ads Info");
        builder.setMessage(R.string.you_can_remove_ads_later);
        iv_usernameInfo.setImageResource(R.drawable.remove_ads_info);
        builder.setNegativeButton("Done", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The listener is attached after show, and the cast requires the context to be a
        // MainActivity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dial) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
