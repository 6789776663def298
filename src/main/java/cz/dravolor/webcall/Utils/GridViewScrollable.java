/*
 * GridView that, on every touch event it handles, asks its ancestors not to intercept, so an
 * enclosing scrolling container doesn't take over the grid's own scrolling.
 */
package cz.dravolor.webcall.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewScrollable extends GridView {

    public GridViewScrollable(Context context) {
        super(context);
    }

    public GridViewScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewScrollable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // keep the parent from taking over the scroll gesture
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }
}
