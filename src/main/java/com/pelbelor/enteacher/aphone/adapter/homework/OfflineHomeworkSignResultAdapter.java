/*
 * Supplies two fixed pages to a ViewPager: page 0 lists signed homework and page 1 lists unsigned
 * homework. instantiateItem builds each page as a RecyclerView and returns that view as the page
 * key, which isViewFromObject matches by identity. The package-visible fields hold the audio state
 * shared by AdapterItemClickListener, PlaybackCallback and ScrollAndPlayRunnable. The controller
 * is one player for all rows, and the handler carries delayed auto-play steps.
 */
package com.pelbelor.enteacher.aphone.adapter.homework;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.homework.OfflineHomeworkReportEntity;
import com.pelbelor.enteacher.aphone.ui.itemdecoration.HorizontalLineItemDecoration;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

/**
 * @desc：家庭作业签字回执分页 adapter
 */

public class OfflineHomeworkSignResultAdapter extends PagerAdapter {
   
    private OfflineHomeworkReportEntity reportEntity;
    Context context;
    MediaPlayerController controller;
    private int classNo;

    /**
     * Row waiting to be played after an auto-scroll; -1 means none is waiting.
     */
    int pendingScrollPosition = -1;
    boolean autoPlayNext = false;
    /**
     * Bound to the looper of the thread that constructs the adapter, where delayed auto-play
     * runnables run.
     */
    Handler handler = new Handler();
    /**
     * Row of the last clip started; -1 until any audio has played.
     */
    int playingPosition = -1;

    public OfflineHomeworkSignResultAdapter(Context context, OfflineHomeworkReportEntity entity, int classNo, MediaPlayerController controller) {
        this.context = context;
        this.reportEntity = entity;
        this.classNo = classNo;
        this.controller = controller;
    }


    @Override
    public int getCount() {
        // The count matches the two cases handled in instantiateItem.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        View emptyView;
        switch (position) {
            case 0://已签字
                OfflineHomeworkHasSignAdapter adapter = new OfflineHomeworkHasSignAdapter(reportEntity.has_sign_list);
                emptyView = LayoutInflater.from(App.getAppContext()).inflate(R.layout.student_empty_view, recyclerView, false);
                TextView textView = (TextView) emptyView.findViewById(R.id.tv_tip);
                textView.setText("暂无数据");
                adapter.setEmptyView(emptyView);
                // Only the signed page reacts to item taps; the listener keeps this RecyclerView
                // so auto-play can scroll it.
                adapter.setOnItemClickListener(new AdapterItemClickListener(this, recyclerView));
                recyclerView.setAdapter(adapter);
                break;
            case 1://未签字
                OfflineHomeworkNotSignAdapter adapter1 = new OfflineHomeworkNotSignAdapter(reportEntity.not_sign_list,classNo);
                emptyView = LayoutInflater.from(App.getAppContext()).inflate(R.layout.student_empty_view, recyclerView, false);
                TextView textView1 = (TextView) emptyView.findViewById(R.id.tv_tip);
                textView1.setText("暂无数据");
                adapter1.setEmptyView(emptyView);
                recyclerView.setAdapter(adapter1);
                break;

        }
        // Both pages get the same one-unit horizontal divider.
        recyclerView.addItemDecoration(new HorizontalLineItemDecoration(context, 1));
        container.addView(recyclerView);
        // Returning the view itself as the key is what lets isViewFromObject compare by reference.
        return recyclerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
