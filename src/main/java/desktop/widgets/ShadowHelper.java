/*
 * One process-wide instance holds two blur paints sized from the first context's density.
 * createMediumDropShadow turns an icon into an alpha-only shadow of the same size, blurred by 4 dp
 * and shifted 2 dp down. The caller owns that result and can free it with recycleShadowBitmap.
 * applyExpensiveOutlineWithBlur instead draws a 3 dp outer glow of a bitmap straight onto the
 * caller's canvas.
 */
package desktop.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ShadowHelper {
    private static ShadowHelper instance;
    private final Paint shadowBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlineBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float offset;

    private ShadowHelper(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        shadowBlurPaint.setMaskFilter(new BlurMaskFilter(4 * density, BlurMaskFilter.Blur.NORMAL));
        outlineBlurPaint.setMaskFilter(new BlurMaskFilter(3 * density, BlurMaskFilter.Blur.OUTER));
        offset = 2 * density;
    }

    public static ShadowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShadowHelper(context);
        }
        return instance;
    }

    // alpha shadow of the dragged icon, same size, drawn later with the view's shadow paint
    public Bitmap createMediumDropShadow(Bitmap icon) {
        // A null icon gives a null shadow, which recycleShadowBitmap also accepts.
        if (icon == null) {
            return null;
        }
        // ALPHA_8 stores coverage only, so the shadow takes its color from whatever paint later
        // draws it.
        Bitmap shadow = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ALPHA_8);
        int[] shadowOffset = new int[2];
        Bitmap blurred = icon.extractAlpha(shadowBlurPaint, shadowOffset);
        new Canvas(shadow).drawBitmap(blurred, shadowOffset[0], shadowOffset[1] + offset, null);
        blurred.recycle();
        return shadow;
    }

    public void applyExpensiveOutlineWithBlur(Bitmap src, Canvas canvas) {
        int[] outlineOffset = new int[2];
        // The OUTER blur keeps only the glow outside the shape and leaves the shape itself empty.
        Bitmap outline = src.extractAlpha(outlineBlurPaint, outlineOffset);
        canvas.drawBitmap(outline, outlineOffset[0], outlineOffset[1], null);
        outline.recycle();
    }

    public void recycleShadowBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
