/*
 * Links the physics-experiment views found on a slide so that they can act on each other.
 * preHandleElement sorts the slide's views by type into single-view fields and per-type lists,
 * then runs a fixed sequence of handlers. These handlers connect solids to balances, springs to
 * pulleys and beakers, and balls and cars to inclined boards, and they move weights and the
 * trolley into their container views. Several handlers post their work so that it runs after
 * layout, when sizes and layout params are settled. needLayoutParams returns false for five
 * pulley, spring and balance-board function names and true for any other.
 */
package com.pelbelor.courseware.powerview.controller

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.dialog.PhLevelTipsDialog
import com.pelbelor.courseware.powerview.PhBalance
import com.pelbelor.courseware.powerview.PhBalanceBoard
import com.pelbelor.courseware.powerview.PhBall
import com.pelbelor.courseware.powerview.PhBeakerView
import com.pelbelor.courseware.powerview.PhBevelledBoard
import com.pelbelor.courseware.powerview.PhBucket
import com.pelbelor.courseware.powerview.PhCar
import com.pelbelor.courseware.powerview.PhConstants
import com.pelbelor.courseware.powerview.PhFixedPulley
import com.pelbelor.courseware.powerview.PhHookSolid
import com.pelbelor.courseware.powerview.PhHookWeight
import com.pelbelor.courseware.powerview.PhLevel
import com.pelbelor.courseware.powerview.PhMeasuringCylinderView
import com.pelbelor.courseware.powerview.PhMixedPulley
import com.pelbelor.courseware.powerview.PhMovePulley
import com.pelbelor.courseware.powerview.PhOverflowCup
import com.pelbelor.courseware.powerview.PhScaledWoodenBoard
import com.pelbelor.courseware.powerview.PhSolid
import com.pelbelor.courseware.powerview.PhTrolley
import com.pelbelor.courseware.powerview.PhTrolleyDistanceView
import com.pelbelor.courseware.powerview.PhVerticalSpringDynamometer
import com.pelbelor.courseware.powerview.PhWeight
import com.pelbelor.courseware.powerview.PhWeightBox
import com.pelbelor.courseware.powerview.PhWood
import com.pelbelor.courseware.util.PPTSharedPreferencesUtil

class PhPowerController(private val mContext:Context,private val courseWareSlideView: CoursewareSlideView) {

    private var phLevel:PhLevel? = null
    private var phHookWeight:PhHookWeight? = null
    private var phHookSolid:PhHookSolid? = null
    private var phBucket:PhBucket? = null
    private var phWeightList:ArrayList<PhWeight>? = null
    private var phWeightBox:PhWeightBox? = null
    private var phBalance:PhBalance? = null
    private var phSolid:PhSolid? = null
    private var phMeasuringCylinderView:PhMeasuringCylinderView? = null
    private var phOverflowUp:PhOverflowCup? = null
    private var phBeakerViewList:MutableList<PhBeakerView>? = null
    private var phTrolley:PhTrolley? = null
    private var phScaledWoodenBoard:PhScaledWoodenBoard? = null
    private var phBalanceBoard:PhBalanceBoard? = null
    private var phVerticalSpringList:MutableList<PhVerticalSpringDynamometer>? = null
    private var phFixedPulley:PhFixedPulley? = null
    private var phMovePulley:PhMovePulley? = null
    private var phMixedPulley:PhMixedPulley? = null
    private var phBallList:MutableList<PhBall>? = null
    private var phWoodList:MutableList<PhWood>? = null
    private var phCarList:MutableList<PhCar>? = null
    private var phBevelledBoardList:MutableList<PhBevelledBoard>? = null

    /**
     * Lists are emptied rather than replaced, so each list object created here is reused across
     * calls.
     */
    private fun <T> clearList(list: MutableList<T>?){
        if(list != null){
            list.clear()
        }
    }

