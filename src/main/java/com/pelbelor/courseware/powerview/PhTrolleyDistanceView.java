/*
 * Draws the distance read-out over the trolley scene: a dashed line leaning with the board at the
 * drag position, and, once rolling starts, a second one at the moving position joined by a dashed
 * connector labelled with the gap in mm. PhTrolley drives it through updateDownMove and
 * updateUpMove, each switching the state and redrawing. setAngle, setLineAllHeight and setMmPerPx
 * must be set first, since the lean, dash count and label read them. Until the first update the
 * state is 0 and nothing is drawn.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

/** 类描述：
 * 1.提供触摸滑动的屏幕空间
 * 2.提供显示点到点的距离
 */
public class PhTrolleyDistanceView extends View {
    private static final int STATE_DOWN_MOVE = 1;
    private static final int STATE_UP_MOVE = 2;
    private Context  mContext;
    private Paint linePaint;
    private int lineWidth = 10;
    private int lineSpace = 4;
    private int lineAllHeight;
    private float angle;
    /** sin(angle) */
    private double sinAngle;
    /** tan(angle) */
    private double tanAngle;
    /** cos(angle) */
    private double cosAngle;
    private int downStartX;
    private int downStartY;
    private int upMoveStartX;
    private int upMoveStartY;
    /**
     * 1 draws only the drag line; 2 draws both lines and the label.
     */
    private int currentState;
    /**
     * Start of the sixth dash on each line, written while drawing and used as the label's two end
     * points.
     */
    private float textStartX;
    private float textStartY;
    private float textUpMoveX;
    private float textUpMoveY;
    private Paint textPaint;
    private Path textPath;
    /** 文字与连接线的距离 */
    private int textMargin;
    /** 每次画线的总长度(线段加间隔) */
    private int lineOneWidth;
    private float mmPerPx;
    private Rect rect;

