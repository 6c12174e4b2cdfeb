/*
 * Static helpers that move desktop entries between the in-memory DesktopItem model and persisted
 * ViewItem rows, and that build widget views and icon bitmaps. Reads go through getData and
 * getGridData, which copy each row field by field into a new DesktopItem and append the "Widgets"
 * rows when the "Desktop" table is asked for. Writes take one of three routes: fill rows returned
 * as empty slots, insert new rows with -1 coordinates (folder contents), or find existing rows by
 * position and update only their coordinates. Rendering helpers wrap widget views in a
 * LinearLayout sized in dp and converted to pixels. The class holds no state besides the widget id
 * constants, and all persistence goes through ViewItem's query and save methods.
 */
package desktop.widgets;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.ubuntu.util.PrefsUtils;

import desktop.CustomViews.DesktopView;
import desktop.db.ViewItem;
import desktop.model.DesktopItem;
import desktop.widget.BatteryWidget;
import desktop.widget.ClockWidget;
import desktop.widget.RamWidget;
import desktop.widget.StorageWidget;
import desktop.widget.WeatherWidget;

import java.util.ArrayList;
import java.util.List;

public class WidgetUtils {
    /**
     * Ids of the built-in widgets; getWidget compares item.widgetId against these only when
     * isSystemWidget is false, and any other id falls back to the clock widget.
     */
    public static final int CLOCK_WIDGET_ID = 10001;
    public static final int BATTERY_WIDGET_ID = 10002;
    public static final int STORAGE_WIDGET_ID = 10003;
    public static final int WEATHER_WIDGET_ID = 10004;
    public static final int RAM_WIDGET_ID = 10005;

    /**
     * Pairs the i-th item with the i-th row from ViewItem.getEmptySlots and saves it, so only
     * min(slots, items) entries are written: with 3 empty slots and 5 items the last 2 items are
     * dropped, yet the method still returns true. It returns false only when there is no empty
     * slot at all. The slot rows keep their existing coordinates, so each item takes over the
     * slot's placement.
     */
    public static boolean addItems(ArrayList<DesktopItem> mItems, String dataTable) {
        List<ViewItem> emptyItems = ViewItem.getEmptySlots(dataTable);
        if(emptyItems.size()==0)
        return false;
        // Both bounds are checked so that neither list is read past its end when the counts
        // differ.
        for (int i = 0; i < emptyItems.size() && i < mItems.size(); i++){
            emptyItems.get(i).pkg=mItems.get(i).pkg;
            emptyItems.get(i).label=mItems.get(i).label;
            emptyItems.get(i).type=mItems.get(i).type;
            emptyItems.get(i).useMask=mItems.get(i).useMask;
            emptyItems.get(i).widgetId=mItems.get(i).widgetId;
            emptyItems.get(i).parentFolder=mItems.get(i).parentFolder;
            emptyItems.get(i).useTheme=mItems.get(i).useTheme;
            emptyItems.get(i).themePackage=mItems.get(i).themePackage;
            emptyItems.get(i).themeResIdName=mItems.get(i).themeResIdName;
            emptyItems.get(i).url=mItems.get(i).url;
            emptyItems.get(i).resIdName=mItems.get(i).resIdName;
            emptyItems.get(i).time=mItems.get(i).time;
            emptyItems.get(i).infoName=mItems.get(i).infoName;
            emptyItems.get(i).noti_count=mItems.get(i).noti_count;
            emptyItems.get(i).folderIconIndex=mItems.get(i).folderIconIndex;
            emptyItems.get(i).isHidden=mItems.get(i).isHidden;
            emptyItems.get(i).isSystemWidget=mItems.get(i).isSystemWidget;
            // Each row is saved on its own, so a failure partway leaves the earlier rows already
            // written.
            emptyItems.get(i).save();
        }
        return true;
    }

