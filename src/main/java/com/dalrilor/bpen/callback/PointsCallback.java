/*
 * Delivers decoded or raw point lists, each together with a raw byte array.
 */
package com.dalrilor.bpen.callback;

import com.dalrilor.bpen.model.PointData;

import java.util.List;

/**
 * 笔点获取的通知
 */
public interface PointsCallback {
    void onPointsDecoded(byte[] rawData, List<PointData> points);
    void  onRawPoints(byte[] rawData, List<PointData> points);

}
