/*
 * Sets a new PIN for hiding apps or changes the existing one, storing it under hideAppPin in the
 * default shared preferences. The isSetPin extra, which defaults to true, picks the mode, and
 * change mode also shows and requires the old PIN field. The done button computes validity in one
 * expression and then calls either setOrUpdatePin or checkPinValidation, which only explains the
 * failure to the user.
 */
package com.calroro.ubuntu.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

public class HideAppSetPin extends Activity {
    private EditText et_enter_pin, et_confirm_pin, et_enter_old_pin;
    private boolean isSetPin;
    private SharedPreferences sharedPreferences;

    /**
     * Called only after validation failed. The first empty field in on-screen order gets an error.
     * If none is empty, the failure must be a mismatch, and a toast names it. For example, with
     * stored "1234", old "1111" gives "Incorrect old Pin", while old "1234" with new "5678" and
     * confirm "5679" gives "New Pin doesn't match".
     */
    private void checkPinValidation() {
        boolean isResult = true;
        String message = null;
        EditText editText = null;
        // The old PIN is checked only in change mode, where that field is visible.
        if (!isSetPin && et_enter_old_pin.getText().toString().isEmpty()) {
            isResult = false;
            message = "Empty";
            editText = et_enter_old_pin;
        } else if (et_enter_pin.getText().toString().isEmpty()) {
            isResult = false;
            message = "Empty";
            editText = et_enter_pin;
        } else if (et_confirm_pin.getText().toString().isEmpty()) {
            isResult = false;
            message = "Empty";
            editText = et_confirm_pin;
        }
        if (!isResult) {
            // editText is non-null here because each branch that clears isResult also assigns it.
            editText.setError(message);
        } else {
            Toast.makeText(HideAppSetPin.this, isSetPin ? "Pin doesn't match" :
                !(et_enter_old_pin.getText().toString().equals(sharedPreferences.getString("hideAppPin",""))) ? "Incorrect old Pin" :
                        "New Pin doesn't match", Toast.LENGTH_SHORT).show();
        }
    }

    private void setOrUpdatePin() {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The new PIN is stored as plain text, and apply writes it to disk in the background.
        editor.putString("hideAppPin", et_enter_pin.getText().toString());
        editor.apply();
        Toast.makeText(this, isSetPin ? "Hide app pin setup successful" : "Hide app pin updated successfully", Toast.LENGTH_SHORT).show();
        // The keyboard is hidden before finishing so it does not linger over the previous screen.
        AppUtils.hideKeyboard(HideAppSetPin.this);
        finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_app_set_pin_layout);
        isSetPin = getIntent().getBooleanExtra("isSetPin", true);

        et_enter_pin = findViewById(R.id.et_enter_pin);
        et_confirm_pin = findViewById(R.id.et_confirm_pin);
        et_enter_old_pin = findViewById(R.id.et_enter_old_pin);
        TextView tv_old_pin = findViewById(R.id.tv_old_pin);
        if (!isSetPin) {
            tv_old_pin.setVisibility(View.VISIBLE);
            et_enter_old_pin.setVisibility(View.VISIBLE);
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isValid;
                if (isSetPin) {
                    isValid = !et_enter_pin.getText().toString().isEmpty() &&
                            !et_confirm_pin.getText().toString().isEmpty() &&
                            et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString());
                } else {
                    // In change mode the old PIN must equal the stored one. Since an empty old PIN
                    // is rejected first, the "" fallback can never match, so change mode fails
                    // when no PIN was ever stored.
                    isValid = !et_enter_old_pin.getText().toString().isEmpty() &&
                            !et_enter_pin.getText().toString().isEmpty() &&
                            !et_confirm_pin.getText().toString().isEmpty() &&
                            et_enter_old_pin.getText().toString().equals(sharedPreferences.getString("hideAppPin","")) &&
                            et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString());
                }
                if (isValid) {
                    setOrUpdatePin();
                } else {
                    checkPinValidation();
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(HideAppSetPin.this);
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
            }
        });
    }
}
