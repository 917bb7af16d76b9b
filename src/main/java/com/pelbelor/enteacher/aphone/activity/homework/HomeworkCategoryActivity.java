/*
 * Runs the homework-assignment screen: it reads the selected classes, grade and optional item type
 * from the launch extras, loads the teacher's textbook and grade list (request 580), and settles
 * which textbook, grade and volume to use. For subjects 1, 2, 3 and 13, a 580 success runs
 * resolveSelectedBook, then showChooseDialog, and then, unless a single item type was passed in,
 * request 229. Request 229's item types become ViewPager pages with custom tabs. gradeId,
 * volumeId, bookList and the current user object are shared by these steps, and confirming a
 * dialog choice saves it through request 581 and then the user presenter. While the activity is
 * started, EventBus events switch the bottom bar's selected type.
 */
package com.pelbelor.enteacher.aphone.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.HomeworkItemPagerAdapter;
import com.pelbelor.enteacher.aphone.adapter.MainPagerAdapter;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.GradeListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkGradeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkVolumeEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.event.ItemTypeEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeEventK;
import com.pelbelor.enteacher.aphone.ui.HomeworkBottomBar;
import com.pelbelor.enteacher.aphone.ui.HomeworkChooseLaborSkillDialog;
import com.pelbelor.enteacher.aphone.ui.HomeworkChooseTeachBookDialog;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;
import com.pelbelor.enteacher.aphone.utils.homework.HomeworkFragmentFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * 类描述:作业类型从多个班级班级中选择
 *
 */

