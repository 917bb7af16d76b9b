/*
 * Builds the math homework-assignment screen. It reads the launch bundle and records the selected
 * classes in HomeworkCache. It then asks the server for the teacher's textbook list (request 580).
 * Once a book, grade and volume are resolved and written into the user info, it asks for the
 * question categories (request 402) and shows each one as a tab page in a ViewPager. Both requests
 * report back to the activity's own onSuccess/onFailure, which switch on request.getType().
 * Picking another textbook in the title dropdown dialog runs request 581, then a silent user
 * update, then a fresh 402 request, so the tabs are rebuilt for the new book; gradeId, volumeId
 * and homeworkType are shared by all these steps.
 */
package com.pelbelor.enteacher.aphone.math.activity;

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
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.HomeworkItemPagerAdapter;
import com.pelbelor.enteacher.aphone.adapter.MainPagerAdapter;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.dialog.classmanager.QuJiaoCommonDialog;
import com.pelbelor.enteacher.aphone.entity.BookGradeVolumeEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.ClassListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.GradeListEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkGradeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkVolumeEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.homework.cache.HomeworkCache;
import com.pelbelor.enteacher.aphone.event.ItemTypeEvent;
import com.pelbelor.enteacher.aphone.homework.fragment.HomeworkFragmentFactory;
import com.pelbelor.enteacher.aphone.math.ui.HomeworkBottomBarMath;
import com.pelbelor.enteacher.aphone.ui.HomeworkChooseTeachBookDialog;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseFragment;
import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * Serves as the RequestCallback2 for requests 402 and 580; request 581 and the user update use
 * their own anonymous callbacks, so their results never reach the switch in onSuccess.
 */
public class HomeworkCategoryMathActivity extends BaseToolBarActivity implements RequestCallback2 {

    /**
     * Keys of the nested Bundle that both start methods put under BUNDLE_KEY and that initView
     * reads back.
     */
    private static final String GRADE_LIST_KEY = "grade_list_key";
    private static final String GRADE_ID_KEY = "arg_key";
    private static final String BUNDLE_KEY = "KEY_BUNDLE";
    private static final String HOMEWORK_TYPE_KEY = "KEY_HOMEWORKTYPE";
    /**
     * Set only by startWithItemType; when non-null, onCreate shows that single category page
     * instead of the tab set.
     */
    private HomeworkItemTypeEntity itemType;

    private List<GradeListEntity> gradeList;

    @BindView(R.id.bottom_bar)
    HomeworkBottomBarMath bottomBar;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private HomeworkFragmentFactory fragmentFactory;
    private QuJiaoCommonDialog confirmExitDialog;
    /**
     * Set true in onCreate only for homework subject ids 1, 2 or 3, and cleared when request 580
     * returns no books. It decides whether back asks for confirmation.
     */
    private boolean hasSubject;
    private List<BookGradeVolumeEntity> bookList;
    private HomeworkChooseTeachBookDialog chooseBookDialog;
    private UserInfoPresenter presenter;

    /**
     * Defaults to 1 unless the launcher passes another value. Value 2 is practice mode, which
     * keeps only category 69, hides the tabs and forces volume 2.
     */
    private int homeworkType = 1;
    /**
     * -1 means no grade yet. collectSelectedClasses takes it from the selected classes, and
     * resolveSelectedBook or the book dialog may replace it.
     */
    private int gradeId = -1;
    private int volumeId = -1;

    /**
     * 根据gradeId启动作业
     */
    public static void startWithGradeList(Context context, int grade_id, ArrayList<GradeListEntity> gradeList, int homework_type) {
        // Extras go into a nested Bundle under BUNDLE_KEY because initView reads them only from
        // there. The grade list is an ArrayList so it can be stored as Serializable.
        Intent intent = new Intent(context, HomeworkCategoryMathActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GRADE_LIST_KEY, gradeList);
        bundle.putInt(GRADE_ID_KEY, grade_id);
        bundle.putInt(HOMEWORK_TYPE_KEY, homework_type);
        intent.putExtra(BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }

    /**
     * 根据ItemTypeEntity启动作业
     */
    public static void startWithItemType(Context context, int grade_id, ArrayList<GradeListEntity> gradeList, HomeworkItemTypeEntity homeworkTypeEntity, int homework_type) {
        // Same as startWithGradeList, plus the item type under the literal key
        // "homeworkItemTypeEntity", which makes onCreate open that one category directly.
        Intent intent = new Intent(context, HomeworkCategoryMathActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(GRADE_LIST_KEY, gradeList);
        bundle.putSerializable("homeworkItemTypeEntity", homeworkTypeEntity);
        bundle.putInt(GRADE_ID_KEY, grade_id);
        bundle.putInt(HOMEWORK_TYPE_KEY, homework_type);
        intent.putExtra(BUNDLE_KEY, bundle);
        context.startActivity(intent);
    }

    /**
     * Called from onCreate only when no item type was passed. It shows the loading state while the
     * book request is in flight, and wires retry to resend request 402 only, not the book request.
     */
    @Override
    public void initData() {
        mRlLoading.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                mRlLoading.showLoading();
                executeRequest(RequestFactory.create(402, 1), HomeworkCategoryMathActivity.this);

            }
        });
        mRlLoading.showLoading();


