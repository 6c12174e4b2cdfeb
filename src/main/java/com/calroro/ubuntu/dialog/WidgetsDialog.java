/*
 * Lets the user choose which of five built-in widgets appear on the launcher. Widget ids 10001 to
 * 10005 map to the clock, battery, storage, weather and RAM checkboxes. Widgets returned by
 * WidgetUtils.getWidgetsData tick their boxes and set the matching "already added" flags. On OK,
 * each box is compared with its flag: newly ticked widgets are added through
 * MainActivity.addWidgetViews, cleared ones are removed with ViewItem.removeWidget, and unchanged
 * ones are left alone. The grid is then refreshed.
 */
package com.calroro.ubuntu.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.calroro.ubuntu.activity.MainActivity;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.db.ViewItem;
import desktop.model.DesktopItem;
import desktop.widgets.WidgetUtils;

import java.util.ArrayList;

public class WidgetsDialog {
    private Context context;
    private ArrayList<DesktopItem> desktopItems = new ArrayList<>();
    /**
     * Each flag records that a widget with that id existed when the dialog was built. Only a
     * difference between a box and its flag triggers an add or a removal.
     */
    private boolean isClockWidgetAlreadyAdded = false;
    private boolean isBatteryWidgetAlreadyAdded = false;
    private boolean isStorageWidgetAlreadyAdded = false;
    private boolean isWeatherWidgetAlreadyAdded = false;
    private boolean isRAMWidgetAlreadyAdded = false;

    public WidgetsDialog(Context context) {
        this.context = context;
    }

    @SuppressLint("RestrictedApi")
    public void showDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        new ContextThemeWrapper(context,
                                R.style.AlertDialogCustom));
        View v = LayoutInflater.from(context).inflate(R.layout.widgets_dialog_layout, null);
        builder.setTitle("Select Launcher Widgets");
        builder.setCancelable(false);
        builder.setView(v);
        final CheckBox cb_time_widget = (CheckBox) v.findViewById(R.id.cb_time_widget);
        final CheckBox cb_battery_widget = (CheckBox) v.findViewById(R.id.cb_battery_widget);
        final CheckBox cb_storage_widget = (CheckBox) v.findViewById(R.id.cb_storage_widget);
        final CheckBox cb_weather_widget = (CheckBox) v.findViewById(R.id.cb_weather_widget);
        final CheckBox cb_ram_widget = (CheckBox) v.findViewById(R.id.cb_ram_widget);

        desktopItems.addAll(WidgetUtils.getWidgetsData());

        // Each item sets at most one box and flag, chosen by its widgetId; items with other ids
        // are ignored.
        for (int i = 0; i < desktopItems.size(); i++) {
            if (desktopItems.get(i).widgetId == 10001) {
                cb_time_widget.setChecked(true);
                isClockWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10002) {
                cb_battery_widget.setChecked(true);
                isBatteryWidgetAlreadyAdded = true;
            } else if (desktopItems.get(i).widgetId == 10003) {
                cb_storage_widget.setChecked(true);
                isStorageWidgetAlreadyAdded = true;

            } else if (desktopItems.get(i).widgetId == 10004) {
                cb_weather_widget.setChecked(true);
                isWeatherWidgetAlreadyAdded = true;

            } else if (desktopItems.get(i).widgetId == 10005) {
                cb_ram_widget.setChecked(true);
                isRAMWidgetAlreadyAdded = true;

            }
        }

        builder.setNegativeButton(android.R.string.cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                });

        builder.setPositiveButton(android.R.string.ok,
                (dialog, which) -> {
                    // Example: if the clock is absent and its box ticked, addWidgetViews(20,
                    // 10001, false) runs. If the clock is present and its box cleared,
                    // removeWidget(10001) runs. A box that matches its flag does nothing.
                    if (cb_time_widget.isChecked()) {
                        if (!isClockWidgetAlreadyAdded) {
                            ((MainActivity) context).addWidgetViews(20,
                                    10001, false);

                        }
                    } else if (!cb_time_widget.isChecked() && isClockWidgetAlreadyAdded) {
                        ViewItem.removeWidget(10001);
                    }
                    if (cb_battery_widget.isChecked()) {
                        if (!isBatteryWidgetAlreadyAdded) {
                            ((MainActivity) context).addWidgetViews(156,
                                    10002, false);

                        }
                    } else if (!cb_battery_widget.isChecked() && isBatteryWidgetAlreadyAdded) {
                        // Besides the database removal, MainActivity's battery widget reference is
                        // cleared. The storage, weather and RAM branches do the same, while the
                        // clock branch clears no reference.
                        ViewItem.removeWidget(10002);
                        ((MainActivity) context).batteryWidget = null;
                    }
                    if (cb_storage_widget.isChecked()) {
                        if (!isStorageWidgetAlreadyAdded) {
                            ((MainActivity) context).addWidgetViews(103,
                                    10003, false);

                        }
                    } else if (!cb_storage_widget.isChecked() && isStorageWidgetAlreadyAdded) {
                        ViewItem.removeWidget(10003);
                        ((MainActivity) context).storageWidget = null;
                    }

                    if (cb_weather_widget.isChecked()) {
                        if (!isWeatherWidgetAlreadyAdded) {
                            ((MainActivity) context).addWidgetViews(219,
                                    10004, false);

                        }
                    } else if (!cb_weather_widget.isChecked() && isWeatherWidgetAlreadyAdded) {
                        ViewItem.removeWidget(10004);
                        ((MainActivity) context).weatherWidget = null;
                    }

                    if (cb_ram_widget.isChecked()) {
                        if (!isRAMWidgetAlreadyAdded) {
                            ((MainActivity) context).addWidgetViews(282,
                                    10005, false);

                        }
                    } else if (!cb_ram_widget.isChecked() && isRAMWidgetAlreadyAdded) {
                        ViewItem.removeWidget(10005);
                        ((MainActivity) context).ramWidget = null;
                    }
                    ((MainActivity) context).desktopView.refreshAppGrid();
                });
        AlertDialog dialog = builder.create();
        // The dialog is shown only while MainActivity is not finishing, but the dismiss listener
        // is attached either way.
        if (!((MainActivity) context).isFinishing())
            dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) context).setFlags();
            }
        });
    }

}
