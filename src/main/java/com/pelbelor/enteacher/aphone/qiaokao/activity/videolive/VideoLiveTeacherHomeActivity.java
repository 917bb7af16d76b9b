/*
 * Shows a teacher's live-course home screen: a header with avatar, name, type, praise and fan
 * counts, a calendar with marked days, and the courses on the selected day. Calendar picks update
 * selectedCalendar, which drives two keyed requests: one for the day's courses and, when the month
 * key changes, one for that month's days with courses. All three request kinds land in
 * onRequestSuccess, which dispatches on request code. Teacher info comes first from
 * TeacherInfoCache and then from the network, and it gates the course-entry and settings flows.
 * Event-bus events and the add-course result mark data stale or reload it, while sharing runs its
 * own request and listener.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.calendar.CalendarHelper;
import com.pelbelor.enteacher.aphone.calendar.DateSelectListener;
import com.pelbelor.enteacher.aphone.calendar.WeekBarView;
import com.pelbelor.enteacher.aphone.calendar.month.MonthCalendarView;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleLayout;
import com.pelbelor.enteacher.aphone.calendar.schedule.ScheduleRecyclerView;
import com.pelbelor.enteacher.aphone.calendar.week.WeekCalendarView;
import com.pelbelor.enteacher.aphone.qiaokao.activity.BaseQkToolBarActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.FansListActivity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.videolive.VideoLiveCourseAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.DayEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TeacherInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveCourseEntity;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.CourseCancelEvent;
import com.pelbelor.enteacher.aphone.qiaokao.eventbus.TeacherInfoUpdateEvent;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.activity.CheckGesturePwdActivity;
import com.pelbelor.enteacher.aphone.qiaokao.gesture.activity.SetGesturePwdActivity;
import com.pelbelor.enteacher.aphone.qiaokao.utils.RsaUtils;
import com.pelbelor.enteacher.aphone.qiaokao.utils.TeacherInfoCache;
import com.pelbelor.enteacher.aphone.utils.CalendarUtils;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.ProgressDialogFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestListener;
import zhl.common.request.Request;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.share.SocializeShareEntity;
import zhl.common.share.ShareHelper;

/**
 * 微课老师主页
 */
public class VideoLiveTeacherHomeActivity extends BaseQkToolBarActivity implements RequestListener, DateSelectListener, BaseQuickAdapter.OnItemChildClickListener {
	//添加课程跳转请求码
	public static final int addCourseRequestCode = VideoLiveTeacherHomeActivity.class.hashCode() & 0xFFFF;

	/**
	 * The views below are bound by ButterKnife.bind in onCreate and stay null until it runs.
	 */
	@BindView(R.id.sdv_head)
	SimpleDraweeView sdvHead;
	@BindView(R.id.tv_teacher_name)
	TextView tvTeacherName;
	@BindView(R.id.tv_teacher_type)
	TextView tvTeacherType;
	@BindView(R.id.tv_praise)
	TextView tvPraise;
	@BindView(R.id.tv_fans_count)
	TextView tvFansCount;
	@BindView(R.id.tv_add_live_class)
	TextView tvAddLiveClass;
	@BindView(R.id.tv_select_date)
	TextView tvSelectDate;
	@BindView(R.id.tv_today)
	TextView tvToday;
	@BindView(R.id.mcvCalendar)
	MonthCalendarView mMcvCalendar;
	@BindView(R.id.wbv)
	WeekBarView wbv;
	@BindView(R.id.wcvCalendar)
	WeekCalendarView mWcvCalendar;
	@BindView(R.id.rlMonthCalendar)
	RelativeLayout rlMonthCalendar;
	@BindView(R.id.sl_schedule)
	ScheduleLayout mSlSchedule;
	@BindView(R.id.today_time)
	TextView todayTime;
	@BindView(R.id.tv_btn_class_schedule)
	TextView tvBtnClassSchedule;
	@BindView(R.id.rvScheduleList)
	ScheduleRecyclerView mRvSchedule;
	@BindView(R.id.tv_empty)
	TextView mTvEmpty;
	@BindView(R.id.rlScheduleList)
	RelativeLayout rlScheduleList;
	@BindView(R.id.card_view)
	FrameLayout cardView;
	@BindView(R.id.ll_name)
	LinearLayout llName;
	/**
	 * Set by a course-cancel event and consumed in onResume, which reloads the day's courses and
	 * month marks once and then clears it.
	 */
	private boolean needRefresh;

