/*
 * Models a friction-charging element on a circuit slide: it turns normalized boundary points into
 * a local polygon region, places charge particles inside regions, and draws them as small bitmaps.
 * Moving the view calls checkFriction, which collects the other elements on the slide once and may
 * rotate hanging dielectric rods. Region queries shift the base region into slide coordinates
 * using margins, translation and the scale offset, then shift it back so the stored region stays
 * local. Each draw schedules another invalidate 100 ms later, so particles animate continuously,
 * and deleted particles keep drawing until their renew call reports false.
 */
package com.pelbelor.courseware.circuit.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import android.view.View
import android.widget.FrameLayout

import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.R
import com.pelbelor.courseware.circuit.entity.FocusPoint
import com.pelbelor.courseware.circuit.entity.LocalElectricalExp
import com.pelbelor.courseware.circuit.entity.Particle
import com.pelbelor.courseware.entity.Presentation

import kotlin.random.Random

open class BaseTriboelectrification(shape: Presentation.Slide.Shape, val params: FrameLayout.LayoutParams, slideViews: List<View>?, coursewareSlideView: CoursewareSlideView) : BaseElectricalGroup(shape, params, slideViews, coursewareSlideView) {

    /**
     * Local-coordinate outline. It is only filled for the five friction funcs and only when the
     * boundary array is usable; otherwise it stays empty.
     */
    private val baseRegion: Region = Region()
    protected val basePath: Path = Path()

    val centerPoint: PointF = PointF()

    val particles = ArrayList<Particle>()
    val focusPoint: FocusPoint = FocusPoint()

    val triboelectrificationElements = mutableListOf<BaseTriboelectrification>()
    val conductiveElements = mutableListOf<BaseConductiveElement>()
    val dielectricRods = mutableListOf<BaseDielectricRod>()

    val temPositiveParticles = ArrayList<Particle>()
    val temNegativeParticles = ArrayList<Particle>()
    /**
     * Particles removed by deleteParticle wait here so they can finish drawing; drawParticles
     * drops each one once its renew returns false.
     */
    protected val particlesForDelete = ArrayList<Particle>()

    val random = Random(System.currentTimeMillis())
    /**
     * Scratch rectangle shared by both createParticle overloads and Region.draw. Each call
     * overwrites it.
     */
    private val temRect = Rect()

    private val paint: Paint

    var exp: LocalElectricalExp
    private val chargeNegative: Bitmap
    private val chargePositive: Bitmap

    private val tempMatrix = Matrix()

    /**
     * Half the gap between the unscaled and scaled size, in screen scale. With Width 100,
     * ScaleRatio 0.8 and scale 2, offsetX is 0.2 * 100 / 2 * 2 = 20.
     */
    protected var offsetX: Double
    protected var offsetY: Double

    init {
        exp = shape.extensionStyle?.electricalExp ?: LocalElectricalExp()

        paint = Paint()

        chargeNegative = BitmapFactory.decodeResource(resources, R.drawable.ppt_circuit_charge_negative)
        chargePositive = BitmapFactory.decodeResource(resources, R.drawable.ppt_circuit_charge_positive)

        val tribFuncs = arrayOf("expPhmetalrod", "expPhfur", "expPhglassrod", "expPhsilk", "expPhrubberrod")
        val shapeStyle = shape.shapeStyle
        val scale = coursewareSlideView.scaleRatio

        if (tribFuncs.contains(shape.func)) {

            // Pixel size of the scaled shape. For example, 100 * 0.8 * 2 gives 160.
            val width = shapeStyle.Width * shapeStyle.ScaleRatio * scale
            val height = shapeStyle.Height * shapeStyle.ScaleRatio * scale

            centerPoint.set((width / 2f).toFloat(), (height / 2f).toFloat())

            // The array must be non-empty and hold x,y pairs given as fractions of width and
            // height. For example, [0,0, 1,0, 1,1] at 200x50 gives (0,0), (200,0) and (200,50).
            if (null != exp.boundaryPointArray && exp.boundaryPointArray!!.size > 0 && exp.boundaryPointArray!!.size % 2 == 0) {
                for (i in exp.boundaryPointArray!!.indices step 2) {
                    if (i == 0) {
                        basePath.moveTo((exp.boundaryPointArray!![i] * width).toFloat(), (exp.boundaryPointArray!![i + 1] * height).toFloat())
                    } else {
                        basePath.lineTo((exp.boundaryPointArray!![i] * width).toFloat(), (exp.boundaryPointArray!![i + 1] * height).toFloat())
                    }
                }
            }

            if (!basePath.isEmpty)
                // setPath fills the path, so the open polygon closes implicitly. The clip
                // rectangle cuts off any points outside 0..width by 0..height.
                baseRegion.setPath(basePath, Region(0, 0, width.toInt(), height.toInt()))

        }

        offsetX = (1 - shapeStyle.ScaleRatio) * shapeStyle.Width / 2.0 * scale

        offsetY = (1 - shapeStyle.ScaleRatio) * shapeStyle.Height / 2.0 * scale
    }

