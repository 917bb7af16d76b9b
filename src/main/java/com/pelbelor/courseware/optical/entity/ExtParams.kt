/*
 * Default layout settings for the optical experiment views, mostly as ratios of the control's
 * width or height, plus a default focal distance. Every field is a mutable var with a default, so
 * callers can take the defaults and override only some fields. The vertex arrays are flat lists,
 * eight values each. The overrides below replace the data-class equality with reference equality.
 */
package com.pelbelor.courseware.optical.entity

import android.graphics.PointF

/**
 * 额外参数
 */
data class ExtParams(
    /**
     * 其他view的左侧偏移比例，相对于视图的宽度
     */
    var offsetRatio: Float = 0.27f,
    /**
     * 焦距
     */
    var focalDistance: Float = 10F,
    /**
     * 刻度范围
     */
    var ruleDistanceRange: FloatArray = floatArrayOf(0.081f, 0.934f),
    /**
     * 透镜中心相对于整个控件的中心
     */
    var lensCenterRatio: FloatArray = floatArrayOf(0.5F, 0.373f),
    /**
     * base放置屏幕的底部相对于控件的高度
     */
    var screenBaseBottomRatio: Float = 0.727f,

    /**
     * 左侧base放置支持架的顶部和底部相对于控件的高度
     */
    var leftBaseVerticalRange: FloatArray = floatArrayOf(0.35f, 0.66f),
    /**
     * 中侧base放置支持架的顶部和底部相对于控件的高度
     */
    var middleBaseVerticalRange: FloatArray = floatArrayOf(0.35f, 0.66f),
    /**
     * 右侧base放置支持架的顶部和底部相对于控件的高度
     */
    var rightBaseVerticalRange: FloatArray = floatArrayOf(0.35f, 0.66f),


    /**
     * 俯视图的顶点在控件的比例
     */
    var topViewVertexRatio: Array<Double> = arrayOf(
        0.213, 0.03, 0.846, 0.03,
        0.213, 0.97, 0.846, 0.97
    ),

    /**
     * 侧视图的顶点在控件的比例
     */
    var sideViewVertexRatio: Array<Double> = arrayOf(
        0.041, 0.5865, 0.43,
        0.2565, 0.975, 0.396, 0.76,
        0.88
    ),

    /**
     * 平面镜的顶点在控件的比例
     */
    var mirrorVertexRatio: Array<Double> = arrayOf(
        0.278, 0.138, 0.875,
        0.273, 0.278, 0.403, 0.875,
        0.586
    ),

    /**
     * 针孔成像蜡烛火苗尖部底部距离相对于控件的高度
     */
    var candleBottomVertexRatio: Float = 0.966f,

    /**
     * 针孔成像蜡烛实际宽度距离相对于控件的宽度
     */
    var candleRealWidthRatio: Float = 0.55f,

    /**
     * 针孔成像单一小孔的边界半径距离相对于控件的宽度
     */
    var radiusPerWidthRatio: Float = 3.8462f,
    var marginPerWidthRatio: Float = 0.35f,

    /**
     * 透镜成像 光线起始射入点相对于控件的高度
     */
    var lightLineYRatio: Float = 0.34f,

    /**
     * 透镜成像 左侧留白距离相对于控件的宽度
     */
    var leftBlankRatio: Float = 0.011f,

    /**
     * 透镜成像 右侧留白距离相对于控件的宽度
     */
    var rightBlankRatio: Float = 0.0165f,

    /**
     * 纸板的顶点在控件的比例
     */
    var foldPaperboardVertex: Array<Float>
    =
        arrayOf(
            0.5375f, 0.1784f, 0.6731f,
            0.3444f, 0.5375f, 0.8444f, 0.6731f,
            1f
        ),

    /**
     * 旋转刻度尺放在相对整个控件的中点
     */
    var rotateScalePoint: PointF = PointF(0.5f, 0.94f),

    /**
     * 触摸范围相对控件的高度
     */
    var touchRangeRatio: Float = 0.36f
) {
    // 相等性按实例判断，而非按属性值
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // A null argument gives a null class here, so it returns false.
        if (this.javaClass != other?.javaClass) return false

        // Any.equals compares references, so two distinct instances with identical field values
        // are unequal.
        return super.equals(other)
    }

    /**
     * Kept in step with equals: the identity hash stays the same after a field is changed, so an
     * instance can still be found in a hash set or map.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }
}
