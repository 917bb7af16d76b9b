/*
 * Raises the touched optical object to the front of its parent on ACTION_DOWN and never consumes
 * the touch. A child of a light source or lens raises that parent, and a bare lens raises itself,
 * which in BaseLens also raises the light sources in slideViews.
 */
package com.pelbelor.courseware.optical.util

import android.view.MotionEvent
import android.view.View
import com.pelbelor.courseware.optical.view.BaseLens
import com.pelbelor.courseware.optical.view.BaseLightSource

object EventDispatcher {

    /**
     * 事件分发；调整widget层级，同时确定是否消费事件
     * @param view    点击的view
     * @param event   点击事件
     * @return 始终返回 false，不消费事件
     */
    fun disPatchTouch(view: View?, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                when {
                    view?.parent is BaseLightSource -> {
                        (view?.parent as BaseLightSource).bringToFront()
                    }
                    view?.parent is BaseLens -> {
                        (view?.parent as BaseLens).bringToFront()
                    }
                    view is BaseLens -> {
                        view.bringToFront()
                    }
                }
            }
            else -> {
            }
        }
        // Returning false lets the touch continue to the view's other handlers.
        return false
    }

}
