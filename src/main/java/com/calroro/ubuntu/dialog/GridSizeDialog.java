/*
 * Asks for confirmation before applying a new grid size. On Yes it stores the chosen position and
 * reorders Desktop items into default positions in ascending order. It then raises the refresh
 * flag and the portrait and landscape first-time flags so the layout is rebuilt. No just closes
 * the dialog.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;

import com.calroro.ubuntu.util.PrefsUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.widgets.WidgetUtils;

public class GridSizeDialog {
    private Activity context;
    /**
     * Grid choice handed to PrefsUtils.setGridPos unchanged.
     */
    private int pos;

    /**
     * Package-private, so only classes in this dialog package can create it.
     */
    GridSizeDialog(Activity context, int pos) {
        this.context = context;
        this.pos = pos;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle("Confirm Grid Size");
        builder.setIcon(R.drawable.warning)
                .setMessage(
                        "Do you want to change grid size? It will re-arrange desktop icons.")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The position is stored first, ahead of the repositioning and the
                                // flag updates.
                                PrefsUtils.setGridPos(context, pos);


                                WidgetUtils.setDefaultPositions("Desktop", "ASC");
                                PrefsUtils.setRefreshGrid(context, true);
                                PrefsUtils.setPortFirstTime(context, true);
                                PrefsUtils.setLandFirstTime(context, true);


                                dialog.cancel();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
