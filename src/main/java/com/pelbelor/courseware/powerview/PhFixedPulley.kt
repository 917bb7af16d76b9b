/*
 * Builds a fixed-pulley experiment from its configured shapes and redraws the rope, hook, wheel
 * and an optional spring dynamometer as the load moves. handleOtherFunction runs first. It creates
 * the rope line view, computes where the rope leaves each side of the wheel, and derives the
 * hanging rope length from the platform shape. changeViewInfo later places the hook and
 * dynamometer at the rope ends and draws the resting rope. Each updateView call then moves both
 * rope ends by the net offset, in opposite directions.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.dialog.PhPulleyDialog
import kotlin.math.PI

/**
 * 物理实验之定滑轮
 */
class PhFixedPulley(context: Context) : PhBasePulley(context) {

    private lateinit var fixedPulley: PPTImageView
    lateinit var fixedHook: PPTImageView
    private lateinit var fixedCircle: PPTImageView
    private lateinit var fixedLineView: PhFixedPulleyLineView

    /**
     * Points where the rope meets the wheel's left and right edges, in this layout's coordinates;
     * they stay at zero unless a pulley shape is processed.
     */
    private val leftPulleyLinePoint = PointF()
    private val rightPulleyLinePoint = PointF()

    /**
     * Pixels of rope hanging below the wheel centre at rest, derived from the platform shape's
     * width.
     */
    private var defaultLineHeight = 0 //线绳默认长度
    /**
     * Degrees of wheel rotation per pixel of rope travel, 360 / (π × diameter); a 100 px wheel
     * gives about 1.146 degrees per pixel.
     */
    private var fixedCircleSpeed: Float = 0f

    /**
     * With defaultLineHeight 200 and remainRatio 0.3, the range is 140 to -140, so 30% of the rope
     * always stays hanging.
     */
    var maxMoveDistance = 0f
    var minMoveDistance = 0f
    var rightEndY = 0f
    /**
     * Attaching a dynamometer links it back to this pulley and disables its own hook view.
     */
    var phVerticalSpring: PhVerticalSpringDynamometer? = null
        set(value) {
            field = value
            value?.let {
                it.phFixedPulley = this
                it.disableHookView()
            }
        }

    /**
     * Forwards the current weight to the attached dynamometer; nothing happens when none is
     * attached.
     */
    override fun changeWeight() {
        phVerticalSpring?.handlePhPulleyForce(weight)
    }

    /**
     * Centres the hook horizontally under the left rope point, with its top defaultLineHeight
     * below that point.
     */
    private fun changeFixedHookPosition() {
        val layoutParams = fixedHook.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = (leftPulleyLinePoint.x - layoutParams.width / 2).toInt()
        layoutParams.topMargin = (defaultLineHeight + leftPulleyLinePoint.y).toInt()
        fixedHook.layoutParams = layoutParams
    }

    /**
     * 改变弹簧测力计的位置
     */
    private fun changePhVerticalSpring() {
        // The dynamometer is removed from its parent and re-added here so its margins are measured
        // in this layout's coordinates, under the right rope end.
        phVerticalSpring?.let {
            val layoutParams = it.layoutParams as FrameLayout.LayoutParams
            //修改布局，我们需要重新绑定布局
            val parent = it.parent as ViewGroup
            parent.removeView(it)
            layoutParams.topMargin = (defaultLineHeight + rightPulleyLinePoint.y).toInt()
            layoutParams.leftMargin = (rightPulleyLinePoint.x - it.dial.width / 2).toInt()
            it.layoutParams = layoutParams
            addView(it)
            // Posted so the 180° flip is applied after the view is attached again.
            it.post { it.rotation = 180f }
            it.moveLayout.hasHookWeight = true
        }
    }

    /**
     * Captures the hook's bottom-centre and the right rope end before movement starts, so the line
     * view can compare them with the end positions sent from updateView.
     */
    fun handleDialImageActionDown() {
        fixedLineView.updatePulleyHookStartInfo(
            fixedHook.x + fixedHook.width / 2,
            fixedHook.y + fixedHook.height
        )
        phVerticalSpring?.let {
            fixedLineView.updateDynameterHookStartInfo(rightPulleyLinePoint.x, rightEndY)
        }
    }

