/*
 * Guards opening the file manager behind the four-digit PIN stored as hideAppPin. On a match it
 * asks MainActivity to run a fragment transaction for the given app, or for "Home" when none is
 * given, and then hides the desktop. A mismatch only shows a toast. Either way the keyboard is
 * hidden and the dialog closes, and closing calls setFlags on MainActivity.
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

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.model.AppAttributes;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

public class SecurityPinDialog {

    private Activity context;
    private AppAttributes appAttributes;
    private SharedPreferences sharedPreferences;

    /**
     * appAttributes may be null, in which case showDialog passes "Home" and an empty package.
     */
    public SecurityPinDialog(Activity context, AppAttributes appAttributes, SharedPreferences sharedPreferences) {
        this.context = context;
        this.appAttributes = appAttributes;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * This method shows alert to ask for the security pin
     */
    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));

        LayoutInflater inflater = context.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_alert_dialog_layout, null);
        final EditText et_userName = (EditText) dialogView.findViewById(R.id.et_userName);
        et_userName.setHint("Enter Pin");
        et_userName.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_userName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        alert.setTitle("Enter Security Pin");
        alert.setIcon(R.drawable.privacy);
        // The message chain below sets this again; both calls make the dialog non-cancelable.
        alert.setCancelable(false);
        alert.setView(dialogView);
        alert.setMessage("Please enter security pin to open file manager").setCancelable(false)
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // Needs an exact match with the stored PIN, e.g. saved "1234" and typed
                        // "1234" opens, while "123" does not.
                        if (sharedPreferences.getString("hideAppPin", "")
                                .equals(et_userName.getText().toString())) {
                            ((MainActivity) context).fragmentTransaction(appAttributes != null ? appAttributes.name : "Home",
                                    appAttributes != null ? appAttributes.pkg : "");
                            ((MainActivity) context).hideDesktop();
                        } else {
                            // A wrong PIN only shows this toast, and the dialog still closes
                            // below.
                            Toast.makeText(context, "Security pin is incorrect", Toast.LENGTH_SHORT).show();
                        }
                        // The keyboard is hidden on both outcomes before the dialog is cancelled.
                        AppUtils.hideEditTextSoftKeyboard(context, et_userName);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes the dialog without hiding the keyboard or opening
                        // anything.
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
