/*
 * Lets the user draw freehand strokes over an image and keeps each stroke as a ToolBox with its
 * paint, path, raw touch points and color. A touch-down creates a stroke and registers it at once
 * through addPath, touch-moves extend it, and onDraw paints every stored stroke in order. rollBack
 * drops the newest stroke and useCacheData rebuilds strokes from saved points. Both of these
 * report to drawListener, and so does addPath, so drawListener must be set before any of them run.
 */
package com.pelbelor.courseware.feedback

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class DrawImageView : AppCompatImageView {

    lateinit var drawListener: PPTNoteDialog.IDrawListener

    private lateinit var curPaint: Paint
    private lateinit var curPath: Path
    /**
     * These point lists are the same objects held by the current stroke's ToolBox, so points added
     * later show up there too.
     */
    private lateinit var curPointXs: MutableList<Float>
    private lateinit var curPointYs: MutableList<Float>

    private var mPreX = 0f
    private var mPreY = 0f

    /**
     * This string is parsed at each touch-down, so a change applies only to strokes started after
     * it.
     */
    var currentColor = "#FB602D"
    private var toolBoxes: MutableList<ToolBox> = mutableListOf()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private fun doActionDown(event: MotionEvent) {
        curPaint = Paint()
        curPaint.color = Color.parseColor(currentColor)
        curPaint.style = Paint.Style.STROKE
        curPaint.strokeWidth = 5f
        curPaint.isAntiAlias = true
        curPath = Path()

        curPointXs = mutableListOf()
        curPointYs = mutableListOf()

        // The stroke is stored before any point is added, so a tap with no moves still leaves a
        // one-point stroke.
        addPath(curPaint, curPath, curPointXs, curPointYs, curPaint.color)
        curPath.moveTo(event.x, event.y)
        mPreX = event.x
        mPreY = event.y

        curPointXs.add(event.x)
        curPointYs.add(event.y)
    }

    private fun doActionMove(event: MotionEvent) {
        // Curves through the previous point to the midpoint. For example, from (0,0) a move to
        // (10,20) adds quadTo(0,0,5,10).
        curPath.quadTo(
            mPreX,
            mPreY,
            (event.x + mPreX) / 2,
            (event.y + mPreY) / 2
        )
        mPreX = event.x
        mPreY = event.y

        curPointXs.add(event.x)
        curPointYs.add(event.y)

        invalidate()
    }

    fun addPath(
        curPaint: Paint,
        curPath: Path,
        pointXs: MutableList<Float>,
        pointYs: MutableList<Float>,
        color: Int
    ) {
        toolBoxes.add(ToolBox(curPaint, curPath, pointXs, pointYs, color))
        drawListener.doDraw(true)
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getToolBoxes(): MutableList<ToolBox> {
        return toolBoxes
    }

    fun setToolBoxes(toolBoxes: MutableList<ToolBox>) {
        this.toolBoxes = toolBoxes
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (toolBoxes.isNotEmpty()) {
            toolBoxes.forEach {
                canvas!!.drawPath(it.path, it.paint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true for ACTION_DOWN claims the gesture, so the following ACTION_MOVE events
        // reach this view.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            doActionDown(event)
            return true
        } else if (event?.action == MotionEvent.ACTION_MOVE) {
            doActionMove(event)
        }
        return super.onTouchEvent(event)
    }

    fun rollBack() {
        if (toolBoxes.isNotEmpty()) {
            toolBoxes.removeLast()
            invalidate()
        }
        // Tells the listener whether any stroke remains, even when the list was already empty.
        if (toolBoxes.isNotEmpty()) {
            drawListener.doDraw(true)
        } else {
            drawListener.doDraw(false)
        }
    }

    /**
     * Appends to the existing strokes rather than replacing them. A box is used only if it has at
     * least two points and equal X and Y counts.
     */
    fun useCacheData(cacheBoxes: MutableList<ToolBox>) {
        if (cacheBoxes.isNotEmpty()) {
            cacheBoxes.forEach {
                if ((it.pointXs.size > 1 && it.pointYs.size > 1) && (it.pointXs.size == it.pointYs.size)) {
                    val curPaint = Paint()
                    curPaint.color = it.color
                    curPaint.style = Paint.Style.STROKE
                    curPaint.strokeWidth = 5f
                    curPaint.isAntiAlias = true
                    val curPath = Path()
                    val curPointXs = mutableListOf<Float>()
                    val curPointYs = mutableListOf<Float>()

                    // Builds a new paint and path from the saved color and points, then replays
                    // the points with the same midpoint curves as doActionMove.
                    addPath(curPaint, curPath, curPointXs, curPointYs, curPaint.color)
                    curPath.moveTo(it.pointXs[0], it.pointYs[0])
                    var preX = it.pointXs[0]
                    var preY = it.pointYs[0]

                    curPointXs.add(it.pointXs[0])
                    curPointYs.add(it.pointYs[0])

                    it.pointXs.forEachIndexed { index, f ->
                        if (index != 0) {
                            curPath.quadTo(preX, preY, (f + preX) / 2, (it.pointYs[index] + preY) / 2)
                            preX = f
                            preY = it.pointYs[index]
                            curPointXs.add(f)
                            curPointYs.add(it.pointYs[index])
                        }
                    }
                }
            }
            // Redraws once after all boxes are added. An empty cache list causes no redraw.
            invalidate()
        }
    }

    class ToolBox(@Transient val paint: Paint, @Transient val path: Path, val pointXs: List<Float>, val pointYs: List<Float>, val color:Int) : java.io.Serializable
}
