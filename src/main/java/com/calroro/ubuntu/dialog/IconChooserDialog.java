/*
 * Shows a three-column grid of theme icons that a folder can switch to. Icons are collected from
 * MainActivity.themeAppIcons, keeping each one whose drawable name resolves in the stored theme
 * package. When ads are removed, picking an icon stores its drawable name and the theme package on
 * the first record matching the folder's label and type, then refreshes the grid. Otherwise an
 * unlock dialog is offered. The chooser closes after any pick.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calroro.ubuntu.data.ThemeAppIcon;
import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.adapter.IconGridAdapter;
import com.calroro.ubuntu.model.IconItem;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.db.ViewItem;
import desktop.model.DesktopItem;

import java.util.ArrayList;
import java.util.List;

public class IconChooserDialog {
    private DesktopItem viewItem;
    /**
     * Rebuilt on every showDialog call. Its order matches the adapter positions used in the click
     * handler.
     */
    private ArrayList<IconItem> iconsList;
    private Context context;

    public IconChooserDialog(Context context, DesktopItem viewItem) {
        this.context = context;
        this.viewItem = viewItem;
    }

    /**
     * Resolves the name in the package from AppUtils.getPkgName; item.themePkg is only checked for
     * being non-null and non-empty. getIdentifier returns 0 for an unknown name, so such icons are
     * skipped. A missing package is logged and its icon skipped as well.
     */
    private void getAppIcon(ThemeAppIcon item) {

        if (item.themResIdName != null && item.themePkg != null && !item.themePkg.equals("")) {
            try {
                int resId = context.getPackageManager().getResourcesForApplication(AppUtils.getPkgName(context)).getIdentifier(
                        item.themResIdName,
                        "drawable", AppUtils.getPkgName(context));
                if (resId > 0) {
                    iconsList.add(new IconItem(item.themResIdName, resId));
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AlertDialogCustom)).create();
        GridView grid = new GridView(context);
        iconsList = new ArrayList<>();
        for (int i = 0; i < ((MainActivity) context).themeAppIcons.size(); i++) {
            getAppIcon(((MainActivity) context).themeAppIcons.get(i));
        }
        grid.setAdapter(new IconGridAdapter(context, iconsList));
        grid.setNumColumns(3);
        // 10 dp is converted to pixels for the spacing and for each side of the padding.
        grid.setVerticalSpacing((int) AppUtils.convertDpToPixel(10, context));
        grid.setPadding((int) AppUtils.convertDpToPixel(10, context), (int) AppUtils.convertDpToPixel(10, context), (int) AppUtils.convertDpToPixel(10, context), (int) AppUtils.convertDpToPixel(10, context));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (MainActivity.isAdRemoved) {
                    // When several records match, only the first is updated. With no match, the
                    // click still refreshes the grid without saving anything.
                    List<ViewItem> items = ViewItem.getFolderByLabel(viewItem.label, viewItem.type);
                    if (items.size() > 0) {
                        items.get(0).themeResIdName = iconsList.get(position).themResIdName;
                        // The package is read from AppUtils.getPkgName at click time, the same
                        // package getAppIcon searched for the resource.
                        items.get(0).themePackage = AppUtils.getPkgName(context);
                        items.get(0).useTheme = true;
                        items.get(0).useMask = false;
                        items.get(0).save();
                    }

                    ((MainActivity) context).desktopView.refreshAppGrid();
                } else {
                    // Passes "no_ads" and MainActivity's editor on to RemoveAdDialog; no icon is
                    // saved on this path.
                    new RemoveAdDialog((Activity) context,
                            "Unlock Feature",
                            "Do you want to enable this feature?",
                            "no_ads", ((MainActivity) context).editor)
                            .showDialog();
                }
                // Runs on both paths, so the chooser never stays open after a tap.
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(grid);
        alertDialog.setTitle("Change Icon");
        alertDialog.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                ((MainActivity) context).setFlags();
            }
        });
    }
}
