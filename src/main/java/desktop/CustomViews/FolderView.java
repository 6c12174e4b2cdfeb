/*
 * A folder's contents are drawn by hand onto one FrameLayout's canvas as a grid of square icon
 * cells with labels, and taps, long-press drags and an app context menu are handled here. setViews
 * sizes the grid through getGridSize and builds the cell list, using setBitmapAndText to render
 * each icon into a cell-sized bitmap, and onDraw paints that list. onTouch records the down, move
 * and up points in three shared arrays, which onClick, onLongClick, previewSwap and swapIcons then
 * hit-test against cell rectangles. setIconBg must be called before setViews to affect icons, and
 * the scroll view, desktopView and click listener must be set before the user touches the view.
 */
package desktop.CustomViews;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.model.AppAttributes;
import com.calroro.ubuntu.util.AppUtils;

import desktop.listener.ItemClickListener;
import desktop.contextmenu.AppItemMenu;
import desktop.db.ViewItem;
import desktop.model.DesktopItem;
import desktop.widgets.IconHelper;
import desktop.widgets.ShadowHelper;
import desktop.widgets.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view registers itself for click, long click and touch in initView, so all input arrives
 * through these three methods on the same instance.
 */
public class FolderView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private Context mContext;
    ItemClickListener mOnViewClickListener;
    private ArrayList<DesktopItem> mViews;
    private int mViewPadding;
    /**
     * Finger position at the last ACTION_DOWN, in view pixels; onLongClick hit-tests widgets
     * against it.
     */
    private int[] lastTouchDownXY = new int[2];
    /**
     * Set on DOWN and on every MOVE, so it always holds the latest finger position; icon hit tests
     * in onLongClick, drag drawing, previewSwap and swapIcons all read it.
     */
    private int[] lastTouchMoveXY = new int[2];
    /**
     * Written on ACTION_UP in onTouch, which runs before the view dispatches its click, so onClick
     * sees the release point.
     */
    private int[] lastTouchUpXY = new int[2];
    public boolean enableShadow = false;
    public DesktopView desktopView = null;
    /**
     * totalRows and totalCol are set by getGridSize, and totalGridSize is their product, the
     * number of cells including empty ones; rectOffset is 4dp and shifts the dragged icon up and
     * left.
     */
    int totalRows = 0, totalCol = 0, totalGridSize = 0, rectOffset;
    /**
     * Side length in pixels of one square cell; it stays at 50 until setViews assigns the caller's
     * size.
     */
    public int mViewSize = 50;
    /**
     * iconScaledSize is the cell size minus padding. Labels of maxTextLength characters or more
     * are shortened, and textYOffest puts the label baseline 5dp below the cell.
     */
    int iconScaledSize = 50, orientation = 0, maxTextLength = 11, textYOffest;
    /**
     * Optional backdrop for icons whose useMask is set; setViews rescales it to iconScaledSize on
     * each call.
     */
    Bitmap iconBg;
    /**
     * True from a long click until the next ACTION_DOWN or the ACTION_UP that ends the drag.
     */
    boolean isInDragMode = false;
    /**
     * Drop-shadow copy of the picked-up icon, drawn under the finger by previewSwap and recycled
     * on ACTION_UP.
     */
    private Bitmap tempShadowBitmap;
    /**
     * Index in mViews of the icon picked up by a long click, or -1 when none is picked up.
     */
    private int currentIndex = -1;
    private LockableScrollView folderViewScroll;
    AppItemMenu contexMenu;
    /**
     * Set when createAppMenu shows a menu; while it is set, a tap on a cell only clears it and
     * does not launch the app.
     */
    boolean isMenuVisible = false;
    /**
     * Item flagged as dragging by the last long click; ACTION_UP clears its flag.
     */
    private DesktopItem currentView;

    Paint mShadowPaint;
    Paint mGridPaint;
    Paint mTextPaint;

    public FolderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public FolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public FolderView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {

        // The view stays hidden until getGridSize has sized it and made it visible.
        setVisibility(GONE);

        // A software layer makes all canvas drawing in this view run on the CPU.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        setOnTouchListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);

        rectOffset = WidgetUtils.convertDpToPixel(mContext, 4);

        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setColor(Color.RED);
        mGridPaint.setStrokeWidth(WidgetUtils.convertDpToPixel(mContext, 1));
        mGridPaint.setStyle(Paint.Style.STROKE);

        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Light grey paint that previewSwap uses for the shadow bitmap.
        mShadowPaint.setColor(Color.parseColor("#e5e5e5"));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(WidgetUtils.convertDpToPixel(mContext, 11));
        mTextPaint.setColor(Color.parseColor("#989898"));

        textYOffest = WidgetUtils.convertDpToPixel(mContext, 5);

    }


    public void setOnViewClickListener(ItemClickListener onViewClickListener) {
        this.mOnViewClickListener = onViewClickListener;
    }

    /**
     * Picks a rows by columns shape from the item count, for example 5 items give 2x3 = 6 cells,
     * and any count over 20 uses 4 columns with (count + 3) / 4 rows, so 25 gives 7 rows and 28
     * cells. Counts of 0 to 2 give 1x2. Width and height come from mViewSize, not from viewSize,
     * so the caller must set mViewSize first.
     */
    public int getGridSize(int viewSize, int itemCount) {

        if (itemCount > 2) {
            if (itemCount <= 3) {
                totalRows = 1;
                totalCol = 3;
            } else if (itemCount <= 4) {
                totalRows = 2;
                totalCol = 2;
            } else if (itemCount <= 6) {
                totalRows = 2;
                totalCol = 3;
            } else if (itemCount <= 9) {
                totalRows = 3;
                totalCol = 3;
            } else if (itemCount <= 12) {
                totalRows = 3;
                totalCol = 4;
            } else if (itemCount <= 16) {
                totalRows = 4;
                totalCol = 4;
            } else if (itemCount <= 20) {
                totalRows = 5;
                totalCol = 4;
            } else {
                totalRows = (itemCount + 3) / 4;
                totalCol = 4;
            }
        } else {
            totalRows = 1;
            totalCol = 2;
        }


        // Width is columns times the cell size plus 10dp, and height is rows times the cell size
        // plus 40dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (totalCol * mViewSize) + WidgetUtils.convertDpToPixel(mContext, 10),
                (totalRows * mViewSize) + WidgetUtils.convertDpToPixel(mContext, 40)
        );

        setLayoutParams(params);

        setVisibility(VISIBLE);


        // Stores and returns the cell count; setViews loops over exactly this many cells.
        return totalGridSize = totalRows * totalCol;

    }

    /**
     * Returns a new cell list, one per grid slot: real items first in input order, then "AppEmpty"
     * fillers. mViewSize is assigned before getGridSize, which reads it.
     */
    public ArrayList<DesktopItem> setViews(ArrayList<DesktopItem> views, int viewSize, int viewPadding) {
        mViewSize = viewSize;
        // The orientation is captured here, so onLongClick picks portrait or landscape coordinates
        // by the orientation at the last setViews, not the current one.
        orientation = getResources().getConfiguration().orientation;
        totalGridSize = getGridSize(mViewSize, views.size());
        mViews = new ArrayList<>();

        mViewPadding = viewPadding;
        int iconPadding = mViewPadding / 2;
        iconScaledSize = mViewSize - mViewPadding;

        // The backdrop is rescaled to icon size on each call, so getMask builds masked icons of
        // iconScaledSize.
        if (iconBg != null) {
            iconBg = Bitmap.createScaledBitmap(iconBg, iconScaledSize, iconScaledSize, true);
        }

        Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(0xff0000ff);

        int index = 0;
        int x = 0;
        int y = 0;
        for (int i = 0; i < totalGridSize; i++) {

            // A fresh item copies the source fields; setBitmapAndText still changes the source
            // item in place (icon and sometimes useMask), so useMask is copied after that call to
            // pick up the fallback.
            DesktopItem item = new DesktopItem();
            if (i < views.size()) {
                item.icon = setBitmapAndText(views.get(i)).icon;
                item.mID = views.get(i).mID;
                item.xP = views.get(i).xP;
                item.yP = views.get(i).yP;
                item.xL = views.get(i).xL;
                item.yL = views.get(i).yL;
                item.label = views.get(i).label;
                item.infoName = views.get(i).infoName;
                item.pkg = views.get(i).pkg;
                item.type = views.get(i).type;
                item.parentFolder = views.get(i).parentFolder;
                item.useMask = views.get(i).useMask;

            } else {
                item = new DesktopItem();
                item.type = "AppEmpty";

            }
            // items are laid out column by column
            if (index == totalRows) {
                index = 0;
                x += mViewSize;
                y = 0;
            }
            index++;

            if (i % totalRows != 0) {
                y += mViewSize;
            }
            // Only items with no stored position (both -1) get the computed slot; any other stored
            // xP and yP is kept, so saved placements survive a rebuild.
            if (item.xP == -1 && item.yP == -1) {
                item.xP = x;
                item.yP = y;
            }

            mViews.add(item);

        }


        return mViews;
    }


    /**
     * Loads an icon according to the item type, then draws it inset on a transparent cell-sized
     * square and stores that square back in item.icon. It changes the item passed in and returns
     * that same item.
     */
    private DesktopItem setBitmapAndText(DesktopItem item) {

        switch (item.type) {
            // Ad icons keep the bitmap they already have; a redraw is only requested when one is
            // present.
            case "AppAdIcon":
                if (item.icon != null) {
                    invalidate();
                }
                break;
            case "AppIcon":

                if (item.useTheme) {

                    // If the theme names are incomplete, the stock app icon is used and marked for
                    // masking so it gets the shared backdrop.
                    if (item.themeResIdName == null || item.themePackage == null || item.themePackage.equals("")) {
                        item.icon = AppUtils.getAppsBitmap(mContext, item);
                        item.useMask = true;
                    } else {
                        try {
                            // The drawable name is resolved in this app's own package, and the id
                            // found is then loaded from themePackage.
                            int resID = mContext.getPackageManager().
                                    getResourcesForApplication(AppUtils.getPkgName(mContext)).
                                    getIdentifier(item.themeResIdName, "drawable", AppUtils.getPkgName(mContext));

                            // getIdentifier returns 0 when the name is unknown, and that case
                            // falls back to the masked stock icon.
                            if (resID > 0) {
                                item.icon = WidgetUtils.drawableToBitmap(mContext, WidgetUtils.getDrawableFromPkg(mContext, item.themePackage, resID), true);
                            } else {
                                item.icon = AppUtils.getAppsBitmap(mContext, item);
                                item.useMask = true;
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            item.icon = AppUtils.getAppsBitmap(mContext, item);
                            item.useMask = true;
                        }

                    }
                } else {
                    item.icon = AppUtils.getAppsBitmap(mContext, item);
                }
                break;
            case "SystemIcon":
            case "FileFolderIcon":
            case "AppFolderIcon":
                // Built-in icons are looked up by drawable name in this app's resources. Types
                // that match no case keep their current icon.
                int resId = mContext.getResources().getIdentifier(item.resIdName, "drawable", mContext.getPackageName());
                item.icon = BitmapFactory.decodeResource(getResources(), resId);
        }

        // The cell canvas is allocated even when no icon was found; an item without an icon is
        // returned with a null icon, and drawing skips it.
        Bitmap bgBitmap = Bitmap.createBitmap(mViewSize, mViewSize, Bitmap.Config.ARGB_4444);
        Canvas bgCanvas = new Canvas(bgBitmap);


        if (item.icon != null) {

            if (iconBg != null && item.useMask) {
                item.icon = getMask(item.icon, iconBg);
            } else {
                item.icon = Bitmap.createScaledBitmap(item.icon, iconScaledSize, iconScaledSize, true);
            }
            // Padding is split evenly, so with a 100px cell and 30px padding the 70px icon sits at
            // (15,15), leaving 15px on each side.
            int iconPadding = mViewPadding / 2;
            bgCanvas.drawBitmap(item.icon, iconPadding, iconPadding, null);

            item.icon = (enableShadow) ? IconHelper.getInstance(mContext).recreateIcon(bgBitmap) : bgBitmap;

        }

        return item;
    }

    private int ensureRange(int value, int minValue, int maxValue) {
        return Math.min(Math.max(value, minValue), maxValue);
    }

    /**
     * Scales the icon to iconScaledSize minus 18dp and draws it over the full mask, offset by 9dp.
     * With a 70px mask and 18dp = 18px, a 52px icon lands at (9,9), so it is centred only when the
     * mask is iconScaledSize wide. If iconScaledSize is 18dp or less, the scaled size is not
     * positive and createScaledBitmap throws.
     */
    public Bitmap getMask(Bitmap src, Bitmap mask) {
        int paddingIcon = iconScaledSize - WidgetUtils.convertDpToPixel(mContext, 18);
        int paddingMask = WidgetUtils.convertDpToPixel(mContext, 18) / 2;
        Bitmap icon = Bitmap.createScaledBitmap(src, paddingIcon, paddingIcon, true);

        Bitmap dest = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas mCanvas = new Canvas(dest);
        mCanvas.drawBitmap(mask, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
        mCanvas.drawBitmap(icon, paddingMask, paddingMask, null);

        return dest;
    }

    /**
     * Draws the cell bitmap at its stored position followed by its label; a null or recycled
     * bitmap draws nothing, and that includes empty cells.
     */
    private void drawDesktopIcon(Canvas canvas, int i) {

        if (mViews.get(i).icon == null || mViews.get(i).icon.isRecycled()) {
            int currentOrientation = orientation;
        } else {
            canvas.drawBitmap(mViews.get(i).icon, mViews.get(i).xP, mViews.get(i).yP, null);
            drawText(canvas, i, mViews.get(i).xP, mViews.get(i).yP);
        }

    }

    /**
     * Draws only the bitmap at an arbitrary position, without a label; drawIcons uses it for the
     * icon under the finger.
     */
    private void drawDesktopIconTop(Canvas canvas, int i, int xPos, int yPos) {

        Bitmap icon = mViews.get(i).icon;

        if (icon != null) {
            canvas.drawBitmap(icon, xPos, yPos, null);
        }

    }

    /**
     * Icon-type items are drawn at their stored positions, except the one being dragged, which is
     * drawn last so it sits on top at the finger. Widget items are child views placed through
     * their layout margins rather than drawn. Types not listed here, such as "FileFolderIcon", are
     * not drawn by this loop.
     */
    private void drawIcons(Canvas canvas) {

        boolean isAppDraging = false;

        for (int i = 0; i < mViews.size(); i++) {
            if (mViews.get(i).type.equals("AppIcon") ||
                    mViews.get(i).type.equals("AppFolderIcon") ||
                    mViews.get(i).type.equals("SystemIcon") ||
                    mViews.get(i).type.equals("AppEmpty")) {

                if (isInDragMode && mViews.get(i).isDraging) {
                    isAppDraging = true;
                    continue;
                } else {
                    drawDesktopIcon(canvas, i);
                }
            } else if (mViews.get(i).type.equals("AppWidget")) {
                FrameLayout.LayoutParams layoutParams;
                // During a drag, only the widget being dragged moves, centred on the finger and
                // clamped inside this view. Its clamped margins become its new xP and yP, so it
                // stays there once the drag ends.
                if (isInDragMode) {
                    if (!mViews.get(i).isDraging) {
                        continue;
                    } else {
                        layoutParams = (FrameLayout.LayoutParams) mViews.get(i).view.getLayoutParams();
                        layoutParams.leftMargin = lastTouchMoveXY[0] - (mViews.get(i).view.getWidth() / 2);
                        layoutParams.leftMargin = ensureRange(layoutParams.leftMargin, 0, getWidth() - mViews.get(i).view.getWidth());
                        layoutParams.topMargin = lastTouchMoveXY[1] - (mViews.get(i).view.getHeight() / 2);
                        layoutParams.topMargin = ensureRange(layoutParams.topMargin, 0, getHeight() - mViews.get(i).view.getHeight());

                        mViews.get(i).xP = layoutParams.leftMargin;
                        mViews.get(i).yP = layoutParams.topMargin;
                    }
                } else {
                    layoutParams = (FrameLayout.LayoutParams) mViews.get(i).view.getLayoutParams();
                    layoutParams.leftMargin = mViews.get(i).xP;
                    layoutParams.topMargin = mViews.get(i).yP;
                }
                mViews.get(i).view.setLayoutParams(layoutParams);
            }
        }

        if (isAppDraging) {
            // Finger at (200,150) with a 100px cell and a 4px offset gives (146,96); the clamp
            // then keeps the icon fully inside the view.
            int dragX = lastTouchMoveXY[0] - (mViewSize / 2) - rectOffset;
            int dragY = lastTouchMoveXY[1] - (mViewSize / 2) - rectOffset;

            int left = ensureRange(dragX, 0, getWidth() - mViewSize);
            int top = ensureRange(dragY, 0, getHeight() - mViewSize);
            drawDesktopIconTop(canvas, currentIndex, left, top);
        }
    }


    /**
     * Labels of maxTextLength characters or more keep their first maxTextLength - 2 characters,
     * trimmed, plus "..". With 11, "Calculator Pro" becomes "Calculato..", and a label of exactly
     * 11 characters is shortened too. The text is centred under the cell and hidden for the icon
     * being dragged.
     */
    private void drawText(Canvas canvas, int i, int x, int y) {
        if (isInDragMode && i == currentIndex) return;
        String textStr;
        if ((mViews.get(i).label.length() >= maxTextLength)) {
            textStr = mViews.get(i).label.substring(0, (maxTextLength - 2)).trim() + "..";
        } else {
            textStr = mViews.get(i).label;
        }
        int textLen = (int) mTextPaint.measureText(textStr);
        canvas.drawText(textStr, x + ((mViewSize - textLen) / 2), y + mViewSize + textYOffest, mTextPaint);
    }

    /**
     * Finds the cell that contains the release point. While a menu is showing, the tap only clears
     * the flag; otherwise an app icon is launched through MainActivity, so the context must be
     * that activity. The listener receives the hit index, or 0 when no cell was hit or the view is
     * in drag mode.
     */
    @Override
    public void onClick(View v) {

        int index = 0;
        for (int i = 0; i < mViews.size(); i++) {
            Rect rect = new Rect();
            rect.set(mViews.get(i).xP, mViews.get(i).yP, mViews.get(i).xP + mViewSize, mViews.get(i).yP + mViewSize);

            if (rect.contains(lastTouchUpXY[0], lastTouchUpXY[1])) {
                // In drag mode the loop continues instead of breaking, so index is not set from
                // this cell.
                if (isInDragMode) continue;
                if (!isMenuVisible) {
                    if (mViews.get(i).type.equals("AppIcon")) {

                        ((MainActivity) mContext).onItemClickListener(new AppAttributes(mViews.get(i).label, true, mViews.get(i).pkg, mViews.get(i).infoName, false), "");

                    }
                } else {
                    isMenuVisible = false;
                }
                index = i;
                break;
            }
        }


        // mOnViewClickListener must be set before any click, because it is called without a check.
        mOnViewClickListener.onItemClick(index, index);

        hideMenu();
    }

    /**
     * Removes the menu currently attached to desktopView, which must be set. isMenuVisible is left
     * unchanged.
     */
    private void hideMenu() {
        if (desktopView.contexMenu != null) {
            desktopView.removeView(desktopView.contexMenu.getMenu());
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setViews has built mViews. The shadow preview is painted first so
        // the icons draw over it.
        if (mViews != null) {
            if (isInDragMode) {
                previewSwap(canvas);
            }
            drawIcons(canvas);
        }

        super.onDraw(canvas);
    }


    /**
     * Enters drag mode, locks the scroll view and picks the item under the finger. Widgets are
     * hit-tested at the down point and icons at the latest move point. Returning true consumes the
     * long press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View view) {
        isInDragMode = true;
        folderViewScroll.setScrollingEnabled(false);

        for (int i = 0; i < mViews.size(); i++) {
            if (mViews.get(i).type.equals("AppWidget")) {
                Rect rect = new Rect();
                // The widget's right and bottom edges are its size plus the stored coordinates of
                // the current orientation, while left and top come from the view's actual
                // position.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    rect.set((int) mViews.get(i).view.getX(),
                            (int) mViews.get(i).view.getY(),
                            mViews.get(i).view.getWidth() + mViews.get(i).xP,
                            mViews.get(i).view.getHeight() + mViews.get(i).yP);
                } else {
                    rect.set((int) mViews.get(i).view.getX(),
                            (int) mViews.get(i).view.getY(),
                            mViews.get(i).view.getWidth() + mViews.get(i).xL,
                            mViews.get(i).view.getHeight() + mViews.get(i).yL);
                }
                if (rect.contains(lastTouchDownXY[0], lastTouchDownXY[1])) {
                    mViews.get(i).isDraging = true;
                    currentView = mViews.get(i);
                    break;
                }

            } else if (mViews.get(i).type.equals("AppIcon") ||
                    mViews.get(i).type.equals("SystemIcon") ||
                    mViews.get(i).type.equals("AppFolderIcon")) {
                Rect rect = new Rect();
                rect.set(mViews.get(i).xP, mViews.get(i).yP, mViewSize + mViews.get(i).xP, mViewSize + mViews.get(i).yP);
                if (rect.contains(lastTouchMoveXY[0], lastTouchMoveXY[1])) {

                    mViews.get(i).isDraging = true;
                    currentView = mViews.get(i);
                    currentIndex = i;

                    if (isInDragMode && currentIndex != -1) {

                        // Only app icons get the context menu, opened with its anchor at the right
                        // edge of the cell.
                        if (mViews.get(i).type.equals("AppIcon")) {
                            createAppMenu(currentIndex, mViews.get(currentIndex).xP + mViewSize, mViews.get(currentIndex).yP);
                        }

                        // A drop shadow of the picked-up icon is made once here and reused by
                        // previewSwap on every frame until ACTION_UP recycles it.
                        tempShadowBitmap = ShadowHelper.getInstance(mContext).createMediumDropShadow(mViews.get(i).icon);
                        if (tempShadowBitmap != null) {
                            Canvas tmpCanvas = new Canvas(tempShadowBitmap);
                            ShadowHelper.getInstance(mContext).applyExpensiveOutlineWithBlur(tempShadowBitmap, tmpCanvas);
                        }
                    }

                    break;

                }
            }

        }
        invalidate();
        return true;
    }

    /**
     * Replaces any menu this view opened earlier and attaches a new one to desktopView, then
     * places it beside the cell in screen coordinates. The menu's reset action clears every saved
     * position in the item's parent folder, reloads the items and rebuilds the grid, so setViews
     * lays them all out fresh.
     */
    private void createAppMenu(final int currentIndex, int xPos, int yPos) {
        if (contexMenu != null) {
            desktopView.removeView(contexMenu.getMenu());
        }
        desktopView.contexMenu = new AppItemMenu(mContext, new ItemClickListener() {
            @Override
            public void onItemClick(int id, int position) {
                // The id passed by the menu is used as an index into mViews to find the folder.
                List<ViewItem> folderItem = ViewItem.getAll(mViews.get(id).parentFolder, "ASC");

                for (int i = 0; i < folderItem.size(); i++) {
                    folderItem.get(i).xP = -1;
                    folderItem.get(i).yP = -1;
                    folderItem.get(i).xL = -1;
                    folderItem.get(i).yL = -1;
                    folderItem.get(i).save();
                }
                ArrayList<DesktopItem> views = WidgetUtils.getData(mViews.get(id).parentFolder, "ASC");
                // The rebuild uses fixed 65dp cells and 25dp padding, not the size given to the
                // earlier setViews call.
                setViews(views, WidgetUtils.convertDpToPixel(mContext, 65), WidgetUtils.convertDpToPixel(mContext, 25));
                invalidate();
            }
        });
        desktopView.addView(desktopView.contexMenu.getMenu());
        desktopView.contexMenu.createMenu(mViews.get(currentIndex));

        int[] xy = new int[2];
        getLocationOnScreen(xy);

        // A 170dp horizontal step is used. With 1dp = 1px and a width of 600, an anchor of 500
        // overflows (670) and moves to 500 - 170 + 100 = 430, while an anchor of 400 fits but is
        // past the middle, so it moves to 230.
        if ((xPos + WidgetUtils.convertDpToPixel(mContext, 170)) > this.getWidth()) {
            xPos = (xPos - WidgetUtils.convertDpToPixel(mContext, 170)) + mViewSize;
        } else if (xPos > (this.getWidth() / 2)) {
            xPos = xPos - WidgetUtils.convertDpToPixel(mContext, 170);
        }

        // Cells in the lower half get the menu above them, 190dp plus a quarter cell higher; all
        // others get it one cell lower.
        if (yPos > this.getHeight() / 2) {
            yPos = (yPos - (WidgetUtils.convertDpToPixel(mContext, 190) + (mViewSize / 4)));
        } else {
            yPos = (yPos + mViewSize);
        }


        // getLocationOnScreen adds this view's screen offset, converting the view-local position
        // into the screen position showMenu receives.
        desktopView.contexMenu.showMenu(xPos + xy[0], yPos + xy[1]);
        isMenuVisible = true;
        contexMenu = desktopView.contexMenu;

    }


    /**
     * Always returns false, so the view's own touch handling still runs and fires click and long
     * click after these updates. ACTION_DOWN returns early without a redraw.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isInDragMode = false;
                lastTouchDownXY[0] = (int) event.getX();
                lastTouchDownXY[1] = (int) event.getY();
                lastTouchMoveXY[0] = (int) event.getX();
                lastTouchMoveXY[1] = (int) event.getY();
                hideMenu();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isMenuVisible) {
                    // The 10px test compares against the previous move event, not the down point,
                    // so only a fast jump between two events hides the menu.
                    if (Math.abs(lastTouchMoveXY[0] - event.getX()) > 10 || Math.abs(lastTouchMoveXY[1] - event.getY()) > 10)
                        hideMenu();
                }
                lastTouchMoveXY[0] = (int) event.getX();
                lastTouchMoveXY[1] = (int) event.getY();
                break;
            // The drop is resolved in swapIcons with the last move position, before the release
            // point is stored. Scrolling is re-enabled on every release, so folderViewScroll must
            // be set.
            case MotionEvent.ACTION_UP:
                folderViewScroll.setScrollingEnabled(true);
                if (currentView != null) {
                    if (isInDragMode) {
                        isInDragMode = false;
                        currentView.isDraging = false;
                        swapIcons();
                    }
                }
                lastTouchUpXY[0] = (int) event.getX();
                lastTouchUpXY[1] = (int) event.getY();
                ShadowHelper.getInstance(mContext).recycleShadowBitmap(tempShadowBitmap);
                break;
            default:
                return false;
        }

        invalidate();

        return false;
    }

    /**
     * Draws the picked-up icon's shadow on whichever cell is under the finger, including the
     * icon's own starting cell.
     */
    private void previewSwap(Canvas canvas) {
        for (int i = 0; i < mViews.size(); i++) {
            Rect rect = new Rect();
            rect.set(mViews.get(i).xP,
                    mViews.get(i).yP,
                    mViewSize + mViews.get(i).xP,
                    mViewSize + mViews.get(i).yP);

            if (rect.contains(lastTouchMoveXY[0], lastTouchMoveXY[1])) {

                if (currentIndex != -1) {
                    if (tempShadowBitmap != null)
                        canvas.drawBitmap(tempShadowBitmap, mViews.get(i).xP, mViews.get(i).yP, mShadowPaint);
                }
            }
        }

    }

    /**
     * Swaps the portrait positions of two items and saves both through
     * ViewItem.updateItemPortrait. A second redraw runs 100ms later, after the first.
     */
    private void playSwap(int currentIndex, int index) {
        int xPos = mViews.get(currentIndex).xP;
        int yPos = mViews.get(currentIndex).yP;
        mViews.get(currentIndex).xP = mViews.get(index).xP;
        mViews.get(currentIndex).yP = mViews.get(index).yP;

        ViewItem.updateItemPortrait(mViews.get(currentIndex));
        mViews.get(index).xP = xPos;
        mViews.get(index).yP = yPos;

        ViewItem.updateItemPortrait(mViews.get(index));

        invalidate();
        isMenuVisible = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, 100);
    }

    /**
     * If the finger ends over a cell while an icon is picked up, only a short toast is shown and
     * no positions change. currentIndex is reset either way.
     */
    private void swapIcons() {

        for (int i = 0; i < mViews.size(); i++) {
            Rect rect = new Rect();
            rect.set(mViews.get(i).xP,
                    mViews.get(i).yP,
                    mViewSize + mViews.get(i).xP,
                    mViewSize + mViews.get(i).yP);

            if (rect.contains(lastTouchMoveXY[0], lastTouchMoveXY[1])) {

                if (currentIndex != -1) {
                    Toast.makeText(mContext, "Feature coming soon.!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        currentIndex = -1;

    }

    /**
     * Takes effect only for icons built by a later setViews call with useMask set.
     */
    public void setIconBg(Bitmap iconBg) {
        this.iconBg = iconBg;
    }

    public void setFolderViewScroll(LockableScrollView folderViewScroll) {
        this.folderViewScroll = folderViewScroll;
    }
}
