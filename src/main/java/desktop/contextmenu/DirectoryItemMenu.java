/*
 * Shows a two-action context menu, open and remove, for a directory item on the desktop, plus an
 * info button tagged -1. createMenu stores the target item and appends one row per action, each
 * tagged with its index. showMenu places the container. onClick dispatches on the tag and then
 * always calls hideMenu, which clears the rows and hides the container.
 */
package desktop.contextmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.model.AppAttributes;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.db.ViewItem;
import desktop.model.ActionInfo;
import desktop.model.DesktopItem;

import java.util.ArrayList;

public class DirectoryItemMenu implements View.OnClickListener {
    private Context context;
    private LinearLayout menu;
    private ImageView infoBtn;
    private TextView titleTv;
    private View viewContainer;
    private DesktopItem viewItem;

    public DirectoryItemMenu(Context context) {
        this.context = context;
        viewContainer = LayoutInflater.from(context).inflate(R.layout.contex_menu, null, false);
        menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);
        infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
        titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

        infoBtn.setOnClickListener(this);
        // Tag -1 sends info-button taps to the -1 case in onClick.
        infoBtn.setTag(-1);
        menu.removeAllViews();

    }

    /**
     * Passes the item to MainActivity as AppAttributes with the directory drawable and false as
     * the second argument, where AppItemMenu passes true; the context must be a MainActivity.
     */
    private void openItem() {
        ((MainActivity) this.context).onItemClickListener(new AppAttributes(this.viewItem.label, false, R.drawable.filetype_dir,
                this.viewItem.pkg, false), "");
    }

    /**
     * Calls ViewItem.deleteItem, then leaves the item as an "AppEmpty" placeholder. Unlike
     * AppItemMenu, it notifies no listener afterwards.
     */
    private void removeItem() {

        ViewItem.deleteItem(this.viewItem);
        this.viewItem.type = "AppEmpty";
        // The null check skips recycling when the icon was already cleared by an earlier removal.
        if (this.viewItem.icon != null) {
            this.viewItem.icon.recycle();
            this.viewItem.icon = null;
        }
    }

    /**
     * The title is the shared systemMenu string, not the item's label.
     */
    public void createMenu(DesktopItem viewItem) {
        this.viewItem = viewItem;
        titleTv.setText(R.string.systemMenu);
        ArrayList<ActionInfo> values = new ArrayList();
        int[] icons = new int[]{R.drawable.folder_icon, R.drawable.remove};

        for (int i = 0; i < 2; i++) {
            ActionInfo action = new ActionInfo();
            if (i == 0) {
                action.label = context.getString(R.string.open);
                action.icon = icons[i];
            } else if (i == 1) {
                action.label = context.getString(R.string.remove);
                action.icon = icons[i];

            }
            values.add(action);
        }
        // Appends without clearing, so hideMenu must run before the next createMenu or rows
        // repeat.
        for (int i = 0; i < values.size(); i++) {

            View v = LayoutInflater.from(this.context).inflate(R.layout.menu_item, null, false);
            ((TextView) v.findViewById(R.id.item_text)).setText(values.get(i).label);
            v.findViewById(R.id.item_image).setBackgroundResource(values.get(i).icon);
            menu.addView(v);
            if (i == values.size() - 1) {
                v.findViewById(R.id.item_divider).setVisibility(View.INVISIBLE);
            }
            // onClick reads this index: 0 opens the item, 1 removes it.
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
        // Boxed -1 from the info button maps to case -1; row tags map to their index.
        switch ((!v.getTag().equals(-1)) ? ((Integer) v.getTag()).intValue() : -1) {
            case 0:
                openItem();
                break;
            case 1:
                removeItem();
                break;
            case -1:
                startInfoActivity();
                break;
            default:
                break;
        }

        // Runs after every branch, so any tap clears the rows and hides the menu.
        hideMenu();
    }

    public void showMenu(int x, int y) {
        this.viewContainer.setVisibility(View.VISIBLE);
        this.viewContainer.setX((float) x);
        this.viewContainer.setY((float) y);
    }

    public void startInfoActivity() {
        Toast.makeText(this.context, "TODO Item", Toast.LENGTH_LONG).show();
    }
}