    public PhTrolleyDistanceView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setColor(Color.GREEN);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ExperimentUtil.dipToPx(mContext,1.0f));

        // Each dash is 8 dp with a 4 dp gap, so at 2× density one dash plus gap is 24 px.
        lineWidth = ExperimentUtil.dipToPx(mContext,8.0f);//像素点
        lineSpace = ExperimentUtil.dipToPx(mContext,4.0f);
        lineOneWidth = lineWidth + lineSpace;

        textPaint = new Paint();
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(ExperimentUtil.spToPx(mContext,14.0f));
        textPaint.setTypeface(Typeface.DEFAULT);

        textPath = new Path();
        textMargin = ExperimentUtil.dipToPx(mContext,5.0f);
        rect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentState == STATE_DOWN_MOVE) {
            drawTrolleyPreLine(canvas,downStartX,downStartY,STATE_DOWN_MOVE);
        } else if (currentState == STATE_UP_MOVE) {
            // Lines are drawn before drawText because drawing them records the anchor points
            // drawText reads.
            drawTrolleyPreLine(canvas,downStartX,downStartY,STATE_DOWN_MOVE);
            drawTrolleyPreLine(canvas,upMoveStartX,upMoveStartY,STATE_UP_MOVE);
            drawText(canvas);
        }
    }

    /** 传入的是X 和 Y轴正常坐标系,要求画出的线始终在与Y轴垂直的木板上面 */
    private void drawTrolleyPreLine(Canvas canvas, int startX, int startY, int type) {
        // Whole dash-plus-gap steps that fit, e.g. 300 px at 24 px gives 12 dashes; a partial step
        // is not drawn.
        int lineAllNum = lineAllHeight / lineOneWidth;
        for (int i = 0; i < lineAllNum; i++) {
            float y = i * lineOneWidth + startY;
            // x shifts left by (y - startY)·tan(angle), so the dashed line leans with the board instead of
            // standing vertical.
            float mStartX = (float) (startX - (y - startY) * tanAngle);
            float mStartY = y;
            float mStopY = y + lineWidth;
            float mStopX = (float) (startX - (mStopY - startY) * tanAngle);
            canvas.drawLine(mStartX, mStartY, mStopX, mStopY, linePaint);
            // The sixth dash start becomes the label anchor, so the label needs lineAllHeight of
            // at least six steps.
            if(i == 5){
                if (type == STATE_DOWN_MOVE) {
                    textStartX = mStartX;
                    textStartY = mStartY;
                } else if (type == STATE_UP_MOVE) {
                    textUpMoveX = mStartX;
                    textUpMoveY = mStartY;
                }
            }

        }
    }

    private void drawText(Canvas canvas) {
        int dx = (int) (textUpMoveX - textStartX);
        int dy = (int) (textUpMoveY - textStartY);
        // Straight gap between the two anchors, truncated to whole px on each axis.
        float lineLength = (float) Math.sqrt(dx * dx + dy * dy);
        // Padded with spaces, e.g. 200 px at 1.25 mm/px gives 250mm between two spaces.
        String mm = " " + (int) (lineLength * mmPerPx) + "mm" + " ";
        textPaint.getTextBounds(mm,0,mm.length(),rect);
        float textWidth = rect.width();
        if (lineLength > textWidth) {//防止线条太短，不进行更新
            //文字前半部分的线
            float beforeTextLineLength = lineLength / 2 - textWidth / 2 - textMargin;
            // The connector runs from the drag anchor along the board angle rather than along the
            // anchor-to-anchor vector.
            float middleLineStartX = (float) (textStartX + beforeTextLineLength * cosAngle);
            float middleLineStartY = (float) (textStartY + beforeTextLineLength * sinAngle);
            drawTextLine(canvas,textStartX,textStartY,beforeTextLineLength,middleLineStartX,middleLineStartY);

            //文字
            textPath.reset();
            textPath.moveTo(middleLineStartX,middleLineStartY);
            // The text gap is centred on the midpoint and is textWidth plus two margins long.
            float endMiddleStartX = (float) (textStartX + (lineLength / 2 + textWidth / 2 + textMargin) * cosAngle);
            float endMiddleStartY = (float) (textStartY + (lineLength / 2 + textWidth / 2 + textMargin) * sinAngle);
            textPath.lineTo(endMiddleStartX,endMiddleStartY);
            // Offsetting the baseline by half the text height centres the text across the path.
            canvas.drawTextOnPath(mm, textPath, 0, rect.height() / 2, textPaint);

            //文字后半部分的线
            drawTextLine(canvas,endMiddleStartX,endMiddleStartY,beforeTextLineLength,textUpMoveX,textUpMoveY);
        }
    }

    /** 绘制一段途中文字中间区域路径的线 */
    private void drawTextLine(Canvas canvas, float mStartX, float mStartY, float textLineLength, float mEndX, float mEndY) {
        // Full dashes along the board angle, then, if at least 1 px remains, one piece from the
        // next dash start straight to the end point; e.g. 100 px at 24 px gives 4 dashes and a
        // piece from 96 px.
        int lineNum = (int) (textLineLength / lineOneWidth);
        int lastLineLength = (int) (textLineLength % lineOneWidth);
        float newStartX;
        float newStartY;
        for (int i = 0; i < lineNum; i++) {
            newStartX = (float) (mStartX + i * lineOneWidth * cosAngle);
            newStartY = (float) (mStartY + i * lineOneWidth * sinAngle);
            canvas.drawLine(newStartX,newStartY,(float) (mStartX + (i * lineOneWidth + lineWidth) * cosAngle),(float) (mStartY + (i * lineOneWidth + lineWidth) * sinAngle),linePaint);
        }
        if (lastLineLength > 0) {
            newStartX = (float) (mStartX + lineNum * lineOneWidth * cosAngle);
            newStartY = (float) (mStartY + lineNum * lineOneWidth * sinAngle);
            canvas.drawLine(newStartX,newStartY,mEndX,mEndY,linePaint);
        }
    }

    /** @param angle 绘制线的角度 */
    public void setAngle(float angle) {
        this.angle = angle;
        sinAngle = Math.sin(Math.toRadians(angle));
        tanAngle = Math.tan(Math.toRadians(angle));
        cosAngle = Math.cos(Math.toRadians(angle));
    }

    /** @param lineAllHeight 演示线的高度由小车的大小和预留空间(lineExtraHeight)决定 */
    public void setLineAllHeight(int lineAllHeight) {
        this.lineAllHeight = lineAllHeight;
    }

    public void setMmPerPx(float mmPerPx) {
        this.mmPerPx = mmPerPx;
    }

    public void updateDownMove(int downStartX, int downStartY) {
        // Switches back to the drag line alone, dropping the label until rolling resumes.
        currentState = STATE_DOWN_MOVE;
        this.downStartX = downStartX;
        this.downStartY = downStartY;
        invalidate();
    }

    public void updateUpMove(int upStartX,int upStartY){
        currentState = STATE_UP_MOVE;
        upMoveStartX = upStartX;
        upMoveStartY = upStartY;
        invalidate();
    }
}
