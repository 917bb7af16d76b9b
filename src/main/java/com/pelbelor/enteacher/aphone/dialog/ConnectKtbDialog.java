/*
 * Shows a centred dialog that touches outside it cannot close, and that reflects a connection
 * attempt in one of three looks: connecting (two counter-rotating icons), success (a confirm
 * button) or failure (reconnect and quit). The first look comes from the status given to
 * newInstance. Later looks arrive as DialogActionEvent posts on the default EventBus, where action
 * 2 means success and 3 means failure. Clicks talk back over the same bus: reconnect posts action
 * 4 and quit posts action 5. The dialog subscribes in intLayoutId and unsubscribes in
 * onDestroyView.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.eventbus.DialogActionEvent;
import com.pelbelor.enteacher.aphone.utils.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewHolder;

/**
 * 描述：连接ktb
 */
public class ConnectKtbDialog extends BaseFragmentDialog implements View.OnClickListener {

    private TextView topHint, bottomHint, quitText;
    private LinearLayout topHintLayout;
    private Button confirmButton, reconnectButton;
    private RelativeLayout buttonLayout;
    private FrameLayout topIconLayout;
    private ImageView icon, icon2;
    /** 状态  1 连接中 2， 成功  3， 失败 **/
    private int status = 1, lastStatus = 0;

    /**
     * The status is set directly on the new instance. convertView draws a look only for 1
     * (connecting) and 3 (failure), so any other value leaves the views as the layout defines
     * them.
     */
    public static ConnectKtbDialog newInstance(int status){
        ConnectKtbDialog connectKtbDialog = new ConnectKtbDialog();
        connectKtbDialog.status = status;
        return connectKtbDialog;
    }


    /**
     * Both animations are cleared before the image is swapped, so the failure icon does not keep
     * spinning from the connecting look. The second icon is INVISIBLE rather than GONE, so it
     * keeps its place in the frame. Only reconnect and quit are offered.
     */
    private void showFailState(){
        topIconLayout.setVisibility(View.VISIBLE);
        icon.clearAnimation();
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.ktb_connect_fail);
        icon2.clearAnimation();
        icon2.setVisibility(View.INVISIBLE);
        topHintLayout.setVisibility(View.GONE);
        topHint.setVisibility(View.VISIBLE);
        topHint.setText("连接失败");
        bottomHint.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        reconnectButton.setVisibility(View.VISIBLE);
        quitText.setVisibility(View.VISIBLE);

    }

    /**
     * Uses the same icon handling as the failure look, but shows only the confirm button and hides
     * quit, so confirm is the only way to close it. The bottom hint is INVISIBLE, so it still
     * holds its space.
     */
    private void showSuccessState(){
        topIconLayout.setVisibility(View.VISIBLE);
        icon.clearAnimation();
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.ktb_connect_success);
        icon2.clearAnimation();
        icon2.setVisibility(View.INVISIBLE);
        topHint.setVisibility(View.VISIBLE);
        topHint.setText("连接成功，欢迎使用");
        topHintLayout.setVisibility(View.GONE);
        bottomHint.setVisibility(View.INVISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        reconnectButton.setVisibility(View.GONE);
        quitText.setVisibility(View.GONE);
    }

    /**
     * The two icons overlap in topIconLayout and get opposite rotation animations. Hiding the
     * button row leaves quit as the only control. convertView and reconnect both call this, so the
     * animations restart each time it runs.
     */
    private void showConnectingState(){
        topIconLayout.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.ktb_connect_2);
        icon2.setVisibility(View.VISIBLE);
        icon2.setImageResource(R.drawable.ktb_connect_1);
        topHint.setVisibility(View.GONE);
        topHintLayout.setVisibility(View.VISIBLE);
        bottomHint.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        quitText.setVisibility(View.VISIBLE);
        icon.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.rotate_center_anim_left));
        icon2.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.rotate_center_anim_right));

    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        dialog.getDialog().setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        Window window = dialog.getDialog().getWindow();
        // All view lookups, listeners and the first look sit inside this check. The show methods
        // and onClick use the view fields, so they depend on it having passed.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            topHint = (TextView) holder.findView(R.id.tv_top_hint);
            topHintLayout = (LinearLayout) holder.findView(R.id.ll_top_hint);
            bottomHint = (TextView) holder.findView(R.id.tv_bottom_hint);
            confirmButton = (Button) holder.findView(R.id.btn_confirm);
            reconnectButton = (Button) holder.findView(R.id.btn_re_connect);
            buttonLayout = (RelativeLayout) holder.findView(R.id.rl_bt);
            quitText = (TextView) holder.findView(R.id.tv_quite);
            topIconLayout = (FrameLayout) holder.findView(R.id.fl_top_icon);
            icon = (ImageView) holder.findView(R.id.iv_icon);
            icon2 = (ImageView) holder.findView(R.id.iv_icon_2);

            // This dialog handles all three clicks itself and tells them apart by view id in
            // onClick.
            holder.setOnClickListener2(R.id.btn_confirm,this);
            holder.setOnClickListener2(R.id.btn_re_connect,this);
            holder.setOnClickListener2(R.id.tv_quite,this);

            if (this.status == 1){
                showConnectingState();
            }else if (this.status == 3){
                showFailState();
            }

        }
    }

    @Override
    public int intLayoutId() {
        // Subscribes to the default EventBus whenever the layout id is requested. onDestroyView
        // holds the matching unregister.
        EventBus.getDefault().register(this);

        return R.layout.dialog_connect_ktb;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                dismiss();

                break;
            case R.id.btn_re_connect:
                // Switches back to the connecting look before posting action 4, so the spinner is
                // already showing while the retry is handled elsewhere.
                showConnectingState();
                EventBus.getDefault().post(new DialogActionEvent(4));
                break;
            case R.id.tv_quite:
                // Stops both spinners and posts action 5 after asking to dismiss, so listeners
                // learn that the user gave up.
                dismiss();
                icon.clearAnimation();
                icon2.clearAnimation();
                EventBus.getDefault().post(new DialogActionEvent(5));
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSocketConnectEvent(DialogActionEvent connectEvent) {
        if (connectEvent != null) {

            switch (connectEvent.action) {
                case 2:
                    showSuccessState();
                    break;
                case 3:
                    DebugLog.dump("第4");
                    showFailState();
                    break;
                default:
                    break;
            }
        }
    }


}
