/*
 * Runs a landscape quiz over a book's questions, one ViewPager page per entry in book.quiz, with a
 * clickable row of page numbers and left and right arrows. onCreate injects views, wires
 * listeners, then initData reads the book from the intent, scans its files, shows the first stem,
 * builds both adapters and schedules auto-play. Each page change updates currentIndex, which the
 * stem, the page-number highlight and the audio lookup all read, then cancels old audio and
 * schedules new. Auto-play is a 500 ms Handler post that clicks the play button; onPause cancels
 * it and onResume posts it again.
 */
package com.pelbelor.enteacher.aphone.activity.abctime;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookZipFileEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.enteacher.aphone.fragment.abctime.ABCTimeQuizFragment;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTitleBar;
import com.pelbelor.enteacher.aphone.ui.itemdecoration.HorizontalTransparentItemDecoration;
import com.pelbelor.enteacher.aphone.utils.book.AbcTimeBookFiles;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtils;

public class ABCTimeQuizActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ZHLMediaPlayer.CompletionListener{

    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;
    @ViewInject(R.id.tv_quiz_stem)
    TextView stemView;
    @ViewInject(R.id.iv_quiz_player)
    ImageView playerButton;
    @ViewInject(R.id.vp_option)
    ViewPager optionPager;
    @ViewInject(R.id.iv_left)
    ImageView leftArrow;
    @ViewInject(R.id.iv_right)
    ImageView rightArrow;
    @ViewInject(R.id.rv_page)
    RecyclerView pageList;

    /**
     * Rebound in full on every page change so the highlighted number follows currentIndex.
     */
    private PageNumberAdapter pageNumberAdapter;

    public static final String EXTRA_BOOK = "BOOK";

    private ABCTimeBookEntity book;

    private ABCTimeBookZipFileEntity zipFile;

    /**
     * This activity stops the controller on pause and on page change and releases it in onDestroy.
     */
    private MediaPlayerController player = MediaPlayerController.getInstance();

    /**
     * Zero-based index into book.quiz of the page on screen, written only by onPageSelected.
     */
    private int currentIndex = 0;

    private void initPageList(){
        // Built on book.quiz itself, so there is one page number per question.
        pageNumberAdapter = new PageNumberAdapter(book.quiz);
        pageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The 18 dp gap between numbers is converted to pixels for the decoration.
        pageList.addItemDecoration(new HorizontalTransparentItemDecoration(context, DensityUtils.dpToPx(context, 18)));
        pageList.setAdapter(pageNumberAdapter);
    }

    private void initPager(){
        QuizPagerAdapter adapter = new QuizPagerAdapter(getSupportFragmentManager());
        optionPager.setAdapter(adapter);
    }

    /**
     * Pending auto-play runnables are cleared when the page changes, on pause (and posted again on
     * resume) and in onDestroy.
     */
    private Handler handler = new Handler();

    // true while a scheduled auto-play has not yet run
    private boolean autoPlayPending = false;

    // plays the current question's audio shortly after it is shown
    private void scheduleAutoPlay(){
        // The flag is set before posting so that onResume can tell a pause removed the runnable
        // before it ran.
        autoPlayPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoPlayPending = false;
                // Goes through the same onClick branch as a tap, so the audio lookup lives in one
                // place.
                playerButton.performClick();
            }
        }, 500);
    }

    private void showStem(){
        // At start currentIndex is 0, so book.quiz must hold at least one question.
        ABCTimeQuizEntity quiz = book.quiz.get(currentIndex);
        stemView.setText(quiz.title);
    }

    private void bindTitleBar(){
        titleBar.setBook(book);
    }

    public static void start(Context context, ABCTimeBookEntity book){
        Intent start = new Intent(context, ABCTimeQuizActivity.class);
        start.putExtra(EXTRA_BOOK, book);
        context.startActivity(start);
    }

    public void bindListeners() {
        playerButton.setOnClickListener(this);
        optionPager.addOnPageChangeListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    public void initData() {
        book = (ABCTimeBookEntity) getIntent().getSerializableExtra(EXTRA_BOOK);
        // The result may be null; the audio lookup skips its search when it or its quiz list is
        // null.
        zipFile = new AbcTimeBookFiles(book).scanBookFiles();
        bindTitleBar();
        showStem();
        initPager();
        initPageList();
        // The first question starts playing 500 ms after the screen is set up.
        scheduleAutoPlay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_quiz_player:
                // the audio of question n is stored as q<n>.mp3
                String audioFilePath = "";
                if (zipFile!=null && zipFile.quiz!=null){
                    for (ABCTimeBookZipFileEntity.FileEntity entity:zipFile.quiz){
                        // Example: on the third page currentIndex is 2, so the name sought is
                        // "q2.mp3"; the first matching entry wins.
                        if (entity.name.equals("q"+currentIndex+".mp3")){
                            audioFilePath = entity.path;
                            break;
                        }
                    }

                }
                player.playFile(audioFilePath, this);
                break;
            case R.id.iv_left:
                // The left arrow does nothing on the first page.
                if (optionPager.getCurrentItem() > 0){
                    optionPager.setCurrentItem(optionPager.getCurrentItem()-1);
                }
                break;
            case R.id.iv_right:
                if (optionPager.getCurrentItem() < optionPager.getAdapter().getCount()){
                    optionPager.setCurrentItem(optionPager.getCurrentItem()+1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abctime_quiz);
        ViewUtils.inject(this);
        bindListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player and dropping every pending runnable keeps a queued auto-play click
        // from running after destruction.
        player.release();
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    private void stopAutoPlay(){
        // Removes every callback on this handler, which in this class only ever holds auto-play
        // runnables.
        handler.removeCallbacksAndMessages(null);
        if (player.isPlaying()){
            player.stop();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored first because showStem and the page-number adapter's convert both
        // read it.
        currentIndex = position;
        showStem();
        pageNumberAdapter.notifyDataSetChanged();
        // Old audio and any pending auto-play for the previous page are cancelled before the new
        // page's auto-play is queued.
        stopAutoPlay();
        scheduleAutoPlay();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCompletion() {

    }

    /**
     * Supplies one ABCTimeQuizFragment per question, built from that question and the whole book.
     */
    private class QuizPagerAdapter extends FragmentPagerAdapter{

        QuizPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return book.quiz.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ABCTimeQuizFragment.newInstance(book.quiz.get(position), book);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback unconditionally, unlike stopAutoPlay, which checks isPlaying first.
        player.stop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Still true only if onPause removed the runnable before it ran; rescheduling gives the
        // full 500 ms delay again.
        if (autoPlayPending){
            handler.removeCallbacksAndMessages(null);
            scheduleAutoPlay();
        }
    }

    /**
     * Draws the row of page numbers and lets a tap jump to that question.
     */
    private class PageNumberAdapter extends BaseQuickAdapter<ABCTimeQuizEntity, BaseViewHolder>{

        PageNumberAdapter(@Nullable List<ABCTimeQuizEntity> data) {
            super(R.layout.item_quiz_page_number, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, ABCTimeQuizEntity item) {
            // Numbers are shown one-based: position 0 displays "1".
            holder.setText(R.id.tv_page_num, String.valueOf(holder.getLayoutPosition()+1));
            holder.getView(R.id.tv_page_num).setSelected(holder.getLayoutPosition() == currentIndex);
            holder.getView(R.id.tv_page_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving the pager triggers onPageSelected, which updates currentIndex and
                    // rebinds this list so the highlight moves.
                    optionPager.setCurrentItem(holder.getLayoutPosition());
                }
            });
        }
    }
}
