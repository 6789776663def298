/*
 * Looks up InfoCompanyActivity's six contact text views in a view tree by their IDs and assigns
 * them to the activity's fields, then sets those fields back to null on unbind. The one-argument
 * constructor uses the activity's window decor view as the tree. unbind works once only: it nulls
 * the target first, so a second call finds no target and throws.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

/**
 * Binds InfoCompanyActivity's contact text views by view ID.
 */
public class InfoCompanyActivity_ViewBinding implements Unbinder {
  private InfoCompanyActivity target;

  @UiThread
  public InfoCompanyActivity_ViewBinding(InfoCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoCompanyActivity_ViewBinding(InfoCompanyActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is missing or the view is not a TextView, so
    // a layout mismatch shows up at bind time and not later as a null field.
    target.headlineTextView = Utils.findRequiredViewAsType(source, R.id.headlineTextView, "field 'headlineTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.adresaTextView, "field 'addressTextView'", TextView.class);
    target.telTextView = Utils.findRequiredViewAsType(source, R.id.telefonTextView, "field 'telTextView'", TextView.class);
    target.mobilTextView = Utils.findRequiredViewAsType(source, R.id.mobilTextView, "field 'mobilTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.emailTextView, "field 'emailTextView'", TextView.class);
    target.wwwTextView = Utils.findRequiredViewAsType(source, R.id.wwwTextView, "field 'wwwTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoCompanyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headlineTextView = null;
    target.addressTextView = null;
    target.telTextView = null;
    target.mobilTextView = null;
    target.emailTextView = null;
    target.wwwTextView = null;
  }
}
