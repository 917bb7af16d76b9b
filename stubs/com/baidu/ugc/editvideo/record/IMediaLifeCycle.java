// Stand-in for the Baidu UGC SDK's host lifecycle hooks (com.baidu.ugc.editvideo.record.IMediaLifeCycle).
package com.baidu.ugc.editvideo.record;

public interface IMediaLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}
