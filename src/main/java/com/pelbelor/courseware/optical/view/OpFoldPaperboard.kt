/*
 * Models a foldable board in an optics slide that intercepts light segments inside a four-cornered
 * outline while its front layer is showing. Its three child layers are found by the func name of
 * each child's WaitBlockEntity tag as they are added. A tap on any layer rotates the layers'
 * visibilities, and a drag moves the whole board. getCrossPoint rebuilds the corners from the
 * board's current x and y, crosses the light segment with the four edges, and stores the chosen
 * hit in lightSpotInfo. When the front layer's visibility stops matching the board's own,
 * getCrossPoint returns null and lights that are on are restarted so their paths are traced again.
 */
package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.graphics.PointF
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.entity.WaitBlockEntity
import com.pelbelor.courseware.optical.entity.CurveType
import com.pelbelor.courseware.optical.entity.LightSpotInfo

/**
 * A lens-type view whose hit test is a quadrilateral; the corner fractions come from extParams and
 * are read once at construction.
 */
@SuppressLint("ViewConstructor")
class OpFoldPaperboard(
        shape: Presentation.Slide.Shape,
        params: FrameLayout.LayoutParams,
        slideViews: List<View>,
        coursewareSlideView: CoursewareSlideView
) : BaseLens(shape, params, slideViews, coursewareSlideView) {

    /**
     * Set by initTouchView from the children whose func is frontLayer, middleLayer or backLayer;
     * the click handler reads all three, so each must have been added before any tap.
     */
    private lateinit var backLayer: View
    private lateinit var middleLayer: View
    private lateinit var frontLayer: View

    /**
     * Corners in the parent's coordinates, rebuilt by updatePointInfo before each hit test so that
     * a drag is taken into account.
     */
    private val ltp = PointF()
    private val rtp = PointF()
    private val lbp = PointF()
    private val rbp = PointF()

    /**
     * Corners relative to the board's own position, fixed at construction.
     */
    private val _ltp = PointF()
    private val _rtp = PointF()
    private val _lbp = PointF()
    private val _rbp = PointF()

    /**
     * True while the front layer's visibility equals the board's own; while false getCrossPoint
     * returns null.
     */
    private var effective = true

    init {
        // The vertex array holds four x,y pairs of fractions in the order _ltp, _rtp, _lbp, _rbp;
        // each x is scaled by gWidth, each y by gHeight, both by ScaleRatio, then shifted by the
        // offset. For example, a fraction of 0.5 with gWidth 400, ScaleRatio 1 and offsetX 10
        // gives x = 210.
        extParams.foldPaperboardVertex.apply {
            _ltp.x = (this[0] * gWidth * groupStyle.ScaleRatio + offsetX).toFloat()
            _ltp.y = (this[1] * gHeight * groupStyle.ScaleRatio + offsetY).toFloat()

            _rtp.x = (this[2] * gWidth * groupStyle.ScaleRatio + offsetX).toFloat()
            _rtp.y = (this[3] * gHeight * groupStyle.ScaleRatio + offsetY).toFloat()

            _lbp.x = (this[4] * gWidth * groupStyle.ScaleRatio + offsetX).toFloat()
            _lbp.y = (this[5] * gHeight * groupStyle.ScaleRatio + offsetY).toFloat()

            _rbp.x = (this[6] * gWidth * groupStyle.ScaleRatio + offsetX).toFloat()
            _rbp.y = (this[7] * gHeight * groupStyle.ScaleRatio + offsetY).toFloat()
        }
    }

    //旋转层级
    private val onClickListener = fun(view: View) {
        // Shifts visibilities one step: back takes middle's, middle takes front's and front takes
        // back's. Starting with only the front visible, the first tap shows the middle layer, the
        // second the back layer and the third the front layer again.
        val backLayerVis = backLayer.visibility
        val middleLayerVis = middleLayer.visibility
        val frontLayerVis = frontLayer.visibility

        backLayer.visibility = middleLayerVis
        middleLayer.visibility = frontLayerVis
        frontLayer.visibility = backLayerVis

        // Lights are restarted only when effective flips, so a tap that moves visibility from the
        // middle layer to the back layer retraces nothing.
        val effectiveOld = effective
        effective = frontLayer.visibility == visibility
        if (effectiveOld != effective){
            slideViews.forEach {
                if (it is BaseLightSource && it.turnOn){
                    it.startLight()
                }
            }
        }
    }

    private fun initTouchView(child: View) {
        child.apply {
            // Children without a WaitBlockEntity tag, or whose func matches none of the three
            // names, get no listeners.
            if (tag is WaitBlockEntity) {
                (tag as WaitBlockEntity).shape?.let {
                    val controlView: View? = when (it.func) {
                        "frontLayer" -> {
                            frontLayer = child
                            // Inside apply, this is the child itself, so the control view is the
                            // layer that was just added.
                            this
                        }
                        "middleLayer" -> {
                            middleLayer = child
                            // Middle and back layers start hidden, so only the front layer is
                            // shown until the first tap.
                            visibility = View.INVISIBLE
                            this
                        }
                        "backLayer" -> {
                            backLayer = child
                            visibility = View.INVISIBLE
                            this
                        }
                        else -> null
                    }
                    controlView?.setOnClickListener { view ->
                        onClickListener(view)
                    }
                    // The touch listener is attached 1.5 s later, so until then taps reach only
                    // the plain click listener and drags are not handled.
                    controlView?.postDelayed({
                        controlView.setOnTouchListener(onTouchListener)
                    }, 1500L)
                }
            }
        }
    }

    private val onTouchListener = object : View.OnTouchListener {
        var downX = 0f
        var downY = 0f
        var moved = false
        // Movement of no more than this many pixels on either axis still counts as a tap; before
        // API 28 a fixed 3 is used.
        val hoverSlop: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ViewConfiguration.get(context).scaledHoverSlop
        } else {
            3
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (v == null || event == null) {
                return false
            }

            // A second pointer, or a first pointer whose id is not 0, hands the event to the slide
            // view for scaling instead of dragging.
            if (event.pointerCount > 1 || event.getPointerId(0) > 0) {
                coursewareSlideView.checkToScale(v, event)
                return true
            }

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Deltas are measured from the last applied position, because downX and downY
                    // are reset after each step.
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    if (Math.abs(dx) > hoverSlop || Math.abs(dy) > hoverSlop) {
                        moved = true
                    }
                    if (moved) {
                        // The raw screen delta is divided by the slide view's scale so the board
                        // follows the finger; at scaleX 2, a 40-pixel finger move shifts
                        // translationX by 20.
                        this@OpFoldPaperboard.translationX = this@OpFoldPaperboard.translationX + dx / coursewareSlideView.scaleX
                        this@OpFoldPaperboard.translationY = this@OpFoldPaperboard.translationY + dy / coursewareSlideView.scaleY

                        downX = event.rawX
                        downY = event.rawY
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // An up without a drag becomes performClick, which runs the rotation handler
                    // set in initTouchView.
                    if (!moved) {
                        return v.performClick()
                    }
                }
            }
            return true
        }
    }

    /**
     * Only this single-argument addView overload registers layers.
     */
    override fun addView(child: View?) {
        super.addView(child)
        child?.let {
            initTouchView(it)
        }
    }

    /**
     * Always returns true, so callers can assign its result to find directly.
     */
    private fun setLightSpotInfo(x: Float, y: Float): Boolean {
        lightSpotInfo.crossX = x
        lightSpotInfo.crossY = y
        lightSpotInfo.lens = this
        lightSpotInfo.curveType = CurveType.Line
        return true
    }

    /**
     * Returns where segment ab crosses segment cd, using doubled signed triangle areas. Example: a
     * (0,0), b (2,0), c (1,-1), d (1,1) gives area_abc -2, area_abd 2, area_cda 2 and area_cdb -2,
     * so t = 2 / 4 = 0.5 and the point is (1,0). The result is the shared tempPointF, which the
     * next call overwrites, so callers copy x and y at once.
     */
    private fun segmentsIntr(ax: Float, ay: Float, bx: Float, by: Float, cx: Float, cy: Float, dx: Float, dy: Float): PointF? {
        // 三角形abc 面积的2倍
        val area_abc = (ax - cx) * (by - cy) - (ay - cy) * (bx - cx)
        // 三角形abd 面积的2倍
        val area_abd = (ax - dx) * (by - dy) - (ay - dy) * (bx - dx)

        // 面积符号相同则两点在线段同侧,不相交 (对点在线段上的情况,本例当作不相交处理);
        if (area_abc * area_abd >= 0) {
            return null
        }

        // 三角形cda 面积的2倍
        val area_cda = (cx - ax) * (dy - ay) - (cy - ay) * (dx - ax)
        // 三角形cdb 面积的2倍
        // 注意: 这里有一个小优化.不需要再用公式计算面积,而是通过已知的三个面积加减得出.
        val area_cdb = area_cda + area_abc - area_abd
        // The same test with the roles swapped: a and b must lie on opposite sides of cd.
        if (area_cda * area_cdb >= 0) {
            return null
        }

        // t is the fraction of the way along ab at which it meets cd.
        val t = area_cda / (area_abd - area_abc)
        tempPointF.x = (ax + t * (bx - ax))
        tempPointF.y = (ay + t * (by - ay))

        //求得所在线段的交点坐标
        return tempPointF
    }

    /**
     * No bent ray is computed; the light source is updated with the start point and zero or false
     * for every other argument.
     */
    override fun refractionOrReflection(startX: Float, startY: Float, lightSpotInfo: LightSpotInfo, incidence: Boolean, count: Int, lightSource: BaseLightSource) {
        lightSource.updateLightLine(startX, startY, 0f, 0, false, 0.0)
    }

    private fun updatePointInfo(){
        // x and y include translation, so a drag moves these corners.
        ltp.set(_ltp.x + x, _ltp.y + y)
        rtp.set(_rtp.x + x, _rtp.y + y)
        lbp.set(_lbp.x + x, _lbp.y + y)
        rbp.set(_rbp.x + x, _rbp.y + y)
    }

    override fun getCrossPoint(startX: Float, startY: Float, endX: Float, endY: Float, incidence: Boolean, lastSpotInfo: LightSpotInfo): LightSpotInfo? {
        if (!effective){
            return null
        }

        var find = false
        // A candidate left at Float.MAX_VALUE means its edge was not crossed; the group checks
        // below decide which candidates are used.
        var lpx = Float.MAX_VALUE
        var lpy = Float.MAX_VALUE

        var bpx = Float.MAX_VALUE
        var bpy = Float.MAX_VALUE

        var rpx = Float.MAX_VALUE
        var rpy = Float.MAX_VALUE

        var tpx = Float.MAX_VALUE
        var tpy = Float.MAX_VALUE

        // lpx/lpy holds the ltp-rtp edge crossing, tpx/tpy the ltp-lbp one, bpx/bpy the lbp-rbp
        // one and rpx/rpy the rtp-rbp one.
        updatePointInfo()
        /**上边*/
        segmentsIntr(startX, startY, endX, endY, ltp.x, ltp.y, rtp.x, rtp.y)?.let {
            lpx = it.x
            lpy = it.y
        }

        /**左边*/
        segmentsIntr(startX, startY, endX, endY, ltp.x, ltp.y, lbp.x, lbp.y)?.let {
            tpx = it.x
            tpy = it.y
        }

        /**下边*/
        segmentsIntr(startX, startY, endX, endY, lbp.x, lbp.y, rbp.x, rbp.y)?.let {
            bpx = it.x
            bpy = it.y
        }

        /**右边*/
        segmentsIntr(startX, startY, endX, endY, rtp.x, rtp.y, rbp.x, rbp.y)?.let {
            rpx = it.x
            rpy = it.y
        }

        //寻找距离光源点最近的交点
        if (inGroup(lpx, lpy)) {
            find = setLightSpotInfo(lpx, lpy)
        }
        // A later candidate replaces the stored hit when it is closer to the start in x alone and
        // more than 0.01 from it, or when the stored hit lies within 0.01 of the start on both
        // axes and the candidate does not. Example: with start (0,0), stored (50,10) and candidate
        // (20,30), l1 is 50 and l2 is 20, so the candidate wins. Only horizontal distance is
        // compared, so on a vertical ray the first candidate stays.
        if (yInGroup(tpy)) {
            find = if (!find) {
                setLightSpotInfo(tpx, tpy)
            } else {
                val l1 = Math.abs(startX - lightSpotInfo.crossX)
                val l2 = Math.abs(startX - tpx)

                val y1 = Math.abs(startY - lightSpotInfo.crossY)
                val y2 = Math.abs(startY - tpy)
                if (l1 > l2 && l2 > 0.01) {
                    setLightSpotInfo(tpx, tpy)
                } else if (l1 < 0.01 && y1 < 0.01) {
                    if (l2 > 0.01 || y2 > 0.01) {
                        setLightSpotInfo(tpx, tpy)
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        }
        // The same replacement rule as for the tpx/tpy candidate.
        if (yInGroup(rpy)) {
            find = if (!find) {
                setLightSpotInfo(rpx, rpy)
            } else {
                val l1 = Math.abs(startX - lightSpotInfo.crossX)
                val l2 = Math.abs(startX - rpx)

                val y1 = Math.abs(startY - lightSpotInfo.crossY)
                val y2 = Math.abs(startY - rpy)
                if (l1 > l2 && l2 > 0.01) {
                    setLightSpotInfo(rpx, rpy)
                } else if (l1 < 0.01 && y1 < 0.01) {
                    if (l2 > 0.01 || y2 > 0.01) {
                        setLightSpotInfo(rpx, rpy)
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        }
        // The same rule again, but this candidate is gated on its x instead of its y.
        if (xInGroup(bpx)) {
            find = if (!find) {
                setLightSpotInfo(bpx, bpy)
            } else {
                val l1 = Math.abs(startX - lightSpotInfo.crossX)
                val l2 = Math.abs(startX - bpx)

                val y1 = Math.abs(startY - lightSpotInfo.crossY)
                val y2 = Math.abs(startY - bpy)
                if (l1 > l2 && l2 > 0.01) {
                    setLightSpotInfo(bpx, bpy)
                } else if (l1 < 0.01 && y1 < 0.01) {
                    if (l2 > 0.01 || y2 > 0.01) {
                        setLightSpotInfo(bpx, bpy)
                    } else {
                        true
                    }
                } else {
                    true
                }
            }
        }

        // On a hit, the object returned is the shared lightSpotInfo, not a copy.
        return if (find) {
            lightSpotInfo
        } else {
            null
        }
    }


}
