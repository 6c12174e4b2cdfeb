/*
 * Renames a Desktop folder. The new name must be non-empty and must not already be the label of a
 * Desktop item. Every item whose parent folder is the old name is moved to the new name, and then
 * the folder record itself is relabelled, so its contents stay attached. If no Desktop item
 * carries the old name, a toast reports the failure and nothing is changed.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.db.ViewItem;

import java.util.List;

public class RenameFolderDialog {
    private Context context;
    private String oldFolderName;
    /**
     * Refreshed directly after a rename, while the dismiss listener still casts context to
     * MainActivity.
     */
    private DesktopView desktopView;

    public RenameFolderDialog(Context context, String oldFolderName, DesktopView desktopView){
        this.context = context;
        this.oldFolderName = oldFolderName;
        this.desktopView = desktopView;
    }
    @SuppressLint("RestrictedApi")
    public void showDialog(){
        View v = LayoutInflater.from(context).inflate(
                R.layout.custom_alert_dialog_layout, null);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle("Rename " + oldFolderName + " Folder");
        final EditText et_folderName = (EditText) v.findViewById(R.id.et_userName);
        et_folderName.setHint("Enter folder name");
        builder.setCancelable(false);
        builder.setView(v);
        builder.setPositiveButton("Done",
                (dialog, which) -> {

                    if (!et_folderName.getText().toString().isEmpty())
                    {

                        // This also rejects renaming to the same name, because the old folder
                        // itself matches that label.
                        if (ViewItem.getItemByLabel(et_folderName.getText().toString(),
                                "Desktop").size() > 0) {
                            Toast.makeText(context,
                                R.string.Shortcut_already_present,
                                Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            List<ViewItem> desktopShortcuts = ViewItem.getItemByLabel
                                    (oldFolderName, "Desktop");

                            if (desktopShortcuts.size() > 0) {
                                // The folder's children are re-pointed at the new name before the
                                // label changes. Without this step they would keep a parentFolder
                                // value that no item carries.
                                List<ViewItem> view = ViewItem.getAll(oldFolderName, "ASC");

                                for (int i = 0; i < view.size(); i++) {
                                    view.get(i).parentFolder = et_folderName
                                            .getText().toString();
                                    view.get(i).save();
                                }

                                // Only the first match is relabelled; the duplicate check keeps
                                // Desktop labels unique, so normally there is just one.
                                desktopShortcuts.get(0).label = et_folderName
                                        .getText().toString();
                                desktopShortcuts.get(0).save();

                            } else {
                                Toast.makeText(context,
                                        R.string.unable_to_rename,
                                        Toast.LENGTH_SHORT).show();
                            }

                            // The grid refresh runs whether or not the rename succeeded.
                            desktopView.refreshAppGrid();
                            dialog.cancel();

                            AppUtils.hideEditTextSoftKeyboard(context, et_folderName);

                        }
                    } else {
                        // An empty name leaves the data untouched and only marks the field with an
                        // error.
                        et_folderName.setError("Enter folder name");
                    }
                    dialog.cancel();
                });
        builder.setNegativeButton("Cancel",
                (dialog, whichButton) -> {
                    // The keyboard is hidden on Cancel as well, since the field may still hold
                    // focus.
                    AppUtils.hideEditTextSoftKeyboard(context, et_folderName);
                    dialog.cancel();

                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity)context).setFlags();
            }
        });
    }
}
