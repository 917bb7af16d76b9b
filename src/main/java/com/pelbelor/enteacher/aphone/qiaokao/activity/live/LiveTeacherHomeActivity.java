/*
 * Shows the current user's live-course home: a profile header, today's live courses and three
 * status tabs of course lists, with pull-to-refresh. onCreate binds views first. initView then
 * paints any profile cached in preferences and wires the tabs, the refresh control and the app bar
 * listener. initData sends the profile request last. When that request succeeds,
 * onRequestCompleted shows and caches the profile, then chains a second request whose result fills
 * today's course list. Pull-to-refresh and a finished add-course screen rerun the profile request.
 * The editor screen hands back an updated profile, which is shown directly.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.activity.BaseQkToolBarActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.EditorTeacherInfoActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.FansListActivity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TabEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.LiveCourseRefreshEvent;
import com.pelbelor.enteacher.aphone.qiaokao.fragment.live.LiveTeacherHomeFragment;
import com.pelbelor.enteacher.aphone.qiaokao.utils.EmotionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtils;
import zhl.common.utils.PrefsUtils;

/**
 * 直播老师信息页
 */
public class LiveTeacherHomeActivity extends BaseQkToolBarActivity implements RequestCallback2, AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Keeps only the low 16 bits of the class hash, so the value lies between 0 and 65535. The
     * same code is used to launch both the profile editor and the add-course screen.
     */
    public static final int REQUEST_CODE = LiveTeacherHomeActivity.class.hashCode() & 0x0000ffff;

    @BindView(R.id.live_home_app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.ib_add_live)
    ImageButton     ibAddLive;
    @BindView(R.id.sdv_head)
    SimpleDraweeView sdvHead;
    @BindView(R.id.tv_teacher_name)
    TextView        tvTeacherName;
    @BindView(R.id.tv_teacher_type)
    TextView        tvTeacherType;
    @BindView(R.id.ll_name)
    LinearLayout    llName;
    @BindView(R.id.tv_praise)
    TextView        tvPraise;
    @BindView(R.id.tv_fans_count)
    TextView        tvFansCount;
    @BindView(R.id.tv_teacher_sign)
    TextView        tvTeacherSign;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.fl_container)
    FrameLayout     flContainer;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.fl_today_live_course)
    LinearLayout  flTodayLiveCourse;
    @BindView(R.id.v_top_line)
    View          vTopLine;

    /**
     * Profile currently on screen: first from the preference cache, then from the network or the
     * editor. It is passed to the editor when the avatar is tapped and may still be null then.
     */
    private TeacherInfo teacherInfo;
    /**
     * Created in initData rather than at declaration. It formats today's date as the parameter of
     * the course request in onRequestCompleted, which runs only after initData.
     */
    private SimpleDateFormat dayFormat;
    /**
     * Start times carry month, day and time, while end times use timeFormat with hour and minute
     * only. Together they produce a range such as a date and start time, a hyphen, then the end
     * time.
     */
    private SimpleDateFormat  dateTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CANADA);
    private SimpleDateFormat  timeFormat     = new SimpleDateFormat("HH:mm", Locale.CANADA);
    private View.OnClickListener courseClickListener;
    /**
     * Last vertical offset reported by onOffsetChanged. It is 0 while the app bar is fully
     * expanded and negative as it collapses.
     */
    private int appBarOffset;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveTeacherHomeActivity.class));
    }

    /**
     * Runs after initView from onCreate, and again from onNewIntent, each time reloading the
     * profile with the progress indicator.
     */
    @Override
    public void initData() {
        dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CANADA);
        loadTeacherInfo(true);
    }

    @Override
    public void initView() {
        setTitleText("微课直播");
        // Showing the cached profile first fills the header before the network reply arrives; on a
        // first visit the cache is empty and the header waits.
        teacherInfo = (TeacherInfo) PrefsUtils.get(getBaseContext(), teacherInfoCacheKey());
        int appBarLayoutHeight = getResources().getDisplayMetrics().heightPixels / 3;

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ibAddLive.getLayoutParams();
        int fabSize = DensityUtils.dipToPx(this, 39f);
        // 按钮垂直中心对齐 App bar layout 底部
        layoutParams.setMargins(0, 0, layoutParams.getMarginEnd(), appBarLayoutHeight - fabSize / 2);

        if (teacherInfo != null) {
            showTeacherInfo(teacherInfo);
        }

        // 还原 AppBarLayout 的偏移
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
            // Only a non-zero saved offset is applied. If the layout gave the app bar no behavior,
            // a plain AppBarLayout.Behavior is attached so the offset can be set.
            if (appBarOffset != 0) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                if (behavior == null) {
                    behavior = new AppBarLayout.Behavior();
                    params.setBehavior(behavior);
                }
                ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(appBarOffset);
            }
        }
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setColorSchemeColors(0x1dc9df);
        // Shows the empty placeholder until the course request answers.
        showNoCourses();

        setupTabs();
        // A single listener shared by every course row; each row carries its course id as its tag.
        courseClickListener = v -> onCourseClicked(v);
    }

    /**
     * Tab titles and fragments are paired by position, so both lists must keep the same order.
     * CommonTabLayout switches the fragments inside fl_container.
     */
    private void setupTabs() {
        // tabs
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>(3);
        mTabEntities.add(new TabEntity("待审核"));
        mTabEntities.add(new TabEntity("未通过"));
        mTabEntities.add(new TabEntity("已结束"));

        ArrayList<Fragment> mFragments = new ArrayList<>(3);
        mFragments.add(LiveTeacherHomeFragment.newInstance(LiveTeacherHomeFragment.STATUS_PENDING));
        mFragments.add(LiveTeacherHomeFragment.newInstance(LiveTeacherHomeFragment.STATUS_REJECTED));
        mFragments.add(LiveTeacherHomeFragment.newInstance(LiveTeacherHomeFragment.STATUS_FINISHED));
        tabLayout.setTabData(mTabEntities, this, R.id.fl_container, mFragments);
    }

    /**
     * The editor and the add-course screen share REQUEST_CODE. onActivityResult tells them apart
     * by the result code each screen returns.
     */
    @OnClick({R.id.sdv_head, R.id.tv_fans_count, R.id.tv_btn_class_schedule, R.id.ib_add_live})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sdv_head:
                EditorTeacherInfoActivity.startForResult(this, teacherInfo, REQUEST_CODE);
                break;
            case R.id.tv_fans_count:
                FansListActivity.start(this);
                break;
            case R.id.tv_btn_class_schedule:
                LiveClassScheduleActivity.start(this);
                break;
            case R.id.ib_add_live:
                LiveAddCourseActivity.startForResult(this, REQUEST_CODE);
                break;
        }
    }

    /**
     * Sends the request created with code 538, whose successful result onRequestCompleted reads as
     * a TeacherInfo. If the factory returns null, nothing is sent and a progress indicator shown
     * here stays up.
     */
    private void loadTeacherInfo(boolean showProgress) {
        if (showProgress) showDefaultProgress();
        Request2 teacherInfoRequest = RequestFactory.create(538);
        if (teacherInfoRequest != null) {
            sendRequestWithListener(teacherInfoRequest, this);
        }
    }

    /**
     * Scoped to the user id, so different users on the same device keep separate cached profiles.
     */
    public static String teacherInfoCacheKey() {
        return "KEY_QK_TEACHER_INFO-" + OauthApplicationLike.getUserId();
    }

    /**
     * Also writes the profile to the preference cache, so each successful load or edit becomes the
     * startup content for the next visit.
     */
    private void showTeacherInfo(TeacherInfo info) {
        teacherInfo = info;
        PrefsUtils.put(getBaseContext(), teacherInfoCacheKey(), info);
        sdvHead.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        sdvHead.setImageURI(info.avatar_url);
        tvTeacherName.setText(EmotionManager.getInstance().toSpannable(info.real_name, (int) tvTeacherName.getTextSize()));
        tvTeacherName.requestLayout();
        if (TextUtils.isEmpty(info.teacher_type_name)) {
            tvTeacherType.setVisibility(View.GONE);
        } else {
            tvTeacherType.setVisibility(View.VISIBLE);
            tvTeacherType.setText(info.teacher_type_name);
        }
        llName.requestLayout();
        int praiseCount = info.praise_count;
        String praiseText;
        // Counts of 10000 and up are shown in units of ten thousand with one decimal and a "w"
        // suffix. For example, 12345 becomes 1.2w, while 9999 is shown as 9999.
        if (praiseCount >= 10000) {
            praiseText = String.format(Locale.CHINA, "<font color='#0ebeb3'>%.1fw</font> 获赞", praiseCount / 10000f);
        } else {
            praiseText = String.format(Locale.CHINA, "<font color='#0ebeb3' size='14'>%d</font> 获赞", praiseCount);
        }
        int attentionCount = info.attention_count;
        String fansCount;
        // Follows the same rule as the praise count: 25000 becomes 2.5w.
        if (attentionCount >= 10000) {
            // 2w
            fansCount = String.format(Locale.CHINA, "<font color='#0ebeb3'>%.1fw</font> 粉丝", attentionCount / 10000f);
        } else {
            fansCount = String.format(Locale.CHINA, "<font color='#0ebeb3'>%d</font> 粉丝", attentionCount);
        }
        tvPraise.setText(Html.fromHtml(praiseText));
        tvFansCount.setText(Html.fromHtml(fansCount));
        tvTeacherSign.setText(EmotionManager.getInstance().toSpannable(info.signature, (int) tvTeacherSign.getTextSize()));
    }

    /**
     * Child order in flTodayLiveCourse matters. Course rows fill indices 0 to courseCount - 1, and
     * the optional footer comes after them. toggleMoreCourses relies on this layout.
     */
    private void showTodayCourses(List<LiveCourseEntity> courses) {
        flTodayLiveCourse.removeAllViews();
        vTopLine.setVisibility(View.VISIBLE);
        final int courseCount = courses.size();
        for (int i = 0; i < courseCount; i++) {
            LiveCourseEntity courseEntity = courses.get(i);
            View view = View.inflate(this, R.layout.qk_live_item_course, null);
            // The divider inside each row is hidden on the first row only.
            view.findViewById(R.id.v_top_line).setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_cover_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_course_title);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_course_time);
            imageView.setImageURI(courseEntity.cover_img_url);
            tvTitle.setText(courseEntity.title);
            tvTitle.setText(courseEntity.title);

            // Course times are multiplied by 1000, so start_time and end_time are treated as
            // seconds and converted to milliseconds.
            String startTime = dateTimeFormat.format(courseEntity.start_time * 1000L);
            String endTime = timeFormat.format(courseEntity.end_time * 1000L);
            String sortTimeLine = String.format(Locale.CHINA, "%s-%s", startTime, endTime);
            tvTime.setText(String.format(Locale.CHINA, sortTimeLine));
            flTodayLiveCourse.addView(view);

            // Only rows at indices 0 and 1 start visible; the footer reveals the rest.
            if (i >= 2) {
                // 首先隐藏超过2 条的
                view.setVisibility(View.GONE);
            }
            // onCourseClicked casts this tag back to Long to open the course detail.
            view.setTag(courseEntity.id);
            view.setOnClickListener(courseClickListener);
        }
        // The footer is added only when there are rows to hide. Its Boolean tag starts false,
        // meaning collapsed. With 5 courses, rows 2 to 4 are hidden and the footer sits at index
        // 5.
        if (courseCount > 2) {
            // 添加 footer点击展开
            final View moreView = View.inflate(this, R.layout.qk_live_teacher_home_more, null);
            TextView textView = (TextView) moreView.findViewById(R.id.tv_show_more);
            moreView.setTag(false);
            flTodayLiveCourse.addView(moreView);
            moreView.setOnClickListener(v -> toggleMoreCourses(courseCount, 2, textView, v));
        } else if (courseCount == 0) {
            showNoCourses();
        }
    }

    /**
     * Clears the list and shows a single placeholder view with 14 dp margins on the left, right
     * and bottom.
     */
    private void showNoCourses() {
        flTodayLiveCourse.removeAllViews();
        vTopLine.setVisibility(View.GONE);
        View view = View.inflate(this, R.layout.qk_empty_no_taday_course, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dipToPx(this, 14f);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.bottomMargin = margin;
        view.setLayoutParams(params);
        flTodayLiveCourse.addView(view);
    }

    /**
     * Flips the footer's Boolean tag between collapsed and expanded. Only rows from startIndex up
     * to courseCount - 1 are hidden or shown, so the first rows and the footer itself are never
     * touched.
     */
    private void toggleMoreCourses(int courseCount, int startIndex, TextView textView, View v) {
        Boolean expand = (Boolean) v.getTag();
        if (expand) {
            // 收起 footer之前多出的课程
            for (int i = courseCount - 1; i >= startIndex; i--) {
                flTodayLiveCourse.getChildAt(i).setVisibility(View.GONE);
            }
            textView.setText("查看更多");
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.qk_ic_down_to_open_999), null);
        } else {
            for (int i = startIndex; i < courseCount; i++) {
                flTodayLiveCourse.getChildAt(i).setVisibility(View.VISIBLE);
            }
            textView.setText("收起");
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.qk_ic_up_to_close_999), null);
        }
        v.setTag(!expand);
    }

    /**
     * Opens the detail screen for the tapped course, then reports the click to the analytics
     * helper.
     */
    @SensorsDataInstrumented
    private void onCourseClicked(View v) {
        // 点击直播课
        Long tag = (Long) v.getTag();
        LiveCourseDetailActivity.start(this, "今日直播课", tag);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only stops the spinners and shows the message. The course list and header keep whatever they
     * last showed.
     */
    @Override
    public void onRequestFailed(Request2 request, String resultMsg) {
        if (srlRefresh != null) srlRefresh.setRefreshing(false);
        hideProgress();
        showToast(resultMsg);
    }

    /**
     * Handles two results in sequence. The profile result (538) triggers the course request (560),
     * and only the 560 branch hides the progress indicator. A result whose flag is false takes the
     * else branch for either request.
     */
    @Override
    public void onRequestCompleted(Request2 request, AbsResult resultData) {
        if (resultData.getR()) {
            int code = request.getRequestCode();
            switch (code) {
                case 538:
                    TeacherInfo data = (TeacherInfo) resultData.getT();
                    showTeacherInfo(data);
                    if (srlRefresh != null) srlRefresh.setRefreshing(false);
                    // 查询今日直播
                    Request2 todayCourseRequest = RequestFactory.create(560, dayFormat.format(System.currentTimeMillis()), 1);
                    if (todayCourseRequest != null) {
                        sendRequestWithListener(todayCourseRequest, this);
                    }
                    break;
                case 560:
                    List<LiveCourseEntity> courses = (List<LiveCourseEntity>) resultData.getT();
                    // A null list is replaced by an empty one, so showTodayCourses falls through
                    // to the placeholder.
                    if (courses == null) courses = Collections.emptyList();
                    showTodayCourses(courses);
                    if (srlRefresh != null) srlRefresh.setRefreshing(false);
                    hideProgress();
                    break;
            }
        } else {
            // On a flagged failure of either request, the message is shown and the course area is
            // reset to the placeholder through an empty list.
            showToast(resultData.getMsg());
            if (srlRefresh != null) srlRefresh.setRefreshing(false);
            showTodayCourses(Collections.emptyList());
            hideProgress();
        }
    }

    /**
     * Both launched screens answer under REQUEST_CODE, and each uses its own REQUEST_CODE constant
     * as the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == EditorTeacherInfoActivity.REQUEST_CODE) {
                // 编辑资料
                TeacherInfo info = (TeacherInfo) data.getSerializableExtra("KEY_USER_INFO");
                if (info != null) showTeacherInfo(info);
            } else if (resultCode == LiveAddCourseActivity.REQUEST_CODE) {
                // After a course is added, the spinner is shown by hand, because onRefresh is
                // called directly rather than by a swipe.
                srlRefresh.setRefreshing(true);
                onRefresh();
            }
        }
    }

    /**
     * The order matters. Views must be bound before initView uses them, and initView sets up the
     * cache, tabs and listeners before initData sends the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_live_teacher_home);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * A new intent reloads the profile and today's courses, but does not rebuild views or tabs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    /**
     * Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). Once it
     * collapses, a downward drag scrolls the bar back instead of refreshing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarOffset = verticalOffset;
        if (srlRefresh != null) srlRefresh.setEnabled(verticalOffset >= 0);
    }

    /**
     * Reloads the profile without the progress indicator, since the swipe spinner already shows,
     * and posts a LiveCourseRefreshEvent on the default EventBus for any subscribers.
     */
    @Override
    public void onRefresh() {
        loadTeacherInfo(false);
        EventBus.getDefault().post(new LiveCourseRefreshEvent());
    }
}
