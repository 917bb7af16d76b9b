/*
 * Shows the details of one ABCtime book, downloads and unpacks its zip, and then shows score
 * entries that open the reading, practice, quiz or PK screens. onCreate injects the views and
 * calls loadBookFromIntent, which fetches the book (request type 53) either by a plain book id or
 * by the book id inside a homework preview. In the homework case the section scores are fetched
 * next (type 55) before initView runs. downloadState drives the start button, the progress ring
 * and the score panel; the download listener callbacks move it, and so does the unzip thread,
 * which reports back to the main thread through uiHandler.
 */
package com.pelbelor.enteacher.aphone.activity.abctime;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.ResourceFileEn;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookResultEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizAnswerEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizResultEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeReadResultEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcHomeworkResultEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.SentenceResultEntity;
import com.pelbelor.enteacher.aphone.entity.homework.StudentPreviewEntity;
import com.pelbelor.enteacher.aphone.ui.RoundProgressBar;
import com.pelbelor.enteacher.aphone.utils.DownloadEventHandler;
import com.pelbelor.enteacher.aphone.utils.book.AbcTimeBookFiles;

import image.fresco.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;

/**
 * The activity is also the RequestCallback2 for every request it sends, and onRequestSuccess tells
 * the replies apart by request type.
 */
public class ABCTimeBookInfoActivity extends BaseActivity implements RequestCallback2 {

    private static final String TAG = "ABCTimeBookInfoActivity";
    /**
     * Intent key for an int book id; a missing or non-positive value makes loadBookFromIntent take
     * the homework path instead.
     */
    public static final String EXTRA_BOOK = "BOOK";
    /**
     * Intent key for a serializable StudentPreviewEntity, read only when EXTRA_BOOK gives no
     * positive id.
     */
    public static final String EXTRA_HOMEWORK = "HOMEWORK";
    /**
     * Download states in the order a normal run passes through them; a failed download, a cancel
     * or a failed unzip drops back to STATE_NOT_DOWNLOADED.
     */
    public static final int STATE_NOT_DOWNLOADED = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_UNZIPPING = 2;
    public static final int STATE_READY = 3;

