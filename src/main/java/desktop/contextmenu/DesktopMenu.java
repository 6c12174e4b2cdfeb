/*
 * Builds the desktop background menu with eight fixed actions: themes, wallpapers, colors,
 * widgets, desktop icons, create folder, lock screen and more apps. createMenu inflates one row
 * per action, tagged with its index, and onClick dispatches on that tag. Wallpapers and widgets
 * open a submenu through the shared DesktopView and leave this menu open. Every other tap calls
 * hideMenu, which also calls DesktopView.hideMenu. Activity-starting actions cast the context to
 * Activity and use the same right-side slide animations.
 */
package desktop.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.ubuntu.activity.ColorsActivity;
import com.calroro.ubuntu.activity.LiveWallpaperActivity;
import com.calroro.ubuntu.activity.ThemesActivity;
import com.calroro.ubuntu.dialog.CreateFolderDialog;
import com.calroro.ubuntu.dialog.DesktopShortcutsDialog;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.model.ActionInfo;

import java.util.ArrayList;

public class DesktopMenu implements View.OnClickListener {
    private Context context;
    private LinearLayout menu;
    private TextView titleTv;
    private View viewContainer;
    private SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor. The field is public and is passed with the preferences to
     * DesktopShortcutsDialog.
     */
    public SharedPreferences.Editor editor;
    /**
     * Holds the widgets and wallpaper submenus that AddWidgets and WallPapers switch between.
     */
    private final DesktopView desktopView;

