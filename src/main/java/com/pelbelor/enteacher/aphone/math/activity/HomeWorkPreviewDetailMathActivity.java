/*
 * Previews the homework items chosen for one item type, taken from the intent. On create it
 * registers with EventBus, builds the list and bottom bar, and fills the list from
 * HomeworkDataPresenter. Tapping remove or select drops an entry from the presenter and the list,
 * then updates the bottom bar. Tapping detail on a resource_type 1 entry opens a web preview with
 * the catalog data as JSON. An ItemRemovedEvent for the shown type reloads the list from the
 * presenter; registration lasts until onDestroy.
 */
package com.pelbelor.enteacher.aphone.math.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoSimpleEntity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkDataPresenter;
import com.pelbelor.enteacher.aphone.event.ItemRemovedEvent;
import com.pelbelor.enteacher.aphone.math.adapter.HomeworkPreviewMathAdapter;
import com.pelbelor.enteacher.aphone.math.entity.CatalogLevelBaseEntity;
import com.pelbelor.enteacher.aphone.math.entity.HomeworkPreviewShowMathEntity;
import com.pelbelor.enteacher.aphone.math.entity.WebPreMathSimpleEntity;
import com.pelbelor.enteacher.aphone.math.ui.HomeworkBottomBarMath;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.utils.JsonHp;
import zhl.common.utils.UrlConfig;

/**
 * 布置作业预览
 */
public class HomeWorkPreviewDetailMathActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private final static String KEY_TYPE = "key_type";

    @BindView(R.id.bottom_bar)
    HomeworkBottomBarMath mBottomBar;

    /**
     * The list given to the adapter at construction; after setNewData the adapter shows a
     * different list, so this one may no longer match the screen.
     */
    private List<HomeworkPreviewShowMathEntity> items;

    private HomeworkPreviewMathAdapter previewAdapter;
    /**
     * Holds the selection that the preview list is built from; removeItem and the event handler
     * both go through it.
     */
    private HomeworkDataPresenter previewManager;

    private HomeworkItemTypeEntity itemTypeEntity;
    private MediaPlayerController mediaPlayerHelper;

    public static void start(Context context, HomeworkItemTypeEntity e) {
        Intent intent = new Intent(context, HomeWorkPreviewDetailMathActivity.class);
        intent.putExtra(KEY_TYPE, e);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_preview_detail_math);
        ButterKnife.bind(this);
        // The subscription is active from here until onDestroy, so onNodifyData can run while the
        // screen exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // Appends rather than replaces, so each call adds the presenter's full list again.
        List<HomeworkPreviewShowMathEntity> previewList = previewManager.getPreviewList(itemTypeEntity);
        items.addAll(previewList);
        previewAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the entry from the presenter's selection first, updates the bottom bar for its item
     * type, then drops the row; position must index the adapter's data.
     */
    void removeItem(BaseQuickAdapter adapter, int position, HomeworkPreviewShowMathEntity selectPreviewFindEntity) {
        previewManager.removeCatalogEntity(selectPreviewFindEntity);
        mBottomBar.selectType(selectPreviewFindEntity.itemTypeEntity.item_type_id);
        // Removes from the adapter's current data, which may have been replaced by setNewData, so
        // this removal shows after notifyDataSetChanged.
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        itemTypeEntity = (HomeworkItemTypeEntity) getIntent().getSerializableExtra(KEY_TYPE);

        if (itemTypeEntity != null && !TextUtils.isEmpty(itemTypeEntity.name)) {
            setTitleText(itemTypeEntity.name);
        }
        // The presenter must exist before initData, which reads the preview list from it.
        previewManager = new HomeworkDataPresenter(this);

        items = new ArrayList<>();
        previewAdapter = new HomeworkPreviewMathAdapter(items);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(previewAdapter);
        mBottomBar.setAssign("布置作业");
        // The bottom bar loads its selection state here, and removeItem later updates it per item
        // type.
        mBottomBar.loadSelectedItems();
        previewAdapter.setOnItemChildClickListener(this);
        previewAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The entry is read by adapter position, which removeItem then uses to drop the same row.
        HomeworkPreviewShowMathEntity previewFindEntity = (HomeworkPreviewShowMathEntity) adapter.getItem(position);
        switch (view.getId()) {
            // Select and remove fall through to the same branch, so both remove the entry.
            case R.id.tv_select:
            case R.id.tv_remove:
                removeItem(adapter, position, previewFindEntity);
                break;
            case R.id.tv_detail:
                HomeworkPreviewShowMathEntity selectPreviewFindEntity = (HomeworkPreviewShowMathEntity) adapter.getItem(position);
                // Only resource_type 1 entries open a preview; detail taps on other types do
                // nothing.
                if (selectPreviewFindEntity.itemTypeEntity.resource_type == 1) {
                    CatalogLevelBaseEntity previewFindEntity1 = selectPreviewFindEntity.courseCatalogEntity;
                    WebPreMathSimpleEntity webPreSimpleEntity = new WebPreMathSimpleEntity();
                    webPreSimpleEntity.class_ids = HomeworkCache.getClassIds();
                    webPreSimpleEntity.title = previewFindEntity1.catalog_zh_text;
                    webPreSimpleEntity.video_url = previewFindEntity1.video_url;
                    webPreSimpleEntity.video_image_url = previewFindEntity1.video_image_url;
                    webPreSimpleEntity.homework_item_type = itemTypeEntity.item_type_id;
                    // Each question is reduced to its guid and arranged flag; a null or empty
                    // source gives an empty list, so the field is never null.
                    ArrayList<QInfoEntity> tShowQuestionBeen = previewFindEntity1.question_guid_with_arrange_list;
                    ArrayList<QInfoSimpleEntity> simpleQuestions = new ArrayList<>();
                    if (tShowQuestionBeen != null && !tShowQuestionBeen.isEmpty()) {
                        for (QInfoEntity tShowQuestionBean : tShowQuestionBeen) {
                            simpleQuestions.add(new QInfoSimpleEntity(tShowQuestionBean.question_guid, tShowQuestionBean.has_arranged));
                        }
                    }
                    webPreSimpleEntity.question_guid_with_arrange_list = simpleQuestions;
                    webPreSimpleEntity.select_question_guids = previewFindEntity1.select_question_guids;
                    webPreSimpleEntity.catalog_id = previewFindEntity1.catalog_id;
                    // The preview data is sent as JSON in a query parameter; Uri.encode below
                    // escapes it so characters such as & or = do not break the URL.
                    String json = JsonHp.getGson().toJson(webPreSimpleEntity);
                    // The page address combines the teacher web base with the current user's
                    // business_id.
                    String url = UrlConfig.getTeacherWebBase() + "/qj-math/views/homework-preview/homework-preview.html?business_id=" + App.getCurrentUser().business_id;
                    CommonWebViewActivity.launch(this, url + "&params=" + Uri.encode(json), true);
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeworkPreviewShowMathEntity selectPreviewFindEntity = (HomeworkPreviewShowMathEntity) adapter.getItem(position);
    }

    @Subscribe
    public void onNodifyData(ItemRemovedEvent event) {
        List<HomeworkPreviewShowMathEntity> data = previewAdapter.getData();
        if (data.size() > 0 && data.get(0).itemTypeEntity.item_type_id == event.getType()) {
            // Reloads for the activity's own item type and replaces the adapter's list, leaving
            // the items field detached from what is shown.
            previewAdapter.setNewData(previewManager.getPreviewList(itemTypeEntity));
            previewAdapter.notifyDataSetChanged();
        }
    }
}
