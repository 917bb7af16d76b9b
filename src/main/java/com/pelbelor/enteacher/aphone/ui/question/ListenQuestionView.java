/*
 * Shows a listening question made of several sub-questions: one shared audio track, the trunk
 * audio of the question detail, is played through the AudioPlayer singleton with a spinning disc
 * image, a seek bar and a time label, above a pager holding one child question view per
 * sub-question. setQuestion stores the question and state, then refresh builds the child views
 * through QuestionViewFactory, installs the player listeners, sets up the pager and decides
 * whether swiping is allowed. bindListeners must follow so the seek bar, play button and disc
 * respond. Answer, degree and correctness queries go to the child at currentIndex. While the view
 * is attached, EventBus events whose parentId matches questionGuid move between sub-questions.
 */
package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.homework.question.ListenTranslateActivity;
import com.pelbelor.enteacher.aphone.event.QuestionEvent;
import com.pelbelor.enteacher.aphone.entity.homework.question.QDetailEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QSchema;
import com.pelbelor.enteacher.aphone.entity.homework.question.QStateEntity;
import com.pelbelor.enteacher.aphone.entity.homework.question.QUserAnswerEntity;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayer;
import com.pelbelor.enteacher.aphone.utils.audio.AudioPlayerContracts;
import com.pelbelor.enteacher.aphone.utils.question.QuestionViewFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zhl.common.utils.DensityUtils;
import zhl.common.utils.LogUtils;

/**
 * 听力控件
 */
public class ListenQuestionView extends BaseQuestionView implements SeekBar.OnSeekBarChangeListener {

	private ImageView             ivPlaceholder;
	@BindView(R.id.vp_questions)
	QViewPager           mVpQuestions;
	@BindView(R.id.qbv_bottom)
	QBottomView          mQbvBottom;
	@BindView(R.id.bt_play)
	ImageView            btPlay;
	@BindView(R.id.sb_progress)
	SeekBar              seekbar;
	@BindView(R.id.tv_audio_time)
	TextView             mTvAudioTime;
	@BindView(R.id.tv_question_count)
	TextView             mTvQuestionCount;
	@BindView(R.id.iv_listen_cd)
	ImageView            lisRound;

	private      int                 currentIndex;
	private      float               rotationDegree;
	private      List<QInfoEntity>   subQuestions          = new ArrayList<QInfoEntity>();
	private      QDetailEntity       questionDetail;
	private      BaseQuestionView[]  subQuestionViews      = null;
	private      int                 playingIndex          = -1;
	private      AudioPlayer         mAudioPlayer;
	private      String              questionGuid;
	private      Timer               progressTimer;
	private      TimerTask           progressTask;
	private      boolean             keepPlaying           = false;
	private      boolean             pendingStop           = false;
	private      long                animationStartTime    = 0;
	private      int                 rotationDuration      = 5000;
	private      QuestionPagerAdapter pagerAdapter;
	private      Animation           roundAnimation;
	private      Context             viewContext;
	private Unbinder unbinder;
	private boolean                  seeking               = false;
	private QInfoEntity              questionInfo;
	private QUserAnswerEntity        userAnswer;
	private boolean                  answersLoaded;
	private QStateEntity             stateEntity;
	private AudioPlayerContracts.AudioPlayListener playerListener;
	private AudioPlayerContracts.AudioCompletionListener completionListener;

	public static ListenQuestionView create(Context context) {
		return new ListenQuestionView(context);
	}

	public ListenQuestionView(Context context) {
		super(context);
		initView(context);
	}

	public ListenQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ListenQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 将毫秒格式化为 分:秒
	 */
	public static String formatTime(int time) {
		// Whole minutes and leftover seconds, with seconds padded to two digits; for example 65432
		// ms gives 1 and 5, so "1:05", and 600000 ms gives "10:00".
		int minute = time / 1000 / 60;
		int scend = time / 1000 % 60;
		return scend < 10 ? (minute + ":0" + scend) : (minute + ":" + scend);
	}

