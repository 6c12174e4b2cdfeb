/*
 * Shows free and total internal storage, each followed by " GB". The constructor inflates the
 * layout, registers itself on MainActivity as storageWidget, and fills both labels once.
 * updateStorageWidget re-reads both sizes and can be called again to refresh them.
 */
package desktop.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

public class StorageWidget {

    private View viewContainer;


    public StorageWidget(Context context) {
        this.viewContainer = LayoutInflater.from(context).inflate(R.layout.storage_widget, null, false);

        MainActivity act = (MainActivity) context;
        act.storageWidget = this;

        updateStorageWidget();

    }

    public View getViewContainer() {

        return this.viewContainer;
    }


    /**
     * Both labels are found again on each call; the text from AppUtils.formatSize is shown
     * unchanged with " GB" appended.
     */
    public void updateStorageWidget() {
        ((TextView) this.viewContainer.findViewById(R.id.tv_free_space)).setText(AppUtils.formatSize(AppUtils.getFreeInternalMemorySize()) + " GB");
        ((TextView) this.viewContainer.findViewById(R.id.tv_total_space)).setText(AppUtils.formatSize(AppUtils.getTotalInternalMemorySize()) + " GB");
    }
}
