package desktop.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import desktop.model.DesktopItem;
import desktop.widgets.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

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
    @Column(name = "parentFolder")
    public String parentFolder = "Desktop";
    @Column(name = "useTheme")
    public boolean useTheme = false;
    @Column(name = "isSystemWidget")
    public boolean isSystemWidget = false;

    public static void deleteAllDesktopItems() {
        new Delete().from(ViewItem.class).where("parentFolder = ?", "Desktop").execute();
    }

    public static void deleteAppFolder(String label) {
        List list = new Select().from(ViewItem.class).where("type =? and label =?", "AppFolderIcon", label).execute();
        for (int i = 0; i < list.size(); i++) {
            ((ViewItem) list.get(i)).type = "AppEmpty";
            ((ViewItem) list.get(i)).label = "";
            ((ViewItem) list.get(i)).save();
        }
        list = new Select().from(ViewItem.class).where("parentFolder =?", label).execute();
        for (int j = 0; j < list.size(); j++) {
            ((ViewItem) list.get(j)).delete();
        }
    }

    public static void deleteItem(DesktopItem desktopItem) {
        List items = new Select().from(ViewItem.class).where("id=?", Long.valueOf(desktopItem.mID)).execute();
        if (items.size() > 0) {
            if (((ViewItem) items.get(0)).parentFolder.equals("Desktop")) {
                ((ViewItem) items.get(0)).label = "";
                ((ViewItem) items.get(0)).type = "AppEmpty";
                ((ViewItem) items.get(0)).save();
                return;
            }
            ((ViewItem) items.get(0)).delete();
        }
    }

    public static void deleteItemByPkg(String pkg) {
        List<ViewItem> items = new Select().from(ViewItem.class).where("pkg=?", pkg).execute();
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (((ViewItem) items.get(i)).parentFolder.equals("Desktop")) {
                    ((ViewItem) items.get(i)).label = "";
                    ((ViewItem) items.get(i)).type = "AppEmpty";
                    ((ViewItem) items.get(i)).save();
                } else {
                    ((ViewItem) items.get(i)).delete();
                }
            }
        }
    }

    public static void deleteTable() {
        truncate(ViewItem.class);
    }

    public static List<ViewItem> getAdItemByPkg(String pkg) {
        return new Select().from(ViewItem.class).where("pkg =? and type =?", pkg, "AppAdIcon").execute();
    }

    public static List<ViewItem> getAdsItem(String parentFolder) {
        return new Select().from(ViewItem.class).where("type =? and parentFolder =?", "AppAdIcon", parentFolder).execute();
    }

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

    public static List<ViewItem> getGridData(String parentFolder, String order, int limit) {
        return new Select().from(ViewItem.class).where("parentFolder =?", parentFolder).limit(limit).orderBy("id " + order).execute();
    }

    public static List<ViewItem> getItemByLabel(String label, String parentFolder) {
        return new Select().from(ViewItem.class).where("label =? and parentFolder =?", label, parentFolder).execute();
    }

    public static List<ViewItem> getItemByPkg(String label, String pkg, String parentFolder) {
        return new Select().from(ViewItem.class).where("label =? and pkg =? and parentFolder =?", label, pkg, parentFolder).execute();
    }

    public static List<ViewItem> getItemByXpYp(int x, int y, boolean portrait) {
        return portrait ? new Select().from(ViewItem.class).where("xP =? and yP =?", Integer.valueOf(x), Integer.valueOf(y)).execute() : new Select().from(ViewItem.class).where("xL =? and yL =?", Integer.valueOf(x), Integer.valueOf(y)).execute();
    }

    public static List<ViewItem> getItemsByType(String type) {
        return new Select().from(ViewItem.class).where("type =?", type).execute();
    }

    public static void removeWidget(int widgetId) {
        new Delete().from(ViewItem.class).where("widgetId=?", Integer.valueOf(widgetId)).execute();
    }

    public static void setDefaultIcons() {
        List items = new Select().from(ViewItem.class).execute();
        for (int i = 0; i < items.size(); i++) {
            ((ViewItem) items.get(i)).useTheme = false;
            ((ViewItem) items.get(i)).useMask = false;
            ((ViewItem) items.get(i)).themeResIdName = null;
            ((ViewItem) items.get(i)).save();
        }
    }

    public static void setMaskForIcons() {
        List items = new Select().from(ViewItem.class).execute();
        for (int i = 0; i < items.size(); i++) {
            if (((ViewItem) items.get(i)).themeResIdName == null && !((ViewItem) items.get(i)).type.equals("AppAdIcon")
                    || ((ViewItem) items.get(i)).type.equals("AppAdIcon")) {
                ((ViewItem) items.get(i)).useMask = true;
                ((ViewItem) items.get(i)).save();
            }
        }
    }

    public static void updateItemLandscape(DesktopItem desktopItem) {
        List items = new Select().from(ViewItem.class).where("id=?", Long.valueOf(desktopItem.mID)).execute();
        if (items.size() > 0) {
            ((ViewItem) items.get(0)).xL = desktopItem.xL;
            ((ViewItem) items.get(0)).yL = desktopItem.yL;
            ((ViewItem) items.get(0)).save();
            return;
        }
        ArrayList<DesktopItem> arrayList = new ArrayList<>();
        arrayList.add(desktopItem);
        WidgetUtils.addItems(arrayList, "Desktop");
    }

    public static void updateItemPortrait(DesktopItem desktopItem) {
        List items = new Select().from(ViewItem.class).where("id=?", Long.valueOf(desktopItem.mID)).execute();
        if (items.size() > 0) {
            ((ViewItem) items.get(0)).xP = desktopItem.xP;
            ((ViewItem) items.get(0)).yP = desktopItem.yP;
            ((ViewItem) items.get(0)).save();
            return;
        }
        ArrayList<DesktopItem> arrayList = new ArrayList<>();
        arrayList.add(desktopItem);
        WidgetUtils.addItems(arrayList, "Desktop");
    }
}