	/**
	 * The user's picked day; initData starts it at the current time, and both request keys are
	 * formatted from it.
	 */
	private Calendar selectedCalendar;
	/**
	 * The eight-digit day key is both the course-request argument and the value compared in
	 * onActivityResult.
	 */
	private SimpleDateFormat dayKeyFormat;
	private SimpleDateFormat monthKeyFormat;
	/**
	 * Month key of the last month-marks request. It starts null, so the first loadCoursesOfDay
	 * always fetches marks; later calls refetch only when the selected month's key differs.
	 */
	private String selectedMonth;

	/**
	 * Set in initView, so initView must run before any calendar callback reaches onMonthChanged.
	 */
	private SimpleDateFormat titleDateFormat;

	private VideoLiveCourseAdapter courseAdapter;
	/**
	 * Null until the cache or the network supplies it; while it is null, the enter and settings
	 * taps only request it again.
	 */
	private TeacherInfo teacherInfo;
	/**
	 * Only one loading dialog is tracked; showLoading dismisses the previous one before it builds
	 * a new one.
	 */
	private ProgressDialogFragment loadingDialog;
	private UMShareListener shareListener;

	public static void start(Context context) {
		Intent intent = new Intent(context, VideoLiveTeacherHomeActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onDaySelected(int year, int month, int day) {
		// A day pick is handled the same as a month change: set the date, update the title and
		// reload.
		onMonthChanged(year, month, day);
	}

	@Override
	public void initData() {
		selectedCalendar = Calendar.getInstance();
		dayKeyFormat = new SimpleDateFormat("yyyyMMdd", Locale.CANADA);
		monthKeyFormat = new SimpleDateFormat("yyyyMM", Locale.CANADA);
		//获取老师
		loadTeacherInfo();

		// Its first run also loads the month marks, because selectedMonth is still null.
		loadCoursesOfDay();
	}

	@Override
	public void onMonthChanged(int year, int month, int day) {
		// Only the date fields change; the time of day from the earlier value is kept, which does
		// not affect the day or month keys.
		selectedCalendar.set(year, month, day);
		tvSelectDate.setText(titleDateFormat.format(selectedCalendar.getTimeInMillis()));
		loadCoursesOfDay();
	}

	@Override
	public void onRequestError(Request request, String msg) {
		// Every response hides the loading dialog, including responses to requests that never
		// showed it.
		hideLoading();
		showToast(msg);
	}

	@Override
	public void onRequestSuccess(Request request, AbsResult result) {
		hideLoading();
		if (result.getR()) {
			int requestId = request.getRequestCode();
			switch (requestId) {
				// 老师信息
				case 538:
					TeacherInfo teacherInfo = (TeacherInfo) result.getT();
					try {
						// The decrypted text holds dash-separated fields: the first becomes
						// if_secret, and the second becomes secret_code when present and
						// non-empty. For example, "1-1234" gives if_secret 1 and secret_code 1234,
						// while "0" leaves secret_code unchanged.
						String descInfo = RsaUtils.decryptByPrivateKey(teacherInfo.secret_code_info, "YOUR_RSA_PRIVATE_KEY");
						String[] result1 = descInfo.split("-");
						if (result1.length > 0) {
							// 是否需要登录密码
							teacherInfo.if_secret = Integer.valueOf(result1[0]);
						}
						if (result1.length > 1 && !TextUtils.isEmpty(result1[1])) {
							// 登录密码
							teacherInfo.secret_code = Integer.valueOf(result1[1]);
						}
					} catch (Exception e) {
						// A decrypt or parse failure is only logged; the info is still cached and
						// shown with whatever fields were set before the failure.
						e.printStackTrace();
					}
					// Cached before it is shown, so initView on a later open and
					// onWkTeacherInfoUpdate read these same values.
					TeacherInfoCache.saveTeacherInfo(teacherInfo);
					showTeacherInfo(teacherInfo);
					break;
				// 选中日期的课程
				case 560:
					showCourses((List<LiveCourseEntity>) result.getT());
					break;
				// 选中月份有课的日期
				case 562:
					List<DayEntity> entities = (List<DayEntity>) result.getT();
					if (null != entities) {
						List<Integer> days = new ArrayList<>();
						try {
							for (DayEntity dayEntity : entities) {
								// Each day string is parsed to an int. A bad value stops the loop,
								// and the days parsed before it are still marked.
								days.add(Integer.valueOf(dayEntity.days));
							}
						} catch (Throwable throwable) {
							throwable.printStackTrace();
						}
						// The shared CalendarHelper is cleared each time new marks arrive, and
						// again in onDestroy.
						CalendarHelper.getInstance(this).clear();
						mSlSchedule.setMarkedDays(days);
					}
					break;
			}
		} else {
			showToast(result.getMsg());
			// A failed course request empties the list to its empty view instead of leaving the
			// previous day's courses.
			if (request.getRequestCode() == 560) {
				showCourses(null);
			}
		}
	}

	@Override
	public void initView() {
		setTitleText("微课直播");
		getRightImageView().setVisibility(View.VISIBLE);
		getRightImageView().setImageResource(R.mipmap.wk_live_ic_setting);
		getRightImageView().setOnClickListener(this::onSettingClick);
		// Cached info is shown at once, before initData's network copy replaces it.
		teacherInfo = TeacherInfoCache.getTeacherInfo();
		if (null != teacherInfo) {
			showTeacherInfo(teacherInfo);
		}
		titleDateFormat = new SimpleDateFormat("yyyy年M月", Locale.CHINESE);
		// Starts at the current month; onMonthChanged later rewrites the title from
		// selectedCalendar.
		tvSelectDate.setText(titleDateFormat.format(System.currentTimeMillis()));
		mSlSchedule.setOnCalendarClickListener(this);
		mRvSchedule.setLayoutManager(new LinearLayoutManager(this));
		Calendar calendar = Calendar.getInstance();
		todayTime.setText(CalendarUtils.formatDate(calendar));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. The new course's start time is compared with the
		// selected day by day key, so a course added for another day leaves the list alone. The
		// month marks are always refetched, because the new course may add a marked day.
		if (resultCode == VideoLiveAddCourseActivity.RESULT_CODE_ADD_COURSE) {
			long startTime = data.getLongExtra("KEY_START_TIME", 0L);
			if (dayKeyFormat.format(selectedCalendar.getTime()).equals(dayKeyFormat.format(startTime))) {
				loadCoursesOfDay();
			}
			loadMonthDays();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCancleCourse(CourseCancelEvent event) {
		// Only a flag is set here; the reload waits for onResume so that it runs when the screen
		// is visible again.
		this.needRefresh = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ButterKnife.bind must come before initView, and initView before initData, because
		// initData's requests and callbacks use the bound views and titleDateFormat.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qk_activity_video_live_teacher_home);
		ButterKnife.bind(this);
		// Registered here and unregistered in onDestroy, so events arrive for the whole life of
		// the activity, including while it is in the background.
		EventBus.getDefault().register(this);
		initView();
		initData();
		initShareListener();
	}

	@Override
	protected void onDestroy() {
		CalendarHelper.getInstance(this).clear();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@SensorsDataInstrumented
	private void onSettingClick(View view) {
		// Without teacher info, a tap only starts a new fetch; the user must tap again after it
		// arrives.
		if (null == teacherInfo) {
			loadTeacherInfo();
		} else {
			LiveSettingActivity.start(this, teacherInfo.if_secret);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// The tapped row's course, which both handled children use.
		final LiveCourseEntity courseEntity = (LiveCourseEntity) adapter.getData().get(position);
		switch (view.getId()) {
			case R.id.tb_btn_enter:
				// If if_secret equals STATUS_OPEN, the course opens directly. Otherwise, a
				// positive secret_code is checked as a gesture password, and zero or less sends
				// the user to set one first.
				if (null == this.teacherInfo) {
					loadTeacherInfo();
				} else if (this.teacherInfo.if_secret == TeacherInfoCache.STATUS_OPEN) {
					VideoLiveCourseDetailActivity.start(this, courseEntity.id);
				} else if (this.teacherInfo.secret_code > 0) {
					CheckGesturePwdActivity.start(this, courseEntity.id, this.teacherInfo.secret_code);
				} else {
					SetGesturePwdActivity.start(this, courseEntity.id);
				}
				break;
			case R.id.iv_share:
				shareCourse(courseEntity);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.needRefresh) {
			loadCoursesOfDay();
			loadMonthDays();
			this.needRefresh = false;
		}
	}

	/**
	 * Clicks on views with no case below do nothing.
	 */
	@OnClick({2131364096, 2131364715, 2131364410, 2131364482, 2131365328})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_add_live_class:
				VideoLiveAddCourseActivity.startForResult(this, addCourseRequestCode);
				break;
			case R.id.tv_fans_count:
				FansListActivity.start(this);
				break;
			case R.id.tv_today:
				mMcvCalendar.scrollToToday();
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWkTeacherInfoUpdate(TeacherInfoUpdateEvent event) {
		// The event's contents are not read; the cache is reread instead.
		teacherInfo = TeacherInfoCache.getTeacherInfo();
	}

	private void initShareListener() {
		// Created once and reused by every share board this screen opens.
		if (null == this.shareListener) {
			this.shareListener = new UMShareListener() {
				@Override
				public void onCancel(SHARE_MEDIA shareMedia) {
					ToastUtils.showTextToast("取消分享");
				}

				@Override
				public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
					String prompt;
					// QQ and Qzone share one prompt and WeChat and Moments share another; any
					// other platform gets a generic prompt.
					switch (shareMedia) {
						case QQ:
						case QZONE:
							prompt = "【QQ】";
							break;
						case WEIXIN:
						case WEIXIN_CIRCLE:
							prompt = "【微信】";
							break;
						case DINGTALK:
							prompt = "【钉钉】";
							break;
						default:
							prompt = "相关应用";
							break;
					}
					ToastUtils.showTextToast("请检查您是否已经安装" + prompt);
				}

				@Override
				public void onResult(SHARE_MEDIA arg0) {
					ToastUtils.showTextToast("分享成功");
				}

				@Override
				public void onStart(SHARE_MEDIA shareMedia) {

				}
			};
		}
	}

	/**
	 * 分享直播课
	 */
	private void shareCourse(LiveCourseEntity courseEntity) {
		if (null != courseEntity) {
			// The share request uses its own listener, so its result never reaches
			// onRequestSuccess above.
			Request2 request = RequestFactory.create(558, 48);
			sendRequestWithProgress(request, new RequestListener() {
				@Override
				public void onRequestError(Request request, String msg) {
					hideProgress();
					showToast(msg);
				}

				@Override
				public void onRequestSuccess(Request request, AbsResult result) {
					if (result.getR()) {
						List<SocializeShareEntity> infoset = (List<SocializeShareEntity>) result.getT();
						if (null != infoset && infoset.size() > 0) {
							for (SocializeShareEntity entity : infoset) {
								// Every entity gets the same title, built from the current user's
								// real name and the course title.
								entity.title = String.format(Locale.CHINA, "%s老师正在视频直播%s", App.getCurrentUser().real_name, courseEntity.title);
								// The live id is added as a query parameter, joined with & when a
								// query string already exists: "page?a=1" becomes
								// "page?a=1&live_id=7", and "page" becomes "page?live_id=7".
								if (entity.share_url.contains("?")) {
									entity.share_url = entity.share_url.concat("&");
								} else {
									entity.share_url = entity.share_url.concat("?");
								}
								entity.share_url = entity.share_url.concat(String.format(Locale.CHINA, "live_id=%s", courseEntity.id));
							}
							// A single entity opens a single-target board; several entities open
							// one board over the whole list.
							if (infoset.size() == 1) {
								SocializeShareEntity shareEntity = infoset.get(0);
								ShareHelper.openEntityBoardWithListener(shareEntity, VideoLiveTeacherHomeActivity.this, shareListener);
							} else {
								ShareHelper.openBoardWithListener(infoset, VideoLiveTeacherHomeActivity.this, shareListener);
							}
						} else {
							ToastUtils.showTextToast("分享内容获取失败，请重试！");
						}
					}
					// Progress is hidden on every success path, including a false result, which
					// shows no toast.
					hideProgress();
				}
			});
		}
	}

	/**
	 * 加载某个月有课的日期
	 */
	private void loadMonthDays() {
		// The key is stored before sending, so loadCoursesOfDay won't request the same month
		// again.
		selectedMonth = monthKeyFormat.format(selectedCalendar.getTimeInMillis());
		Request2 request2 = RequestFactory.create(562, selectedMonth);
		if (null != request2) {
			sendRequestWithListener(request2, this);
		}
	}

	private void loadCoursesOfDay() {
		Request2 request2 = RequestFactory.create(560, dayKeyFormat.format(selectedCalendar.getTimeInMillis()), 2);
		if (null != request2) {
			showLoading();
			sendRequestWithListener(request2, this);
		}
		// Month marks are fetched only when the selected day falls in a month other than the last
		// one requested.
		if (!monthKeyFormat.format(selectedCalendar.getTimeInMillis()).equals(selectedMonth)) {
			loadMonthDays();
		}
	}

	private void loadTeacherInfo() {
		Request2 request2 = RequestFactory.create(538);
		if (null != request2) {
			sendRequestWithListener(request2, this);
		}
	}

	private void showCourses(List<LiveCourseEntity> liveCourseEntities) {
		// The adapter, empty view and click listener are built on the first result only; later
		// calls just replace the data.
		if (null == courseAdapter) {
			courseAdapter = new VideoLiveCourseAdapter(R.layout.qk_video_live_item_course);
			View emptyView = View.inflate(getBaseContext(), R.layout.tsd_empty_view, null);
			courseAdapter.setEmptyView(emptyView);
			courseAdapter.setOnItemChildClickListener(this);
			mRvSchedule.setAdapter(courseAdapter);
		}
		courseAdapter.setNewData(liveCourseEntities);
	}

	private void showTeacherInfo(TeacherInfo teacherInfo) {
		this.teacherInfo = teacherInfo;
		sdvHead.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
		sdvHead.setImageURI(App.getCurrentUser().avatar_url);
		// The name comes from the current user rather than from the fetched TeacherInfo.
		tvTeacherName.setText(String.format(Locale.CHINA, "%s%s", App.getCurrentUser().real_name, "老师"));
		tvTeacherName.requestLayout();
		// The type label is hidden when the type name is empty.
		if (TextUtils.isEmpty(teacherInfo.teacher_type_name)) {
			tvTeacherType.setVisibility(View.GONE);
		} else {
			tvTeacherType.setVisibility(View.VISIBLE);
			tvTeacherType.setText(teacherInfo.teacher_type_name);
		}
		llName.requestLayout();
		String strPraise;
		// Counts of 10000 or more are shown in units of ten thousand with one decimal and a w
		// suffix: 12345 becomes 1.2w and 15000 becomes 1.5w. Smaller counts are shown as they are.
		if (teacherInfo.praise_count >= 10000) {
			strPraise = String.format(Locale.CHINA, "<font color='#0ebeb3'>%.1fw</font> 获赞", (float) teacherInfo.praise_count / 10000.f);
		} else {
			strPraise = String.format(Locale.CHINA, "<font color='#0ebeb3' size='14'>%d</font> 获赞", teacherInfo.praise_count);
		}
		String strFans;
		if (teacherInfo.attention_count >= 10000) {
			strFans = String.format(Locale.CHINA, "<font color='#0ebeb3'>%.1fw</font> 粉丝", (float) teacherInfo.attention_count / 10000.f);
		} else {
			strFans = String.format(Locale.CHINA, "<font color='#0ebeb3'>%d</font> 粉丝", teacherInfo.attention_count);
		}
		// The font tags in the format strings are turned into styled text here.
		tvPraise.setText(Html.fromHtml(strPraise));
		tvFansCount.setText(Html.fromHtml(strFans));
	}

	private void showLoading() {
		hideLoading();
		loadingDialog = new ProgressDialogFragment.ProgressDialogBuilder(this, R.layout.loading_request_default)
				.setCancelable(false)
				.show();
	}

	private void hideLoading() {
		// Dismissing is skipped once the activity is finishing.
		if (null != loadingDialog && !isFinishing()) {
			loadingDialog.dismiss();
		}
	}
}
