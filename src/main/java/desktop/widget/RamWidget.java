/*
 * Shows used and total RAM in gigabytes. The constructor inflates the layout, registers itself on
 * MainActivity as ramWidget, and fills both labels once through memoryInfo. memoryInfo can be
 * called again with any context to refresh the figures.
 */
package desktop.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calroro.ubuntu.activity.MainActivity;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.model.DesktopItem;

import java.text.NumberFormat;

public class RamWidget {
    private TextView tv_totalRam;
    private TextView tv_usedRam;
    private DesktopItem viewItem;
    private View viewContainer;
    private final DesktopView desktopView;

    public RamWidget(Context context, DesktopItem item, DesktopView desktop) {
        desktopView = desktop;
        this.viewItem = item;
        this.viewContainer = LayoutInflater.from(context).inflate(R.layout.ram_widget, null, false);

        this.tv_usedRam = (TextView) this.viewContainer.findViewById(R.id.tv_usedRam);
        this.tv_totalRam = (TextView) this.viewContainer.findViewById(R.id.tv_totalRam);

        // The cast requires the context to be a MainActivity.
        MainActivity act = (MainActivity) context;
        act.ramWidget = this;
        memoryInfo(context);
    }

    public View getViewContainer() {
        return this.viewContainer;
    }

    public void memoryInfo(Context context) {
        // The locale's number format is fixed at two decimals, so 3.5 shows as "3.50", or "3,50"
        // where the comma is the decimal mark.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the activity service is not available, both labels keep their previous text.
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            // Used memory is total minus available, divided by 2^30 as a float. Example: totalMem
            // 4294967296 and availMem 1073741824 give "3.00" used and "4.00" total.
            tv_usedRam.setText(formatter.format((mi.totalMem - mi.availMem) / 1073741824f));
            tv_totalRam.setText(formatter.format(mi.totalMem / 1073741824f));
        }
    }
}
