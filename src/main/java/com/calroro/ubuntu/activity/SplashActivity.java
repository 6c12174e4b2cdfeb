/*
 * Shows a splash screen, makes sure the storage read and write permissions are held, then opens
 * MainActivity; if the intent names a "pkg", its Play Store page is opened first. onCreate waits
 * waitTime and then calls startup, but only if the stored intent is still the launch intent.
 * onNewIntent replaces the stored intent and calls startup at once. startup either asks for
 * permissions through EasyPermissions or launches directly, and the grant callback and the return
 * from the app settings screen also lead to launchMainActivity. After splashTime, that method
 * finishes this activity and starts MainActivity, passing on a package name taken from the
 * referrer or from an intent extra.
 */
package com.calroro.ubuntu.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends Activity implements
        EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    private static final int STORAGE_PERMISSION_REQUEST = 10;

    private static final String TAG = "SplashActivity999";
    /**
     * splashTime is the delay used inside launchMainActivity, and onCreate's delayed task sets it
     * to 0 because the splash has already shown for waitTime. waitTime is 2500 ms, or 3500 ms on
     * API 23 and above while the isAppLoadingFirstTime preference is true or absent.
     */
    protected int splashTime = 1500, waitTime = 2500;
    /**
     * Holds the intent currently being handled. onNewIntent replaces it, and because getIntent
     * still returns the launch intent, onCreate's pending task then skips startup so the intent is
     * not handled twice.
     */
    Intent intent = null;
    private static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private void launchMainActivity() {
        // Posting on a view from the splash layout runs the task on the UI thread after splashTime
        // ms.
        findViewById(R.id.iv_app_icon).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent;
                SplashActivity.this.finish();

                String pkgName = null;
                // On API 22 and above, the referrer's host is taken as the caller's package name.
                // It is kept only if it contains "computer.theme" or "launcher.theme", or equals
                // one of the three listed names.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (getReferrer() != null && (getReferrer().getHost().contains("computer.theme") || getReferrer().getHost().contains("launcher.theme") ||
                            getReferrer().getHost().equals("com.go.samsung.s7.edge.launcher") ||
                            getReferrer().getHost().equals("com.go.galaxy.s7.launcher") ||
                            getReferrer().getHost().equals("com.launcher.for.galaxy.s8.edge"))) {
                        pkgName = getReferrer().getHost();
                    }
                    if (pkgName != null)
                        AppUtils.setPkgName(SplashActivity.this, pkgName);

                } else {
                    // On API 21 and below, the package name comes only from the "pkgeName" extra
                    // of the current intent.
                    pkgName = SplashActivity.this.intent.getStringExtra("pkgeName");
                }
                String log = "newIntent launch";
                // With a package name, MainActivity receives it as "pkgeName". Under these flags,
                // an existing MainActivity in the task gets it via onNewIntent and any activities
                // above it are cleared. Preferences record the call time and set isNewIntentCall.
                if (pkgName != null) {
                    mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    mainIntent.putExtra("pkgeName", pkgName);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit();
                    editor.putString("onNewIntentCallTime", currentDateTimeString);
                    editor.putBoolean("isNewIntentCall", true);
                    editor.apply();
                    SplashActivity.this.startActivity(mainIntent);
                } else {
                    log = "simple launch";
                    mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                }
                Log.i(TAG, log);
            }
        }, splashTime);
    }

    private void startup() {

        // A "pkg" extra first opens that app's store page: the market: URI is tried, and the web
        // URL is used when no app handles it. The permission step below still runs afterwards.
        if (intent.hasExtra("pkg")) {

            String pkg = intent.getStringExtra("pkg");
            if (pkg != null) {
                Log.i(TAG, "launchingPlayStore " + pkg);
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + pkg)));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
                }
            }
        }


        // If either permission is missing, EasyPermissions shows the rationale and asks. The
        // answer comes through onRequestPermissionsResult and then onPermissionsGranted or
        // onPermissionsDenied.
        if (!AppUtils.hasPermissions(this, PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    STORAGE_PERMISSION_REQUEST, PERMISSIONS);
        } else {
            launchMainActivity();
            Log.i(TAG, "launchMainActivity()");
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from the app settings screen opened by onPermissionsDenied: launch if
        // both permissions are now held, otherwise show a toast and finish.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {

            String yes = getString(R.string.yes);
            String no = getString(R.string.no);
            if (AppUtils.hasPermissions(this, PERMISSIONS)) {
                launchMainActivity();
            } else {
                Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.splash_screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            waitTime = prefs.getBoolean("isAppLoadingFirstTime", true) ? 3500 : 2500;
        }
        Log.i(TAG, "wait Time= " + waitTime);

        intent = getIntent();
        Log.i(TAG, "pkgeName()" + intent.hasExtra("pkgeName") + " value: " + intent.getStringExtra("pkgeName"));

        findViewById(R.id.iv_app_icon).postDelayed(new Runnable() {

            @Override
            public void run() {
                // Skips startup when onNewIntent has replaced intent during the wait, since it
                // already called startup itself.
                if (intent == getIntent()) {
                    splashTime = 0;
                    Log.i(TAG, "onCreate Startup");
                    startup();
                }
            }
        }, waitTime);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");

        this.intent = intent;
        startup();
        Log.i(TAG, "onNewIntent Startup");
    }

    /**
     * EasyPermissions handling code!
     **/
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());

        // Both permissions are rechecked because perms may list only those granted in this
        // request.
        if (AppUtils.hasPermissions(this, PERMISSIONS)) {

            launchMainActivity();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();

        } else {
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }
}
