/*
 * Holds the string ids and state codes used to recognise chemistry apparatus and their parts, plus
 * the geometry that maps a view's measured size, scale and pivot into the coordinates it is drawn
 * in. The position helpers apply the view's own scale around its centre. When the parent is a
 * PPTGroupView, they also apply the group's scale around the group's pivot. The centre, joint and
 * group-conversion methods are built from those helpers. setJointPivot moves a view's pivot to a
 * joint and adjusts translation so the view does not jump, and reSetInitPivot subtracts that same
 * adjustment, so the two are used as a pair with the same fractions.
 */
package com.pelbelor.courseware.chemistry;

import android.graphics.PointF;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.Set;

public class ChemistryHelper {
    private Set<View> charcoalBottles;
    private CoursewareSlideView coursewareSlideView;
    /**
     * The state codes below are Strings, not numbers, so compare them with equals rather than ==.
     */
    public static final String PARAM_STATE = "state";

    public static final String TYPE_MSOREADONLYGROUP = "msoReadOnlyGroup";

    public static final String FUNC_BOTTLE_LAYER = "bottle";

    public static final String INSTRUMENT_NAME_BOTTLE = "bottle";
    public static final String INSTRUMENT_NAME_COVE = "cove";

    //氧气瓶
    public static final String FUNC_OXYGEN_BODY = "expChOxygenCylinderoxygenCylinder";
    public static final String FUNC_OXYGEN_COVE = "expChOxygenCylinderfrostedGlass";
    public static final String FUNC_OXYGEN_TOTAL = "expChOxygenCylindertotal"; //两个轨道区间
    public static final String FUNC_OXYGEN_INCREMENT = "expChOxygenCylinderincrement";//两个轨道区间
    /**
     * Id of the whole oxygen cylinder; its part ids above are this id followed by the part name,
     * e.g. FUNC_OXYGEN_BODY is this plus "oxygenCylinder".
     */
    public static final String FUNC_OXYGEN_BOTTLE = "expChOxygenCylinder";
    /**
     * Cylinder codes are "0" closed and "1" open; the OXYGEN_STATE_* codes reuse the same strings,
     * so a bare "1" only has meaning together with the field it came from.
     */
    public static final String OXYGEN_BOTTLE_STATE_CLOSE_0 = "0";
    public static final String OXYGEN_BOTTLE_STATE_OPEN_1 = "1";
    public static final String OXYGEN_STATE_OPEN_1 = "1";
    public static final String OXYGEN_STATE_HAVE_0 = "0";

    // 带塞玻璃瓶-瓶塞
    public static final String FUNC_BOTTLE_COVE = "expChCover";
    // 带塞玻璃瓶-瓶身
    public static final String FUNC_HCL_BOTTLE_BODY = "expChHCL";
    public static final String FUNC_H2SO4_BOTTLE_BODY = "expChH2SO4";
    public static final String FUNC_CuO_BOTTLE_BODY = "expChCuO";
    public static final String FUNC_FE2O3_BOTTLE_BODY = "expChFe2O3";
    /**
     * Stoppered bottles number their states from 1: closed is "1" and open is "2", and the cover
     * and body codes share these values.
     */
    public static final String BOTTLE_COVE_STATE_CLOSE_1 = "1";
    public static final String BOTTLE_COVE_STATE_OPEN_2 = "2";
    public static final String BOTTLE_STATE_OPEN_2 = "2";
    public static final String BOTTLE_STATE_CLOSE_1 = "1";
    //酒精灯
    public static final String FUNC_ALCOHOLLAMP_BODY = "expChAlcoholLampalcoholLamp";
    public static final String FUNC_ALCOHOLLAMP_COVE = "expChAlcoholLampcove";
    public static final String FUNC_ALCOHOLLAMP = "expChAlcoholLamp";
    public static final String AlcoholLamp_state_close_0 = "0";
    public static final String AlcoholLamp_state_open_1 = "1";
    /**
     * Unlike the numeric lamp codes, this value is a word string, so it cannot equal any of them.
     */
    public static final String AlcoholLamp_state_little = "AlcoholLamp_state_little";
    public static final String AlcoholLamp_state_burn_2 = "2";
    //火柴盒
    public static final String FUNC_MATCHES_BOX_BODY = "expChMatchboxmatchbox";
    public static final String FUNC_MATCHES_BOX = "expChMatchbox";
    //火柴
    public static final String FUNC_MATCHES_BODY = "expChMatchesmatches";
    public static final String FUNC_MATCHES = "expChMatches";
    public static final String MATCHES_STATE_NORMAL_0 = "0";   //正常
    public static final String MATCHES_STATE_BURN_1 = "1";   //燃烧
    public static final String MATCHES_STATE_DONE_2 = "2";   //完成
    //石棉网
    public static final String FUNC_ASBESTOS_BODY = "expChAsbestosNetasbestosNet";
    public static final String FUNC_ASBESTOS = "expChAsbestosNet";
    public static final String ASBESTOS_STATE_EMPTY_0 = "0";
    public static final String ASBESTOS_STATE_FULL_1 = "1";
    //坩埚钳
    public static final String FUNC_CRUCIBLETONGS_BODY = "expChCrucibleTongscrucibleTongs";
    public static final String FUNC_CRUCIBLETONGS = "expChCrucibleTongs";
    public static final String CRUCIBLETONGS_STATE_EMPTY_0 = "0";
    public static final String CRUCIBLETONGS_STATE_FULL_1 = "1";
    public static final String CRUCIBLETONGS_STATE_HOT_2 = "2";
    public static final String CRUCIBLETONGS_STATE_BURN_3 = "3";
    //镊子
    public static final String FUNC_TWEEZERS_BODY = "expChTweezerstweezers";
    public static final String FUNC_TWEEZERS = "expChTweezers";
    /**
     * This is the four-letter text "null", not a Java null reference, so tests against it need
     * equals.
     */
    public static final String FUNC_TWEEZERS_NULL = "null";
    /**
     * Tweezers codes start at "1" for empty and "2" for holding, unlike the spoon, which uses "0"
     * for empty.
     */
    public static final String TWEEZERS_STATE_EMPTY_1 = "1";
    public static final String TWEEZERS_STATE_FULL_2 = "2";

