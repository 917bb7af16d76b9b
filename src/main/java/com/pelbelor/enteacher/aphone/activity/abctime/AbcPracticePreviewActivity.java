/*
 * Lists every page of a book as a two-speaker practice dialogue and plays a page's audio when its
 * row is tapped. initData reads the book from the intent and builds one row per page: the page
 * text, the local path of that page's mp3 file, and which speaker the page belongs to. setupViews
 * then attaches the adapter to that filled list. Playback goes through the MediaPlayerController
 * singleton, which follows the activity's pause, resume and destroy.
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.abctime.AbcPracticeAdapter;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookZipFileEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcListEntity;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTitleBar;
import com.pelbelor.enteacher.aphone.utils.book.AbcTimeBookFiles;
import com.pelbelor.enteacher.aphone.utils.book.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

public class AbcPracticePreviewActivity extends BaseActivity {

    @ViewInject(R.id.rv_pk_content_list)
    RecyclerView recyclerView;
    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;

    private AbcPracticeAdapter adapter;

    private ABCTimeBookEntity bookEntity;
    private static final String BOOK_EXTRA_KEY= "ABCTimeBookEntity";

    private List<AbcListEntity> itemList = new ArrayList<>();

    /**
     * Binds the filled itemList to the adapter; a tap plays the audio path stored on that row.
     */
    private void initList() {
        adapter = new AbcPracticeAdapter(this, itemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                playAudio(itemList.get(position).audio_url);
            }
        });
    }

    /**
     * Stops any playing audio before starting the new one, so taps on different rows never
     * overlap. The completion callback does nothing.
     */
    private void playAudio(String audioUrl) {
        if (MediaPlayerController.getInstance().isPlaying())
            MediaPlayerController.getInstance().stop();
        MediaPlayerController.getInstance().playUrl(audioUrl, new ZHLMediaPlayer.CompletionListener() {
            @Override
            public void onCompletion() {
            }
        }, 0);
    }


    private void bindTitleBar() {
        titleBar.setBook(bookEntity);
    }

    /**
     * The book goes in as a serializable extra under BOOK_EXTRA_KEY, which initData reads back.
     */
    public static void start(Context context, ABCTimeBookEntity bookEntity) {
        Intent starter = new Intent(context, AbcPracticePreviewActivity.class);
        starter.putExtra(BOOK_EXTRA_KEY, bookEntity);
        context.startActivity(starter);
    }


    /**
     * Cuts off everything from the last separator onward, for example "x/y/p1.mp3" gives "x/y". A
     * null or empty input, or one without the separator, comes back unchanged.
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

    public void initData(){
        bookEntity = (ABCTimeBookEntity) getIntent().getSerializableExtra(BOOK_EXTRA_KEY);
        // The first scanned mp3 file gives the folder for all page audio, so the book needs at
        // least one mp3 file.
        List<ABCTimeBookZipFileEntity.FileEntity> files = new AbcTimeBookFiles(bookEntity).scanBookFiles().mp3;
        String dirPath = files.get(0).path;
        dirPath = trimLastSegment(dirPath, "/");

        // For example, the page at index 0 gets ".../p1.mp3" and is_me 0, and the page at index 1
        // gets ".../p2.mp3" and is_me 1.
        for (int i = 0; i < bookEntity.book_pages.size(); i++) {
            AbcListEntity entity = new AbcListEntity();
            entity.comment = bookEntity.book_pages.get(i).page_content;
            // Page audio files are named p1.mp3, p2.mp3, ... in the book's mp3 folder
            entity.audio_url = dirPath + "/p" + (i + 1) + ".mp3";
            // Pages alternate between the two speakers
            if (i % 2 == 0)
                entity.is_me = 0;
            else
                entity.is_me = 1;
            itemList.add(entity);
        }
        bindTitleBar();
    }


    /**
     * Runs after initData, so the adapter is created on the already filled itemList.
     */
    public void setupViews(){
        initList();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        view.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape, full screen and screen-on flags are set before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abc_practice_preview);
        // Views are injected before initData, which binds the injected title bar.
        ViewUtils.inject(this);
        initData();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MediaPlayerController is a singleton, so playback is released here and paused or resumed with
        // the activity.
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
