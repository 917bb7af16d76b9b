/*
 * Builds a pulley balance board from slide shapes (a trolley, two hooks, a table and a rotate
 * button) and draws the strings between them with a line view. handleOtherFunction creates the
 * children, and while doing so scales fractional parameters into pixel offsets on the trolley and
 * the table. changeViewInitPosition then places the trolley and hooks relative to the table, and
 * after layout records the pulley coordinates and draws the resting strings. Hook drags and
 * weight-group drags go through handleTouchMove and updateUI, which slide the trolley sideways and
 * move the two hooks vertically in opposite directions, clamped to ±verLengthRatioY. changeWeight
 * compares how many children the two weight groups have and starts a Choreographer frame loop that
 * slides the trolley toward the heavier side until the limit; stop then resizes the board to fit
 * the taller group.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.RectF
import android.text.TextUtils
import android.view.Choreographer
import android.view.MotionEvent
import android.widget.FrameLayout
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.entity.Presentation

/**
 * Both touch handlers return false, so the board itself never consumes touches; the hooks, the
 * rotate button and outside callers drive all movement.
 */
class PhBalanceBoard(context:Context): PhViewGroup(context) {
    /**天平托盘 */
    private var shapeTrolley: PPTImageView? = null

    /**
     * Written only by showDefaultLine from the trolley's laid-out position; showNormalLine and
     * showRotateLine use same-named locals read from the trolley's current x and y instead.
     */
    private var carDefaultX: Float = 0F//默认车位置x坐标
    private var carDefaultY:Float = 0F//默认车位置y坐标
    /**
     * Car point offsets are pixels from the trolley's top-left corner, computed in
     * convertCarPointInfo as a parameter fraction times the trolley's layout size; they stay 0
     * when the parameter is absent.
     */
    private var carNormalPointLeftX: Float = 0F//默认显示时状态时，车左边关联点x坐标
    private var carNormalPointLeftY: Float = 0F//默认显示时状态时，车左边关联点y坐标
    private var carNormalPointRightX: Float = 0F//默认显示时状态时，车右边关联点x坐标
    private var carNormalPointRightY: Float = 0F//默认显示时状态时，车右边关联点y坐标
    private var carRotatePointLeftX: Float = 0F//旋转显示状态时，车左边关联点x坐标
    private var carRotatePointLeftY: Float = 0F//旋转显示状态时，车左边关联点y坐标
    private var carRotatePointRightX: Float = 0F ///旋转显示状态时，车右边关联点x坐标
    private var carRotatePointRightY: Float = 0F//旋转显示状态时，车右边关联点y坐标

    /**天平托盘移动 */
    private val verLengthRatioYDeFault: Float = 0.1f
    /** 垂直方向重物左右挂钩的距离有效移动百分比*/
    private var verLengthRatioY: Float = 0F
    /** 托盘上一次移动时在X轴方向移动的距离*/
    private var carPreTranslationX: Float = 0F

    /** 托盘旋转开关*/
    private var isCarRotate: Boolean = false

    /**左、右挂钩*/
    var shapeLeftHock: PhBalanceBoardHook? = null
    /**
     * Both hooks are created in handleOtherFunction; their drag listeners feed handleLeftTouchMove
     * or handleRightTouchMove, and on release they call changeWeight.
     */
    var shapeRightHock: PhBalanceBoardHook? = null

    /** 左、右挂钩默认在Y轴方向的坐标*/
    private var leftHookDefaultY: Float = 0F
    /**
     * Captured in showDefaultLine once layout has run, so it holds the hook's resting y before any
     * translation.
     */
    private var rightHookDefaultY: Float = 0F

    /** 左、右挂钩是否挂上了重物*/
    private var leftHookHasHookWeight: Boolean = false
    /**
     * Set only through the setters and cleared by resetLeftHook or resetRightHook; the movement
     * logic in this class does not read these flags.
     */
    private var rightHookHasHookWeight: Boolean = false

    /** 左、右挂钩上的重物组在上一次移动后在Y轴上已经移动的距离*/
    private var leftHookAlreadyTranslationY: Float = 0F
    /**
     * Snapshotted from the group's translationY each time changeWeight runs.
     */
    private var rightHookAlreadyTranslationY: Float = 0F

