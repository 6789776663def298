/*
 * Binds ChooseGroupOfServicesActivity's list field to the dataList view and clears it again on
 * unbind. When no root is given, the view is searched in the window's decor view.
 */
package cz.dravolor.webcall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dravolor.webcall.R;

public class ChooseGroupOfServicesActivity_ViewBinding implements Unbinder {
    private ChooseGroupOfServicesActivity target;

    @UiThread
    public ChooseGroupOfServicesActivity_ViewBinding(ChooseGroupOfServicesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseGroupOfServicesActivity_ViewBinding(ChooseGroupOfServicesActivity target, View source) {
        this.target = target;

        // Fails if the layout set before binding has no dataList view.
        target.dataList = Utils.findRequiredViewAsType(source, R.id.dataList, "field 'dataList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseGroupOfServicesActivity target = this.target;
        // The first unbind sets target to null, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataList = null;
    }
}