public class HomeworkCategoryActivity extends BaseToolBarActivity implements RequestCallback2 {
    /**
     * The four bound view fields stay null until ButterKnife.bind runs in onCreate, so nothing may
     * touch them before that call.
     */
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.bottom_bar)
    HomeworkBottomBar bottomBar;
    /**
     * These keys are written by start and startWithItemType and read back in initView. The item
     * type uses the literal key "homeworkItemTypeEntity", which must match in both places.
     */
    private static final String GRADE_LIST_KEY="grade_list_key";
    private static final String ARG_KEY = "arg_key";
    private static final String BUNDLE_KEY = "KEY_BUNDLE";
    private static final String HOMEWORK_TYPE_KEY = "KEY_HOMEWORKTYPE";
    private HomeworkFragmentFactory fragmentFactory;
    private QuJiaoCommonDialog exitDialog;
    /**
     * Defaults to 1 and is replaced from the extras. Value 2 keeps only item type 69, hides the
     * tabs, drops the volume from titles and forces volume 2.
     */
    private int homeworkType=1;
    /**
     * Set in onCreate from the subject id and cleared when request 580 returns no books. When
     * true, back and the toolbar back icon ask through exitDialog instead of finishing at once.
     */
    private boolean dataEnabled=false;
    /**
     * Non-null only when the screen was started through startWithItemType. In that case one
     * fragment is shown and request 229 is never sent.
     */
    private HomeworkItemTypeEntity itemType;
    private UserInfoPresenter presenter;
    /**
     * Starts at -1. collectSelectedClasses sets it to the grade of the last selected class, and
     * resolveSelectedBook may replace it with an available grade or, for subject 13, with a tag
     * group value.
     */
    private int gradeId=-1;//年级ID
    /**
     * Stays -1 until resolveSelectedBook picks a volume, and it is left unchanged there when the
     * chosen book has no grade list.
     */
    private int volumeId=-1;//册次ID
    private HomeworkChooseLaborSkillDialog laborSkillDialog;
    private HomeworkChooseTeachBookDialog teachBookDialog;
    private List<GradeListEntity> gradeList;
    /**
     * Filled by request 580 and shared by resolveSelectedBook and the two choose dialogs. Those
     * methods mark selection flags on its entries in place.
     */
    private List<BookGradeVolumeEntity> bookList;
    //页面滑动监听
    private void initPageListener() {
        // Only onPageSelected does work: it restyles the custom tab views so they follow swipes as
        // well as tab taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Packs the class list, grade id and homework type into a nested bundle under BUNDLE_KEY.
     * initView expects exactly this shape, and with no item type the screen loads the full
     * item-type list.
     */
    public static void start(Context context, int grade_id, ArrayList<GradeListEntity> classListEntities, int homework_type) {
        Intent login_intent = new Intent(context, HomeworkCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GRADE_LIST_KEY, classListEntities);
        bundle.putInt(ARG_KEY, grade_id);
        bundle.putInt(HOMEWORK_TYPE_KEY,homework_type);
        login_intent.putExtra(BUNDLE_KEY, bundle);
        context.startActivity(login_intent);
    }
    /**
     * Same as start but adds one item type. onCreate then shows only that type's fragment, and the
     * item-type list is never requested.
     */
    public static void startWithItemType(Context context, int grade_id, ArrayList<GradeListEntity> classListEntities, HomeworkItemTypeEntity homeworkItemTypeEntity, int homework_type) {
        Intent login_intent = new Intent(context, HomeworkCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GRADE_LIST_KEY, classListEntities);
        bundle.putInt(HOMEWORK_TYPE_KEY,homework_type);
        bundle.putSerializable("homeworkItemTypeEntity", homeworkItemTypeEntity);
        bundle.putInt(ARG_KEY, grade_id);
        login_intent.putExtra(BUNDLE_KEY, bundle);
        context.startActivity(login_intent);
    }

    /**
     * Second step of saving a choice, run only after request 581 succeeds. The presenter updates
     * the user quietly. On success the user is stored locally, the cache grade becomes the lj
     * grade for subject 13 and the grade id otherwise, and the title is rebuilt. Both callbacks
     * close the progress dialog that saveTextbookChoice opened.
     */
    private void saveSelection(UserEntity user,BookGradeVolumeEntity bookVolume,HomeworkGradeEntity grade,HomeworkVolumeEntity volume) {
        // 保存用户的教材选择并刷新当前界面
        presenter.updateUserSilently(user, new RequestCallback2() {
            @Override
            public void onError(Request2 request, String msg) {
                hideProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                hideProgressDialog();
                App.saveUserInfo(user);
                // Title example: edition "A", grade full name "B" and volume name "C" give "A·BC"
                // in mode 1, while subject 13 or homeworkType 2 give "A·B". The volume is not read
                // on the subject 13 branch, where it is null.
                if (user.homework_subject_id == 13) {
                    HomeworkDataCache.setGradeId(grade.getLj_grade());
                    setTitleText(bookVolume.edition_name + "·" + grade.getFullName());
                } else {
                    HomeworkDataCache.setGradeId(grade.getGrade_id());
                    if (homeworkType == 2) {
                        //不显示册次
                        setTitleText(bookVolume.edition_name + "·" + grade.getFullName() );
                    }else{
                        setTitleText(bookVolume.edition_name + "·" + grade.getFullName() + volume.getName() );
                    }
                }
                // With no fixed item type, the item-type list is requested again so the pages are
                // rebuilt for the new textbook.
                if (itemType == null) {
                    sendRequest(RequestFactory.create(229, 1), HomeworkCategoryActivity.this);
                }
            }
        });
    }

    /**
     * Called from the dialogs' confirm listeners. The analytics block swallows every exception, so
     * a tracking failure never blocks the save. For subject 13 the volume is null, so
     * volume.getName() throws, the exception is caught, and that event is not sent. The request
     * carries book type, edition, homework subject and the volume id, or -1 when there is no
     * volume.
     */
    private void saveTextbookChoice(BookGradeVolumeEntity bookVolume,HomeworkGradeEntity grade,HomeworkVolumeEntity volume) {
        try {
            EventTracker.trackEventName("QuJiaoTASTextbookChooseSureBtn");
            HashMap<String, Object> propertyMap = new HashMap<>();
            propertyMap.put("TextbookVID", bookVolume.edition_id + "");
            propertyMap.put("TextbookName", bookVolume.edition_name);
            propertyMap.put("GradeName", grade.getName());
            propertyMap.put("UpDown", volume.getName());
            EventTracker.trackEventWithParams("QuJiaoTASHomeworkTextbookChoose", propertyMap);
        } catch (Exception e) {

        }
        showProgressDialog();
        UserEntity user = App.getCurrentUser();
        sendRequest(RequestFactory.create(581, bookVolume.book_type,bookVolume.edition_id, user.homework_subject_id, volume==null?-1:volume.getVolume_id()), new RequestCallback2() {
            @Override
            public void onError(Request2 r, String msg) {
                hideProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(Request2 r, AbsResult result) {
                // A false result only closes the progress dialog, with no message. The user object
                // is changed only on success.
                if (result.getR()) {
                    user.homework_edition_id = bookVolume.edition_id;
                    user.homework_edition_name= bookVolume.edition_name;
                    user.homework_book_type = bookVolume.book_type;
                    // Subject 13 stores the lj grade and leaves the volume alone. Other subjects
                    // store the volume id in both homework_book_volume and term.
                    if (user.homework_subject_id == 13) {
                        user.homework_lj_grade = grade.getLj_grade();
                    } else {
                        user.homework_book_volume = volume.getVolume_id();
                        user.term=volume.getVolume_id();
                    }
                    // The user object is the live current user from App, so its fields already
                    // hold the new values even if the later save fails.
                    saveSelection(user,bookVolume,grade,volume);
                } else {
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Walks every tab: the tab at position gets the highlight text colour, a visible underline and
     * is selected, and every other tab gets grey text and an INVISIBLE underline, which still
     * keeps its layout space. Each tab must already have the custom view from setupTabViews, or
     * getCustomView returns null.
     */
    private void updateTabSelection(int position) {
        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            TextView tab_text = customView.findViewById(R.id.tab_text);
            View tab_line = customView.findViewById(R.id.tab_line);
            if (i == position) {
                tab_text.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
                tab_line.setVisibility(View.VISIBLE);
                mTabLayout.selectTab(tab);
            } else {
                tab_line.setVisibility(View.INVISIBLE);
                tab_text.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
    }

    @Override
    public void initData() {
        // The retry button resends only the item-type request (229), not the book request.
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                sendRequest(RequestFactory.create(229, 1), HomeworkCategoryActivity.this);
            }
        });
        // Loading stays on screen until loadFinish or showError runs from a request callback or
        // from onCreate's unsupported-subject branch.
        mRlLoading.showLoading();

        // Only the multi-type path uses this factory; setupSingleFragment creates its own.
        fragmentFactory = new HomeworkFragmentFactory();
    }



    /**
     * Receives TypeEventK only while registered between onStart and onStop.
     */
    @Subscribe
    public void changeBottomItemEvent(TypeEventK event) {
        bottomBar.selectType(event.type);
    }

    /**
     * 请求获取教材及年级列表
     */
    private void requestGradeList() {
        // Sends request 580 with the business id, two zeros, the homework subject id and a flag
        // that is true only in homeworkType 2. The reply is handled in onSuccess.
        UserEntity appUser = App.getCurrentUser();
        sendRequest(RequestFactory.create(580, appUser.business_id, 0, 0,appUser.homework_subject_id,(homeworkType == 2)), this);
    }

    @Override
    public void onError(Request2 r, String msg) {
        // Only a failed 229 shows an error on the loading view. A failed 580 leaves the view as it
        // was.
        switch (r.getRequestType()) {
            case 229:
                mRlLoading.showError(msg);
                break;
        }
    }

    @Override
    public void onSuccess(Request2 _request, AbsResult result) {
        // Any result with a false flag shows its message on the loading view, whatever the request
        // type.
        if (result.getR()) {
            switch (_request.getRequestType()) {
                case 229:
                    List<HomeworkItemTypeEntity> itemTypeEntities = (List<HomeworkItemTypeEntity>) result.getT();
                    // Filtering edits the returned list in place, so the same list object reaches
                    // setupItemPages and loadFinish. Example: types [12, 69, 30] become [69] in
                    // mode 2 and [12, 30] otherwise.
                    if (homeworkType == 2) {
                        //只保留类型69
                        ArrayList<HomeworkItemTypeEntity> temps = new ArrayList<>();
                        if (itemTypeEntities!=null && itemTypeEntities.size()!=0) {
                            for (HomeworkItemTypeEntity entity : itemTypeEntities) {
                                if (entity.item_type_id == 69) {
                                    temps.add(entity);
                                }
                            }
                        }
                        if (itemTypeEntities != null) {
                            itemTypeEntities.clear();
                            itemTypeEntities.addAll(temps);
                        }
                    }else{
                        //过滤类型69
                        ArrayList<HomeworkItemTypeEntity> temps = new ArrayList<>();
                        if (itemTypeEntities!=null && itemTypeEntities.size()!=0) {
                            for (HomeworkItemTypeEntity entity : itemTypeEntities) {
                                if (entity.item_type_id == 69) {
                                    temps.add(entity);
                                }
                            }
                            // Each collected type-69 entry is then removed from the original list
                            // one by one.
                            if (temps.size()!=0){
                                for (HomeworkItemTypeEntity entity : temps) {
                                    itemTypeEntities.remove(entity);
                                }
                            }
                        }
                    }

                    // A null list skips page setup but is still passed to loadFinish.
                    if (itemTypeEntities!=null)setupItemPages(itemTypeEntities);
                    mRlLoading.loadFinish(itemTypeEntities, "暂无数据！");
                    break;
                case 580:
                    bookList= (List<BookGradeVolumeEntity>) result.getT();
                    // An empty book list turns off dataEnabled, so back then finishes without the
                    // exit dialog. The title falls back to the subject name and request 229 is not
                    // sent.
                    if (bookList==null || bookList.size()==0) {
                        dataEnabled=false;
                        mRlLoading.loadFinish(new ArrayList<>(), "暂无数据！");
                        setTitleText(ResourceConstants.getSubjectName(App.getCurrentUser().homework_subject_id));
                    }else{
                        // Order matters: resolveSelectedBook fixes gradeId, volumeId and the
                        // selection flags that showChooseDialog passes into the new dialog.
                        resolveSelectedBook();
                        showChooseDialog();
                        // Started with an item type, the page shows only that type, so the
                        // item-type list is not asked for.
                        if (itemType == null) {
                            sendRequest(RequestFactory.create(229, 1), this);
                        }
                    }
                    break;
            }
        } else {
            mRlLoading.showError(result.getMsg());
        }
    }

    /**
     * Picks the textbook, grade and volume, writes them into the current user and
     * HomeworkDataCache, then saves the user. Outside subject 13 the book is chosen in this order:
     * the entry flagged choose; otherwise, if the homework subject differs from the user's
     * subject, the first entry; otherwise the entry matching the user's edition and book type, for
     * subject 2 then edition 17, and finally the first entry.
     */
    private void resolveSelectedBook(){
        //解析选中的教材
        if (bookList!=null && bookList.size()!=0 ) {

            UserEntity user=App.getCurrentUser();
            BookGradeVolumeEntity temp=null;
            if (user.homework_subject_id != 13) {//不是劳技
                for (BookGradeVolumeEntity entity : bookList) {
                    if (entity.choose) {
                        temp = entity;
                        break;
                    }
                }
                if (temp==null) {
                    if (user.homework_subject_id != user.subject_id) {
                        temp = bookList.get(0);
                    } else {
                        for (BookGradeVolumeEntity entity : bookList) {
                            if (entity.edition_id == user.edition_id && entity.book_type == user.book_type) {
                                temp = entity;
                                break;
                            }
                        }
                        if (user.homework_subject_id == 2) {
                            if (temp == null) {
                                for (BookGradeVolumeEntity entity : bookList) {
                                    if (entity.edition_id == 17) {
                                        temp = entity;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (temp == null) {
                        temp = bookList.get(0);
                    }
                }
                    // From here down to the next grade setting, the chosen book applies whichever
                    // rule picked it.
                    user.homework_edition_id = temp.edition_id;
                    user.homework_edition_name = temp.edition_name;
                    user.homework_book_type = temp.book_type;
                    boolean checkVolumeMatch = false;
                    boolean setGradeId = false;
                    // The first pass accepts the current gradeId only if that grade is both
                    // available (status 1) and flagged choose. The volume then comes from the
                    // user's term.
                    if (temp.grade_list!=null && temp.grade_list.size()!=0) {
                        //设置年级,优先选中当前登录用户数据
                        for (BookGradeVolumeEntity.GradeInfo info : temp.grade_list) {
                            if (info.grade_id == gradeId && info.status == 1 && info.choose) {
                                HomeworkDataCache.setGradeId(info.grade_id);
                                volumeId = user.term;
                                user.homework_book_volume = volumeId;
                                checkVolumeMatch = true;
                                setGradeId = true;
                                break;
                            }
                        }
                    // Fallback trace with grades [3 status 0, 4 status 1, 5 status 1]: for gradeId
                    // 3, findMatch is false, so gradeId becomes 4, the first available grade. For
                    // gradeId 5, findMatch is true and the first available grade is 4, so 5 < 4
                    // fails and gradeId stays 5.
                    if (!setGradeId) {
                        // 当前年级不可用时选中第一个可用年级
                        boolean findMatch = false;
                        for (BookGradeVolumeEntity.GradeInfo info : temp.grade_list) {
                            if (info.grade_id == gradeId) {
                                findMatch = info.status == 1;
                                break;
                            }
                        }
                        for (BookGradeVolumeEntity.GradeInfo info : temp.grade_list) {
                            if (info.status == 1) {
                                gradeId = gradeId < info.grade_id ? info.grade_id : gradeId;
                                if (!findMatch) {
                                    gradeId = info.grade_id;
                                }
                                break;
                            }
                        }

                        // The volume comes from the chosen grade's entry only if that entry is
                        // flagged choose. Otherwise TimeUtils derives a term from the current
                        // time.
                        for (BookGradeVolumeEntity.GradeInfo info : temp.grade_list) {
                            if (info.grade_id == gradeId && info.choose) {
                                checkVolumeMatch = true;
                                volumeId = info.volume;
                                break;
                            }
                        }
                        if (!checkVolumeMatch) {
                            volumeId = TimeUtils.getTermByTime(System.currentTimeMillis());
                        }
                    }
                    }
                    // Runs even when the book's grade list is empty, in which case gradeId keeps
                    // its earlier value, possibly -1, and volumeId is left as it was.
                    HomeworkDataCache.setGradeId(gradeId);
                    user.homework_book_volume = volumeId;

                } else {
                    //劳技
                    groupGradesByTags((ArrayList<BookGradeVolumeEntity>) bookList);
                    for (BookGradeVolumeEntity entity : bookList) {
                        if (entity.edition_id == user.homework_edition_id) {
                            temp = entity;
                            entity.setSelect(true);
                        } else {
                            entity.setSelect(false);
                        }
                    }
                    if (temp == null) {
                        temp = bookList.get(0);
                    }
                    if (temp != null) {
                        user.homework_edition_id = temp.edition_id;
                        user.homework_edition_name = temp.edition_name;
                        user.homework_book_type = temp.book_type;
                        // Finds the group whose grade list contains gradeId and replaces gradeId
                        // with that group's lj grade value. Example: groups tag 1 [1,2] and tag 2
                        // [3,4] with gradeId 3 select tag 2, so gradeId becomes 2. If no group
                        // holds it, the first group is selected.
                        if (temp.ljGradeLists != null) {
                                boolean selected = false;
                                for (HomeworkGradeEntity entity : temp.ljGradeLists) {
                                    boolean find = false;
                                    for (Integer gradeId2 : entity.getGradelists()) {
                                        if (gradeId2 == gradeId) {
                                            entity.setSelect(true);
                                            gradeId = entity.getLj_grade();
                                            find = true;
                                            selected = true;
                                            break;
                                        }
                                    }
                                    if (find) {
                                        break;
                                    }
                                }
                                if (!selected) {
                                    temp.ljGradeLists.get(0).setSelect(true);
                                    gradeId = temp.ljGradeLists.get(0).getLj_grade();//劳技年级
                                }
                                HomeworkDataCache.setGradeId(gradeId);
                                user.homework_lj_grade = user.homework_lj_grade = gradeId;


                        }
                    }
                }
                // Mode 2 forces volume 2 after either branch, overriding the volume chosen above.
                if (homeworkType == 2) {
                    volumeId = 2;
                    user.homework_book_volume = 2;
                }
            App.saveUserInfo(user);
        }
    }

    /**
     * Each dialog is built only once, on the first successful 580 reply, and the title is set only
     * at that moment. Later replies reuse the existing dialog. A confirm saves only when
     * updateSelection returns false. The dialogs are opened from the toolbar title tap wired in
     * setupTitleClick.
     */
    private void showChooseDialog() {
        if (App.getCurrentUser().homework_subject_id==13) {
            if (laborSkillDialog == null) {
                // By this point gradeId holds the lj grade value chosen in resolveSelectedBook,
                // not a class grade id.
                laborSkillDialog = HomeworkChooseLaborSkillDialog.newInstance((ArrayList<BookGradeVolumeEntity>) bookList,gradeId);
                laborSkillDialog.setConfirmListener(new HomeworkChooseLaborSkillDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirm(BookGradeVolumeEntity bookGradeVolume, HomeworkGradeEntity homeworkGradeEntity) {
                        boolean empty =  laborSkillDialog.updateSelection(bookGradeVolume.edition_id, homeworkGradeEntity.getLj_grade());
                        if (!empty) {
                            saveTextbookChoice(bookGradeVolume, homeworkGradeEntity, null);
                        }
                    }
                });
                laborSkillDialog.setOutCancel(true).setShowBottom(true).setHeight(448).setDimAmount(0.5f);
                setTitleText(App.getCurrentUser().homework_edition_name+"·"+ ResourceConstants.getGradeLevelName(gradeId));
            }
        } else {
            // 普通学科
            if (teachBookDialog == null) {
                teachBookDialog = HomeworkChooseTeachBookDialog.newInstance((ArrayList<BookGradeVolumeEntity>) bookList,gradeId,volumeId,homeworkType);
                teachBookDialog.setListener(new HomeworkChooseTeachBookDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(BookGradeVolumeEntity bookGradeVolume, HomeworkGradeEntity homeworkGradeEntity, HomeworkVolumeEntity homeworkVolumeEntity) {
                        boolean empty =  teachBookDialog.updateSelection(bookGradeVolume.edition_id, homeworkGradeEntity.getGrade_id(), homeworkVolumeEntity.getVolume_id(), bookGradeVolume.book_type);
                        // The dialog's own grade and volume are copied back before saving, so a
                        // later rebuild or title uses the confirmed choice.
                        gradeId = teachBookDialog.getGradeId();
                        volumeId = teachBookDialog.getVolumeId();
                        if (!empty) {
                            saveTextbookChoice(bookGradeVolume,homeworkGradeEntity,homeworkVolumeEntity);
                        }
                    }
                });
                teachBookDialog.setOutCancel(true).setShowBottom(true).setHeight(572).setDimAmount(0.5f);

                // homeworkType 2 leaves the volume out of the title, matching the titles built in
                // saveSelection.
                if (homeworkType == 2) {
                    setTitleText(App.getCurrentUser().homework_edition_name + "·" + ResourceConstants.getGradeName(gradeId));
                }else{
                    setTitleText(App.getCurrentUser().homework_edition_name+"·"+ ResourceConstants.getGradeVolumeName(gradeId,volumeId));
                }
            }
        }
    }

    /**
     * Runs from initView before any request. For each grade entry it gathers the selected classes
     * and adds that list to HomeworkDataCache, one call per entry, even when the list is empty.
     * gradeId ends as the grade of the last selected class met across all entries.
     */
    private void collectSelectedClasses() {
        if (gradeList!=null ) {
            for (GradeListEntity entity : gradeList) {
                List<ClassListEntity> list = new ArrayList<>();
                if (entity.classEntities != null) {
                    for (ClassListEntity classListEntity : entity.classEntities) {
                        if (classListEntity.isSelect) {
                            gradeId=classListEntity.grade_id;
                            list.add(classListEntity);
                        }
                    }
                }
                HomeworkDataCache.addClassList(list);
            }
        }
    }

    /**
     * Splits each book's grade list into runs of consecutive entries with equal tags. Each run
     * becomes a group whose lj grade is the tag and whose name is set for tags 1 to 3, or null for
     * other tags. Example: tags [1,1,2,1] give groups 1, 2 and 1, because equal tags that are not
     * adjacent are not merged. A grade id repeated within a run is added only once.
     */
    private void groupGradesByTags(ArrayList<BookGradeVolumeEntity> list) {
        for (int i=0;i<list.size();i++) {
            BookGradeVolumeEntity bookEntity=list.get(i);
            ArrayList<HomeworkGradeEntity> listResult=new ArrayList<>();
            if (bookEntity.grade_list!=null) {
                // The first entry always opens a new group, whatever its tag.
                int lasttag = 0;
                for (int j=0;j<bookEntity.grade_list.size();j++) {
                    BookGradeVolumeEntity.GradeInfo entity=bookEntity.grade_list.get(j);
                    int tag=entity.tags;
                    if(listResult.isEmpty() || lasttag != tag){//重新生成新的分组
                        HomeworkGradeEntity grade=new HomeworkGradeEntity();
                        grade.setLj_grade(entity.tags);
                        ArrayList<Integer> gradelists=new ArrayList<Integer>();
                        gradelists.add(entity.grade_id);
                        String name=null;
                        if(entity.tags == 1){
                            name="低年级";
                        }else if(entity.tags==2){
                            name="中年级";
                        }else if(entity.tags ==3){
                            name="高年级";
                        }
                        grade.setFullName(name);
                        grade.setGradelists(gradelists);
                        listResult.add(grade);
                        lasttag = tag;
                    } else{
                        HomeworkGradeEntity grade=listResult.get(listResult.size()-1);
                        ArrayList<Integer> gradelists= grade.getGradelists();
                        if(!gradelists.contains(entity.grade_id)) {
                            gradelists.add(entity.grade_id);
                        }
                    }
                }
            }
            // A book with a null grade list still gets an empty group list, never null.
            bookEntity.ljGradeLists=listResult;
        }
    }

    /**
     * Built once in initView, so it exists for the rest of the screen's life. Confirming clears
     * the cached selections with the true flag before finishing.
     */
    private void initExitDialog() {
        String title = "确认退出吗？";
        String message = "退出则会清除已选题目";
        String canceled = "确认";
        exitDialog = QuJiaoCommonDialog.newTitleInstance(title, message, canceled);
        exitDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                HomeworkDataCache.clearSelectedData(true);
                exitDialog.dismiss();
                finish();
            }
        });
    }


    /**
     * The launch intent must carry the bundle made by start or startWithItemType, because a
     * missing bundle makes extra null here. The "布置作业" title is shown only until a request or
     * dialog sets a more specific one. The back listener sends the toolbar back icon to onClick.
     */
    @Override
    public void initView() {
        presenter = new UserInfoPresenter();
        initExitDialog();
        Bundle extra = getIntent().getBundleExtra(BUNDLE_KEY);

        gradeList =(ArrayList<GradeListEntity>) extra.getSerializable(GRADE_LIST_KEY);
        homeworkType = extra.getInt(HOMEWORK_TYPE_KEY, 1);
        itemType= (HomeworkItemTypeEntity) extra.getSerializable("homeworkItemTypeEntity");
        collectSelectedClasses();
        setTitleText("布置作业");
        setBackClickListener(this);
    }

    /**
     * Fragments come from the factory, and types it returns null for are skipped, which keeps
     * titles and fragments the same length. The offscreen limit equals the page count so every
     * page stays alive. setupWithViewPager comes before setAdapter so TabLayout builds its tabs
     * from the adapter, which setupTabViews then relies on.
     */
    private void setupItemPages(List<HomeworkItemTypeEntity> itemTypeEntities) {
        List<BaseFragment> fragments = new ArrayList<>();
        ArrayList<String> title = new ArrayList<>();
        for (int i = 0; i < itemTypeEntities.size(); i++) {
            HomeworkItemTypeEntity entity = itemTypeEntities.get(i);
            BaseFragment fragment = fragmentFactory.createFragmentByResourceType(entity);
            if (fragment != null) {
                title.add(entity.name);
                fragments.add(fragment);
            }
        }

        HomeworkItemPagerAdapter adapter = new HomeworkItemPagerAdapter(getSupportFragmentManager(), fragments);// 创建 ViewPager 适配器
        adapter.setTitles(title);
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabLayout.setupWithViewPager(mViewPager);
        if (App.getCurrentUser().homework_subject_id==13) {//劳技
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else{
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        mViewPager.setAdapter(adapter);// 给 ViewPager 设置适配器
        setupTabViews(title);
        // With no pages, no tab is selected or styled.
        if (title.size()!=0) {
            mViewPager.setCurrentItem(0);
            updateTabSelection(0);
        }
        // Mode 2 has at most the type-69 page, so the tab row is hidden.
        if (homeworkType==2) {
            //不显示TAB
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used only when an item type was passed in. The title becomes that type's name, one fragment
     * is shown and the tabs are hidden. The factory's result is added without a null check.
     */
    private void setupSingleFragment() {
        setTitleText(itemType.name);
        List<BaseFragment> fragments = new ArrayList<>();
        fragmentFactory=new HomeworkFragmentFactory();
        BaseFragment fragment = fragmentFactory.createFragmentByResourceType(itemType);
        fragments.add(fragment);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);// 创建 ViewPager 适配器
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setAdapter(adapter);// 给 ViewPager 设置适配器
    }

    /**
     * Gives each tab the custom layout whose tab_text and tab_line updateTabSelection later
     * styles. The tag holds the tab index, and a tap moves the pager there, which onPageSelected
     * turns into restyling. The tab count must be at least the number of titles.
     */
    private void setupTabViews(ArrayList<String> title) {
        for (int i=0;i<title.size();i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_classmanager_layout);
            View view=tab.getCustomView().findViewById(R.id.tab_text);
            TextView tab_text = (TextView) view;
            String text = title.get(i);
            tab_text.setText(text);
            tab.getCustomView().setTag(i);
            tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    if (mViewPager!=null) {
                        mViewPager.setCurrentItem(index);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Called only when dataEnabled is true. It adds a down arrow to the toolbar title, and a tap
     * opens the dialog for the current subject. Before the first 580 success neither dialog
     * exists, so a tap does nothing.
     */
    private void setupTitleClick(){
        TextView viewById = findViewById(R.id.toolbar_title);
        Drawable drawable = getResources().getDrawable(R.mipmap.black_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewById.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.dimen_5dp));
        viewById.setCompoundDrawables(null, null, drawable,null);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (App.getCurrentUser().homework_subject_id==13) {
                    if (laborSkillDialog != null) {
                        laborSkillDialog.show(getSupportFragmentManager());
                    }
                } else {
                    if (teachBookDialog!=null) {
                        teachBookDialog.show(getSupportFragmentManager());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Same rule as the toolbar back icon: supported subjects confirm before leaving, and
        // others leave at once.
        if (dataEnabled) {
            exitDialog.setOutCancel(true).setDimAmount(0.5f);
            exitDialog.show(getSupportFragmentManager());
        }else{
            finish();
        }
    }

    /**
     * Order matters: views are bound before initView, and initView reads itemType before the
     * branch that picks the single-fragment or multi-type path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_category);
        ButterKnife.bind(this);
        initView();
        if (itemType != null) {
            setupSingleFragment();
        } else {
            initData();
        }
        int subjectId = App.getCurrentUser().homework_subject_id;
        // Example: subject 4 turns off dataEnabled, shows an empty loading view, uses the subject
        // name as title and sends no request.
        if (subjectId == 1 || subjectId == 2 || subjectId == 3 || subjectId == 13) {
            dataEnabled = true;
        } else {
            dataEnabled = false;
        }
        if (dataEnabled) {
            requestGradeList();
            setupTitleClick();
        } else {
            mRlLoading.loadFinish(new ArrayList<>(), "暂无数据！");
            setTitleText(ResourceConstants.getSubjectName(subjectId));
        }
        // The page listener is added last, after any pages set up synchronously above.
        initPageListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registering here and unregistering in onStop keeps exactly one registration, since EventBus
     * throws if the same subscriber registers twice. The bottom bar reloads its selection each
     * time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        bottomBar.reloadSelected();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The back icon does nothing when exitDialog is null. Otherwise it follows the same
        // dataEnabled rule as onBackPressed.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                if (exitDialog!=null) {
                    if (dataEnabled ) {
                        exitDialog.setOutCancel(true).setDimAmount(0.5f);
                        exitDialog.show(getSupportFragmentManager());
                    }else {
                        finish();
                    }
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Handles ItemTypeEvent the same way TypeEventK is handled, by selecting the event's type on
     * the bottom bar.
     */
    @Subscribe
    public void changeBottomItemEvent(ItemTypeEvent event) {
        bottomBar.selectType(event.type);
    }
}
