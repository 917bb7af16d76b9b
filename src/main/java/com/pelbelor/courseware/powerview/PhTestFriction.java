/*
 * Builds an interactive friction experiment from the group's shapes: a block is pulled across a
 * board by a spring gauge whose dial can be dragged or animated. handleOtherFunction reads numeric
 * parameters and sorts each shape by its func tag. Shapes go either directly into this view (board
 * and buttons) or into a movable PhTestFrictionMove container (block, hooks, dial, pointer). It
 * then sizes the container and the dial. The dial's travel limit is the friction force in pixels,
 * currentCoefficientOfFriction × currentQuality × pixPerNewton, recomputed whenever the setup
 * dialog changes the block or board. Dial offsets are converted back to newtons for the number
 * view.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.PPTRichView;
import com.pelbelor.courseware.dialog.PhTestFrictionDialog;
import com.pelbelor.courseware.entity.Presentation;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * @describe: 物理摩擦力测力计测摩擦力的大小
 * 参数：
 * CoefficientOfFrictionA/B/C 摩擦系数
 * qualityBolck 物块质量
 * qualityWeight 砝码质量
 *
 */

public class PhTestFriction extends PhViewGroup {

    /**
     * Block states exchanged with the setup dialog; the weight state adds qualityWeight to the
     * mass used for the dial limit.
     */
    private static final int BLOCK_STATE_DEFAULT = 1;
    private static final int BLOCK_STATE_WEIGHT = 2;

    /**
     * Board states exchanged with the setup dialog; each selects one of coefficients A, B or C and
     * a board picture.
     */
    private static final int BOARD_STATE_DEFAULT = 1;
    private static final int BOARD_STATE_TOWEL = 2;
    private static final int BOARD_STATE_COTTON = 3;

    private PPTImageView viewBlock;
    private PPTImageView viewBoard;
    private PPTImageView imgViewDial;
    private PhTestFrictionDial viewDial;
    private PPTRichView viewNumber;

    /**
     * Current states, passed to the dialog so it opens showing the present choices.
     */
    private int blockState = BLOCK_STATE_DEFAULT;
    private int boardState = BOARD_STATE_DEFAULT;

    /**
     * Kept so the default picture and the shapeStateList alternates can be swapped in later by
     * changeBlockState and changeBoardState.
     */
    private Presentation.Slide.Shape blockShape;
    private Presentation.Slide.Shape boardShape;

    // 默认木板的摩擦系数
    private float coefficientOfFrictionA;
    // 毛巾表面的摩擦系数
    private float coefficientOfFrictionB;
    // 棉布表面的摩擦系数
    private float coefficientOfFrictionC;
    // 物块质量
    private float qualityBlock;
    // 砝码质量
    private float qualityWeight;
    // 当前物块质量
    private float currentQuality;
    // 当前摩擦系数
    private float currentCoefficientOfFriction;

    /**
     * Force/pixel scale, set only when the dial shape is found and both Range and pointRange are
     * positive; otherwise both stay 0, so the dial limit and every reading are 0.
     */
    private float pixPerNewton;
    private float newtonPerPix;