    //药匙
    public static final String FUNC_MedicineSpoon = "expChMedicineSpoon";
    public static final String FUNC_MedicineSpoon_NULL = "null";
    public static final String MedicineSpoon_STATE_FULL_1 = "1";
    public static final String MedicineSpoon_STATE_EMPTY_0 = "0";


    /**
     * Interface used only as a constant holder, so its fields are implicitly public static final;
     * CuO and Fe2O3 match the endings of FUNC_CuO_BOTTLE_BODY and FUNC_FE2O3_BOTTLE_BODY.
     */
    public interface MedicineSpoon_STATE_FUNC {
        String CuO = "CuO";
        String Fe2O3 = "Fe2O3";
        String FUNC_MedicineSpoon_BODY = "medicineSpoon";
    }

    //试管
    public static final String TestTube_STATE_EMPTY_0 = "0";
    public static final String TestTube_STATE_POWDER_1 = "1";
    public static final String TestTube_STATE_GRAIN_2 = "2";
    /**
     * A word string like AlcoholLamp_state_little, not a digit like the other test tube codes.
     */
    public static final String TESTTUBE_STATE_AFTER_REACTION = "TestTube_STATE_AFTER_reaction";

    public interface TestTube_STATE_FUNC {
        String Test_Tube = "testTube";
        String CuO = "CuO";
        String Fe2O3 = "Fe2O3";
        String FUNC_testTube = "expChTestTube";
    }


    public interface WASH_BOTTLE_CONSTANTS {
        String FUNC_WASH_BOTTLE = "expChWashBottle";
        String WashBottle = "washBottle";
        String extrusion = "extrusion";
        String STATE_WashBottle_0 = "0";    //洗瓶默认值
        String STATE_extrusion_1 = "1";     //挤压
    }

    public interface RESET_BUTTON {
        String FUNC_RESET_BUTTON = "expChResetButton";
    }


    public interface TestTubeRack_Constant {
        String FUNC_GROUP = "expChTestTubeRack";
    }

    /**
     * The value is the constant's own name rather than an expCh-style id.
     */
    public static final String FUNC_sewage = "FUNC_sewage";

    //碳粉瓶
    public static final String FUNC_CHARCOAL_BOTTLE_BODY = "expChCharcoalBottlebottle";
    public static final String FUNC_CHARCOAL_BOTTLE_COVE = "expChCharcoalBottlecover";
    public static final String FUNC_CHARCOAL_BOTTLE = "expChCharcoalBottle";
    public static final String CHARCOAL_BOTTLE_STATE_CLOSE_1 = "1";
    public static final String CHARCOAL_BOTTLE_STATE_OPEN_2 = "2";


