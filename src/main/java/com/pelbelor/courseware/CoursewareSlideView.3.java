package com.pelbelor.courseware;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.pelbelor.courseware.chemistry.ChViewFactory;
import com.pelbelor.courseware.circuit.electrical.Electrical4Slide;
import com.pelbelor.courseware.circuit.view.ElectricalViewFactory;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.optical.view.OpticalViewFactory;
import com.pelbelor.courseware.powerview.controller.PhPowerController;
import com.pelbelor.courseware.powerview.controller.PhPowerViewFactory;
import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.courseware.util.PPTUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 说 明：滑动组件（可以左右滑动的Layout）
 */
public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    private IActivityHandleListener activityHandleListener;
    public SlideHoldOutSideEntity holdOutSideEntity;

    private int videoOrder;

    private SlideTouchListener touchListener = new SlideTouchListener();

    //所有shape的信息
    private List<Presentation.Slide.Shape> allPageShapes = new ArrayList<>();

    private Context mContext;
    private PhPowerController phPowerController;

    //保存所有处理过的View和Shape的关系
    public final List<View> slideViews = new ArrayList<>();

    //收集所有动画
    private final List<Animator> allAnimator = new ArrayList<>();
    private final List<Animation> allAnimation = new ArrayList<>();
    private final List<PPTAudioPlayer> audioPlayers = new ArrayList<>();
    //所有Image和TextView的点击事件
    public Set<View> clickViews = new HashSet<>();

    //界面中的子线程
    private List<BasePPTThread> threadList = Collections.synchronizedList(new ArrayList<BasePPTThread>());

    private final Electrical4Slide electrical4Slide = Electrical4Slide.getInstance(this);

    /**
     * 根据图形类型生成View信息
     *
     * @param oneType 图形列表
     */
    public void addShapesByType(List<Presentation.Slide.Shape> oneType, double presentationWidth, double presentationHeight, int phoneWidth, int phoneHeight, PPTGroupView ppGroupView) {
        // Null or empty input changes nothing.
        if (oneType == null || oneType.isEmpty()) return;
        // Every shape is recorded, including the untyped ones skipped below.
        allPageShapes.addAll(oneType);
        for (Presentation.Slide.Shape shape : oneType) {
            ChViewFactory.makeData(shape);
            // makeData runs even for shapes without a type, which are then skipped.
            if (TextUtils.isEmpty(shape.shapeType)) continue;
            //所有需要显示文字的地方，都拿第一个文字样式
            Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean = null;
            List<Presentation.Slide.Shape.TextParagraphsBean> textParagraphsBeans = shape.textParagraphs;
            if (textParagraphsBeans != null && !textParagraphsBeans.isEmpty()) {
                // Only the first range of the first paragraph is used. It stays null when either
                // list is null or empty.
                List<Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean> textRangeList = shape.textParagraphs.get(0).textRangeList;
                if (textRangeList != null && !textRangeList.isEmpty()) {
                    textRangeListBean = textRangeList.get(0);
                }
            }
            //根据API的坐标信息，换算手机上的宽高
            int width = PPTUtils.getWidgetWidth(shape.shapeStyle.Width, presentationWidth, phoneWidth);
            int height = PPTUtils.getWidgetHeight(shape.shapeStyle.Height, presentationHeight, phoneHeight);

            int leftMargin;
            int topMargin;
            // Child shapes of a group are placed by plain proportion of the slide size, not
            // through PPTUtils.
            if (ppGroupView != null) {//子图形的view
                leftMargin = (int) (1.0f * phoneWidth * (shape.shapeStyle.X / presentationWidth));
                topMargin = (int) (1.0f * phoneHeight * (shape.shapeStyle.Y / presentationHeight));
            } else {
                //根据API的坐标信息，换算手机上的坐标位置
                leftMargin = PPTUtils.getWidgetLeft(phoneWidth, presentationWidth, shape.shapeStyle.X);
                topMargin = PPTUtils.getWidgetTop(phoneHeight, presentationHeight, shape.shapeStyle.Y);
            }
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, height);
            frameParams.leftMargin = leftMargin;
            frameParams.topMargin = topMargin;
            //保存所需的参数，所有生成的子view都会有这个tag
            WaitBlockEntity waitBlockEntity = getViewTag(shape);

            View lastView = null;
            if (shape.shapeType.equals("msoTextBox")
                    || shape.shapeType.equals("msoGraphic")
                    || shape.shapeType.equals("msoTextArea")) {
                if (shape.extensionStyle != null && !TextUtils.isEmpty(shape.extensionStyle.type) &&
                        (shape.extensionStyle.type.equals("Line") || shape.extensionStyle.type.equals("LineArrow"))) {//线或箭头
                    // Line shapes drop their point lists.
                    waitBlockEntity.shapePoints = null;
                    waitBlockEntity.shapeCurrentPoints = null;
                    float strokeWidth;
                    //线条的宽度
                    if (textRangeListBean != null && textRangeListBean.FontSize > 0) {
                        strokeWidth = textRangeListBean.FontSize * getScaleRatio();
                    } else {
                        //默认就是3
                        strokeWidth = 3 * getScaleRatio();
                    }
                    boolean isHorizontal = true;
                    float rotate;
                    double originalModelCx = shape.extensionStyle.controlPointScaleX;
                    double originalModelCy = shape.extensionStyle.controlPointScaleY;
                    //箭头的高(三角形的高)，sin60 * lineRange(箭头的线长)，
                    float originalModelArrowHeight = (float) (strokeWidth / 3 * (1 / Math.tan(Math.toRadians(30))));
                    // Lines with a control point Y of 0, or with zero height and positive width,
                    // fall through to the horizontal branch.
                    if ((height != 0 || width <= 0) && originalModelCy != 0) {
                        // && binds tighter than ||. Either a zero-width box with positive height
                        // or a control point X of 0 makes the line vertical.
                        if (width == 0 && height > 0 || originalModelCx == 0) {//垂直线
                            if (shape.extensionStyle.type.equals("Line")) {
                                frameParams.width = (int) strokeWidth;
                                if (originalModelCx == 0) {
                                    // Twice the control point Y is the full vertical extent. If it
                                    // is taller than the box, the box grows and moves up by half
                                    // the growth so its centre stays put. For example, height 40
                                    // growing to 60 moves the top up 10.
                                    double changeValue = 2 * originalModelCy;
                                    if (Math.abs(changeValue) > frameParams.height) {
                                        frameParams.height = PPTUtils.getWidgetHeight(Math.abs(changeValue), presentationHeight, phoneHeight);
                                        // 总偏移量是容器高度 - 原始高度
                                        float difference = (frameParams.height - height) / 2f;
                                        frameParams.topMargin -= difference;
                                    }
                                }
                            } else {
                                //2种箭头的宽（箭头的高 + lineRange) * 2 (在中轴对称的一个正三角形）
                                int arrowContainerWidth = (int) (strokeWidth * 2 + originalModelArrowHeight);
                                frameParams.width = arrowContainerWidth;
                                float difference = arrowContainerWidth / 2f - strokeWidth / 2;
                                //左边不能超出边界，会被裁剪，所以设置偏移量为箭头尖部到容器左边的距离
                                frameParams.leftMargin = (int) (leftMargin - difference);
                                // The pivot X was relative to half the stroke and is rescaled to
                                // half the wider container. With stroke 6 and container 15, it is
                                // multiplied by 3 / 7.5 = 0.4.
                                waitBlockEntity.PlayRotateX = (strokeWidth / 2) * waitBlockEntity.PlayRotateX / (arrowContainerWidth / 2f);
                            }
                            // Vertical lines never rotate but are marked as not horizontal.
                            rotate = 0;
                            isHorizontal = false;
                        } else if (width > 0 && height > 0) {//斜线
                            //原始的线的长度（勾股定理）
                            double proLineLength = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
                            float originalFrameParamWidth = frameParams.width;
                            frameParams.width = (int) proLineLength;
                            float originalFrameParamHeight = frameParams.height;
                            if (shape.extensionStyle.type.equals("Line")) {
                                frameParams.height = (int) strokeWidth;
                            } else {//箭头线处理
                                //2种箭头的宽（箭头的高 + lineRange) * 2 (在中轴对称的一个正三角形）
                                int arrowContainerHeight = (int) (strokeWidth * 2 + originalModelArrowHeight);
                                frameParams.height = arrowContainerHeight;
                            }
                            //左边不能超出边界，会被裁剪，所以设置偏移量为箭头尖部到容器左边的距离
                            frameParams.leftMargin = (int) (leftMargin - (proLineLength - width) / 2);
                            frameParams.topMargin = (int) (topMargin + height / 2f - frameParams.height / 2f);

                            // The angle depends on the sign of each control point: down-right uses
                            // atan(Cy/Cx); up-right uses 360 minus that; down-left uses
                            // atan(|Cx|/Cy) + 90; up-left uses atan(|Cy|/|Cx|) + 180. Only the two
                            // right-hand cases remap the pivot. A zero component gives no
                            // rotation.
                            if (originalModelCx > 0) {
                                if (originalModelCy > 0) {//右下角
                                    double angle = Math.toDegrees(Math.atan(originalModelCy / originalModelCx));//正切得到角度
                                    rotate = (float) angle;
                                    // The rotation pivot is stored as fractions of the original
                                    // box. It is turned into an offset c along the line's new
                                    // direction, then divided by the half width and half height of
                                    // the rotated box. The outer check ensures that when
                                    // PlayRotateY is 0, PlayRotateX is not.
                                    if (waitBlockEntity.PlayRotateX != 0 || waitBlockEntity.PlayRotateY != 0) {
                                        double allMoveX = waitBlockEntity.PlayRotateX * originalFrameParamWidth;
                                        //X在原始图片的角度
                                        double xAngle = Math.toDegrees(Math.atan(allMoveX / (waitBlockEntity.PlayRotateY * originalFrameParamHeight)));
                                        double totalAngle = angle + 90 - xAngle;//图形在旋转后的角度
                                        double c;
                                        // With PlayRotateY at 0 the division above is by zero.
                                        // Java doubles give an infinite value, so atan gives 90
                                        // degrees and sin is 1, making c equal to half of
                                        // allMoveX. The cos branch is only safe when PlayRotateY
                                        // is non-zero.
                                        if (waitBlockEntity.PlayRotateY == 0) {
                                            c = allMoveX / 2;
                                            double sin = Math.sin(Math.toRadians(xAngle));
                                            c = c / sin;
                                        } else {
                                            double allMoveY = waitBlockEntity.PlayRotateY * originalFrameParamHeight;
                                            c = allMoveY / 2;
                                            double cos = Math.cos(Math.toRadians(xAngle));
                                            c = c / cos;
                                        }
                                        double x = c * Math.cos(Math.toRadians(totalAngle));
                                        double y = c * Math.sin(Math.toRadians(totalAngle));
                                        waitBlockEntity.PlayRotateX = x / (frameParams.width / 2f);
                                        waitBlockEntity.PlayRotateY = y / (frameParams.height / 2f);
                                    }
                                } else if (originalModelCy < 0) {//右上角
                                    double angle = Math.toDegrees(Math.atan(Math.abs(originalModelCy) / originalModelCx));//正切得到角度
                                    rotate = (float) (360 - angle);//顺时针旋转360-angle
                                    if (waitBlockEntity.PlayRotateX != 0 || waitBlockEntity.PlayRotateY != 0) {
                                        double allMoveX = waitBlockEntity.PlayRotateX * originalFrameParamWidth;
                                        //X在原始图片的角度
                                        double xAngle = Math.toDegrees(Math.atan(allMoveX / (waitBlockEntity.PlayRotateY * originalFrameParamHeight)));
                                        double totalAngle = 90 - angle - xAngle;//图形在旋转后的角度
                                        double c;
                                        if (waitBlockEntity.PlayRotateY == 0) {
                                            c = allMoveX / 2;
                                            double sin = Math.sin(Math.toRadians(xAngle));
                                            c = c / sin;
                                        } else {
                                            double allMoveY = waitBlockEntity.PlayRotateY * originalFrameParamHeight;
                                            c = allMoveY / 2;
                                            double cos = Math.cos(Math.toRadians(xAngle));
                                            c = c / cos;
                                        }
                                        double x = c * Math.cos(Math.toRadians(totalAngle));
                                        double y = c * Math.sin(Math.toRadians(totalAngle));
                                        waitBlockEntity.PlayRotateX = x / (frameParams.width / 2f);
                                        waitBlockEntity.PlayRotateY = y / (frameParams.height / 2f);
                                    }
                                } else {
                                    rotate = 0;
                                }
                            } else if (originalModelCx < 0) {
                                if (originalModelCy > 0) {//左下角
                                    rotate = (float) (Math.toDegrees(Math.atan(Math.abs(originalModelCx) / originalModelCy)) + 90);//正切得到角度
                                } else if (originalModelCy < 0) {//左上角
                                    rotate = (float) (Math.toDegrees(Math.atan(Math.abs(originalModelCy) / Math.abs(originalModelCx))) + 180);//正切得到角度
                                } else {
                                    rotate = 0;
                                }
                            } else {
                                rotate = 0;
                            }
                        } else {
                            rotate = 0;
                        }
                    } else {//水平线
                        if (shape.extensionStyle.type.equals("Line")) {
                            frameParams.height = (int) strokeWidth;
                        } else {
                            // A horizontal arrow with a negative control point X points left, so
                            // it is marked to be rotated.
                            if (originalModelCx < 0) {
                                shape.shapeStyle.allowNeedRotate = true;
                            }
                            //2种箭头的高（箭头的高 + lineRange) * 2 (在中轴对称的一个正三角形）
                            int arrowContainerHeight = (int) (strokeWidth * 2 + originalModelArrowHeight);
                            frameParams.height = arrowContainerHeight;
                            // The pivot Y is rescaled the same way as the vertical arrow's X: it
                            // is multiplied by half the stroke and divided by half the container
                            // height.
                            waitBlockEntity.PlayRotateY = (strokeWidth / 2) * waitBlockEntity.PlayRotateY / (arrowContainerHeight / 2f);
                            // The taller arrow box moves up by half of its extra height, so the
                            // line stays on its original centre.
                            frameParams.topMargin = (int) (topMargin - (arrowContainerHeight / 2f - strokeWidth / 2));
                        }
                        rotate = 0;
                    }
                    lastView = new PPTLineView(mContext);
                    lastView.setOnTouchListener(touchListener);
                    clickViews.add(lastView);

                    shape.shapeStyle.isHorizontal = isHorizontal;
                    ((PPTLineView) lastView).setRatioAndType(getScaleRatio(), shape.extensionStyle);
                    //textRangeListBean可能为空
                    ((PPTLineView) lastView).fillState(shape.shapeStyle, textRangeListBean, rotate, strokeWidth);
                } else {
                    //文字框也做成View
                    lastView = new PPTRichView(mContext, shape.shapeType);

                    // holdOutSideEntity and its homeControl must already be set. In the AI
                    // assistant type, text areas are play-locked and built with the extra
                    // constructor argument.
                    if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")
                            && shape.shapeType.equals("msoTextArea")) {
                        shape.shapeStyle.IsPlayLock = true;
                        lastView = new PPTRichView(mContext, shape.shapeType, true);
                    }

                    lastView.setOnTouchListener(touchListener);
                    clickViews.add(lastView);
                    if (shape.shapeStateList != null && !shape.shapeStateList.isEmpty()) {
                        ((PPTRichView) lastView).isHasMultiStatus = true;
                    }
                    ((PPTRichView) lastView).fillState(shape.shapeStyle, shape.extensionStyle, textRangeListBean, getScaleRatio());
                }
            } else if (shape.shapeType.equals("msoLottie")) {//lottie图片
                PPTLottieView lottieView = new PPTLottieView(mContext);
                lottieView.fillState(shape.shapeStyle, getScaleRatio(), getResourceUrl(shape.media), this);
                lottieView.setOnTouchListener(touchListener);
                clickViews.add(lottieView);
                lastView = lottieView;
            } else if (shape.shapeType.equals("msoButton")) {//改变状态的按钮
                PPTTextView buttonView = new PPTTextView(mContext);
                buttonView.fillState(shape.shapeStyle, textRangeListBean, getScaleRatio());

                buttonView.setOnTouchListener(touchListener);
                clickViews.add(buttonView);
                lastView = buttonView;
            } else if (shape.shapeType.equals("msoInputBox")) {//输入框
                PPTEditText editText = new PPTEditText(mContext);
                editText.setOnFocusChangeListener(this);

                // The input box only takes touches when it is not play-locked or can rotate.
                if (shape.shapeStyle != null && (!shape.shapeStyle.IsPlayLock || shape.shapeStyle.IsPlayRotate)) {
                    editText.setOnTouchListener(touchListener);

                }
                editText.setPadding(0, 0, 0, 0);
                editText.fillState(shape.shapeStyle, textRangeListBean, getScaleRatio());
                lastView = editText;
            } else if (shape.shapeType.equals("msoPicture") || shape.shapeType.equals("msoTextSvg")
                    || shape.shapeType.equals("msoGif") || shape.shapeType.equals("msoMathFormula")) {//图片//矢量文字//gif//公式
                //初始化化学图形
                PPTImageView childView = ChViewFactory.getChChildView(shape, mContext);

                // Views from the chemistry factory are not given the touch listener here. Only the
                // plain image fallback is.
                if (childView == null) {
                    childView = new PPTImageView(mContext);
                    childView.setOnTouchListener(touchListener);
                }
                lastView = childView;
                clickViews.add(childView);

                childView.shapeType = shape.shapeType;
                childView.widgetWidth = width;
                childView.widgetHeight = height;
                childView.fillState(shape.shapeStyle, getScaleRatio(), getResourceUrl(shape.media), this);

                //AI助手类型时，宽度大于页面0.8且高度大于页面0.2的图片，容器放大一倍，内容缩小一半
                if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                    int slideViewHeight = this.slide.phoneHeight;
                    int slideViewWidth = this.slide.phoneWidth;
                    int frameParamsWidth = frameParams.width;
                    int frameParamsHeight = frameParams.height;
                    boolean condition = frameParamsWidth > slideViewWidth * 0.8 && frameParamsHeight > slideViewHeight * 0.2;

                    if (condition) {
                        frameParams.width = frameParamsWidth * 2;
                        frameParams.height = frameParamsHeight * 2;
                        float differenceWidth = (frameParams.width - frameParamsWidth) / 2f;
                        float differenceHeight = (frameParams.height - frameParamsHeight) / 2f;
                        frameParams.leftMargin -= differenceWidth;
                        frameParams.topMargin -= differenceHeight;
                        childView.setScaleX(childView.getScaleX() * 0.5f);
                        childView.setScaleY(childView.getScaleY() * 0.5f);
                    }
                }

            } else if (shape.shapeType.equals("msoAudio")) {//音频
                AudioView audioView = new AudioView(mContext);
                audioView.setOnTouchListener(touchListener);
                clickViews.add(audioView);
                audioView.setAudioUrl(getResourceUrl(shape.media));
                audioView.setExtensionStyle(shape.extensionStyle);
                audioView.setPause();
                //setShapeStyle放在setExtensionStyle之后调用
                audioView.setShapeStyle(shape.shapeStyle);
                lastView = audioView;
            } else if (shape.shapeType.equals("msoVideo")) {//视频
                // The counter spans all calls on this view, so the first video gets order 1.
                videoOrder++;
                PPTVideoView ppVideoView = new PPTVideoView(mContext);
                ppVideoView.setVideoOrder(videoOrder);
                setShapeStyle(shape.shapeStyle, ppVideoView);
                ppVideoView.setExtensionStyle(shape.extensionStyle, this);
                ppVideoView.setPause();
                if (shape.extensionStyle != null && !TextUtils.isEmpty(shape.extensionStyle.Snapshot)) {
                    ppVideoView.setCoverImageUrl(getResourceUrl(shape.extensionStyle.Snapshot));
                }
                // AutoPlay starts playback right after the pause above.
                if (shape.extensionStyle != null && shape.extensionStyle.AutoPlay) {
                    ppVideoView.setPlay();
                }

                if (!TextUtils.isEmpty(shape.media)) {
                    ppVideoView.setVideoUrl(getResourceUrl(shape.media));
                }
                lastView = ppVideoView;
            } else if (shape.shapeType.equalsIgnoreCase("msoGroup")) {//组合

                //先尝试获取电路生成的  View
                View viewGroupL = ElectricalViewFactory.getView(shape, frameParams, slideViews, this);
                if (viewGroupL != null) {
                    lastView = viewGroupL;
                } else {
                    //尝试获取光学生成的  View
                    viewGroupL = OpticalViewFactory.INSTANCE.getView(shape, frameParams, slideViews, this);
                    if (viewGroupL != null) {
                        lastView = viewGroupL;
                    } else {
                        //尝试获取物理电学生成的  View
                        viewGroupL = PhPowerViewFactory.INSTANCE.createPhElementView(shape, mContext, frameParams, slideViews, this);
                        if (viewGroupL != null) {
                            lastView = viewGroupL;
                        } else {
                            //尝试获取化学的  PPTGroupView，都没有时新建一个PPTGroupView
                            PPTGroupView chGroupView = ChViewFactory.getChGroupView(shape, mContext);
                            if (chGroupView == null) {
                                chGroupView = new PPTGroupView(mContext);
                            }
                            chGroupView.setLayoutParams(frameParams);
                            chGroupView.setShapeStyleAndShowChildShapes(shape, this, slideViews, frameParams.width, frameParams.height);
                            lastView = chGroupView;
                        }
                    }
                }
            } else if (shape.shapeType.equalsIgnoreCase("msoNewGridTable")) {
                // 新表格
                lastView = new PPTGridTableView(mContext, frameParams)
                        .fillState(shape.shapeStyle, shape.extensionStyle, getScaleRatio());
                lastView.setOnTouchListener(touchListener);
            }

            if (lastView != null) {
                // Layout params are applied only when the controller agrees for this shape.func,
                // and phPowerController must be set by then. A group view has already had its
                // params set above.
                if (phPowerController.needLayoutParams(shape.func)) {
                    lastView.setLayoutParams(frameParams);
                }
                //参数和lastView绑定
                lastView.setTag(waitBlockEntity);
                //阻塞的View需要提前隐藏
                if (isPreHide(waitBlockEntity.TargetId)) {
                    lastView.setVisibility(INVISIBLE);
                }
                // Children of a group are added to that group, not the slide, but both end up in
                // slideViews.
                if (ppGroupView != null) {
                    ppGroupView.addView(lastView);
                } else {
                    addView(lastView);
                }
                slideViews.add(lastView);
            }
        }
    }

    public void addThread(BasePPTThread pptThread) {
        threadList.add(pptThread);
    }

    /**
     * Without a listener this does nothing.
     */
    public synchronized void cancelEvaluation() {
        if (activityHandleListener != null) activityHandleListener.cancelEvaluation();
    }

    public void checkToScale(View childView, MotionEvent event) {
        electrical4Slide.checkToScale(this, motionEvent, this);
    }

    /**
     * 收集所有动画
     */
    public void collectAllAnim(Animator animator) {
        allAnimator.add(animator);
    }

    public void collectAllAnimation(Animation animation) {
        allAnimation.add(animation);
    }

    /**
     * 收集阻塞块产生的音频播放器
     */
    public void collectBlockAudioPlayer(PPTAudioPlayer audioPlayer) {
        // Null players are ignored. The list is locked because blocks may add to it from other
        // threads.
        if (audioPlayer != null) {
            synchronized (audioPlayers) {
                audioPlayers.add(audioPlayer);
            }
        }
    }

    public synchronized void collectThread(BasePPTThread pptThread) {
        // The list is recreated if it has been cleared to null, so collecting never fails on a
        // missing list.
        if (threadList == null) threadList = Collections.synchronizedList(new ArrayList<BasePPTThread>());
        threadList.add(pptThread);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Electrical drawing happens after the children, so it appears on top of them.
        electrical4Slide.dispatchDraw(canvas);
    }

    private MotionEvent motionEvent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The latest event is kept so checkToScale can pass it on.
        this.motionEvent = ev;
        return super.dispatchTouchEvent(ev);
    }

    public void doPrePage() {
        prePage();
    }
}
