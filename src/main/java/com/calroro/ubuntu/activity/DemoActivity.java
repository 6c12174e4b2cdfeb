/*
 * Runs a paged help walkthrough whose pages are downloaded as JSON from Firebase Remote Config.
 * onCreate wires the navigation buttons and, only when online, calls fetchResponse. On a
 * successful fetch, that method activates the values, parses the AppHelpLite string with Gson into
 * demoList and calls setViewPager. The page-change listener then switches between the first-page,
 * middle-page and last-page button sets.
 */
package com.calroro.ubuntu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.ubuntu.adapter.DemoPagerAdapter;
import com.calroro.ubuntu.model.AppHelpResponse;
import com.calroro.ubuntu.model.DemoItem;
import com.calroro.ubuntu.util.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;

public class DemoActivity extends Activity {
    ViewPager demo_view_pager;
    TextView nxt, prev, done, skip;
    Button start_button;
    private ArrayList<DemoItem> demoList = new ArrayList<>();
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private void fetchResponse() {
        // Fetched values are cached for 3600 seconds, so a fetch within an hour of the last one
        // can return cached config.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that
        // each fetch goes to the server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings()
                .isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // A failed fetch does nothing visible; the pager stays without an adapter.
                        if (task.isSuccessful()) {
                            // Activation must come before getString, or the previously active or
                            // default value would be read.
                            mFirebaseRemoteConfig.activateFetched();
                            String s = mFirebaseRemoteConfig.getString("AppHelpLite");
                            Gson gson = new Gson();
                            AppHelpResponse appHelpResponse = gson.fromJson(s, AppHelpResponse.class);
                            demoList.clear();
                            // A null parse result or a missing AppHelp list leaves demoList empty
                            // and shows a retry message instead of building the pager.
                            if (appHelpResponse != null && appHelpResponse.AppHelp != null) {
                                demoList.addAll(appHelpResponse.AppHelp);
                                setViewPager();
                            } else {
                                Toast.makeText(DemoActivity.this, "Please try again later", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Offsets the current page: from page 2, getItem(+1) gives 3 and getItem(-1) gives 1.
     */
    private int getItem(int i) {
        return demo_view_pager.getCurrentItem() + i;
    }

    private void setViewPager() {
        final DemoPagerAdapter viewPagerAdapter = new DemoPagerAdapter(this, demoList);
        demo_view_pager.setOffscreenPageLimit(1);
        demo_view_pager.setAdapter(viewPagerAdapter);

        demo_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageScrollStateChanged(int i) { }

            @Override
            public void onPageSelected(int i) {
                // The first-page check comes first, so with a single page, page 0 gets the
                // skip/start buttons even though it is also the last page.
                if (i == 0) {
                    prev.setVisibility(View.GONE);
                    skip.setVisibility(View.VISIBLE);
                    nxt.setVisibility(View.GONE);
                    done.setVisibility(View.GONE);
                    start_button.setVisibility(View.VISIBLE);
                } else if (i == viewPagerAdapter.getCount() - 1) {
                    done.setVisibility(View.VISIBLE);
                    nxt.setVisibility(View.GONE);
                    skip.setVisibility(View.GONE);
                    prev.setVisibility(View.VISIBLE);
                    start_button.setVisibility(View.GONE);
                } else {
                    prev.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.GONE);
                    start_button.setVisibility(View.GONE);
                    nxt.setVisibility(View.VISIBLE);
                    done.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_screen);

        demo_view_pager = findViewById(R.id.demo_view_pager);
        nxt = findViewById(R.id.nxt);
        prev = findViewById(R.id.prev);
        done = findViewById(R.id.done);
        skip = findViewById(R.id.skip);
        start_button = findViewById(R.id.start_button);
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start button on page 0 advances exactly like next.
                demo_view_pager.setCurrentItem(getItem(+1), true);
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                demo_view_pager.setCurrentItem(getItem(+1), true);
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                demo_view_pager.setCurrentItem(getItem(-1), true);
            }
        });
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults from the XML resource give getString a fallback before any fetch has been
        // activated.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        if(AppUtils.isOnline(this, false))
            fetchResponse();
        else
            Toast.makeText(this, "Internet is unavailable", Toast.LENGTH_LONG).show();
    }
}
