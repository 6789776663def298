/*
 * Binds MainActivity's list and hint views from a view tree and sends clicks on the hint to
 * onHowToClicked through a debouncing listener. The hint view is also kept in a field of its own,
 * so unbind can detach the listener after nulling the activity's fields. A second unbind throws.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

/**
 * Binds MainActivity's list and hint, and wires the hint to onHowToClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View howToTextViewView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.dataList = Utils.findRequiredViewAsType(source, R.id.dataList, "field 'dataList'", ListView.class);
    // The hint is looked up once as a plain View, so the same instance serves both the cast into
    // the field and the click listener.
    view = Utils.findRequiredView(source, R.id.howToTextView, "field 'howToTextView' and method 'onHowToClicked'");
    target.howToTextView = Utils.castView(view, R.id.howToTextView, "field 'howToTextView'", TextView.class);
    howToTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowToClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.howToTextView = null;

    // Detaching the listener drops its hold on the target activity.
    howToTextViewView.setOnClickListener(null);
    howToTextViewView = null;
  }
}
