/*
 * Asks for a four-digit PIN before changing one of two protected settings: showing hidden apps or
 * locking the file manager. The caller passes the toggle it just flipped and the state the user
 * asked for. A matching PIN saves that state, while a wrong PIN or Cancel flips the toggle back.
 * Closing the dialog calls setFlags on MainActivity.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.util.PrefsUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

public class PinDialog {
    private Activity context;
    private SharedPreferences sharedPreferences;
    private ToggleButton checkBox;
    private boolean isHideApps;
    private boolean isChecked;
    private String msg;

    /**
     * isHideApps picks which setting is written, and isChecked is the toggle state the user is
     * trying to set.
     */
    public PinDialog(Activity context, SharedPreferences sharedPreferences,
                     ToggleButton checkBox, boolean isHideApps, String msg, boolean isChecked) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.checkBox = checkBox;
        this.isHideApps = isHideApps;
        this.isChecked = isChecked;
        this.msg = msg;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
        alert.setTitle("Enter Pin");
        alert.setMessage(msg);
        alert.setIcon(R.drawable.privacy);

        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_alert_dialog_layout, null);
        final EditText et_userName = (EditText) dialogView.findViewById(R.id.et_userName);
        et_userName.setHint("Enter Pin");
        et_userName.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        alert.setView(dialogView);
        // Back and outside taps do nothing, so the dialog closes through a button, and each button
        // either saves the state or restores the toggle.
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The typed text must equal the stored hideAppPin exactly, with no trimming.
                if (sharedPreferences.getString("hideAppPin", "")
                        .equals(et_userName.getText().toString())) {
                    // Showing hidden apps also sets the reload-apps flag, while the file manager
                    // branch writes only its lock setting.
                    if (isHideApps) {
                        PrefsUtils.setShowHiddenApps(context, isChecked ? true : false);
                        PrefsUtils.setReloadApps(context, true);
                    } else {
                        PrefsUtils.setLockFileManager(context, isChecked ? true : false);
                    }
                    dialog.cancel();
                } else {
                    Toast.makeText(context, "Pin is incorrect", Toast.LENGTH_SHORT).show();
                    // A wrong PIN restores the toggle to its prior state, e.g. isChecked true sets
                    // it back to off, and nothing is saved.
                    checkBox.setChecked(!isChecked);
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel likewise restores the prior toggle state without saving anything.
                checkBox.setChecked(isChecked ? false : true);
                dialog.cancel();
            }
        });
        AlertDialog mAlert = alert.create();
        mAlert.show();

        mAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dial) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