    /**
     * Inserts one new row per item, taking parentFolder from each item, so the caller must have
     * set it to the target folder beforehand. No existing row is reused or checked for duplicates,
     * and the result is always true.
     */
    public static boolean addItemsToFolder(ArrayList<DesktopItem> mItems) {
        for (int i = 0; i < mItems.size(); i++){
            ViewItem item=new ViewItem();
            item.pkg=mItems.get(i).pkg;
            item.label=mItems.get(i).label;
            item.type=mItems.get(i).type;
            item.useMask=mItems.get(i).useMask;
            item.widgetId=mItems.get(i).widgetId;
            item.parentFolder=mItems.get(i).parentFolder;
            item.useTheme=mItems.get(i).useTheme;
            item.themePackage=mItems.get(i).themePackage;
            item.themeResIdName=mItems.get(i).themeResIdName;
            item.url=mItems.get(i).url;
            item.resIdName=mItems.get(i).resIdName;
            item.time=mItems.get(i).time;
            item.infoName=mItems.get(i).infoName;
            item.noti_count=mItems.get(i).noti_count;
            item.folderIconIndex=mItems.get(i).folderIconIndex;
            item.isHidden=mItems.get(i).isHidden;
            item.isSystemWidget=mItems.get(i).isSystemWidget;
            // All four coordinates get -1, the same value setDefaultPositions writes when it
            // clears positions.
            item.xL=-1;
            item.xP=-1;
            item.yL=-1;
            item.yP=-1;
            item.save();
        }
        return true;
    }

    public static boolean reNameFolder(String dataTable) {
        return false;
    }

    /**
     * Single-item form of addItemsToFolder, except that parentFolder comes from folderName and the
     * item's own parentFolder is ignored; the new row is inserted with -1 coordinates.
     */
    public static void addToFolder(String folderName, DesktopItem i) {
        ViewItem item = new ViewItem();
        item.xL = -1;
        item.yL = -1;
        item.xP = -1;
        item.yP = -1;
        item.pkg = i.pkg;
        item.label = i.label;
        item.type = i.type;
        item.useMask = i.useMask;
        item.widgetId = i.widgetId;
        item.parentFolder = folderName;
        item.useTheme = i.useTheme;
        item.themePackage = i.themePackage;
        item.themeResIdName = i.themeResIdName;

        item.url=i.url;
        item.resIdName=i.resIdName;
        item.time=i.time;
        item.infoName=i.infoName;
        item.noti_count=i.noti_count;
        item.folderIconIndex=i.folderIconIndex;
        item.isHidden=i.isHidden;
        item.isSystemWidget=i.isSystemWidget;
        item.save();
    }

    /**
     * Loads rows of dataTable in the given ordering and turns each into a new DesktopItem,
     * carrying the row id into mID so later updates can locate the row. For "Desktop", the rows of
     * "Widgets" are appended after the desktop rows, so widgets always come last whatever the
     * ordering. The table-name comparison is case-sensitive, and a null dataTable throws.
     */
    public static ArrayList<DesktopItem> getData(String dataTable, String ordering) {
        List<ViewItem> allItems = ViewItem.getAll(dataTable, ordering);
        if(dataTable.equals("Desktop")) {
            List<ViewItem> widgetItems = ViewItem.getAll("Widgets", ordering);
            allItems.addAll(widgetItems);
        }
        ArrayList<DesktopItem> mItems = new ArrayList<>();
        for (int i = 0; i < allItems.size(); i++) {
            DesktopItem item=new DesktopItem();
            item.mID              =allItems.get(i).getId();
            item.xL               =allItems.get(i).xL;
            item.yL               =allItems.get(i).yL;
            item.xP               =allItems.get(i).xP;
            item.yP               =allItems.get(i).yP;
            item.pkg              =allItems.get(i).pkg ;
            item.label            =allItems.get(i).label ;
            item.type             =allItems.get(i).type ;
            item.useMask          =allItems.get(i).useMask ;
            item.widgetId         =allItems.get(i).widgetId ;
            item.parentFolder     =allItems.get(i).parentFolder ;
            item.useTheme         =allItems.get(i).useTheme ;
            item.themePackage     =allItems.get(i).themePackage ;
            item.themeResIdName   =allItems.get(i).themeResIdName ;
            item.url              =allItems.get(i).url ;
            item.resIdName        =allItems.get(i).resIdName ;
            item.time             =allItems.get(i).time ;
            item.infoName         =allItems.get(i).infoName ;
            item.noti_count       =allItems.get(i).noti_count ;
            item.folderIconIndex  =allItems.get(i).folderIconIndex ;
            item.isHidden         =allItems.get(i).isHidden ;
            item.isSystemWidget   =allItems.get(i).isSystemWidget ;
            // notiColor is read here, but none of the write helpers in this class copy it back, so
            // changing it on a DesktopItem is not persisted through them.
            item.notiColor        =allItems.get(i).notiColor ;
            mItems.add(item);
        }
        return mItems;
    }

