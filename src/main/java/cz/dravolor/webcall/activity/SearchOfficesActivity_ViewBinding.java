/*
 * Finds the activity's auto-complete field and list in its view tree and assigns them to
 * autoComplete and listViewData, then clears both fields on unbind. The one-argument constructor
 * searches from the window's decor view. unbind works once; a second call throws
 * IllegalStateException.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class SearchOfficesActivity_ViewBinding implements Unbinder {
  private SearchOfficesActivity target;

  @UiThread
  public SearchOfficesActivity_ViewBinding(SearchOfficesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchOfficesActivity_ViewBinding(SearchOfficesActivity target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or has a different type, and the string names the
    // field in that error.
    target.autoComplete = Utils.findRequiredViewAsType(source, R.id.AutoCompleteTextView, "field 'autoComplete'", AutoCompleteTextView.class);
    target.listViewData = Utils.findRequiredViewAsType(source, R.id.listViewData, "field 'listViewData'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOfficesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so the check above catches any later call.
    this.target = null;

    target.autoComplete = null;
    target.listViewData = null;
  }
}
