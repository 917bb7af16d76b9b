/*
 * A remote-control screen whose key presses all end in sendKey: the RemoteControllerView pad
 * reports through onKeyClick, the four image buttons through onViewClicked, and iv_close is the
 * one id that finishes the page instead.
 */
package com.pelbelor.enteacher.aphone.activity.settopbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.ui.RemoteControllerView;

import zhl.common.base.BaseActivity;

/**
 * 机顶盒遥控器: a direction pad and OK/back/previous/next keys. No set-top box connection is
 * described in this code, so every key only reports that no box is connected; the close button
 * leaves the page.
 */
public class SetTopBoxControlActivity extends BaseActivity implements RemoteControllerView.OnKeyClickListener {

    @BindView(R.id.remote_controllerview)
    RemoteControllerView remote_controllerview;
    @BindView(R.id.img_topbox_commit)
    ImageView img_topbox_commit;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.img_topbox_back)
    ImageView imgTopboxBack;
    @BindView(R.id.img_topbox_toup)
    ImageView imgTopboxToup;
    @BindView(R.id.img_topbox_tonext)
    ImageView imgTopboxTonext;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetTopBoxControlActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settopbox_control);
        ButterKnife.bind(this);
        // The activity itself is the pad's listener; the key code it receives is not passed on to
        // sendKey.
        remote_controllerview.setOnKeyClickListener(this);
    }

    @Override
    public void onKeyClick(int key) {
        sendKey();
    }

    /**
     * Every key press ends up here, and it shows 未连接机顶盒 whichever key was pressed.
     */
    private void sendKey() {
        showToast("未连接机顶盒");
    }

    /**
     * Every listed id except iv_close falls to the default branch and sends a key.
     */
    @OnClick({R.id.img_topbox_commit, R.id.img_topbox_back, R.id.img_topbox_toup, R.id.img_topbox_tonext, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            default:
                sendKey();
                break;
        }
    }
}
