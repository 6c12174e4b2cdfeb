/*
 * Builds a floating desktop menu with camera, wallpaper and gallery rows from one inflated layout,
 * places it at given coordinates and sends each row tap to its action. Callers construct it once,
 * call createMenu to fill the rows, attach the view from getMenu to a parent, then call showMenu.
 * Every tap runs its action and then hideMenu, which empties the rows, so createMenu must run
 * again before the next showMenu. Rows are told apart by an integer tag holding the row index,
 * with -1 reserved for the info button; the actions cast the context to Activity or MainActivity,
 * so it must be one.
 */
package desktop.contextmenu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.background.BackgroundSelection;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.model.ActionInfo;

import java.util.ArrayList;
import java.util.List;

public class DesktopContextMenu implements OnClickListener {


	// >>>>>>>>>>>>>>>>>>>>>>>>>>>.. views >>>>>>>>>>>>>>>>>>>>>>>>>>. //

	private TextView titleTv;
	private LinearLayout menu;


	// >>>>>>>>>>>>>>>>>>>>>>>>>>> objects >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.//
	private View viewContainer;
	private DesktopView desktopView;
	/**
	 * Set true by showMenu and false by either hide method; callers read it through
	 * isWallpaperMenuShowing.
	 */
	private boolean isWallpaperMenuShowing = false;

	private final int orientation;
	private Context context;

	public DesktopContextMenu(Context context, DesktopView desktopView) {
		this.context = context;
		this.desktopView = desktopView;
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		// Inflated with no parent, so nothing is shown until the caller adds the view from getMenu
		// to a layout.
		viewContainer = layoutInflater.inflate(R.layout.contex_menu, null, false);

		viewContainer.findViewById(R.id.ll_main).setVisibility(View.INVISIBLE);

		menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);
		ImageView infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
		titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

		infoBtn.setOnClickListener(this);
		// onClick treats tag -1 as the info button and calls startInfoActivity instead of a row
		// action.
		infoBtn.setTag(-1);

		orientation = this.context.getResources().getConfiguration().orientation;
		// Empties the container so only rows added by createMenu appear in it.
		menu.removeAllViews();

	}

	/*
	 * add the actions in a list and then add them to the menu container
	 */
	public void createMenu() {

		titleTv.setText(R.string.desktopMenu);

		int mipmapIds[] = {
				R.drawable.camera_menu_icon,
				R.drawable.change_bg,
				R.drawable.gallery_menu_icon
		};

		List<ActionInfo> itemInfos = new ArrayList<>();
		// The index fixes label and icon together (0 camera, 1 wallpapers, 2 gallery) and later
		// becomes the row tag, so this order must match the cases in onClick.
		for (int i = 0; i < 3; i++) {
			// +++++++++++++++++ add in a list +++++++++++++++ //
			ActionInfo itemInfo = new ActionInfo();

			if (i == 0) {
				itemInfo.label = context.getString(R.string.camera);
				itemInfo.icon = mipmapIds[i];
			} else {
				if (i == 1) {
					itemInfo.label = context.getString(R.string.wallpapers);
					itemInfo.icon = mipmapIds[i];
				} else {
					itemInfo.label = context.getString(R.string.gallery);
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

			// +++++++++++++++++++ divider line  ++++++++++++ //
			menu.addView(item);
			// Hides the divider under the last row only; with three rows that is i == 2. INVISIBLE
			// keeps the divider's space in the row.
			if (i == itemInfos.size() - 1) {
				View view = item.findViewById(R.id.item_divider);
				view.setVisibility(View.INVISIBLE);
			}

			// Stored as a boxed Integer that onClick unboxes to pick the action.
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
		// Also tells the desktop view the menu closed; hideWallpaperMenu below does the same
		// cleanup without this call.
		desktopView.hideMenu();
		viewContainer.setVisibility(View.GONE);
		isWallpaperMenuShowing = false;
	}

	public void hideWallpaperMenu() {
		menu.removeAllViews();
		viewContainer.setVisibility(View.GONE);
		isWallpaperMenuShowing = false;
	}


	private void camera() {

		((MainActivity)context).getCameraPermission(false);

	}

	private void gallery() {
		try {
			// Asks any app that can pick from external images; the result reaches the Activity's
			// onActivityResult under request code 200.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			((Activity) context).startActivityForResult(intent, 200);
		} catch (ActivityNotFoundException e) {
			// No app handles the pick intent, so a short toast is shown instead of crashing.
			Toast.makeText(context, R.string.gallery_not_found, Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onClick(View v) {
		// For example, tapping the wallpapers row (tag 1) runs wallpaper() and then falls through
		// to hideMenu below.
		if ((int) v.getTag() != -1) {
			switch (((int) v.getTag())) {
				case 0:
					camera();
					break;
				case 1:
					wallpaper();
					break;
				case 2:
					gallery();
					break;
			}
		} else {
			startInfoActivity();
		}
		// Runs after every tap, info button included, so the menu always closes and must be
		// rebuilt by createMenu.
		hideMenu();
	}

	/**
	 * @param x : value to place the menu on x-axis
	 * @param y : value to place the menu on y-axis
	 */
	public void showMenu(int x, int y) {
		viewContainer.setVisibility(View.VISIBLE);
		// Coordinates are in pixels within the parent that holds the view from getMenu.
		viewContainer.setX(x);
		viewContainer.setY(y);

		isWallpaperMenuShowing = true;
	}

	public boolean isWallpaperMenuShowing() {
		return isWallpaperMenuShowing;
	}

	private void wallpaper() {
		// The result returns to onActivityResult under request code 22; overridePendingTransition
		// must follow the start call for the slide animation to apply.
		Intent i = new Intent(context,
				BackgroundSelection.class);
		((Activity) context).startActivityForResult(i, 22);
		((Activity) context).overridePendingTransition(R.anim.anim_right_in,
				R.anim.anim_right_out);
	}

	public void startInfoActivity() {

		Toast.makeText(context, "TODO Item", Toast.LENGTH_LONG).show();
	}

}
