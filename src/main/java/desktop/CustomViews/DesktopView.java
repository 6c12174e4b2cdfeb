/*
 * Draws a desktop grid of app, folder, system and ad icons onto its own canvas and hosts widget
 * views as child views, handling taps, long presses and drags on both. refreshAppGrid is the entry
 * point: it sizes the cells from the grid preference, loads the stored items into mViews and
 * builds each icon bitmap, and on the first run for an orientation it assigns column-major cell
 * positions and saves them. Each item keeps separate portrait (xP, yP) and landscape (xL, yL)
 * coordinates, and every hit test, draw and swap uses the pair that matches the orientation read
 * at the last refresh. onTouch records the down, move and up points in shared arrays that onClick,
 * onLongClick and the draw pass read later, so onTouch returns false to let click and long-click
 * detection still run. A long press enters drag mode and opens a context menu as a child view, and
 * lifting the finger ends the drag through swapIcons, which swaps, files or removes items and
 * saves the change.
 */
package desktop.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calroro.ubuntu.activity.MainActivity;
import com.calroro.ubuntu.model.AppAttributes;
import com.calroro.ubuntu.util.AppUtils;
import com.calroro.ubuntu.util.PrefsUtils;
import com.themesmaster.ubuntu.ui.launcher.R;

import desktop.listener.ItemClickListener;
import desktop.contextmenu.AppItemMenu;
import desktop.contextmenu.DesktopContextMenu;
import desktop.contextmenu.DesktopMenu;
import desktop.contextmenu.DirectoryItemMenu;
import desktop.contextmenu.FolderItemMenu;
import desktop.contextmenu.ItemContextMenu;
import desktop.contextmenu.SystemItemMenu;
import desktop.contextmenu.WidgetContextMenu;
import desktop.db.ViewItem;
import desktop.folder.FolderMenu;
import desktop.model.DesktopItem;
import desktop.widgets.IconHelper;
import desktop.widgets.ShadowHelper;
import desktop.widgets.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class DesktopView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
{
    /**
     * Created again on each long press on an AppAdIcon item; the field is kept so hideMenu can
     * detach its view later.
     */
    SystemItemMenu adAppContextMenu;
	/**
	 * One entry per grid cell, with widgets mixed in. refreshAppGrid replaces the whole list, so
	 * indexes such as currentIndex or a menu's index argument are only valid until the next
	 * refresh, or until swapIcons removes a widget.
	 */
	private ArrayList<DesktopItem> mViews=new ArrayList<>();
	/**
	 * mNotiPaint is recoloured per item just before each notification badge is drawn.
	 */
	Paint mGridPaint,mNotiPaint;
	/**
	 * Paint used by previewSwap to draw the drop shadow on the cell under the finger.
	 */
	Paint mShadowPaint;
	/**
	 * Used only to measure label widths in drawText; the label itself is drawn with shadowPaint,
	 * and setViewParams gives both paints the same text size.
	 */
	Paint mTextPaint;
	Paint shadowPaint;
	/**
	 * Touch points in view pixels, written by onTouch. The down point is set on ACTION_DOWN, the
	 * move point on ACTION_DOWN and on every ACTION_MOVE, and the up point on ACTION_UP. Widget
	 * long presses test the down point, icon long presses, drags and drops test the move point,
	 * and taps test the up point.
	 */
	private int[] lastTouchDownXY = new int[2];
	private int[] lastTouchMoveXY = new int[2];
	private int[] lastTouchUpXY = new int[2];

	private boolean enableShadow=true;


	/**
	 * Cell edge length. It starts as a dp count, and setViewParams overwrites it with pixels.
	 * Icons, hit rectangles and grid steps all read the pixel value.
	 */
	public int mViewSize = 75;
	/**
	 * Horizontal room around the icon inside a cell, converted to pixels like mViewSize. Half of
	 * it is the icon's left inset in setBitmapAndText.
	 */
	private int mViewPadding=30;
	/**
	 * Background that getMask draws behind masked icons. It is set through setIconBg and rescaled
	 * to iconScaledSize in refreshAppGrid.
	 */
	private Bitmap iconBg;
	/**
	 * Item hit by the last long press. Its isDraging flag is cleared on the ACTION_UP that ends
	 * the drag.
	 */
	private DesktopItem currentView;
	/**
	 * While not null, drawIcons moves this view under the finger, onLongClick consumes the press
	 * without starting a drag, and onDraw skips the swap preview.
	 */
	public View currentWindow;
	public AppItemMenu contexMenu;
	FolderItemMenu folderContextMenu;
	DirectoryItemMenu fileFolderContextMenu;
	private ItemContextMenu systemMenu;

	private DesktopMenu desktopMenu;
	public DesktopContextMenu wallpaperMenu;
	public WidgetContextMenu widgetsMenu;
	private FolderMenu appFolderWindow;

	/**
	 * setViewParams sets this to a dp preset, but refreshAppGrid then replaces it with mViewSize -
	 * mViewPadding in pixels, which is the size icons are scaled to.
	 */
	int iconScaledSize=45;
	int textSize = 12;
	/**
	 * drawText truncates labels whose length reaches this value; setViewParams makes it equal to
	 * the textSize preset.
	 */
	int maxTextLength=12;

	/**
	 * Shared source image for every AppAdIcon item. While it is null, those items get no icon and
	 * drawDesktopIcon skips them.
	 */
	public Bitmap adsBitmap;

	/**
	 * Captured in refreshAppGrid. Until then it is 0, which is not ORIENTATION_PORTRAIT, so every
	 * branch uses the landscape coordinates.
	 */
	int orientation=0;
	/**
	 * totalRows, totalCol and totalGridSize are written as a side effect of getGridSize and read
	 * by calculateGridPositions.
	 */
	int totalRows=0;
	int totalCol=0;
	public int totalGridSize=0;
	int ySpacing=0, xSpacing=0;

	/**
	 * Set by onLongClick. It is cleared on ACTION_DOWN, and on ACTION_UP once a drag has ended.
	 */
	boolean isInDragMode=false;
	/**
	 * Index in mViews of the icon being dragged, or -1 when there is none. It is reset on
	 * ACTION_DOWN and after swapIcons.
	 */
	private int currentIndex = -1;
	/**
	 * True while any menu or folder window is shown. The next tap only dismisses it, and a move of
	 * more than 10 px hides it.
	 */
	boolean isMenuVisible=false;

	/**
	 * removeTextWidth is measured once in initView. removeTextHeight stays 0 until drawRemove has
	 * run, and swapIcons builds its drop rectangle from both values.
	 */
	int removeTextWidth;
	int removeTextHeight;
	int textYOffest;
	private Paint mRemovePaint;
	/**
	 * Extra 4 dp shift, up and to the left, applied to the dragged icon in drawIcons.
	 */
	int rectOffset;

	private Context mContext;


	/**
	 * Each constructor stores the context before calling initView, because initView's dp
	 * conversions and preference lookup read mContext.
	 */
	public DesktopView(Context context) {
		super(context);
		mContext = context;
		initView();

	}

	public DesktopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public DesktopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * Fills the grid column by column, top to bottom. Example with totalRows 4, cell 225, ySpacing
	 * 42 and xSpacing 15: cells 0 to 3 get y = 42, 309, 576, 843 at x = 0, then cell 4 starts a
	 * new column at x = 240, y = 42. An existing item is given the cell at its own index only when
	 * both coordinates for the current orientation are still -1. Indexes past the end of mViews
	 * are filled with new AppEmpty placeholders, so afterwards the list holds at least
	 * totalGridSize entries.
	 */
	private void calculateGridPositions()
	{
		int col=0,row=0, count=0;
		for (int i=0; i<totalGridSize;i++)
		{
			// After totalRows cells the column is full, so the column advances by one cell plus
			// xSpacing.
			if (count==totalRows)
			{
				count=0;
				row=0;
				col=col+mViewSize+xSpacing;
			}
			count++;
			// Every totalRows-th index is the top of a column and starts at ySpacing; any other
			// index steps down one cell plus ySpacing.
			if (i%totalRows !=0)
				row = row+mViewSize+ySpacing;
			else
				row=ySpacing;

			if (i<mViews.size())
			{
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (mViews.get(i).xP==-1 && mViews.get(i).yP==-1) {
						mViews.get(i).xP = col;
						mViews.get(i).yP = row;
					}
				}
				else {
					if (mViews.get(i).xL==-1 && mViews.get(i).yL==-1)
					{
						mViews.get(i).xL = col;
						mViews.get(i).yL = row;
					}
				}
			}
			else
			{
				// Placeholder for an unused cell. It has no icon, so it is never drawn, but it
				// takes part in swaps as a drop target.
				DesktopItem view = new DesktopItem();
				view.type = "AppEmpty";
				if (orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if (view.xP==-1 && view.yP==-1) {
						view.xP = col;
						view.yP = row;
					}
				}
				else
				{
					if (view.xL==-1 && view.yL==-1) {
						view.xL = col;
						view.yL = row;
					}
				}
				mViews.add(view);
			}
	}

	}



	/**
	 * Clamps value into [0, max]. When max is negative, because a child is larger than the view,
	 * the result is that negative max.
	 */
	private int ensureRange(int value, int max)
	{
		return Math.min(Math.max(0, value), max);
	}

	/**
	 * Builds a new app context menu for mViews[index] and shows it next to the icon at (x, y), the
	 * icon's top-left corner. The menu is taken as 170 dp wide and 190 dp tall when choosing a
	 * side.
	 */
	private void createAppMenu(int index, int x, int y)
	{
		contexMenu = new AppItemMenu(mContext, new ItemClickListener() {
			@Override
			public void onItemClick(int pos, int id) {
				// Any menu action only triggers a redraw here; the menu object applies the change
				// itself.
				invalidate();
			}
		});
		// The menu is attached as a child of this view, so hideMenu must remove it again.
		addView(contexMenu.getMenu());
		contexMenu.createMenu(mViews.get(index));
        // If a 170 dp menu would cross the right edge, it is right-aligned with the icon instead.
        // Example at 3 px per dp (510 px) on a 1080 px wide view with a 225 px cell: x = 700 gives
        // 1210 > 1080, so x = 700 - 510 + 225 = 415. Otherwise an icon right of centre gets the
        // menu to its left.
        if (WidgetUtils.convertDpToPixel(mContext,170) + x > getWidth()) {
            x = x - WidgetUtils.convertDpToPixel(mContext,170) + mViewSize;
        }else if (x > getWidth()/2)
			x = x - WidgetUtils.convertDpToPixel(mContext,170);

		// In the lower half the menu opens above the icon, lifted by its height plus a quarter
		// cell; otherwise it opens just below the cell.
		if (y > getHeight()/2)
			y = y - (WidgetUtils.convertDpToPixel(mContext,190) + (mViewSize/4)) ;
		else
			y = y + mViewSize;
		contexMenu.showMenu(x, y);
		isMenuVisible=true;
	}

	/**
	 * Same placement as createAppMenu, but for the shorter system-item menu on ad icons, whose
	 * height is taken as 110 dp.
	 */
	private void createAdAppMenu(int index, int x, int y)
	{
		adAppContextMenu = new SystemItemMenu(mContext);
		addView(adAppContextMenu.getMenu());
		adAppContextMenu.createMenu(mViews.get(index));
        if (WidgetUtils.convertDpToPixel(mContext,170) + x > getWidth()) {
            x = x - WidgetUtils.convertDpToPixel(mContext,170) + mViewSize;
        } else if (x > getWidth() / 2)
            x = x - WidgetUtils.convertDpToPixel(mContext, 170);

        if (y > getHeight()/2)
			y = y - (WidgetUtils.convertDpToPixel(mContext,110) + (mViewSize/4)) ;
		else
			y = y + mViewSize;
			adAppContextMenu.showMenu(x, y);
		isMenuVisible=true;
	}


	/**
	 * Shown when a long press hits no item. It is offset 130 dp left and 140 dp up from the view's
	 * centre.
	 */
	private void createDesktopMenu()
	{
		desktopMenu = new DesktopMenu(mContext, this);
		addView(desktopMenu.getMenu());
		desktopMenu.createMenu();
		int x = (int) ((getWidth()/2)- AppUtils.convertDpToPixel(130,mContext));
		int y = (int) ((getHeight()/2) - AppUtils.convertDpToPixel(140, mContext));
		desktopMenu.showMenu(x, y);
		isMenuVisible=true;
	}

	/**
	 * Context menu for FileFolderIcon items, placed like the ad menu with an assumed height of 110
	 * dp.
	 */
	private void createFileFolderMenu(int index, int x, int y)
	{
		fileFolderContextMenu = new DirectoryItemMenu(mContext);
		addView(fileFolderContextMenu.getMenu());
		fileFolderContextMenu.createMenu(mViews.get(index));
        if (WidgetUtils.convertDpToPixel(mContext,170) + x > getWidth()) {
            x = x - WidgetUtils.convertDpToPixel(mContext,170) + mViewSize;
        } else if (x > getWidth() / 2)
            x = x - WidgetUtils.convertDpToPixel(mContext, 170);

        if (y > getHeight()/2)
			y = y - (WidgetUtils.convertDpToPixel(mContext,110) + (mViewSize/4)) ;
		else
			y = y + mViewSize;
		fileFolderContextMenu.showMenu(x, y);
		isMenuVisible=true;
	}

	/**
	 * Context menu for AppFolderIcon items. Unlike the other item menus, it gets the item and this
	 * view in its constructor, and createMenu takes no argument.
	 */
	private void createFolderMenu(int index, int x, int y)
	{
		folderContextMenu = new FolderItemMenu(mContext, mViews.get(index), this);
		addView(folderContextMenu.getMenu());
		folderContextMenu.createMenu();
        if (WidgetUtils.convertDpToPixel(mContext,170) + x > getWidth()) {
            x = x - WidgetUtils.convertDpToPixel(mContext,170) + mViewSize;
        } else if (x > getWidth() / 2)
            x = x - WidgetUtils.convertDpToPixel(mContext, 170);

		if (y > getHeight()/2)
			y = y - (WidgetUtils.convertDpToPixel(mContext, 110) + (mViewSize / 4));
		else
			y = y + mViewSize;
		folderContextMenu.showMenu(x, y);
		isMenuVisible=true;
	}

	/**
	 * Reads the anchor from the item's own coordinates for the current orientation rather than
	 * taking them as arguments, then places the menu as the other item menus do.
	 */
	private void createSystemMenu(DesktopItem item)
	{
		systemMenu = new ItemContextMenu(mContext, this);
		addView(systemMenu.getMenu());
		systemMenu.createMenu(item);
		int x, y;
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			x = item.xP;
			y = item.yP;
		}
		else
		{
			x = item.xL;
			y = item.yL;
		}
        if (WidgetUtils.convertDpToPixel(mContext,170) + x > getWidth()) {
            x = x - WidgetUtils.convertDpToPixel(mContext,170) + mViewSize;
        } else if (x > getWidth() / 2)
            x = x - WidgetUtils.convertDpToPixel(mContext, 170);

        if (y > getHeight()/2)
		{
			// The item labelled "Recycle Bin" gets a taller menu, so it is lifted by 190 dp
			// instead of 140 dp.
			if (item.label.equals("Recycle Bin"))
				y = y - (WidgetUtils.convertDpToPixel(mContext,190) + (mViewSize/4)) ;
			else
				y = y - (WidgetUtils.convertDpToPixel(mContext,140) + (mViewSize/4)) ;
		}
		else
			y = y + mViewSize;
		systemMenu.showMenu(x, y);
		isMenuVisible=true;
	}

	/**
	 * Draws one cell's icon at its stored top-left, its label below, and a badge when it has
	 * notifications.
	 */
	private void drawDesktopIcon(Canvas canvas, int i)
	{
		// AppEmpty placeholders and icons already recycled by refreshAppGrid draw nothing, not
		// even a label.
		if (mViews.get(i).icon == null || mViews.get(i).icon.isRecycled())
		{
			return;
		}
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			canvas.drawBitmap(mViews.get(i).icon,mViews.get(i).xP, mViews.get(i).yP, null);
			drawText(canvas,i,mViews.get(i).xP,mViews.get(i).yP);
			// The badge is a 6 dp circle in the item's notiColor, centred 55 dp right of and 7 dp
			// below the cell's top-left.
			if (mViews.get(i).noti_count > 0)
			{
				mNotiPaint.setColor(mViews.get(i).notiColor);
				float cx = mViews.get(i).xP + WidgetUtils.convertDpToPixel(mContext,55);
				float cy = mViews.get(i).yP + WidgetUtils.convertDpToPixel(mContext,7);
				float radius = WidgetUtils.convertDpToPixel(mContext,6);
				canvas.drawCircle(cx, cy, radius, mNotiPaint);
			}
		}
		else
		{
			canvas.drawBitmap(mViews.get(i).icon,mViews.get(i).xL, mViews.get(i).yL, null);
			drawText(canvas,i,mViews.get(i).xL,mViews.get(i).yL);
			if (mViews.get(i).noti_count > 0)
			{
				mNotiPaint.setColor(mViews.get(i).notiColor);
				float cx = mViews.get(i).xL + WidgetUtils.convertDpToPixel(mContext,55);
				float cy = mViews.get(i).yL + WidgetUtils.convertDpToPixel(mContext,7);
				float radius = WidgetUtils.convertDpToPixel(mContext,6);
				canvas.drawCircle(cx, cy, radius, mNotiPaint);
			}
		}
	}

	/**
	 * Draws the dragged icon at an arbitrary point. currId is range-checked because currentIndex
	 * may be -1 or outdated after a refresh.
	 */
	private void drawDesktopIconTop(Canvas canvas, int currId, int x, int y)
	{
		if (currId == -1 || mViews.size() <= currId || mViews.get(currId).icon == null || mViews.get(currId).icon.isRecycled())
		{
			return;
		}
		canvas.drawBitmap(mViews.get(currId).icon, x, y, null);
	}

	/**
	 * Draw pass for all items. Widget children are repositioned through their layout margins,
	 * icons are painted on the canvas, and the icon being dragged is held back so it can be
	 * painted last.
	 */
	private void drawIcons(Canvas canvas)
	{
		boolean isAppDragging = false;
		// The floating window follows the finger, centred horizontally and with its top 30 dp
		// above the touch point.
		if (currentWindow != null) {
			currentWindow.setX(lastTouchMoveXY[0] - currentWindow.getWidth() / 2);
			currentWindow.setY(lastTouchMoveXY[1] - WidgetUtils.convertDpToPixel(mContext, 30));
		}
		for (int i = 0; i < mViews.size(); i++)
		{
				if (mViews.get(i).type.equals("AppWidget"))
				{
					if (isInDragMode)
					{
						if (mViews.get(i).isDraging)
						{
							// The dragged widget is centred on the finger and clamped inside the
							// view. The clamped margins are stored straight into the item's
							// coordinates, which swapIcons later saves.
							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mViews.get(i).view.getLayoutParams();
							lp.leftMargin =  lastTouchMoveXY[0] - mViews.get(i).view.getWidth() / 2;
							lp.leftMargin  = ensureRange(lp.leftMargin, (getWidth() - mViews.get(i).view.getWidth()));
							lp.topMargin  = lastTouchMoveXY[1] - mViews.get(i).view.getHeight() / 2;
							lp.topMargin  = ensureRange(lp.topMargin,  (getHeight() - mViews.get(i).view.getHeight()));
							if (orientation == Configuration.ORIENTATION_PORTRAIT)
							{
								mViews.get(i).xP = lp.leftMargin;
								mViews.get(i).yP = lp.topMargin;
							}
							else
							{
								mViews.get(i).xL = lp.leftMargin;
								mViews.get(i).yL = lp.topMargin;
							}
							mViews.get(i).view.setLayoutParams(lp);
							// The "X Remove" drop target is only painted while a widget is being
							// dragged, and that paint is what sets removeTextHeight.
							drawRemove(canvas);
						}
					}
					else {
						// Widgets that are not dragged are re-synced to their stored coordinates
						// on every draw.
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mViews.get(i).view.getLayoutParams();
						if (orientation == Configuration.ORIENTATION_PORTRAIT)
						{
							lp.leftMargin = mViews.get(i).xP;
							lp.topMargin = mViews.get(i).yP;
						}
						else
						{
							lp.leftMargin = mViews.get(i).xL;
							lp.topMargin = mViews.get(i).yL;
						}
						mViews.get(i).view.setLayoutParams(lp);
					}
				} else if (mViews.get(i).type.equals("AppIcon") || mViews.get(i).type.equals("AppFolderIcon") || mViews.get(i).type.equals("FileFolderIcon") || mViews.get(i).type.equals("AppAdIcon") || mViews.get(i).type.equals("SystemIcon") || mViews.get(i).type.equals("AppEmpty")) {
					// The icon being dragged is skipped here and drawn after the loop instead.
					if (isInDragMode && mViews.get(i).isDraging) {
						isAppDragging = true;
					} else {
						drawDesktopIcon(canvas, i);
					}
				}
		}
		// The top-left is half a cell plus rectOffset up and left of the finger, clamped so the
		// whole cell stays inside the view. With a 225 px cell, rectOffset 12 and the finger at
		// (50, 900): x = max(0, 50 - 112 - 12) = 0 and y = 900 - 124 = 776.
		if (isAppDragging)
		{
			// the dragged icon is drawn last so it stays on top
			int x = ensureRange(lastTouchMoveXY[0] - mViewSize / 2 - rectOffset, getWidth() - mViewSize);
			int y = ensureRange(lastTouchMoveXY[1] - mViewSize / 2 - rectOffset, getHeight() - mViewSize);

			drawDesktopIconTop(canvas, currentIndex, x, y);
		}
	}

	/**
	 * Paints the remove label centred horizontally with its baseline 50 px above the bottom, then
	 * records its text height for the hit rectangle in swapIcons.
	 */
	private void drawRemove(Canvas canvas)
	{
		canvas.drawText("X Remove", getWidth()/2-removeTextWidth/2, getHeight()-50, mRemovePaint);
		Rect bounds = new Rect();
		mRemovePaint.getTextBounds("X Remove", 0, "X Remove".length(), bounds);
		removeTextHeight = bounds.height();
	}


	/**
	 * Draws an item's label centred under its icon. The label of the icon being dragged is hidden.
	 */
	private void drawText(Canvas canvas, int currentItem, int x, int y)
	{
		if (isInDragMode && currentItem == currentIndex)
		{
			return;
		}
		String label;
		// Labels at or above maxTextLength keep maxTextLength - 2 characters, trimmed, plus "..".
		// With a limit of 12, "Calculator Pro" (14 characters) becomes "Calculator..".
		if (mViews.get(currentItem).label.length() >= maxTextLength) {
			label = (mViews.get(currentItem).label.substring(0, maxTextLength - 2)).trim() + "..";
		}
		else {
			label = mViews.get(currentItem).label;
		}
		int widthX =  (int)mTextPaint.measureText(label);
		// The label is centred within the cell width, with its baseline textYOffest (8 dp) above
		// the cell's bottom edge.
		canvas.drawText(label,x + (mViewSize - widthX) / 2, y+mViewSize-textYOffest , shadowPaint);
	}

	/**
	 * Sets up listeners and paints. On a fresh install it also schedules the first refreshAppGrid
	 * once the view has a size.
	 */
	private void initView()
	{
		// The view renders in a software layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The view is its own touch, click and long-click listener, and onTouch relies on seeing
		// every event before click handling.
		setOnTouchListener(this);
		setOnClickListener(this);
		setOnLongClickListener(this);
		rectOffset = WidgetUtils.convertDpToPixel(mContext,4);
		mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mGridPaint.setColor(Color.RED);
		mGridPaint.setStrokeWidth(WidgetUtils.convertDpToPixel(mContext,1));
		mGridPaint.setStyle(Paint.Style.STROKE);

		mNotiPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mNotiPaint.setColor(Color.RED);
		mNotiPaint.setStyle(Paint.Style.FILL);

		mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mShadowPaint.setColor(Color.parseColor("#e5e5e5"));

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(WidgetUtils.convertDpToPixel(mContext,textSize));
		mTextPaint.setColor(ContextCompat.getColor(mContext,R.color.white));
		textYOffest = WidgetUtils.convertDpToPixel(mContext, 8);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		// Only while the "isInitialized" preference is false. After the flag is set, later
		// instances never schedule refreshAppGrid from here.
		if (!prefs.getBoolean("isInitialized", false))
		{
			// retry until the view has a size to build the grid from
			postDelayed(new Runnable() {
				@Override
				public void run()
				{
					// getGridSize is 0 until the view has been laid out, so the check repeats
					// every 10 ms until a size exists.
					if (getGridSize() > 0)
					{
						prefs.edit().putBoolean("isInitialized", true).apply();

						refreshAppGrid();
						Log.d("hhhh","refreshAppGrid");
					}
					else
					{
						// Each retry runs the whole of initView again, which re-registers the
						// listeners and rebuilds every paint before posting the next check.
						initView();
					}
				}
			}, 10);
		}

		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(Color.WHITE);
		shadowPaint.setTextSize(WidgetUtils.convertDpToPixel(mContext,textSize));
		shadowPaint.setStrokeWidth(2);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setShadowLayer(WidgetUtils.convertDpToPixel(mContext,2), WidgetUtils.convertDpToPixel(mContext,2),
				WidgetUtils.convertDpToPixel(mContext,2), Color.BLACK);

		mRemovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRemovePaint.setColor(Color.WHITE);
		mRemovePaint.setTextSize(WidgetUtils.convertDpToPixel(mContext,16));
		mRemovePaint.setShadowLayer(WidgetUtils.convertDpToPixel(mContext,2), WidgetUtils.convertDpToPixel(mContext,2),
				WidgetUtils.convertDpToPixel(mContext,2), Color.BLACK);
		// Measured once here, because swapIcons needs the width even before any remove label has
		// been drawn.
		removeTextWidth = (int)mRemovePaint.measureText("X Remove");

	}

	/**
	 * Handles a drop of item currId onto item index. Dropping a plain item onto an app folder
	 * files it into that folder. Any other drop swaps the two items' coordinates for the current
	 * orientation, and both are saved.
	 */
	private void playSwap(int currId, int index)
	{
		DesktopItem oldView;
		// Folders, file folders, ad icons and system icons cannot go into a folder, so those drops
		// fall through to a plain position swap.
		if (mViews.get(index).type.equals("AppFolderIcon") && !mViews.get(currId).type.equals("AppFolderIcon")
				&& !mViews.get(currId).type.equals("FileFolderIcon") && !mViews.get(currId).type.equals("AppAdIcon") && !mViews.get(currId).type.equals("SystemIcon"))
		{
			List<ViewItem> existingItems = ViewItem.getItemByLabel(mViews.get(currId).label,
					mViews.get(index).label);

			// If a record linking this item's label to the folder's label already exists, the drop
			// is refused with a toast and nothing changes.
			if (existingItems.size() > 0)
			{
				Toast.makeText(mContext, R.string.Shortcut_already_present, Toast.LENGTH_SHORT).show();
				return;
			}
			WidgetUtils.addToFolder(mViews.get(index).label, mViews.get(currId));
			// The dragged cell becomes an empty placeholder in place: its coordinates stay, its
			// icon is dropped and its stored row is deleted.
			mViews.get(currId).type = "AppEmpty";
			mViews.get(currId).icon = null;
			ViewItem.deleteItem(mViews.get(currId));

			postDelayed(new Runnable(){
				public void run(){
					invalidate();
				}
			}, 100);
		}
		else {
			// Both old coordinate pairs are saved before anything is written, because the dragged
			// item's fields are overwritten first. When currId equals index, the item keeps its
			// own position.
			oldView = mViews.get(currId);
			int oldxP = oldView.xP;
			int oldyP = oldView.yP;

			int oldxL = oldView.xL;
			int oldyL = oldView.yL;

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				mViews.get(currId).xP = mViews.get(index).xP;
				mViews.get(currId).yP = mViews.get(index).yP;
				ViewItem.updateItemPortrait(mViews.get(currId));
			} else {
				mViews.get(currId).xL = mViews.get(index).xL;
				mViews.get(currId).yL = mViews.get(index).yL;
				ViewItem.updateItemLandscape(mViews.get(currId));
			}

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				mViews.get(index).xP = oldxP;
				mViews.get(index).yP = oldyP;
				ViewItem.updateItemPortrait(mViews.get(index));
			} else {
				mViews.get(index).xL = oldxL;
				mViews.get(index).yL = oldyL;
				ViewItem.updateItemLandscape(mViews.get(index));
			}

			// The view redraws immediately and again after 100 ms, so changes made during the drop
			// also appear.
			invalidate();
			isMenuVisible = false;

			postDelayed(new Runnable(){
				public void run(){
					invalidate();
				}
			}, 100);
		}
	}

	/**
	 * During a drag, draws the drop shadow on the cell under the finger, showing where the icon
	 * would land. It is called before drawIcons, so the shadow sits under the icons.
	 */
	private void previewSwap(Canvas canvas)
	{
		for (int i = 0; i < mViews.size(); i++)
		{
			Rect desRect = new Rect();
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				desRect.set(mViews.get(i).xP, mViews.get(i).yP, mViews.get(i).xP + mViewSize, mViews.get(i).yP + mViewSize);
			}
			else {
				desRect.set(mViews.get(i).xL, mViews.get(i).yL, mViews.get(i).xL + mViewSize, mViews.get(i).yL + mViewSize);
			}
			if (desRect.contains(lastTouchMoveXY[0], lastTouchMoveXY[1]) &&  currentIndex != -1 && tempShadowBitmap != null)
			{
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {
					canvas.drawBitmap(tempShadowBitmap,  mViews.get(i).xP, mViews.get(i).yP,mShadowPaint);
				}else
					canvas.drawBitmap(tempShadowBitmap,  mViews.get(i).xL, mViews.get(i).yL,mShadowPaint);

			}
		}
	}

	/**
	 * Loads or builds the icon for item's type and composes it into an mViewSize square with the
	 * icon centred horizontally at the top, leaving the bottom free for the label. The icon is
	 * written into item, and the same item is returned.
	 */
	private DesktopItem setBitmapAndText(DesktopItem item)
	{
		int type = -1;
		// Type names become codes: app 0, ad 1, system 2, file folder 3, app folder 4. Any other
		// type, such as AppEmpty, gets no icon.
		switch (item.type)
		{
			case "AppIcon": type = 0; break;
			case "AppAdIcon": type = 1; break;
			case "SystemIcon": type = 2; break;
			case "FileFolderIcon": type = 3; break;
			case "AppFolderIcon": type = 4; break;
			default: type = -1; break;
		}
		int resId = 0;

		switch(type)
		{
			case 0:
				// Without a theme, the app's own icon is used and useMask keeps whatever value the
				// item already had.
				if (!item.useTheme)
				{
					item.icon = AppUtils.getAppsBitmap(mContext, item);
				}
				else
				{
					if (item.themeResIdName != null && item.themePackage != null && !item.themePackage.equals(""))
					{
						PackageManager packageManager = mContext.getPackageManager();
						Resources res = null;
						try {

							// The drawable id is looked up by name in the package reported by
							// AppUtils.getPkgName, and that id is then loaded from
							// item.themePackage. When no id is found, or the package is missing,
							// the app icon is used with useMask set.
							res = packageManager.getResourcesForApplication(AppUtils.getPkgName(mContext));
							resId = res.getIdentifier(item.themeResIdName, "drawable", AppUtils.getPkgName(mContext));
							if (resId > 0)
								item.icon = WidgetUtils.drawableToBitmap(mContext, WidgetUtils.getDrawableFromPkg(mContext, item.themePackage, resId), true);
							else {
								item.icon = AppUtils.getAppsBitmap(mContext, item);
								item.useMask = true;
							}

						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
							item.icon = AppUtils.getAppsBitmap(mContext, item);

							item.useMask = true;
						}
					}else
					{
						item.icon = AppUtils.getAppsBitmap(mContext, item);
						item.useMask=true;
					}
				}
				break;

			// Every ad item reuses adsBitmap as its source. The composed result below is a new
			// bitmap per item.
			case 1:
				if (adsBitmap != null)
				{
					item.icon = adsBitmap;
				}
				break;

			case 2: case 3: case 4:
					// System and folder icons come from this app's drawables, looked up by
					// resIdName, whether or not a theme is used. A theme drawable replaces one
					// only when its name resolves.
					int resIdFolder = mContext.getResources().getIdentifier(item.resIdName, "drawable", mContext.getPackageName());

					if (!item.useTheme)
					{
						item.icon = BitmapFactory.decodeResource(getResources(), resIdFolder);
					}
					else
					{
						if (item.themeResIdName != null && item.themePackage != null && !item.themePackage.equals(""))
						{
							PackageManager packageManager = mContext.getPackageManager();
							Resources res = null;
							try {
								res = packageManager.getResourcesForApplication(AppUtils.getPkgName(mContext));
								resId = res.getIdentifier(item.themeResIdName, "drawable", AppUtils.getPkgName(mContext));
								if (resId > 0)
									item.icon = WidgetUtils.drawableToBitmap(mContext,WidgetUtils.getDrawableFromPkg(mContext, item.themePackage, resId), true);
								else {
									item.icon = BitmapFactory.decodeResource(getResources(), resIdFolder);
								}

							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
								item.icon = BitmapFactory.decodeResource(getResources(), resIdFolder);
							}
						}
						else
						{
							item.icon = BitmapFactory.decodeResource(getResources(), resIdFolder);
						}
					}

					break;

			default: break;
		}
			// A square canvas one cell wide in ARGB_4444. It is allocated even when item.icon is
			// null, and is then left unused.
			Bitmap bitmap = Bitmap.createBitmap(mViewSize, mViewSize, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			if (item.icon != null)
			{
				// Masked icons come from getMask and are sized like iconBg. Any other icon is
				// scaled to iconScaledSize.
				if (iconBg != null && item.useMask)
				{
					item.icon = getMask(item.icon, iconBg);
				}
				else
				{
					item.icon = Bitmap.createScaledBitmap(item.icon, iconScaledSize, iconScaledSize, true);
				}
				// The left inset is half the padding, which centres the icon. With a 225 px cell
				// and 90 px padding, a 135 px icon starts at x = 45, and 45 + 135 + 45 = 225.
				float Xcenter = mViewPadding/2;
				float Ycenter =  0;

				canvas.drawBitmap(item.icon, Xcenter, Ycenter,null);
				// Only this branch stores the composed square in item.icon. Without it, item.icon
				// keeps the scaled icon on its own.
				if (enableShadow) {
					item.icon = ((IconHelper.getInstance(mContext)).recreateIcon(bitmap));
				}
			}
		return item;
		}

	/**
	 * Shadow of the dragged icon, built in onLongClick, drawn by previewSwap and handed to
	 * ShadowHelper for recycling on every ACTION_UP.
	 */
	private Bitmap tempShadowBitmap;

	/**
	 * Runs on ACTION_UP after a drag and tests every item against the last move point. Widgets
	 * under the finger have their position saved. Any widget whose bounds enclose the remove
	 * label's rectangle is deleted. The icon cell under the finger receives the dragged icon
	 * through playSwap.
	 */
	private void swapIcons()
	{
		for (int i = 0; i < mViews.size(); i++)
		{
			if (mViews.get(i).type.equals("AppWidget"))
			{
				Rect rect = new Rect();

				if (orientation == Configuration.ORIENTATION_PORTRAIT)
					rect.set(mViews.get(i).xP, mViews.get(i).yP, mViews.get(i).xP + mViews.get(i).view.getWidth(), mViews.get(i).yP + mViews.get(i).view.getHeight());
				else
					rect.set(mViews.get(i).xL, mViews.get(i).yL, mViews.get(i).xL + mViews.get(i).view.getWidth(), mViews.get(i).yL + mViews.get(i).view.getHeight());

				// The widget's coordinates were already updated while it was dragged in drawIcons,
				// so this only saves them.
				if (rect.contains(lastTouchMoveXY[0], lastTouchMoveXY[1]))
				{
					if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						ViewItem.updateItemPortrait(mViews.get(i));
					} else {
						ViewItem.updateItemLandscape(mViews.get(i));
					}
				}
				// a widget dropped over the "X Remove" label is deleted
				Rect removeRect = new Rect();
				// The rectangle is centred on the label's baseline, 50 px above the bottom. It
				// matches where drawRemove paints the label, and its height is 0 until the label
				// has been drawn.
				removeRect.set(getWidth() / 2 - removeTextWidth / 2, getHeight() - 50 - removeTextHeight / 2,
						getWidth() / 2 + removeTextWidth / 2, getHeight() - 50 + removeTextHeight / 2);
				if (rect.contains(removeRect))
				{
					ViewItem.removeWidget(mViews.get(i).widgetId);
					removeView(mViews.get(i).view);
					// Decrementing i makes the loop visit the item that slides into the removed
					// slot.
					mViews.remove(i--);
				}
			}
			else
			{
					Rect rect = new Rect();
					if (orientation == Configuration.ORIENTATION_PORTRAIT)
						rect.set(mViews.get(i).xP, mViews.get(i).yP, mViews.get(i).xP + mViewSize, mViews.get(i).yP + mViewSize);
					else
						rect.set(mViews.get(i).xL, mViews.get(i).yL, mViews.get(i).xL + mViewSize, mViews.get(i).yL + mViewSize);

					// playSwap changes coordinates while this loop is still running. The dragged
					// icon can therefore match again later in the list at its new cell; swapping
					// an item with itself leaves its position unchanged but saves it again.
					if (rect.contains(lastTouchMoveXY[0], lastTouchMoveXY[1]) &&  currentIndex != -1)
					{
						playSwap(currentIndex, i);
					}
				
			}
		}
		// The drag is finished, so no icon counts as dragged any more.
		currentIndex = -1;
	}

	/**
	 * Opens the contents of the app folder with this label, sorted ascending, as a full-view
	 * window at (0, 0). An empty folder shows a toast instead. Tapping an item in the window
	 * detaches it.
	 */
	public void createFolderWindow(String label)
	{
		ArrayList<DesktopItem> windowItems = WidgetUtils.getData(label, "ASC");
		if (windowItems.size() == 0)
		{
			Toast.makeText(mContext, label + " is Empty", Toast.LENGTH_LONG).show();
			return;
		}
		appFolderWindow = new FolderMenu(mContext, windowItems, label, this);
		addView(appFolderWindow.getMenu());
		appFolderWindow.showMenu(0, 0);
		appFolderWindow.setOnViewClickListener(new ItemClickListener() {
			@Override public void onItemClick(int pos, int id)
			{
				removeView(appFolderWindow.getMenu());
			}
		});
		isMenuVisible=true;
	}

	/**
	 * The wallpaper menu's left edge sits at the horizontal centre, with its top 140 dp above the
	 * vertical centre.
	 */
	public void createWallpaperMenu()
	{
		wallpaperMenu = new DesktopContextMenu(mContext, this);
		addView(wallpaperMenu.getMenu());
		wallpaperMenu.createMenu();
		int x = getWidth()/2;
		int y = (int) ((getHeight()/2) - AppUtils.convertDpToPixel(140, mContext));
		wallpaperMenu.showMenu(x, y);
		isMenuVisible=true;
	}

	/**
	 * The widgets menu is anchored at the horizontal centre, 20 dp above the vertical centre.
	 */
	public void createWidgetsMenu()
	{
		widgetsMenu = new WidgetContextMenu(mContext, this);
		addView(widgetsMenu.getMenu());
		widgetsMenu.createMenu();
		int x = getWidth()/2;
		int y = (int) ((getHeight()/2) - AppUtils.convertDpToPixel(20, mContext));
		widgetsMenu.showMenu(x, y);
		isMenuVisible=true;
	}

	/**
	 * Counts the cells that fit and stores the row, column and cell totals in their fields. The
	 * divisions are on ints, so partial rows and columns are dropped before Math.ceil sees them.
	 * At 3 px per dp: 1920 / (225 + 42) = 7 rows, 1080 / (225 + 15) = 4 columns, 28 cells. The
	 * result is 0 before layout.
	 */
	public int getGridSize()
	{
		totalRows = (int) Math.ceil(getHeight() / (mViewSize+ySpacing));
		totalCol =  (int) Math.ceil(getWidth() / (mViewSize+xSpacing));

		return totalGridSize=(totalRows)*(totalCol);

	}

	public Bitmap getIconBg() {
		return iconBg;
	}

	/**
	 * Shrinks the icon by 18 dp and draws it 9 dp in from the top-left, over the mask drawn at
	 * full size, so it is centred on the mask. With a 135 px mask at 3 px per dp: the icon becomes
	 * 135 - 54 = 81 px, placed at 27 px.
	 */
	public Bitmap getMask(Bitmap icon, Bitmap mask) {
		int newSaize = iconScaledSize - WidgetUtils.convertDpToPixel(mContext,18);
		int padding = WidgetUtils.convertDpToPixel(mContext,18)/2;
		icon = Bitmap.createScaledBitmap(icon, newSaize, newSaize, true);
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mCanvas.drawBitmap(mask, 0, 0, paint);
		mCanvas.drawBitmap(icon, padding, padding, null);
		return result;
	}

	/**
	 * Keeps the icon only where the mask is opaque (PorterDuff DST_ATOP), showing the mask where
	 * the icon is transparent. The result is sized like the mask.
	 */
	public Bitmap getMaskOld(Bitmap icon, Bitmap mask) {
		int newSaize = iconScaledSize - WidgetUtils.convertDpToPixel(mContext,18);
		int padding = WidgetUtils.convertDpToPixel(mContext,18)/2;
		icon = Bitmap.createScaledBitmap(icon, newSaize, newSaize, true);
		Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_ATOP));
		mCanvas.drawBitmap(icon, padding, padding, null);
		mCanvas.drawBitmap(mask, 0, 0, paint);
		return result;
	}

	/**
	 * Detaches every menu and window created so far. Removing a view that is not a child has no
	 * effect in ViewGroup, so repeated calls do no harm. Only the wallpaper and widgets menu
	 * references are cleared.
	 */
	public void hideMenu()
	{
		if (contexMenu != null)
		{
			removeView(contexMenu.getMenu());
		}
		if (desktopMenu != null)
		{
			removeView(desktopMenu.getMenu());
		}
		if (systemMenu != null)
		{
			removeView(systemMenu.getMenu());
		}
		if (appFolderWindow != null)
		{
			removeView(appFolderWindow.getMenu());
		}
		if(folderContextMenu!=null)
		{
			removeView(folderContextMenu.getMenu());
		}
		if(adAppContextMenu!=null)
		{
			removeView(adAppContextMenu.getMenu());
		}
		if(fileFolderContextMenu!=null)
		{
			removeView(fileFolderContextMenu.getMenu());
		}
		if(wallpaperMenu!=null)
		{
			removeView(wallpaperMenu.getMenu());
			wallpaperMenu =null;
		}
		if(widgetsMenu!=null)
		{
			removeView(widgetsMenu.getMenu());
			widgetsMenu=null;
		}
		isMenuVisible=false;

	}

	/**
	 * Handles a tap using the up point recorded by onTouch, which runs earlier in the same
	 * gesture. Each item hit that is not in drag mode launches its action.
	 */
	@Override
	public void onClick(View v)
	{
		boolean hide=true;

		try
		{
			for (int i = 0; i < mViews.size(); i++) {
				// When a menu is open, the tap only closes it: the flag is cleared and no item is
				// launched.
				if (isMenuVisible)
				{
					isMenuVisible = false;
					break;
				}
					if (mViews.get(i).type.equals("AppWidget")) {
						Rect rect = new Rect();
						// The widget's hit box takes its left and top from the child's actual
						// position, and its right and bottom from the stored coordinates plus the
						// child's size.
						if (orientation == Configuration.ORIENTATION_PORTRAIT)
							rect.set((int) mViews.get(i).view.getX(), (int) mViews.get(i).view.getY(),
									mViews.get(i).xP + mViews.get(i).view.getWidth(), mViews.get(i).yP + mViews.get(i).view.getHeight());
						else
							rect.set((int) mViews.get(i).view.getX(), (int) mViews.get(i).view.getY(),
									mViews.get(i).xL + mViews.get(i).view.getWidth(), mViews.get(i).yL + mViews.get(i).view.getHeight());

						if (rect.contains(lastTouchUpXY[0], lastTouchUpXY[1]) && !isInDragMode)
						{
							// Some fixed widget ids have their own actions. Id 10001 opens the
							// system date settings with request code 11, id 10004 asks
							// MainActivity for location permission, and the others pass a fixed
							// app description to MainActivity.onItemClickListener.
							if (mViews.get(i).widgetId == 10001)
							{
								((Activity)mContext).startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 11);
							}
							else if (mViews.get(i).widgetId == 10003)
							{
								((MainActivity) mContext).onItemClickListener(new AppAttributes(
												"128 GB Storage Cleaner : SSD", true,
										"com.sdcard.cleaner.mobile128gb", null, ""), "");

							}
							else if (mViews.get(i).widgetId == 10002)
							{
								((MainActivity) mContext).onItemClickListener(new AppAttributes(
												"Power Battery Saver", true,
										"com.booster.batterybooster", null, ""), "");
							}
							else if (mViews.get(i).widgetId == 10004)
							{
								((MainActivity) mContext).getLocationPermission();
							}
							else if (mViews.get(i).widgetId == 10005)
							{
								((MainActivity) mContext).onItemClickListener(new AppAttributes(
												"8 GB RAM Memory Booster", true,
										"com.ram.booster.mobile8gb", null, ""), "");
							}
						}
					} else {
						Rect rect = new Rect();

						if (orientation == Configuration.ORIENTATION_PORTRAIT)
							rect.set(mViews.get(i).xP, mViews.get(i).yP, mViews.get(i).xP + mViewSize, mViews.get(i).yP + mViewSize);
						 else
							rect.set(mViews.get(i).xL, mViews.get(i).yL, mViews.get(i).xL + mViewSize, mViews.get(i).yL + mViewSize);

						if (rect.contains(lastTouchUpXY[0], lastTouchUpXY[1]) && !isInDragMode)
						{
							// time is non-empty only for ad icons, where it comes from the item.
							String time = "";
							AppAttributes attributes;
							switch (mViews.get(i).type) {
								case "AppIcon":
									time = "";
									attributes = new AppAttributes(mViews.get(i).label, true,
											mViews.get(i).pkg, mViews.get(i).infoName,
											false);
									break;

								case "AppAdIcon":
									time = mViews.get(i).time;
									attributes = new AppAttributes(
											mViews.get(i).label,
											true,
											mViews.get(i).pkg,
											mViews.get(i).url,
											mViews.get(i).time);
									break;

								case "SystemIcon":
									time = "";
									attributes = new AppAttributes(
											mViews.get(i).label,
											false,
											R.drawable.transparent,
											mViews.get(i).pkg,
											false);
									break;

								case "FileFolderIcon":
									time = "";
									attributes = new AppAttributes(
											mViews.get(i).label,
											false,
											R.drawable.filetype_dir,
											mViews.get(i).pkg,
											false);
									break;

								// Opening a folder clears hide so the hideMenu call at the end
								// does not detach the window that was just added; continue skips
								// the launch below.
								case "AppFolderIcon":
									createFolderWindow(mViews.get(i).label);
									hide = false;
									continue;
								// AppEmpty placeholders, and any other type, do nothing when
								// tapped.
								default:
									continue;
							}
							((MainActivity) mContext).onItemClickListener(attributes, time);
						}
					}
			}
		} catch ( ClassCastException e ) {
			// Reached when the hosting context is not a MainActivity or an Activity. The tap is
			// dropped, but menus are still hidden.
			e.printStackTrace();
		}
		if (hide) {
			hideMenu();
		}
	}

	/**
	 * The swap preview is painted before the icons so the shadow stays underneath them.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mViews != null)
		{
			if (isInDragMode && currentWindow == null)
			previewSwap(canvas);

			drawIcons(canvas);
		}
		super.onDraw(canvas);
	}



	/**
	 * Starts a drag on the first widget or icon hit and opens the matching context menu. If
	 * nothing is hit, the desktop menu opens. The press is always consumed.
	 */
	@Override
	public boolean onLongClick(View v)
	{
		// While a floating window is shown, long presses are consumed without entering drag mode.
		if (currentWindow!=null)
		{return true;}
		// stays true when the long press hit no item, which opens the desktop menu
		boolean menuDesktop=true;
		// Drag mode is set even when the desktop menu ends up opening; the next ACTION_DOWN clears
		// it.
		isInDragMode=true;

		for (int i = 0; i < mViews.size(); i++) {
			if (mViews.get(i).type.equals("AppWidget")) {
				Rect rect = new Rect();

				if (orientation == Configuration.ORIENTATION_PORTRAIT)
					rect.set((int) mViews.get(i).view.getX(), (int) mViews.get(i).view.getY(),
							mViews.get(i).xP + mViews.get(i).view.getWidth(), mViews.get(i).yP + mViews.get(i).view.getHeight());
				else
					rect.set((int) mViews.get(i).view.getX(), (int) mViews.get(i).view.getY(),
							mViews.get(i).xL + mViews.get(i).view.getWidth(), mViews.get(i).yL + mViews.get(i).view.getHeight());


				// Widgets are tested against the down point. No menu or shadow is created for
				// them, and drawIcons moves the widget from then on.
				if (rect.contains(lastTouchDownXY[0], lastTouchDownXY[1]))
				{
					mViews.get(i).isDraging = true;
					currentView = mViews.get(i);

					menuDesktop=false;
					break;
				}
			} else if (mViews.get(i).type.equals("AppIcon") || mViews.get(i).type.equals("SystemIcon") || mViews.get(i).type.equals("AppAdIcon") || mViews.get(i).type.equals("FileFolderIcon") || mViews.get(i).type.equals("AppFolderIcon")) {
				Rect rect = new Rect();
				if (orientation == Configuration.ORIENTATION_PORTRAIT)
					rect.set(mViews.get(i).xP, mViews.get(i).yP, mViews.get(i).xP + mViewSize, mViews.get(i).yP + mViewSize);
				else
					rect.set(mViews.get(i).xL, mViews.get(i).yL, mViews.get(i).xL + mViewSize, mViews.get(i).yL + mViewSize);



				// Icons are tested against the latest move point, which equals the down point
				// unless the finger has moved.
				if (rect.contains(lastTouchMoveXY[0], lastTouchMoveXY[1]))
				{
					mViews.get(i).isDraging = true;
					currentView = mViews.get(i);
					currentIndex = i;

					if (isInDragMode && currentIndex != -1)
					{
						if (mViews.get(i).type.equals("AppIcon"))
						{
							if (orientation == Configuration.ORIENTATION_PORTRAIT)
								createAppMenu(currentIndex, mViews.get(currentIndex).xP, mViews.get(currentIndex).yP);
							else
								createAppMenu(currentIndex, mViews.get(currentIndex).xL, mViews.get(currentIndex).yL);
						}
						else if (mViews.get(i).type.equals("AppAdIcon"))
						{
							if (orientation == Configuration.ORIENTATION_PORTRAIT)
								createAdAppMenu(currentIndex, mViews.get(currentIndex).xP, mViews.get(currentIndex).yP);
							else
								createAdAppMenu(currentIndex, mViews.get(currentIndex).xL, mViews.get(currentIndex).yL);
						}
						else if (mViews.get(i).type.equals("SystemIcon"))
						{
							createSystemMenu(mViews.get(i));
						}
						else  if (mViews.get(i).type.equals("FileFolderIcon"))
						{
							if (orientation == Configuration.ORIENTATION_PORTRAIT)
								createFileFolderMenu(currentIndex, mViews.get(currentIndex).xP, mViews.get(currentIndex).yP);
							else
								createFileFolderMenu(currentIndex, mViews.get(currentIndex).xL, mViews.get(currentIndex).yL);
						}
						else if (mViews.get(i).type.equals("AppFolderIcon"))
						{
							if (orientation == Configuration.ORIENTATION_PORTRAIT)
								createFolderMenu(currentIndex, mViews.get(currentIndex).xP, mViews.get(currentIndex).yP);
							else
								createFolderMenu(currentIndex, mViews.get(currentIndex).xL, mViews.get(currentIndex).yL);
						}


						// The shadow for the swap preview is built from the icon's composed bitmap
						// and outlined on its own canvas. It is recycled on ACTION_UP.
						tempShadowBitmap = ((ShadowHelper.getInstance(mContext))).createMediumDropShadow(mViews.get(i).icon);

						if (tempShadowBitmap != null) {
							Canvas tempShadowCanvas = new Canvas(tempShadowBitmap);
							((ShadowHelper.getInstance(mContext))).applyExpensiveOutlineWithBlur(tempShadowBitmap, tempShadowCanvas);
						}



						menuDesktop=false;
						break;
					}


				}
			}
		}



		if (menuDesktop)
		{
			createDesktopMenu();
		}
		invalidate();
		return true;
	}



	/**
	 * Records touch points and manages drag and menu state for each event. It always returns
	 * false, so the view's own click and long-click detection still receive the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
			// Notifies the host through setFlags when it is a MainActivity, then resets any drag,
			// records the start point and closes open menus.
			case MotionEvent.ACTION_DOWN:
				try
				{
					((MainActivity) mContext).setFlags();
				} catch ( ClassCastException e ) {
					e.printStackTrace();
				}
				isInDragMode=false;
				currentIndex=-1;

				lastTouchDownXY[0] = (int) event.getX();
				lastTouchDownXY[1] = (int) event.getY();

				lastTouchMoveXY[0] = (int) event.getX();
				lastTouchMoveXY[1] = (int) event.getY();
				hideMenu();
				return false;

			case MotionEvent.ACTION_MOVE:
				// A move of more than 10 px closes an open menu, so dragging an icon after a long
				// press dismisses its context menu. The distance is measured from the previous
				// move event, not from the down point.
				if (isMenuVisible)
				{
					boolean canHide = false;
					if (Math.abs(lastTouchMoveXY[0] - event.getX()) > 10 || Math.abs(lastTouchMoveXY[1] - event.getY()) > 10)
					{
						canHide = true;
					}
					if(canHide)
					{
						hideMenu();
					}
				}
				lastTouchMoveXY[0] = (int) event.getX();
				lastTouchMoveXY[1] = (int) event.getY();

				break;

			case MotionEvent.ACTION_UP:
			// Only a gesture that began with a long press on an item ends a drag. The drop target
			// comes from the last move point, not the up point.
			if (currentView != null && isInDragMode) {
				isInDragMode = false;
				currentView.isDraging = false;
				swapIcons();

			}
				lastTouchUpXY[0] = (int) event.getX();
				lastTouchUpXY[1] = (int) event.getY();
				// The shadow bitmap is handed back on every ACTION_UP, whether or not a drag took
				// place.
				ShadowHelper.getInstance(mContext).recycleShadowBitmap(tempShadowBitmap);
				break;
		}
		invalidate();
		return false;
	}


	/**
	 * Rebuilds the whole grid. It resizes cells from the preference, discards the old widget views
	 * and icon bitmaps, reloads the stored desktop items and builds their icons or widget views.
	 * On the first run per orientation it also computes and saves the positions.
	 */
	public void refreshAppGrid()
	{
		setViewParams();

		if (mViews != null) {
			// Old icons are recycled before the list is replaced, so no bitmap from the previous
			// list may be drawn after this point.
			for (int i = 0; i < mViews.size(); i++) {
				if (mViews.get(i).type.equals("AppWidget") && mViews.get(i).view != null) {
					removeView(mViews.get(i).view);
				} else {
					if (mViews.get(i).icon != null) {
						mViews.get(i).icon.recycle();
						mViews.get(i).icon = null;
					}
				}
			}
		}

		orientation = getResources().getConfiguration().orientation;
		// Overrides the dp preset from setViewParams with the pixel gap between cell and padding,
		// for example 225 - 90 = 135.
		iconScaledSize = mViewSize - mViewPadding;
		ySpacing = (int) AppUtils.convertDpToPixel(14,mContext);
		xSpacing = (int) AppUtils.convertDpToPixel(5,mContext);
		totalGridSize = getGridSize();
		// Loads the stored desktop items, passing the cell count that was just computed.
		mViews = WidgetUtils.getGridData("Desktop", "ASC", totalGridSize);

		for (int i = 0; i < mViews.size(); i++)
		{
			if (!mViews.get(i).type.equals("AppWidget"))
			{
				mViews.get(i).icon = (setBitmapAndText(mViews.get(i))).icon;
			}
			else
			{
				if (mViews.get(i).type.equals("AppWidget") && mViews.get(i).view == null)
				{
					mViews.get(i).view = WidgetUtils.getWidget(mContext, mViews.get(i), this);
					addView(mViews.get(i).view);
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mViews.get(i).view.getLayoutParams();
					if (orientation == Configuration.ORIENTATION_PORTRAIT)
					{
						// A widget with a non-positive stored coordinate keeps the layout params
						// it came with, and its margins are not set.
						if (mViews.get(i).xP <= 0 || mViews.get(i).yP <= 0) continue;
						lp.leftMargin = mViews.get(i).xP;
						lp.topMargin = mViews.get(i).yP;
					}
					else
					{
						if (mViews.get(i).xL <= 0 || mViews.get(i).yL <= 0) continue;
						lp.leftMargin = mViews.get(i).xL;
						lp.topMargin = mViews.get(i).yL;
					}

					mViews.get(i).view.setLayoutParams(lp);
				}
			}
		}

		// The background is rescaled only after this pass's icons are built, so getMask above uses
		// the size it had before. A non-positive iconScaledSize falls back to 45 dp.
		if (iconBg != null && iconBg.getHeight() > 0 && iconBg.getWidth() > 0)
		{
			if (iconScaledSize <= 0)
				iconScaledSize = (int) AppUtils.convertDpToPixel(45,mContext);
			iconBg = Bitmap.createScaledBitmap(iconBg, iconScaledSize, iconScaledSize, true);
		}


		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);


		boolean portFirstTime = PrefsUtils.getPortFirstTime(mContext);
		boolean landFirstTime = PrefsUtils.getLandFirstTime(mContext);

		// on the first run per orientation, lay out the grid and save it without the widgets
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (portFirstTime)
			{
				calculateGridPositions();
				ArrayList<DesktopItem>items = new ArrayList<>();
				int widgetCount = ViewItem.getAll("Widgets", "ASC").size();
				// Removing at j shifts the next item into j, and the inner loop then skips it. The
				// scan is therefore repeated once per stored widget so that adjacent widgets are
				// all moved into items.
				for (int k=0; k < widgetCount; k++) {
					for (int j = 0; j < mViews.size(); j++) {
						if (mViews.get(j).type.equals("AppWidget")) {
							items.add(mViews.get(j));
							mViews.remove(j);
						}
					}
				}

				// Only icon cells are saved with the computed positions; the widgets are added
				// back to the live list afterwards.
				WidgetUtils.saveData(mViews, false, totalGridSize);
				PrefsUtils.setPortFirstTime(mContext, false);
				mViews.addAll(items);
			}
		}
		else
		{
			if (landFirstTime)
			{
				calculateGridPositions();
				ArrayList<DesktopItem>items = new ArrayList<>();
				// Removing at j shifts the next item into j, and the inner loop then skips it. The
				// scan is therefore repeated once per stored widget so that adjacent widgets are
				// all moved into items.
				int widgetCount = ViewItem.getAll("Widgets", "ASC").size();
				for (int k=0; k < widgetCount; k++) {
					for (int j = 0; j < mViews.size(); j++) {
						if (mViews.get(j).type.equals("AppWidget")) {
							items.add(mViews.get(j));
							mViews.remove(j);
						}
					}
				}

				// Only icon cells are saved with the computed positions for landscape; the widgets
				// are added back to the live list afterwards.
				WidgetUtils.saveData(mViews, true, totalGridSize);
				PrefsUtils.setLandFirstTime(mContext, false);
				mViews.addAll(items);
			}
		}
		invalidate();
	}

	public void setIconBg(Bitmap iconBg) {
		this.iconBg = iconBg;
	}

	/**
	 * Applies the cell size preset for grid preference 0, 1 or 2, then converts the size and
	 * padding to pixels and updates both label paints. Any other value leaves the fields as they
	 * were before that conversion.
	 */
	public void setViewParams()
	{
		switch (PrefsUtils.getGridPos(mContext)) {
			case 0: mViewSize =75;
				mViewPadding=30;
				iconScaledSize=45;
				textSize=12;
				maxTextLength = textSize;
			break;
			case 1: mViewSize =65;
				mViewPadding=25;
				iconScaledSize=40;
				textSize=11;
				maxTextLength = textSize;
			break;
			case 2: mViewSize =60;
				mViewPadding=25;
				iconScaledSize=35;
				textSize=10;
				maxTextLength = textSize;
			break;
		}

		mViewSize = WidgetUtils.convertDpToPixel(mContext, mViewSize);
		mViewPadding = WidgetUtils.convertDpToPixel(mContext, mViewPadding);
		mTextPaint.setTextSize(WidgetUtils.convertDpToPixel(mContext,textSize));
		shadowPaint.setTextSize(WidgetUtils.convertDpToPixel(mContext,textSize));

	}
}
