/*
 * Wraps one child view in a frame that takes over its position and scale, keeps charge particles
 * inside its measured bounds, and redraws them on a 100 ms loop. setParticlesCount grows or
 * shrinks the live list. Removed particles move to a second list and are still drawn until renew()
 * returns false. Drawing goes through the parent's drawChargeBitmap, so particles only appear when
 * the parent is a BaseTriboelectrification.
 */
package com.pelbelor.courseware.circuit.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.circuit.entity.Particle
import kotlin.math.abs
import kotlin.random.Random

internal class CopperSheetWrapperGroup(child: View) : FrameLayout(child.context) {

    private val baseRegion: Region = Region()
    private val regionRect = Rect()
    private val paint = Paint()
    private val particles = arrayListOf<Particle>()
    private val particlesForDelete = arrayListOf<Particle>()
    val random = Random(System.currentTimeMillis())

    init {
        // The wrapper copies the params before their margins are zeroed below, so the wrapper
        // keeps the child's old position while the child sits at the wrapper's top-left.
        val oldLayoutParams = child.layoutParams as LayoutParams
        layoutParams =
            LayoutParams(oldLayoutParams)
        scaleX = child.scaleX
        scaleY = child.scaleY
        child.scaleX = 1f
        child.scaleY = 1f
        oldLayoutParams.leftMargin = 0
        oldLayoutParams.topMargin = 0
        super.addView(child)
        // Zero specs measure without constraints. The measured size sets the particle area and a
        // top-centre pivot, so rotation swings the view from its top edge.
        measure(0, 0)
        baseRegion.set(0, 0, measuredWidth, measuredHeight)
        regionRect.set(0, 0, measuredWidth, measuredHeight)
        pivotX = measuredWidth / 2f
        pivotY = 0f
    }

    private fun createParticle(positive: Boolean, count: Int = 1) {
        if (regionRect.isEmpty || count == 0) return
        for (i in 0 until count) {
            // The nested draw picks a random lower bound first, so positions lean toward the right
            // and bottom edges. The empty-rect return matters because nextInt needs from < until.
            val x = random.nextInt(
                random.nextInt(regionRect.left, regionRect.right),
                regionRect.right
            )
            val y = random.nextInt(
                random.nextInt(regionRect.top, regionRect.bottom),
                regionRect.bottom
            )
            Particle(x, y, positive, 3f, 2).run {
                particles.add(this)
            }
        }
    }

    /**
     * Takes particles from the front of the list. Asking for the whole size or more moves
     * everything.
     */
    private fun deleteParticle(count: Int) {
        if (particles.size <= count) {
            particlesForDelete.addAll(particles)
            particles.clear()
        } else {
            ArrayList<Particle>().apply { addAll(particles) }.run {
                subList(0, count)
            }.run {
                particles.removeAll(this)
                particlesForDelete.addAll(this)
            }
        }
    }

    private fun drawParticles(canvas: Canvas?) {
        if (particles.isNotEmpty()) {
            val iterator = particles.iterator()
            while (iterator.hasNext()) {
                val particle = iterator.next()
                if (particle.renew() && parent is BaseTriboelectrification) {
                    (parent as BaseTriboelectrification).drawChargeBitmap(particle, canvas)
                }
            }

        }
        if (particlesForDelete.isNotEmpty()) {
            val iterator = particlesForDelete.iterator()
            while (iterator.hasNext()) {
                val particle = iterator.next()
                if (particle.renew()) {
                    if (parent is BaseTriboelectrification) {
                        (parent as BaseTriboelectrification).drawChargeBitmap(
                            particle,
                            canvas
                        )
                    }
                } else {
                    iterator.remove()
                }
            }

        }
    }

    /**
     * Hidden from Kotlin callers, so no further children can be added through this overload.
     */
    @Deprecated(
        "不允许使用",
        level = DeprecationLevel.HIDDEN
    )
    override fun addView(child: View) {
        super.addView(child)
    }

    fun clearParticles() {
        particlesForDelete.addAll(particles)
        particles.clear()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        drawParticles(canvas)
        // Each draw posts another invalidate, which keeps the particles animating about ten times
        // a second.
        postDelayed({
            invalidate()
        }, 100)
    }

    fun setParticlesCount(particlesCount: Int, positive: Boolean) {
        val oldCount = particles.size
        if (oldCount > 0) {
            if (particles[0].positive != positive) {
                particles.forEach { it.positive = positive }
            }
        }
        // Existing particles first take the requested sign. Example: 3 live particles and a target
        // of 5 creates 2, while a target of 1 removes 2.
        val diff = particlesCount - oldCount
        if (diff > 0) {
            createParticle(positive, diff)
        } else if (diff < 0) {
            deleteParticle(abs(diff))
        }
    }

    /**
     * Returning false means touches are never handed to the wrapped child or consumed here.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