    /**
     * 预处理控件信息
     */
    fun preHandleElement(slideViews:List<View>){
        // Only the lists are reset before each pass; each single-view field is just overwritten
        // when a view of its type is found.
        clearList(phWeightList)
        clearList(phCarList)
        clearList(phBevelledBoardList)
        clearList(phBallList)
        clearList(phWoodList)
        //打捞
        clearList(phBeakerViewList)
        clearList(phVerticalSpringList)
        for (view in slideViews) {
            // when takes the first matching branch, so each view is stored under exactly one field
            // or list.
            when(view){
                is PhWeight -> {
                    if(phWeightList == null) phWeightList = ArrayList()
                    phWeightList!!.add(view)
                }
                is PhHookSolid -> {
                    phHookSolid = view
                }
                is PhBucket -> {
                    phBucket = view
                }
                is PhWeightBox -> {
                    phWeightBox = view
                }
                is PhBalance -> {
                    phBalance = view
                }
                is PhSolid -> {
                    phSolid = view
                }
                is PhMeasuringCylinderView -> {
                    phMeasuringCylinderView = view
                }
                is PhOverflowCup -> {
                    phOverflowUp = view
                }
                is PhBeakerView -> {
                    if(phBeakerViewList == null) phBeakerViewList = ArrayList()
                    phBeakerViewList!!.add(view)
                }
                is PhLevel -> {
                    phLevel = view
                }
                is PhTrolley -> {
                    phTrolley = view
                }
                is PhScaledWoodenBoard -> {
                    phScaledWoodenBoard = view
                }
                is PhHookWeight -> {
                    phHookWeight = view
                }
                is PhBalanceBoard -> {
                    phBalanceBoard = view
                }
                is PhCar -> {
                    if(phCarList == null) phCarList = ArrayList()
                    phCarList!!.add(view)
                }
                is PhBevelledBoard -> {
                    if(phBevelledBoardList == null) phBevelledBoardList = ArrayList()
                    phBevelledBoardList!!.add(view)
                }
                is PhBall -> {
                    if(phBallList == null) phBallList = ArrayList()
                    phBallList!!.add(view)
                }
                is PhWood -> {
                    if(phWoodList == null) phWoodList = ArrayList()
                    phWoodList!!.add(view)
                }
                is PhVerticalSpringDynamometer -> {
                    if(phVerticalSpringList == null) phVerticalSpringList = ArrayList()
                    phVerticalSpringList!!.add(view)
                }
                is PhFixedPulley -> {
                    phFixedPulley = view
                }
                is PhMovePulley -> {
                    phMovePulley = view
                }
                is PhMixedPulley -> {
                    phMixedPulley = view
                }
            }
        }
        // Order matters: handlePhWeightBox walks phBeakerViewList before handleOverflowCup appends
        // the overflow cup to it, and handleBuoyancy runs after both, so the dynamometer's beaker
        // list includes the cup.
        handlePhWeightBox()
        handPhLevelInfo()
        handlePhSpeed()
        handlePhBalanceBoard()
        handlePhBeveledAddCar()
        handlePhBeveledAddBallAndWood()
        handleOverflowCup()
        handleBuoyancy()
        handlePulley()
    }

    private fun handPhLevelInfo() {
        val level = phLevel
        val hookWeight = phHookWeight
        if(level != null && hookWeight != null){
            // Posted so that the hook weight's width is read after it has been laid out.
            level.post {
                level.setHookWeightWidth(hookWeight.width)
            }
            // The tips dialog appears only when the context is a FragmentActivity and the stored
            // preference says the tips have not yet been acknowledged.
            if(mContext is FragmentActivity && !PPTSharedPreferencesUtil.getPhLevelTipsKnow(mContext)){
                PhLevelTipsDialog.instance().show((mContext as FragmentActivity).supportFragmentManager)
            }
        }
    }


    /**
     * 打捞
     */
    private fun handleBuoyancy() {
        // Springs, beakers and the hooked solid must all be present, and only the first
        // dynamometer in slide order receives them.
        if(phVerticalSpringList == null || phBeakerViewList == null || phHookSolid == null || phVerticalSpringList!!.isEmpty()) return
        val phVerticalSpringDynamometer = phVerticalSpringList!![0]
        phVerticalSpringDynamometer.phBeakerViewList = phBeakerViewList
        phVerticalSpringDynamometer.phHookSolid = phHookSolid
    }