    /**
     * Two fixed decimals, using the default locale's decimal separator.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private HashMap<String, String> params;


    public PhTestFriction(Context context) {
        super(context);
    }

    public PhTestFriction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhTestFriction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleOtherFunction() {

        // Without extensionStyle the map is empty, so every parameter getter looks up a missing
        // key.
        if (groupShape.extensionStyle != null) {
            params = ExperimentUtil.paramListBeanToMap(groupShape.extensionStyle.ParamList);
        } else {
            params = new HashMap<>();
        }

        // Coefficients and masses are read before the shape loop because the width and dial-limit
        // calculations after it depend on them.
        setBaseParamInfo();

        // 包含的不可交互ppt元素 长度、滑动图所在的位置、hook图
        // 滑动图所在位置需要单独的放置在一个组件里且最外层，方便通过translationX真实反应滑动结果
        int moveViewLength = 0;
        // Tallest of the block and dial image; becomes the height of both the move container and
        // the dial container.
        int moveViewHeight = 0;

        // 滑动块移动距离
        // 木板的长度减去木块的长度
        int phTestFrictionMoveLength = 0;

        // Board and block geometry recorded in the loop and used afterwards to compute how far the
        // container may travel.
        int boardWidth = 0;
        int blockWidth = 0;
        int blockMarginLeft = 0;
        int boardMarginLeft = 0;

        PPTImageView viewHook = null;

        // 可交互元素布局容器，容器为最外层
        PhTestFrictionMove viewPhTestFrictionMove = new PhTestFrictionMove(mContext);

        // Created before the loop so later steps can configure it; the slide view supplies the
        // scale used to turn finger movement into layout pixels.
        viewDial = new PhTestFrictionDial(mContext);
        viewDial.setSlideView(slideView);

        PPTImageView viewPointer = null;

        for (Presentation.Slide.Shape shape : allShapes) {
            // Shapes with no func tag are plain, non-interactive content.
            if (TextUtils.isEmpty(shape.func)) {
                addShapeByType(shape);
                continue;
            }

            // The block goes into the move container so it slides together with the gauge.
            if (shape.func.equals(PhConstants.FUNC_PHTESTFRICTION_BLOCK)) {
                this.blockShape = shape;
                viewBlock = new PPTImageView(mContext);
                initShapeBaseInfo(viewBlock, shape);
                viewPhTestFrictionMove.addView(viewBlock);

                FrameLayout.LayoutParams flpBlock = (FrameLayout.LayoutParams) viewBlock.getLayoutParams();
                blockWidth = flpBlock.width;
                blockMarginLeft = flpBlock.leftMargin;

                moveViewHeight = Math.max(moveViewHeight, flpBlock.height);
            } else if (shape.func.equals(PhConstants.FUNC_PHTESTFRICTION_BLOCKHOOK)) {
                // Block hook also rides in the container; its width counts toward the extra length
                // this view needs.
                PPTImageView view = new PPTImageView(mContext);
                initShapeBaseInfo(view, shape);
                // 将组件添加到最外层的布局中
                viewPhTestFrictionMove.addView(view);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                moveViewLength += layoutParams.width;

            } else if (shape.func.equals(PhConstants.FUNC_PHTESTFRICTION_POINTER)) {
                // Held back and added to the container last, so it draws above the dial.
                viewPointer = new PPTImageView(mContext);
                initShapeBaseInfo(viewPointer, shape);
            } else if (shape.func.equals(PhConstants.FUNC_PHTESTFRICTION_DIAL)) {
                // Dial image; it is later re-parented into the dial container.
                imgViewDial = new PPTImageView(mContext);
                initShapeBaseInfo(imgViewDial, shape);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgViewDial.getLayoutParams();
                moveViewLength += layoutParams.width;

                float maxRange = getRange();
                float maxPointRange = getPointRange();
                if (maxRange > 0 && maxPointRange > 0) {
                    // pointRange is the fraction of the dial image width that spans Range newtons.
                    // For example, width 400, pointRange 0.8 and Range 5 give 320 px, so
                    // pixPerNewton is 64 and newtonPerPix is 0.015625.
                    float dialLength = getPointRange() * layoutParams.width;
                    pixPerNewton = dialLength / maxRange;
                    newtonPerPix = maxRange / dialLength;
                }
                moveViewHeight = Math.max(moveViewHeight, layoutParams.height);
            } else if (shape.func.equals(PhConstants.FUNC_PHTESTFRICTION_NUMBER)) {
                // Readout text; placed inside the dial container so it moves with the dial.
                viewNumber = new PPTRichView(mContext, shape.shapeType);
                initShapeBaseInfo(viewNumber, shape);
            } else if (shape.func.equals(PhConstants.FUNC_PHTESTFRICTION_HOOK)) {
                // Added to the container after the loop, before the dial.
                viewHook = new PPTImageView(mContext);
                initShapeBaseInfo(viewHook, shape);
            } else if (shape.func.equals(PhConstants.FUNC_PHTESTFRICTION_BOARD)) {
                // The board is added to this view, not the container, so it stays still while the
                // block slides over it.
                this.boardShape = shape;
                viewBoard = new PPTImageView(mContext);
                initShapeBaseInfo(viewBoard, shape);

                FrameLayout.LayoutParams flpBoard = (FrameLayout.LayoutParams) viewBoard.getLayoutParams();
                boardWidth = flpBoard.width;
                boardMarginLeft = flpBoard.leftMargin;

                addView(viewBoard);
            } else if (shape.func.equals(PhConstants.FUNC_PHTESTFRICTION_RESET)) {
                // Clears the readout and returns the dial and the container to zero.
                PPTImageView imgViewReset = new PPTImageView(mContext);
                initShapeBaseInfo(imgViewReset, shape);
                addView(imgViewReset);

                imgViewReset.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reset();
                    }
                });
            } else if (shape.func.equals(PhConstants.FUNC_PHTESTFRICTION_START)) {
                PPTImageView imgViewStart = new PPTImageView(mContext);
                initShapeBaseInfo(imgViewStart, shape);
                addView(imgViewStart);

                imgViewStart.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets first so the animation always begins from zero.
                        if (viewDial != null) {
                            reset();
                            viewDial.start();
                        }
                    }
                });
            } else if (shape.func.equals(PhConstants.FUNC_PHTESTFRICTION_SETUP)) {
                // 创建其它配置对话框
                PPTImageView imgViewSetup = new PPTImageView(mContext);
                initShapeBaseInfo(imgViewSetup, shape);
                addView(imgViewSetup);

                imgViewSetup.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens with the current states; confirming applies both
                        // states, then resets, so no stale reading survives a change of block or
                        // board.
                        PhTestFrictionDialog dialog = PhTestFrictionDialog.instance(blockState, boardState);
                        dialog.setListener(new PhTestFrictionDialog.TestFrictionListener() {
                            @Override
                            public void onConfirm(int weightState, int boardState) {
                                blockState = weightState;
                                PhTestFriction.this.boardState = boardState;
                                changeBlockState(blockState);
                                changeBoardState(PhTestFriction.this.boardState);
                                reset();
                            }
                        });
                        // Requires mContext to be a FragmentActivity.
                        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager());
                    }
                });

            } else {
                // 其它不可交互的内容加载
                addShapeByType(shape);
            }

        }

        // 修改自身的长度
        int maxQuality = (int) (moveViewLength
                + Math.max(Math.max(coefficientOfFrictionA, coefficientOfFrictionB), coefficientOfFrictionC)
                * (qualityBlock + qualityWeight) * pixPerNewton);
        // Widens this view by the gauge length plus the largest possible friction in pixels. For
        // example, gauge length 500, largest coefficient 0.5, masses 2 + 1 and pixPerNewton 64
        // give 500 + 96 = 596 extra.
        FrameLayout.LayoutParams flps = (FrameLayout.LayoutParams) getLayoutParams();
        flps.width += maxQuality;
        setLayoutParams(flps);

        // 更新可移动容器的宽高
        FrameLayout.LayoutParams flpMove = new FrameLayout.LayoutParams(flps.width, moveViewHeight);

        // 修改可移动部件的最大移动距离
        phTestFrictionMoveLength = boardWidth - blockWidth - (blockMarginLeft - boardMarginLeft);
        // Container travel is the free board length to the right of the block. Board 800 wide at
        // margin 50 and block 100 wide at margin 150 give 800 − 100 − 100 = 600.
        viewPhTestFrictionMove.setMaxMoveInstance(phTestFrictionMoveLength);
        viewPhTestFrictionMove.setLayoutParams(flpMove);

        // Dial container wraps its content; its left margin is taken from the dial image below.
        FrameLayout.LayoutParams flpDial =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, moveViewHeight);

        if (imgViewDial != null) {
            // The image's left margin moves onto the dial container and the image sits at 0 inside
            // it, so translating the container moves the image from its original spot.
            FrameLayout.LayoutParams flpImgViewDial = (FrameLayout.LayoutParams) imgViewDial.getLayoutParams();
            flpDial.leftMargin = flpImgViewDial.leftMargin;
            // 刻度盘图片的左边距移到刻度盘容器上
            flpImgViewDial.leftMargin = 0;
            imgViewDial.setLayoutParams(flpImgViewDial);

        }

        if (viewNumber != null) {
            FrameLayout.LayoutParams flpNumber = (FrameLayout.LayoutParams) viewNumber.getLayoutParams();
            // Number margin is made relative to the dial container, which now starts at the dial's
            // old left edge.
            flpNumber.leftMargin -= flpDial.leftMargin;
            viewNumber.setLayoutParams(flpNumber);
        }

        viewDial.setLayoutParams(flpDial);
        // Both the image and the number become children of the dial, which intercepts all their
        // touches.
        viewDial.addView(imgViewDial);
        viewDial.addView(viewNumber);

        // 默认状态
        currentQuality = qualityBlock;
        // Defaults match the initial states: block only, default board.
        currentCoefficientOfFriction = coefficientOfFrictionA;

        // Must follow the defaults and the pixPerNewton setup, since the limit is computed from
        // them.
        setViewDialMaxMoveInstance();

        viewDial.setPhTestFrictionMove(viewPhTestFrictionMove);
        viewDial.setMoveListener(new DefaultMoveListener() {
            @Override
            public void onActionMove(float moveInstance) {

                // Pixels back to newtons: with newtonPerPix 0.015625, an offset of 96 px reads
                // 1.50 N.
                float moveTemp = moveInstance * newtonPerPix;

                showNumber(moveTemp);

            }
        });

        // Order of addView is drawing order: block, block hooks, hook, dial, then pointer on top.
        if (viewHook != null) {
            viewPhTestFrictionMove.addView(viewHook);
        }

        viewPhTestFrictionMove.addView(viewDial);
        if (viewPointer != null) {
            viewPhTestFrictionMove.addView(viewPointer);
        }
        addView(viewPhTestFrictionMove);

        removeTouchListener();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so the dial and buttons receive their own touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void reset() {

        // Readout is zeroed here because rest() moves the dial without notifying the listener.
        showNumber(0F);

        viewDial.rest();
    }

    /**
     * 基础参数信息
     */
    private void setBaseParamInfo() {
        // All values come from the params map filled in handleOtherFunction, so that map must be
        // built first.
        coefficientOfFrictionA = getCoefficientOfFrictionA();
        coefficientOfFrictionB = getCoefficientOfFrictionB();
        coefficientOfFrictionC = getCoefficientOfFrictionC();
        qualityBlock = getBlockQuality();
        qualityWeight = getWeightQuality();
    }