    public DesktopMenu(Context context, DesktopView desktopView) {
        this.desktopView = desktopView;
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu, null, false);
        menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);
        ImageView infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
        titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);
        infoBtn.setOnClickListener(this);
        // Tag -1 sends info-button taps to startInfoActivity.
        infoBtn.setTag(-1);
        menu.removeAllViews();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = sharedPreferences.edit();
    }

    /**
     * Keeps at most one submenu open: hides the wallpaper menu if it is showing, then builds the
     * widgets menu only when none is showing, so a repeat tap builds nothing new.
     */
    private void AddWidgets() {
        if (desktopView.wallpaperMenu != null && desktopView.wallpaperMenu.isWallpaperMenuShowing()) {
            desktopView.wallpaperMenu.hideWallpaperMenu();
        }
        if (desktopView.widgetsMenu == null || !desktopView.widgetsMenu.isWidgetsMenuShowing()) {
            desktopView.createWidgetsMenu();
        }
    }

    /**
     * The result returns to the hosting activity with request code 19.
     */
    private void Colors() {
        ((Activity) this.context).startActivityForResult(new Intent(this.context, ColorsActivity.class), 19);
        ((Activity) this.context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    private void CreateFolder() {
        new CreateFolderDialog(context).showDialog();
    }

    /**
     * Shares this menu's preferences and editor with the dialog.
     */
    private void DesktopIcons() {
        new DesktopShortcutsDialog(this.context, sharedPreferences, editor).showDialog();
    }

    /**
     * Uses the same ThemesActivity as themes, but with isThemeActivity false and request code 24
     * instead of true and 20.
     */
    private void MoreApps() {
        ((Activity) this.context).startActivityForResult(new Intent(this.context, ThemesActivity.class).putExtra("isThemeActivity", false), 24);
        ((Activity) this.context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }


    /**
     * Mirror of AddWidgets: closes the widgets menu first, then builds the wallpaper menu unless
     * it is already showing.
     */
    private void WallPapers() {
        if (desktopView.widgetsMenu != null && desktopView.widgetsMenu.isWidgetsMenuShowing()) {
            desktopView.widgetsMenu.hideWidgetMenu();
        }
        if (desktopView.wallpaperMenu == null || !desktopView.wallpaperMenu.isWallpaperMenuShowing()) {
            desktopView.createWallpaperMenu();
        }
    }

    private void lockScreen() {
        // Uses startActivity, so no result comes back; the extra "fetchString" is set to
        // "AppLockScreen".
        this.context.startActivity(new Intent(this.context, LiveWallpaperActivity.class).putExtra("fetchString", "AppLockScreen"));
        ((Activity) this.context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    private void themes() {
        Intent in = new Intent(this.context, ThemesActivity.class);
        in.putExtra("isThemeActivity", true);
        ((Activity) this.context).startActivityForResult(in, 20);
        ((Activity) this.context).overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
    }

    /**
     * Eight rows are built; each row's index is the tag onClick switches on. Rows accumulate until
     * hideMenu clears them.
     */
    public void createMenu() {
        titleTv.setText(R.string.desktopMenu);
        ArrayList<ActionInfo> values = new ArrayList();
        // Index-aligned with the labels below: icons[i] belongs to the action built at step i.
        int[] icons = new int[]{R.drawable.theme_black, R.drawable.change_bg, R.drawable.colors_icon,
                R.drawable.widget_icon, R.drawable.settings_large, R.drawable.folder_icon,
                R.drawable.lock_screen_black, R.drawable.disable_recent_apps};

        for (int i = 0; i < 8; i++) {
            ActionInfo action = new ActionInfo();
            if (i == 0) {
                action.label = context.getString(R.string.themes);
                action.icon = icons[i];

            } else if (i == 1) {
                action.label = context.getString(R.string.wallpapers);
                action.icon = icons[i];

            } else if (i == 2) {
                action.label = context.getString(R.string.colors);
                action.icon = icons[i];
            } else if (i == 3) {
                action.label = context.getString(R.string.widgets);
                action.icon = icons[i];
            } else if (i == 4) {
                action.label = context.getString(R.string.desktop_icons);
                action.icon = icons[i];
            } else if (i == 5) {
                action.label = context.getString(R.string.create_folder);
                action.icon = icons[i];
            } else if (i == 6) {
                action.label = context.getString(R.string.lock_screen);
                action.icon = icons[i];
            } else if (i == 7) {
                action.label = context.getString(R.string.more_apps);
                action.icon = icons[i];
            }
            values.add(action);
        }
        for (int i = 0; i < values.size(); i++) {

            View v = LayoutInflater.from(this.context).inflate(R.layout.menu_item, null, false);
            ((TextView) v.findViewById(R.id.item_text)).setText(values.get(i).label);
            v.findViewById(R.id.item_image).setBackgroundResource(values.get(i).icon);
            // The arrow marks rows 1 and 3, the two that open a submenu. Every other row uses
            // GONE, so the arrow takes no space.
            if (i == 1 || i == 3) {
                v.findViewById(R.id.iv_right_arrow).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.iv_right_arrow).setVisibility(View.GONE);
            }
            menu.addView(v);
            // The last row (index 7) gets an INVISIBLE divider, so it keeps its space without a
            // visible line.
            if (i == values.size() - 1) {
                v.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            v.setTag(i);
            v.setOnClickListener(this);

        }
    }

    public View getMenu() {
        return this.viewContainer;
    }

    /**
     * Clears the rows, closes the DesktopView side, then hides the container.
     */
    public void hideMenu() {
        menu.removeAllViews();
        this.desktopView.hideMenu();
        this.viewContainer.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch ((!v
                .getTag().equals(-1)) ? ((Integer) v.getTag())
                .intValue() : -1) {
            case 0:
                themes();
                break;
            case 1:
                WallPapers();
                break;
            case 2:
                Colors();
                break;
            case 3:
                AddWidgets();
                break;
            case 4:
                DesktopIcons();
                break;
            case 5:
                CreateFolder();
                break;
            case 6:
                lockScreen();
                break;
            case 7:
                MoreApps();
                break;
            case -1:
                startInfoActivity();
                break;
            default:
                break;
        }


        // The info button's -1 matches neither test, so it closes the menu like the plain actions.
        if ((v.getTag()).equals(1) || (v.getTag()).equals(3)) {
            // wallpapers and widgets open a submenu, so the menu stays open
        } else {
            hideMenu();
        }

    }

    /**
     * Shows the container with its top-left corner at (x, y) in the parent's coordinates.
     */
    public void showMenu(int x, int y) {
        this.viewContainer.setVisibility(View.VISIBLE);
        this.viewContainer.setX((float) x);
        this.viewContainer.setY((float) y);
    }


    public void startInfoActivity() {
        Toast.makeText(this.context, "TODO Item", Toast.LENGTH_LONG).show();
    }
}
