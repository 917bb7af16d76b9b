/*
 * An image view that, when built, prepares an antialiased light-grey stroke paint 1 dp wide and a
 * corner radius of 20 dp in pixels; its drawing step calls the standard image drawing and then
 * reads the canvas clip bounds.
 */
package com.pelbelor.enteacher.aphone.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import zhl.common.utils.DensityUtils

class StorkeImageView(context: Context, attributeSet: AttributeSet) : AppCompatImageView(context, attributeSet) {
    lateinit var paint: Paint
    /**
     * Declared lateinit, so reading it before anything assigns it throws.
     */
    lateinit var bitmap: Bitmap
    var radius: Float = 20f

    init {
        paint = Paint()
        paint.run {
            strokeWidth = DensityUtils.dp2px(context, 1f).toFloat()
            color = Color.parseColor("#DFDFDF")
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
        radius = DensityUtils.dp2px(context, 20f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val clipBounds: Rect = canvas.clipBounds
    }
}
