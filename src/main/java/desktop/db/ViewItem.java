/*
 * Stores desktop and folder entries as rows of ViewItemDB through ActiveAndroid, with static
 * helpers that query, blank, delete and re-save them. Rows are grouped by parentFolder: "Desktop"
 * marks top-level entries, and any other value is the label of the folder that holds them.
 * Deleting a top-level entry turns its row into an "AppEmpty" slot rather than removing it, while
 * rows inside folders are deleted outright. DesktopItem objects are matched to rows through their
 * mID.
 */
package desktop.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import desktop.model.DesktopItem;
import desktop.widgets.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each column mirrors a same-named DesktopItem field. Position columns ending in P are read for
 * portrait and those ending in L for landscape, as getItemByXpYp shows.
 */
@Table(name = "ViewItemDB")
public class ViewItem extends TruncatableModel {
    @Column(name = "folderIconIndex")
    public int folderIconIndex;
    @Column(name = "infoName")
    public String infoName;
    @Column(name = "isHidden")
    public boolean isHidden;
    @Column(name = "isSet")
    public boolean isSet;
    @Column(name = "notiColor")
    public int notiColor;
    @Column(name = "noti_count")
    public int noti_count;
    @Column(name = "pkg")
    public String pkg;
    @Column(name = "resIdName")
    public String resIdName;
    @Column(name = "themePackage")
    public String themePackage;
    @Column(name = "themeResIdName")
    public String themeResIdName;
    @Column(name = "time")
    public String time;
    @Column(name = "type")
    public String type;
    @Column(name = "url")
    public String url;
    @Column(name = "widgetId")
    public int widgetId;
    /**
     * -1 marks a position not yet assigned for that orientation, the same default every
     * DesktopItem constructor sets.
     */
    @Column(name = "xP")
    public int xP = -1;
    @Column(name = "yP")
    public int yP = -1;
    @Column(name = "xL")
    public int xL = -1;
    @Column(name = "yL")
    public int yL = -1;
    @Column(name = "label")
    public String label = "";
    @Column(name = "useMask")
    public boolean useMask = false;
    /**
     * Rows inside a folder carry that folder's label here, which is how deleteAppFolder finds
     * them.
     */
    @Column(name = "parentFolder")
    public String parentFolder = "Desktop";
    @Column(name = "useTheme")
    public boolean useTheme = false;
    @Column(name = "isSystemWidget")
    public boolean isSystemWidget = false;

    /**
     * Removes only rows filed under "Desktop", empty slots included; rows inside folders remain.
     */
    public static void deleteAllDesktopItems() {
        new Delete().from(ViewItem.class).where("parentFolder = ?", "Desktop").execute();
    }

