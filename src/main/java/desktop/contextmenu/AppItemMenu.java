/*
 * Builds and runs the pop-up context menu for an app shortcut on the desktop. createMenu stores
 * the target DesktopItem and inflates one row per action into the container, tagging each row with
 * its index. showMenu places the container. onClick maps the tapped tag to open, remove, uninstall
 * or icon change, then always calls hideMenu, which clears the rows. The header area carries tag
 * -1 and opens the system app-details screen. Every action except that one casts the context to
 * MainActivity.
 */
package desktop.contextmenu;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.dialog.IconChooserDialog;
import com.calroro.ubuntu.model.AppAttributes;
import com.calroro.ubuntu.util.AppUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.listener.ItemClickListener;
import desktop.db.ViewItem;
import desktop.model.ActionInfo;
import desktop.model.DesktopItem;

import java.util.ArrayList;

public class AppItemMenu implements View.OnClickListener {
    /**
     * Called only by removeItem, with (0, 0), after an item is removed.
     */
    private ItemClickListener onViewItemClickListener;
    private Context context;
    private LinearLayout menu;
    private TextView titleTv;
    private View viewContainer;
    private DesktopItem viewItem;

    public AppItemMenu(Context context, ItemClickListener onViewItemClickListener) {
        this.context = context;
        this.onViewItemClickListener = onViewItemClickListener;
        // Inflated with a null root and not attached, so the caller must add getMenu() to a parent
        // itself.
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu, null, false);
        menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);
        LinearLayout ll = (LinearLayout) viewContainer.findViewById(R.id.ll_main);
        titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

        ll.setOnClickListener(this);
        // Tag -1 routes taps on this area to startInfoActivity rather than to a numbered row.
        ll.setTag(-1);
        // Starts with no rows, so the rows come only from createMenu.
        menu.removeAllViews();

    }

    /**
     * Opens the chooser only when AppUtils returns a package name and MainActivity's themeAppIcons
     * is non-empty; otherwise a toast asks the user to apply a theme first.
     */
    private void changeIcon() {
        String pkg = AppUtils.getPkgName(this.context);
        if (pkg == null || ((MainActivity) this.context).themeAppIcons.size() <= 0) {
            Toast.makeText(this.context, this.context.getString(R.string.apply_theme_first), Toast.LENGTH_LONG).show();
        } else {
            new IconChooserDialog(context, viewItem).showDialog();
        }
    }

    /**
     * List order is the tag order onClick switches on: 0 open, 1 remove, 2 uninstall, 3 change
     * icon. Reordering here without changing onClick runs the wrong action.
     */
    private ArrayList<ActionInfo> getAppMenu() {
        ArrayList<ActionInfo> values = new ArrayList();
        int[] icons = new int[]{R.drawable.folder_icon, R.drawable.remove, R.drawable.uninstall, R.drawable.theme_black};

        for (int i = 0; i < 4; i++) {
            ActionInfo action = new ActionInfo();
            if (i == 0) {
                action.label = context.getString(R.string.open);
                action.icon = icons[i];
            } else if (i == 1) {
                action.label = context.getString(R.string.remove);
                action.icon = icons[i];

            } else if (i == 2) {
                action.label = context.getString(R.string.uninstall);
                action.icon = icons[i];

            } else if (i == 3) {
                action.label = context.getString(R.string.change_foler_icon);
                action.icon = icons[i];

            }
            values.add(action);
        }
        return values;
    }

    private void open() {
        ((MainActivity) this.context).onItemClickListener(new AppAttributes(this.viewItem.label, true, R.drawable.transparent, this.viewItem.pkg, false), "");
    }

    /**
     * Hands the item to ViewItem.deleteItem, then turns the in-memory item into the "AppEmpty"
     * placeholder type.
     */
    private void removeItem() {
        ViewItem.deleteItem(this.viewItem);
        this.viewItem.type = "AppEmpty";
        // Nulling the icon after recycle means a second removal of the same item skips the
        // recycle.
        if (this.viewItem.icon != null) {
            this.viewItem.icon.recycle();
            this.viewItem.icon = null;
        }

        this.onViewItemClickListener.onItemClick(0, 0);
    }

    private void startInfoActivity(String pkg) {
        // Opens the platform app-details page for a "package:"-scheme URI. FLAG_ACTIVITY_NEW_TASK
        // lets startActivity work from a non-Activity context.
        Intent in = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setData(Uri.parse("package:" + pkg));
        this.context.startActivity(in);
    }


    /**
     * Stores the package in MainActivity.appToBeDeletedPkg before asking MainActivity to uninstall
     * it.
     */
    private void unInstallApp() {
        ((MainActivity) this.context).appToBeDeletedPkg = this.viewItem.pkg;
        ((MainActivity) this.context).uninstallApp(this.viewItem.pkg);
    }

    /**
     * Appends rows without clearing first, so hideMenu must run between two createMenu calls or
     * the rows are duplicated.
     */
    public void createMenu(DesktopItem viewItem) {
        this.viewItem = viewItem;
        titleTv.setText(this.viewItem.label);
        ArrayList<ActionInfo> values = getAppMenu();

        for (int i = 0; i < values.size(); i++) {

            View v = LayoutInflater.from(this.context).inflate(R.layout.menu_item, null, false);
            ((TextView) v.findViewById(R.id.item_text)).setText(values.get(i).label);
            v.findViewById(R.id.item_image).setBackgroundResource(values.get(i).icon);
            menu.addView(v);
            // Only the last row's divider is hidden, with INVISIBLE, so its space is kept.
            if (i == values.size() - 1) {
                v.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            // onClick reads this index: the third row gets tag 2 and runs unInstallApp.
            v.setTag(i);
            v.setOnClickListener(this);

        }
    }

    public View getMenu() {
        return this.viewContainer;
    }

    public void hideMenu() {
        menu.removeAllViews();
        this.viewContainer.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Tags are boxed Integers, and equals(-1) compares against a boxed -1. The header maps to
        // -1 and rows map to their index.
        switch ((!v.getTag().equals(-1)) ? ((Integer) v.getTag()).intValue() : -1) {
            case 0:
                open();
                break;
            case 1:
                removeItem();
                break;
            case 2:
                unInstallApp();
                break;
            case 3:
                changeIcon();
                break;
            case -1:
                startInfoActivity(viewItem.pkg);
                break;
            default:
                break;

        }

        // Runs after every branch, so any tap closes the menu and clears its rows.
        hideMenu();
    }

    /**
     * Shows the container with its top-left corner at (x, y) in the parent's coordinates.
     */
    public void showMenu(int x, int y) {
        this.viewContainer.setVisibility(View.VISIBLE);
        this.viewContainer.setX((float) x);
        this.viewContainer.setY((float) y);
    }
}
