/*
 * Shows the cached live-replay videos and lets the user pause, resume, play or delete them, while
 * a bound service does the downloading. onCreate reads an optional entity from the intent, builds
 * the list and binds the service. On connection, the first message carries the reply messenger and
 * that pending entity. After that, the service pushes the full list and per-item updates back to
 * the main-thread handler. Pausing is written straight to the cache database, resuming is sent to
 * the service, and the binding is released in onDestroy.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.videolive;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.enteacher.aphone.R;
import com.pelbelor.enteacher.aphone.cache.db.LiveVideoCacheDao;
import com.pelbelor.enteacher.aphone.qiaokao.activity.BaseQkToolBarActivity;
import com.pelbelor.enteacher.aphone.qiaokao.activity.CommonVideoPlayActivity;
import com.pelbelor.enteacher.aphone.qiaokao.adapter.videolive.LiveCachedAdapter;
import com.pelbelor.enteacher.aphone.qiaokao.dialog.ActionWarnDialog;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveVideoCacheEntity;
import com.pelbelor.enteacher.aphone.qiaokao.services.LiveVideoDownloadService;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的缓存：直播回放视频的缓存列表。列表和下载进度来自 LiveVideoDownloadService（绑定后经 Messenger 往来），
 * 带着一条缓存记录打开时，把它交给服务开始下载。
 */
public class LiveCachedActivity extends BaseQkToolBarActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    /**
     * Intent extra with the entity that is handed to the service once it connects; it is absent
     * when the screen is opened through start(Context).
     */
    private static final String KEY_CACHE_ENTITY = "KEY_CACHE_ENTITY";

    @BindView(R.id.rv_container)
    RecyclerView rvContainer;

    private LiveCachedAdapter adapter;
    /**
     * Entity waiting for the service connection; it is cleared once sent, so a later reconnection
     * does not submit it again.
     */
    private LiveVideoCacheEntity newEntity;
    /**
     * Null until the service connects and again after a disconnect; sendToService drops messages
     * while it is null.
     */
    private Messenger serviceMessenger;
    /**
     * True only if bindService succeeded, so onDestroy unbinds only a binding that really exists.
     */
    private boolean bound;

    @SuppressLint("HandlerLeak")
    private final Messenger clientMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LiveVideoDownloadService.MSG_LIST:
                    // The list is copied into a new ArrayList, so the adapter holds its own list
                    // rather than the one carried by the message.
                    adapter.setNewData(new ArrayList<>((List<LiveVideoCacheEntity>) msg.obj));
                    break;
                // 3: 进度，2: 下载完成
                case 3:
                case 2:
                    // Both kinds replace the matching row in place instead of reloading the whole
                    // list.
                    refreshItem((LiveVideoCacheEntity) msg.obj);
                    break;
            }
        }
    });

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            Message msg = Message.obtain();
            msg.what = LiveVideoDownloadService.MSG_PROGRESS;
            // replyTo lets the service answer through clientMessenger; the pending entity rides on
            // the same message and may be null.
            msg.replyTo = clientMessenger;
            msg.obj = newEntity;
            newEntity = null;
            sendToService(msg);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceMessenger = null;
        }
    };

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * Without an entity only the list is shown; with one, the entity is also passed to the service
     * after binding.
     */
    public static void start(Context context, LiveVideoCacheEntity entity) {
        Intent intent = new Intent(context, LiveCachedActivity.class);
        if (entity != null) {
            intent.putExtra(KEY_CACHE_ENTITY, entity);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wk_activity_live_cached);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    public void initData() {
        newEntity = (LiveVideoCacheEntity) getIntent().getSerializableExtra(KEY_CACHE_ENTITY);
    }

    @Override
    public void initView() {
        setTitleText("我的缓存");
        adapter = new LiveCachedAdapter(R.layout.wk_item_live_cached);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        rvContainer.setLayoutManager(new LinearLayoutManager(this));
        rvContainer.setAdapter(adapter);
        // BIND_AUTO_CREATE creates the service if it is not running; the return value decides
        // whether onDestroy must unbind.
        bound = bindService(new Intent(this, LiveVideoDownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LiveVideoCacheEntity entity = (LiveVideoCacheEntity) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.iv_btn:
                // A paused item is resumed, and an item in any other status is paused.
                if (entity.cacheStatus == LiveVideoDownloadService.CACHE_PAUSED) {
                    // 继续：交给服务重新排队
                    Message msg = Message.obtain();
                    msg.what = LiveVideoDownloadService.STATUS_DOWNLOADING;
                    msg.obj = entity;
                    sendToService(msg);
                } else {
                    // 暂停：下载线程看到状态改变后停止
                    entity.cacheStatus = LiveVideoDownloadService.CACHE_PAUSED;
                    // The pause is saved to the cache database rather than messaged, so it takes
                    // effect even while the service is not connected.
                    LiveVideoCacheDao.getInstance().saveCache(entity);
                }
                // Redraws the row; after a resume the local status stays unchanged until the
                // service sends an update.
                adapter.notifyItemChanged(position);
                break;
            case R.id.root_view:
                // Only finished downloads play, from savePath with the .mp4 suffix added.
                if (entity.cacheStatus == LiveVideoDownloadService.CACHE_DONE) {
                    CommonVideoPlayActivity.start(this, entity.savePath + ".mp4", null, entity.videoTitle, false);
                }
                break;
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        LiveVideoCacheEntity entity = (LiveVideoCacheEntity) adapter.getData().get(position);
        // The delete itself is left to DeleteCachedDialogListener, which receives the entity, the
        // adapter and the row position.
        ActionWarnDialog dialog = ActionWarnDialog.createWithContent("确定删除该缓存视频吗？");
        dialog.setCallBack(new DeleteCachedDialogListener(this, dialog, entity, adapter, position));
        dialog.show(this);
        // Returning true marks the long press as handled.
        return true;
    }

    private void refreshItem(LiveVideoCacheEntity task) {
        List<LiveVideoCacheEntity> data = adapter.getData();
        // indexOf matches through the entity's equals; an update for an entity not in the list,
        // for example one arriving before the first list, is ignored.
        int index = data.indexOf(task);
        if (index >= 0) {
            data.set(index, task);
            adapter.notifyItemChanged(index);
        }
    }

    private void sendToService(Message msg) {
        // Messages sent before the connection or after a disconnect are dropped without notice,
        // for example a resume tap made while binding is still in progress.
        if (serviceMessenger == null) {
            return;
        }
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
