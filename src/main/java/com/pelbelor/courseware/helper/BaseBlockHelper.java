package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.pelbelor.courseware.BasePPTThread;
import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTAudioPlayer;

import java.util.List;

/**
 * Runs one block of a slide's block list. The helper class for a block is named after its Type
 * ("ConditionBlockTypeShapeClick" -> ConditionBlockTypeShapeClickHelper).
 */
public abstract class BaseBlockHelper {
    protected Presentation.Slide.BlocksGroup.BlockBean blockBean;
    protected List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans;
    protected List<View> slideViews;
    protected CoursewareSlideView slideView;
    /** The entity shared by all blocks of one thread (speed, volume, ...). */
    protected WaitBlockEntity globalWaitBlockEntity;
    protected BasePPTThread basePPTThread;
    /** The thread that runs the block, set by helpers that wait on it. */
    protected Thread currentThread;

    /**
     * The helper for a block type, or null where this version has no helper for it.
     */
    public static BaseBlockHelper forType(String type) {
        if (TextUtils.isEmpty(type)) return null;
        try {
            Class<?> helperClass = Class.forName(BaseBlockHelper.class.getPackage().getName() + "." + type + "Helper");
            if (!BaseBlockHelper.class.isAssignableFrom(helperClass)
                    || java.lang.reflect.Modifier.isAbstract(helperClass.getModifiers())) {
                return null;
            }
            return (BaseBlockHelper) helperClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public void setData(Presentation.Slide.BlocksGroup.BlockBean blockBean, List<View> slideViews,
                        CoursewareSlideView slideView, WaitBlockEntity globalWaitBlockEntity, BasePPTThread basePPTThread) {
        this.blockBean = blockBean;
        this.componentsBeans = blockBean != null ? blockBean.Components : null;
        this.slideViews = slideViews;
        this.slideView = slideView;
        this.globalWaitBlockEntity = globalWaitBlockEntity;
        this.basePPTThread = basePPTThread;
    }

    public void execute() {
    }

    public void cancel() {
    }

    /** Called when a running voice evaluation is stopped from outside. */
    public void onTriggerStopEvaluation() {
    }

    /** Blocks the block thread until resumeThread. */
    protected void pauseThread() {
        if (basePPTThread != null) {
            basePPTThread.pauseThread();
        }
    }

    protected void resumeThread() {
        if (basePPTThread != null) {
            basePPTThread.resumeThread();
        }
    }

    /** A component's value, given in seconds, as milliseconds. */
    protected static long millis(Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component) {
        return (long) (Double.parseDouble(component.Value) * 1000);
    }

    /**
     * Plays the audio at url (its downloaded copy when there is one) through a player that the slide view keeps, on
     * the UI thread, from section.first to section.second ms (null: all of it). It does not wait for the end.
     */
    protected void playAudio(final String audioId, String url, final Pair<Long, Long> section) {
        if (slideView == null || TextUtils.isEmpty(url)) return;
        final String path = slideView.getLocalMediaPath(url, 2);
        slideView.post(new Runnable() {
            @Override
            public void run() {
                PPTAudioPlayer player = new PPTAudioPlayer(slideView.getContext(), audioId, slideView, section);
                slideView.collectBlockAudioPlayer(player);
                player.start(path, slideView.getContext(), 1f);
            }
        });
    }

    /** The slide view whose tag has this TargetId, else the first whose tag has this TargetName. */
    protected View getTargetView(String targetId, String targetName) {
        if (slideViews == null) return null;
        if (!TextUtils.isEmpty(targetId)) {
            for (View item : slideViews) {
                if (item != null && item.getTag() instanceof WaitBlockEntity
                        && targetId.equals(((WaitBlockEntity) item.getTag()).TargetId)) {
                    return item;
                }
            }
        }
        if (!TextUtils.isEmpty(targetName)) {
            for (View item : slideViews) {
                if (item != null && item.getTag() instanceof WaitBlockEntity
                        && targetName.equals(((WaitBlockEntity) item.getTag()).TargetName)) {
                    return item;
                }
            }
        }
        return null;
    }
}
