/*
 * Draws a translucent liquid shape inside a wash bottle view and animates pouring it into a test
 * tube. On touch-down it records every test tube in the slide whose state is "0". When this view
 * is in state "0" and is dropped on a record, four chained animations run, each started from the
 * previous one's onAnimationEnd: move beside the tube, translate so the two joint points meet,
 * rotate both views 36° in opposite directions, then rotate back after a one-second hold. The
 * joint-pivoted rotation drives whenRotation, which slides the two top corners of the liquid along
 * fixed paths into currentLeftLiquidPathPos and currentRightLiquidPathPos. dispatchDraw reads
 * those arrays every frame, and its first pass must fill the group_* points before whenRotation
 * builds its paths from them.
 */
package com.pelbelor.courseware.chemistry.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.annotation.RequiresApi

import com.pelbelor.courseware.chemistry.ChemistryHelper
import com.pelbelor.courseware.entity.CollisionRecordEntity

import kotlin.math.abs

class WashBottleView:BaseChemistryGroup{
    private val useLessAllPath = Path()
    private val useLessLeftPath = Path()
    /**
     * Closed shoulder-waist-foot triangle on the right side. It is rebuilt every frame and clipped
     * out of the liquid together with the left triangle.
     */
    val useLessRightPath = Path()
    val liquidPath = Path()
    val leftLiquidMovePath = Path()
    val rightLiquidMovePath = Path()
    /**
     * Liquid surface endpoints as {x, y}. dispatchDraw starts them at the shoulders, whenRotation
     * overwrites them through getPosTan, and dispatchDraw reads them for each frame.
     */
    val currentLeftLiquidPathPos = FloatArray(2)
    val currentRightLiquidPathPos = FloatArray(2)

    /**
     * Built lazily on the first whenRotation call and then kept. Later changes to the group points
     * do not change the paths these measure.
     */
    var leftLiquidMovePathMeasure:PathMeasure? = null
    var rightLiquidMovePathMeasure:PathMeasure? = null

    /**
     * Outline points in group coordinates. dispatchDraw fills them once on its first pass from the
     * *_SCALE pairs and bodyView.
     */
    var group_left_shoulder_corner_pointf = PointF()
    var group_left_waist_center_pointf = PointF()
    var group_left_foot_corner_pointf = PointF()
    var group_bottom_corner_pointf = PointF()
    var group_right_foot_corner_pointf = PointF()
    var group_right_waist_center_pointf = PointF()
    var group_right_shoulder_corner_pointf = PointF()
    var group_right_neck_corner_pointf = PointF()

    /**
     * Far end of the left liquid path, derived from the left shoulder and the neck point in
     * dispatchDraw.
     */
    var group_left_liquid_end_pointf = PointF()

