/*
 * Base class for homework selection fragments. Between onStart and onStop it is registered with
 * the default EventBus, and it passes each TypeHolderEvent to handleBottomBarEvent on the main
 * thread. loadData runs on every start, so subclasses reload their selection each time they become
 * visible.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;

/**
 * 作业选择页面的通用 fragment，可见时订阅底部栏事件
 */
public abstract class AbstractHomeworkFragment extends BaseFragment {
    public abstract void saveSelection();

    public abstract Object loadSelectedItems();

    public abstract void loadData();

    public abstract void handleBottomBarEvent(TypeHolderEvent selectionEvent);

    /**
     * Delivered only while registered, that is between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomBarEvent(TypeHolderEvent typeHolderEvent) {
        handleBottomBarEvent(typeHolderEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before loadData means a bottom-bar event posted during loading is already
        // received. Pairing this with unregister in onStop avoids registering twice, which
        // EventBus rejects.
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
