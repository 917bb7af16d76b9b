/*
 * Lets the user pick words, unit by unit, for a word-homework course type, and stores the picks as
 * JSON in preferences. A type 102 request loads the unit catalog, which sizes the per-unit
 * structures (wordsByUnit, allSelected, importantSelected and one WordAnalysisEntity per unit in
 * analysisList) and then requests unit 0's words with type 16; other units are requested the first
 * time they are chosen in the bottom-sheet dialog. Row taps and the "all" and "important" buttons
 * flip isSel on the cached word objects and add or remove the same words in
 * analysisList[currentUnit], then post a message whose handler saves analysisList and refreshes
 * the bottom bar. restoreSelection reads that JSON back and reapplies isSel to the current unit;
 * it runs on start, on some ClearSpEvent types and whenever a unit is shown. currentUnit is the
 * shared index into all the per-unit structures.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteCategoryDialogAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteWordAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.event.ClearSpEvent;
import com.pelbelor.enteacher.aphone.entity.homework.CourseByTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.CourseTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.WordAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.homework.WordByCatalogEntity;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.utils.PrefHelper;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

/**
 * 背单词、拼单词的单词选择
 */

public class ReciteWordActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback {

    /**
     * Intent extra keys, written by start and read back in onCreate.
     */
    private static final String EXTRA_GRADE_ID = "grade_id";
    private static final String EXTRA_ENTITY = "entity";
    @BindView(R.id.tv_unit)
    TextView tvUnit;

