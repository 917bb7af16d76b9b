/*
 * Butter Knife binding: the constructor finds three required views in the source view, which is
 * the window's decor view by default, and assigns them to the activity's fields. unbind sets those
 * fields to null and throws if called a second time.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;

public class SkilledReadBookActivity_ViewBinding implements Unbinder
{
    private SkilledReadBookActivity target;

    @UiThread
    public SkilledReadBookActivity_ViewBinding(SkilledReadBookActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SkilledReadBookActivity_ViewBinding(SkilledReadBookActivity target, View source)
    {
        this.target = target;

        // The quoted field name is used in the error raised when the view is missing or has
        // another type.
        target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", HomeworkBottomBar.class);
        target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoadingView'", RequestLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SkilledReadBookActivity target = this.target;
        if (target == null)
        {
            // A cleared target means unbind already ran once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvBook = null;
        target.bottomBar = null;
        target.rlLoadingView = null;
    }
}
