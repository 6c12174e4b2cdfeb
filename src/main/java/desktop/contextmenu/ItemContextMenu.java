/*
 * Builds a two-row menu (open, remove) for a single desktop item and applies the chosen action to
 * that item. createMenu stores the target item and fills the rows; the caller attaches the view
 * from getMenu and calls showMenu, and a tap runs open or remove and then hideMenu, which empties
 * the rows so the next createMenu starts from an empty container. The stored item is shared
 * between createMenu and the actions, so createMenu must run before any row is tapped. The context
 * must be a MainActivity, since both actions cast it.
 */
package desktop.contextmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.model.AppAttributes;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.model.ActionInfo;
import desktop.model.DesktopItem;

import java.util.ArrayList;
import java.util.List;

public class ItemContextMenu implements OnClickListener {


    // >>>>>>>>>>>>>>>>>>>>>>>>>>>.. views >>>>>>>>>>>>>>>>>>>>>>>>>>. //
    private TextView titleTv;
    private LinearLayout menu;
    private ImageView infoBtn;


    // >>>>>>>>>>>>>>>>>>>>>>>>>>> objects >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.//
    private View viewContainer;
    /**
     * Set by createMenu; open reads it and remove changes it in place.
     */
    private DesktopItem viewItem;
    private DesktopView desktopView;
    private Context context;


    public ItemContextMenu(Context context, DesktopView desktopView) {
        this.context = context;
        this.desktopView = desktopView;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        viewContainer = layoutInflater.inflate(R.layout.contex_menu, null, false);

        menu = (LinearLayout) viewContainer.findViewById(R.id.menu_container);
        infoBtn = (ImageView) viewContainer.findViewById(R.id.item_info);
        titleTv = (TextView) viewContainer.findViewById(R.id.item_lable);

        infoBtn.setOnClickListener(this);
        // Tag -1 matches no case in onClick, so the info button only closes the menu.
        infoBtn.setTag(-1);


        menu.removeAllViews();


    }

    /*
     * add the actions in a list and then add them to the menu container
     */
    public void createMenu(DesktopItem viewItem) {
        this.viewItem = viewItem;


        titleTv.setText(R.string.systemMenu);

        int mipmapIds[] = {
                R.drawable.folder_icon,
                R.drawable.remove};

        // Labels and icons are paired by index: 0 open, 1 remove, matching the cases in onClick.
        String labels[] = {
                context.getString(R.string.open),
                context.getString(R.string.remove)};


        List<ActionInfo> itemInfos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // +++++++++++++++++ add in a list +++++++++++++++ //
            ActionInfo itemInfo = new ActionInfo();
            itemInfo.label = labels[i];
            itemInfo.icon = mipmapIds[i];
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
            // Hides the divider under the final row, here i == 1; INVISIBLE keeps its space.
            if (i == itemInfos.size() - 1) {
                View view = item.findViewById(R.id.item_divider);
                view.setVisibility(View.INVISIBLE);
            }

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

    /**
     * Unlike the desktop and widget menus, only clears the rows and hides this view without
     * calling desktopView.hideMenu.
     */
    public void hideMenu() {
        menu.removeAllViews();
        viewContainer.setVisibility(View.GONE);
    }

    /**
     * Passes MainActivity's item click handler a new AppAttributes built from the item's label and
     * package with a transparent drawable, plus an empty string.
     */
    private void open() {
        ((MainActivity) context).onItemClickListener(
                new AppAttributes(viewItem.label,
                false,
                        R.drawable.transparent,
                        viewItem.pkg,
                false),
                ""
        );
    }

    private void remove() {
        ((MainActivity) context).removeSysIconShortcut(viewItem.label);
        // removeSysIconShortcut above reads the label before it is cleared here; reversing the
        // order would pass an empty label. The item stays in place but is marked "AppEmpty".
        viewItem.type = "AppEmpty";
        viewItem.label = "";
        // Items without an icon skip this; nulling after recycle keeps later code from drawing the
        // recycled icon.
        if (viewItem.icon != null) {
            viewItem.icon.recycle();
            viewItem.icon = null;
        }

    }

    @Override
    public void onClick(View v) {
        // Tags 0 and 1 pick an action; any other tag, such as the info button's -1, only hides the
        // menu.
        if ((int) v.getTag() != -1) {
            switch (((int) v.getTag())) {
                case 0:
                    open();
                    break;
                case 1:
                    remove();
                    break;
            }
        }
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
    }

}