    /**
     * Runs in two passes: folder icon rows with this label become blank "AppEmpty" slots that keep
     * their coordinates, then every row filed under the label is deleted. For example, "Games"
     * blanks the AppFolderIcon row labelled "Games" and deletes each row whose parentFolder is
     * "Games".
     */
    public static void deleteAppFolder(String label) {
        List<ViewItem> list = new Select().from(ViewItem.class).where("type =? and label =?", "AppFolderIcon", label).execute();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).type = "AppEmpty";
            list.get(i).label = "";
            list.get(i).save();
        }
        list = new Select().from(ViewItem.class).where("parentFolder =?", label).execute();
        for (int j = 0; j < list.size(); j++) {
            list.get(j).delete();
        }
    }

    /**
     * Looks the row up by mID. A top-level match is blanked to an AppEmpty slot that keeps its
     * position columns, a match inside a folder is deleted, and no match does nothing.
     */
    public static void deleteItem(DesktopItem desktopItem) {
        List<ViewItem> items = new Select().from(ViewItem.class).where("id=?", desktopItem.mID).execute();
        if (items.size() > 0) {
            if (items.get(0).parentFolder.equals("Desktop")) {
                items.get(0).label = "";
                items.get(0).type = "AppEmpty";
                items.get(0).save();
                return;
            }
            items.get(0).delete();
        }
    }

    /**
     * Applies deleteItem's rule to every row with this package. One package placed both on the
     * desktop and in a folder therefore yields one blanked slot and one deletion.
     */
    public static void deleteItemByPkg(String pkg) {
        List<ViewItem> items = new Select().from(ViewItem.class).where("pkg=?", pkg).execute();
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).parentFolder.equals("Desktop")) {
                    items.get(i).label = "";
                    items.get(i).type = "AppEmpty";
                    items.get(i).save();
                } else {
                    items.get(i).delete();
                }
            }
        }
    }

    /**
     * Unlike the Delete-based helpers, this also resets the id counter, so later ids can repeat
     * earlier ones.
     */
    public static void deleteTable() {
        truncate(ViewItem.class);
    }

    public static List<ViewItem> getAdItemByPkg(String pkg) {
        return new Select().from(ViewItem.class).where("pkg =? and type =?", pkg, "AppAdIcon").execute();
    }

    public static List<ViewItem> getAdsItem(String parentFolder) {
        return new Select().from(ViewItem.class).where("type =? and parentFolder =?", "AppAdIcon", parentFolder).execute();
    }

    /**
     * order is appended after "id ", so it is expected to be "ASC" or "DESC".
     */
    public static List<ViewItem> getAll(String parentFolder, String order) {
        return new Select().from(ViewItem.class).where("parentFolder =?", parentFolder).orderBy("id " + order).execute();
    }

    public static List<ViewItem> getEmptySlots(String parentFolder) {
        return new Select().from(ViewItem.class).where("type =? and parentFolder =?", "AppEmpty", parentFolder).execute();
    }

    public static List<ViewItem> getFolderByLabel(String label, String type) {
        return new Select().from(ViewItem.class).where("label =? and type =?", label, type).execute();
    }

    public static List<ViewItem> getFolderItems(String parentFolder) {
        return new Select().from(ViewItem.class).where("parentFolder =?", parentFolder).execute();
    }

    /**
     * Works like getAll but caps the result at limit rows.
     */
    public static List<ViewItem> getGridData(String parentFolder, String order, int limit) {
        return new Select().from(ViewItem.class).where("parentFolder =?", parentFolder).limit(limit).orderBy("id " + order).execute();
    }

    public static List<ViewItem> getItemByLabel(String label, String parentFolder) {
        return new Select().from(ViewItem.class).where("label =? and parentFolder =?", label, parentFolder).execute();
    }

    public static List<ViewItem> getItemByPkg(String label, String pkg, String parentFolder) {
        return new Select().from(ViewItem.class).where("label =? and pkg =? and parentFolder =?", label, pkg, parentFolder).execute();
    }

    /**
     * portrait selects the xP/yP columns and otherwise xL/yL, because each orientation keeps its
     * own position.
     */
    public static List<ViewItem> getItemByXpYp(int x, int y, boolean portrait) {
        return portrait ? new Select().from(ViewItem.class).where("xP =? and yP =?", x, y).execute() : new Select().from(ViewItem.class).where("xL =? and yL =?", x, y).execute();
    }

    public static List<ViewItem> getItemsByType(String type) {
        return new Select().from(ViewItem.class).where("type =?", type).execute();
    }

    /**
     * Deletes every row with this widget id outright rather than blanking it, whatever its folder.
     */
    public static void removeWidget(int widgetId) {
        new Delete().from(ViewItem.class).where("widgetId=?", widgetId).execute();
    }

    /**
     * Clears the theme flags, the mask flag and the theme resource name on every row, with one
     * save per row.
     */
    public static void setDefaultIcons() {
        List<ViewItem> items = new Select().from(ViewItem.class).execute();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).useTheme = false;
            items.get(i).useMask = false;
            items.get(i).themeResIdName = null;
            items.get(i).save();
        }
    }

    /**
     * The condition reduces to "ad icon, or no themeResIdName". A non-ad row that has a
     * themeResIdName keeps its current useMask.
     */
    public static void setMaskForIcons() {
        List<ViewItem> items = new Select().from(ViewItem.class).execute();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).themeResIdName == null && !items.get(i).type.equals("AppAdIcon")
                    || items.get(i).type.equals("AppAdIcon")) {
                items.get(i).useMask = true;
                items.get(i).save();
            }
        }
    }

    /**
     * Writes only the landscape coordinates of the row matching mID. When no row matches, the item
     * is passed to WidgetUtils.addItems under "Desktop" instead.
     */
    public static void updateItemLandscape(DesktopItem desktopItem) {
        List<ViewItem> items = new Select().from(ViewItem.class).where("id=?", desktopItem.mID).execute();
        if (items.size() > 0) {
            items.get(0).xL = desktopItem.xL;
            items.get(0).yL = desktopItem.yL;
            items.get(0).save();
            return;
        }
        ArrayList<DesktopItem> arrayList = new ArrayList<>();
        arrayList.add(desktopItem);
        WidgetUtils.addItems(arrayList, "Desktop");
    }

    /**
     * The portrait counterpart of updateItemLandscape: it writes xP and yP, or hands an unmatched
     * item to WidgetUtils.addItems under "Desktop".
     */
    public static void updateItemPortrait(DesktopItem desktopItem) {
        List<ViewItem> items = new Select().from(ViewItem.class).where("id=?", desktopItem.mID).execute();
        if (items.size() > 0) {
            items.get(0).xP = desktopItem.xP;
            items.get(0).yP = desktopItem.yP;
            items.get(0).save();
            return;
        }
        ArrayList<DesktopItem> arrayList = new ArrayList<>();
        arrayList.add(desktopItem);
        WidgetUtils.addItems(arrayList, "Desktop");
    }
}
