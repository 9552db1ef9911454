/*
 * Draws text with a dark outline by pairing this TextView with a hidden second TextView whose
 * paint strokes the glyphs. The second view is never added to the hierarchy. Instead, it is given
 * this view's text, layout params, measure specs and bounds, and drawn onto the same canvas just
 * before this view draws its normal fill. As a result, the outline sits behind the filled text.
 */
package com.zalterix.guesong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class MyStrokeTextView extends TextView {
    /**
     * Built with the same attributes as this view, so font size and style match and the outline
     * lines up with the fill.
     */
    private TextView borderText = null;

    public MyStrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init();
    }

    public MyStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init();
    }

    public MyStrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() {
        TextPaint tp1 = borderText.getPaint();
        // The stroke width is in pixels. Because the stroke is centred on each glyph outline,
        // about 5 px shows outside the fill.
        tp1.setStrokeWidth(10); // 设置空心边框宽度
        tp1.setStyle(Paint.Style.STROKE); // 空心
        borderText.setTextColor(Color.BLACK);// 边框颜色
        // Gravity is copied only once, here; a later setGravity on this view does not reach the
        // outline.
        this.borderText.setGravity(getGravity());
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = borderText.getText();
        // The outline text is resynced at each measure, so any setText on this view also updates
        // the outline before the next layout.
        if (tt == null || !tt.equals(this.getText())) {
            borderText.setText(this.getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the outline first lets the normal text paint over its inner half, which leaves
        // only the outer edge visible.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

    /**
     * The text set here is replaced by this view's own text at the next measure whenever the two
     * differ.
     */
    public void setBorderText(String text) {
        borderText.setText(text);
        invalidate();
    }
}
