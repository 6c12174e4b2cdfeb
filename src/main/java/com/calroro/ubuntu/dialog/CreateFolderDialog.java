/*
 * Shows a dialog that asks for a folder name and, on Done, adds a new folder item to the Desktop
 * container. The name must be non-empty, must not already be the label of a Desktop item, and must
 * not be the literal "Desktop". The folder icon is themed when both a theme package and a theme
 * folder icon name are stored; otherwise the plain "filetype_dir" resource is used. After saving,
 * the grid refresh and keyboard hiding run 300 ms later. Closing the dialog calls
 * MainActivity.setFlags, so the context must be a MainActivity.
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
import com.calroro.ubuntu.util.PrefsUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.db.ViewItem;
import desktop.model.DesktopItem;
import desktop.widgets.WidgetUtils;

import java.util.ArrayList;

public class CreateFolderDialog {
    /**
     * Used as a plain Context, and cast to MainActivity in the delayed refresh and in the dismiss
     * listener.
     */
    private Context context;

    public CreateFolderDialog(Context context){
        this.context = context;
    }
    @SuppressLint("RestrictedApi")
    public void showDialog(){
        // Inflated with a null parent because the AlertDialog supplies its own container once
        // setView is called.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_alert_dialog_layout, null);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle("Create Folder");
        final EditText et_folderName = (EditText) v.findViewById(R.id.et_userName);
        et_folderName.setHint("Enter folder name");
        builder.setCancelable(false);
        builder.setView(v);
        builder.setPositiveButton("Done",
                (dialog, which) -> {

                    // An empty name only sets an error on the field; nothing is saved.
                    if (!et_folderName.getText().toString().isEmpty()) {

                        // Rejecting a label already used by a Desktop item keeps folder names
                        // unique there, which matters because the rename and icon dialogs look
                        // folders up by label.
                        if (ViewItem.getItemByLabel(et_folderName.getText()
                                .toString(), "Desktop").size() > 0) {
                            Toast.makeText(context,
                                    R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
                            return;
                        } else if (et_folderName.getText().toString()
                                .equals("Desktop")) {
                            // The name "Desktop" is refused because it is the container name
                            // passed to these lookups and to WidgetUtils.addItems.
                            Toast.makeText(context,
                                    R.string.write_another_folder_name,
                                    Toast.LENGTH_SHORT).show();
                            return;

                        } else {
                            DesktopItem item = new DesktopItem();

                            item.useMask = false;
                            item.type = "AppFolderIcon";


                            // Both a stored theme package and a theme folder name are required. If
                            // either is missing, the folder falls back to the unthemed
                            // "filetype_dir" icon.
                            if (AppUtils.getPkgName(context) != null
                                    && PrefsUtils.getThemeFolderName(context) != null) {
                                item.themeResIdName = PrefsUtils.getThemeFolderName(context);
                                item.themePackage = AppUtils.getPkgName(context);
                                item.resIdName = "filetype_dir";
                                item.useTheme = true;
                            }
                            else {
                                item.resIdName = "filetype_dir";
                                item.useTheme = false;
                            }

                            item.label = et_folderName.getText().toString();
                            ArrayList<DesktopItem> saveList = new ArrayList<>();

                            saveList.add(item);
                            // addItems returns false when the item could not be placed. Only the
                            // toast is shown in that case, and the delayed refresh below still
                            // runs.
                            if (!WidgetUtils.addItems(saveList,"Desktop")) {
                                Toast.makeText(context, R.string.shortcut_limit_reached, Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // The 300 ms delay lets the dialog close before the grid is rebuilt
                            // and the soft keyboard is hidden from the field.
                            et_folderName.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((MainActivity) context).desktopView.refreshAppGrid();
                                    AppUtils.hideEditTextSoftKeyboard(context, et_folderName);
                                }
                            }, 300);

                            dialog.cancel();
                        }
                    } else {
                        et_folderName.setError("Enter folder name");
                    }
                    dialog.cancel();
                });
        builder.setNegativeButton("Cancel",
                (dialog, whichButton) -> {
                    AppUtils.hideEditTextSoftKeyboard(context, et_folderName);
                    dialog.cancel();

                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Attached after show() and fires on any close path, Done or Cancel, restoring
        // MainActivity's flags.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }
}
