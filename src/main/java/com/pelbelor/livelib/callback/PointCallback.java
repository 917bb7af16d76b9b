/*
 * Receives LiveBezierPointEntity points, either on their own or paired with a frame time.
 */
package com.pelbelor.livelib.callback;

import com.pelbelor.livelib.entity.LiveBezierPointEntity;

public interface PointCallback {
    void onPoint(LiveBezierPointEntity pointEntity);

    void onPointTimed(LiveBezierPointEntity pointEntity, long frameTime);

}
