/*
 * Shows one question's videos in a swipe-to-refresh list: either the recordings kept on this
 * device (pageType -1) or the server's list for another page type. The local page reads rows from
 * TaskVideoDao on the static single-thread WORKER and keeps them in localVideos, keyed by
 * task_video_id, so item clicks can find the entity behind each row. An upload sends four file
 * requests at once, gathers their returned ids in uploadedIds, then submits request 557; on
 * success the local files and row are deleted and the page reloads. Saved anchors live in
 * preferences under a key built from the user id and the recording's audio_id, and the reads,
 * writes and removal here all build that same key.
 */
package com.pelbelor.enteacher.aphone.qiaokao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.cache.db.BezierPointCache;
import com.pelbelor.enteacher.aphone.cache.db.BezierVideoCache;
import com.pelbelor.enteacher.aphone.cache.db.TaskVideoDao;
import com.pelbelor.enteacher.aphone.qiaokao.activity.AnchorEditorActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.VideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.ProblemRecordedAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.UploadDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.RecordedTaskVideo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.UploadRespEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zhl.common.base.BaseFragment;
import zhl.common.request.AbsResult;
import zhl.common.request.Request2;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;
import zhl.common.utils.StorageUtils;

/**
 * One page of a question's videos: pageType -1 lists the recordings on this device (upload with a
 * description, delete), 0 to 2 the uploaded ones of that type (request 536).
 */
public class ProblemVideoFragment extends BaseFragment implements RequestCallback2, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener {
    private static final String PAGE_TYPE_KEY = "KEY_PAGE_TYPE";
    private static final String QUES_GUID_KEY = "KEY_QUES_GUID";
    private static final String PHOTO_KEY = "KEY_IS_PHOTO";
    private static final String TSD_DIR = "/zhlenteacher/tsd/";

    RecyclerView rvContent;
    SwipeRefreshLayout srlRefresh;
    private Unbinder unbinder;

