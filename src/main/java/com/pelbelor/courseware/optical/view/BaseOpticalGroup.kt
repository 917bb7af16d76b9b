/*
 * Base class for optical experiment views built from a slide shape. Property initializers and the
 * init block run in declaration order. So the scaled size, screen size and edge offsets exist
 * first. Then the layout params are applied, the parent lays out the child shapes, and ExtParams
 * is filled from the shape's extension parameter list. Subclasses read these values and can use
 * getAngleByVector to turn two vectors into a signed angle.
 */
package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.graphics.PointF
import android.view.View
import android.widget.FrameLayout
import android.util.Log
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.PPTGroupView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.optical.entity.ExtParams

/**
 * 光学实验组件的基类
 */
@SuppressLint("ViewConstructor")
abstract class BaseOpticalGroup(
    val shape: Presentation.Slide.Shape,
    val params: FrameLayout.LayoutParams,
    val slideViews: List<View>,
    val coursewareSlideView: CoursewareSlideView
) : PPTGroupView(coursewareSlideView.context) {

    val groupStyle = shape.shapeStyle
    /**
     * Width and height are in slide units times the slide's scaleRatio, e.g. Width 400 at
     * scaleRatio 1.5 gives 600 px.
     */
    val gWidth = groupStyle.Width * coursewareSlideView.scaleRatio
    val gHeight = groupStyle.Height * coursewareSlideView.scaleRatio
    /**
     * Screen size is read once at construction, so these values do not follow later display
     * changes.
     */
    val screenWidth = resources.displayMetrics.widthPixels
    val screenHeight = resources.displayMetrics.heightPixels

    //按缩放比例计算组件边缘相对原位置的偏移比例及偏移量
    val offsetScale = (1 - groupStyle.ScaleRatio) / 2
    /**
     * For example ScaleRatio 0.8 gives offsetScale 0.1, so a 600 px wide group has offsetX 60 px
     * on each side; a ScaleRatio above 1 makes the offsets negative.
     */
    val offsetX = gWidth * offsetScale
    val offsetY = gHeight * offsetScale

    /**
     * It is declared before the init block, so it already exists when initExtParams writes into
     * it.
     */
    val extParams = ExtParams()

    init {
        layoutParams = params
        // The call runs from the constructor before any subclass properties are initialized, which
        // is why that method is declared final below.
        setShapeStyleAndShowChildShapes(shape, coursewareSlideView, slideViews, params.width, params.height)
        initExtParams()
    }

    /**
     * 从shape的扩展样式中读取扩展字段ParamList，初始化extParams
     */
    private fun initExtParams() {
        // If extensionStyle or ParamList is null, every ExtParams default is kept. Entries with a
        // null EnName and names not listed here are skipped. A repeated name is applied again, so
        // its last value wins.
        shape.extensionStyle?.ParamList?.forEach { pm ->
            when (pm.EnName ?: return@forEach) {

                "candleRealWidthRatio" -> {
                    // The single-number cases are not wrapped in try, so a non-numeric Value
                    // throws NumberFormatException out of initialization instead of being logged.
                    extParams.candleRealWidthRatio = pm.Value.toFloat()
                }

                "screenBaseBottomRatio" -> {
                    extParams.screenBaseBottomRatio = pm.Value.toFloat()
                }

                "leftBaseVerticalRange" -> {
                    try {
                        // The pair cases expect "a,b". If there are fewer than two parts or a part
                        // is not a number, the error is caught and logged. Slots written before
                        // the failure keep their new values, e.g. "0.2,x" sets slot 0 to 0.2 and
                        // leaves slot 1 unchanged.
                        val split = pm.Value.split(",")
                        extParams.leftBaseVerticalRange[0] = split[0].toFloat()
                        extParams.leftBaseVerticalRange[1] = split[1].toFloat()
                    } catch (e: Exception) {
                        Log.d("initExtParams", "凸透镜成像-leftBaseVerticalRange参数异常")
                    }
                }

                "middleBaseVerticalRange" -> {
                    try {
                        val split = pm.Value.split(",")
                        extParams.middleBaseVerticalRange[0] = split[0].toFloat()
                        extParams.middleBaseVerticalRange[1] = split[1].toFloat()
                    } catch (e: Exception) {
                        Log.d("initExtParams", "凸透镜成像-middleBaseVerticalRange参数异常")
                    }
                }

                "rightBaseVerticalRange" -> {
                    try {
                        val split = pm.Value.split(",")
                        extParams.rightBaseVerticalRange[0] = split[0].toFloat()
                        extParams.rightBaseVerticalRange[1] = split[1].toFloat()
                    } catch (e: Exception) {
                        Log.d("initExtParams", "凸透镜成像-rightBaseVerticalRange参数异常")
                    }
                }

                "ruleDistanceRange" -> {
                    try {
                        val split = pm.Value.split(",")
                        extParams.ruleDistanceRange[0] = split[0].toFloat()
                        extParams.ruleDistanceRange[1] = split[1].toFloat()
                    } catch (e: Exception) {
                        Log.d("initExtParams", "凸透镜成像-ruleDistanceRange参数异常")
                    }
                }

                "lensCenterRatio" -> {
                    try {
                        val split = pm.Value.split(",")
                        extParams.lensCenterRatio[0] = split[0].toFloat()
                        extParams.lensCenterRatio[1] = split[1].toFloat()
                    } catch (e: Exception) {
                        Log.d("initExtParams", "凸透镜成像-lensCenterRatio参数异常")
                    }
                }

                "touchRangeRatio" -> {
                    pm.Value.toFloat().apply {
                        extParams.touchRangeRatio = this
                    }
                }

                "sideViewVertexRatio" -> {
                    try {
                        val split = pm.Value.split(',')
                        // Values are written by position in index order, as many as the string
                        // holds. If there are more values than the target has slots, or a value
                        // does not parse, the write throws and is logged, and the earlier slots
                        // keep their new values.
                        split.forEachIndexed { index, value ->
                            extParams.sideViewVertexRatio[index] = value.toDouble()
                        }
                    } catch (e: Exception) {
                        Log.d("initExtParams", "平面镜成像-sideViewVertexRatio参数异常")
                    }
                }

                "mirrorVertexRatio" -> {
                    try {
                        val split = pm.Value.split(',')
                        split.forEachIndexed { index, value ->
                            extParams.mirrorVertexRatio[index] = value.toDouble()
                        }
                    } catch (e: Exception) {
                        Log.d("initExtParams", "平面镜成像-mirrorVertexRatio参数异常")
                    }
                }

                "topViewVertexRatio" -> {
                    try {
                        val split = pm.Value.split(',')
                        split.forEachIndexed { index, value ->
                            extParams.topViewVertexRatio[index] = value.toDouble()
                        }
                    } catch (e: Exception) {
                        Log.d("initExtParams", "平面镜成像-topViewVertexRatio参数异常")
                    }
                }

                "foldPaperboardVertex" -> {
                    // Same positional parsing as above, but stored as floats instead of doubles.
                    try {
                        val split = pm.Value.split(',')
                        split.forEachIndexed { index, value ->
                            extParams.foldPaperboardVertex[index] = value.toFloat()
                        }
                    } catch (e: Exception) {
                        Log.d("initExtParams", "可折纸板遮挡光线的会用到的四个顶点-foldPaperboardVertex参数异常")
                    }
                }

                "rotateScalePoint" -> {
                    try {
                        val split = pm.Value.split(",")
                        // Both numbers are parsed before set is called, so a bad second value
                        // leaves the whole point unchanged.
                        extParams.rotateScalePoint.set(split[0].toFloat(), split[1].toFloat())
                    } catch (e: Exception) {
                        Log.d("initExtParams", "量角器-旋转中心点比例-rotateScalePoint参数异常")
                    }
                }

                "lightLineYRatio" -> {
                    pm.Value.toFloat().apply {
                        extParams.lightLineYRatio = this
                    }
                }

                "focalDistance" -> {
                    pm.Value.toFloat().apply {
                        extParams.focalDistance = this
                    }
                }

                "radiusPerWidthRatio" -> {
                    pm.Value.toFloat().apply {
                        extParams.radiusPerWidthRatio = this
                    }
                }

                "marginPerWidthRatio" -> {
                    pm.Value.toFloat().apply {
                        extParams.marginPerWidthRatio = this
                    }
                }

                "leftBlankRatio" -> {
                    pm.Value.toFloat().apply {
                        extParams.leftBlankRatio = this
                    }
                }

                "rightBlankRatio" -> {
                    pm.Value.toFloat().apply {
                        extParams.rightBlankRatio = this
                    }
                }

                "offsetRatio" -> {
                    pm.Value.toFloat().apply {
                        extParams.offsetRatio = this
                    }
                }

                "candleBottomVertexRatio" -> {
                    pm.Value.toFloat().apply {
                        extParams.candleBottomVertexRatio = this
                    }
                }
            }
        }
    }

    /**
     * 获取向量c1与向量c2的夹角度数，正负由两向量的叉积方向决定
     */
    fun getAngleByVector(c1: PointF, c2: PointF): Double {
        // The two squared lengths are multiplied and square-rooted, giving l = |c1|·|c2|, the
        // divisor that normalizes the dot product into a cosine.
        val squareC1 =
            Math.pow(c1.x.toDouble(), 2.0).toFloat() + Math.pow(c1.y.toDouble(), 2.0).toFloat()
        val squareC2 =
            Math.pow(c2.x.toDouble(), 2.0).toFloat() + Math.pow(c2.y.toDouble(), 2.0).toFloat()
        val l = Math.pow((squareC1 * squareC2).toDouble(), 0.5).toFloat()

        // The cosine is clamped to [-1, 1] so float rounding just past ±1 cannot make acos return
        // NaN. The result lies in 0..180 degrees. If either vector has zero length, l is 0 and the
        // cosine is 0/0 = NaN, so the method returns NaN.
        val angleDegreeByVector =
            (Math.acos(((c1.x * c2.x + c1.y * c2.y) / l).toDouble().coerceIn(-1.0, 1.0)).toFloat() * 180) / Math.PI
        // The sign follows the 2D cross product c1.x·c2.y − c1.y·c2.x. For example, c1 = (1,0) and
        // c2 = (0,1) give +90, and c2 = (0,-1) gives −90.
        return if (c1.x * c2.y < c1.y * c2.x) -angleDegreeByVector else angleDegreeByVector
    }

    /**
     * Marked final because init calls it during construction; a subclass override would run before
     * that subclass's own fields are initialized.
     */
    final override fun setShapeStyleAndShowChildShapes(
        shape: Presentation.Slide.Shape?,
        slideView: CoursewareSlideView?,
        slideViews: List<View>?,
        width: Int,
        height: Int
    ) {
        // It only delegates to PPTGroupView with the same arguments, which the init block passes
        // as params.width and params.height.
        super.setShapeStyleAndShowChildShapes(shape, slideView, slideViews, width, height)
    }
}
