/*
 * Builds a vertical spring scale from slide shapes and turns hook travel into a force reading
 * shown as text. handleOtherFunction creates the dial, pointer, hook and number views as it walks
 * allShapes and wires them into moveLayout, whose move callback feeds showNumber through
 * newPerPix. Assigning beakers or a pulley sets the dial's handleType. isInPhBeakerCollision picks
 * the current beaker and derives buoyancy figures in calculateParam, and the pulley handlers clamp
 * translationY and pass the pulley the change since the previous call. dial, hook, pointer and
 * number are lateinit, so every setter and getter that touches them needs handleOtherFunction to
 * have run first.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.PPTRichView
import com.pelbelor.courseware.powerview.expand.toLastSix
import java.text.DecimalFormat

class PhVerticalSpringDynamometer(context: Context):PhViewGroup(context) {

    lateinit var dial: PhDialImageView
    lateinit var hook :PhVerticalHookView
    private lateinit var pointer:PPTImageView
    private lateinit var number:PPTRichView

    private var currentPhBeakerView:PhBeakerView?=null
    /**
     * Each of these four setters writes dial.handleType even when the new value is null: beakers
     * set 1, the fixed pulley 2, the movable pulley 3 and the mixed pulley 4.
     */
    var phBeakerViewList:List<PhBeakerView>?=null
    set(value) {
        field = value
        dial.handleType = 1
    }

    var phMovePulley: PhMovePulley?=null
    set(value) {
        field = value
        dial.handleType = 3
    }

    var phFixedPulley: PhFixedPulley? = null
    set(value) {
        field = value
        dial.handleType = 2
    }

    var phMixedPulley: PhMixedPulley? = null
    set(value) {
        field = value
        dial.handleType = 4
    }

    /**
     * Liquid density of the current beaker; it stays 0 until a beaker collision, and while it is 0
     * handleWaterLevelChange does nothing.
     */
    private var waterP = 0f

    /**
     * Fraction of the hook height where the getHookRef rectangle begins; the default 1 gives a
     * zero-height rectangle at the hook's bottom.
     */
    private var hookY = 1f

    var solidBuoyancyMaxDistance = 0f
    var solidMaxBuoyancy = 0f
    var buoyancyPerPx = 0f

    val moveLayout = PhVerticalMoveGroup(context)
    private var preTranslationY =0f
    var buoyancyPerPxWithOutWater = 0f

    private val decimalFormat = DecimalFormat("0.00")
    /**
     * Newtons per pixel of hook travel, derived from the dial parameters in handleOtherFunction.
     */
    private var newPerPix = 0f

    var phHookSolid:PhHookSolid? = null
    /**
     * This group never intercepts or consumes touches, so they stay with child views such as the
     * hook.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean { return false }
    override fun onTouchEvent(event: MotionEvent?): Boolean { return false }

    private fun calculateParam(phBeakerView: PhBeakerView) {
        var weight = 0f
        var solidToDialRate = 0f
        var solidVolume = 0f
        phHookSolid?.let {
            weight = it.imgWeight.height.toFloat()
            solidToDialRate = it.getVolumePerPx()
            solidVolume = it.getWeightVolume()
        }

        var beakerToVolumeRate = phBeakerView.getMlPerPx()
        waterP = phBeakerView.getLiquidDensity()

        // Example: weight 100, solidToDialRate 0.5 and beakerToVolumeRate 2 give 100 / (1 + 1) =
        // 50.
        solidBuoyancyMaxDistance = (weight / (1 + solidToDialRate * beakerToVolumeRate)).toLastSix()
        // Example: solidVolume 100 and waterP 1000 give 100 * 1000 / 1000 * 10 = 1000, so
        // buoyancyPerPx becomes 1000 / 50 = 20.
        solidMaxBuoyancy = (solidVolume * waterP/1000*10)
        // When the distance is not positive, buoyancyPerPx keeps its previous value.
        if(solidBuoyancyMaxDistance > 0){
            buoyancyPerPx = solidMaxBuoyancy / solidBuoyancyMaxDistance
        }
        buoyancyPerPxWithOutWater = solidMaxBuoyancy / weight
    }

    override fun handleOtherFunction() {
        for (shape in allShapes) {
            when(shape.func){
                PhConstants.FUNC_VERTICAL_DIAL->{
                    dial = PhDialImageView(context)
                    dial.setCoursewareSlideView(slideView)
                    initShapeBaseInfo(dial,shape)
                    addView(dial)
                    // With no positive pointRange, travel is 0.6 of the dial height; a 500 px dial
                    // gives 300 px.
                    var range = getFloatParam("pointRange").let { if(it>0) it else 0.6f }*dial.layoutParams.height //弹簧测力计的移动距离
                    val realRange = getIntParam("Range").let { if (it>0) it else 5 }.toFloat()
                    // With the default Range of 5 and 300 px of travel, newPerPix is about 0.0167
                    // and pxPerN is 60.
                    newPerPix = realRange/range
                    moveLayout.maxMoveDistance = range
                    moveLayout.pxPerN = range/realRange                }
                PhConstants.FUNC_VERTICAL_POINTER->{
                    pointer = PPTImageView(mContext)
                    initShapeBaseInfo(pointer,shape)
                    addView(pointer)
                    moveLayout.pointerView = pointer
                }
                PhConstants.FUNC_VERTICAL_HOOK->{
                    hook = PhVerticalHookView(mContext)
                    hook.setCoursewareSlideView(slideView)
                    initShapeBaseInfo(hook,shape)
                    // The hook is not added to this group itself; it sits inside moveLayout, so
                    // moving moveLayout carries the hook.
                    val layoutParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
                    moveLayout.layoutParams = layoutParams
                    addView(moveLayout)
                    moveLayout.addView(hook)
                    moveLayout.hook = hook
                }
                PhConstants.FUNC_VERTICAL_NUMBER->{
                    val type = shape.shapeType
                    number = PPTRichView(mContext,type)
                    initShapeBaseInfo(number,shape)
                    addView(number)
                    // newPerPix is read only when a move happens, so the dial shape may come
                    // before or after the number shape; a later number shape would replace this
                    // listener.
                    moveLayout.moveListener = object : DefaultMoveListener() {
                        override fun onActionMove(moveInstance: Float) {
                            showNumber(moveInstance * newPerPix)
                        }
                    }
                }
                else->{
                    addNoFuncShape(shape)
                }
            }
        }
        getFloatParam("hookY").let {
            if(it > 0){
                hookY = it
            }
        }
        // Runs after the loop so the hook and pointer are already attached to moveLayout.
        moveLayout.calculateDefaultHeight()
        handlePivot()
    }

    private fun handlePivot() {
        // Deferred with post because widths and height are still 0 before layout; the pivot is the
        // dial's horizontal centre and the group's vertical centre.
        post {
            pivotX = dial.width / 2.0f
            pivotY = height/2.0f
        }
    }

    fun getDialImageViewWidth(): Int {
        return dial.width
    }

    fun getBeakerViewBottomWaterY(): Float {
        return currentPhBeakerView?.bottomWaterY()?:0f
    }

    fun getBeakerWaterLevelY(): Float {
        return currentPhBeakerView?.getWaterLevelY()?:0f
    }

    fun getBreakBottleneckRect(): RectF {
        return currentPhBeakerView?.bottleneckRect() ?: RectF()
    }

    /**
     * Containment is strict on all four sides. The first matching beaker becomes current and
     * recomputes the buoyancy figures, while no match leaves the previous current beaker in place.
     */
    fun isInPhBeakerCollision(src: RectF): Boolean {
        phBeakerViewList?.let {
            for(view in it){
                val bottlenRect = view.bottleneckRect()
                if(src.left > bottlenRect.left && src.right < bottlenRect.right && src.top > bottlenRect.top && src.bottom < bottlenRect.bottom){
                    currentPhBeakerView = view
                    calculateParam(view)
                    return true
                }
            }
        }
        return false
    }

    fun getWeightRect(): RectF {
        moveLayout.getPhHookWeight()?.let { weight ->
            var parent = weight.parent as ViewGroup
            // Sums the offsets of this group, moveLayout, the weight and its parent to get the
            // weight in this group's parent coordinates.
            val left = x + moveLayout.x + weight.x +parent.x
            val bottom = y + moveLayout.y + weight.y + weight.height + parent.y
            val right = left + weight.width
            // only the lowest fifth of the weight counts as its bottom area
            val top = bottom - weight.height / 5
            // The division is on Int, so a height of 52 gives top = bottom - 10.
            return RectF(left, top, right, bottom)
        }
        return RectF()
    }

    private fun showNumber(data: Float){
        // Example: 1.234 is shown as "1.23N".
        val show = decimalFormat.format(data)
        number.showVariableValue("${show}N")
    }

    fun changeHookState(hasHookWeight: Boolean) { moveLayout.hasHookWeight = hasHookWeight }
    /**
     * Limits are shifted by forceMoveDistance: with force 20, min -10 and max 40, the distance is
     * kept within 10 to 60. Here the third argument is previous minus new, while the movable and
     * mixed pulley handlers pass new minus previous.
     */
    fun handlePhFixedMoveBusiness(moveDistance: Float) {
        phFixedPulley?.let { t ->
            var distance = translationY + moveDistance
            if(distance > moveLayout.forceMoveDistance + t.maxMoveDistance){
                distance = t.maxMoveDistance + moveLayout.forceMoveDistance
            }else if(distance < moveLayout.forceMoveDistance + t.minMoveDistance) {
                distance = t.minMoveDistance + moveLayout.forceMoveDistance
            }
            translationY = distance
            t.updateView(distance, moveLayout.forceMoveDistance, preTranslationY - distance)
            preTranslationY = distance
        }
    }
    /**
     * Unlike the fixed pulley, the limits are absolute and not offset by forceMoveDistance.
     */
    fun handlePhMixedPulleyMoveBusiness(moveDistanceY: Float) {
        phMixedPulley?.let { t ->
            var distance = translationY + moveDistanceY
            if(distance > t.maxMoveDistance){
                distance = t.maxMoveDistance
            }else if(distance < t.minMoveDistance) {
                distance = t.minMoveDistance
            }
            translationY = distance
            t.updateView(distance, moveLayout.forceMoveDistance, -preTranslationY + distance)
            preTranslationY = distance
        }
    }
    fun handlePhMovePulleyMoveBusiness(moveDistanceY: Float) {
        phMovePulley?.let { t ->
            var distance = translationY + moveDistanceY
            if(distance > t.maxMoveDistance){
                distance = t.maxMoveDistance
            }else if(distance < t.minMoveDistance) {
                distance = t.minMoveDistance
            }
            translationY = distance
            t.updateView(distance, moveLayout.forceMoveDistance, -preTranslationY + distance)
            preTranslationY = distance
        }
    }
    fun handleReverseForce(reverseForce: Float) {
        moveLayout.handleReverseForce(reverseForce)
    }
    fun handlePhPulleyForce(weight: Float) {
        moveLayout.handlePulleyWeight(weight)
    }
    /**
     * The fixed pulley gets the negated moveDistance and the other two get it as is; neither
     * translationY nor preTranslationY changes here.
     */
    fun handlePhPulleyForceMove(moveDistance: Float,betweenPointDistance:Float) {
        phFixedPulley?.updateView(-moveDistance + translationY, 0f, -betweenPointDistance)
        phMovePulley?.updateView(moveDistance + translationY, 0f, -betweenPointDistance)
        phMixedPulley?.updateView(moveDistance + translationY, 0f, -betweenPointDistance)
    }
    fun handleWaterLevelChange(reverseForce :Float){
        if(waterP > 0){
            // Example: waterP 1000 gives a divisor of 10, so a force of 2 becomes
            // changeWater(0.2).
            currentPhBeakerView?.changeWater(reverseForce/(waterP*10/1000))
        }
    }

    fun getHookRef(): RectF {
        // Width and height are scaled by the slide scale, and the top starts hookY of the scaled
        // height down from the hook's location.
        val hookXY = getViewLocation(hook)
        return RectF(
                hookXY[0].toFloat(),
                hookXY[1] + hookY * hook.height * slideView.scaleY,
                hookXY[0] + hook.width * slideView.scaleX,
                hookXY[1] + hook.height * slideView.scaleY)
    }

    /**
     * Both getters add the hook, moveLayout and group offsets, giving the hook's bottom-left point
     * in this group's parent coordinates.
     */
    fun getHookBottomX() = hook.x + moveLayout.x + x
    fun getHookBottomY() = hook.y + moveLayout.y + y + hook.height

    fun hasHookWeight() = moveLayout.hasHookWeight
    fun disableHookView() { hook.toucheEnable = false }
    fun pulleyAnimationEnd(endValue: Float) { phMixedPulley?.pulleyAnimationEnd(endValue) }
    fun handBeakerViewTouchEnable(beakerViewTouchEnable: Boolean) { currentPhBeakerView?.touchEnable = beakerViewTouchEnable }
    /**
     * Forwards only to the pulleys that have been assigned.
     */
    fun handleDialImageActionDown() {
        phMixedPulley?.handleDialImageActionDown()
        phMovePulley?.handleDialImageActionDown()
        phFixedPulley?.handleDialImageActionDown()
    }

}
