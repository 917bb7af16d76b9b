/*
 * Shows the report for one user's practice on a book: the overall score on an arc progress bar,
 * and a list of pages, each with its text, recorded audio and score. The book and the result come
 * in through the intent. initData binds the title bar, builds the rows from the result, and then
 * creates the adapter on that filled list. Tapping a row clears every row's playing flag, marks
 * the tapped row, and plays its recording through the MediaPlayerController singleton.
 */
package com.pelbelor.enteacher.aphone.activity.abctime;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.abctime.PracticeResultListAdapter;
import com.pelbelor.enteacher.aphone.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcHomeworkResultEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.AbcListEntity;
import com.pelbelor.enteacher.aphone.entity.abctime.SentenceResultEntity;
import com.pelbelor.enteacher.aphone.ui.abctime.ABCTimeTitleBar;
import com.pelbelor.enteacher.aphone.ui.abctime.ColorArcProgressBar;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;

public class AbcPracticeReportActivity extends BaseActivity {

    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;
    @ViewInject(R.id.rv_result_list)
    RecyclerView recyclerView;
    @ViewInject(R.id.progress_bar_pracitce)
    ColorArcProgressBar progressBar;

    private PracticeResultListAdapter adapter;

    private ABCTimeBookEntity bookEntity;
    private AbcHomeworkResultEntity resultEntity;

    private static final String BOOK_EXTRA_KEY = "ABCTimeBookEntity";
    /**
     * Must match the key that start() uses, so that initData can read the result back.
     */
    private static final String PRACTICE_RESULT_EXTRA_KEY = "abc_practice_result_entity";

    private List<AbcListEntity> itemList = new ArrayList<>();

    /**
     * Built last in initData, after bindScoreAndList has filled itemList.
     */
    private void initAdapter() {
        adapter = new PracticeResultListAdapter(this, itemList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Resets every row before the refresh, so that at most the tapped row stays marked
                // as playing.
                for (int i = 0; i < itemList.size(); i++) {
                    itemList.get(i).is_play = 0;
                }
                adapter.notifyDataSetChanged();
                itemList.get(position).is_play = 1;

                // The state view of the tapped row is set directly to show playback at once. The
                // completion callback checks for null because the row may have scrolled away.
                adapter.getViewByPosition(recyclerView, position, R.id.iv_state).setSelected(true);
                MediaPlayerController.getInstance().playUrl(itemList.get(position).audio_url, new ZHLMediaPlayer.CompletionListener() {
                    @Override
                    public void onCompletion() {
                        itemList.get(position).is_play = 0;
                        if(adapter.getViewByPosition(recyclerView, position, R.id.iv_state)!=null)
                            adapter.getViewByPosition(recyclerView, position, R.id.iv_state).setSelected(false);
                    }
                }, 0);
            }
        });
    }


    /**
     * Sets the overall score on a 0 to 100 scale, for example 9200 becomes 92. The loop runs over
     * the book's pages and reads the sentence result at the same index, so sentence_result needs
     * an entry for every page.
     */
    private void bindScoreAndList() {
        if (resultEntity != null) {
            progressBar.setMaxValues(100);
            progressBar.setCurrentValues(resultEntity.score / 100);

            ArrayList<SentenceResultEntity> list = resultEntity.sentence_result;
            // An empty or null sentence list leaves the list with no rows, while the overall score
            // is still shown.
            if (list!=null&&list.size()>0){
                for (int i = 0; i < bookEntity.book_pages.size(); i++) {
                    AbcListEntity entity = new AbcListEntity();
                    entity.comment = bookEntity.book_pages.get(i).page_content;
                    entity.audio_url = resultEntity.sentence_result.get(i).audio_url;
                    entity.score = resultEntity.sentence_result.get(i).score/100;
                    itemList.add(entity);
                }
            }


        }
    }


    private void bindTitleBar() {
        titleBar.setBook(bookEntity);
    }


    /**
     * Both entities go in as serializable extras under the two keys read in initData.
     */
    public static void start(Context context, ABCTimeBookEntity abcTimeBookEntity, AbcHomeworkResultEntity mAbcHomeworkResultEntity) {
        Intent starter = new Intent(context, AbcPracticeReportActivity.class);
        starter.putExtra(BOOK_EXTRA_KEY, abcTimeBookEntity);
        starter.putExtra(PRACTICE_RESULT_EXTRA_KEY, mAbcHomeworkResultEntity);
        context.startActivity(starter);
    }

    public void initData() {
        bookEntity = (ABCTimeBookEntity) getIntent().getSerializableExtra(BOOK_EXTRA_KEY);
        resultEntity = (AbcHomeworkResultEntity) getIntent().getSerializableExtra(PRACTICE_RESULT_EXTRA_KEY);
        // The title bar is bound only when the book extra is present.
        if (bookEntity != null) bindTitleBar();
        bindScoreAndList();
        initAdapter();
    }

    public void prepareViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape, full screen and screen-on flags are applied before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abc_practice_report);
        // Views are injected before initData, which writes into the progress bar, title bar and
        // recycler view.
        ViewUtils.inject(this);
        prepareViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player when the report closes; pause and resume below follow the
        // activity's visibility.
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