    public static ArrayList<DesktopItem> getWidgetsData() {
        // "Widgets" is not "Desktop", so no second query is merged in.
        return getData("Widgets", "ASC");
    }

    /**
     * Same conversion as getData, but desktop rows come from ViewItem.getGridData with a limit.
     * The widget rows appended for "Desktop" are fetched with getAll and no limit, so the returned
     * list can be longer than limit.
     */
    public static ArrayList<DesktopItem> getGridData(String dataTable, String ordering, int limit) {
        List<ViewItem> allItems = ViewItem.getGridData(dataTable, ordering, limit);
        if(dataTable.equals("Desktop")) {
            List<ViewItem> widgetItems = ViewItem.getAll("Widgets", ordering);
            allItems.addAll(widgetItems);
        }
        ArrayList<DesktopItem> mItems = new ArrayList<>();
        for (int i = 0; i < allItems.size(); i++) {
            DesktopItem item=new DesktopItem();
            item.mID              =allItems.get(i).getId();
            item.xL               =allItems.get(i).xL;
            item.yL               =allItems.get(i).yL;
            item.xP               =allItems.get(i).xP;
            item.yP               =allItems.get(i).yP;
            item.pkg              =allItems.get(i).pkg ;
            item.label            =allItems.get(i).label ;
            item.type             =allItems.get(i).type ;
            item.useMask          =allItems.get(i).useMask ;
            item.widgetId         =allItems.get(i).widgetId ;
            item.parentFolder     =allItems.get(i).parentFolder ;
            item.useTheme         =allItems.get(i).useTheme ;
            item.themePackage     =allItems.get(i).themePackage ;
            item.themeResIdName   =allItems.get(i).themeResIdName ;
            item.url              =allItems.get(i).url ;
            item.resIdName        =allItems.get(i).resIdName ;
            item.time             =allItems.get(i).time ;
            item.infoName         =allItems.get(i).infoName ;
            item.noti_count       =allItems.get(i).noti_count ;
            item.folderIconIndex  =allItems.get(i).folderIconIndex ;
            item.isHidden         =allItems.get(i).isHidden ;
            item.isSystemWidget   =allItems.get(i).isSystemWidget ;
            item.notiColor        =allItems.get(i).notiColor ;
            mItems.add(item);
        }
        return mItems;
    }

    /**
     * Persists the desktop layout for one coordinate set. When no grid rows exist yet, every item
     * is inserted as a new row through saveSingleItem, which also fills each item's mID. Otherwise
     * existing rows are looked up by position and only the other coordinate pair is rewritten;
     * items with no matching row are skipped and never inserted.
     */
    public static void saveData(ArrayList<DesktopItem> mItems, boolean isP, int limit) {
        // get grid data if its not empty perform update else perform add
        List<ViewItem> allItems = ViewItem.getGridData("Desktop", "ASC",limit);
        if (allItems.size() == 0) {
            for (int i = 0; i < mItems.size(); i++) {
                saveSingleItem(mItems.get(i));
            }
        } else {
            for (int i = 0; i < mItems.size(); i++) {
                // With isP true the row is matched by the item's xP/yP and its xL/yL are
                // overwritten; with isP false it is matched by xL/yL and xP/yP are overwritten.
                // Example: isP false and an item at xL=2, yL=3 updates the row found at (2, 3)
                // with that item's xP and yP.
                if (isP) {
                    List<ViewItem> data = ViewItem.getItemByXpYp(mItems.get(i).xP, mItems.get(i).yP,true);
                    // Only the first matching row is updated; any other row found at the same
                    // position keeps its values.
                    if(data.size()>0) {
                        data.get(0).xL = mItems.get(i).xL;
                        data.get(0).yL = mItems.get(i).yL;
                        data.get(0).save();
                    }
                } else {
                    List<ViewItem> data = ViewItem.getItemByXpYp(mItems.get(i).xL, mItems.get(i).yL,false);
                    if(data.size()==0)
                        continue;
                    data.get(0).xP = mItems.get(i).xP;
                    data.get(0).yP = mItems.get(i).yP;
                    data.get(0).save();
                }
            }
        }
    }

