/*
 * Builds a movable-pulley demonstration from slide shapes and keeps the rope lines, pulley parts
 * and force sensor in step while the sensor is dragged. handleOtherFunction runs first: it sorts
 * each shape by its func into the view fields and derives rope anchor points and rope lengths from
 * the platform width. Once a sensor is assigned through phVerticalSpring, changeViewInfo
 * re-parents and positions it, shifts the pulley group and pushes the force. During a drag,
 * handleDialImageActionDown records start positions, updateView moves the pulley parts and redraws
 * the lines, and pulleyAnimationEnd resizes the view.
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

/**
【功能介绍】演示动滑轮

layoutInfo参数信息：
"leftLengthRatio" -- 绳子左端到动滑轮的长度占动滑轮下方装置的宽的比率，默认1.8
"remainRatio" -- 绳子右端（力传感器挂钩）到动滑轮的长度占动滑轮下方装置的宽的比率，默认0.3
 */
class PhMovePulley(context: Context):PhBasePulley(context){

    private lateinit var moveAboveHook: PPTImageView  //动滑轮上上挂钩
    private lateinit var moveBelowHook: PPTImageView //动滑轮上下挂钩
    private lateinit var moveCircle: PPTImageView //随动滑轮移动的小圆
    private lateinit var moveCircleGroup: FrameLayout //随动滑轮移动的小圆的父视图
    private lateinit var movePulley: PPTImageView //动滑轮
    private lateinit var movePlatform: PPTImageView //动滑轮下方装置
    private lateinit var lineView: PhPulleyLineView //连接线

    var maxMoveDistance: Float = 0f  //向上移动的最大距离
    /**
     * Set during setup to minus half of defaultLineHeight.
     */
    var minMoveDistance: Float = 0f //向下移动的最大距离

    private val leftStartPoint= PointF() //左侧小动滑轮挂绳子坐标
    private val rightStartPoint= PointF() //右侧小动滑轮挂绳子坐标
    private val movedLeftEndPoint= PointF() //左侧小动滑轮移动后，挂绳子坐标
    private val movedRightEndPoint= PointF() //右侧小动滑轮移动后，挂绳子坐标

    private var defaultLineHeight=0f   //动滑轮上方到动滑轮下方装置的连接线的长度（像素）
    private var remainLineHeight=0f //动滑轮上方到力传感器的连接线的长度（像素）
    private var movePulleyWeight=0f //动滑轮重量
    var defaultViewHeight=0  //默认情况下的视图高度(用于动画结束时调整视图高度)

    var phVerticalSpring: PhVerticalSpringDynamometer? = null //力传感器
        set(value) {
            field = value
            // Links the sensor back to this pulley and disables its own hook view; assigning null
            // only clears the field.
            value?.phMovePulley = this@PhMovePulley
            value?.disableHookView()
        }

    //添加力线视图
    private fun addLineView() {
        // lineView is lateinit and the platform branch of handleOtherFunction writes
        // lineView.mmPerPix, so this must run before the shape loop.
        lineView= PhPulleyLineView(mContext)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        lineView.layoutParams=params
        lineView.heightMultiple = 2//压缩视图的高度
        addView(lineView)
    }

    //计算动滑轮、挂钩移动后对应的线连接点位置
    private fun calculateMoveEndPoint(dis: Int){
        val moveCircleWidth=(moveCircle.layoutParams as FrameLayout.LayoutParams).width/2
        val pulleyWidth=(movePulley.layoutParams as FrameLayout.LayoutParams).width/2
        // The moved end points reuse the fixed start x values so the rope segments stay vertical;
        // their y values are not written here.
        movedLeftEndPoint.x=leftStartPoint.x
        movedRightEndPoint.x=rightStartPoint.x
        lineView.movedLeftEndPoint = movedLeftEndPoint
        lineView.movedRightEndPoint = movedRightEndPoint
    }

    //修改当前View的高度
    private fun changeCurrentViewHeight(height:Int){
        val params = layoutParams
        params.height = height
        // Reassigning layoutParams is what makes the view request a new layout with the changed
        // height.
        layoutParams = params
    }

    //偏移随动图片组的位置，适应动滑轮下方装置位置变化
    private fun changeMovePulleyGroupPosition() {
        val params=moveCircleGroup.layoutParams as FrameLayout.LayoutParams
        // The group is square (see handleOtherFunction), so topMargin plus width/2 is its vertical
        // center.
        val moveBgCenterY=params.topMargin+params.width/2
        val y=leftStartPoint.y+defaultLineHeight-moveBgCenterY
        val diff=y.toInt()
        //让随动滑轮下移差距。(小动滑轮不动)
        if (diff!=0) {
            updateViewTopMargin(moveAboveHook, diff)
            updateViewTopMargin(moveCircleGroup, diff)
            updateViewTopMargin(movePulley, diff)
            updateViewTopMargin(moveBelowHook, diff)
        }
    }

