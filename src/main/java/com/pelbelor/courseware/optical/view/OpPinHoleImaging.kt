/*
 * Runs an interactive pinhole-camera demonstration: a candle flame, a board with a hole, and a
 * screen that shows an inverted, translucent image of the flame. Children added by the slide are
 * sorted by their func string. Flame frames are kept hidden and cycled by a background thread, and
 * hole shapes are cycled by clicks. Candle and screen are moved into separate wrapper views on the
 * slide so they can be dragged on their own. Each draw places the flame from the candle wrapper,
 * projects the flame's top and bottom through the hole centre onto the screen's middle, and paints
 * the flame, screen, image, rays, board and dashes.
 */
package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.entity.WaitBlockEntity
import kotlin.concurrent.thread
import kotlin.math.absoluteValue

/**
 *
 *    desc   : 小孔成像效果
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@SuppressLint("ViewConstructor")
class OpPinHoleImaging(shape: Presentation.Slide.Shape, params: FrameLayout.LayoutParams, slideViews: List<View>, coursewareSlideView: CoursewareSlideView) : BaseOpticalGroup(shape, params, slideViews, coursewareSlideView) {

    /**
     * Screen wrapper translation minus the group's translation, written by the wrapper's listener
     * and added back in setTranslationX/Y so the screen keeps its place when the group moves.
     */
    var screenX: Float = 0f
    var screenY: Float = 0f
    /**
     * Same relative offset as screenX/screenY, for the candle wrapper.
     */
    var candleX: Float = 0f
    var candleY: Float = 0f
    /**
     * Board edges in scaled slide pixels relative to the group's origin; currentX() plus these
     * gives the drag limits for the candle (right) and the screen (left).
     */
    var holeBoardRight: Double = 0.0
    var holeBoardLeft: Double = 0.0
    /**
     * Centre of the hole board in group-local coordinates; every drawn ray passes through this
     * point.
     */
    private val holePoint = PointF()
    private val fireTop = PointF()
    private val fireBottom = PointF()
    /**
     * Where the rays from fireBottom and fireTop meet the screen's vertical midline; because the
     * rays cross at the hole, imgBottom is the upper end and imgTop the lower end of the image.
     */
    private val imgBottom = PointF()
    private val imgTop = PointF()
    var screenMiddle: Double = 0.0
    /**
     * Offset from the candle's displayed top-left to the flame's, computed once in init from the
     * slide geometry.
     */
    private var fireToCandleX: Double = 0.0
    var fireToCandleY: Double = 0.0
    var fireWidth: Double = 0.0
    var fireHeight: Double = 0.0

    var candleWrapper: WrapperHoleImaging
    var screenWrapper: WrapperHoleImaging
    lateinit var holeBoard: PPTImageView

    /**
     * Flame animation frames, drawn by hand in dispatchDraw rather than as visible children.
     */
    val fireList = mutableListOf<PPTImageView>()
    val holeList = mutableListOf<PPTImageView>()

    /**
     * Advanced on fireThread and read in dispatchDraw; always taken modulo fireList.size.
     */
    var showFireIndex: Int = 0
    var showHoleIndex: Int = 0

    var stopFire = false

    val style: Presentation.Slide.Shape.ShapeStyleBean = shape.shapeStyle

    /**
     * Used inside the saveLayer in drawScreenAndImg so the image only lands on pixels the screen
     * bitmap already covered.
     */
    val srcIn = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    val pathEffect = DashPathEffect(floatArrayOf(8f, 4f), 0f)
    val dashPath = Path()

    // 切换到下一个孔形状
    val onHoleClick: (View) -> Unit = {
        val current = holeList[showHoleIndex]
        showHoleIndex = (showHoleIndex + 1) % holeList.size
        holeList[showHoleIndex].visibility = View.VISIBLE
        current.visibility = View.INVISIBLE
    }

    /** 绘制画笔 */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        // Shared by rays, dashes and bitmaps; drawScreenAndImg and drawDashes change alpha,
        // xfermode and pathEffect and reset them after use.
        isAntiAlias = true
        isDither = true
        isFilterBitmap = true
        color = 0xFFFF9900.toInt()
        strokeWidth = 3f
        this.style = Paint.Style.STROKE
        strokeJoin = Paint.Join.MITER
        strokeCap = Paint.Cap.BUTT
    }

    val bitmapMatrix = Matrix()

    // 火焰逐帧切换
    val fireThread = thread(name = "fireThread") {
        while (!stopFire){
            try {
                Thread.sleep(100)
                if (fireList.isNotEmpty()){
                    showFireIndex = (showFireIndex + 1) % fireList.size
                    postInvalidate()
                }
            }catch (_:Throwable){

            }
        }
    }

    /**
     * The wrappers are created here, before the slide adds children, because addView hands candle
     * and screen children to wrapperChild.
     */
    init {
        val scaleRatio = coursewareSlideView.scaleRatio
        candleWrapper = WrapperHoleImaging(context).apply {
            addTranslateListener {
                // Stores the candle offset and caps its drag at the board's left edge in parent
                // coordinates, so the candle stays left of the hole.
                candleX = it.translationX - this@OpPinHoleImaging.translationX
                candleY = it.translationY - this@OpPinHoleImaging.translationY
                it.rightLimit = (currentX() + holeBoardLeft).toFloat()
                this@OpPinHoleImaging.invalidate()
            }
        }
        screenWrapper = WrapperHoleImaging(context).apply {
            addTranslateListener {
                screenX = it.translationX - this@OpPinHoleImaging.translationX
                screenY = it.translationY - this@OpPinHoleImaging.translationY
                // The screen is capped at the board's right edge, so it always stays right of the
                // hole.
                it.leftLimit = (currentX() + holeBoardRight).toFloat()
                this@OpPinHoleImaging.invalidate()
            }
        }
        // 初始化小孔位置、火焰、蜡烛位置信息
        var holeShape: Presentation.Slide.Shape.ShapeStyleBean? = null
        var fireShape: Presentation.Slide.Shape.ShapeStyleBean? = null
        var candleShape: Presentation.Slide.Shape.ShapeStyleBean? = null
        // Only geometry is read here. If a func appears more than once, the last match wins, and
        // only "fire1" is used to size the flame.
        shape.shapeList.forEach {
            when (it.func) {
                "holeboard" -> holeShape = it.shapeStyle
                "candle" -> candleShape = it.shapeStyle
                "fire1" -> fireShape = it.shapeStyle
            }
        }
        holeShape?.let { holeBoard ->
            holeBoardLeft = holeBoard.X * scaleRatio
            holeBoardRight = (holeBoard.X + holeBoard.Width) * scaleRatio
            val right = holeBoardRight
            val left = holeBoardLeft
            val centerX = ((right + left) / 2).toFloat()
            val centerY = (holeBoard.Y + holeBoard.Height / 2).toFloat() * scaleRatio
            holePoint.set(centerX, centerY)
        }
        if (fireShape != null && candleShape != null) {
            // (1 - ScaleRatio) / 2 * Width moves a shape's origin to where its centred, scaled
            // copy begins: Width 40 at ScaleRatio 0.5 adds 10.
            fireToCandleX = (fireShape!!.X + (1 - fireShape!!.ScaleRatio) / 2 * fireShape!!.Width -
                    (candleShape!!.X + (1 - candleShape!!.ScaleRatio) / 2 * candleShape!!.Width)) * scaleRatio
            fireToCandleY = (fireShape!!.Y + (1 - fireShape!!.ScaleRatio) / 2 * fireShape!!.Height -
                    (candleShape!!.Y + (1 - candleShape!!.ScaleRatio) / 2 * candleShape!!.Height)) * scaleRatio
            // Displayed flame size after both the shape's own ScaleRatio and the slide's
            // scaleRatio.
            fireWidth = fireShape!!.Width * fireShape!!.ScaleRatio * scaleRatio
            fireHeight = fireShape!!.Height * fireShape!!.ScaleRatio * scaleRatio
        }
        // 孔板移到最上层并可拖动整体
        postDelayed({
            // After 1.5 s the board is re-added last so it draws on top and gets touches.
            // holeBoard must have been assigned by addView by then, or the lateinit access throws.
            // super.addView skips the sorting below.
            removeView(holeBoard) // 添加到最后一层
            super.addView(holeBoard)
            // Dragging the board moves the whole group; a tap without movement still reaches
            // performClick and so onHoleClick.
            holeBoard.setOnTouchListener(onTouchListener)
        },1500)
    }

    /**
     * Group's left edge in parent coordinates, including the base class offsetX; used to turn
     * wrapper positions into group-local ones.
     */
    private fun currentX(): Double = (params.leftMargin + translationX + offsetX).toDouble()

    private fun currentY(): Double = (params.topMargin + translationY + offsetY).toDouble()

    /**
     * Declared after init, but init only uses it inside the delayed post, so it is set by the time
     * that runs.
     */
    val onTouchListener = object : View.OnTouchListener{
        var downX = 0f
        var downY = 0f
        var moved = false
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Only single-finger gestures with pointer id 0 are handled.
            if (event == null || v == null || event.pointerCount > 1 || event.getPointerId(0) > 0) return false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    moved = false
                }
                MotionEvent.ACTION_UP -> {
                    // A drag consumes the release; a plain tap becomes a click.
                    return if (moved) {
                        true
                    } else {
                        v.performClick()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (event.rawX - downX != 0f || event.rawY - downY != 0f) {
                        // Raw deltas are divided by the slide scale: a 20 px move at scaleRatio 2
                        // adds 10. The overridden setters then move both wrappers too.
                        translationX += (event.rawX - downX) / coursewareSlideView.scaleRatio
                        translationY += (event.rawY - downY) / coursewareSlideView.scaleRatio
                        moved = true
                    }
                    // The reference point is reset on each move, so every delta is incremental.
                    downX = event.rawX
                    downY = event.rawY
                    return true
                }
                else -> {
                    return true
                }
            }
            return true
        }

    }

    /**
     * Clears the child's own size, margins and scale so it fills the wrapper. The wrapper is then
     * sized and placed at the child's absolute slide position. Example: X=50, Width=100, child
     * ScaleRatio 0.8, slide scaleRatio 2, parent ScaleRatio 1, offsetX 0 gives translateX
     * (50+10)*2=120 and width 160.
     */
    private fun wrapperChild(child: PPTImageView, wrapper: WrapperHoleImaging) {
        val lp = child.layoutParams as FrameLayout.LayoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.leftMargin = 0
        lp.topMargin = 0
        child.scaleX = 1f
        child.scaleY = 1f
        val shape = (child.tag as WaitBlockEntity).shape.shapeStyle
        val parentScaleRatio = style.ScaleRatio
        val childScaleRatio = shape.ScaleRatio
        val scaleRatio = coursewareSlideView.scaleRatio.toDouble()
        val translateX = (shape.X + ((1 - childScaleRatio) * shape.Width / 2)) * scaleRatio * parentScaleRatio + offsetX
        val extraX = translateX + (params.leftMargin + translationX)
        val translateY = (shape.Y + ((1 - childScaleRatio) * shape.Height / 2)) * scaleRatio * parentScaleRatio + offsetY
        val extraY = translateY + (params.topMargin + translationY)
        val width = (shape.Width * childScaleRatio * scaleRatio * parentScaleRatio).toInt()
        val height = (shape.Height * childScaleRatio * scaleRatio * parentScaleRatio).toInt()

        val fl = FrameLayout.LayoutParams(width, height, 0)
        fl.leftMargin = extraX.toInt()
        fl.topMargin = extraY.toInt()
        wrapper.layoutParams = fl
        wrapper.addView(child)
        // Inserting at the group's own index places the wrapper just below the group in drawing
        // order.
        val index = coursewareSlideView.indexOfChild(this@OpPinHoleImaging)
        coursewareSlideView.addView(wrapper, index)
    }

    /**
     * Sorts slide children by func. Children that are not PPTImageView, or lack a WaitBlockEntity
     * tag, are added unchanged.
     */
    override fun addView(child: View?) {
        if (child !is PPTImageView || child.tag !is WaitBlockEntity){
            super.addView(child)
            return
        }
        val shape = (child.tag as WaitBlockEntity).shape
        // Any func starting with "fire" is a frame; it is kept invisible because dispatchDraw
        // paints the current frame itself.
        if (shape.func.startsWith("fire")) {
            // 火焰正放
            fireList.add(child)
            child.visibility = View.INVISIBLE
            super.addView(child)
            return
        }
        when (shape.func) {
            "candle" -> {
                // 蜡烛单独包装
                wrapperChild(child, candleWrapper)
                return
            }
            "screen" -> {
                // 光屏单独包装
                wrapperChild(child, screenWrapper)
                return
            }
            "holeboard" ->  {
                // Tapping the board also cycles the hole shape.
                holeBoard = child
                holeBoard.setOnClickListener(onHoleClick)
                super.addView(child)
                return
            }
            "circle", "rect", "star", "hexagon", "triangle" -> {
                // 孔形状加入列表，仅第一个可见
                child.visibility = if (holeList.size == 0) View.VISIBLE else View.INVISIBLE
                holeList.add(0, child) // 倒序加入
                showHoleIndex = holeList.size - 1
                child.setOnClickListener(onHoleClick)
                super.addView(child)
                return
            }
            // 非该选项浮层包含的元素
            else -> {
                super.addView(child)
                return
            }
        }
    }

    override fun bringToFront() {
        // Wrappers are raised first and the group last, so the group stays on top with the
        // wrappers beneath it.
        screenWrapper.bringToFront()
        candleWrapper.bringToFront()
        super.bringToFront()
    }

    /**
     * The screen's usable slit is its height minus an offsetRatio share, split evenly top and
     * bottom; any part of the image line outside it is dashed. Example: height 200, offsetRatio
     * 0.2, ScaleRatio 1 gives a slit from top+20 to top+180. If the image lies fully inside,
     * nothing is drawn.
     */
    private fun drawDashes(canvas: Canvas?){
        val offsetV = screenWrapper.height * extParams.offsetRatio
        val slitTop = ((screenWrapper.y - currentY() + offsetV / 2) / style.ScaleRatio)
        val slitBottom = (screenWrapper.height - offsetV) / style.ScaleRatio + slitTop
        dashPath.reset()
        paint.pathEffect = pathEffect
        // Whole segment above or below the slit: dash all of it. Otherwise dash only the end or
        // ends that stick out.
        if (imgTop.y <= slitTop || imgBottom.y >= slitBottom) {
            dashPath.moveTo(imgBottom.x, imgBottom.y)
            dashPath.lineTo(imgTop.x, imgTop.y)
        } else if (imgBottom.y <= slitTop && imgTop.y >= slitBottom) {
            dashPath.moveTo(imgBottom.x, imgBottom.y)
            dashPath.lineTo(imgBottom.x, slitTop.toFloat())

            dashPath.moveTo(imgBottom.x, slitBottom.toFloat())
            dashPath.lineTo(imgTop.x, imgTop.y)
        } else if (imgBottom.y <= slitTop){
            dashPath.moveTo(imgBottom.x, imgBottom.y)
            dashPath.lineTo(imgBottom.x, slitTop.toFloat())
        } else if (imgTop.y >= slitBottom){
            dashPath.moveTo(imgBottom.x, slitBottom.toFloat())
            dashPath.lineTo(imgTop.x, imgTop.y)
        }
        canvas?.drawPath(dashPath,paint)
        paint.pathEffect = null
    }

    /**
     * Repaints the board and the current hole shape over the rays, so the rays seem to pass
     * through the hole. Each bitmap is scaled to its view's width, keeping its aspect ratio.
     */
    private fun drawHoleBoard(canvas: Canvas?) {
        if (this::holeBoard.isInitialized && holeBoard.ivContent.drawable != null) {
            val drawable = holeBoard.ivContent.drawable
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmapMatrix.reset()
                    val scale = holeBoard.width.toFloat() / bitmap.width
                    bitmapMatrix.preScale(scale, scale)
                    bitmapMatrix.postTranslate(holeBoard.x, holeBoard.y)
                    canvas?.drawBitmap(bitmap, bitmapMatrix, paint)
                }
            }
        }
        if (!holeList.isNullOrEmpty()) {
            val holeImg = holeList[showHoleIndex]
            val drawable = holeImg.ivContent.drawable
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmapMatrix.reset()
                    val scale = holeImg.width.toFloat() / bitmap.width
                    bitmapMatrix.preScale(scale, scale)
                    bitmapMatrix.postTranslate(holeImg.x, holeImg.y)
                    canvas?.drawBitmap(bitmap, bitmapMatrix, paint)
                }
            }
        }
    }

    /**
     * Draws in an off-screen layer bounded by the screen's rectangle: first the screen bitmap,
     * then the flipped flame with SRC_IN so it only shows on the screen. restore then composites
     * the layer.
     */
    private fun drawScreenAndImg(canvas: Canvas?, fireBitmap: Bitmap){
        val l = (screenWrapper.x - currentX()) / style.ScaleRatio
        val t = (screenWrapper.y - currentY()) / style.ScaleRatio
        val screenW = screenWrapper.width / style.ScaleRatio
        val screenH = screenWrapper.height / style.ScaleRatio
        canvas?.saveLayer(l.toFloat(), t.toFloat(), (l.toFloat() + screenW).toFloat(), (t.toFloat() + screenH).toFloat(), paint)
        // 绘制屏
        if (screenWrapper.childCount > 0) {
            val screenImg = screenWrapper.getChildAt(0) as PPTImageView
            val drawable = screenImg.ivContent.drawable
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmapMatrix.reset()
                    val scale = ((screenWrapper.width / style.ScaleRatio) / bitmap.width).toFloat()
                    bitmapMatrix.preScale(scale, scale)
                    bitmapMatrix.postTranslate(((screenWrapper.x - currentX()) / style.ScaleRatio).toFloat(), ((screenWrapper.y - currentY()) / style.ScaleRatio).toFloat())
                    canvas?.drawBitmap(bitmap, bitmapMatrix, paint)
                }
            }
        }
        // 计算透明度
        val rate = 3 * screenWrapper.width / (imgTop.x - fireTop.x)
        var alpha = (rate * 255).toInt()
        if (alpha > 178) alpha = 178 else if (alpha < 30) alpha = 30
        // 绘制像
        bitmapMatrix.reset()
        val scale = (imgBottom.y - imgTop.y).absoluteValue / fireBitmap.height
        // A negative scale on both axes turns the frame 180 degrees. Shifting by half the scaled
        // width centres it on the midline, and its height spans imgBottom to imgTop.
        bitmapMatrix.preScale(-scale, -scale)
        bitmapMatrix.postTranslate(imgTop.x + fireBitmap.width * scale / 2, imgTop.y)
        paint.alpha = alpha
        paint.xfermode = srcIn
        canvas?.drawBitmap(fireBitmap, bitmapMatrix, paint)
        paint.alpha = 255
        paint.xfermode = null
        canvas?.restore()
    }

    /**
     * Places the flame from the candle wrapper, then intersects each line through a flame point
     * and the hole (y = kx + b) with the screen midline. Example: hole (300,200) and fireBottom
     * (100,250) give k=-0.25 and b=275; at slitX=500, y=150.
     */
    private fun updateFireLocation() {
        val l = (candleWrapper.x - currentX()) / style.ScaleRatio
        val t = (candleWrapper.y - currentY()) / style.ScaleRatio
        var newX = l + fireToCandleX
        fireTop.set((newX + fireWidth / 2).toFloat(), (t + fireToCandleY).toFloat())
        fireBottom.set((l + fireToCandleX + fireWidth / 2).toFloat(), (t + fireToCandleY + fireHeight).toFloat())

        // Screen's horizontal centre in group-local units, where the image is formed.
        val slitX = (screenWrapper.x + screenWrapper.width / 2 - currentX()) / style.ScaleRatio
        screenMiddle = slitX

        val bottomK = (fireBottom.y - holePoint.y) / (fireBottom.x - holePoint.x)
        val bottomB = fireBottom.y - fireBottom.x * bottomK
        imgBottom.set(slitX.toFloat(), (slitX * bottomK + bottomB).toFloat())

        val topK = (fireTop.y - holePoint.y) / (fireTop.x - holePoint.x)
        val topB = fireTop.y - fireTop.x * topK
        imgTop.set(screenMiddle.toFloat(), (screenMiddle * topK + topB).toFloat())
    }

    /**
     * Order matters: the flame, then the screen and image, then the image rays, then the board
     * over them, then the flame rays and dashes. The fire position is refreshed first so every
     * part uses the same geometry.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (!fireList.isNullOrEmpty()) {
            val fireImg = fireList[showFireIndex]
            val drawable = fireImg.ivContent.drawable
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap
                if (bitmap != null && !bitmap.isRecycled) {
                    updateFireLocation()
                    bitmapMatrix.reset()
                    val scale = (fireWidth / bitmap.width).toFloat()
                    bitmapMatrix.preScale(scale, scale)
                    bitmapMatrix.postTranslate((fireTop.x - fireWidth / 2).toFloat(), fireTop.y)
                    canvas?.drawBitmap(bitmap, bitmapMatrix, paint)

                    drawScreenAndImg(canvas, bitmap) // 屏和像

                    canvas?.drawLine(imgTop.x, imgTop.y, holePoint.x, holePoint.y, paint) // 像线
                    canvas?.drawLine(imgBottom.x, imgBottom.y, holePoint.x, holePoint.y, paint) // 像线

                    drawHoleBoard(canvas) // 绘制孔板

                    canvas?.drawLine(fireTop.x, fireTop.y, holePoint.x, holePoint.y, paint) // 火焰线
                    canvas?.drawLine(fireBottom.x, fireBottom.y, holePoint.x, holePoint.y, paint) // 火焰线

                    drawDashes(canvas) // 绘制虚线
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the frame loop; stopFire makes it exit, and the interrupt cuts short its sleep.
        if (fireThread.isAlive){
            stopFire = true
            fireThread.interrupt()
        }
    }

    override fun setTranslationX(translationX: Float) {
        // Wrappers are moved without firing their listeners, so the stored relative offsets stay
        // as they are while the group moves.
        super.setTranslationX(translationX)
        screenWrapper.setTranslationXSkipListener(screenX + translationX)
        candleWrapper.setTranslationXSkipListener(candleX + translationX)
    }

    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        screenWrapper.setTranslationYSkipListener(screenY + translationY)
        candleWrapper.setTranslationYSkipListener(candleY + translationY)
    }
}
