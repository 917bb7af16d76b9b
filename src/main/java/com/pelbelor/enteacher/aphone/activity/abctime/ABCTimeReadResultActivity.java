/*
 * Shows a picture book's pages in a landscape ViewPager, with up to ten star buttons that jump to
 * pages. Each page can play its book audio or the learner's recorded audio for that page, with
 * scores taken from a result passed in the intent. initView reads the book and scans its files,
 * then reads a JSON lrc file and matches it to pages, which attaches each page's audio path, image
 * Uri and lrc page. It then loads the results and hooks up one player whose callbacks are routed
 * by currentMode. A Handler plays audio 500 ms after a page is shown, and the queued message is
 * kept across onPause and onResume.
 */
package com.pelbelor.enteacher.aphone.activity.abctime;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookPageEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookZipFileEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeReadResultEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.LrcEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.LrcPageEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.SentenceResultEntity;
import com.pelbelor.enteacher.aphone.eventbus.ABCTimePagePlayEvent;
import com.pelbelor.enteacher.aphone.fragment.abctime.ABCTimeReadPageFragment;
import com.pelbelor.enteacher.aphone.fragment.abctime.ABCTimeReadResultFragment;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTitleBar;
import com.pelbelor.enteacher.aphone.ui.abctime.StarView;
import com.pelbelor.enteacher.aphone.utils.book.AbcTimeBookFiles;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;

import image.fresco.FrescoHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.utils.JsonHp;

