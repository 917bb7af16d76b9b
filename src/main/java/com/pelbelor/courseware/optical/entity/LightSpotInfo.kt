/*
 * Holds one light-spot line: its lens, the coefficients a, b and c, the cross point and a curve
 * type. copy takes every field from another instance. copyIn fills every field except curveType
 * from an array.
 */
package com.pelbelor.courseware.optical.entity

import com.pelbelor.courseware.optical.view.BaseLens

/**
 * 光斑连线数据
 */
class LightSpotInfo {

    var lens: BaseLens? = null
    var a = 0F
    var b = 0F
    var c = 0F

    var crossX = 0F
    var crossY = 0F
    var curveType = CurveType.Line

    /**
     * 进行数据拷贝
     */
    fun copy(lightSpotInfo: LightSpotInfo) {
        // Copies the lens reference, so both instances share one lens object.
        lens = lightSpotInfo.lens
        crossX = lightSpotInfo.crossX
        crossY = lightSpotInfo.crossY

        a = lightSpotInfo.a
        b = lightSpotInfo.b
        c = lightSpotInfo.c

        curveType = lightSpotInfo.curveType
    }

    /**
     * 进行数据导入
     */
    fun copyIn(lens: BaseLens, array: Array<Double>) {
        // The array needs at least five values, in the order crossX, crossY, a, b, c; they are
        // narrowed to Float.
        this.lens = lens
        crossX = array[0].toFloat()
        crossY = array[1].toFloat()
        a = array[2].toFloat()
        b = array[3].toFloat()
        c = array[4].toFloat()
    }
}