    private float getCoefficientOfFrictionA() {
        // Each getter parses one parameter string through ExperimentUtil.stringToFloat.
        return ExperimentUtil.stringToFloat(params.get("CoefficientOfFrictionA"));
    }

    private float getCoefficientOfFrictionB() {
        return ExperimentUtil.stringToFloat(params.get("CoefficientOfFrictionB"));
    }

    private float getCoefficientOfFrictionC() {
        return ExperimentUtil.stringToFloat(params.get("CoefficientOfFrictionC"));
    }

    private float getWeightQuality() {
        return ExperimentUtil.stringToFloat(params.get("qualityWeight"));
    }

    private float getBlockQuality() {
        return ExperimentUtil.stringToFloat(params.get("qualityBolck"));
    }

    private float getRange() {
        return ExperimentUtil.stringToFloat(params.get("Range"));
    }

    private float getPointRange() {
        return ExperimentUtil.stringToFloat(params.get("pointRange"));
    }

    /**
     * 改变块状态
     * 状态1 仅物块，质量为物块质量
     * 状态2 物块加砝码，质量为物块和砝码的质量之和
     */
    private void changeBlockState(int blockState) {
        // The weight picture is shapeStateList entry 0. If that list is missing or empty, neither
        // the picture nor the mass changes.
        if (blockState == BLOCK_STATE_WEIGHT) {
            if (blockShape != null && blockShape.shapeStateList != null
                    && blockShape.shapeStateList.size() >= 1) {
                setMsoPictureInfo(viewBlock, blockShape.shapeStateList.get(0));

                currentQuality = qualityBlock + qualityWeight;
            }
        } else {
            setMsoPictureInfo(viewBlock, blockShape);
            currentQuality = qualityBlock;
        }
        setViewDialMaxMoveInstance();
    }

