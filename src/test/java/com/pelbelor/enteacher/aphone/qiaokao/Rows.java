package com.pelbelor.enteacher.aphone.qiaokao;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.Screen;

import static org.junit.Assert.assertNotNull;

/** The list pages of the micro-lesson screens: a page's rows, and a tap on one as a person taps it. */
public final class Rows {
    private Rows() {}

    /** The rv_content list of the screen's page fragment whose argument key holds value. */
    public static RecyclerView page(FragmentActivity screen, String key, int value) {
        return page(screen, key, value, R.id.rv_content);
    }

    /** The list (by id) of the screen's page fragment whose argument key holds value. */
    public static RecyclerView page(FragmentActivity screen, String key, int value, int list) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getView() != null && f.getArguments().getInt(key, -1) == value) {
                return f.getView().findViewById(list);
            }
        }
        throw new AssertionError("no page " + key + "=" + value);
    }

    public static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    /** The row of the item at position (headers aside), laid out. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position + adapter(rv).getHeaderLayoutCount());
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    public static void tap(RecyclerView rv, int position) {
        row(rv, position).performClick();
        Screen.idle();
    }
}
