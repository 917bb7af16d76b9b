/*
 * Shows a head-to-head reading report for one book, with the current user on one side and the
 * opponent on the other. The book and the PK result come in through the launching intent and are
 * read in initData. It fills in both avatars and both overall scores, then builds one list of page
 * rows for each side, each row pairing a page's text with that side's recording and score. Tapping
 * a row on either side clears the playing flag on every row of both lists and plays that row's
 * audio through the MediaPlayerController singleton. Playback is paused, resumed and released with
 * the activity.
 */
package com.pelbelor.enteacher.aphone.activity.abctime;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.abctime.PkResultListAdapter;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookZipFileEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcListEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.GetPKResultEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.SentenceResultEntity;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTitleBar;
import com.pelbelor.enteacher.aphone.ui.abctime.ColorArcProgressBar;
import com.pelbelor.enteacher.aphone.utils.book.AbcTimeBookFiles;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;
import image.fresco.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

public class AbcPkSentenceReportActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;
    @ViewInject(R.id.rv_result_list_me)
    RecyclerView meRecyclerView;
    @ViewInject(R.id.rv_result_list_other)
    RecyclerView otherRecyclerView;
    @ViewInject(R.id.progress_bar_pracitce_me)
    ColorArcProgressBar meProgressBar;
    @ViewInject(R.id.progress_bar_pracitce_other)
    ColorArcProgressBar otherProgressBar;
    @ViewInject(R.id.iv_head_abc_other_ex)
    SimpleDraweeView otherAvatar;
    @ViewInject(R.id.iv_head_abc_me_ex)
    SimpleDraweeView meAvatar;

    /**
     * Each adapter's click listener also resets and refreshes the other side's list and adapter,
     * so both adapters must exist before the first tap.
     */
    private PkResultListAdapter meAdapter;
    private PkResultListAdapter otherAdapter;

    private ABCTimeBookEntity bookEntity;
    private GetPKResultEntity pkResultEntity;

    /**
     * These keys must match between start(), which writes the extras, and initData(), which reads
     * them back.
     */
    private static final String BOOK_EXTRA_KEY = "ABCTimeBookEntity";
    private static final String PK_RESULT_EXTRA_KEY = "get_pk_result_entity";

    /**
     * The adapters are built on these same list objects, so rows added to them are the rows the
     * adapters show.
     */
    private List<AbcListEntity> meList = new ArrayList<>();
    private List<AbcListEntity> otherList = new ArrayList<>();


    /**
     * Sets up the current user's list. Only one row on either side is marked as playing at a time.
     */
    private void initMeAdapter(){
        meAdapter = new PkResultListAdapter(this,meList);
        meRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        meRecyclerView.setAdapter(meAdapter);
        meAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Clears the flag on both lists, not just this one, so that a row left playing on
                // the opponent's side stops showing as active.
                for (int i = 0; i < meList.size(); i++) {
                    meList.get(i).is_play = 0;
                }
                for (int i = 0; i < otherList.size(); i++) {
                    otherList.get(i).is_play = 0;
                }
                meAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
                // The flag is set after the refresh calls, so the tapped row keeps is_play = 1
                // while every other row is 0.
                meList.get(position).is_play = 1;

                // The tapped row is on screen, so its state view is looked up directly to show the
                // playing state at once.
                adapter.getViewByPosition(meRecyclerView, position, R.id.iv_state).setSelected(true);
                MediaPlayerController.getInstance().playUrl(meList.get(position).audio_url, new ZHLMediaPlayer.CompletionListener() {
                    @Override
                    public void onCompletion() {
                        // By the time playback ends the row may have scrolled out of view, so the
                        // view lookup is checked for null before clearing its selected state.
                        meList.get(position).is_play = 0;
                        if(adapter.getViewByPosition(meRecyclerView, position, R.id.iv_state)!=null)
                            adapter.getViewByPosition(meRecyclerView, position, R.id.iv_state).setSelected(false);
                    }
                }, 0);
            }
        });
    }


    /**
     * Same flow as the current user's list, but this side has a second audio source: the
     * opponent's recording, or the book's local page audio when that recording is empty.
     */
    private void initOtherAdapter() {
        otherAdapter = new PkResultListAdapter(this, otherList);
        otherRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        otherRecyclerView.setAdapter(otherAdapter);
        otherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                for (int i = 0; i < meList.size(); i++) {
                    meList.get(i).is_play = 0;
                }
                for (int i = 0; i < otherList.size(); i++) {
                    otherList.get(i).is_play = 0;
                }
                meAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
                otherList.get(position).is_play = 1;

                adapter.getViewByPosition(otherRecyclerView, position, R.id.iv_state).setSelected(true);
                if(!TextUtils.isEmpty(otherList.get(position).audio_url)) {
                    MediaPlayerController.getInstance().playUrl(otherList.get(position).audio_url, new ZHLMediaPlayer.CompletionListener() {
                        @Override
                        public void onCompletion() {
                            otherList.get(position).is_play = 0;
                            if(adapter.getViewByPosition(otherRecyclerView, position, R.id.iv_state)!=null)
                                adapter.getViewByPosition(otherRecyclerView, position, R.id.iv_state).setSelected(false);
                        }
                    }, 0);
                }
                else {
                    // No recorded audio: fall back to the book's local page audio
                    MediaPlayerController.getInstance().playFile(otherList.get(position).audio_url_local, new ZHLMediaPlayer.CompletionListener() {
                        @Override
                        public void onCompletion() {
                            otherList.get(position).is_play = 0;
                            if(adapter.getViewByPosition(otherRecyclerView, position, R.id.iv_state)!=null)
                                adapter.getViewByPosition(otherRecyclerView, position, R.id.iv_state).setSelected(false);
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds one row per sentence result of the current user, taking the text from the book page
     * at the same index. The book must have at least as many pages as there are results.
     */
    private void fillMeList(){
        ArrayList<SentenceResultEntity> list = pkResultEntity.pk_user_sentence_result;
        // A null or empty result list leaves meList empty, and the report then shows no rows on
        // this side.
        if (list!=null&&list.size()>0){
            for (int i = 0; i < pkResultEntity.pk_user_sentence_result.size(); i++) {
                AbcListEntity entity = new AbcListEntity();
                entity.comment = bookEntity.book_pages.get(i).page_content;
                entity.audio_url= pkResultEntity.pk_user_sentence_result.get(i).audio_url;
                // The score is divided by 100 to fit the 0 to 100 progress scale, for example 8500
                // becomes 85.
                entity.score = pkResultEntity.pk_user_sentence_result.get(i).score/100;
                meList.add(entity);
            }
        }
    }


    /**
     * Builds the opponent's rows in the same way and also gives each row a path to the local page
     * audio.
     */
    private void fillOtherList(){
        // Takes the folder of the first scanned mp3 file, so the book needs at least one mp3 file
        // on disk. For example, ".../mp3/p1.mp3" gives ".../mp3", and the row at index 2 then gets
        // ".../mp3/p3.mp3".
        List<ABCTimeBookZipFileEntity.FileEntity> files = new AbcTimeBookFiles(bookEntity).scanBookFiles().mp3;
        String dirPath = files.get(0).path;
        dirPath = trimLastSegment(dirPath, "/");

        ArrayList<SentenceResultEntity> list = pkResultEntity.be_pk_user_sentence_result;
        if (list!=null&&list.size()>0){
            for (int i = 0; i < pkResultEntity.be_pk_user_sentence_result.size(); i++) {
                AbcListEntity entity = new AbcListEntity();
                entity.comment = bookEntity.book_pages.get(i).page_content;
                entity.audio_url= pkResultEntity.be_pk_user_sentence_result.get(i).audio_url;
                // Page audio files are named p1.mp3, p2.mp3, ... in the book's mp3 folder
                entity.audio_url_local = dirPath + "/p" + (i + 1) + ".mp3";
                entity.score = pkResultEntity.be_pk_user_sentence_result.get(i).score/100;
                otherList.add(entity);
            }
        }
    }


    private void bindTitleBar() {
        titleBar.setBook(bookEntity);
    }

    /**
     * Passes the book and the PK result as extras; both must be serializable for the later
     * getSerializableExtra calls to read them back.
     */
    public static void start(Context context, ABCTimeBookEntity abcTimeBookEntity,GetPKResultEntity mGetPKSentenceResultEntity) {
        Intent starter = new Intent(context, AbcPkSentenceReportActivity.class);
        starter.putExtra(BOOK_EXTRA_KEY, abcTimeBookEntity);
        starter.putExtra(PK_RESULT_EXTRA_KEY, mGetPKSentenceResultEntity);
        context.startActivity(starter);
    }


    /**
     * Returns the text before the last separator, for example "a/b/c.mp3" becomes "a/b". Text with
     * no separator is returned unchanged, as is a null or empty input.
     */
    public static String trimLastSegment(String url, String separator) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(separator)) {
            return url;
        }
        int lastIndex = url.lastIndexOf(separator);
        if (lastIndex != -1) {
            return url.substring(0, lastIndex);
        }
        return url;
    }

    /**
     * The title bar is bound whether or not the result exists. When pkResultEntity is null, the
     * avatars, scores and both lists are left untouched, so the adapters show empty lists.
     */
    public void initData() {
        bookEntity = (ABCTimeBookEntity) getIntent().getSerializableExtra(BOOK_EXTRA_KEY);
        pkResultEntity = (GetPKResultEntity) getIntent().getSerializableExtra(PK_RESULT_EXTRA_KEY);
        bindTitleBar();
        if (pkResultEntity!=null){
            otherAvatar.setImageURI(FrescoHelper.httpUri(pkResultEntity.be_pk_user_avatar));
            meAvatar.setImageURI(FrescoHelper.httpUri(pkResultEntity.pk_user_avatar));
            // Both bars run from 0 to 100, and the totals are divided by 100 the same way as the
            // per-sentence scores.
            meProgressBar.setMaxValues(100);
            meProgressBar.setCurrentValues(pkResultEntity.pk_score/100);
            otherProgressBar.setMaxValues(100);
            otherProgressBar.setCurrentValues(pkResultEntity.be_pk_score/100);
            fillMeList();
            fillOtherList();
        }

    }

    /**
     * Runs after initData, so both lists are already filled when their adapters are built.
     */
    public void setupAdapters() {
        initMeAdapter();
        initOtherAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to landscape, full screen and kept on while the report is open.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abc_pk_result_report);
        // Views must be injected before initData, because initData writes into the injected title
        // bar, avatars and progress bars.
        ViewUtils.inject(this);
        initData();
        setupAdapters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is a shared singleton, so it is released when this screen goes away.
        MediaPlayerController.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerController.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaPlayerController.getInstance().resume();
    }


}