    /**
     * 溢水杯
     */
    private fun handleOverflowCup() {
        phOverflowUp?.let {
            // The cup joins the beaker list so that later handlers treat it as a beaker; the list
            // is created here if the slide had no plain beakers.
            if(phBeakerViewList == null) phBeakerViewList = ArrayList()
            phBeakerViewList?.add(it)
            phBucket?.let { bucket ->
                it.phBucket = bucket
            }
        }
    }

    /**
     * 天平板块
     */
    private fun handlePhBalanceBoard() {
        phBalanceBoard?.let { board ->
            board.post {
                board.changeViewInitPosition()
            }
        }
    }

    /**
     * 斜面小球木块
     */
    private fun handlePhBeveledAddBallAndWood() {
        // Pairs by index: board i gets ball i, plus wood i when it exists. With 3 boards, 2 balls
        // and 1 wood, board 0 gets ball 0 and wood 0, board 1 gets ball 1 and no wood, and board 2
        // gets nothing; any extra balls are ignored.
        phBallList?.let { balls->
            phBevelledBoardList?.let { boards->
                val count = boards.size
                for (i in 0 until count) {
                    if(balls.size > i){
                        var wood:PhWood? = null
                        if(phWoodList != null && phWoodList!!.size > i){
                            wood = phWoodList!![i]
                        }
                        boards[i].addBevelledMoveView(balls[i],wood)
                    }
                }
            }
        }
    }

    /**
     * 斜面小车
     */
    private fun handlePhBeveledAddCar() {
        // Uses the same index pairing as for balls, without wood. This handler runs first, so a
        // board with both a car and a ball at its index has addBevelledMoveView called twice.
        phCarList?.let { cars->
            phBevelledBoardList?.let { boards->
                val count = boards.size
                for (i in 0 until count) {
                    if(cars.size > i){
                        boards[i].addBevelledMoveView(cars[i],null)
                    }
                }
            }
        }
    }

