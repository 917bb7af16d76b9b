/*
 * Base for math homework fragments that react to ItemRemovedEvent on the default EventBus while
 * started: onStart registers the fragment and then calls loadData, onStop unregisters it, and each
 * event, delivered on the main thread, is passed to the subclass's handleBottomBarEvent.
 */
package com.pelbelor.enteacher.aphone.math.fragment;

import com.pelbelor.enteacher.aphone.event.ItemRemovedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseFragment;

public abstract class AbstractHomeworkMathFragment extends BaseFragment {


    public abstract void loadData();

    public abstract void refreshData();

    public abstract void handleBottomBarEvent(ItemRemovedEvent event);

    public abstract Object createContent();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomBarEvent(ItemRemovedEvent event){
        handleBottomBarEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // loadData runs on every start, so coming back to the fragment reloads its data.
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
