/*
 * A single-line, end-ellipsized text button whose background can be wrapped in a RimDrawable.
 * initView first sets up the background for the platform version, then padding from the layout
 * attributes, then the text appearance and single-line settings. setRimEnabled and
 * setBackgroundDrawable share rimDrawable and rimEnabled. While the rim is on, any background
 * assigned becomes the rim's inner drawable, and the rim itself is what the view shows. Releasing
 * a touch flips the toggled state when the button is toggleable and not locked.
 */
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewDebug;

import com.htc.lib1.cc.Dimens;
import com.htc.lib1.cc.Styleables;

/**
 * <p>
 * A text button drawn with a rim background. The text is shown on a single
 * line and ellipsized at the end.
 * </p>
 */
public class HtcRimButton extends HtcIconButton {

    /**
     * Created by setRimEnabled and null until then, so without it initView gives 0 top and bottom
     * padding.
     */
    private RimDrawable rimDrawable;
    /**
     * The view centre: onSizeChanged sets it from the size and onDraw from the canvas clip. A
     * 200×80 view fully clipped gives (100, 40) either way.
     */
    private int centerX = 0;
    private int centerY = 0;

    /**
     * True when any of the five padding attributes was given in the layout or the style.
     */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    private boolean hasCustomPadding = false;

    /**
     * Read by setBackgroundDrawable to decide whether a new background goes inside the rim or is
     * set as given.
     */
    @ViewDebug.ExportedProperty(category = "CommonControl")
    private boolean rimEnabled = false;

    /**
     * Filled by onDraw on each draw instead of allocating a new Rect per frame.
     */
    private Rect clipBounds = new Rect();
    /**
     * It's Constructor
     *
     * @param context
     */
    public HtcRimButton(Context context) {
        this(context, null);
    }

    /**
     * It's Constructor
     *
     * @param context
     */
    public HtcRimButton(Context context, int arrowDirection, boolean isVertical) {
        this(context, arrowDirection, isVertical, 1);
    }

    /**
     * It's Constructor
     *
     * @param context
     */
    public HtcRimButton(Context context, int arrowDirection, boolean isVertical, int mode) {
        super(context, arrowDirection, isVertical, mode);
        initView(context, null, 0);
    }

