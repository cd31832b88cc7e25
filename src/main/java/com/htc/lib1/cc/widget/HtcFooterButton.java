/*
 * Implements a footer button: a text view that can draw one icon above its text, with the icon
 * centred horizontally. The text style and side padding are chosen from a position value, from
 * whether an icon is set, and from a style flag. The constructor reads the attributes and then
 * calls setDrawable and updateLayout. onMeasure records the height it is offered, re-applies the
 * text appearance, measures, and then sets the top padding so the text sits below the icon. onDraw
 * places the icon by translating the canvas, then draws the text, clipping the right edge on API
 * 21 and above.
 */
package com.htc.lib1.cc.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.TextView;

import com.htc.lib1.cc.Attrs;
import com.htc.lib1.cc.Dimens;
import com.htc.lib1.cc.Drawables;
import com.htc.lib1.cc.Styleables;
import com.htc.lib1.cc.Styles;
import com.htc.lib1.cc.util.ThemeUtil;
import com.htc.lib1.cc.theme.WindowUtil;
import com.htc.lib1.cc.util.text.AllCapsUtil;

/**
 * The icon is painted by hand in onDraw, not as a compound drawable, so its position follows
 * viewHeight and the text's layout height.
 */
public class HtcFooterButton extends TextView {
    /**
     * This is true for API level 21 and above. Below that, text is drawn without the extra
     * right-edge clip.
     */
    private static final boolean isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    /**
     * Intrinsic height of the icon, or 0 when there is none; both applyPadding and onDraw use it,
     * so the text and the icon line up.
     */
    @ViewDebug.ExportedProperty(category = "measurement")
    private int drawableHeight;
    @ViewDebug.ExportedProperty(category = "measurement")
    private int drawableWidth;
    /**
     * Its alpha is changed in place by setEnabled, after mutate.
     */
    @ViewDebug.ExportedProperty
    Drawable drawable = null;
    /**
     * 1 selects left text styles and the padding for an icon, 2 selects right styles and plain
     * padding, and any other value lets isSpecialLayout choose between the two.
     */
    @ViewDebug.ExportedProperty(category = "layout")
    private int drawablePosition = 0;
    /**
     * 0 uses the configurable styles and background attribute; any other value forces the Alt
     * styles, the Alt background and a dimmer disabled alpha.
     */
    @ViewDebug.ExportedProperty(category = "layout")
    private int drawableStyle = 0;
    /**
     * The plain and with-icon paddings read the same attribute, so an explicit padding overrides
     * both pairs and only the defaults differ.
     */
    @ViewDebug.ExportedProperty(category = "layout")
    private int paddingLeft = 0;
    @ViewDebug.ExportedProperty(category = "layout")
    private int paddingRight = 0;
    @ViewDebug.ExportedProperty(category = "layout")
    private int paddingLeftWithDrawable = 0;
    @ViewDebug.ExportedProperty(category = "layout")
    private int paddingRightWithDrawable = 0;
    @ViewDebug.ExportedProperty(category = "CommonControl", resolveId = true)
    private int leftIconTextStyle = 0;
    @ViewDebug.ExportedProperty(category = "CommonControl", resolveId = true)
    private int leftTextStyle = 0;
    @ViewDebug.ExportedProperty(category = "CommonControl", resolveId = true)
    private int rightIconTextStyle = 0;
    @ViewDebug.ExportedProperty(category = "CommonControl", resolveId = true)
    private int rightTextStyle = 0;
    /**
     * Reused on every draw, so no Rect is allocated per frame.
     */
    private Rect clipBounds = new Rect();
    /**
     * When true, onDraw treats the text height as 0, so the icon is centred vertically on its own.
     */
    @ViewDebug.ExportedProperty(category = "layout")
    private boolean textEmpty = false;
    @ViewDebug.ExportedProperty(category = "layout")
    private boolean singleLine = true;
    @ViewDebug.ExportedProperty(category = "measurement")
    private int textHeight;
    @ViewDebug.ExportedProperty(category = "layout")
    private int textColor;
    /**
     * The size taken from the height measure spec, not the final measured height; it is 0 until
     * the first measure.
     */
    @ViewDebug.ExportedProperty(category = "measurement")
    private int viewHeight;

    public HtcFooterButton(Context context) {
        this(context, null);
    }

