/*
 * Runs a small file browser inside a Fragment. It starts on a grid of quick access folders, or
 * directly inside a directory when the pkg argument is an existing directory path. openDir is the
 * one place that changes the listing: it refills the shared files list, sorts it, refreshes the
 * list adapter and swaps the grid for the list. rootDir, rootName and currentDir record where
 * browsing started and where it is now. The back button walks up toward rootDir, then returns to
 * the grid, then pops the fragment; taps open folders or pictures, and a long press puts a folder
 * on the desktop.
 */
package com.calroro.ubuntu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calroro.ubuntu.adapter.ThisPcAdapter;
import com.calroro.ubuntu.model.AppAttributes;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.model.DesktopItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppFragment extends Fragment {
    /**
     * Set to the host activity in onCreateView; the long-press menu casts it to MainActivity, so
     * this fragment expects to be hosted there.
     */
    public Context mcontext;
    private String name;
    /**
     * True when the fragment was opened on a directory path; back at rootDir then pops the
     * fragment instead of showing the quick access grid.
     */
    private boolean isDirectoryItem;
    private ArrayList<AppAttributes> quickAccess;
    /**
     * Backing list of the list view, shared by filesAdapter, both click listeners and openDir; it
     * is cleared and refilled in place, so the adapter always reads the same list object.
     */
    private ArrayList<File> files = new ArrayList<>();
    /**
     * A null currentDir means the quick access grid is showing; otherwise it is the listed
     * directory, at or below rootDir.
     */
    private File rootDir, currentDir;
    /**
     * Title shown while currentDir equals rootDir; deeper folders show their own names.
     */
    private String rootName;
    private LinearLayout ll_quick_access, ll_file_list;
    private ImageView iv_title_image;
    private TextView tv_title_name;
    private BaseAdapter filesAdapter;

    /**
     * Both values travel in the arguments Bundle so they survive the fragment being recreated;
     * name becomes the title and pkg may be a directory path.
     */
    public static AppFragment newInstance(String name, String pkg) {
        AppFragment fragment = new AppFragment();
        Bundle b = new Bundle();
        b.putString("name", name);
        b.putString("pkg", pkg);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity();
        View v = inflater.inflate(R.layout.file_manager_fragment, container, false);
        // getArguments() is null unless arguments were set, as newInstance does, so creating the
        // fragment any other way fails here.
        name = getArguments().getString("name");
        String pkg = getArguments().getString("pkg");

        ll_quick_access = (LinearLayout) v.findViewById(R.id.ll_fm_quick_access);
        ll_file_list = (LinearLayout) v.findViewById(R.id.ll_fm_file_list);
        iv_title_image = (ImageView) v.findViewById(R.id.iv_fm_title_image);
        tv_title_name = (TextView) v.findViewById(R.id.tv_fm_title_name);
        iv_title_image.setImageResource(R.drawable.filetype_dir);
        tv_title_name.setText(name);

        // Rebuilt on every onCreateView; list order is grid order, with internal storage first and
        // then the six public folders.
        quickAccess = new ArrayList<>();
        quickAccess.add(new AppAttributes("Internal Storage", R.drawable.filetype_dir,
                Environment.getExternalStorageDirectory().getAbsolutePath()));
        addQuickAccess("Documents", Environment.DIRECTORY_DOCUMENTS);
        addQuickAccess("Download", Environment.DIRECTORY_DOWNLOADS);
        addQuickAccess("Pictures", Environment.DIRECTORY_PICTURES);
        addQuickAccess("Music", Environment.DIRECTORY_MUSIC);
        addQuickAccess("Movies", Environment.DIRECTORY_MOVIES);
        addQuickAccess("DCIM", Environment.DIRECTORY_DCIM);
        GridView gv_quick_access = (GridView) v.findViewById(R.id.gv_fm_quick_access);
        gv_quick_access.setAdapter(new ThisPcAdapter(this, quickAccess, ll_file_list, ll_quick_access,
                iv_title_image, tv_title_name));

        filesAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: only a null convertView is inflated, and every bound field is
                // set again below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mcontext).inflate(R.layout.file_list_item, parent, false);
                }
                File file = files.get(position);
                ImageView iv_file_icon = (ImageView) convertView.findViewById(R.id.iv_file_icon);
                // The icon depends on the kind of entry: a folder, a picture judged by file
                // extension, or a generic icon for everything else.
                if (file.isDirectory()) {
                    iv_file_icon.setImageResource(R.drawable.filetype_dir);
                } else if (AppUtils.isPicture(file)) {
                    iv_file_icon.setImageResource(android.R.drawable.ic_menu_gallery);
                } else {
                    iv_file_icon.setImageResource(android.R.drawable.ic_menu_agenda);
                }
                ((TextView) convertView.findViewById(R.id.tv_file_name)).setText(file.getName());
                return convertView;
            }
        };
        ListView lv_files = (ListView) v.findViewById(R.id.lv_fm_files);
        lv_files.setAdapter(filesAdapter);
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes files directly because the adapter reads the same list in
                // the same order.
                File file = files.get(i);
                // Files that are neither folders nor pictures are ignored.
                if (file.isDirectory()) {
                    openDir(file);
                } else if (AppUtils.isPicture(file)) {
                    Intent intent = new Intent(mcontext, ImageViewerActivity.class);
                    intent.putExtra("image_path", file.getAbsolutePath());
                    startActivity(intent);
                }
            }
        });
        lv_files.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                final File file = files.get(i);
                // Returning false leaves long presses on files unconsumed, so only folders get the
                // menu.
                if (!file.isDirectory()) {
                    return false;
                }
                PopupMenu popup = new PopupMenu(mcontext, view);
                popup.getMenu().add(0, 0, 0, "Add to desktop");
                // The cast needs the host to be MainActivity; the shortcut carries the folder's
                // name, two icon name strings and its absolute path.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        ((MainActivity) mcontext).addShortcut(new DesktopItem(file.getName(), "FileFolderIcon",
                                "filetype_dir", file.getAbsolutePath()));
                        return true;
                    }
                });
                popup.show();
                return true;
            }
        });

        v.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases, in order. Below rootDir, go up one level. At rootDir after a quick
                // access pick, go back to the grid. Otherwise (grid already showing, or at the
                // root of a directory item) pop the fragment. Example with rootDir
                // /sdcard/Download, starting in Download/a/b: back opens a, then Download, then
                // the grid, then pops.
                if (currentDir != null && !currentDir.equals(rootDir)) {
                    openDir(currentDir.getParentFile());
                } else if (currentDir != null && !isDirectoryItem) {
                    // Clearing currentDir lets the next press reach the pop branch.
                    currentDir = null;
                    ll_file_list.setVisibility(View.GONE);
                    ll_quick_access.setVisibility(View.VISIBLE);
                    tv_title_name.setText(name);
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });

        // a directory icon on the desktop passes its own path
        if (pkg != null && new File(pkg).isDirectory()) {
            // rootDir and rootName are set before openDir, which compares against rootDir to
            // choose the title.
            isDirectoryItem = true;
            rootDir = new File(pkg);
            rootName = name;
            openDir(rootDir);
        }
        return v;
    }

    /**
     * Adds one public storage folder by its Environment type; the path is built even if the folder
     * does not exist, and openDir then shows an empty list.
     */
    private void addQuickAccess(String folderName, String type) {
        quickAccess.add(new AppAttributes(folderName, R.drawable.filetype_dir,
                Environment.getExternalStoragePublicDirectory(type).getAbsolutePath()));
    }

    /**
     * Opens the quick access entry whose name matches exactly; an unknown name does nothing. It
     * scans every entry, so with duplicate names the last match is the one left open.
     */
    public void quickAccessClickListener(String name) {
        for (AppAttributes attributes : quickAccess) {
            if (attributes.name.equals(name)) {
                rootDir = new File(attributes.pkg);
                rootName = name;
                openDir(rootDir);
            }
        }
    }

    /**
     * dir becomes currentDir first, so back navigation always follows whatever was opened last.
     */
    private void openDir(File dir) {
        currentDir = dir;
        files.clear();
        // listFiles gives null when dir cannot be read or is not a directory; the list is then
        // shown empty instead of failing.
        File[] list = dir.listFiles();
        if (list != null) {
            Collections.addAll(files, list);
        }
        // Folders come first, then names compare ignoring case. For example, folder Zeta, file
        // apple.txt and file Beta.png sort as Zeta, apple.txt, Beta.png.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                if (f1.isDirectory() != f2.isDirectory()) {
                    return f1.isDirectory() ? -1 : 1;
                }
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
        });
        // Must follow the refill so the ListView redraws with the new contents.
        filesAdapter.notifyDataSetChanged();

        // The start folder shows its quick access or shortcut name; deeper folders show their own
        // file name.
        tv_title_name.setText(dir.equals(rootDir) ? rootName : dir.getName());
        ll_quick_access.setVisibility(View.GONE);
        ll_file_list.setVisibility(View.VISIBLE);
    }
}
