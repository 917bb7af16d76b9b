/*
 * Builds an inclined-plane experiment board. It turns the board shape into an image view, chooses
 * the board's picture from the horizontalType parameter, and places a moving body, and optionally
 * a wooden block, on it. handleOtherFunction must run first, because controlBoardType and
 * addBevelledMoveView dereference the board view and shape it stores. addBevelledMoveView reads
 * fractional path points and physics parameters and converts them to pixels against the measured
 * board size. It then hands the moving view its start and end X, its move limit, scaled gravity,
 * friction coefficients and slope acceleration. When no block is given, it also adds a
 * distance-ruler overlay that it shares with the moving view.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.powerview.expand.cos
import com.pelbelor.courseware.powerview.expand.sin
import com.pelbelor.courseware.powerview.expand.toFloatLastSix

class PhBevelledBoard(context: Context) : PhViewGroup(context) {
    private var bevelledBoard: PPTImageView? = null
    private var boardShapeStateList: List<Presentation.Slide.Shape.ShapeState>? = null
    private var boardShape: Presentation.Slide.Shape? = null
    private var horizontalType = 1
    private var lineView: PhBevelledBoardLineView? = null

    /**
     * The shapes whose func marks the board become the board image, and if several do, the last
     * one wins. Every other shape is added without special handling. horizontalType is read after
     * the loop so that controlBoardType has the board available.
     */
    override fun handleOtherFunction() {
        for (shape in allShapes) {
            when (shape.func) {
                PhConstants.FUNC_EXPPHBEVELLEDBOARD_BEVELLEDBOARD -> {
                    bevelledBoard = addPPTImageView(shape)
                    boardShapeStateList = shape.shapeStateList
                    boardShape = shape
                }
                else -> {
                    addNoFuncShape(shape)
                }
            }
        }

        horizontalType = getIntParam("horizontalType")
        controlBoardType()
    }

    /**
     * Returning false means this group never intercepts touches, so they go straight to its
     * children, such as the moving body.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = false

    /**
     * 根据类型 控制是平板 棉布 玻璃 展示 只有平板是 pptShapeState ，其余两个是shapeStateList的0或1
     */
    private fun controlBoardType() {
        // Type 1 and any unknown type show the shape's own picture, type 2 shows state 0 and type
        // 3 shows state 1. Types 2 and 3 leave the picture unchanged when the state list is null
        // or too short. The board view must already be set by handleOtherFunction, or the !!
        // throws.
        when (horizontalType) {
            1 -> {
                setMsoPictureInfo(bevelledBoard!!, boardShape!!)
            }
            2 -> {
                boardShapeStateList?.let {
                    if (it.isNotEmpty() && it.size >= 1)
                        setMsoPictureInfo(bevelledBoard!!, it[0])
                }
            }
            3 -> {
                boardShapeStateList?.let {
                    if (it.size >= 2)
                        setMsoPictureInfo(bevelledBoard!!, it[1])
                }
            }
            else -> {
                setMsoPictureInfo(bevelledBoard!!, boardShape!!)
            }
        }
    }

    fun addBevelledMoveView(moveView: PhBaseBevelledMoveView, wood: PhWood?) {
        // Posted to the moving view so it runs after layout, when the board and the moving view
        // have real widths and heights; before layout they would read as zero.
        moveView.post {
            val bevelledBoardWidth = bevelledBoard!!.width
            val bevelledBoardHeight = bevelledBoard!!.height

            val pathPointStart = getFloatArrayParam("pathPoint1")
            val pathPointStartWood = getFloatArrayParam("pathPoint3")
            // pathPoint1 gives the body's start as fractions of the board's width and height; with
            // fewer than two values nothing is repositioned.
            if (pathPointStart.size > 1) {
                // 设置moveView
                val boardParams = layoutParams as FrameLayout.LayoutParams
                val k = pathPointStart[1]
                val top = (bevelledBoardHeight * k).toInt()
                // The group grows by the body's height, and every current child is pushed down by
                // the same amount to make room above the board. Because top is measured from the
                // unshifted board, the body's bottom lands on the point. For example, height 200,
                // k 0.5 and body height 40 give a board top of 40, the point at 140, and a body
                // top of 100 with its bottom at 140.
                boardParams.height += moveView.height
                layoutParams = boardParams
                // 重新设置小车top
                for (i in 0..(childCount - 1)) {
                    val child = getChildAt(i)
                    val childParams = child.layoutParams as FrameLayout.LayoutParams
                    childParams.topMargin += moveView.height
                    child.layoutParams = childParams
                }

                val layoutParams = moveView.layoutParams as FrameLayout.LayoutParams
                val l = pathPointStart[0]
                layoutParams.leftMargin = ((l * bevelledBoardWidth).toInt())
                layoutParams.topMargin = top
                val parent = moveView.parent as ViewGroup
                // The body is detached from its current parent first, since addView throws for a
                // view that already has a parent.
                parent.removeView(moveView)
                moveView.layoutParams = layoutParams
                addView(moveView)
                // 设置木块
                if (wood != null) {
                    val woodParams = wood.layoutParams as FrameLayout.LayoutParams
                    if (pathPointStartWood.size > 1) {
                        // The block sits to the right of pathPoint3's x by the body's width. Its
                        // top is placed so that its bottom ends an eighth of its height below the
                        // shifted pathPoint3 point. leftMaxX and rightMaxX bound its travel
                        // between that start and the board's right edge.
                        val left = pathPointStartWood[0] * bevelledBoardWidth + moveView.width
                        val topWoodDefaultValue = moveView.height
                        val topWoodPercentValue = pathPointStartWood[1] * bevelledBoardHeight
                        woodParams.leftMargin = left.toInt()
                        woodParams.topMargin = (topWoodDefaultValue + topWoodPercentValue - wood.height + wood.height / 8f).toInt()
                        wood.leftMaxX = woodParams.leftMargin.toFloat()
                        wood.rightMaxX = (bevelledBoardWidth - wood.width).toFloat()
                        val woodParent = wood.parent as ViewGroup
                        woodParent.removeView(wood)
                        wood.layoutParams = woodParams
                        addView(wood)
                    }
                    wood.phBaseBevelledMoveView = moveView
                }
            }
            //斜面没有木块时需要创建对应的lineView
            if (wood == null) {
                lineView = PhBevelledBoardLineView(mContext)
                lineView!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                addView(lineView)
                moveView.lineView = lineView
            }

            val bevelledboardangle = getFloatParam("bevelledboardangle")
            val range = getFloatParam("range")
            // 设置斜面角度
            moveView.bevelledAngle = bevelledboardangle.toDouble().toFloat()
            val pathPoint2 = getFloatArrayParam("pathPoint2")
            // 开始移动位置
            if (pathPoint2.size > 1) {
                // pathPoint2's x fraction sets where the slope motion starts.
                moveView.setBevelledAngleStartX(bevelledBoardWidth * pathPoint2[0])
            }
            // 结束位置
            if (pathPointStartWood.size > 1) {
                // pathPoint3's x serves as the slope end and as the ruler's zero mark, even when
                // no block is present.
                val percentX = pathPointStartWood[0] * bevelledBoardWidth
                moveView.setBevelledAngleEndX(percentX)
                if (lineView != null) {
                    lineView!!.zeroMarkX = percentX
                }
            }
            // 设置moveView位置限定
            if (wood != null) {
                // The body may move until its right edge meets the block's left edge, or the
                // board's right edge when there is no block.
                moveView.moveEndX = (bevelledBoardWidth - moveView.width - wood.width).toFloat()
            } else {
                moveView.moveEndX = (bevelledBoardWidth - moveView.width).toFloat()
            }

            val bevelledU = getFloatParam("bevelledU")
            // totalRange is the on-screen length in pixels that stands for range; for example,
            // width 1000 and rangePercent 0.8 give 800 px.
            val totalRange = bevelledBoardWidth * getFloatParam("rangePercent")

            val horizontalU = when (horizontalType) {
                // 平板
                1 -> {
                    getFloatParam("horizontalBoardU")
                }
                // 棉布
                2 -> {
                    getFloatParam("horizontalCottonU")
                }
                // 玻璃
                3 -> {
                    getFloatParam("horizontalGlassU")
                }
                else -> {
                    bevelledU
                }
            }

            // 设置lineView
            if (lineView != null) {
                // With range 2 and totalRange 800, cmPerPx is 100*2/800 = 0.25; the factor 100
                // treats range as metres.
                lineView!!.cmPerPx = 100 * range / totalRange
            }
            // 设置相对g
            val g = calculateRelativeG(totalRange / range)
            moveView.g = g
            moveView.bevelledU = bevelledU
            // 设置水平U
            if (moveView is PhBall) {
                moveView.setHorizontalU(moveView.ballU)
                moveView.phWood = wood
            } else {
                moveView.setHorizontalU(horizontalU)
            }
            // 初始化bevelledBoard_a
            val a = calculateA(bevelledboardangle.toDouble(), g, bevelledU)
            moveView.bevelledA = a
            val aX = bevelledboardangle.toDouble().cos() * a
            moveView.bevelledAX = aX.toFloatLastSix()
        }

    }

    /**
     * 根据实验参数计算出的g的缩放比例计算小车相对g
     */
    private fun calculateRelativeG(scale: Float): Float {
        // Multiplies a nominal gravity of 10 by the pixels-per-range-unit scale, so 800 px for
        // range 2 gives a scale of 400 and g = 4000.
        return 10 * scale
    }

    /**
     * 根据重力加速度g、斜面倾斜角度和摩擦系数u计算小车沿斜面的加速度a
     */
    private fun calculateA(angle: Double, g: Float, u: Float): Float {
        // The result is negative when friction outweighs the slope component, that is, when u
        // exceeds tan(angle), since both terms share g.
        return (g * angle.sin() - u * g * angle.cos()).toFloatLastSix()
    }
}
