/*
 * Binds MonitoringQueueActivity's text, edit, layout and separator views into its fields and
 * attaches getStandingOrder to the lookup button; unbind, called from the activity's onDestroy,
 * nulls the fields and removes the listener. Each lookup fails at bind time if the view is missing
 * or has the wrong type. The button is kept here only so that its listener can be removed later.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class MonitoringQueueActivity_ViewBinding implements Unbinder {
  private MonitoringQueueActivity target;

  private View buttonZjistiPoradiView;

  @UiThread
  public MonitoringQueueActivity_ViewBinding(MonitoringQueueActivity target) {
    // The decor view is the search root, so ButterKnife.bind must run after setContentView, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitoringQueueActivity_ViewBinding(final MonitoringQueueActivity target, View source) {
    this.target = target;

    View view;
    target.queueNumberEt = Utils.findRequiredViewAsType(source, R.id
        .poradove_cislo, "field 'queueNumberEt'", EditText.class);
    target.descriptionTV = Utils.findRequiredViewAsType(source, R.id
        .monitoring_description, "field 'descriptionTV'", TextView.class);
    target.queueLengthTV = Utils.findRequiredViewAsType(source, R.id
        .monitoring_delka_fronty, "field 'queueLengthTV'", TextView.class);
    target.numberOfDeskTV = Utils.findRequiredViewAsType(source, R.id
        .monitoring_pocet_prepazek, "field 'numberOfDeskTV'", TextView.class);
    target.numberOfDeskTVvalue = Utils.findRequiredViewAsType(source, R.id
        .monitoring_pocet_prepazek_value, "field 'numberOfDeskTVvalue'", TextView.class);
    target.estimatedWaitingTimeTv = Utils.findRequiredViewAsType(source, R.id
        .monitoring_odhad_cekani, "field 'estimatedWaitingTimeTv'", TextView.class);
    target.realtimeOfWaitingTv = Utils.findRequiredViewAsType(source, R.id
        .monitoring_skutecne_cekani, "field 'realtimeOfWaitingTv'", TextView.class);
    target.currentStandingsTv = Utils.findRequiredViewAsType(source, R.id
        .monitoring_aktualni_poradi, "field 'currentStandingsTv'", TextView.class);
    // The separator fields are plain Views, so they are found without a type cast.
    target.firstLineView = Utils.findRequiredView(source, R.id.firstLine, "field 'firstLineView'");
    target.secondLineView = Utils.findRequiredView(source, R.id.secondLine,
        "field 'secondLineView'");
    target.thirdLineView = Utils.findRequiredView(source, R.id.thirdLine, "field 'thirdLineView'");
    target.fourthLineView = Utils.findRequiredView(source, R.id.fourthLine,
        "field 'fourthLineView'");
    target.monitoringFormLL = Utils.findRequiredViewAsType(source, R.id
        .monitoringForm, "field 'monitoringFormLL'", LinearLayout.class);
    // The button has a click method but no field in the activity, so only this binding holds the
    // view.
    view = Utils.findRequiredView(source, R.id.buttonZjistiPoradi,
        "method 'getStandingOrder'");
    buttonZjistiPoradiView = view;
    // Debouncing ignores further taps while one is handled, so a double tap sends one lookup
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getStandingOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitoringQueueActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queueNumberEt = null;
    target.descriptionTV = null;
    target.queueLengthTV = null;
    target.numberOfDeskTV = null;
    target.numberOfDeskTVvalue = null;
    target.estimatedWaitingTimeTv = null;
    target.realtimeOfWaitingTv = null;
    target.currentStandingsTv = null;
    target.firstLineView = null;
    target.secondLineView = null;
    target.thirdLineView = null;
    target.fourthLineView = null;
    target.monitoringFormLL = null;

    // Removing the listener drops the button's reference to the activity through the anonymous
    // listener.
    buttonZjistiPoradiView.setOnClickListener(null);
    buttonZjistiPoradiView = null;
  }
}
