/*
 * Shows a three-column grid of subjects and lets the user pick either exactly one (single mode) or
 * any number (multi mode), then hands the picked entries to a listener. newInstance packs the
 * mode, the full list, the already-chosen list and the main subject into the arguments. onCreate
 * unpacks them, sets the mode, resets and re-marks the selection flags on the shared subjects
 * list, and finds the first preselected position. bindView builds the adapter over that same list,
 * scrolls to that position, wires the confirm button and sets the titles; in multi mode it also
 * greys out the main subject. Selection state lives on the SubjectEntity objects themselves, so
 * taps, redraws and confirm all read the same flags.
 */
package com.pelbelor.enteacher.aphone.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.CertificateSubjectAdapter;
import com.pelbelor.enteacher.aphone.dialog.base.BaseFragmentDialog;
import com.pelbelor.enteacher.aphone.dialog.base.ViewHolder;
import com.pelbelor.enteacher.aphone.entity.SubjectEntity;

import java.util.ArrayList;
import java.util.List;

public class CertificateChooseSubDialog extends BaseFragmentDialog {

    /**
     * 单选
     */
    public static final int TYPE_SINGLE = 1;
    /**
     * 多选
     */
    public static final int TYPE_MULTI = 2;

    /**
     * These views and the adapter are assigned only in bindView, so setDialogType and
     * disableMainSubject, which touch them, need bindView to have run first.
     */
    RecyclerView recyclerView;
    TextView titleView;
    TextView contentView;
    TextView confirmView;
    CertificateSubjectAdapter adapter;

    /**
     * 是否是多选
     */
    private boolean multiChoice = false;

    /**
     * 第一次选中的item
     */
    private int selectedIndex = 0;

    /**
     * Backing list handed to the adapter; its entries are changed in place (select and canSelect
     * flags), so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<SubjectEntity> subjects = new ArrayList<>();

    /**
     * 已经选好的
     */
    private ArrayList<SubjectEntity> selectedSubjects;

    /**
     * Matched against the list by subject_id in disableMainSubject, which only runs in multi mode.
     */
    private SubjectEntity mainSubject;


    /**
     * 对话框类型
     */
    private int dialogType;

    /**
     * type should be TYPE_SINGLE or TYPE_MULTI; updateChoiceMode treats any value other than
     * TYPE_SINGLE as multi choice.
     */
    public static CertificateChooseSubDialog newInstance(int type, ArrayList<SubjectEntity> list , ArrayList<SubjectEntity> selectLists, SubjectEntity mainSub){
        CertificateChooseSubDialog dialog = new CertificateChooseSubDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putSerializable("list", list);
        bundle.putSerializable("selectLists", selectLists);
        bundle.putSerializable("mainSub", mainSub);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, subjects stays empty and selectedIndex stays 0. The steps
        // below must run in this order: mode first, then flags, then position.
        Bundle bundle = getArguments();
        if (bundle != null){
            // 所有的可选中的item
            ArrayList<SubjectEntity> typeList = (ArrayList<SubjectEntity>) bundle.getSerializable("list");
            // Cleared before filling so the list holds only the argument's entries and never
            // duplicates from an earlier fill.
            subjects.clear();
            subjects.addAll(typeList);
            // 选好的
            selectedSubjects = (ArrayList<SubjectEntity>) bundle.getSerializable("selectLists");
            // 主教学科目
            mainSubject = (SubjectEntity) bundle.getSerializable("mainSub");
            // 是否是多选
            dialogType = bundle.getInt("type");
            updateChoiceMode();

            // 选中item
            applySelection();

            // 定位选中item
            locateSelectedIndex();
        }
    }

    @Override
    public int intLayoutId() {
        return R.layout.dialog_certificate_select_subject;
    }

    @Override
    public void bindView(ViewHolder holder, BaseFragmentDialog dialog) {
        // setupRecycler has to run before updateTitles, because in multi mode updateTitles reaches
        // disableMainSubject, which calls notifyDataSetChanged on the adapter.
        recyclerView = (RecyclerView) holder.findView(R.id.gv_subject);
        titleView = (TextView) holder.findView(R.id.dialog_certificate_title);
        contentView = (TextView) holder.findView(R.id.dialog_certificate_content);
        confirmView = (TextView) holder.findView(R.id.tv_confirm_certificateSteptwo);

        // 初始化item
        setupRecycler(recyclerView);

        // 确定
        bindConfirmClick(confirmView);

        // 标题
        updateTitles();
    }


