/*
 * Loads the units for one grade and exercise type and shows them in a list. A bottom dialog then
 * lets the user tick whole catalog parts or single questions of one unit, and the ticks are kept
 * in preferences. The server reply is parsed into units, each holding a catalog_list of parts,
 * each holding a question_list. The dialog works on parts, a copy of the open unit's catalog built
 * by buildPartList, and every tick is written to both the unit model and that copy. updateSelCount
 * keeps each unit's selCount and the shared selectedUnits list in step, and a handler message
 * saves selectedUnits under KEY_HAND_WRITE and posts a HandWriteRefreshEvent. A unit must be
 * chosen through onItemChildClick, which sets unitPos, before any dialog callback runs.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.HandWriteActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.HandWriteDialogAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.UnitListAdapter;
import com.pelbelor.enteacher.aphone.event.HandWriteRefreshEvent;
import com.pelbelor.enteacher.aphone.event.ClearSpEvent;
import com.pelbelor.enteacher.aphone.entity.homework.ExerciseBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingUnitEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingPartEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HandwritingQuestionEntity;
import com.pelbelor.enteacher.aphone.ui.CommonDismissDialog;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.PrefHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.BaseFragment;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

/**
 * Description：描写控件的选择列表
 */

public class HandWriteFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, HandWriteDialogAdapter.SingleCbCheckedListener, HandWriteDialogAdapter.QuestionActionListener, RequestCallback {

    private static final String gradeIdKey = "grade_id";//年级id
    /**
     * The value under this key is the whole serialized ExerciseBookEntity, whose exercise_type
     * scopes both the request and the stored picks.
     */
    private static final String tagIdKey = "tag_id";//字帖结构

    private Unbinder unbinder;
    /**
     * UnitListAdapter renders this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<HandwritingUnitEntity> units = new ArrayList<>();//主切换列表
    /**
     * Rebuilt on each unit click and edited alongside the originals so the dialog adapter and the
     * model agree.
     */
    private ArrayList<HandwritingPartEntity> parts = new ArrayList<>();//dialog子列表
    private UnitListAdapter unitAdapter;//主切换列表的适配器
    private HandWriteDialogAdapter partAdapter;//dialog子列表的适配器

    /**
     * Index into units of the unit whose dialog is open; every dialog callback reads and writes
     * units.get(unitPos).
     */
    private int unitPos;//选择的选中单元位置
    /**
     * Catalog index last touched in the dialog; updateSelCount marks this catalog as selected when
     * it first adds the unit to selectedUnits.
     */
    private int partPos;//选择的选中part位置
    private int gradeId;
    private ExerciseBookEntity exerciseBook;
    /**
     * Built once in initSelectDialog and shown again for each unit click; its dismiss listener
     * reads cancelled to decide whether to clear picks.
     */
    private CommonDismissDialog selectDialog;
    //dialog子列表
    private RecyclerView dialogRecycler;
    //dialog的已选中列表
    private ArrayList<HandwritingUnitEntity> selectedUnits = new ArrayList<>();
    //dialog是否选择了关闭
    private boolean cancelled = false;
    //dialog的刷新message
    private final int refreshWhat = 1;

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;

