/*
 * Shows the textbook lessons for one recite-book homework item type, lets the teacher toggle
 * lessons in and out of the selection, and opens a bottom dialog that lists a lesson's English
 * sentences with Chinese translations and playable audio. After the views are bound, a code-100
 * request fills the lesson list, and the selection counts are then copied from HomeworkDataCache.
 * Tapping a lesson's detail fetches its sentences with a code-101 request, only the first time for
 * each lesson. Each toggle writes the selection back to the cache and posts an ItemTypeEvent. One
 * shared MediaPlayerController plays the audio, and its listener drives the frame animation of
 * whichever sound icon was tapped.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteBookAdapter;
import com.pelbelor.enteacher.aphone.adapter.homework.ReciteBookDetailAdapter;
import com.pelbelor.enteacher.aphone.cache2.HomeworkDataCache;
import com.pelbelor.enteacher.aphone.entity.homework.HomeworkItemTypeEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonDataEntity;
import com.pelbelor.enteacher.aphone.entity.homework.LessonSentencesEntity;
import com.pelbelor.enteacher.aphone.eventbus.ItemTypeEvent;
import com.pelbelor.enteacher.aphone.eventbus.TypeHolderEvent;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;
import com.pelbelor.enteacher.aphone.utils.palyer.ZHLMediaPlayer;
import com.pelbelor.enteacher.aphone.utils.palyer.MediaPlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseFragmentDialog;
import zhl.common.base.dialog.CommonDialog;
import zhl.common.base.dialog.ViewConvertListener;
import zhl.common.base.dialog.ViewHolder;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

/**
 * 类描述：背诵课本
 */
public class ReciteBookFragment extends AbstractHomeworkFragment implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback2 {

    /**
     * Bundle key that newInstance writes the item type under and onCreate reads it back from.
     */
    private static final String ARG_ITEM_TYPE_ENTITY = "KEY_ITEM_TYPE_ENTITY";
    private Unbinder unbinder;
    @BindView(R.id.rl_loading)
    RequestLoadingView rlLoadingView;
    @BindView(R.id.rv_book)
    RecyclerView rvBook;
    private HomeworkItemTypeEntity itemTypeEntity;
    /**
     * englishTexts and chineseTexts are parallel lists: entry i of each comes from the same
     * sentence. They are cleared and refilled in place, never reassigned, so the references handed
     * to the detail adapter stay the same objects.
     */
    private ArrayList<String> englishTexts = new ArrayList<>();
    private ArrayList<String> chineseTexts = new ArrayList<>();
    private ReciteBookDetailAdapter detailAdapter;
    private CommonDialog detailDialog;
    private int classId;
    /**
     * Created on first use in saveSelection and keyed by item_type_id; this fragment only ever
     * puts its own type's entry.
     */
    private HashMap<Integer, Object> selectedMap;
    private ReciteBookAdapter bookAdapter;
    private List<LessonDataEntity> lessons = new ArrayList<>();
    // 各课句子列表,下标对应lesson
    private List<LessonSentencesEntity>[] sentenceLists;
    // 选择的lesson列表
    private List<LessonDataEntity> selectedLessons = new ArrayList<>();
    /**
     * Position of the lesson whose sentences the dialog shows; showSentences caches under it and
     * the sound click looks entities up through it.
     */
    private int selectedIndex;
    private MediaPlayerController audioPlayer;
    /**
     * Animation of the sound icon currently tied to playback, or null when no icon is animating.
     */
    private AnimationDrawable playingAnimation;

    /**
     * 同步选中数
     */
    private void syncSelectCounts() {
        // Replaces selectedLessons with the cached list, resets every lesson's count to zero, then
        // copies the count for each matching lesson_id. Example: lessons with ids 5, 6 and 7 and a
        // cache holding id 6 with sel_count 1 end up with counts 0, 1 and 0.
        selectedLessons = (List<LessonDataEntity>) loadSelectedItems();
        for (int i = 0; i < lessons.size(); i++) {
            lessons.get(i).sel_count = 0;
        }
        for (int i = 0; i < selectedLessons.size(); i++) {
            for (int j = 0; j < lessons.size(); j++) {
                if (selectedLessons.get(i).lesson_id == lessons.get(j).lesson_id) {
                    lessons.get(j).sel_count = selectedLessons.get(i).sel_count;
                }
            }
        }
        // Needs bookAdapter, which initRecyclerView creates.
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * 显示句子翻译
     */
    private void showSentences(List<LessonSentencesEntity> resultT) {
        // Cleared first so that a null result opens an empty dialog instead of the previous
        // lesson's sentences.
        englishTexts.clear();
        chineseTexts.clear();
        if (resultT != null) {
            // Caches the sentences under the current lesson, so the next tap on it skips request
            // 101.
            sentenceLists[selectedIndex] = resultT;
            for (int i = 0; i < resultT.size(); i++) {
                englishTexts.add(resultT.get(i).english_text);
                chineseTexts.add(resultT.get(i).chinese_text);
            }
        }
        detailDialog.show(getChildFragmentManager());
    }

    /**
     * 初始化课本详情弹出框
     */
    private void initDetailDialog() {
        // convert builds the adapter only on the first call and reuses it after that; the
        // sound-click listener and the close button are rebound on every call.
        detailDialog = (CommonDialog) CommonDialog.newInstance()
                .setLayoutId(R.layout.dialog_book_detail)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    protected void convert(ViewHolder holder, BaseFragmentDialog dialog) {
                        TextView tvClose = (TextView) holder.getView(R.id.tv_close);
                        RecyclerView rvBookDetail = (RecyclerView) holder.getView(R.id.rv_book_detail);
                        if (detailAdapter == null) {
                            detailAdapter = new ReciteBookDetailAdapter(englishTexts);
                        }
                        detailAdapter.setChineseTranslates(chineseTexts);
                        bindDetailItemClick();
                        rvBookDetail.setLayoutManager(new LinearLayoutManager(context));
                        rvBookDetail.setAdapter(detailAdapter);
                        tvClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                detailDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }).setOutCancel(true)
                .setShowBottom(true)
                .setWidth(401)
                .setDimAmount(0.5f);
    }