    //调整力传感器部件位置
    private fun changePhVerticalSpring(){
        phVerticalSpring?.let {
            var params=  it.layoutParams as FrameLayout.LayoutParams
            (it.parent as ViewGroup).removeView(it)
            // Places the sensor bottom remainLineHeight above the pulley-group center, e.g. 400 +
            // 180 − 30 − 100 = 450; it.height is only valid after measurement, which is why this
            // runs inside post.
            var newTop=defaultLineHeight-remainLineHeight-it.height+leftStartPoint.y
            params.topMargin = newTop.toInt()
            // Centers the dial horizontally on the right rope anchor.
            params.leftMargin=(rightStartPoint.x-it.dial.width/2).toInt()
            it.layoutParams=params
            addView(it)
            it.moveLayout.hasHookWeight = true
        }
    }

    //显示设置对话框，
    private fun showSettingDialog() {
        // The dialog opens with the current line flag and pulley weight.
        val dialog= PhPulleyDialog.instance(lineView.showHeightLine,movePulleyWeight)
        dialog.setListener{ isTrue,weight->
            if (isTrue!=lineView.showHeightLine) {
                lineView.showHeightLine = isTrue
            }
            lineView.showHeightLine = isTrue
            // The force is recomputed only when the weight actually changed.
            if (movePulleyWeight!=weight) {
                movePulleyWeight=weight
                changeWeight()
            }
        }
        val context = context
        // With any other context type the dialog is not shown.
        if (context is FragmentActivity) {
            dialog.show(context.supportFragmentManager)
        }
    }

    //更新连接线连接状态或位置
    private fun updateLineView() {
        // Uses x/y, which include translationY, so this must run after layout and after any
        // translation changes.
        val fixedHookCenterX=moveAboveHook.x+moveAboveHook.width/2
        val fixedHookCenterY=moveAboveHook.y//动滑轮上侧挂钩y,用于确定线段起点
        val pulleyCenterY=movePulley.y+movePulley.height/2  //动滑轮y 中心点

        // These stay at 0 when no sensor is attached.
        var dialHookCenterX=0f //力传感器挂钩 x 中心点
        var dialHookCenterY=0f  //力传感器挂钩 y 中心点
        phVerticalSpring?.let {
            dialHookCenterX=it.getHookBottomX()+it.hook.width/2
            dialHookCenterY=it.getHookBottomY()
        }

        val pulleyHookCenterX=moveBelowHook.x+moveBelowHook.width/2 //动滑轮挂钩 x 中心点
        val pulleyHookBottomY=moveBelowHook.y+moveBelowHook.height //动滑轮挂钩 尾部y坐标
        lineView.updatePulleyHookEndInfo(pulleyHookCenterX,pulleyHookBottomY)

        phVerticalSpring?.let {
            lineView.updateDynameterHookEndInfo(it.getHookBottomX()+it.hook.width/2,it.getHookBottomY())
        }
        lineView.updateLineView(fixedHookCenterX,fixedHookCenterY,pulleyCenterY, dialHookCenterX, dialHookCenterY)
    }

    //动态调整视图的位置
    private fun updateViewTopMargin(view: ViewGroup, differDistance:Int){
        val params = view.layoutParams as FrameLayout.LayoutParams
        // Adds to the existing margin; a negative value moves the view up.
        params.topMargin+=differDistance
        view.layoutParams = params
    }

    //视图改为已有挂钩状态
    fun changeViewInfo(){
        // The outer post waits for layout so the sensor has a measured size; the inner post waits
        // for the margin changes to be laid out before reading positions and recording the height.
        post {
            changePhVerticalSpring()
            changeMovePulleyGroupPosition()
            changeWeight()
            post {
                updateLineView()
                defaultViewHeight=height
            }
        }
    }

    override fun changeWeight() {
        // The load plus the pulley weight is shared by two rope segments, so the sensor gets half,
        // e.g. 4 + 1 gives 2.5.
        phVerticalSpring?.handlePhPulleyForce((getWeight()+movePulleyWeight)/2)
    }

    //力传感器挂钩按下了，记录连接线起始位置
    fun handleDialImageActionDown(){
        // Captures hook positions at press time so lineView holds start values alongside the end
        // values later sent by updateLineView.
        val pulleyHookCenterX=moveBelowHook.x+moveBelowHook.width/2 //动滑轮挂钩 x 中心点
        val pulleyHookBottomY=moveBelowHook.y+moveBelowHook.height //动滑轮挂钩 尾部y坐标
        lineView.updatePulleyHookStartInfo(pulleyHookCenterX,pulleyHookBottomY)

        phVerticalSpring?.let {
            lineView.updateDynameterHookStartInfo(it.getHookBottomX()+it.hook.width/2,it.getHookBottomY())
        }
    }

