/*
 * Drives a teacher home screen: when its view is created it binds views, registers for bus events,
 * hooks the host activity's permission callback, then fires network requests. Their results arrive
 * in onRequestSuccess or onRequestFailed and are routed by request code to builders for the ad
 * carousel, the agency menu grid, the greeting header, the micro-lesson entries and the subject
 * and textbook pickers. Taps on the home tiles pass through onViewClicked, which first explains
 * and asks for camera or storage permission and then reaches handleClick or a permission-gated
 * action. The current user is read from App and cached in the user field, and subject choices are
 * written back to App, while a Handler message loop advances the ad pager every five seconds until
 * the view is destroyed.
 */
package com.pelbelor.enteacher.aphone.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.CommonWebViewActivity;
import com.pelbelor.enteacher.aphone.activity.MainActivity;
import com.pelbelor.enteacher.aphone.activity.calendar.CalendarNewActivity;
import com.pelbelor.enteacher.aphone.activity.classmanage.ClassManagerNewActivity;
import com.pelbelor.enteacher.aphone.activity.homeschool.MainHomeSchoolActivity;
import com.pelbelor.enteacher.aphone.activity.ketangbao.RemoteControlActivity;
import com.pelbelor.enteacher.aphone.activity.ketangbao.ScanLoginResultActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonHomeActivity;
import com.pelbelor.enteacher.aphone.activity.settopbox.SetTopBoxControlActivity;
import com.pelbelor.enteacher.aphone.adapter.PopwindowAdapter;
import com.pelbelor.enteacher.aphone.adapter.SchoolAgencyMenuAdapter;
import com.pelbelor.enteacher.aphone.base.UserInfoPresenter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkKindPresenter;
import com.pelbelor.enteacher.aphone.dialog.PermissionPurposeDialog;
import com.pelbelor.enteacher.aphone.dialog.popup.CustomPopupWindow;
import com.pelbelor.enteacher.aphone.entity.AdEntity;
import com.pelbelor.enteacher.aphone.entity.AgencyEntity;
import com.pelbelor.enteacher.aphone.entity.DynamicGreetingsEntity;
import com.pelbelor.enteacher.aphone.entity.QKTeacherType;
import com.pelbelor.enteacher.aphone.entity.SchoolAgencyMenu;
import com.pelbelor.enteacher.aphone.entity.homeschool.MainPopEntity;
import com.pelbelor.enteacher.aphone.entity.homeschool.SubjectTypeEntity;
import com.pelbelor.enteacher.aphone.entity.me.JumpOpEntity;
import com.pelbelor.enteacher.aphone.entity.me.UserEntity;
import com.pelbelor.enteacher.aphone.eventbus.HiddenEvent;
import com.pelbelor.enteacher.aphone.eventbus.UserUpdateEvent;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CourseAuditListActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.videolive.VideoLiveTeacherHomeActivity;
import com.pelbelor.enteacher.aphone.ui.ScaleDraweeView;
import com.pelbelor.enteacher.aphone.ui.ScaleViewPager;
import com.pelbelor.enteacher.aphone.ui.ViewPagerScaleTransformer;
import com.pelbelor.enteacher.aphone.utils.PermissionHelper;
import com.pelbelor.enteacher.aphone.utils.PermissionResultCallback;
import com.pelbelor.enteacher.aphone.utils.EventTracker;
import com.pelbelor.enteacher.aphone.utils.JumpDispatcher;
import com.pelbelor.enteacher.aphone.utils.ResourceConstants;
import com.pelbelor.enteacher.aphone.utils.TimeUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.homework.WebPageLauncher;
import com.pelbelor.livelib.util.LiveLog;
import com.pelbelor.tim.util.log.TimLog;
import image.fresco.FrescoHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.JsonHp;
import zhl.common.utils.UrlConfig;

/**
 * The host context must implement FragmentListener, which is checked in onAttach. The fragment is
 * the RequestCallback2 for most of its own requests, and it is the PermissionResultCallback
 * registered with MainActivity in attachActivity.
 */
public class MainClassHelperFragment extends BaseFragment implements RequestCallback2, PermissionResultCallback {

    /**
     * Sent with the camera request made from cameraDialog; onPermissionResult reacts only to this
     * value.
     */
    private static final int CAMERA_REQUEST_CODE = 100;

    private static final String TITLE_ARG = "title";
    private static final String TAG = MainClassHelperFragment.class.getSimpleName();
    //滑动范围
    private final float scrollRange = 200;
    /**
     * Layout params of the title bar, captured once in setupScrollListener and then changed on
     * every scroll event.
     */
    private RelativeLayout.LayoutParams layoutParams;
    SchoolAgencyMenuAdapter menuAdapter;
    //初始上边距
    private int initialTopMargin;
    //收缩后上边距
    private int collapsedTopMargin;
    /**
     * Greeting text from the last successful greetings response. showGreeting puts it back into
     * the title when the server sends no greeting object or the request fails.
     */
    private String teacherName;
    /**
     * Set only from the result of request 725; when it is null the two related entries are hidden.
     */
    private AgencyEntity agencyInfo;

    @BindView(R.id.home_calendar)
    LinearLayout homeCalendar;
    @BindView(R.id.home_chart)
    LinearLayout homeChart;
    @BindView(R.id.home_class_recording)
    RelativeLayout homeClassRecording;
    @BindView(R.id.home_class_verify)
    LinearLayout homeClassVerify;
    @BindView(R.id.home_classmate)
    LinearLayout homeClassmate;
    @BindView(R.id.home_live)
    LinearLayout homeLive;

    @BindView(R.id.home_remote_control)
    LinearLayout homeRemoteControl;
    @BindView(R.id.home_scan_login)
    LinearLayout homeScanLogin;
    @BindView(R.id.home_work)
    LinearLayout homeWork;
    @BindView(R.id.home_work_report)
    LinearLayout homeWorkReport;

    @BindView(R.id.home_chengcha)
    LinearLayout home_chengcha;

    @BindView(R.id.home_leave)
    LinearLayout home_leave;

    @BindView(R.id.img_mainclasshelper_greetings_bg)
    ImageView img_bg;

