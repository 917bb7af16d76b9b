package com.pelbelor.courseware.optical.entity

/**
 * 曲线类型
 */
enum class CurveType {

        /**
         * Lens has two entries, one per excitation side.
         */
        LensLeft,               // 透镜，左激发
        LensRight,              // 透镜，右激发
        Line,                   // 线
        HorizonLine,            // 水平线
        VerticalLine,           // 竖直线
        Absorption,             // 偏振片，吸收类型
        LightSource,            // 实物(光源)
}
