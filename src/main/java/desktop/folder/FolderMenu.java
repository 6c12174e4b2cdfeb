/*
 * Builds a folder popup from the apps_folder layout and reports taps on it through one listener.
 * The constructor inflates the layout, gives the inner FolderView the desktop view, its icon
 * background and its scroll container, and sets the title label. The close button and the
 * FolderView's item taps both go to the listener set by setOnViewClickListener, so it must be set
 * before the first tap. showMenu shows and places the container at once, but fills the FolderView
 * with items only 100 ms later.
 */
package desktop.folder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.CustomViews.DesktopView;
import desktop.CustomViews.FolderView;
import desktop.CustomViews.LockableScrollView;
import desktop.listener.ItemClickListener;
import desktop.model.DesktopItem;
import desktop.widgets.WidgetUtils;

import java.util.ArrayList;

public class FolderMenu {
    private Context context;
    private ArrayList<DesktopItem> viewItem;
    private ItemClickListener mOnViewClickListener;
    private View viewContainer;
    private FolderView folderView;

    public FolderMenu(Context context, ArrayList<DesktopItem> item, String title, final DesktopView desktopView) {
        this.viewItem = item;
        this.context = context;
        this.viewContainer = LayoutInflater.from(context).inflate(R.layout.apps_folder, null, false);
        this.folderView = (FolderView) this.viewContainer.findViewById(R.id.folderView);
        this.folderView.enableShadow = true;
        folderView.desktopView = desktopView;
        this.folderView.setIconBg(desktopView.getIconBg());
        this.folderView.setFolderViewScroll((LockableScrollView) this.viewContainer.findViewById(R.id.folderViewScroll));
        this.viewContainer.findViewById(R.id.cross_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reuses the item listener, passing the pair (0, 0) instead of a
                // view and item id.
                FolderMenu.this.mOnViewClickListener.onItemClick(0, 0);
            }
        });
        ((TextView) this.viewContainer.findViewById(R.id.item_lable)).setText(title);
        // The field is read when a tap happens, not here, so a listener set after construction
        // still receives FolderView taps unchanged.
        this.folderView.setOnViewClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int viewId, int itemId) {
                FolderMenu.this.mOnViewClickListener.onItemClick(viewId, itemId);
            }
        });
    }

    public View getMenu() {
        return this.viewContainer;
    }

    public void setOnViewClickListener(ItemClickListener l) {
        this.mOnViewClickListener = l;
    }

    public void showMenu(int x, int y) {
        // Because of the 100 ms delay, the container is shown and moved before its items are laid
        // out.
        folderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Item cell sizes of 65 dp and 25 dp are converted to pixels for this device; the
                // list setViews returns replaces viewItem, so a later showMenu passes that list
                // instead of the original.
                viewItem = folderView.setViews(viewItem, WidgetUtils.convertDpToPixel(context,65), WidgetUtils.convertDpToPixel(context,25));
                folderView.invalidate();
            }
        },100);
        this.viewContainer.setVisibility(View.VISIBLE);
        // setX and setY place the container's left and top edges at these pixel coordinates within
        // its parent.
        this.viewContainer.setX((float) x);
        this.viewContainer.setY((float) y);
    }
}
