/*
 * Fills BranchOfCompanyActivity's five view fields and wires the two buttons' clicks to the
 * activity's handler methods, then undoes both in unbind. The buttons are also kept as plain views
 * in this class, so their listeners can still be removed after the activity's fields are nulled.
 * Clicks go through ButterKnife's DebouncingOnClickListener, which filters rapid repeated clicks.
 * A second unbind throws because target is already null.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class BranchOfCompanyActivity_ViewBinding implements Unbinder {
  private BranchOfCompanyActivity target;

  /**
   * Held only so unbind can detach the click listeners.
   */
  private View continueOrderButtonView;
  private View monitoringButtonView;

  @UiThread
  public BranchOfCompanyActivity_ViewBinding(BranchOfCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BranchOfCompanyActivity_ViewBinding(final BranchOfCompanyActivity target, View source) {
    this.target = target;

    target.orderStepsLinearLayout = Utils.findRequiredViewAsType(source, R.id.orderStepsLinearLayout, "field 'orderStepsLinearLayout'", LinearLayout.class);
    target.branchTextView = Utils.findRequiredViewAsType(source, R.id.branchTextView, "field 'branchTextView'", TextView.class);
    View view;
    // Looked up as a plain View first, because the same view is needed both as the Button field
    // and as the holder of the listener.
    view = Utils.findRequiredView(source, R.id.continueOrderButton, "field 'continueOrderButton' and method 'onContinueOrderButtonClick'");
    target.continueOrderButton = Utils.castView(view, R.id.continueOrderButton, "field 'continueOrderButton'", Button.class);
    continueOrderButtonView = view;
    // Forwards a click to the activity's handler, which starts the next screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueOrderButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.monitoringButton, "field 'monitoringButton' and method 'onMonitoringButtonClicked'");
    target.monitoringButton = Utils.castView(view, R.id.monitoringButton, "field 'monitoringButton'", Button.class);
    monitoringButtonView = view;
    // Same wiring as above, routed to the monitoring handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonitoringButtonClicked();
      }
    });
    target.errorMessageTV = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'errorMessageTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BranchOfCompanyActivity target = this.target;
    // Marks the bindings as cleared before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderStepsLinearLayout = null;
    target.branchTextView = null;
    target.continueOrderButton = null;
    target.monitoringButton = null;
    target.errorMessageTV = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    continueOrderButtonView.setOnClickListener(null);
    continueOrderButtonView = null;
    monitoringButtonView.setOnClickListener(null);
    monitoringButtonView = null;
  }
}
