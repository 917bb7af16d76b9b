/*
 * Keeps one wire as an editable polyline whose first and last points may each be attached to a
 * Bind on a circuit shape, and draws it with end heads, moving current dots and, while selected, a
 * delete button. Static Touch* handlers convert raw MotionEvent positions to unscaled view space
 * and visit wire Shapes from the list's end, reaching each WireCurve through its shape's
 * electricalExp. Gesture state lives in each wire's TouchInfo: down hit-tests and marks one wire,
 * move reshapes its points, and up toggles selection, deletes or relinks an end, then asks the
 * weakly held Electrical4Slide to recalculate. Each draw first moves bound ends to their binds'
 * positions.
 */
package com.pelbelor.courseware.circuit.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.circuit.electrical.Electrical4Slide;
import com.pelbelor.courseware.circuit.view.BaseElectricalGroup;
import com.pelbelor.courseware.entity.Presentation.Slide.Shape;
import com.pelbelor.courseware.util.PPTUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WireCurve {
    /**
     * Press position in unscaled view space, static and so shared by every wire; TouchWireDown
     * writes it and TouchWireMove measures against it to ignore jitter below hoverSlop.
     */
    private static float downX = Integer.MIN_VALUE;
    private static float downY = Integer.MIN_VALUE;
    private static final int selectColor = 0xff017dae;
    private static final int normalColor = 0xff7f0f00;
    /**
     * Static pixel step, 20dp, overwritten by each constructor that finds a view, so all wires
     * share the value from the last one built. It is both the gap under which neighbouring points
     * are merged and the spacing of current dots; it stays 0 until a constructor or pointIsNeed
     * sets it.
     */
    private static int curveStep;
    /**
     * Pixels a pointer may drift from the press before a move counts as a drag; 5 until a
     * constructor reads the platform hover slop (API 28+) or falls back to 3dp.
     */
    private static int hoverSlop = 5;
    private final CornerPathEffect mCornerPathEffect;
    /**
     * Fixed at SINGLE, so moveWire sends interior-point drags to movePathSingle.
     */
    private final DragStyle dragStyle = DragStyle.SINGLE;
    private final boolean ifDeleteAdjacentPoints;
    /**
     * Scratch objects reused by every draw and hit-test call instead of being allocated per frame.
     */
    private final PathMeasure pathMeasure;
    private final float[] pos = new float[2];
    private final float[] tan = new float[2];
    /**
     * Bounds of the delete button as last drawn by drawDeleteBtn, hit-tested on press and release;
     * it keeps its old value after deselection, which is why the touch handlers also require
     * selected.
     */
    private final RectF deleteBtnRectf = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint paint;
    /**
     * Collects points that movePoint turned into NaN so they can be removed in one pass after the
     * loop that visits them.
     */
    private final List<PointF> tempForDelete = new ArrayList<>();
    /**
     * Receives bind positions from getBindPoint; callers copy its coordinates out before the next
     * getBindPoint call overwrites it.
     */
    private final PointF tempPointF = new PointF();
    private final Path path;
    /**
     * Weak link to the slide model; when it is null or cleared, ends are not synced to binds,
     * moveWholeWireByView does nothing and no recalculation runs.
     */
    public WeakReference<Electrical4Slide> weakElectrical;
    /**
     * Index 0 is the start end and the last index the end end. The constructor copies the list,
     * not the PointF objects, so the caller's points are the ones moved in place.
     */
    private final List<PointF> pointFList;
    private final Map<Shape, View> shapeViewMap;
    /**
     * A null bind means that end floats free and is drawn with headFloat.
     */
    private Bind startBind;
    private Bind endBind;
    private Bitmap deleteBtn;
    /**
     * Armed when a press lands on the delete button of a selected wire; the wire is only deleted
     * if the release lands on the button too.
     */
    private boolean prepareDel;
    private boolean selected;
    /**
     * Margin in pixels kept between the delete button and the canvas edges; 5dp once a constructor
     * finds a view.
     */
    private int minSideSize = 5;
    /**
     * Signed current through the wire; the sign sets which way the dots travel, and drawCurrentDot
     * clamps the stored magnitude to 10.
     */
    private double currentValue;
    private Bitmap currentDot;
    /**
     * Dot speed in pixels per millisecond per unit of current: 16 ms at current 2 moves the dots
     * 16 × 2 × 0.1 = 3.2 px.
     */
    private static final double currentValueAnimScale = 0.1;
    /**
     * Phase of the dot pattern along the path, kept within one curveStep.
     */
    private double currentLastDrawOffset;
    private TouchInfo touchInfo;
    /**
     * Hit radius in pixels (10dp) around points and segments used by ifTouchWire.
     */
    private int maxTouchDistance;
    /**
     * Stroke width, 8dp from the constructor, widened by setCurrentDot to fit the dot bitmap; it
     * also sizes the free end heads and the unselected end hit radius.
     */
    private int strokeWidth;
    private Bitmap headFloat;
    private Bitmap headConnect;
    /**
     * Time of the last dot frame in ms; 0 means no frame yet, so the first frame advances nothing.
     */
    private long currentLastDrawTime;

    /**
     * pointList must hold at least one point, since createPath reads its first. Sizes come from
     * the context of the first view in shapeViewMap; with a null or empty map or a null first
     * view, maxTouchDistance and strokeWidth stay 0 and the static curveStep and hoverSlop keep
     * their current values.
     */
    public WireCurve(Paint paint, List<PointF> pointList, Bind startBind, Bind endBind, Map<Shape, View> shapeViewMap) {
        mCornerPathEffect = new CornerPathEffect(30);
        ifDeleteAdjacentPoints = false;//拖动点时，会不会自动删除相邻的点
        pathMeasure = new PathMeasure();
        if (shapeViewMap != null && shapeViewMap.size() > 0) {
            Iterator<View> fistViewIterator = shapeViewMap.values().iterator();
            if (fistViewIterator.hasNext()) {
                View view = fistViewIterator.next();
                if (view != null) {
                    Context curContext = view.getContext();
                    // Static field, so this also changes curveStep for every existing wire.
                    curveStep = PPTUtils.dipToPx(curContext, 20.0f);
                    maxTouchDistance = PPTUtils.dipToPx(curContext, 10.0f);
                    strokeWidth = PPTUtils.dipToPx(curContext, 8.0f);
                    minSideSize = PPTUtils.dipToPx(curContext, 5.0f);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        hoverSlop = ViewConfiguration.get(curContext).getScaledHoverSlop();
                    } else {
                        hoverSlop = PPTUtils.dipToPx(curContext, 3.0f);
                    }
                }
            }
        }
        this.paint = paint;
        this.pointFList = new ArrayList<>(pointList);
        this.shapeViewMap = shapeViewMap;
        this.startBind = startBind;
        this.endBind = endBind;
        path = new Path();
        // false lets createPath drop a point lying closer than curveStep to either end.
        createPath(false);
    }

    /**
     * Clears the gesture state of every wire in eWires so none carries a pending down or move into
     * the next gesture.
     */
    public static void TouchWireCancel(List<Shape> eWires, Bind curTouchBind,
                                       MotionEvent event, int[] viewXY, double mScaleX, double mScaleY) {
        for (Shape eWire : eWires) {
            WireCurve curve = WireCurve.getByShape(eWire);
            if (curve != null) {
                if (curve.touchInfo != null) {
                    curve.touchInfo.reset();
                }
            }
        }
    }

    /**
     * Returns true when the press hits the delete button of a selected wire, arming prepareDel, or
     * hits a wire itself, testing from the list's end so wires drawn last win. A hit wire gets
     * touchInfo filled by ifTouchWire and is marked DOWN while others are cancelled, then it is
     * swapped toward the list's end so it draws on top and is tested first next time. Only wires
     * tested up to the hit have prepareDel cleared.
     */
    public static boolean TouchWireDown(MotionEvent event, List<Shape> eWires,
                                        int[] viewXY, double mScaleX, double mScaleY, boolean moveBind) {
        // Screen to view space: subtract the view's screen origin, then undo its scale; rawX 500
        // with origin 100 and scale 2 gives 200.
        downX = event.getRawX() - viewXY[0];
        downY = event.getRawY() - viewXY[1];
        downX = (float) (downX / mScaleX);
        downY = (float) (downY / mScaleY);
        for (int i = eWires.size() - 1; i >= 0; i--) {
            Shape curShape = eWires.get(i);
            WireCurve curve = WireCurve.getByShape(curShape);
            if (curve != null) {
                curve.prepareDel = false;
                if (curve.selected && curve.deleteBtnRectf.contains(downX, downY)) {
                    curve.prepareDel = true;
                    return true;
                }
                // setTouchAction fails only when this wire is not attached to any shape in eWires.
                if (curve.ifTouchWire(downX, downY, moveBind) != null && curve.setTouchAction(eWires, MotionEvent.ACTION_DOWN)) {
                    int lastIndex = eWires.size() - 1;
                    if (lastIndex != i) {
                        Shape lastShape = eWires.get(lastIndex);
                        WireCurve curShate = WireCurve.getByShape(lastShape);
                        // A selected last wire keeps the top slot and the hit wire goes one below
                        // it instead. With four wires, a hit at 0 while wire 3 is selected swaps 0
                        // and 2; a hit at 2 in that case swaps nothing.
                        if (curShate != null && curShate.isChecked()) {
                            lastShape = eWires.get(--lastIndex);
                        }
                        if (lastIndex >= 0 && lastIndex != i) {
                            eWires.set(i, lastShape);
                            eWires.set(lastIndex, curShape);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drives the first wire from the list's end that is in DOWN or MOVE. Returns true both when a
     * move is applied and when it is swallowed as jitter, and false when no wire is mid-gesture or
     * moveWire declines.
     */
    public static boolean TouchWireMove(MotionEvent event, List<Shape> eWires,
                                        int[] viewXY, double mScaleX, double mScaleY) {
        float x = event.getRawX() - viewXY[0];
        float y = event.getRawY() - viewXY[1];
        x = (float) (x / mScaleX);
        y = (float) (y / mScaleY);
        for (int i = eWires.size() - 1; i >= 0; i--) {
            Shape curShape = eWires.get(i);
            WireCurve curve = WireCurve.getByShape(curShape);
            if (curve != null && curve.touchInfo != null &&
                    (curve.touchInfo.touchAction == MotionEvent.ACTION_DOWN ||
                            curve.touchInfo.touchAction == MotionEvent.ACTION_MOVE)
            ) {
                if (curve.touchInfo.touchAction == MotionEvent.ACTION_DOWN) {//先判断移动的位置，是否移动太小，导致有个轻微的移动，并没有实际的拖动连接点
                    // Only checked before the first real drag; once the action is MOVE every move
                    // is applied. Jitter still returns true so the event stays consumed.
                    if (WireCurve.distance(x, y, downX, downY) < hoverSlop) {
                        return true;
                    }
                }
                if (curve.moveWire(x, y)) {
                    curve.touchInfo.touchAction = MotionEvent.ACTION_MOVE;
                    // Passing null detaches the dragged end from its bind while it moves; interior
                    // drags leave binds alone because reLinkElectrical only acts on the first or
                    // last index.
                    reLinkElectrical(eWires, null, curve);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Finishes a gesture on every wire in the list and returns whether any wire used it. A release
     * on a selected wire's armed delete button removes that shape from eWires, recalculates and
     * returns at once. A tap, still DOWN, toggles that wire's selection, moves it to the list's
     * end and deselects all others; a drag, in MOVE, may attach a free end to curTouchBind.
     */
    public static boolean TouchWireUp(List<Shape> eWires, Bind curTouchBind,
                                      MotionEvent event, int[] viewXY, double mScaleX, double mScaleY) {
        float x = event.getRawX() - viewXY[0];
        float y = event.getRawY() - viewXY[1];
        x = (float) (x / mScaleX);
        y = (float) (y / mScaleY);

        boolean consumeEvent = false;
        for (int i = eWires.size() - 1; i >= 0; i--) {
            Shape curShape = eWires.get(i);
            WireCurve curve = WireCurve.getByShape(curShape);
            if (curve != null) {
                if (curve.selected && curve.prepareDel && curve.deleteBtnRectf.contains(x, y)) {
                    eWires.remove(curShape);
                    curve.reCalculateElectrical();
                    return true;
                }
                if (curve.touchInfo != null) {
                    if (curve.touchInfo.touchAction == MotionEvent.ACTION_DOWN) {
                        curve.setChecked(!curve.isChecked());
                        curve.touchInfo.touchAction = MotionEvent.ACTION_UP;
                        // The last wire swapped into slot i was already handled first by this
                        // descending loop, so it is not processed twice.
                        if (i != eWires.size() - 1) {//与列表末尾的导线交换位置
                            eWires.set(i, eWires.get(eWires.size() - 1));
                            eWires.set(eWires.size() - 1, curShape);
                        }
                        for (Shape shape : eWires) {//同一时间，只能选中一条线
                            WireCurve c = WireCurve.getByShape(shape);
                            if (c != null && c != curve) {
                                c.setChecked(false);
                            }
                        }
                        consumeEvent = true;
                    } else if (curve.touchInfo.touchAction == MotionEvent.ACTION_MOVE) {
                        curve.touchInfo.touchAction = MotionEvent.ACTION_UP;
                        // Reattaches only when one end is free and the other end is not already on
                        // curTouchBind, so a drop here does not attach both ends to one bind.
                        if (curve.startBind == null && curve.endBind != curTouchBind || curve.endBind == null && curve.startBind != curTouchBind) {
                            reLinkElectrical(eWires, curTouchBind, curve);
                        }
                        consumeEvent = true;
                    }
                    // Reset after every branch so no wire carries touch state into the next
                    // gesture.
                    curve.touchInfo.reset();
                }
            }
        }
        return consumeEvent;
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        double differX = x1 - x2;
        double differY = y1 - y2;
        return Math.sqrt(Math.pow(differX, 2.0) + Math.pow(differY, 2.0));
    }

    public static double distance(float x, float y, PointF point) {
        return Math.sqrt(Math.pow(x - point.x, 2.0) + Math.pow(y - point.y, 2.0));
    }

    public static double distance(PointF point1, PointF point2) {
        return distance(point1.x, point1.y, point2.x, point2.y);
    }

    /**
     * Distance from (x, y) to the infinite line through p1 and p2, not the segment; ifPointOk adds
     * the segment bound. Vertical and horizontal lines are handled first to avoid dividing by
     * zero, and coincident p1 and p2 take the vertical branch. Otherwise it is |kx − y + b| / √(1
     * + k²) with slope k and intercept b: for the line through (0,0) and (2,2) and the point (2,0)
     * that is 2/√2 ≈ 1.41.
     */
    public static float distance(float x, float y, PointF p1, PointF p2) {
        if (p1.x == p2.x) {
            return Math.abs(p1.x - x);
        }
        if (p1.y == p2.y) {
            return Math.abs(p1.y - y);
        }
        float k = (p2.y - p1.y) / (p2.x - p1.x);
        return (float) (Math.abs(k * x - y + (p1.y * p2.x - p2.y * p1.x) / (p2.x - p1.x)) / Math.sqrt(1 + k * k));
    }

    /**
     * True when ncp is at least curveStep from lcp; sets curveStep from the context first if no
     * wire has been built with a view.
     */
    public static boolean pointIsNeed(PointF ncp, PointF lcp, Context context) {
        if (curveStep == 0) {
            curveStep = PPTUtils.dipToPx(context, 20.0f);
        }
        return distance(ncp, lcp) >= curveStep;
    }

    /**
     * A lighter release that neither deletes, reorders, relinks nor deselects other wires: a tap
     * toggles selection, a drag just ends, and a wire in any other state is deselected. Returns
     * whether any wire had a tap or drag.
     */
    public static boolean TouchWireUp(List<Shape> eWires) {
        boolean consumeEvent = false;
        for (Shape curShape : eWires) {
            WireCurve curve = WireCurve.getByShape(curShape);
            if (curve != null) {
                if (curve.touchInfo != null) {
                    if (curve.touchInfo.touchAction == MotionEvent.ACTION_DOWN) {
                        curve.setChecked(!curve.isChecked());
                        curve.touchInfo.touchAction = MotionEvent.ACTION_UP;
                        consumeEvent = true;
                    } else if (curve.touchInfo.touchAction == MotionEvent.ACTION_MOVE) {
                        curve.touchInfo.touchAction = MotionEvent.ACTION_UP;
                        consumeEvent = true;
                    } else {
                        curve.setChecked(false);
                    }
                    curve.touchInfo.reset();
                }
            }
        }
        return consumeEvent;
    }

    /**
     * Matches by identity; unlike getByShape it does not null-check extensionStyle or
     * electricalExp, so every shape in eWires needs both.
     */
    private static Shape findShapeByWire(List<Shape> eWires, WireCurve curve) {
        for (Shape shape : eWires) {
            if (shape.extensionStyle.electricalExp.wireCurve == curve) {
                return shape;
            }
        }
        return null;
    }

    /**
     * Returns the first wire, from the list's start, whose start or end is this exact bind object,
     * or null.
     */
    public static WireCurve getByBind(List<Shape> eWires, Bind bind) {
        for (Shape shape : eWires) {
            WireCurve wireCurve = WireCurve.getByShape(shape);
            if (wireCurve != null && (wireCurve.startBind == bind || wireCurve.endBind == bind)) {
                return wireCurve;
            }
        }
        return null;
    }

    public static WireCurve getByShape(Shape eWire) {
        if (eWire.extensionStyle != null && eWire.extensionStyle.electricalExp != null && eWire.extensionStyle.electricalExp.wireCurve != null) {
            return eWire.extensionStyle.electricalExp.wireCurve;
        } else {
            return null;
        }
    }

    /**
     * Rebuilds path as straight segments through pointFList; rounded corners come from the paint's
     * CornerPathEffect at draw time. With keepNearEndPoint false and more than two points, the
     * point after the first and the point before the last are dropped when within curveStep of
     * their end: with curveStep 40, (0,0),(10,0),(100,0) becomes (0,0),(100,0), and the second
     * check then sees only two points. The first point is never removed, so startPointF stays
     * valid.
     */
    private void createPath(boolean keepNearEndPoint) {
        path.reset();
        PointF startPointF = pointFList.get(0);
        int size = pointFList.size();
        if (!keepNearEndPoint) {
            if (size > 2 && distance(pointFList.get(0), pointFList.get(1)) < curveStep) {//删除过近的点
                pointFList.remove(1);
            }
            int size1 = pointFList.size();
            if (size1 > 2 && distance(pointFList.get(size1 - 1),
                    pointFList.get(size1 - 2)) < curveStep) {
                pointFList.remove(size1 - 2);
            }
        }
        size = pointFList.size();
        path.moveTo(startPointF.x, startPointF.y);
        for (int i = 1; i < size; i++) {
            PointF point = pointFList.get(i);
            path.lineTo(point.x, point.y);
        }
        path.rLineTo(0, 0);
    }

    /**
     * Draws headConnect at a bind point, sized to a share of the bound shape's on-screen width and
     * turned to the bind's direction. It returns early for a missing bind, shape, direction,
     * unmapped view or non-positive wiringHeadRatio, and otherwise needs headConnect set.
     */
    private void drawConnect(Canvas canvas, Bind touchBind) {
        if (touchBind == null || touchBind.bindShape == null || touchBind.direction == null || touchBind.wiringHeadRatio <= 0) {
            return;
        }
        View shapeView = shapeViewMap.get(touchBind.bindShape);
        if (shapeView == null) {
            return;
        }
        // Climbs to the nearest ancestor that is an electrical group or the slide view, since the
        // scale to apply depends on which one holds the shape.
        View parentView = (View) shapeView.getParent();
        while (parentView != null) {
            if (parentView instanceof BaseElectricalGroup || parentView instanceof CoursewareSlideView) {
                break;
            } else {
                parentView = parentView.getParent() instanceof View ? (View) parentView.getParent() : null;
            }
        }

        // On-screen width is measured width × ScaleRatio × the group's scaleX; a group placed
        // directly in the slide is found by matching the shape's parentId against the page shapes.
        double connectLength = shapeView.getMeasuredWidth() * touchBind.bindShape.shapeStyle.ScaleRatio;
        if (parentView instanceof BaseElectricalGroup) {
            connectLength = connectLength * parentView.getScaleX();
        } else if (parentView instanceof CoursewareSlideView) {
            Electrical4Slide electrical = getElectrical();
            CoursewareSlideView view = electrical.getSlideView();
            if (view != null) {
                List<Shape> shapes = view.getAllPageShapes();
                for (Shape shape : shapes) {
                    if (touchBind.bindShape.parentId == shape.id) {
                        View groupView = electrical.getViewByShape(shape);
                        if (groupView != null) {
                            connectLength = connectLength * groupView.getScaleX();
                        }
                        break;
                    }
                }
            }
        }
        Electrical4Slide electrical = getElectrical();
        if (electrical != null) {
            electrical.getBindPoint(touchBind, tempPointF);
            float startX = tempPointF.x;
            float startY = tempPointF.y;
            matrix.reset();
            // Scale so the head spans wiringHeadRatio of that width: ratio 0.2, width 50 and a
            // bitmap 40 px wide give 0.25.
            float scale = (float) (touchBind.wiringHeadRatio * connectLength / headConnect.getWidth());
            // The pre-operations act on the bitmap in reverse order: scale it, put its left edge
            // on the bind point centred vertically, then for up and down rotate about that point.
            // Left mirrors horizontally instead, so the head extends leftward from the point.
            switch (touchBind.direction) {
                case up:
                    matrix.preRotate(-90, startX, startY);
                    matrix.preTranslate(startX, startY - headConnect.getHeight() * scale / 2);
                    matrix.preScale(scale, scale);
                    break;
                case down:
                    matrix.preRotate(90, startX, startY);
                    matrix.preTranslate(startX, startY - headConnect.getHeight() * scale / 2);
                    matrix.preScale(scale, scale);
                    break;
                case left:
                    matrix.preTranslate(startX, startY - headConnect.getHeight() * scale / 2);
                    matrix.preScale(-scale, scale);
                    break;
                case right:
                    matrix.preTranslate(startX, startY - headConnect.getHeight() * scale / 2);
                    matrix.preScale(scale, scale);
                    break;
                default:
                    return;
            }
            canvas.drawBitmap(headConnect, matrix, paint);
        }
    }

    /**
     * Animates dot bitmaps marching along the path at a speed set by currentValue, doing nothing
     * without a usable dot bitmap or when the current is effectively zero. Positive current
     * measures from the path's start, negative from its end, placing one dot every curveStep, each
     * turned 90° from the tangent and centred on the path.
     */
    private void drawCurrentDot(Canvas canvas) {
        paint.setAlpha(255);
        if (currentDot == null || currentDot.isRecycled() || Math.abs(currentValue) <= 0.0000000005) {
            return;
        }
        pathMeasure.setPath(path, false);
        float pathLength = pathMeasure.getLength();
        // Elapsed time since the previous dot frame drives the step, so dot speed does not depend
        // on frame rate.
        long costTime = currentLastDrawTime == 0 ? 0 : System.currentTimeMillis() - currentLastDrawTime;
        currentLastDrawTime = System.currentTimeMillis();
        if (currentValue > 10) {
            currentValue = 10;
        } else if (currentValue < -10) {
            currentValue = -10;
        }
        // The offset wraps at curveStep since the pattern repeats every step: offset 50, 16 ms,
        // current 10 and step 60 give (16 × 10 × 0.1 + 50) % 60 = 6. Java's % keeps the sign, so
        // negative current yields a negative offset that the reverse loop negates.
        currentLastDrawOffset = (costTime * currentValue * currentValueAnimScale + currentLastDrawOffset) % curveStep;
        // A phase beyond the path length would place no dot at all, so it restarts at 0.
        if (currentLastDrawOffset > pathLength || currentLastDrawOffset < -pathLength) {
            currentLastDrawOffset = 0;
        }
        if (currentValue > 0) {
            for (double dx = currentLastDrawOffset; dx < pathLength; dx += curveStep) {
                pathMeasure.getMatrix((float) dx, this.matrix, PathMeasure.POSITION_MATRIX_FLAG | PathMeasure.TANGENT_MATRIX_FLAG);
                matrix.preRotate(90);
                matrix.preTranslate(-currentDot.getWidth() / 2f, -currentDot.getHeight() / 2f);
                canvas.drawBitmap(currentDot, matrix, paint);
            }
        } else if (currentValue < 0) {
            for (double dx = -currentLastDrawOffset; pathLength - dx > 0; dx += curveStep) {
                pathMeasure.getMatrix((float) (pathLength - dx), this.matrix, PathMeasure.POSITION_MATRIX_FLAG | PathMeasure.TANGENT_MATRIX_FLAG);
                matrix.preRotate(-90);
                matrix.preTranslate(-currentDot.getWidth() / 2f, -currentDot.getHeight() / 2f);
                canvas.drawBitmap(currentDot, matrix, paint);
            }
        }
    }

    /**
     * Puts the delete button on the point halfway along the path's length, clamps it inside the
     * canvas with a minSideSize margin and records its bounds for hit-testing. With canvas width
     * 800, button 60, margin 15 and midpoint x 790, left 760 overflows 785, so left becomes 725.
     */
    private void drawDeleteBtn(Canvas canvas) {
        paint.setAlpha(255);
        if (!selected) {
            return;
        }
        if (deleteBtn == null || deleteBtn.isRecycled()) {
            return;
        }
        pathMeasure.setPath(path, false);
        float halfLen = pathMeasure.getLength() / 2;
        pathMeasure.getPosTan(halfLen, pos, null);
        int deleteWidth = deleteBtn.getWidth();
        int deleteHeight = deleteBtn.getHeight();
        float deleteLeft = pos[0] - deleteWidth / 2f;
        float deleteTop = pos[1] - deleteHeight / 2f;
        if (deleteLeft < minSideSize) {
            deleteLeft = minSideSize;
        }
        if (deleteTop < minSideSize) {
            deleteTop = minSideSize;
        }
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        if (deleteLeft + deleteWidth > canvasWidth - minSideSize) {
            deleteLeft = canvasWidth - deleteWidth - minSideSize;
        }
        if (deleteTop + deleteHeight > canvasHeight - minSideSize) {
            deleteTop = canvasHeight - deleteHeight - minSideSize;
        }
        deleteBtnRectf.set(deleteLeft, deleteTop, deleteLeft + deleteWidth, deleteTop + deleteHeight);
        canvas.drawBitmap(deleteBtn, deleteBtnRectf.left, deleteBtnRectf.top, paint);
    }

    /**
     * Free ends get headFloat scaled so its height equals strokeWidth and laid along the path
     * tangent, the start head turned 180° to point outward; bound ends with a direction use
     * drawConnect. headFloat must be set whenever an end is free: strokeWidth 24 over a 48 px
     * bitmap scales it by 0.5.
     */
    private void drawHead(Canvas canvas) {
        paint.setAlpha(255);
        pathMeasure.setPath(path, false);
        float pathLength = pathMeasure.getLength();
        if (startBind == null) {
            pathMeasure.getMatrix(0, matrix, PathMeasure.POSITION_MATRIX_FLAG | PathMeasure.TANGENT_MATRIX_FLAG);
            float width = ((strokeWidth * 1f) / (headFloat.getHeight()));
            matrix.preRotate(180);
            matrix.preTranslate(0, -headFloat.getHeight() * width / 2);
            matrix.preScale(width, width);
            canvas.drawBitmap(headFloat, matrix, paint);
        } else if (startBind.direction != null) {
            drawConnect(canvas, startBind);
        }
        if (endBind == null) {
            pathMeasure.getMatrix(pathLength, matrix, PathMeasure.POSITION_MATRIX_FLAG | PathMeasure.TANGENT_MATRIX_FLAG);
            float width = ((strokeWidth * 1f) / (headFloat.getHeight()));
            matrix.preTranslate(0, -headFloat.getHeight() * width / 2);
            matrix.preScale(width, width);
            canvas.drawBitmap(headFloat, matrix, paint);
        } else if (endBind.direction != null) {
            drawConnect(canvas, endBind);
        }
    }

    /**
     * Paints each point with a small dot and a translucent halo the size of its hit radius: when
     * selected all points use maxTouchDistance, otherwise interior points use maxTouchDistance and
     * the ends strokeWidth/2, matching ifTouchWire with moveBind. It then draws ticks every 5 px
     * along the path, perpendicular to the tangent.
     */
    private void drawNodePoint(Canvas canvas) {
        paint.setStrokeWidth(1);
        paint.setAlpha(255);
        for (int i = 0; i < pointFList.size(); i++) {
            paint.setColor(0xddffff00);
            PointF curPoint = pointFList.get(i);
            canvas.drawCircle(curPoint.x, curPoint.y, 2, paint);
            if (isChecked()) {
                paint.setColor(0x33ffff00);
                canvas.drawCircle(curPoint.x, curPoint.y, maxTouchDistance, paint);
            } else {
                paint.setColor(0x33ffff00);
                if (i > 0 && i < pointFList.size() - 1) {
                    canvas.drawCircle(curPoint.x, curPoint.y, maxTouchDistance, paint);
                } else {
                    canvas.drawCircle(curPoint.x, curPoint.y, strokeWidth / 2f, paint);
                }
            }
        }
        paint.setColor(0x33ffff00);
        pathMeasure.setPath(path, false);
        float pathLength = pathMeasure.getLength();
        for (float dLen = 0; dLen < pathLength; dLen += 5) {
            pathMeasure.getPosTan(dLen, pos, tan);
            double dx = maxTouchDistance;
            // dLen steps by 5, so multiples of 10 point to one side and the rest to the other,
            // alternating the ticks.
            if (dLen % 2 == 0) {
                dx = -dx;
            }
            // Slope perpendicular to the tangent; dividing dx by √(dk² + 1) makes each tick
            // maxTouchDistance long.
            double dk = -tan[0] / tan[1];
            double db = pos[1] - dk * pos[0];
            double x = pos[0] + dx / Math.sqrt(dk * dk + 1);
            double y = dk * x + db;
            canvas.drawLine(pos[0], pos[1], (float) x, (float) y, paint);
        }
    }

    /**
     * Sets stroke width and colour on the shared paint; later draw steps change them again.
     */
    private void drawPath(Canvas canvas) {
        paint.setAlpha(255);
        paint.setStrokeWidth(strokeWidth);
        if (selected) {
            paint.setColor(selectColor);
        } else {
            paint.setColor(normalColor);
        }
        canvas.drawPath(path, paint);
    }

    private Electrical4Slide getElectrical() {
        if (weakElectrical != null) {
            return weakElectrical.get();
        }
        return null;
    }

    /**
     * True when the projection of (x1, y1) falls on the segment p1–p2, ends included, checked by
     * requiring both end dot products to be non-negative. With p1 (0,0), p2 (10,0) and the point
     * (12,3), d0 is 120 but d1 is −20, so the point lies past p2.
     */
    private boolean ifPointOk(float x1, float y1, PointF p1, PointF p2) {
        float x2 = p1.x, x3 = p2.x;
        float y2 = p1.y, y3 = p2.y;
        float d0 = (x1 - x2) * (x3 - x2) + (y1 - y2) * (y3 - y2);//小于0，则点在p1外侧
        if (d0 < 0) {
            return false;
        }
        float d1 = (x1 - x3) * (x2 - x3) + (y1 - y3) * (y2 - y3);//小于0，则不是夹着点
        return !(d1 < 0);
    }

    /**
     * Moves the touched point to (x, y) and bends the rest of the wire with it, inserting a
     * segment's midpoint first when a segment was hit. Points before it are repositioned by
     * movePoint about the first point and points after it about the last point; neither end moves
     * unless it is the touched point. Points that become NaN are dropped, and pointIndex is
     * lowered by those removed before it so it still names the moved point.
     */
    private boolean movePathConjoin(float x, float y) {
        if (touchInfo.currentPoint == null && touchInfo.prePoint != null && touchInfo.nextPoint != null) {//两个点之间打个Curr点
            touchInfo.currentPoint = new PointF((touchInfo.prePoint.x + touchInfo.nextPoint.x) / 2, (touchInfo.prePoint.y + touchInfo.nextPoint.y) / 2);
            pointFList.add(touchInfo.pointIndex, touchInfo.currentPoint);
        }
        PointF firstPoint = pointFList.get(0);
        // moveStartPoint keeps its old position through both loops because movePoint measures the
        // rotation and stretch from it; it takes (x, y) only at the end.
        PointF moveStartPoint = pointFList.get(touchInfo.pointIndex);
        tempForDelete.clear();
        PointF lastCheckPoint = pointFList.get(touchInfo.pointIndex);
        for (int i = touchInfo.pointIndex - 1; i > 0; i--) {
            PointF curPoint = pointFList.get(i);
            movePoint(firstPoint, moveStartPoint, curPoint, x, y);
            if (Float.isNaN(curPoint.x) || Float.isNaN(curPoint.y)) {
                tempForDelete.add(curPoint);
            }
        }
        firstPoint = pointFList.get(pointFList.size() - 1);
        touchInfo.pointIndex -= tempForDelete.size();
        pointFList.removeAll(tempForDelete);
        tempForDelete.clear();

        PointF endMovePoint = pointFList.get(touchInfo.pointIndex);
        for (int i = touchInfo.pointIndex + 1; i < pointFList.size() - 1; i++) {
            PointF curPoint = pointFList.get(i);
            movePoint(firstPoint, moveStartPoint, curPoint, x, y);
            if (Float.isNaN(curPoint.x) || Float.isNaN(curPoint.y)) {
                tempForDelete.add(curPoint);
            }
        }
        pointFList.removeAll(tempForDelete);
        tempForDelete.clear();
        moveStartPoint.x = x;
        moveStartPoint.y = y;
        createPath(true);
        return true;
    }

    /**
     * Moves one end to ncp while movePoint carries every interior point about the opposite end, so
     * the wire keeps its shape. Nothing happens if that end is already at ncp, and a bind matching
     * neither end only rebuilds the path. ncp is often tempPointF; set copies its coordinates, so
     * later reuse of tempPointF does not move the end.
     */
    private synchronized void movePathEndPointByConjoin(Bind touchBind, PointF ncp) {
        PointF miniDeltaPoint = null;
        tempForDelete.clear();
        if (touchBind == startBind) {
            PointF firstPoint = pointFList.get(pointFList.size() - 1);
            PointF moveStartPoint = pointFList.get(0);
            miniDeltaPoint = moveStartPoint;
            if (moveStartPoint.equals(ncp)) {
                return;
            }
            for (int i = 1; i < pointFList.size() - 1; i++) {
                PointF curPoint = pointFList.get(i);
                movePoint(firstPoint, moveStartPoint, curPoint, ncp.x, ncp.y);
                if (Float.isNaN(curPoint.x) || Float.isNaN(curPoint.y)) {
                    tempForDelete.add(curPoint);
                }
            }
        } else if (touchBind == endBind) {
            PointF firstPoint = pointFList.get(0);
            PointF moveStartPoint = pointFList.get(pointFList.size() - 1);
            miniDeltaPoint = moveStartPoint;
            if (moveStartPoint.equals(ncp)) {
                return;
            }
            for (int i = pointFList.size() - 1 - 1; i > 0; i--) {
                PointF curPoint = pointFList.get(i);
                movePoint(firstPoint, moveStartPoint, curPoint, ncp.x, ncp.y);
                if (Float.isNaN(curPoint.x) || Float.isNaN(curPoint.y)) {
                    tempForDelete.add(curPoint);
                }
            }
        }
        pointFList.removeAll(tempForDelete);
        tempForDelete.clear();
        if (miniDeltaPoint != null) {
            miniDeltaPoint.set(ncp);
        }
        createPath(true);
    }

    /**
     * Moves only the touched point; a segment hit inserts a new point at pointIndex, kept in
     * touchInfo so later moves update it instead of inserting again. Neighbours closer than
     * curveStep are then merged away, but an unselected wire with both ends bound keeps its end
     * points. With curveStep 40 and A(0,0), B(100,0), C(200,0), dragging B to (180,0) removes C if
     * the wire is selected or has a free end, making B the end; otherwise C stays.
     */
    private boolean movePathSingle(float x, float y) {//移动中间点
        if (touchInfo.currentPoint != null) {
            touchInfo.currentPoint.set(x, y);
        } else {
            touchInfo.currentPoint = new PointF(x, y);
            pointFList.add(touchInfo.pointIndex, touchInfo.currentPoint);
        }
        boolean ifUnCheckAndHaveStartBind = false;
        int offsetForEndPoint = 0;
        if (!isChecked() && startBind != null && endBind != null) {
            ifUnCheckAndHaveStartBind = true;
            offsetForEndPoint = 1;
        }
        if (pointFList.size() > 2 && touchInfo.pointIndex - 1 >= (ifUnCheckAndHaveStartBind ? 1 : 0) && distance(x, y, pointFList.get(touchInfo.pointIndex - 1)) < curveStep) {
            pointFList.remove(touchInfo.pointIndex - 1);
            // Keeps pointIndex on the moved point after the point before it is removed.
            touchInfo.pointIndex--;
        }
        if (pointFList.size() > 2 && touchInfo.pointIndex + 1 <= pointFList.size() - 1 - offsetForEndPoint && distance(x, y, pointFList.get(touchInfo.pointIndex + 1)) < curveStep) {
            pointFList.remove(touchInfo.pointIndex + 1);
        }
        createPath(true);
        return true;
    }

    /**
     * Repositions curPoint when a dragged point moves from moveStartPoint to (x, y) about the
     * fixed anchor startPoint. It rotates curPoint about the anchor by the angle between the old
     * and new drag directions, then stretches the result along the new direction by the ratio of
     * new to old drag length. Equal x values are nudged by 0.001 to avoid dividing by zero, which
     * can shift startPoint or moveStartPoint in place; callers drop points that still come out
     * NaN.
     */
    private void movePoint(PointF startPoint, PointF moveStartPoint, PointF curPoint, float x, float y) {
        if (moveStartPoint.x == startPoint.x) {
            moveStartPoint.x += 0.001;
        }
        if (x == startPoint.x) {
            x += 0.001;
        }
        if (x == moveStartPoint.x) {
            x += 0.001;
        }
        if (curPoint.x == startPoint.x) {
            curPoint.x += 0.001;
        }
        double distance = distance(curPoint.x, curPoint.y, startPoint.x, startPoint.y);
        double k1 = (y - startPoint.y) / (x - startPoint.x);
        double k2 = (moveStartPoint.y - startPoint.y) / (moveStartPoint.x - startPoint.x);
        // atan2(k1 − k2, 1 + k1·k2) is the angle between lines of slopes k1 and k2; slopes alone
        // cannot tell opposite directions apart, hence the π correction when the drag crosses the
        // anchor's vertical.
        double angle = Math.atan2(k1 - k2, k1 * k2 + 1);
        if (moveStartPoint.x > startPoint.x && x < startPoint.x || moveStartPoint.x < startPoint.x && x > startPoint.x) {//镜像翻转了
            if (angle > 0) {
                angle -= Math.PI;
            } else {
                angle += Math.PI;
            }
        }
        double cpAngle = Math.atan2(curPoint.y - startPoint.y, curPoint.x - startPoint.x);
        angle += cpAngle;
        double newX = startPoint.x + Math.cos(angle) * distance;
        double newY = startPoint.y + Math.sin(angle) * distance;
        // Second pass rotates the old dragged point the same way, giving (disNewX, disNewY), which
        // shows how far the rotation alone falls short of (x, y).
        curPoint.set(moveStartPoint);
        distance = distance(curPoint.x, curPoint.y, startPoint.x, startPoint.y);
        k1 = (y - startPoint.y) / (x - startPoint.x);
        k2 = (moveStartPoint.y - startPoint.y) / (moveStartPoint.x - startPoint.x);
        angle = Math.atan2(k1 - k2, k1 * k2 + 1);
        if (moveStartPoint.x > startPoint.x && x < startPoint.x || moveStartPoint.x < startPoint.x && x > startPoint.x) {//镜像翻转了
            if (angle > 0) {
                angle -= Math.PI;
            } else {
                angle += Math.PI;
            }
        }
        cpAngle = Math.atan2(curPoint.y - startPoint.y, curPoint.x - startPoint.x);
        angle += cpAngle;
        double disNewX = startPoint.x + Math.cos(angle) * distance;
        double disNewY = startPoint.y + Math.sin(angle) * distance;

        double k3 = (y - startPoint.y) / (x - startPoint.x);
        double b3 = newY - k3 * newX;
        if (k3 == 0) {
            k3 += 0.001;
        }
        if (startPoint.x == 0) {
            startPoint.x += 0.001;
        }
        // (cx, cy) lies on the rotated point's line parallel to the drag direction, at the foot of
        // the perpendicular from the anchor, so scaling about it changes only the component along
        // that direction.
        double k5 = 1 / k3;
        //过起点的垂线与过(newX,newY)、斜率为k3的直线的交点
        double cx = (startPoint.y + startPoint.x * k5 - b3) / (k3 + k5);
        double cy = k3 * cx + b3;
        if (disNewY == startPoint.y) {
            disNewY += 0.001;
        }
        if (newY == cy) {
            newY += 0.001;
        }
        // Per-axis factors map the rotated old drag point onto (x, y). Example: anchor (0,0), drag
        // from (100,0) to (200,0), curPoint (50,10): no rotation, the x factor is 2 and y stays
        // near 10, so the point lands near (100,10).
        double kk = (y - startPoint.y) / (disNewY - startPoint.y);
        double resultY = (newY - cy) * kk + cy;
        if (disNewX == startPoint.x) {
            disNewX += 0.001;
        }
        if (newX == cx) {
            newX += 0.001;
        }
        kk = (x - startPoint.x) / (disNewX - startPoint.x);
        double resultX = (newX - cx) * kk + cx;
        curPoint.x = (float) resultX;
        curPoint.y = (float) resultY;
    }

    /**
     * Rotates curPoint about startPoint like movePoint, but scales its distance by new drag length
     * over old, capped at 1, so points pull in and never push out: a drag from 100 to 50 px away
     * halves the distance, one to 150 px keeps it.
     */
    private void movePoint_back(PointF startPoint, PointF moveStartPoint, PointF curPoint, float x, float y) {
        if (moveStartPoint.x == startPoint.x) {
            moveStartPoint.x += 0.001;
        }
        if (x == startPoint.x) {
            x += 0.001;
        }
        if (x == moveStartPoint.x) {
            x += 0.001;
        }
        if (startPoint.x == curPoint.x) {
            curPoint.x += 0.001;
        }
        double distance = distance(curPoint.x, curPoint.y, startPoint.x, startPoint.y);
        double disTemp = distance(x, y, startPoint.x, startPoint.y);
        double disTemp2 = distance(moveStartPoint.x, moveStartPoint.y, startPoint.x, startPoint.y);
        double scaleDistance = disTemp / disTemp2;
        if (scaleDistance > 1) {
            scaleDistance = 1;
        }
        distance *= scaleDistance;

        double k1 = (y - startPoint.y) / (x - startPoint.x);
        double k2 = (moveStartPoint.y - startPoint.y) / (moveStartPoint.x - startPoint.x);
        double angle = Math.atan2(k1 - k2, k1 * k2 + 1);
        if (moveStartPoint.x > startPoint.x && x < startPoint.x || moveStartPoint.x < startPoint.x && x > startPoint.x) {//镜像翻转了
            if (angle > 0) {
                angle -= Math.PI;
            } else {
                angle += Math.PI;
            }
        }
        double cpAngle = Math.atan2(curPoint.y - startPoint.y, curPoint.x - startPoint.x);
        angle += cpAngle;
        double newX = startPoint.x + Math.cos(angle) * distance;
        double newY = startPoint.y + Math.sin(angle) * distance;
        curPoint.set((float) newX, (float) newY);
    }

    /**
     * Follows bound views while no gesture is active: if both bind points moved by the same
     * offset, within 0.001 per axis, every point is translated by it; otherwise each moved end is
     * dragged separately with movePathEndPointByConjoin. Needs both binds non-null, which draw
     * checks before calling.
     */
    private void moveWholeWireByView() {
        if (pointFList.size() < 1) {
            return;
        }
        Electrical4Slide electrical = getElectrical();
        if (electrical != null) {
            electrical.getBindPoint(startBind, tempPointF);
            // Copied into locals because the next getBindPoint call overwrites tempPointF.
            float curStartX = tempPointF.x, curStartY = tempPointF.y;

            electrical.getBindPoint(endBind, tempPointF);
            float curEndX = tempPointF.x, curEndY = tempPointF.y;

            PointF nowStartPoint = pointFList.get(0);
            float dx1 = curStartX - nowStartPoint.x;
            float dy1 = curStartY - nowStartPoint.y;

            PointF nowEndPoint = pointFList.get(pointFList.size() - 1);
            float dx2 = curEndX - nowEndPoint.x;
            float dy2 = curEndY - nowEndPoint.y;

            // For example both ends shifted by (12, −4), so the wire keeps its shape and just
            // translates.
            if (Math.abs(dx1 - dx2) < 0.001 && Math.abs(dy1 - dy2) < 0.001) {//两边都连着视图，都拉着走
                for (PointF point : pointFList) {
                    point.x += dx1;
                    point.y += dy1;
                }
            } else {//同时有只有一端可以拖动
                if (dx1 != 0 || dy1 != 0) {
                    tempPointF.set(curStartX, curStartY);
                    movePathEndPointByConjoin(startBind, tempPointF);
                }
                if (dx2 != 0 || dy2 != 0) {
                    tempPointF.set(curEndX, curEndY);
                    movePathEndPointByConjoin(endBind, tempPointF);
                }
            }
            createPath(true);
        }
    }

    /**
     * Routes a drag: a hit on the first or last point bends the whole wire about the other end,
     * while any other hit, including a new point on a segment, moves just that point. Returns
     * false only if dragStyle matches neither style.
     */
    private boolean moveWire(float x, float y) {
        if (touchInfo.currentPoint != null) {
            if (touchInfo.pointIndex == 0) {
                return movePathConjoin(x, y);
            } else if (touchInfo.pointIndex == pointFList.size() - 1) {
                return movePathConjoin(x, y);
            } else if (dragStyle == DragStyle.SINGLE) {
                return movePathSingle(x, y);
            } else if (dragStyle == DragStyle.CONJOINT) {
                return movePathConjoin(x, y);
            }
        } else if (touchInfo.pointIndex == pointFList.size()) {
            return movePathConjoin(x, y);
        } else if (dragStyle == DragStyle.SINGLE) {
            return movePathSingle(x, y);
        } else if (dragStyle == DragStyle.CONJOINT) {
            return movePathConjoin(x, y);
        }
        return false;
    }

    private void reCalculateElectrical() {
        if (weakElectrical != null) {
            Electrical4Slide electrical = weakElectrical.get();
            if (electrical != null) {
                electrical.calculateElectrical(
                        false);
            }
        }
    }

    /**
     * Sets the bind of the dragged end and mirrors it on the wire Shape, start to
     * positiveBind1.linkedBind and end to negativeBind1.linkedBind, recalculating when the shape
     * is found. The branches have the same effect: only a touched first or last point whose end
     * bind differs from touchBind is changed. A non-null touchBind then snaps that end onto the
     * bind's position.
     */
    private static void reLinkElectrical(List<Shape> eWires, Bind touchBind, WireCurve curve) {
        if (curve.touchInfo.pointIndex == 0 && curve.startBind != touchBind && curve.endBind != touchBind) {
            curve.startBind = touchBind;
            Shape shape = findShapeByWire(eWires, curve);
            if (shape != null) {
                shape.extensionStyle.electricalExp.positiveBind1.linkedBind = touchBind;
                curve.reCalculateElectrical();
            }
        } else if (curve.touchInfo.pointIndex == curve.pointFList.size() - 1 && curve.startBind != touchBind && curve.endBind != touchBind) {
            curve.endBind = touchBind;
            Shape shape = findShapeByWire(eWires, curve);
            if (shape != null) {
                shape.extensionStyle.electricalExp.negativeBind1.linkedBind = touchBind;
                curve.reCalculateElectrical();
            }
        } else {
            if (curve.touchInfo.pointIndex == 0) {
                if (curve.startBind != touchBind) {
                    curve.startBind = touchBind;
                    Shape shape = findShapeByWire(eWires, curve);
                    if (shape != null) {
                        shape.extensionStyle.electricalExp.positiveBind1.linkedBind = touchBind;
                        curve.reCalculateElectrical();
                    }
                }
            } else if (curve.touchInfo.pointIndex == curve.pointFList.size() - 1) {
                if (curve.endBind != touchBind) {
                    curve.endBind = touchBind;
                    Shape shape = findShapeByWire(eWires, curve);
                    if (shape != null) {
                        shape.extensionStyle.electricalExp.negativeBind1.linkedBind = touchBind;
                        curve.reCalculateElectrical();
                    }
                }
            }
        }

        if (touchBind != null && curve.pointFList.size() > 1) {
            if (touchBind == curve.startBind) {
                curve.updatePointByBind(touchBind, curve.pointFList.get(0));
            } else if (touchBind == curve.endBind) {
                curve.updatePointByBind(touchBind, curve.pointFList.get(curve.pointFList.size() - 1));
            }
        }
    }

    /**
     * Syncs ends to binds, then draws path, heads, current dots and delete button in that order,
     * so the button sits on top. While idle with both ends bound to shapes sharing a parent the
     * whole wire may translate; otherwise each end is pulled to its bind, and both bindShapes must
     * be non-null for that check. The caller's paint keeps the path effect, caps, colour, alpha
     * and stroke width set here.
     */
    public void draw(Canvas canvas) {
        if (canvas == null || paint == null) {
            Log.e(WireCurve.class.getSimpleName(), "调用draw时，canvas和paint都不能为空");
            return;
        }
        boolean ifNotTouching = touchInfo == null || touchInfo.touchAction == MotionEvent.ACTION_CANCEL || touchInfo.touchAction == MotionEvent.ACTION_UP;
        if (ifNotTouching && startBind != null && endBind != null && startBind.bindShape.parentId == endBind.bindShape.parentId) {
            moveWholeWireByView();
        } else {
            updatePointByBind(startBind, pointFList.get(0));
            updatePointByBind(endBind, pointFList.get(pointFList.size() - 1));
        }
        paint.setPathEffect(mCornerPathEffect);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setDither(true);
        paint.setAntiAlias(true);
        drawPath(canvas);
        drawHead(canvas);
        drawCurrentDot(canvas);
        drawDeleteBtn(canvas);
    }

    public Path getPath() {
        return path;
    }

    /**
     * Hit-tests against the wire, returning touchInfo on a hit or resetting it and returning null.
     * A point within the radius is recorded as a point hit, replacing any earlier one without
     * comparing distance; otherwise the segment after it is recorded if nearer than the best so
     * far and the projection falls on it. The radius is strokeWidth/2 when moveBind is set and the
     * wire is unselected, 12 px for a 24 px stroke, else maxTouchDistance.
     */
    public TouchInfo ifTouchWire(float x, float y, boolean moveBind) {
        if (this.touchInfo == null) {
            this.touchInfo = new TouchInfo();
        }
        int useMaxTouchDistance = (moveBind && !isChecked()) ? (strokeWidth / 2) : maxTouchDistance;
        PointF lastPoint = pointFList.get(0);
        for (int i = 1; i < pointFList.size(); i++) {
            PointF nextPoint = pointFList.get(i);
            double distance = distance(x, y, lastPoint.x, lastPoint.y);
            if (distance < useMaxTouchDistance) {//离某个点的距离多近
                touchInfo.distance = distance;
                touchInfo.currentPoint = lastPoint;
                touchInfo.pointIndex = i - 1;
            } else {
                distance = distance(x, y, lastPoint, nextPoint);//离某个线段的距离多近
                if (distance < touchInfo.distance && ifPointOk(x, y, lastPoint, nextPoint)) {
                    touchInfo.distance = distance;
                    touchInfo.prePoint = lastPoint;
                    touchInfo.nextPoint = nextPoint;
                    touchInfo.pointIndex = i;
                }
            }
            lastPoint = nextPoint;
        }
        // The loop tests each point only as the start of a segment, so the last point is checked
        // here.
        double distance = distance(x, y, lastPoint.x, lastPoint.y);
        if (distance < useMaxTouchDistance) {
            touchInfo.distance = distance;
            touchInfo.currentPoint = lastPoint;
            touchInfo.pointIndex = pointFList.size() - 1;
        }
        if (touchInfo.distance < useMaxTouchDistance) {
            return touchInfo;
        }
        touchInfo.reset();
        return null;
    }

    /**
     * Same search with maxTouchDistance throughout, except the first point is never a point hit
     * and the last point is not tested on its own, so the ends are reached only through their
     * segments.
     */
    public TouchInfo ifTouchWire(float x, float y) {
        if (this.touchInfo == null) {
            this.touchInfo = new TouchInfo();
        }
        PointF lastPoint = pointFList.get(0);
        for (int i = 1; i < pointFList.size(); i++) {
            PointF nextPoint = pointFList.get(i);
            double distance = distance(x, y, lastPoint.x, lastPoint.y);
            if (i > 1 && distance < maxTouchDistance) {//离某个中间点的距离多近
                touchInfo.distance = distance;
                touchInfo.currentPoint = lastPoint;
                touchInfo.pointIndex = i - 1;
            } else {
                distance = distance(x, y, lastPoint, nextPoint);//离某个线段的距离多近
                if (distance < touchInfo.distance && ifPointOk(x, y, lastPoint, nextPoint)) {
                    touchInfo.distance = distance;
                    touchInfo.prePoint = lastPoint;
                    touchInfo.nextPoint = nextPoint;
                    touchInfo.pointIndex = i;
                }
            }
            lastPoint = nextPoint;
        }
        if (touchInfo.distance < maxTouchDistance) {
            return touchInfo;
        }
        touchInfo.reset();
        return null;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean isChecked) {
        this.selected = isChecked;
    }

    /**
     * Widens the stroke to the dot's larger side plus 2 so dots sit within the wire: a 20×16
     * bitmap gives 22.
     */
    public void setCurrentDot(Bitmap currentDot) {
        this.currentDot = currentDot;
        if (currentDot != null && !currentDot.isRecycled()) {
            strokeWidth = Math.max(currentDot.getWidth(), currentDot.getHeight()) + 2;
        }
    }

    public void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
    }

    public void setDeleteBtn(Bitmap btn) {
        this.deleteBtn = btn;
    }

    public void setHeadConnect(Bitmap bitmap) {
        this.headConnect = bitmap;
    }

    public void setHeadFloat(Bitmap headFloat) {
        this.headFloat = headFloat;
    }

    /**
     * Marks this wire with touchAction and cancels the gesture of every other wire in the list
     * that has touch state. Returns true only if this wire is attached to one of the shapes.
     */
    public boolean setTouchAction(List<Shape> ewires, int touchAction) {
        boolean b = false;
        for (Shape shape : ewires) {
            WireCurve curve = WireCurve.getByShape(shape);
            if (curve == null) {
                continue;
            }
            if (curve == this) {
                if (touchInfo == null) {
                    touchInfo = new TouchInfo();
                }
                touchInfo.touchAction = touchAction;
                b = true;
            } else if (curve.touchInfo != null) {
                curve.touchInfo.touchAction = MotionEvent.ACTION_CANCEL;
            }
        }
        return b;
    }

    /**
     * Compares the bind's current position with setPoint and, if they differ, moves the end that
     * bind belongs to via movePathEndPointByConjoin; setPoint is only compared, and the bind
     * decides which end moves. Returns whether a move happened; without a slide model nothing
     * happens.
     */
    public boolean updatePointByBind(Bind bind, PointF setPoint) {
        boolean changed = false;
        if (bind != null && bind.bindShape != null) {
            Electrical4Slide electrical = getElectrical();
            if (electrical != null) {
                electrical.getBindPoint(bind, tempPointF);
                if (!setPoint.equals(tempPointF)) {
                    movePathEndPointByConjoin(bind, tempPointF);
                    changed = true;
                }
            }
        }
        return changed;
    }

}
