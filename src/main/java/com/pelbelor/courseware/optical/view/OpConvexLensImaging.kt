/*
 * Builds an interactive convex-lens imaging demo as a view group. Each child added through addView
 * is matched by its shape's func to a role (candle, flame frame, supports, lens, screen,
 * light-path button); flame frames are hidden and painted by this group instead. The constructor
 * turns slide styles into pixel bounds: a ruler rectangle, horizontal drag limits and vertical
 * drag ranges. Touches on bound children go through onTouchListener to touchToMove, which clamps
 * the drag, translates the linked views and invalidates. dispatchDraw then paints the current
 * flame frame, which a background thread advances every 100 ms, finds the image by intersecting
 * two principal rays, and draws the image, the optional ray diagram and the u/v readout. One
 * Paint, Path and Matrix are shared by all drawing helpers, so most helpers set the style, color
 * and width they need, and those that set an xfermode, alpha or path effect clear it afterwards.
 */
package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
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
import com.pelbelor.courseware.entity.Presentation.Slide.Shape.ShapeStyleBean
import com.pelbelor.courseware.entity.WaitBlockEntity

import kotlin.concurrent.thread
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan

/**
 * The class has no standard View constructors, so it can only be created in code with these four
 * arguments.
 */
@SuppressLint("ViewConstructor")
class OpConvexLensImaging(
    shape: Presentation.Slide.Shape, //模板
    params: FrameLayout.LayoutParams, //布局参数
    slideViews: List<View>, //页面素材
    coursewareSlideView: CoursewareSlideView       //父View
) : BaseOpticalGroup(shape, params, slideViews, coursewareSlideView) {
    private val style = shape.shapeStyle               //容器的样式集合
    /**
     * Multiplies every slide-unit style value into this view's pixels; for example a style X of
     * 100 with slideRatio 0.5 becomes 50 px.
     */
    val slideRatio = coursewareSlideView.scaleRatio  //缩放系数(服务于转换坐标)
    val ruleRect = RectF()                     //这个透镜中刻度尺的实际位置
    val fireList = arrayListOf<PPTImageView>() //所有蜡烛火焰按顺序循环播放动画
    /**
     * Written by fireThread and read by dispatchDraw; the modulo there keeps it below
     * fireList.size.
     */
    var showFireIndex = 0                      //当前显示的蜡烛火焰
    /**
     * Taken from the first flame only, so every frame is drawn at the same place and width.
     */
    lateinit var fireStyle: ShapeStyleBean     //火焰的容器大小与位置
    lateinit var candleStyle: ShapeStyleBean   //蜡烛的容器大小与位置
    /**
     * Pixel offset from the candle's visible top-left to the flame's visible top-left. It is
     * computed once in initTouchView and added to the candle's live position each frame.
     */
    private var fireToCandleX = 0.0                    //从蜡烛到火焰的X偏移
    var fireToCandleY = 0.0                    //从蜡烛到火焰的Y偏移
    /**
     * Zero also means the flame offsets have not been computed yet; initTouchView checks this
     * together with fireHeight.
     */
    var fireWidth = 0.0                        //火焰实际显示的宽度
    var fireHeight = 0.0                       //火焰实际显示的高度
    /**
     * Reset before each use, because the flame, virtual image, board and real image all reuse this
     * one Matrix.
     */
    val bitmapMatrix = Matrix()                //画像等Bitmap变换时共用一个Matrix
    /**
     * Dashes of 12 px followed by 8 px gaps.
     */
    val dashPathEffect = DashPathEffect(floatArrayOf(12F, 8F), 0F) //用于绘制光路线
    /**
     * SRC_IN keeps source pixels only where the layer already has content, so the real image stays
     * inside the screen board's bitmap.
     */
    val srcIn = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) // 目标透明度不变
    /**
     * Shared by every draw helper. Each helper changes its style, color, width, alpha, xfermode or
     * path effect, so the state left by one call carries into the next unless it is set again.
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        isAntiAlias = true                          //抗锯齿
        isDither = true                             //图像在不同的分辨率间抖动，尽量与屏幕分辨率和像素格式进行匹配
        isFilterBitmap = true                       //使用双线性采样器
        color = Color.GREEN
        strokeWidth = 3F
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.MITER               //折点为尖角
        strokeCap = Paint.Cap.BUTT                  //无笔帽
    }
    /**
     * Also holds the arrow shape built in drawLightPathDiagram, which drawArrowPath redraws at
     * each arrow position.
     */
    val path = Path()                    //绘制共用的路径
    /**
     * Rebuilt by initWindowRectPath on every dispatchDraw. Ray paths are intersected with it, and
     * winRect bounds the layer in drawImage.
     */
    val winRectPath = Path()             //用于屏幕的矩形形状
    val winRect = RectF()                //计算出来的可见区域
    /**
     * Multiplies text sizes, stroke widths, radii and arrow sizes so they scale with the device's
     * scaled density.
     */
    val fontScale =
        context.resources.displayMetrics.scaledDensity //字体缩放值(服务于转换字体大小)
    val tempRect = Rect()                //缓存用
    /**
     * Flipped by the diagramControl click listener; dispatchDraw draws the ray diagram only while
     * this is true.
     */
    var drawLightPath = false            //是否画光路模型

    /**
     * Starts running during construction. Because it is not a daemon thread, it keeps looping
     * until stopFire is set in onDetachedFromWindow.
     */
    val fireThread: Thread = thread(
        start = true, isDaemon = false, contextClassLoader = null,
        name = "fireThread", priority = -1
    ) {
        // An interrupt from onDetachedFromWindow wakes the sleep; the exception is swallowed and
        // the loop then sees stopFire.
        while (!stopFire) {
            try {
                Thread.sleep(100)                //每100ms切换一帧火焰
                if (fireList.size > 0) {
                    // With three frames the index runs 0, 1, 2, 0. postInvalidate is used because
                    // this runs off the UI thread.
                    showFireIndex = (showFireIndex + 1) % fireList.size
                    postInvalidate()
                }
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Set to true only in onDetachedFromWindow.
     */
    var stopFire = false                 //是否停止动画

    /**
     * These lateinit views are filled by initTouchView as matching children arrive. touchToMove,
     * dispatchDraw and drawBottomInfo read them directly, so reading one whose child was never
     * added throws UninitializedPropertyAccessException.
     */
    lateinit var middlebase: View        //凸透镜中间支架
    /**
     * The three support styles are also assigned in init from shape.shapeList, so they exist
     * before any child is added.
     */
    lateinit var middlebaseStyle: ShapeStyleBean
    lateinit var candle: View            //蜡烛
    lateinit var leftbase: View          //蜡烛左边支架
    lateinit var leftbaseStyle: ShapeStyleBean
    lateinit var rightbase: View         //光屏右边支架
    lateinit var rightbaseStyle: ShapeStyleBean
    lateinit var screenbase: View        //光屏
    lateinit var screenbaseStyle: ShapeStyleBean
    lateinit var zoom: View              //屏幕左上侧的遮罩
    lateinit var zoomStyle: ShapeStyleBean
    /**
     * drawImage casts this to PPTImageView to read its bitmap, so the screenboard child must be of
     * that type.
     */
    lateinit var screenboard: View       //屏幕白色区域，与图片交融用
    lateinit var screenboardStyle: ShapeStyleBean
    lateinit var glassbase: View         //凸透镜
    lateinit var glassbaseStyle: ShapeStyleBean
    lateinit var glassborder: View       //凸透镜蓝色边
    lateinit var glassborderStyle: ShapeStyleBean
    /**
     * onTouch hands this button's events straight to its own onTouchEvent, so its click listener
     * runs normally.
     */
    lateinit var lightLineBtn: View      //用于显示或关闭光路
    lateinit var ruleStyle: ShapeStyleBean

    /**
     * Returns a new lambda on each call, and both lens views get one. Each click swaps which of
     * glassborder and glassbase is visible, so one of them shows at a time. glassbase starts
     * hidden, so the border shows first.
     */
    private fun glassBorderSwitch(): (view: View) -> Unit = {
        if (glassborder.visibility == View.VISIBLE) {
            glassborder.visibility = View.INVISIBLE
            glassbase.visibility = View.VISIBLE
        } else {
            glassborder.visibility = View.VISIBLE
            glassbase.visibility = View.INVISIBLE
        }
    }

    //刻度尺起点的X坐标，终点的X坐标，刻度尺缩放系数
    val leftBorder: Float             //刻度尺起点的X坐标(实际的)
    /**
     * leftBorder and rightBorder are x limits in pixels, set in init from ruleRect and the
     * fractions in extParams.ruleDistanceRange. The centers of the candle and screen supports are
     * kept inside them.
     */
    val rightBorder: Float            //刻度尺终点的X坐标(实际的)
    /**
     * Pixels per ruler unit, with the range between the borders treated as 100 units.
     */
    val ruleScale: Float              //刻度尺缩放系数(实际的)
    /**
     * Each range holds the smallest and largest y, in pixels, that the bottom of the candle, lens
     * or screen may reach.
     */
    val leftVerticalRange: FloatArray  //蜡烛垂直运动范围
    val middleVerticalRange: FloatArray//凸透镜垂直运动范围
    val rightVerticalRange: FloatArray //光屏垂直运动范围

    /**
     * Called from addView once per child. The role comes from the func of the WaitBlockEntity
     * shape in the child's tag; a null or untagged child skips straight to the one-time offset
     * check at the end.
     */
    private fun initTouchView(child: View?) {
        if (child != null && child.tag is WaitBlockEntity) {
            val shape = (child.tag as WaitBlockEntity).shape
            var needBind : View ?= null //需要绑定触摸回调的模块
            //蜡烛火焰: 收集到列表中，由自己绘制
            if (child is PPTImageView && shape.func.contains("fire")) {
                fireList.add(child)
                child.visibility = View.INVISIBLE
                // Only the first frame's style is stored; later frames are drawn with the same
                // placement.
                if (fireList.size == 1) {
                    //初始化第一个火焰的样式
                    fireStyle = shape.shapeStyle
                }
                // Flame views are hidden and drawn by dispatchDraw instead, so they skip the touch
                // binding.
            } else when (shape.func) {
                "candle" -> {
                    //蜡烛
                    candle = child
                    candleStyle = shape.shapeStyle
                    needBind = child
                }
                "leftbase" -> {
                    //左边的支架: 蜡烛的左支架
                    leftbase = child
                    leftbaseStyle = shape.shapeStyle
                    needBind = child
                }
                "middlebase" -> {
                    //中间的支架: 凸透镜的支架
                    middlebase = child
                    middlebaseStyle = shape.shapeStyle
                    needBind = child
                }
                "rightbase" -> {
                    //右边的支架: 光屏的支架
                    rightbase = child
                    rightbaseStyle = shape.shapeStyle
                    needBind = child
                }
                "zoom" -> {
                    //光屏上的遮罩
                    zoom = child
                    // zoom and screenboard get no touch binding; they only move with the screen
                    // support and the screen in touchToMove.
                    zoomStyle = shape.shapeStyle
                }
                "screenboard" -> {
                    //屏幕的白板
                    screenboard = child
                    screenboardStyle = shape.shapeStyle
                }
                "screenbase" -> {
                    //光屏: 移动光屏
                    screenbase = child
                    screenbaseStyle = shape.shapeStyle
                    needBind = child
                }
                "glassborder" -> {
                    glassborder = child
                    //glassborder和glassbase之间切换
                    glassborderStyle = shape.shapeStyle
                    // A tap on either lens view swaps visibility. A drag does not trigger it,
                    // because onTouch calls performClick on release only when nothing moved.
                    child.setOnClickListener(glassBorderSwitch())
                    needBind = child
                }
                "glassbase" -> {
                    glassbase = child
                    glassbaseStyle = shape.shapeStyle
                    // Starts hidden so that glassborder is the lens shown at first.
                    child.visibility = View.INVISIBLE
                    //glassborder和glassbase之间切换
                    child.setOnClickListener(glassBorderSwitch())
                    needBind = child
                }
                "diagramControl" -> {
                    //透镜成像： 启动光路模型绘制
                    child.setOnClickListener {
                        // Toggles the diagram, redraws, and sets the button's label to one of two
                        // fixed strings that depend on the new state.
                        drawLightPath = !drawLightPath
                        invalidate()
                        if (it is PPTRichView) {
                            it.showVariableValue(if (drawLightPath) "\u9690\u85cf\u539f\u7406" else "\u663e\u793a\u539f\u7406")
                        }
                    }
                    lightLineBtn = child
                    needBind = child
                }
            }
            //绑定触控
            if (needBind != null)//延迟1500ms后再监听触摸
                // The listener is attached 1500 ms later on the child's message queue, so
                // onTouchListener is read only when that runnable runs.
                needBind.postDelayed( {child.setOnTouchListener(onTouchListener)}, 1500)
        }
        // Runs once, when both styles are known and the size is still zero, in whichever order the
        // candle and flame arrive. The term (1 - ScaleRatio) / 2 * Width moves a box's origin to
        // where its scaled, centered content starts.
        if (::fireStyle.isInitialized && ::candleStyle.isInitialized &&
            fireWidth == 0.0 && fireHeight == 0.0
        ) {
            //这里在fireStyle和candleStyle都被赋值了之后才运行
            //不等于0表示已经执行过了，只执行一次，减少绘制时计算量
            //计算火焰位置相对于蜡烛画像的偏移
            fireToCandleX =
                (fireStyle.X + (1 - fireStyle.ScaleRatio) / 2 * fireStyle.Width -
                        (candleStyle.X + (1 - candleStyle.ScaleRatio) / 2 * candleStyle.Width)) *
                        slideRatio
            // Worked example: flame X 200, Width 40, ScaleRatio 0.5 gives a visible left of 210;
            // candle X 180, ScaleRatio 1 gives 180; the difference 30 times slideRatio 0.5 gives
            // 15 px. Y uses the same formula with Height.
            fireToCandleY = (fireStyle.Y + (1 - fireStyle.ScaleRatio) / 2 * fireStyle.Height -
                    (candleStyle.Y + (1 - candleStyle.ScaleRatio) / 2 * candleStyle.Height)) *
                    slideRatio
            //计算火焰显示区域的大小
            fireWidth = fireStyle.Width * fireStyle.ScaleRatio * slideRatio
            // Only fireWidth sets the drawing scale; the drawn height follows the bitmap's aspect
            // ratio.
            fireHeight = fireStyle.Height * fireStyle.ScaleRatio * slideRatio
        }
    }

    /**
     * Holds the last raw pointer position and whether the current gesture has moved, so a release
     * can be told apart as a click or the end of a drag.
     */
    val onTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        //运动控件所需的参数
        var downX = 0.0f
        var downY = 0.0f
        var moved = false

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Checked before the null check so that the button's own touch handling runs
            // unchanged.
            if (v == lightLineBtn) {
                return v!!.onTouchEvent(event)
            }
            if (v == null || event == null) return true
            //第一根手指落下时，Index为: 0, 手指id为0;
            //第二根手指落下时, 当第一根手指未离开，Index为: 1, 手指id为1; 当第一根手指已离开，Index为: 0, 手指id为1。
            //查看触摸的手指: 只看id为0(第一根手指)的触摸。(多根手指不影响单手指)
            if (event.getPointerId(event.actionIndex) > 0) return true
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used, so translating the dragged view does not
                    // change the reference point.
                    downX = event.rawX
                    downY = event.rawY
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    //相对于上一次的移动距离, 不等于0就是变化了
                    val movedX: Double = (event.rawX - downX) / coursewareSlideView.scaleX / style.ScaleRatio
                    // The raw delta is divided by the parent's scale and this group's ScaleRatio
                    // to get local pixels; for example, 30 px with scaleX 1.5 and ScaleRatio 1
                    // gives 20. downX and downY are updated on every move, so each call passes
                    // only the step since the last event.
                    val movedY: Double = (event.rawY - downY) / coursewareSlideView.scaleY / style.ScaleRatio
                    // Any nonzero step marks the gesture as a drag, so the release then skips
                    // performClick.
                    if (movedX != 0.0 || movedY != 0.0) moved = true
                    downX = event.rawX
                    downY = event.rawY
                    touchToMove(v, movedX.toFloat(), movedY.toFloat())
                }
                // A press and release with no movement counts as a click, which triggers the lens
                // toggle.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    //未移动时视为点击
                    if (!moved) v.performClick()
                }
                else -> {
                    // Any other masked action that gets here, such as pointer id 0 lifting while
                    // another finger stays down, is treated as a click, and its result is
                    // returned.
                    return v.performClick()
                }
            }
            return true
        }
    }

    /**
     * Reads the styles directly from shape.shapeList because the children may not be added yet.
     * ruleRect becomes the ruler's visible box in pixels: its scaled content is centered in its
     * frame, then multiplied by slideRatio. The lateinit ruleStyle must be found here, or the next
     * statements throw.
     */
    init {
        //初始化刻度尺及支架的样式
        shape.shapeList.forEach {
            when (it.func) {
                "leftbase" -> leftbaseStyle = it.shapeStyle
                "middlebase" -> middlebaseStyle = it.shapeStyle
                "rightbase" -> rightbaseStyle = it.shapeStyle
                "rulebase" -> ruleStyle = it.shapeStyle                          //初始化刻度尺左右边界来源
            }
        }
        //刻度尺的实际区域
        ruleRect.set(
            (ruleStyle.X + (1 - ruleStyle.ScaleRatio) / 2 * ruleStyle.Width).toFloat() * slideRatio,
            (ruleStyle.Y + (1 - ruleStyle.ScaleRatio) / 2 * ruleStyle.Height).toFloat() * slideRatio,
            (ruleStyle.X + (1 - ruleStyle.ScaleRatio) / 2 * ruleStyle.Width).toFloat() * slideRatio +
                    (ruleStyle.ScaleRatio * ruleStyle.Width).toFloat() * slideRatio,
            (ruleStyle.Y + (1 - ruleStyle.ScaleRatio) / 2 * ruleStyle.Height).toFloat() * slideRatio +
                    (ruleStyle.ScaleRatio * ruleStyle.Height).toFloat() * slideRatio
        )
        //可以拖动的范围: 需要使用extParam中的刻度尺参考值来计算
        leftBorder = ruleRect.left + extParams.ruleDistanceRange[0] * ruleRect.width()
        // Example: ruleRect left 100, width 500 and a range of [0.1, 0.9] give leftBorder 150 and
        // rightBorder 550.
        rightBorder = ruleRect.left + extParams.ruleDistanceRange[1] * ruleRect.width()
        // With the example borders, (550 - 150) / 100 gives 4 px per ruler unit. drawBottomInfo
        // divides by this, and dispatchDraw uses the same quantity to build the focal length.
        ruleScale = (rightBorder - leftBorder) / 100
        //可以上下拖动的范围：从各支架的区域推算
        leftVerticalRange = floatArrayOf( //垂直运动
            ((leftbaseStyle.Y + (1 - leftbaseStyle.ScaleRatio) / 2 * leftbaseStyle.Height) * slideRatio +
                    leftbaseStyle.ScaleRatio * leftbaseStyle.Height * slideRatio * extParams.leftBaseVerticalRange[0]).toFloat(),
            ((leftbaseStyle.Y + (1 - leftbaseStyle.ScaleRatio) / 2 * leftbaseStyle.Height) * slideRatio +
                    leftbaseStyle.ScaleRatio * leftbaseStyle.Height * slideRatio * extParams.leftBaseVerticalRange[1]).toFloat()
        )
        // Each bound is the support's visible top plus a fraction of its visible height. Example:
        // Y 400, Height 100, ScaleRatio 1, slideRatio 1 and fractions [0.2, 0.6] give 420 to 460.
        middleVerticalRange = floatArrayOf( //垂直运动
            ((middlebaseStyle.Y + (1 - middlebaseStyle.ScaleRatio) / 2 * middlebaseStyle.Height) * slideRatio +
                    middlebaseStyle.ScaleRatio * middlebaseStyle.Height * slideRatio * extParams.middleBaseVerticalRange[0]).toFloat(),
            ((middlebaseStyle.Y + (1 - middlebaseStyle.ScaleRatio) / 2 * middlebaseStyle.Height) * slideRatio +
                    middlebaseStyle.ScaleRatio * middlebaseStyle.Height * slideRatio * extParams.middleBaseVerticalRange[1]).toFloat()
        )
        // Limits the bottom of the screen.
        rightVerticalRange = floatArrayOf( //垂直运动
            ((rightbaseStyle.Y + (1 - rightbaseStyle.ScaleRatio) / 2 * rightbaseStyle.Height) * slideRatio +
                    rightbaseStyle.ScaleRatio * rightbaseStyle.Height * slideRatio * extParams.rightBaseVerticalRange[0]).toFloat(),
            ((rightbaseStyle.Y + (1 - rightbaseStyle.ScaleRatio) / 2 * rightbaseStyle.Height) * slideRatio +
                    rightbaseStyle.ScaleRatio * rightbaseStyle.Height * slideRatio * extParams.rightBaseVerticalRange[1]).toFloat()
        )
    }

    //移动时根据view判断应该如何移动，是调对应的实体的x或y
    private fun touchToMove(v: View, dx: Float, dy: Float) {
        // Exactly one branch runs for the touched view. When a move would cross a limit, the final
        // move is shortened so that the edge or center lands exactly on that limit instead of
        // being dropped.
        var finalMoveX = dx
        var finalMoveY = dy
        // Example: leftbase.x 140, measured width 40, leftBorder 150 and dx -20 would put the
        // center at 140, so finalMoveX becomes 150 - 140 - 20 = -10 and the center stops at 150.
        // The half width uses integer division.
        if (v == leftbase) {//这组可向左可向右
            //左边支架的中心不能越过[刻度尺左标]，右侧不能越过中间支架
            if (leftbase.x + leftbase.measuredWidth / 2 + dx < leftBorder) {
                finalMoveX = leftBorder - leftbase.x - leftbase.measuredWidth / 2
            } else if (leftbase.x + leftbase.measuredWidth + dx > middlebase.x) {
                finalMoveX = middlebase.x - leftbase.x - leftbase.measuredWidth
            }
            // The candle moves with its support, and the flame follows because dispatchDraw adds
            // candle.translationX.
            leftbase.translationX = leftbase.translationX + finalMoveX
            candle.translationX = candle.translationX + finalMoveX
        } else if (v == middlebase) {//这组可向左可向右
            //凸透镜移动时跟随移动的: [凸透镜支架][凸透镜][凸透镜蓝色边]
            //移动后不能越过左边支架的右边界和右边支架的左边界
            if (middlebase.x + dx < leftbase.x + leftbase.measuredWidth) {
                // The lens support may touch, but not overlap, the right edge of the candle
                // support.
                finalMoveX = leftbase.x + leftbase.measuredWidth - middlebase.x
            } else if (middlebase.x + middlebase.measuredWidth + dx >
                rightbase.x
            ) {
                finalMoveX = rightbase.x - middlebase.x - middlebase.measuredWidth
            }
            // The lens center used in dispatchDraw includes glassbase.translationX, so this drag
            // moves the optical center, F, 2F and the image.
            middlebase.translationX = middlebase.translationX + finalMoveX
            glassborder.translationX = glassborder.translationX + finalMoveX
            glassbase.translationX = glassbase.translationX + finalMoveX
        } else if (v == rightbase) {//这组可向左可向右
            //移动时一起移动的模型如下: 光屏支架，光屏，遮罩，光屏白板
            //中心不能越过[刻度尺右标]，左侧不能越过中间支架
            if (rightbase.x +rightbase.measuredWidth/2  + dx > rightBorder) {
                // Mirror of the left-support rule: the center stops on rightBorder, and the left
                // edge stops at the lens support's right edge.
                finalMoveX = rightBorder - rightbase.x - rightbase.measuredWidth/2
            } else if (rightbase.x + dx <
                middlebase.x + middlebase.measuredWidth) {
                finalMoveX = middlebase.x + middlebase.measuredWidth - rightbase.x
            }
            // drawImage and drawBottomInfo use the screen support's center as the screen position,
            // so this drag changes the image distance v.
            rightbase.translationX = rightbase.translationX + finalMoveX
            screenbase.translationX = screenbase.translationX + finalMoveX
            zoom.translationX = zoom.translationX + finalMoveX
            screenboard.translationX = screenboard.translationX + finalMoveX
        } else if (v == candle) {
            //移动蜡烛: 蜡烛底部限制在leftVerticalRange内
            if (candle.y + candle.measuredHeight + dy < leftVerticalRange[0]) {
                // This aligns the candle's bottom with the lower bound; the next branch aligns it
                // with the upper bound.
                finalMoveY = leftVerticalRange[0] - candle.y  - candle.measuredHeight
            } else if (candle.y + candle.measuredHeight + dy >
                        leftVerticalRange[1]
            ) {
                finalMoveY = leftVerticalRange[1] - candle.y - candle.measuredHeight
            }
            // Only the candle moves vertically; its support stays put, and the flame follows
            // through candle.translationY.
            candle.translationY = candle.translationY + finalMoveY
        } else if (v == glassbase || v == glassborder) {
            //移动单独凸透镜组件: glassbase和glassborder移动时一直相对位移一样
            //只判断glassbase(凸透镜)底部是否在middleVerticalRange内
            if (glassbase.y + glassbase.measuredHeight + dy <
                        middleVerticalRange[0]
            ) {
                finalMoveY = middleVerticalRange[0] - glassbase.y - glassbase.measuredHeight
            } else if (glassbase.y + glassbase.measuredHeight
                + dy > middleVerticalRange[1]
            ) {
                finalMoveY = middleVerticalRange[1] - glassbase.y - glassbase.measuredHeight
            }
            // Both lens views move the same amount whichever one is visible, so toggling between
            // them never shows an offset.
            glassbase.translationY = glassbase.translationY + finalMoveY
            glassborder.translationY = glassborder.translationY + finalMoveY
        } else if (v == screenbase) {
            //光屏底部限制在rightVerticalRange内
            if (screenbase.y + screenbase.measuredHeight + dy <
                rightVerticalRange[0]
            ) {
                finalMoveY = rightVerticalRange[0] - screenbase.y - screenbase.measuredHeight
            } else if (screenbase.y + screenbase.measuredHeight + dy > rightVerticalRange[1]) {
                finalMoveY = rightVerticalRange[1] - screenbase.y - screenbase.measuredHeight
            }
            // The screen, its mask and the white board rise and fall together, while the screen
            // support stays in place.
            screenbase.translationY = screenbase.translationY + finalMoveY
            zoom.translationY = zoom.translationY + finalMoveY
            screenboard.translationY = screenboard.translationY + finalMoveY
        }
        // Redraws the flame, image, rays and u/v readout, which all depend on the new
        // translations.
        invalidate()
    }

    /**
     * Each child passes through initTouchView right after being attached, so the role fields and
     * flame list grow as the slide adds children.
     */
    override fun addView(child: View?) {
        super.addView(child)
        initTouchView(child)
    }

    /**
     * Redraws so that the window rectangle, which is built from translationY in currentY, matches
     * the new position.
     */
    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        invalidate()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun dispatchDraw(canvas: Canvas?) {
        // Children are drawn first, so the flame, image, rays and readout appear on top of them.
        super.dispatchDraw(canvas)
        //更新画布可以绘制的区域
        initWindowRectPath()
        // With no flame frames nothing is overlaid, including the readout.
        if (fireList.isEmpty()) return
        //火焰控件本身隐藏，由这里绘制当前帧
        val drawable = fireList[showFireIndex].ivContent.drawable
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            if (bitmap != null && !bitmap.isRecycled) {
                // The flame's top-left is the candle's visible origin from its style, plus its
                // drag translation, plus the fixed flame offset. modY is therefore the flame tip's
                // height for the ray math.
                val modX = ((candleStyle.X + (1 - candleStyle.ScaleRatio) / 2 *
                        candleStyle.Width) * slideRatio + candle.translationX +
                        fireToCandleX).toFloat()
                val modY = ((candleStyle.Y + (1 - candleStyle.ScaleRatio) / 2 *
                        candleStyle.Height) * slideRatio + candle.translationY +
                        fireToCandleY).toFloat()
                bitmapMatrix.reset()
                // Example: fireWidth 30 and a 60-px-wide bitmap give 0.5 on both axes.
                val scale = (fireWidth / bitmap.width).toFloat()
                bitmapMatrix.preScale(scale, scale)
                bitmapMatrix.postTranslate(modX, modY)
                canvas?.drawBitmap(bitmap, bitmapMatrix, paint)
                //凸透镜的中心点坐标
                val convexLensCX = (glassbaseStyle.X + ((1 - glassbaseStyle.ScaleRatio) / 2 + glassbaseStyle.ScaleRatio *
                        extParams.lensCenterRatio[0]) * glassbaseStyle.Width).toFloat()* slideRatio + glassbase.translationX
                // The lens center is glassbase's visible origin plus the fraction lensCenterRatio
                // of its visible size, plus the drag translations, in pixels.
                val convexLensCY = (glassbaseStyle.Y + ((1 - glassbaseStyle.ScaleRatio) / 2 + glassbaseStyle.ScaleRatio *
                        extParams.lensCenterRatio[1]) * glassbaseStyle.Height).toFloat()* slideRatio + glassbase.translationY
                //焦距
                val focalLength = (rightBorder - leftBorder) / 100 * extParams.focalDistance

                //火焰中心的X坐标
                val fireCX = (modX + fireWidth / 2).toFloat()
                //绘制[中点线]
                drawCentralAxis(convexLensCX, convexLensCY, focalLength, canvas)

                //绘制2焦点，焦点，以及凸透镜的中心点坐标: 中间那个点
                drawPoint(canvas, convexLensCX, convexLensCY) //光心
                // The focal length is ruleScale times extParams.focalDistance; for example 4 px
                // per unit times 10 gives 40 px. F and 2F are marked left of the center, and F'
                // and 2F' right of it.
                drawFocusPoint(canvas, convexLensCX - focalLength, convexLensCY, "F")
                drawFocusPoint(canvas, convexLensCX - focalLength * 2, convexLensCY, "2F")
                drawFocusPoint(canvas, convexLensCX + focalLength, convexLensCY, "F'")
                drawFocusPoint(canvas, convexLensCX + focalLength * 2, convexLensCY, "2F'")

                //蜡烛头顶与[凸透镜中心点]的线 L1: Ly = Lk * Lx + Lb
                val Lk = (modY - convexLensCY) / (fireCX - convexLensCX) //凸透镜中心点至蜡烛头部的斜率
                // L1 is the ray from the flame tip through the optical center, which passes
                // undeviated.
                val Lb = convexLensCY - Lk * convexLensCX                //凸透镜中心点至蜡烛头部的偏移
                //平行光经凸透镜折射后过F'的线 L2: Ry = Rk * Rx + Rb
                val Rk = (convexLensCY - modY) / focalLength
                // L2 is the ray that leaves the tip parallel to the axis, meets the lens at
                // (convexLensCX, modY) and passes through F'. Over one focal length it drops from
                // modY to the axis, which gives this slope.
                val Rb = modY - Rk * convexLensCX
                //两线斜率相同时稍作偏移，避免除0
                val cross =  if(Rk == Lk){
                    Rk + 1e-6f
                }else{
                    Rk
                }
                // Solves Lk·x + Lb = cross·x + Rb. Worked example with the lens center at (0, 0),
                // f = 40 and the tip at (-120, -20): Lk = 1/6, Lb = 0, Rk = 0.5, Rb = -20, so x =
                // 20 / (1/3) = 60 and y = 10. This is an inverted image at v = 60, half size, and
                // satisfies 1/120 + 1/60 = 1/40.
                val crossPointX = (Lb - Rb) / (cross - Lk)
                val crossPointY = Lk * crossPointX + Lb   //交点的Y值
                // The lines meet left of F' when the flame is within one focal length. Example: a
                // tip at (-20, -20) gives Lk = 1 and an intersection at (-40, -40), an upright
                // image twice as large on the object side.
                if (crossPointX < convexLensCX + focalLength) {
                    //交点在F'左侧: 半透明绘制在交点处
                    bitmapMatrix.reset()
                    //缩放率: 从头到脚的缩放
                    val cutWidth =
                        fireWidth * (convexLensCX - crossPointX) / (convexLensCX - fireCX)
                    // The magnification is the ratio of the distances to the lens center; in the
                    // example above (0 + 40) / (0 + 20) = 2, so cutWidth is twice fireWidth.
                    val scale = (cutWidth / bitmap.width).toFloat()
                    bitmapMatrix.preScale(scale, scale)
                    // The upright image is centered on crossPointX with its top at the
                    // intersection, because the intersection marks the image of the flame tip.
                    bitmapMatrix.postTranslate((crossPointX - cutWidth / 2).toFloat(), crossPointY)
                    // The semi-transparent draw marks a virtual image; alpha is restored so that
                    // later drawing is opaque.
                    paint.alpha = 80
                    canvas?.drawBitmap(bitmap, bitmapMatrix, paint)
                    paint.alpha = 255
                } else {
                    // Otherwise the image is real and appears only on the screen board, depending
                    // on where the screen is.
                    drawImage(crossPointX, crossPointY, focalLength, convexLensCX, canvas, bitmap)
                }
                //需要额外显示的内容
                if (drawLightPath) {
                    drawLightPathDiagram(
                        crossPointX, convexLensCX, focalLength, fireCX, modY, crossPointY, canvas,
                        Lk, Lb, cross, Rb, convexLensCY
                    )
                }
            }
            // Runs whenever the current frame is a BitmapDrawable, even if its bitmap is missing
            // or recycled.
            drawBottomInfo(canvas)
        }
    }

    /**
     * 更新可以绘制区域
     */
    private fun initWindowRectPath() {
        //画布可见区域能够随着父视图移动而移动
        winRectPath.reset()
        // Device screen size in this view's units. With the -currentX and -currentY origin, the
        // rectangle covers the visible screen plus a 5 px margin on each side; for example, a
        // container at x 200 with ScaleRatio 1 gives mX = -205.
        val W = (resources.displayMetrics.widthPixels /
                style.ScaleRatio).toDouble()
        val H = (resources.displayMetrics.heightPixels /
                style.ScaleRatio).toDouble() + 10
        val mX = (-currentX() / style.ScaleRatio - 5).toFloat()
        val mY = (-currentY() / style.ScaleRatio - 5).toFloat()
        val right = (mX + (W + 10)).toFloat()
        val bottom = (mY + H).toFloat()
        winRectPath.moveTo(mX, mY)
        winRectPath.lineTo(right, mY)
        winRectPath.lineTo(right, bottom)
        winRectPath.lineTo(mX, bottom)
        winRectPath.close()
        winRect.set(mX, mY, right, bottom)
    }

    /**
     * 当前容器的X位置
     */
    private fun currentX(): Double {
        // Sums translationX, the layout's left margin and offsetX, so the window rectangle follows
        // any of them.
        return translationX + params.leftMargin + this.offsetX
    }

    /**
     * 当前容器的Y位置
     */
    private fun currentY(): Double {
        return translationY + params.topMargin + this.offsetY
    }

    /**
     * 绘制焦点及其标签
     */
    private fun drawFocusPoint(
        canvas: Canvas?, x: Float, y: Float,
        str: String
    ) {
        // Draws the dot, then centers the label under it with the baseline two text-heights below.
        // The paint stays orange in FILL_AND_STROKE style until a later helper sets its own.
        drawPoint(canvas, x, y)
        paint.textSize = 14 * fontScale
        paint.color = 0xFFFF9900.toInt()
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = (1 * fontScale).toFloat()
        paint.getTextBounds(str, 0, str.length, tempRect)
        canvas?.drawText(
            str,
            x - tempRect.width() / 2, y + tempRect.height() * 2F, paint
        )
    }

    /**
     * 绘制2焦点，焦点，以及凸透镜的中心点坐标: 中间那个点
     */
    private fun drawPoint(canvas: Canvas?, centerX: Float, centerY: Float) {
        // An orange filled disc of radius 2·fontScale, then a white outline over the same circle.
        paint.style = Paint.Style.FILL
        paint.color = 0xFFFF9900.toInt()
        paint.strokeWidth = 1F * fontScale * 0.5F
        canvas?.drawCircle(centerX, centerY, 2F * fontScale, paint)
        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        canvas?.drawCircle(centerX, centerY, 2F * fontScale, paint)
    }

    /**
     * 绘制[中点线]
     */
    private fun drawCentralAxis(cX: Float, cY: Float, focusLength: Float, canvas: Canvas?) {
        // The dashed axis reaches five focal lengths each side of the lens center. The path effect
        // is cleared after drawing so that later strokes are solid.
        path.reset()
        path.moveTo(cX - focusLength * 5, cY)
        path.lineTo(cX + focusLength * 5, cY)
        paint.pathEffect = dashPathEffect
        paint.color = 0xFFFF9900.toInt()
        paint.strokeWidth = 1F * fontScale
        canvas?.drawPath(path, paint)
        paint.pathEffect = null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun drawImage(
        interX: Float, interY: Float,
        focalLength:
        Float, convexLensCenterX: Float, canvas: Canvas?, bitmap: Bitmap
    ) {
        //透明度: 光屏离交点越远越淡
        val alpha = ((1 - abs(rightbase.x + rightbase.width/2 - interX) /
                (focalLength * 2.5)) * 255).toInt()
        // Alpha falls off linearly with the distance between the screen center and the image: with
        // f = 40, a 50 px gap gives (1 - 0.5)·255 = 127, and gaps of 100 px or more give zero, so
        // nothing is drawn. The image is also drawn only while the screen is past F'.
        if (rightbase.x + rightbase.width/2 > convexLensCenterX + focalLength && alpha > 0) {
            //新建图层
            canvas?.saveLayer(winRect, paint)
            //绘制底
            val backdrop = (screenboard as PPTImageView).ivContent.drawable
            if (backdrop is BitmapDrawable) {
                val screenBoardBitmap = backdrop.bitmap
                if (screenBoardBitmap != null && !screenBoardBitmap.isRecycled) {
                    bitmapMatrix.reset()
                    //这个左右两边不好缩放易变形
                    val bgScale = screenboard.width.toFloat() / screenBoardBitmap.width
                    bitmapMatrix.preScale(bgScale, bgScale)
                    bitmapMatrix.postTranslate(
                        screenboard.x,
                        screenboard.y
                    )
                    canvas?.drawBitmap(screenBoardBitmap, bitmapMatrix, paint)
                }
            }
            //绘制倒立的像
            //光屏超出F'的距离与焦距之比
            val rightImageScale = (rightbase.x + rightbase.width/2 -
                    (convexLensCenterX + focalLength)) / focalLength
            //像的宽度 = 火焰宽度 * 上述比例
            val firstScale = fireWidth * rightImageScale
            //翻转后图像的定位点
            val left: Double = screenboard.x + screenboard.width/2 + firstScale / 2
            // rightImageScale is (v - f) / f, the lens magnification when the screen sits at image
            // distance v. For example, a screen center 20 px past F' with f = 40 gives 0.5 ×
            // fireWidth. The anchor is the board's horizontal center plus half the width, and the
            // image's y offset below screenbase.y, taken from interY, is added to screenboard.y.
            val top: Float = screenboard.y + (interY - screenbase.y)
            bitmapMatrix.reset()
            val cutScale = (firstScale / bitmap.width).toFloat()
            // Negative scales flip both axes, so the bitmap ends at the anchor: it spans leftward
            // from left and upward from top. This puts the flipped flame tip at its lower edge,
            // which stays at top.
            bitmapMatrix.preScale(-cutScale, -cutScale)
            bitmapMatrix.postTranslate(
                left.toFloat(),
                top
            )
            paint.xfermode = srcIn
            // Applies the distance-based fade; the blend mode and alpha are reset right after so
            // later drawing is unaffected.
            paint.alpha = alpha
            canvas?.drawBitmap(bitmap, bitmapMatrix, paint)
            paint.xfermode = null
            paint.alpha = 255
            // Composites the layer, holding the board and the clipped image, back onto the canvas.
            canvas?.restore()
        }
    }

    /**
     * k and b describe L1 through the optical center. k1 and b1 describe the refracted ray L2,
     * including the tiny slope nudge. Draws white rays for the current case, then arrowheads along
     * them.
     */
    private fun drawLightPathDiagram(interX: Float, convexLensCenterX: Float, focalLength: Float,
                                     fireCenterX: Float, modY: Float, interY: Float, canvas: Canvas?,
                                     k: Float, b: Float, k1: Float, b1: Float, convexLensCenterY: Float) {
        val farRightDistance = convexLensCenterX + focalLength
        // Real image: the solid closed path runs from the tip to the lens, along the refracted ray
        // to the image point, then back along L1 through the optical center to the tip. It is
        // clipped to the window rectangle.
        if (interX > farRightDistance) {
            // 交点在F'右侧
            path.reset()
            path.moveTo(fireCenterX, modY)
            path.lineTo(convexLensCenterX, modY)
            path.lineTo(interX, interY)
            path.close()
            path.op(winRectPath, Path.Op.INTERSECT)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = (1 * fontScale).toFloat()
            paint.color = Color.WHITE
            paint.pathEffect = null
            canvas?.drawPath(path, paint)
        } else {
            // 交点在F'左侧
            path.reset()
            // Virtual image: the solid path starts on L1 at x = F', runs back through the optical
            // center to the tip, then to the lens and out along the refracted ray to 2F'. Both
            // rays diverge on the right.
            path.moveTo(farRightDistance, k * farRightDistance + b)
            path.lineTo(fireCenterX, modY)
            path.lineTo(convexLensCenterX, modY)
            path.lineTo(convexLensCenterX + 2 * focalLength, k1 * (convexLensCenterX + 2 * focalLength) + b1)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = (1 * fontScale).toFloat()
            paint.color = Color.WHITE
            paint.pathEffect = null
            canvas?.drawPath(path, paint)
            //辅助虚线
            path.reset()
            // The dashed back-extensions run from the tip to the virtual image point and then to
            // where the refracted ray leaves the lens, showing the two rays meeting on the object
            // side.
            path.moveTo(fireCenterX, modY)
            path.lineTo(interX, interY)
            path.lineTo(convexLensCenterX, modY)
            paint.pathEffect = dashPathEffect
            path.op(winRectPath, Path.Op.INTERSECT)
            canvas?.drawPath(path, paint)
            paint.pathEffect = null
        }

        //绘制箭头
        path.reset()
        // A chevron with its tip at the origin, pointing along +x and sized by fontScale. The path
        // keeps this shape for every drawArrowPath call below.
        path.moveTo(-5 * fontScale, 2.5F * fontScale)
        path.lineTo(0F, 0F)
        path.lineTo(-5 * fontScale, -2.5F * fontScale)
        //水平光线的箭头: (蜡烛x + 凸透镜x) / 2
        drawArrowPath(canvas, (fireCenterX + convexLensCenterX) / 2, modY)
        if (interX > farRightDistance) { // 交点在F'右侧
            //过光心光线在透镜左侧的箭头
            drawArrowPath(
                canvas, (fireCenterX + convexLensCenterX) / 2,
                (modY + convexLensCenterY) / 2, k
            )
            //折射光线的箭头
            drawArrowPath(
                canvas, (interX + convexLensCenterX) / 2,
                (interY + modY) / 2, k1
            )
            //过光心光线在透镜右侧的箭头
            drawArrowPath(
                canvas, (interX + convexLensCenterX) / 2,
                (interY + convexLensCenterY) / 2, k
            )
        } else {
            //折射光线的箭头
            drawArrowPath(
                canvas, 10 * fontScale + farRightDistance,
                ((convexLensCenterX + 20 * fontScale + 2 * focalLength) * k1 + modY + b1)
                        / 2, k1
            )
            //过光心光线的箭头
            drawArrowPath(
                canvas, (fireCenterX + convexLensCenterX + focalLength + 20 * fontScale) / 2,
                ((farRightDistance + 20 * fontScale) * k + modY + b) / 2, k
            )
        }
    }

    /**
     * Draws an arrow with no rotation.
     */
    private fun drawArrowPath(canvas: Canvas?, cX: Float, cY: Float) {
        drawArrowPath(canvas, cX, cY, 0f)
    }

    /**
     * 画箭头，按斜率k旋转
     */
    private fun drawArrowPath(canvas: Canvas?, cX: Float, cY: Float, k: Float) {
        // Moves the origin to the arrow position and rotates by atan(k) in degrees; for example k
        // = 1 gives 45°. Since y points down, a positive slope turns clockwise, matching the line
        // on screen, and the result stays between -90° and 90°, so arrows always point right. save
        // and restore keep the transform from leaking.
        canvas?.save()
        canvas?.translate(cX, cY)
        //按斜率对应的角度旋转
        canvas?.rotate((atan(k.toDouble()).toFloat() / PI * 180).toFloat())
        canvas?.drawPath(path, paint)
        canvas?.restore()
    }

    /**
     * 底部信息
     */
    private fun drawBottomInfo(canvas: Canvas?) {
        // Tick marks extend fix·fontScale above and below the ruler's bottom edge.
        val fix = 2
        val originRuleScale = ruleScale * 1
        //各支架中心的X坐标
        val realLeft = leftbase.x + leftbase.width / 2
        // Support centers in pixels, taken from the live x positions, so they include drag
        // translations.
        val realCenter = middlebase.x + middlebase.width / 2
        val realRight = rightbase.x + rightbase.width / 2
        val realBottom = ruleRect.bottom

        //画尺子的刻度
        val margin = fontScale * fix
        // Distances are divided by pixels per unit; for example, a lens center at 400, a candle at
        // 150 and ruleScale 4 give "u = 62.5".
        val uInfo = String.format("u = %.1f", (realCenter - realLeft) / originRuleScale)
        val vInfo = String.format("v = %.1f", (realRight - realCenter) / originRuleScale)
        // The measured height of the digit glyphs sets the gap between the ruler bottom and the
        // text baseline.
        paint.getTextBounds("0123456789", 0, vInfo.length, tempRect)
        val padding = tempRect.height()
        paint.textSize = (7 * fontScale)
        paint.strokeWidth = (0.7f * fontScale).toFloat()
        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        paint.getTextBounds(uInfo, 0, uInfo.length, tempRect)
        // Each label is centered between the two support centers it measures.
        canvas?.drawText(
            uInfo,
            (realCenter + realLeft) / 2 - tempRect.width() / 2, realBottom + padding, paint
        )
        paint.getTextBounds(vInfo, 0, vInfo.length, tempRect)
        canvas?.drawText(
            vInfo,
            (realCenter + realRight) / 2 - tempRect.width() / 2, realBottom + padding, paint
        )
        paint.strokeWidth = (1 * fontScale).toFloat()
        // Ticks at the candle, lens and screen centers, plus a line joining the outer two along
        // the ruler's bottom.
        canvas?.drawLine(realLeft, realBottom - margin, realLeft, realBottom + margin, paint)
        canvas?.drawLine(realCenter, realBottom - margin, realCenter, realBottom + margin, paint)
        canvas?.drawLine(realRight, realBottom - margin, realRight, realBottom + margin, paint)
        canvas?.drawLine(realLeft, realBottom, realRight, realBottom, paint)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Setting stopFire before interrupting means the woken thread's loop condition sees the
        // flag and the thread ends.
        if (fireThread.isAlive) {
            stopFire = true
            fireThread.interrupt()
        }
    }
}
