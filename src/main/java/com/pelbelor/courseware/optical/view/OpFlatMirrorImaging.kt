/*
 * Builds an interactive plane-mirror imaging scene. Child views are sorted by the func of their
 * WaitBlockEntity tag into candle, lit candle, mirror, pencil, ruler, side and top backgrounds,
 * and two buttons; the pieces and buttons get a shared touch listener, and an internal canvasView
 * draws over them. calculate turns four side-view floor vertices, given as ratios, into two
 * vanishing points, a centre line and scale factors. scaleCandle, addMarkCircle and drawImg reuse
 * these values to size candles by depth, map side-view marks onto the top view and place the lit
 * candle's reflection. Dropping the pencil starts an animation that traces an oval or the centre
 * line and records a mark. The group is enlarged and shifted by one screen size, so every child
 * margin and every computed coordinate carries that offset.
 */
package com.pelbelor.courseware.optical.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.RequiresApi

import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.PPTRichView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.entity.WaitBlockEntity

import kotlin.math.absoluteValue
import kotlin.math.pow

/**
 * 平面镜成像
 */
@SuppressLint("ViewConstructor")
class OpFlatMirrorImaging(
    shape: Presentation.Slide.Shape,
    params: FrameLayout.LayoutParams,
    slideViews: List<View>,
    coursewareSlideView: CoursewareSlideView
): BaseOpticalGroup(shape, params, slideViews, coursewareSlideView){

    val style = shape.shapeStyle
    val slideRatio = coursewareSlideView.getScaleRatio()
    /**
     * Pixel size of the shape on the slide. Every vertex ratio in extParams is multiplied by width
     * or height to become a coordinate, then shifted by screenWidth or screenHeight.
     */
    val width: Double = style.Width*slideRatio

    val height: Double = style.Height*slideRatio

    /**
     * Reset and view-mode buttons. Their click listeners are cleared while a pencil animation runs
     * and restored on its last frame.
     */
    lateinit var btnReset: View

    lateinit var btnViewMode: View
    /**
     * Pieces and backgrounds are assigned in initTouchViewInfo as children arrive. Reading one
     * before its child is added throws, so drawImg and drawSomeThing check isInitialized first.
     */
    lateinit var mirror: PPTImageView
    lateinit var firedCandle: PPTImageView
    lateinit var topView: PPTImageView
    lateinit var candle: PPTImageView
    lateinit var pencil: View
    lateinit var ruler: View
    lateinit var sideView: PPTImageView

    /**
     * Mask of the mirror's picture, the size of the shape. It is built on the first reflection
     * draw from the mirror's position at that moment and reused afterwards.
     */
    lateinit var mirrorBitmap: Bitmap
    /**
     * Top-view square sides in pixels, set by calculate: X runs from top vertex 0 to vertex 1, Y
     * from vertex 0 to vertex 2 vertically. addMarkCircle scales them by depth shares.
     */
    var squareLenX: Double = 0.0
    var squareLenY: Double = 0.0
    /**
     * 左侧顶点
     */
    lateinit var cuspLeft: Pair<Double, Double>
    /**
     * 上侧顶点
     */
    lateinit var cuspTop: Pair<Double, Double>


    /**
     * Rest translation of the pencil, saved when it is dropped on empty space. Both animations put
     * the pencil back here when they finish, and reset sets it to zero.
     */
    val pencilLocation = PointF()
    /**
     * Scratch path shared by calculate and initSideRegion. It is reset before each use.
     */
    val tempPath = Path()

    /**
     * 中间线段左侧中点
     */
    val leftMidpoint = PointF()

    /**
     * 中间线段右侧中点
     */
    val rightMidpoint = PointF()
    /**
     * Band of height offset just above the centre line, clipped to the shape's rect. A pencil tip
     * dropped inside it starts drawMiddleLine.
     */
    val touchMidRegion = Region()

    /**
     * Set when the centre-line animation ends. drawSomeThing then draws that line in both views
     * until reset.
     */
    var middleLineDrawed = false
    /**
     * One paint serves all drawing. Each red stroke restores blue and width 1 afterwards, and
     * drawImg clears the xfermode after its mask pass.
     */
    val paint = Paint().also {
        it.color = Color.BLUE
        it.style = Paint.Style.STROKE
        it.strokeWidth = 1f
        it.isFilterBitmap = true
        it.isAntiAlias = true
    }

    /**
     * Reused matrix that places the reflected candle bitmap and the mirror mask.
     */
    val temMatrix = Matrix()

    /**
     * DST_IN keeps pixels already in the layer only where the mask drawn next is opaque. The
     * reflected candle therefore shows only inside the mirror's picture.
     */
    var srcIn = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    /**
     * Side-view oval centres. A set is used because PointF compares by x and y, so a position
     * already marked is not added twice. markCircles holds the matching top-view points, added
     * only for new ovals.
     */
    val markOvals: MutableSet<PointF> = mutableSetOf()
    val markCircles: MutableList<PointF> = mutableListOf()

    /**
     * Perspective data filled by calculate. sideBaseY is the y of side vertex 3, the baseline that
     * depth is measured on. The two lengths are horizontal distances on that baseline from vertex
     * 3 to edge 0-1 and to edge 1-2. baseCandleRatio is the far edge's length over the near
     * edge's.
     */
    var sideBaseY: Double = 0.0
    var leftSideBaseLen: Double = 0.0
    var rightSideBaseLen: Double = 0.0
    var baseCandleRatio: Double = 1.0
    /**
     * Filled quadrilateral of the four side-view vertices, clipped to the shape. drawOval ignores
     * any candle base point outside it.
     */
    val sideRegion: Region = Region()

    init {
        // Posted so it runs once the view has layout params. It grows the group by two screen
        // widths and heights and shifts it back by one screen, so the visible origin stays put
        // while drawing may extend past the shape. addView adds the matching one-screen offset to
        // each child.
        post{
            layoutParams.also {
                it.width += screenWidth * 2
                it.height += screenHeight * 2
            }
            translationX = -screenWidth.toFloat()
            translationY = -screenHeight.toFloat()
            requestLayout()
        }
        // Runs during construction, before any child exists. Both calls depend only on extParams
        // and the scaled size.
        calculate()
        initSideRegion()
    }

    // 根据侧视图顶点计算透视参数
    fun calculate() {
        // Eight values: the x,y ratios of side vertices 0 to 3. Each edge below becomes y = k*x +
        // b in offset coordinates: A is edge 0-1, L is 1-2, O is 2-3 and B is 3-0.
        val sideViewVertexRatio = extParams.sideViewVertexRatio
        val cornerAK = (sideViewVertexRatio[1] - sideViewVertexRatio[3]).times(height).div((sideViewVertexRatio[0] - sideViewVertexRatio[2]).times(width)) //A-K斜率
        val cornerA = screenHeight + sideViewVertexRatio[1].times(height) - (screenWidth + sideViewVertexRatio[0].times(width)).times(cornerAK)

        val cornerLK = (sideViewVertexRatio[5] - sideViewVertexRatio[3]).times(height).div((sideViewVertexRatio[4] - sideViewVertexRatio[2]).times(width))
        val cornerL = screenHeight + sideViewVertexRatio[3].times(height) - (screenWidth + sideViewVertexRatio[2].times(width)).times(cornerLK)

        val cornerOK = (sideViewVertexRatio[5] - sideViewVertexRatio[7]).times(height).div((sideViewVertexRatio[4] - sideViewVertexRatio[6]).times(width))
        val cornerO = screenHeight + sideViewVertexRatio[5].times(height) - (screenWidth + sideViewVertexRatio[4].times(width)).times(cornerOK)

        val cornerBK = (sideViewVertexRatio[7] - sideViewVertexRatio[1]).times(height).div((sideViewVertexRatio[6] - sideViewVertexRatio[0]).times(width))
        val cornerB = screenHeight + sideViewVertexRatio[7].times(height) - (screenWidth + sideViewVertexRatio[6].times(width)).times(cornerBK)

        sideBaseY = screenHeight + sideViewVertexRatio[7].times(height)
        // Opposite edges 0-1 and 2-3 meet at cuspTop. Equating the two lines gives x = (bA -
        // bO)/(kO - kA).
        var x = (cornerA - cornerO).div(cornerOK - cornerAK)
        var y = cornerAK.times(x) + cornerA
        cuspTop = Pair(x, y)

        // Edges 1-2 and 3-0 meet at cuspLeft. Both cusps act as vanishing points for every later
        // depth calculation.
        x = (cornerL - cornerB).div(cornerBK - cornerLK)
        y = cornerBK.times(x) + cornerB
        cuspLeft = Pair(x, y)

        // 两条对角线的交点
        val topCornerC = (sideViewVertexRatio[1] - sideViewVertexRatio[5]).times(height).div((sideViewVertexRatio[0] - sideViewVertexRatio[4]).times(width))
        val cornerC = screenHeight + sideViewVertexRatio[1].times(height) - (screenWidth + sideViewVertexRatio[0].times(width)).times(topCornerC)
        val topCornerD = (sideViewVertexRatio[3] - sideViewVertexRatio[7]).times(height).div((sideViewVertexRatio[2] - sideViewVertexRatio[6]).times(width))
        val cornerD = screenHeight + sideViewVertexRatio[3].times(height) - (screenWidth + sideViewVertexRatio[2].times(width)).times(topCornerD)
        x = cornerC.minus(cornerD).div(topCornerD - topCornerC)
        y = topCornerC.times(x) + cornerC
        val cornerDPair = Pair(x, y)

        // Builds the line from the diagonal crossing through cuspLeft, reusing x as its slope and
        // y as its intercept. It cuts edge 2-3 at rightMidpoint and edge 0-1 at leftMidpoint.
        x = (cornerDPair.second - cuspLeft.second).div(cornerDPair.first - cuspLeft.first)
        y  = cornerDPair.second - cornerDPair.first.times(x)
        val cornerRightRatio = (cornerO - y).div(x - cornerOK)

        rightMidpoint.set(cornerRightRatio.toFloat(),(cornerRightRatio*x + y).toFloat())
        val cornerLeftRatio = (cornerA - y).div(x - cornerAK)
        leftMidpoint.set(cornerLeftRatio.toFloat(),(cornerLeftRatio*x + y).toFloat())

        // Band height is a quarter of the scaled pencil height, taken from the last child shape
        // whose func is pencil. Without one it is 50 px.
        var offset = 50f
        for (waitVlock in shape.shapeList) {
            if (waitVlock.func == "pencil") {
                offset = (waitVlock.shapeStyle.Height * coursewareSlideView.getScaleRatio()/4).toFloat()
            }
        }
        // Goes from the raised left end down to the line, across, and up again; close makes it a
        // filled band for the region.
        tempPath.reset()
        tempPath.moveTo(leftMidpoint.x, leftMidpoint.y - offset)
        tempPath.lineTo(leftMidpoint.x, leftMidpoint.y)
        tempPath.lineTo(rightMidpoint.x, rightMidpoint.y)
        tempPath.lineTo(rightMidpoint.x, rightMidpoint.y - offset)
        tempPath.close()
        touchMidRegion.setPath(tempPath, Region(screenWidth, screenHeight, (screenWidth+width).toInt(), (screenHeight+height).toInt()))

        // Finds where edges 0-1 and 1-2 cross the baseline, measured from vertex 3's x. Example:
        // vertex 3 at x 400 and edge 1-2 crossing at 600 give rightSideBaseLen 200.
        x = (sideBaseY - cornerA).div(cornerAK)
        leftSideBaseLen = screenWidth + sideViewVertexRatio[6].times(width) - x
        x = (sideBaseY - cornerL).div(cornerLK)
        rightSideBaseLen = x - (screenWidth + sideViewVertexRatio[6].times(width))
        // Divides the length of edge 1-2 by the length of edge 0-3. Example: 180 over 300 gives
        // 0.6, the scale for a candle at the far end.
        baseCandleRatio = Math.sqrt(
            ((sideViewVertexRatio[2] - sideViewVertexRatio[4]).times(width).pow(2.0) +
                    (sideViewVertexRatio[3] - sideViewVertexRatio[5]).times(height).pow(2.0)).div(
            (sideViewVertexRatio[0] - sideViewVertexRatio[6]).times(width).pow(2.0) +
                    (sideViewVertexRatio[1] - sideViewVertexRatio[7]).times(height).pow(2.0))
        )
        // Top-view ratios use the same eight-value layout; only the square's side lengths are
        // kept.
        val topViewVertexRatio = extParams.topViewVertexRatio
        squareLenY = (topViewVertexRatio[5] - topViewVertexRatio[1]).times(height)
        squareLenX = (topViewVertexRatio[2] - topViewVertexRatio[0]).times(width)
    }

    /**
     * Shifts each child by the one-screen offset to match the enlarged group, then classifies it.
     * The cast throws for a null child or one without FrameLayout params. Internal re-adds use
     * super.addView so the offset is not applied twice.
     */
    override fun addView(child: View?) {
        val lp = child?.layoutParams as FrameLayout.LayoutParams
        with(lp) {
            leftMargin += screenWidth
            topMargin += screenHeight
        }
        super.addView(child)

        initTouchViewInfo(child)
    }

    /**
     * Scratch objects: tempRegion tests the pencil tip, and pathMeasure, animPath, pathSegment and
     * pos drive the traced stroke.
     */
    val tempRegion: Region = Region()
    val pathMeasure = PathMeasure()
    val pathSegment = Path()
    val animPath = Path()
    val pos = FloatArray(2)
    val mirrorRect: Rect = Rect()
    /**
     * Receives each result of updateOvalRect just before it is drawn.
     */
    val ovalRect = RectF()
    /**
     * Overlay child whose onDraw calls drawSomeThing. It sits just above the visible background
     * and below the pieces re-added later.
     */
    val canvasView: View =
        object : View(context) {
            override fun onDraw(canvas: Canvas?) {
                super.onDraw(canvas)
                canvas?.let{
                    drawSomeThing(it)
                }
            }
        }

    /**
     * Region.setPath fills the path, so the four vertices enclose the quad without an explicit
     * close.
     */
    private fun initSideRegion() {
        tempPath.reset()
        val sideViewVertexRatio = extParams.sideViewVertexRatio
        tempPath.moveTo((screenWidth + sideViewVertexRatio[0].times(width)).toFloat(), (screenHeight + sideViewVertexRatio[1].times(height)).toFloat())
        tempPath.lineTo((screenWidth + sideViewVertexRatio[2].times(width)).toFloat(), (screenHeight + sideViewVertexRatio[3].times(height)).toFloat())
        tempPath.lineTo((screenWidth + sideViewVertexRatio[4].times(width)).toFloat(), (screenHeight + sideViewVertexRatio[5].times(height)).toFloat())
        tempPath.lineTo((screenWidth + sideViewVertexRatio[6].times(width)).toFloat(), (screenHeight + sideViewVertexRatio[7].times(height)).toFloat())

        sideRegion.setPath(tempPath, Region(screenWidth, screenHeight, screenWidth + width.toInt(), screenHeight + height.toInt()))
    }
    /**
     * Hit-rect buffers for the candle and the lit candle, refilled before each use.
     */
    val candleRect: Rect = Rect()
    val fireCandleRect: Rect = Rect()

    /**
     * Swaps side and top visibility. The also block runs after topView's value is read, so each
     * view takes the other's old value. The ruler then follows the top view, while the mirror,
     * both candles and the pencil follow the side view.
     */
    private val switchViewMode: (View) -> Unit = {
        sideView.visibility = topView.visibility.also{
            topView.visibility = sideView.visibility
        }

        ruler.visibility = topView.visibility
        mirror.visibility = sideView.visibility
        firedCandle.visibility = sideView.visibility
        candle.visibility = sideView.visibility
        pencil.visibility = sideView.visibility

        if (it is PPTRichView) {
            // The label names the view that is now hidden, the one the button will switch to.
            it.showVariableValue((if (topView.visibility == View.VISIBLE) "侧视图" else "俯视图"))
        }

        super.removeView(canvasView)
        val findIndex = if (sideView.visibility == View.VISIBLE) {
            // Takes the index of the visible background; canvasView is inserted right after it so
            // overlays draw over that background.
            indexOfChild(sideView)
        } else {
            indexOfChild(topView)
        }

         super.addView(canvasView, findIndex + 1)
    }

    /**
     * Clears the marks and the centre line and returns the pieces and ruler to their laid-out
     * positions. It also recomputes candle scale for those positions and redraws the overlay.
     */
    private val resetStatus: (View) -> Unit = {
        middleLineDrawed = false
        markOvals.clear()
        markCircles.clear()
        candle.translationX = 0f
        candle.translationY = 0f
        firedCandle.translationX = 0f
        firedCandle.translationY = 0f
        pencil.translationX = 0f
        pencil.translationY = 0f
        scaleCandle(candle)
        scaleCandle(firedCandle)
        ruler.translationX = 0f
        ruler.translationY = 0f
        pencilLocation.set(0f, 0f)
        canvasView.invalidate()
    }

    /**
     * Sorts a new child by its tag's func; children without a WaitBlockEntity tag are only made
     * visible. Pieces and buttons become baseView, while the two backgrounds return null and get
     * no touch listener.
     */
    private fun initTouchViewInfo(child: View?) {
        child?.visibility = View.VISIBLE
        (child?.tag as? WaitBlockEntity)?.also { waitBlockEntity ->
            var baseView: View? = when (waitBlockEntity.shape.func) {
                "candle" -> {
                    candle = child as PPTImageView
                    // Scales at once, so a candle laid out deep in the floor starts smaller.
                    scaleCandle(candle)
                    candle
                }
                "pencil" -> {
                    pencil = child!!
                    pencil
                }
                "mirror" -> {
                    mirror = child as PPTImageView
                    // Redraws so drawImg, which needs the mirror, can run.
                    canvasView.invalidate()
                    mirror
                }
                "firedCandle" -> {
                    firedCandle = child as PPTImageView
                    scaleCandle(firedCandle)
                    firedCandle
                }
                "topview" -> {
                    topView = child as PPTImageView
                    // Starts hidden, so the side view is the initial mode.
                    topView.visibility = View.INVISIBLE
                    null
                }
                "sideview" -> {
                    // The side view is already added by addView, so canvasView lands directly
                    // above it.
                    super.addView(canvasView)
                    child.also {
                        sideView = it as PPTImageView
                    }
                    null
                }
                "ruler" -> {
                    ruler = child!!
                    // Starts gone; switchViewMode shows it together with the top view.
                    child.visibility = View.GONE
                    ruler
                }
                "viewModeBtn" -> {
                    btnViewMode = child!!
                    // These buttons also get the touch listener below, which forwards to
                    // onTouchEvent so these clicks still fire.
                    child.setOnClickListener(switchViewMode)
                    btnViewMode
                }
                "resetBtn" -> {
                    btnReset = child!!
                    child.setOnClickListener(resetStatus)
                    btnReset
                }

                else -> null
            }

            // After 1500 ms the four scene pieces are re-added in the order candle, mirror, lit
            // candle, pencil. That order puts the mirror over the candle and the lit candle and
            // pencil over the mirror. This runs once per piece or button, needs all four already
            // assigned, and only then attaches the touch listener.
            baseView?.also { toMoveView ->
                toMoveView.postDelayed({
                    removeView(pencil)
                    removeView(candle)
                    removeView(firedCandle)
                    removeView(mirror)

                    super.addView(candle)
                    super.addView(mirror)
                    super.addView(firedCandle)
                    super.addView(pencil)

                    toMoveView.setOnTouchListener(onTouchListener)
                }, 1500)
            }
        }
    }

    /**
     * Sizes a candle by depth. Its pivot is the rect's centre x at candleBottomVertexRatio of its
     * height, and scaling about that pivot leaves the point in place, so the result does not
     * depend on the current scale. A line from cuspLeft through the point meets the baseline at
     * candleBottomX.
     */
    private fun scaleCandle(candle: View) {
        candle.getHitRect(candleRect)
        val topX = candleRect.left + candleRect.width()/2f
        val topY = candleRect.top + candleRect.height()*extParams.candleBottomVertexRatio
        val sideViewVertexRatio = extParams.sideViewVertexRatio
        val cornerAK = (topY - cuspLeft.second).div(topX - cuspLeft.first)
        val cornerA = cuspLeft.second - cuspLeft.first.times(cornerAK)
        val candleBottomX = (sideBaseY - cornerA).div(cornerAK)
        val sideRightX = screenWidth + sideViewVertexRatio[6].times(width)
        // Scale is 1 at vertex 3's x, baseCandleRatio at rightSideBaseLen further right, linear
        // between and clamped outside. Example: length 200, ratio 0.6 and candleBottomX 50 past
        // vertex 3 give 0.25, so 1 - 0.25*0.4 = 0.9.
        val candleScaleRatio = if (candleBottomX <= sideRightX) {
            1.0
        } else if (candleBottomX > sideRightX + rightSideBaseLen) {
            baseCandleRatio
        } else {
             // 先根据烛焰底部所在的线的比例确定在缩放的比例
             val scaleEachX = (candleBottomX - sideRightX)/rightSideBaseLen
             1 - scaleEachX * (1 - baseCandleRatio)
        }
        // Uses the measured size so the pivot matches the base point found above.
        candle.pivotX = candle.measuredWidth*1.0f/2
        candle.pivotY = candle.measuredHeight*extParams.candleBottomVertexRatio.toFloat()
        candle.scaleX = candleScaleRatio.toFloat()
        candle.scaleY = candleScaleRatio.toFloat()
    }

    /**
     * Maps a side-view floor point to the top view. Projecting from cuspLeft onto the baseline
     * gives its share of rightSideBaseLen, scaled to squareLenX; projecting from cuspTop gives its
     * share of leftSideBaseLen, scaled to squareLenY. Example: share 0.5 with squareLenX 300 is
     * 150 px.
     */
    private fun addMarkCircle(pointF: PointF) {
        val sideViewVertexRatio = extParams.sideViewVertexRatio
        val kCandle = (pointF.y - cuspLeft.second).div(pointF.x - cuspLeft.first)
        val baseCandle = cuspLeft.second - kCandle.times(cuspLeft.first)
        // 侧视图烛焰根部距离顶视图左侧点距离与侧视图底部总长度的比例
        val widthSideRatio = ((sideBaseY - baseCandle).div(kCandle) - (screenWidth + sideViewVertexRatio[6].times(
            width
        ))).div(
            rightSideBaseLen
        )

        val candleWidth = widthSideRatio*squareLenX

        val kCandle2 = (pointF.y - cuspTop.second).div(pointF.x - cuspTop.first)
        val baseCandle2 = cuspTop.second - kCandle2.times(cuspTop.first)
        // 侧视图烛焰根部距离顶视图下方点距离与侧视图底部总长度的比例
        val heightSideRatio = ((screenWidth + sideViewVertexRatio[6].times(
            width
        )) - (sideBaseY - baseCandle2).div(kCandle2)).div(
            leftSideBaseLen
        )
        val candleHeight = heightSideRatio*squareLenY

        val topViewVertexRatio = extParams.topViewVertexRatio
        // Starts at top vertex 2 (ratios 4 and 5), moves right by the first distance and up by the
        // second.
        val pointAdd = PointF((screenWidth + topViewVertexRatio[4].times(width) + candleWidth).toFloat(), (screenHeight + topViewVertexRatio[5]*height - candleHeight).toFloat())
        markCircles.add(pointAdd)
    }

    /**
     * Shared by pieces and buttons. Drags use raw screen coordinates so the delta stays correct
     * while the view itself moves.
     */
    val onTouchListener = object : View.OnTouchListener {
        private var downX: Float = 0.0f
        private var downY: Float = 0.0f
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Handles only a single first pointer; multi-touch events are refused.
            if (null == v || null == event || event.pointerCount > 1 || event.getPointerId(0)>0) {
                return false
            }

            // The mirror covers the candle, so a touch on the mirror that lands inside the
            // candle's hit rect, once shifted into group coordinates, goes to the candle. The
            // mirror itself never moves.
            if (v == mirror) {
                candle.getHitRect(candleRect)
                return if (candleRect.contains((event.x + mirror.x).toInt(), (event.y + mirror.y).toInt())) {
                    onTouch(candle, event)
                } else {
                    false
                }
            }

            // 如果是按钮，直接回调
            if (v == btnViewMode || v == btnReset) {
                // A touch listener stops the view's own click handling, so forwarding restores it.
                return v.onTouchEvent(event)
            }

            when(event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Divides the raw pixel delta by the slide's scale and the shape's ScaleRatio
                    // to get a translation. Down is updated on every move, so deltas add up step
                    // by step.
                    val dxScale = (event.rawX - downX) / coursewareSlideView.scaleX / style.ScaleRatio
                    val dyScale = (event.rawY - downY) / coursewareSlideView.scaleY / style.ScaleRatio

                    downX = event.rawX
                    downY = event.rawY
                    v.translationX = dxScale.toFloat() + v.translationX
                    v.translationY = dyScale.toFloat() + v.translationY

                    // Candle size follows depth; moving the lit candle also moves its reflection,
                    // so the overlay redraws.
                    if (v == candle || v == firedCandle) {
                        scaleCandle(v)
                        if (v == firedCandle) {
                            canvasView.invalidate()
                        }
                    }
                }

                MotionEvent.ACTION_UP -> {
                    // The tip is taken as a 3 px strip on the left edge of the bottom third of the
                    // pencil's hit rect.
                    if (v == pencil) {
                        candle.getHitRect(candleRect)

                        val lineRect = Rect()
                        v.getHitRect(lineRect)
                        lineRect.right = lineRect.left + 3
                        lineRect.top = lineRect.bottom - lineRect.height()/3

                        firedCandle.getHitRect(fireCandleRect)
                        // If the tip touches both candles, the one whose centre x is nearer the
                        // tip is marked.
                        if (Rect.intersects(lineRect, fireCandleRect)) {
                            candle.getHitRect(candleRect)
                            if (Rect.intersects(lineRect, candleRect)) {
                                // 尖端离蜡烛中在线的距离与点燃蜡烛的距离对比
                                if ((candleRect.left + candleRect.width()/2 - lineRect.left).absoluteValue < (fireCandleRect.left + fireCandleRect.width()/2 - lineRect.left).absoluteValue) {
                                    drawOval(candleRect)
                                } else {
                                    drawOval(fireCandleRect)
                                }
                            } else {
                                drawOval(fireCandleRect)
                            }
                        } else {
                            candle.getHitRect(candleRect)
                            // intersect leaves lineRect unchanged when it returns false, so the
                            // band test still uses the full tip.
                            if (lineRect.intersect(candleRect)) {
                                drawOval(candleRect)
                            } else {
                                tempRegion.set(lineRect)
                                if (tempRegion.op(touchMidRegion, Region.Op.INTERSECT)) {
                                    drawMiddleLine()
                                } else {
                                    // A drop elsewhere becomes the new rest position; drops that
                                    // start an animation keep the old one.
                                    pencilLocation.set(v.translationX, v.translationY)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Other actions, such as cancel, go to the group's performClick, and its
                    // result is returned.
                    return this@OpFlatMirrorImaging.performClick()
                }
            }
            return true
        }
    }

    /**
     * Draws the lit candle's reflection. Its base point is projected onto the baseline as in
     * scaleCandle, and nothing is drawn at or past the mirror position, half of rightSideBaseLen
     * right of vertex 3.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun drawImg(canvas: Canvas) {
        if (!::firedCandle.isInitialized || !::mirror.isInitialized) {
            return
        }

        //固定物体虚拟成像标记
        firedCandle.getHitRect(candleRect)
        val topX = candleRect.left + candleRect.width()/2f
        val topY = candleRect.top + candleRect.height()*extParams.candleBottomVertexRatio
        val sideViewVertexRatio = extParams.sideViewVertexRatio
        val cornerAK = (topY - cuspLeft.second).div(topX - cuspLeft.first)
        val cornerA = cuspLeft.second - cuspLeft.first.times(cornerAK)
        val candleBottomX = (sideBaseY - cornerA).div(cornerAK)
        val sideRightX = screenWidth + sideViewVertexRatio[6].times(width)
        if (candleBottomX >= sideRightX + rightSideBaseLen/2) {
            return
        }

        // 点燃蜡烛图片
        // 从左往右，占比
        val ratio = sideRightX*2 + rightSideBaseLen - candleBottomX
        val canvasSideBottomY = sideBaseY

        // Applies the same depth rule as scaleCandle at the reflected x.
        val candleScaleRatio =if (ratio <= sideRightX) {
            1.0
        } else if (ratio > sideRightX + rightSideBaseLen) {
            baseCandleRatio
        } else {
             // 先根据烛焰底部所在的线的比例确定在缩放的比例
            val scaleEachX = (ratio - (screenWidth + sideViewVertexRatio[6].times(width)))/rightSideBaseLen
            1 - scaleEachX * (1 - baseCandleRatio)
        }
        // The image base point is where two lines cross. One runs from cuspLeft through the
        // reflected baseline point, the other from cuspTop through the candle's own base point.
        val cornerBK = (cuspLeft.second - canvasSideBottomY).div(cuspLeft.first - ratio) // E-K斜率
        val cornerB = cuspLeft.second - cuspLeft.first.times(cornerBK)

        val cornerOK = (cuspTop.second - topY).div(cuspTop.first - topX) // Q-K斜率
        val cornerO = cuspTop.second - cuspTop.first.times(cornerOK)

        val otherXRatio = (cornerB - cornerO).div(cornerOK - cornerBK)
        val otherYRatio = otherXRatio*cornerBK + cornerB

        // 新建图层
        canvas.saveLayer(screenWidth.toFloat(), screenHeight.toFloat(), (screenWidth+width).toFloat(), (screenHeight+height).toFloat(), paint)
        firedCandle.ivContent.drawable?.let {
            if (it is BitmapDrawable) {
                val bitmap = it.bitmap
                if (null != bitmap && !bitmap.isRecycled) {
                    val scaleWidth = firedCandle.width.times(candleScaleRatio)
                    val scaleHeight = firedCandle.height.times(candleScaleRatio)

                    // Uses a uniform scale that makes the bitmap as wide as the scaled view. The
                    // bitmap is then shifted so its centre x at candleBottomVertexRatio of its
                    // height lands on the image base point.
                    val scaleLife = (scaleWidth/bitmap.width).toFloat()
                    temMatrix.reset()
                    temMatrix.postScale(scaleLife, scaleLife)
                    temMatrix.postTranslate((otherXRatio - scaleWidth/2).toFloat(), (otherYRatio-scaleHeight*extParams.candleBottomVertexRatio).toFloat())
                    canvas.drawBitmap(bitmap, temMatrix, paint)
                }
            }
        }

        if (mirror.ivContent.drawable is BitmapDrawable) {
            val bitmap = (mirror.ivContent.drawable as BitmapDrawable).bitmap
            if (null != bitmap && !bitmap.isRecycled) {
                // Draws the mirror picture, scaled to the mirror view's width, at the mirror's
                // position minus the offset.
                if (!::mirrorBitmap.isInitialized) {
                    mirrorBitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
                    val assistCavans = Canvas(mirrorBitmap)
                    val scale = mirror.width.times(1f)/bitmap.width
                    temMatrix.reset()
                    temMatrix.preScale(scale,scale)
                    temMatrix.postTranslate(mirror.x-screenWidth, mirror.y-screenHeight)
                    assistCavans.drawBitmap(bitmap, temMatrix, paint)
                    assistCavans.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint)
                    assistCavans.restore()
                }

                // Mask pass; the xfermode is cleared afterwards because the paint is shared.
                paint.xfermode = srcIn

                temMatrix.reset()
                // Draws the mask back at the offset so its pixels line up with the layer.
                temMatrix.setTranslate(screenWidth.toFloat(), screenHeight.toFloat())
                paint.setXfermode(srcIn)
                canvas.drawBitmap(mirrorBitmap, temMatrix, paint)
                paint.xfermode = null
            }
        }

        // 回复原有图层，显示图片
        canvas.restore()
    }

    /**
     * For the top view, joins the midpoints of top edges 0-1 and 2-3 and draws marks as circles.
     * For the side view, draws the current stroke, the ovals and the centre line. It draws the
     * reflection last, only when the mirror is visible.
     */
    fun drawSomeThing(canvas: Canvas) {
        // 顶部视图
        if (::topView.isInitialized && topView.visibility == View.VISIBLE) {
            if (middleLineDrawed) {
                paint.color = Color.RED
                paint.strokeWidth = 10f
                val topViewVertexRatio = extParams.topViewVertexRatio
                canvas.drawLine(
                    (topViewVertexRatio[0] + topViewVertexRatio[2]).times(width).div(2).plus(screenWidth).toFloat(),
                    (topViewVertexRatio[1] + topViewVertexRatio[3]).times(height).div(2).plus(screenHeight).toFloat(),
                    (topViewVertexRatio[4] + topViewVertexRatio[6]).times(width).div(2).plus(screenWidth).toFloat(),
                    (topViewVertexRatio[5] + topViewVertexRatio[7]).times(height).div(2).plus(screenHeight).toFloat(),
                    paint
                )

                paint.strokeWidth = 1f
                paint.color = Color.BLUE
            }
            markCircles.forEach {
                updateOvalRect(it.x, it.y, true)
                paint.color = Color.RED
                paint.strokeWidth = 10f
                canvas.drawOval(ovalRect, paint)
                paint.strokeWidth = 1f
                paint.color = Color.BLUE
            }
        }
        // 侧视图
        if (::sideView.isInitialized) {
            if (sideView.visibility == View.VISIBLE) {
                // 中间继续划动的轨迹
                if (!pathSegment.isEmpty) {
                    paint.color = Color.RED
                    paint.strokeWidth = 10f
                    canvas.drawPath(pathSegment, paint)
                    pathSegment.reset()
                    paint.strokeWidth = 1f
                    paint.color = Color.BLUE
                }

                markOvals.forEach {
                    updateOvalRect(it.x, it.y, false)
                    paint.color = Color.RED
                    paint.strokeWidth = 10f
                    canvas.drawOval(ovalRect, paint)
                    paint.strokeWidth = 1f
                    paint.color = Color.BLUE
                }

                if (middleLineDrawed) {
                    paint.color = Color.RED
                    paint.strokeWidth = 10f
                    canvas.drawLine(leftMidpoint.x, leftMidpoint.y, rightMidpoint.x, rightMidpoint .y, paint)
                    paint.strokeWidth = 1f
                    paint.color = Color.BLUE
                }
            }
        }

        // 镜像
        if (::mirror.isInitialized && mirror.visibility == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawImg(canvas)
            }
        }
    }

    /**
     * Half-width is half the lit candle's measured width times candleRealWidthRatio. Circles span
     * twice that both ways, and ovals are half as tall, so a half-width of 20 gives a 40 by 20
     * ellipse.
     */
    private fun updateOvalRect(x: Float, firedCandleY: Float, isCircle: Boolean = false) {
        val ovalWidth = firedCandle.measuredWidth.times(extParams.candleRealWidthRatio).div(2).toFloat()
        if (isCircle) {
            ovalRect.set(x-ovalWidth, firedCandleY-ovalWidth, x+ovalWidth, firedCandleY+ovalWidth)
        } else {
            ovalRect.set(x-ovalWidth, firedCandleY - ovalWidth/2, x+ovalWidth,firedCandleY+ovalWidth/2)
        }
    }

    /**
     * Traces an oval around a candle's base point if it lies in sideRegion. Dragging the pencil
     * and both buttons are disabled until the last frame, so no new action starts mid-animation.
     */
    fun drawOval(candleRect: Rect) {
        val eachX = candleRect.left + candleRect.width()/2f
        var eachY = candleRect.top + candleRect.height()*extParams.candleBottomVertexRatio
        if (!sideRegion.contains(eachX.toInt(), eachY.toInt())) {
            return
        }

        pencil.setOnTouchListener(null)
        btnReset.setOnClickListener(null)
        btnViewMode.setOnClickListener(null)

        updateOvalRect(eachX, eachY)

        animPath.reset()
        animPath.addOval(ovalRect, Path.Direction.CW)
        // The closed oval's length sets the range, animated from 0 over 300 ms.
        pathMeasure.setPath(animPath, true)
        val length = pathMeasure.length
        val animator = ValueAnimator.ofFloat(0f, length)
        val lp = pencil.layoutParams as FrameLayout.LayoutParams

        animator.addUpdateListener{
            val animatedValue = it.animatedValue as Float
            pathSegment.reset()
            pathMeasure.getSegment(0f, animatedValue, pathSegment, true)
            pathMeasure.getPosTan(animatedValue, pos, null)
            // The final frame's value equals length exactly. It records a new mark together with
            // its top-view circle, returns the pencil and restores the listeners.
            if (animatedValue == length){
                PointF(eachX, eachY).also { point ->
                    if (!markOvals.contains(point)) {
                        markOvals.add(point)
                        addMarkCircle(point)
                    }
                }
                pencil.translationX = pencilLocation.x
                pencil.translationY = pencilLocation.y

                pencil.setOnTouchListener(onTouchListener)
                btnReset.setOnClickListener(resetStatus)
                btnViewMode.setOnClickListener(switchViewMode)
            } else {
                // Removing the margins and the height puts the pencil's bottom-left corner, where
                // the tip strip lies, on the path point.
                pencil.translationX = pos[0] - lp.leftMargin
                pencil.translationY = pos[1] - lp.topMargin - lp.height
            }
            canvasView.invalidate()
        }
        animator.duration = 300
        animator.start()
    }

    /**
     * Works like drawOval, but along the centre line from left to right over 500 ms. The last
     * frame sets middleLineDrawed, so the line stays in both views.
     */
    private fun drawMiddleLine() {
        pencil.setOnTouchListener(null)
        btnReset.setOnClickListener(null)
        btnViewMode.setOnClickListener(null)

        animPath.reset()
        animPath.moveTo(leftMidpoint.x, leftMidpoint.y)
        animPath.lineTo(rightMidpoint.x, rightMidpoint.y)
        pathMeasure.setPath(animPath, false)
        val length = pathMeasure.length
        val animator = ValueAnimator.ofFloat(0f, length)
        val lp = pencil.layoutParams as FrameLayout.LayoutParams
        animator.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            pathSegment.reset()
            pathMeasure.getSegment(0f, animatedValue, pathSegment, true)
            pathMeasure.getPosTan(animatedValue, pos, null)
            if (animatedValue == length){
                pencil.translationX = pencilLocation.x
                pencil.translationY = pencilLocation.y

                pencil.setOnTouchListener(onTouchListener)
                btnReset.setOnClickListener(resetStatus)
                btnViewMode.setOnClickListener(switchViewMode)
                middleLineDrawed = true
            } else {
                pencil.translationX = pos[0] - lp.leftMargin
                pencil.translationY = pos[1] - lp.topMargin - lp.height
            }
            canvasView.invalidate()
        }
        animator.duration = 500
        animator.start()
    }

}