    private int pageType;
    private String quesGuid;
    private boolean photo;
    private ProblemRecordedAdapter adapter;
    /**
     * Filled only by the local listing, so on a server page every lookup in it returns null; it is
     * replaced as a whole on the UI thread after each listing.
     */
    private final Map<Long, TaskVideoEntity> localVideos = new HashMap<>();
    /** File ids of the upload running now, by request code (508-511). */
    private final Map<Integer, Long> uploadedIds = new HashMap<>();
    /**
     * The recording being uploaded; the 508-511 results are only collected while this is non-null.
     */
    private TaskVideoEntity uploading;
    /** The recording whose anchors are open in the anchor editor. */
    private TaskVideoEntity editing;
    /**
     * Masked to 0..65535 so the code stays a non-negative 16-bit request code; onActivityResult
     * matches it to recognise the editor's result.
     */
    private static final int ANCHOR_EDITOR_REQUEST = ProblemVideoFragment.class.hashCode() & 0xffff;
    /** Runs the local listing and deletion in order, one after another. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static ProblemVideoFragment newInstance(int pageType, String quesGuid, boolean photo) {
        ProblemVideoFragment fragment = new ProblemVideoFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE_KEY, pageType);
        args.putString(QUES_GUID_KEY, quesGuid);
        args.putBoolean(PHOTO_KEY, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qk_fragment_problem_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        pageType = getArguments().getInt(PAGE_TYPE_KEY);
        quesGuid = getArguments().getString(QUES_GUID_KEY);
        photo = getArguments().getBoolean(PHOTO_KEY);
        adapter = new ProblemRecordedAdapter(R.layout.qk_item_problem_recorded, pageType);
        adapter.setEmptyView(View.inflate(getContext(), R.layout.tsd_empty_view, null));
        adapter.setOnItemChildClickListener(this);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(this);
        onRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        if (pageType != -1) {
            // A photo question adds a trailing 1 to the same 536 request; the reply arrives in
            // onRequestCompleted.
            sendRequest(photo ? RequestFactory.create(536, pageType, quesGuid, 1) : RequestFactory.create(536, pageType, quesGuid), this);
            return;
        }
        // Database work runs off the UI thread, and because WORKER has one thread, a listing
        // queued after deleteVideo only runs once the deletion has finished.
        WORKER.execute(() -> {
            List<TaskVideoEntity> entities = TaskVideoDao.getInstance().findByQuesGuid(quesGuid);
            List<RecordedTaskVideo.TaskVideo> videos = new ArrayList<>();
            Map<Long, TaskVideoEntity> found = new HashMap<>();
            for (TaskVideoEntity entity : entities) {
                RecordedTaskVideo.TaskVideo video = new RecordedTaskVideo.TaskVideo();
                video.task_video_id = entity.task_video_id;
                video.ques_guid = entity.ques_guid;
                video.ques_url = entity.ques_image_url;
                // Scaled in long arithmetic, so a large value cannot overflow int; for example 90
                // becomes 90000.
                video.add_time = entity.recording_time * 1000L;
                video.video_duration = entity.video_duration;
                video.template = entity.template;
                found.put(video.task_video_id, entity);
                videos.add(video);
            }
            // If the fragment left its activity while the worker ran, the result is dropped.
            if (getActivity() != null) getActivity().runOnUiThread(() -> {
                // The map is swapped here, on the UI thread, so item clicks never read a
                // half-filled map.
                localVideos.clear();
                localVideos.putAll(found);
                showVideos(videos);
            });
        });
    }

    private void showVideos(List<RecordedTaskVideo.TaskVideo> videos) {
        // With the refresh layout gone, the result is ignored and the adapter is left as it was.
        if (srlRefresh == null) return;
        srlRefresh.setRefreshing(false);
        adapter.setNewData(videos);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RecordedTaskVideo.TaskVideo video = (RecordedTaskVideo.TaskVideo) adapter.getData().get(position);
        // Non-null only on the local page, since only that page fills localVideos.
        TaskVideoEntity entity = localVideos.get(video.task_video_id);
        switch (view.getId()) {
            case R.id.ll_item:
                // A recording of this device plays from its files, as the recordings list plays it.
                if (pageType == -1) {
                    VideoPlayActivity.launchWithEntity(getContext(), entity, "");
                    break;
                }
                VideoPlayActivity.launchFromTask(getContext(), video.task_video_id, "", false, video.template);
                break;
            case R.id.btn_upload:
                UploadDialog dialog = UploadDialog.newInstance("上传视频", "请输入视频简要描述（必填）", true);
                dialog.setCallback(new VideoDescriptionCallback(this, dialog, entity, video, dialog)).show(getActivity());
                break;
            case R.id.tv_menu_delete:
                ActionWarnDialog warnDialog = ActionWarnDialog.newInstance("操作提醒", "您确认删除该视频吗？");
                warnDialog.setListener(new DeleteConfirmCallback(this, warnDialog, entity, adapter, position)).show(getActivity());
                break;
            case R.id.btn_editor:
                // As the recordings list does: the anchors saved under the recording's audio_id open in the
                // anchor editor; its result comes back here through the screen.
                editing = entity;
                // The anchors are read back with the same user and audio_id key that
                // onActivityResult writes and deleteVideo removes.
                AnchorEditorActivity.startForResult(getActivity(), (ArrayList<AnchorEntity>) PrefsUtils.getObject(App.getAppContext(),
                        "KEY_SAVED_ANCHORS-" + App.getUserId() + "-" + entity.audio_id), entity.task_id, ANCHOR_EDITOR_REQUEST);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A submit in the editor keeps the edited anchors; going back leaves the saved ones.
        if (requestCode == ANCHOR_EDITOR_REQUEST && resultCode == AnchorEditorActivity.RESULT_CODE && data != null && editing != null
                && data.getBooleanExtra(AnchorEditorActivity.SUBMITTED_KEY, false)) {
            // Overwrites the saved list under the same key, so the next upload sends these anchors
            // in request 557.
            PrefsUtils.putObject(App.getAppContext(), "KEY_SAVED_ANCHORS-" + App.getUserId() + "-" + editing.audio_id,
                    data.getParcelableArrayListExtra(AnchorEditorActivity.ANCHORS_KEY));
        }
    }

    /** Removes a recording of this device: its row, database file, audio and saved anchors, as the recordings list does. */
    public static void deleteVideo(TaskVideoEntity entity) {
        WORKER.execute(() -> {
            // The database file and its "-journal" companion are removed together, so no journal
            // file for that db_id is left behind.
            new File(StorageUtils.getStoragePath() + TSD_DIR + "db/" + entity.db_id).delete();
            new File(StorageUtils.getStoragePath() + TSD_DIR + "db/" + entity.db_id + "-journal").delete();
            new File(StorageUtils.getStoragePath() + TSD_DIR + "audio/" + entity.audio_id).delete();
            PrefsUtils.remove(App.getAppContext(), "KEY_SAVED_ANCHORS-" + App.getUserId() + "-" + entity.audio_id);
            // The row goes last, after its files and anchors; because this runs on WORKER, a
            // refresh queued later no longer lists it.
            TaskVideoDao.getInstance().deleteVideo(entity);
        });
    }

