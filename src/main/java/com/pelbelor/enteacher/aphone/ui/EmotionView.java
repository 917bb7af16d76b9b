/*
 * setup builds the panel's pages once. It cuts EmotionManager's list into runs of PAGE_SIZE, adds
 * a fresh delete key to each run and wraps each run in an EmotionFragment that reports clicks to
 * the given listener.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.pelbelor.enteacher.aphone.adapter.live.EmotionPagerAdapter;
import com.pelbelor.enteacher.aphone.fragment.live.EmotionFragment;
import com.pelbelor.enteacher.aphone.helper.EmotionManager;
import com.pelbelor.enteacher.aphone.qiaokao.entity.EmotionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Emotion panel: pages of the emotions from EmotionManager, three rows of seven per page, each
 * page's last cell the delete key.
 */
public class EmotionView extends ViewPager {

    private static final int PAGE_SIZE = 20;

    public EmotionView(Context context) {
        super(context);
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(FragmentManager fragmentManager, EmotionSelectListener listener) {
        ArrayList<EmotionEntity> entities = EmotionManager.getInstance().getEntities();
        List<Fragment> pages = new ArrayList<>();
        // With 45 emotions, pages start at 0, 20 and 40 and hold 20, 20 and 5 emotions, so 21, 21
        // and 6 cells with the delete key; an empty list gives an adapter with no pages.
        for (int start = 0; start < entities.size(); start += PAGE_SIZE) {
            // The subList view is copied so the delete key is added to the page's own list; adding
            // to the view would insert into the manager's list.
            ArrayList<EmotionEntity> page = new ArrayList<>(entities.subList(start, Math.min(start + PAGE_SIZE, entities.size())));
            page.add(deleteEntity());
            pages.add(EmotionFragment.newInstance(page).setItemClickListener(listener));
        }
        setAdapter(new EmotionPagerAdapter(fragmentManager, pages));
    }

    /** The delete key that ends a page of emotions (as LiveInputDialog builds it). */
    public static EmotionEntity deleteEntity() {
        EmotionEntity deleteEntity = new EmotionEntity();
        deleteEntity.name = "qk_ic_bottom_dialog_close";
        deleteEntity.text = "[删除]";
        deleteEntity.deleteImage = true;
        return deleteEntity;
    }
}
