/*
 * Inflates the clock_widget layout once and returns it from getViewContainer; it sets no content
 * itself and registers with no activity.
 */
package desktop.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.themesmaster.ubuntu.ui.launcher.R;

public class ClockWidget {
    private View viewContainer;

    public ClockWidget(Context context) {
        this.viewContainer = LayoutInflater.from(context).inflate(R.layout.clock_widget, null, false);

    }

    public View getViewContainer() {
        return this.viewContainer;
    }
}
