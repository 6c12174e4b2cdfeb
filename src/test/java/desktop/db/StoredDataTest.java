/*
 * Tests for the storage layer. The DAOs for hidden apps, taskbar items, widget ids, desktop apps,
 * theme info and folder apps are checked for save, delete, bulk insert and ordered reads.
 * ViewItem's static queries are checked as well: deleting a desktop item leaves an empty slot,
 * while a folder child is deleted outright. Grid reads honour their limit and order, and
 * truncating the table restarts ids at 1. The id assertions expect each test to begin with an
 * empty table.
 */
package desktop.db;

import com.calroro.ubuntu.data.DesktopApp;
import com.calroro.ubuntu.data.DesktopAppDao;
import com.calroro.ubuntu.data.DesktopFolderAppDao;
import com.calroro.ubuntu.data.HiddenApp;
import com.calroro.ubuntu.data.HiddenAppDao;
import com.calroro.ubuntu.data.TaskBarDao;
import com.calroro.ubuntu.data.TaskBarItem;
import com.calroro.ubuntu.data.ThemeInfo;
import com.calroro.ubuntu.data.ThemeInfoDao;
import com.calroro.ubuntu.data.WidgetIdsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import desktop.model.DesktopItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {

    /**
     * Saves a row with only its type, label and parent folder set; save gives it the id that getId
     * returns.
     */
    private ViewItem slot(String type, String label, String parentFolder) {
        ViewItem item = new ViewItem();
        item.type = type;
        item.label = label;
        item.parentFolder = parentFolder;
        item.save();
        return item;
    }

    @Test
    public void daosSaveFindDeleteAndBulkInsert() {
        HiddenAppDao hidden = new HiddenAppDao();
        hidden.save("Clock", "com.example.clock");
        hidden.save("Mail", "com.example.mail");
        // Hidden apps are deleted by package, so Clock goes and only Mail is left.
        hidden.deleteItem("com.example.clock");
        assertEquals(1, hidden.getAll().size());
        assertEquals("Mail", hidden.getAll().get(0).name);

        TaskBarDao taskBar = new TaskBarDao();
        List<TaskBarItem> pinned = new ArrayList<>();
        for (String name : new String[]{"A", "B", "C"}) {
            TaskBarItem item = new TaskBarItem();
            item.setTaskBarAppPackageTable(name, "pkg." + name, "pkg." + name + ".Main");
            pinned.add(item);
        }
        // Bulk insert keeps the list order, so the third row read back is C.
        taskBar.bulkInsert(pinned);
        assertEquals("pkg.C.Main", taskBar.getAll().get(2).infoName);
        taskBar.deleteAll();
        assertTrue(taskBar.getAll().isEmpty());

        WidgetIdsDao widgetIds = new WidgetIdsDao();
        widgetIds.save(7);
        widgetIds.save(9);
        // Widget rows are deleted by their id value, which leaves only 9.
        widgetIds.deleteItem(7);
        assertEquals(9, widgetIds.getAll().get(0).id);

        DesktopAppDao desktopApps = new DesktopAppDao();
        DesktopApp app = new DesktopApp();
        // The last argument, 4, is what comes back as folderIconIndex.
        app.setAppPackageTable("Mail", true, "com.example.mail", "com.example.mail.Main", false, 0, 4);
        desktopApps.bulkInsert(Collections.singletonList(app));
        assertEquals(4, desktopApps.getAll().get(0).folderIconIndex);
        ThemeInfoDao themeInfo = new ThemeInfoDao();
        ThemeInfo info = new ThemeInfo();
        info.setThemeInfo(7, "computer.thispc", 0, "theme_pc");
        themeInfo.bulkInsert(Collections.singletonList(info));
        assertEquals("theme_pc", themeInfo.getAll().get(0).iconName);
        DesktopFolderAppDao folderApps = new DesktopFolderAppDao();
        folderApps.save("Work", "Zeta", true, "com.example.zeta", "com.example.zeta.Main", false);
        folderApps.save("Work", "Alpha", true, "com.example.alpha", "com.example.alpha.Main", false);
        // Alpha was saved second yet is read first, so the ASC order is not insertion order.
        assertEquals("Alpha", folderApps.getAllByOrder("ASC").get(0).appName);
    }

    @Test
    public void desktopSlotIsEmptiedButFolderChildIsDeleted() {
        ViewItem app = slot("AppIcon", "Mail", "Desktop");
        ViewItem child = slot("AppIcon", "Clock", "Work");
        DesktopItem onDesktop = new DesktopItem();
        // The DesktopItem carries only the row id, which is all deleteItem is given to find the
        // row.
        onDesktop.mID = app.getId();
        DesktopItem inFolder = new DesktopItem();
        inFolder.mID = child.getId();

        ViewItem.deleteItem(onDesktop);
        ViewItem.deleteItem(inFolder);

        // Mail's desktop row survives as the one empty slot, while Clock's row in Work is removed
        // entirely.
        assertEquals(1, ViewItem.getEmptySlots("Desktop").size());
        assertTrue(ViewItem.getFolderItems("Work").isEmpty());
    }

    @Test
    public void gridDataIsLimitedAndOrderedAndTruncateResetsIds() {
        for (int i = 0; i < 5; i++) {
            slot("AppEmpty", "", "Desktop");
        }
        // Of the five rows, only three come back, in rising id order.
        List<ViewItem> firstThree = ViewItem.getGridData("Desktop", "ASC", 3);
        assertEquals(3, firstThree.size());
        assertTrue(firstThree.get(0).getId() < firstThree.get(2).getId());
        // Ids 1 to 5 were given to the five rows, so DESC puts id 5 first.
        assertEquals(5L, (long) ViewItem.getAll("Desktop", "DESC").get(0).getId());

        // Truncating empties the table and restarts the id sequence, so the next save gets id 1.
        ViewItem.deleteTable();
        assertTrue(ViewItem.getAll("Desktop", "ASC").isEmpty());
        assertEquals(1L, (long) slot("AppEmpty", "", "Desktop").getId());
    }
}