    /**
     * These fields are filled by ViewUtils.inject in onCreate, so none of them may be used before
     * that call.
     */
    @ViewInject(R.id.rl_bg)
    RelativeLayout bgLayout;
    @ViewInject(R.id.iv_back)
    ImageView backButton;
    @ViewInject(R.id.sdv_image)
    SimpleDraweeView coverImage;
    @ViewInject(R.id.tv_name)
    TextView nameText;
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.tv_level)
    TextView levelText;
    @ViewInject(R.id.tv_time)
    TextView timeText;
    @ViewInject(R.id.tv_word)
    TextView wordText;
    @ViewInject(R.id.tv_theme)
    TextView themeText;
    @ViewInject(R.id.tv_start)
    TextView startText;
    @ViewInject(R.id.tv_finish_num)
    TextView finishNumText;
    @ViewInject(R.id.tv_progress)
    TextView progressText;
    @ViewInject(R.id.rpb_download)
    RoundProgressBar downloadProgressBar;
    @ViewInject(R.id.ll_right)
    LinearLayout rightLayout;
    @ViewInject(R.id.iv_pk)
    ImageView pkImage;
    @ViewInject(R.id.tv_read_score)
    TextView readScoreText;
    @ViewInject(R.id.tv_practice_score)
    TextView practiceScoreText;
    @ViewInject(R.id.tv_quiz_score)
    TextView quizScoreText;
    @ViewInject(R.id.tv_pk_score)
    TextView pkScoreText;

    @ViewInject(R.id.fl_read)
    FrameLayout readLayout;
    @ViewInject(R.id.fl_practice)
    FrameLayout practiceLayout;
    @ViewInject(R.id.fl_quiz)
    FrameLayout quizLayout;
    @ViewInject(R.id.fl_pk)
    FrameLayout pkLayout;

    /**
     * Current download state; written by the listener callbacks and by the unzip thread in
     * onSuccess, and read by every refresh method.
     */
    private int downloadState = STATE_NOT_DOWNLOADED;

    /**
     * Book loaded by the type 53 request; null until that reply arrives, and the handlers below
     * dereference it without a check.
     */
    private ABCTimeBookEntity book;
    /**
     * Homework preview; stays null when the screen is opened by book id, and that null switches
     * the score entries to placeholder text and openRead to the result screen without data.
     */
    private StudentPreviewEntity preview;

    /**
     * Checks for and extracts the book's local files; built from book in initView.
     */
    private AbcTimeBookFiles unzipper;

    /**
     * Id used for the type 53 request and handed to DownloadEventHandler; taken from the intent or
     * from preview.abc_book_id.
     */
    private int bookId = 0;

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs on that looper; the unzip thread posts an empty message here so the views
     * are updated there and not on the worker thread. The message content is ignored and progress
     * 0 is passed.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            refreshState(0);
        }
    };

    /**
     * Whether each section entry is visible; set by the update*Entry methods and read by
     * openFirstIncompleteSection, so they stay false until the book has reached STATE_READY once.
     */
    private boolean hasRead;
    private boolean hasPractice;
    private boolean hasQuiz;
    private boolean hasPk;

    /**
     * Download events of the book zip. The activity's own onPause is the lifecycle one, so start and
     * pause reach it as onDownloadStart and onDownloadCancel.
     */
    private final DownloadEventHandler.DownloadListener downloadListener = new DownloadEventHandler.DownloadListener() {
        @Override
        public void onSuccess() {
            ABCTimeBookInfoActivity.this.onSuccess();
        }

        @Override
        public void onFailure() {
            ABCTimeBookInfoActivity.this.onFailure();
        }

        @Override
        public void onProgress(int progress) {
            ABCTimeBookInfoActivity.this.onProgress(progress);
        }

        @Override
        public void onStart() {
            onDownloadStart();
        }

        @Override
        public void onPause() {
            onDownloadCancel();
        }
    };

    /**
     * Builds a one-item resource list for the book zip (id from book, url from book.zip_file, type
     * 5) and gives it to a new DownloadEventHandler, whose callbacks arrive through
     * downloadListener. Each call creates a new handler.
     */
    private void requestDownload() {
        List<ResourceFileEn> list = new ArrayList<>();
        ResourceFileEn file = new ResourceFileEn();
        file.id = book.id;
        file.type = 5;
        file.url = book.zip_file;
        list.add(file);

        DownloadEventHandler handler = new DownloadEventHandler(bookId, this, list, downloadListener);
        handler.resumeDownload();
    }

    /**
     * Opens the PK preparation screen in every case, with or without a homework preview.
     */
    private void openPk() {
        PkPrepareActivity.launch(context, book);
    }

    /**
     * Outside homework (homework_id 0) this opens the practice preview; in homework it fetches the
     * practice report (type 316) only once practice_score_max is 0 or more, otherwise the click
     * does nothing.
     */
    private void openPractice() {
        if (book.homework_id == 0) {
            AbcPracticePreviewActivity.start(context, book);
        } else if (book.practice_score_max > -1) {
            // Arguments are book id, homework id, item type, student id and a trailing 2; the
            // reply is handled under case 316 in onRequestSuccess.
            sendRequestWithProgress(RequestFactory.create(316, book.id, book.homework_id, book.homework_item_type, preview.student_id, 2), this);
        }
    }

    /**
     * Same split as openPractice: the quiz screen outside homework, and inside homework the quiz
     * result (type 56) only when a quiz score exists.
     */
    private void openQuiz() {
        if (book.homework_id == 0) {
            ABCTimeQuizActivity.start(context, book);
        } else if (book.quiz_score_max > -1) {
            sendRequestWithProgress(RequestFactory.create(56, book.id, book.homework_id, book.homework_item_type, preview.student_id), this);
        }
    }

    /**
     * Unlike practice and quiz, the choice here depends on preview, not on homework_id: without a
     * preview the read result screen opens with a null result, and with one the read result (type
     * 54) is requested only once read_score_max is 0 or more.
     */
    private void openRead() {
        if (preview == null) {
            ABCTimeReadResultActivity.start2(this, book, null);
        } else if (book.read_score_max > -1) {
            sendRequestWithProgress(RequestFactory.create(54, book.id, book.homework_id, book.homework_item_type, preview.student_id), this);
        }
    }

    /**
     * The scene is lowercased first, so "Science" picks the science background; any value outside
     * the six listed, such as "sports", falls back to the advance background.
     */
    private void applySceneBackground() {
        switch (book.scene.toLowerCase()) {
            case "people":
                bgLayout.setBackgroundResource(R.mipmap.bg_quiz_people);
                break;
            case "science":
                bgLayout.setBackgroundResource(R.mipmap.bg_quiz_science);
                break;
            case "nature":
                bgLayout.setBackgroundResource(R.mipmap.bg_quiz_nature);
                break;
            case "exploration":
                bgLayout.setBackgroundResource(R.mipmap.bg_quiz_exploration);
                break;
            case "stories":
                bgLayout.setBackgroundResource(R.mipmap.bg_quiz_stories);
                break;
            case "life":
                bgLayout.setBackgroundResource(R.mipmap.bg_quiz_life);
                break;
            default:
                bgLayout.setBackgroundResource(R.mipmap.bg_quiz_advance);
                break;
        }
    }

    /**
     * The cover is loaded by Fresco from the book's picture URL, then the text fields are filled.
     */
    private void showCover() {
        coverImage.setImageURI(FrescoHelper.httpUri(book.pic));

        showBookInfo();
    }

    private void showBookInfo() {
        nameText.setText("Written by " + book.author + "\n" + "Illustrated by " + book.illustrator);
        levelText.setText("Level: " + book.cat_name);
        // Adds the plural s only above one minute: read_time 1 gives "Time: 1 min", 3 gives "Time:
        // 3 mins".
        timeText.setText("Time: " + book.read_time + " min" + (book.read_time > 1 ? "s" : ""));
        wordText.setText("Word: " + book.words_num);
        themeText.setText("Theme: " + book.scene);
        titleText.setText(book.book_name);
        showReadCount();
    }

    /**
     * A positive EXTRA_BOOK id fetches the book directly; otherwise the homework preview supplies
     * the id and, through the type 53 reply, triggers the extra score request.
     */
    private void loadBookFromIntent() {
        bookId = getIntent().getIntExtra(EXTRA_BOOK, 0);

        if (bookId > 0) {
            if (book == null) {
                sendRequestWithProgress(RequestFactory.create(53, bookId), this);
            } else {
                initView();
                sendRequest(RequestFactory.create(53, bookId), this);
            }
        } else {
            // On this path preview becomes non-null, which later makes the type 53 reply copy
            // homework fields and request scores before initView.
            preview = ((StudentPreviewEntity)getIntent().getSerializableExtra(EXTRA_HOMEWORK));
            bookId = preview.abc_book_id;
            sendRequest(RequestFactory.create(53, bookId), this);
        }
    }

    /**
     * The PK entry is hidden only when oral_status is 0 and there is no topic quiz; otherwise it
     * is shown and, in homework mode, its score form depends on whether a topic quiz exists.
     */
    private void updatePkEntry() {
        if (book.oral_status == 0 && (book.topic_quiz == null || book.topic_quiz.isEmpty())) {
            pkLayout.setVisibility(View.GONE);
            hasPk = false;
        } else {
            pkLayout.setVisibility(View.VISIBLE);
            hasPk = true;
            if (preview != null) {
                if (book.topic_quiz != null && book.topic_quiz.size() > 0) {
                    pkImage.setImageResource(R.mipmap.btn_pk);
                    // Both PK scores must exist; the shown value is their sum divided by 200 in
                    // integer math, e.g. 8500 and 9100 give 17600 / 200 = 88.
                    if (book.sentence_pk_score_max >= 0 &&  book.word_pk_score_max >= 0){
                        pkScoreText.setTextColor(ContextCompat.getColor(this, R.color.abc_title_yellow));
                        pkScoreText.setText((book.sentence_pk_score_max + book.word_pk_score_max) / 200 + "分");
                    }else{
                        pkScoreText.setTextColor(ContextCompat.getColor(this, R.color.white));
                        pkScoreText.setText("待完成");
                    }
                } else {
                    pkImage.setImageResource(R.mipmap.btn_pk_s);
                    // Without a topic quiz only the sentence score counts: 7650 / 100 shows 76,
                    // since integer division drops the remainder.
                    if (book.sentence_pk_score_max >= 0) {
                        pkScoreText.setTextColor(ContextCompat.getColor(this, R.color.abc_title_yellow));
                        pkScoreText.setText(book.sentence_pk_score_max / 100 + "分");
                    }else{
                        pkScoreText.setTextColor(ContextCompat.getColor(this, R.color.white));
                        pkScoreText.setText("待完成");
                    }
                }
            } else {
                pkScoreText.setTextColor(ContextCompat.getColor(this, R.color.white));
                pkScoreText.setText("查看详情");
            }
        }
    }

    /**
     * Hidden when oral_status is 0; otherwise the text is a yellow score when practice_score_max
     * is 0 or more, a white placeholder when it is negative, and a different white placeholder
     * when there is no preview.
     */
    private void updatePracticeEntry() {
        if (book.oral_status == 0) {
            practiceLayout.setVisibility(View.GONE);
            hasPractice = false;
        } else {
            practiceLayout.setVisibility(View.VISIBLE);
            hasPractice = true;
            if (preview != null) {
                if (book.practice_score_max >= 0) {
                    practiceScoreText.setTextColor(ContextCompat.getColor(this, R.color.abc_title_yellow));
                    practiceScoreText.setText((book.practice_score_max / 100) + "分");
                } else {
                    practiceScoreText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    practiceScoreText.setText("待完成");
                }
            } else {
                practiceScoreText.setTextColor(ContextCompat.getColor(this, R.color.white));
                practiceScoreText.setText("查看详情");
            }
        }
    }

    /**
     * Values passed to the ring are percentages, so the maximum is 100.
     */
    private void initProgressBar() {
        downloadProgressBar.setMax(100);
    }

    /**
     * Hidden when the book has no quiz questions; a null list counts as empty.
     */
    private void updateQuizEntry() {
        if (book.quiz == null || book.quiz.isEmpty()) {
            quizLayout.setVisibility(View.GONE);
            hasQuiz = false;
        } else {
            quizLayout.setVisibility(View.VISIBLE);
            hasQuiz = true;
            if (preview != null) {
                if (book.quiz_score_max >= 0) {
                    quizScoreText.setTextColor(ContextCompat.getColor(this, R.color.abc_title_yellow));
                    quizScoreText.setText((book.quiz_score_max / 100) + "分");
                } else {
                    quizScoreText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    quizScoreText.setText("待完成");
                }
            } else {
                quizScoreText.setTextColor(ContextCompat.getColor(this, R.color.white));
                quizScoreText.setText("查看详情");
            }
        }
    }

    /**
     * The read entry is always shown, which is what makes it the fallback in
     * openFirstIncompleteSection.
     */
    private void updateReadEntry() {
        readLayout.setVisibility(View.VISIBLE);
        hasRead = true;
        if (preview != null) {
            if (book.read_score_max >= 0) {
                readScoreText.setTextColor(ContextCompat.getColor(this, R.color.abc_title_yellow));
                readScoreText.setText((book.read_score_max / 100) + "分");
            } else {
                readScoreText.setTextColor(ContextCompat.getColor(this, R.color.white));
                readScoreText.setText("待完成");
            }
        } else {
            readScoreText.setTextColor(ContextCompat.getColor(this, R.color.white));
            readScoreText.setText("查看详情");
        }
    }

    /**
     * The score panel stays hidden until the book is extracted; this method only ever shows it.
     */
    private void updateResultEntries() {
        if (downloadState == STATE_READY) {
            rightLayout.setVisibility(View.VISIBLE);

            updateReadEntry();
            updatePracticeEntry();
            updateQuizEntry();
            updatePkEntry();
        }
    }

    /**
     * Only the downloading state uses the progress argument; not downloaded resets the text to 0%
     * without moving the ring, unzipping pins the ring at 100 with its own label, and ready shows
     * 100%.
     */
    private void updateProgress(int progress) {
        switch (downloadState) {
            case STATE_NOT_DOWNLOADED:
                showProgressText(0);
                break;
            case STATE_DOWNLOADING:
                downloadProgressBar.setProgress(progress);
                showProgressText(progress);
                break;
            case STATE_UNZIPPING:
                progressText.setText("解压中");
                downloadProgressBar.setProgress(100);
                break;
            case STATE_READY:
                showProgressText(100);
                downloadProgressBar.setProgress(100);
                break;
        }
    }

    private void showProgressText(int progress) {
        progressText.setText(progress + "%");
    }

    /**
     * Only the count is colored: for read_num 35 the text has five characters, and the span runs
     * from index 2 to the index of the final character, 4, covering "35".
     */
    private void showReadCount() {
        String numText = "已读" + book.read_num + "人";
        SpannableString spannableString = new SpannableString(numText);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ba3d3d")), 2, numText.indexOf("人"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        finishNumText.setText(spannableString);
    }

    /**
     * Downloading and unzipping share one label, so the user sees a single loading phase.
     */
    private void updateStartButton() {
        switch (downloadState) {
            case STATE_NOT_DOWNLOADED:
                startText.setText("Download");
                break;
            case STATE_DOWNLOADING:
                startText.setText("Loading");
                break;
            case STATE_UNZIPPING:
                startText.setText("Loading");
                break;
            case STATE_READY:
                startText.setText("START");
                break;
        }
    }

    /**
     * Single refresh point used by every state change; the result entries are updated only in the
     * ready state.
     */
    private void refreshState(int progress) {
        updateStartButton();
        updateProgress(progress);
        if (downloadState == STATE_READY) {
            updateResultEntries();
        }
    }

    /**
     * Contexts that are not a BaseActivity get FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * an activity is started from a non-activity context.
     */
    public static void startWithBookId(Context context, int bookId) {
        Intent intent = new Intent(context, ABCTimeBookInfoActivity.class);
        if (! (context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_BOOK, bookId);
        context.startActivity(intent);
    }

    /**
     * Passes the preview and no EXTRA_BOOK, so loadBookFromIntent reads 0 and takes the homework
     * path.
     */
    public static void startWithHomework(Context context, StudentPreviewEntity preview) {
        Intent intent = new Intent(context, ABCTimeBookInfoActivity.class);
        if (! (context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_HOMEWORK, preview);
        context.startActivity(intent);
    }

    /**
     * Only the not-downloaded and ready states act on a click; while downloading or unzipping the
     * click only sets the button label again.
     */
    private void onStartClick() {
        switch (downloadState) {
            case STATE_NOT_DOWNLOADED:
                requestDownload();
                break;
            case STATE_READY:
                openFirstIncompleteSection();
                break;
        }
        updateStartButton();
    }

    /**
     * Must run after book is set. An already extracted book goes straight to STATE_READY before
     * refreshState, so the START label and score panel appear without a download. Click listeners
     * are attached only here, so the buttons do nothing before the book arrives.
     */
    private void initView() {
        unzipper = new AbcTimeBookFiles(book);

        if (unzipper.isBookExtracted()) {
            downloadState = STATE_READY;
        }
        showCover();
        initProgressBar();
        refreshState(0);
        applySceneBackground();
        backButton.setOnClickListener(this);
        startText.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        practiceLayout.setOnClickListener(this);
        quizLayout.setOnClickListener(this);
        pkLayout.setOnClickListener(this);
    }

    /**
     * A negative score marks a section as unfinished. Sections are tried in the order read,
     * practice, quiz, PK, skipping hidden ones, and PK counts as unfinished if either of its two
     * scores is negative; when all are done the read entry opens. performClick goes through
     * onClick, so the same open* logic and click tracking run.
     */
    private void openFirstIncompleteSection() {
        if (book.read_score_max < 0 && hasRead) {
            readLayout.performClick();
        } else if (book.practice_score_max < 0 && hasPractice) {
            practiceLayout.performClick();
        } else if (book.quiz_score_max < 0 && hasQuiz) {
            quizLayout.performClick();
        } else if ((book.sentence_pk_score_max < 0 || book.word_pk_score_max < 0) && hasPk) {
            pkLayout.performClick();
        } else {
            readLayout.performClick();
        }
    }

    /**
     * Called when the zip download finishes. Extraction runs on a new thread, and its outcome,
     * ready or back to not downloaded, reaches the views through uiHandler on the main thread.
     */
    public void onSuccess() {
        downloadState = STATE_UNZIPPING;
        refreshState(0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (unzipper.unzipBook()) {
                    downloadState = STATE_READY;
                } else {
                    showToast("解压失败！请重试");
                    downloadState = STATE_NOT_DOWNLOADED;
                }
                uiHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Resets to not downloaded, so the next start click downloads again.
     */
    public void onFailure() {
        showToast("下载失败");
        downloadState = STATE_NOT_DOWNLOADED;
        refreshState(0);
    }

    /**
     * Progress arrives as a percentage and is shown only while downloadState is STATE_DOWNLOADING.
     */
    public void onProgress(int progress) {
        refreshState(progress);
    }

    /**
     * Reached from the listener's onStart; the displayed progress restarts at 0.
     */
    public void onDownloadStart() {
        downloadState = STATE_DOWNLOADING;
        refreshState(0);
    }

    /**
     * Reached from the listener's onPause; a paused download is treated as cancelled, so the next
     * start click calls requestDownload again.
     */
    public void onDownloadCancel() {
        showToast("取消下载");
        downloadState = STATE_NOT_DOWNLOADED;
        refreshState(0);
    }

    /**
     * Closes any progress dialog and shows the error as a toast.
     */
    @Override
    public void onRequestFailed(Request2 request, String error) {
        hideProgressDialog();
        showToast(error);
    }

    @Override
    public void onRequestSuccess(Request2 request, AbsResult result) {
        hideProgressDialog();
        // A reply whose result flag is false is shown as a toast with its message; otherwise the
        // request type picks the handling: 53 book, 55 section scores, 54 read result, 56 quiz
        // result, 316 practice report.
        if (result.getR()) {
            switch (request.getType()) {
                case 53:
                    book = ((ABCTimeBookEntity) result.getT());
                    if (book != null) {
                        // Opened by book id, the view is built at once; in homework mode the
                        // homework ids and spend time are copied from the preview and the score
                        // request runs first, so initView waits for the type 55 reply.
                        if (preview == null) {
                            initView();
                        } else {
                            book.homework_id = preview.homework_id;
                            book.homework_item_type = preview.homework_item_type;
                            book.spend_time = preview.spend_time;
                            sendRequestWithProgress(RequestFactory.create(55, book.id, book.homework_id, book.homework_item_type, preview.student_id), this);
                        }
                    } else {
                        Log.e(TAG, "bookEntity should not be null!");
                    }
                    break;
                case 55:
                    List<ABCTimeBookResultEntity> bookResultList = ((List<ABCTimeBookResultEntity>) result.getT());
                    if (bookResultList != null && !bookResultList.isEmpty()) {
                        for (ABCTimeBookResultEntity element : bookResultList) {
                            // Result types map to fields: 1 read, 2 practice, 3 quiz, 4 word PK, 5
                            // sentence PK, and the two PK types also keep their record ids. Other
                            // types are ignored, and a later element of the same type overwrites
                            // an earlier one.
                            switch (element.type) {
                                case 1:
                                    book.read_score_max = element.score;
                                    break;
                                case 2:
                                    book.practice_score_max = element.score;
                                    break;
                                case 3:
                                    book.quiz_score_max = element.score;
                                    break;
                                case 4:
                                    book.word_pk_score_max = element.score;
                                    book.record_id_word = element.record_id;
                                    break;
                                case 5:
                                    book.sentence_pk_score_max = element.score;
                                    book.record_id_sentence = element.record_id;
                                    break;
                            }
                        }
                        initView();
                        unzipper = new AbcTimeBookFiles(book);
                    } else {
                        // With a null or empty list initView is never called, so the page stays
                        // without book data or click listeners.
                        Log.e(TAG, "bookResultList should not be empty!");
                    }
                    break;
                case 54:
                    ABCTimeReadResultEntity bookResult = ((ABCTimeReadResultEntity)result.getT());
                    final List<SentenceResultEntity> sentenceList = (bookResult != null) ? bookResult.sentence_result : null;
                    // Page numbers are copied from the book only when every sentence has a matching page
                    if (sentenceList != null && sentenceList.size() <= book.book_pages.size()) {
                        // Pairing is by index: with 3 sentences and 5 pages, sentences 0, 1 and 2
                        // take the page numbers of pages 0, 1 and 2.
                        for (int i = 0; i < bookResult.sentence_result.size(); i++) {
                            bookResult.sentence_result.get(i).page_no = book.book_pages.get(i).page_no;
                        }
                    }
                    ABCTimeReadResultActivity.start2(context, book, bookResult);
                    break;
                case 56:
                    ABCTimeQuizResultEntity quizResult = (ABCTimeQuizResultEntity) result.getT();
                    if (quizResult != null) {
                        // Each answer is matched to the quiz question with the same id; the break
                        // stops at the first match, and answers with no matching question are left
                        // out. The updated questions travel with book to the result screen.
                        for (ABCTimeQuizAnswerEntity answer : quizResult.user_answer) {
                            for (ABCTimeQuizEntity question : book.quiz) {
                                if (question.id == answer.quiz_id) {
                                    question.result_arrow_id = answer.user_answer;
                                    question.user_answer = answer;
                                    break;
                                }
                            }
                        }
                        ABCTimeQuizResultActivity.start(context, book, quizResult);
                    }
                    break;
                case 316:
                    AbcHomeworkResultEntity resultEntity = (AbcHomeworkResultEntity) result.getT();
                    if (resultEntity != null) {
                        AbcPracticeReportActivity.start(context, book, resultEntity);
                    }
                    break;
            }
        } else {
            showToast(result.getMsg());
        }
    }

    /**
     * Dispatches by view id; the tracking call runs after every click, including the back button
     * and the performClick calls from openFirstIncompleteSection.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start:
                onStartClick();
                break;
            case R.id.fl_read:
                openRead();
                break;
            case R.id.fl_practice:
                openPractice();
                break;
            case R.id.fl_quiz:
                openQuiz();
                break;
            case R.id.fl_pk:
                openPk();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape, fullscreen and keep-screen-on are set before setContentView; inject must come
        // before loadBookFromIntent because the reply handlers write to the injected views.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_book_info);
        ViewUtils.inject(this);

        loadBookFromIntent();
    }
}
