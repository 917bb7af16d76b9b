package com.pelbelor.enteacher.aphone.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonOperatActivity;
import com.pelbelor.enteacher.aphone.activity.microlesson.MicroLessonUserDetialActivity;
import com.pelbelor.enteacher.aphone.adapter.me.MainMessageAdapter;
import com.pelbelor.enteacher.aphone.base.ClassTransferPresenter;
import com.pelbelor.enteacher.aphone.homework.callback.HomeworkResultListener;
import com.pelbelor.enteacher.aphone.entity.classmanage.MessageEntity;
import com.pelbelor.enteacher.aphone.eventbus.MessageMarkedEvent;
import com.pelbelor.enteacher.aphone.eventbus.ClassNameHolderEvent;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TaskRecordEntity;
import com.pelbelor.enteacher.aphone.ui.RequestLoadingView;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseToolBarActivity;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request2;

public class MainMessageActivity extends BaseToolBarActivity implements RequestCallback2, BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, HomeworkResultListener {
    public static final int REQUEST_OPERATE = 101;
    public static final int REQUEST_DETAIL = 102;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoading;

    private int pageIndex = 0;
    private final int pageSize = 8;

    private MainMessageAdapter messageAdapter;
    private ClassTransferPresenter messageActionPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitleText("消息");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    }

    @Override
    public void initData() {
        List<MessageEntity> list = new ArrayList<>();
        messageAdapter = new MainMessageAdapter(list);
        mRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnLoadMoreListener(this, mRecyclerView);
        messageAdapter.setOnItemChildClickListener(this);

        mRlLoading.setOnRetryListener(new RequestLoadingView.RetryListener() {
            @Override public void retry() {
                pageIndex = 0;
                sendRequest(RequestFactory.create(205, pageIndex, pageSize), MainMessageActivity.this);
                mRlLoading.showLoading();
            }
        });
        mRlLoading.showLoading();
        pageIndex = 0;
        sendRequest(RequestFactory.create(205, pageIndex, pageSize), this);
        sendRequest(RequestFactory.create(222, 1), new RequestCallback2() {
            @Override public void onFailure(Request2 request, String msg) {

            }

            @Override public void onSuccess(Request2 request, AbsResult result) {
                if (result.getR()) {
                    EventBus.getDefault().post(new MessageMarkedEvent());
                }
            }
        });
        messageActionPresenter = new ClassTransferPresenter(this, this);
    }

    @Override
    public void onRefresh() {
        messageAdapter.setEnableLoadMore(true);
        pageIndex = 0;
        sendRequest(RequestFactory.create(205, pageIndex, pageSize), this);
    }

    @Override
    public void onLoadMoreRequested() {
        sendRequest(RequestFactory.create(205, pageIndex, pageSize), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_message);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void onFailure(Request2 request, String msg) {
        if (pageIndex == 0) {
            mRlLoading.showError(msg);
        } else {
            messageAdapter.loadMoreFail();
        }
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(Request2 request, AbsResult result) {
        if (result.getR()) {
            List<MessageEntity> list = (List<MessageEntity>) result.getT();
            if (list != null) {
                if (pageIndex == 0) {
                    messageAdapter.setNewData(list);
                    mRlLoading.showData(list);
                } else {
                    messageAdapter.addData(list);
                }
                if (list.size() >= pageSize) {
                    messageAdapter.loadMoreComplete();
                } else {
                    messageAdapter.loadMoreEnd(true);
                }
                pageIndex++;
            }
        } else {
            if (pageIndex == 0) {
                mRlLoading.showError(result.getMsg());
            } else {
                messageAdapter.loadMoreFail();
            }
        }
        mRefreshLayout.setRefreshing(false);
    }

    @Override public void onResult(int sourceType) {
        hideProgressDialog();
        if (sourceType == 1) {
            EventBus.getDefault().post(new ClassNameHolderEvent());
        }
        messageAdapter.setEnableLoadMore(true);
        pageIndex = 0;
        sendRequest(RequestFactory.create(205, pageIndex, pageSize), MainMessageActivity.this);
    }

    @Override
    public void onFailed(String msg) {
        ToastUtils.showTextToast(msg);
        hideProgressDialog();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_message_revoke:
                revokeMessage(messageAdapter.getData().get(position));
                break;
            case R.id.tv_message_refause:
                refuseMessage(messageAdapter.getData().get(position));
                break;
            case R.id.tv_message_agree:
                agreeMessage(messageAdapter.getData().get(position));
                break;
            case R.id.ll_message_layout:
                TaskRecordEntity entity = (TaskRecordEntity) view.getTag();
                if (entity == null) {
                    break;
                }
                openMessageTask(entity.getTask_id(),entity.getQuestion_guid(),entity.getJump_type());
                break;
            default:
                break;
        }
    }

    private void openMessageTask(long task_id, String guid, int jumpType) {
        showProgressDialog();
        sendRequest(RequestFactory.create(718,task_id,guid), new RequestCallback2() {
            @Override public void onFailure(Request2 request, String msg) {
                hideProgressDialog();
                showToast("资源错误");
                finish();
            }

            @Override public void onSuccess(Request2 request, AbsResult result) {
                hideProgressDialog();
                if (result.getR()){
                    TaskRecordEntity entity = (TaskRecordEntity) result.getT();
                    if (entity != null){
                        if (entity.getJob_status() == 5 || entity.getJob_status() == 6){
                            MicroLessonUserDetialActivity.open(MainMessageActivity.this,entity,jumpType != 0,jumpType == 0 ? 1:2);
                        }else if (entity.getJob_status() == 3){
                            MicroLessonOperatActivity.open(MainMessageActivity.this, entity, jumpType != 0, 2);
                        }else if (entity.getJob_status() == 4){
                            MicroLessonOperatActivity.open(MainMessageActivity.this, entity, jumpType != 0, 3);
                        }else {
                            MicroLessonOperatActivity.open(MainMessageActivity.this, entity, jumpType != 0, jumpType == 0 ? 1:2);
                        }
                    }else {
                        showToast("资源错误");
                        finish();
                    }
                }else {
                    showToast("资源错误");
                    finish();
                }
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == REQUEST_OPERATE || requestCode == REQUEST_DETAIL)) {
            messageAdapter.setEnableLoadMore(true);
            pageIndex = 0;
            sendRequest(RequestFactory.create(205, pageIndex, pageSize), this);
        }
    }

    private void agreeMessage(MessageEntity entity) {
        if (entity.isMySelfMsg()) {
            if (entity.if_expire == 1) {
                return;
            }
            if (entity.do_with_status == 1
                    || entity.do_with_status == 2
                    || entity.do_with_status == 4) {
                return;
            }
        } else {
            if (entity.if_expire == 1 || entity.do_with_status != 0) {
                return;
            }
        }
        messageActionPresenter.transferClass(entity.id, 1);
    }

    private void refuseMessage(MessageEntity entity) {
        if (entity.isMySelfMsg()) {
            if (entity.if_expire == 1) {
                return;
            }
            if (entity.do_with_status == 1
                    || entity.do_with_status == 2
                    || entity.do_with_status == 4) {
                return;
            }
        } else {
            if (entity.if_expire == 1 || entity.do_with_status != 0) {
                return;
            }
        }
        messageActionPresenter.transferClass(entity.id, 2);
    }

    private void revokeMessage(MessageEntity entity) {
        if (entity.isMySelfMsg()) {
            if (entity.if_expire == 1) {
                return;
            }
            if (entity.do_with_status == 1
                    || entity.do_with_status == 2
                    || entity.do_with_status == 4) {
                return;
            }
        } else {
            if (entity.if_expire == 1 || entity.do_with_status != 0) {
                return;
            }
        }
        messageActionPresenter.cancelApply(entity.id);
    }
}
