/*
 * Models an electroscope. The metallic ball child defines the hit region, and the two metallic
 * sheet children are wrapped in CopperSheetWrapperGroup so they can carry charge and rotate. Every
 * particle created or deleted on the element triggers repelCopperSheet. That call splits about a
 * quarter of the count between the sheets and turns them apart by the count in degrees. The
 * element itself draws only every second particle.
 */
package com.pelbelor.courseware.circuit.view

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.circuit.entity.Particle
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.entity.WaitBlockEntity
import kotlin.math.ceil

internal class PhElectroscope(shape: Presentation.Slide.Shape, params: FrameLayout.LayoutParams, slideViews: List<View>?, coursewareSlideView: CoursewareSlideView) : BaseConductiveElement(shape, params, slideViews, coursewareSlideView) {

    lateinit var leftCopperSheet: CopperSheetWrapperGroup
    lateinit var rightCopperSheet: CopperSheetWrapperGroup

    init {
        val shapeStyleStyle = shape.shapeStyle
        for (childShape in shape.shapeList) {
            when (childShape.func) {
                "metallicBall" -> {
                    val shapeStyle = childShape.shapeStyle
                    val measureLeft = shapeStyle.X
                    val measureTop = shapeStyle.Y
                    val measureWidth = shapeStyle.Width
                    val measureHeight = shapeStyle.Height
                    // The radius is half the smaller side, and the centre is scaled by the shape
                    // and slide ratios. Only the first ball found is used. Example: X 10, Width
                    // 40, Height 20, ScaleRatio 0.5 and slide ratio 2 give radius 10 and cx (10 +
                    // 20) × 2 + 10 × 0.5 × 2 = 70.
                    val radius = if (measureWidth > measureHeight) measureHeight / 2 else measureWidth / 2
                    val scaleRatio = shapeStyle.ScaleRatio
                    val cx = (measureLeft + (1 - scaleRatio) * measureWidth) * coursewareSlideView.scaleRatio + radius * scaleRatio * coursewareSlideView.scaleRatio
                    val cy = (measureTop + (1 - scaleRatio) * measureHeight) * coursewareSlideView.scaleRatio + radius * scaleRatio * coursewareSlideView.scaleRatio
                    val radius1 = radius * scaleRatio * coursewareSlideView.scaleRatio
                    val realScaleRatio = shapeStyleStyle.ScaleRatio
                    val realCx = cx * realScaleRatio
                    val realCy = cy * realScaleRatio
                    val realRadius = radius1 * realScaleRatio
                    basePath.addCircle(realCx.toFloat(), realCy.toFloat(), realRadius.toFloat(), Path.Direction.CW)
                    break
                }
            }
        }
        if (!basePath.isEmpty) {
            // The hit region is the circle clipped to the whole shape's width and height. Without
            // a ball, the region is left unchanged.
            getBaseRegion().setPath(basePath, Region(
                0, 0,
                shapeStyleStyle.Width.toInt(), shapeStyleStyle.Height.toInt()))
        }
    }

    private fun checkCopperParticlesCount() {
        val count = particles.size
        if (count == 0) {
            leftCopperSheet.clearParticles()
            rightCopperSheet.clearParticles()
            return
        }
        // Half the particles, rounded up, go to the sheets, and that half is split again rounding
        // up to the left. So 7 particles give left 2 and right 2, and 5 give left 2 and right 1.
        // Both sheets take the first particle's sign.
        val leftCount: Int = ceil((count / 2f).toDouble()).toFloat().toInt()
        val leftSheetCount: Int = ceil((leftCount / 2f).toDouble()).toFloat().toInt()
        leftCopperSheet.setParticlesCount(leftSheetCount, particles[0].positive)
        rightCopperSheet.setParticlesCount(leftCount - leftSheetCount, particles[0].positive)
    }

    private fun repelCopperSheet() {
        checkCopperParticlesCount()
        if (this::leftCopperSheet.isInitialized && this::rightCopperSheet.isInitialized) {
            // Sheets spread wider with more charge, capped at 90 degrees
            val count = if (particles.size > 90) 90 else particles.size
            // Opposite angles make the sheets open symmetrically about their top pivots.
            leftCopperSheet.rotation = count.toFloat()
            rightCopperSheet.rotation = -count.toFloat()
        }
    }

    override fun addView(view: View?) {
        var child = view
        val oldTag = child?.tag
        // Only children tagged as left or right metallic sheets are wrapped. Every other view is
        // added as passed.
        if (child != null && oldTag is WaitBlockEntity) {
            when (oldTag.shape.func) {
                "leftMetallicSheet" -> {
                    leftCopperSheet = CopperSheetWrapperGroup( child)
                    val shapeStyle = oldTag.shape.shapeStyle
                    val finalScaleRatio = shapeStyle.ScaleRatio * coursewareSlideView.scaleRatio
                    // This replaces the pivot the wrapper took from its own measurement with half
                    // the scaled width. Width 40, ScaleRatio 0.5 and slide ratio 2 give 20.
                    leftCopperSheet.pivotX = (shapeStyle.Width * finalScaleRatio / 2).toFloat()
                    leftCopperSheet.pivotY = 0f
                    child = leftCopperSheet
                }
                "rightMetallicSheet" -> {
                    rightCopperSheet = CopperSheetWrapperGroup(child)
                    val shapeStyle = oldTag.shape.shapeStyle
                    val finalScaleRatio = shapeStyle.ScaleRatio * coursewareSlideView.scaleRatio
                    rightCopperSheet.pivotX = (shapeStyle.Width * finalScaleRatio / 2).toFloat()
                    rightCopperSheet.pivotY = 0f
                    child = rightCopperSheet
                }
                else -> {
                }
            }
        }
        super.addView(child)
    }

    override fun createParticle(region: Region, positive: Boolean, count: Int, force: Boolean) {
        // Returning early also skips the sheet update.
        if (count <= 0) return
        super.createParticle(region, positive, count, force)
        repelCopperSheet()
    }

    override fun deleteParticle(particles: Collection<Particle>): Int {
        // The count from super is returned unchanged after the sheets are updated.
        return super.deleteParticle(particles).apply {
            repelCopperSheet()
        }
    }

    override fun drawParticles(canvas: Canvas?) {
        if (particles.isNotEmpty()) {
            for (j in particles.indices) {
                val particle = particles[j]
                // renew() runs for every particle, but only even indices are drawn, so 6 live
                // particles show 3 bitmaps.
                if (particle.renew() && j % 2 == 0) {
                    drawChargeBitmap(particle, canvas)
                }
            }
        }
        if (particlesForDelete.isNotEmpty()) {
            val iterator = particlesForDelete.iterator()
            var index = 0
            while (iterator.hasNext()) {
                val particle = iterator.next()
                if (particle.renew()) {
                    // The index advances only for particles still renewing. Alternate survivors
                    // are drawn, and finished ones are removed.
                    if (index % 2 == 0) {
                        drawChargeBitmap(particle, canvas)
                    }
                    index++
                } else {
                    iterator.remove()
                }
            }
        }
    }
}