    override fun handleOtherFunction() {
        movePulleyWeight= getFloatParam("movePullyWeight")
        addLineView()
        // Both rope anchors are inset 2 dp from the pulley's edges.
        val lineLeftShrink=ExperimentUtil.dipToPx(mContext,2f)
        // Each lateinit view field is only set when a shape with the matching func is present;
        // later methods read them unconditionally.
        for(shape in allShapes){
            if (shape.func==PhConstants.FUNC_MOVE_PULLEY) {
                movePulley = addPPTImageView(shape)
                val params = movePulley.layoutParams as FrameLayout.LayoutParams
                //绳子线段缩短
                val left = params.leftMargin
                // For example, left 100, width 60 and inset 5 give anchors at x 105 and 155.
                leftStartPoint.x=(left+lineLeftShrink).toFloat()
                rightStartPoint.x=(left+params.width-lineLeftShrink).toFloat()
            } else if (shape.func== PhConstants.FUNC_MOVE_CIRCLE) {
                moveCircleGroup= FrameLayout(mContext)
                moveCircle=createPPTImageView(shape)
                val params = moveCircle.layoutParams as FrameLayout.LayoutParams
                // The wrapper is square, using the circle's width for both sides, and takes over
                // the circle's margins so the circle sits at 0,0 inside it.
                val newParams=FrameLayout.LayoutParams(params.width,params.width)
                newParams.leftMargin=params.leftMargin
                newParams.topMargin=params.topMargin
                params.leftMargin=0
                params.topMargin=0
                moveCircleGroup.layoutParams=newParams
                addView(moveCircleGroup)
                moveCircle.layoutParams=params
                moveCircleGroup.addView(moveCircle)
            } else if (shape.func== PhConstants.FUNC_MOVE_PLATFORM) {
                movePlatform=addPPTImageView(shape,true)
                val params = movePlatform.layoutParams as FrameLayout.LayoutParams
                var leftLineScalar=getFloatParam("leftLengthRatio")
                // A ratio of zero or less falls back to 1.8; a platform 100 px wide gives a rope
                // of 180 px and a minMoveDistance of −90.
                if(leftLineScalar<=0)leftLineScalar=1.8f
                defaultLineHeight=leftLineScalar*params.width
                minMoveDistance=-defaultLineHeight/2
                var remainRatio=getFloatParam("remainRatio")
                if(remainRatio<=0)remainRatio=0.3f
                remainLineHeight=remainRatio*params.width
                // Rope anchors start at the platform's bottom edge.
                leftStartPoint.y=(params.topMargin+params.height).toFloat()

                var platformRealWidth=getFloatParam("platformRealWidth") //动滑轮下方装置的实际宽度
                if(platformRealWidth<=0)platformRealWidth=150f
                // Millimetres per pixel, e.g. a real width of 150 over 300 px gives 0.5.
                lineView.mmPerPix = platformRealWidth/movePlatform.layoutParams.width
            } else if (shape.func== PhConstants.FUNC_MOVE_ABOVE_HOOK) {
                moveAboveHook=addPPTImageView(shape)
            }else if (shape.func==PhConstants.FUNC_MOVE_BELOW_HOOK) {
                moveBelowHook=addPPTImageView(shape)
                setPulleyHook(moveBelowHook)
            } else if (shape.func== PhConstants.FUNC_MOVE_SETTING) {
                val imgView = addPPTImageView(shape)
                // Tapping the setting shape opens the dialog for the height line and pulley
                // weight.
                imgView.setOnClickListener { v -> showSettingDialog() }
            }else{
                addNoFuncShape(shape)
            }
        }

        // Registers the fixed anchors once the loop has filled both x (pulley) and y (platform).
        lineView.fixedLeftStartPoint = leftStartPoint
        lineView.fixedRightStartPoint = rightStartPoint
        val textView= PhPulleyHeightTextView(mContext)
        val textParams=FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.layoutParams=textParams
        addView(textView)
        lineView.heightTextView = textView
        calculateMoveEndPoint(lineLeftShrink)
    }

    //连接线移动动画结束
    fun pulleyAnimationEnd(endValue:Float){
        if (hookWeightMoveGroup!=null) {
            hookWeightMoveGroup?.let { group ->
                group.post {
                    // Waits for the hook group's measurement, then adds its height and the end
                    // value to defaultViewHeight and subtracts 5 dp.
                    val downDistance=endValue+group.measuredHeight
                    changeCurrentViewHeight((downDistance+defaultViewHeight-ExperimentUtil.dipToPx(context,5f)).toInt())
                }
            }
        }else{
            // Without a hook group the height is simply defaultViewHeight + endValue, e.g. 500 +
            // 40 = 540.
            changeCurrentViewHeight((endValue+defaultViewHeight).toInt())
        }
    }

    //更新力传感器连接线及小动图片位置
    fun updateView(moveDistanceY: Float,forceMoveDistance:Float,betweenPointDistance:Float){
        // The pulley moves by the average of the rope and sensor displacements, e.g. 40 and 20
        // give 30.
        val diff=moveDistanceY/2+forceMoveDistance/2
        moveAboveHook.translationY=diff
        movePulley.translationY=diff
        moveCircleGroup.translationY=diff
        moveBelowHook.translationY=diff
        // The circle turns one degree per pixel of rope movement.
        moveCircle.rotation=moveDistanceY

        updateLineView()
        hookWeightMoveGroup?.apply {
            // Unlike the absolute translations above, this accumulates, so betweenPointDistance is
            // applied as an increment on each call.
            translationY+=betweenPointDistance/2
        }
    }

    //不拦截触摸事件
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false leaves touch events to the children, such as the sensor, which handle
        // the dragging.
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