    /**
     * Inserts a new row with every position and content field copied from the item, then writes
     * the id returned by save into i.mID, so the caller's object now refers to the stored row.
     */
    private static void saveSingleItem(DesktopItem i) {
        ViewItem item = new ViewItem();
        item.xL = i.xL;
        item.yL = i.yL;
        item.xP = i.xP;
        item.yP = i.yP;
        item.pkg = i.pkg;
        item.label = i.label;
        item.type = i.type;
        item.useMask = i.useMask;
        item.widgetId = i.widgetId;
        item.parentFolder = i.parentFolder;
        item.useTheme = i.useTheme;
        item.themePackage = i.themePackage;
        item.themeResIdName = i.themeResIdName;

        item.url=i.url;
        item.resIdName=i.resIdName;
        item.time=i.time;
        item.infoName=i.infoName;
        item.noti_count=i.noti_count;
        item.folderIconIndex=i.folderIconIndex;
        item.isHidden=i.isHidden;
        item.isSystemWidget=i.isSystemWidget;
        long id = item.save();
        i.mID = id;
    }

    /**
     * Each widget becomes a new row; nothing checks for an existing row, so calling this twice
     * with the same list stores every widget twice.
     */
    public static void saveWidgets(ArrayList<DesktopItem> mWidgetsItems) {
        for (int i = 0; i < mWidgetsItems.size(); i++) {
            saveSingleItem(mWidgetsItems.get(i));
        }
    }


    /**
     * Scales by densityDpi / 160, where 160 dpi is the density at which one dp equals one pixel.
     * Example: 220 dp at 480 dpi gives 220 × 3 = 660 px. The int cast drops the fraction, so 1 dp
     * at 200 dpi gives 1.25, which becomes 1 px.
     */
    public static int convertDpToPixel(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return (int) px;
    }

    /**
     * Builds the view for a desktop widget entry. Non-system entries choose a built-in widget by
     * widgetId and wrap its container in a fixed dp box, for example 220 × 80 dp for the clock and
     * 220 × 50 dp for storage. RamWidget is the only one that also receives the item and the
     * DesktopView. Entries marked isSystemWidget get a plain TextView instead.
     */
    public static View getWidget(Context context, DesktopItem item, DesktopView dv) {
        if(!item.isSystemWidget){
            if(item.widgetId==CLOCK_WIDGET_ID){
                ClockWidget cw=  new ClockWidget(context);
                return  addWidgetToView(context, cw.getViewContainer(),220,80);
            }else if(item.widgetId==STORAGE_WIDGET_ID){
                StorageWidget cw=  new StorageWidget(context);
                return  addWidgetToView(context, cw.getViewContainer(),220,50);
            }else if(item.widgetId==BATTERY_WIDGET_ID){
                BatteryWidget cw=  new BatteryWidget(context);
                return  addWidgetToView(context, cw.getViewContainer(),220,60);
            }else if(item.widgetId==WEATHER_WIDGET_ID){
                WeatherWidget cw=  new WeatherWidget(context);
                return  addWidgetToView(context, cw.getViewContainer(),220,60);
            }else if(item.widgetId==RAM_WIDGET_ID){
                RamWidget cw=  new RamWidget(context,item,dv);
                return  addWidgetToView(context, cw.getViewContainer(),220,60);
            }else{
                ClockWidget cw=  new ClockWidget(context);
                return  addWidgetToView(context, cw.getViewContainer(),220,80);
            }
        }else{

            TextView l=new TextView(context);
            // These layout params are raw pixels, while the wrapper below is sized in dp.
            l.setLayoutParams(new LinearLayout.LayoutParams(300,100));
            l.setText("Not Implemented Yet ");
            l.setBackgroundColor(Color.parseColor("#ff00ff00"));
            return addWidgetToView(context, l,100,50);
        }

    }