    /**左、右挂钩上挂的重物组*/
    var leftHookWeightMoveGroup: PhHookWeightMoveGroup? = null
    /**
     * Assigned from outside; null means nothing hangs on that side. changeWeight treats childCount
     * as the weight, and changeViewHeight uses height.
     */
    var rightHookWeightMoveGroup: PhHookWeightMoveGroup? = null

    /**绿色桌面框 */
    private var shapeWoodenTable: PhMoveImageView? = null
    /**整个天平初始高度*/
    private var initHeight: Int = 0

    /**旋转按钮 */
    private var shapeRotateButton: PhBalanceBoardRotateButton? = null

    /**左、右定滑轮默认状态时在X、Y轴方向的初始距离*/
    private var leftPulleyHoriPointX: Float = 0F
    /**
     * Pulley points are pixel offsets inside the table (parameter fraction times table size), set
     * by convertPulleyPointInfo.
     */
    private var leftPulleyHoriPointY: Float = 0F
    private var leftPulleyVerPointX: Float = 0F
    private var leftPulleyVerPointY: Float = 0F
    private var rightPulleyHoriPointX: Float = 0F
    private var rightPulleyHoriPointY: Float = 0F
    private var rightPulleyVerPointX: Float = 0F
    private var rightPulleyVerPointY: Float = 0F

    /** 左、右定滑轮在X轴方向距离绿色桌面的距离*/
    private var leftPulleyHorStartX: Float = 0F
    /**
     * Absolute positions in this board, i.e. table x/y plus the pulley offsets; filled by
     * convertPulleyCoordinate after layout and copied into lineView.
     */
    private var leftPulleyHorStartY: Float = 0F
    private var rightPulleyHorStartX: Float = 0F
    private var rightPulleyHorStartY: Float = 0F

    /** 左、右定滑轮在Y轴方向距离绿色桌面的距离*/
    private var leftPulleyVerStartX: Float = 0F
    private var leftPulleyVerStartY: Float = 0F
    private var rightPulleyVerStartX: Float = 0F
    private var rightPulleyVerStartY: Float = 0F

    /** 天平托盘对象**/
    private lateinit var carShape: Presentation.Slide.Shape

    /**画天平底层线条控件*/
    private val lineView: PhBalanceBoardLineView = PhBalanceBoardLineView(mContext)

    private val choreographer: Choreographer = Choreographer.getInstance()
    /**
     * frameCallback re-posts itself only while this is true, so clearing it in stop ends the loop
     * after the current frame.
     */
    private var needRefresh: Boolean = false
    //1：向左移动，2：向右移动
    private var moveDirection: Int = 0
    /**
     * Pixels moved per frame, set by changeWeight to 4 times the difference in child count; for
     * example, 3 weights against 1 gives 8.
     */
    private var speed: Int = 4

    private var lineWidth: Float = ExperimentUtil.dipToPx(mContext, 1.5f).toFloat()

    init {
        lineView.lineWidth = lineWidth
    }

