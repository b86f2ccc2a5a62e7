package com.torvibex.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.torvibex.core.R;

/**
 * A ScrollView whose height never exceeds the configured maximum, though it may be shorter than
 * its content needs.
 */
public class MaxHeightScrollView extends ScrollView {

    private static final int DEFAULT_HEIGHT_DP = 480;

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without the attribute, or without attributes at all, the cap is 480 dp in pixels.
        maxHeight = (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            maxHeight = attributes.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, maxHeight);
            attributes.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced outright, so the parent's own limit is ignored
        // here. In edit mode maxHeight stays 0 and the view measures to zero height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode the styled attributes are not read, so maxHeight stays 0.
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }
}