    override fun handleOtherFunction() {
        // Created before the shape loop because the pulley branch assigns its start points.
        fixedLineView = PhFixedPulleyLineView(context)
        fixedLineView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        addView(fixedLineView)
        // The platform branch sets defaultLineHeight, which is only read after the loop, so shape
        // order does not affect the results.
        for (shape in allShapes) {
            when (shape.func) {
                PhConstants.FUNC_FIXED_CIRCLE -> {
                    fixedCircle = addPPTImageView(shape, true)
                    fixedCircleSpeed = (360 / (PI * fixedCircle.layoutParams.width)).toFloat()
                }
                PhConstants.FUNC_FIXED_HOOK -> fixedHook = addPPTImageView(shape)
                PhConstants.FUNC_FIXED_PULLEY -> {
                    fixedPulley = addPPTImageView(shape, true)
                    val fixedPulleyLayoutParams = fixedPulley.layoutParams as FrameLayout.LayoutParams
                    // Insets both rope points by 2 dp so the rope touches the visible wheel rim
                    // rather than the image bounds.
                    val fixedPulleyBorderWidth = ExperimentUtil.dipToPx(mContext, 2f) //铁块左边空出的距离
                    leftPulleyLinePoint.x = (fixedPulleyLayoutParams.leftMargin + fixedPulleyBorderWidth).toFloat()
                    leftPulleyLinePoint.y =
                        (fixedPulleyLayoutParams.topMargin + fixedPulleyLayoutParams.height / 2).toFloat()
                    rightPulleyLinePoint.x =
                        (fixedPulleyLayoutParams.leftMargin + fixedPulleyLayoutParams.width - fixedPulleyBorderWidth).toFloat()
                    rightPulleyLinePoint.y =
                        (fixedPulleyLayoutParams.topMargin + fixedPulleyLayoutParams.height / 2).toFloat()
                    fixedLineView.leftStartPoint = leftPulleyLinePoint
                    fixedLineView.rightStartPoint = rightPulleyLinePoint
                }
                PhConstants.FUNC_FIXED_PLATFORM -> {
                    val layout = addPPTImageView(shape, true)
                    // Zero or negative values count as missing; for example, a 300 px platform
                    // with ratio 0.5 gives a 150 px rope.
                    var layoutRatio = getFloatParam("leftLengthRatio")
                    var realWidth = getFloatParam("platformRealWidth")
                    if (realWidth <= 0f) {
                        realWidth = 150f
                    }
                    if (layoutRatio <= 0f) {
                        //手机上无此参数的默认为1
                        layoutRatio = 1f
                    }
                    defaultLineHeight = (layout.layoutParams.width * layoutRatio).toInt() // 默认垂线距离
                    var remainRatio = getFloatParam("remainRatio")
                    if (remainRatio <= 0f) {
                        //手机无此参数默认为0.3
                        remainRatio = 0.3f
                    }
                    maxMoveDistance = defaultLineHeight * (1 - remainRatio)
                    minMoveDistance = -maxMoveDistance
                    // With the default real width of 150 on a 300 px platform, each pixel is 0.5.
                    fixedLineView.mmPerPix = realWidth / layout.layoutParams.width
                }
                PhConstants.FUNC_FIXED_SETTING -> {
                    addPPTImageView(shape).setOnClickListener {
                        showSettingDialog()
                    }
                }
                else -> addNoFuncShape(shape)
            }
        }
        // Both rest points use the same formula, so the left and right rope ends start level.
        fixedLineView.leftHeightStartPoint =
            PointF(leftPulleyLinePoint.x, leftPulleyLinePoint.y + defaultLineHeight)
        fixedLineView.rightHeightStartPoint =
            PointF(rightPulleyLinePoint.x, rightPulleyLinePoint.y + defaultLineHeight)
        setPulleyHook(fixedHook)
        rightEndY = rightPulleyLinePoint.y + defaultLineHeight
    }

    fun addHeightTextView() {
        val heightTextView = PhPulleyHeightTextView(mContext)
        heightTextView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(heightTextView)
        fixedLineView.heightTextView = heightTextView
    }

    /**
     * Deferred with post so layout sizes such as the dial width are available, and the resting
     * rope is drawn last.
     */
    fun changeViewInfo() {
        post {
            changeFixedHookPosition()
            changePhVerticalSpring()
            addHeightTextView()
            showDefaultLine()
        }
    }

    /**
     * Passes the left-side height for both ends, which is correct only while the left and right
     * rope points share a y value.
     */
    private fun showDefaultLine() {
        val yValue = leftPulleyLinePoint.y + defaultLineHeight
        fixedLineView.updateLine(yValue, yValue)
    }

    /**
     * Both handlers return false, so this layout neither intercepts nor consumes touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * @param moveDistance 物体移动的距离
     * @param forceMoveDistance 物体的形变量
     */
    fun updateView(moveDistance: Float, forceMoveDistance: Float, betweenPointDistance: Float) {
        // For moveDistance 20 and forceMoveDistance 5, the right end drops 15 px while the left
        // end and hook rise 15 px. This keeps the total rope length constant, but the wheel
        // rotation uses only the 20.
        rightEndY = rightPulleyLinePoint.y + defaultLineHeight + moveDistance - forceMoveDistance
        val yValue = leftPulleyLinePoint.y + defaultLineHeight - moveDistance + forceMoveDistance
        fixedLineView.updatePulleyHookEndInfo(
            fixedHook.x + fixedHook.width / 2,
            fixedHook.y + fixedHook.height
        )
        phVerticalSpring?.let {
            fixedLineView.updateDynameterHookEndInfo(rightPulleyLinePoint.x, rightEndY)
        }
        fixedLineView.updateLine(yValue, rightEndY)
        fixedHook.translationY = -moveDistance + forceMoveDistance
        // The rotation in degrees follows the rope travel over the wheel's circumference.
        fixedCircle.rotation = moveDistance * fixedCircleSpeed
        // Adds to the current translation, so betweenPointDistance must be a per-call delta.
        getHookWeightMoveGroup()?.apply {
            this.translationY += betweenPointDistance
        }
    }

    private fun showSettingDialog() {
        // Applies only the height-line flag chosen in the dialog, and shows the dialog only when
        // the context is a FragmentActivity.
        val settingDialog = PhPulleyDialog.instance(fixedLineView.showHeightLine, -1f)
        settingDialog.setListener { showHeightLine, horizontalPadding ->
            if (showHeightLine != fixedLineView.showHeightLine) {
                fixedLineView.showHeightLine = showHeightLine
            }
        }
        if (context is FragmentActivity) {
            settingDialog.show((context as FragmentActivity).supportFragmentManager)
        }
    }
}
