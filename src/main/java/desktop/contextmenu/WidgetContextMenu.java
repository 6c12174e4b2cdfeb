/*
 * Builds a two-row menu that adds either a system widget or one of the launcher's own widgets,
 * placed at given coordinates. createMenu fills the rows, the caller attaches the view from
 * getMenu, and showMenu positions it and sets the showing flag. Each tap runs its action and then
 * hideMenu, which clears the rows and the flag and tells desktopView the menu closed. System
 * widgets are capped by the count of stored widget ids read through MainActivity, so the context
 * must be a MainActivity.
 */
package desktop.contextmenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.dialog.WidgetsDialog;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.model.ActionInfo;

import java.util.ArrayList;
import java.util.List;

public class WidgetContextMenu implements OnClickListener {
	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>.. views >>>>>>>>>>>>>>>>>>>>>>>>>>. //

	private TextView titleTv;
	private LinearLayout menu;

	// >>>>>>>>>>>>>>>>>>>>>>>>>>> objects >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.//
	private View viewContainer;
	/**
	 * Editor on the default shared preferences, opened in the constructor and public; edits
	 * through it persist only once apply or commit is called.
	 */
	public SharedPreferences.Editor editor;
	private DesktopView desktopView;
	/**
	 * True from showMenu until either hide method runs; read through isWidgetsMenuShowing.
	 */
	private boolean isWidgetsMenuShowing = false;
	private Context context;

	public WidgetContextMenu(Context context, DesktopView desktopView) {
		this.context = context;
		this.desktopView = desktopView;
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		viewContainer = layoutInflater.inflate(R.layout.contex_menu, null, false);

		viewContainer.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);
		menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);
		ImageView infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
		titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

		infoBtn.setOnClickListener(this);
		infoBtn.setTag(-1);

		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		menu.removeAllViews();
	}

	/*
	 * add the actions in a list and then add them to the menu container
	 */
	public void createMenu() {

		titleTv.setText(R.string.desktopMenu);

		List<ActionInfo> itemInfos = new ArrayList<>();
		// Index 0 is the system row and 1 the launcher row, matching the cases in onClick; both
		// rows share one icon.
		for (int i = 0; i < 2; i++) {
			// +++++++++++++++++ add in a list +++++++++++++++ //
			ActionInfo itemInfo = new ActionInfo();

			int mipmapIds[] = {
					R.drawable.widget_icon,
					R.drawable.widget_icon};

			if (i == 0) {
				itemInfo.label = context.getString(R.string.system);
				itemInfo.icon = mipmapIds[i];
			} else {
				if (i == 1) {
					itemInfo.label = context.getString(R.string.launcher);
					itemInfo.icon = mipmapIds[i];
				}
			}

			itemInfos.add(itemInfo);
		}

		for (int i = 0; i < itemInfos.size(); i++) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			View item = layoutInflater.inflate(R.layout.menu_item, null, false);

			TextView itemText = (TextView) item.findViewById(R.id.item_text);
			View image = item.findViewById(R.id.item_image);

			itemText.setText(
					itemInfos.get(i).label);
			image.setBackgroundResource(
					itemInfos.get(i).icon);

			menu.addView(item);

			// The row index becomes the tag that onClick switches on.
			item.setTag(i);
			item.setOnClickListener(this);
		}
	}

	/**
	 * @return inflated menu
	 */
	public View getMenu() {
		return viewContainer;
	}

	public void hideMenu() {
		menu.removeAllViews();
		desktopView.hideMenu();
		viewContainer.setVisibility(View.GONE);
		isWidgetsMenuShowing = false;
	}
	
	/**
	 * Same cleanup as hideMenu but without notifying the desktop view.
	 */
	public void hideWidgetMenu() {
		menu.removeAllViews();
		viewContainer.setVisibility(View.GONE);
		isWidgetsMenuShowing = false;
	}

	private void launcherWidgets() {
		new WidgetsDialog(context).showDialog();

	}

	private void systemWidgets() {
		// The count of stored widget ids must be below 6: with 5 the picker opens, with 6 the
		// limit toast appears. Any exception from selectWidget is caught and shown as a toast.
		if (((MainActivity) context).widgetIdsDAO.getAll().size() < 6) {
			try {

				((MainActivity) context).selectWidget();
			} catch (Exception e) {
				Toast.makeText(context, "Something went wrong !",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(context, "Widget limit is 6", Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onClick(View v) {
		// Tag -1 marks the info button; tags 0 and 1 are rows.
		if ((int) v.getTag() != -1) {
			switch (((int) v.getTag())) {
			case 0:
				systemWidgets();
				break;
			case 1:
				launcherWidgets();
				break;
			}
		} else {
			startInfoActivity();
		}
		// Runs after every tap, so the rows are cleared and createMenu must run before the menu is
		// shown again.
		hideMenu();
	}

	/**
	 * @param x : value to place the menu on x-axis
	 * @param y : value to place the menu on y-axis
	 */
	public void showMenu(int x, int y) {
		viewContainer.setVisibility(View.VISIBLE);
		viewContainer.setX(x);
		viewContainer.setY(y);

		isWidgetsMenuShowing = true;
	}

	public boolean isWidgetsMenuShowing() {
		return isWidgetsMenuShowing;
	}

	public void startInfoActivity() {

		Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
	}

}
