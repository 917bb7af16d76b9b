/*
 * Sets or deletes the JPush alias through one shared instance. Each call is cached in
 * pendingAliases under a fresh sequence number. setAlias and deleteAlias go through dispatch,
 * which bumps the static sequence, caches the request and calls JPushInterface. The result comes
 * back via onAliasResult. On success it writes the push on/off flag to preferences and removes the
 * entry. On certain errors, if a network is up, it posts a retry one minute later, which is sent
 * again under a new sequence.
 */
package com.pelbelor.enteacher.aphone.broadcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.utils.PrefsUtils;

public class PushAliasManager {

    private static PushAliasManager instance;
    /**
     * Keys are sequence numbers and values are the requests sent under them. An entry is removed
     * only on success.
     */
    private SparseArray<AliasBean> pendingAliases = new SparseArray<>();
    private Handler retryHandler;
    private Context context;
    /**
     * The what code for delayed retry messages on retryHandler.
     */
    public static final int MSG_RETRY = 1;

    /** 开启推送 */
    public static final int SET_ALIAS = 2;
    /** 关闭推送 */
    public static final int DELETE_ALIAS = 3;
    /**
     * Shared counter that is increased for every new request and every retry, so each request
     * is stored under its own sequence.
     */
    public static int sequence = 1;

    private PushAliasManager() {
        // With no looper argument, Handler binds to the calling thread's looper, so the first
        // getInstance call must happen on a thread that has one.
        retryHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {//重连机制
                switch (msg.what) {
                    case MSG_RETRY:
                        Object obj = msg.obj;
                        if (obj != null && obj instanceof AliasBean) {
                            sequence += 1;
                            AliasBean tagAliasBean = (AliasBean) obj;
                            // context is assigned only after the handler exists, so a null check
                            // guards retries.
                            if (context == null) {
                                return;
                            }
                            dispatchAlias(sequence, tagAliasBean);
                        }
                        break;
                }
            }
        };
        context = OauthApplicationLike.getContext();
    }

    public static PushAliasManager getInstance() {
        if (instance == null) {
            synchronized (PushAliasManager.class) {
                if (instance == null) {
                    instance = new PushAliasManager();
                }
            }
        }
        return instance;
    }

    private void dispatchAlias(int sequence, AliasBean aliasBean) {
        cacheAlias(sequence, aliasBean);
        switch (aliasBean.action) {
            case DELETE_ALIAS:
                JPushInterface.deleteAlias(context, sequence);
                break;
            case SET_ALIAS:
                // 设置别名ID
                JPushInterface.setAlias(context, sequence, aliasBean.alias);
                break;
        }
    }

    private void dispatch(AliasBean aliasBean) {
        // Incremented before use, so the first request is sent with sequence 2.
        sequence += 1;
        dispatchAlias(sequence, aliasBean);
    }

    /**
     * 判断网络是否可用
     */
    private boolean isNetworkAvailable(Context context) { //网络是否可用
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private void scheduleRetry(int errorCode, AliasBean tagAliasBean) {
        if(!isNetworkAvailable(context)) {
            return;
        }
        //失败后的重连机制，注意这里错误码看jpush sdk文档返回码
        if (errorCode == 6002 || errorCode == 6014) {
            if (tagAliasBean != null) {
                    Message message = new Message();
                    message.what = MSG_RETRY;
                    message.obj = tagAliasBean;
                    // 1000 * 60 = 60,000 ms, so the retry fires one minute later.
                    retryHandler.sendMessageDelayed(message, 1000 * 60);
            }
        }
    }

    /**
     * 设置推送别名
     */
    public void setAlias(String alias) {
        AliasBean aliasBean = new AliasBean();//初始化别名
        //注意!!!此alias是别名必须唯一,所以这里用传入用户ID
        aliasBean.action = SET_ALIAS;
        aliasBean.alias = alias;
        dispatch(aliasBean);
    }

    /**
     * 判断是否在推送中
     */
    public boolean isPushEnabled(){return PrefsUtils.getBoolean(OauthApplicationLike.getContext(),"_KEY_PUSH_STATE",false);}

    /**
     * 推送状态及错误信息分析
     */
    public void onAliasResult(JPushMessage jPushMessage) {
        int seq = jPushMessage.getSequence();
        // Results whose sequence was never cached here are ignored.
        AliasBean aliasBean = pendingAliases.get(seq);
        if (aliasBean == null) {
            return;
        }
        if (jPushMessage.getErrorCode() == 0) {//成功
            AliasBean alias = pendingAliases.get(seq);
            if (alias!=null){
                if (alias.action==DELETE_ALIAS){
                    savePushState(false);
                }else if (alias.action==SET_ALIAS){
                    savePushState(true);
                }
            }
            // Removal happens only after success, so a later duplicate result for this sequence is
            // ignored.
            pendingAliases.remove(seq);
        } else {
            // The retry reuses the same AliasBean, but the failed sequence's entry stays in the
            // map.
            scheduleRetry(jPushMessage.getErrorCode(), aliasBean);
        }
    }

    /**
     * put replaces any request already stored under the same sequence.
     */
    public void cacheAlias(int sequence, AliasBean tagAliasBean) {
        pendingAliases.put(sequence, tagAliasBean);
    }

    /**
     * 保存推送开关状态
     */
    public void savePushState(boolean isEnabled){PrefsUtils.putBoolean(OauthApplicationLike.getContext(),"_KEY_PUSH_STATE",isEnabled);}

    /**
     * action is SET_ALIAS or DELETE_ALIAS. alias stays null for deletions.
     */
    public static class AliasBean {
        int action;//类型
        String alias;//别名
    }

    public void deleteAlias(){
        AliasBean aliasBean = new AliasBean();
        aliasBean.action = DELETE_ALIAS;//删除别名
        dispatch(aliasBean);
    }
}
