/*
 * Connects DayViewActivity's dataList field to the ListView with id times and clears that link
 * again on unbind. The one-argument constructor searches the activity window's decor view.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class DayViewActivity_ViewBinding implements Unbinder {
  private DayViewActivity target;

  @UiThread
  public DayViewActivity_ViewBinding(DayViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayViewActivity_ViewBinding(DayViewActivity target, View source) {
    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.times, "field 'dataList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayViewActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
  }
}