    /**
     * Shapes with a recognised func become dedicated child views; all others go through
     * addNoFuncShape. lineView is added last, so FrameLayout draws the strings above every shape.
     */
    override fun handleOtherFunction() {
        allShapes.forEach {
            if (!TextUtils.isEmpty(it.func)) {
                when (it.func) {
                    PhConstants.FUNC_BALANCE_TROLLEY -> {//天平托盘
                        shapeTrolley = PPTImageView(mContext)
                        initShapeBaseInfo(shapeTrolley, it)
                        addView(shapeTrolley)
                        // This must follow initShapeBaseInfo, because the point offsets are scaled
                        // from the layout params that call sets.
                        shapeTrolley?.let { trolley ->
                            convertCarPointInfo(trolley.layoutParams.width, trolley.layoutParams.height)
                        }
                        // The rotate-button handlers read carShape, so a slide that uses the
                        // rotate button also needs a trolley shape.
                        carShape = it
                    }
                    PhConstants.FUNC_BALANCE_LEFTHOCK -> {//左侧挂钩
                        shapeLeftHock = PhBalanceBoardHook(mContext).apply {
                            setCoursewareSlideView(slideView)
                            moveListener = object : DefaultMoveListener() {
                                override fun onActionMove(moveDistance: Float) {
                                    // Reports the drag distance; the left side subtracts it from
                                    // the trolley's translationX.
                                    handleLeftTouchMove(moveDistance)
                                }
                                override fun onActionUp(moveDistance: Float) {
                                    changeWeight()
                                }
                            }
                        }
                        initShapeBaseInfo(shapeLeftHock, it)
                        addView(shapeLeftHock)
                    }
                    PhConstants.FUNC_BALANCE_RIGHTHOCK -> {//右侧挂钩
                        shapeRightHock = PhBalanceBoardHook(mContext).apply {
                            setCoursewareSlideView(slideView)
                            moveListener = object : DefaultMoveListener() {
                                override fun onActionMove(moveDistance: Float) {
                                    handleRightTouchMove(moveDistance)
                                }
                                override fun onActionUp(moveDistance: Float) {
                                    changeWeight()
                                }
                            }
                        }
                        initShapeBaseInfo(shapeRightHock, it)
                        addView(shapeRightHock)
                    }
                    PhConstants.FUNC_BALANCE_WOODENTABLE -> {//绿色桌面
                        shapeWoodenTable = PhMoveImageView(mContext)
                        initShapeBaseInfo(shapeWoodenTable, it)
                        addView(shapeWoodenTable)

                        shapeWoodenTable?.let { table ->
                            table.setCoursewareSlideView(slideView)
                            convertPulleyPointInfo(table.layoutParams.width, table.layoutParams.height)
                        }
                    }
                    PhConstants.FUNC_BALANCE_ROTATEBUTTON -> {//旋转按钮
                        shapeRotateButton = PhBalanceBoardRotateButton(mContext).apply {
                            moveListener = object : DefaultMoveListener() {
                                override fun onActionDown() {
                                    // On press, any running slide stops and the trolley switches
                                    // to its rotated picture.
                                    showRotateCarImage()
                                }
                                override fun onActionUp(moveDistance: Float) {
                                    // On release, the normal picture and a rebalance happen only
                                    // if at least one weight group is attached; otherwise the
                                    // rotated picture stays.
                                    if (leftHookWeightMoveGroup != null || rightHookWeightMoveGroup != null) {
                                        showDefaultCarImage()
                                        changeWeight()
                                    }
                                }
                            }
                        }
                        initShapeBaseInfo(shapeRotateButton, it)
                        addView(shapeRotateButton)
                    }
                    else -> {
                        addNoFuncShape(it)
                    }
                }
            } else {
                addNoFuncShape(it)
            }
        }

        // The strings span the full board width.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lineView.layoutParams = params
        addView(lineView)
    }

    /**
     * Restores the trolley picture from its base shape and redraws the strings in their normal
     * form.
     */
    private fun showDefaultCarImage() {
        setMsoPictureInfo(shapeTrolley, carShape)
        showNormalLine()
    }

    /**
     * Endpoints come from the trolley's current x, which includes translationX, plus the normal
     * offsets; for example, x 100 with a left offset of 20 puts the left endpoint at 120. The
     * hooks supply the other ends through their current y.
     */
    private fun showNormalLine() {
        isCarRotate = false

        val carDefaultX = shapeTrolley?.x ?: 0F

        val pointNormalLeftX = carDefaultX + carNormalPointLeftX
        val pointNormalRightX = carDefaultX + carNormalPointRightX

        val imgLeftHockY = shapeLeftHock?.y ?: 0F
        val imgRightHockY = shapeRightHock?.y ?: 0F
        lineView.showLine(pointNormalLeftX, pointNormalRightX, imgLeftHockY, imgRightHockY)
    }

    /**
     * Only shapes with at least one alternate state can rotate; the first state is the rotated
     * picture.
     */
    private fun showRotateCarImage() {
        if (carShape.shapeStateList.size > 0) {
            stop()
            setMsoPictureInfo(shapeTrolley, carShape.shapeStateList[0])
            showRotateLine()
        }
    }