    @BindView(R.id.iv_teaching)
    ImageView ivTeaching;
    @BindView(R.id.iv_term)
    ImageView ivTerm;
    /**
     * Both popups are created lazily by showPopup. The teaching one is reused once built, while
     * the term one is rebuilt whenever it is null or the term list is empty.
     */
    CustomPopupWindow teachingPopup, termPopup;
    @BindView(R.id.layout_teaching)
    LinearLayout layoutTeaching;
    @BindView(R.id.layout_term)
    LinearLayout layoutTerm;
    @BindView(R.id.ll_other)
    LinearLayout ll_other;
    PopwindowAdapter teachingAdapter;
    @BindView(R.id.fl_ad)
    FrameLayout mFlAd;
    @BindView(R.id.ll_points)
    LinearLayout mLlPoints;
    @BindView(R.id.rl_ad)
    RelativeLayout mRlAd;
    @BindView(R.id.tv_reload)
    TextView mTvReload;
    @BindView(R.id.vp_ad)
    ScaleViewPager mVpAd;

    //微课
    @BindView(R.id.micro_lesson_content)
    RelativeLayout microLessonContent;
    @BindView(R.id.micro_lesson_title)
    TextView microLessonTitle;
    PopwindowAdapter termAdapter;
    @BindView(R.id.nestScrollView)
    NestedScrollView nestedScrollView;

    /**
     * The host activity, cast in onAttach, which is told when a tile needs an audited account
     * (audit_status other than 1). It is cleared in onDetach, so callers check it for null.
     */
    private FragmentListener listener;

