/*
 * Lets the user pick one launchable app and returns that choice to the calling screen as an
 * activity result. onCreate reads the caller's extras, then loadApps fills apps with every
 * launcher activity and loadListView copies it into applications, the list the adapter shows. The
 * search box rewrites applications in place on each edit, so apps stays the full list and
 * applications is always the visible subset. The item index from a click refers to applications,
 * and the click handler builds the result Intent from it before finishing.
 */
package com.calroro.ubuntu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.calroro.ubuntu.adapter.AppListAdapter;
import com.calroro.ubuntu.model.AppInfo;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two lists. apps is the full set of installed launchable activities, and applications is
 * the adapter's backing list. The adapter keeps a reference to applications, so it is cleared and
 * refilled rather than replaced.
 */
public class AppsListActivity extends Activity {
    private List<AppInfo> apps;
    private ListView list;
    private ArrayList<AppInfo> applications = new ArrayList<>();
    AppListAdapter adapter;
    String name;
    String section;
    int position;
    boolean isTaskBar;

    /**
     * Must run after loadListView, because list is only assigned there.
     */
    private void addClickListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position extra defaults to -1 in onCreate, so a caller that sends a position
                // gets back position, label and section. A caller that sends none gets its own
                // name echoed back with the isTaskBar flag instead.
                Intent resultIntent = new Intent();
                if (position != -1) {
                    resultIntent.putExtra("position", position);
                    // i indexes the filtered applications list, not apps, so it matches what the
                    // user tapped even while a search is active.
                    resultIntent.putExtra("name", applications.get(i).label);
                    resultIntent.putExtra("section", section);
                    resultIntent.putExtra("pkg", applications.get(i).pkg);
                    resultIntent.putExtra("activity_info", applications.get(i).info.name);
                } else {
                    resultIntent.putExtra("name", name);
                    resultIntent.putExtra("pkg", applications.get(i).pkg);
                    resultIntent.putExtra("activity_info", applications.get(i).info.name);
                    resultIntent.putExtra("isTaskBar", isTaskBar);
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    /**
     * Keeps apps whose label starts with searchText, ignoring case. For example, "ca" matches
     * "Camera" and "Calculator" but not "Google Calendar", because matching is by prefix and not
     * by substring.
     */
    private void getFilteredList(String searchText) {
        ArrayList<AppInfo> tempList = new ArrayList<>();
        for (int j = 0; j < apps.size(); j++) {
            if (apps.get(j).label.toLowerCase().startsWith(searchText.toLowerCase())) {
                tempList.add(apps.get(j));
            }
        }

        // Swapping the contents in place and notifying updates the existing adapter without
        // building a new one.
        applications.clear();
        applications.addAll(tempList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Queries every activity that answers MAIN/LAUNCHER, the same set a home screen shows, and
     * reuses apps if it already exists. Any exception is only printed, which can leave apps empty
     * or partly filled.
     */
    private void loadApps() {
        try {
            PackageManager manager = getPackageManager();
            if (apps != null) {
                apps.clear();
            } else {
                apps = new ArrayList<>();
            }

            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);

            List<ResolveInfo> availableActivities = manager.queryIntentActivities(i, 0);
            for (ResolveInfo ri : availableActivities) {
                AppInfo app = new AppInfo();
                // loadLabel resolves the user-visible name through the PackageManager;
                // activityInfo.name is later returned as the class to launch.
                app.label = ri.loadLabel(manager).toString();
                app.pkg = ri.activityInfo.packageName;
                app.info = ri.activityInfo;
                apps.add(app);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadListView() {
        EditText et_search = findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty query restores the whole apps list rather than filtering with "", which
                // would also match everything but does a needless pass.
                if (!editable.toString().equals("")) {
                    getFilteredList(editable.toString());
                } else {
                    applications.clear();
                    applications.addAll(apps);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        list = findViewById(R.id.apps_list);
        // Starts unfiltered, showing every loaded app.
        applications.clear();
        applications.addAll(apps);
        adapter = new AppListAdapter(this, applications);
        list.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist_activity);
        name = getIntent().getStringExtra("name");
        section = getIntent().getStringExtra("section");
        // Without the extra, isTaskBar defaults to true and position to -1, which selects the
        // second result shape in the click handler.
        isTaskBar = getIntent().getBooleanExtra("isTaskBar", true);
        position = getIntent().getIntExtra("position", -1);

        // Order matters: apps must be loaded before loadListView copies it, and list must exist
        // before addClickListener uses it.
        loadApps();
        loadListView();
        addClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.shutdown();
    }
}
