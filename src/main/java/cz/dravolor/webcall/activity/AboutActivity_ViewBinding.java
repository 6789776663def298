/*
 * Binds AboutActivity's seven view fields to views looked up by id and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root. ButterKnife's Utils fails the lookup when a view is
 * missing or of another type, naming the field in its message. unbind nulls its own target first,
 * so a second call throws instead of running again.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this null is what marks the bindings as already cleared.
   */
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the decor view as root, so views anywhere in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // The description string only serves the error message when the id is missing or the type
    // differs.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.telefon, "field 'tel'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'email'", TextView.class);
    target.www = Utils.findRequiredViewAsType(source, R.id.www, "field 'www'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    target.logoRef = Utils.findRequiredViewAsType(source, R.id.logoRef, "field 'logoRef'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields on an activity already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views after destruction.
    target.logo = null;
    target.text = null;
    target.tel = null;
    target.email = null;
    target.www = null;
    target.scroll = null;
    target.logoRef = null;
  }
}
