/*
 * Shows one unbind message passed in by the caller as a single-row list, and lets the user confirm
 * the unbind from a child view in that row. start packs the MessageEntity into the intent and
 * launches this screen for a result. onCreate binds views and then runs initView before initData,
 * because initData fills the list and adapter that initView creates. A child click sends the
 * message id to ClassTransferPresenter.unbindClass. onResult then reports success, sets RESULT_OK
 * and closes the screen, while onFailed only hides the progress dialog and shows the message.
 */
package com.pelbelor.enteacher.aphone.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.adapter.me.UnbindOptionAdapter;
import com.pelbelor.enteacher.aphone.base.ClassTransferPresenter;
import com.pelbelor.enteacher.aphone.homework.callback.HomeworkResultListener;
import com.pelbelor.enteacher.aphone.entity.classmanage.MessageEntity;
import com.pelbelor.enteacher.aphone.entity.classmanage.UnBindMsgRemarkEntity;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.utils.JsonHp;

public class UnbindOptionActivity extends BaseToolBarActivity implements HomeworkResultListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Intent key shared by start and initData; both must use it for the entity to arrive.
     */
    private static final String EXTRA_ENTITY = "KEY_ENTITY";

    /**
     * The caller's request code comes back with RESULT_OK in its onActivityResult after a
     * successful unbind.
     */
    public static void start(Activity context, MessageEntity entity1, int requesCode) {
        Intent intent = new Intent(context, UnbindOptionActivity.class);
        intent.putExtra(EXTRA_ENTITY, entity1);
        context.startActivityForResult(intent, requesCode);
    }

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private List<MessageEntity> entities;
    private UnbindOptionAdapter adapter;
    private ClassTransferPresenter presenter;

    @Override
    public void initData() {
        MessageEntity messageEntity = (MessageEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
        // The remark JSON string is parsed into remarkEntity here. onItemChildClick unbinds only
        // when that object exists, so a message with an empty remark is shown but cannot be
        // unbound.
        if (messageEntity != null && !TextUtils.isEmpty(messageEntity.remark)) {
            messageEntity.remarkEntity = JsonHp.getGson().fromJson(messageEntity.remark, UnBindMsgRemarkEntity.class);
        }
        // The adapter was built over this same list in initView, so setNewData shows this one
        // entity as the only row.
        entities.add(messageEntity);
        adapter.setNewData(entities);
        // This activity is passed as both arguments; it implements HomeworkResultListener, whose
        // onResult and onFailed end the flow.
        presenter = new ClassTransferPresenter(this, this);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initView() {
        setTitleText("解绑处理");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        entities = new ArrayList<>();
        adapter = new UnbindOptionAdapter(R.layout.unbind_option_item, entities);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResult(int type) {
        // The type argument is not read, so any result is treated as a successful unbind.
        hideProgressDialog();
        ToastUtils.showTextToast("解绑成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_option);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending requests are cancelled here so they end with the screen.
        if (presenter != null) {
            presenter.cancelAllRequests();
            presenter = null;
        }
    }

    @Override
    public void onFailed(String msg) {
        hideProgressDialog();
        ToastUtils.showTextToast(msg);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is looked up by position in the adapter that initView set up.
        MessageEntity messageEntity = (MessageEntity) adapter.getItem(position);
        if (messageEntity != null && messageEntity.remarkEntity != null) {
            presenter.unbindClass(messageEntity.id);
        }
    }
}