    /**
     * Guards the one-time point computation in dispatchDraw. After it turns true, the points are
     * never recomputed.
     */
    var isInit = false

    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    constructor(context: Context) : super(context){
        initWashBottle(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initWashBottle(context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initWashBottle(context)
    }
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
        initWashBottle(context)
    }

    /**
     * All joint and outline conversions measure against this first child, so the view needs at
     * least one child before they run.
     */
    override fun getBodyView(): View {
        return getChildAt(0)
    }

    private fun initWashBottle(context: Context) {
        // ARGB white with alpha 0x1E, about 12% opaque, so the liquid only tints what lies under
        // it.
        paint.color = Color.parseColor("#1EFFFFFF")
        paint.style= Paint.Style.FILL
    }


    /**
     * 只写清洗瓶和试管左碰撞的逻辑
     */
    private fun one1WashBottleMoveToTestTubeLeft(recordEntity: CollisionRecordEntity?) {
        val testTubeTarget = recordEntity?.targetView
        val testTubeView = if (testTubeTarget is TestTubeView) testTubeTarget else null
        // The target center sits half this view's width left of the tube's getActualX value and
        // half its height above the tube's getActualY_Bottom value. Example: tube X 400, this
        // width 200 gives target center X 300. From a current center X of 500, translationX moves
        // by -200.
        val targetX = ChemistryHelper.getActualX(testTubeView) - ChemistryHelper.getActualWidth(this) / 2f
        val targetY = ChemistryHelper.getActualY_Bottom(testTubeView) - ChemistryHelper.getActualHeight(this) / 2f
        val currentCenterX = ChemistryHelper.getActualCenterX(this)
        val currentCenterY= ChemistryHelper.getActualCenterY(this)
        // Translation is an offset from the layout position, so the center difference is added to
        // the current translation rather than assigned.
        val animTranslationX = ObjectAnimator.ofFloat(this, "translationX", translationX, translationX + (targetX - currentCenterX))
        val animTranslationY = ObjectAnimator.ofFloat(this, "translationY", translationY, translationY + (targetY - currentCenterY))
        val transitionAnimatorSet = AnimatorSet()
        transitionAnimatorSet.playTogether(animTranslationX, animTranslationY)
        transitionAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                //洗瓶左方位碰撞-1-移动到试管位置动画完成之后执行运动-2-瓶口与试管口相贴
                one2MouthTouchMouth(recordEntity)
            }
        })
        transitionAnimatorSet.duration = 500L
        transitionAnimatorSet.start()
        collectAnimator(transitionAnimatorSet)
    }
    /**
     *  洗瓶左方位碰撞-2-瓶口与试管口相贴，涉及到坐标转换
     */
    private fun one2MouthTouchMouth(recordEntity: CollisionRecordEntity?){
        val testTubeTarget = recordEntity?.targetView
        val testTubeView = if (testTubeTarget is TestTubeView) testTubeTarget else null
        // 取到瓶口位置的坐标
        val washBottleJointPoint = ChemistryHelper.getJointPointInSlide(JOINT_PRIVOT_X, JOINT_PRIVOT_Y, bodyView)
        // Both points come from the same helper, so their difference is a direct translation that
        // brings the bottle's joint onto the tube's joint at (0.5, 0.0) of its first child.
        val testTubeJointPoint = ChemistryHelper.getJointPointInSlide(0.5f,0.0f,testTubeView?.getChildAt(0))
        val targetX = testTubeJointPoint.x - washBottleJointPoint.x
        val targetY = testTubeJointPoint.y - washBottleJointPoint.y
        val animTranslationX = ObjectAnimator.ofFloat(this, "translationX", translationX, translationX + targetX)
        val animTranslationY = ObjectAnimator.ofFloat(this, "translationY", translationY, translationY + targetY)
        val transitionAnimatorSet = AnimatorSet()
        transitionAnimatorSet.playTogether(animTranslationX, animTranslationY)
        transitionAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                //洗瓶左方位碰撞-3-瓶口与试管口合体之后运动-挤压
                one3WashBottleAndTestTubeRotation(recordEntity)
            }
        })
        transitionAnimatorSet.duration = 500L
        transitionAnimatorSet.start()
        collectAnimator(  transitionAnimatorSet )

    }

    /**
     * 洗瓶左方位碰撞-3-瓶口与试管口合体之后运动-挤压
     */

    private fun one3WashBottleAndTestTubeRotation(recordEntity: CollisionRecordEntity?) {
        val testTubeTarget = recordEntity?.targetView
        val testTubeView = if (testTubeTarget is TestTubeView) testTubeTarget else null
        //这个坐标是根据原始的图片比例获取的坐标，ppt组内坐标
        val washBottleJoint =
            ChemistryHelper.pptImageViewJointConvertToPPTGroupJoint(
                JOINT_PRIVOT_X,
                JOINT_PRIVOT_Y,
                bodyView
            )
        val testTubeJoint = ChemistryHelper.pptImageViewJointConvertToPPTGroupJoint(0.5f,0.0f,testTubeView?.getChildAt(0))

        // Both pivots go to the shared joint, so the two opposite 36° rotations turn about the
        // meeting point and keep the mouths together.
        ChemistryHelper.setJointPivot(washBottleJoint.first, washBottleJoint.second, this)
        ChemistryHelper.setJointPivot(testTubeJoint.first, testTubeJoint.second, testTubeView)
        // Captured before the animator starts, so the update listener can measure progress from
        // the starting angle.
        val old = rotation
        val animRotation = ObjectAnimator.ofFloat(this, "rotation", old, old + ROTATE_ANGLE)
        animRotation.addUpdateListener {
            // Progress runs from 0 to 1 over the forward rotation. Example: at old + 18°,
            // coefficient = 18 / 36 = 0.5, and each liquid corner is halfway along its path.
            val coefficient = (rotation - old) / ROTATE_ANGLE
            //根据角度算水的位置
            whenRotation(abs(coefficient))
        }
        val testTubeOld:Float = testTubeView?.rotation ?: 0f
        // Opposite sign to the bottle, so the tube tilts toward it.
        val testTubeDest:Float = (testTubeView?.rotation ?: 0f) - ROTATE_ANGLE
        val animTestTubeRotation = ObjectAnimator.ofFloat(testTubeView, "rotation", testTubeOld, testTubeDest)
        val transitionAnimatorSet = AnimatorSet()
        transitionAnimatorSet.playTogether(animRotation, animTestTubeRotation)
        transitionAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                //状态设置为1
                switchHoldState("1", "extrusion")
                //洗瓶左方位碰撞-4-旋转之后返回
                one4WashBottleAndTestTubeRotationBack(recordEntity,testTubeJoint,washBottleJoint)
            }
        })
        transitionAnimatorSet.duration = 1000L
        transitionAnimatorSet.start()
        collectAnimator(transitionAnimatorSet)
    }
    /**
     * 洗瓶左方位碰撞-4-瓶口与试管口合体之后运动-挤压-旋转之后返回
     */
    private fun one4WashBottleAndTestTubeRotationBack(recordEntity: CollisionRecordEntity?, testTubeJointInGroup: android.util.Pair<Float, Float>, washBottleJointInGroup: android.util.Pair<Float, Float>) {
        //收尾工作：旋转回原位
        val testTubeTarget = recordEntity?.targetView
        val testTubeView = if (testTubeTarget is TestTubeView) testTubeTarget else null
        val old = rotation
        // Undoes exactly ROTATE_ANGLE from wherever the bottle now stands.
        val animRotation = ObjectAnimator.ofFloat(this, "rotation", old,old - ROTATE_ANGLE)
        animRotation.addUpdateListener {
            // Progress runs back from 1 to 0 as the bottle returns. Example: 9° into the return
            // gives (36 - 9) / 36 = 0.75. The literal 36f must stay equal to ROTATE_ANGLE for the
            // liquid to reach its start exactly.
            val coefficient = (36f - abs(rotation - old)) / 36f
            whenRotation(abs(coefficient))
        }
        val testTubeOld:Float = testTubeView?.rotation ?: 0f
        val testTubeDest:Float = (testTubeView?.rotation ?: 0f) + ROTATE_ANGLE
        val animTestTubeRotation = ObjectAnimator.ofFloat(testTubeView, "rotation", testTubeOld, testTubeDest)
        val transitionAnimatorSet = AnimatorSet()
        transitionAnimatorSet.playTogether(animRotation, animTestTubeRotation)
        transitionAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                //状态设置为0
                switchHoldState("0", "washBottle")

                //还原中心点
                pivotX = measuredWidth * 0.5f
                pivotY = measuredHeight * 0.5f
                ChemistryHelper.reSetInitPivot(washBottleJointInGroup.first, washBottleJointInGroup.second, this@WashBottleView)
                //还原中心点
                testTubeView?.pivotX = (testTubeView?.measuredWidth ?:0) *0.5f
                testTubeView?.pivotY = (testTubeView?.measuredHeight ?:0) *0.5f
                ChemistryHelper.reSetInitPivot(testTubeJointInGroup.first, testTubeJointInGroup.second, testTubeView)
            }
        })
        // The delay holds the tilted pose for one second. Including the three earlier steps, the
        // whole chain takes 500 + 500 + 1000 + 1000 + 1000 = 4000 ms.
        transitionAnimatorSet.startDelay = 1000L
        transitionAnimatorSet.duration = 1000L
        transitionAnimatorSet.start()
        collectAnimator(  transitionAnimatorSet )
    }
    /**
     * 差值器
     * @param coefficient 0~1, 旋转变量差值
     */
    fun whenRotation(coefficient: Float) {
        if(leftLiquidMovePathMeasure == null || rightLiquidMovePathMeasure == null){
            leftLiquidMovePath.reset()
            leftLiquidMovePath.moveTo(group_left_shoulder_corner_pointf.x, group_left_shoulder_corner_pointf.y)
            leftLiquidMovePath.lineTo(group_left_liquid_end_pointf.x, group_left_liquid_end_pointf.y)
            leftLiquidMovePathMeasure = PathMeasure(leftLiquidMovePath, false)

            rightLiquidMovePath.reset()
            rightLiquidMovePath.moveTo(group_right_shoulder_corner_pointf.x, group_right_shoulder_corner_pointf.y)
            rightLiquidMovePath.lineTo(group_right_neck_corner_pointf.x, group_right_neck_corner_pointf.y)
            rightLiquidMovePathMeasure = PathMeasure(rightLiquidMovePath, false)
        }

        // Distance scales linearly with length. Example: a left path 80 long at coefficient 0.25
        // gives a point 20 along it.
        val leftDistance:Float = leftLiquidMovePathMeasure!!.length * coefficient // coefficient 为变化因子
        val rightDistance:Float = rightLiquidMovePathMeasure!!.length * coefficient // coefficient 为变化因子
        // getPosTan returns false when the measure has no path to sample, for example one built
        // from coinciding points. The right side is sampled only after the left succeeds, and a
        // redraw is requested only when both succeed.
        if (leftLiquidMovePathMeasure?.getPosTan(leftDistance, currentLeftLiquidPathPos, null) == true) {
            if (rightLiquidMovePathMeasure?.getPosTan(rightDistance, currentRightLiquidPathPos, null) == true) {
                // postInvalidate is used instead of invalidate, so the redraw request also works
                // off the UI thread.
                postInvalidate()
            }
        }
    }

    /**
     * Each touch-down rebuilds the candidate list, so only tubes in state "0" at that moment can
     * be collision targets.
     */
    override fun doActionDown() {
        super.doActionDown()
        initData()
        holdRecordEntities?.clear()
        if(this.state.equals("0", true)){
            //找试管位置
            holdSlideView.slideViews.forEach {
                if(it is TestTubeView){
                    if(it?.state.equals("0", true)) {
                        addOneRecordEntity(it)
                    }
                }
            }
        }
    }

    /**
     *  只写清洗瓶和试管左碰撞的逻辑
     */
    override fun doCollisionAndUp(recordEntity: CollisionRecordEntity?):Boolean{
        // Only state "0" starts the wash sequence, and it reports the collision as handled. Any
        // other state leaves the record to the parent class.
        if(this?.state.equals("0", true)){
            one1WashBottleMoveToTestTubeLeft(recordEntity)
            return true
        }else{
            //让父类去处理
            return super.doCollisionAndUp(recordEntity)
        }
    }


    override fun dispatchDraw(canvas: Canvas?) {
        // With no children there is no bodyView to measure, so the liquid drawing is skipped.
        if(childCount == 0){
            super.dispatchDraw(canvas)
            return
        }
        // The outline is computed once, on the first draw with a child, when bodyView has been
        // laid out.
        if(!isInit){
            isInit = true
            //左侧肩部
            ChemistryHelper.pptImageViewJointConvertToPPTGroupCoord(LEFT_SHOULDER_CORNER_SCALE.first, LEFT_SHOULDER_CORNER_SCALE.second, bodyView,group_left_shoulder_corner_pointf)
            //左侧中腰
            ChemistryHelper.pptImageViewJointConvertToPPTGroupCoord(LEFT_WAIST_CENTER_SCALE.first, LEFT_WAIST_CENTER_SCALE.second, bodyView,group_left_waist_center_pointf)
            //左侧脚踝
            ChemistryHelper.pptImageViewJointConvertToPPTGroupCoord(LEFT_FOOT_CORNER_SCALE.first, LEFT_FOOT_CORNER_SCALE.second, bodyView,group_left_foot_corner_pointf)
            //底部
            ChemistryHelper.pptImageViewJointConvertToPPTGroupCoord(BOTTOM_CORNER_SCALE.first, BOTTOM_CORNER_SCALE.second, bodyView,group_bottom_corner_pointf)
            //右侧脚部
            ChemistryHelper.pptImageViewJointConvertToPPTGroupCoord(RIGHT_FOOT_CORNER_SCALE.first, RIGHT_FOOT_CORNER_SCALE.second, bodyView,group_right_foot_corner_pointf)
            //右侧中腰
            ChemistryHelper.pptImageViewJointConvertToPPTGroupCoord(RIGHT_WAIST_CENTER_SCALE.first, RIGHT_WAIST_CENTER_SCALE.second, bodyView,group_right_waist_center_pointf)
            //右侧肩部
            ChemistryHelper.pptImageViewJointConvertToPPTGroupCoord(RIGHT_SHOULDER_CORNER_SCALE.first, RIGHT_SHOULDER_CORNER_SCALE.second, bodyView,group_right_shoulder_corner_pointf)
            //颈部最高点
            ChemistryHelper.pptImageViewJointConvertToPPTGroupCoord(RIGHT_NECK_CORNER_SCALE.first, RIGHT_NECK_CORNER_SCALE.second, bodyView,group_right_neck_corner_pointf)


            //创建液面运动路径
            group_left_liquid_end_pointf.x = group_left_shoulder_corner_pointf.x
            //y =tanAlpha * x
            group_left_liquid_end_pointf.y = (group_right_neck_corner_pointf.y+ kotlin.math.tan(Math.toRadians(36.0))* (group_right_neck_corner_pointf.x - group_left_shoulder_corner_pointf.x)).toFloat()

            // Starting the surface at the shoulders makes the first frames match whenRotation(0).
            currentLeftLiquidPathPos[0] = group_left_shoulder_corner_pointf.x
            currentLeftLiquidPathPos[1] = group_left_shoulder_corner_pointf.y

            currentRightLiquidPathPos[0] = group_right_shoulder_corner_pointf.x
            currentRightLiquidPathPos[1] = group_right_shoulder_corner_pointf.y
        }


        // Both triangles are rebuilt each frame from the cached points.
        useLessLeftPath.reset()
        useLessLeftPath.moveTo(group_left_shoulder_corner_pointf.x, group_left_shoulder_corner_pointf.y)
        useLessLeftPath.lineTo(group_left_waist_center_pointf.x, group_left_waist_center_pointf.y)
        useLessLeftPath.lineTo(group_left_foot_corner_pointf.x, group_left_foot_corner_pointf.y)
        useLessLeftPath.close()

        useLessRightPath.reset()
        useLessRightPath.moveTo(group_right_shoulder_corner_pointf.x, group_right_shoulder_corner_pointf.y)
        useLessRightPath.lineTo(group_right_waist_center_pointf.x, group_right_waist_center_pointf.y)
        useLessRightPath.lineTo(group_right_foot_corner_pointf.x, group_right_foot_corner_pointf.y)
        useLessRightPath.close()



        useLessAllPath.reset()
        useLessAllPath.addPath(useLessLeftPath)
        useLessAllPath.addPath(useLessRightPath)

        // save/restore keeps the DIFFERENCE clip from affecting the children drawn by
        // super.dispatchDraw.
        canvas?.save()
        // DIFFERENCE with the current clip cuts the two shoulder-waist-foot slivers out of the fill. The
        // waist points sit further inward than the shoulders and feet, so the liquid follows the
        // narrower waist.
        canvas?.clipPath(useLessAllPath, Region.Op.DIFFERENCE)

        // The polygon runs from the two moving surface points down the right side, across the
        // bottom and up the left foot. At coefficient 0 its top edge is the shoulder-to-shoulder
        // line.
        liquidPath.reset()
        liquidPath.moveTo(currentLeftLiquidPathPos[0], currentLeftLiquidPathPos[1])
        liquidPath.lineTo(currentRightLiquidPathPos[0], currentRightLiquidPathPos[1])
        liquidPath.lineTo(group_right_shoulder_corner_pointf.x, group_right_shoulder_corner_pointf.y)
        liquidPath.lineTo(group_right_foot_corner_pointf.x, group_right_foot_corner_pointf.y)
        liquidPath.lineTo(group_bottom_corner_pointf.x, group_bottom_corner_pointf.y)
        liquidPath.lineTo(group_left_foot_corner_pointf.x, group_left_foot_corner_pointf.y)
        liquidPath.close()
        canvas?.drawPath(liquidPath,paint)


        canvas?.restore()


        // Called last, so the children paint over the liquid.
        super.dispatchDraw(canvas)
    }



    /**
     * Each *_SCALE pair is passed as the first two arguments, together with bodyView, to the
     * conversion that fills the matching group_* point.
     */
    companion object {
        const val ROTATE_ANGLE = 36f
        /**
         * The same pair locates the bottle's joint in both step 2 and step 3, so changing it moves
         * both the contact point and the rotation pivot.
         */
        private const val JOINT_PRIVOT_X = 1.095f
        private const val JOINT_PRIVOT_Y = 0.18970f
        //画水路径
        @JvmField
        val LEFT_SHOULDER_CORNER_SCALE = Pair(0.01831502f, 0.35346755f)
        @JvmField
        val LEFT_WAIST_CENTER_SCALE = Pair(0.054945055f, 0.65995526f)
        @JvmField
        val LEFT_FOOT_CORNER_SCALE = Pair(0.01831502f, 0.9485459f)
        @JvmField
        val BOTTOM_CORNER_SCALE = Pair(0.36630037f, 0.99105144f)
        @JvmField
        val RIGHT_FOOT_CORNER_SCALE = Pair(0.6776557f, 0.9485459f)
        @JvmField
        val RIGHT_WAIST_CENTER_SCALE = Pair(0.64102566f, 0.65995526f)
        @JvmField
        val RIGHT_SHOULDER_CORNER_SCALE = Pair(0.6630037f, 0.35346755f)
        @JvmField
        val RIGHT_NECK_CORNER_SCALE = Pair(0.47619048f, 0.25055927f)
    }

}
