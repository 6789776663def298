/*
 * Fills the six text view fields of MyScheduleActivity from its view tree and routes clicks on the
 * monitoring button to onViewClicked. unbind reverses both, and a second call throws.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class MyScheduleActivity_ViewBinding implements Unbinder {
  private MyScheduleActivity target;

  /**
   * Keeps the monitoring button only so unbind can remove its listener.
   */
  private View view7f080034;

  @UiThread
  public MyScheduleActivity_ViewBinding(MyScheduleActivity target) {
    // The decor view covers the whole window, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyScheduleActivity_ViewBinding(final MyScheduleActivity target, View source) {
    this.target = target;

    View view;
    target.officeTv = Utils.findRequiredViewAsType(source, R.id.textViewPobocka, "field 'officeTv'", TextView.class);
    target.serviceTv = Utils.findRequiredViewAsType(source, R.id.textViewCinnost, "field 'serviceTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.textViewDatum, "field 'dateTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.textViewCas, "field 'timeTv'", TextView.class);
    target.pinTextView = Utils.findRequiredViewAsType(source, R.id.textViewPin, "field 'pinTextView'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.textViewPopis, "field 'descriptionTv'", TextView.class);
    // The button is bound for its click only; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.buttonMonitoring, "method 'onViewClicked'");
    view7f080034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first means any later call fails the guard above.
    this.target = null;

    target.officeTv = null;
    target.serviceTv = null;
    target.dateTv = null;
    target.timeTv = null;
    target.pinTextView = null;
    target.descriptionTv = null;

    // Detaching the listener drops its reference to the activity.
    view7f080034.setOnClickListener(null);
    view7f080034 = null;
  }
}