    @BindView(R.id.tv_warm_tips)
    TextView tvWarmTips;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.rv_words)
    RecyclerView rvWords;
    @BindView(R.id.tv_select_important)
    TextView tvSelectImportant;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.bottom_bar)
    HomeworkBottomBar bottomBar;
    private ReciteWordAdapter adapter;
    private ReciteCategoryDialogAdapter categoryAdapter;
    private CommonDialog categoryDialog;
    /**
     * The list the adapter displays; showWords refills this same instance in place instead of
     * reassigning it, then notifies the adapter.
     */
    private ArrayList<WordByCatalogEntity> words = new ArrayList<>();
    /**
     * One catalog_en_text per unit, in catalog order, so a dialog row position is also a unit
     * index; it is refilled in place when the catalog arrives.
     */
    private ArrayList<String> unitNames = new ArrayList<>();

    /**
     * 由于要保存每个单元里的单词的选择状态，所以使用数组加以区别保存
     */
    private ArrayList<WordByCatalogEntity>[] wordsByUnit;
    /**
     * 每个单元的重点以及全选按钮的选择状态
     */
    private boolean[] importantSelected, allSelected;
    /**
     * gradeId is -1 when the extra is missing, which skips the catalog request; currentUnit
     * indexes wordsByUnit, allSelected, importantSelected, analysisList and courseCatalogs alike.
     */
    private int gradeId, currentUnit;
    private CourseTypeEntity courseType;
    /**
     * Lets the first type 16 response, which is chained from the catalog response with no dialog
     * open, skip dismissing the dialog; later responses come from dialog taps and close it.
     */
    private Boolean firstLoad = true;
    /**
     * 记录所有的单元目录
     */
    private ArrayList<InnerCourseListEntity> courseCatalogs = new ArrayList<>();
    /**
     * 一个单元下所有的重点单词的下标
     */
    private ArrayList<Integer> importantIndexes = new ArrayList<>();
    /**
     * 单词解析列表
     */
    private ArrayList<WordAnalysisEntity> analysisList = new ArrayList<>();
    /**
     * The only message code the handler acts on; a compile-time constant so it can be a case
     * label.
     */
    private final int saveMessageWhat = 1;

    /**
     * Starts this screen for a grade and course type; the entity goes in as a Serializable extra
     * because onCreate reads it with getSerializableExtra.
     */
    public static void start(Context context, int gradeId, CourseTypeEntity entity) {
        Intent intent = new Intent(context, ReciteWordActivity.class);
        intent.putExtra(EXTRA_GRADE_ID, gradeId);
        intent.putExtra(EXTRA_ENTITY, entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resite_word);
        ButterKnife.bind(this);
        // Registers for ClearSpEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        gradeId = getIntent().getIntExtra(EXTRA_GRADE_ID, -1);
        courseType = (CourseTypeEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);

        if (courseType != null)setTitleText(courseType.name);
        initData();
        initRecyclerView();
        bindClickListeners();
        // Without a grade or course type no request is sent, and the list just shows its empty
        // view.
        if (gradeId > -1 && courseType != null) {
            showLoading(true);
            // Catalog request; onRequestSuccess handles type 102 and chains into the first unit's
            // word request.
            executeRequest(RequestFactory.getRequest(102, 0, gradeId, 10, HomeworkDataCache.getClassIds(), courseType.type), this);
        }
    }

    /**
     * For event types 2 and 8, rereads the stored selection for the current unit and redraws it;
     * before the catalog has arrived wordsByUnit is null and there is nothing to redo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearSp(ClearSpEvent event) {
        if (event.getType() == 2 || event.getType() == 8) {
            if (wordsByUnit != null) {
                restoreSelection();
                showWords(wordsByUnit[currentUnit]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each time the screen becomes visible the current unit is resynced with what preferences
     * hold; on the very first start wordsByUnit is still null, so only the bottom bar reloads.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (wordsByUnit != null) {
            restoreSelection();
            showWords(wordsByUnit[currentUnit]);
        }
        bottomBar.reloadSelected();
    }

    /**
     * All three buttons are dispatched by onClick on their view id.
     */
    private void bindClickListeners() {
        tvSelectAll.setOnClickListener(this);
        tvSelectImportant.setOnClickListener(this);
        tvCategory.setOnClickListener(this);
    }

    public void initData() {
        initCategoryDialog();
        initWarmTips();
    }

    /**
     * Builds the hint as HTML so that one word is drawn in the color resource's value via a font
     * tag.
     */
    private void initWarmTips() {
        StringBuffer buffer = new StringBuffer().append("标记")
                .append("<font color='" + getResources().getColor(R.color.text_green_00dd7d) + "'>绿色</font>")
                .append("的单词是需要重点掌握的单词");
        tvWarmTips.setText(Html.fromHtml(buffer.toString()));
    }


    /**
     * Builds the unit picker once; its convert listener runs when the dialog's view is created,
     * wiring the close button, the lazily created adapter over unitNames, and the item click
     * handling.
     */
    private void initCategoryDialog() {
        categoryDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_recite_word_category)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                        TextView close = (TextView) holder.getView(R.id.tv_close);
                        RecyclerView rvCategory = (RecyclerView) holder.getView(R.id.rv_category_sel);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                categoryDialog.dismiss();
                            }
                        });
                        // Created only once, so repeated shows of the dialog reuse one adapter
                        // over the shared unitNames list.
                        if (categoryAdapter == null)
                            categoryAdapter = new ReciteCategoryDialogAdapter(ReciteWordActivity.this, unitNames);
                        initCategoryItemClick();
                        rvCategory.setLayoutManager(new LinearLayoutManager(ReciteWordActivity.this));
                        rvCategory.setAdapter(categoryAdapter);
                    }
                }).setShowBottom(true)
                .setOutCancel(true)
                .setHeight(401)
                .setDimAmount(0.5f);
    }

    /**
     * A row's position is taken as the unit index: an unloaded unit clears the list, shows its
     * name and requests its words, leaving the dialog open until the response closes it, while a
     * cached unit is restored from preferences, redrawn and the dialog closed at once.
     */
    private void initCategoryItemClick() {
        categoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentUnit = position;
                // A null slot marks a unit whose words have not been fetched yet.
                if (wordsByUnit[position] == null) {
                    tvUnit.setText(unitNames.get(position));
                    showWords(null);
                    showLoading(true);
                    executeRequest(RequestFactory.getRequest(16, courseCatalogs.get(position).catalog_id, HomeworkDataCache.getClassIds(), courseType.type), ReciteWordActivity.this);
                } else {
                    restoreSelection();
                    showWords(wordsByUnit[position]);
                    updateSelectButtons();
                    if (categoryDialog != null) categoryDialog.dismiss();
                }
            }
        });
    }

    /**
     * Copies the given unit into the displayed list and records the positions of words with
     * if_importance == 1, e.g. values [0, 1, 1] give importantIndexes [1, 2]; null empties the
     * list (used while a unit loads) and leaves tvUnit as the caller set it.
     */
    private void showWords(ArrayList<WordByCatalogEntity> words) {
        this.words.clear();
        importantIndexes.clear();
        if (words != null) {
            for (int i = 0; i < words.size(); i++) {
                this.words.add(words.get(i));
                if (words.get(i).if_importance == 1)
                    importantIndexes.add(i);
            }
            tvUnit.setText(courseCatalogs.get(currentUnit).catalog_en_text);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only redraws the two buttons from the current unit's flags and never changes them; the
     * important flag takes precedence, so when it is set "all" is drawn unselected whatever
     * allSelected holds. Returns early until the catalog has sized the arrays.
     */
    private void updateSelectButtons() {
        if (importantSelected == null)
            return;
        if (allSelected == null)
            return;
        // setCompoundDrawables draws a drawable at its own bounds, so bounds must be set first or
        // the icon would not appear.
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_blue_check_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable bottomDrawable = getResources().getDrawable(R.mipmap.ic_gray_round_rect);
        bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
        if (importantSelected[currentUnit]) {
            tvSelectImportant.setTextColor(getResources().getColor(R.color.blue_text_05b));
            tvSelectImportant.setBackground(getResources().getDrawable(R.drawable.bg_blue_stroke_29dp));
            tvSelectImportant.setCompoundDrawables(drawable, null, null, null);
            tvSelectAll.setTextColor(getResources().getColor(R.color.gray_text));
            tvSelectAll.setBackground(getResources().getDrawable(R.drawable.bg_gray_stroke_29dp));
            tvSelectAll.setCompoundDrawables(bottomDrawable, null, null, null);
        } else {
            if (allSelected[currentUnit]) {
                tvSelectAll.setTextColor(getResources().getColor(R.color.blue_text_05b));
                tvSelectAll.setBackground(getResources().getDrawable(R.drawable.bg_blue_stroke_29dp));
                tvSelectAll.setCompoundDrawables(drawable, null, null, null);
            } else {
                tvSelectAll.setTextColor(getResources().getColor(R.color.gray_text));
                tvSelectAll.setBackground(getResources().getDrawable(R.drawable.bg_gray_stroke_29dp));
                tvSelectAll.setCompoundDrawables(bottomDrawable, null, null, null);
            }
            tvSelectImportant.setTextColor(getResources().getColor(R.color.gray_text));
            tvSelectImportant.setBackground(getResources().getDrawable(R.drawable.bg_gray_stroke_29dp));
            tvSelectImportant.setCompoundDrawables(bottomDrawable, null, null, null);
        }
    }

    /**
     * The adapter is bound to the RecyclerView before setEmptyView, so the empty layout can be
     * inflated against it.
     */
    public void initRecyclerView() {
        adapter = new ReciteWordAdapter(this, words);
        adapter.setOnItemChildClickListener(this);
        rvWords.setLayoutManager(new LinearLayoutManager(this));
        rvWords.setAdapter(adapter);
        adapter.bindToRecyclerView(rvWords);
        adapter.setEmptyView(R.layout.empty_view);
    }

    /**
     * Toggles the tapped word and mirrors it into the unit's stored picks. The position equals the
     * index in wordsByUnit[currentUnit] because showWords copies that list in order. Since
     * selected is read before the flip, true means the word is now deselected: the list is scanned
     * from the end and the first entry with the same material_id is removed; otherwise the word
     * object itself is appended.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Boolean selected = wordsByUnit[currentUnit].get(position).isSel;
        wordsByUnit[currentUnit].get(position).isSel = !selected;
        this.adapter.notifyDataSetChanged();
        if (selected) {
            for (int i = analysisList.get(currentUnit).wordByCatalogList.size() - 1; i >= 0; i--) {
                if (wordsByUnit[currentUnit].get(position).material_id == analysisList.get(currentUnit).wordByCatalogList.get(i).material_id) {
                    analysisList.get(currentUnit).wordByCatalogList.remove(i);
                    break;
                }
            }
        } else {
            analysisList.get(currentUnit).wordByCatalogList.add(wordsByUnit[currentUnit].get(position));
        }
        // Saves through the handler, which writes all units' picks and refreshes the bottom bar.
        handler.sendEmptyMessage(saveMessageWhat);
    }

    /**
     * Toggles "all" for the current unit: turning it off empties the unit's picks and clears every
     * isSel, turning it on marks every word and replaces the picks with the whole unit. Either way
     * the important flag is cleared, because the two buttons are shown as mutually exclusive, and
     * the result is saved.
     */
    private void onSelectAllClick() {
        if (importantSelected == null)
            return;
        if (allSelected == null)
            return;
        // Nothing can be selected until this unit's words have arrived.
        if (wordsByUnit[currentUnit] == null)
            return;
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_blue_check_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable bottomDrawable = getResources().getDrawable(R.mipmap.ic_gray_round_rect);
        bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
        if (allSelected[currentUnit]) {
            allSelected[currentUnit] = false;
            tvSelectAll.setTextColor(getResources().getColor(R.color.gray_text));
            tvSelectAll.setBackground(getResources().getDrawable(R.drawable.bg_gray_stroke_29dp));
            tvSelectAll.setCompoundDrawables(bottomDrawable, null, null, null);
            analysisList.get(currentUnit).wordByCatalogList.clear();
            if (wordsByUnit != null) {
                for (int i = 0; i < wordsByUnit[currentUnit].size(); i++) {
                    if (wordsByUnit[currentUnit].get(i).isSel)
                        wordsByUnit[currentUnit].get(i).isSel = false;
                }
            }
        } else {
            allSelected[currentUnit] = true;
            tvSelectAll.setTextColor(getResources().getColor(R.color.blue_text_05b));
            tvSelectAll.setBackground(getResources().getDrawable(R.drawable.bg_blue_stroke_29dp));
            tvSelectAll.setCompoundDrawables(drawable, null, null, null);
            if (wordsByUnit != null) {
                for (int i = 0; i < wordsByUnit[currentUnit].size(); i++) {
                    if (!wordsByUnit[currentUnit].get(i).isSel)
                        wordsByUnit[currentUnit].get(i).isSel = true;
                }
            }
            // Cleared before addAll, so words already picked one by one are not stored twice.
            analysisList.get(currentUnit).wordByCatalogList.clear();
            analysisList.get(currentUnit).wordByCatalogList.addAll(wordsByUnit[currentUnit]);
        }
        adapter.notifyDataSetChanged();
        if (importantSelected[currentUnit]) {
            importantSelected[currentUnit] = false;
            tvSelectImportant.setTextColor(getResources().getColor(R.color.gray_text));
            tvSelectImportant.setBackground(getResources().getDrawable(R.drawable.bg_gray_stroke_29dp));
            tvSelectImportant.setCompoundDrawables(bottomDrawable, null, null, null);
        }
        handler.sendEmptyMessage(saveMessageWhat);
    }

    /**
     * Works on importantIndexes from the last showWords call. Turning it off deselects each
     * important word and removes one entry with its material_id; turning it on appends each
     * important word not yet selected and then marks it. Example: A (important, selected), B
     * (important), C (selected): on adds only B; off removes A and B and keeps C. Non-important
     * picks are untouched, and the "all" flag is cleared.
     */
    private void onSelectImportantClick() {
        if (importantSelected == null)
            return;
        if (allSelected == null)
            return;
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_blue_check_right);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable bottomDrawable = getResources().getDrawable(R.mipmap.ic_gray_round_rect);
        bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());

        if (importantSelected[currentUnit]) {
            importantSelected[currentUnit] = false;
            tvSelectImportant.setTextColor(getResources().getColor(R.color.gray_text));
            tvSelectImportant.setBackground(getResources().getDrawable(R.drawable.bg_gray_stroke_29dp));
            tvSelectImportant.setCompoundDrawables(bottomDrawable, null, null, null);
            for (int i = 0; i < importantIndexes.size(); i++) {
                if (wordsByUnit != null)
                    wordsByUnit[currentUnit].get(importantIndexes.get(i)).isSel = false;
                for (int j = analysisList.get(currentUnit).wordByCatalogList.size() - 1; j >= 0; j--) {
                    if (wordsByUnit[currentUnit].get(importantIndexes.get(i)).material_id == analysisList.get(currentUnit).wordByCatalogList.get(j).material_id) {
                        analysisList.get(currentUnit).wordByCatalogList.remove(j);
                        break;
                    }
                }
            }
        } else {
            importantSelected[currentUnit] = true;
            tvSelectImportant.setTextColor(getResources().getColor(R.color.blue_text_05b));
            tvSelectImportant.setBackground(getResources().getDrawable(R.drawable.bg_blue_stroke_29dp));
            tvSelectImportant.setCompoundDrawables(drawable, null, null, null);
            for (int i = 0; i < importantIndexes.size(); i++) {
                // Checking isSel before setting it stops an already picked word from being
                // appended a second time.
                if (!wordsByUnit[currentUnit].get(importantIndexes.get(i)).isSel) {
                    analysisList.get(currentUnit).wordByCatalogList.add(wordsByUnit[currentUnit].get(importantIndexes.get(i)));
                }
                if (wordsByUnit != null)
                    wordsByUnit[currentUnit].get(importantIndexes.get(i)).isSel = true;
            }
        }
        adapter.notifyDataSetChanged();
        if (allSelected[currentUnit]) {
            allSelected[currentUnit] = false;
            tvSelectAll.setTextColor(getResources().getColor(R.color.gray_text));
            tvSelectAll.setBackground(getResources().getDrawable(R.drawable.bg_gray_stroke_29dp));
            tvSelectAll.setCompoundDrawables(bottomDrawable, null, null, null);
        }
        handler.sendEmptyMessage(saveMessageWhat);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_important:
                onSelectImportantClick();
                break;
            case R.id.tv_select_all:
                onSelectAllClick();
                break;
            case R.id.tv_category:
                // The dialog's contents are built through the convert listener set in
                // initCategoryDialog.
                categoryDialog.show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * 保存已选单词并刷新底部栏
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created on the main thread, so the save runs after the current click
            // handling returns. It serializes the whole analysisList, every unit, each time; the
            // key depends on whether courseType.name equals "背单词", the same rule restoreSelection
            // reads with, so the two must stay in step.
            switch (msg.what) {
                case saveMessageWhat:
                    String word = JsonHp.getGson().toJson(analysisList);
                    if ("背单词".equals(courseType.name)) {
                        PrefHelper.put(ReciteWordActivity.this, "KEY_RECITE_WORD", word);
                        bottomBar.reloadSelected();
                    } else {
                        PrefHelper.put(ReciteWordActivity.this, "KEY_SPELL_WORD", word);
                        bottomBar.reloadSelected();
                    }
                    break;
            }
        }
    };

    /**
     * Type 16 responses carry one unit's words and type 102 responses carry the unit catalog.
     */
    @Override
    public void onRequestSuccess(Request request, Response response) {
        switch (request.getType()) {
            case 16:
                if (response.isSuccess()) {
                    // The words are stored under currentUnit as it is when the response arrives,
                    // and their isSel flags are reset before restoreSelection marks the stored
                    // picks.
                    final ArrayList<WordByCatalogEntity> words = (ArrayList<WordByCatalogEntity>) response.getData();
                    for (int i = 0; i < words.size(); i++)
                        words.get(i).isSel = false;
                    wordsByUnit[currentUnit] = words;
                    restoreSelection();
                    showWords(wordsByUnit[currentUnit]);
                    updateSelectButtons();
                    // The first unit load comes from the catalog chain, with no dialog to close;
                    // every later load closes the picker.
                    if (firstLoad) firstLoad = false;
                    else if (categoryDialog != null)
                        categoryDialog.dismiss();
                } else {
                    ToastUtils.show(response.getMessage());
                }
                // Runs on success and on server-side failure alike.
                hideLoading();
                break;
            // Only the first CourseByTypeEntity's catalog list is used; an empty result leaves
            // courseCatalogs empty and nothing is requested.
            case 102:
                if (response.isSuccess()) {
                    ArrayList<CourseByTypeEntity> result = (ArrayList<CourseByTypeEntity>) response.getData();
                    courseCatalogs.clear();
                    if (result != null && result.size() > 0) {
                        courseCatalogs.addAll(result.get(0).homework_course_catalog_list);
                        if (courseCatalogs.size() > 0) {
                            unitNames.clear();
                            for (int i = 0; i < courseCatalogs.size(); i++) {
                                unitNames.add(courseCatalogs.get(i).catalog_en_text);
                                // Entries are appended in catalog order, so analysisList[i] pairs
                                // with courseCatalogs[i]; restoreSelection relies on this when it
                                // matches stored units by position.
                                WordAnalysisEntity analysisEntity = new WordAnalysisEntity();
                                analysisEntity.innerCourseListEntity = courseCatalogs.get(i);
                                analysisEntity.wordByCatalogList = new ArrayList<>();
                                analysisList.add(analysisEntity);
                            }
                            // Sized to the unit count; null word slots mean not yet loaded, and
                            // the loop only restates the arrays' default false.
                            wordsByUnit = new ArrayList[courseCatalogs.size()];
                            allSelected = new boolean[courseCatalogs.size()];
                            importantSelected = new boolean[courseCatalogs.size()];
                            for (int i = 0; i < courseCatalogs.size(); i++) {
                                allSelected[i] = false;
                                importantSelected[i] = false;
                            }
                            // Starts on unit 0 and chains straight into its word request.
                            showLoading(true);
                            currentUnit = 0;
                            executeRequest(RequestFactory.getRequest(16, courseCatalogs.get(0).catalog_id, HomeworkDataCache.getClassIds(), courseType.type), ReciteWordActivity.this);
                        }
                    }
                } else {
                    ToastUtils.show(response.getMessage());
                }
                hideLoading();
                break;
        }
    }

    /**
     * 把存储的选中状态恢复
     */
    private void restoreSelection() {
        // Rebuilds every unit's picks from the stored JSON, but reapplies isSel only to the
        // current unit, and does nothing while that unit is unloaded. Stored units are matched by
        // position and kept only when catalog_id agrees: stored [c1, c2] against catalog [c1, c3]
        // restores unit 0 and leaves unit 1 empty. A missing or empty string leaves all picks
        // empty and every isSel false.
        if (wordsByUnit[currentUnit] != null) {
            for (int i = 0; i < wordsByUnit[currentUnit].size(); i++)
                wordsByUnit[currentUnit].get(i).isSel = false;
            String s;
            if ("背单词".equals(courseType.name)) {
                s = PrefHelper.get(this, "KEY_RECITE_WORD");
            } else {
                s = PrefHelper.get(this, "KEY_SPELL_WORD");
            }
            for (int i = 0; i < analysisList.size(); i++)
                analysisList.get(i).wordByCatalogList.clear();
            if (!TextUtils.isEmpty(s)) {
                ArrayList<WordAnalysisEntity> analysisEntities = JsonHp.getGson().fromJson(s, new TypeToken<ArrayList<WordAnalysisEntity>>() {
                }.getType());
                for (int i = 0; i < analysisEntities.size() && i < analysisList.size(); i++) {
                    if (analysisEntities.get(i).innerCourseListEntity.catalog_id == analysisList.get(i).innerCourseListEntity.catalog_id)
                        analysisList.get(i).wordByCatalogList.addAll(analysisEntities.get(i).wordByCatalogList);
                }
                // Matched by material_id rather than by object, since the deserialized words are
                // new objects.
                for (int j = 0; j < wordsByUnit[currentUnit].size(); j++) {
                    for (int k = 0; k < analysisList.get(currentUnit).wordByCatalogList.size(); k++) {
                        if (wordsByUnit[currentUnit].get(j).material_id == analysisList.get(currentUnit).wordByCatalogList.get(k).material_id) {
                            wordsByUnit[currentUnit].get(j).isSel = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for both request types; it shows the error and hides the loading state, leaving cached
     * units and picks unchanged.
     */
    @Override
    public void onRequestFailed(Request request, String error) {
        ToastUtils.show(error);
        hideLoading();
    }
}
