/*
 * Shows a grouped slide shape as one container view that can be scaled. It applies the group's own
 * opacity, scale and rotation to itself, flattens nested groups into a list of leaf child shapes,
 * and hands that list to the slide view so the children are added inside this container.
 * setShapeStyleAndShowChildShapes is the entry point. It stores the fallback size and the group
 * shape, collects the children, then posts the add step so it runs after layout, when the measured
 * size is normally known. For a listed set of chemistry-experiment funcs, the group's func is put
 * in front of every child's func before the children are added.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.Presentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于做virtualPPT中的组合view，并将组合的view的子view加在此view中，实现缩放
 */
public class PPTGroupView extends BasePPTFrameLayout {
    /**
     * Filled by getAllShapes and not cleared in this class, so each call of
     * setShapeStyleAndShowChildShapes appends to what earlier calls collected.
     */
    private List<Presentation.Slide.Shape> allShapes = new ArrayList<>();
    //组合本身的Shape，用于计算缩放比例及子view的源宽高
    private Presentation.Slide.Shape groupShape;
    //未测量出宽高时使用的宽高
    private int gWidth, gHeight;

    /**
     * Every constructor ends in initView, so the view stops clipping its children however it is
     * created.
     */
    public PPTGroupView(Context context) {
        super(context);
        initView(context);
    }

    public PPTGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTGroupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 递归获取组合内所有非组合的子Shape
     */
    private void getAllShapes(Presentation.Slide.Shape groupShape) {
        // A group with a null or empty child list adds nothing, so allShapes stays as it was.
        if ((groupShape.shapeList == null) || groupShape.shapeList.isEmpty()) {
            return;
        }

        for (int i = 0; i < groupShape.shapeList.size(); i++) {
            Presentation.Slide.Shape shape = groupShape.shapeList.get(i);
            // Depth-first walk that keeps document order and never adds a group itself. For
            // example, children {A, group{B, C}, D} yield [A, B, C, D].
            if (shape.shapeType.equalsIgnoreCase("msoGroup")) {
                getAllShapes(shape);
            } else {
                allShapes.add(shape);
            }

        }

    }

    /**
     * 获取自己view相对源宽度的缩放比
     */
    private float getScaleRatio() {
        // Measured width divided by the group's source width. For example, 600 px over a source
        // width of 300 gives 2.0. Before measurement, or with no group or a non-positive source
        // width, it returns 1.0, which leaves sizes unscaled.
        if (getMeasuredWidth() > 0 && groupShape != null && groupShape.shapeStyle.Width > 0) {
            return (float) ((getMeasuredWidth() * 1.0f) / groupShape.shapeStyle.Width);
        }
        return 1.0f;
    }

    private void initView(Context context) {
        // Children that are scaled, rotated or placed past this view's bounds can still be seen.
        setClipChildren(false);
    }

    private void resetChemistryChildShapeFunc(Presentation.Slide.Shape groupShape) {
        // Iterates allShapes, so it has to run after getAllShapes. Only the listed funcs take
        // effect. The group func is prefixed, so group "expChMatches" with child func "X" gives
        // "expChMatchesX", and a child whose func is null gets exactly the group func. Calling it
        // again prefixes again.
        if(!TextUtils.isEmpty(groupShape.func)){
            //目前只做化学实验关联func设置
            switch (groupShape.func) {
                case "expChFilterPaper":
                case "expChClarifiedLimeWater":
                case "expChAlcoholLamp":
                case "expChMatchbox":
                case "expChOxygenCylinder":
                case "expChCharcoalBottle":
                case "expChCrucibleTongs":
                case "expChMatches":
                case "expChAsbestosNet":
                case "expChTweezers":
                    for (Presentation.Slide.Shape shape : allShapes) {
                        shape.func = groupShape.func + (shape.func == null ? "" : shape.func);
                    }
                    break;
            }
        }

    }

    /**
     * Applies one shape's opacity, ScaleRatio and rotation to a given view. Each setting has its
     * own try, so a failure in one does not skip the others.
     */
    private void setShapeStyle(Presentation.Slide.Shape shape, View btShape) {
        Presentation.Slide.Shape.ShapeStyleBean shapeStyle = shape.shapeStyle;
        try {
            btShape.setAlpha((float) shapeStyle.Opacity);
        } catch (Exception e) {

        }
        try {
            btShape.setScaleY((float) shapeStyle.ScaleRatio);
            btShape.setScaleY((float) shapeStyle.ScaleRatio);
        } catch (Exception e) {

        }

        try {
            btShape.setRotation((float) shapeStyle.Rotation);
        } catch (Exception e) {

        }

    }

