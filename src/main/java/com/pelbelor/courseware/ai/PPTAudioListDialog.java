/*
 * Bottom-sheet dialog listing shapes that carry AI audio, built through getInstance with the list
 * and the AIAssistantHelper. convertView makes the top area and the empty space dismiss the dialog
 * and binds the list to an AiAudioAdapter. It copies the current shape's audio_state into the
 * matching entry and scrolls that entry near the top. Tapping an entry passes the shape to the
 * helper and closes the dialog. refreshState lets callers push the current shape's new state into
 * the list and redraw only that row.
 */
package com.pelbelor.courseware.ai;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.dialog.BasePPTBottomDialogFragment;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.Presentation.Slide.Shape;
import com.pelbelor.courseware.util.IClickItemListener;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class PPTAudioListDialog extends BasePPTBottomDialogFragment implements View.OnClickListener {
    private FrameLayout flTop;

    AiAudioAdapter audioListAdapter;
    private RecyclerView recyclerView;
    private View empty_space;
    private AIAssistantHelper assistantHelper;

    /**
     * Both fields are set directly on the instance and must be in place before convertView, which
     * reads them.
     */
    public static PPTAudioListDialog getInstance(List<Presentation.Slide.Shape> listEntities, AIAssistantHelper assistantHelper) {
        PPTAudioListDialog dialog = new PPTAudioListDialog();
        dialog.listEntities = listEntities;
        dialog.assistantHelper = assistantHelper;
        return dialog;
    }

    private List<Shape> listEntities;

    public static interface AudioListClick {
        void clickItem(int position);

        void openBookPage();

        void refreshStatus();

        void onImgPlayIconClick(int pos);
    }

    AudioListClick changeItem;

    @Override
    public int intLayoutId() {
        return R.layout.ppt_audio_list_layout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the empty space or the top frame both close the dialog.
        if (id == R.id.empty_space || id == R.id.fl_top) {
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void convertView(View view, BasePPTBottomDialogFragment dialogFragment) {
        mDialog = getDialog();
        recyclerView = view.findViewById(R.id.recyclerView);
        flTop = view.findViewById(R.id.fl_top);
        empty_space = view.findViewById(R.id.empty_space);
        empty_space.setOnClickListener(this);
        flTop.setOnClickListener(this);
        manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        audioListAdapter = new AiAudioAdapter(listEntities, new IClickItemListener<Shape>() {
            @Override
            public void onClickItem(Shape wrapTextShape, int pos) {
                // The helper decides whether to play the clip or show analysis; the dialog closes
                // right after handing it over.
                assistantHelper.playAudioOrShowAnalysis(wrapTextShape);
                dismissAllowingStateLoss();
            }

            @Override
            public void onLongClickItem(Shape wrapTextShape, int pos) {

            }
        });

        recyclerView.setAdapter(audioListAdapter);

        if (listEntities != null && listEntities.size() > 0) {
            for (int i = 0; i < listEntities.size(); i++) {
                // Entries are matched to the current shape by id. The match takes the current
                // shape's audio_state, so the adapter draws the live state rather than the stored
                // one.
                if (assistantHelper.currentEntity.currentShape != null && listEntities.get(i).id == assistantHelper.currentEntity.currentShape.id) {
                    listEntities.get(i).Hyperlinks.audio_state = assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state;
                    // selectPos moves only for a match whose state is not normal; otherwise it
                    // stays 0 and the list opens at the top. audio_state must be non-null here.
                    if (!listEntities.get(i).Hyperlinks.audio_state.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_NORMAL)) {
                        selectPos = i;
                    }
                }
            }
            // One row above the selection stays visible: selectPos 5 scrolls to row 4 at offset 0,
            // while 0 or 1 scroll to that same row.
            manager.scrollToPositionWithOffset(selectPos > 1 ? selectPos - 1 : selectPos, 0);
        }

        // SNAP_TO_START aligns a target row's top with the list's top when this scroller runs.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };


    }

    private int selectPos = 0;
    private Dialog mDialog;

    public boolean isShowing() {
        // True only after convertView has captured the dialog and while that dialog is on screen.
        return mDialog != null && mDialog.isShowing();
    }

    private LinearLayoutManager manager;
    private RecyclerView.SmoothScroller smoothScroller;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        setShowBottom(true);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setListClick(AudioListClick changeItem) {
        this.changeItem = changeItem;
    }

    /**
     * The last matching row wins and only that row is redrawn; with no match nothing is notified.
     * convertView must have run first, since audioListAdapter is used whenever a match is found.
     */
    public void refreshState() {
        int changePos = -1;
        if (listEntities != null && listEntities.size() > 0) {
            for (int i = 0; i < listEntities.size(); i++) {
                if (assistantHelper.currentEntity.currentShape != null && listEntities.get(i).id == assistantHelper.currentEntity.currentShape.id) {
                    listEntities.get(i).Hyperlinks.audio_state = assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state;
                    changePos = i;
                }
            }
        }

        if (changePos != -1) {
            audioListAdapter.notifyItemChanged(changePos);
        }

    }

    public AiAudioAdapter getAudioListAdapter() {
        return this.audioListAdapter;
    }
}