    /**
     * Unlike the normal form, the rotated endpoints use both the x and y offsets.
     */
    private fun showRotateLine() {
        isCarRotate = true

        val carDefaultX = shapeTrolley?.x ?: 0F
        val carDefaultY = shapeTrolley?.y ?: 0F
        val pointRotateLeftX = carDefaultX + carRotatePointLeftX
        val pointRotateLeftY = carDefaultY + carRotatePointLeftY
        val pointRotateRightX = carDefaultX + carRotatePointRightX
        val pointRotateRightY = carDefaultY + carRotatePointRightY

        val imgLeftHockY = shapeLeftHock?.y ?: 0F
        val imgRightHockY = shapeRightHock?.y ?: 0F
        lineView.showRotateLine(pointRotateLeftX, pointRotateLeftY, pointRotateRightX, pointRotateRightY,
            imgLeftHockY, imgRightHockY)
    }

    /**
     * Grows the board by the taller weight group; for example, initHeight 400 with groups of 120
     * and 80 gives 520.
     */
    private fun changeViewHeight() {
        val leftGroupHeight = leftHookWeightMoveGroup?.height ?: 0
        val rightGroupHeight = rightHookWeightMoveGroup?.height ?: 0
        layoutParams.height = initHeight + Math.max(leftGroupHeight, rightGroupHeight)
        setLayoutParams(layoutParams)
    }

    /**
     * Requires that convertCarPointInfo and convertPulleyPointInfo have already run in
     * handleOtherFunction. The trolley's left connection point is aligned with the left horizontal
     * pulley point, and both hooks hang verLengthRatioY below the vertical pulley points.
     */
    fun changeViewInitPosition() {
        if (null != shapeWoodenTable) {
            val tableLayoutParam = shapeWoodenTable?.layoutParams as FrameLayout.LayoutParams
            val carTopY = tableLayoutParam.topMargin + leftPulleyHoriPointY

            if (null != shapeTrolley) {
                // For example, table top 200 and leftPulleyHoriPointY 30 give carTopY 230; with
                // carNormalPointLeftY 10 the trolley's topMargin becomes 220.
                val carY = carTopY - carNormalPointLeftY
                val trolleyLayoutParams = shapeTrolley!!.layoutParams as FrameLayout.LayoutParams
                trolleyLayoutParams.topMargin = carY.toInt()
                // Centres the trolley on the table using integer division; for example, left 50,
                // width 600 and trolley width 200 give 50 + 300 − 100 = 250.
                val carX = tableLayoutParam.leftMargin + tableLayoutParam.width / 2 - trolleyLayoutParams.width / 2
                trolleyLayoutParams.leftMargin = carX.toInt()
                shapeTrolley!!.layoutParams = trolleyLayoutParams
            }

            //挂钩y坐标
            val hookY = verLengthRatioY + tableLayoutParam.topMargin + leftPulleyVerPointY
            if (null != shapeLeftHock) {
                // Centres the hook horizontally under its pulley point.
                val leftHookX = tableLayoutParam.leftMargin + leftPulleyVerPointX - shapeLeftHock!!.layoutParams.width / 2
                val leftHookLayoutParams = shapeLeftHock!!.layoutParams as FrameLayout.LayoutParams
                leftHookLayoutParams.leftMargin = leftHookX.toInt()
                leftHookLayoutParams.topMargin = hookY.toInt()
                shapeLeftHock!!.layoutParams = leftHookLayoutParams
            }
            if (null != shapeRightHock) {
                val rightHookX = tableLayoutParam.leftMargin + rightPulleyVerPointX - shapeRightHock!!.layoutParams.width / 2
                val rightHookLayoutParams = shapeRightHock!!.layoutParams as FrameLayout.LayoutParams
                rightHookLayoutParams.leftMargin = rightHookX.toInt()
                rightHookLayoutParams.topMargin = hookY.toInt()
                shapeRightHock!!.layoutParams = rightHookLayoutParams
            }

            // Posting waits for the layout pass, so height, x and y reflect the new margins;
            // initHeight recorded here is the baseline for changeViewHeight.
            post {
                initHeight = height
                convertPulleyCoordinate()
                showDefaultLine()
            }
        }
    }

