/*
 * Builds a pulley apparatus that combines a fixed pulley with a movable pulley group, drawn over a
 * rope canvas and optionally linked to a vertical spring dynamometer that shows the pull force.
 * handleOtherFunction creates the canvas, turns each configured shape into a view by its func
 * code, reads the size ratios and computes the rope end points. changeViewInfo must run after
 * that: it waits for layout, moves the movable group and the dynamometer into place, and then
 * draws the rope. While the user drags, updateView shifts the movable group by a third of the
 * pull, and changeWeight reports a third of the total load.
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

class PhMixedPulley(context: Context) : PhBasePulley(context) {

    private lateinit var moveCircleGroup: FrameLayout
    private lateinit var movePulley: PPTImageView        //动滑轮
    private lateinit var moveCircle: PPTImageView        //动滑轮中心圆

    private var movePulleyWeight = 0f   //动滑轮自重
    private lateinit var moveAboveHook: PPTImageView     //动滑轮上的挂钩
    private lateinit var moveBelowHook: PPTImageView     //动滑轮下的挂钩

    private lateinit var fixedCircle: PPTImageView       //定滑轮中心圆

    /**
     * Assigning a dynamometer links it back to this pulley and disables its hook view; assigning
     * null only stores null, because the safe calls skip.
     */
    var phVerticalSpring: PhVerticalSpringDynamometer? = null
        set(value) {
            field = value
            phVerticalSpring?.phMixedPulley = this
            phVerticalSpring?.disableHookView()
        }

    private lateinit var lineView: PhPulleyLineView                 //描绘线的画布
    private var defaultLineHeight = 0f                              //左侧滑轮线顶部的初始高度
    private var remainLineHeight = 0f                               //右侧滑轮所缠的绳子剩余的初始高度
    private val fixedPulleyLeftLineStartPoint: PointF = PointF()         //左侧定滑轮线左点的位置
    private val fixedPulleyRightLineStartPoint: PointF = PointF()        //右侧定滑轮线右点的位置

    var defaultViewHeight = 0                                       //当前view初始时的高度（画布高度
    private val movedLeftEndPoint: PointF = PointF()         //移动后左端绳子结束点
    private val movedRightEndPoint: PointF = PointF()        //移动后右端绳子结束点
    /**
     * Set in the platform branch to minus two thirds of defaultLineHeight, e.g. a 100 px platform
     * with ratio 1.8 gives 180 and -120; maxMoveDistance is not assigned in this class.
     */
    var minMoveDistance = 0f        //动滑轮最大移动的距离
    var maxMoveDistance = 0f

    override fun changeWeight() {
        // The load plus the pulley's own weight is divided by three, e.g. weight 6 with pulley
        // weight 3 reports 3 to the dynamometer.
        phVerticalSpring?.handlePhPulleyForce((weight + movePulleyWeight) / 3)
    }

    /**
     * Returning false from both touch methods means this container neither intercepts nor consumes
     * touches, so its children, such as the dynamometer, receive them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    override fun handleOtherFunction() {
        lineView = PhPulleyLineView(mContext)
        // The factor 3 given to the canvas matches the one-third factor used in changeWeight and
        // updateView.
        lineView.heightMultiple = 3
        var layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lineView.layoutParams = layoutParams
        addView(lineView)

        movePulleyWeight = getFloatParam("movePullyWeight")

        // The same 2dp inset is used for the rope start points on the fixed pulley and, through
        // calculateMoveEndPoint, for the rope end points on the movable pulley.
        val padding: Int = ExperimentUtil.dipToPx(mContext, 2f)
        // Every lateinit view read later (movePulley, moveCircle, fixedCircle, the hooks) must
        // come from a shape here; if one is absent, Kotlin throws
        // UninitializedPropertyAccessException on first access.
        allShapes.forEach {
            when (it.func) {
                //动滑轮
                PhConstants.FUNC_MOVE_PULLEY -> {
                    movePulley = addPPTImageView(it)
                }
                //中间的小圆点
                PhConstants.FUNC_MOVE_CIRCLE -> {
                    // The circle is wrapped in a square group as wide as the circle, which takes
                    // over the circle's margins while the circle's own margins drop to zero, so
                    // the group can be moved while the circle rotates inside it.
                    moveCircleGroup = FrameLayout(mContext)
                    moveCircle = createPPTImageView(it)

                    var circleParams: FrameLayout.LayoutParams = moveCircle.layoutParams as FrameLayout.LayoutParams
                    var circleWidth = circleParams.width
                    var groupParams = FrameLayout.LayoutParams(circleWidth, circleWidth).apply {
                        leftMargin = circleParams.leftMargin
                        topMargin = circleParams.topMargin
                    }

                    circleParams.leftMargin = 0
                    circleParams.topMargin = 0

                    moveCircleGroup.layoutParams = groupParams
                    addView(moveCircleGroup)
                    moveCircle.layoutParams = circleParams
                    moveCircleGroup.addView(moveCircle)
                }
                //固定平台
                PhConstants.FUNC_FIXED_PLATFORM -> {
                    var fixedPlatform = addPPTImageView(it, true)
                    val platformParams = fixedPlatform.layoutParams as FrameLayout.LayoutParams
                    var leftRatio = getFloatParam("leftLengthRatio")
                    // Non-positive or absent parameters fall back to the defaults 1.8, 0.3 and
                    // 150.
                    if (leftRatio <= 0f) {
                        leftRatio = 1.8f
                    }
                    //默认情况下，即滑轮没有移动时，左侧绳子的长度是平台宽度的1.8倍
                    defaultLineHeight = platformParams.width * leftRatio
                    minMoveDistance = 0.0f - (defaultLineHeight * 2 / 3)

                    var remainRatio = getFloatParam("remainRatio")
                    if (remainRatio <= 0f) {
                        remainRatio = 0.3f
                    }
                    // With a 100 px platform and ratio 0.3, 30 px of rope remain on the right;
                    // changePhVerticalSpring subtracts this from defaultLineHeight.
                    remainLineHeight = platformParams.width * remainRatio     //表示定滑轮的右侧绳子剩余的长度

                    var platformRealWidth = getFloatParam("platformRealWidth")
                    if (platformRealWidth <= 0f) {
                        platformRealWidth = 150f
                    }
                    // Real width over pixel width, e.g. 150 over a 300 px platform gives 0.5 mm
                    // per pixel.
                    lineView.mmPerPix = platformRealWidth / fixedPlatform.layoutParams.width
                }
                //动滑轮上的挂钩
                PhConstants.FUNC_MOVE_ABOVE_HOOK -> {
                    moveAboveHook = addPPTImageView(it)
                }
                //动滑轮下的挂钩
                PhConstants.FUNC_MOVE_BELOW_HOOK -> {
                    moveBelowHook = addPPTImageView(it)
                    setPulleyHook(moveBelowHook)
                }

                PhConstants.FUNC_FIXED_SETTING -> {
                    var settingImageView = addPPTImageView(it)
                    settingImageView.setOnClickListener {
                        showSettingDialog()
                    }
                }
                //定滑轮中心圆
                PhConstants.FUNC_FIXED_CIRCLE -> {
                    fixedCircle = addPPTImageView(it)
                }
                //定滑轮
                PhConstants.FUNC_FIXED_PULLEY -> {
                    var fixedPulley = addPPTImageView(it)
                    var params = (fixedPulley.layoutParams as FrameLayout.LayoutParams)
                    params.run {
                        // The left start point lies at the pulley's left edge plus the inset, the
                        // right one at its right edge minus the inset, both at its vertical
                        // centre.
                        var startX = leftMargin + padding
                        fixedPulleyLeftLineStartPoint.x = startX.toFloat()
                        fixedPulleyLeftLineStartPoint.y = (topMargin + height / 2).toFloat()

                        fixedPulleyRightLineStartPoint.x = (leftMargin + width - padding).toFloat()
                        fixedPulleyRightLineStartPoint.y = (topMargin + height / 2).toFloat()
                        lineView.fixedLeftStartPoint = fixedPulleyLeftLineStartPoint
                        lineView.fixedRightStartPoint = fixedPulleyRightLineStartPoint
                    }
                }
                else -> {
                    addNoFuncShape(it)
                }
            }
        }

        val pulleyHeightTextView = PhPulleyHeightTextView(mContext)
        pulleyHeightTextView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(pulleyHeightTextView)
        lineView.heightTextView = pulleyHeightTextView

        // This must run after the loop because it reads the fixedCircle and movePulley layout
        // params that the loop created.
        calculateMoveEndPoint(padding)
    }

    /**
     * 计算动滑轮移动时，左右的终点坐标
     * @param dis 动滑轮最左端距离绳子末端的距离
     */
    private fun calculateMoveEndPoint(dis: Int) {

        // The rope end x values are the movable pulley's edges after a shift that centres it under
        // the fixed circle, inset by dis; e.g. circle at margin 100 and width 40 has centre 120,
        // pulley at margin 80 and width 60 has centre 110, so the shift is 10, the left end is
        // 80+10+2=92 and the right end is 80+10+60-2=148.
        val fixedCircleParams = fixedCircle.layoutParams as FrameLayout.LayoutParams
        //定滑轮中心点距离左侧的距离
        val fixedCircleMarginY = fixedCircleParams.leftMargin + fixedCircleParams.width / 2

        /**
         * movePulley.leftMargin表示动滑轮左侧据Root的距离，movePulley.width/2表示动滑轮中心的位置坐标
         * 两数之和表示动滑轮最中间那根竖线的位置，然后定滑轮的中心点为基准点，[动滑轮竖线-定滑轮] 表示动滑轮竖线据定滑轮的距离
         */
        val distanceMarginX = fixedCircleMarginY - (movePulley.layoutParams.let {
            val lp = it as FrameLayout.LayoutParams
            lp.leftMargin + lp.width / 2
        })

        /**
         * 下面2个end点只是默认位置, 即 x 不变, 然后通过 y 来来移动
         * 左侧绳的终点x = [动滑轮竖线-定滑轮] + 动滑轮左侧据Root的距离 + 动滑轮两端据动滑轮竖线的距离
         */
        movedLeftEndPoint.x = (movePulley.layoutParams.let {
            val lp = it as FrameLayout.LayoutParams
            lp.leftMargin
        } + distanceMarginX + dis).toFloat()

        // 右侧绳的终点x = [动滑轮竖线-定滑轮] + 动滑轮左侧据Root的距离 + 动滑轮的宽度 - 动滑轮两端据动滑轮竖线的距离
        movedRightEndPoint.x = (movePulley.layoutParams.let {
            val lp = it as FrameLayout.LayoutParams
            lp.leftMargin
        } + distanceMarginX + movePulley.layoutParams.width - dis).toFloat()

        // Only the x values are set here; the canvas receives the two point objects held in this
        // class.
        lineView.run {
            movedLeftEndPoint = this@PhMixedPulley.movedLeftEndPoint
            movedRightEndPoint = this@PhMixedPulley.movedRightEndPoint
        }
    }

    /**
     * 改变动滑轮组的位置, 包括动滑轮拉钩, 动滑轮中心圆和动滑轮自身的位置
     */
    private fun changeMovePulleyGroupPosition() {
        // The whole group moves so that the circle centre sits defaultLineHeight below the right
        // rope start and directly under the fixed circle centre, e.g. a line height of 180, start
        // y 50 and circle centre 100 give a downward shift of 130.
        val moveCircleGroupParams = moveCircleGroup.layoutParams as FrameLayout.LayoutParams
        //中心圆的中心点距顶部的距离
        val moveCircleMarginY = (moveCircleGroupParams.topMargin + moveCircleGroupParams.height / 2)
        //差值 = 初始高度 + 定滑轮右端点的高度 - 中心圆所在的位置
        val differDistanceY: Int = (defaultLineHeight + fixedPulleyRightLineStartPoint.y - moveCircleMarginY).toInt()
        // fixedCircle.width is the measured width, which is 0 before layout; this is why
        // changeViewInfo posts before calling this method.
        val fixedCircleTopMargin: Int = fixedCircle.width / 2 + (fixedCircle.layoutParams as FrameLayout.LayoutParams).leftMargin
        val moveCircleLeftMargin: Int = moveCircleGroupParams.leftMargin + moveCircleGroupParams.width / 2
        // 定滑轮中心与动滑轮中心的水平差值
        val differDistanceX: Int = fixedCircleTopMargin - moveCircleLeftMargin

        // The same offsets are added to the existing margins of all four views, so they keep their
        // relative positions; because the offsets are recomputed from the group's current margins,
        // a repeated call yields zero.
        updateViewMargin(moveAboveHook, differDistanceY, differDistanceX)
        updateViewMargin(moveCircleGroup, differDistanceY, differDistanceX)
        updateViewMargin(movePulley, differDistanceY, differDistanceX)
        updateViewMargin(moveBelowHook, differDistanceY, differDistanceX)
    }

    /**
     * 改变弹簧测力计的位置
     */
    private fun changePhVerticalSpring() {
        // The dynamometer is detached from its current parent and re-added to this view; its
        // parent is cast without a null check, so it must already be attached.
        phVerticalSpring?.run {
            val springParams = this.layoutParams as FrameLayout.LayoutParams
            val viewGroup = this.parent as ViewGroup
            viewGroup.removeView(this)
            // Top = line height − remaining rope − dynamometer height + right start y, e.g.
            // 180−54−100+50 = 76; its dial is centred on the right rope x.
            val afterHeight = defaultLineHeight - remainLineHeight - this.height
            springParams.topMargin = (afterHeight + fixedPulleyRightLineStartPoint.y).toInt()
            springParams.leftMargin = (fixedPulleyRightLineStartPoint.x - this.dial.width / 2).toInt()
            this.layoutParams = springParams
            this@PhMixedPulley.addView(this)
            this.moveLayout.hasHookWeight = true
        }
    }

    /**
     * View x and y include translation, so the rope follows the offsets applied in updateView.
     */
    private fun updateLineView() {
        //左侧动滑轮中轴线与动滑轮最上端的交点
        val leftPulleyStartX = moveAboveHook.x + moveAboveHook.width / 2
        val leftPulleyStartY = moveAboveHook.y

        //左侧动滑轮中轴线与动滑轮中心轴的交点
        val leftPulleyMoveStartY = movePulley.y + movePulley.height / 2

        var rightDynamometerPoint: PointF? = null
        phVerticalSpring?.run {
            //右侧绳所缠弹簧测力计的勾的结束点
            rightDynamometerPoint = PointF(this.getHookBottomX() + this.hook.width / 2, this.getHookBottomY())
        }

        //右侧动滑轮中轴线与下面挂钩的交点
        val rightPulleyMoveStartX = moveBelowHook.x + moveBelowHook.width / 2
        val rightPulleyMoveStartY = moveBelowHook.y
        lineView.updatePulleyHookEndInfo(rightPulleyMoveStartX.toFloat(), rightPulleyMoveStartY + moveBelowHook.height)
        phVerticalSpring?.run {
            lineView.updateDynameterHookEndInfo(this.getHookBottomX() + this.hook.width / 2, this.getHookBottomY())
        }
        // Without a dynamometer, 0,0 is passed as the right end point.
        lineView.updateLineView(leftPulleyStartX, leftPulleyStartY, leftPulleyMoveStartY, rightDynamometerPoint?.x ?: 0f, rightDynamometerPoint?.y ?: 0f)
    }

    /**
     * 更新View的偏移位置
     */
    private fun updateViewMargin(view: ViewGroup, differDistanceY: Int, differDistanceX: Int) {
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.topMargin += differDistanceY
        params.leftMargin += differDistanceX
        view.layoutParams = params
    }

    /**
     * The outer post waits for measured sizes; the inner one waits for the margin changes to be
     * laid out before reading view positions and recording the starting height.
     */
    fun changeViewInfo() {
        post {
            changeMovePulleyGroupPosition()
            changePhVerticalSpring()
            post {
                updateLineView()
                defaultViewHeight = this.height
            }
        }
    }

    /**
     * 更新View
     */
    fun updateView(moveDistanceY: Float, forceMoveDistance: Float, betweenPointDistance: Float) {
        //计算动滑轮组的偏移距离, 需要除以3
        var afterDistance = (moveDistanceY / 3 + forceMoveDistance / 3).toFloat()
        moveAboveHook.translationY = afterDistance
        movePulley.translationY = afterDistance
        moveCircleGroup.translationY = afterDistance
        moveBelowHook.translationY = afterDistance

        //中心圆转动
        moveCircle.rotation = moveDistanceY
        fixedCircle.rotation = moveDistanceY
        updateLineView()

        //（绳子始端新加缠绕的绳子 + 两端绳子剩余） 所造成的滑轮整体移动
        val moveLayoutTmp = getHookWeightMoveGroup()
        moveLayoutTmp?.run {
            // This adds to the current translation, so each call moves the hook-weight group
            // another third of betweenPointDistance.
            moveLayoutTmp.translationY += (betweenPointDistance / 3)
        }
    }

    private fun showSettingDialog() {
        // The dialog starts from the current height-line flag and pulley weight; the force is
        // recomputed only when the weight changes.
        val dialog = PhPulleyDialog.instance(lineView.showHeightLine, movePulleyWeight).apply {
            setListener { isShowHeightLine, circleWeightInGram ->
                if (isShowHeightLine != lineView.showHeightLine) {
                    lineView.showHeightLine = isShowHeightLine
                }
                lineView.showHeightLine = isShowHeightLine
                if (movePulleyWeight != circleWeightInGram) {
                    movePulleyWeight = circleWeightInGram
                    changeWeight()
                }
            }
        }
        (context as? FragmentActivity)?.run {
            dialog.show(this.supportFragmentManager)
        }
    }

    /**
     * Records where the lower hook and the dynamometer hook are when the dial is pressed, as start
     * points for the canvas's later end-point updates.
     */
    fun handleDialImageActionDown() {
        lineView.apply {
            updatePulleyHookStartInfo((moveBelowHook.x + moveBelowHook.width / 2), moveBelowHook.y + moveBelowHook.height)
            phVerticalSpring?.let {
                updateDynameterHookStartInfo(it.getHookBottomX() + it.hook.width / 2, it.getHookBottomY())
            }
        }
    }

    fun pulleyAnimationEnd(endValue: Float) {
        // With a hook-weight group, height = its measured height + endValue + defaultViewHeight −
        // 5dp, posted so the measurement is current; otherwise it is defaultViewHeight + endValue,
        // e.g. 600 + 40 = 640.
        hookWeightMoveGroup?.run run2@{
            this@run2.post {
                changeCurrentViewHeight((this@run2.measuredHeight + endValue + defaultViewHeight - ExperimentUtil.dipToPx(this@PhMixedPulley.context, 5f)).toInt())
            }
        } ?: run {
            changeCurrentViewHeight((defaultViewHeight + endValue).toInt())
        }
    }

    /**
     * 改变View的高度
     */
    private fun changeCurrentViewHeight(height: Int) {
        // Reassigning the layout params makes the new height take effect on the next layout pass.
        layoutParams.run {
            layoutParams.height = height
            layoutParams = this
        }
    }
}