    /**
     * 课本句子声音点击监听
     */
    private void bindDetailItemClick() {
        detailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 开始播放
                ImageView ivSound = (ImageView) view;
                // The dialog position indexes the same list that filled englishTexts, so row
                // positions line up with the entities.
                LessonSentencesEntity sentencesEntity = sentenceLists[selectedIndex].get(position);
                if (sentencesEntity != null) {
                    // Stops any current playback and resets the previous icon before starting, so
                    // at most one icon animates at a time.
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    }
                    // 停止动画
                    if (playingAnimation != null) {
                        stopAnimation();
                    }
                    if (!TextUtils.isEmpty(sentencesEntity.standard_audio_url)) {
                        playAudio(ivSound, sentencesEntity.standard_audio_url);
                    }
                }
            }
        });
    }

    /**
     * 初始化课本列表
     */
    private void initRecyclerView() {
        bookAdapter = new ReciteBookAdapter(context, lessons);
        bookAdapter.setOnItemChildClickListener(this);
        rvBook.setLayoutManager(new LinearLayoutManager(context));
        rvBook.setAdapter(bookAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initDetailDialog();
        // playAudio sets the listener again before every play, and onDestroyView clears it.
        audioPlayer = MediaPlayerController.getInstance();
        audioPlayer.setStateListener(playerListener);
        // A value below zero skips the first request, and the loading view is left as it was.
        classId = HomeworkDataCache.getGradeId();
        // 设置白色背景色
        rlLoadingView.setBackgroundColor(getResources().getColor(R.color.white));
        rlLoadingView.setRetryListener(new RequestLoadingView.RetryListener() {
            @Override
            public void retry() {
                rlLoadingView.showLoading("正在加载，请稍候...");
                // Retry repeats the same code-100 lesson request.
                sendRequest(RequestFactory.create(100, classId, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id), ReciteBookFragment.this);
            }
        });
        if (classId > -1) {
            rlLoadingView.showLoading("正在加载，请稍候...");
            sendRequest(RequestFactory.create(100, classId, HomeworkDataCache.getClassIds(), itemTypeEntity.item_type_id), this);
        }
    }

    public static ReciteBookFragment newInstance(HomeworkItemTypeEntity typeEntity) {
        // Passes the item type as a Serializable argument so that onCreate can restore it.
        ReciteBookFragment fragment = new ReciteBookFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM_TYPE_ENTITY, typeEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments itemTypeEntity stays null, and the requests, events and cache
            // calls that read item_type_id would then fail.
            itemTypeEntity = (HomeworkItemTypeEntity) getArguments().getSerializable(ARG_ITEM_TYPE_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recite_book, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData runs before initRecyclerView, but a code-100 success calls bookAdapter, so the
        // adapter has to exist before that response arrives.
        initData();
        initRecyclerView();
        return view;
    }

    /**
     * 播放音频
     */
    private void playAudio(ImageView ivPlay, String soundUrl) {
        if (!TextUtils.isEmpty(soundUrl)) {
            // 重置动画
            playingAnimation = (AnimationDrawable) ivPlay.getDrawable();
            playingAnimation.stop();
            playingAnimation.selectDrawable(0);
            //开始播放
            audioPlayer.setStateListener(playerListener);
            audioPlayer.playUrl(soundUrl, null, 0);
        }
    }

    /**
     * 停止播放动画
     */
    private void stopAnimation() {
        // Expects playingAnimation to be non-null; every caller checks that first.
        playingAnimation.stop();
        playingAnimation.selectDrawable(0);
        playingAnimation = null;
    }

    /**
     * 播放状态监听
     */
    private ZHLMediaPlayer.PlayerListener playerListener = new ZHLMediaPlayer.PlayerListener() {
        @Override
        public void finish() {
            if (playingAnimation != null) {
                stopAnimation();
            }
        }

        @Override
        public void start() {
            if (playingAnimation != null) {
                playingAnimation.start();
            }
        }

        @Override
        public void stop() {
            if (playingAnimation != null) {
                stopAnimation();
            }
        }

        @Override
        public void pause() {
        }
    };

    @Override
    public void handleBottomBarEvent(TypeHolderEvent eventType) {
        // Reacts only to events for this item type, and only once the lessons have loaded.
        if (eventType.getType() == itemTypeEntity.item_type_id && lessons.size() > 0) {
            syncSelectCounts();
        }
    }

    @Override
    public Object loadSelectedItems() {
        // Returns whatever the cache holds for this item type; syncSelectCounts casts it to a list
        // of lessons.
        return HomeworkDataCache.getSelectedData(itemTypeEntity.item_type_id);
    }

    @Override
    public void loadData() {
        // Only refreshes the counts; the lessons themselves are fetched in initData.
        if (lessons.size() > 0) {
            syncSelectCounts();
        }
    }

    @Override
    public void saveSelection() {
        if (selectedMap == null) {
            selectedMap = new HashMap<>();
        }
        // Replaces this type's entry with the current list before the whole map is stored for the
        // item type.
        selectedMap.put(itemTypeEntity.item_type_id, selectedLessons);
        HomeworkDataCache.putSelectedData(itemTypeEntity, selectedMap);
        EventBus.getDefault().post(new ItemTypeEvent(itemTypeEntity.item_type_id));
    }

    @Override
    public void onRequestError(Request2 request2, String errMsg) {
        // Lesson-list failures show in the loading view, which offers retry. Sentence failures are
        // toasted, and the progress dialog opened by sendRequestWithProgress is hidden.
        switch (request2.getRequestCode()) {
            case 100:
                // 课数
                rlLoadingView.showError(errMsg);
                break;
            case 101:
                // 句子
                ToastUtils.showTextToast(errMsg);
                hideProgressDialog();
                break;
        }
    }

    @Override
    public void onRequestSuccess(Request2 request2, AbsResult result) {
        switch (request2.getRequestCode()) {
            case 100:
                if (result.getR()) {
                    List<LessonDataEntity> resultE = (List<LessonDataEntity>) result.getT();
                    if (resultE != null) {
                        lessons.clear();
                        // Sized to the new lesson count so index i caches lesson i's sentences;
                        // any earlier cached sentences are dropped.
                        sentenceLists = new List[resultE.size()];
                        lessons.addAll(resultE);
                        syncSelectCounts();
                    } else {
                        // On a null list the existing lessons stay and the list is only redrawn.
                        bookAdapter.notifyDataSetChanged();
                    }
                    rlLoadingView.showContent(resultE);
                } else {
                    rlLoadingView.showError(result.getMsg());
                }
                break;
            case 101:
                if (result.getR()) {
                    ArrayList<LessonSentencesEntity> resultT = (ArrayList<LessonSentencesEntity>) result.getT();
                    showSentences(resultT);
                } else {
                    ToastUtils.showTextToast(result.getMsg());
                }
                // Runs on both success and failure, so the progress dialog never stays open.
                hideProgressDialog();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Stops playback and detaches the listener so that later callbacks cannot touch icon
        // animations from a destroyed view.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        audioPlayer.setStateListener(null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes lessons, the same list the adapter was built with.
        LessonDataEntity lessonDataEntity = lessons.get(position);
        switch (view.getId()) {
            case R.id.tv_book_detail:
                // 课本详情
                selectedIndex = position;
                // Fetches sentences only for a lesson not yet cached; a cached lesson reopens the
                // dialog at once.
                if (sentenceLists[position] == null) {
                    if (lessons != null && lessons.size() > 0) {
                        sendRequestWithProgress(RequestFactory.create(101, lessonDataEntity.lesson_id), this);
                    }
                } else {
                    showSentences(sentenceLists[position]);
                }
                break;
            case R.id.tv_select:
                // 选中
                if (lessonDataEntity.sel_count == 0) {
                    lessonDataEntity.sel_count = 1;
                } else {
                    lessonDataEntity.sel_count = 0;
                }
                bookAdapter.notifyDataSetChanged();
                if (lessonDataEntity.sel_count == 0) {
                    // Scans from the end and removes only the first match it finds, that is, the
                    // last entry with this lesson_id.
                    for (int i = selectedLessons.size() - 1; i >= 0; i--) {
                        if (lessonDataEntity.lesson_id == selectedLessons.get(i).lesson_id) {
                            selectedLessons.remove(i);
                            break;
                        }
                    }
                } else {
                    try {
                        // Adds the result of clone() rather than the list element itself. If
                        // cloning throws, the trace is printed, nothing is added, and
                        // saveSelection still runs.
                        selectedLessons.add((LessonDataEntity) lessonDataEntity.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                // Each toggle is stored and announced right away.
                saveSelection();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio when the fragment leaves the foreground.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }
}
