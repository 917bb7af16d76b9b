/*
 * Lists the recorded videos of one task, read from the local database when the page type is 1 or
 * fetched from the server when it is 2, and lets the user play, upload, delete or edit anchors for
 * each entry. Every onResume re-reads the launch intent, builds a fresh RecordedVideoAdapter from
 * the loaded list and wires it up in initView, so the adapter field is set only once a load has
 * finished. Row button clicks arrive in onItemChildClick. Server replies for the list and for
 * deletion come back through onResponse, while an upload uses its own callback that gathers four
 * file ids before it submits the video. pendingVideo holds the entry that a server delete or
 * submit removes from the list once it succeeds.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.cache.db.BezierPointCache;
import com.pelbelor.enteacher.aphone.cache.db.BezierVideoCache;
import com.pelbelor.enteacher.aphone.cache.db.TaskVideoDao;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.UploadDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TsdBezierVideoEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.UploadRespEntity;
import zhl.common.utils.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.LogUtils;
import zhl.common.utils.StorageUtils;

public class RecordedVideoListActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener,RequestCallback{

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    /**
     * Intent extra key for the TaskVideoEntity that loadData reads back on every resume.
     */
    public static String EXTRA_TASK_VIDEO = "KEY_TASK_VIDEO";
    public static String EXTRA_PAGE_TYPE = "KEY_PAGE_TYPE";

    /**
     * Null until the first load completes; each later load replaces it with a new instance.
     */
    RecordedVideoAdapter adapter;
    private int page = 1;
    private long taskId;
    private String coverImgUrl;
    private String title;
    /**
     * Defaults to -1 when the extra is missing, which matches neither branch in loadData, so
     * nothing is loaded.
     */
    int pageType = -1; //1-本地  2-平台
    /**
     * Entry awaiting a server result; the 507 and 512 success handlers remove it from the adapter
     * by equality and then reset it to null.
     */
    TaskVideoEntity pendingVideo;
    /**
     * Remembered when the anchor editor is opened so onActivityResult knows which video's audio_id
     * to key the saved anchors under.
     */
    private TaskVideoEntity editingVideo;
    /**
     * Masking keeps the code within 0..65535, the range the support library's activities accept
     * for request codes; for example, a hash of 0x12345678 gives 0x5678.
     */
    private int anchorEditorRequestCode = RecordedVideoListActivity.class.hashCode() & 0xffff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded_video_list);
        ButterKnife.bind(this);
    }

    public static void launch(Context from, int pageType, TaskVideoEntity taskVideo){
        Intent intent = new Intent(from, RecordedVideoListActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_TASK_VIDEO, taskVideo);
        from.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from recording, playing or
        // anchor editing.
        loadData();
    }

    /**
     * Requires adapter to be non-null; it runs after each load, so every new adapter gets its own
     * footer and click listener.
     */
    public void initView() {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        View footer = View.inflate(this, R.layout.tsd_footer_add_video, null);
        adapter.addFooterView(footer);
        footer.findViewById(R.id.tv_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens recording for the same task entity this page was launched with.
                VideoRecordActivity.start(RecordedVideoListActivity.this, taskVideo);
            }
        });
    }

    /**
     * Set in loadData from the intent extra; the footer's add button passes it on.
     */
    private TaskVideoEntity taskVideo;

    public void loadData() {
        Intent intent = getIntent();
        pageType = intent.getIntExtra(EXTRA_PAGE_TYPE, -1);
        taskVideo = (TaskVideoEntity)intent.getSerializableExtra(EXTRA_TASK_VIDEO);
        coverImgUrl = taskVideo.cover_img_url;
        taskId = taskVideo.task_id;
        // For name "A", module "M" and question "Q" the title is "《A》 MQ"; module and question
        // names are joined with no space.
        title = String.format(Locale.CHINA, "《%s》 %s%s", taskVideo.name, taskVideo.module_name, taskVideo.ques_name);
        setPageTitle(title);

        // A non-positive id shows it in a toast and closes the page before any load starts.
        if (taskId <= 0) {
            toast("taskId=" + taskId);
            finish();
            return;
        }

        switch (pageType) {
            case 1:
                loadLocalVideos();
                break;
            case 2:
                // page is never changed from 1 here, so only the first page of server videos is
                // requested; the reply comes back to onResponse as type 506.
                execute(RequestFactory.create(506, taskId, page), this);
                break;
        }
    }

    private void loadLocalVideos(){
        showLoading();
        // The DAO query runs on a worker thread, and the adapter is built back on the UI thread
        // because it touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TaskVideoEntity> videos = TaskVideoDao.getInstance().queryByTaskId(taskId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        adapter = new RecordedVideoAdapter(R.layout.tsd_item_recorded_video, videos);
                        initView();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Looked up by adapter position; used by every button case below.
        final TaskVideoEntity taskVideoEntity = (TaskVideoEntity)adapter.getData().get(position);

        switch (view.getId()) {
            case R.id.bt_play: //播放
                TaskVideoEntity videoEntity = (TaskVideoEntity)adapter.getData().get(position);
                // A local video carries its whole entity (question guid included) to the player.
                if (pageType == 1) {
                    VideoPlayActivity.launchWithEntity(RecordedVideoListActivity.this, videoEntity, title);
                } else {
                    // Server entries are played by their task_video_id and template instead of the
                    // full entity.
                    VideoPlayActivity.launchFromTask(RecordedVideoListActivity.this , videoEntity.task_video_id , title, false, videoEntity.template);
                }
                break;
            case R.id.bt_upload: //上传
                // The dialog's confirm callback stores the entered description in video_des before
                // the upload reads it.
                final UploadDialog dialog = UploadDialog.newInstance("上传视频", "请输入视频简要描述（必填）", true);
                dialog.setCallback(dialog.new UploadCallback() {
                    @Override
                    public void onConfirm(String des) {
                        taskVideoEntity.video_des = des;
                        uploadVideo(taskVideoEntity);
                        dialog.dismiss();
                    }
                }).show(this);
                break;
            case R.id.bt_delete: //删除
                ActionWarnDialog warnDialog = ActionWarnDialog.newInstance("操作提醒", "您确认删除该视频吗？");
                warnDialog.setListener(warnDialog.new ActionWarnListener() {
                    @Override
                    public void onConfirm() {
                        // Server videos are deleted by request 507; the row disappears only when
                        // onResponse reports success.
                        if(pageType == 2){
                            pendingVideo = taskVideoEntity;
                            execute(RequestFactory.create(507, taskVideoEntity.task_video_id), RecordedVideoListActivity.this);
                        }else{
                            // Local videos leave the list at once, while their files and database
                            // row are removed on a background thread.
                            deleteLocalFiles(taskVideoEntity);
                            List list = RecordedVideoListActivity.this.adapter.getData();
                            list.remove(taskVideoEntity);
                            RecordedVideoListActivity.this.adapter.setNewData(list);
                        }
                    }
                }).showDialog(this);
                break;
            case R.id.bt_editor:
                // Anchors are stored in preferences under the user id and the video's audio_id;
                // the result is null when none were saved.
                ArrayList anchors = (ArrayList)PrefsUtils.getObject(getBaseContext(),"KEY_SAVED_ANCHORS-" + App.getUserId() + "-" + taskVideoEntity.audio_id);
                editingVideo = taskVideoEntity;
                AnchorEditorActivity.startForResult(RecordedVideoListActivity.this,anchors, taskVideoEntity.task_id, anchorEditorRequestCode);
                break;
        }
    }

    /**
     * 先上传db文件、音频文件和两个临时json文件，四个都上传成功后再提交任务视频
     * */
    private void uploadVideo(final TaskVideoEntity taskVideoEntity){
        // The loading state ends on submit success or on any failed response.
        showLoadingMessage("上传中");
        Gson gson = JsonHp.getGson();
        // Points and video records are read from caches keyed by db_id, turned into JSON and then
        // written to temporary files further down.
        String jsonPoint = gson.toJson(BezierPointCache.getInstance(getApplication(),taskVideoEntity.db_id).findAllPoints());
        final List<TsdBezierVideoEntity> beziers = BezierVideoCache.getInstance(getApplication(), taskVideoEntity.db_id).findAllVideos();
        String jsonVideoInfo = gson.toJson(beziers);
        final RequestQueue queue = Volley.newRequestQueue(getApplication());
        final RequestCallback callback = new RequestCallback() {
            // Synchronized map that collects one id per uploaded file, keyed by the names the
            // submit request takes in order.
            final Map<String,Object> uploadedIds = new Hashtable<>();
            @Override
            public void onResponse(Request request, Response response) {
                if(response.isSuccess()){
                    switch (request.getRequestType()){
                        case 508://临时写入的json点集文件
                            UploadRespEntity respPoint = (UploadRespEntity)response.getData();
                            uploadedIds.put("trace_video_point_id",respPoint.id);
                            LogUtils.log("QIAOKAO_UPLOAD_POINT_JSON:success");
                            break;
                        case 509://临时写入的json视频文件
                            UploadRespEntity respVideoInfo = (UploadRespEntity)response.getData();
                            uploadedIds.put("trace_video_id",respVideoInfo.id);
                            LogUtils.log("QIAOKAO_UPLOAD_VIDEOINFO_JSON:success");
                            break;
                        case 510://数据库文件
                            UploadRespEntity respDb = (UploadRespEntity)response.getData();
                            uploadedIds.put("trace_id",respDb.id);
                            LogUtils.log("QIAOKAO_UPLOAD_DB_FILE:success");
                            break;
                        case 511://音频文件
                            UploadRespEntity respMp3 = (UploadRespEntity)response.getData();
                            uploadedIds.put("audio_id",respMp3.id);
                            LogUtils.log("QIAOKAO_UPLOAD_MP3_FILE:success");
                            break;
                        case 512://提交任务视频
                            // Once the submit succeeds the upload queue is no longer needed.
                            queue.stop();
                            List list = RecordedVideoListActivity.this.adapter.getData();
                            list.remove(pendingVideo);
                            adapter.setNewData(list);
                            // Local files and the saved anchors are deleted only after the server
                            // has accepted the submission.
                            deleteLocalFiles(pendingVideo);
                            pendingVideo = null;
                            hideLoading();
                            toast("上传成功");
                            LogUtils.log("QIAOKAO_UPLOAD_TASK_VIDEO:success");
                            break;
                    }
                    // Each distinct successful upload adds one key, so after 510, 511, 508 and 509
                    // succeed in any order the size reaches 4 exactly once; a repeated response of
                    // one type only overwrites its key.
                    if(uploadedIds.size() == 4){
                        // Marks this entry so the 512 success branch above removes it from the
                        // list.
                        pendingVideo = taskVideoEntity;
                        //提交任务视频
                        List savedAnchors = (List)PrefsUtils.getObject(RecordedVideoListActivity.this, "KEY_SAVED_ANCHORS-" + App.getUserId() + "-" + taskVideoEntity.audio_id);

                        String anchorsJson = gson.toJson(savedAnchors);
                        long anchorTime = -1;
                        // anchorTime stays -1 when there are no video records; otherwise the first
                        // record's videoTime is divided by 1000, so 65000 becomes 65.
                        if(beziers != null && beziers.size() > 0){
                            anchorTime = beziers.get(0).videoTime/1000L;
                        }
                        // The submission goes through execute instead of the upload queue, but it
                        // still reports to this callback.
                        execute(RequestFactory.create(512, taskVideoEntity.task_id,
                                uploadedIds.get("audio_id") , uploadedIds.get("trace_id"), uploadedIds.get("trace_video_id"), uploadedIds.get("trace_video_point_id"), taskVideoEntity.recording_time,  taskVideoEntity.video_des, taskVideoEntity.mac_address, anchorsJson, anchorTime), this);
                        // Emptying the map stops a later response from submitting again; the 512
                        // reply itself then arrives with an empty map.
                        uploadedIds.clear();
                    }
                } else {
                    // Any unsuccessful response stops the queue and ends the loading state, and
                    // the ids gathered so far are left unused.
                    queue.stop();
                    toast("上传失败：" + response.getMessage());
                    LogUtils.log("上传失败-success:" + response.getMessage());
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                queue.stop();
                toast("上传失败:" + msg);
                LogUtils.log("上传失败-onFailure：" + msg);
                LogUtils.log("上传失败-onFailure：" + request.getRequestInfo());
                hideLoading();
            }
        };

        //上传db文件
        Request dbRequest = RequestFactory.create(510,new File(StorageUtils.getStoragePath() + "/zhlenteacher/tsd/db/" + taskVideoEntity.db_id), "db");
        // A request that the factory returns as null is skipped; the map then cannot reach four
        // ids, so no submission follows.
        if(dbRequest != null){
            dbRequest.setCallback(callback);
            queue.add(dbRequest);
        }
        //上传音频文件
        Request audioRequest = RequestFactory.create(511,new File(StorageUtils.getStoragePath() + "/zhlenteacher/tsd/audio/" + taskVideoEntity.audio_id),"mp3");
        if(audioRequest != null){
            audioRequest.setCallback(callback);
            queue.add(audioRequest);
        }

        //临时写入的json点集文件
        File tempPointFile = writeToFile("temp_point.json", jsonPoint);
        Request reqSavePoint = RequestFactory.create(508,tempPointFile,"json");
        if(reqSavePoint != null){
            reqSavePoint.setCallback(callback);
            queue.add(reqSavePoint);
        }
        //临时写入的json视频文件
        File tempVideoInfoFile = writeToFile("temp_video_info.json", jsonVideoInfo);
        Request reqSaveVideoInfo = RequestFactory.create(509,tempVideoInfoFile,"json");
        if(reqSaveVideoInfo != null){
            reqSaveVideoInfo.setCallback(callback);
            queue.add(reqSaveVideoInfo);
        }
    }

    /**
     * Deletes, on a worker thread, the database file and its journal, the audio file, both
     * temporary JSON files, the saved anchors and finally the DAO row for the video.
     */
    private void deleteLocalFiles(final TaskVideoEntity taskVideoEntity){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //删除本地文件
                File dbFile = new File(StorageUtils.getStoragePath() + "/zhlenteacher/tsd/db/" + taskVideoEntity.db_id);
                if(dbFile.exists())dbFile.delete();
                File journal = new File(StorageUtils.getStoragePath() + "/zhlenteacher/tsd/db/" + taskVideoEntity.db_id+"-journal");
                if(journal.exists())journal.delete();
                File audioFile = new File(StorageUtils.getStoragePath() + "/zhlenteacher/tsd/audio/" + taskVideoEntity.audio_id);
                if(audioFile.exists())audioFile.delete();
                File tempPointFile = new File(StorageUtils.getStoragePath() + "/zhlenteacher/tsd/db/" + "temp_point.json");
                if(tempPointFile.exists())tempPointFile.delete();
                File tempVideoInfoFile = new File(StorageUtils.getStoragePath() + "/zhlenteacher/tsd/db/" + "temp_video_info.json");
                if(tempVideoInfoFile.exists())tempVideoInfoFile.delete();
                PrefsUtils.remove(RecordedVideoListActivity.this,"KEY_SAVED_ANCHORS-" + App.getUserId() + "-" + taskVideoEntity.audio_id);
                //删除本地数据库记录
                TaskVideoDao.getInstance().deleteVideo(taskVideoEntity);
            }
        }).start();
    }

    /**
     * Receives request 506 (server list) and 507 (server delete); the loading state is hidden in
     * every case.
     */
    @Override
    public void onResponse(Request request, Response response) {
        if(response.isSuccess()){
            switch(request.getRequestType()) {
                case 506:
                    List<TaskVideoEntity> taskVideos = (List<TaskVideoEntity>) response.getData();
                    // Server videos use the row layout that includes the audit status view.
                    adapter = new RecordedVideoAdapter(R.layout.tsd_item_recorded_video_audit_status, taskVideos);
                    initView();
                    break;
                case 507:
                    List<TaskVideoEntity> list = adapter.getData();
                    // The entry is found by equality with pendingVideo, which the delete dialog
                    // set before the request.
                    list.remove(pendingVideo);
                    adapter.setNewData(list);
                    pendingVideo = null;
                    break;
            }
        }else{
            toast(response.getMessage());
        }
        hideLoading();
    }

    @Override
    public void onFailure(Request request, String msg) {
        toast(msg);
        hideLoading();
    }

    /**
     * Binds one row per TaskVideoEntity; its status decides the status label and which buttons are
     * visible.
     */
    class RecordedVideoAdapter extends BaseQuickAdapter<TaskVideoEntity, BaseViewHolder> {
        /**
         * Indexed by item.status, so statuses outside 0..6 are clamped before the lookup.
         */
        private String[] statusNames = {"待审核", "人工审核通过", "人工审核不通过", "已发布", "删除", "系统审核通过", "系统审核不通过"};
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm", Locale.CHINA);

        public RecordedVideoAdapter(@LayoutRes int layoutResId, @Nullable List<TaskVideoEntity> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TaskVideoEntity item) {
            ((SimpleDraweeView) helper.getView(R.id.sdv_cover_img)).setImageURI(coverImgUrl);
            helper.setText(R.id.tv_title, title);
            //显示审核状态
            TextView tv_audit_status = helper.getView(R.id.tv_audit_status);
            if (tv_audit_status !=null) {
                // The clamp writes back into item.status, so 9 becomes 6 and -1 becomes 0; the
                // button switch below then sees the clamped value, and -1 remains only for layouts
                // without tv_audit_status.
                if(item.status > statusNames.length - 1){
                    item.status =  statusNames.length - 1;
                }else if(item.status < 0){
                    item.status = 0;
                }
                // Statuses 2 and 6 are drawn in red, all others in grey.
                if(item.status == 2 || item.status == 6){
                    tv_audit_status.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    tv_audit_status.setTextColor(Color.parseColor("#666666"));
                }
                helper.setText(R.id.tv_audit_status, statusNames[item.status]);
            }
            // The long cast makes the multiplication by 1000 happen in long arithmetic, so the
            // stored seconds become milliseconds for the formatter.
            helper.setText(R.id.tv_time,"录制时间：" + dateFormat.format((long) 1000 * item.recording_time));
            ArrayList savedAnchors = null;
            // setGone(id, true) shows a view and false hides it: statuses 0, 1, 3 and 5 show only
            // play, 2 and 6 show play and delete, 4 shows nothing, and -1 shows upload, delete and
            // play, plus the editor only when anchors are saved.
            switch (item.status) {
                case 0:
                case 1:
                case 3:
                case 5:
                    helper.setGone(R.id.bt_upload, false);
                    helper.setGone(R.id.bt_delete, false);
                    helper.setGone(R.id.bt_play, true);
                    helper.setGone(R.id.bt_editor, false);
                    break;
                case 2://人工审核不通过
                case 6:
                    helper.setGone(R.id.bt_upload, false);
                    helper.setGone(R.id.bt_delete, true);
                    helper.setGone(R.id.bt_play, true);
                    helper.setGone(R.id.bt_editor, false);
                    break;
                case 4://删除
                    helper.setGone(R.id.bt_upload, false);
                    helper.setGone(R.id.bt_delete, false);
                    helper.setGone(R.id.bt_play, false);
                    helper.setGone(R.id.bt_editor, false);
                    break;
                case -1://未上传
                    helper.setGone(R.id.bt_upload, true);
                    helper.setGone(R.id.bt_delete, true);
                    helper.setGone(R.id.bt_play, true);
                    savedAnchors = (ArrayList)PrefsUtils.getObject(getBaseContext(),"KEY_SAVED_ANCHORS-" + App.getUserId() + "-" + item.audio_id);
                    helper.setGone(R.id.bt_editor, savedAnchors!=null);
                    break;
            }
            // Registering all four ids routes their clicks to onItemChildClick even when a button
            // is hidden.
            helper.addOnClickListener(R.id.bt_play);
            helper.addOnClickListener(R.id.bt_upload);
            helper.addOnClickListener(R.id.bt_delete);
            helper.addOnClickListener(R.id.bt_editor);
        }
    }

    /**
     * Writes the JSON into tsd/db under the given name and returns that File even when writing
     * failed.
     */
    private File writeToFile(String fileName, String json){
        File file = new File(StorageUtils.getStoragePath() + "/zhlenteacher/tsd/db/" + fileName);
        // Removing an old file first ensures no stale content from an earlier upload remains.
        if(file.exists())file.delete();
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(json.getBytes());
            fos.flush();
        } catch (IOException e) {
            // IO errors are only printed, so the caller may receive a file that is empty or
            // missing.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the anchor editor's own request code with its RESULT_CODE and non-null data is
        // handled.
        if(requestCode == anchorEditorRequestCode && resultCode == AnchorEditorActivity.RESULT_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if(bundle != null){
                ArrayList savedAnchors = bundle.getParcelableArrayList(AnchorEditorActivity.ANCHORS_KEY);
                boolean usubmited = bundle.getBoolean("KEY_SUBMITED", false);
                // Anchors are persisted only when the editor reports they were submitted, under
                // the same key the adapter and the click handler read.
                if(usubmited){
                    PrefsUtils.putObject(this, "KEY_SAVED_ANCHORS-" + App.getUserId() + "-" + editingVideo.audio_id, savedAnchors);
                }
            }
        }
    }
}
