/*
 * Shows a labelled value as a title and a value text in a compound view. The view inflates its own
 * layout into itself and reads the title once from the itemTitle XML attribute. After that, only
 * the value text can change, through setValue and getValue.
 */
package com.zalterix.guesong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalterix.guesong.R;

public class ItemValueCompt extends FrameLayout {
    private AppCompatTextView tvTitle, tvValue;

    public ItemValueCompt(Context context) {
        this(context, null);
    }

    public ItemValueCompt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout must be inflated before the findViewById calls below, or both text views
        // would be null.
        inflate(context, R.layout.item_value_compt, this);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ItemValueCompt);
        String title = array.getString(R.styleable.ItemValueCompt_itemTitle);
        array.recycle();

        tvTitle = findViewById(R.id.tv_title);
        tvValue = findViewById(R.id.tv_value);

        tvTitle.setText(title);

    }

    /**
     * setValue and getValue both act on the value text view; the title stays as it was set at
     * construction.
     */
    public void setValue(CharSequence value) {
        tvValue.setText(value);
    }

    public CharSequence getValue() {
        return tvValue.getText();
    }
}