	/**
	 * 初始化
	 *
	 * @param questionInfo  本宗题详情
	 * @param questionState 当前状态
	 */
	@Override
	public void setQuestion(QInfoEntity questionInfo, QStateEntity questionState) {
		// refresh reads both stateEntity and questionInfo, so both must be stored before it runs.
		this.stateEntity = questionState;
		this.questionInfo = questionInfo;
		refresh();
		bindListeners();
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_listenques, this, true);
		unbinder = ButterKnife.bind(this);
		// viewContext must be assigned before adjustBottomHeight runs, because that method reads
		// it.
		viewContext = context;
		//设置底部区域高度
		adjustBottomHeight();
	}

	private void adjustBottomHeight() {
		DisplayMetrics dm = viewContext.getResources().getDisplayMetrics();
		mQbvBottom.setMaxHeightDp(dm.heightPixels);
		ViewGroup.LayoutParams params = mQbvBottom.getLayoutParams();
		// The bottom area gets the screen height minus 240dp; for example, a 1920px screen at
		// density 3 gives 1920 - 720 = 1200px.
		params.height = dm.heightPixels - DensityUtils.dipToPx(viewContext, 240f);
		mQbvBottom.setLayoutParams(params);
	}

	@Override
	public void bindListeners() {
		seekbar.setOnSeekBarChangeListener(this);
		btPlay.setOnClickListener(this);
		lisRound.setOnClickListener(this);
	}

	@Override
	public void refresh() {
		loadSubQuestions();
		initAudioPlayer();
		initViewPager();
		updateScrollMode();
	}


	/**
	 * 结果、预览、测试模式下可左右滑动切换小题，其他模式禁止滑动。
	 */
	private void updateScrollMode() {
		// Result and preview modes stop the shared audio and allow swiping, and exam mode allows
		// swiping. All other modes lock the pager, so the sub-question changes only through events
		// or jumpToSubQuestion.
		if (stateEntity.questionSchema == QSchema.Schema_Show_Result ||
				stateEntity.questionSchema == QSchema.SCHEMA_PREVIEW) {
			//结果页，暂停播放下
			pausePlayback();
			mVpQuestions.setCanScroll(true);
		} else if (stateEntity.questionSchema == QSchema.Schema_Exam) {
			mVpQuestions.setCanScroll(true);
		} else {
			mVpQuestions.setCanScroll(false);
		}
	}

	//暂停播放
	private void pausePlayback() {
		// The player is stopped only if playAudio has run in this view (playingIndex is set
		// there). pendingStop is checked by setUserAnswer2, which calls this method again.
		keepPlaying = false;
		if (playingIndex != -1) {
			mAudioPlayer.stop();
		}
		pendingStop = true;
	}

	private void initViewPager() {
		pagerAdapter = new QuestionPagerAdapter();
		mVpQuestions.setAdapter(pagerAdapter);
		// Up to 10 pages on each side of the current one stay alive, so destroyItem runs only for
		// longer lists.
		mVpQuestions.setOffscreenPageLimit(10);
		// The counter shows the current position in orange over the total, and starts at "1/N".
		mTvQuestionCount.setText(Html.fromHtml("<font color='#FF6C00'><big>" + 1 + "</big></font>" + "/" + subQuestions.size()));
		mVpQuestions.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mTvQuestionCount.setText(Html.fromHtml("<font color='#FF6C00'><big>" + (position + 1) + "</big></font>" + "/" + subQuestions.size()));
				if (playingIndex != -1) {
					// Leaving a page stops the shared audio if this view ever started it.
					// saveAnswer is true here, so selectSubQuestion does not move the pager, which
					// has already moved.
					AudioPlayer.getInstance().stop();
				}
				selectSubQuestion(position, true, false);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 初始化音频播放器
	 */
	private void initAudioPlayer() {
		// The player is a singleton shared by all views. playAudio registers playerListener again
		// in case another view has replaced it in the meantime.
		mAudioPlayer = AudioPlayer.getInstance();
		playerListener = new AudioPlayerContracts.AudioPlayListener() {
			@Override
			public void onPlayPause() {
				stopRotation();
				btPlay.setImageResource(R.mipmap.play);
			}

			@Override
			public void onPlayStart() {
				startRotation();
				// The seek bar maximum is the duration in milliseconds, so its progress values are
				// positions that onStopTrackingTouch passes straight to seekTo.
				seekbar.setMax(mAudioPlayer.getDuration());
				startProgressTimer();
				btPlay.setImageResource(R.mipmap.pause);
			}

			@Override
			public void onPlayStop() {
				stopRotation();
				btPlay.setImageResource(R.mipmap.play);
			}

			@Override
			public void onPlayComplete() {
				btPlay.setImageResource(R.mipmap.play);
				mTvAudioTime.setText("0:00/0:00");
				seekbar.setProgress(0);
				stopRotation();
				mAudioPlayer.reset();
			}
		};
		// This listener is passed to play in playAudio. It resets the label, the bar, the disc and
		// the player, but leaves the button icon as it is.
		completionListener = new AudioPlayerContracts.AudioCompletionListener() {
			@Override
			public void onCompletion() {
				mTvAudioTime.setText("0:00/0:00");
				seekbar.setProgress(0);
				stopRotation();
				mAudioPlayer.reset();
			}
		};
		mAudioPlayer.setPlayListener(playerListener);
	}

	/**
	 * 加载子题目：二级嵌套子题的情况处理
	 */
	private void loadSubQuestions() {
		questionDetail = questionInfo.getQuestionDetail();
		questionGuid = questionInfo.question_guid;
		subQuestions = questionInfo.subQuestionList;
		// The array has one slot per sub-question, and each slot is filled here. createPage
		// creates views only for slots that are still null.
		subQuestionViews = new BaseQuestionView[subQuestions.size()];
		for (int i = 0; i < subQuestions.size(); i++) {
			QStateEntity subState = new QStateEntity();
			subState.questionSchema = stateEntity.questionSchema;
			// A sub-question is marked last only if it is the final sub-question of a parent that
			// is itself last.
			subState.isLast = (stateEntity.isLast && i == subQuestions.size() - 1);
			subState.parentId = questionGuid;
            BaseQuestionView subView = QuestionViewFactory.createQuestionView(viewContext, subQuestions.get(i), subState);
			subQuestionViews[i] = subView;
		}
	}

	/**
	 * 旋转动画
	 */
	public void startRotation() {
		// The animation turns the disc once every rotationDuration ms (5000), forever.
		// animationStartTime is recorded so that saveRotation can work out the angle reached.
		roundAnimation = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		roundAnimation.setDuration(rotationDuration);
		roundAnimation.setRepeatCount(Animation.INFINITE);
		roundAnimation.setInterpolator(new LinearInterpolator());
		lisRound.startAnimation(roundAnimation);
		animationStartTime = System.currentTimeMillis();
	}

	public void stopRotation() {
		// The angle must be saved before clearAnimation removes the moving transform, or the disc
		// would jump back.
		saveRotation();
		lisRound.clearAnimation();
	}

	private void saveRotation() {
		if (animationStartTime != 0) {
			long curr = System.currentTimeMillis();
			long duration = curr - animationStartTime;
			// Stopping after 2500 ms adds 2500 / 5000 * 360 = 180 degrees. The angle then becomes
			// the view's static rotation, so the next animation starts from where the disc
			// stopped. Resetting animationStartTime to 0 keeps a second stop from adding the angle
			// twice.
			rotationDegree += (float) duration / rotationDuration * 360;
			lisRound.setPivotX(lisRound.getWidth() / 2);
			lisRound.setPivotY(lisRound.getHeight() / 2);
			lisRound.setRotation(rotationDegree);
			animationStartTime = 0;
		}
	}

	@Override
	public QInfoEntity getQuestionInfo() {
		return questionInfo;
	}

	@Override
	public void setUserAnswer2(QUserAnswerEntity userAnswer) {
		this.userAnswer = userAnswer;
		answersLoaded = true;
		// answersLoaded makes createPage pass answers to pages built later, while existing
		// children get them now.
		for (int i = 0; i < subQuestionViews.length; i++) {
			if (subQuestionViews[i] != null) {
				subQuestionViews[i].setUserAnswer2(subQuestions.get(i).getUserAnswer());
			}
		}
		//有停止操作，表示正在播放，需要停止播放。
		if (pendingStop) {
			pausePlayback();
		}
	}

	@Override
	public void reset() {

	}

	@Override
	public int getDegree() {
		// getDegree, isRight, getUserAnswerView and refreshCurrent look only at the child
		// currently shown.
		return subQuestionViews[currentIndex].getDegree();
	}

	@Override
	public boolean canSubmit() {
		// Every child must exist and be submittable. With no sub-questions the loop is empty and
		// the result is true.
		for (BaseQuestionView view : subQuestionViews) {
			if (view == null || !view.canSubmit()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean isRight() {
		return subQuestionViews[currentIndex].isRight();
	}

	@Override
	public String getUserAnswerString() {
		//1.获取答案
		for (int i = 0; i < subQuestionViews.length; i++) {
			// Each child's answer, submittability, degree and correctness (1 or 0) is written back
			// into its sub-question's answer entity, but only the current child's answer string is
			// returned.
			QUserAnswerEntity entity = subQuestions.get(i).getUserAnswer();
			entity.answer = subQuestionViews[i].getUserAnswerString();
			entity.can_submit = subQuestionViews[i].canSubmit();
			entity.degree = subQuestionViews[i].getDegree();
			entity.if_right = subQuestionViews[i].isRight() ? 1 : 0;
			subQuestions.get(i).setUserAnswer(entity);
		}
		return subQuestionViews[currentIndex].getUserAnswerString();
	}

	@Override
	public View getUserAnswerView() {
		return subQuestionViews[currentIndex].getUserAnswerView();
	}

	@Override
	public void updateState(QStateEntity questionState) {
		stateEntity = questionState;
		// Each existing child gets a fresh state built by the same rules as in loadSubQuestions,
		// and the scroll mode is then recalculated for the new schema.
		for (int i = 0; i < subQuestionViews.length; i++) {
			if (subQuestionViews[i] != null) {
				QStateEntity entity = new QStateEntity();
				entity.questionSchema = stateEntity.questionSchema;
				entity.isLast = (stateEntity.isLast && i == subQuestionViews.length - 1);
				entity.parentId = questionGuid;
				subQuestionViews[i].updateState(entity);
			}
		}
		updateScrollMode();
	}

	@Override
	public void refreshCurrent() {
		subQuestionViews[currentIndex].refreshCurrent();
	}

	/**
	 * 开启播放进度条
	 */
	private void startProgressTimer() {
		// The timer ticks every 100 ms on its own thread and cancels itself once the player stops
		// playing. View updates are posted to the UI thread, and the bar is left alone while the
		// user drags it.
		final Timer timer = new Timer();
		progressTimer = timer;
		progressTask = new TimerTask() {
			@Override
			public void run() {
				if (!mAudioPlayer.isPlaying()) {
					timer.cancel();
				} else {
					post(new Runnable() {
						@Override
						public void run() {
							String audio = formatTime(mAudioPlayer.getCurrentPosition()) + "/" + formatTime(mAudioPlayer.getDuration());
							mTvAudioTime.setText(audio);
							if (!seeking) {
								seekbar.setProgress(mAudioPlayer.getCurrentPosition());
							}
						}
					});

				}
			}
		};
		progressTimer.schedule(progressTask, 0, 100);
	}

	@Override
	public BaseQuestionView getCurrentSubQuestionView() {
		return subQuestionViews[currentIndex];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_play://播放按钮
				// If the audio is playing, it pauses. If it has finished, it plays again from the
				// start. If it is paused, it resumes. Any other state counts as a first play.
				if (mAudioPlayer.isPlaying()) {//如果正在播放
					mAudioPlayer.pause();
				} else if (mAudioPlayer.getState() == AudioPlayerContracts.PlayState.MEDIA_FINISHED) {//如果是播放完毕
					playAudio();
				} else if (mAudioPlayer.getState() == AudioPlayerContracts.PlayState.MEDIA_PAUSED) {
					mAudioPlayer.resume();
				} else {//第一次播放
					playAudio();
				}
				break;
			case R.id.iv_listen_cd:
				if (mAudioPlayer != null) {
					mAudioPlayer.pause();
				}
				// Tapping the disc pauses the audio and opens the translation screen for the whole
				// question.
				ListenTranslateActivity.launch(getContext(), questionInfo);
				break;
		}
	}

	/**
	 * 播放音频
	 */
	public void playAudio() {
		mAudioPlayer = AudioPlayer.getInstance();
		playingIndex = currentIndex;
		seekbar.setEnabled(true);
		mAudioPlayer.setPlayListener(playerListener);
		// The trunk audio always starts at position 0, and completionListener resets the controls
		// when it ends.
		mAudioPlayer.play(questionDetail.trunk.audio_url, completionListener, 0);
	}

	@Override
	public void jumpToSubQuestion(String question_guid) {
		// Nothing happens when there are no sub-questions or the guid is empty. Otherwise playback
		// stops and the first sub-question with an equal guid is selected without animation. If no
		// guid matches, playback is still stopped.
		if (questionInfo.subQuestionList != null && questionInfo.subQuestionList.size() > 0) {
			if (!TextUtils.isEmpty(question_guid)) {
				pausePlayback();
				for (int i = 0; i < questionInfo.subQuestionList.size(); i++) {
					if (questionInfo.subQuestionList.get(i).question_guid.equals(question_guid)) {
						selectSubQuestion(i, false, false);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.e("seek", "onStartTrackingTouch");
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.e("seek", "onStopTrackingTouch" + seekBar.getProgress());
		// seeking is cleared 200 ms after release, which keeps the timer from writing the old
		// position back onto the bar in the meantime.
		mAudioPlayer.seekTo(seekBar.getProgress());
		postDelayed(new Runnable() {
			@Override
			public void run() {
				seeking = false;
			}
		}, 200);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QuestionEvent questionEvent) {
		LogUtils.log("onEventMainThread", "onEventMainThread");
		// Only events that carry a QStateEntity whose parentId equals this question's guid are
		// handled; events sent by children of other questions are ignored.
		if (questionEvent.data == null || !(questionEvent.data instanceof QStateEntity)) {
			return;
		}

		if (!((QStateEntity) questionEvent.data).parentId.equals(questionGuid)) {
			return;
		}

		switch (questionEvent.type) {
			case QUESTION_NEXT:
				// If the current sub-question is not the last, the pager scrolls smoothly to the
				// next one. On the last, or on submit, QUESTION_NEXT is posted again with this
				// view's own state, so the parent level handles it.
				if (currentIndex < pagerAdapter.getCount() - 1) {
					selectSubQuestion(currentIndex + 1, false, true);
				} else {
					//跳转到底了,发事件通知。
					EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_NEXT, stateEntity));
				}
				break;
			case QUESTION_SUBMIT:
				EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_NEXT, stateEntity));
		}
	}

	/**
	 * 选择某子题
	 */
	private void selectSubQuestion(int index, boolean saveAnswer, boolean smoothScroll) {
		// focusChanged is computed before clamping. An index past the end is clamped to the last
		// one; for example, with 3 sub-questions, index 5 becomes 2.
		boolean focusChanged = index != currentIndex;
		if (index >= subQuestions.size()) {
			index = subQuestions.size() - 1;
		}
		currentIndex = index;
		// saveAnswer is true when the call comes from a page swipe, and then the pager is already
		// on the index.
		if (!saveAnswer) {
			if (smoothScroll) {
				mVpQuestions.setCurrentItem(index, true);
			} else {
				mVpQuestions.setCurrentItem(index, false);
			}
		}
		if (focusChanged && subQuestionViews != null && subQuestionViews[currentIndex] != null) {
			subQuestionViews[currentIndex].refreshCurrent();
		}
		// QUESTION_SUB_NEXT_DONE is posted after every selection, even when the index has not
		// changed.
		EventBus.getDefault().post(new QuestionEvent(QuestionEvent.QuestionEventType.QUESTION_SUB_NEXT_DONE));
	}

	class QuestionPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View questionView = createPage(view, position);
			return questionView;
		}

		@Override
		public int getCount() {
			return subQuestions.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the child view itself.
			return arg0 == arg1;
		}

		/**
		 * 创建某个View页面
		 */
		public View createPage(ViewGroup view, int position) {

			QStateEntity subState = new QStateEntity();
			subState.questionSchema = stateEntity.questionSchema;
			subState.isLast = (stateEntity.isLast && position == getCount() - 1);
			subState.parentId = questionGuid;

			// An existing child view is reused; a new one is built only when the slot is still
			// null, and it is refreshed at once if it is the current page.
			if (subQuestionViews[position] == null) {
                BaseQuestionView qv = QuestionViewFactory.createQuestionView(viewContext, subQuestions.get(position), subState);
				subQuestionViews[position] = qv;
				if (currentIndex == position) {
					qv.refreshCurrent();
				}
			}

			if (answersLoaded) {
				subQuestionViews[position].setUserAnswer2(subQuestions.get(position).getUserAnswer());
			}
			view.addView(subQuestionViews[position]);
			return subQuestionViews[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			subQuestionViews[position].getUserAnswerString();
			container.removeView((View) object);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// The view registers for events and prepares the player each time it is attached. Any
		// exception, such as from a repeated registration, is ignored.
		try {
			EventBus.getDefault().register(this);
			mAudioPlayer.init();
		} catch (Exception e) {
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			// Unregistering on detach means sub-question events are handled only while the view is
			// on screen.
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			//ignore
		}
		super.onDetachedFromWindow();
	}
}
