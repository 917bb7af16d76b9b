/*
 * Shows one learning resource: a header with cover, name, subject and type; a grid of modules,
 * parts and questions; a column of page keys; and an optional catalog dialog. Data comes from
 * request 541, built from the intent's resource id, page mode and task id, or from a copy kept in
 * prefs across recreation. After data arrives, page titles are filled in and initView builds the
 * header, content list, index list and catalog in that order. Index taps and catalog taps both
 * resolve a key through moduleMap and smooth-scroll the grid to that module, while a question tap
 * opens a screen chosen by pageMode.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.live.LiveCoursewarePreviewActivity;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.WorksDetailV2CatalogDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.LearningCatalogEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.LearningInfoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.WorksDetailV2;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.CoursewareEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.VideoCoverEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.WorksUpdateEvent;
import com.pelbelor.enteacher.aphone.qiaokao.utils.PageTitleFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.AbsResult;
import zhl.common.request.ApiRequest;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestListener;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;

public class WorksDetailV2Activity extends BaseQkToolBarActivity implements RequestListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Intent key for pageMode; a question tap opens a screen only for 0, 1 or 2, and any other
     * mode only updates the selection.
     */
    private static final String EXTRA_PAGE_MODE = "KEY_PAGE_MODE";

    private static final String CATALOG_DIALOG_TAG = "TAG_CATALOG_DIALOG";
    public static final String EXTRA_LEARNING_RES_ID = "KEY_LEARNING_RES_ID";

    /**
     * Key under which worksDetail is kept in prefs rather than in the saved Bundle.
     */
    private static final String EXTRA_WORKS_DETAIL = "KEY_WORKS_DETAIL";
    private static final String EXTRA_TASK_ID = "KEY_TASK_ID";

    @BindView(R.id.sdv_cover_img)
    SimpleDraweeView sdvCoverImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    @BindView(R.id.rv_index)
    RecyclerView rvIndex;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.iv_catalog)
    ImageView ivCatalog;
    @BindView(R.id.tv_list_name)
    TextView tvListName;

    private WorksDetailV2CatalogDialog catalogDialog;
    private WorksDetailV2 worksDetail;

    /**
     * Keys are page_code, or the module id when page_code is 0; a TreeMap keeps them ascending for
     * the index column.
     */
    private Map<Integer, WorksDetailV2.ModuleEntity> moduleMap;
    /**
     * Selected question guid restored from saved state and pushed into the adapter when the list
     * is built.
     */
    private String checkedQuesGuid;
    private WorksDetailAdapter adapter;
    private LinearSmoothScroller smoothScroller;
    private int pageMode;
    private long taskId;

    /**
     * Sets each entry's depth, capped at 4, and recurses into children made collapsed sub-items;
     * six nested levels get 0, 1, 2, 3, 4, 4.
     */
    private void assignCatalogLevels(List<LearningCatalogEntity> listData, int level) {
        if (level > 4) {
            level = 4;
        }
        for (LearningCatalogEntity entity : listData) {
            entity.level = level;
            if (entity.children != null && entity.children.size() > 0) {
                entity.setSubItems(entity.children);
                // 默认折叠
                entity.setExpanded(false);
                assignCatalogLevels(entity.children, level + 1);
            }
        }
    }

    private void setupCatalogDialog() {
        if (catalogDialog == null) {
            // Levels are assigned only when the dialog is created; onSuccess nulls catalogDialog,
            // so new data is levelled again.
            assignCatalogLevels(worksDetail.learning_catalog_list, 0);
            catalogDialog = WorksDetailV2CatalogDialog.newInstance(worksDetail);
        }
        // Uses the same page_code-or-id choice as buildModuleMap, so the value can be looked up
        // there; an unknown key does nothing in scrollToPage.
        catalogDialog.setItemClickListener(v -> {
            LearningCatalogEntity tag = (LearningCatalogEntity) v.getTag();
            if (tag != null) {
                if (tag.page_code > 0) {
                    scrollToPage(tag.page_code);
                } else {
                    scrollToPage((int) tag.id);
                }
            }
        });
    }

    private void setupIndexList() {
        rvIndex.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows one moduleMap key; taps on tv_index reach onItemChildClick through the
        // listener set below.
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.qk_item_index) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                helper.setText(R.id.tv_index, String.valueOf(item));
                helper.addOnClickListener(R.id.tv_index);
            }
        };
        rvIndex.setAdapter(adapter);

        adapter.setOnItemChildClickListener(this);

        if (moduleMap == null) {
            buildModuleMap();
        }
        // Keys come out ascending from the TreeMap, so modules keyed 3, 1, 2 are listed as 1, 2,
        // 3.
        List<Integer> data = new ArrayList<>(moduleMap.keySet());
        adapter.setNewData(data);

        List<WorksDetailV2.ModuleEntity> list = worksDetail.learning_module_part_ques_list;
        // Only the first module is checked: if it has no page code the column is hidden, as it is
        // for an empty list.
        if (list == null || list.size() == 0 || worksDetail.learning_module_part_ques_list.get(0).page_code == 0) {
            rvIndex.setVisibility(View.GONE);
        } else {
            rvIndex.setVisibility(View.VISIBLE);
        }

    }

    @SuppressLint("UseSparseArrays")
    private void buildModuleMap() {
        // The map is cleared, not dropped, so with no detail or module list it stays empty and
        // lookups just return null.
        if (moduleMap == null) {
            moduleMap = new TreeMap<>();
        } else {
            moduleMap.clear();
        }
        if (worksDetail == null) {
            return;
        }
        List<WorksDetailV2.ModuleEntity> list = worksDetail.learning_module_part_ques_list;
        if (list == null) {
            return;
        }
        for (WorksDetailV2.ModuleEntity moduleEntity : list) {
            // A module without a page code is keyed by its id cast to int; duplicate keys keep the
            // last module.
            if (moduleEntity.page_code == 0) {
                moduleMap.put((int) moduleEntity.id, moduleEntity);
            } else {
                moduleMap.put(moduleEntity.page_code, moduleEntity);
            }
        }
    }

    private void bindLearningInfo() {
        LearningInfoEntity learning_info = worksDetail.learning_info;
        if (learning_info == null) {
            return;
        }
        sdvCoverImg.setImageURI(learning_info.cover_img_url);
        tvName.setText(learning_info.name);
        // Subject and grade are joined with full-width parentheses, as in "Maths （Grade 3）".
        tvSubject.setText(String.format(Locale.CHINA, "%s （%s）", learning_info.subject_name, learning_info.grade_name));

        // Types 1 to 4 get a label; any other value leaves the text as set in the layout.
        switch (learning_info.type) {
            case 1:
                tvTypeName.setText("教材");
                break;
            case 2:
                tvTypeName.setText("教辅");
                break;
            case 3:
                tvTypeName.setText("套卷");
                break;
            case 4:
                tvTypeName.setText("图书");
                break;
        }

    }

    private void setupContentList() {
        List<MultiItemEntity> data = new ArrayList<>();
        List<WorksDetailV2.ModuleEntity> list = worksDetail.learning_module_part_ques_list;
        // Builds the flat list: every module, then the parts of any expanded module inserted right
        // after it.
        if (list != null) {
            data.addAll(list);
            for (MultiItemEntity moduleEntity : list) {
                WorksDetailV2.ModuleEntity moduleEntity1 = (WorksDetailV2.ModuleEntity) moduleEntity;
                // Parts are set as sub-items even when collapsed so expandAll below can open them.
                moduleEntity1.setSubItems(moduleEntity1.part_list);
                if (moduleEntity1.isExpanded()) {
                    // indexOf finds the module's current position in the growing list, so parts
                    // land after their own module despite earlier insertions.
                    data.addAll(data.indexOf(moduleEntity1) + 1, moduleEntity1.getSubItems());
                }
            }
        }
        adapter = new WorksDetailAdapter(data);
        adapter.setPageType(pageMode);
        View view = View.inflate(this, R.layout.tsd_empty_view, null);
        adapter.setEmptyView(view);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen width in dp minus 60 dp of fixed margins, split into 50 dp cells: a 360 dp screen
        // gives 300 / 50 = 6 columns.
        int averageWidth = DensityUtils.px2dp(this, dm.widthPixels) - 20 - 40;
        int spanCount = averageWidth / 50;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // A question fills one cell; modules, parts and the footer span the whole row.
                if (adapter.getItemViewType(position) == WorksDetailV2.TYPE_QUES) {
                    return 1;
                }
                return layoutManager.getSpanCount();
            }

        });
        // Blank 15 dp footer that adds space after the last row.
        View footerView = new View(this);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(0, DensityUtils.dp2px(getBaseContext(), 15)));
        adapter.addFooterView(footerView);
        rvContent.setAdapter(adapter);
        rvContent.setLayoutManager(layoutManager);
        // Opens every module and part so all questions show, whatever expanded state the data
        // held.
        adapter.expandAll();
        // Re-applies the restored selection; null on a fresh start.
        adapter.setSelectedGuid(checkedQuesGuid);
        // SNAP_TO_START lines the target module up with the top of the list instead of just
        // bringing it into view.
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        adapter.setOnQuesClickListener(clickedView -> {
            WorksDetailV2.QuesEntity tag = (WorksDetailV2.QuesEntity) clickedView.getTag();
            if (tag != null) {
                // The selection is updated before any navigation, so the tapped question stays
                // highlighted on return.
                adapter.setSelectedGuid(tag.ques_guid);
                switch (pageMode) {
                    case 0:
                        ProblemRecordedListActivity.start(this, tag.pageTitle, tag.ques_guid, tag.template,
                                worksDetail.task_id);
                        break;
                    case 1:
                        // Mode 1 opens the selector only for questions with status 1; other taps
                        // only move the selection.
                        if (tag.status == 1) {
                            AlbumVideoSelectorActivity.start(this, tag.pageTitle, tag.ques_guid);
                        }
                        break;
                    case 2:
                        LearningInfoEntity learning_info = worksDetail.learning_info;
                        // Without learning_info mode 2 opens nothing.
                        if (learning_info == null) {
                            break;
                        }
                        String subjectText = String.format(Locale.CHINA, "%s %s", learning_info.subject_name, learning_info.grade_name);
                        LiveCoursewarePreviewActivity.start(this, tag.pageTitle, tag.ques_guid, subjectText, learning_info.learning_res_id, LiveCoursewarePreviewActivity.PAGE_TYPE_SELECT);
                        break;
                }
            }
        });
    }


    /**
     * Builds every question's pageTitle from module name (passed twice), part name and question
     * name; the tap handlers pass this title on, so it runs before initView.
     */
    private void fillPageTitles() {
        WorksDetailV2 worksDetail = this.worksDetail;
        if (worksDetail == null || worksDetail.learning_module_part_ques_list == null) {
            return;
        }
        for (WorksDetailV2.ModuleEntity moduleEntity : worksDetail.learning_module_part_ques_list) {
            for (WorksDetailV2.PartEntity partEntity : moduleEntity.part_list) {
                for (WorksDetailV2.QuesEntity quesEntity : partEntity.guid_list) {
                    quesEntity.pageTitle = PageTitleFormatter.formatQuestionName(moduleEntity.name, moduleEntity.name, partEntity.part_name, quesEntity.ques_name);
                }
            }
        }
    }

    private void scrollToPage(int index) {
        // index is a moduleMap key; an unknown key yields null, indexOf then gives -1 and nothing
        // scrolls.
        WorksDetailV2.ModuleEntity entity = moduleMap.get(index);
        // Position in the adapter's flat list of modules, parts and questions.
        int indexV = adapter.getData().indexOf(entity);
        if (indexV < 0) {
            return;
        }
        smoothScroller.setTargetPosition(indexV);
        rvContent.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    public static void start(Context context, long learningResId, int pageMode, long taskId) {
        Intent intent = new Intent(context, WorksDetailV2Activity.class);
        intent.putExtra(EXTRA_LEARNING_RES_ID, learningResId);
        intent.putExtra(EXTRA_PAGE_MODE, pageMode);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Defaults when extras are missing: resource id -1, page mode 0, task id 0.
        long learningResId = getIntent().getLongExtra(EXTRA_LEARNING_RES_ID, -1);
        pageMode = getIntent().getIntExtra(EXTRA_PAGE_MODE, 0);
        taskId = getIntent().getLongExtra(EXTRA_TASK_ID, 0);
        // A restored detail with modules and learning info is shown without a request; otherwise
        // request 541 fetches it and answers in onSuccess or onFailure.
        if (worksDetail == null
                || worksDetail.learning_module_part_ques_list == null
                || worksDetail.learning_info == null) {
            executeRequest(RequestFactory.create(541, learningResId, taskId, pageMode), this);
        } else {
            List<LearningCatalogEntity> learning_catalog_list = worksDetail.learning_catalog_list;
            if (learning_catalog_list == null || learning_catalog_list.size() == 0) {
                ivCatalog.setVisibility(View.GONE);
            } else {
                ivCatalog.setVisibility(View.VISIBLE);
            }
            // moduleMap and catalogDialog are still null in a new instance, so initView builds
            // both.
            fillPageTitles();
            initView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(WorksUpdateEvent event) {
        long learningResId = getIntent().getLongExtra(EXTRA_LEARNING_RES_ID, -1);
        // Only mode 0 reloads when works change; other modes ignore the event.
        if (pageMode == 0) {
            sendRequest(RequestFactory.create(541, learningResId, taskId, pageMode), this);
        }
    }

    /**
     * Sticky, so a matching event already posted is delivered when onCreate registers, finishing
     * the screen at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void closeByAlbumSelector(VideoCoverEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void closeBySelectCoursewareEvent(CoursewareEvent event) {
        finish();
    }

    @Override
    public void onFailure(ApiRequest request, String errorMsg) {
        // Any failed request closes the screen after showing the message.
        hideLoading();
        showToast(errorMsg);
        finish();
    }

    @Override
    public void onSuccess(ApiRequest request, AbsResult result) {
        // When getR() is false only the message is shown and the current content stays.
        if (result.getR()) {
            worksDetail = (WorksDetailV2) result.getT();
            if (worksDetail == null) {
                showToast("没有数据");
            } else {
                // Reset so initView rebuilds the map and dialog, and catalog levels, for the new
                // data.
                moduleMap = null;
                catalogDialog = null;
                fillPageTitles();
                initView();
            }
        } else {
            showToast(result.getMsg());
        }
        hideLoading();
    }

    @Override
    public void initView() {
        if (worksDetail == null) {
            return;
        }
        bindLearningInfo();
        setupContentList();
        setupIndexList();
        // The catalog button and dialog exist only when the catalog list is non-empty.
        if (worksDetail.learning_catalog_list == null || worksDetail.learning_catalog_list.size() == 0) {
            ivCatalog.setVisibility(View.GONE);
        } else {
            ivCatalog.setVisibility(View.VISIBLE);
            setupCatalogDialog();
        }
    }

    protected void restoreState(Bundle savedInstanceState) {
        // The stored copy is read once and removed, so it cannot be picked up by a later,
        // unrelated start.
        worksDetail = (WorksDetailV2) PrefsUtils.getObject(this, EXTRA_WORKS_DETAIL);
        PrefsUtils.remove(this, EXTRA_WORKS_DETAIL);
        checkedQuesGuid = savedInstanceState.getString("KEY_CHECKED_QUES_GUID");
        // pageMode is not saved; initData reads it again from the intent.
        taskId = savedInstanceState.getLong(EXTRA_TASK_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData; sticky events may finish the activity here, and onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_works_detail_v2);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            // A fresh start discards any detail left in prefs by an earlier instance.
            PrefsUtils.remove(this, EXTRA_WORKS_DETAIL);
        }
        // Runs after restoreState so a restored worksDetail can skip the request.
        initData();
        setTitleText("作品详情");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // This adapter parameter is the index list's, whose data holds the Integer keys shown in
        // the column.
        if (view.getId() == R.id.tv_index) {
            if (moduleMap == null) {
                buildModuleMap();
            }
            scrollToPage((int) adapter.getData().get(position));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // With no detail there is nothing of this screen's own to save.
        if (worksDetail == null) {
            super.onSaveInstanceState(outState);
            return;
        }
        if (catalogDialog != null) {
            // Removed first so the fragment manager has no dialog to recreate; initView builds a
            // new one with its click listener.
            getSupportFragmentManager().beginTransaction().remove(catalogDialog).commitAllowingStateLoss();
        }
        super.onSaveInstanceState(outState);
        // The detail goes to prefs, and only the guid and task id go into the Bundle; restoreState
        // reads both back.
        PrefsUtils.putObject(this, EXTRA_WORKS_DETAIL, worksDetail);
        if (adapter != null) {
            outState.putString("KEY_CHECKED_QUES_GUID", adapter.getSelectedGuid());
        }
        outState.putLong(EXTRA_TASK_ID, taskId);
    }

    @OnClick({R.id.iv_catalog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_catalog:
                // Null when the catalog is empty or no data has loaded, and then the tap does
                // nothing.
                if (catalogDialog != null) {
                    catalogDialog.show(getSupportFragmentManager(), CATALOG_DIALOG_TAG);
                }
                break;
        }
    }
}
