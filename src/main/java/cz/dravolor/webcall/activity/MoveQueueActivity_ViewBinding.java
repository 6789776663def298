/*
 * Finds the views of a MoveQueueActivity screen by id, stores them in the activity's fields, and
 * sends clicks from four buttons (buttonMin15, buttonMin30, buttonMin45 and buttonMin60) to one
 * handler. The constructor does every lookup. The stored button references exist only so unbind
 * can remove their listeners. unbind clears the fields and listeners, and it may run only once per
 * binding.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class MoveQueueActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  private MoveQueueActivity target;

  /**
   * Holds the buttonMin15 view so unbind can detach its listener. The next three fields do the
   * same for the 30, 45 and 60 buttons.
   */
  private View view7f080030;

  private View view7f080031;

  private View view7f080032;

  private View view7f080033;

  @UiThread
  public MoveQueueActivity_ViewBinding(MoveQueueActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have its
    // content view set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoveQueueActivity_ViewBinding(final MoveQueueActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type. The quoted
    // text names the field in that error.
    target.movedMessageTextView = Utils.findRequiredViewAsType(source, R.id.movedMessageTextView, "field 'movedMessageTextView'", TextView.class);
    target.contentRL = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentRL'", RelativeLayout.class);
    target.queueInfoTV = Utils.findRequiredViewAsType(source, R.id.queueInfo, "field 'queueInfoTV'", TextView.class);
    target.queueTimeTV = Utils.findRequiredViewAsType(source, R.id.queueTime, "field 'queueTimeTV'", TextView.class);
    target.queueHelpTV = Utils.findRequiredViewAsType(source, R.id.queueHelp, "field 'queueHelpTV'", TextView.class);
    target.queueNumberET = Utils.findRequiredViewAsType(source, R.id.editTextPoradoveCislo, "field 'queueNumberET'", EditText.class);
    target.callTimeEt = Utils.findRequiredViewAsType(source, R.id.editTextCasVolani, "field 'callTimeEt'", EditText.class);
    target.serviceCallResultTV = Utils.findRequiredViewAsType(source, R.id.serviceCallResult, "field 'serviceCallResultTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonMin15, "method 'onMoveAtQueueClicked'");
    view7f080030 = view;
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap leads to a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons call the same method with their own view, so onMoveAtQueueClicked has
        // to tell the buttons apart by p0.
        target.onMoveAtQueueClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonMin30, "method 'onMoveAtQueueClicked'");
    view7f080031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveAtQueueClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonMin45, "method 'onMoveAtQueueClicked'");
    view7f080032 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveAtQueueClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonMin60, "method 'onMoveAtQueueClicked'");
    view7f080033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoveAtQueueClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoveQueueActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call always hits the guard above.
    this.target = null;

    target.movedMessageTextView = null;
    target.contentRL = null;
    target.queueInfoTV = null;
    target.queueTimeTV = null;
    target.queueHelpTV = null;
    target.queueNumberET = null;
    target.callTimeEt = null;
    target.serviceCallResultTV = null;

    // Removing the listeners drops the anonymous click listeners, which still hold a reference to
    // the activity.
    view7f080030.setOnClickListener(null);
    view7f080030 = null;
    view7f080031.setOnClickListener(null);
    view7f080031 = null;
    view7f080032.setOnClickListener(null);
    view7f080032 = null;
    view7f080033.setOnClickListener(null);
    view7f080033 = null;
  }
}
