/*
 * Runs the launcher's home screen: a desktop grid, a taskbar of pinned apps, a start menu that
 * lists launcher apps and holds settings toggles, and a pager of hosted app widgets. onCreate
 * wires these views, loads apps, taskbar entries and widget ids from the DAOs, registers battery,
 * signal and preference listeners, and reloads any stored icon theme; onDestroy undoes those
 * registrations. Desktop redraws go through refreshRunnable posted to the desktop view, so they
 * run after pending layout and only once the grid is initialized. Icon themes are read from
 * another package's appfilter XML into the theme DAOs and desktop items. Child screens (themes,
 * app picker, camera, widget bind and configure) report back through onActivityResult, keyed by
 * request code.
 */
package com.calroro.ubuntu.activity;

import android.Manifest;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.calroro.ubuntu.adapter.AppsGridAdapter;
import com.calroro.ubuntu.adapter.WidgetsPagerAdapter;
import com.calroro.ubuntu.data.HiddenApp;
import com.calroro.ubuntu.data.HiddenAppDao;
import com.calroro.ubuntu.data.TaskBarDao;
import com.calroro.ubuntu.data.TaskBarItem;
import com.calroro.ubuntu.data.ThemeAppIcon;
import com.calroro.ubuntu.data.ThemeAppIconDao;
import com.calroro.ubuntu.data.ThemeInfo;
import com.calroro.ubuntu.data.ThemeInfoDao;
import com.calroro.ubuntu.data.WidgetId;
import com.calroro.ubuntu.data.WidgetIdsDao;
import com.calroro.ubuntu.dialog.GridSizeChooserDialog;
import com.calroro.ubuntu.dialog.IconChooserDialog;
import com.calroro.ubuntu.dialog.InstallAppDialog;
import com.calroro.ubuntu.dialog.NotificationAccessDialog;
import com.calroro.ubuntu.dialog.PinDialog;
import com.calroro.ubuntu.dialog.RemoveAdDialog;
import com.calroro.ubuntu.dialog.SecurityPinDialog;
import com.calroro.ubuntu.model.AppAttributes;
import com.calroro.ubuntu.model.AppFilterEntry;
import com.calroro.ubuntu.model.AppInfo;
import com.calroro.ubuntu.model.WeatherInfo;
import com.calroro.ubuntu.model.WidgetItem;
import com.calroro.ubuntu.model.weather.WeatherResponse;
import com.calroro.ubuntu.util.AppUtils;
import com.calroro.ubuntu.util.CameraImageHolder;
import com.calroro.ubuntu.util.PrefsUtils;
import com.google.gson.Gson;
import com.themesmaster.ubuntu.ui.launcher.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import billing.Billing;
import desktop.CustomViews.DesktopView;
import desktop.db.ViewItem;
import desktop.model.DesktopItem;
import desktop.widget.BatteryWidget;
import desktop.widget.RamWidget;
import desktop.widget.StorageWidget;
import desktop.widget.WeatherWidget;
import desktop.widgets.WidgetUtils;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also listens to preference changes, so grid-size and app-list flags written elsewhere trigger a
 * redraw or a reload, and receives the EasyPermissions callbacks for the camera and location
 * requests.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * The pkg value given to the This PC system icon that refreshDesktop places on first run.
     */
    public static final String THIS_PC_PKG = "computer.thispc";
    /**
     * Default base address for the weather request; when the weather_url preference is set,
     * getLocationPermission uses it instead.
     */
    private static final String WEATHER_URL = "https://api.openweathermap.org/data/2.5/weather";
    /**
     * Request codes for startActivityForResult and permission requests. Each must stay distinct
     * from the others and from the literal codes 19, 20, 24 and 200 that onActivityResult also
     * switches on.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_UNINSTALL = 102;
    private static final int REQUEST_PICK_APPWIDGET = 103;
    private static final int REQUEST_BIND_APPWIDGET = 104;
    private static final int REQUEST_CREATE_APPWIDGET = 105;
    private static final int REQUEST_TASKBAR_APP = 106;
    private static final int CAMERA_PERMISSION_REQUEST = 110;
    private static final int LOCATION_PERMISSION_REQUEST = 111;
    /**
     * Widget ids are allocated, bound and deleted through the AppWidgetHost made with this id.
     */
    private static final int APPWIDGET_HOST_ID = 1024;

    /**
     * Static, so it holds across instances; it is set at creation from Billing and updated by the
     * purchase callback.
     */
    public static boolean isAdRemoved;

    public DesktopView desktopView;
    /**
     * Filled by applyTheme from the theme DAOs and emptied by setDefaultTheme;
     * changeFolderIconDialog needs themeAppIcons to be non-empty.
     */
    public List<ThemeAppIcon> themeAppIcons = new ArrayList<>();
    public List<ThemeInfo> themeInfo = new ArrayList<>();
    public WidgetIdsDao widgetIdsDAO = new WidgetIdsDao();
    /**
     * Shared editor over the default preferences; a write lands only once a caller calls apply.
     */
    public SharedPreferences.Editor editor;
    /**
     * Read from the adCount preference at creation, defaulting to 0.
     */
    public int count;
    /**
     * Latest battery broadcast, kept whether or not a battery widget exists.
     */
    public Intent batteryIntent;
    public BatteryWidget batteryWidget;
    public StorageWidget storageWidget;
    public WeatherWidget weatherWidget;
    public RamWidget ramWidget;
    /**
     * Set just before the uninstall screen opens; onResume clears it and removes the app's desktop
     * items once the package is gone.
     */
    public String appToBeDeletedPkg;
    public String promotionAppPkg;

    private SharedPreferences prefs;
    private View taskbar, startMenu;
    private LinearLayout taskbarApps;
    private ViewPager widgetsPager;
    private AppsGridAdapter appsAdapter;
    private ArrayList<AppInfo> apps = new ArrayList<>();
    private HiddenAppDao hiddenAppDao = new HiddenAppDao();
    private TaskBarDao taskBarDao = new TaskBarDao();
    private ThemeAppIconDao themeAppIconDao = new ThemeAppIconDao();
    private ThemeInfoDao themeInfoDao = new ThemeInfoDao();
    private AppWidgetManager appWidgetManager;
    private AppWidgetHost appWidgetHost;
    /**
     * Updates the signal image in the taskbar. It is registered with TelephonyManager in onCreate
     * and unregistered in onDestroy.
     */
    private SignalStrengthListener signalStrengthListener;

    /**
     * ACTION_BATTERY_CHANGED is sticky, so this fires right after registration with the current
     * state, and again on each change.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryIntent = intent;
            // The widget is told only when it exists; the stored intent covers the rest.
            if (batteryWidget != null) {
                batteryWidget.batteryInfo(intent);
            }
        }
    };

    /**
     * One shared instance; each post queues another refreshDesktop call on the UI thread.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshDesktop();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setFlags();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        count = prefs.getInt("adCount", 0);
        // Ad-free state comes from Billing's purchase check for the no_ads product.
        isAdRemoved = Billing.isPurchased("no_ads");

        desktopView = (DesktopView) findViewById(R.id.desktopView);
        taskbar = findViewById(R.id.taskbar);
        startMenu = findViewById(R.id.start_menu);
        taskbarApps = (LinearLayout) findViewById(R.id.ll_taskbar_apps);
        widgetsPager = (ViewPager) findViewById(R.id.vp_widgets);

        // the desktop lays out again whenever its size changes (first layout, rotation)
        desktopView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a real size change counts. A rotation from 1080x1920 to 1920x1080 posts a
                // refresh; a relayout at the same size does not, so the grid is not rebuilt on
                // every layout pass.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Posted rather than called, so the refresh runs after the current layout pass
                    // completes.
                    desktopView.post(refreshRunnable);
                }
            }
        });
        // Opening a fragment hides the desktop (see hideDesktop); when the last fragment is
        // popped, the desktop is shown again.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    desktopView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The adapter wraps the same apps list that loadApps clears and refills, so it must exist
        // before loadApps calls notifyDataSetChanged.
        appsAdapter = new AppsGridAdapter(this, apps);
        ((GridView) findViewById(R.id.gv_start_apps)).setAdapter(appsAdapter);
        loadApps();
        setupTaskbar();
        setupSettings();
        setColors();

        // The manager and host must exist before loadWidgets builds pages, because createWidget,
        // deleteWidget and the widget request codes all use them.
        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        loadWidgets();

        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        signalStrengthListener = new SignalStrengthListener();
        signalStrengthListener.setImageView((ImageView) findViewById(R.id.iv_signal));
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalStrengthListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // Paired with the unregister call in onDestroy.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // A pkgeName extra makes handleIntent apply that theme in full below. The stored theme is
        // only reloaded, with isNewTheme false, when the extra is absent.
        String themePkg = getIntent().getStringExtra("pkgeName");
        if (themePkg == null && AppUtils.getPkgName(this) != null) {
            applyTheme(AppUtils.getPkgName(this), false);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads; handleIntent then applies any new
        // theme or store link.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The host receives widget updates only between this call and stopListening in onStop.
        appWidgetHost.startListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFlags();
        // The uninstall screen returns here. If the package is gone, its desktop items are deleted
        // and the list is rebuilt. If the user cancelled, the package is still installed and the
        // pending name is kept.
        if (appToBeDeletedPkg != null && !isInstalled(appToBeDeletedPkg)) {
            ViewItem.deleteItemByPkg(appToBeDeletedPkg);
            appToBeDeletedPkg = null;
            loadApps();
        }
        // Every return to the home screen redraws the desktop once the view is ready.
        desktopView.post(refreshRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each registration from onCreate is undone here, so a recreated activity leaves no old
        // receiver or listener attached.
        unregisterReceiver(batteryReceiver);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalStrengthListener,
                PhoneStateListener.LISTEN_NONE);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setFlags();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back pops a fragment or closes the start menu
        // and otherwise does nothing; Back never finishes this activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (startMenu.getVisibility() == View.VISIBLE) {
            startMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Called for every preference write from any code. Only the isInitialized key or a set
        // refresh-grid flag posts a redraw, and only a set reload flag rebuilds the app list.
        if ("isInitialized".equals(key) || PrefsUtils.getRefreshGrid(this)) {
            desktopView.post(refreshRunnable);
        }
        if (PrefsUtils.getReloadApps(this)) {
            loadApps();
        }
    }

    /**
     * Handles two optional extras: pkgeName stores that package as the theme and applies it as
     * new, and pkg opens that package's store page.
     */
    private void handleIntent(Intent intent) {
        String themePkg = intent.getStringExtra("pkgeName");
        if (themePkg != null) {
            // Stored first, so later AppUtils.getPkgName calls, such as the one in refreshDesktop,
            // see the new theme.
            AppUtils.setPkgName(this, themePkg);
            // the Default entry of the themes list applies again
            editor.putBoolean("isApplyDefaultTheme", false).apply();
            applyTheme(themePkg, true);
        }
        String pkg = intent.getStringExtra("pkg");
        if (pkg != null) {
            // The market scheme needs a store app to handle it; when none does,
            // ActivityNotFoundException is thrown and the web listing opens instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            }
        }
    }

    // DesktopView lays out and saves the grid itself on the first run; after that it is refreshed from here
    private void refreshDesktop() {
        // Does nothing until the isInitialized preference is true and the grid size is non-zero.
        // Writing isInitialized reaches onSharedPreferenceChanged, which posts this runnable
        // again.
        if (!prefs.getBoolean("isInitialized", false) || desktopView.getGridSize() == 0) {
            return;
        }
        // a new grid size (GridSizeDialog): the grid is laid out anew and the icons refilled in order
        if (PrefsUtils.getRefreshGrid(this)) {
            // Cleared before the rebuild, so each grid change is handled once.
            PrefsUtils.setRefreshGrid(this, false);
            ArrayList<DesktopItem> items = new ArrayList<>();
            for (DesktopItem item : WidgetUtils.getData("Desktop", "ASC")) {
                // Empty slots and widget rows are left out; the remaining icons keep their
                // ascending order, so icons in old slots 1, 4 and 7 are re-added in that order.
                if (!item.type.equals("AppEmpty") && !item.type.equals("AppWidget")) {
                    items.add(item);
                }
            }
            ArrayList<DesktopItem> widgets = WidgetUtils.getWidgetsData();
            for (DesktopItem widget : widgets) {
                // The order matters: widgets are removed, every desktop row is deleted, and the
                // grid is laid out while the table is empty. Only then are the saved widgets and
                // icons written back.
                ViewItem.removeWidget(widget.widgetId);
            }
            ViewItem.deleteAllDesktopItems();
            desktopView.refreshAppGrid();
            WidgetUtils.saveWidgets(widgets);
            WidgetUtils.addItems(items, "Desktop");
        }
        // Runs on every refresh, including right after the rebuild above.
        desktopView.refreshAppGrid();
        if (prefs.getBoolean("isAppLoadingFirstTime", true)) {
            // First run only: both flags are written before the This PC and Themes shortcuts are
            // added, so later refreshes skip this block.
            editor.putBoolean("isAppLoadingFirstTime", false);
            editor.putBoolean("isThemesShortcutPresent", true);
            editor.apply();
            addShortcut(new DesktopItem("This PC", "SystemIcon", "this_pc", THIS_PC_PKG));
            addShortcut(new DesktopItem(getString(R.string.theme1), "SystemIcon", "themes_desktop_icon", "computer.theme"));
            // a theme app that started the launcher: the new icons take its theme
            if (AppUtils.getPkgName(this) != null) {
                // applyTheme with true clears and rebuilds all theme data, and the grid is then
                // redrawn to show it.
                applyTheme(AppUtils.getPkgName(this), true);
                desktopView.refreshAppGrid();
            }
        }
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode. The system can clear these
     * visibility flags when other windows take over, so onCreate, onResume, focus gain and
     * onActivityResult all call this again.
     */
    public void setFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Opens what an icon stands for, closing the start menu first in every case. Apps launch
     * directly. The computer.theme icon opens ThemesActivity with request 20, which
     * onActivityResult handles. Other system icons open an AppFragment, behind a PIN dialog while
     * the file manager lock is on.
     */
    public void onItemClickListener(AppAttributes attributes, String time) {
        startMenu.setVisibility(View.GONE);
        if (attributes.isApp) {
            Intent intent;
            // With an activity name, that exact component is started. Without one, the package's
            // launch intent is used, which is null when the package has no launcher activity.
            if (attributes.infoName != null) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClassName(attributes.pkg, attributes.infoName);
            } else {
                intent = getPackageManager().getLaunchIntentForPackage(attributes.pkg);
            }
            // A missing intent or a missing package brings up the install dialog instead of a
            // launch.
            if (intent == null || !isInstalled(attributes.pkg)) {
                new InstallAppDialog(this, attributes.pkg, attributes.imageid, time, true).showDialog();
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                new InstallAppDialog(this, attributes.pkg, attributes.imageid, time, true).showDialog();
            }
        } else if ("computer.theme".equals(attributes.pkg)) {
            // Request 20 brings the themes result back to onActivityResult, where a default-theme
            // choice is applied.
            startActivityForResult(new Intent(this, ThemesActivity.class).putExtra("isThemeActivity", true), 20);
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        } else if (PrefsUtils.getLockFileManager(this)) {
            new SecurityPinDialog(this, attributes, prefs).showDialog();
        } else {
            fragmentTransaction(attributes.name, attributes.pkg);
            hideDesktop();
        }
    }

    /**
     * Each screen replaces the container content and is pushed on the back stack, so onBackPressed
     * pops it and the back-stack listener shows the desktop when the stack empties.
     */
    public void fragmentTransaction(String name, String pkg) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, AppFragment.newInstance(name, pkg))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Used together with fragmentTransaction; the desktop stays hidden until the back stack is
     * empty again.
     */
    public void hideDesktop() {
        desktopView.setVisibility(View.GONE);
        startMenu.setVisibility(View.GONE);
    }

    /**
     * Adds one item to the Desktop grid. When addItems returns false, a limit toast is shown, but
     * the grid is redrawn either way.
     */
    public void addShortcut(DesktopItem item) {
        ArrayList<DesktopItem> items = new ArrayList<>();
        items.add(item);
        if (!WidgetUtils.addItems(items, "Desktop")) {
            Toast.makeText(this, R.string.shortcut_limit_reached, Toast.LENGTH_SHORT).show();
        }
        desktopView.refreshAppGrid();
    }

    /**
     * Rows are kept and turned into empty slots with a blank label rather than deleted, so the
     * grid positions stay. Every desktop item with that label is cleared, not just the first.
     */
    public void removeSysIconShortcut(String label) {
        for (ViewItem item : ViewItem.getItemByLabel(label, "Desktop")) {
            item.type = "AppEmpty";
            item.label = "";
            item.save();
        }
        // Recorded in isThemesShortcutPresent, which refreshDesktop set to true when it first
        // placed the Themes icon.
        if (label.equals(getString(R.string.theme1))) {
            editor.putBoolean("isThemesShortcutPresent", false);
            editor.apply();
        }
        desktopView.refreshAppGrid();
    }

    /**
     * The outcome is checked in onResume through appToBeDeletedPkg, which callers set before this
     * call.
     */
    public void uninstallApp(String pkg) {
        startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg)), REQUEST_UNINSTALL);
    }

    public void changeFolderIconDialog(DesktopItem item) {
        // Folder icons come from the current theme, so this needs both a stored theme package and
        // at least one themed app icon.
        if (AppUtils.getPkgName(this) == null || themeAppIcons.size() <= 0) {
            Toast.makeText(this, getString(R.string.apply_theme_first), Toast.LENGTH_LONG).show();
        } else {
            new IconChooserDialog(this, item).showDialog();
        }
    }

    /**
     * Saves one widget record in the Widgets folder near the desktop's right edge, with the same
     * position for portrait and landscape. x is the desktop width minus the pixel values for 220
     * dp and 10 dp; y is the pixel value for top dp. If those come to 660 and 30 on a
     * 1080-pixel-wide desktop, x is 390.
     */
    public void addWidgetViews(int top, int widgetId, boolean isSystemWidget) {
        DesktopItem item = new DesktopItem();
        item.type = "AppWidget";
        item.parentFolder = "Widgets";
        item.widgetId = widgetId;
        item.isSystemWidget = isSystemWidget;
        item.xP = item.xL = desktopView.getWidth() - WidgetUtils.convertDpToPixel(this, 220) - WidgetUtils.convertDpToPixel(this, 10);
        item.yP = item.yL = WidgetUtils.convertDpToPixel(this, top);
        ArrayList<DesktopItem> items = new ArrayList<>();
        items.add(item);
        WidgetUtils.saveWidgets(items);
    }

    public void onRemoveAdButtonClicked(String sku) {
        Billing.purchase(this, sku, new Billing.PurchaseListener() {
            @Override
            public void onPurchaseResult(String sku, boolean purchased) {
                // The static flag follows the callback, so a purchase reported as not made sets it
                // to false.
                isAdRemoved = purchased;
            }
        });
    }


    /**
     * Reads the theme package's appfilter XML. With isNewTheme true, it clears the theme DAOs and
     * desktop icons and rebuilds them from the file. With false, it only reloads the stored theme
     * lists and the icon background, as onCreate does on start. Any failure is printed, and the
     * state is left as far as the method got.
     */
    private void applyTheme(String themePkg, boolean isNewTheme) {
        try {
            Resources res = getPackageManager().getResourcesForApplication(themePkg);
            // getIdentifier returns 0 when the resource is absent; getXml(0) then throws
            // Resources.NotFoundException, which the catch below takes.
            XmlResourceParser parser = res.getXml(res.getIdentifier("appfilter", "xml", themePkg));
            ArrayList<AppFilterEntry> entries = new ArrayList<>();
            String iconBack = null, folder = null;
            // Pull-parser loop: tags are examined at START_TAG, and next() advances until
            // END_DOCUMENT.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String component = parser.getAttributeValue(null, "component");
                    // Only item tags whose component starts with ComponentInfo{, contains a slash
                    // and come with a drawable attribute count; other items are skipped.
                    if (parser.getName().equals("item") && component != null && component.startsWith("ComponentInfo{")
                            && component.contains("/") && parser.getAttributeValue(null, "drawable") != null) {
                        // The package is the text between the 14-character ComponentInfo{ prefix
                        // and the first slash:
                        // ComponentInfo{com.example.mail/com.example.mail.Main} gives
                        // com.example.mail.
                        entries.add(new AppFilterEntry(component.substring(14, component.indexOf('/')),
                                parser.getAttributeValue(null, "drawable")));
                    } else if (parser.getName().equals("iconback")) {
                        // Only img1 of iconback is read, and a later iconback tag overwrites it,
                        // as a later folder tag does for folder.
                        iconBack = parser.getAttributeValue(null, "img1");
                    } else if (parser.getName().equals("folder")) {
                        folder = parser.getAttributeValue(null, "drawable");
                    }
                }
                parser.next();
            }
            parser.close();

            if (isNewTheme) {
                // Everything from the previous theme is removed before the new one is written.
                ViewItem.setDefaultIcons();
                themeAppIconDao.deleteAll();
                themeInfoDao.deleteAll();
                List<ResolveInfo> launcherApps = getLauncherApps();
                for (AppFilterEntry entry : entries) {
                    boolean isApp = false;
                    // Matching is by package only, so a package with several launcher activities
                    // gets one saved icon row per activity, each under that activity's label.
                    for (ResolveInfo ri : launcherApps) {
                        if (ri.activityInfo.packageName.equals(entry.pkgName)) {
                            String label = ri.loadLabel(getPackageManager()).toString();
                            themeAppIconDao.save(themePkg, entry.iconName, label, "AppIcon");
                            WidgetUtils.updateItem(themePkg, entry.iconName, label, "AppIcon");
                            isApp = true;
                        }
                    }
                    // Entries that match no launcher app are treated as system icons. The drawable
                    // id is stored, and SystemIcon desktop items whose pkg equals the entry's
                    // package switch to the theme drawable.
                    if (!isApp) {
                        themeInfoDao.save(res.getIdentifier(entry.iconName, "drawable", themePkg), entry.pkgName, 0, entry.iconName);
                        for (ViewItem item : ViewItem.getItemsByType("SystemIcon")) {
                            if (entry.pkgName.equals(item.pkg)) {
                                item.useTheme = true;
                                item.themePackage = themePkg;
                                item.themeResIdName = entry.iconName;
                                item.save();
                            }
                        }
                    }
                }
                // The folder drawable name is stored and applied to folder icons only when the
                // theme declares one.
                if (folder != null) {
                    PrefsUtils.setThemeFolderName(this, folder);
                    WidgetUtils.updateFolderIcon(themePkg, folder, "AppFolderIcon");
                }
                ViewItem.setMaskForIcons();
            }
            // Runs in both modes, so after a successful parse the in-memory lists mirror the DAOs.
            themeAppIcons = themeAppIconDao.getAll();
            themeInfo = themeInfoDao.getAll();
            // Without an iconback entry, the current icon background is left as it is.
            if (iconBack != null) {
                desktopView.setIconBg(WidgetUtils.drawableToBitmap(this, WidgetUtils.getDrawableFromPkg(this, themePkg,
                        res.getIdentifier(iconBack, "drawable", themePkg)), true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a theme entirely: desktop icons are reset, both theme tables and lists are emptied,
     * the icon background is removed, and the stored theme and folder names are cleared, so
     * onCreate does not reapply it.
     */
    private void setDefaultTheme() {
        ViewItem.setDefaultIcons();
        themeAppIconDao.deleteAll();
        themeInfoDao.deleteAll();
        themeAppIcons.clear();
        themeInfo.clear();
        desktopView.setIconBg(null);
        AppUtils.setPkgName(this, null);
        PrefsUtils.setThemeFolderName(this, null);
    }


    /**
     * One entry per activity that answers MAIN with CATEGORY_LAUNCHER, so a package can appear
     * more than once.
     */
    private List<ResolveInfo> getLauncherApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return getPackageManager().queryIntentActivities(intent, 0);
    }

    private void loadApps() {
        // The reload flag is cleared first, so one request leads to one rebuild.
        PrefsUtils.setReloadApps(this, false);
        List<HiddenApp> hiddenApps = hiddenAppDao.getAll();
        apps.clear();
        for (ResolveInfo ri : getLauncherApps()) {
            AppInfo app = new AppInfo();
            app.label = ri.loadLabel(getPackageManager()).toString();
            app.pkg = ri.activityInfo.packageName;
            app.info = ri.activityInfo;
            // An app is hidden when any hidden record has its package. Hidden apps stay listed
            // only while show-hidden-apps is on, and they keep the isHidden mark so the menu
            // offers Unhide.
            for (HiddenApp hiddenApp : hiddenApps) {
                if (app.pkg.equals(hiddenApp.pkg)) {
                    app.isHidden = true;
                }
            }
            if (!app.isHidden || PrefsUtils.getShowHiddenApps(this)) {
                apps.add(app);
            }
        }
        // Case-insensitive label order: camera, Browser, apps becomes apps, Browser, camera.
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a1, AppInfo a2) {
                return a1.label.compareToIgnoreCase(a2.label);
            }
        });
        // The adapter shares this list, so notifying it is enough to redraw the grid.
        appsAdapter.notifyDataSetChanged();
    }

    public void listClickListener(int position) {
        // position indexes the sorted, filtered apps list that the adapter also shows.
        AppInfo app = apps.get(position);
        onItemClickListener(new AppAttributes(app.label, true, app.pkg, app.info.name, false), "");
    }

    public void listLongClickShowPopup(View v, final AppInfo app, int position) {
        PopupMenu popup = new PopupMenu(this, v);
        // The item ids 0 to 3 given here are the cases the switch below handles.
        popup.getMenu().add(0, 0, 0, "Add to desktop");
        popup.getMenu().add(0, 1, 1, app.isHidden ? "Unhide" : "Hide");
        popup.getMenu().add(0, 2, 2, getString(R.string.uninstall));
        popup.getMenu().add(0, 3, 3, "Pin to taskbar");
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        // with a theme applied: its icon for the app, else the mask
                        String theme = AppUtils.getPkgName(MainActivity.this);
                        // The lookup is by label, the key applyTheme saved theme icons under; when
                        // several rows share the label, the first is used.
                        List<ThemeAppIcon> themed = themeAppIconDao.getItem(app.label);
                        addShortcut(new DesktopItem(app.label, "AppIcon", app.pkg, app.info.name, false, theme != null,
                                theme != null && themed.isEmpty(), theme, themed.isEmpty() ? null : themed.get(0).themResIdName, "Desktop"));
                        break;
                    case 1:
                        // Toggles the hidden record, then rebuilds the list so the app drops out
                        // or loses its mark at once.
                        if (app.isHidden) {
                            hiddenAppDao.deleteItem(app.pkg);
                        } else {
                            hiddenAppDao.save(app.label, app.pkg);
                        }
                        loadApps();
                        break;
                    case 2:
                        // Recorded before leaving, so onResume can tell whether the uninstall went
                        // through.
                        appToBeDeletedPkg = app.pkg;
                        uninstallApp(app.pkg);
                        break;
                    case 3:
                        // Stored with the activity name, so onItemClickListener starts that exact
                        // component.
                        taskBarDao.save(app.label, app.pkg, app.info.name);
                        loadTaskbar();
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    private void setupTaskbar() {
        findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start button toggles the start menu; onBackPressed and any icon launch also
                // close it.
                startMenu.setVisibility(startMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        findViewById(R.id.tv_add_taskbar_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen app returns in onActivityResult under REQUEST_TASKBAR_APP.
                startActivityForResult(new Intent(MainActivity.this, AppsListActivity.class).putExtra("isTaskBar", true),
                        REQUEST_TASKBAR_APP);
            }
        });
        loadTaskbar();
    }

    /**
     * Rebuilds the whole taskbar from the DAO on each call. Each pinned app becomes a square icon
     * 40 dp on a side with 6 dp padding.
     */
    private void loadTaskbar() {
        taskbarApps.removeAllViews();
        int size = WidgetUtils.convertDpToPixel(this, 40);
        int padding = WidgetUtils.convertDpToPixel(this, 6);
        for (final TaskBarItem item : taskBarDao.getAll()) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            iv.setPadding(padding, padding, padding, padding);
            try {
                iv.setImageDrawable(getPackageManager().getApplicationIcon(item.pkg));
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is no longer installed keeps its slot with a transparent image.
                iv.setImageResource(R.drawable.transparent);
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener(new AppAttributes(item.name, true, item.pkg, item.infoName, false), "");
                }
            });
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PopupMenu popup = new PopupMenu(MainActivity.this, v);
                    popup.getMenu().add(0, 0, 0, "Unpin from taskbar");
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Removes the DAO row by the stored name, then rebuilds the bar.
                            taskBarDao.deleteItem(item.name);
                            loadTaskbar();
                            return true;
                        }
                    });
                    popup.show();
                    return true;
                }
            });
            taskbarApps.addView(iv);
        }
    }

    /**
     * Colors come from the taskbar_color and startmenu_color preferences as color strings, with
     * fixed defaults when unset. A stored string that Color.parseColor cannot read makes it throw
     * IllegalArgumentException. onActivityResult calls this again for codes 19, 20 and 24.
     */
    private void setColors() {
        String taskbarColor = prefs.getString("taskbar_color", null);
        String startMenuColor = prefs.getString("startmenu_color", null);
        taskbar.setBackgroundColor(Color.parseColor(taskbarColor != null ? taskbarColor : "#E6333333"));
        startMenu.setBackgroundColor(Color.parseColor(startMenuColor != null ? startMenuColor : "#E62C001E"));
    }


    /**
     * Wires the start-menu settings. The hidden-apps and file-manager-lock toggles are guarded by
     * a PIN through askPin; the rest write their preference directly.
     */
    private void setupSettings() {
        final ToggleButton tbShowHiddenApps = (ToggleButton) findViewById(R.id.tb_show_hidden_apps);
        tbShowHiddenApps.setChecked(PrefsUtils.getShowHiddenApps(this));
        tbShowHiddenApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askPin(tbShowHiddenApps, true, "Enter pin to change the hidden apps setting");
            }
        });
        final ToggleButton tbLockFileManager = (ToggleButton) findViewById(R.id.tb_lock_file_manager);
        tbLockFileManager.setChecked(PrefsUtils.getLockFileManager(this));
        tbLockFileManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askPin(tbLockFileManager, false, "Enter pin to change the file manager lock");
            }
        });
        final ToggleButton tbFahrenheit = (ToggleButton) findViewById(R.id.tb_fahrenheit);
        tbFahrenheit.setChecked(PrefsUtils.getFahrenheitUnit(this));
        tbFahrenheit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit change shows at once: the weather widget is redrawn from the saved
                // weather info without a new request.
                PrefsUtils.setFahrenheitUnit(MainActivity.this, tbFahrenheit.isChecked());
                if (weatherWidget != null) {
                    weatherWidget.updateWeather(AppUtils.RetriveWeatherInfo(MainActivity.this), MainActivity.this);
                }
            }
        });
        final ToggleButton tbPush = (ToggleButton) findViewById(R.id.tb_push_notifications);
        tbPush.setChecked(PrefsUtils.getPushNotiEnabled(this));
        tbPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsUtils.setPushNotiEnabled(MainActivity.this, tbPush.isChecked());
            }
        });
        findViewById(R.id.tv_set_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HideAppSetPin.class)
                        .putExtra("isSetPin", prefs.getString("hideAppPin", "").isEmpty()));
                overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
            }
        });
        findViewById(R.id.tv_grid_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GridSizeChooserDialog(MainActivity.this).showDialog();
            }
        });
        findViewById(R.id.tv_notification_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the alert has been disabled, the system notification listener settings open
                // directly; until then, the explanation dialog comes first.
                if (prefs.getBoolean("isNotificationAlertDisabled", false)) {
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                } else {
                    new NotificationAccessDialog(MainActivity.this, editor).showDialog();
                }
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DemoActivity.class));
            }
        });
        findViewById(R.id.tv_remove_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RemoveAdDialog(MainActivity.this, "Remove Ads", "Do you want to remove ads?", "no_ads", editor).showDialog();
            }
        });
        findViewById(R.id.tv_default_launcher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FakeLauncher is enabled only while the HOME intent is sent and is disabled again
                // right after.
                ComponentName fakeLauncher = new ComponentName(MainActivity.this, FakeLauncher.class);
                getPackageManager().setComponentEnabledSetting(fakeLauncher,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
                getPackageManager().setComponentEnabledSetting(fakeLauncher,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        });
    }

    /**
     * A ToggleButton has already flipped its checked state when onClick runs. With no PIN stored,
     * the flip is undone and the set-PIN screen opens. Otherwise PinDialog receives the new
     * checked state.
     */
    private void askPin(ToggleButton toggleButton, boolean isHideApps, String msg) {
        if (prefs.getString("hideAppPin", "").isEmpty()) {
            toggleButton.setChecked(!toggleButton.isChecked());
            Toast.makeText(this, "Please set a pin first", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, HideAppSetPin.class).putExtra("isSetPin", true));
        } else {
            new PinDialog(this, prefs, toggleButton, isHideApps, msg, toggleButton.isChecked()).showDialog();
        }
    }


    /**
     * Allocates a fresh widget id from the host before the picker opens. The id comes back in the
     * result data and is freed in onActivityResult if the user cancels.
     */
    public void selectWidget() {
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetHost.allocateAppWidgetId());
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }

    /**
     * Providers with a configure activity go through it, and the id is saved when that returns
     * with RESULT_OK under REQUEST_CREATE_APPWIDGET. Providers without one are saved and shown at
     * once.
     */
    private void configureWidget(int appWidgetId) {
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (info != null && info.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(info.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
        } else {
            widgetIdsDAO.save(appWidgetId);
            loadWidgets();
        }
    }

    /**
     * Groups stored ids two per pager page: ids 7, 9 and 12 give pages (7, 9) and (12, -1), where
     * -1 marks an empty second slot. The pager is hidden when no ids are stored.
     */
    private void loadWidgets() {
        List<WidgetId> ids = widgetIdsDAO.getAll();
        ArrayList<WidgetItem> widgets = new ArrayList<>();
        for (int i = 0; i < ids.size(); i += 2) {
            widgets.add(new WidgetItem(ids.get(i).id, i + 1 < ids.size() ? ids.get(i + 1).id : -1));
        }
        // A new adapter each time, so every page is rebuilt from the current ids.
        widgetsPager.setAdapter(new WidgetsPagerAdapter(this, widgets, true));
        widgetsPager.setVisibility(widgets.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a host view from the id's provider info and makes it the layout's only child.
     */
    public void createWidget(int appWidgetId, LinearLayout layout) {
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
        AppWidgetHostView hostView = appWidgetHost.createView(this, appWidgetId, info);
        layout.removeAllViews();
        layout.addView(hostView);
    }

    /**
     * The id is freed with the host, removed from storage, and the pager rebuilt, so no page keeps
     * a freed id.
     */
    public void deleteWidget(int appWidgetId) {
        appWidgetHost.deleteAppWidgetId(appWidgetId);
        widgetIdsDAO.deleteItem(appWidgetId);
        loadWidgets();
    }


    /**
     * isGranted true, passed from onPermissionsGranted, skips the permission check. The photo goes
     * to the app's external pictures folder under wallpaper_ plus the current time in
     * milliseconds, so each shot gets its own file.
     */
    public void getCameraPermission(boolean isGranted) {
        if (isGranted || EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "wallpaper_" + System.currentTimeMillis() + ".jpg");
            // The path is recorded before the camera opens; onActivityResult takes the last
            // recorded path as the captured image.
            CameraImageHolder.getInstance().getCameraImagesList().add(file.getAbsolutePath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes through a FileProvider content URI, with write permission
            // granted on the intent, rather than through a raw file path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, "com.themesmaster.ubuntu.ui.launcher.fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Camera not found", Toast.LENGTH_SHORT).show();
            }
        } else {
            EasyPermissions.requestPermissions(this, "Camera permission is needed to take a wallpaper photo",
                    CAMERA_PERMISSION_REQUEST, Manifest.permission.CAMERA);
        }
    }

    /**
     * Requests location permission and returns when it is missing; otherwise reads a last known
     * location and fetches the weather for it on a background thread. onPermissionsGranted calls
     * this again after a grant.
     */
    public void getLocationPermission() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            EasyPermissions.requestPermissions(this, "Location permission is needed to show the weather",
                    LOCATION_PERMISSION_REQUEST, Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only cached fixes are read, GPS first and then network; no new fix is requested, so a
        // device with neither gets the not-available toast.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            Toast.makeText(this, "Location is not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // The query carries latitude, longitude and the weather_app_id preference, which is empty
        // when unset.
        final String url = prefs.getString("weather_url", WEATHER_URL) + "?lat=" + location.getLatitude()
                + "&lon=" + location.getLongitude() + "&appid=" + prefs.getString("weather_app_id", "");
        // Network work runs off the UI thread; widgets and toasts are touched only back on it,
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeatherInfo info = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Any failure, from the connection to a missing field or an empty weather
                    // array, lands in the catch and leaves info null.
                    WeatherResponse response = new Gson().fromJson(
                            new InputStreamReader(connection.getInputStream(), "UTF-8"), WeatherResponse.class);
                    connection.disconnect();
                    info = new WeatherInfo();
                    info.setLocation(response.getName());
                    info.setTemprature(response.getMain().getTemp());
                    info.setWeatherConditiongString(response.getWeather().get(0).getDescription());
                    info.setWeatherIcon(response.getWeather().get(0).getIcon());
                    // Saved so later redraws, such as the one from the Fahrenheit toggle, can use
                    // it without a request.
                    AppUtils.saveWeatherInfo(MainActivity.this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                    info = null;
                }
                final WeatherInfo weatherInfo = info;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (weatherInfo == null) {
                            Toast.makeText(MainActivity.this, "Weather is not available", Toast.LENGTH_SHORT).show();
                        } else if (weatherWidget != null) {
                            weatherWidget.updateWeather(weatherInfo, MainActivity.this);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into a call to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Each grant reruns the action that asked for it.
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            getCameraPermission(true);
        } else if (requestCode == LOCATION_PERMISSION_REQUEST) {
            getLocationPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // One toast serves both request codes.
        Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
    }

    /**
     * try-with-resources closes the stream; any failure opening it or setting the wallpaper is
     * only printed.
     */
    private void setWallpaper(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            WallpaperManager.getInstance(this).setStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A package counts as installed when the package manager finds its info; NameNotFoundException
     * gives false.
     */
    private boolean isInstalled(String pkg) {
        try {
            getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result restores the fullscreen flags before its own code is handled.
        setFlags();
        switch (requestCode) {
            // 19 only recolors the taskbar and start menu from preferences.
            case 19:
                setColors();
                break;
            // 20 is the ThemesActivity request from onItemClickListener, and 24 is handled the
            // same way. On success with isApplyDefaultTheme set, the theme is dropped and the
            // default colors reapplied; the desktop is redrawn in every case.
            case 20:
            case 24:
                if (resultCode == RESULT_OK && prefs.getBoolean("isApplyDefaultTheme", false)) {
                    setDefaultTheme();
                    setColors();
                }
                desktopView.post(refreshRunnable);
                break;
            case 200:
                // 200 carries a picked image URI in data, which is set as the wallpaper.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    setWallpaper(data.getData());
                }
                break;
            case REQUEST_CAMERA:
                // Takes the last recorded path, the one getCameraPermission added just before
                // opening the camera.
                ArrayList<String> images = CameraImageHolder.getInstance().getCameraImagesList();
                if (resultCode == RESULT_OK && images.size() > 0) {
                    setWallpaper(Uri.fromFile(new File(images.get(images.size() - 1))));
                }
                break;
            case REQUEST_TASKBAR_APP:
                if (resultCode == RESULT_OK && data != null) {
                    String pkg = data.getStringExtra("pkg");
                    // The package name is kept as the label if the application lookup fails.
                    String label = pkg;
                    try {
                        label = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(pkg, 0)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    taskBarDao.save(label, pkg, data.getStringExtra("activity_info"));
                    loadTaskbar();
                }
                break;
            case REQUEST_PICK_APPWIDGET:
            case REQUEST_BIND_APPWIDGET:
            case REQUEST_CREATE_APPWIDGET:
                // Missing data gives -1, which the cancel branch below never deletes.
                int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
                if (resultCode != RESULT_OK) {
                    // On cancel, the allocated id is freed so it does not stay bound to the host.
                    if (appWidgetId != -1) {
                        appWidgetHost.deleteAppWidgetId(appWidgetId);
                    }
                } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
                    // Configuration finished: the id is stored and the pager rebuilt.
                    widgetIdsDAO.save(appWidgetId);
                    loadWidgets();
                } else if (requestCode == REQUEST_BIND_APPWIDGET || appWidgetManager.getAppWidgetInfo(appWidgetId) != null) {
                    configureWidget(appWidgetId);
                } else {
                    ComponentName provider = data.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER);
                    // bindAppWidgetIdIfAllowed binds without asking only when this app may bind
                    // widgets. Otherwise the system bind screen asks the user and returns under
                    // REQUEST_BIND_APPWIDGET.
                    if (appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, provider)) {
                        configureWidget(appWidgetId);
                    } else {
                        Intent bindIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
                        bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
                        startActivityForResult(bindIntent, REQUEST_BIND_APPWIDGET);
                    }
                }
                break;
        }
    }
}
