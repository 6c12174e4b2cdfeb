/*
 * Grid screen that fills a list of LiveWallpaperItem entries from a JSON string stored in Firebase
 * Remote Config. onCreateView reads the config key and a themes-or-apps flag from the arguments,
 * then sets up a three-column grid whose ThemeRecyclerAdapter is given appThems. When online, it
 * calls fetchResponse, which fetches and activates the config and reads the string under that key.
 * parseAppThemesResponse then refills appThems in place and notifies the adapter.
 */
package com.calroro.ubuntu.themes;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calroro.ubuntu.activity.MarginItemDecoration;
import com.calroro.ubuntu.adapter.ThemeRecyclerAdapter;
import com.calroro.ubuntu.model.CsAppsResponse;
import com.calroro.ubuntu.model.LiveWallpaperItem;
import com.calroro.ubuntu.model.ThemesResponse;
import com.calroro.ubuntu.util.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

public class ThemesFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * The field is never reassigned; each parse only clears and refills its contents, so the
     * adapter created in onCreateView is the one notified.
     */
    private ArrayList<LiveWallpaperItem> appThems = new ArrayList<>();
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private ThemeRecyclerAdapter adapter;
    private ProgressDialog pd_progressDialog;

    private void fetchResponse(final String url, final boolean isThemeActivity) {
        // The value is in seconds, so cached values up to an hour old are reused. Developer mode
        // sets it to 0, which sends each fetch to the server.
        long cacheExpiration = 3600;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings()
                .isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // Registering with the activity ties the listener to it, so the listener is removed once
        // the activity stops and a late result is not delivered then.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(getActivity(),
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(
                                    Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // Activation makes the fetched values visible to getString;
                                    // without it, reads would return the previously active values
                                    // or the XML defaults.
                                    mFirebaseRemoteConfig
                                            .activateFetched();
                                    String response = null;
                                    // Each listed key reads its own config string. Any other key
                                    // leaves response null.
                                    switch (url){
                                        case "ThemeNewLite":
                                            response= mFirebaseRemoteConfig
                                                    .getString(url);
                                            break;
                                        case "ThemePopularLite":
                                            response= mFirebaseRemoteConfig
                                                    .getString(url);
                                            break;
                                        case "AppsNew":
                                            response= mFirebaseRemoteConfig
                                                    .getString(url);
                                            break;
                                        case "AppsPopular":
                                            response= mFirebaseRemoteConfig
                                                    .getString(url);
                                            break;
                                        case "AppThemesLite":
                                            response= mFirebaseRemoteConfig
                                                    .getString(url);
                                            break;
                                        case "AppCSApps":
                                            response= mFirebaseRemoteConfig
                                                    .getString(url);
                                            break;
                                    }
                                    // Gson returns null for a null string. On the themes path that
                                    // leaves only the Default entry after the exception is caught;
                                    // on the apps path the list stays empty.
                                    parseAppThemesResponse(response, isThemeActivity);
                                } else {
                                    // On failure the list keeps whatever it showed before.
                                    Toast.makeText(getActivity(),
                                            "Fetch Failed",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }

    private void parseAppThemesResponse(String response, boolean isThemeActivity) {
        Gson gson = new Gson();
        try {
            // Clearing first makes a repeated fetch replace the entries instead of appending to
            // them.
            appThems.clear();
            if(isThemeActivity) {
                ThemesResponse themesResponse = gson.fromJson(response, ThemesResponse.class);
                // The theme list always starts with the built-in default entry
                appThems.add(new LiveWallpaperItem("Default"));
                appThems.addAll(themesResponse.appThems);
            }else {
                CsAppsResponse csAppsResponse=gson.fromJson(response,CsAppsResponse.class);
                appThems.addAll(csAppsResponse.AppsCSApps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs after the try block in every case, including after a caught exception, so the
        // grid always reflects the current list.
        adapter.notifyDataSetChanged();

    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.theme_fragment_layout, container, false);
        // The dialog is styled with AlertDialogCustom and cannot be cancelled by the user; onPause
        // dismisses it if it is showing.
        pd_progressDialog = new ProgressDialog(
                new ContextThemeWrapper(getActivity(),
                        R.style.AlertDialogCustom)
        );
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setMessage(" Please wait...");
        pd_progressDialog.setCancelable(false);
        pd_progressDialog.setTitle("Loading");
        Bundle b = getArguments();
        String url = null;
        boolean isThemeActivity=false;
        // Without arguments the flag stays false, so the apps branch is used for both the adapter
        // and parsing.
        if (b != null) {
            url = b.getString("url");
            isThemeActivity=b.getBoolean("isThemeActivity");
        }
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new MarginItemDecoration(getActivity(), R.dimen.medium_margin));
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        // The themes grid and the apps grid differ only in the third adapter argument, 20 or 24.
        if(isThemeActivity) {
            adapter = new ThemeRecyclerAdapter(getActivity(), appThems, 20);
        }else {
            adapter = new ThemeRecyclerAdapter(getActivity(), appThems, 24);
        }
        recyclerView.setAdapter(adapter);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // These XML defaults are what getString returns for any key the server has not set.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        // When offline, the grid stays empty and only a toast appears; nothing in this fragment
        // retries the fetch later.
        if (AppUtils.isOnline(getActivity(), false)) {
            fetchResponse(url,isThemeActivity);
        } else {
            Toast.makeText(getActivity(), "Internet is unavailable", Toast.LENGTH_LONG).show();
        }
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from staying on screen after the fragment is no
        // longer in front.
        if (pd_progressDialog != null && pd_progressDialog.isShowing()) {
            pd_progressDialog.dismiss();
        }
    }

}
