/*
 * Keeps one process-wide instance whose paints are built once from the density of the first
 * context passed in. recreateIcon returns a new bitmap of the icon's size. It draws a blurred copy
 * of the icon's alpha one dp lower, at alpha 90 of 255, and then the icon on top. Shadow that
 * spills past the edges is cut off.
 */
package desktop.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

public class IconHelper {
    private static IconHelper instance;
    private final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float offset;

    private IconHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        blurPaint.setMaskFilter(new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.NORMAL));
        shadowPaint.setAlpha(90);
        offset = density;
    }

    public static IconHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IconHelper(context);
        }
        return instance;
    }

    // the icon with a soft drop shadow under it, same size
    public Bitmap recreateIcon(Bitmap icon) {
        Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int[] shadowOffset = new int[2];
        // The blurred alpha bitmap is larger than the icon; shadowOffset receives where it starts
        // relative to the icon, negative by the blur spread.
        Bitmap shadow = icon.extractAlpha(blurPaint, shadowOffset);
        canvas.drawBitmap(shadow, shadowOffset[0], shadowOffset[1] + offset, shadowPaint);
        canvas.drawBitmap(icon, 0, 0, null);
        // Only the temporary shadow is freed; result and the caller's icon stay valid.
        shadow.recycle();
        return result;
    }
}