    /**
     * The scan runs only while the list is empty, so siblings added after the first successful
     * scan are not collected.
     */
    private fun searchTriboelectrificationElements() {
        if (triboelectrificationElements.size != 0) return

        val childCount = coursewareSlideView.childCount

        for (index in 0 until childCount) {
            val child = coursewareSlideView.getChildAt(index)
            if (child is BaseTriboelectrification && child != this) {
                // Removing before adding keeps each child in the list once.
                triboelectrificationElements.remove(child)
                triboelectrificationElements.add(child)
                // Rods are checked first; any other element lands in conductiveElements only if it
                // is a BaseConductiveElement.
                if (child is BaseDielectricRod) {
                    dielectricRods.remove(child)
                    dielectricRods.add(child)

                } else if (child is BaseConductiveElement) {
                    conductiveElements.remove(child)
                    conductiveElements.add(child)

                }
            }
        }

    }

    open fun checkFriction() {

        searchTriboelectrificationElements()

        // nextDouble is in [0,1), so about 30% of translation events go on to the rod check.
        if (random.nextDouble() > 0.3) return

        if (focusPoint.chargeCount == 0) return // 如果该元素不带电

        dielectricRods.forEach {
            if (it.isHangingUp()) {
                it.checkToRotate()
            }
        }
    }

    /**
     * Picks a random point within the region's bounds, capped at 200 live particles. The polarity
     * comes from func: glass rod and fur are positive, and everything else is negative.
     */
    open fun createParticle(region: Region, force: Boolean = true): Boolean {
        if (region.isEmpty || particles.size >= 200) return false

        region.getBounds(temRect)

        var randomX = random.nextInt(temRect.left, temRect.right)

        var randomY = random.nextInt(temRect.top, temRect.bottom)

        if (force) {
            var tryCount = 30

            // This allows at most 30 retries. If every retry misses, the last point is used even
            // if it lies outside the region.
            while (!region.contains(randomX, randomY) && tryCount-- > 0) {
                randomX = random.nextInt(temRect.left, temRect.right)
                randomY = random.nextInt(temRect.top, temRect.bottom)
            }

        } else {
            if (!region.contains(randomX, randomY)) {
                return false
            }
        }

        val func = shape.func

        val positive = when (func) {
            "expPhglassrod", "expPhfur" -> true
            "expPhmetalrod", "expPhrubberrod", "expPhsilk" -> false
            else -> false
        }

        // Dividing by ScaleRatio maps the point into the unscaled drawing space. For example,
        // randomX 80 at ScaleRatio 0.8 becomes 100.
        val particle = Particle(
                (randomX / shape.shapeStyle.ScaleRatio).toInt(),
                (randomY / shape.shapeStyle.ScaleRatio).toInt(),
                positive,
                5f,
                2)

        particles.add(particle)

        focusPoint.addParticle(particle)

        return true
    }

    /**
     * intersect yields the set of particles present in both collections, so duplicates count once.
     * Those particles leave the live list, are queued for fade-out drawing and are removed from
     * focusPoint. The return value is how many were removed.
     */
    open fun deleteParticle(particles: Collection<Particle>): Int {
        val collection = this.particles.intersect(particles)

        this.particles.removeAll(collection)

        particlesForDelete.addAll(collection)

        focusPoint.deleteParticle(collection)

        return collection.size
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)

        drawParticles(canvas)