    /**
     * A null bean changes nothing. Empty fields leave the view's current value, and a colour
     * string that Color.parseColor rejects is ignored.
     */
    private void setTextStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, TextView btShape) {
        if (textRangeListBean == null)
            return;
        Typeface typeface = null;
        if (!TextUtils.isEmpty(textRangeListBean.Text)) {
            btShape.setText(textRangeListBean.Text);
        }
        if (!TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)) {
            try {
                btShape.setBackgroundColor(Color.parseColor(textRangeListBean.TextBackgroundColor));
            } catch (Exception e) {

            }

        }
        if (!TextUtils.isEmpty(textRangeListBean.FontColor)) {
            try {
                btShape.setTextColor(Color.parseColor(textRangeListBean.FontColor));
            } catch (Exception e) {

            }

        }
        if (!TextUtils.isEmpty(textRangeListBean.FontName)) {
            try {
                // Only these two font names map to typefaces preloaded in LWDataSingleton. Any
                // other name leaves typeface null, which matters for the style calls below.
                if (textRangeListBean.FontName.contains("微软雅黑")) {
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    btShape.setTypeface(typeface);
                } else if (textRangeListBean.FontName.contains("楷体")) {
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    btShape.setTypeface(typeface);
                }

            } catch (Exception e) {

            }

        }

        // The later calls overwrite the earlier ones, so Bold together with Italic ends as
        // BOLD_ITALIC. With a null typeface, setTypeface(null, style) uses the default family in
        // that style.
        if (textRangeListBean.Bold) {
            btShape.setTypeface(typeface, Typeface.BOLD);
        }
        if (textRangeListBean.Italic) {
            btShape.setTypeface(typeface, Typeface.ITALIC);
        }
        if (textRangeListBean.Bold && textRangeListBean.Italic) {
            btShape.setTypeface(typeface, Typeface.BOLD_ITALIC);
        }
        if (textRangeListBean.FontSize > 0) {
            // Source font size times the view's scale ratio, in pixels. For example, size 20 at
            // ratio 2.0 gives 40 px. Before layout the ratio is 1.0, so the size stays unscaled.
            btShape.setTextSize(TypedValue.COMPLEX_UNIT_PX, textRangeListBean.FontSize * getScaleRatio());
        }

        // Align "l", "c" or "r" picks the horizontal side and Anchor "u", "m" or "b" picks the
        // vertical one. A missing Anchor sets only the horizontal gravity, and an Anchor outside
        // those three leaves gravity unchanged.
        if (!TextUtils.isEmpty(textRangeListBean.Align)) {
            if (textRangeListBean.Align.equals("l")) {
                if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                    if (textRangeListBean.Anchor.equals("u")) {
                        btShape.setGravity(Gravity.TOP | Gravity.LEFT);
                    } else if (textRangeListBean.Anchor.equals("m")) {
                        btShape.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    } else if (textRangeListBean.Anchor.equals("b")) {
                        btShape.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                    }
                } else {
                    btShape.setGravity(Gravity.LEFT);
                }
            } else if (textRangeListBean.Align.equals("c")) {
                if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                    if (textRangeListBean.Anchor.equals("u")) {
                        btShape.setGravity(Gravity.TOP | Gravity.CENTER);
                    } else if (textRangeListBean.Anchor.equals("m")) {
                        btShape.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER);
                    } else if (textRangeListBean.Anchor.equals("b")) {
                        btShape.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                    }
                } else {
                    btShape.setGravity(Gravity.CENTER_HORIZONTAL);
                }

            } else if (textRangeListBean.Align.equals("r")) {
                if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                    if (textRangeListBean.Anchor.equals("u")) {
                        btShape.setGravity(Gravity.TOP | Gravity.RIGHT);
                    } else if (textRangeListBean.Anchor.equals("m")) {
                        btShape.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    } else if (textRangeListBean.Anchor.equals("b")) {
                        btShape.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                    }
                } else {
                    btShape.setGravity(Gravity.RIGHT);
                }
            }
        }
    }

    /**
     * Depends on allShapes already being collected, because the func prefixing and the posted add
     * step both read it.
     */
    private void showAllShapes(CoursewareSlideView slideView, List<View> slideViews, Presentation.Slide.Shape groupShape) {
        resetChemistryChildShapeFunc(groupShape);
        post(new Runnable() {
            @Override
            public void run() {
                // Runs on a later UI-loop pass than the caller. If layout still reports a zero
                // width or height, the caller-supplied gWidth and gHeight are used together as the
                // target size.
                int height = getMeasuredHeight();
                int width = getMeasuredWidth();
                if (height == 0 || width == 0) {
                    height = gHeight;
                    width = gWidth;
                }

                if (slideView != null) {
                    // Passes the group's source size together with the target size, so the slide
                    // view can map the children's source coordinates into this container. With a
                    // null slideView, no children are added.
                    slideView.addShapesByType(allShapes, PPTGroupView.this.groupShape.shapeStyle.Width, PPTGroupView.this.groupShape.shapeStyle.Height, width, height, PPTGroupView.this);
                }


            }
        });
    }

    /**
     * The order matters. The fields are set first because the posted runnable and getScaleRatio
     * read them, and getAllShapes has to finish before showAllShapes uses the list.
     */
    public void setShapeStyleAndShowChildShapes(Presentation.Slide.Shape groupShape, CoursewareSlideView slideView, List<View> slideViews, int gWidth, int gHeight) {

        this.gWidth = gWidth;
        this.gHeight = gHeight;
        this.groupShape = groupShape;
        Presentation.Slide.Shape.ShapeStyleBean shapeStyle = groupShape.shapeStyle;
        // Each style step sits in its own try, so an exception in one still lets the children be
        // collected and shown.
        try {
            setAlpha((float) shapeStyle.Opacity);
        } catch (Exception e) {

        }
        try {
            setScaleX((float) shapeStyle.ScaleRatio);
            setScaleY((float) shapeStyle.ScaleRatio);

        } catch (Exception e) {

        }

        try {
                setRotation((float) shapeStyle.Rotation);
        } catch (Exception e) {

        }

        getAllShapes(groupShape);
        showAllShapes(slideView, slideViews, groupShape);
    }

}