    /**
     * 运动小车
     */
    private fun handlePhSpeed() {
        val woodenBoard = phScaledWoodenBoard
        val trolley = phTrolley
        if(woodenBoard != null && trolley != null){
            woodenBoard.post {
                // Both casts throw unless the two views carry FrameLayout.LayoutParams.
                val woodLayoutParams = (woodenBoard.layoutParams as FrameLayout.LayoutParams)

                val trolleyLayoutParams = (trolley.layoutParams as FrameLayout.LayoutParams)


                // Converts the trolley's margins to be relative to the board: a trolley at left
                // 300, top 200 and a board at left 100, top 150 give 200 and 50.
                val newTopMargin = trolleyLayoutParams.topMargin - woodLayoutParams.topMargin
                val newLeftMargin = trolleyLayoutParams.leftMargin - woodLayoutParams.leftMargin
                (trolley.parent as ViewGroup).removeView(trolley)

                // The trolley is removed from its parent first because a view can belong to only
                // one parent.
                trolleyLayoutParams.leftMargin = newLeftMargin
                trolleyLayoutParams.topMargin = newTopMargin
                trolley.layoutParams = trolleyLayoutParams

                // Adding at childCount puts the trolley above the board's existing children, and
                // the full-size distance view at index+1 is drawn above the trolley.
                val index = woodenBoard.childCount

                woodenBoard.addView(trolley,index)
                val distanceView = PhTrolleyDistanceView(mContext)
                distanceView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT)
                woodenBoard.addView(distanceView,index+1)


                // Called after reparenting and after the distance view exists, because the trolley
                // receives both the board's distance and length and the distance view.
                trolley.setScaledWoodenBoard(woodenBoard.getScaledWoodenBoardDistance(),woodenBoard.length)
                trolley.setDistanceView(distanceView)

            }
        }
    }

    /**
     * 体积重量
     */
    private fun handlePhWeightBox() {
        // Each link passes phSolid or phBalance through even when that field is null.
        phSolid?.let {
            it.setPhBalance(phBalance)
        }

        phMeasuringCylinderView?.let {
            it.setPhSolid(phSolid)
        }

        // The overflow cup is not in this list yet, since handleOverflowCup runs later.
        phBeakerViewList?.let {
            for (beakerView in it) {
                beakerView.setPhSolid(phSolid)
                beakerView.setPhBalance(phBalance)
            }
        }

        val weightBox = phWeightBox
        val weightList = phWeightList
        // Weights are moved only when a box and at least one weight exist.
        if(weightBox != null && weightList != null && weightList.isNotEmpty()){
            weightBox.post {
                //砝码盒信息

                val weightBoxParams = (weightBox.layoutParams as FrameLayout.LayoutParams)
                val weightBoxLeftMargin = weightBoxParams.leftMargin
                val weightBoxTopMargin = weightBoxParams.topMargin
                for (weight in weightList) {
                    val weightParams = (weight.layoutParams as FrameLayout.LayoutParams)
                    // Same offset conversion as for the trolley; the box-relative offsets are also
                    // stored on the weight.
                    weight.weightLeftMargin = weightParams.leftMargin - weightBoxLeftMargin
                    weight.weightTopMargin = weightParams.topMargin - weightBoxTopMargin
                    // Assumes each weight is a direct child of the slide view; it must be detached
                    // there before addView into the box.
                    courseWareSlideView.removeView(weight)
                    // Translation is zeroed so that the weight's position comes only from its new
                    // margins inside the box.
                    weight.translationX = 0f
                    weight.translationY = 0f
                    weightParams.topMargin = weight.weightTopMargin
                    weightParams.leftMargin = weight.weightLeftMargin
                    weight.layoutParams = weightParams
                    weight.setPhBalance(phBalance)
                    weightBox.addView(weight)
                }
            }
        }
    }

    /**
     * 滑轮
     */
    private fun handlePulley() {
       // Each dynamometer, in list order, goes to the first pulley that has none yet, trying
       // fixed, then movable, then mixed. With three dynamometers and all three pulleys they are
       // assigned in that order, and any further dynamometers stay unlinked. A pulley that already
       // holds a dynamometer from an earlier call is skipped.
       phVerticalSpringList?.let {
           for (phVerticalSpringDynamometer in it) {
               if(phFixedPulley != null && phFixedPulley!!.phVerticalSpring == null){
                   phFixedPulley?.let {pulley->
                       pulley.phVerticalSpring = phVerticalSpringDynamometer
                   }
                   phFixedPulley?.let {pulley->
                       pulley.changeViewInfo()
                   }
                   // continue keeps one dynamometer from being given to two pulleys.
                   continue
               }

               if(phMovePulley != null && phMovePulley!!.phVerticalSpring == null){
                   phMovePulley?.let {pulley->
                       pulley.phVerticalSpring = phVerticalSpringDynamometer
                   }
                   phMovePulley?.let {pulley->
                       pulley.changeViewInfo()
                   }
                   continue
               }
               phMixedPulley?.let {pulley->
                   if(pulley.phVerticalSpring == null){
                       phMixedPulley?.let { p->
                           p.phVerticalSpring = phVerticalSpringDynamometer
                       }
                       phMixedPulley?.let { p->
                           p.changeViewInfo()
                       }
                   }
               }
           }
       }
    }



    /**
     * Null or any unlisted name returns true.
     */
    fun needLayoutParams(func: String?): Boolean {
        return if(func == PhConstants.FUNC_EXPPHVERTICALSPRINGDYNAMOMETER ||
            func == PhConstants.FUNC_EXPPHFIXEDPULLEY ||
            func == PhConstants.FUNC_EXPPHMOVEPULLEY ||
            func == PhConstants.FUNC_EXPPHMIXEDPULLEY ||
            func == PhConstants.FUNC_EXPPHBANLANCEBOARD){
            false
        }else true
    }
    
}