    /**
     * 确定按钮
     */
    private void bindConfirmClick(TextView tv_confirm){
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every exit still calls the tracking helper, so each click is recorded whether or
                // not anything is delivered.
                if (adapter == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Collects the entries whose select flag is set, in grid order. For example, with
                // five items where items 1 and 3 are selected, a two-entry list is delivered.
                List<SubjectEntity> listCopy = adapter.getData();
                ArrayList<SubjectEntity> copy = new ArrayList<>();
                for (SubjectEntity item : listCopy) {
                    if (item.isSelect()){
                        copy.add(item);
                    }
                }
                // In single mode an empty pick leaves the dialog open, because a choice is
                // required. In multi mode an empty list is still delivered and the dialog closes.
                if (!multiChoice && copy.isEmpty()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The listener is optional; the dialog closes whether or not one is set.
                if (listener!=null){
                    listener.onSubjectsChosen(dialogType, copy);
                }

                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * item初始化
     */
    private void setupRecycler(RecyclerView recyclerView) {
        // The adapter wraps subjects directly, so changes to the entity flags show up once
        // notifyDataSetChanged is called.
        adapter = new CertificateSubjectAdapter(R.layout.item_choosesub_layout, subjects);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubjectEntity item = CertificateChooseSubDialog.this.adapter.getItem(position);
                // Items that don't have status 0, or whose canSelect is false, ignore taps. Multi
                // mode toggles the tapped item. Single mode clears every flag and then sets the
                // tapped one, so exactly one item stays selected: tapping item 2 while item 0 is
                // selected leaves only item 2 selected.
                if (item.status == 0 && item.isCanSelect()) {
                    if (multiChoice) {
                        item.setSelect(!item.isSelect());
                        CertificateChooseSubDialog.this.adapter.notifyDataSetChanged();
                    } else {
                        List<SubjectEntity> data = CertificateChooseSubDialog.this.adapter.getData();
                        for (SubjectEntity entity : data) {
                            entity.setSelect(false);
                        }
                        item.setSelect(true);
                        CertificateChooseSubDialog.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // The recyclerView field was assigned in bindView before this call, so scrollToSelected
        // can read its layout manager.
        scrollToSelected();
    }

    /**
     * 定位item
     */
    private void scrollToSelected() {
        // 平滑滚动
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(getActivity()) {
            // SNAP_TO_START brings the target row to the top of the grid, not just far enough to
            // make it visible.
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // selectedIndex defaults to 0, so with no preselection the scroll goes to the first item.
        linearSmoothScroller.setTargetPosition(selectedIndex);
        layoutManager.startSmoothScroll(linearSmoothScroller);
    }

    /**
     * 更新标题
     */
    private void updateTitles(){
        if (!multiChoice) {
            titleView.setText("您的第一任课科目");
            contentView.setText("（必选，单选）");
        } else {
            titleView.setText("您的兼授科目");
            contentView.setText("（多选）");
            // 设置主授科目不可选
            disableMainSubject();
        }
    }

    /**
     * 更新多选框
     */
    private void updateChoiceMode() {
        // Anything other than TYPE_SINGLE, including 0 or an unknown value, turns on multi choice.
        if (dialogType == TYPE_SINGLE){
            multiChoice = false;
        } else {
            multiChoice = true;
        }
    }

    private SubjectSelectListener listener;

    public void setListener(SubjectSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the dialog type and the selected entries; in single mode the list always has
     * exactly one entry.
     */
    public interface SubjectSelectListener {
        void onSubjectsChosen(int type, ArrayList<SubjectEntity> fields);
    }

    /**
     * 设置对话框类型
     * @param type 1单选，2多选
     */
    public void setDialogType(int type) {
        // Lets the caller change the mode after creation; the titles update at once, so this needs
        // the views bound.
        dialogType = type;
        updateChoiceMode();
        updateTitles();
    }

    /**
     * 设置主授科目不可选
     */
    private void disableMainSubject() {
        // Without a main subject, every entry stays selectable.
        if (mainSubject == null) {
            return;
        }
        // Stops at the first subject_id match, so only one entry is disabled even if ids repeat.
        for (int i = 0; i < subjects.size(); i++) {
            if (mainSubject.subject_id == subjects.get(i).subject_id) {
                subjects.get(i).setCanSelect(false);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 定位位置
     */
    private void locateSelectedIndex() {
        // Finds the grid position of the first chosen subject that is present in the list, so the
        // order of selectedSubjects matters. For example, with list ids [5,7,9] and chosen ids
        // [8,9,7], 8 is skipped and 9 gives selectedIndex 2.
        if (selectedSubjects == null || selectedSubjects.size() == 0) {
            return;
        }

        if (subjects == null || subjects.size() == 0) {
            return;
        }

        for (SubjectEntity selectedSubject : selectedSubjects) {
            boolean found = false;
            for (int i = 0; i < subjects.size(); i++) {
                if (subjects.get(i).subject_id == selectedSubject.subject_id) {
                    selectedIndex = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
    }

    /**
     * 选中
     */
    private void applySelection() {
        // Resets every flag first, so flags carried in the serialized entities don't leak through.
        // canSelect goes back to true, and the main subject is disabled again later in bindView.
        if (subjects == null || subjects.size() == 0){
            return;
        }
        for (SubjectEntity s : subjects) {
            s.setSelect(false);
            s.setCanSelect(true);
        }

        if (selectedSubjects == null || selectedSubjects.size() == 0){
            return;
        }

        // Marks entries by subject_id; chosen subjects that are not in the list are ignored.
        for (SubjectEntity selSub : selectedSubjects) {
            for (SubjectEntity s : subjects) {
                if (s.subject_id == selSub.subject_id) {
                    s.setSelect(true);
                    break;
                }
            }
        }
    }

}
