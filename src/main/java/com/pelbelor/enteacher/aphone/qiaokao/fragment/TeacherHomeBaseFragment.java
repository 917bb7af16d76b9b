/*
 * Registers the fragment with the default EventBus from onCreate until onDestroy. Subclasses
 * therefore receive their @Subscribe events even while the view is destroyed, and each subclass
 * must declare at least one such method.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseFragment;

public class TeacherHomeBaseFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
