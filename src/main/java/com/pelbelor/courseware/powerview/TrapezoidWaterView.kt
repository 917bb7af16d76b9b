/*
 * Fills a trapezoid of liquid resting on the view's bottom edge, sized so that its cross-section
 * matches a requested area. initTrapezoidInfo fixes the bottom edge and side slope, and
 * onSizeChanged supplies the height that serves as floor and ceiling. showWater then solves for
 * the liquid height and widens the top edge, and onDraw traces the four resulting corners.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextUtils
import android.view.View

class TrapezoidWaterView(context: Context) : View(context) {

    private val defaultColor = "#33afb4db"//默认水的颜色
    private val paintWater = Paint()

    private var mWidth = 0f
    private var mHeight = 0f
    private var bottomStart = 0f
    private var bottomEnd = 0f
    private var angleTan = 0.0
    private var h = 0f
    private var topStart = 0f
    private var topEnd = 0f

    private val pathWater = Path()

    init {
        paintWater.color = Color.parseColor(defaultColor)
        paintWater.style = Paint.Style.FILL
        paintWater.isAntiAlias = true
    }

    /**
     * 设置液体颜色
     */
    fun setLiquidColor(color:String) {
        // An empty or unparseable color leaves the previous color in place.
        try {
            if(TextUtils.isEmpty(color)) {
                return
            }
            paintWater.color = Color.parseColor(color)
        }catch (e:Exception) {

        }
    }

    /**
     * 显示水面，并计算水平面高度
     * @param area 液体梯形截面的面积
     */
    fun showWater(area: Float) {
        // The area is b*h + tan*h², so h solves tan*h² + b*h − area = 0; e.g. b=10, tan=1, area=24
        // gives delta 196 and roots −12 and 2, so h=2.
        val a = angleTan
        val b = (bottomEnd - bottomStart)
        val c = -area.toDouble()

        val delta: Double = b * b - 4 * a * c

        val h1: Double = (-b - Math.sqrt(delta)) / (2 * a)
        val h2: Double = (-b + Math.sqrt(delta)) / (2 * a)

        h = when {
            // This case is checked first because with zero slope the quadratic formula divides by
            // zero.
            a == 0.0 -> area / b
            h1 > 0 -> h1.toFloat()
            else -> h2.toFloat()
        }
        if(h > mHeight){
            h = mHeight
        }

        val diff = (h * angleTan).toFloat()
        topStart = bottomStart - diff
        topEnd = bottomEnd + diff
        invalidate()
    }

    /**
     * 绘制液体部分
     */
    private fun drawWater(canvas: Canvas) {
        pathWater.reset()
        pathWater.moveTo(bottomStart, mHeight)
        pathWater.lineTo(topStart,mHeight - h)
        pathWater.lineTo(topEnd,mHeight - h)
        pathWater.lineTo(bottomEnd,mHeight)
        pathWater.close()
        canvas.drawPath(pathWater,paintWater)
    }

    fun initTrapezoidInfo(bottomXStart:Float,bottomXEnd:Float,width:Float,height:Float){
        bottomStart = bottomXStart
        bottomEnd = bottomXEnd
        // Horizontal overhang per side over height: width 140, bottom 100, height 80 gives 0.25.
        angleTan = ((width - (bottomXEnd - bottomXStart))/2 / height).toDouble()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawWater(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
    }
}
