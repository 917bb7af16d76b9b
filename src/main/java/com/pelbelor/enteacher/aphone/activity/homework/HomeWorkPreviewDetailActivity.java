/*
 * Lists the items already picked for one homework item type and lets the teacher remove them, open
 * their details or play their media. The item type comes from the intent. HomeworkPreviewPresenter
 * supplies the rows, HomeworkPreviewAdapter shows them, and removals go both to the presenter and
 * to the bottom bar. Some detail taps open another screen directly; others send request 101 or
 * 210, whose replies arrive in onLoadSuccess or onLoadFailed. The screen is registered on EventBus
 * from onCreate to onDestroy and reloads its rows when a TypeHolderEvent for the shown type
 * arrives.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.abctime.ABCTimeBookInfoActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.VideoActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.HomeworkPreviewAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkPreviewPresenter;
import com.pelbelor.enteacher.aphone.entity.MaterialEntity;
import com.pelbelor.enteacher.aphone.entity.homework.DubbingEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkPreviewShowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.ui.HomeworkBookDetailHelper;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.utils.homework.WebPageLauncher;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

public class HomeWorkPreviewDetailActivity extends BaseToolBarActivity implements
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, RequestCallback2 {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.bottom_bar)
    HomeworkBottomBar mBottomBar;

    /**
     * Supplies the preview rows and receives removed entities. It is created in initView and used
     * again by onNodifyData.
     */
    private HomeworkPreviewPresenter dataManager;
    private HomeworkPreviewAdapter previewAdapter;
    /**
     * This list backs the adapter at first, so initData appends to it. After a TypeHolderEvent the
     * adapter holds the new list given to setNewData instead.
     */
    private List<HomeworkPreviewShowEntity> previewList;

    private static final String KEY_TYPE = "key_type";
    private HomeworkItemTypeEntity itemTypeEntity;

    /**
     * Created on the first successful reply to request 101 and shared with every
     * HomeworkBookDetailHelper shown after that.
     */
    private MediaPlayerController audioPlayer;

    public static void start(Context context, HomeworkItemTypeEntity typeEntity) {
        Intent intent = new Intent(context, HomeWorkPreviewDetailActivity.class);
        intent.putExtra(KEY_TYPE, typeEntity);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        itemTypeEntity = (HomeworkItemTypeEntity) getIntent().getSerializableExtra(KEY_TYPE);
        // The type extra must be present, because its name is read here with no null check and
        // initData hands it to the presenter.
        setTitleText(itemTypeEntity.name);

        dataManager = new HomeworkPreviewPresenter(this);
        previewList = new ArrayList<>();
        previewAdapter = new HomeworkPreviewAdapter(previewList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(previewAdapter);

        /* 布置作业 */
        mBottomBar.setAssign("布置作业");
        mBottomBar.reloadSelected();

        // Clicks on a row's remove, detail and dub views go to onItemChildClick; taps on the row
        // itself go to onItemClick.
        previewAdapter.setOnItemChildClickListener(this);
        previewAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // The rows are appended to the list the adapter was built on, so a notify is enough to
        // show them.
        previewList.addAll(dataManager.getPreviewItems(itemTypeEntity));
        previewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_preview_detail);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onNodifyData receives events for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The player is stopped and its listener dropped only when it is playing; a player that is
        // not playing is left as it is.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.setStateListener(null);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        HomeworkPreviewShowEntity entity = (HomeworkPreviewShowEntity) adapter.getItem(position);
        switch (view.getId()) {
            // The four remove views share removeItem whatever kind of row they sit in.
            case R.id.tv_morning_read_remove:
            case R.id.tv_remove:
            case R.id.tv_sync_practice_remove:
            case R.id.tv_dub_course_remove:
                removeItem(adapter, position, entity);
                break;
            case R.id.tv_morning_read_check_detail:
                HomeworkPreviewShowEntity item = (HomeworkPreviewShowEntity) adapter.getItem(position);
                int itemType = item.getItemType();
                // For rows of type 6 or 7, request 101 fetches the lesson details behind a
                // progress dialog. Any other row is treated as a course and opens
                // CourseGuideActivity from courseCatalogEntity, so that field must be set on such
                // rows.
                if (itemType == 6 || itemType == 7) {//朗读背诵
                    showProgressDialog();
                    sendRequest(RequestFactory.create(101, item.reciteBookEntity.lesson_id), this);
                } else {
                    /* 课程查看详情 */
                    InnerCourseListEntity entity1 = item.courseCatalogEntity;
                    CourseGuideActivity.start(this, entity1.catalog_id, entity1.catalog_en_text, 1);
                }
                break;
            case R.id.sd_dub_course_icon:
            case R.id.tv_dub_course_check_detail:
                HomeworkPreviewShowEntity item1 = (HomeworkPreviewShowEntity) adapter.getItem(position);
                // The branch uses the item type's resource_type, not the row's type. 5 plays the
                // dubbing video at once. 4 first fetches course resources with request 210 and
                // plays from the reply. 10 opens the book info screen by id. Any other value does
                // nothing.
                int resource_type = item1.itemTypeEntity.resource_type;
                if (resource_type == 5) {//配音视频
                    DubbingEntity dubbingEntity = item1.dubbingEntity;
                    VideoActivity.startWithTitleAndUrl(this, dubbingEntity.catalog_en_text, dubbingEntity.video_url);
                } else if (resource_type == 4) {//课程
                    sendRequestWithProgress(RequestFactory.create(210, item1.courseCatalogEntity.catalog_id), this);
                } else if (resource_type == 10) {
                    ABCTimeBookInfoActivity.startWithBookId(this,item1.abcTimeBookEntity.id);
                }
                break;
        }
    }

    /**
     * The entity goes to dataManager.addPreviewEntity and its type to the bottom bar before the
     * row at this adapter position is dropped from the adapter's data. The whole list is then redrawn.
     */
    void removeItem(BaseQuickAdapter adapter, int position, HomeworkPreviewShowEntity entity) {//删除
        dataManager.addPreviewEntity(entity);
        mBottomBar.selectType(entity.itemTypeEntity.item_type_id);
        // The position must still point at this row. The removal changes the backing list
        // directly, and without the notify that follows, the view would keep drawing the old row.
        adapter.getData().remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeworkPreviewShowEntity entity = (HomeworkPreviewShowEntity) adapter.getItem(position);
        // A null row is ignored.
        if (entity == null) return;
        // Only rows whose type is 2 react to a tap. They open a teaching analysis page for the
        // row's question, using the current user's business id.
        if (entity.type == 2) {
            WebPageLauncher.getInstance().openAnalysisOfTeaching(this, App.getCurrentUser().business_id, entity.qInfoEntity.question_guid);
        }
    }

    @Subscribe
    public void onNodifyData(TypeHolderEvent typeHolderEvent) {
        List<HomeworkPreviewShowEntity> list = previewAdapter.getData();
        // The event is applied only when the first row's item type id equals the event's type. An
        // empty list never reloads, so once every row has been removed, later events for this type
        // change nothing.
        if (list.size() > 0 && list.get(0).itemTypeEntity.item_type_id == typeHolderEvent.getType()) {
            /* 回调表明预览数据被改变，刷新了 */
            previewAdapter.setNewData(dataManager.getPreviewItems(itemTypeEntity));
            previewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadSuccess(Request2 request, AbsResult result) {
        // The dialog is hidden before the result is checked, so a reply with a false result also
        // clears it.
        hideProgressDialog();
        if (result.getR()) {
            switch (request.getCode()) {
                case 101:
                    ArrayList details = (ArrayList) result.getT();
                    // Reusing the player means repeated detail views share one instance, and
                    // onDestroy can stop it.
                    if (audioPlayer == null) {//判断是否已创建
                        audioPlayer = MediaPlayerController.getInstance();
                    }
                    HomeworkBookDetailHelper helper = new HomeworkBookDetailHelper(this, audioPlayer, details).build();
                    helper.show();
                    break;
                case 210:
                    // Only the first material of the first resource is played. A null or empty
                    // list, a null first resource or empty content ends without any message.
                    List<CatalogResourceEntity> catalogResourceEntities = (List<CatalogResourceEntity>) result.getT();
                    if (catalogResourceEntities != null && catalogResourceEntities.size() > 0) {
                        CatalogResourceEntity catalogResourceEntity = catalogResourceEntities.get(0);
                        if (catalogResourceEntity != null) {
                            List<MaterialEntity> content = catalogResourceEntity.content;
                            if (content != null && content.size() > 0) {
                                MaterialEntity materialEntity = catalogResourceEntity.content.get(0);
                                VideoActivity.startWithTitleAndUrl(this, materialEntity.material_title, materialEntity.video_url);
                            }
                        }
                    }
                    break;
            }
        } else {
            // A false result shows its message as a toast for either request code.
            ToastUtils.showTextToast(result.getMsg());
        }
    }

    @Override
    public void onLoadFailed(Request2 request, String msg) {
        // The progress dialog shown before the request is hidden here as well, so a failed
        // transport does not leave it on screen.
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }
}
