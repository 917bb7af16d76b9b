package com.dalrilor.bpen.callback;

import com.dalrilor.bpen.model.PointData;

import java.util.List;

/**
 * 平滑解析回调
 */
public interface DecodeCallback {
    /**
     * @param decodedPoints 平滑结果
     * @param target        调用方传入的标识
     */
    void onDecoded(List<PointData> decodedPoints, int target);


}