    /**
     * Each parameter is read as an [fx, fy] fraction pair, and arrays with fewer than two entries
     * leave the offset unchanged. For example, width 200 and fx 0.1 give 20 px.
     */
    private fun convertCarPointInfo(trolleyWidth: Int, trolleyHeight: Int) {
        val pointNormalLeft = getFloatArrayParam("carNormalPointLeft")
        if (pointNormalLeft.size > 1) {
            carNormalPointLeftX = trolleyWidth * pointNormalLeft[0]
            carNormalPointLeftY = trolleyHeight * pointNormalLeft[1]
        }

        val pointNormalRight = getFloatArrayParam("carNormalPointRight")
        if (pointNormalRight.size > 1) {
            carNormalPointRightX = trolleyWidth * pointNormalRight[0]
            carNormalPointRightY = trolleyHeight * pointNormalRight[1]
        }

        val pointRotateLeft = getFloatArrayParam("carRotatePointLeft")
        if (pointRotateLeft.size > 1) {
            carRotatePointLeftX = trolleyWidth * pointRotateLeft[0]
            carRotatePointLeftY = trolleyHeight * pointRotateLeft[1]
        }

        val pointRotateRight = getFloatArrayParam("carRotatePointRight")
        if (pointRotateRight.size > 1) {
            carRotatePointRightX = trolleyWidth * pointRotateRight[0]
            carRotatePointRightY = trolleyHeight * pointRotateRight[1]
        }
    }

    private fun convertPulleyPointInfo(woodenTableWidth: Int, woodenTableHeight: Int) {
        //左定滑轮与绿色桌面水平连接点x坐标
        val leftPulleyHoriPoint = getFloatArrayParam("leftPulleyHoriPoint")
        if (leftPulleyHoriPoint.size > 1) {
            leftPulleyHoriPointX = woodenTableWidth * leftPulleyHoriPoint[0]
            leftPulleyHoriPointY = woodenTableHeight * leftPulleyHoriPoint[1]
        }

        //左定滑轮与绿色桌面垂直连接点坐标
        val leftPulleyVerPoint = getFloatArrayParam("leftPulleyVerPoint")
        if (leftPulleyVerPoint.size > 1) {
            leftPulleyVerPointX = woodenTableWidth * leftPulleyVerPoint[0]
            leftPulleyVerPointY = woodenTableHeight * leftPulleyVerPoint[1]
        }

        //右定滑轮与绿色桌面水平连接点坐标
        val rightPulleyHoriPoint = getFloatArrayParam("rightPulleyHoriPoint")
        if (rightPulleyHoriPoint.size > 1) {
            rightPulleyHoriPointX = woodenTableWidth * rightPulleyHoriPoint[0]
            rightPulleyHoriPointY = woodenTableHeight * rightPulleyHoriPoint[1]
        }

        //右定滑轮与绿色桌面垂直连接点坐标
        val rightPulleyVerPoint = getFloatArrayParam("rightPulleyVerPoint")
        if (rightPulleyVerPoint.size > 1) {
            rightPulleyVerPointX = woodenTableWidth * rightPulleyVerPoint[0]
            rightPulleyVerPointY = woodenTableHeight * rightPulleyVerPoint[1]
        }

        //垂直方向重物左右挂钩的距离有效移动百分比
        verLengthRatioY = getFloatParam("verLengthRatio") * woodenTableWidth
        if (0F == verLengthRatioY) {
            verLengthRatioY = verLengthRatioYDeFault * woodenTableWidth
        }
    }

    /**
     * Uses the table's laid-out x and y, so it is only meaningful after layout (see the post in
     * changeViewInitPosition).
     */
    private fun convertPulleyCoordinate() {
        shapeWoodenTable?.run {
            leftPulleyHorStartX = x + leftPulleyHoriPointX
            leftPulleyHorStartY = y + leftPulleyHoriPointY
            leftPulleyVerStartX = x + leftPulleyVerPointX
            leftPulleyVerStartY = y + leftPulleyVerPointY
            rightPulleyHorStartX = x + rightPulleyHoriPointX
            rightPulleyHorStartY = y + rightPulleyHoriPointY
            rightPulleyVerStartX = x + rightPulleyVerPointX
            rightPulleyVerStartY = y + rightPulleyVerPointY

            lineView.leftHorStartX = leftPulleyHorStartX
            lineView.leftHorStartY = leftPulleyHorStartY
            lineView.leftVerStartX = leftPulleyVerStartX
            lineView.leftVerStartY = leftPulleyVerStartY
            lineView.rightHorEndX = rightPulleyHorStartX
            lineView.rightHorEndY = rightPulleyHorStartY
            lineView.rightVerStartX = rightPulleyVerStartX
        }
    }

