/*
 * Binds the order form's views into the fields of a MakeOrderActivity and wires two click
 * handlers, then releases all of it in unbind. The constructor looks each view up by id under a
 * root view, failing at bind time if a required view is missing or has the wrong type. The two
 * clickable views are also kept here so that unbind can detach their listeners. One instance is
 * bound once and unbound once; a second unbind throws.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class MakeOrderActivity_ViewBinding implements Unbinder {
  private MakeOrderActivity target;

  private View saveCalendarLLView;
  private View submitView;

  @UiThread
  public MakeOrderActivity_ViewBinding(MakeOrderActivity target) {
    // Uses the activity window's decor view as the search root, so the content view must already
    // be set or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeOrderActivity_ViewBinding(final MakeOrderActivity target, View source) {
    this.target = target;

    View view;
    target.officeTv = Utils.findRequiredViewAsType(source, R.id
        .objednanoNa12, "field 'officeTv'", TextView.class);
    target.serviceTv = Utils.findRequiredViewAsType(source, R.id
        .objednanoNa22, "field 'serviceTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id
        .objednanoNa32, "field 'dateTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id
        .objednanoNa42, "field 'timeTv'", TextView.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.jmenoEditText,
        "field 'nameEt'", EditText.class);
    target.emailET = Utils.findRequiredViewAsType(source, R.id.emailEditText,
        "field 'emailET'", EditText.class);
    target.phoneET = Utils.findRequiredViewAsType(source, R.id.phoneEditText,
        "field 'phoneET'", EditText.class);
    target.sendTextMessageCb = Utils.findRequiredViewAsType(source, R.id.poslatSMS,
        "field 'sendTextMessageCb'", CheckBox.class);
    target.sendTextMessageLl = Utils.findRequiredViewAsType(source, R.id.poslatSMSLL,
        "field 'sendTextMessageLl'", LinearLayout.class);
    target.saveCalendarCH = Utils.findRequiredViewAsType(source, R.id.saveCalendar,
        "field 'saveCalendarCH'", CheckBox.class);
    // saveCalendarLL is both a field and a click target, so it is found once as a plain View, cast
    // for the field and kept in saveCalendarLLView for unbind.
    view = Utils.findRequiredView(source, R.id.saveCalendarLL,
        "field 'saveCalendarLL' and method 'onSaveCalendarClicked'");
    target.saveCalendarLL = Utils.castView(view, R.id.saveCalendarLL, "field 'saveCalendarLL'",
        LinearLayout.class);
    saveCalendarLLView = view;
    // The debouncing listener ignores further clicks while one is being handled, so a fast double
    // tap calls onSaveCalendarClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveCalendarClicked();
      }
    });
    // Submit has a click method but no field, so the view is kept only in submitView for unbind.
    view = Utils.findRequiredView(source, R.id.submit,
        "method 'onSubmitClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeOrderActivity target = this.target;
    // The cleared target marks this binding as spent, so a second call fails here rather than
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.officeTv = null;
    target.serviceTv = null;
    target.dateTv = null;
    target.timeTv = null;
    target.nameEt = null;
    target.emailET = null;
    target.phoneET = null;
    target.sendTextMessageCb = null;
    target.sendTextMessageLl = null;
    target.saveCalendarCH = null;
    target.saveCalendarLL = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    saveCalendarLLView.setOnClickListener(null);
    saveCalendarLLView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
