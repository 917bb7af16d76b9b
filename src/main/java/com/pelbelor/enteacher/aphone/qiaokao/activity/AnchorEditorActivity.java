/*
 * Lets the user link each anchor to a video. The incoming anchors fill full-width rows, one editor
 * row follows them, and the items returned by request 520 are appended after that, two per row.
 * Tapping an anchor's link button makes it the editor's current anchor, and tapping an unchecked
 * video then copies that video's id, task_video_id and description into the anchor and clears the
 * selection. The anchors list is edited in place, and syncCheckedState marks a video as checked
 * whenever some anchor holds its id. Back returns the list unchanged, while submit first drops
 * anchors whose task_video_id is 0 and flags the result as submitted.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.AnchorEditorAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEditorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.AnchorEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.PreClassDataEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import zhl.common.base.BaseActivity;
import android.app.Activity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class AnchorEditorActivity extends BaseActivity
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, RequestCallback {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    /**
     * Set only by the submit button, so a caller can tell submit from back even though both return
     * under RESULT_CODE.
     */
    public static final String SUBMITTED_KEY = "KEY_SUBMITED";
    public static String ANCHORS_KEY = "KEY_ANCHORS";
    private static String TASK_ID_KEY = "KEY_TASK_ID";
    /**
     * The mask keeps the value in 0..65535; for example, a hash of 0x12345678 gives 0x5678.
     */
    public static final int RESULT_CODE = AnchorEditorActivity.class.hashCode() & 0xFFFF;
    private AnchorEditorAdapter adapter;
    private ArrayList<AnchorEntity> anchors;
    private List<PreClassDataEntity> preClassData;
    private Intent resultIntent = new Intent();
    private long taskId;
    /**
     * Its anchorEntity is the anchor that the next tapped video will fill, and the object itself
     * is the single row shown right after the anchors.
     */
    private AnchorEditorEntity editorEntity;

    public static void start(Context context, ArrayList<AnchorEntity> anchors, long taskId) {
        Intent intent = new Intent(context, AnchorEditorActivity.class);
        intent.putParcelableArrayListExtra(ANCHORS_KEY, anchors);
        intent.putExtra(TASK_ID_KEY, taskId);
        context.startActivity(intent);
    }

    /**
     * This launcher, unlike start, delivers the edited anchors back to the caller's
     * onActivityResult under the given requestCode.
     */
    public static void startForResult(Activity presenter, ArrayList<AnchorEntity> anchors, long taskId, int requestCode) {
        Intent intent = new Intent(presenter, AnchorEditorActivity.class);
        intent.putParcelableArrayListExtra(ANCHORS_KEY, anchors);
        intent.putExtra(TASK_ID_KEY, taskId);
        presenter.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qk_activity_anchor_editor);
        ButterKnife.bind(this);
        // initData has to run before initView, because it creates the adapter that initView
        // attaches to the list.
        initData();
        initView();
    }

    public void initView() {
        setTitleText("\u7f16\u8f91\u8d44\u6e90\u94fe\u63a5\u951a\u70b9\u5185\u5bb9");

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns the anchors with every in-place edit kept, including cleared ones,
                // and without the submitted flag.
                resultIntent.putParcelableArrayListExtra(ANCHORS_KEY, anchors);
                setResult(RESULT_CODE, resultIntent);
                finish();
            }
        });
        rvContent.setLayoutManager(layoutManager);
        rvContent.setAdapter(adapter);
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this);
        // anchor rows and the editor row take the full width, the videos share a row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;
                // Positions 0..anchors.size()-1 are anchors and position anchors.size() is the
                // editor row; with 3 anchors, positions 0 to 3 span both columns and each position
                // from 4 on takes one column.
                if (position <= anchors.size()){
                    return 2;
                }
                return spanSize;
            }
        });
        rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
    }

    public void initData() {
        Intent intent = getIntent();
        anchors = intent.getParcelableArrayListExtra(ANCHORS_KEY);
        // The current taskId, still 0 at this point, serves as the default when the extra is
        // absent.
        taskId = intent.getLongExtra(TASK_ID_KEY, taskId);
        List<MultiItemEntity> list = new ArrayList<>();
        // The anchors extra is required here, because getParcelableArrayListExtra returns null
        // when it is missing and addAll would then throw.
        list.addAll(anchors);
        editorEntity = new AnchorEditorEntity();
        // Pre-selects the first empty anchor (id 0) as the one the next tapped video fills; if
        // none is empty, nothing is selected until a link button is tapped.
        for (AnchorEntity a : anchors){
            if (a.id == 0l){
                editorEntity.anchorEntity = a;
                break;
            }
        }
        list.add(editorEntity);

        // Request type 520 is answered in onResponse, which appends its items after the editor
        // row.
        executeRequest(RequestFactory.getRequest(520, taskId), this);
        adapter = new AnchorEditorAdapter(list);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch(view.getId()){
            case R.id.btn_submit:
                if (anchors != null){
                    // Walking backwards means a removal never shifts an index that has not yet
                    // been visited.
                    for (int i = anchors.size() - 1; i >= 0; i --){
                        AnchorEntity item = anchors.get(i);
                        if (item.task_video_id == 0){
                            anchors.remove(item);
                        }
                    }
                }
                resultIntent.putExtra(SUBMITTED_KEY, true);
                resultIntent.putParcelableArrayListExtra(ANCHORS_KEY, anchors);
                setResult(RESULT_CODE, resultIntent);
                finish();
                break;
            case R.id.iv_delete:
                AnchorEntity item = (AnchorEntity) adapter.getData().get(position);
                // The anchor is emptied but stays in the list, so its row remains and its former
                // video can be unchecked when the flags are recomputed.
                item.id = 0l;
                item.task_video_id  = 0l;
                item.name  = null;
                // preClassData stays null until request 520 succeeds, and syncCheckedState
                // iterates over it.
                if (preClassData != null){
                    syncCheckedState();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_link:
                AnchorEntity anchorEntity = (AnchorEntity) adapter.getData().get(position);
                // Makes this anchor the target of the next video tap, and the full refresh redraws
                // the editor row to show it.
                editorEntity.anchorEntity = anchorEntity;
                adapter.notifyDataSetChanged();
                break;
            case R.id.bt_play:
                Object object = adapter.getData().get(position);
                if (object instanceof PreClassDataEntity){
                    PreClassDataEntity source = (PreClassDataEntity) object;
                    VideoPlayActivity.start(this, source.task_video_id, source.video_desc);
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = (MultiItemEntity) adapter.getData().get(position);
        // View type 3 is the type handled as a video here; taps on any other row do nothing.
        if (adapter.getItemViewType(position) == 3){
            PreClassDataEntity entity = (PreClassDataEntity) item;
            // A checked video is already linked to some anchor and is not reused; with no anchor
            // selected, the tap is ignored.
            if (!entity.checked && editorEntity.anchorEntity != null){
                entity.checked = true;
                AnchorEntity anchorEntity = editorEntity.anchorEntity;
                anchorEntity.name = entity.video_desc;
                anchorEntity.task_video_id  = entity.task_video_id;
                anchorEntity.id = entity.id;
                // Recomputes the flags after the edit, so the newly linked video stays checked and
                // any video this anchor held before is unchecked unless another anchor still holds
                // it.
                syncCheckedState();
                // Clearing the selection means each further link needs a new tap on a link button.
                editorEntity.anchorEntity = null;
                editorEntity.preClassDataEntity = null;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResponse(Request request, Response response) {
        if (response.isSuccess()){
            switch (request.getType()){
                case 520:
                    preClassData = (List<PreClassDataEntity>) response.getData();
                    // Marks the videos already linked by the incoming anchors before they are
                    // displayed.
                    syncCheckedState();
                    adapter.addData(new ArrayList<MultiItemEntity>(preClassData));
                    break;
            }
        }else{
            showToast(response.getMessage());
        }
        // The loading dialog is hidden whether or not the response succeeded.
        hideLoadingDialog();
    }

    @Override
    public void onRequestError(Request request, String errorMsg) {
        showToast(errorMsg);
        hideLoadingDialog();
    }

    private void syncCheckedState(){
        // Only ids are compared, so duplicates collapse and one anchor holding an id is enough to
        // check that video.
        TreeSet<Long> checkedSet = new TreeSet<>();
        for (AnchorEntity e : anchors){
            checkedSet.add(e.id);
        }

        // Every flag is rewritten, so a video released by a delete or a relink goes back to
        // unchecked.
        for (PreClassDataEntity a : preClassData){
            if (checkedSet.contains(a.id)){
                a.checked = true;
            }else{
                a.checked = false;
            }
        }
    }
}