    public HtcFooterButton(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.footerButtonStyle);
    }

    public HtcFooterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray footerAttrs = context.obtainStyledAttributes(attrs, Styleables.FooterButton, defStyle, Styles.FooterButton);
        Drawable normalIcon = footerAttrs.getDrawable(Styleables.FooterButton_icon);
        this.singleLine = footerAttrs.getBoolean(Styleables.FooterButton_singleLine, true);
        setDrawable(normalIcon);
        this.leftIconTextStyle = footerAttrs.getResourceId(Styleables.FooterButton_leftIconTextStyle, Styles.FooterButtonIconText);
        this.leftTextStyle = footerAttrs.getResourceId(Styleables.FooterButton_leftTextStyle, Styles.FooterButtonLeftText);
        this.rightIconTextStyle = footerAttrs.getResourceId(Styleables.FooterButton_rightIconTextStyle, Styles.FooterButtonIconText);
        this.rightTextStyle = footerAttrs.getResourceId(Styleables.FooterButton_rightTextStyle, Styles.FooterButtonRightText);
        this.drawablePosition = footerAttrs.getInt(Styleables.FooterButton_drawablePosition, 0);
        this.drawableStyle = footerAttrs.getInt(Styleables.FooterButton_drawableStyle, 0);
        // The field initialisers run after super(), which can call the overridden setText, so
        // textEmpty is reset to false and has to be recomputed here.
        this.textEmpty = isTextEmpty();
        // Only style 0 honours the background attribute; other styles always get the Alt
        // background.
        if (this.drawableStyle == 0) {
            setBackgroundResource(footerAttrs.getResourceId(Styleables.FooterButton_background, Drawables.footerButtonBackground));
        } else {
            setBackgroundResource(Drawables.footerButtonAltBackground);
        }
        footerAttrs.recycle();
        int leftAndRightPadding = context.getResources().getDimensionPixelOffset(Dimens.footerButtonPadding);
        int leftAndRightPaddingWithDrawable = context.getResources().getDimensionPixelOffset(Dimens.footerButtonPaddingWithDrawable);
        this.textColor = ThemeUtil.getColor(context, Styleables.ThemeColor_textColor);
        TypedArray paddingAttrs = context.obtainStyledAttributes(attrs, Styleables.Padding);
        this.paddingLeftWithDrawable = paddingAttrs.getDimensionPixelOffset(Styleables.Padding_paddingLeft, leftAndRightPaddingWithDrawable);
        this.paddingRightWithDrawable = paddingAttrs.getDimensionPixelOffset(Styleables.Padding_paddingRight, leftAndRightPaddingWithDrawable);
        this.paddingLeft = paddingAttrs.getDimensionPixelOffset(Styleables.Padding_paddingLeft, leftAndRightPadding);
        this.paddingRight = paddingAttrs.getDimensionPixelOffset(Styleables.Padding_paddingRight, leftAndRightPadding);
        paddingAttrs.recycle();
        setClickable(true);
        // The text stays on a single line with marquee scrolling and a horizontal fade, so long
        // labels scroll instead of wrapping.
        setSingleLine(this.singleLine);
        if (this.singleLine) {
            setMaxLines(1);
        }
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setHorizontalFadingEdgeEnabled(true);
        updateLayout();
    }

    /**
     * Sets the top padding so the text starts at the icon's bottom edge. With viewHeight 100, icon
     * 40 and text 20: (100-40-20)/2 = 20, so the top padding is 40+20 = 60, which matches the
     * icon's top of 20 in onDraw. Before a layout exists, the top padding is 0. The bottom padding
     * is always 0.
     */
    private void applyPadding(int drawablePosition) {
        int paddingTop = 0;
        Layout layout = getLayout();
        if (layout != null) {
            this.textHeight = layout.getHeight();
            paddingTop = this.drawableHeight + ((this.viewHeight - this.drawableHeight) - this.textHeight) / 2;
        }
        if (drawablePosition == 1) {
            setPadding(this.paddingLeftWithDrawable, paddingTop, this.paddingRightWithDrawable, 0);
        } else {
            setPadding(this.paddingLeft, paddingTop, this.paddingRight, 0);
        }
    }

    @SuppressLint({"WrongCall"})
    private void drawClipped(Canvas canvas, Rect clipRect) {
        if (isLollipopOrLater) {
            canvas.save();
            int right = (getWidth() - getCompoundPaddingRight()) + getScrollX();
            canvas.clipRect(clipRect.left, clipRect.top, right, clipRect.bottom);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }

    private boolean isTextEmpty() {
        // TextUtils.isEmpty is true for both null and zero-length text.
        return TextUtils.isEmpty(getText()) || getText().equals("");
    }

    /**
     * Uses the same branch rules as updateLayout, so the padding choice always matches the text
     * style chosen there.
     */
    private void updatePadding() {
        switch (this.drawablePosition) {
            case 1:
                applyPadding(1);
                return;
            case 2:
                applyPadding(2);
                return;
            default:
                if (isSpecialLayout()) {
                    applyPadding(1);
                    return;
                } else {
                    applyPadding(2);
                    return;
                }
        }
    }

    /**
     * The icon bounds start at the origin at its intrinsic size; onDraw moves it into place with a
     * canvas translate.
     */
    private void updateLayout() {
        switch (this.drawablePosition) {
            case 1:
                applyLeftTextAppearance();
                break;
            case 2:
                applyRightTextAppearance();
                break;
            default:
                if (isSpecialLayout()) {
                    applyLeftTextAppearance();
                    break;
                } else {
                    applyRightTextAppearance();
                    break;
                }
        }
        if (this.drawable != null) {
            this.drawable.setBounds(0, 0, this.drawableWidth, this.drawableHeight);
        }
    }

    private boolean isSpecialLayout() {
        return WindowUtil.isLandscapeTablet(getResources());
    }

    /**
     * Picks one of four styles from the style flag and the presence of an icon. A stored id of 0
     * falls back to the default style, which matters when this runs before the constructor reads
     * the ids.
     */
    private void applyLeftTextAppearance() {
        if (this.drawableStyle == 0) {
            if (this.drawable != null) {
                setTextAppearance(getContext(), this.leftIconTextStyle == 0 ? Styles.FooterButtonIconText : this.leftIconTextStyle);
            } else {
                setTextAppearance(getContext(), this.leftTextStyle == 0 ? Styles.FooterButtonLeftText : this.leftTextStyle);
            }
        } else if (this.drawable != null) {
            setTextAppearance(getContext(), Styles.FooterButtonAltIconText);
        } else {
            setTextAppearance(getContext(), Styles.FooterButtonAltLeftText);
        }
    }

    private void applyRightTextAppearance() {
        if (this.drawableStyle == 0) {
            if (this.drawable != null) {
                setTextAppearance(getContext(), this.rightIconTextStyle == 0 ? Styles.FooterButtonIconText : this.rightIconTextStyle);
            } else {
                setTextAppearance(getContext(), this.rightTextStyle == 0 ? Styles.FooterButtonRightText : this.rightTextStyle);
            }
        } else if (this.drawable != null) {
            setTextAppearance(getContext(), Styles.FooterButtonAltIconText);
        } else {
            setTextAppearance(getContext(), Styles.FooterButtonAltRightText);
        }
    }

    /**
     * setTextAppearance in updateLayout can replace the text colours. The current ColorStateList
     * is saved first and restored after, so colours set by callers survive. Calling setEnabled
     * again re-applies the icon alpha to a newly set drawable.
     */
    private void refreshTextState() {
        if (getContext() != null) {
            setEnabled(isEnabled());
            ColorStateList csl = getTextColors();
            updateLayout();
            setTextColor(csl);
        }
    }

    /**
     * A null drawable sets both stored sizes to 0, so padding and centring behave as if there is
     * no icon.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (this.drawable != null) {
            this.drawableWidth = this.drawable.getIntrinsicWidth();
            this.drawableHeight = this.drawable.getIntrinsicHeight();
        } else {
            this.drawableWidth = 0;
            this.drawableHeight = 0;
        }
        updateLayout();
    }

    /**
     * x is the centre of the clip bounds minus half the icon width: for a clip of 0..200 and an
     * icon 40 wide, x = 80. With viewHeight 100, icon 40 and text 20, top = 20. With empty text,
     * top = 30, so the icon is centred vertically.
     */
    @Override // android.widget.TextView, android.view.View
    protected void onDraw(Canvas canvas) {
        canvas.getClipBounds(this.clipBounds);
        Layout layout = getLayout();
        // Without an icon or a layout, only the text is drawn.
        if (this.drawable == null || layout == null) {
            drawClipped(canvas, this.clipBounds);
            return;
        }
        this.textHeight = layout.getHeight();
        if (this.textEmpty) {
            this.textHeight = 0;
        }
        // Center the icon horizontally and split the remaining vertical space evenly
        float top = (this.viewHeight - this.drawableHeight - this.textHeight) * 0.5f;
        canvas.save();
        canvas.translate(((this.clipBounds.left + this.clipBounds.right) - this.drawableWidth) * 0.5f, top);
        this.drawable.draw(canvas);
        canvas.restore();
        drawClipped(canvas, this.clipBounds);
    }

    @Override // android.view.View
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Delegates to TextView unchanged.
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override // android.widget.TextView, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stored before refreshTextState and updatePadding because applyPadding reads viewHeight.
        this.viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // The text appearance must be applied before super.onMeasure so that its text size counts
        // in the measurement.
        refreshTextState();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLayout() != null) {
            // The padding needs the layout's height, which exists only after super.onMeasure has
            // run.
            updatePadding();
        }
    }

    @Override // android.widget.TextView, android.view.View
    public void setEnabled(boolean enabled) {
        if (this.drawable != null) {
            int alpha = 255;
            if (!enabled) {
                if (this.drawableStyle == 0) {
                    alpha = 128;
                } else {
                    alpha = 102;
                }
            }
            this.drawable.mutate().setAlpha(alpha);
        }
        super.setEnabled(enabled);
    }

    @Override // android.widget.TextView
    public void setText(CharSequence text, TextView.BufferType type) {
        // In all-caps mode, null becomes "", and converting to a String drops any spans before the
        // text is upper-cased in the default locale.
        if (!AllCapsUtil.isAllCaps(getContext())) {
            super.setText(text, type);
        } else {
            super.setText((text == null ? "" : text.toString()).toUpperCase(), type);
        }
        // Kept current on every set so that onDraw centres the icon alone when there is no text.
        this.textEmpty = isTextEmpty();
    }
}
