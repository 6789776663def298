/*
 * Finds listViewPlus and listViewData in the activity's view tree and assigns them to plusList and
 * dataList. unbind nulls both fields and throws IllegalStateException if it is called a second
 * time.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The one-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // The lookup fails if the view is missing or has a different type; the string names the field
    // in that error.
    target.plusList = Utils.findRequiredViewAsType(source, R.id.listViewPlus, "field 'plusList'", ListView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.listViewData, "field 'dataList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plusList = null;
    target.dataList = null;
  }
}
