/*
 * Shows the battery level and charge state read from a battery intent's extras. The constructor
 * inflates the layout, registers itself on MainActivity as batteryWidget, and renders the
 * activity's stored batteryIntent when one exists. Later changes arrive through batteryInfo.
 */
package desktop.widget;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

public class BatteryWidget {
    private View viewContainer;
    private ImageView iv_battery;
    private TextView tv_battery;
    private TextView tv_battery_info;

    public BatteryWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.battery_widget, null, false);
        iv_battery = (ImageView) this.viewContainer.findViewById(R.id.iv_battery);
        tv_battery = (TextView) this.viewContainer.findViewById(R.id.tv_battery);
        tv_battery_info = (TextView) this.viewContainer.findViewById(R.id.tv_battery_info);
        // The context must be a MainActivity; any other context makes this cast throw
        // ClassCastException.
        MainActivity act = (MainActivity) context;
        act.batteryWidget = this;
        if (act.batteryIntent!=null) batteryInfo(act.batteryIntent);
    }

    public View getViewContainer() {
        return this.viewContainer;
    }


    public void batteryInfo(Intent intent) {


        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // A full battery counts as charging, so it gets the charging icon rather than a level
        // icon.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        // The raw level extra is shown followed by "%"; a missing extra reads as 0, giving "0%".
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        tv_battery.setText(level + "%");

        if (isCharging) {
            iv_battery.setImageResource(R.drawable.charging);
            // A charging level of 80 shows "Charging"; a level of 100 shows "Battery Full".
            tv_battery_info.setText(level < 100 ? "Charging" : "Battery Full");
        } else {
            // When not charging, AppUtils.levels chooses the icon from the same intent.
            AppUtils.levels(intent, iv_battery, true);
            tv_battery_info.setText("Discharging");

        }


    }
}
