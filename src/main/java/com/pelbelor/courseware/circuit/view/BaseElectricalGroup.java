/*
 * Base view group for one component of an electrical experiment on a slide. The constructor
 * applies the shape's style and layout, and makes sure the shape carries electrical experiment
 * data. It then registers this view and its matching child views with the slide's Electrical4Slide
 * helper, so the circuit calculation and rotateView can reach them from their shapes. setBroken
 * marks the component and its inner wires broken, shows a bobbing fix button in the slide's root
 * view just above this group, and recalculates; clicking the button clears the flags and
 * recalculates again. The translation and bringToFront overrides make that button follow the
 * group's movement and layering.
 */
package com.pelbelor.courseware.circuit.view;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.circuit.electrical.Electrical4Slide;
import com.pelbelor.courseware.circuit.entity.LocalElectricalExp;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.List;

/**
 * 电学实验元器件
 *
 */
public abstract class BaseElectricalGroup extends PPTGroupView {
    /**
     * 修复电路的按钮控件的Tag
     */
    public static final String fixBtnTag = "fixBtnTag";

    //当前视图的图形构成数据
    protected Presentation.Slide.Shape shape;
    //当前幻灯片中的视图列表
    protected List<View> slideViews;
    //一张幻灯片的最外层父视图
    protected CoursewareSlideView coursewareSlideView;
    //电学实验辅助类
    protected Electrical4Slide electrical4Slide;
    //修复电路的按钮控件，在电路损坏时可用
    private Button fixBtn;
    //用于修复电路按钮的闪动动画
    private ValueAnimator fixBtnAnimator;
    //旋转动画
    private ValueAnimator rotateAnimator;

    public BaseElectricalGroup(Presentation.Slide.Shape shape, FrameLayout.LayoutParams params, List<View> slideViews, CoursewareSlideView coursewareSlideView) {
        super(coursewareSlideView.getContext());
        // The helper is fetched for this slide view. Like shape, it is assigned before
        // setShapeStyleAndShowChildShapes below, because the addView override reads both if
        // children are added during that call.
        electrical4Slide = Electrical4Slide.getInstance(coursewareSlideView);
        this.shape = shape;
        this.slideViews = slideViews;
        this.coursewareSlideView = coursewareSlideView;
        //完成必要的赋值操作
        setLayoutParams(params);
        setShapeStyleAndShowChildShapes(shape, coursewareSlideView, slideViews, params.width, params.height);

        // Fill in a missing extensionStyle and electricalExp so setBroken and the fix button's
        // click handler can write isBroken on this shape without null checks.
        Presentation.Slide.Shape.ExtensionStyleBean extensionStyleBean = shape.extensionStyle;
        if (extensionStyleBean == null) {
            extensionStyleBean = new Presentation.Slide.Shape.ExtensionStyleBean();
            shape.extensionStyle = extensionStyleBean;
        }
        if (extensionStyleBean.electricalExp == null) {
            extensionStyleBean.electricalExp = new LocalElectricalExp();
        }
        // Once the electrical data is guaranteed, the helper takes the shape's original parameters
        // and links this group to its shape; child views are linked one by one in addView.
        electrical4Slide.getOriginalParams(shape);
        electrical4Slide.bindViewToShap(shape, this);
    }

    /**
     * 实验器件初始化完成时执行的方法，通常写在该方法体内的代码具有以下特征：
     * 	•依赖于shapeList。
     * 	•不依赖线路连接。
     * 	•缺少属性或者属性错误时，不应该报错。
     */
    public void initForCalculate(){}

    /**
     * 电路计算之前执行的方法，通常写在该方法体内的代码具有以下特征：
     * 	•默认灯泡有电压、电流。
     * 	•默认元件损坏。
     */
    public void pageStart() {}

