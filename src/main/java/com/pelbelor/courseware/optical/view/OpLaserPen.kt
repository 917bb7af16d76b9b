/*
 * Draws a red laser beam from a rotatable pen and traces it through the lenses on the slide.
 * Children tagged as the head or switch layer share one touch listener: dragging the head turns
 * this view about its centre, and the switch forwards touches to its click handling. startLight
 * places the beam's origin from the current rotation and calls updateLightLine. updateLightLine
 * finds the nearest lens hit along the ray, draws up to it and hands the hit to that lens, which
 * computes the bent ray and calls updateLightLine again. count falls each round until it reaches
 * zero or no lens is hit.
 */
package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.entity.WaitBlockEntity
import com.pelbelor.courseware.optical.entity.CurveType
import com.pelbelor.courseware.optical.entity.LightSpotInfo
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * 激光笔
 */
@SuppressLint("ViewConstructor")
internal class OpLaserPen(
    shape: Presentation.Slide.Shape,
    params: FrameLayout.LayoutParams,
    slideViews: List<View>,
    coursewareSlideView: CoursewareSlideView
) : BaseLightSource(shape, params, slideViews, coursewareSlideView) {

    /**
     * Set by initTouchView as matching children are added.
     */
    lateinit var headLayer: View
    lateinit var switchLayer: View

    val touchListener = object : View.OnTouchListener {
        val startVector = PointF()
        val endVector = PointF()
        // The previous touch point in raw screen coordinates; NaN outside a gesture.
        var downX = Float.NaN
        var downY = Float.NaN
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Only single-finger gestures on pointer id 0 are handled. The switch layer skips
            // rotation and gets its normal touch handling, which fires its click listener.
            if (null == v || null == event || event.pointerCount > 1 || event.getPointerId(0) > 0) return false
            if (v == switchLayer) return v.onTouchEvent(event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    val rawX = event.rawX
                    val rawY = event.rawY

                    // Both vectors run from the pen's centre to the previous and current finger
                    // positions and are divided by the slide's scaleX. The angle between them is
                    // the rotation to add for this move.
                    val currentX = center.x + x
                    val currentY = center.y + y

                    // 以中心点进行旋转
                    pivotX = (gWidth / 2f).toFloat()
                    pivotY = (gHeight / 2f).toFloat()

                    startVector.set(
                        (downX - currentX) / coursewareSlideView.scaleX,
                        (downY - currentY) / coursewareSlideView.scaleX
                    )
                    endVector.set(
                        (rawX - currentX) / coursewareSlideView.scaleX,
                        (rawY - currentY) / coursewareSlideView.scaleX
                    )

                    val angle = getAngleByVector(startVector, endVector)
                    // A NaN angle only moves the anchor, so rotation never becomes NaN.
                    if (angle.isNaN()) {
                        downX = rawX
                        downY = rawY
                        return true
                    }
                    rotation += angle.toFloat()

                    // Keeps rotation within (-360, 360) degrees.
                    rotation %= 360

                    downX = rawX
                    downY = rawY
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    downX = Float.NaN
                    downY = Float.NaN
                    return true
                }
            }
            // Any other action ends as a click on this view.
            return performClick()
        }
    }

    init {
        // Deferred by 500 ms. Running it here would read lightSpotInfo and the other properties
        // declared below this block before they are initialised.
        postDelayed({ startLight() }, 500)
    }

    private fun initTouchView(child: View) {
        var result: View? = null
        val tag = child.tag
        // Only a child whose tag is a WaitBlockEntity with shape func "switchLayer" or "headLayer"
        // is wired; the switch also gets onSwitchClick as its click listener.
        if (tag is WaitBlockEntity) {
            tag.shape?.let {
                val func = it.func
                if (func == "switchLayer") {
                    result = child
                    switchLayer = child
                    result?.apply {
                        val onSwitchClick = onSwitchClick
                        setOnClickListener(onSwitchClick)
                    }
                } else if (func == "headLayer") {
                    result = child
                    headLayer = child
                }
            }
        }
        result?.run {
            // The shared touch listener is attached 1500 ms after the child is added.
            postDelayed({ setOnTouchListener(touchListener) }, 1500)
        }
    }

    override fun addView(child: View?) {
        super.addView(child)
        child?.apply {
            initTouchView(this)
        }
    }

    override fun setLightPaint(paint: Paint) {
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
    }

    override fun startLight() {
        lightPath.reset()

        val angle = rotation.toDouble()
        // rotation is in degrees. The start lies on the pen's axis, half its width from the group
        // centre. Example: rotation 0, x and offsetX 0, gWidth 100, width 100 and ScaleRatio 1
        // give startX (100 + 100) / 2 = 100.
        val radian = rotation / 180 * Math.PI
        val k = tan(radian).toFloat()
        // 生成点
        val currentScaleRatio = groupStyle.ScaleRatio
        val startX = (x + offsetX + (gWidth + cos(radian) * width) * currentScaleRatio / 2).toFloat()
        val startY = (y + offsetY + (gHeight + sin(radian) * width) * currentScaleRatio / 2).toFloat()

        // Keeps the beam's canvas above the other slide views.
        canvasView.bringToFront()

        // 初始化对象
        lightSpotInfo.apply {
            lens = null
            crossX = startX
            crossY = startY
            a = 0f
            b = 0f
            c = 0f
            curveType = CurveType.LightSource
        }

        // Starts with incidence true and a budget of 25 segments.
        updateLightLine(startX, startY, k, 25, true, angle)
    }

    val lightSpotInfo = LightSpotInfo()
    val tempMatrix = Matrix()
    val tempOutLinePath = Path()

    /**
     * 获取透镜变换到画布中的轮廓路径
     */
    fun getOutLine(lens: BaseLens): Path {
        // Copies the lens outline into one reused path, scales it by the lens's ScaleRatio, then
        // moves it to the lens's canvas position. The next call overwrites the returned path.
        tempOutLinePath.reset()
        tempOutLinePath.addPath(lens.outline)

        val currentScaleRatio = lens.groupStyle.ScaleRatio.toFloat()
        tempMatrix.setScale(currentScaleRatio, currentScaleRatio)
        tempMatrix.postTranslate(lens.x + lens.offsetX.toFloat(), lens.y + lens.offsetY.toFloat())
        tempOutLinePath.transform(tempMatrix)
        return tempOutLinePath
    }

    /**
     * 更新光源线
     */
    override fun updateLightLine(startX: Float, startY: Float, k: Float, count: Int, incidence: Boolean, angle: Double) {
        if (count <= 0) {
            canvasView.invalidate()
            return
        }

        // Marks each segment's start with a small circle; segments build up in lightPath until
        // startLight resets it.
        lightPath.addCircle(startX, startY, 3f, Path.Direction.CW)
        // The boundary point is where this segment ends when no lens is hit; each lens is asked
        // about the segment from the start to it.
        val boundaryPoint = getBoundaryPoint(startX, startY, k, angle)

        var x = boundaryPoint.x
        var y = boundaryPoint.y

        var spotX = x
        var spotY = y

        var tempDx = x
        var tempDy = y

        // Keeps the hit nearest the start in x and ignores hits within 0.001 of the start. For a
        // hit at the start's x it compares y instead. The winning hit is copied into this pen's
        // lightSpotInfo, because a lens such as OpGlassFlume returns an object it reuses.
        slideViews.forEach {
            if (it is BaseLens) {
                // 判断是否与转换器相交
                val localPoint = it.getCrossPoint(startX, startY, x, y, incidence, lightSpotInfo)

                localPoint?.apply {
                    if (abs(startX - tempDx) > abs(startX - this.crossX) && abs(startX - this.crossX) > 0.001f) {
                        // x方向，较近的交点
                        tempDx = this.crossX
                        tempDy = this.crossY
                        spotX = this.crossX
                        spotY = this.crossY
                        lightSpotInfo.copy(this)
                    } else if (abs(startX - this.crossX) <= 0.001f && abs(startY - tempDy) > abs(startY - this.crossY)) {
                        if (abs(startY - this.crossY) > 0.001f) {
                            // y方向，较近的交点
                            tempDx = this.crossX
                            tempDy = this.crossY
                            spotX = this.crossX
                            spotY = this.crossY
                            lightSpotInfo.copy(this)
                        }
                    }
                }
            }
        }

        lightPath.apply {
            moveTo(startX, startY)
            lineTo(spotX, spotY)
        }

        // If no lens came before the boundary point, the trace ends and the canvas is redrawn.
        // Otherwise the hit lens continues it and calls back here with count - 1.
        if (tempDx == x && tempDy == y) {
            canvasView.invalidate()
        } else {
            lightSpotInfo.lens?.also {
                it.refractionOrReflection(startX, startY, lightSpotInfo, incidence, count, this)
            }
        }
    }
}