    /**
     * Wraps the view in a new LinearLayout whose size is w × h dp converted to pixels; the child
     * keeps its own layout params inside that box.
     */
    private static View addWidgetToView(Context context, View view, int w, int h) {
        LinearLayout l=new LinearLayout(context);
        l.setLayoutParams(new LinearLayout.LayoutParams(convertDpToPixel(context, w), convertDpToPixel(context, h)));
        l.addView(view);
        return l;
    }

    /**
     * Resets all four coordinates of every row in dataTable to -1 and saves each row. The returned
     * list is always empty rather than holding the reset items, so callers must reload through
     * getData to see them.
     */
    public static ArrayList<DesktopItem> setDefaultPositions(String dataTable, String ordering) {
        List<ViewItem> allItems = ViewItem.getAll(dataTable, ordering);
        ArrayList<DesktopItem> defaultItems =  new ArrayList<>();

        for (int j = 0; j < allItems.size(); j++) {
            allItems.get(j).xL=-1;
            allItems.get(j).yL=-1;
            allItems.get(j).xP=-1;
            allItems.get(j).yP=-1;
            allItems.get(j).save();
        }
        return defaultItems;
    }

    /**
     * Renders a drawable into a square ARGB_4444 bitmap and returns null for a null drawable.
     * Without fitGrid the side is 35 dp. With fitGrid it follows PrefsUtils.getGridPos: 2 gives 35
     * dp, 1 gives 40 dp, and any other value gives 45 dp. The dp size is then converted to pixels,
     * so 45 dp at 320 dpi becomes 90 px.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable, boolean fitGrid) {
        if (drawable == null) {
            return null;
        }
        int size = 35;
        if (fitGrid) {
            int pos= PrefsUtils.getGridPos(context);
            if(pos== 2){
                size=35;
            }else if(pos== 1){
                size=40;
            }else {
                size=45;
            }
        }
        size=WidgetUtils.convertDpToPixel(context,size);

        Bitmap bitmap;
        // A drawable that reports no intrinsic size, such as a plain ColorDrawable returning -1,
        // gets a 1 × 1 bitmap instead of the grid size.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        } else {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds match the whole canvas, so the drawable is stretched to fill the square
        // regardless of its aspect ratio.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Loads a drawable by numeric resource id from another installed package's resources. It
     * returns null when the package cannot be resolved, without logging, and also when the
     * resource lookup throws, after printing the stack trace.
     */
    public static Drawable getDrawableFromPkg(Context context, String packageName, int resIdname) {

        PackageManager manager = context.getPackageManager();
        try {
            Resources resourcesForApplication = manager.getResourcesForApplication(packageName);
            if (resourcesForApplication != null) {
                try {
                    Drawable icon = resourcesForApplication.getDrawable(resIdname);
                    return icon;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    // update Items By label and folder
    public static void updateItem(String pkg, String resName, String label, String type){
        // Only the first row returned by getFolderByLabel is changed. useTheme is always set to
        // true. A null resName also turns useMask on, but a non-null resName leaves the existing
        // useMask value as it was.
        List<ViewItem> items = ViewItem.getFolderByLabel(label, type);
        if(items.size()>0){
            items.get(0).themePackage=pkg;
            items.get(0).themeResIdName=resName;
            items.get(0).useTheme=true;
            if(resName==null)
                items.get(0).useMask=true;
            items.get(0).save();
        }
    }

    // update items by type
    public static void updateFolderIcon(String pkg, String resName, String type){
        // Applies the theme package and resource name to every row of the given type. Unlike
        // updateItem, useMask is never touched here, even when resName is null.
        List<ViewItem> items = ViewItem.getItemsByType(type);
        if(items.size()>0){
            for (int i=0;i<items.size();i++) {
                items.get(i).themePackage = pkg;
                items.get(i).themeResIdName = resName;
                items.get(i).useTheme = true;
                items.get(i).save();
            }
        }
    }

    /**
     * Overwrites the content fields of an existing row in place and saves it. The row's id, all
     * four coordinates and notiColor are left unchanged. The method always returns true.
     */
    public static boolean updateDBItem(ViewItem alreadyThere, DesktopItem i) {
        alreadyThere.pkg=i.pkg;
        alreadyThere.label=i.label;
        alreadyThere.type=i.type;
        alreadyThere.useMask=i.useMask;
        alreadyThere.widgetId=i.widgetId;
        alreadyThere.parentFolder=i.parentFolder;
        alreadyThere.useTheme=i.useTheme;
        alreadyThere.themePackage=i.themePackage;
        alreadyThere.themeResIdName=i.themeResIdName;

        alreadyThere.url=i.url;
        alreadyThere.resIdName=i.resIdName;
        alreadyThere.time=i.time;
        alreadyThere.infoName=i.infoName;
        alreadyThere.noti_count=i.noti_count;
        alreadyThere.folderIconIndex=i.folderIconIndex;
        alreadyThere.isHidden=i.isHidden;
        alreadyThere.isSystemWidget=i.isSystemWidget;
        alreadyThere.save();
        return true;
    }

    /**
     * Keeps a single row in dataTable up to date. When getAdsItem returns rows, the first one is
     * overwritten with the item's fields. Otherwise the first empty slot is filled instead. When
     * neither exists, nothing is saved and the caller gets no signal.
     */
    public static void addUpdateAdItem(DesktopItem item, String dataTable) {
        List<ViewItem> viewItems = ViewItem.getAdsItem(dataTable);
        if(viewItems.size()>0) {
            viewItems.get(0).pkg = item.pkg;
            viewItems.get(0).label = item.label;
            viewItems.get(0).type = item.type;
            viewItems.get(0).useMask = item.useMask;
            viewItems.get(0).widgetId = item.widgetId;
            viewItems.get(0).parentFolder = item.parentFolder;
            viewItems.get(0).useTheme = item.useTheme;
            viewItems.get(0).themePackage = item.themePackage;
            viewItems.get(0).themeResIdName = item.themeResIdName;
            viewItems.get(0).url = item.url;
            viewItems.get(0).resIdName = item.resIdName;
            viewItems.get(0).time = item.time;
            viewItems.get(0).infoName = item.infoName;
            viewItems.get(0).noti_count = item.noti_count;
            viewItems.get(0).folderIconIndex = item.folderIconIndex;
            viewItems.get(0).isHidden = item.isHidden;
            viewItems.get(0).isSystemWidget = item.isSystemWidget;
            viewItems.get(0).save();
        }else{
            List<ViewItem> emptyItems = ViewItem.getEmptySlots(dataTable);
            // Returning here leaves the item unsaved, and callers cannot tell this case apart from
            // a successful write.
            if(emptyItems.size()<=0)
                return;

            emptyItems.get(0).pkg = item.pkg;
            emptyItems.get(0).label = item.label;
            emptyItems.get(0).type = item.type;
            emptyItems.get(0).useMask = item.useMask;
            emptyItems.get(0).widgetId = item.widgetId;
            emptyItems.get(0).parentFolder = item.parentFolder;
            emptyItems.get(0).useTheme = item.useTheme;
            emptyItems.get(0).themePackage = item.themePackage;
            emptyItems.get(0).themeResIdName = item.themeResIdName;
            emptyItems.get(0).url = item.url;
            emptyItems.get(0).resIdName = item.resIdName;
            emptyItems.get(0).time = item.time;
            emptyItems.get(0).infoName = item.infoName;
            emptyItems.get(0).noti_count = item.noti_count;
            emptyItems.get(0).folderIconIndex = item.folderIconIndex;
            emptyItems.get(0).isHidden = item.isHidden;
            emptyItems.get(0).isSystemWidget = item.isSystemWidget;
            emptyItems.get(0).save();

        }
    }
}
