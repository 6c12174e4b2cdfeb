/*
 * Lets the user toggle the Themes system shortcut on the desktop through a single checkbox. The
 * box starts checked if a Desktop item labelled with the theme1 string exists. freeShortcutSpace
 * starts at the number of empty Desktop slots and moves down or up as the box is ticked or
 * cleared. On OK, the stored "isThemesShortcutPresent" preference decides whether the shortcut is
 * added or removed through MainActivity, then the grid is refreshed. If the counter went negative,
 * a limit toast is shown instead. The context must be a MainActivity.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.db.ViewItem;
import desktop.model.DesktopItem;

public class DesktopShortcutsDialog {
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    /**
     * Slots left after the pending change. Example: with 0 empty slots, ticking an unchecked box
     * makes this -1, and OK then only shows the shortcut_limit toast.
     */
    private int freeShortcutSpace;
    private String themePkgName;
    /**
     * Icon name taken from a themeInfo entry whose package name contains "computer.theme". It is
     * looked up only when a theme package is stored.
     */
    private String themeIconName;

    public DesktopShortcutsDialog(Context context, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.editor = editor;
        freeShortcutSpace = 0;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        // Reset so each showing starts from the count recomputed below rather than from a previous
        // dialog's leftover value.
        freeShortcutSpace = 0;
        themePkgName = AppUtils.getPkgName(context);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        new ContextThemeWrapper(context,
                                R.style.AlertDialogCustom));
        View v = LayoutInflater.from(context).inflate(R.layout.desktop_shortcuts_dialog_layout, null);
        builder.setTitle("Select Desktop Icons");
        builder.setCancelable(false);
        builder.setView(v);
        final CheckBox cb_theme = (CheckBox) v.findViewById(R.id.cb_theme);

        if (themePkgName != null) {

            // Scans every entry without breaking, so a later match overrides an earlier one.
            for (int i = 0; i < ((MainActivity) context).themeInfo.size(); i++) {
                if (((MainActivity) context).themeInfo.get(i).pkgName.contains("computer.theme")) {
                    themeIconName = ((MainActivity) context).themeInfo.get(i).iconName;
                }
            }
        }

        if (ViewItem.getItemByLabel(context.getString(R.string.theme1), "Desktop").size() > 0) {
            cb_theme.setChecked(true);
        }

        freeShortcutSpace = ViewItem.getEmptySlots("Desktop").size();

        // Only the counter changes on a click; nothing is persisted until OK.
        cb_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_theme.isChecked()) {
                    boolean isShortcutPresent = sharedPreferences.getBoolean("isThemesShortcutPresent", true);
                    freeShortcutSpace--;
                } else {
                    boolean isShortcutPresent = sharedPreferences.getBoolean("isThemesShortcutPresent", true);
                    freeShortcutSpace++;
                }
            }
        });

        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                });

        builder.setPositiveButton(android.R.string.ok,
                (dialog, which) -> {
                    // Clearing and re-ticking the box returns the counter to its start value, so
                    // only a net addition can push it below zero.
                    if (freeShortcutSpace >= 0) {

                        boolean isAddShortcut = false;
                        boolean isRemovedShortcut = false;

                        if (cb_theme.isChecked()) {
                            // The shortcut is added only when the preference says it is absent, so
                            // pressing OK with an unchanged ticked box does not add a second copy.
                            if (!sharedPreferences.getBoolean("isThemesShortcutPresent", false)) {
                                editor.putBoolean("isThemesShortcutPresent", true);
                                editor.commit();
                                isAddShortcut = true;
                            }

                        } else {
                            // Likewise, removal happens only if the preference records the
                            // shortcut as present; commit writes the flag synchronously before the
                            // shortcut changes.
                            if (sharedPreferences.getBoolean("isThemesShortcutPresent", false)) {
                                editor.putBoolean("isThemesShortcutPresent", false);
                                editor.commit();
                                isRemovedShortcut = true;
                            }
                        }

                        if (isRemovedShortcut) {
                            ((MainActivity) context).removeSysIconShortcut(context.getString(R.string.theme1));
                        }
                        if (isAddShortcut) {

                            // With a stored theme package, the item also carries themePkgName and
                            // themeIconName. Otherwise only the label, type, resource name and
                            // "computer.theme" are passed.
                            if (AppUtils.getPkgName(context) != null) {
                                ((MainActivity) context).addShortcut(
                                        new DesktopItem(
                                                context.getString(R.string.theme1),
                                                "SystemIcon",
                                                "themes_desktop_icon",
                                                "computer.theme",
                                                true, false, themePkgName, themeIconName));

                            } else {
                                ((MainActivity) context).addShortcut(
                                        new DesktopItem(
                                                context.getString(R.string.theme1),
                                                "SystemIcon",
                                                "themes_desktop_icon",
                                                "computer.theme"));
                            }
                        }
                        ((MainActivity) context).desktopView.refreshAppGrid();
                        dialog.dismiss();

                    } else {

                        // With a negative counter, nothing is written and only this toast appears.
                        Toast.makeText(context,
                                context.getString(R.string.shortcut_limit),
                                Toast.LENGTH_LONG).show();

                    }
                });
        AlertDialog dialog = builder.create();

        dialog.show();
        // Restores MainActivity's flags whenever the dialog closes, whichever button was used.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                ((MainActivity) context).setFlags();
            }
        });
    }
}
