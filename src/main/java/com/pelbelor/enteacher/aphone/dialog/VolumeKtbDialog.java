/*
 * Centred dialog with add and minus buttons that post TypeEvent(1) and TypeEvent(2) over EventBus,
 * repeating while a finger stays on the button. A press posts once on ACTION_DOWN. Later
 * ACTION_MOVE events post again whenever more than 500 ms have passed since the last post. Both
 * buttons share lastClickTime.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.TypeEvent;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

public class VolumeKtbDialog extends BaseFragmentDialog {

    private ImageView addButton, minusButton;

    public static VolumeKtbDialog newInstance(){
        return new VolumeKtbDialog();
    }

    /**
     * Time of the last post, shared by both buttons. For example, a down at 0 ms posts, moves at
     * 300 and 450 ms do nothing, and a move at 510 ms posts and resets the time to 510.
     */
    long lastClickTime = System.currentTimeMillis();
    @Override
    public void convert(ViewHolder holder, BaseFragmentDialog dialog) {
        dialog.getDialog().setCanceledOnTouchOutside(true);
        Window window = dialog.getDialog().getWindow();
        // Without a window the buttons get no touch listeners.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.CENTER);
        dialog.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addButton = (ImageView) holder.getView(R.id.iv_add);
        minusButton = (ImageView) holder.getView(R.id.iv_minus);

        addButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        EventBus.getDefault().post(new TypeEvent(1));
                        lastClickTime = System.currentTimeMillis();
                        break;
                    // Repeats come only from ACTION_MOVE, so with no move events no further posts
                    // follow the first.
                    case MotionEvent.ACTION_MOVE:
                        if (System.currentTimeMillis() - lastClickTime > 500){
                            EventBus.getDefault().post(new TypeEvent(1));
                            lastClickTime = System.currentTimeMillis();
                        }
                        break;
                }
                // Returning true consumes every touch event, so later MOVE events keep reaching
                // this listener.
                return true;
            }
        });

        minusButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        EventBus.getDefault().post(new TypeEvent(2));
                        lastClickTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (System.currentTimeMillis() - lastClickTime > 500){
                            EventBus.getDefault().post(new TypeEvent(2));
                            lastClickTime = System.currentTimeMillis();
                        }
                        break;
                }
                return true;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_volume_ktb;
    }
}