    private HomeworkKindPresenter homePresenter;
    private AlertDialog cameraDialog, settingsDialog;
    @BindView(R.id.rl_homework)
    RelativeLayout rlHomework;
    @BindView(R.id.rl_mainFragment_title)
    RelativeLayout rl_mainTitle;
    /**
     * Cached current user, refreshed from App before edits and in userUpdateEvent. It is also read
     * to build request parameters, so initData must assign it before any request that uses it.
     */
    private UserEntity user;
    @BindView(R.id.tv_homework_title)
    TextView tvHomewordTitle;
    @BindView(R.id.tv_teaching)
    TextView tvTeaching;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.subject_title)
    TextView tv_teacherName;
    Unbinder unbinder;
    private UserInfoPresenter userInfoPresenter;
    @BindView(R.id.iv_home_point)
    View view_point;
    /**
     * One row per entry in subjectTypes, in the same order, so a tapped position indexes straight
     * into subjectTypes.
     */
    List<MainPopEntity> teachingPopItems = new ArrayList<>();
    /**
     * Rows of the subject popup: first the five fixed subjects from initTermPopItems, later
     * replaced by updateTermList when a non-empty list arrives.
     */
    List<MainPopEntity> termPopItems = new ArrayList<>();
    int subjectIndex = 0;
    /**
     * Textbook editions from request 525. While it is empty, a tap on the teaching selector loads
     * the list instead of opening the popup.
     */
    private List<SubjectTypeEntity> subjectTypes = new ArrayList<>();
    /**
     * Kind of scan to open. It is set before the permission checks because the permission result
     * can arrive later, and ScanLoginResultActivity is then started with whatever value is stored
     * here.
     */
    private int scanMode = ScanLoginResultActivity.SCAN_TYPE_LOGIN;
    /**
     * Replaced wholesale by the ad response; read by the banner, the dot indicators, the pager
     * adapter and the auto-advance handler.
     */
    private List<AdEntity> adList = new ArrayList<>();

    /**
     * Keeps the title in the argument bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static MainClassHelperFragment newInstance(String title) {

        MainClassHelperFragment fragment = new MainClassHelperFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_ARG, title);
        fragment.setArguments(args);
        return fragment;
    }

    /*
     * 获取组织列表
     */
    private void requestAgencyMenus() {
        // The response comes back under code 728; a failure still builds the grid, with only the
        // calendar tile.
        RequestCallback2 callback2 = this;
        sendRequest(RequestFactory.create(728), callback2);
    }

    /*
     * 请求Greetings
     * @param subject_id 学科
     */
    private void requestGreetings(int subject_id) {
        // Reads user.business_id, so user must already be set. The response (code 578) fills the
        // greeting header, and a failure falls back to showGreeting.
        RequestCallback2 callback2 = this;
        sendRequest(RequestFactory.create(578, user.business_id, 0, 0, subject_id), callback2);
    }

    /**
     * Wires the list inside an inflated pop_list view to one of the two popup data lists.
     * isTeaching picks which adapter field is replaced and which click behaviour applies.
     */
    private void setupPopupList(View view, boolean isTeaching) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        if (isTeaching) {
            teachingAdapter = new PopwindowAdapter(teachingPopItems);
            recyclerView.setAdapter(teachingAdapter);
            teachingAdapter.notifyDataSetChanged();
            // Tapping a textbook copies its edition id, book type and edition name onto the
            // current user and saves it silently through UserInfoPresenter. The position maps to
            // subjectTypes because case 525 built teachingPopItems from it in order.
            teachingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Re-reads the user from App so the edits are made on the user App currently
                    // holds.
                    user = App.getCurrentUser();
                    user.edition_id = subjectTypes.get(position).edition_id;
                    user.book_type = subjectTypes.get(position).book_type;
                    user.edition_name = subjectTypes.get(position).edition_name;
                    userInfoPresenter.updateUserSilently(user,MainClassHelperFragment.this);
                    if (teachingPopup != null) {
                        teachingPopup.dismiss();
                    }
                }
            });
        } else {
            termAdapter = new PopwindowAdapter(termPopItems);
            recyclerView.setAdapter(termAdapter);
            termAdapter.notifyDataSetChanged();
            termAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Choosing the subject already marked selected only closes the popup; any
                    // other choice goes through selectSubject.
                    MainPopEntity item = (MainPopEntity) adapter.getItem(position);
                    if (!item.getSelect()) {
                        selectSubject(item.getSubject_id());

                    }

                    if (termPopup != null) {
                        termPopup.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows or hides the homework section, its two tiles and the subject selector according to
     * App's user type. Types 1 and 2 show everything and pin the class-management tile to the
     * parent's right edge. Type 3 keeps the section title and container but hides the tiles and
     * the selector, and unpins the tile. Type 7 hides the whole section, and any other type shows
     * everything without touching the tile's alignment. This runs again on every HiddenEvent.
     */
    private void updateHomeVisibility() {
        switch (App.getCurrentUser().type) {
            case 1:
                tvHomewordTitle.setVisibility(View.VISIBLE);
                rlHomework.setVisibility(View.VISIBLE);
                homeWork.setVisibility(View.VISIBLE);
                homeWorkReport.setVisibility(View.VISIBLE);
                layoutTerm.setVisibility(View.VISIBLE);
                // Reassigning the params makes the view request a new layout, so the alignment
                // change takes effect.
                RelativeLayout.LayoutParams classmateParams = (RelativeLayout.LayoutParams) homeClassmate.getLayoutParams();
                classmateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                homeClassmate.setLayoutParams(classmateParams);
                break;
            case 2:
                tvHomewordTitle.setVisibility(View.VISIBLE);
                rlHomework.setVisibility(View.VISIBLE);
                homeWork.setVisibility(View.VISIBLE);
                homeWorkReport.setVisibility(View.VISIBLE);
                layoutTerm.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) homeClassmate.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 3:
                tvHomewordTitle.setVisibility(View.VISIBLE);
                rlHomework.setVisibility(View.VISIBLE);
                homeWork.setVisibility(View.GONE);
                homeWorkReport.setVisibility(View.GONE);
                layoutTerm.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) homeClassmate.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 7:
                tvHomewordTitle.setVisibility(View.GONE);
                rlHomework.setVisibility(View.GONE);
                homeWork.setVisibility(View.GONE);
                homeWorkReport.setVisibility(View.GONE);
                layoutTerm.setVisibility(View.GONE);
                break;
            default:
                tvHomewordTitle.setVisibility(View.VISIBLE);
                rlHomework.setVisibility(View.VISIBLE);
                layoutTerm.setVisibility(View.VISIBLE);
                homeWork.setVisibility(View.VISIBLE);
                homeWorkReport.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Builds the ad carousel from adList, or hides the banner area when there are no ads.
     */
    private void setupAdBanner() {
        if (adList != null && adList.size() > 0) {
            createAdIndicators();
            mVpAd.setPageTransformer(true, new ViewPagerScaleTransformer());
            // Keeps two pages on each side alive so the scale transformer has neighbours to draw
            // beside the centre page.
            mVpAd.setOffscreenPageLimit(2);
            AdPagerAdapter adapter = new AdPagerAdapter();
            mVpAd.setAdapter(adapter);
            // Starts far into the long adapter range so the user can also swipe backwards. With 3
            // ads the pager opens at 300, and 300 % 3 = 0 shows the first ad.
            mVpAd.setCurrentItem(adList.size() * 100);
            // Drops any pending advance before scheduling a new one five seconds out, so repeated
            // setups leave a single pending message.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 5000);
            // On every scroll step the dot at position % adList.size() turns active and the rest
            // turn grey; for example, position 301 with 3 ads lights dot 1. The timer is reset
            // here too, so both a user swipe and the handler's own page change push the next
            // advance five seconds out, and that keeps the loop running.
            mVpAd.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    for (int i = 0; i < mLlPoints.getChildCount(); i++) {
                        if (i == position % adList.size()) {
                            mLlPoints.getChildAt(i).setBackgroundResource(R.drawable.round_p);
                        } else {
                            mLlPoints.getChildAt(i).setBackgroundResource(R.drawable.round_gray_point);
                        }
                    }
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(1, 5000);
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Shows the banner and hides the reload prompt once ads are present.
            mRlAd.setVisibility(View.VISIBLE);
            mTvReload.setVisibility(View.GONE);
        } else {
            mRlAd.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds one grey 6dp dot with 5dp side margins per ad; the page listener chooses the active
     * dot later.
     */
    private void createAdIndicators() {
        mLlPoints.removeAllViews();
        int count = adList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = new View(getContext());
                view.setBackgroundResource(R.drawable.round_gray_point);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(getContext(), 6), DensityUtils.dp2px(getContext(), 6));
                layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 5);
                layoutParams.rightMargin = DensityUtils.dp2px(getContext(), 5);
                view.setLayoutParams(layoutParams);
                mLlPoints.addView(view);
            }
        }

    }

    /**
     * Loads the first screen state. Order matters: user must be set before refreshSubjectState and
     * requestGreetings read it, and refreshSubjectState must label tvTerm before initTermPopItems
     * matches that label against its fixed list.
     */
    private void initData() {
        // The context is cast to BaseActivity, so hosting this fragment in any other activity type
        // throws ClassCastException here.
        homePresenter = new HomeworkKindPresenter(((BaseActivity) context));
        user = App.getCurrentUser();
        refreshSubjectState();
        ivTerm.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_down));
        updateHomeVisibility();
        // Request 38 returns the ads and request 515 the micro-lesson roles; onRequestSuccess
        // handles both answers.
        sendRequest(RequestFactory.create(38, 7), MainClassHelperFragment.this);
        sendRequest(RequestFactory.create(515), MainClassHelperFragment.this);
        requestGreetings(user.subject_id);

        initTermPopItems();
    }

    /**
     * Ties the header animation to the scroll view. The collapsed margin is half the margin set in
     * the layout; for example, 80 px gives 40 px.
     */
    private void setupScrollListener() {

        layoutParams = (RelativeLayout.LayoutParams) rl_mainTitle.getLayoutParams();
        initialTopMargin = layoutParams.topMargin;
        collapsedTopMargin = initialTopMargin / 2;
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleOnScroll(scrollY);
            }
        });
    }

    /**
     * Builds both dialogs but shows neither. cameraDialog cannot be cancelled and asks for CAMERA
     * with CAMERA_REQUEST_CODE; settingsDialog opens this app's details page in system settings.
     * If the fragment is detached, the method returns and the fields keep their earlier values.
     */
    private void showCameraPermissionDialogs() {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getActivity().getString(R.string.app_name) + "想要使用您的相机用于二维码扫描，拒绝您将无法使用该功能");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                cameraDialog.dismiss();
                if (getActivity() == null) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }
                // The request is made on the activity, and its answer is handled in
                // onPermissionResult under this request code.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        cameraDialog = alertDialog.create();
        AlertDialog.Builder alertDi = new AlertDialog.Builder(getActivity());
        alertDi.setCancelable(true);
        alertDi.setMessage("使用相机需要您到设置中点击权限，相机，允许");
        alertDi.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                settingsDialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        alertDi.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                settingsDialog.dismiss();
                if (getActivity() == null) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    return;
                }
                // The package: URI points the settings screen at this app's own entry.
                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                getActivity().startActivity(intent1);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        settingsDialog = alertDi.create();
    }

    /**
     * Registers this fragment for the permission results MainActivity receives, skipping this when
     * there is no activity. The presenter created here is the one the textbook popup later uses to
     * save the user.
     */
    private void attachActivity() {
        MainActivity activity = ((MainActivity) getActivity());
        if (activity != null) {
            activity.setPermissionsResultCallback(this);
        }
        userInfoPresenter = new UserInfoPresenter();

    }


    /**
     * Lays out the agency menu area as rows of up to three tiles: a local calendar tile always
     * comes first, followed by the server menus.
     */
    private void setupAgencyMenus(List<SchoolAgencyMenu> agencyMenus) {
        //第一个是教学日历
        List<SchoolAgencyMenu> allMenus = new ArrayList<>();
        // Marked as local, so it uses a bundled icon and opens the calendar screen instead of a
        // web page.
        SchoolAgencyMenu mmuItem = new SchoolAgencyMenu("", "教学日历", "");
        mmuItem.setImageRes(R.mipmap.home_calendar);
        mmuItem.setLocation(true);
        allMenus.add(mmuItem);
        if (null != agencyMenus && agencyMenus.size() != 0) {
            for (SchoolAgencyMenu agencyMenu : agencyMenus) {
                allMenus.add(agencyMenu);
            }
        }

        //拆分成3个一组
        List<List<SchoolAgencyMenu>> childMenus = new ArrayList<>();
        // Chunks the list into rows of three. With the calendar plus four server menus, the loop
        // fills the first row with three items, flushes a copy when the fourth arrives and starts
        // a new row with it, adds the fifth, and the final row of two is appended after the loop.
        // A copy is flushed because childMenu is cleared and reused; adding it directly would
        // empty the earlier row.
        List<SchoolAgencyMenu> childMenu = new ArrayList<>();
        for (SchoolAgencyMenu item : allMenus) {
            if (childMenu.size() < 3) {
                childMenu.add(item);
                continue;
            }
            List<SchoolAgencyMenu> selectMenu = new ArrayList<>();
            selectMenu.addAll(childMenu);
            childMenus.add(selectMenu);

            childMenu.clear();
            childMenu.add(item);
        }
        // Appends the last row. Since allMenus always holds the calendar tile, this row is never
        // empty.
        childMenus.add(childMenu);

        // Clears the old rows so a second response does not duplicate the grid.
        ll_other.removeAllViews();
        for (List<SchoolAgencyMenu> itemMenu : childMenus) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each other_item row has three slots. Slots without a menu become INVISIBLE rather
            // than GONE, so the remaining tiles keep their positions.
            RelativeLayout itemRv = (RelativeLayout) getLayoutInflater().inflate(R.layout.other_item, null);
            itemRv.setLayoutParams(linearParams);
            if (itemMenu.size() == 1) {
                itemRv.getChildAt(0).setVisibility(View.VISIBLE);
                itemRv.getChildAt(1).setVisibility(View.INVISIBLE);
                itemRv.getChildAt(2).setVisibility(View.INVISIBLE);
            }
            if (itemMenu.size() == 2) {
                itemRv.getChildAt(0).setVisibility(View.VISIBLE);
                itemRv.getChildAt(1).setVisibility(View.VISIBLE);
                itemRv.getChildAt(2).setVisibility(View.INVISIBLE);
            }
            if (itemMenu.size() == 3) {
                itemRv.getChildAt(0).setVisibility(View.VISIBLE);
                itemRv.getChildAt(1).setVisibility(View.VISIBLE);
                itemRv.getChildAt(2).setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < itemMenu.size(); i++) {
                SchoolAgencyMenu menu = itemMenu.get(i);
                LinearLayout linearImg = (LinearLayout) itemRv.getChildAt(i);
                ImageView img = (ImageView) linearImg.getChildAt(0);
                TextView tv = (TextView) linearImg.getChildAt(1);
                // Local tiles use the bundled resource; server tiles load their icon URL with
                // Glide.
                if (menu.isLocation()) {
                    img.setImageResource(menu.getImageRes());
                } else {
                    Glide.with(getContext()).load(menu.getIcon_url()).into(img);
                }
                tv.setText(menu.getName());
                // The listener captures this menu, so each tile opens its own target: the calendar
                // for the local tile, or the menu's web path appended to the publish H5 base URL.
                linearImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (menu.isLocation()) {
                            //第一个是教学日历
                            CalendarNewActivity.start(getActivity());
                        } else {
                            CommonWebViewActivity.launch(getActivity(), UrlConfig.getPublishH5Base() + menu.getWeb_url(), false);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            ll_other.addView(itemRv);
        }

    }

    /**
     * Maps a subject id to its Chinese label in tvTerm; for example, 2 gives 英语, while 11 or 14
     * fall through to 其他. It then marks the matching row in the subject popup by that label text.
     */
    private void showSubjectName(int subject_id) {
        switch (subject_id) {
            case 1:
                tvTerm.setText("数学");
                break;
            case 2:
                tvTerm.setText("英语");
                break;
            case 3:
                tvTerm.setText("语文");
                break;
            case 4:
                tvTerm.setText("物理");
                break;
            case 5:
                tvTerm.setText("化学");
                break;
            case 6:
                tvTerm.setText("生物");
                break;
            case 7:
                tvTerm.setText("政治");
                break;
            case 8:
                tvTerm.setText("地理");
                break;
            case 9:
                tvTerm.setText("历史");
                break;
            case 10:
                tvTerm.setText("音乐");
                break;
            case 12:
                tvTerm.setText("美术");
                break;
            case 13:
                tvTerm.setText("劳技");
                break;
            case 15:
                tvTerm.setText("科学");
                break;
            default:
                tvTerm.setText("其他");
                break;
        }
        // Selection is matched by display name, so a popup row is selected only when its name
        // equals the label just set.
        updateTermSelection(tvTerm.getText().toString());

    }

    /**
     * Loads the server background image only when a URL is given; otherwise the current image
     * stays. The greeting text is cached in teacherName and shown in the title.
     */
    private void applyGreetings(DynamicGreetingsEntity dynamicGreetings) {
        String bgUrl = dynamicGreetings.getBackground_img();
        if (!TextUtils.isEmpty(bgUrl)) {
            Glide.with(getActivity().getApplicationContext()).load(bgUrl).into(img_bg);
        }
        teacherName = dynamicGreetings.getContext();
        tv_teacherName.setText(dynamicGreetings.getContext());
    }

    /**
     * 确定作业学科并显示
     */
    private void refreshSubjectState() {
        // Resolves which subject homework uses. For an audited user whose homework subject id is
        // below 1, the per-user homework config in App is used if it has an entry for this user
        // id. Otherwise the teaching subject is adopted and stored through
        // App.setHomeworkSubjectId. In both cases the user is saved.
        if (user.homework_subject_id < 1 && user.audit_status == 1) {
            HashMap<Long, Integer> creators = App.getUserHomeWorkConfig().getUserHomeworkConfigMap();
            if (creators.containsKey(user.user_id)) {
                user.homework_subject_id = creators.get(user.user_id);
            } else {
                user.homework_subject_id = user.subject_id;
                App.setHomeworkSubjectId(user.homework_subject_id);
            }
            App.saveUserInfo(user);
        }
        // -1 means no homework subject, so the teaching subject is shown instead; for example,
        // homework_subject_id -1 with subject_id 3 shows 语文.
        int showSubjectId = user.homework_subject_id == -1 ? user.subject_id : user.homework_subject_id;
        showSubjectName(showSubjectId);
    }

    /**
     * Fallback used when the greeting request fails or returns no object; it does nothing without
     * a user or a real name.
     */
    private void showGreeting() {
        if (user == null || TextUtils.isEmpty(user.real_name)) {
            return;
        }
        StringBuffer greeting = new StringBuffer();
        // Uses the morning icon by default; only day period 4 switches to the evening icon.
        int iconId = R.mipmap.icon_greetings_morning;
        int dayPeriod = TimeUtils.getDayPeriod();
        switch (dayPeriod) {
            case 1:
                greeting.append("早上");
                break;
            case 2:
                greeting.append("中午");
                break;
            case 3:
                greeting.append("下午");
                break;
            case 4:
                greeting.append("晚上");
                iconId = R.mipmap.icon_greetings_evening;
                break;
            default:
                break;
        }
        greeting.append("好");
        // Reuses the text from the last greetings response, if there was one.
        if (teacherName != null) {
            tv_teacherName.setText(teacherName);
        }
        img_bg.setImageResource(iconId);
    }

    /**
     * Replaces the subject popup rows with a server list, marking as selected the entry whose
     * subject id equals the user's homework subject. A null or empty list leaves the existing rows
     * untouched.
     */
    private void updateTermList(List<MainPopEntity> subjectEntityList) {
        if (subjectEntityList == null || subjectEntityList.size() == 0) {
            return;
        }
        termPopItems.clear();
        for (MainPopEntity entity : subjectEntityList) {
            if (entity.getSubject_id() == user.homework_subject_id) {
                entity.setSelect(true);
            } else {
                entity.setSelect(false);
            }
        }
        termPopItems.addAll(subjectEntityList);
        if (termAdapter != null) {
            termAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the micro-lesson section when any of the three roles is non-zero and hides it
     * otherwise. For example, recording 0, audit 0 and live 1 show the section but skip the unread
     * check, which runs only for a recording or audit role.
     */
    private void showMicroLessonEntries(final QKTeacherType teacherType) {
        if (teacherType.recording_role + teacherType.audit_role + teacherType.live_broadcast_role > 0) {
            microLessonTitle.setVisibility(View.VISIBLE);
            microLessonContent.setVisibility(View.VISIBLE);
            if (teacherType.audit_role != 0 || teacherType.recording_role != 0) {
                checkUnreadPoint(1);
            }
        } else {
            microLessonTitle.setVisibility(View.GONE);
            microLessonContent.setVisibility(View.GONE);
            return;
        }
        // These listeners replace the ones ButterKnife set for onViewClicked, because a view holds
        // one click listener. From here on, these three tiles skip the explanation dialog and go
        // straight to the storage check in their open methods.
        homeClassRecording.setOnClickListener(view -> openMicroLessonRecord(teacherType, view));
        homeClassVerify.setOnClickListener(view -> openCourseAudit(teacherType, view));
        homeLive.setOnClickListener(view -> openLiveBroadcast(teacherType, view));
    }

    /**
     * Creates a popup from pop_list and shows it dimmed below its selector with an x offset of
     * -20. Dismissing the teaching popup turns its arrow back down; dismissing the term popup
     * restores the background alpha to 1.
     */
    private void showPopup(boolean isTeaching) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_list, null);
        setupPopupList(view, isTeaching);
        if (isTeaching) {
            teachingPopup = new CustomPopupWindow.Builder(context)
                    .setContentView(view)
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(
                            new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    ivTeaching.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_down));
                                }
                            })
                    .build()
                    .showDimmedDropDown(layoutTeaching, -20, 0);
        } else {
            termPopup = new CustomPopupWindow.Builder(context)
                    .setContentView(view)
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(
                            new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    termPopup.setBackgroundAlpha(1f);
                                }
                            })
                    .build()
                    .showDimmedDropDown(layoutTerm, -20, 0);
        }
    }

    /**
     * Shows or hides the textbook popup, building it on first use. The arrow turns up whenever the
     * popup is opened here and back down in the popup's dismiss listener.
     */
    private void toggleTeachingPopup() {
        if (teachingPopup != null) {
            if (!teachingPopup.isShowing()) {
                teachingPopup.showDimmedDropDown(layoutTeaching, -20, 0);
                ivTeaching.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_up));
            } else {
                teachingPopup.dismiss();
            }
        } else {
            showPopup(true);
            ivTeaching.setImageDrawable(context.getResources().getDrawable(R.mipmap.home_up));
        }
    }

    /**
     * Seeds the subject popup with five fixed subjects in the order 语文, 数学, 英语, 劳技, 音乐, replacing
     * any current rows. It then selects the row whose name matches tvTerm.
     */
    private void initTermPopItems() {
        MainPopEntity en = new MainPopEntity();
        en.setName("英语");
        en.setId(2);
        en.setSubject_id(2);
        MainPopEntity hu = new MainPopEntity();
        hu.setName("语文");
        hu.setId(3);
        hu.setSubject_id(3);

        MainPopEntity ma = new MainPopEntity();
        ma.setName("数学");
        ma.setId(1);
        ma.setSubject_id(1);


        MainPopEntity jixie = new MainPopEntity();
        jixie.setName("劳技");
        jixie.setId(13);
        jixie.setSubject_id(13);

        MainPopEntity mus = new MainPopEntity();
        mus.setName("音乐");
        mus.setId(10);
        mus.setSubject_id(10);

        termPopItems.clear();
        termPopItems.add(hu);
        termPopItems.add(ma);
        termPopItems.add(en);
        termPopItems.add(jixie);
        termPopItems.add(mus);
        updateTermSelection(tvTerm.getText().toString());
    }


    /**
     * Maps the scroll offset to header fade and title margin. With initialTopMargin 100, a
     * collapsed margin of 50 and a range of 200: scrollY 50 gives alpha 0.75 and margin 75, while
     * scrollY 150 gives 25, clamped to 50, with alpha 0.25.
     */
    private void updateTitleOnScroll(float location) {
        //根据滚动距离调整背景透明度和标题上边距
        float alpha = 1 - (location / scrollRange);
        float ud = initialTopMargin - location * initialTopMargin / scrollRange;
        if (ud <= collapsedTopMargin) {
            ud = collapsedTopMargin;
        }
        // When the computed margin is below 1, the title falls back to its initial margin; for
        // example, an initial margin of 1 has a collapsed half of 0.
        if (ud < 1) {
            ud = initialTopMargin;
        }
        img_bg.setAlpha(alpha);

        // Reassigning the params makes the title bar lay out again with the new margin.
        layoutParams.topMargin = (int) ud;
        rl_mainTitle.setLayoutParams(layoutParams);

    }


    /**
     * Request 719 uses its own callback and bypasses onRequestSuccess. The dot shows only when the
     * call succeeds with a non-empty list; every other outcome hides it with INVISIBLE, so the
     * layout does not shift.
     */
    private void checkUnreadPoint(int type) {
        sendRequest(RequestFactory.create(719), new RequestCallback2() {
            @Override
            public void onRequestFailed(Request2 request2, String s) {
                view_point.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRequestSuccess(Request2 request, AbsResult result) {
                if (result.getR()) {
                    ArrayList data = (ArrayList) result.getT();
                    if (data != null && data.size() != 0) {
                        view_point.setVisibility(View.VISIBLE);
                    } else {
                        view_point.setVisibility(View.INVISIBLE);
                    }
                } else {
                    view_point.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * For audited users (audit_status 1), the new homework subject is stored on the user and in
     * App and an analytics event is sent. Other users only see the label change.
     */
    private void selectSubject(int home_subject_id) {
        UserEntity userInfo = App.getCurrentUser();
        if (userInfo.audit_status == 1) {
            userInfo.homework_subject_id = home_subject_id;
            App.setHomeworkSubjectId(home_subject_id);
            App.saveUserInfo(userInfo);
            showSubjectName(userInfo.homework_subject_id);

            // Analytics failures are caught so they do not undo or interrupt the subject change
            // already saved above.
            try {
                HashMap<String, Object> param = new HashMap<>();
                param.put("SubjectTypID", String.valueOf(home_subject_id));
                param.put("SubjectName", ResourceConstants.getSubjectName(home_subject_id));
                param.put("TeatcherID", String.valueOf(userInfo.user_id));
                EventTracker.trackEventWithParams("QuJiaoTASChooseSubject", param);
            } catch (Exception e) {

            }
        } else {
            showSubjectName(home_subject_id);
        }
    }

    /**
     * Runs handleClick for the view once both storage permissions are held, asking for them first
     * when needed. A denial shows a toast pointing to system settings.
     */
    private void ensureStorageThenHandleClick(final View view) {
        final String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!PermissionHelper.from(getActivity())
                .hasPermissions(permissions)) {
            PermissionHelper.from(getActivity())
                    .requestPermissions(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                handleClick(view);
                            } else {
                                showToast("请前往手机设置开启存储权限");
                            }
                        }
                    }, permissions);
        } else {
            handleClick(view);
        }

    }

    /**
     * The same storage check as ensureStorageThenHandleClick, but it runs any given action; the
     * micro-lesson tiles use it.
     */
    private void ensureStoragePermission(final PermissionAction action) {
        final String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!PermissionHelper.from(getActivity())
                .hasPermissions(permissions)) {
            PermissionHelper.from(getActivity())
                    .requestPermissions(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                action.execute();
                            } else {
                                showToast("请前往手机设置开启存储权限");
                            }
                        }
                    }, permissions);
        } else {
            action.execute();
        }

    }

    /**
     * After the storage check, opens micro-lesson home only for a user with a recording or audit
     * role; otherwise it shows a toast.
     */
    private void openMicroLessonRecord(final QKTeacherType teacherType, View view) {
        ensureStoragePermission(new PermissionAction() {
            @Override
            public void execute() {
                if (teacherType.recording_role == 0 && teacherType.audit_role == 0) {
                    ToastUtils.showTextToast("没有权限");
                } else {
                    MicroLessonHomeActivity.start(MainClassHelperFragment.this.getContext(), teacherType);
                }
            }
        });
    }

    /**
     * Opens the course audit list only for a non-zero audit role.
     */
    private void openCourseAudit(final QKTeacherType teacherType, View view) {
        ensureStoragePermission(new PermissionAction() {
            @Override
            public void execute() {
                if (teacherType.audit_role != 0) {
                    CourseAuditListActivity.start(MainClassHelperFragment.this.getContext());
                } else {
                    ToastUtils.showTextToast("没有审核权限");
                }
            }
        });
    }

    /**
     * Turns off debug logging in TimLog and LiveLog before the role check, so this happens even
     * when entry is then refused.
     */
    private void openLiveBroadcast(final QKTeacherType teacherType, View view) {
        ensureStoragePermission(new PermissionAction() {
            @Override
            public void execute() {
                TimLog.setDebugEnabled(false);
                LiveLog.setDebugEnabled(false);
                if (teacherType.live_broadcast_role != 0) {
                    VideoLiveTeacherHomeActivity.start(MainClassHelperFragment.this.getContext());
                } else {
                    ToastUtils.showTextToast("没有直播权限");
                }
            }
        });

    }

    /**
     * Marks the textbook row whose name equals teachName, clears the rest, and refreshes the
     * adapter when the popup exists.
     */
    private void updateTeachingSelection(String teachName) {
        for (int i = 0; i < teachingPopItems.size(); i++) {
            if (teachName.equals(teachingPopItems.get(i).getName())) {
                teachingPopItems.get(i).setSelect(true);
            } else {
                teachingPopItems.get(i).setSelect(false);
            }
        }
        if (teachingAdapter != null) {
            teachingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as updateTeachingSelection for the subject rows. It also works before the popup exists
     * because the adapter refresh is optional.
     */
    private void updateTermSelection(String termName) {
        for (int i = 0; i < termPopItems.size(); i++) {
            if (termName.equals(termPopItems.get(i).getName())) {
                termPopItems.get(i).setSelect(true);
            } else {
                termPopItems.get(i).setSelect(false);
            }
        }
        if (termAdapter != null) {
            termAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Performs a tile's action once permissions are settled. Tiles that need an audited account
     * tell the host through the listener and stop; ids without a case here do nothing.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.scan_adjusting://扫码调整
                scanMode = ScanLoginResultActivity.SCAN_TYPE_CALIBRATE;
                // The dialogs must be built before startScanLogin, which shows cameraDialog only
                // when it exists.
                showCameraPermissionDialogs();
                startScanLogin();
                break;
            // Class management requires an audited account; the analytics event is sent only after
            // that check passes.
            case R.id.home_classmate:
                if (App.getCurrentUser().audit_status != 1) {
                    if (listener != null) {
                        listener.onAuditRequired();
                    }
                    return;
                }
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("TeatcherID", String.valueOf(user.user_id));
                    EventTracker.trackEventWithParams("QuJiaoClassManage", param);
                } catch (Exception e) {

                }
                ClassManagerNewActivity.start(getContext());
                break;
            // The homework event is tracked before the audit check, so it is logged even when the
            // user is turned away.
            case R.id.home_work:
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("TeatcherID", String.valueOf(user.user_id));
                    EventTracker.trackEventWithParams("QuJiaoTASHomework", param);
                } catch (Exception e) {

                }
                if (App.getCurrentUser().audit_status != 1) {
                    if (listener != null) {
                        listener.onAuditRequired();
                    }
                    return;
                }
                WebPageLauncher.getInstance().openSubmitEntry(getActivity(), App.getCurrentUser().homework_subject_id, 0);
                break;
            case R.id.home_work_report:
                if (App.getCurrentUser().audit_status != 1) {
                    if (listener != null) {
                        listener.onAuditRequired();
                    }
                    return;
                }
                WebPageLauncher.getInstance().openOperationReport(getActivity(), App.getCurrentUser().homework_subject_id);
                break;
            case R.id.home_chart:
                MainHomeSchoolActivity.start(getContext());
                break;
            case R.id.home_calendar:
                CalendarNewActivity.start(getContext());
                break;
            case R.id.home_remote_control:
                RemoteControlActivity.start(getContext());
                break;
            case R.id.home_topbox_control:  // 机顶盒遥控器
                SetTopBoxControlActivity.start(getContext());
                break;
            // The first tap only requests the textbook list (code 525) for the user's subject. The
            // popup opens on a later tap, once subjectTypes is filled.
            case R.id.layout_teaching:
                if (subjectTypes.size() == 0) {
                    user = App.getCurrentUser();
                    sendRequest(RequestFactory.create(525, user.subject_id), this);
                } else {
                    toggleTeachingPopup();
                }
                break;
            case R.id.layout_term:
                // Reuses the term popup only if it exists and has rows; otherwise a new one is
                // built and shown.
                if (termPopup != null && termPopItems.size() != 0) {
                    if (!termPopup.isShowing()) {
                        termPopup.showDimmedDropDown(layoutTerm, -20, 0);
                    } else {
                        termPopup.dismiss();
                    }
                } else {
                    showPopup(false);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Plain scan login: sets the mode, prepares the dialogs, then checks camera permission and
     * opens the scanner.
     */
    private void scanLogin() {
        scanMode = ScanLoginResultActivity.SCAN_TYPE_LOGIN;
        showCameraPermissionDialogs();
        startScanLogin();
    }

    /**
     * Below Android 6.0 the camera permission is granted at install, so the scanner opens
     * directly. On newer versions a missing grant shows cameraDialog instead.
     */
    private void startScanLogin() {
        if (getContext() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                ScanLoginResultActivity.start(getContext(), scanMode);
            } else {
                if (cameraDialog != null) {
                    cameraDialog.show();
                }
            }
        } else {
            ScanLoginResultActivity.start(getContext(), scanMode);
        }
    }

    /**
     * Passes straight to the base class; the camera result is handled in onPermissionResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reacts only to CAMERA_REQUEST_CODE. An empty result array, which the platform gives when a
     * request is interrupted, is ignored. A grant opens the scanner with the saved scanMode; a
     * denial shows the dialog leading to system settings, building it first when needed.
     */
    @Override
    public void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ScanLoginResultActivity.start(getContext(), scanMode);
            } else {
                if (settingsDialog == null) {
                    showCameraPermissionDialogs();
                }
                settingsDialog.show();
            }
        }

    }

    /**
     * Hides the progress dialog on any failure. Only the agency menu and greeting requests have
     * fallbacks; other failures leave the screen as it was.
     */
    @Override
    public void onRequestFailed(Request2 request2, String msg) {
        hideProgressDialog();
        switch (request2.getRequestCode()) {
            //获取组织失败
            case 728:
                setupAgencyMenus(null);
                break;
            //获取问候语
            case 578:
                showGreeting();
                break;
        }

    }

    /**
     * Ignores responses whose result flag is false. Each case casts result.getT() to the type that
     * request returns.
     */
    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        if (result.getR()) {
            switch (request.getRequestCode()) {
                //广告
                case 38:
                    // adList is replaced before setupAdBanner reads it.
                    adList = (List<AdEntity>) result.getT();
                    setupAdBanner();
                    hideProgressDialog();
                    break;
                case 728:
                    setupAgencyMenus((List<SchoolAgencyMenu>) result.getT());
                    break;
                //问候语
                case 578:
                    DynamicGreetingsEntity greetings = (DynamicGreetingsEntity) result.getT();
                    if (greetings != null) {

                        applyGreetings(greetings);
                    } else {
                        showGreeting();
                    }
                    break;
                // Shows the two related entries only when the agency object is present.
                case 725:
                    agencyInfo = (AgencyEntity) result.getT();
                    if (agencyInfo == null) {
                        home_chengcha.setVisibility(View.GONE);
                        home_leave.setVisibility(View.GONE);
                    } else {
                        home_chengcha.setVisibility(View.VISIBLE);
                        home_leave.setVisibility(View.VISIBLE);
                    }
                    break;
                //微课入口
                case 515:
                    QKTeacherType qkTeacherType = (QKTeacherType) result.getT();
                    if (qkTeacherType == null) {
                        microLessonTitle.setVisibility(View.GONE);
                        microLessonContent.setVisibility(View.GONE);
                    } else {
                        showMicroLessonEntries(qkTeacherType);
                    }
                    break;
                // Persists the cached user, including edits held on it such as a newly chosen
                // textbook.
                case 206:
                    App.saveUserInfo(user);
                    hideProgressDialog();
                    break;
                case 579:
                    updateTermList((List<MainPopEntity>) result.getT());  // 科目列表
                    break;
                // Rebuilds the textbook rows one per edition, keeping the order of subjectTypes so
                // that popup positions match; a null list leaves the rows empty.
                case 525:
                    teachingPopItems.clear();
                    subjectTypes = (List<SubjectTypeEntity>) result.getT();  // 教材列表
                    if (subjectTypes != null) {
                        for (SubjectTypeEntity type : subjectTypes) {
                            MainPopEntity item = new MainPopEntity();
                            item.setName(type.edition_name);
                            teachingPopItems.add(item);
                        }
                    }
                    if (teachingAdapter != null) {
                        teachingAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any non-null HiddenEvent re-applies the visibility rules for the user type.
     */
    @Subscribe
    public void hiddenEvent(HiddenEvent event) {
        if (event != null) {

            updateHomeVisibility();
        }
    }

    /**
     * Fails at once with a RuntimeException when the host does not implement FragmentListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with the unregister in onDestroyView, and onCreateView registers again
        // when the view is recreated. Both the HiddenEvent and UserUpdateEvent subscribers rely on it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_class_helper_change, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // attachActivity must run before initData, so the permission callback and the presenter
        // exist before any response or tap needs them.
        attachActivity();
        initData();
        setupScrollListener();
        requestAgencyMenus();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the ad auto-advance, so no message touches the pager after the views are unbound.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Dropping the listener keeps later taps from calling into a detached host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Entry point for all bound tiles. Scan login asks for the camera, the subject selector needs
     * no permission, and every other tile needs READ_EXTERNAL_STORAGE before handleClick runs.
     */
    @OnClick({R.id.home_topbox_control, R.id.layout_term, R.id.layout_teaching, R.id.home_remote_control, R.id.home_scan_login,
            R.id.home_work, R.id.home_work_report, R.id.home_classmate, R.id.home_class_recording, R.id.home_class_verify,
            R.id.home_live, R.id.home_chart, R.id.home_calendar, R.id.home_leave, R.id.home_chengcha, R.id.home_attendance,
            R.id.home_approve, R.id.home_examemanager, R.id.scan_adjusting})
    public void onViewClicked(final View view) {
        if (view.getId() == R.id.home_scan_login) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // The explanation dialog comes first; only confirming it triggers the system
                // camera request, and a grant goes on to scanLogin.
                PermissionPurposeDialog.newInstance("开启相机权限", "如需正常使用扫码登录功能，需开启相机权限,用于调用手机相机功能去扫码", new PermissionPurposeDialog.ResultListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        final String[] permissions = {Manifest.permission.CAMERA};
                        if (!PermissionHelper.from(getActivity())
                                .hasPermissions(permissions)) {
                            PermissionHelper.from(getActivity())
                                    .requestPermissions(new Consumer<Permission>() {
                                        @Override
                                        public void accept(Permission permission) throws Exception {
                                            if (permission.granted) {
                                                scanLogin();
                                            } else {
                                                showToast("请前往手机设置开启相机权限");
                                            }
                                        }
                                    }, permissions);

                        }
                    }
                }).show(getChildFragmentManager());
            } else {
                scanLogin();
            }
        } else if (view.getId() == R.id.layout_term) {
            handleClick(view);
        } else {
            // Picks a module name for the storage explanation. Ids not listed here, such as the
            // teaching selector, keep the generic 该.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                String moduleEname = "该";
                if (view.getId() == R.id.home_topbox_control) {
                    moduleEname = "机顶盒遥控器";
                }
                if (view.getId() == R.id.home_remote_control) {
                    moduleEname = "课堂遥控器";
                }
                if (view.getId() == R.id.home_work) {
                    moduleEname = "布置作业";
                }
                if (view.getId() == R.id.home_work_report) {
                    moduleEname = "作业报告";
                }
                if (view.getId() == R.id.home_classmate) {
                    moduleEname = "班级管理";
                }

                if (view.getId() == R.id.home_class_recording) {
                    moduleEname = "微课录制";
                }
                if (view.getId() == R.id.home_class_verify) {
                    moduleEname = "微课审核";
                }
                if (view.getId() == R.id.home_live) {
                    moduleEname = "微课直播";
                }

                if (view.getId() == R.id.home_chart) {
                    moduleEname = "家校互动";
                }

                if (view.getId() == R.id.home_calendar) {
                    moduleEname = "教学日历";
                }

                if (view.getId() == R.id.home_leave) {
                    moduleEname = "请假";
                }
                if (view.getId() == R.id.home_chengcha) {
                    moduleEname = "晨读巡查";
                }

                if (view.getId() == R.id.home_attendance) {
                    moduleEname = "考勤报表";
                }
                if (view.getId() == R.id.home_approve) {
                    moduleEname = "我的审批";
                }
                if (view.getId() == R.id.home_examemanager) {
                    moduleEname = "考试管理";
                }
                if (view.getId() == R.id.scan_adjusting) {
                    moduleEname = "扫码校准";
                }
                // For example, the homework tile gives 如需正常使用布置作业功能，需开启存储权限用于缓存数据.
                String reason = String.format("如需正常使用%s功能，需开启存储权限用于缓存数据", moduleEname);
                PermissionPurposeDialog.newInstance("开启存储权限", reason, new PermissionPurposeDialog.ResultListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        ensureStorageThenHandleClick(view);
                    }
                }).show(getChildFragmentManager());
            } else {
                handleClick(view);
            }
        }

    }

    /**
     * A user update reloads the cached user and resolves the homework subject label again.
     */
    @Subscribe
    public void userUpdateEvent(UserUpdateEvent event) {
        if (event != null) {
            user = App.getCurrentUser();
            refreshSubjectState();
        }

    }

    /**
     * Deferred work that runs once storage permission is confirmed.
     */
    private interface PermissionAction {
        void execute();
    }

    /**
     * Endless pager over adList. Positions are taken modulo the list size, so page 301 with 3 ads
     * shows the ad at index 1.
     */
    private class AdPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            // More than one ad gives an effectively unbounded count, allowing endless swiping in
            // both directions. Zero or one ad gives the exact size, so a single ad is a single
            // page.
            return adList.size() > 1 ? Integer.MAX_VALUE : adList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity comparison finds it.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Tags the image view with its ad so the click handler can read the entity back. A
         * non-empty jump_op is parsed as JSON into a JumpOpEntity and passed to JumpDispatcher.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ad_page, container, false);
            ScaleDraweeView ivb = (ScaleDraweeView) itemView.findViewById(R.id.sdv_img);
            ivb.setImageURI(FrescoHelper.httpUri(adList.get(position % adList.size()).image_url));
            ivb.setTag(adList.get(position % adList.size()));
            ivb.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    AdEntity entity = (AdEntity) v.getTag();
                    if (null != entity && !TextUtils.isEmpty(entity.jump_op)) {
                        JumpOpEntity opEntity = JsonHp.getGson().fromJson(entity.jump_op, JumpOpEntity.class);
                        if (opEntity != null) {
                            JumpDispatcher.jump(getContext(), opEntity, false);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // PagerAdapter expects instantiateItem to attach the page to the container itself
            // before returning it.
            container.addView(itemView);
            return itemView;
        }

    }

    /**
     * Runs the ad auto-advance: message 1 moves the pager one page forward when there are ads. The
     * next message is scheduled from the page listener's onPageScrolled, not from here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                if (adList.size() > 0) {
                    mVpAd.setCurrentItem(mVpAd.getCurrentItem() + 1);
                }
            } else {
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Implemented by the host activity; called when a tile requires an audited account.
     */
    public interface FragmentListener {
        void onAuditRequired();
    }

}
