/*
 * Holds an in-memory desktop entry with the values a ViewItem row stores, plus runtime-only state:
 * the icon Bitmap, the attached View and isDraging, none of which has a ViewItem column. Every
 * constructor first applies the same defaults (-1 for the id and positions, an empty label, the
 * "Desktop" folder, theming and masking off), then copies only its own arguments. Fields a
 * constructor does not take keep those defaults or Java's zero values. ViewItem's update and
 * delete helpers find the stored row through mID.
 */
package desktop.model;

import android.graphics.Bitmap;
import android.view.View;

public class DesktopItem {
    public String infoName;
    public boolean isDraging;
    public boolean isHidden;
    public boolean isSystemWidget;
    public String label;
    public String pkg;
    public String resIdName;
    public String time;
    public String type;
    public String url;
    /**
     * Fields ending in L hold the landscape grid position and those ending in P the portrait
     * position, matching ViewItem's columns; -1 means unplaced.
     */
    public int xL;
    public int xP;
    public int yL;
    public int yP;
    public int folderIconIndex;
    /**
     * Id of the matching ViewItem row, which ViewItem queries with "id=?". It stays -1 unless set
     * afterwards or by the int-id constructor.
     */
    public long mID;
    public int noti_count;
    public boolean useMask;
    public int widgetId;
    public Bitmap icon;
    public int notiColor;
    public View view;
    /**
     * Only the last constructor takes a folder name, so other items need this set afterwards to be
     * filed inside a folder.
     */
    public String parentFolder;
    public boolean useTheme;
    public String themePackage;
    public String themeResIdName;

    /**
     * Sets only the defaults, so type, pkg and resIdName stay null.
     */
    public DesktopItem() {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
    }

    /**
     * The only constructor that ties the item to an existing row, by widening id into mID.
     */
    public DesktopItem(int id, String label, String type, String resIdName, String pkg) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        // This overrides the -1 set above; those earlier assignments only matter for fields a
        // constructor does not pass.
        this.mID = id;
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
    }

    public DesktopItem(String label, String type, String resIdName, String pkg) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
    }

    /**
     * Also sets isHidden to false, which is already its Java default.
     */
    public DesktopItem(String label, String type, String resIdName, String pkg, int noti_count) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
        this.isHidden = false;
        this.noti_count = noti_count;
    }

    /**
     * Here five strings mean label, type, pkg, url and time. In the four-string form the third is
     * resIdName, so resIdName stays null here.
     */
    public DesktopItem(String label, String type, String pkg, String url, String time) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        this.label = label;
        this.type = type;
        this.pkg = pkg;
        this.url = url;
        this.time = time;
    }

    /**
     * The fullest app form: it copies the theme settings, so useTheme and useMask take the
     * caller's values instead of false.
     */
    public DesktopItem(String label, String type, String resIdName, String pkg, String infoName, boolean isHidden, int noti_count, boolean useTheme, boolean useMask, String themePackage, String themeResIdName) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
    }

    /**
     * Leaves resIdName null and noti_count 0. The next overload differs only by also taking
     * noti_count.
     */
    public DesktopItem(String label, String type, String pkg, String infoName, boolean isHidden) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        this.label = label;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
    }

    public DesktopItem(String label, String type, String pkg, String infoName, boolean isHidden, int noti_count) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        this.label = label;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
    }

    /**
     * The only constructor that sets folderIconIndex; infoName stays null.
     */
    public DesktopItem(String label, String type, String resIdName, String pkg, boolean isHidden, int noti_count, int folderIconIndex) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
        this.folderIconIndex = folderIconIndex;
    }

    /**
     * Same as the eleven-argument form minus resIdName, which stays null.
     */
    public DesktopItem(String label, String type, String pkg, String infoName, boolean isHidden, int noti_count, boolean useTheme, boolean useMask, String themePackage, String themeResIdName) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        this.label = label;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.noti_count = noti_count;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
    }

    /**
     * A theme-aware form without infoName, isHidden or noti_count, which keep null, false and 0.
     */
    public DesktopItem(String label, String type, String resIdName, String pkg, boolean useTheme, boolean useMask, String themePackage, String themeResIdName) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
    }

    /**
     * The only constructor that takes parentFolder; it sets neither resIdName nor noti_count.
     */
    public DesktopItem(String label, String type, String pkg, String infoName, boolean isHidden, boolean useTheme, boolean useMask, String themePackage, String themeResIdName, String parentFolder) {
        this.mID = -1;
        this.xP = -1;
        this.yP = -1;
        this.xL = -1;
        this.yL = -1;
        this.label = "";
        this.useMask = false;
        this.parentFolder = "Desktop";
        this.useTheme = false;
        this.isSystemWidget = false;
        this.label = label;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
        this.parentFolder = parentFolder;
    }
}
