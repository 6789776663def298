/*
 * Connects CalendarViewActivity's annotated fields and its click method to the views in the
 * layout. The constructor looks up each required view by ID under the given root, casts it and
 * assigns the field. The previous and next views also get debouncing click listeners that call
 * onViewClicked. unbind reverses all of this once, clearing the six fields and both listeners.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.ExpendedHeightGridView;

public class CalendarViewActivity_ViewBinding implements Unbinder {
    private CalendarViewActivity target;

    private View view2131230894;

    private View view2131230868;

    @UiThread
    public CalendarViewActivity_ViewBinding(CalendarViewActivity target) {
        // Without an explicit root, views are searched in the window's decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CalendarViewActivity_ViewBinding(final CalendarViewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the ID is missing from the layout; the message names the
        // field and the method that need it.
        view = Utils.findRequiredView(source, R.id.previous, "field 'buttonPrevious' and method 'onViewClicked'");
        target.buttonPrevious = Utils.castView(view, R.id.previous, "field 'buttonPrevious'", RelativeLayout.class);
        // The view is kept so that unbind can remove its click listener later.
        view2131230894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next, "field 'buttonNext' and method 'onViewClicked'");
        target.buttonNext = Utils.castView(view, R.id.next, "field 'buttonNext'", RelativeLayout.class);
        view2131230868 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
        target.gridViewCalendar = Utils.findRequiredViewAsType(source, R.id.gridViewCalendar, "field 'gridViewCalendar'", ExpendedHeightGridView.class);
        target.RL = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'RL'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarViewActivity target = this.target;
        // The first call sets target to null, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonPrevious = null;
        target.title = null;
        target.buttonNext = null;
        target.header = null;
        target.gridViewCalendar = null;
        target.RL = null;

        // Removing the listeners stops the views from calling back into the activity after
        // unbinding.
        view2131230894.setOnClickListener(null);
        view2131230894 = null;
        view2131230868.setOnClickListener(null);
        view2131230868 = null;
    }
}
