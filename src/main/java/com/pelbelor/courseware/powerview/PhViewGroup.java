/*
 * Base for a group view that shows one grouped slide shape with its children and lets the user
 * drag it as a whole. The caller passes the group shape, its pixel size, the owning
 * CoursewareSlideView and a shared list of slide views to setShapeStyleAndShowChildShapes. That
 * call applies the group style, flattens nested groups into allShapes, reads the group's
 * parameters and then runs the subclass hook handleOtherFunction, which builds content with the
 * add and create helpers. Those helpers place each child by scaling its design coordinates from
 * the group's shape size to gWidth × gHeight, and they register the child with the slide view. The
 * group intercepts all touches and passes them to MotionEventUtil, whose move distances drag the
 * group; subclasses react through the empty handleAction hooks.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTGroupView;
import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.PPTRichView;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.MotionEventUtil;
import com.pelbelor.courseware.util.PPTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PhViewGroup extends PPTGroupView {
    protected Context mContext;
    protected Presentation.Slide.Shape groupShape;
    //所有需要的Shape
    protected List<Presentation.Slide.Shape> allShapes = new ArrayList<>();
    /**
     * Owned by the caller and shared with it. initShapeBaseInfo and addViewToSlideViews append to
     * it, removeViewFromSlideViews removes from it, and removeTouchListener clears the listener on
     * every entry.
     */
    protected List<View> slideViews;
    protected CoursewareSlideView slideView;
    protected MotionEventUtil motionEventUtil;
    /**
     * Maps a group parameter name to its string value. It stays null unless the group shape has an
     * extensionStyle, and every get...Param reader looks names up here.
     */
    protected HashMap<String, String> paramList;
    protected View intersectView;
    //控制onTouchEvent的逻辑
    protected boolean touchEnable = true;

    /**
     * Every constructor ends in initView, so mContext, the root size and motionEventUtil are ready
     * before any shape is set.
     */
    public PhViewGroup(Context context) {
        super(context);
        initView(context);
    }

    public PhViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PhViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 重要代码
    ///////////////////////////////////////////////////////////////////////////

    //处理特效代码
    protected abstract void handleOtherFunction();

    /**
     * Must run before the group is used. It stores w and h as gWidth and gHeight, which
     * getLayoutParams and addShapeByType scale against, and it stores the slide view that
     * initShapeBaseInfo needs before it does anything.
     */
    @Override
    public void setShapeStyleAndShowChildShapes(Presentation.Slide.Shape shape, CoursewareSlideView slideView, List<View> slideViews, int w, int h) {
        gWidth = w;
        gHeight = h;
        groupShape = shape;
        this.slideView = slideView;
        this.slideViews = slideViews;
        //设置shape样式
        Presentation.Slide.Shape.ShapeStyleBean shapeStyle = shape.shapeStyle;
        // Any exception here, such as a missing shapeStyle, skips the setters after it, so a
        // failed opacity also leaves scale and rotation unset. ScaleRatio is applied to both axes.
        try {
            setAlpha((float) shapeStyle.Opacity);
            setScaleX((float) shapeStyle.ScaleRatio);
            setScaleY((float) shapeStyle.ScaleRatio);
            setRotation((float) shapeStyle.Rotation);
        } catch (Exception e) {
        }
        //遍历所有的图形
        getAllShapes(groupShape);

        // paramList has to exist before handleOtherFunction runs, because subclasses read their
        // settings there through the get...Param helpers.
        if (groupShape.extensionStyle != null) {
            paramList = ExperimentUtil.paramListBeanToMap(groupShape.extensionStyle.ParamList);
        }
        handleOtherFunction();
        //移除touch事件！
        removeTouchListener();

        //记录画布的初始屏幕位置
        slideView.getLocationOnScreen(slideViewInitLocation);
        motionEventUtil.initScale(this, slideView);
    }

    //加载所有的Shape
    protected void showAllShapes() {
        // Posted so it runs after the current layout pass, when the measured size is usually
        // known.
        post(new Runnable() {
            @Override
            public void run() {
                int h = getMeasuredHeight();
                int w = getMeasuredWidth();
                if (h == 0 || w == 0) {
                    //尚未测量时使用父容器给定的宽高
                    h = gHeight;
                    w = gWidth;
                }
                // The slide view lays out the children with this group as parent, mapping the
                // group's design Width and Height onto w × h pixels.
                if (slideView != null) {
                    slideView.addShapesByType(allShapes, groupShape.shapeStyle.Width, groupShape.shapeStyle.Height, w, h, PhViewGroup.this);
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 辅助初始化
    ///////////////////////////////////////////////////////////////////////////
    private void getAllShapes(Presentation.Slide.Shape shape) {
        // Flattens depth-first: a child of type msoGroup (any case) is descended into, and every
        // other child is appended. For [A, group[B, C], D], allShapes becomes [A, B, C, D]. The
        // list is not cleared first, so a second call appends the same shapes again.
        List<Presentation.Slide.Shape> shapeList = shape.shapeList;
        if (shapeList != null && !shapeList.isEmpty()) {
            for (int i = 0; i < shapeList.size(); i++) {
                Presentation.Slide.Shape shape1 = shapeList.get(i);
                // A child with a null shapeType throws here, since equalsIgnoreCase is called on
                // it.
                if (shape1.shapeType.equalsIgnoreCase("msoGroup")) {
                    getAllShapes(shape1);
                } else {
                    allShapes.add(shape1);
                }
            }
        }
    }

    /**
     * Each reader looks paramName up in paramList and hands the raw string to ExperimentUtil for
     * conversion. paramList must already be filled by setShapeStyleAndShowChildShapes.
     */
    protected double[] getDoubleArrayParam(String paramName) {
        return ExperimentUtil.strToDoubleArray(paramList.get(paramName));
    }

    protected float[] getFloatArrayParam(String paramName) {
        return ExperimentUtil.strToFloatArray(paramList.get(paramName));
    }

    protected int getIntParam(String paramName) {
        return ExperimentUtil.stringToInt(paramList.get(paramName));
    }

    /**
     * Returns the stored text unchanged, or null when the name is absent.
     */
    protected String getStringParam(String paramName) {
        return paramList.get(paramName);
    }

    protected float getFloatParam(String paramName) {
        return ExperimentUtil.stringToFloat(paramList.get(paramName));
    }

    private DisplayMetrics getDisplayMetrics(Context activity) {
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();

        if (manager != null) {
            manager.getDefaultDisplay().getRealMetrics(dm);
        }
        return dm;
    }

    /**
     * Same as the three-argument form with layout params applied.
     */
    protected void initShapeBaseInfo(View v, Presentation.Slide.Shape shape) {
        initShapeBaseInfo(v, shape, true);
    }

    /**
     * Registers a view for a shape. It sets the view's position from getLayoutParams unless
     * hasLayoutParams is false, adds the shape to the page's shape list, tags the view with the
     * slide view's tag for that shape and appends the view to slideViews. Nothing happens while
     * slideView is null, that is, before setShapeStyleAndShowChildShapes. The view is not added to
     * any parent here.
     */
    protected void initShapeBaseInfo(View v, Presentation.Slide.Shape shape, boolean hasLayoutParams) {
        if (slideView != null) {
            if (hasLayoutParams)
                v.setLayoutParams(getLayoutParams(shape));
            slideView.getAllPageShapes().add(shape);
            v.setTag(slideView.getViewTag(shape));
            slideViews.add(v);
            //初始化图片类型视图所需信息
            if (v instanceof PPTImageView) {
                setMsoPictureInfo((PPTImageView) v, shape);
            }
            //初始化文本类型视图所需信息
            else if (v instanceof PPTRichView) {
                setMsoTextBoxInfo((PPTRichView) v, shape);
            }
        }
    }

    private void setShapeStyle(Presentation.Slide.Shape shape, View btShape) {
        Presentation.Slide.Shape.ShapeStyleBean shapeStyle = shape.shapeStyle;
        try {
            btShape.setAlpha((float) shapeStyle.Opacity);
        } catch (Exception e) {
        }
        try {
            btShape.setScaleX((float) shapeStyle.ScaleRatio);
            btShape.setScaleY((float) shapeStyle.ScaleRatio);
        } catch (Exception e) {
        }
        try {
            btShape.setRotation((float) shapeStyle.Rotation);
        } catch (Exception e) {
        }
    }

    private void setTextStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, TextView btShape) {
        if (textRangeListBean == null) {
            return;
        }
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
        Typeface typeface = null;
        if (!TextUtils.isEmpty(textRangeListBean.FontName)) {
            try {
                //字体缓存在LWDataSingleton中，避免重复加载
                if (textRangeListBean.FontName.contains("\u5fae\u8f6f\u96c5\u9ed1")) {
                    typeface = LWDataSingleton.getInstance().yaheiFace;
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/yahei.ttf");
                        LWDataSingleton.getInstance().yaheiFace = typeface;
                    }
                    btShape.setTypeface(typeface);
                } else if (textRangeListBean.FontName.contains("\u6977\u4f53")) {
                    typeface = LWDataSingleton.getInstance().kaitiFace;
                    if (typeface == null) {
                        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/lora/Lora-Regular.ttf");
                        LWDataSingleton.getInstance().kaitiFace = typeface;
                    }
                    btShape.setTypeface(typeface);
                }
            } catch (Exception e) {
            }
        }
        if (textRangeListBean.Bold) {
            btShape.setTypeface(typeface, Typeface.BOLD);
        }
        if (textRangeListBean.Italic) {
            btShape.setTypeface(typeface, Typeface.ITALIC);
        }
        if (textRangeListBean.Bold && textRangeListBean.Italic) {
            btShape.setTypeface(typeface, Typeface.BOLD_ITALIC);
        }
        float fontSize = textRangeListBean.FontSize;
        if (fontSize > 0) {
            btShape.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * getScaleRatio());
        }
        //水平对齐(l/c/r)与垂直锚点(u/m/b)组合成gravity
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
                        btShape.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    } else if (textRangeListBean.Anchor.equals("m")) {
                        btShape.setGravity(Gravity.CENTER);
                    } else if (textRangeListBean.Anchor.equals("b")) {
                        btShape.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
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


    ///////////////////////////////////////////////////////////////////////////
    // 公有方法
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 必须是完整的Shape
     *
     * @param shape
     */
    protected void addNoFuncShape(Presentation.Slide.Shape shape) {
        // Only pictures are built directly, as plain PPTImageView children of this group. All
        // other types go to the slide view's type dispatch with this group as parent. Putting the
        // constant first means a null shapeType falls through to the else branch.
        if ("msoPicture".equals(shape.shapeType)) {
            PPTImageView iv = new PPTImageView(mContext);
            initShapeBaseInfo(iv, shape);
            addView(iv);
        } else {
            addShapeByType(shape);
        }
    }

    protected void addShapeByType(Presentation.Slide.Shape shape) {
        // Wraps one shape in a one-element list for the list form.
        List<Presentation.Slide.Shape> shapesList = new ArrayList<>(1);
        shapesList.add(shape);
        addShapeByType(shapesList);
    }

    protected void addShapeByType(List<Presentation.Slide.Shape> shapesList) {
        if (slideView != null) {
            // Unlike showAllShapes, this scales to gWidth × gHeight without checking the measured
            // size. It does nothing when slideView is null.
            slideView.addShapesByType(shapesList, groupShape.shapeStyle.Width, groupShape.shapeStyle.Height, gWidth, gHeight, this);
        }
    }

    protected PPTImageView addPPTImageView(Presentation.Slide.Shape shape, boolean needMoveImageView) {
        // The view is created and registered first, then added to this group as a child.
        PPTImageView pptImageView = createPPTImageView(shape, needMoveImageView);
        addView(pptImageView);
        return pptImageView;
    }

    protected PPTImageView createPPTImageView(Presentation.Slide.Shape shape, boolean needMoveImageView) {
        PPTImageView pptImageView = null;
        // needMoveImageView picks PhMoveImageView over the plain image view; both get the same
        // base setup.
        if (needMoveImageView) {
            pptImageView = new PhMoveImageView(mContext);
        } else {
            pptImageView = new PPTImageView(mContext);
        }
        initShapeBaseInfo(pptImageView, shape);
        return pptImageView;
    }

    protected PPTImageView createPPTImageView(Presentation.Slide.Shape shape) {
        return createPPTImageView(shape, false);
    }

    protected PPTImageView addPPTImageView(Presentation.Slide.Shape shape) {
        return addPPTImageView(shape, false);
    }


    protected FrameLayout.LayoutParams getLayoutParams(Presentation.Slide.Shape shape) {

        // Maps design coordinates to pixels, with the group's shapeStyle Width and Height as the
        // design space and gWidth × gHeight as the pixel space. For a group 800 wide drawn at
        // gWidth 400, a child with X 200 gets leftMargin 400 × 200 / 800 = 100. Width and height
        // come from PPTUtils, using the same three kinds of values.
        Presentation.Slide.Shape.ShapeStyleBean rootShapeStyle = groupShape.shapeStyle;

        double containerWidth = rootShapeStyle.Width;
        double containerHeight = rootShapeStyle.Height;
        int mViewWidth = gWidth;
        int mViewHeight = gHeight;
        int width = PPTUtils.getWidgetWidth(shape.shapeStyle.Width, containerWidth, gWidth);
        int height = PPTUtils.getWidgetHeight(shape.shapeStyle.Height, containerHeight, gHeight);
        // The fraction is computed first and the product is cast to int, so positions are
        // truncated toward zero.
        int x = (int) (mViewWidth * 1.0f * (shape.shapeStyle.X / containerWidth));
        int y = (int) (mViewHeight * 1.0f * (shape.shapeStyle.Y / containerHeight));
        FrameLayout.LayoutParams pLayoutParams = new FrameLayout.LayoutParams(width, height);
        pLayoutParams.leftMargin = x;
        pLayoutParams.topMargin = y;
        return pLayoutParams;
    }

    /**
     * The ShapeState form fills the view from a state's style and media. Unlike the Shape form, it
     * leaves shapeType as it is.
     */
    protected void setMsoPictureInfo(PPTImageView mImgLayout, @NonNull Presentation.Slide.Shape.ShapeState shapeState) {
        mImgLayout.fillState(shapeState.shapeStyle, slideView.getScaleRatio(), slideView.getResourceUrl(shapeState.media), slideView);
    }

    protected void setMsoPictureInfo(PPTImageView mImgLayout, @NonNull Presentation.Slide.Shape shape) {
        mImgLayout.shapeType = shape.shapeType;
        mImgLayout.fillState(shape.shapeStyle, slideView.getScaleRatio(), slideView.getResourceUrl(shape.media), slideView);
    }


    protected void setMsoTextBoxInfo(PPTRichView mTextView, @NonNull Presentation.Slide.Shape textBox) {
        // Only the first text range of the first paragraph is passed on. With no paragraphs or no
        // ranges, the view is filled with a null range.
        Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean = null;
        //设置文字展示信息
        if (textBox.textParagraphs != null && !textBox.textParagraphs.isEmpty()) {
            List<Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean> textRangeList = textBox.textParagraphs.get(0).textRangeList;
            if (textRangeList != null && !textRangeList.isEmpty()) {
                textRangeListBean = textRangeList.get(0);
            }
        }
        mTextView.fillState(textBox.shapeStyle, textBox.extensionStyle, textRangeListBean, slideView.getScaleRatio());
    }

    /**
     * Horizontal offset of the slide inside the root view: its left padding plus half the
     * difference between rootWidth and the slide's width. With rootWidth 1080, a 900-wide slide
     * and padding 10, the result is 10 + 90 = 100.
     */
    public int getSlideViewLeftMargin() {
        int marginLeft = 0;
        if (slideView != null) {
            marginLeft += slideView.getPaddingLeft();
        }
        marginLeft += (rootWidth - slideView.getWidth()) / 2;
        return marginLeft;
    }

    /**
     * Vertical counterpart: top padding plus half of rootHeight minus the slide's height.
     * rootHeight is 0 when the context was not a FragmentActivity.
     */
    public int getSlideViewPaddingAddMargin() {
        int marginTop = 0;
        if (slideView != null) {
            marginTop += slideView.getPaddingTop();
        }
        marginTop += (rootHeight - slideView.getHeight()) / 2;
        return marginTop;
    }


    /**
     * Bounds in the parent's coordinates from getX and getY, which include translation but not
     * scale or rotation.
     */
    protected RectF getNormalRect(View view) {
        return new RectF(view.getX(), view.getY(), view.getX()+view.getWidth(), view.getY()+view.getHeight());
    }

    protected RectF getViewLocationRect(View view) {
        int[] location = getViewLocation(view);
        // Screen rectangle: the view's on-screen origin plus its width and height, both multiplied
        // by the slide view's horizontal scale.
        return new RectF(location[0], location[1], location[0] + view.getWidth() * slideView.getScaleX(), location[1] + view.getHeight() * slideView.getScaleX());
    }

    protected int[] getViewLocation(View v) {
        int[] location_el1 = new int[2];
        v.getLocationOnScreen(location_el1);
        return location_el1;
    }

    /**
     * Compares parent-relative rectangles, so the result only means something for two views in the
     * same parent. RectF.intersect also shrinks view1R to the overlap, which is then discarded.
     */
    protected boolean isTwoViewIntersect(View view1, View view2) {
        RectF view1R = getNormalRect(view1);
        RectF view2R = getNormalRect(view2);
        boolean intersect = view1R.intersect(view2R);
        return intersect;
    }

    protected boolean isIntersectToView(View v) {
        // This group's rectangle is scaled by the slide's scale, while v's rectangle uses its raw
        // size; both start at on-screen positions.
        RectF currentViewRect = getViewLocationRect(this);
        int[] location_el2 = getViewLocation(v);
        RectF currentViewRect2 = new RectF(location_el2[0], location_el2[1], location_el2[0] + v.getWidth(), location_el2[1] + v.getHeight());
        boolean intersect = currentViewRect.intersect(currentViewRect2);
        return intersect;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件处理
    ///////////////////////////////////////////////////////////////////////////

    protected float downX, downY;

    /**
     * Always intercepting sends every touch on the group or its children to onTouchEvent below, so
     * children never receive them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    protected float mLastTouchX;
    protected float mLastTouchY;
    protected int[] slideViewInitLocation = new int[2];

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the group gets no further events of that gesture.
        if (!touchEnable) return false;
        // The utility sees each event first; the drag below then reads its move distances and its
        // scale flag.
        motionEventUtil.onTouchEvent(event);
        // Pointer down and up actions fall outside the switch, so they reach only motionEventUtil.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                //单指且未在缩放时拖动
                if (event.getPointerCount() == 1 && !motionEventUtil.getHandleScale()) {
                    // Adds the delta to the current translation, so the group follows the finger.
                    // With two fingers, or while a scale is in progress, only handleActionMove
                    // runs.
                    setTranslationX(getTranslationX() + motionEventUtil.getMoveDistanceX());
                    setTranslationY(getTranslationY() + motionEventUtil.getMoveDistanceY());
                }
                handleActionMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                handleActionCancel(event);
                break;
        }
        // Returning true keeps this group receiving the rest of the gesture.
        return true;
    }

    /**
     * Empty hooks for subclasses, called from onTouchEvent after motionEventUtil has seen the
     * event. Only the up hook gets no event.
     */
    protected void handleActionUp() {

    }

    protected void handleActionMove(MotionEvent event) {
    }

    protected void handleActionDown(MotionEvent event) {
    }

    protected void handleActionCancel(MotionEvent event) {

    }

    /**
     * Clears any OnTouchListener on every view in slideViews, not only on this group's children.
     */
    protected void removeTouchListener() {
        if (slideViews != null) {
            for (View v : slideViews) {
                v.setOnTouchListener(null);
            }
        }
    }

    /**
     * slideViews must be set by setShapeStyleAndShowChildShapes before this or
     * removeViewFromSlideViews is called.
     */
    public void addViewToSlideViews(View view) {
        slideViews.add(view);

    }

    public void removeViewFromSlideViews(View view) {
        slideViews.remove(view);

    }

    /**
     * 获取root View的高和宽
     */
    private void initDecorView() {
        // Runs from the constructor, so the root view's measured size is read only once. If
        // rl_root has not been measured yet, both values are 0, and for any context that is not a
        // FragmentActivity they stay 0.
        if (mContext instanceof FragmentActivity) {
            Window window = ((FragmentActivity) mContext).getWindow();
            View decorView = window.getDecorView();
            View view = decorView.findViewById(R.id.rl_root);
            rootWidth = view.getMeasuredWidth();
            rootHeight = view.getMeasuredHeight();
        }
    }

    // px = dp * densityDpi / 160 = dp * density
    protected int rootHeight, rootWidth;

    ///////////////////////////////////////////////////////////////////////////
    // 最原始的测量方式
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 父容器的宽高，当前容器参考的大小
     */
    protected int gHeight;
    protected int gWidth;


    private void initView(Context context) {
        mContext = context;
        // Lets children be drawn outside this group's bounds.
        this.setClipChildren(false);
        initDecorView();
        // Created here so that onTouchEvent and setShapeStyleAndShowChildShapes can use it from
        // the start.
        motionEventUtil = new MotionEventUtil();
    }

    /**
     * Pixels per design unit: the measured width divided by the group's design Width, e.g. 600 /
     * 300 = 2. It stays 1 before measuring, before a group shape is set, or when Width is not
     * positive.
     */
    private float getScaleRatio() {
        float ratio = 1;
        if (getMeasuredWidth() > 0) {
            if (groupShape != null) {
                if (groupShape.shapeStyle.Width > 0) {
                    ratio = (float) (getMeasuredWidth() * 1.0f / groupShape.shapeStyle.Width);
                }
            }
        }
        return ratio;
    }
}
