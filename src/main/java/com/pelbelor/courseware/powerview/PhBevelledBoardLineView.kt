/*
 * Draws a dashed green distance ruler over the slope. A vertical dashed line follows the moving
 * body and a second one marks the distance start; between them sit a centimetre reading and dashed
 * horizontal leaders. updateDownMove and updateUpMove set the body's X and the drawing state, then
 * invalidate so that onDraw repaints; until one of them is called, nothing is drawn. The owner
 * must set cmPerPx and zeroMarkX for the reading and the start line to be meaningful.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import kotlin.math.abs

class PhBevelledBoardLineView(context: Context) : View(context) {
    private val linePaint = Paint()
    private val textPaint = Paint()

    /**
     * Pixel dash length and gap, recomputed from the dp values in init; their sum, oneLineLength,
     * is the period of every dashed line.
     */
    private var lineWidth = 10
    private var lineSpace = 4
    private val lineWidthDp = 8f
    private val lineSpaceDp = 4f
    private val textSizeSp = 10f

    private val textMarginDp = 5f

    /**
     * Zero means not yet computed; onDraw fills it once from the view height.
     */
    private var verticalLineCount = 0

    private var oneLineLength = 0

    private var headLineStartX = 0F
    var distanceLineStarX = 0F
    private var headLineStartY = 0F
    private var distanceLineStartY = 0F
    private var textStarY = 0F

    /**
     * 每象素对应的厘米值
     */
    var cmPerPx = 0F

    var zeroMarkX = 0F

    private var textMargin = 0

    private var currentStateFlag = 0

    private val rect = Rect()

    private val textStringBuilder = StringBuilder()

    init {
        linePaint.color = Color.GREEN
        linePaint.isAntiAlias = true
        linePaint.strokeWidth = ExperimentUtil.dipToPx(context,1F).toFloat()
        linePaint.style = Paint.Style.FILL
        lineWidth = ExperimentUtil.dipToPx(context,lineWidthDp)
        lineSpace = ExperimentUtil.dipToPx(context,lineSpaceDp)
        oneLineLength = lineWidth + lineSpace

        textPaint.color = Color.GREEN
        textPaint.textSize = ExperimentUtil.spToPx(context,textSizeSp).toFloat()
        textPaint.typeface = Typeface.DEFAULT
        textMargin = ExperimentUtil.dipToPx(context,textMarginDp)
    }

    override fun onDraw(canvas: Canvas) {
        if (verticalLineCount == 0) {
            // Computed on the first draw, because height is only known after layout, and never
            // recomputed. Height 300 with period 12 gives 26 dashes, and the text row textStarY is
            // 12*26-12 = 300, the start of the last dash.
            verticalLineCount = height / oneLineLength + 1
            textStarY = oneLineLength * verticalLineCount.toFloat() - oneLineLength
        }
        // State 1 draws the start line at zeroMarkX, and the reading appears only while the body
        // is at or left of the zero mark. State 2 keeps the last distanceLineStarX, so the reading
        // stays after the body passes the mark.
        if (currentStateFlag == 1) {
            drawHeadLine(canvas)
            if (headLineStartX <= zeroMarkX) {
                distanceLineStarX = zeroMarkX
                drawDistanceStartLine(canvas)
                drawText(canvas)
            }
        } else if (currentStateFlag == 2) {
            drawHeadLine(canvas)
            drawDistanceStartLine(canvas)
            drawText(canvas)
        }
    }

    private fun drawHeadLine(canvas: Canvas) {
        for (i in 1..verticalLineCount) {
            val lineStartY = (i-1) * oneLineLength + headLineStartY
            val lineEndY = lineStartY + lineWidth
            canvas.drawLine(headLineStartX, lineStartY, headLineStartX, lineEndY, linePaint)
        }
    }

    private fun drawDistanceStartLine(canvas: Canvas) {
        for (i in 1..verticalLineCount) {
            val lineStartY = (i-1) * oneLineLength + distanceLineStartY
            val lineEndY = lineStartY + lineWidth
            canvas.drawLine(distanceLineStarX, lineStartY, distanceLineStarX, lineEndY, linePaint)
        }
    }

    private fun drawText(canvas: Canvas) {
        // A zero distance draws no text.
        val distance = abs(headLineStartX - distanceLineStarX)
        if (distance > 0) {
            textStringBuilder.clear()
            textStringBuilder.append((distance * cmPerPx).toInt())
            textStringBuilder.append("cm")
            val targetStr = textStringBuilder.toString()
            textPaint.getTextBounds(targetStr, 0, targetStr.length, rect)
            val width = rect.width() + textMargin
            val height = rect.height()
            val textStartX: Float
            // When the text fits between the lines, it is centred, and leaders flank it if there
            // is room for two more dashes. Otherwise it is placed just left of whichever line has
            // the larger X. Head 100, start 300 and text width 60 give distance 200, a text start
            // of 170 and leaders 70 long each.
            if (distance > width) {
                if (distance > oneLineLength * 2 + width) {
                    val centerLineLength = (distance - width) / 2F
                    drawHorizontalLine(canvas, centerLineLength, width)
                }
                if (headLineStartX < distanceLineStarX) {
                    textStartX = distance / 2 + headLineStartX - width / 2
                } else {
                    textStartX = distanceLineStarX + distance / 2 - width / 2
                }
            } else {
                if (headLineStartX < distanceLineStarX) {
                    textStartX = distanceLineStarX - width
                } else {
                    textStartX = distanceLineStarX - width + distance
                }
            }
            // width includes textMargin, so adding half of it leaves an equal margin on both
            // sides; the baseline sits half the text height below textStarY.
            canvas.drawText(targetStr, textStartX + textMargin / 2, textStarY + height / 2, textPaint)
        }
    }

    private fun drawHorizontalLine(canvas: Canvas, lineLength: Float, textWidth: Int) {
        // Leaders always start from the smaller X, and the second one skips past the text width.
        if (headLineStartX < distanceLineStarX) {
            drawTextLine(canvas, headLineStartX, lineLength)
            drawTextLine(canvas, headLineStartX + lineLength + textWidth, lineLength)
        } else {
            drawTextLine(canvas, distanceLineStarX, lineLength)
            drawTextLine(canvas, distanceLineStarX + lineLength + textWidth, lineLength)
        }
    }

    private fun drawTextLine(canvas: Canvas, lineStartX: Float, lineLength: Float) {
        // Full dashes fill the length, and any remainder is drawn as one solid segment. A length
        // of 70 with period 12 gives 5 dashes and a 10 px tail.
        val maxIndex = (lineLength / oneLineLength).toInt()
        val extraLength = (lineLength % oneLineLength).toInt()
        for (i in 1..maxIndex) {
            val startX = lineStartX + (i-1) * oneLineLength
            canvas.drawLine(startX, textStarY, startX + lineWidth, textStarY, linePaint)
        }
        if (extraLength > 0) {
            val startX = lineStartX + maxIndex * oneLineLength
            canvas.drawLine(startX, textStarY, startX + extraLength, textStarY, linePaint)
        }
    }

    fun updateDownMove(headLineStartX: Float) {
        currentStateFlag = 1
        this.headLineStartX = headLineStartX
        invalidate()
    }

    fun updateUpMove(headLineStartX: Float) {
        currentStateFlag = 2
        this.headLineStartX = headLineStartX
        invalidate()
    }
}
