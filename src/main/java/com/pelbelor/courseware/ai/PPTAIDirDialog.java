/*
 * Shows the AI catalog in a bottom dialog fragment and jumps to the slide of a tapped entry.
 * getInstance stores the list, the selected position and the helper on fields, and convertView
 * later builds the list from them. convertView gives AiDirAdapter the helper's pptHomeControl
 * before attaching it, so binding can query locks. Choosing an entry calls toWhichPage with its
 * slide_id and closes the dialog, and tapping the empty space or the top bar closes it too.
 */
package com.pelbelor.courseware.ai;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.dialog.BasePPTBottomDialogFragment;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.IClickItemListener;

import java.util.List;

public class PPTAIDirDialog extends BasePPTBottomDialogFragment implements View.OnClickListener {

    private List<Presentation.AICatalog> listEntities;
    private View empty_space;
    private FrameLayout flTop;
    private RecyclerView recyclerView;
    private Dialog mDialog;
    /**
     * Catalog index to highlight and scroll to; a negative value skips the initial scroll.
     */
    private int selectPos = 0;
    private AIAssistantHelper assistantHelper;
    private AiDirAdapter catalogListAdapter;
    private LinearLayoutManager manager;
    private RecyclerView.SmoothScroller smoothScroller;

    public static PPTAIDirDialog getInstance(List<Presentation.AICatalog> catalogListEntities, int selectPosition, AIAssistantHelper assistantHelper) {
        PPTAIDirDialog pptDirDialog = new PPTAIDirDialog();
        pptDirDialog.listEntities = catalogListEntities;
        pptDirDialog.assistantHelper = assistantHelper;
        pptDirDialog.selectPos = selectPosition;
        return pptDirDialog;
    }

    @Override
    public int intLayoutId() {
        return R.layout.ppt_ai_dir_list_layout;
    }

    /**
     * Returns the 1-based page number of the slide, or 0 if it is not found.
     */
    private int getPageNumberBySlideId(String sideId) {
        int slideNumber = -1;
        if (assistantHelper.pptHomeControl.infoEntity != null && assistantHelper.pptHomeControl.infoEntity.slides != null) {
            for (int i = 0; i < assistantHelper.pptHomeControl.infoEntity.slides.size(); i++) {
                Presentation.Slide originalPage = assistantHelper.pptHomeControl.infoEntity.slides.get(i);
                if (originalPage.id > 0 && !TextUtils.isEmpty(sideId) && sideId.equals(String.valueOf(originalPage.id))) {
                    slideNumber = i + 1;
                    return slideNumber;
                }
            }
        }
        return slideNumber + 1;
    }

    private boolean isNeedLock(String slideId) {
        if (TextUtils.isEmpty(slideId) || slideId.equals("0")) {
            return false;
        }
        int pageNumber = getPageNumberBySlideId(slideId);
        return assistantHelper.pptHomeControl.listener.isNeedLock(pageNumber);
    }

    @Override
    public void convertView(View view, BasePPTBottomDialogFragment dialogFragment) {
        this.mDialog = getDialog();
        recyclerView = view.findViewById(R.id.recyclerView);
        flTop = view.findViewById(R.id.fl_top);
        empty_space = view.findViewById(R.id.empty_space);

        empty_space.setOnClickListener(this);
        flTop.setOnClickListener(this);

        manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        catalogListAdapter = new AiDirAdapter(listEntities, selectPos, new IClickItemListener<Presentation.AICatalog>() {
            @Override
            public void onClickItem(Presentation.AICatalog catalog, int pos) {
                assistantHelper.pptHomeControl.toWhichPage(catalog.slide_id);
                // Navigation runs before the dismiss; dismissAllowingStateLoss does not throw when
                // the fragment's state has already been saved, unlike dismiss.
                dismissAllowingStateLoss();
            }

            @Override
            public void onLongClickItem(Presentation.AICatalog catalog, int pos) {

            }
        });
        // Must precede setAdapter, because the adapter's binders read homeControl.listener as soon
        // as rows are bound.
        catalogListAdapter.homeControl = assistantHelper.pptHomeControl;
        recyclerView.setAdapter(catalogListAdapter);

        if(selectPos >= 0){
            // Scrolls so one entry above the selected one stays visible: selectPos 5 puts entry 4
            // at the top, while 0 and 1 scroll to the entry itself.
            manager.scrollToPositionWithOffset(selectPos>1?selectPos-1:selectPos, 0);
        }
    }


    public boolean isShowing() {
        // mDialog is captured in convertView, so this reports false before the view has been set
        // up.
        return mDialog != null && mDialog.isShowing();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.empty_space || id == R.id.fl_top) {
            dismissAllowingStateLoss();
        }
        // Every click is tracked, including ids other than the two that dismiss.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onStart() {
        setShowBottom(true);
        super.onStart();
    }
}
