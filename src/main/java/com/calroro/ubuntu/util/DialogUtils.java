/*
 * Shows an AlertDialog listing an ImageFile's name, path, size and last-modified time, with an OK
 * button that only dismisses it.
 */
package com.calroro.ubuntu.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.text.format.Formatter;

import com.calroro.ubuntu.model.ImageFile;
import com.themesmaster.ubuntu.ui.launcher.R;

import java.text.DateFormat;

public class DialogUtils {

    /**
     * ContextThemeWrapper comes from the support library's restricted API, which this annotation
     * silences.
     */
    @SuppressLint("RestrictedApi")
    public static void showProperties(ImageFile imageFile, Context context) {
        // Wrapping the context applies the AlertDialogCustom style to the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle("Properties");
        // Formatter gives the size in human-readable units and DateFormat gives the date in the
        // device locale's default style. getLastModified must not be null, because formatting a
        // null date throws.
        builder.setMessage("Name: " + imageFile.getPath().getName()
                + "\nPath: " + imageFile.getPath().getAbsolutePath()
                + "\nSize: " + Formatter.formatFileSize(context, imageFile.getSize())
                + "\nLast modified: " + DateFormat.getDateTimeInstance().format(imageFile.getLastModified()));
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