        // setupFragments uses this factory; setupSingleFragment creates its own because this
        // method is skipped on that path.
        fragmentFactory = new HomeworkFragmentFactory();
    }

    /**
     * Receives ItemTypeEvent through the EventBus registration made in onCreate and moves the
     * bottom bar to that category type.
     */
    @Subscribe
    public void changeBottomItemEvent(ItemTypeEvent event) {
        bottomBar.selectType(event.type);
    }

    /**
     * Every failure hides the loading dialog, but only a failed 402 request turns the page into
     * the error state with retry; a failed 580 request leaves the loading view as it was.
     */
    @Override
    public void onFailure(Request2 request, String message) {
        hideLoadingDialog();
        if (request.getType() == 402) {
            mRlLoading.showError(message);
        }
    }

    /**
     * A result whose getR() is false shows its message in the loading view for either request type
     * and stops there. Request 402 delivers the category list. Request 580 delivers the book list
     * and, when it is not empty, chains into resolving the selection, preparing the dialog and
     * requesting 402.
     */
    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        if (!result.getR()) {
            mRlLoading.showError(result.getMsg());
            return;
        }
        switch (request.getType()) {
            case 402:   //请求上方tab
                List<HomeworkItemTypeEntity> itemTypeEntities = (List<HomeworkItemTypeEntity>) result.getT();
                // The list is filtered in place, so the same object later reaches setupFragments
                // and showResult. Example: types 12, 69, 70 become just 69 in mode 2, and 12, 70
                // in any other mode.
                if (homeworkType == 2) {
                    //练习模式只保留类型69
                    List<HomeworkItemTypeEntity> realItemEntities = new ArrayList<>();
                    if (itemTypeEntities != null && itemTypeEntities.size() != 0) {
                        for (HomeworkItemTypeEntity itemTypeEntity : itemTypeEntities) {
                            if (itemTypeEntity.item_type_id == 69) {
                                realItemEntities.add(itemTypeEntity);
                            }
                        }
                    }
                    // clear and addAll keep the server's list object while replacing its contents
                    // with the kept entries.
                    if (itemTypeEntities != null) {
                        itemTypeEntities.clear();
                        itemTypeEntities.addAll(realItemEntities);
                    }
                } else {
                    //其他模式去掉类型69
                    List<HomeworkItemTypeEntity> realItemEntities = new ArrayList<>();
                    // Entries with id 69 are collected first and removed in a second pass, because
                    // removing from the list while the for-each loop walks it would throw
                    // ConcurrentModificationException.
                    if (itemTypeEntities != null && itemTypeEntities.size() != 0) {
                        for (HomeworkItemTypeEntity itemTypeEntity : itemTypeEntities) {
                            if (itemTypeEntity.item_type_id == 69) {
                                realItemEntities.add(itemTypeEntity);
                            }
                        }
                        if (realItemEntities.size() != 0) {
                            for (HomeworkItemTypeEntity realItemEntity : realItemEntities) {
                                itemTypeEntities.remove(realItemEntity);
                            }
                        }
                    }
                }

                // A null category list builds no pages but still goes to showResult with the
                // no-data text.
                if (itemTypeEntities != null) {
                    setupFragments(itemTypeEntities);
                }
                mRlLoading.showResult(itemTypeEntities, "暂无数据！");
                break;
            case 580: //请求编辑版本信息
                bookList = (List<BookGradeVolumeEntity>) result.getT();
                // With no books there is nothing to pick, so hasSubject is cleared (back then
                // finishes without confirmation) and the title falls back to the subject name.
                if (bookList == null || bookList.size() == 0) {
                    hasSubject = false;
                    mRlLoading.showResult(new ArrayList(), "暂无数据！");
                    setTitleText(ResourceConstants.getSubjectName(App.getUserInfo().homework_subject_id));
                } else {
                    resolveSelectedBook();
                    // showBookDialog only builds the dialog and sets the title; the dialog appears
                    // when the toolbar title is tapped.
                    showBookDialog();
                    executeRequest(RequestFactory.create(402, 1), this);
                }
                break;
        }
    }

    /**
     * Picks the textbook, grade and volume for this session and stores them in the user info and
     * HomeworkCache. The book is the one flagged choose. Failing that, for the user's own subject
     * it is the book matching edition_id and book_type, with subject 2 then trying edition 17.
     * Otherwise it is the first book. A grade equal to gradeId that is both enabled (status 1) and
     * chosen keeps gradeId and takes its volume from user.term.
     */
    private void resolveSelectedBook() {
        if (bookList == null || bookList.size() == 0) {
            return;
        }

        BookGradeVolumeEntity selectedBook = null;//从上次选择的教材
        UserEntity user = App.getUserInfo();
        for (BookGradeVolumeEntity book : bookList) {
            if (book.choose) {
                selectedBook = book;
                break;
            }
        }
        if (selectedBook == null) {
            if (user.homework_subject_id == user.subject_id) {  //和用户自己科目相同
                for (BookGradeVolumeEntity book : bookList) {
                    if (book.edition_id == user.edition_id && book.book_type == user.book_type) {
                        selectedBook = book;
                        break;
                    }
                }


                //科目2没有匹配的教材时，默认取版本17
                if (user.homework_subject_id == 2 && selectedBook == null) {
                    for (BookGradeVolumeEntity book : bookList) {
                        if (book.edition_id == 17) {
                            selectedBook = book;
                            break;
                        }
                    }
                }
            } else {  //其他科目
                selectedBook = bookList.get(0);
            }

            if (selectedBook == null) {   //用户自己科目没有数据
                selectedBook = bookList.get(0);
            }
        }
        user.homework_edition_id = selectedBook.edition_id;
        user.homework_edition_name = selectedBook.edition_name;
        user.homework_book_type = selectedBook.book_type;

        boolean findGrade = false;
        if (selectedBook.grade_list != null && selectedBook.grade_list.size() != 0) {
            for (BookGradeVolumeEntity.GradeInfo gradeInfo : selectedBook.grade_list) {
                if (gradeInfo.grade_id == gradeId && gradeInfo.status == 1 && gradeInfo.choose) {//有上次的年级选择
                    findGrade = true;

                    gradeId = gradeInfo.grade_id;
                    HomeworkCache.setGradeId(gradeId);
                    volumeId = user.term;
                    user.homework_book_volume = volumeId;
                    break;
                }
            }

            // Example with gradeId 3 and grades {1 status 0, 2 status 1, 4 status 1}: grade 3 is
            // not listed, so gradeAvailable stays false, the first enabled grade is 2, and gradeId
            // becomes 2. With gradeId 4 instead, grade 4 is enabled, 4 < 2 fails, and gradeId
            // stays 4.
            if (findGrade == false) {//无上次的年级选择，从所有年级里面找到一个可用的
                boolean gradeAvailable = false;
                for (BookGradeVolumeEntity.GradeInfo gradeInfo : selectedBook.grade_list) {
                    if (gradeInfo.grade_id == gradeId) {
                        gradeAvailable = gradeInfo.status == 1;
                        break;
                    }
                }

                // Only the first enabled grade is examined. It replaces gradeId when gradeId is
                // smaller, so -1 from no selected class always moves to it, or when gradeId is not
                // itself an enabled grade.
                for (BookGradeVolumeEntity.GradeInfo gradeInfo : selectedBook.grade_list) {
                    if (gradeInfo.status == 1) {
                        if (gradeId < gradeInfo.grade_id) {
                            gradeId = gradeInfo.grade_id;
                        }
                        if (gradeAvailable == false) {
                            gradeId = gradeInfo.grade_id;
                        }
                        break;
                    }
                }

                // A grade marked choose supplies its stored volume; otherwise the volume comes
                // from TimeUtils.getVolumeByTime on the current time.
                for (BookGradeVolumeEntity.GradeInfo gradeInfo : selectedBook.grade_list) {
                    if (gradeInfo.grade_id == gradeId && gradeInfo.choose) {//看这个年级是否有选择
                        findGrade = true;
                        volumeId = gradeInfo.volume;
                        break;

                    }
                }


                if (findGrade == false) {

                    volumeId = TimeUtils.getVolumeByTime(System.currentTimeMillis());
                }
            }
        }

        // Written again here so the cache and the user volume are set on every path, including an
        // empty grade_list, where gradeId and volumeId keep their earlier values.
        HomeworkCache.setGradeId(gradeId);
        user.homework_book_volume = volumeId;

        // Practice mode ignores the resolved volume and always uses 2, for both the field and the
        // saved user.
        if (homeworkType == 2) {
            user.homework_book_volume = volumeId = 2;
        }


        // Saving locally lets later App.getUserInfo() calls, such as the title built in
        // showBookDialog, see the chosen edition.
        App.saveUserInfo(user);
    }

    /**
     * Builds the book dialog once from the current list, grade and volume; later 580 results
     * return early and keep the first dialog. The title uses the saved edition name, with the
     * grade alone in practice mode and grade plus volume otherwise.
     */
    private void showBookDialog() {
        if (chooseBookDialog != null) {
            return;
        }
        chooseBookDialog = HomeworkChooseTeachBookDialog.newInstance((ArrayList<BookGradeVolumeEntity>) bookList, gradeId, volumeId, homeworkType);
        chooseBookDialog.setListener(new HomeworkChooseTeachBookDialog.OnConfirmListener() {
            @Override
            public void onConfirm(BookGradeVolumeEntity book, HomeworkGradeEntity grade, HomeworkVolumeEntity volume) {
                // updateSelection's result decides whether the server is contacted: when it
                // returns false, requestVolumeSelection sends request 581. Either way, gradeId and
                // volumeId are read back from the dialog.
                boolean callServer = chooseBookDialog.updateSelection(book.edition_id, grade.getGrade_id(), volume.getVolume_id(), book.book_type);
                gradeId = chooseBookDialog.getGradeId();
                volumeId = chooseBookDialog.getVolumeId();

                EventTracker.trackEventName("QuJiaoTASTextbookChooseSureBtn");
                if (callServer == false) {
                    requestVolumeSelection(book, grade, volume);
                }
            }
        });
        chooseBookDialog.setOutCancel(true).setShowBottom(true).setHeight(572).setDimAmount(0.5f);
        if (homeworkType == 2) {
            setTitleText(App.getUserInfo().homework_edition_name + "·" + ResourceConstants.getGradeName(gradeId));
        } else {
            setTitleText(App.getUserInfo().homework_edition_name + "·" + ResourceConstants.getGradeVolumeName(gradeId, volumeId));
        }
    }

    private void requestVolumeSelection(final BookGradeVolumeEntity book, final HomeworkGradeEntity grade, final HomeworkVolumeEntity volume) {
        // Tracking is wrapped so that any exception while building the parameters or sending the
        // event is swallowed, and the selection request still goes out.
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("TextbookVID", String.valueOf(book.edition_id));
            param.put("TextbookName", book.edition_name);
            param.put("GradeName", grade.getName());
            param.put("UpDown", volume.getName());
            EventTracker.trackEventWithParams("QuJiaoTASHomeworkTextbookChoose", param);
        } catch (Exception e) {

        }
        showLoadingDialog();
        // The user object is captured before the request, so the success callback edits and then
        // saves that same instance.
        final UserEntity user = App.getUserInfo();
        executeRequest(RequestFactory.create(581,
                book.book_type, book.edition_id, user.homework_subject_id, volume.getVolume_id()), new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String message) {
                hideLoadingDialog();
                showToast(message);
            }

            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                // Only a positive result copies the new edition, book type and volume into the
                // user, with term also set to the volume. A negative result just hides the loading
                // dialog and keeps the old selection.
                if (result.getR()) {
                    user.homework_edition_id = book.edition_id;
                    user.homework_edition_name = book.edition_name;
                    user.homework_book_type = book.book_type;
                    user.homework_book_volume = volume.getVolume_id();
                    user.term = volume.getVolume_id();
                    saveAndLoadHomework(user, book, grade, volume);
                } else {
                    hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Second step after request 581. It pushes the edited user through the presenter, and only
     * after that succeeds does it save locally, cache the grade, retitle and request 402 so the
     * tabs match the new book. A failure hides the dialog and shows the message without saving.
     */
    private void saveAndLoadHomework(final UserEntity user, final BookGradeVolumeEntity book, final HomeworkGradeEntity grade, final HomeworkVolumeEntity volume) {
        presenter.updateUserSilently(user, new RequestCallback2() {
            @Override
            public void onFailure(Request2 request, String message) {
                hideLoadingDialog();
                showToast(message);
            }

            @Override
            public void onSuccess(Request2 request, AbsResult result) {
                hideLoadingDialog();
                App.saveUserInfo(user);
                HomeworkCache.setGradeId(grade.getGrade_id());
                if (homeworkType == 2) {
                    setTitleText(book.edition_name + "·" + grade.getFullName());
                } else {
                    setTitleText(book.edition_name + "·" + grade.getFullName() + volume.getName());
                }
                executeRequest(RequestFactory.create(402, 1), HomeworkCategoryMathActivity.this);
            }
        });
    }

    /**
     * Called from onCreate after ButterKnife.bind, since setupPageListener needs mViewPager. It
     * must run before the itemType check in onCreate because itemType is read here.
     * collectSelectedClasses sets gradeId before requestGradeList and resolveSelectedBook use it.
     */
    @Override
    public void initView() {
        initExitDialog();
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_KEY);

        presenter = new UserInfoPresenter();

        homeworkType = bundle.getInt(HOMEWORK_TYPE_KEY, 1);

        gradeList = (ArrayList<GradeListEntity>) bundle.getSerializable(GRADE_LIST_KEY);
        itemType = (HomeworkItemTypeEntity) bundle.getSerializable("homeworkItemTypeEntity");
        collectSelectedClasses();
        setTitleText("布置作业");
        setBackClickListener(this);
        setupPageListener();
    }

    /**
     * With a resolved subject, the exit dialog asks first, because confirming clears
     * HomeworkCache; without one, the activity just finishes.
     */
    @Override
    public void onBackPressed() {
        if (hasSubject) {
            confirmExitDialog.setOutCancel(true).setDimAmount(0.5f);
            confirmExitDialog.show(getSupportFragmentManager());
        } else {
            finish();

        }
    }

    /**
     * The toolbar back icon follows the same rule as the system back button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_left) {
            if (hasSubject) {
                confirmExitDialog.setOutCancel(true).setDimAmount(0.5f);
                confirmExitDialog.show(getSupportFragmentManager());
            } else {
                finish();

            }
        }
    }

    /**
     * The order matters: layout and binding, EventBus registration, initView, then either the
     * single page or initData. Only subjects 1, 2 and 3 request the book list and get the dropdown
     * arrow; any other subject shows the empty result with the subject name as title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_category_math);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();

        if (itemType != null) {
            setupSingleFragment();//直接创建并显示
        } else {
            initData();
        }

        int subject_id = App.getUserInfo().homework_subject_id;
        if (subject_id == 1
                || subject_id == 2
                || subject_id == 3) {
            hasSubject = true;
        } else {
            hasSubject = false;
        }
        if (hasSubject) {
            requestGradeList();
            setupTitleDropdown();
        } else {
            mRlLoading.showResult(new ArrayList(), "暂无数据！");
            setTitleText(ResourceConstants.getSubjectName(subject_id));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Balances the EventBus registration made in onCreate so the destroyed activity receives no
     * more events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * loadSelectedItems runs on every start, so the bottom bar is reloaded when the activity
     * returns to the foreground as well as on first launch.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bottomBar.loadSelectedItems();
    }

    /**
     * Sends request 580 with the user's business_id, the homework subject and whether this is
     * practice mode; the answer arrives in onSuccess case 580.
     */
    private void requestGradeList() {
        UserEntity user = App.getUserInfo();
        executeRequest(RequestFactory.create(580,
                user.business_id, 0, 0, user.homework_subject_id, homeworkType == 2), this);
    }

    /**
     * Confirming calls HomeworkCache.clearAll(true), dismisses the dialog and finishes; cancelling
     * leaves the cache untouched.
     */
    private void initExitDialog() {
        confirmExitDialog = QuJiaoCommonDialog.newTitleInstance("确认退出吗？", "退出则会清除已选题目", "确认");
        confirmExitDialog.setConfirmListener(new QuJiaoCommonDialog.ConfirmListener() {
            @Override
            public void onConfirm(int currentType) {
                HomeworkCache.clearAll(true);
                confirmExitDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Categories for which the factory returns null are skipped, so titles and fragments stay
     * index-aligned. Example: 5 usable categories give a scrollable tab bar, 1 hides it, and
     * practice mode always hides it. The offscreen limit equals the page count, so every page
     * stays alive when switching tabs.
     */
    private void setupFragments(List<HomeworkItemTypeEntity> itemTypeEntities) {
        List<BaseFragment> fragmentList = new ArrayList<>();
        ArrayList<String> title = new ArrayList<>();
        for (int i = 0; i < itemTypeEntities.size(); i++) {
            HomeworkItemTypeEntity itemTypeEntity = itemTypeEntities.get(i);
            BaseFragment fragment = fragmentFactory.createFragment(itemTypeEntity);
            if (fragment != null) {
                title.add(itemTypeEntity.name);
                fragmentList.add(fragment);
            }
        }

        HomeworkItemPagerAdapter adapter = new HomeworkItemPagerAdapter(getSupportFragmentManager(), fragmentList);
        adapter.setTitles(title);
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        // The TabLayout is linked before setAdapter, so the tabs are created when the adapter is
        // set, before setupTabs looks them up by index.
        mTabLayout.setupWithViewPager(mViewPager);

        if (fragmentList.size() > 4)
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        if (fragmentList.size() == 1) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }

        mViewPager.setAdapter(adapter);
        setupTabs(title);
        // Selecting page 0 explicitly styles its tab, since onPageSelected may not fire for the
        // page that is already current.
        if (title.size() != 0) {
            mViewPager.setCurrentItem(0);
            updateTabSelection(0);
        }
        if (homeworkType == 2) {
            mTabLayout.setVisibility(View.GONE);
        }
    }


    /**
     * For each grade, collects its selected classes and adds that list to HomeworkCache, even when
     * it is empty. gradeId ends as the grade_id of the last selected class met, so with selections
     * in two grades the later grade wins. A null gradeList leaves gradeId at -1.
     */
    private void collectSelectedClasses() {
        if (gradeList == null) {     //判断年级列表是否为空，为空不处理已选班级
            return;
        }

        for (GradeListEntity gradeEntity : gradeList) {
            List<ClassListEntity> selectedClassList = new ArrayList<>();
            List<ClassListEntity> classEntities = gradeEntity.classEntities;
            if (classEntities != null) {
                for (ClassListEntity classEntity : classEntities) {
                    if (classEntity.isSelect) {
                        gradeId = classEntity.grade_id;
                        selectedClassList.add(classEntity);
                    }
                }
            }
            HomeworkCache.addClassLists(selectedClassList);
        }
    }


    /**
     * 从itemtype传递标题
     */
    private void setupSingleFragment() {
        // Used when an item type was passed. It shows just that category in one page, with the tab
        // bar hidden and the title taken from the type's name. The factory is created here because
        // initData is skipped on this path.
        setTitleText(itemType.name);
        fragmentFactory = new HomeworkFragmentFactory();
        List<BaseFragment> tmp = new ArrayList<>();
        tmp.add(fragmentFactory.createFragment(itemType));
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), tmp);

        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Replaces each tab's view with a custom layout whose label is the title and whose tag is the
     * tab index; a tap reads the tag back to switch the pager page.
     */
    private void setupTabs(ArrayList<String> title) {

        for (int i = 0; i < title.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_classmanager_layout);
            TextView label = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            label.setText(title.get(i));
            tab.getCustomView().setTag(i);
            tab.getCustomView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem((int) v.getTag());
                    }
                }
            });
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set from its minimum size
     * first. Tapping the title shows the book dialog only once a non-empty 580 response has built
     * it.
     */
    private void setupTitleDropdown() {
        TextView toolBar = (TextView) findViewById(R.id.toolbar_title);
        Drawable drawable = getResources().getDrawable(R.mipmap.black_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        toolBar.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dimen_5dp));
        toolBar.setCompoundDrawables(null, null, drawable, null);
        toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseBookDialog != null) {
                    chooseBookDialog.show(getSupportFragmentManager());
                }
            }
        });
    }

    /**
     * Styles every tab. The selected one gets the highlight color and a visible underline and is
     * selected in the TabLayout; the rest revert to the default color with the underline
     * INVISIBLE, keeping its space. Each tab needs the custom view from setupTabs.
     */
    private void updateTabSelection(int position) {
        int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            TextView titleTv = (TextView) customView.findViewById(R.id.tab_text);
            View line = customView.findViewById(R.id.tab_line);
            if (i == position) {
                titleTv.setTextColor(getResources().getColor(R.color.themecolor_text_hightlight));
                line.setVisibility(View.VISIBLE);
                mTabLayout.selectTab(tab);
            } else {
                titleTv.setTextColor(getResources().getColor(R.color.color_333333));
                line.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Swiping restyles the custom tab views the same way a tab tap does, keeping the highlighted
     * tab in step with the shown page.
     */
    private void setupPageListener() {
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

}
