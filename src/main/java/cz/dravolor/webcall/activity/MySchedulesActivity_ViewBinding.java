/*
 * Binds the headline, list, hint and older-bookings button of MySchedulesActivity and routes the
 * button's clicks to onOlderButtonClicked. unbind clears the fields and listener, and a second
 * call throws.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class MySchedulesActivity_ViewBinding implements Unbinder {
  private MySchedulesActivity target;

  /**
   * Kept only so unbind can detach the button's listener.
   */
  private View view7f0800a2;

  @UiThread
  public MySchedulesActivity_ViewBinding(MySchedulesActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySchedulesActivity_ViewBinding(final MySchedulesActivity target, View source) {
    this.target = target;

    View view;
    target.headlineTextView = Utils.findRequiredViewAsType(source, R.id.headlineTextView, "field 'headlineTextView'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.dataList, "field 'dataList'", ListView.class);
    target.howToTextView = Utils.findRequiredViewAsType(source, R.id.howToTextView, "field 'howToTextView'", TextView.class);
    // The button is both a field and a click target, so one lookup serves both, and castView
    // checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.olderButton, "field 'olderButton' and method 'onOlderButtonClicked'");
    target.olderButton = Utils.castView(view, R.id.olderButton, "field 'olderButton'", Button.class);
    view7f0800a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOlderButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySchedulesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails the guard.
    this.target = null;

    target.headlineTextView = null;
    target.dataList = null;
    target.howToTextView = null;
    target.olderButton = null;

    // Removing the listener drops its reference to the activity.
    view7f0800a2.setOnClickListener(null);
    view7f0800a2 = null;
  }
}