    /**
     * Records the resting positions and draws the strings; without a trolley both x endpoints stay
     * 0.
     */
    private fun showDefaultLine() {
        var pointNormalLeftX:Float = 0F
        var pointNormalRightX:Float = 0F
        shapeTrolley?.run {
            carDefaultX = x
            carDefaultY = y
            pointNormalLeftX = carDefaultX + carNormalPointLeftX
            pointNormalRightX = carDefaultX + carNormalPointRightX
        }
        shapeLeftHock?.run {
            leftHookDefaultY = y
        }
        shapeRightHock?.run {
            rightHookDefaultY = y
        }
        lineView.showLine(pointNormalLeftX, pointNormalRightX, leftHookDefaultY, rightHookDefaultY)
    }

    /**
     * Routes a weight group's drag through the same path as its hook; a group matching neither
     * side is ignored.
     */
    fun handleOtherViewMove(moveDistance: Float, phHookWeightMoveGroup: PhHookWeightMoveGroup) {
        if (phHookWeightMoveGroup == leftHookWeightMoveGroup) {
            handleLeftTouchMove(moveDistance)
        } else if (phHookWeightMoveGroup == rightHookWeightMoveGroup) {
            handleRightTouchMove(moveDistance)
        }
    }

    fun handleOtherViewUp() {
        changeWeight()
    }

    /**
     * Left and right apply the distance with opposite signs to the current translationX, so the
     * same drag moves the trolley in opposite directions.
     */
    private fun handleLeftTouchMove(realMoveDistance: Float) {
        shapeTrolley?.let {
            handleTouchMove(it.translationX - realMoveDistance)
        }
    }

    private fun handleRightTouchMove(realMoveDistance: Float) {
        shapeTrolley?.let {
            handleTouchMove(it.translationX + realMoveDistance)
        }
    }

    /**
     * Clamps to ±verLengthRatioY; with a limit of 60, 75 becomes 60 and −80 becomes −60.
     */
    private fun handleTouchMove(realMoveDistance: Float) {
        var tempDistance = realMoveDistance
        if (tempDistance > verLengthRatioY) {
            tempDistance = verLengthRatioY
        } else if (tempDistance < -verLengthRatioY) {
            tempDistance = -verLengthRatioY
        }
        updateUI(tempDistance)
    }

    /**
     * The left hook rises by as much as the trolley moves, and the right hook falls by the same
     * amount. The weight groups are shifted by the change since the last call; for example, from
     * 10 to 25 the left group moves −15 and the right group moves +15.
     */
    private fun updateUI(distance: Float) {
        if (isCarRotate) {
            // A move always switches back to the normal picture, because the strings are redrawn
            // in normal form below.
            showDefaultCarImage()
        }
        shapeTrolley?.translationX = distance
        shapeLeftHock?.translationY = -distance
        leftHookWeightMoveGroup?.run {
            translationY += (carPreTranslationX - distance)
        }
        shapeRightHock?.translationY = distance
        rightHookWeightMoveGroup?.run {
            translationY += (distance - carPreTranslationX)
        }
        // Must be updated after both groups have moved, so that the next delta is measured from
        // this position.
        carPreTranslationX = distance
        showNormalLine()
    }

    private fun start() {
        // Stopping first means at most one frame callback is queued.
        stop()
        needRefresh = true
        startAnimation()
    }

    private fun startAnimation() {
        choreographer.postFrameCallback(frameCallback)
    }

    /**
     * Every stop, including the one inside start, also posts a resize to fit the current weight
     * groups.
     */
    private fun stop() {
        needRefresh = false
        choreographer.removeFrameCallback(frameCallback)

        //改变整个View的高度
        post {
            changeViewHeight()
        }
    }

