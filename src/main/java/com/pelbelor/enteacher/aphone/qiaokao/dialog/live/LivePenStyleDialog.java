/*
 * Shows a pen picker with one radio group for size and one for color, preselected from child
 * indices given at creation. Checking a button posts a PenSizeEvent or PenColorEvent that carries
 * the child index and the matching value from penSizes or penColors. The dialog also subscribes to
 * those same events and checks the matching button, so a selection made elsewhere is mirrored
 * here. In landscape it becomes a full-screen panel with a transparent background sized to the
 * host window; in portrait it sits at the bottom. Closing dismisses it and posts
 * PenStyleCloseEvent.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog.live;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenColorEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenSizeEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenStyleCloseEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.DensityUtils;

public class LivePenStyleDialog extends BaseFragmentDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String penSizeKey = "KEY_PEN_SIZE";
    private static final String penColorKey = "key_pen_color";
    /**
     * Entry i labels the i-th child of the size group and is the string posted when that child is
     * checked, so the order must match the layout's children.
     */
    public final static String[] penSizes = new String[]{"1", "3", "5", "10", "20"};
    /**
     * ARGB color values, matched by index to the children of the color group.
     */
    public final static Long[] penColors =new Long[]{0xff333333L,0xffff0000L,0xff1296dbL,0xff04bb2dL};
    RadioGroup penSizeGroup;
    RadioGroup penColorGroup;

    /**
     * Negative indices are not stored, so bindView falls back to index 1 for that group. In
     * landscape the width is the decor view's width converted from pixels to dips, and the height
     * is the screen height in pixels.
     */
    public static LivePenStyleDialog create(Activity attachAct, int size, int color) {
        Bundle bundle = new Bundle();
        if (size >= 0) {
            bundle.putInt(penSizeKey, size);
        }
        if (color >= 0) {
            bundle.putInt(penColorKey, color);
        }
        LivePenStyleDialog fragmentDialog = new LivePenStyleDialog();

        Resources resources = attachAct.getResources();
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int w = DensityUtils.px2dip(attachAct, attachAct.getWindow().getDecorView().getWidth());
            fragmentDialog.setWidth(w);

            int h = attachAct.getResources().getDisplayMetrics().heightPixels;
            fragmentDialog.setHeight(h, true);
        } else {
            fragmentDialog.setShowBottom(true);
        }

        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }


    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_vidoe_record_pen_style;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog t) {
        // A transparent window background is set only in landscape, alongside the full-screen
        // theme chosen in onCreate.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        holder.setOnClickListener(R.id.iv_close, this);

        penSizeGroup = (RadioGroup) holder.findView(R.id.rg_pen_size);
        penColorGroup = (RadioGroup) holder.findView(R.id.rg_pen_color);

        // Labels only the first penSizes.length children and skips any child that is not a
        // RadioButton.
        for (int i = 0; i < penSizes.length; i++) {
            View child = penSizeGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) child;
                radioButton.setText(String.format(Locale.CHINA, "%s", penSizes[i]));
            }
        }
        Bundle data = getArguments();
        if (data != null) {
            // A missing key gives index 1. getChildAt returns null for an out-of-range index, and
            // the null checks below then leave that group unchecked.
            int index = data.getInt(penSizeKey, 1);
            int colorIndex = data.getInt(penColorKey, 1);
            RadioButton penColorBtn = (RadioButton) penColorGroup.getChildAt(colorIndex);
            RadioButton penSizeBtn = (RadioButton) penSizeGroup.getChildAt(index);

            if (penColorBtn != null) {
                penColorBtn.setChecked(true);
            }
            if (penSizeBtn != null) {
                penSizeBtn.setChecked(true);
            }
        }

        // Listeners are attached after the initial setChecked calls, so the preselection posts no
        // events.
        penSizeGroup.setOnCheckedChangeListener(this);
        penColorGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        RadioButton btn = group.findViewById(i);
        switch (group.getId()) {
            case R.id.rg_pen_size:
                int size = group.indexOfChild(btn);
                String sizeStr = penSizes[size];
                EventBus.getDefault().post(new PenSizeEvent(size, sizeStr));
                break;
            case R.id.rg_pen_color:
                int index = group.indexOfChild(btn);
                Long colorStr = penColors[index];
                EventBus.getDefault().post(new PenColorEvent(index, colorStr));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        EventBus.getDefault().post(new PenStyleCloseEvent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Resources resources = getResources();
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPenSize(PenSizeEvent penSizeEvent) {

        if (penSizeGroup != null) {
            RadioButton btn = (RadioButton) penSizeGroup.getChildAt(penSizeEvent.getIndex());
            if (btn != null) {
                btn.setChecked(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPenColor(PenColorEvent penColorEvent) {

        if (penColorGroup != null) {
            RadioButton btn = (RadioButton) penColorGroup.getChildAt(penColorEvent.getIndex());
            if (btn != null) {
                btn.setChecked(true);
            }
        }
    }
}
