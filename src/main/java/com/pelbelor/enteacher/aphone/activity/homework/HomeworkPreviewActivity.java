/*
 * Shows the selected homework items as a grouped list and lets the teacher remove, preview or open
 * each one, with assigning done from the bottom bar. The presenter fills two lists in place:
 * previewItems, which the adapter shows as header rows (type 100) each followed by its items, and
 * typeItems, a standby pool used to refill a group after a removal. A removal first deletes the
 * matching entry from HomeworkDataCache, then edits previewItems and notifies the adapter. Some
 * detail clicks open other screens directly; others send a request whose reply reaches onSuccess,
 * keyed by request type 210 or 101. The list is rebuilt in onStart while needsReload is set, and
 * on each TypeHolderEvent received while registered between onStart and onStop.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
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
import com.pelbelor.enteacher.aphone.activity.abctime.ABCTimeBookInfoActivity;
import com.pelbelor.enteacher.aphone.activity.homework.course.VideoActivity;
import com.pelbelor.enteacher.aphone.adapter.homework.HomeworkPreviewAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.cache2.HomeworkPreviewPresenter;
import com.pelbelor.enteacher.aphone.entity.MaterialEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.homework.DubbingEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkPreviewShowEntity;
import com.pelbelor.enteacher.aphone.entity.homework.InnerCourseListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonDataEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LetterAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.homework.WordAnalysisEntity;
import com.pelbelor.enteacher.aphone.entity.homework.course.CatalogResourceEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.ui.HomeworkBookDetailHelper;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.homework.WebPageLauncher;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.UrlConfig;

public class HomeworkPreviewActivity extends BaseToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, RequestCallback2 {
    @BindView(R.id.homework_preview_rv)
    RecyclerView outRecyclerView;
    @BindView(R.id.bottom_bar)
    HomeworkBottomBar bottomBar;
    /**
     * This exact list instance is handed to the adapter, so reloadData and removeItem change what
     * is shown by editing it in place.
     */
    private List<HomeworkPreviewShowEntity> previewItems = new ArrayList();
    private HomeworkPreviewAdapter adapter;
    /**
     * Standby entries per item type; removeItem takes one of these to fill the gap left in a
     * group.
     */
    private List<HomeworkPreviewShowEntity> typeItems = new ArrayList<>();
    /**
     * Offset from a group's header row at which a standby entry is inserted; for example, with the
     * header at index 4 the entry goes to index 7.
     */
    private final int groupGap = 3;
    /**
     * Set for the length of removeItem so that child clicks arriving during a removal are ignored.
     */
    private boolean isRemoving = false;
    /**
     * Starts true so the first onStart loads the list, and is set again before opening the detail
     * screen so the list is rebuilt on return.
     */
    private boolean needsReload = true;
    private HomeworkPreviewPresenter dataLoader;
    private MediaPlayerController audioPlayer;

    public HomeworkPreviewActivity() {
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeworkPreviewActivity.class));
    }

    @Override
    public void initView() {
    }

    /**
     * Called from onCreate after ButterKnife.bind, since it uses outRecyclerView and bottomBar.
     */
    @Override
    public void initData() {
        this.dataLoader = new HomeworkPreviewPresenter(this);
        this.adapter = new HomeworkPreviewAdapter(this.previewItems);
        this.adapter.setOnItemChildClickListener(this);
        this.adapter.setOnItemClickListener(this);
        this.outRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.outRecyclerView.setAdapter(this.adapter);
        this.bottomBar.setAssign("布置作业");
    }

    /**
     * Both lists are cleared first so the presenter's merge starts empty, and setNewData receives
     * the same previewItems instance the adapter already holds.
     */
    private void reloadData() {
        this.typeItems.clear();
        this.previewItems.clear();
        this.dataLoader.mergeStandbyData(this.previewItems, this.typeItems);
        adapter.setNewData(previewItems);
    }

    /**
     * Finds the cached selection list for the row's item_type_id, removes the entry matching the
     * row (matched by catalog id, equals, material id, lesson id or book id depending on the
     * type), and stores the list back. Any type not listed leaves the cache unchanged.
     */
    private void removeFromCache(int position) {
        Map<Integer, Object> map;
        HomeworkPreviewShowEntity entity = previewItems.get(position);
        int type = entity.type;
        map = new HashMap<>();
        // Each for-each removal is followed at once by break, so the loop never advances after
        // changing the list and no ConcurrentModificationException is raised.
        if (type == 1 || type == 4) {
            List<InnerCourseListEntity> courselist = (List<InnerCourseListEntity>) HomeworkDataCache.getSelectedData(entity.itemTypeEntity.item_type_id);
            for (InnerCourseListEntity innerCourseListEntity : courselist) {
                if (entity.courseCatalogEntity.catalog_id == innerCourseListEntity.catalog_id) {
                    courselist.remove(innerCourseListEntity);
                    break;
                }
            }
            map.put(entity.itemTypeEntity.item_type_id, courselist);
            HomeworkDataCache.putSelectedData(entity.itemTypeEntity, map);
        } else if (type == 2) {
            List<QInfoEntity> questionlist = (List<QInfoEntity>) HomeworkDataCache.getSelectedData(entity.itemTypeEntity.item_type_id);
            for (QInfoEntity qInfoEntity : questionlist) {
                if (entity.qInfoEntity.equals(qInfoEntity)) {
                    questionlist.remove(qInfoEntity);
                    break;
                }
            }
            map.put(entity.itemTypeEntity.item_type_id, questionlist);
            HomeworkDataCache.putSelectedData(entity.itemTypeEntity, map);
        } else if (type == 3) {
            ArrayList<WordAnalysisEntity> wordlist = (ArrayList) HomeworkDataCache.getSelectedData(entity.itemTypeEntity.item_type_id);
            // The break leaves only the inner loop, so the scan goes on through every group and
            // each group drops its first word whose material_id matches.
            for (int i = 0; i < wordlist.size(); i++) {
                for (int j = 0; j < wordlist.get(i).wordByCatalogList.size(); j++) {
                    if (entity.reciteWordOriEntity.material_id == wordlist.get(i).wordByCatalogList.get(j).material_id) {
                        wordlist.get(i).wordByCatalogList.remove(j);
                        break;
                    }
                }
            }
            map.put(entity.itemTypeEntity.item_type_id, wordlist);
            HomeworkDataCache.putSelectedData(entity.itemTypeEntity, map);
        } else if (type == 5) {
            List<DubbingEntity> list = (List<DubbingEntity>) HomeworkDataCache.getSelectedData(entity.itemTypeEntity.item_type_id);
            for (DubbingEntity dubbingEntity : list) {
                if (dubbingEntity.catalog_id == entity.dubbingEntity.catalog_id) {
                    list.remove(dubbingEntity);
                    break;
                }
            }
            map.put(entity.itemTypeEntity.item_type_id, list);
            HomeworkDataCache.putSelectedData(entity.itemTypeEntity, map);
        } else if (type == 6 || type == 7) {
            List<LessonDataEntity> list = (List<LessonDataEntity>) HomeworkDataCache.getSelectedData(entity.itemTypeEntity.item_type_id);
            for (int i = 0; i < list.size(); i++) {
                if (entity.reciteBookEntity.lesson_id == list.get(i).lesson_id) {
                    list.remove(i);
                    break;
                }
            }
            map.put(entity.itemTypeEntity.item_type_id, list);
            HomeworkDataCache.putSelectedData(entity.itemTypeEntity, map);
        } else if (type == 1000) {
            ArrayList<LetterAnalysisEntity> letterlist = (ArrayList) HomeworkDataCache.getSelectedData(entity.itemTypeEntity.item_type_id);
            // Same two-level scan as the word case, over letter groups and their
            // letterByCatalogList.
            for (int i = 0; i < letterlist.size(); i++) {
                for (int j = 0; j < letterlist.get(i).letterByCatalogList.size(); j++) {
                    if (entity.reciteLetterOriEntity.material_id == letterlist.get(i).letterByCatalogList.get(j).material_id) {
                        letterlist.get(i).letterByCatalogList.remove(j);
                        break;
                    }
                }
            }
            map.put(entity.itemTypeEntity.item_type_id, letterlist);
            HomeworkDataCache.putSelectedData(entity.itemTypeEntity, map);
        } else if (type == 10) {
            List<ABCTimeBookEntity> booklist = (List<ABCTimeBookEntity>) HomeworkDataCache.getSelectedData(entity.itemTypeEntity.item_type_id);
            for (ABCTimeBookEntity abcTimeBookEntity : booklist) {
                if (entity.abcTimeBookEntity.id == abcTimeBookEntity.id) {
                    booklist.remove(abcTimeBookEntity);
                    break;
                }
            }
            map.put(entity.itemTypeEntity.item_type_id, booklist);
            HomeworkDataCache.putSelectedData(entity.itemTypeEntity, map);
        } else if (type == 11) {
            List<CatalogResourceEntity> abctimelist = (List<CatalogResourceEntity>) HomeworkDataCache.getSelectedData(entity.itemTypeEntity.item_type_id);
            for (CatalogResourceEntity catalogresourceentity : abctimelist) {
                if (entity.catalogResourceEntity.equals(catalogresourceentity)) {
                    abctimelist.remove(catalogresourceentity);
                    break;
                }
            }
            map.put(entity.itemTypeEntity.item_type_id, abctimelist);
            HomeworkDataCache.putSelectedData(entity.itemTypeEntity, map);
        }
    }

    /**
     * removeFromCache must run before previewItems is edited, because it reads the entity at
     * position; typeId is read for the same reason.
     */
    private void removeItem(int position) {
        isRemoving = true;
        removeFromCache(position);
        int typeId = previewItems.get(position).itemTypeEntity.item_type_id;
        bottomBar.selectType(typeId);
        // Example: for [header(100), item(2), header(100), item(5)], removing index 1 finds type 2
        // different on both sides, so indexes 1 and 0 are both removed.
        if (isTypeBoundary(position)) {
            // last item of its group: drop it together with the group header above it
            previewItems.remove(position);
            int i = position;
            previewItems.remove((i - 1));
            adapter.notifyItemRangeChanged((i - 1), 2);
        } else {
            // findTitlePosition also lowers the header's count by one, so it runs only in this
            // branch, where the header stays.
            int j = findTitlePosition(position);
            previewItems.remove(position);
            adapter.notifyItemRemoved(position);
            // Refills the group from the standby pool when an entry of the same item_type_id is
            // waiting.
            if (hasItemOfType(typeId)) {
                HomeworkPreviewShowEntity typeEntity = takeItemOfType(typeId);
                previewItems.add((j + groupGap), typeEntity);
                adapter.notifyItemInserted((j + groupGap));
            }
        }
        // Triggers a full rebind after the finer notifications above, so header counts and
        // neighbouring rows are redrawn.
        adapter.notifyDataSetChanged();
        isRemoving = false;

    }

    /**
     * Walks backward from position to the nearest header row (type 100), decrements its
     * titleEntity.count, and returns its index; if no header is found it returns 0 and changes no
     * count.
     */
    private int findTitlePosition(int position) {
        for (int i = position; i >= 0; --i) {
            if (previewItems.get(i).type == 100) {
                --previewItems.get(i).titleEntity.count;
                return i;
            }
        }

        return 0;
    }

    /**
     * For the last row only the row above is compared; for other rows the row must differ in type
     * from both neighbours, meaning it is the sole item between two headers or between a header
     * and the end.
     */
    private boolean isTypeBoundary(int position) {
        return position == previewItems.size() - 1 ? (previewItems.get(position).type != previewItems.get(position - 1).type) : (previewItems.get(position).type != previewItems.get(position - 1).type && previewItems.get(position).type != previewItems.get(position + 1).type);
    }

    private boolean hasItemOfType(int type) {
        for (HomeworkPreviewShowEntity typeItem : typeItems) {
            if (typeItem.itemTypeEntity.item_type_id == type) return true;
        }

        return false;
    }

    /**
     * Removes and returns the first standby entry with the given item_type_id, or null if there is
     * none; removeItem calls it only after hasItemOfType returned true.
     */
    private HomeworkPreviewShowEntity takeItemOfType(int type) {
        for (int i = 0; i < typeItems.size(); i++) {
            if (typeItems.get(i).itemTypeEntity.item_type_id == type) {
                HomeworkPreviewShowEntity typeEntity = typeItems.get(i);
                typeItems.remove(i);
                return typeEntity;
            }
        }
        return null;
    }

    @Override
    public void onFailure(Request2 request2, String msg) {
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }

    /**
     * Marks the first row of each run of equal superTitle values with isFirstShow; for titles A,
     * A, B the flags are true, false, true. An empty superTitle leaves lastTitle empty, so the row
     * after it is also marked first.
     */
    private void updateFirstShowFlags() {
        String lastTitle = null;
        for (HomeworkPreviewShowEntity entity : previewItems) {
            if (TextUtils.isEmpty(lastTitle)) {
                entity.isFirstShow = true;
                lastTitle = entity.catalogResourceEntity.superTitle;
            } else if (lastTitle.equals(entity.catalogResourceEntity.superTitle)) {
                entity.isFirstShow = false;
            } else {
                entity.isFirstShow = true;
                lastTitle = entity.catalogResourceEntity.superTitle;
            }
        }
    }

    @Override
    public void onSuccess(Request2 request2, AbsResult absResult) {
        // The dialog is hidden before the result is checked, so it closes on both success and a
        // false result.
        hideProgressDialog();
        if (absResult.getR()) {
            switch (request2.getRequestType()) {
                // Request 210 comes from a course-type detail click; only the first material of
                // the first catalog resource is played.
                case 210:
                    List<CatalogResourceEntity> courseList = (List<CatalogResourceEntity>) absResult.getT();
                    if (courseList != null && courseList.size() > 0) {
                        CatalogResourceEntity courseEntity = courseList.get(0);
                        if (courseEntity != null && courseEntity.content != null && courseEntity.content.size() > 0) {
                            MaterialEntity videoEntity = courseEntity.content.get(0);
                            VideoActivity.startWithTitleAndUrl(this, videoEntity.material_title, videoEntity.video_url);
                        }
                    }
                    break;
                case 101:
                    // Request 101 comes from a morning-reading detail click; the player is fetched
                    // lazily and reused so onPause and onDestroy can stop it.
                    ArrayList entity = (ArrayList) absResult.getT();
                    if (audioPlayer == null) {
                        audioPlayer = MediaPlayerController.getInstance();
                    }
                    new HomeworkBookDetailHelper(this, audioPlayer, entity).build().show();
                    break;
            }
        } else {
            ToastUtils.showTextToast(absResult.getMsg());
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // Positions can change while removeItem runs, so child clicks are dropped until it
        // finishes.
        if (isRemoving) return;
        switch (view.getId()) {
            case R.id.tv_remove:
                removeItem(position);
                EventTracker.trackChooseViewWorkPage("移除");
                break;
            case R.id.tv_preview:
                //点击预览
                HomeworkPreviewShowEntity homeworkPreviewShowEntity = previewItems.get(position);
                CatalogResourceEntity itemData = homeworkPreviewShowEntity.catalogResourceEntity;
                if (itemData.content != null && itemData.content.size() != 0) {
                    // The preview page is opened only when the resource has content, and the first
                    // content item's material_content is the text passed along.
                    String url = buildLaborOperationUrl(itemData.course_catalog_id, homeworkPreviewShowEntity.itemTypeEntity.item_type_id, itemData.module_id);
                    if (url != null)
                        RichtextLookActivity.start(context, itemData.content.get(0).material_content, itemData.title, url);
                }
                EventTracker.trackChooseViewWorkPage("查看详情");
                break;
            case R.id.tv_more:
                HomeworkPreviewShowEntity entity = (HomeworkPreviewShowEntity) adapter.getItem(position);
                if (entity != null) {
                    // Set before leaving so that onStart rebuilds the list from the cache, which
                    // the detail screen may have changed.
                    needsReload = true;
                    HomeWorkPreviewDetailActivity.start(this, entity.itemTypeEntity);
                }
                break;
            case R.id.tv_dub_course_check_detail:
            case R.id.sd_dub_course_icon:
                //点击查看详情
                EventTracker.trackChooseViewWorkPage("查看详情");
                HomeworkPreviewShowEntity dubPreviewEntity = (HomeworkPreviewShowEntity) adapter.getItem(position);
                // The branch follows the item type's resource_type: 5 plays the dubbing video
                // directly, 4 fetches the course resource through request 210, and 10 opens the
                // book screen; other values do nothing.
                int itemTypeResourceType = dubPreviewEntity.itemTypeEntity.resource_type;
                if (itemTypeResourceType == 5) {
                    DubbingEntity dub = dubPreviewEntity.dubbingEntity;
                    VideoActivity.startWithTitleAndUrl(HomeworkPreviewActivity.this, dub.catalog_en_text, dub.video_url);
                } else if (itemTypeResourceType == 4) {
                    sendRequestWithProgress(RequestFactory.create(210, dubPreviewEntity.courseCatalogEntity.catalog_id), this);
                } else if (itemTypeResourceType == 10) {
                    ABCTimeBookInfoActivity.startWithBookId(this, dubPreviewEntity.abcTimeBookEntity.id);
                }
                break;
            case R.id.tv_delete:
            case R.id.tv_dub_course_remove:
            case R.id.tv_sync_practice_remove:
            case R.id.tv_morning_read_remove:
                //点击移除
                EventTracker.trackChooseViewWorkPage("移除");
                removeItem(position);
                break;
            case R.id.tv_morning_read_check_detail:
                EventTracker.trackChooseViewWorkPage("查看详情");
                HomeworkPreviewShowEntity morningEntity = (HomeworkPreviewShowEntity) adapter.getItem(position);
                // Types 6 and 7 show the lesson's book detail through request 101; every other
                // type opens the course guide for the catalog.
                int type = morningEntity.getItemType();
                if (type == 6 || type == 7) {
                    showProgressDialog();
                    sendRequest(RequestFactory.create(101, morningEntity.reciteBookEntity.lesson_id), HomeworkPreviewActivity.this);
                } else {
                    CourseGuideActivity.start(this, morningEntity.courseCatalogEntity.catalog_id, morningEntity.courseCatalogEntity.catalog_en_text, 1);
                }
                break;
        }
    }

    /**
     * Example: ids 12, 3 and 7 give the query
     * work_type=1&catalog_id=12&homework_item_type=3&module_id=7&subject_id=13, appended to the
     * teaching base URL and the laborOperation page path.
     */
    private String buildLaborOperationUrl(int courseCatalogId, int homeworkTypeId, int moduleId) {
        String workTypeParam = "work_type=1";
        String query;
        String catalogIdParam = "catalog_id=" + courseCatalogId;
        String homeworkItemTypeParam = "homework_item_type=" + homeworkTypeId;
        String moduleIdParam = "module_id=" + moduleId;
        query = workTypeParam + "&" + catalogIdParam + "&" + homeworkItemTypeParam + "&" + moduleIdParam + "&" + "subject_id=13";
        return UrlConfig.getTeacherTeachingBase() + "/views/laborOperation/laborOperation.html?" + query;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeworkPreviewShowEntity item = (HomeworkPreviewShowEntity) adapter.getItem(position);
        if (item == null) {
            return;
        }

        // Only question rows (type 2) react to a plain row click, by opening the question's
        // teaching analysis for the current user's business.
        if (item.type == 2) {
            WebPageLauncher.getInstance().openAnalysisOfTeaching(context, App.getCurrentUser().business_id, item.qInfoEntity.question_guid);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits TypeHolderEvent delivery to the time
        // the screen is visible.
        EventBus.getDefault().register(this);
        bottomBar.reloadSelected();
        // The flag is cleared before reloading, so later starts do not reload unless a detail
        // screen was opened in between.
        if (needsReload) {
            needsReload = false;
            reloadData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onNodifyData(TypeHolderEvent event) {
        if (previewItems != null && previewItems.size() > 0) {
            reloadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, and binding must come before
        // initData, which uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_preview);
        ButterKnife.bind(this);
        setTitleText("作业预览");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The player is stopped and its listener cleared only when it is playing at this point.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.setStateListener(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops audio started from the book detail dialog when the screen loses the foreground.
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }
}