public class ABCTimeReadResultActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Intent keys: start2 writes both extras, initView reads BOOK and initData reads RESULT, both
	 * through getSerializableExtra.
	 */
	public static final String EXTRA_BOOK = "BOOK";
	public static final String EXTRA_RESULT = "RESULT";

	/**
	 * Values of currentMode; the player listener reads it to decide whether the play icon or the
	 * record icon reacts to start and stop callbacks.
	 */
	public static final int TYPE_PLAY = 0;
	public static final int TYPE_RECORD = 1;

	/**
	 * Message what for the delayed auto-play that showPage and onResume queue.
	 */
	private static final int MSG_AUTO_PLAY = 11;

	@ViewInject(R.id.title_bar)
	ABCTimeTitleBar titleBar;

	@ViewInject(R.id.vp_page)
	ViewPager pageViewPager;

	@ViewInject(R.id.star_1)
	StarView star1;
	@ViewInject(R.id.star_2)
	StarView star2;
	@ViewInject(R.id.star_3)
	StarView star3;
	@ViewInject(R.id.star_4)
	StarView star4;
	@ViewInject(R.id.star_5)
	StarView star5;
	@ViewInject(R.id.star_6)
	StarView star6;
	@ViewInject(R.id.star_7)
	StarView star7;
	@ViewInject(R.id.star_8)
	StarView star8;
	@ViewInject(R.id.star_9)
	StarView star9;
	@ViewInject(R.id.star_10)
	StarView star10;

	@ViewInject(R.id.iv_play)
	ImageView playButton;

	@ViewInject(R.id.iv_record_play)
	ImageView recordPlayButton;

	/**
	 * Index into book.book_pages, not a page_no; on the extra result page it equals
	 * book_pages.size(), which is why the play paths check currentPage < size.
	 */
	private int currentPage = 0;
	private int currentMode = TYPE_PLAY;  // 当前模式：播放 or 录音回放

	private List<SentenceResultEntity> sentenceResults; // 作业情况
	private ABCTimeReadResultEntity readResult;

	private ABCTimeBookEntity book;

	private List<StarView> starViews;

	private MediaPlayerController audioPlayer;

	private ABCTimeBookZipFileEntity bookZipFile;

	/**
	 * Set in onPause when an auto-play was queued, so that onResume can queue it again.
	 */
	private boolean autoPlayPending = false;


	/**
	 * Matches the scanned mp3 entries by name, e.g. page_no 3 looks for "p3.mp3"; returns null
	 * when the list is null, empty or has no match. Needs bookZipFile to be set.
	 */
	private String findPageAudioPath(int pageNo) {
		if (bookZipFile.mp3 != null && bookZipFile.mp3.size() > 0) {
			for (ABCTimeBookZipFileEntity.FileEntity entity : bookZipFile.mp3) {
				if (entity.name.equals("p" + pageNo + ".mp3")) {
					return entity.path;
				}
			}
		}

		return null;
	}

	/**
	 * Joins lines with no separator, which keeps JSON parseable. On any exception it prints the
	 * stack trace and returns whatever was read so far, possibly "".
	 */
	private String readFileText(String path) {
		String result = "";
		try (FileInputStream fis = new FileInputStream(path);
				BufferedReader reader = new BufferedReader(new InputStreamReader(fis))) {

			String line = null;
			while ((line = reader.readLine()) != null) {
				result += line;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns quietly without scanned files or when the lrc file does not exist; if Gson yields
	 * null, no page gets audio, image or lrc data.
	 */
	private void loadLrc() {
		if (bookZipFile == null || !new File(bookZipFile.lrc.path).exists()) {
			return;
		}

		String json = readFileText(bookZipFile.lrc.path);
		LrcEntity lrcEntity = JsonHp.getGson().fromJson(json, LrcEntity.class);
		if (lrcEntity != null) {
			bindLrc(lrcEntity);
		}
	}

	/**
	 * Same naming rule as the audio lookup, e.g. page_no 3 needs "p3.png"; the path is turned into
	 * a file Uri by FrescoHelper.
	 */
	private Uri findPageImageUri(int pageNo) {
		if (bookZipFile.pic != null && bookZipFile.pic.size() > 0) {
			for(ABCTimeBookZipFileEntity.FileEntity entity : bookZipFile.pic) {
				if (entity.name.equals("p" + pageNo + ".png")) {
					return FrescoHelper.fileUri(entity.path);
				}
			}
		}

		return null;
	}

	/**
	 * Without a RESULT extra the record button is removed from the layout, and sentenceResults
	 * becomes an empty list so every lookup returns null.
	 */
	private void initData() {
		readResult = (ABCTimeReadResultEntity) getIntent().getSerializableExtra(EXTRA_RESULT);
		if (readResult != null) {
			sentenceResults = readResult.sentence_result;
		} else {
			recordPlayButton.setVisibility(View.GONE);
		}
		if(sentenceResults == null) {
			sentenceResults = new ArrayList<>();
		}

		// Both updates read book.book_pages at currentPage, so the book needs at least one page
		// here.
		updateRecordEnabled();
		updateTitleProgress();

		// Runs after the stars are set up, since applyScores indexes starViews.
		applyScores();
	}

	/**
	 * The scanned file lists feed loadLrc and both page lookups.
	 */
	private void parseBookZip() {
		AbcTimeBookFiles f = new AbcTimeBookFiles(book);
		bookZipFile = f.scanBookFiles();
	}

	private void hideStars() {
		for(StarView starView : starViews) {
			starView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stars and pager are built only when the book has pages; otherwise the pager gets no adapter.
	 */
	private void setupPages() {
		List<ABCTimeBookPageEntity> pages = book.book_pages;
		if (pages != null && pages.size() > 0) {
			setupStars();
			setupViewPager();
		}
	}

	/**
	 * The controller comes from getInstance. Pause, stop and finish all reset the icon of the
	 * current mode, and start switches it to the active icon.
	 */
	private void initPlayer() {
		audioPlayer = MediaPlayerController.getInstance();
		audioPlayer.setStateListener(new ZHLMediaPlayer.PlayerListener() {
			@Override
			public void finish() {
				if (currentMode == TYPE_PLAY) {
					onPlayStopped();
				} else if (currentMode == TYPE_RECORD) {
					onRecordStopped();
				}
			}

			@Override
			public void pause() {

				if (currentMode == TYPE_PLAY) {
					onPlayStopped();
				} else if (currentMode == TYPE_RECORD) {
					onRecordStopped();
				}
			}

			@Override
			public void start() {
				if (currentMode == TYPE_PLAY) {
					onPlayStarted();
				} else if (currentMode == TYPE_RECORD) {
					onRecordStarted();
				}

			}

			@Override
			public void stop() {
				if (currentMode == TYPE_PLAY) {
					onPlayStopped();
				} else if (currentMode == TYPE_RECORD) {
					onRecordStopped();
				}
			}
		});
	}

	/**
	 * INVISIBLE keeps the button's layout space, unlike the GONE used in initData.
	 */
	private void hideRecordIfNoOral() {
		if (book.oral_status == 0) {
			recordPlayButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only oral books (oral_status 1) get scores. Each result's page_no is mapped to the index of
	 * the page with that page_no, and the star at that index gets result.score / 100. Pages past
	 * the tenth have no star and are skipped. With no results, every star gets -1.
	 */
	private void applyScores() {

		if (book.oral_status == 1) {
			if (sentenceResults.size() > 0) {
				for (int i = 0; i < sentenceResults.size(); i++) {
					SentenceResultEntity result = sentenceResults.get(i);
					int pageNo = result.page_no;  // 当前页码

					// 找到页码，然后让星星评分
					for (int j = 0; j < book.book_pages.size(); j++) {
						if (book.book_pages.get(j).page_no == pageNo) {
							if (j < starViews.size()) {
								starViews.get(j).setScore(result.score / 100, false);
							}
							break;
						}
					}
				}
			} else {
				for (int i = 0; i < starViews.size(); i++) {
					starViews.get(i).setScore(-1, false);
				}
			}
		}
	}

	// 星星最多10个，超过10个的不再显示
	private void setupStars() {

		List<StarView> stars = new ArrayList();
		stars.add(star1);
		stars.add(star2);
		stars.add(star3);
		stars.add(star4);
		stars.add(star5);

		List<StarView> stars2 = new ArrayList();
		stars2.add(star6);
		stars2.add(star7);
		stars2.add(star8);
		stars2.add(star9);
		stars2.add(star10);

		// 有几页，显示几个星星，最多显示10个
		starViews = new ArrayList();
		// Splits the stars over two rows. E.g. 7 pages: size 7, iMod 3, so star1 to star4 and then
		// star6 to star8; 12 pages: size 10, five per row. starViews index i always stands for
		// page index i.
		int size = Math.min(book.book_pages.size(), 10);

		// 分成两排
		if (size % 2 == 0) {
			int iMod = size / 2;
			for (int i = 0; i < iMod; i++) {
				starViews.add(stars.get(i));
			}

			for (int i = 0; i < iMod; i++) {
				starViews.add(stars2.get(i));
			}
		} else if (size % 2 == 1) {
			int iMod = size / 2;
			for (int i = 0; i < iMod + 1; i++) {
				starViews.add(stars.get(i));
			}

			for (int i = 0; i < iMod; i++) {
				starViews.add(stars2.get(i));
			}
		}


		// 给各个星星加点击事件
		for (int i = 0; i < starViews.size(); i++) {
			StarView starView = starViews.get(i);
			starView.setVisibility(View.VISIBLE);

			// Final copy of the loop index for the listener; tapping star i moves the pager to
			// page index i.
			final int a = i;
			starView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// 点击某个星星，页面切换到对应页码
					pageViewPager.setCurrentItem(a);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

		// Page 0 is shown first, so its star starts selected.
		star1.setSelected(true);

		// Non-oral books still build the star list and listeners, but hide every star.
		if (book.oral_status == 0) {
			hideStars();
		}
	}

	private void setupTitleBar() {
		titleBar.setBook(book);
	}

	/**
	 * The activity registers for page changes before the adapter is set. The posted click runs 500
	 * ms later, after initView has created the player, and plays the first page's book audio.
	 */
	private void setupViewPager() {

		ReadPagerAdapter adapter = new ReadPagerAdapter(getSupportFragmentManager());
		pageViewPager.addOnPageChangeListener(this);
		pageViewPager.setAdapter(adapter);

		// 播放第一页
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				playButton.performClick();
			}
		}, 500);
	}

	/**
	 * A record button shows only when a result exists and the book is oral. The queued
	 * MSG_AUTO_PLAY then picks the recording or the book audio.
	 */
	private void showPage() {
		playButton.setVisibility(View.VISIBLE);

		if (readResult != null) {
			if (book.oral_status == 1) {
				recordPlayButton.setVisibility(View.VISIBLE);
			}
		} else {
			recordPlayButton.setVisibility(View.INVISIBLE);
		}

		updateTitleProgress();
		updateRecordEnabled();

		handler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, 500);
	}

	/**
	 * For each page, the audio path and image Uri are set by page_no. Then the text of the first
	 * section of each lrc page is tried in order, and the first match wins.
	 */
	private void bindLrc(LrcEntity lrcEntity) {

		if (lrcEntity.pages != null && lrcEntity.pages.size() > 0) {
			if (book.book_pages != null && book.book_pages.size() > 0) {

				// 遍历页
				for (ABCTimeBookPageEntity pageEntity : book.book_pages) {

					String goal = pageEntity.page_content;
					pageEntity.audioPath = findPageAudioPath(pageEntity.page_no);
					pageEntity.picUri = findPageImageUri(pageEntity.page_no);

					for (LrcPageEntity lrcPageEntity : lrcEntity.pages) {
						String candidate = lrcPageEntity.sections.get(0).text;

						// Letters are compared after dropping everything else, so "It's a cat!"
						// and "Its a cat" both become "Itsacat". The match is case-sensitive.
						// audioPath and picUri depend only on page_no. Only lrc_page waits for a
						// match, so a page with no match gets no lrc page.
						if (goal.replaceAll("[^a-zA-Z]", "").equals(candidate.replaceAll("[^a-zA-Z]", ""))) {

							pageEntity.lrc_page = lrcPageEntity;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Enabled only when a result exists for the current page's page_no.
	 */
	private void updateRecordEnabled() {
		SentenceResultEntity sentenceResult = findSentenceResult(book.book_pages.get(currentPage).page_no);
		recordPlayButton.setEnabled(sentenceResult != null);
	}

	/**
	 * Progress is 1-based: index 2 of 8 pages is sent as (3, 8).
	 */
	private void updateTitleProgress() {
		titleBar.setProgress(currentPage + 1, book.book_pages.size());
	}

	private void showResultPage() {
		playButton.setVisibility(View.INVISIBLE);
		recordPlayButton.setVisibility(View.INVISIBLE);

		titleBar.hideProgress();
	}

	/**
	 * Only oral books move the selection; an index of 10 or more, including the result page,
	 * selects no star.
	 */
	private void updateStarSelection() {

		if (book.oral_status == 1) {
			for (int i = 0; i < starViews.size(); i++) {
				starViews.get(i).setSelected(i == currentPage);
			}
		}
	}



	/**
	 * The book must be non-null; the result may be null, which hides record playback.
	 */
	public static void start2(Context context, @NonNull ABCTimeBookEntity book, @Nullable ABCTimeReadResultEntity sentenceResults) {
		Intent intent = new Intent(context, ABCTimeReadResultActivity.class);
		intent.putExtra(EXTRA_BOOK, book);
		intent.putExtra(EXTRA_RESULT, sentenceResults);
		context.startActivity(intent);
	}

	/**
	 * Posts ABCTimePagePlayEvent with 1 and the page_no; onPlayStopped posts 0 for the same page.
	 * The guard skips the result page.
	 */
	private void onPlayStarted()
	{
		playButton.setImageResource(R.mipmap.ic_abc_read_pause);

		if (currentPage < book.book_pages.size()) {
			EventBus.getDefault().post(new ABCTimePagePlayEvent(1, book.book_pages.get(currentPage).page_no));
		}
	}

	private void onRecordStarted() {
		recordPlayButton.setImageResource(R.mipmap.ic_abc_read_recording);
	}

	/**
	 * Also clears every pending message and runnable, including the first-page click and
	 * MSG_AUTO_PLAY, so a page change cannot start stale audio.
	 */
	private void stopPlayback() {
		if (audioPlayer.isPlaying()) {
			audioPlayer.stop();
		}
		handler.removeCallbacksAndMessages(null);
	}

	private void onPlayStopped() {
		playButton.setImageResource(R.mipmap.ic_abc_read_play);

		if (currentPage < book.book_pages.size()) {
			EventBus.getDefault().post(new ABCTimePagePlayEvent(0, book.book_pages.get(currentPage).page_no));
		}
	}

	private void onRecordStopped() {
		recordPlayButton.setImageResource(R.drawable.selector_abc_read_record_play);
	}

	/**
	 * Created without a Looper argument during activity construction, so it runs on the main
	 * thread's looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_AUTO_PLAY:
					// The result is looked up by the current page's page_no. A recording for
					// this page is preferred over the book audio.
					SentenceResultEntity pageResult = currentPage < book.book_pages.size() ? findSentenceResult(book.book_pages.get(currentPage).page_no) : null;
					if (pageResult != null && !TextUtils.isEmpty(pageResult.audio_url)) {
						recordPlayButton.performClick();
					} else {
						playButton.performClick();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Linear search on page_no; with duplicates the first wins, and null means no result for that
	 * page.
	 */
	public SentenceResultEntity findSentenceResult(int pageNo) {

		if (sentenceResults.size() > 0) {
			for (SentenceResultEntity each : sentenceResults) {
				if (each.page_no == pageNo) {
					return each;
				}
			}
		}

		return null;
	}

	/**
	 * The order matters. The book must be read first. parseBookZip comes before loadLrc, which
	 * uses the scanned files. initData comes after the stars, which applyScores uses. initPlayer
	 * runs before the 500 ms delayed click.
	 */
	public void initView() {

		book = (ABCTimeBookEntity) getIntent().getSerializableExtra(EXTRA_BOOK);

		setupTitleBar();
		setupPages();
		setupStars();
		hideRecordIfNoOral();
		parseBookZip();
		loadLrc();
		initData();
		initPlayer();

		// Listeners
		playButton.setOnClickListener(this);
		recordPlayButton.setOnClickListener(this);
	}



	/**
	 * Tapping the button of the mode that is playing stops it. Otherwise any audio is stopped, the
	 * mode is switched and that page's audio starts. The mode is set before playback, so the start
	 * callback updates the right icon.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_play:
				if (audioPlayer.isPlaying() && currentMode == TYPE_PLAY) {
					audioPlayer.stop();
				} else {
					audioPlayer.stop();

					if (currentPage < book.book_pages.size()) {
						currentMode = TYPE_PLAY;
						String path = book.book_pages.get(currentPage).audioPath;
						// An empty path leaves the mode switched but plays nothing.
						if (!TextUtils.isEmpty(path)) {
							audioPlayer.playFile(path, null);
						}
					}
				}
				break;
			case R.id.iv_record_play:
				if (audioPlayer.isPlaying() && currentMode == TYPE_RECORD) {
					audioPlayer.stop();
				} else {
					audioPlayer.stop();
					if (currentPage < book.book_pages.size()) {
						currentMode = TYPE_RECORD;
						int pageNo = book.book_pages.get(currentPage).page_no;
						SentenceResultEntity result = findSentenceResult(pageNo);
						if (result != null) {
							// The recording is played from its URL.
							audioPlayer.playUrl(result.audio_url, null, 0);
						}
					}
				}
				break;
			default:
				break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Forces landscape, full screen and keeps the screen on for this page.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_abctime_read_result);

		// The injection must happen before initView, which uses every injected view.
		ViewUtils.inject(this);

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player fetched in initPlayer.
		audioPlayer.release();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The position is stored first, because stopPlayback and the page setup both read
		// currentPage.
		currentPage = position;
		stopPlayback();
		updateStarSelection();

		// Books with homework_id 0 have no result page, so every position is a normal page;
		// otherwise the last position is the result page.
		if (book.homework_id == 0) {
			showPage();
		}
		else if (position == pageViewPager.getAdapter().getCount() - 1) {
			showResultPage();
		} else {
			showPage();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		audioPlayer.stop();
		// Messages with what 0 include those posted as Runnables, such as the first-page click;
		// either way onResume replays them as MSG_AUTO_PLAY.
		autoPlayPending = handler.hasMessages(MSG_AUTO_PLAY) || handler.hasMessages(0);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (autoPlayPending) {
			autoPlayPending = false;
			handler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, 500);
		}
	}

	/**
	 * Positions match book_pages indexes, plus one trailing result page for homework. E.g. 8 pages
	 * with homework_id non-zero gives 9 positions, and position 8 shows ABCTimeReadResultFragment.
	 * Null pages give 0.
	 */
	private class ReadPagerAdapter extends FragmentPagerAdapter {

		ReadPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {

			if (book.homework_id == 0) {
				return book.book_pages == null ? 0 : book.book_pages.size();
			}

			return book.book_pages == null ? 0 : book.book_pages.size() + 1;
		}

		@Override
		public Fragment getItem(int position) {

			if (book.homework_id == 0) {
				return ABCTimeReadPageFragment.newInstance(book.book_pages.get(position));
			}

			if(position == getCount() -1 ) {
				return ABCTimeReadResultFragment.newInstance(book);
			} else {
				return ABCTimeReadPageFragment.newInstance(book.book_pages.get(position));
			}
		}
	}
}