    //饱和澄清石灰水
    public static final String FUNC_LIME_WATER_BODY = "expChClarifiedLimeWaterclarifiedLimeWater";
    public static final String FUNC_LIME_WATER_COVE = "expChClarifiedLimeWatercover";
    public static final String LIME_WATER_BOTTLE_STATE_CLOSE_1 = "1";
    public static final String LIME_WATER_BOTTLE_STATE_OPEN_2 = "2";
    public static final String FUNC_LIME_WATER_BOTTLE = "expChClarifiedLimeWater";


    public static final String FUNC_FilterPaper = "expChFilterPaper";
    public static final String FUNC_FilterPaper_NULL = "null";
    /**
     * The stored values are "0", "1" and "2"; the digit in each name is one higher than its code,
     * so go by the value.
     */
    public static final String FilterPaper_STATE_NORMAL_1 = "0";   //正常
    public static final String FilterPaper_STATE_WIPE_2 = "1";   //擦拭
    public static final String FilterPaper_STATE_DISCARD_3 = "2";   //废弃
    public static final String FUNC_FilterPaper_BODY = "expChFilterPaperfilterPaper";

    /**
     * Returns the left edge as drawn: scaling the measured width by scaleX around the centre
     * leaves (w - w*sx)/2 on each side, so x=20, w=100, scaleX=0.5 gives 45. Inside a PPTGroupView
     * that value is scaled by the group's scaleX about its pivotX and offset by the group's x, so
     * with group x=200, pivotX=50, scaleX=2 it becomes 200+50+(45-50)*2=240. Only one group level
     * is applied, rotation is ignored, and a parent that is not a ViewGroup throws
     * ClassCastException.
     */
    public static float getActualX(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent instanceof PPTGroupView) {
            return parent.getX() + parent.getPivotX() + (view.getX() + (view.getMeasuredWidth() - view.getMeasuredWidth() * view.getScaleX()) / 2f - parent.getPivotX()) * parent.getScaleX();
        } else {
            return view.getX() + (view.getMeasuredWidth() - view.getMeasuredWidth() * view.getScaleX()) / 2f;
        }
    }

    /**
     * The right edge is the left edge from getActualX plus the width after the view's scale and,
     * inside a group, the group's scale.
     */
    public static float getActualX_Right(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        float right;
        if (parent instanceof PPTGroupView) {
            right = getActualX(view) + view.getMeasuredWidth() * view.getScaleX() * parent.getScaleX();

        } else {
            right = getActualX(view) + view.getMeasuredWidth() * view.getScaleX();
        }

        return right;
    }

    /**
     * 获得图片在GroupView中的Bottom位置
     */
    public static float getActualY_Bottom(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();

        float bottom;
        if (parent instanceof PPTGroupView) {
            bottom = getActualY(view) + view.getMeasuredHeight() * view.getScaleY() * parent.getScaleY();
        } else {
            bottom = getActualY(view) + view.getMeasuredHeight() * view.getScaleY();
        }
        return bottom;
    }

    /**
     * 获得图片按指定缩放在GroupView中的位置
     */
    public static float getActualXInGroup(View view, float scaleX) {
        // Uses the same centre-scaling offset as getActualX, but with a caller-supplied scale and
        // no parent group; with scale 1 it returns getX() unchanged, which the pivot correction
        // relies on.
        return view.getX() + (view.getMeasuredWidth() - view.getMeasuredWidth() * scaleX) / 2f;
    }

    public static float getActualYInGroup(View view, float scaleY) {
        return view.getY() + (view.getMeasuredHeight() - view.getMeasuredHeight() * scaleY) / 2f;
    }

    /**
     * 获得View在GroupView中的位置
     */
    public static float getActualY(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();

        float y;
        if (parent instanceof PPTGroupView) {
            // Vertical counterpart of getActualX: the centre-scaled top is mapped through the
            // group's scaleY about its pivotY.
            y = parent.getY() + parent.getPivotY() + (view.getY() + (view.getMeasuredHeight() - view.getMeasuredHeight() * view.getScaleY()) / 2f - parent.getPivotY()) * parent.getScaleY();
        } else {
            y = view.getY() + (view.getMeasuredHeight() - view.getMeasuredHeight() * view.getScaleY()) / 2f;
        }
        return y;
    }

    /**
     * 获得View在Group中的中心点位置（不会随Scale而变化）
     */
    public static float getActualCenterX(View view) {
        // Centre of the box from getActualX and getActualWidth; the view's rotation is not taken
        // into account.
        return getActualX(view) + getActualWidth(view) / 2f;
    }

    public static float getActualCenterY(View view) {
        return getActualY(view) + getActualHeight(view) / 2f;
    }

    /**
     * 获得图片在Group中的宽高（会随Scale而变化）
     */
    public static float getActualWidth(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();

        float width;
        if (parent instanceof PPTGroupView) {
            // The view's scale and the group's scale multiply: measured width 100, view scale 0.5
            // and group scale 2 give 100.
            width = view.getMeasuredWidth() * view.getScaleX() * parent.getScaleX();
        } else {
            width = view.getMeasuredWidth() * view.getScaleX();
        }
        return width;
    }

    public static float getActualHeight(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();

        float height;
        if (parent instanceof PPTGroupView) {
            height = view.getMeasuredHeight() * view.getScaleY() * parent.getScaleY();
        } else {
            height = view.getMeasuredHeight() * view.getScaleY();
        }
        return height;
    }

    /**
     * 图层获取关键点在SlideView中的新位置(一般是气体的出入口)
     * jointX：关键点在View内的比例X(即以像素单位的/View宽度)
     * jointY：关键点在View内的比例Y(即以像素单位的/View高度)
     * child：拥有这个关键点的View
     */
    public static PointF getJointPointInSlide(float jointX, float jointY, View child) {
        //关键点在View上的位置
        float jointPointX = getActualX(child) + getActualWidth(child) * jointX;

        float jointPointY = getActualY(child) + getActualHeight(child) * jointY;

        // The joint is located in the unrotated box, then passed to PPTUtils.rotatePoint with the
        // box centre and the view's own rotation; any rotation of a parent group is not included.
        return PPTUtils.rotatePoint(new PointF(jointPointX, jointPointY), new PointF(getActualCenterX(child),
                getActualCenterY(child)), child.getRotation(), 1f);
    }

    /**
     * PPTImageView（例如酒精灯的盖子）上的关键点（例如盖子上的出入口）转换到PPTGroupView（例如酒精灯）中的关键点位置
     * jointX：关键点在View内的比例X(即以像素单位的/View宽度)
     * jointY：关键点在View内的比例Y(即以像素单位的/View高度)
     * pptImageView：拥有这个关键点的View
     * pointF:新的关键点的位置
     */
    public static void pptImageViewJointConvertToPPTGroupCoord(float jointX, float jointY, View pptImageView,
                                                               PointF pointF) {
        // The image's parent must be a ViewGroup; both boxes are measured with the same getActual*
        // helpers, so they share one coordinate space.
        ViewGroup pptGroupView = (ViewGroup) pptImageView.getParent();

        float groupX = getActualX(pptGroupView);
        float groupY = getActualY(pptGroupView);
        float groupWidth = getActualWidth(pptGroupView);
        float groupHeight = getActualHeight(pptGroupView);
        float imageViewX = getActualX(pptImageView);
        float imageViewY = getActualY(pptImageView);
        float imageViewWidth = getActualWidth(pptImageView);
        float imageViewHeight = getActualHeight(pptImageView);

        //新的关键点在PPTGroupView上的位置是相对的关键点相对于PPTImageView的比例*PPTGroupView的实际长度+PPTImageView相对于PPTGroupView的位置
        //这个值没办法直接设置到PPTGroupView上面，因为受Piovt影响，所以通过比例转换回去
        float jointXInGroup = pptGroupView.getMeasuredWidth() * ((imageViewX - groupX + imageViewWidth * jointX) / groupWidth);

        float jointYInGroup = pptGroupView.getMeasuredHeight() * ((imageViewY - groupY + imageViewHeight * jointY) / groupHeight);

        // Example for X: group at 100 with actual width 200 (measured 100 scaled by 2), image at
        // 150 with actual width 40, jointX 0.5 gives (150-100+20)/200 = 0.35, and times measured
        // width 100 this is 35 in the group's unscaled pixels. The result goes into the caller's
        // pointF; nothing is returned.
        pointF.x = jointXInGroup;
        pointF.y = jointYInGroup;

    }

    public static Pair<Float, Float> pptImageViewJointConvertToPPTGroupJoint(float jointX, float jointY, View pptImageView) {
        ViewGroup pptGroupView = (ViewGroup) pptImageView.getParent();

        float groupX = getActualX(pptGroupView);
        float groupY = getActualY(pptGroupView);
        float groupWidth = getActualWidth(pptGroupView);
        float groupHeight = getActualHeight(pptGroupView);
        float imageViewX = getActualX(pptImageView);
        float imageViewY = getActualY(pptImageView);
        float imageViewWidth = getActualWidth(pptImageView);
        float imageViewHeight = getActualHeight(pptImageView);

        //关键点相对于PPTGroupView的比例
        Float jointXInGroup = ((imageViewX - groupX + imageViewWidth * jointX) / groupWidth);

        // Same ratio as the method above without multiplying by the group's measured size, so the
        // values are fractions of the group (0.35 in that example); values outside 0..1 lie
        // outside the group, and a zero group size gives Infinity or NaN rather than an exception.
        Float jointYInGroup = ((imageViewY - groupY + imageViewHeight * jointY) / groupHeight);

        return new Pair<Float, Float>(jointXInGroup, jointYInGroup);
    }

    /**
     * 撤销setJointPivot对translation所做的修正，使View回到以中心点为Pivot时的位置
     * pivotX：Pivot点在View内的比例X
     * pivotY：Pivot点在View内的比例Y
     */
    public static void reSetInitPivot(float pivotX, float pivotY, View view) {
        // This expression reduces to w*(pivotX-0.5)*(scaleX-1), the same correction setJointPivot
        // added, so subtracting it cancels only with the same pivot fractions and an unchanged
        // scale. The view's pivot itself is left as it is.
        float afterPivotX = (view.getMeasuredWidth() * pivotX) * view.getScaleX() + getActualXInGroup(view, view.getScaleX()) - (view.getMeasuredWidth() * pivotX + getActualXInGroup(view, 1f));

        float afterPivotY = (view.getMeasuredHeight() * pivotY) * view.getScaleY() + getActualYInGroup(view, view.getScaleY()) - (view.getMeasuredHeight() * pivotY + getActualYInGroup(view, 1f));

        view.setTranslationX(view.getTranslationX() - afterPivotX);
        view.setTranslationY(view.getTranslationY() - afterPivotY);

    }

    /**
     * 设置酒精灯的盖子等旋转中心点的Pivot点
     * 设置完ViewPivot后，缩放过的View位置会发生变化，所以通过translation X,Y修正
     * <p>
     * 参数：
     * pivotX：view中旋转中心点X的比例（乘以View宽度得到像素）
     * pivotY：view中旋转中心点Y的比例（乘以View高度得到像素）
     * view：要设置的旋转中心点的View
     */
    public static void setJointPivot(float pivotX, float pivotY, View view) {
        // The pivot is given as fractions of the measured size, e.g. 0.5 and 1 put it at the
        // bottom centre.
        float offsetX = view.getMeasuredWidth() * pivotX;
        float offsetY = view.getMeasuredHeight() * pivotY;

        view.setPivotX(offsetX);
        view.setPivotY(offsetY);

        //以下是修正代码，在view的Postion保持外观不变
        float afterPivotX = (view.getMeasuredWidth() * pivotX) * view.getScaleX() + getActualXInGroup(view, view.getScaleX()) - (view.getMeasuredWidth() * pivotX + getActualXInGroup(view, 1f));
        // Moving the pivot of a scaled view moves where it is drawn, and this correction reduces
        // to w*(pivotX-0.5)*(scaleX-1). With w=100, pivotX=0 and scaleX=0.5 it is 25, because
        // scaling about the left edge instead of the centre puts that edge 25 px further left. At
        // scale 1 or pivot 0.5 the correction is 0.
        float afterPivotY = (view.getMeasuredHeight() * pivotY) * view.getScaleY() + getActualYInGroup(view, view.getScaleY()) - (view.getMeasuredHeight() * pivotY + getActualYInGroup(view, 1f));
        // Logs at error level on every call.
        Log.e("ChemistryHelper", offsetX + " , " + offsetY + " , " + afterPivotX + " , " + afterPivotY);
        // The correction is added to the existing translation and does not depend on the current
        // pivot, so calling this twice with the same arguments shifts the view twice.
        view.setTranslationX(view.getTranslationX() + afterPivotX);
        view.setTranslationY(view.getTranslationY() + afterPivotY);
    }
}
