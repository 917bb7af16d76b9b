/*
 * Lists the lessons for one homework item type and lets the user choose how many times to read
 * each lesson, from one to five, and view its sentences with audio. onCreateView builds the
 * labels, dialogs, player and adapters, then sends request 100 for the lessons. The reply fills
 * lessons, and refreshSelections merges in the choices saved in HomeworkDataCache. The tv_select
 * button opens a bottom dialog whose dismiss listener writes the chosen count into lessons and
 * selectedLessons and calls saveSelection, which updates the cache and posts
 * ItemSelectChangeEvent. The tv_book_detail button fetches sentences with request 101, caches them
 * per lesson and shows them in a second dialog, where a tap plays that sentence's audio.
 */
package com.pelbelor.enteacher.aphone.fragment.homework;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteBookDetailAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.SkilledReadBookAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.SkilledReadNumAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonDataEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonSentencesEntity;
import com.pelbelor.enteacher.aphone.eventbus.ItemSelectChangeEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.ui.CommonDismissDialog;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;

/**
 * Handles its own request results and child clicks on lesson rows; the count dialog and the
 * sentence dialog use separate listeners.
 */
public class ReadBookFragment extends AbstractHomeworkFragment implements RequestCallback2 , BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.rv_book)
    RecyclerView rvBook;

    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;

    private static final String KEY_ITEM_TYPE_ENTITY = "key_item_type_entity";
    private SkilledReadBookAdapter skilledReadAdapter;
    private ReciteBookDetailAdapter reciteDetailAdapter;
    private SkilledReadNumAdapter skilledNumAdapter;
    private Unbinder unbinder;
    private MediaPlayerController player;
    private HomeworkItemTypeEntity itemTypeEntity;
    private int userId;
    /**
     * englishTexts and chineseTexts are the same list objects the sentence adapter displays, so
     * showSentences refills them in place instead of replacing them.
     */
    private ArrayList<String> englishTexts = new ArrayList<>();
    private ArrayList<String> chineseTexts = new ArrayList<>();

    /**
     * Five labels; row i stands for a read count of i + 1.
     */
    private ArrayList<String> readNumLabels = new ArrayList<>();

    private ArrayList<LessonDataEntity> lessons = new ArrayList<>();//课列表

    /**
     * Choices written to the cache; entries are clones, so their sel_count is kept in step with
     * lessons by hand.
     */
    private ArrayList<LessonDataEntity> selectedLessons = new ArrayList<>();//已选择的课

    private CommonDismissDialog selectDialog;//选择熟读弹窗
    private CommonDialog detailDialog;//详细课文弹窗
    /**
     * Created on the first save; it only ever holds one entry, keyed by this fragment's item type
     * id.
     */
    private Map<Integer, Object> savedSelections;
    /**
     * Index into lessons of the row whose dialog is open, or -1 when none; it also indexes
     * sentencesByLesson.
     */
    private int currentPosition = -1;

    /**
     * Count chosen in the open count dialog, from 1 to 5; it starts as the lesson's sel_count when
     * the dialog opens.
     */
    private int selectedCount;
    /**
     * One slot per lesson, parallel to lessons; a slot stays null until that lesson's sentences
     * are fetched, and the whole array is recreated on each lesson load.
     */
    private ArrayList<LessonSentencesEntity>[] sentencesByLesson;
    /**
     * Drawable of the play button that is animating, or null when nothing is; stopAnimation needs
     * it to be non-null.
     */
    private AnimationDrawable playingAnimation;
    /**
     * Set only by the close button, so the dismiss listener can tell a confirmed choice from any
     * other dismissal.
     */
    private boolean selectionChanged = false;

    public static ReadBookFragment newInstance(HomeworkItemTypeEntity itemTypeEntity) {
        ReadBookFragment fragment = new ReadBookFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ITEM_TYPE_ENTITY, itemTypeEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userId takes the cached grade id; the lesson request is sent only when it is above -1.
        userId = HomeworkDataCache.getGradeId();
        if (getArguments() != null) {
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(KEY_ITEM_TYPE_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_book, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The dialog convert callbacks refer to the adapter fields, which initAdapters assigns
        // right after these calls.
        buildReadNumLabels();
        initPlayerAndLoading();
        initAdapters();

        if (userId > -1) {
            rlLoadingView.showLoadingText("正在加载，请稍候...");
            // Request 100 carries the grade id, the cached class ids and the item type id; its
            // reply arrives in onRequestResult.
            sendRequest(RequestFactory.create(100, userId, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id), this);
        }

        return view;
    }

    private void initAdapters() {
        // 课列表适配器
        skilledReadAdapter = new SkilledReadBookAdapter(context, lessons);
        skilledReadAdapter.setOnItemChildClickListener(this);
        rvBook.setLayoutManager(new LinearLayoutManager(context));
        rvBook.setAdapter(skilledReadAdapter);
        // 课文详情弹窗适配器
        reciteDetailAdapter = new ReciteBookDetailAdapter(englishTexts);
        reciteDetailAdapter.setChineseTranslates(chineseTexts);
        // 熟读数量适配器
        skilledNumAdapter = new SkilledReadNumAdapter(context, readNumLabels);
        setupNumClick();
        setupBookItemClick();
    }


    private void setupBookItemClick() {
        reciteDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ImageView ivPlay = (ImageView) view;
                // currentPosition, set when the detail button was tapped, picks the lesson whose
                // sentences are listed; the clicked child view is cast to ImageView for its
                // animation.
                LessonSentencesEntity sentence = sentencesByLesson[currentPosition].get(position);
                if (sentence != null) {
                    // Any playing audio and animation are stopped first, so only one sentence
                    // plays and only one icon animates.
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    if (playingAnimation != null) {
                        stopAnimation();
                    }
                    if (!TextUtils.isEmpty(sentence.standard_audio_url)) {
                        playSound(ivPlay, sentence.standard_audio_url);
                    }
                }
            }
        });
    }



    private void setupNumClick() {
        skilledNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are zero-based and counts start at one, so tapping the third row (position
                // 2) gives selectedCount 3. Only the dialog state changes here; the lesson itself
                // is updated on dismiss.
                selectedCount = position + 1;
                skilledNumAdapter.setSelectedPosition(position);
                skilledNumAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initPlayerAndLoading() {
        // 初始化选择课的弹窗
        initSelectDialog();
        initDetailDialog();
        // The controller comes from getInstance, so playSound registers the listener again before
        // each play.
        player = MediaPlayerController.getInstance();
        player.setStateListener(playerListener);
        rlLoadingView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoadingText("正在加载，请稍候...");
                sendRequest(RequestFactory.create(100, userId, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id), ReadBookFragment.this);
            }
        });
    }

    @Override
    public void onRequestError(Request2 request, String error) {
        ToastUtils.showTextToast(error);
        // Only a failed lesson load switches the page to the error view; a failed sentence request
        // leaves the list in place and shows only the toast. hideProgressDialog closes the
        // progress shown for request 101.
        if (request.getRequestType() == 100) {
            rlLoadingView.showError(error);
        }
        hideProgressDialog();
    }

    @Override
    public void onRequestResult(Request2 request, AbsResult result) {
        switch (request.getRequestType()) {
            case 100:
                if (result.getR()) {
                    // The payload is cast directly to a lesson list for type 100, and to a
                    // sentence list for type 101.
                    List<LessonDataEntity> data = (List<LessonDataEntity>) result.getT();
                    if (data != null) {
                        lessons.clear();
                        lessons.addAll(data);
                        // Reloading the lessons drops every cached sentence list, since a position
                        // may now refer to another lesson.
                        sentencesByLesson = new ArrayList[lessons.size()];
                        refreshSelections();

                    } else {
                        // With no data the old lessons stay and only the list is redrawn.
                        skilledReadAdapter.notifyDataSetChanged();
                    }
                    rlLoadingView.showResult(data);
                } else {
                    rlLoadingView.showError(result.getMsg());
                }
                break;
            case 101:
                if (result.getR()) {
                    showSentences((ArrayList<LessonSentencesEntity>) result.getT());
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                }

                hideProgressDialog();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_select:
                currentPosition = position;
                // A lesson with sel_count 0 gives selected position -1, so no row is highlighted;
                // a sel_count of 3 highlights the third row.
                selectedCount = lessons.get(position).sel_count;
                skilledNumAdapter.setSelectedPosition(lessons.get(position).sel_count - 1);
                skilledNumAdapter.notifyDataSetChanged();
                selectDialog.showDialog(getChildFragmentManager());
                break;
            case R.id.tv_book_detail:
                currentPosition = position;
                // Sentences are fetched once per lesson and then reused from sentencesByLesson.
                if (sentencesByLesson[position] == null) {
                    if (lessons != null && lessons.size() > 0) {
                        // showSentences stores the reply at currentPosition, so currentPosition
                        // must still point at this lesson when the reply arrives.
                        sendRequestWithProgress(RequestFactory.create(101, lessons.get(position).lesson_id), this);
                    }
                } else {
                    showSentences(sentencesByLesson[position]);
                }
                break;
        }
    }

    private void showSentences(ArrayList<LessonSentencesEntity> sentences) {
        // Caches the list for this lesson before copying its texts; the English and Chinese lists
        // stay aligned by index.
        sentencesByLesson[currentPosition] = sentences;
        englishTexts.clear();
        chineseTexts.clear();
        for (int i = 0; i < sentences.size(); i++) {
            englishTexts.add(sentences.get(i).english_text);
            chineseTexts.add(sentences.get(i).chinese_text);
        }
        detailDialog.showDialog(getChildFragmentManager());
    }

    private void initSelectDialog() {
        selectDialog = (CommonDismissDialog) CommonDismissDialog.newInstance2()
                .setLayoutId(R.layout.dialog_skilled_read_select)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                        TextView tvNotSel = (TextView) holder.findView(R.id.tv_not_sel);
                        TextView tvClose = (TextView) holder.findView(R.id.tv_close);
                        RecyclerView rvSelect = (RecyclerView) holder.findView(R.id.rv_skilled_read);
                        rvSelect.setLayoutManager(new LinearLayoutManager(context));
                        rvSelect.setAdapter(skilledNumAdapter);
                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks the choice as confirmed; the dismiss listener then writes
                                // selectedCount into the lesson.
                                selectionChanged = true;
                                selectDialog.dismiss();
                            }
                        });
                        tvNotSel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing sets the lesson's count to 0, removes it from
                                // selectedLessons and saves at once; selectionChanged stays false,
                                // so the dismiss listener commits nothing further.
                                skilledNumAdapter.setSelectedPosition(-1);
                                lessons.get(currentPosition).sel_count = 0;
                                // Scans from the end and removes only the first match it finds.
                                for (int i = selectedLessons.size() - 1; i >= 0; i--) {
                                    if (selectedLessons.get(i).lesson_id == lessons.get(currentPosition).lesson_id) {
                                        selectedLessons.remove(i);
                                        break;
                                    }
                                }
                                skilledNumAdapter.notifyDataSetChanged();
                                skilledReadAdapter.notifyDataSetChanged();
                                saveSelection();
                                selectDialog.dismiss();
                            }
                        });
                    }
                })
                .setOutCancel(true)
                .setShowBottom(true)
                .setHeight(354)
                .setDimAmount(0.5f);
        selectDialog.setDismissListener(new CommonDismissDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // Commits only after the close button, with a count of at least one; the
                // not-selected button and any other dismissal skip this block.
                if (selectionChanged && selectedCount > 0) {
                    LessonDataEntity selectedData = lessons.get(currentPosition);
                    selectedData.sel_count = selectedCount;
                    boolean isSelected = false;
                    // There is no break, so every entry with the same lesson_id gets the new
                    // count.
                    for (int j = 0; j < selectedLessons.size(); j++) {
                        if (selectedData.lesson_id == selectedLessons.get(j).lesson_id) {
                            selectedLessons.get(j).sel_count = selectedCount;
                            isSelected = true;
                        }
                    }
                    if (!isSelected) {
                        try {
                            // A copy is stored so the saved entry is a separate object from the
                            // row in lessons; if cloning fails the exception is printed and the
                            // lesson is not added.
                            selectedLessons.add((LessonDataEntity) selectedData.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                    skilledReadAdapter.notifyDataSetChanged();
                    saveSelection();
                }
                // Always reset, so the next dialog starts with no lesson and no confirmation.
                currentPosition = -1;
                selectionChanged = false;
            }
        });
    }

    private void initDetailDialog() {
        detailDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_book_detail)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                        TextView tvClose = (TextView) holder.findView(R.id.tv_close);
                        RecyclerView rvDetail = (RecyclerView) holder.findView(R.id.rv_book_detail);
                        rvDetail.setLayoutManager(new LinearLayoutManager(context));
                        rvDetail.setAdapter(reciteDetailAdapter);
                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailDialog.dismiss();
                            }
                        });
                    }
                })
                .setOutCancel(true)
                .setShowBottom(true)
                .setHeight(401)
                .setDimAmount(0.5f);
    }

    private void buildReadNumLabels() {
        readNumLabels.clear();
        // Builds labels for one to five reads, so the count dialog offers five choices.
        for (int i = 0; i < 5; i++) {
            readNumLabels.add("熟读" + (i + 1) + "遍");
        }
    }

    @Override
    public void handleBottomBarEvent(TypeHolderEvent event) {
        // Reacts only to events for this item type, and only after the lessons have loaded.
        if (event.getType() == itemTypeEntity.item_type_id && lessons.size() > 0) {
            refreshSelections();
        }
    }

    /**
     * Rebuilds each lesson's count from the cache: all counts go to 0, then each saved entry
     * copies its sel_count to the lesson with the same lesson_id. For example, a saved entry for
     * lesson 12 with count 2 leaves that row at 2 and every other row at 0.
     */
    private void refreshSelections() {
        for (int i = 0; i < lessons.size(); i++) {
            lessons.get(i).sel_count = 0;
        }
        // Replaces selectedLessons with the cached object, cast to ArrayList; later edits then
        // change that object.
        selectedLessons = (ArrayList<LessonDataEntity>) loadSelectedItems();
        for (int i = 0; i < selectedLessons.size(); i++) {
            for (int j = 0; j < lessons.size(); j++) {
                if (selectedLessons.get(i).lesson_id == lessons.get(j).lesson_id) {
                    lessons.get(j).sel_count = selectedLessons.get(i).sel_count;
                }
            }
        }
        skilledReadAdapter.notifyDataSetChanged();
    }

    @Override
    public Object loadSelectedItems() {
        return HomeworkDataCache.getSelectedData(itemTypeEntity.item_type_id);
    }

    @Override
    public void loadData() {
        // Skipped before the first lesson load, since there is nothing to merge into.
        if (lessons.size() > 0) {
            refreshSelections();
        }
    }

    @Override
    public void saveSelection() {
        if (savedSelections == null) {
            savedSelections = new HashMap<>();
        }
        // Stores the selectedLessons list itself, then posts an event carrying this item type id.
        savedSelections.put(itemTypeEntity.item_type_id, selectedLessons);
        HomeworkDataCache.putSelectedData(itemTypeEntity, savedSelections);
        EventBus.getDefault().post(new ItemSelectChangeEvent(itemTypeEntity.item_type_id));
    }
    private void playSound(ImageView ivPlay, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The button's drawable must be an AnimationDrawable; it is reset to its first frame
            // and starts running when the player reports start.
            playingAnimation = (AnimationDrawable) ivPlay.getDrawable();
            playingAnimation.stop();
            playingAnimation.selectDrawable(0);
            player.setStateListener(playerListener);
            player.playUrl(url, null, 0);
        }
    }

    /**
     * Links player state to the icon: start runs the animation, while stop and finish reset it;
     * pause leaves it as it is.
     */
    private ZHLMediaPlayer.PlayerListener playerListener = new ZHLMediaPlayer.PlayerListener() {
        @Override
        public void start() {
            if (playingAnimation != null) {
                playingAnimation.start();
            }
        }

        @Override
        public void pause() {

        }

        @Override
        public void stop() {
            if (playingAnimation != null) {
                stopAnimation();
            }
        }

        @Override
        public void finish() {
            if (playingAnimation != null) {
                stopAnimation();
            }
        }
    };


    /**
     * Shows the first frame again and drops the drawable; every caller checks for null before
     * calling.
     */
    private void stopAnimation() {
        playingAnimation.stop();
        playingAnimation.selectDrawable(0);
        playingAnimation = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // When the view goes away, this stops the audio, detaches the listener and releases the
        // player.
        if (player.isPlaying()) {
            player.stop();
        }
        player.setStateListener(null);
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the fragment is paused.
        if(player.isPlaying()) {
            player.stop();
        }
    }
}