    private var audioMoveDistance = 0F
    /**
     * Uses the groups' child counts as weights. Equal counts leave the trolley where it is (stop
     * has already run), and a side already at its limit does not start the loop. For example, left
     * 3 and right 1 gives speed 8 and moveDirection 1.
     */
    fun changeWeight() {
        stop()
        audioMoveDistance = 0F
        var leftGroupChildCount = 0
        leftHookWeightMoveGroup?.let { groupView ->
            leftHookAlreadyTranslationY = groupView.translationY
            leftGroupChildCount = groupView.childCount
        }
        var rightGroupChildCount = 0
        rightHookWeightMoveGroup?.let { groupView ->
            rightHookAlreadyTranslationY = groupView.translationY
            rightGroupChildCount = groupView.childCount
        }
        if (leftGroupChildCount > rightGroupChildCount) {
            val currentDistance = shapeTrolley?.translationX ?: 0F
            // Left heavier moves the trolley toward −verLengthRatioY; the move counts as done once
            // it is at or past that value.
            val isMoveFinish = -verLengthRatioY >= currentDistance
            if (!isMoveFinish) {
                speed = (leftGroupChildCount-rightGroupChildCount)*4
                moveDirection = 1
                start()
            }
        } else if (leftGroupChildCount < rightGroupChildCount) {
            val currentDistance = shapeTrolley?.translationX ?: 0F
            val isMoveFinish = verLengthRatioY <= currentDistance
            if (!isMoveFinish) {
                speed = (rightGroupChildCount-leftGroupChildCount)*4
                moveDirection = 2
                start()
            }
        }
    }

    /**
     * Choreographer callbacks fire once, so the loop re-posts after each step until needRefresh is
     * cleared.
     */
    private val frameCallback = Choreographer.FrameCallback {
        doAnimationFrame()
        if (needRefresh) {
            startAnimation()
        }
    }

    /**
     * Steps speed pixels per frame toward the limit and clamps any overshoot; for example, −55 − 8
     * = −63 is clamped to −60, the loop stops, and that value is applied.
     */
    private fun doAnimationFrame() {
        when (moveDirection) {
            1 -> {
                shapeTrolley?.let {
                    var distance = it.translationX - speed
                    if (-verLengthRatioY > distance) {
                        distance = -verLengthRatioY
                        // Clearing needRefresh here prevents frameCallback from re-posting after
                        // this final step.
                        stop()
                    }
                    updateUI(distance)
                }
            }
            2 -> {
                shapeTrolley?.let {
                    var distance = it.translationX + speed
                    if (verLengthRatioY < distance) {
                        distance = verLengthRatioY
                        stop()
                    }
                    updateUI(distance)
                }
            }
        }
    }

    fun setLeftHookHasHookWeight(leftHookHasHookWeight: Boolean) {
        this.leftHookHasHookWeight = leftHookHasHookWeight
    }

    fun getLeftHookHasHookWeight(): Boolean {
        return leftHookHasHookWeight
    }

    fun setRightHookHasHookWeight(rightHookHasHookWeight: Boolean) {
        this.rightHookHasHookWeight = rightHookHasHookWeight
    }

    fun getRightHookHasHookWeight(): Boolean {
        return rightHookHasHookWeight
    }

    /**
     * Hook bounds come from getViewLocationRect and are available to outside callers.
     */
    fun getRightHookRectF(): RectF {
        return getViewLocationRect(shapeRightHock)
    }

    fun getLeftHookRectF(): RectF {
        return getViewLocationRect(shapeLeftHock)
    }

    /**
     * Detaching the group means later updateUI and changeWeight calls neither move nor count it;
     * the trolley stays where it is.
     */
    fun resetLeftHook() {
        leftHookHasHookWeight = false
        leftHookWeightMoveGroup = null
    }

    fun resetRightHook() {
        rightHookHasHookWeight = false
        rightHookWeightMoveGroup = null
    }

    fun isLeftHookAndRightHookHasHookWeight(): Boolean {
        return leftHookHasHookWeight && rightHookHasHookWeight
    }

    /**
     * Never intercepts, so children always receive the touch stream.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Declining the event lets touches not handled by a child pass up to the parent.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
