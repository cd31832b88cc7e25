package com.htc.lib1.cc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for the outside class com.htc.lib1.cc.widget.RimDrawable, written from its caller
 * (HtcRimButton). Draws an inner drawable inside a rounded rim in the theme colour; mode 0 draws
 * a thin rim, other modes a thick one.
 */
public class RimDrawable extends Drawable {

    private final View host;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int rimWidth;

    private final float radius;

    private Drawable innerDrawable;

    public RimDrawable(View host, Context context, int mode) {
        this.host = host;
        float density = context.getResources().getDisplayMetrics().density;
        rimWidth = Math.max(1, Math.round((mode == 0 ? 1 : 2) * density));
        radius = 4 * density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        rimPaint.setColor(ThemeColorUtil.getThemeColor(context, null));
    }

    public void setInnerDrawable(Drawable drawable) {
        innerDrawable = drawable;
        if (innerDrawable != null) {
            innerDrawable.setBounds(insetBounds());
            innerDrawable.setState(getState());
        }
        invalidateSelf();
        host.invalidate();
    }

    public Drawable getInnerDrawable() {
        return innerDrawable;
    }

    private Rect insetBounds() {
        Rect r = new Rect(getBounds());
        r.inset(rimWidth, rimWidth);
        return r;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (innerDrawable != null) {
            innerDrawable.setBounds(insetBounds());
        }
    }

    @Override
    public boolean isStateful() {
        return innerDrawable != null && innerDrawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return innerDrawable != null && innerDrawable.setState(state);
    }

    @Override
    public boolean getPadding(Rect padding) {
        if (innerDrawable == null || !innerDrawable.getPadding(padding)) {
            padding.set(0, 0, 0, 0);
        }
        padding.left += rimWidth;
        padding.top += rimWidth;
        padding.right += rimWidth;
        padding.bottom += rimWidth;
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (innerDrawable != null) {
            innerDrawable.draw(canvas);
        }
        RectF r = new RectF(getBounds());
        r.inset(rimWidth / 2f, rimWidth / 2f);
        canvas.drawRoundRect(r, radius, radius, rimPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        rimPaint.setAlpha(alpha);
        if (innerDrawable != null) {
            innerDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        rimPaint.setColorFilter(colorFilter);
        if (innerDrawable != null) {
            innerDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
