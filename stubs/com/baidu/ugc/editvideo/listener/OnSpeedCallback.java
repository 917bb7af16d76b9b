// Stand-in for the Baidu UGC SDK's recording-speed listener (com.baidu.ugc.editvideo.listener.OnSpeedCallback).
package com.baidu.ugc.editvideo.listener;

public interface OnSpeedCallback {
    void setSpeed(float speed);
}