    /**
     * Uploads the recording's database, audio, point and video files (508-511) and then submits it
     * as a video of this question (557); the row leaves the page once the server has it.
     */
    void uploadVideo(RecordedTaskVideo.TaskVideo video, TaskVideoEntity entity) {
        uploading = entity;
        // Ids from an earlier attempt are cleared; otherwise a leftover entry could bring the
        // count to four too early.
        uploadedIds.clear();
        Gson gson = JsonHp.getGson();
        String root = StorageUtils.getStoragePath() + TSD_DIR;
        // Points and video infos are written as JSON to fixed temp paths, so each upload
        // overwrites the previous temp files.
        File points = writeJson(root + "db/temp_point.json",
                gson.toJson(BezierPointCache.getInstance(App.getAppContext(), entity.db_id).findAllPoints()));
        File infos = writeJson(root + "db/temp_video_info.json",
                gson.toJson(BezierVideoCache.getInstance(App.getAppContext(), entity.db_id).findAllVideos()));
        if (points == null || infos == null) {
            uploading = null;
            hideLoading();
            toast("上传失败");
            return;
        }
        // All four uploads start at once and may finish in any order; only the database upload
        // goes through sendRequestWithProgress.
        sendRequestWithProgress(RequestFactory.create(510, new File(root + "db/" + entity.db_id), "db"), this);
        sendRequest(RequestFactory.create(511, new File(root + "audio/" + entity.audio_id), "mp3"), this);
        sendRequest(RequestFactory.create(508, points, "json"), this);
        sendRequest(RequestFactory.create(509, infos, "json"), this);
    }

    private static File writeJson(String path, String json) {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // getBytes uses the platform default charset.
            out.write(json.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is deleted, and null tells uploadVideo to abort.
            file.delete();
            return null;
        }
        return file;
    }

    @Override
    public void onRequestCompleted(Request2 request, AbsResult result) {
        int code = request.getRequestCode();
        // Any request that reports failure stops the refresh spinner by re-showing the current
        // rows, then shows the server message.
        if (!result.getR()) {
            hideLoading();
            showVideos(adapter.getData());
            toast(result.getMsg());
        } else if (code == 536) {
            RecordedTaskVideo data = (RecordedTaskVideo) result.getT();
            showVideos(data == null || data.question_video_list == null ? new ArrayList<>() : data.question_video_list);
        } else if (code >= 508 && code <= 511 && uploading != null) {
            uploadedIds.put(code, ((UploadRespEntity) result.getT()).id);
            // Ids are keyed by request code, so a repeated code only overwrites its entry; the
            // count reaches 4 only when 508, 509, 510 and 511 have all answered.
            if (uploadedIds.size() == 4) {
                TaskVideoEntity entity = uploading;
                Object anchors = PrefsUtils.getObject(App.getAppContext(), "KEY_SAVED_ANCHORS-" + App.getUserId() + "-" + entity.audio_id);
                // The ids go in the order 511 (audio), 510 (database), 509 (video info), 508
                // (points), followed by the recording's own fields and the anchors as JSON.
                sendRequest(RequestFactory.create(557, uploadedIds.get(511), uploadedIds.get(510), uploadedIds.get(509),
                        uploadedIds.get(508), entity.recording_time, entity.video_des, entity.mac_address,
                        JsonHp.getGson().toJson(anchors), entity.video_duration, quesGuid, entity.task_id, 1, -1L), this);
            }
        } else if (code == 557) {
            hideLoading();
            toast("上传成功");
            // deleteVideo receives the entity before the field is cleared, and onRefresh queues
            // its listing after the deletion on the same thread, so the uploaded row disappears.
            deleteVideo(uploading);
            uploading = null;
            onRefresh();
        }
    }

    @Override
    public void onRequestFailed(Request2 request, String msg) {
        hideLoading();
        // Clearing the upload makes any later results of this attempt fall through the uploading
        // check in onRequestCompleted.
        uploading = null;
        showVideos(adapter.getData());
        toast(msg);
    }
}