    /**
     * Packs the grade and the exercise book into arguments so onCreate can read them back, also
     * after the fragment is recreated.
     */
    public static HandWriteFragment newInstance(int gradeId, ExerciseBookEntity entity) {
        HandWriteFragment fragment = new HandWriteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(gradeIdKey, gradeId);
        bundle.putSerializable(tagIdKey, entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments gradeId stays 0 and exerciseBook stays null, and onCreateView then
        // skips the request.
        if (getArguments() != null) {
            gradeId = getArguments().getInt(gradeIdKey);
            exerciseBook = (ExerciseBookEntity) getArguments().getSerializable(tagIdKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hand_write, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The view can be created again for the same instance while registration lasts until
        // onDestroy, so the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The loading view and both adapters must exist before the request starts, because
        // onResponse notifies unitAdapter and drives rlLoadingView.
        initLoadingView();
        initAdapters();
        initSelectDialog();
        //请求列表数据
        if (gradeId > -1 && exerciseBook != null) {
            rlLoadingView.showLoading("正在加载，请稍候...");
            // Request 124 takes the grade and the exercise type; the reply comes back through
            // onResponse or onFailure on this fragment.
            execute(RequestFactory.create(124, gradeId, exerciseBook.exercise_type), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies stored picks when units are already loaded, for example after another screen
        // changed the preferences while this one was stopped.
        if (units != null && units.size() > 0) {
            restoreSelection();
            unitAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearSp(ClearSpEvent event) {
        // Only clear events of type 9 act here; they reset the ticks from whatever the preferences
        // now hold, which clears them all when the stored string is empty.
        if (event.getType() == 9) {
            if (units.size() > 0) {
                restoreSelection();
                unitAdapter.notifyDataSetChanged();
            }
        }
    }

    //恢复之前所选的信息
    private void restoreSelection() {
        // The stored JSON is a list of units of every exercise type. Every unit's ticks and count
        // are reset first; then units whose exercise_type and unit_index match a stored entry take
        // that entry's selCount and whole catalog_list and join selectedUnits.
        String unitJson = PrefHelper.getString(getContext(), "KEY_HAND_WRITE");
        selectedUnits.clear();
        if (!TextUtils.isEmpty(unitJson)) {
            ArrayList<HandwritingUnitEntity> tempUnits = JsonHp.getGson().fromJson(unitJson, new TypeToken<ArrayList<HandwritingUnitEntity>>() {
            }.getType());
            for (int i = 0; i < units.size(); i++) {
                units.get(i).selCount = 0;
                for (int j = 0; j < units.get(i).catalog_list.size(); j++) {
                    units.get(i).catalog_list.get(j).isAllSel = false;
                    units.get(i).catalog_list.get(j).isSel = false;
                    for (int k = 0; k < units.get(i).catalog_list.get(j).question_list.size(); k++) {
                        units.get(i).catalog_list.get(j).question_list.get(k).isSel = false;
                    }
                }
            }
            for (int i = 0; i < tempUnits.size(); i++) {
                // For instance a stored unit of the current exercise_type with unit_index 2 and
                // selCount 4 gives the loaded unit with unit_index 2 a selCount of 4 and the
                // stored catalog, ticks included; stored units of other types are ignored here.
                if (tempUnits.get(i).exercise_type == exerciseBook.exercise_type) {
                    for (int j = 0; j < units.size(); j++) {
                        if (tempUnits.get(i).unit_index == units.get(j).unit_index) {
                            units.get(j).selCount = tempUnits.get(i).selCount;
                            // The catalog is replaced, not merged, so names and indices come from
                            // the stored copy rather than from the latest server reply.
                            units.get(j).catalog_list = tempUnits.get(i).catalog_list;
                            selectedUnits.add(units.get(j));
                        }
                    }
                }
            }
        } else {
            // Nothing stored: every unit is reset to no picks and selectedUnits stays empty.
            for (int i = 0; i < units.size(); i++) {
                units.get(i).selCount = 0;
                for (int j = 0; j < units.get(i).catalog_list.size(); j++) {
                    units.get(i).catalog_list.get(j).isAllSel = false;
                    units.get(i).catalog_list.get(j).isSel = false;
                    for (int k = 0; k < units.get(i).catalog_list.get(j).question_list.size(); k++) {
                        units.get(i).catalog_list.get(j).question_list.get(k).isSel = false;
                    }
                }
            }
        }
    }

    //选择列表发生了变化，需要更新sp中的内容
    private void saveSelection() {
        // Picks of other exercise types are kept: entries of the current type are dropped from the
        // stored list and replaced by selectedUnits. For example stored [A of type 1, B of type 2]
        // with current type 1 and selectedUnits [C] is written back as [B, C].
        String unitJson = PrefHelper.getString(context, "KEY_HAND_WRITE");
        if (!TextUtils.isEmpty(unitJson)) {
            ArrayList<HandwritingUnitEntity> tempUnits = JsonHp.getGson().fromJson(unitJson, new TypeToken<ArrayList<HandwritingUnitEntity>>() {
            }.getType());
            // Walks backward so removing an entry does not shift the next one past the index.
            for (int i = tempUnits.size() - 1; i >= 0; i--) {
                if (tempUnits.get(i).exercise_type == exerciseBook.exercise_type) {
                    tempUnits.remove(i);
                }
            }
            tempUnits.addAll(selectedUnits);
            String unitStr = JsonHp.getGson().toJson(tempUnits);
            PrefHelper.putString(context, "KEY_HAND_WRITE", unitStr);
        } else {
            // Nothing stored yet, so the stored list becomes just selectedUnits, possibly empty.
            String unitStr = JsonHp.getGson().toJson(selectedUnits);
            PrefHelper.putString(context, "KEY_HAND_WRITE", unitStr);
        }
    }

    //保存选中列表并发送刷新事件
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshWhat:
                    saveSelection();
                    // Listeners of HandWriteRefreshEvent are told only after the preferences hold
                    // the new picks.
                    EventBus.getDefault().post(new HandWriteRefreshEvent());
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; the EventBus registration stays until onDestroy.
        unbinder.unbind();
    }

    //初始化主切换列表的适配器
    private void initAdapters() {
        // Both adapters wrap the fragment's own lists, so code here changes units or parts in
        // place and then only calls notifyDataSetChanged.
        unitAdapter = new UnitListAdapter(units);
        unitAdapter.setOnItemChildClickListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(unitAdapter);
        // The part adapter is made here but attached to a RecyclerView only when the dialog builds
        // its view in convert.
        partAdapter = new HandWriteDialogAdapter(getContext(), parts);
        partAdapter.setQuestionActionListener((HandWriteDialogAdapter.QuestionActionListener) this);
        // Child clicks from both adapters land in onItemChildClick, which tells them apart by
        // adapter type.
        partAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this);
    }

    private void initLoadingView() {
        rlLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
        rlLoadingView.setOnRetryListener(new RequestLoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                // Retry repeats the first request with the same grade and exercise type.
                execute(RequestFactory.create(124, gradeId, exerciseBook.exercise_type), HandWriteFragment.this);
            }
        });
    }

    //初始化dialog的操作内容
    private void initSelectDialog() {
        // Dismissing any way other than the close button, such as a touch outside, which
        // setOutCancel(true) allows, drops every pick of the open unit; the close button sets
        // cancelled first so its dismissal keeps them.
        selectDialog = (CommonDismissDialog)CommonDismissDialog.newInstance2().setDismissListener(new CommonDismissDialog.DismissListener() {
            @Override
            public void onDismiss() {
                //如果不是关闭,则清空选中列表
                if (!cancelled && units.get(unitPos).catalog_list != null) {
                    // A unit with no picks has nothing to clear or save, so the listener returns
                    // early; cancelled is already false on this path.
                    if (units.get(unitPos).selCount == 0) {
                        return;
                    }
                    units.get(unitPos).selCount = 0;
                    for (int i = 0; i < units.get(unitPos).catalog_list.size(); i++) {
                        units.get(unitPos).catalog_list.get(i).isSel = false;
                        units.get(unitPos).catalog_list.get(i).isAllSel = false;
                        for (int j = 0; j < units.get(unitPos).catalog_list.get(i).question_list.size(); j++) {
                            units.get(unitPos).catalog_list.get(i).question_list.get(j).isSel = false;
                        }
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        parts.get(i).isSel = false;
                        parts.get(i).isAllSel = false;
                        for (int j = 0; j < parts.get(i).question_list.size(); j++) {
                            parts.get(i).question_list.get(j).isSel = false;
                        }
                    }
                    // Takes the open unit's entry out of selectedUnits so the next save no longer
                    // stores it.
                    for (int i = 0; i < selectedUnits.size(); i++) {
                        if (selectedUnits.get(i).unit_index == units.get(unitPos).unit_index) {
                            selectedUnits.remove(i);
                        }
                    }
                    // Queues the save and refresh event, then redraws both lists with the cleared
                    // flags.
                    handler.sendEmptyMessage(refreshWhat);
                    unitAdapter.notifyDataSetChanged();
                    partAdapter.notifyDataSetChanged();
                }
                // Reset so the next dismissal clears again unless the close button is pressed.
                cancelled = false;
            }
        }).setLayoutId(R.layout.dialog_hand_write_sel).setConvertListener(new ViewConvertListener() {
            @Override
            protected void convert(ViewHolder holder, final BaseFragmentDialog dialog1) {
                TextView tvAll = (TextView) holder.getView(R.id.tv_all_cancel);
                TextView tvClose = (TextView) holder.getView(R.id.tv_close);
                dialogRecycler = (RecyclerView) holder.getView(R.id.rv_dialog_sel);
                dialogRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                dialogRecycler.setAdapter(partAdapter);
                tvAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every pick of the open unit while the dialog stays open, with the
                        // same steps as the dismiss listener.
                        if (units.get(unitPos).catalog_list == null) {
                            return;
                        }
                        if (units.get(unitPos).selCount == 0) {
                            return;
                        }
                        units.get(unitPos).selCount = 0;
                        for (int i = 0; i < units.get(unitPos).catalog_list.size(); i++) {
                            units.get(unitPos).catalog_list.get(i).isSel = false;
                            units.get(unitPos).catalog_list.get(i).isAllSel = false;
                            for (int j = 0; j < units.get(unitPos).catalog_list.get(i).question_list.size(); j++) {
                                units.get(unitPos).catalog_list.get(i).question_list.get(j).isSel = false;
                            }
                        }
                        for (int i = 0; i < parts.size(); i++) {
                            parts.get(i).isSel = false;
                            parts.get(i).isAllSel = false;
                            for (int j = 0; j < parts.get(i).question_list.size(); j++) {
                                parts.get(i).question_list.get(j).isSel = false;
                            }
                        }
                        for (int i = 0; i < selectedUnits.size(); i++) {
                            if (selectedUnits.get(i).unit_index == units.get(unitPos).unit_index) {
                                selectedUnits.remove(i);
                            }
                        }
                        handler.sendEmptyMessage(refreshWhat);
                        unitAdapter.notifyDataSetChanged();
                        partAdapter.notifyDataSetChanged();
                    }
                });
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击的是关闭，Dialog关闭后，刷新列表，cancelled为true时不执行清空操作
                        cancelled = true;
                        // The save is queued before dismiss so the current picks are stored; the
                        // dismiss listener then sees cancelled and keeps them.
                        handler.sendEmptyMessage(refreshWhat);
                        dialog1.dismiss();
                    }
                });
            }
        }).setShowBottom(true).setHeight(400).setDimAmount(0.5f).setOutCancel(true);
    }

    //判断当前单元的所有item是否都被选中
    private boolean isUnitAllSel(int pos) {
        // Reads catalog pos of the open unit: a null question list counts as not all selected,
        // while an empty list counts as all selected because the loop finds no unticked question.
        ArrayList<HandwritingQuestionEntity> questions = units.get(unitPos).catalog_list.get(pos).question_list;
        if (questions != null) {
            for (int i = 0; i < questions.size(); i++) {
                if (!questions.get(i).isSel) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    //判断当前单元是否有选中的item
    private boolean isUnitNoneSel(int pos) {
        // A null list and an empty list both count as nothing selected; any ticked question
        // returns false.
        ArrayList<HandwritingQuestionEntity> questions = units.get(unitPos).catalog_list.get(pos).question_list;
        if (questions != null) {
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).isSel) {
                    return false;
                }
            }
        } else {
            return true;
        }
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A row click in the main list opens the dialog for that unit; a cb_all click in the
        // dialog ticks or unticks a whole catalog.
        if (adapter instanceof UnitListAdapter) {
            unitPos = position;
            // parts is rebuilt from the chosen unit each time, so the dialog never shows ticks of
            // the previously opened unit.
            parts.clear();
            buildPartList();
            partAdapter.notifyDataSetChanged();
            // The hosting context must be a HandWriteActivity, since the dialog is shown through
            // its fragment manager.
            HandWriteActivity activity = (HandWriteActivity) getContext();
            selectDialog.show(activity.getSupportFragmentManager());
        } else if (adapter instanceof HandWriteDialogAdapter) {
            partPos = position;
            switch (view.getId()) {
                case R.id.cb_all:
                    // The checkbox state is read from the dialog row after the click has toggled
                    // it and copied to the catalog, its dialog copy and every question in both.
                    CheckBox cbAll = (CheckBox) adapter.getViewByPosition(dialogRecycler, position, R.id.cb_all);
                    units.get(unitPos).catalog_list.get(partPos).isSel = cbAll.isChecked();
                    units.get(unitPos).catalog_list.get(partPos).isAllSel = cbAll.isChecked();
                    parts.get(partPos).isSel = cbAll.isChecked();
                    parts.get(partPos).isAllSel = cbAll.isChecked();
                    // Loops over the model's question count and indexes the copy with the same i,
                    // which holds because buildPartList copies questions one for one.
                    for (int i = 0; i < units.get(unitPos).catalog_list.get(partPos).question_list.size(); i++) {
                        units.get(unitPos).catalog_list.get(partPos).question_list.get(i).isSel = cbAll.isChecked();
                        parts.get(partPos).question_list.get(i).isSel = cbAll.isChecked();
                    }
                    // Passing 0 makes updateSelCount recount instead of adding a delta, because a
                    // whole catalog changed at once.
                    updateSelCount(0);
                    partAdapter.notifyDataSetChanged();
                    unitAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    //设置dialog的刷新数据
    private void buildPartList() {
        // Makes fresh part and question objects carrying only the flags, names and indices of the
        // open unit's catalog, in the same order, so positions in parts match positions in
        // catalog_list.
        for (int i = 0; i < units.get(unitPos).catalog_list.size(); i++) {
            HandwritingPartEntity partEntity = new HandwritingPartEntity();
            partEntity.isSel = units.get(unitPos).catalog_list.get(i).isSel;
            partEntity.isAllSel = units.get(unitPos).catalog_list.get(i).isAllSel;
            partEntity.catalog_index = units.get(unitPos).catalog_list.get(i).catalog_index;
            partEntity.name = units.get(unitPos).catalog_list.get(i).name;
            partEntity.question_list = new ArrayList<>();
            for (int j = 0; j < units.get(unitPos).catalog_list.get(i).question_list.size(); j++) {
                HandwritingQuestionEntity questionEntity = new HandwritingQuestionEntity();
                questionEntity.isSel = units.get(unitPos).catalog_list.get(i).question_list.get(j).isSel;
                questionEntity.name = units.get(unitPos).catalog_list.get(i).question_list.get(j).name;
                questionEntity.question_index = units.get(unitPos).catalog_list.get(i).question_list.get(j).question_index;
                partEntity.question_list.add(questionEntity);
            }
            parts.add(partEntity);
        }
    }

    /**
     * A count of 0 means recount, summing ticked questions over catalogs whose isSel is set; any
     * other count is added as a delta. For example, with catalogs of 3 and 2 questions and the
     * first fully ticked, a recount gives 3, and unticking one question afterwards passes -1 and
     * gives 2.
     */
    private void updateSelCount(int count) {
        if (count == 0) {
            count = 0;
            for (int i = 0; i < units.get(unitPos).catalog_list.size(); i++) {
                if (units.get(unitPos).catalog_list.get(i).isSel) {
                    for (int j = 0; j < units.get(unitPos).catalog_list.get(i).question_list.size(); j++) {
                        if (units.get(unitPos).catalog_list.get(i).question_list.get(j).isSel) {
                            count++;
                        }
                    }
                }
            }
            units.get(unitPos).selCount = count;
        } else {
            units.get(unitPos).selCount += count;
        }
        // At zero or below the unit leaves selectedUnits; only the last matching entry is removed
        // before returning.
        if (units.get(unitPos).selCount <= 0) {
            for (int i = selectedUnits.size() - 1; i >= 0; i--) {
                if (selectedUnits.get(i).unit_index == units.get(unitPos).unit_index) {
                    selectedUnits.remove(i);
                    return;
                }
            }
        } else {
            boolean isExist = false;
            for (int i = 0; i < selectedUnits.size(); i++) {
                if (selectedUnits.get(i).unit_index == units.get(unitPos).unit_index) {
                    isExist = true;
                }
            }
            // On first entry the unit goes into selectedUnits as the same object held in units, so
            // later ticks are saved with it, and the catalog last touched is marked as selected.
            if (!isExist) {
                units.get(unitPos).catalog_list.get(partPos).isSel = true;
                selectedUnits.add(units.get(unitPos));
            }
        }
    }

    @Override
    public void onItemChildChecked(BaseQuickAdapter adapter, View view, int qPos, int pos) {
        // view is the question CheckBox itself. The tick goes to the model and the dialog copy,
        // then the catalog flags follow: all ticked sets isSel and isAllSel, none ticked clears
        // isSel, some ticked sets isSel and clears isAllSel.
        partPos = pos;
        CheckBox cb = (CheckBox) view;
        units.get(unitPos).catalog_list.get(pos).question_list.get(qPos).isSel = cb.isChecked();
        parts.get(pos).question_list.get(qPos).isSel = cb.isChecked();
        if (isUnitAllSel(pos)) {
            if (!units.get(unitPos).catalog_list.get(pos).isSel) {
                units.get(unitPos).catalog_list.get(pos).isSel = true;
                parts.get(pos).isSel = true;
            }
            if (!units.get(unitPos).catalog_list.get(pos).isAllSel) {
                units.get(unitPos).catalog_list.get(pos).isAllSel = true;
                parts.get(pos).isAllSel = true;
                // The dialog is redrawn only when isAllSel flips, which is what changes the
                // catalog's select-all checkbox.
                partAdapter.notifyDataSetChanged();
            }
        } else {
            if (isUnitNoneSel(pos)) {
                if (units.get(unitPos).catalog_list.get(pos).isSel) {
                    units.get(unitPos).catalog_list.get(pos).isSel = false;
                    parts.get(pos).isSel = false;
                }
            } else {
                units.get(unitPos).catalog_list.get(pos).isSel = true;
                parts.get(pos).isSel = true;
            }
            if (units.get(unitPos).catalog_list.get(pos).isAllSel) {
                units.get(unitPos).catalog_list.get(pos).isAllSel = false;
                parts.get(pos).isAllSel = false;
                partAdapter.notifyDataSetChanged();
            }
        }
        // Each single tick adds or removes one from the unit's count; for instance a unit at 3
        // picks goes to 4 when a question is ticked.
        updateSelCount(cb.isChecked() ? 1 : -1);
        unitAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(Request request, Response response) {
        // On success the body is a JSON string; a non-empty body replaces units, then stored picks
        // are reapplied, the list is redrawn and the loading view gets the final list.
        if (response.isSuccess()) {
            String json = (String) response.getData();
            if (!TextUtils.isEmpty(json)) {
                parseUnits(json);//解析数据
                restoreSelection();//恢复之前选中列表
                unitAdapter.notifyDataSetChanged();
            }
            // Runs on every success, also when the body was empty, so the picks still match the
            // preferences.
            restoreSelection();
            unitAdapter.notifyDataSetChanged();
            rlLoadingView.loadFinish(units);
        } else {
            // A failed response and onFailure both end in the loading view's error state, whose
            // retry listener reissues the request.
            rlLoadingView.showError(response.getMessage());
        }
    }

    //加载模拟数据
    private void loadMockData() {
        units.clear();
        for (int i = 0; i < 3; i++) {
            HandwritingUnitEntity unit = new HandwritingUnitEntity();
            unit.name = "unit" + i;
            unit.unit_index = i * 2;
            unit.selCount = 0;
            unit.exercise_type = exerciseBook.exercise_type;
            unit.catalog_list = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                HandwritingPartEntity part = new HandwritingPartEntity();
                part.name = "part" + j;
                part.catalog_index = j * 3;
                part.isSel = false;
                part.isAllSel = false;
                part.question_list = new ArrayList<>();
                for (int k = 0; k < 3; k++) {
                    HandwritingQuestionEntity question = new HandwritingQuestionEntity();
                    question.name = "勾" + k;
                    question.question_index = k * 5;
                    question.isSel = false;
                    part.question_list.add(question);
                }
                unit.catalog_list.add(part);
            }
            units.add(unit);
        }
    }

    @Override
    public void onFailure(Request request, String errInfo) {
        rlLoadingView.showError(errInfo);
    }

    //解析数据
    private void parseUnits(String json) {
        // Expects an array of units with name, unit_index and catalog_list, each catalog with
        // name, catalog_index and question_list, each question with name and question_index;
        // getString and getInt throw JSONException when a key is missing.
        try {
            JSONArray jsonArray = new JSONArray(json);
            // units is cleared only once the outer array parses; if a later entry fails, units
            // keeps the entries added before it and the exception is only printed.
            units.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HandwritingUnitEntity handWriteListEntity = new HandwritingUnitEntity();
                handWriteListEntity.name = jsonObject.getString("name");
                handWriteListEntity.unit_index = jsonObject.getInt("unit_index");
                handWriteListEntity.selCount = 0;
                // The exercise type and name come from the fragment's exercise book, not from the
                // reply; restoreSelection and saveSelection match on this exercise_type.
                handWriteListEntity.exercise_type = exerciseBook.exercise_type;
                handWriteListEntity.exercise_name = exerciseBook.exercise_name;
                handWriteListEntity.catalog_list = new ArrayList<>();
                JSONArray partArray = jsonObject.getJSONArray("catalog_list");
                for (int j = 0; j < partArray.length(); j++) {
                    JSONObject partObject = partArray.getJSONObject(j);
                    HandwritingPartEntity partEntity = new HandwritingPartEntity();
                    partEntity.name = partObject.getString("name");
                    partEntity.catalog_index = partObject.getInt("catalog_index");
                    partEntity.isSel = false;
                    partEntity.isAllSel = false;
                    partEntity.question_list = new ArrayList<>();
                    JSONArray questionArray = partObject.getJSONArray("question_list");
                    for (int k = 0; k < questionArray.length(); k++) {
                        JSONObject questionObject = questionArray.getJSONObject(k);
                        HandwritingQuestionEntity questionEntity = new HandwritingQuestionEntity();
                        questionEntity.name = questionObject.getString("name");
                        questionEntity.question_index = questionObject.getInt("question_index");
                        questionEntity.isSel = false;
                        partEntity.question_list.add(questionEntity);
                    }
                    handWriteListEntity.catalog_list.add(partEntity);
                }
                units.add(handWriteListEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQuestionAction(View view, int qPos, int pos) {
        partPos = pos;
        CheckBox cb = (CheckBox) view.findViewById(R.id.check_box);
        units.get(unitPos).catalog_list.get(pos).question_list.get(qPos).isSel = cb.isChecked();
        parts.get(pos).question_list.get(qPos).isSel = cb.isChecked();
        if (isUnitAllSel(pos)) {
            if (!units.get(unitPos).catalog_list.get(pos).isSel) {
                units.get(unitPos).catalog_list.get(pos).isSel = true;
                parts.get(pos).isSel = true;
            }
            if (!units.get(unitPos).catalog_list.get(pos).isAllSel) {
                units.get(unitPos).catalog_list.get(pos).isAllSel = true;
                parts.get(pos).isAllSel = true;
                partAdapter.notifyDataSetChanged();
            }
        } else {
            if (isUnitNoneSel(pos)) {
                if (units.get(unitPos).catalog_list.get(pos).isSel) {
                    units.get(unitPos).catalog_list.get(pos).isSel = false;
                    parts.get(pos).isSel = false;
                }
            } else {
                units.get(unitPos).catalog_list.get(pos).isSel = true;
                parts.get(pos).isSel = true;
            }
            if (units.get(unitPos).catalog_list.get(pos).isAllSel) {
                units.get(unitPos).catalog_list.get(pos).isAllSel = false;
                parts.get(pos).isAllSel = false;
                partAdapter.notifyDataSetChanged();
            }
        }
        // After the catalog flags settle, the count and selectedUnits are updated by one and the
        // main list is redrawn to show the new count.
        updateSelCount(cb.isChecked() ? 1 : -1);
        unitAdapter.notifyDataSetChanged();
    }
}