        // Schedules a redraw roughly ten times per second for as long as the view keeps drawing.
        postDelayed({
            invalidate()
        }, 100)
    }

    /**
     * Draws each rectangle of the region, divided by ScaleRatio so it lines up with the particle
     * coordinates. It reuses temRect.
     */
    fun Region.draw(canvas: Canvas, paint: Paint): Region {


        val regionIterator = RegionIterator(this)
        while (regionIterator.next(temRect)) {

            temRect.left = (temRect.left / shape.shapeStyle.ScaleRatio).toInt()
            temRect.top = (temRect.top / shape.shapeStyle.ScaleRatio).toInt()
            temRect.right = (temRect.right / shape.shapeStyle.ScaleRatio).toInt()
            temRect.bottom = (temRect.bottom / shape.shapeStyle.ScaleRatio).toInt()

            canvas.drawRect(temRect, paint)
        }

        return this
    }

    fun drawChargeBitmap(particle: Particle, canvas: Canvas?) {

        val bitmap = if (particle.positive)
            chargePositive
        else chargeNegative


        tempMatrix.reset()

        // The alpha is reset on every call because the paint is shared.
        paint.alpha = 255

        // Particle size in pixels. For example, radius 5 at density 3 gives 15.5, which truncates
        // to 15. The bitmap is scaled to that square and placed so its corner sits at x - radius,
        // y - radius.
        val intWH = (particle.radius * resources.displayMetrics.density + 0.5f).toInt()

        tempMatrix.preScale(intWH.toFloat() / bitmap.width, intWH.toFloat() / bitmap.height)

        tempMatrix.postTranslate(particle.x - particle.radius, particle.y - particle.radius)

        canvas?.drawBitmap(bitmap, tempMatrix, paint)
    }

    open protected fun drawParticles(canvas: Canvas?) {
        if (particles.isNotEmpty()) {
            // Live particles are drawn only when renew returns true, but they stay in the list
            // either way.
            particles.forEach { particle ->
                if (particle.renew())
                    drawChargeBitmap(particle, canvas)
            }
        }
        if (particlesForDelete.isNotEmpty()) {
            // An explicit iterator allows removal during the loop without a
            // concurrent-modification error.
            val iterator = particlesForDelete.iterator()

            while (iterator.hasNext()) {
                val particle = iterator.next()
                if (particle.renew()) {

                    drawChargeBitmap(particle, canvas)

                } else {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * One result object is shared by getAbsoluteRegion and getIntersectRegion. Each call
     * overwrites it, so callers that keep the reference see the newest result.
     */
    private val temRegion = Region()
    fun getAbsoluteRegion(): Region {

        val transX = (params.leftMargin + translationX + offsetX).toInt()
        val transY = (params.topMargin + translationY + offsetY).toInt()

        // The region is translated in place and then translated back, so baseRegion remains local
        // while temRegion holds the shifted copy.
        baseRegion.translate(transX, transY)
        temRegion.set(baseRegion)
        baseRegion.translate(-transX, -transY)

        return temRegion
    }

    protected fun getBaseRegion(): Region {
        return baseRegion
    }

    /**
     * Intersects the element's slide-space region with a slide-space region and returns the
     * overlap in local coordinates. For example, with transX 100, an overlap at x 120..150 comes
     * back as 20..50.
     */
    fun getIntersectRegion(region: Region): Region {
        val transX = (params.leftMargin + translationX + offsetX).toInt()
        val transY = (params.topMargin + translationY + offsetY).toInt()

        // 基准region偏移
        baseRegion.translate(transX, transY)

        temRegion.set(baseRegion)
        temRegion.op(region, Region.Op.INTERSECT)
        temRegion.translate(-transX, -transY)

        baseRegion.translate(-transX, -transY)

        return temRegion
    }

    /**
     * Returns the live path object, not a copy.
     */
    fun getPath(): Path {

        return basePath
    }

    /**
     * Returns a copy, so changes made by the caller do not touch baseRegion.
     */
    fun getRegion(): Region {
        return Region(baseRegion)
    }

    /**
     * Uses the same slide offset as the region methods, truncated to Int.
     */
    open fun getTranslate(): Pair<Int, Int> {

        val x = params.leftMargin + translationX + offsetX
        val y = params.topMargin + translationY + offsetY

        return Pair(x.toInt(), y.toInt())
    }

    /**
     * Every horizontal or vertical move triggers a friction check.
     */
    override fun setTranslationX(translationX: Float) {
        super.setTranslationX(translationX)
        checkFriction()
    }

    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        checkFriction()
    }

    /**
     * Adds up to count particles of the given polarity, with no 200 cap. With force, each particle
     * gets 10 retries. Without force, misses are skipped, so fewer than count may be created.
     */
    open fun createParticle(region: Region, positive: Boolean, count: Int = 1, force: Boolean) {
        if (region.isEmpty || count == 0) return

        region.getBounds(temRect)

        for (index in 0 until count) {
            var randomX = random.nextInt(temRect.left, temRect.right)
            var randomY = random.nextInt(temRect.top, temRect.bottom)

            if (force) {
                var tryCount = 10

                while (!region.contains(randomX, randomY) && tryCount-- > 0) {
                    randomX = random.nextInt(temRect.left, temRect.right)
                    randomY = random.nextInt(temRect.top, temRect.bottom)
                }

            } else {
                if (!region.contains(randomX, randomY)) continue
            }

            val point = Particle(
                    (randomX / shape.shapeStyle.ScaleRatio).toInt(),
                    (randomY / shape.shapeStyle.ScaleRatio).toInt(),
                    positive,
                    5f,
                    2)

            particles.add(point)

            focusPoint.addParticle(point)
        }

    }
}
