/*
 * Runs the blocks of one block group in order on whichever thread calls run, giving each block's
 * helper this object and a shared WaitBlockEntity. pauseThread blocks its caller until a matching
 * resumeThread.
 */
package com.pelbelor.courseware;

import android.view.View;

import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.helper.BaseBlockHelper;

import java.util.List;

public class BlockThread implements BasePPTThread, Runnable {
    private boolean isMutilEventBlock = false;
    private List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans;
    private List<View> slideViews;
    private CoursewareSlideView slideView;
    private final Object lock = new Object();
    private boolean resumed = false;

    public boolean pause = false;
    public WaitBlockEntity waitBlockEntity;

    public BlockThread(List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans, List<View> slideViews, CoursewareSlideView slideView, boolean isMutilEventBlock) {
        this.blockBeans = blockBeans;
        this.slideViews = slideViews;
        this.slideView = slideView;
        WaitBlockEntity waBlock = new WaitBlockEntity();
        // Shared by every helper this run feeds; speed and volume start as the string 5.
        waBlock.audioSpeed = "5";
        waBlock.audioVolume = "5";
        this.waitBlockEntity = waBlock;
        this.isMutilEventBlock = isMutilEventBlock;
    }

    @Override
    public void pauseThread() {
        synchronized (lock) {
            try {
                // The loop guards against spurious wake-ups. Resetting resumed afterwards means
                // each resume releases one pause, and a resume that arrives first lets the next
                // pause return at once. An interrupt ends the wait without consuming the resume.
                while (!resumed) {
                    lock.wait();
                }
                resumed = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resumeThread() {
        // Clears pause before signalling; nothing in this class sets it to true.
        pause = false;
        synchronized (lock) {
            resumed = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        if (isMutilEventBlock) {
            //多事件块，从第0个开始执行
            for (int i = 0; i < blockBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean blockBean = blockBeans.get(i);
                BaseBlockHelper helper = blockBean.lookForHelper();
                // Blocks without a helper are skipped, and once slideView reports isEvnChange the
                // remaining blocks are passed over without executing, though the loop still runs
                // to the end.
                if (helper != null && slideView != null && !slideView.isEvnChange()) {
                    helper.setData(blockBean, slideViews, slideView, waitBlockEntity, this);
                    helper.execute();
                }
            }
        } else {
            //第0个是触发块，从1开始
            for (int i = 1; i < blockBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean blockBean = blockBeans.get(i);
                BaseBlockHelper helper = blockBean.lookForHelper();
                if (helper != null && slideView != null && !slideView.isEvnChange()) {
                    helper.setData(blockBean, slideViews, slideView, waitBlockEntity, this);
                    // execute is called on this thread, so the next block starts only after it
                    // returns.
                    helper.execute();
                }
            }
        }
    }
}
