package cz.dravolor.webcall.Utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridViewScrollable as tall as all its rows, so that a whole month shows without scrolling.
 */
public class ExpendedHeightGridView extends GridViewScrollable {

    public ExpendedHeightGridView(Context context) {
        super(context);
    }

    public ExpendedHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpendedHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a measure spec can carry, so every row is measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
