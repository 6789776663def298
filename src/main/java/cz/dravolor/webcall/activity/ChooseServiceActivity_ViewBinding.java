/*
 * Connects ChooseServiceActivity's dataList field to the ListView with id dataList and clears that
 * link again. The one-argument constructor searches the activity window's decor view.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class ChooseServiceActivity_ViewBinding implements Unbinder {
  private ChooseServiceActivity target;

  @UiThread
  public ChooseServiceActivity_ViewBinding(ChooseServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseServiceActivity_ViewBinding(ChooseServiceActivity target, View source) {
    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.dataList, "field 'dataList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseServiceActivity target = this.target;
    // unbind works once. A second call throws, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
  }
}
