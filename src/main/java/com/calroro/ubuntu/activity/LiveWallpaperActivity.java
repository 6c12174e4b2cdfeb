/*
 * Shows a two-column grid of items loaded from Firebase Remote Config. The intent extra
 * "fetchString" picks both the config key that is read and the mode passed to the adapter.
 * onCreate sets up the progress dialog, an optional banner ad and a grid bound to an empty list,
 * then starts a fetch if the device is online. When the fetch succeeds, the fetched values are
 * activated and the JSON under that key is parsed with Gson into one of two response types. The
 * items are appended to the same list the adapter already holds, and the adapter is then told to
 * redraw.
 */
package com.calroro.ubuntu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calroro.ubuntu.adapter.ThemeRecyclerAdapter;
import com.calroro.ubuntu.model.AppLockResponse;
import com.calroro.ubuntu.model.LiveWallpaperItem;
import com.calroro.ubuntu.model.LiveWallpaperResponse;
import com.calroro.ubuntu.util.AppUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

public class LiveWallpaperActivity extends Activity {
    private ThemeRecyclerAdapter adapter;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private AdView mAdView;
    /**
     * The adapter holds this same list object, so parseAppThemesResponse adds to it rather than
     * replacing it; assigning a new list here would leave the grid bound to the old one.
     */
    private ArrayList<LiveWallpaperItem> liveWallpapers = new ArrayList<>();
    private ProgressDialog pd_progressDialog;

    RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super.onBackPressed so this transition replaces the default one as the
        // activity finishes.
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_wallpaper_activity);

        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Loading");
        // The caller must supply this extra, because the adapter choice below calls equals on it;
        // parseAppThemesResponse only handles "LiveWallpaper" and "AppLockScreen".
        String fetchString = getIntent().getStringExtra("fetchString");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        LinearLayout adContainer = findViewById(R.id.adContainer);
        // The banner appears only when the isAdEnabled preference is true (true when the key is
        // absent) and the static MainActivity.isAdRemoved flag is false.
        boolean isAdEnabled = prefs.getBoolean("isAdEnabled", true);
        if (!MainActivity.isAdRemoved && isAdEnabled) {
            // Any exception while building or loading the ad is logged and swallowed, so the
            // screen still opens; mAdView may be set or still null afterwards.
            try {
                adContainer.setVisibility(View.VISIBLE);
                mAdView = new AdView(this, getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
                adContainer.addView(mAdView);
                mAdView.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemDecoration itemDecoration =
                new MarginItemDecoration(this, R.dimen.large_margin);
        recyclerView.addItemDecoration(itemDecoration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // 25: live wallpapers, 26: app lock screens
        adapter = fetchString.equals("LiveWallpaper") ?
                new ThemeRecyclerAdapter(this, liveWallpapers, 25)
                : new ThemeRecyclerAdapter(this, liveWallpapers, 26);
        recyclerView.setAdapter(adapter);

        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Until fetched values are activated, getString returns the defaults from this XML
        // resource.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // When offline, only a toast is shown; the list stays empty and this activity never
        // retries.
        if (AppUtils.isOnline(this, false)) {
            fetchResponse(fetchString);
        } else {
            Toast.makeText(this, "Internet is unavailable", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A showing dialog is dismissed here so it does not stay up while the activity leaves the
        // foreground.
        if (pd_progressDialog != null && pd_progressDialog.isShowing())
            pd_progressDialog.dismiss();
    }

    private void fetchResponse(final String fetchString) {
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // The listener is bound to this activity, so it is removed if the activity stops before
        // the fetch completes.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // A failed fetch is ignored, and the grid stays empty.
                        if (task.isSuccessful()) {
                            // Once the config is successfully fetched it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                            // The config key is the intent extra itself, so "LiveWallpaper" reads
                            // the value stored under the key "LiveWallpaper".
                            String s = mFirebaseRemoteConfig.getString(fetchString);
                            parseAppThemesResponse(s, fetchString);
                        }
                    }
                });

    }

    /**
     * Parses s according to fetchString and appends the items; any other fetchString adds nothing,
     * but the adapter is still notified.
     */
    private void parseAppThemesResponse(String s, String fetchString) {
        Gson gson = new Gson();
        // Gson returns null for an empty string, and addAll throws on a null list field. These
        // cases and malformed JSON are caught and only logged, so the list keeps whatever it
        // already held.
        try {
            if (fetchString.equals("LiveWallpaper")) {
                LiveWallpaperResponse response = gson.fromJson(s, LiveWallpaperResponse.class);
                liveWallpapers.addAll(response.LiveWallpaper);
            } else if (fetchString.equals("AppLockScreen")) {
                AppLockResponse response = gson.fromJson(s, AppLockResponse.class);
                liveWallpapers.addAll(response.AppLock);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Runs even after a parse failure.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdView is null when ads are disabled or were never created.
        if (mAdView != null)
            mAdView.destroy();
    }
}
