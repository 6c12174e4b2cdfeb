/*
 * Shows a single-choice list of grid sizes from the grid_size string array, with the saved
 * position preselected. Picking a different entry passes its index to GridSizeDialog, and picking
 * the current one just closes the list.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calroro.ubuntu.util.PrefsUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

public class GridSizeChooserDialog {
    private Activity context;

    public GridSizeChooserDialog(Activity context) {
        this.context = context;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        //GRID SIZE DIALOG
        AlertDialog.Builder builder = new AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle("Select Grid View Size");
        builder.setSingleChoiceItems(context.getResources().
                        getStringArray(R.array.grid_size), PrefsUtils.getGridPos(context),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        // Comparing with the saved index skips the follow-up dialog when the user
                        // picks the size already in use, e.g. saved 2 and tapped 2.
                        if (PrefsUtils.getGridPos(context) != item) {
                            new GridSizeDialog(context, item).showDialog();
                        }
                        dialog.dismiss();

                    }
                }
        );

        AlertDialog alert = builder.create();
        alert.show();
    }

}
