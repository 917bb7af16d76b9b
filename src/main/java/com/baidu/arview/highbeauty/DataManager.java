/*
 * Base for data sources that load on the I/O thread pool and hand the result to waiting callbacks
 * on the main thread. loadData answers at once when the subclass reports that no request is
 * needed. Otherwise it queues the callback and starts a single shared background task that runs
 * onRequest; callbacks arriving while that task runs join the same load. Separately, subclasses
 * call onDataChanged to notify a lazily created, duplicate-free list of change listeners on
 * whatever thread calls it.
 */
package com.baidu.arview.highbeauty;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.baidu.minivideo.arface.utils.ThreadPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DataManager<T> {
    private static final String TAG = "DataManager<T>";
    private static final boolean DEBUG = false;

    private List<OnDataChangedListener<T>> mDataChangedListeners;
    //只要是注册都是执行一次生命周期使用
    private List<OnDataLoadedListener> mOnDataLoadedListeners = new ArrayList<OnDataLoadedListener>();
    /**
     * Non-null while a load is in flight; it is the gate that makes concurrent loadData calls
     * share one onRequest.
     */
    private Runnable mLoadTask;
    /**
     * Bound to the main looper, so every load callback is delivered on the main thread whatever
     * thread called loadData.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void clearOnDataLoadedListener() {
        mOnDataLoadedListeners.clear();
    }

    public void loadData(final OnDataLoadedListener l) {
        if (!isRequestNeed()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Even when no request is needed the callback is posted rather than run
                    // inline, so callers get it asynchronously on both paths.
                    if (l != null) l.onDataLoaded(DataManager.this);
                }
            });
            return;
        }

        synchronized (this) {
            if (l != null) {
                mOnDataLoadedListeners.add(l);
            }
            if (mLoadTask != null) {
                return;
            }

            mLoadTask = new Runnable() {
                @Override
                public void run() {
                    onRequest();
                    // Cleared before delivery is posted, so a loadData call arriving now sees no
                    // task and asks isRequestNeed again instead of waiting.
                    mLoadTask = null;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            List<OnDataLoadedListener> pending;
                            synchronized (DataManager.this) {
                                // Listeners are copied and the list cleared under the lock, then
                                // called outside it. Each queued listener is called once, and a
                                // callback that calls loadData again is not lost or called twice
                                // in this pass.
                                pending = new ArrayList<OnDataLoadedListener>(mOnDataLoadedListeners);
                                mOnDataLoadedListeners.clear();
                            }
                            Iterator it = pending.iterator();
                            while (it.hasNext()) {
                                OnDataLoadedListener c = (OnDataLoadedListener) it.next();
                                c.onDataLoaded(DataManager.this);
                            }
                        }
                    });
                }
            };
            ThreadPool.io().execute(mLoadTask);
        }
    }

    protected void onDataChanged() {
        if(mDataChangedListeners != null && !mDataChangedListeners.isEmpty()) {
            // Indexed loop; listeners run on the caller's thread, and null entries are skipped.
            for (int i = 0; i < mDataChangedListeners.size(); ++i) {
                OnDataChangedListener<T> listener = mDataChangedListeners.get(i);
                if(null != listener) {
                    listener.onDataChanged(DataManager.this);
                }
            }
        }
    }

    protected abstract void onRequest();

    protected abstract boolean isRequestNeed();

    public abstract T getData();

    public void registerDataChangedListener(OnDataChangedListener<T> listener) {
        if(null == listener) {
            return;
        }

        // The list is created on first registration, and a listener already present is not added
        // twice.
        if(null == mDataChangedListeners) {
            mDataChangedListeners = new ArrayList<OnDataChangedListener<T>>();
        } else if(mDataChangedListeners.contains(listener)) {
            return;
        }
        mDataChangedListeners.add(listener);
    }

    public void unregisterDataChangedListener(OnDataChangedListener l) {
        if (mDataChangedListeners == null || l == null)
            return;
        mDataChangedListeners.remove(l);
    }

    public interface OnDataChangedListener<T> {
        void onDataChanged(DataManager<T> manager);
    }

    public interface OnDataLoadedListener<T> {
        @MainThread
        void onDataLoaded(DataManager<T> manager);
    }

    public void unregisterOnDataLoadedListener(OnDataLoadedListener l) {
        mOnDataLoadedListeners.remove(l);
    }

}