    /**
     * 改变板状态
     * 状态1 默认
     * 状态2 毛巾
     * 状态3 棉布
     */
    private void changeBoardState(int boardState) {
        // Towel uses shapeStateList entry 1 and coefficient B, and cotton uses entry 0 and
        // coefficient C. Both need at least two entries; otherwise the picture and coefficient
        // stay as they were.
        if (boardState == BOARD_STATE_DEFAULT) {
            setMsoPictureInfo(viewBoard, boardShape);
            currentCoefficientOfFriction = coefficientOfFrictionA;
        } else if (boardState == BOARD_STATE_TOWEL && boardShape != null && boardShape.shapeStateList != null
                && boardShape.shapeStateList.size() >= 2) {
            setMsoPictureInfo(viewBoard, boardShape.shapeStateList.get(1));
            currentCoefficientOfFriction = coefficientOfFrictionB;
        } else if (boardState == BOARD_STATE_COTTON && boardShape != null && boardShape.shapeStateList != null
                && boardShape.shapeStateList.size() >= 2) {
            setMsoPictureInfo(viewBoard, boardShape.shapeStateList.get(0));
            currentCoefficientOfFriction = coefficientOfFrictionC;
        }
        setViewDialMaxMoveInstance();
    }

    /**
     * 设定最大移动距离
     */
    private void setViewDialMaxMoveInstance() {
        if (viewDial != null) {
            // Dial limit is the friction force in pixels. Coefficient 0.5, mass 3 and pixPerNewton
            // 64 allow 96 px.
            viewDial.setMaxMoveInstance(currentCoefficientOfFriction * currentQuality * pixPerNewton);
        }
    }

    private void showNumber(float f) {
        if (viewNumber != null) {
            StringBuilder sb = new StringBuilder();
            // For example, 1.5 is shown as "1.50 N".
            sb.append(decimalFormat.format(f)).append(" N");
            viewNumber.showVariableValue(sb.toString());
        }
    }
}