    /**
     * It's Constructor
     */
    public HtcRimButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * It's Constructor
     */
    public HtcRimButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {

        Resources r = context.getResources();
        int horizontalPadding = r.getDimensionPixelSize(Dimens.rimButtonHorizontalPadding);

        // From Lollipop the superclass default background is set directly with
        // setFlatStyle(false); on older versions the rim wraps whatever background is current.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (defaultBackground != null) {
                setBackground(defaultBackground);
                setFlatStyle(false);
            }
        } else {
            setRimEnabled(true);
        }

        // Override paddings
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.HtcRimButton, defStyle, 0);
        // -1 marks an absent attribute. The later checks use >= 0, so a negative value counts as
        // absent for the side but still sets hasCustomPadding.
        int paddingALL = a.getDimensionPixelSize(Styleables.HtcRimButton_padding, -1);
        int paddingLeftOverride = a.getDimensionPixelSize(Styleables.HtcRimButton_paddingLeft, -1);
        int paddingTopOverride = a.getDimensionPixelSize(Styleables.HtcRimButton_paddingTop, -1);
        int paddingRightOverride = a.getDimensionPixelSize(Styleables.HtcRimButton_paddingRight, -1);
        int paddingBottomOverride = a.getDimensionPixelSize(Styleables.HtcRimButton_paddingBottom, -1);
        a.recycle();

        hasCustomPadding = (paddingALL != -1 ||
                            paddingLeftOverride != -1 ||
                            paddingTopOverride != -1 ||
                            paddingRightOverride != -1 ||
                            paddingBottomOverride != -1) ? true : false;

        // padding overrides all four side values, so padding=8 with paddingLeft=2 gives 8 on the
        // left.
        if (paddingALL >= 0) {
            paddingLeftOverride = paddingTopOverride = paddingRightOverride = paddingBottomOverride = paddingALL;
        }

        Rect rimPadding = null;
        if (rimDrawable != null) {
            rimPadding = new Rect();
            rimDrawable.getPadding(rimPadding);
        }

        // Sides without an override take rimButtonHorizontalPadding on the left and right, and the
        // rim's own padding (or 0) on the top and bottom. E.g. only paddingTop=4, rim padding
        // (3,5,3,5) and horizontal padding 12 give (12, 4, 12, 5).
        int paddingLeft = (paddingLeftOverride >= 0) ? paddingLeftOverride : horizontalPadding;
        int paddingTop = (paddingTopOverride >= 0) ? paddingTopOverride : ((rimPadding == null) ? 0 : rimPadding.top);
        int paddingRight = (paddingRightOverride >= 0) ? paddingRightOverride : horizontalPadding;
        int paddingBottom = (paddingBottomOverride >= 0) ? paddingBottomOverride : ((rimPadding == null) ? 0 : rimPadding.bottom);

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        //Apply Default text appearance
        setTextAppearance(context, textAppearanceResId);

        boolean bSingleLine = true;
        if (bSingleLine) {
            this.setSingleLine(true);
            // The fading edge is turned off only when the ellipsize mode is changed here; a button
            // already ellipsized at the end keeps its fading-edge setting.
            if (getEllipsize() != TextUtils.TruncateAt.END) {
                this.setEllipsize(TextUtils.TruncateAt.END);
                this.setHorizontalFadingEdgeEnabled(false);
            }
        }
    }

    /**
     * Set whether rim is enabled.
     *
     * @param enabled true for enable rim.
     */
    @Override
    public void setRimEnabled(boolean enabled) {
        // The three branches keep rimDrawable wrapping the background the view showed before the
        // call.
        Drawable theBackground = getBackground();

        // The background is already a rim, for example after an earlier enable, so it is taken as
        // is.
        if (theBackground instanceof RimDrawable) {
            rimDrawable = (RimDrawable) theBackground;
        } else if (rimDrawable == null) {
            rimDrawable = new RimDrawable(this, getContext(), buttonMode);
            // On first creation the current background becomes the inner drawable.
            if (theBackground != null) {
                rimDrawable.setInnerDrawable(theBackground);
            }
        } else {
            rimDrawable.setInnerDrawable(theBackground);
        }

        // Set before setBackground, which on Android goes through setBackgroundDrawable; the
        // override there reads rimEnabled, so the new state decides what is applied.
        rimEnabled = enabled;

        setBackground(enabled ? rimDrawable : rimDrawable.getInnerDrawable());

        // Flat style is on only when the rim is off and supportsFlatStyle() allows it.
        this.setFlatStyle(!enabled && supportsFlatStyle());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The centre follows the canvas clip, so during a partial redraw it is the centre of the
        // clipped area, not of the whole view.
        canvas.getClipBounds(clipBounds);
        centerX = (clipBounds.left + clipBounds.right) / 2;
        centerY = (clipBounds.top + clipBounds.bottom) / 2;
        super.onDraw(canvas);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero or unchanged sizes keep the previous centre; Math.round makes an odd width such as
        // 101 give 51.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            centerX = Math.round(w * 0.5f);
            centerY = Math.round(h * 0.5f);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass handles the event first and its result is returned unchanged; only
        // ACTION_UP adds behaviour.
        boolean result = super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
                // A locked or non-toggleable button keeps its toggled state; otherwise each
                // release flips it.
                if (isToggleable() && !isToggleLocked()) {
                    setToggled(!isToggled());
                }
                break;
        }
        return result;
    }

    /* *
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        // With the rim on, a RimDrawable passed in replaces rimDrawable, and any other drawable
        // becomes its inner drawable, so the rim stays the visible background.
        if (rimEnabled) {
            if (rimDrawable != null) {
                if (backgroundDrawable instanceof RimDrawable) {
                    rimDrawable = (RimDrawable) backgroundDrawable;
                } else {
                    rimDrawable.setInnerDrawable(backgroundDrawable);
                }
            }
        }
        super.setBackgroundDrawable(rimEnabled ? rimDrawable : backgroundDrawable);
    }
}
