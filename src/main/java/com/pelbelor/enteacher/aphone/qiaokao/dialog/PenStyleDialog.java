/*
 * Lets the user pick a pen size and a colour from two radio groups, and sends each pick over the
 * default EventBus. newInstance packs the preselected indices into the arguments and sizes the
 * dialog by screen orientation. convertView labels the size buttons, checks the preselected ones
 * and only then attaches the listeners. The dialog registers itself on the bus in onCreate, so a
 * PenColorEvent or PenSizeEvent posted anywhere, including by this dialog, moves its checked
 * buttons. It unregisters in onDestroy, and closing it posts PenStyleCloseEvent.
 */
package com.pelbelor.enteacher.aphone.qiaokao.dialog;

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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenStyleCloseEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenColorEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.PenSizeEvent;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.utils.DensityUtils;

public class PenStyleDialog extends BaseFragmentDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String penSizeKey = "KEY_PEN_SIZE";
    private static final String penColorKey = "key_pen_color";
    /**
     * Picked by the position of the checked button in rg_pen_color, so the order must match that
     * group's children.
     */
    public static final Long[] PEN_COLORS = {0xFF333333L, 0xFFFF0000L, 0xFF1296DBL, 0xFF04BB2DL};
    /**
     * Gives the labels for rg_pen_size's buttons and the value sent with PenSizeEvent, matched by
     * child position.
     */
    public static final String[] PEN_SIZES = new String[]{"1", "3", "5", "10", "20"};
    RadioGroup penSizeGroup;
    RadioGroup penColorGroup;


    public static PenStyleDialog newInstance(Activity activity, int penSizeCheck, int penColorCheck) {
        Bundle args = new Bundle();
        // A negative index leaves the key out, so convertView falls back to index 1.
        if (penSizeCheck >= 0) {
            args.putInt(penSizeKey, penSizeCheck);
        }
        if (penColorCheck >= 0) {
            args.putInt(penColorKey, penColorCheck);
        }
        PenStyleDialog instance = new PenStyleDialog();
        Resources res = activity.getResources();
        // In landscape the dialog takes the decor view's width, converted from pixels to dip, and
        // the full display height. In portrait it is anchored to the bottom.
        if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            instance.setWidth(DensityUtils.px2dip(activity,
                    activity.getWindow().getDecorView().getWidth()));
            instance.setHeight(res.getDisplayMetrics().heightPixels, true);
        } else {
            instance.setShowBottom(true);
        }
        instance.setArguments(args);
        return instance;
    }

    @Override
    public int intLayoutId() {
        return R.layout.qk_dialog_vidoe_record_pen_style;
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        holder.setOnClickListener2(R.id.iv_close, this);
        penSizeGroup = (RadioGroup) holder.findView(R.id.rg_pen_size);
        penColorGroup = (RadioGroup) holder.findView(R.id.rg_pen_color);
        // Only as many children as there are sizes get a label, and children that are not
        // RadioButtons are skipped.
        for (int i = 0; i < PEN_SIZES.length; i++) {
            Object child = penSizeGroup.getChildAt(i);
            if (child instanceof RadioButton)
                ((RadioButton) child).setText(String.format(Locale.CHINA, "%s", PEN_SIZES[i]));
        }
        Bundle args = getArguments();
        if (null != args) {
            // getChildAt returns null for an index outside the group, such as 7 with five size
            // buttons, and the null checks below then leave that group unchecked.
            int penSizeCheck = args.getInt(penSizeKey, 1);
            int penColorCheck = args.getInt(penColorKey, 1);
            RadioButton checkPenColor = (RadioButton) penColorGroup.getChildAt(penColorCheck);
            RadioButton checkPenSize = (RadioButton) penSizeGroup.getChildAt(penSizeCheck);
            if (null != checkPenColor) checkPenColor.setChecked(true);
            if (null != checkPenSize) checkPenSize.setChecked(true);
        }
        // The listeners are attached after the initial check, so restoring the preselection posts
        // no events.
        penSizeGroup.setOnCheckedChangeListener(this);
        penColorGroup.setOnCheckedChangeListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = group.findViewById(checkedId);
        switch (group.getId()) {
            case R.id.rg_pen_color:
                // The child position picks the value: the third colour button gives index 2 and so
                // PEN_COLORS[2].
                int indexColor = group.indexOfChild(rb);
                EventBus.getDefault().post(new PenColorEvent(indexColor, PEN_COLORS[indexColor]));
                break;
            case R.id.rg_pen_size:
                int indexSize = group.indexOfChild(rb);
                EventBus.getDefault().post(new PenSizeEvent(indexSize, PEN_SIZES[indexSize]));
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only iv_close is wired to this listener.
        dismiss();
        EventBus.getDefault().post(new PenStyleCloseEvent());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy covers the whole fragment lifetime, so
        // events can arrive before convertView has set the groups.
        EventBus.getDefault().register(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPenColor(PenColorEvent penStyleColor) {
        // The group is null until convertView runs, and an out-of-range index yields a null child
        // that is ignored. Checking a button that is already checked changes nothing, so the event
        // this dialog posts to itself does not loop.
        if (null != penColorGroup) {
            RadioButton button = (RadioButton) penColorGroup.getChildAt(penStyleColor.getIndex());
            if (null != button) {
                button.setChecked(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPenSize(PenSizeEvent penStyleSize) {
        // Same guards as setPenColor, applied to the size group.
        if (null != penSizeGroup) {
            RadioButton button = (RadioButton) penSizeGroup.getChildAt(penStyleSize.getIndex());
            if (null != button) {
                button.setChecked(true);
            }
        }
    }
}