    @Override
    public void addView(View child) {
        // The child is attached before any check, so a view with no tag or no matching shape is
        // still shown, only left unbound.
        super.addView(child);
        //修复按钮不关联Shape，直接跳过
        if(child == fixBtn){
            return;
        }
        //找到对应的电学视图-Shape并关联。
        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) child.getTag();
        List<Presentation.Slide.Shape> shapeList = shape.shapeList;
        if(shapeList == null || waitBlockEntity == null){
            return;
        }
        for (Presentation.Slide.Shape shape : shapeList) {
            // The same id is appended to both sides, so the test reduces to the inner shape's name
            // equalling the tag's TargetName. Every inner shape with that name is bound to this
            // child, not only the first.
            if((shape.name+":"+shape.id).equals((waitBlockEntity.TargetName+":"+shape.id))){
                electrical4Slide.bindViewToShap(shape, child);
            }
        }
    }

    //确保修复按钮始终处于被遮挡视图的上方
    @Override
    public void bringToFront() {
        super.bringToFront();
        // isAttachedToWindow covers a button never added or already removed by its click handler;
        // raising it after the group keeps it drawn on top.
        if(fixBtn != null && fixBtn.isAttachedToWindow()){
            fixBtn.bringToFront();
        }
    }

    /**
     * 将当前单位为dp的数值转换为px
     */
    public int dip2px(float dpValue){
        // Adding 0.5 before the int cast rounds positive values to nearest, e.g. 15 dp at density
        // 1.5 gives 22.5 + 0.5, stored as 23.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将当前单位为px的数值转换为dp
     */
    public  int px2dip(float pxValue){
        // Same rounding in reverse, e.g. 100 px at density 3.0 gives 33.33 + 0.5, stored as 33.
        final float scale = getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }

    //控制电学实验仪器中指针的转动
    protected void roatePointer(double electrical, boolean isMax){
        // Here only a running rotation started by rotateView is cancelled, so a new pointer move
        // begins from a still view; setBroken calls this form with 0 and false.
        if(rotateAnimator != null && rotateAnimator.isRunning()){
            rotateAnimator.cancel();
        }
    }

    //控制电学实验仪器中指针的转动
    protected void roatePointer(double electrical){
        // Same cancel as the two-argument form.
        if(rotateAnimator != null && rotateAnimator.isRunning()){
            rotateAnimator.cancel();
        }
    }

    /**
     * 播放实验元件内指定视图旋转的动画效果。
     * @param shape
     */
    protected void rotateView(Presentation.Slide.Shape shape, final float targetAngle, int duration) {
        // The shape is mapped back to its view through the bindings made in the constructor and
        // addView. An unbound shape, or a view whose tag is not a WaitBlockEntity, is left
        // unrotated.
        final View targetView = electrical4Slide.getViewByShape(shape);
        if (targetView == null) return;
        final int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        if(!(targetView.getTag() instanceof WaitBlockEntity)) return;
        WaitBlockEntity waitBlock = (WaitBlockEntity) targetView.getTag();
        float rotationX;
        float rotationY;
        // rotationX and rotationY are pivot positions in half-sizes from the left or top, where 1
        // is the center. PlayRotateX -0.5 gives 0.5, a quarter of the width. A positive
        // PlayRotateY moves the pivot up (0.5 gives 0.5), and a negative one moves it down (-0.5
        // gives 1.5).
        rotationX = (float) (1 + waitBlock.PlayRotateX);
        rotationY = 1.0f;
        if (waitBlock.PlayRotateY > 0) {
            rotationY = (float) (1 - waitBlock.PlayRotateY);
        } else if (waitBlock.PlayRotateY < 0) {
            rotationY = (float) (1 + Math.abs(waitBlock.PlayRotateY));
        }

        // The offset is taken on the scaled size, and shapeStyleScale adds half the space lost by
        // scaling. With width 100, scaleX 0.8 and rotationX 1, the pivot sits 40 + 10 = 50 px from
        // the left.
        final float offsetX = rotationX * targetView.getMeasuredWidth() * targetView.getScaleX()/2 ;
        final float offsetY = rotationY * targetView.getMeasuredHeight() * targetView.getScaleY() /2;
        final float shapeStyleScaleX = (targetView.getMeasuredWidth() - targetView.getMeasuredWidth() * targetView.getScaleX()) / 2;
        final float shapeStyleScaleY = (targetView.getMeasuredHeight() - targetView.getMeasuredHeight()*targetView.getScaleY()) / 2;
        final float px = location[0] + offsetX + shapeStyleScaleX;
        final float py = location[1] + offsetY + shapeStyleScaleY;
        final PointF vPivotPoint = new PointF(px, py);

        final float cx = location[0] + (targetView.getMeasuredWidth() / 2f);
        final float cy = location[1] + (targetView.getMeasuredHeight() / 2f);

        final PointF vCenterPoint = new PointF(cx, cy);
        // A non-positive duration jumps to targetAngle in one step, with no animator.
        if(duration <= 0){
            rotateView(targetAngle, targetView, vPivotPoint, vCenterPoint);
            return;
        }
        // The animation starts from the current rotation and is kept in a field so roatePointer
        // can cancel it. Each frame applies only the change since the previous frame.
        rotateAnimator = ValueAnimator.ofFloat(targetView.getRotation(), targetAngle);
        rotateAnimator.setDuration(duration);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                rotateView(value, targetView, vPivotPoint, vCenterPoint);
            }
        });
        rotateAnimator.start();
    }

    /**
     * 将视图旋转到指定角度，并通过平移使其绕支点旋转
     */
    private void rotateView(float value, View targetView, PointF vPivotPoint, PointF vCenterPoint) {
        // First find where the current rotation about the center has carried the pivot. Then turn
        // the center about that pivot by the remaining angle and add the center's shift to the
        // translation, so the pivot stays put while setRotation spins the view about its own
        // center.
        float px = PPTUtils.rotatePoint(vPivotPoint, vCenterPoint, targetView.getRotation(), 1.0f).x;
        float py = PPTUtils.rotatePoint(vPivotPoint, vCenterPoint, targetView.getRotation(), 1.0f).y;
        float scale = value - targetView.getRotation();
        float rx = PPTUtils.rotatePoint(vCenterPoint, new PointF(px, py), scale, 1.0f).x;
        float ry = PPTUtils.rotatePoint(vCenterPoint, new PointF(px, py), scale, 1.0f).y;
        // A zero step would add no shift, so the translation is left alone.
        if(scale > 0 || scale < 0){
            targetView.setTranslationX(targetView.getTranslationX() + (rx - vCenterPoint.x));
            targetView.setTranslationY(targetView.getTranslationY() + (ry - vCenterPoint.y));
        }
        targetView.setRotation(value);
    }

    /**
     * 将当前Shape的状态设置为损坏，并显示修复按钮，随后重新计算电路。
     */
    protected void setBroken(){
        // Precondition: extensionStyle and electricalExp exist on this shape, which the
        // constructor ensures, and on every inner wire shape.
        shape.extensionStyle.electricalExp.isBroken = true;
        List<Presentation.Slide.Shape> wires = shape.innerShapeList;
        if (wires != null) {
            for (Presentation.Slide.Shape wire : wires) {
                wire.extensionStyle.electricalExp.isBroken = true;
            }
        }
        //检查修复按钮是否有初始化
        if(fixBtn == null){
            //新建修复按钮
            fixBtn = new Button(getContext());
            // Size is 50 by 58.2 dp scaled by ScaleRatio; with ratio 0.5 at density 2.0 that gives
            // 50 by 58 px.
            int fixBtnWidth = dip2px((float) (shape.shapeStyle.ScaleRatio * 50.0));
            int fixBtnHeight = dip2px((float) (shape.shapeStyle.ScaleRatio * 58.2));
            FrameLayout.LayoutParams fixBtnLayoutParams = new FrameLayout.LayoutParams(fixBtnWidth, fixBtnHeight);
            fixBtn.setBackgroundResource(R.drawable.ppt_electrical_fix_btn);
            Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean = shape.shapeStyle;
            FrameLayout.LayoutParams myLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            // The button is centered horizontally over the group. Its bottom edge sits at top plus
            // half the height not covered by ScaleRatio, e.g. top 100, height 200, ratio 0.5 and
            // button height 58 give 100 + 50 - 58 = 92.
            fixBtnLayoutParams.leftMargin = myLayoutParams.leftMargin + myLayoutParams.width / 2 - fixBtnWidth / 2;
            fixBtnLayoutParams.topMargin = (int) (myLayoutParams.topMargin + (myLayoutParams.height - (myLayoutParams.height * shapeStyleBean.ScaleRatio)) / 2 - fixBtnHeight);
            fixBtn.setLayoutParams(fixBtnLayoutParams);
            fixBtn.setTag(fixBtnTag);
            fixBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Clearing mirrors setBroken. The shape and wire flags are reset and the
                    // button is taken off the slide. A lamp whose func is expPhLamp has its status
                    // set to zeros, then the circuit is recalculated with false.
                    shape.extensionStyle.electricalExp.isBroken = false;
                    List<Presentation.Slide.Shape> wires = shape.innerShapeList;
                    if (wires != null) {
                        for (Presentation.Slide.Shape wire : wires) {
                            wire.extensionStyle.electricalExp.isBroken = false;
                        }
                    }
                    coursewareSlideView.removeView(fixBtn);
                    if ("expPhLamp".equals(shape.func)) {
                        ((PhLamp) BaseElectricalGroup.this).setLampStatus(0, 0);
                    }
                    electrical4Slide.calculateElectrical(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The bob spans a quarter of the button height above and below the resting topMargin.
            // Each frame rewrites the margin and requests layout, reversing every second for 1000
            // repeats.
            fixBtnAnimator = ValueAnimator.ofFloat(fixBtnLayoutParams.topMargin - (fixBtnLayoutParams.height / 4f), fixBtnLayoutParams.topMargin + (fixBtnLayoutParams.height / 4f));
            fixBtnAnimator.setDuration(1000);
            fixBtnAnimator.setRepeatMode(ValueAnimator.REVERSE);
            fixBtnAnimator.setRepeatCount(1000);
            fixBtnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animatedValue = (Float) valueAnimator.getAnimatedValue();
                    fixBtnLayoutParams.topMargin = (int) animatedValue;
                    fixBtn.requestLayout();
                }
            });
            if(coursewareSlideView != null){
                coursewareSlideView.collectAllAnim(fixBtnAnimator);
            }
        }
        // Inserting right after this group makes the button draw above it. The current translation
        // is copied because the setTranslation overrides forward only later changes.
        if(coursewareSlideView.indexOfChild(fixBtn) < 0){
            coursewareSlideView.addView(fixBtn, coursewareSlideView.indexOfChild(this)+1);
            fixBtn.setTranslationX(getTranslationX());
            fixBtn.setTranslationY(getTranslationY());
        }
        // The bob restarts on every call, even when the button was already shown.
        fixBtnAnimator.start();
        // The pointer is sent to 0 before recalculating; calculateElectrical gets true here but
        // false from the fix button.
        roatePointer(0, false);
        electrical4Slide.calculateElectrical(true);
    }

    @Override
    public void setTranslationX(float translationX) {
        super.setTranslationX(translationX);
        // Forwarding keeps the button over the group whenever the group is moved; before the
        // button is attached there is nothing to move.
        if(fixBtn != null && fixBtn.isAttachedToWindow()){
            fixBtn.setTranslationX(translationX);
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        if(fixBtn != null && fixBtn.isAttachedToWindow()){
            fixBtn.setTranslationY(translationY);
        }
    }
}
