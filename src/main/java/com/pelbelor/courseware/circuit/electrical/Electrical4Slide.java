package com.pelbelor.courseware.circuit.electrical;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.PPTImageView;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.circuit.entity.Bind;
import com.pelbelor.courseware.circuit.entity.BindInfo;
import com.pelbelor.courseware.circuit.entity.Direction;
import com.pelbelor.courseware.circuit.entity.LocalElectricalExp;
import com.pelbelor.courseware.circuit.entity.MagnetType;
import com.pelbelor.courseware.circuit.entity.WireCurve;
import com.pelbelor.courseware.circuit.matrix.MatrixCalculate;
import com.pelbelor.courseware.circuit.matrix.Result;
import com.pelbelor.courseware.circuit.view.BaseElectricalGroup;
import com.pelbelor.courseware.circuit.view.PhAmpereMeter;
import com.pelbelor.courseware.circuit.view.PhBattery;
import com.pelbelor.courseware.circuit.view.PhGalvanometer;
import com.pelbelor.courseware.circuit.view.PhLamp;
import com.pelbelor.courseware.circuit.view.PhMagnetGuide;
import com.pelbelor.courseware.circuit.view.PhMilliammeter;
import com.pelbelor.courseware.circuit.view.PhNailsWithCoils;
import com.pelbelor.courseware.circuit.view.PhSlideResistor;
import com.pelbelor.courseware.circuit.view.PhSolenoid;
import com.pelbelor.courseware.circuit.view.PhVoltmeter;
import com.pelbelor.courseware.circuit.view.PhWireBoard;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.Presentation.Slide.Shape;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTJson;
import com.pelbelor.courseware.util.PPTUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One circuit per slide view. It holds the wires, elements and terminals, draws wires, routes
 * touches and solves currents.
 */
public class Electrical4Slide {
    //线 总数据保存
    private final List<Presentation.Slide.Shape> eWires = new ArrayList<>();
    //组件绑定的线 数据
    private final List<Presentation.Slide.Shape> innerWires = new ArrayList<>();
    //元素列表
    private final List<Presentation.Slide.Shape> elementList = new ArrayList<>();
    //所有绑定关系
    private final List<Bind> allBinds = new ArrayList<>();
    //数据实体与View的关系
    private final Map<Presentation.Slide.Shape, View> shapeViewMap = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    //内部组件的id和对应的数据实体
    private final Map<Long, Presentation.Slide.Shape> idShapeMap = new HashMap<>();
    /**
     * Set to request one more solve pass within calculateElectrical.
     */
    private final AtomicBoolean calculateAgain = new AtomicBoolean();
    private final int[] cLocation = new int[2];
    //当前画线的路径 和 弯点
    private final List<PointF> cPoints = new ArrayList<>(50);
    private final Path cPath = new Path();
    /**
     * NaN marks no pending press position.
     */
    private final PointF downPoint = new PointF(Float.NaN, Float.NaN);
    private final int[] tempIntArr = new int[2];
    /**
     * 0 means no gesture claimed, 1 means scaling, 2 means wire drawing.
     */
    int type = 0;
    private RefreshThread refreshThread;
    private WeakReference<CoursewareSlideView> slideViewWeakReference;
    private BindInfo currentWireStart;
    private PointF currentWireEnd;
    private Bitmap deleteWireBtn;
    private Bitmap currentDot;
    private Bitmap wireHeadConnect;
    private Bitmap wireHeadFloat;
    private boolean actionMoved;
    // 记录DownEvent 的时间点，用于判断点击
    private long downTimePoint;
    private ZoomHelper zoomHelper;

    private Electrical4Slide(CoursewareSlideView slideView) {
        if (slideView != null) {
            Resources resources = slideView.getResources();
            //缩放图片
            this.deleteWireBtn = BitmapFactory.decodeResource(resources, R.drawable.ppt_electrical_delete_btn);
            // The delete button is scaled to 30 dp square.
            int WH = PPTUtils.dipToPx(slideView.getContext(), 30);// 缩放图片的大小
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(deleteWireBtn, WH, WH, true);
            // createScaledBitmap can return the source bitmap itself, so the original is recycled
            // only when a new one was made.
            if (scaleBitmap != deleteWireBtn) {
                deleteWireBtn.recycle();
            }
            deleteWireBtn = scaleBitmap;//初始化删除导线按钮

            currentDot = BitmapFactory.decodeResource(resources, R.drawable.ppt_electrical_current_dot);
            wireHeadConnect = BitmapFactory.decodeResource(resources, R.drawable.ppt_electrical_wire_connect);
            wireHeadFloat = BitmapFactory.decodeResource(resources, R.drawable.ppt_electrical_wire_float);
            slideViewWeakReference = new WeakReference<>(slideView);

        }
    }

    /**
     * 针对电流计算，封装计算过程同步方法
     *
     * @param WireList 导线集合
     * @param elements 元件
     */
    private Result calculateForCircuit(List<Presentation.Slide.Shape> WireList, List<Presentation.Slide.Shape> elements) {
        //构建矩阵
        Result result = null;
        try {
            result = ElectricalCalculate.getMatrixByShapes(WireList, elements);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any exception, or a result with no A, G or Us matrix, is logged and yields null. Callers
        // must treat null as "no circuit".
        if (result == null || result.A == null || result.G == null || result.Us == null) {
            System.err.println("矩阵信息异常");
        } else {
            MatrixCalculate.calculationCV(result);
            result.print();
            return result;
        }
        return null;
    }

    private static Map<CoursewareSlideView, Electrical4Slide> INSTANCEMAP;

    /**
     * 单例对象 为 slde 分配 电学实验对象
     */
    public static Electrical4Slide getInstance(CoursewareSlideView slideView) {
        if (INSTANCEMAP == null) {
            synchronized (Electrical4Slide.class) {
                if (INSTANCEMAP == null) {
                    INSTANCEMAP = new HashMap<>();
                }
            }
        }
        // One instance per slide view. The view itself is the map key.
        if (INSTANCEMAP.get(slideView) == null) {
            synchronized (Electrical4Slide.class) {
                if (INSTANCEMAP.get(slideView) == null) {
                    INSTANCEMAP.put(slideView, new Electrical4Slide(slideView));
                }
            }
        }

        return INSTANCEMAP.get(slideView);
    }

    /**
     * Hit test: returns the first terminal of this view's shape whose rectangle contains (x, y),
     * given in slide coordinates. Returns null for views that are not terminals.
     */
    private BindInfo checkIsBind(View v, float x, float y) {
        if (v.getTag() instanceof WaitBlockEntity) {
            Presentation.Slide.Shape shape = ((WaitBlockEntity) v.getTag()).shape;
            if (checkIsBind(shape.func)) {
                for (Bind bind : allBinds) {
                    if (bind.bindShape == shape) {
                        RectF rect = getBindRect(bind);
                        if (rect != null && rect.contains(x, y)) {
                            PointF pf = getBindPoint(bind);
                            return new BindInfo(pf, bind);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first bind registered for this view's shape, with no position check. Being
     * pressed on the terminal's view is enough.
     */
    private BindInfo checkIsBind(View v) {
        if (v.getTag() instanceof WaitBlockEntity) {
            WaitBlockEntity entity = (WaitBlockEntity) v.getTag();
            if (entity.shape != null && checkIsBind(entity.shape.func)) {
                for (Bind bind : allBinds) {
                    if (bind.bindShape == entity.shape) {
                        PointF pf = getBindPoint(bind);
                        return new BindInfo(pf, bind);
                    }
                }

            }
        }

        return null;
    }

    /**
     * Children are scanned from the last drawn to the first, so the top-most terminal wins. Groups
     * other than PPTImageView are searched one level deep.
     */
    private BindInfo checkIsBind(float x, float y) {
        CoursewareSlideView slideView = getSlideView();
        if (slideView != null) {
            for (int i = slideView.getChildCount() - 1; i >= 0; i--) {
                View view = slideView.getChildAt(i);
                if (view instanceof ViewGroup && !(view instanceof PPTImageView)) {//多控件靶标返回点
                    ViewGroup group = (ViewGroup) view;
                    for (int j = group.getChildCount() - 1; j >= 0; j--) {
                        BindInfo bindInfo = checkIsBind(group.getChildAt(j), x, y);
                        if (bindInfo != null) {
                            return bindInfo;
                        }
                    }
                } else {
                    BindInfo bindInfo = checkIsBind(view, x, y);
                    if (bindInfo != null) {
                        return bindInfo;
                    }
                }
            }
        }
        return null;
    }

    public void bindViewToShap(Presentation.Slide.Shape shape, View view) {
        shapeViewMap.put(shape, view);
    }

    /**
     * 计算电流
     *
     * @param byBroken 是否需要重新计算
     */
    public void calculateElectrical(boolean byBroken) {
       // This only raises the flag. The loop below clears it at the start of every pass, so a call
       // made while a pass is running forces one more pass. A call made outside a pass is cleared
       // again at the start of the next one.
       if(byBroken){
            calculateAgain.set(true);
            return;
        }
       //重置元件信息
       for (Shape shape : elementList) {
            View view = getViewByShape(shape);
            if (view instanceof BaseElectricalGroup) {
                ((BaseElectricalGroup) view).initForCalculate();
            }
        }
        boolean refresh = false;
        do {
            calculateAgain.set(false);
            // 需要将正常运行的组件置为正常状态 （没有电流经过的组件）
            List<Shape> normalList = new ArrayList<>();
            normalList.addAll(idShapeMap.values());//内部组件
            normalList.addAll(eWires);//导线
            normalList.addAll(elementList);//元件
            // The solver receives copies of the lists, so wires and elements added during a pass
            // do not change the lists being solved.
            Result rs = calculateForCircuit(new ArrayList<>(eWires), new ArrayList<>(elementList));

            if (rs != null && rs.Ub != null && rs.Ib != null && rs.nodeList != null) {
                refresh = setElementResult(rs);
                // Whatever remains in normalList after these removals is reset to zero readings by
                // setElementNomal.
                normalList.removeAll(rs.elementList);
                //把有电流经过的内部组件的父组件 从normalList中remove出去
                for (Shape shape : rs.elementList) {
                    // A meter or slide resistor carries current only through its inner shapes. Its
                    // parent is removed here as well, so the parent is not reset to zero after its
                    // inner shapes were given readings.
                    if (shape.parentId > 0) {
                        normalList.remove(idShapeMap.get(shape.parentId));
                    }
                }
            }
            // This runs on every pass, including passes where the solve failed. In that case every
            // wire, element and inner part is reset.
            setElementNomal(normalList);

        } while (calculateAgain.get());

        //刷新
        if (refresh) {
            if (refreshThread == null) {
                refreshThread = new RefreshThread();
                refreshThread.start();
            } else {
                refreshThread.resumeRefresh();
            }
        } else {
            if (refreshThread != null) {
                refreshThread.pauseRefresh();
            }
        }
    }
    /**
     * 没有电流经过的组件全部置为 正常状态
     */
    private void setElementNomal(List<Shape> normalList) {
        for (Shape shape : normalList) {
            // Broken shapes are left alone, so they keep their broken state and are never given a
            // zero reading here.
            if (shape.extensionStyle == null || shape.extensionStyle.electricalExp.isBroken) {
                continue;
            }
            shape.extensionStyle.electricalExp.inUse = false;
            if ("expPhVoltmeter".equals(shape.func)) {
                // Meters are stored in idShapeMap under their own id, so this lookup returns the
                // meter shape itself.
                Shape shape00 = idShapeMap.get(shape.id);
                if (shape00 != null) {
                    PhVoltmeter voltmeter = (PhVoltmeter) getViewByShape(shape00);
                    if (voltmeter != null) {
                        voltmeter.setReading(0, false);
                    }
                }
            } else if ("expPhAmpereMeter".equals(shape.func)) {
                Shape shape00 = idShapeMap.get(shape.id);
                if (shape00 != null) {
                    PhAmpereMeter ampereMeter = (PhAmpereMeter) getViewByShape(shape00);
                    if (ampereMeter != null) {
                        ampereMeter.setReading(0, false);
                    }
                }
            } else if ("expPhLamp".equals(shape.func)) {
                PhLamp lamp = (PhLamp) getViewByShape(shape);
                if (lamp != null) {
                    lamp.setLampStatus(0, 0);
                }
            } else if ("expPhSlideResistorInner".equals(shape.func)) {
                Shape shape00 = idShapeMap.get(shape.parentId);
                if (shape00 != null) {
                    PhSlideResistor resistor = (PhSlideResistor) getViewByShape(shape00);
                    if (resistor != null) {
                        resistor.setStatus(0, shape.name.endsWith("_left"));
                    }
                }
            } else if ("expPhWire".equals(shape.func)) {
                WireCurve curve = WireCurve.getByShape(shape);
                if (curve != null) {
                    curve.setCurrentValue(0);
                }
            } else if ("expPhNailsWithCoils".equals(shape.func)) {
                PhNailsWithCoils view = (PhNailsWithCoils) getViewByShape(shape);
                if (view != null) {
                    view.checkToAttract(0);
                }
            } else if ("expPhMagnetGuide".equals(shape.func)) {
                PhMagnetGuide magnetGuide = (PhMagnetGuide) getViewByShape(shape);
                if (magnetGuide != null) {
                    magnetGuide.setCurrent(0);
                }
            } else if ("expPhGalvanometer".equals(shape.func)) {
                PhGalvanometer electroscope = (PhGalvanometer) getViewByShape(shape);
                if (electroscope != null) {
                    electroscope.setReading(0);
                }
            } else if ("expPhMilliammeter".equals(shape.func)) {
                PhMilliammeter milliammeter = (PhMilliammeter) getViewByShape(shape);
                if (milliammeter != null) {
                    milliammeter.setReading(0);
                }
            } else if ("expPhSolenoid".equals(shape.func)) {
                PhSolenoid solenoid = (PhSolenoid) getViewByShape(shape);
                if (solenoid != null) {
                    solenoid.checkToAttract(0);
                }
            } else if ("expPhwireBoard".equals(shape.func)) {
                PhWireBoard wireBoard = (PhWireBoard) getViewByShape(shape);
                if (wireBoard != null) {
                    wireBoard.setCurrent(0);
                }
            }
        }
    }

    private boolean setElementResult(Result rs) {
        boolean refresh = false;
        List<Shape> tempList = new ArrayList<>();
        for (int i = 0; i < rs.elementList.size(); i++) {
            Shape shape = rs.elementList.get(i);
            shape.extensionStyle.electricalExp.inUse = true;

            // inUse is set before this check, so a skipped inner branch still counts as carrying
            // current for this pass.
            if (tempList.contains(shape)) {
                continue;
            }
            // Any branch current above 5e-10 in magnitude keeps the refresh thread animating.
            // Smaller values are treated as no current, so the animation pauses.
            if (Math.abs(rs.Ib[i][0].doubleValue()) > 5e-10) {
                refresh = true;
            }

            if ("expPhVoltmeterInner".equals(shape.func)) {
                Shape shape00 = idShapeMap.get(shape.parentId);
                if (shape00 != null) {
                    PhVoltmeter voltmeter = (PhVoltmeter) getViewByShape(shape00);
                    if (voltmeter != null) {
                        Shape.ExtensionStyleBean extensionStyleBean = shape00.extensionStyle;
                        int jToIn = 0;
                        // Counts how many solved nodes contain any of the meter's three terminals.
                        // If there are more than two, the min, max and negative terminals sit on
                        // three different nodes. The meter then shows an error instead of a
                        // reading.
                        for (List<Bind> bindList : rs.nodeList) {
                            if (bindList.contains(extensionStyleBean.electricalExp.positiveBind1) || bindList.contains(extensionStyleBean.electricalExp.positiveBind2)
                                    || bindList.contains(extensionStyleBean.electricalExp.negativeBind1)) {
                                jToIn++;
                            }
                        }

                        if (jToIn > 2) {
                            voltmeter.setError();
                            // Both inner branches of the errored meter go into tempList, so the
                            // other range branch is skipped later in this loop and cannot
                            // overwrite the error with a reading.
                            tempList.addAll(shape00.innerShapeList);
                        } else {
                            voltmeter.setReading(rs.Ub[i][0].doubleValue(), shape.name.endsWith("_max"));
                        }
                    }
                }
            } else if ("expPhAmpereMeterInner".equals(shape.func)) {
                Shape shape00 = idShapeMap.get(shape.parentId);
                if (shape00 != null) {
                    PhAmpereMeter ampereMeter = (PhAmpereMeter) getViewByShape(shape00);
                    if (ampereMeter != null) {
                        Shape.ExtensionStyleBean extensionStyleBean = shape00.extensionStyle;
                        int jToIn = 0;
                        for (List<Bind> bindList : rs.nodeList) {
                            if (bindList.contains(extensionStyleBean.electricalExp.positiveBind1) || bindList.contains(extensionStyleBean.electricalExp.positiveBind2) || bindList.contains(extensionStyleBean.electricalExp.negativeBind1)) {
                                jToIn++;
                            }
                        }

                        if (jToIn > 2) {
                            ampereMeter.setError();
                            tempList.addAll(shape00.innerShapeList);
                        } else {
                            ampereMeter.setReading(rs.Ib[i][0].doubleValue(), shape.name.endsWith("_max"));
                        }
                    }
                }
            } else if ("expPhLamp".equals(shape.func)) {
                PhLamp lamp = (PhLamp) getViewByShape(shape);
                if (lamp != null) {
                    lamp.setLampStatus(rs.Ub[i][0].doubleValue(), rs.Ib[i][0].doubleValue());
                }
            } else if ("expPhBattery".equals(shape.func)) {
                PhBattery battery = (PhBattery) getViewByShape(shape);
                if (battery != null) {
                    battery.setCurrent(rs.Ib[i][0].doubleValue());
                }
            } else if ("expPhSlideResistorInner".equals(shape.func)) {
                Shape shape00 = idShapeMap.get(shape.parentId);
                if (shape00 != null) {
                    PhSlideResistor resistor = (PhSlideResistor) getViewByShape(shape00);
                    if (resistor != null) {
                        resistor.setStatus(rs.Ib[i][0].doubleValue(), shape.name.endsWith("_left"));
                    }
                }
            } else if ("expPhWire".equals(shape.func)) {
                WireCurve curve = WireCurve.getByShape(shape);
                if (curve != null) {
                    curve.setCurrentValue(rs.Ib[i][0].doubleValue());
                }
            } else if ("expPhNailsWithCoils".equals(shape.func)) {
                PhNailsWithCoils view = (PhNailsWithCoils) getViewByShape(shape);
                if (view != null) {
                    view.checkToAttract(rs.Ib[i][0].doubleValue());
                }
            } else if ("expPhMagnetGuide".equals(shape.func)) {
                PhMagnetGuide magnetGuide = (PhMagnetGuide) getViewByShape(shape);
                if (magnetGuide != null) {
                    magnetGuide.setCurrent(rs.Ib[i][0].doubleValue());
                }
            } else if ("expPhGalvanometer".equals(shape.func)) {
                PhGalvanometer electroscope = (PhGalvanometer) getViewByShape(shape);
                if (electroscope != null) {
                    electroscope.setReading(rs.Ib[i][0].doubleValue());
                }
            } else if ("expPhMilliammeter".equals(shape.func)) {
                PhMilliammeter milliammeter = (PhMilliammeter) getViewByShape(shape);
                if (milliammeter != null) {
                    milliammeter.setReading(rs.Ib[i][0].doubleValue());
                }
            } else if ("expPhSolenoid".equals(shape.func)) {
                PhSolenoid solenoid = (PhSolenoid) getViewByShape(shape);
                if (solenoid != null) {
                    solenoid.checkToAttract(rs.Ib[i][0].doubleValue());
                }
            } else if ("expPhwireBoard".equals(shape.func)) {
                PhWireBoard wireBoard = (PhWireBoard) getViewByShape(shape);
                if (wireBoard != null) {
                    wireBoard.setCurrent(rs.Ib[i][0].doubleValue());
                }
            }
        }

        return refresh;
    }

    /**
     * Returns the terminal's rectangle in slide coordinates, or null if there is no view, no bind
     * shape or no slide view. Size is Width × ScaleRatio × slide scale ratio, times the nearest
     * scaled ancestor's scale. For example, Width 20, ScaleRatio 1.5 and ratio 2 give 60, and an
     * ancestor scaleX of 0.5 reduces it to 30.
     */
    public RectF getBindRect(Bind bind) {
        if (bind == null || bind.bindShape == null) {
            return null;
        }
        View view = getViewByShape(bind.bindShape);
        if (view == null) {
            return null;
        }
        Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean = bind.bindShape.shapeStyle;
        CoursewareSlideView slideView = getSlideView();
        if (slideView == null) {
            return null;
        }
        float sc = slideView.getScaleRatio();
        double w = shapeStyleBean.Width * shapeStyleBean.ScaleRatio * sc;
        double h = shapeStyleBean.Height * shapeStyleBean.ScaleRatio * sc;
        // Position comes from screen locations, so both this view and the slide view must be
        // attached and laid out.
        view.getLocationOnScreen(tempIntArr);

        double sx = 1;
        double sy = 1;

        // Walks up to the nearest BaseElectricalGroup or the slide view. Its scale is applied to
        // the terminal size.
        View parent = (View) view.getParent();
        while (parent != null && !(parent instanceof BaseElectricalGroup) && !(parent instanceof CoursewareSlideView)) {
            parent = (View) parent.getParent();
        }

        if (parent instanceof BaseElectricalGroup) {
            sx *= parent.getScaleX();
            sy *= parent.getScaleY();
        } else if (parent instanceof CoursewareSlideView) {
            // When no group ancestor exists, the scale comes from the view of the shape whose id
            // equals this bind shape's parentId. Only the first match is used.
            for (Presentation.Slide.Shape shape : slideView.getAllPageShapes()) {
                if (bind.bindShape.parentId == shape.id) {
                    View parentShapeView = getViewByShape(shape);
                    if (parentShapeView != null) {
                        sx *= parentShapeView.getScaleX();
                        sy *= parentShapeView.getScaleY();
                    }

                    break;
                }
            }
        }
        w *= sx;
        h *= sy;
        slideView.getLocationOnScreen(cLocation);
        // Screen offset from the slide view, divided by the slide's own scale. For example, offset
        // 300 at scaleX 2 gives left 150.
        double left = (tempIntArr[0] - cLocation[0]) / slideView.getScaleX();
        double top = (tempIntArr[1] - cLocation[1]) / slideView.getScaleY();
        return new RectF((float) left, (float) top, (float) (left + w), (float) (top + h));
    }

    /**
     * Writes the terminal's contact point in slide coordinates into pointF. pointF is left
     * unchanged on any null input or when no view is found.
     */
    public void getBindPoint(Bind bind, PointF pointF) {
        if (pointF == null || bind == null || bind == null || bind.bindShape == null) {
            return;
        }

        View view = getViewByShape(bind.bindShape);
        if (view == null) {
            return;
        }

        Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean = bind.bindShape.shapeStyle;
        CoursewareSlideView slideView = getSlideView();
        if (slideView == null) {
            return;
        }
        float sc = slideView.getScaleRatio();
        double w = shapeStyleBean.Width * shapeStyleBean.ScaleRatio * sc;
        double h = shapeStyleBean.Height * shapeStyleBean.ScaleRatio * sc;
        view.getLocationOnScreen(tempIntArr);

        double sx = 1;
        double sy = 1;

        View parent = (View) view.getParent();
        while (parent != null && !(parent instanceof BaseElectricalGroup) && !(parent instanceof CoursewareSlideView)) {
            parent = (View) parent.getParent();
        }

        // contactPerX and contactPerY are fractions of the scaled size. For example, w 60 with
        // contactPerX 0.25 places the point 15 from the left.
        double xD = w * bind.contactPerX;
        double yD = h * bind.contactPerY;
        if (parent instanceof BaseElectricalGroup) {
            sx *= parent.getScaleX();
            sy *= parent.getScaleY();
        } else if (parent instanceof CoursewareSlideView) {
            for (Presentation.Slide.Shape shape : slideView.getAllPageShapes()) {
                if (bind.bindShape.parentId == shape.id) {
                    View parentShapeView = getViewByShape(shape);
                    if (parentShapeView != null) {
                        sx *= parentShapeView.getScaleX();
                        sy *= parentShapeView.getScaleY();
                    }

                    break;
                }
            }
        }
        xD *= sx;
        yD *= sy;
        slideView.getLocationOnScreen(cLocation);
        double left = (tempIntArr[0] - cLocation[0]) / slideView.getScaleX();
        double top = (tempIntArr[1] - cLocation[1]) / slideView.getScaleY();
        pointF.set((float) (left + xD), (float) (top + yD));
    }

    private PointF getBindPoint(Bind bind) {
        PointF pointF = new PointF();
        getBindPoint(bind, pointF);
        return pointF;
    }

    /**
     * Builds the drawable curve from the current cPoints and the two end binds, and attaches it to
     * the wire shape.
     */
    private void initWireCure(Bind node1, Bind node2, Presentation.Slide.Shape shape) {
        WireCurve wireCurve = new WireCurve(paint, cPoints, node1, node2, shapeViewMap);
        wireCurve.weakElectrical = new WeakReference<>(this);
        wireCurve.setDeleteBtn(deleteWireBtn);
        wireCurve.setCurrentDot(currentDot);
        wireCurve.setHeadFloat(wireHeadFloat);
        wireCurve.setHeadConnect(wireHeadConnect);
        shape.extensionStyle.electricalExp.wireCurve = wireCurve;
    }

    private void linkElement(List<Presentation.Slide.Shape> wireList, Bind currentWireStart, Bind currentWireEnd) {
        // A wire whose two ends are the same bind is never created.
        if (currentWireStart != currentWireEnd) {
            //创建新的线
            Shape shape = new Shape();
            shape.name = "导线";
            shape.func = "expPhWire";
            // The id is time based plus a random offset below 10,000,000.
            shape.id = System.nanoTime() + (int) (Math.random() * 10000000);
            shape.extensionStyle = new Shape.ExtensionStyleBean();

            shape.extensionStyle.electricalExp = new LocalElectricalExp();
            shape.extensionStyle.electricalExp.positiveBind1 = new Bind();
            shape.extensionStyle.electricalExp.positiveBind1.linkedBind = currentWireStart;
            shape.extensionStyle.electricalExp.negativeBind1 = new Bind();
            shape.extensionStyle.electricalExp.negativeBind1.linkedBind = currentWireEnd;

            // Only user wires in eWires get a WireCurve and a recalculation. Inner wires created
            // while splitting components are only collected here.
            if (wireList == eWires) {//总端导线
                if (wireList.size() > 0) {
                    WireCurve wire1 = WireCurve.getByShape(wireList.get(wireList.size() - 1));
                    // Wires are drawn in list order, so the checked wire stays last and is drawn
                    // on top of the new one.
                    if (wire1 != null && wire1.isChecked()) {//最后一根线被选中时，新线插在它前面
                        wireList.add(wireList.size() - 1, shape);
                    } else {
                        wireList.add(shape);
                    }
                } else {
                    wireList.add(shape);
                }
                initWireCure(currentWireStart, currentWireEnd, shape);
                calculateElectrical(false);
            } else {
                wireList.add(shape);
            }

        }

    }

    //初始化电路元件和导线
    public void initCircuit(List<Shape> shapes) {
        eWires.removeAll(innerWires);
        innerWires.clear();
        for (Presentation.Slide.Shape shape : shapes) {
            // Shapes without func or extensionStyle are skipped. Wires are only collected and get
            // no electricalExp here.
            if (shape.func == null || shape.extensionStyle == null) {
                continue;
            }

            if (shape.func.equals("expPhWire")) {//导线
                eWires.add(shape);
                continue;
            }

            if (shape.extensionStyle.electricalExp == null) {
                shape.extensionStyle.electricalExp = new LocalElectricalExp();
            }
            //重置损坏状态
            shape.extensionStyle.electricalExp.isBroken = false;
            if (shape.innerShapeList != null) {
                for (Shape shape1 : shape.innerShapeList) {
                    shape1.extensionStyle.electricalExp.isBroken = false;
                }
            }

            // Shapes without ParamList are reset but never join elementList or allBinds.
            if (shape.extensionStyle.ParamList == null) {
                continue;
            }

            getOriginalParams(shape);
            switch (shape.func) {
                case "expPhVoltmeter":
                    // Each meter is split into a _min and a _max inner branch. r1 becomes the
                    // resistance of the _min branch and r2 the resistance of the _max branch.
                    splitMeter(shape, shape.extensionStyle.electricalExp, "expPhVoltmeterInner", 10_000_000_000.0, 50_000_000_000.0);
                    break;
                case "expPhAmpereMeter":
                    splitMeter(shape, shape.extensionStyle.electricalExp, "expPhAmpereMeterInner", 5e-05, 1e-05);
                    break;
                case "expPhSlideResistor":
                    splitSlideResistor(shape, shape.extensionStyle.electricalExp);
                    break;
                case "expPhResistanceWire":
                    idShapeMap.put(shape.id, shape);
                    double[] res = new double[]{shape.extensionStyle.electricalExp.resistance1, shape.extensionStyle.electricalExp.resistance2, shape.extensionStyle.electricalExp.resistance3, shape.extensionStyle.electricalExp.resistance4};
                    Bind[] posBinds = new Bind[]{shape.extensionStyle.electricalExp.positiveBind1, shape.extensionStyle.electricalExp.positiveBind2, shape.extensionStyle.electricalExp.positiveBind3, shape.extensionStyle.electricalExp.positiveBind4};
                    Bind[] negBinds = new Bind[]{shape.extensionStyle.electricalExp.negativeBind1, shape.extensionStyle.electricalExp.negativeBind2, shape.extensionStyle.electricalExp.negativeBind3, shape.extensionStyle.electricalExp.negativeBind4};
                    shape.innerShapeList = new ArrayList<>();
                    // Only pairs where both binds exist become inner resistors. For example, shape
                    // "R" with pair 2 produces "R_2".
                    for (int i = 1; i <= 4; i++) {
                        if (posBinds[i - 1] != null && negBinds[i - 1] != null) {
                            Shape shape00 = new Shape();
                            shape00.name = shape.name + "_" + i;
                            shape00.func = "expPhResistanceWireInner";
                            shape00.id = System.nanoTime() + (int) (Math.random() * 10000000);
                            shape00.parentId = shape.id;
                            shape00.extensionStyle = new Shape.ExtensionStyleBean();
                            shape00.extensionStyle.electricalExp = new LocalElectricalExp();
                            shape00.extensionStyle.electricalExp.resistance = res[i - 1];
                            shape00.extensionStyle.electricalExp.positiveBind1 = posBinds[i - 1];
                            shape00.extensionStyle.electricalExp.negativeBind1 = negBinds[i - 1];
                            shape.innerShapeList.add(shape00);
                        }
                    }

                    elementList.addAll(shape.innerShapeList);

                    for (Presentation.Slide.Shape shape00 : shape.shapeList) {
                        // A terminal matches by func or by name prefix. func is then normalised,
                        // so checkIsBind(String) recognises it later.
                        if ("positiveBind1".equals(shape00.func) || shape00.name.startsWith("positiveBind1")) {
                            if (shape.extensionStyle.electricalExp.positiveBind1 != null) {
                                shape.extensionStyle.electricalExp.positiveBind1.bindShape = shape00;
                                shape00.func = "positiveBind1";
                                // The contains check keeps allBinds free of duplicates when the
                                // circuit is initialised again.
                                if (!allBinds.contains(shape.extensionStyle.electricalExp.positiveBind1)) {
                                    allBinds.add(shape.extensionStyle.electricalExp.positiveBind1);
                                }
                            }
                        } else if ("positiveBind2".equals(shape00.func) || shape00.name.startsWith("positiveBind2")) {
                            if (shape.extensionStyle.electricalExp.positiveBind2 != null) {
                                shape.extensionStyle.electricalExp.positiveBind2.bindShape = shape00;
                                shape00.func = "positiveBind2";
                                if (!allBinds.contains(shape.extensionStyle.electricalExp.positiveBind2)) {
                                    allBinds.add(shape.extensionStyle.electricalExp.positiveBind2);
                                }
                            }
                        } else if ("positiveBind3".equals(shape00.func) || shape00.name.startsWith("positiveBind3")) {
                            if (shape.extensionStyle.electricalExp.positiveBind3 != null) {
                                shape.extensionStyle.electricalExp.positiveBind3.bindShape = shape00;
                                shape00.func = "positiveBind3";
                                if (!allBinds.contains(shape.extensionStyle.electricalExp.positiveBind3)) {
                                    allBinds.add(shape.extensionStyle.electricalExp.positiveBind3);
                                }
                            }
                        } else if ("positiveBind4".equals(shape00.func) || shape00.name.startsWith("positiveBind4")) {
                            if (shape.extensionStyle.electricalExp.positiveBind4 != null) {
                                shape.extensionStyle.electricalExp.positiveBind4.bindShape = shape00;
                                shape00.func = "positiveBind4";
                                if (!allBinds.contains(shape.extensionStyle.electricalExp.positiveBind4)) {
                                    allBinds.add(shape.extensionStyle.electricalExp.positiveBind4);
                                }
                            }
                        } else if ("negativeBind1".equals(shape00.func) || shape00.name.startsWith("negativeBind1")) {
                            if (shape.extensionStyle.electricalExp.negativeBind1 != null) {
                                shape.extensionStyle.electricalExp.negativeBind1.bindShape = shape00;
                                shape00.func = "negativeBind1";
                                if (!allBinds.contains(shape.extensionStyle.electricalExp.negativeBind1)) {
                                    allBinds.add(shape.extensionStyle.electricalExp.negativeBind1);
                                }
                            }
                        } else if ("negativeBind2".equals(shape00.func) || shape00.name.startsWith("negativeBind2")) {
                            if (shape.extensionStyle.electricalExp.negativeBind2 != null) {
                                shape.extensionStyle.electricalExp.negativeBind2.bindShape = shape00;
                                shape00.func = "negativeBind2";
                                if (!allBinds.contains(shape.extensionStyle.electricalExp.negativeBind2)) {
                                    allBinds.add(shape.extensionStyle.electricalExp.negativeBind2);
                                }
                            }
                        } else if ("negativeBind3".equals(shape00.func) || shape00.name.startsWith("negativeBind3")) {
                            if (shape.extensionStyle.electricalExp.negativeBind3 != null) {
                                shape.extensionStyle.electricalExp.negativeBind3.bindShape = shape00;
                                shape00.func = "negativeBind3";
                                if (!allBinds.contains(shape.extensionStyle.electricalExp.negativeBind3)) {
                                    allBinds.add(shape.extensionStyle.electricalExp.negativeBind3);
                                }
                            }
                        } else if ("negativeBind4".equals(shape00.func) || shape00.name.startsWith("negativeBind4")) {
                            if (shape.extensionStyle.electricalExp.negativeBind4 != null) {
                                shape.extensionStyle.electricalExp.negativeBind4.bindShape = shape00;
                                shape00.func = "negativeBind4";
                                if (!allBinds.contains(shape.extensionStyle.electricalExp.negativeBind4)) {
                                    allBinds.add(shape.extensionStyle.electricalExp.negativeBind4);
                                }
                            }
                        }
                    }

                    break;
                default:

                    // Only funcs listed in CIRCUIT_ELEMENTS are registered. positiveBind1 and
                    // negativeBind1 must already exist from the jointpoint params.
                    for (String elelmentName : PPTConstants.CIRCUIT_ELEMENTS) {
                        if (elelmentName.equals(shape.func)) {
                            if (!elementList.contains(shape)) {
                                elementList.add(shape);
                                for (Presentation.Slide.Shape shape00 : shape.shapeList) {
                                    Shape.ExtensionStyleBean extensionStyleBean = shape.extensionStyle;
                                    if ("positiveBind".equals(shape00.func) || shape00.name.startsWith("positiveBind")) {
                                        extensionStyleBean.electricalExp.positiveBind1.bindShape = shape00;
                                        shape00.func = "positiveBind";
                                        if (!allBinds.contains(extensionStyleBean.electricalExp.positiveBind1)) {
                                            allBinds.add(extensionStyleBean.electricalExp.positiveBind1);
                                        }
                                    } else if ("negativeBind".equals(shape00.func) || shape00.name.startsWith("negativeBind")) {
                                        extensionStyleBean.electricalExp.negativeBind1.bindShape = shape00;
                                        shape00.func = "negativeBind";
                                        if (!allBinds.contains(extensionStyleBean.electricalExp.negativeBind1)) {
                                            allBinds.add(extensionStyleBean.electricalExp.negativeBind1);
                                        }
                                    }
                                }
                            }

                            break;
                        }
                    }

                    break;
            }
        }

        // Inner wires are merged into eWires. Those of an earlier run were removed at the start,
        // so initCircuit running again on the same instance leaves no stale duplicates.
        if (!eWires.containsAll(innerWires)) {
            eWires.addAll(innerWires);
        }
    }

    private void splitSlideResistor(Presentation.Slide.Shape shape, LocalElectricalExp electricalExp) {
        idShapeMap.put(shape.id, shape);
        Presentation.Slide.Shape shape1 = new Presentation.Slide.Shape();
        shape1.name = shape.name + "_left";
        shape1.func = "expPhSlideResistorInner";
        shape1.id = System.nanoTime() + (int) (Math.random() * 10000000);
        shape1.parentId = shape.id;
        shape1.extensionStyle = new Shape.ExtensionStyleBean();
        shape1.extensionStyle.electricalExp = new LocalElectricalExp();
        // The left part takes slideProgress percent of the total, and the right part takes the
        // rest. For example, resistance 20 with slideProgress 30 gives left 6 and right 14.
        shape1.extensionStyle.electricalExp.resistance = electricalExp.resistance * electricalExp.slideProgress / 100.0;
        shape1.extensionStyle.electricalExp.positiveBind1 = electricalExp.positiveBind1;
        shape1.extensionStyle.electricalExp.negativeBind1 = electricalExp.negativeBind1;

        Presentation.Slide.Shape shape2 = new Presentation.Slide.Shape();
        shape2.name = shape.name + "_right";
        shape2.func = "expPhSlideResistorInner";
        shape2.id = System.nanoTime() + (int) (Math.random() * 10000000);
        shape2.parentId = shape.id;
        shape2.extensionStyle = new Shape.ExtensionStyleBean();
        shape2.extensionStyle.electricalExp = new LocalElectricalExp();
        shape2.extensionStyle.electricalExp.resistance = electricalExp.resistance - shape1.extensionStyle.electricalExp.resistance;
        shape2.extensionStyle.electricalExp.positiveBind1 = electricalExp.positiveBind2;
        shape2.extensionStyle.electricalExp.negativeBind1 = electricalExp.negativeBind2;

        //线 绑定滑片
        linkElement(innerWires, electricalExp.positiveBind1, shape2.extensionStyle.electricalExp.positiveBind1);
        if (shape.innerShapeList != null) {
            shape.innerShapeList.clear();
        } else {
            shape.innerShapeList = new ArrayList<>();
        }

        shape.innerShapeList.add(shape1);
        shape.innerShapeList.add(shape2);
        elementList.addAll(shape.innerShapeList);


        for (Presentation.Slide.Shape shape00 : shape.shapeList) {
            if ("positiveBind1".equals(shape00.func) || shape00.name.startsWith("positiveBind1")) {
                electricalExp.positiveBind1.bindShape = shape00;
                shape00.func = "positiveBind1";
                if (!allBinds.contains(electricalExp.positiveBind1)) {
                    allBinds.add(electricalExp.positiveBind1);
                }
            } else if ("positiveBind2".equals(shape00.func) || shape00.name.startsWith("positiveBind2")) {
                electricalExp.positiveBind2.bindShape = shape00;
                shape00.func = "positiveBind2";
                if (!allBinds.contains(electricalExp.positiveBind2)) {
                    allBinds.add(electricalExp.positiveBind2);
                }
            } else if ("negativeBind1".equals(shape00.func) || shape00.name.startsWith("negativeBind1")) {
                electricalExp.negativeBind1.bindShape = shape00;
                shape00.func = "negativeBind1";
                if (!allBinds.contains(electricalExp.negativeBind1)) {
                    allBinds.add(electricalExp.negativeBind1);
                }
            } else if ("negativeBind2".equals(shape00.func) || shape00.name.startsWith("negativeBind2")) {
                electricalExp.negativeBind2.bindShape = shape00;
                shape00.func = "negativeBind2";
                if (!allBinds.contains(electricalExp.negativeBind2)) {
                    allBinds.add(electricalExp.negativeBind2);
                }
            }
        }
    }

    private void splitMeter(Presentation.Slide.Shape shape, LocalElectricalExp electricalExp, String func, double r1, double r2) {
        idShapeMap.put(shape.id, shape);
        Presentation.Slide.Shape shape1 = new Presentation.Slide.Shape();
        shape1.name = shape.name + "_min";
        shape1.func = func;
        shape1.id = System.nanoTime() + (int) (Math.random() * 10000000);
        shape1.parentId = shape.id;
        shape1.extensionStyle = new Shape.ExtensionStyleBean();
        shape1.extensionStyle.electricalExp = new LocalElectricalExp();
        shape1.extensionStyle.electricalExp.resistance = r1;
        shape1.extensionStyle.electricalExp.positiveBind1 = electricalExp.positiveBind1;
        shape1.extensionStyle.electricalExp.negativeBind1 = electricalExp.negativeBind1;

        Presentation.Slide.Shape shape2 = new Presentation.Slide.Shape();
        shape2.name = shape.name + "_max";
        shape2.func = func;
        shape2.id = System.nanoTime() + (int) (Math.random() * 10000000);
        shape2.parentId = shape.id;
        shape2.extensionStyle = new Shape.ExtensionStyleBean();
        shape2.extensionStyle.electricalExp = new LocalElectricalExp();
        shape2.extensionStyle.electricalExp.resistance = r2;
        shape2.extensionStyle.electricalExp.positiveBind1 = electricalExp.positiveBind2;
        // The _max branch gets its own fresh negative bind. The inner wire below joins it to the
        // meter's shared negativeBind1.
        shape2.extensionStyle.electricalExp.negativeBind1 = new Bind();
        shape2.extensionStyle.electricalExp.negativeBind1.debugName = shape2.name + "_n";

        //线 绑定负极
        linkElement(innerWires, shape2.extensionStyle.electricalExp.negativeBind1, electricalExp.negativeBind1);

        shape.innerShapeList = new ArrayList<>();
        shape.innerShapeList.add(shape1);
        shape.innerShapeList.add(shape2);
        elementList.addAll(shape.innerShapeList);


        for (Presentation.Slide.Shape shape00 : shape.shapeList) {
            if ("minPositiveBind".equals(shape00.func) || shape00.name.startsWith("minPositiveBind")) {
                electricalExp.positiveBind1.bindShape = shape00;
                shape00.func = "minPositiveBind";
                if (!allBinds.contains(electricalExp.positiveBind1)) {
                    allBinds.add(electricalExp.positiveBind1);
                }
            } else if ("maxPositiveBind".equals(shape00.func) || shape00.name.startsWith("maxPositiveBind")) {
                electricalExp.positiveBind2.bindShape = shape00;
                shape00.func = "maxPositiveBind";
                if (!allBinds.contains(electricalExp.positiveBind2)) {
                    allBinds.add(electricalExp.positiveBind2);
                }
            } else if ("negativeBind".equals(shape00.func) || shape00.name.startsWith("negativeBind")) {
                electricalExp.negativeBind1.bindShape = shape00;
                shape00.func = "negativeBind";
                if (!allBinds.contains(electricalExp.negativeBind1)) {
                    allBinds.add(electricalExp.negativeBind1);
                }
            }
        }
    }

    /**
     * Builds the circuit model before the components receive pageStart.
     */
    public void pageStart(CoursewareSlideView slideView) {
        initCircuit(slideView.slide.shapes);

        for (int i = 0; i < slideView.getChildCount(); i++) {
            View child = slideView.getChildAt(i);
            if (child instanceof BaseElectricalGroup) {
                ((BaseElectricalGroup) child).pageStart();
            }
        }
    }

    /**
     * Leaving the page restores the default zoom.
     */
    public void pageEnd(CoursewareSlideView slideView) {
        resetScale();
    }

    public View getViewByShape(Presentation.Slide.Shape shape) {
        return shapeViewMap.get(shape);
    }

    public List<Presentation.Slide.Shape> getWires() {
        return eWires;
    }

    public void resetScale() {
        CoursewareSlideView slideView = getSlideView();
        if (slideView == null) {
            return;
        }

        if (zoomHelper == null) {
            zoomHelper = new ZoomHelper();
        }
        zoomHelper.reSet(slideView);
    }

    public void dispatchDraw(Canvas canvas) {
        // paint is shared with every WireCurve, because initWireCure passes it in. It is reset to
        // the in-progress wire style at the start of each frame.
        paint.setStrokeWidth(3);
        paint.setColor(0xFFFF6677);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.BEVEL);

        // The wire being drawn is painted beneath the finished wires.
        if (!cPath.isEmpty()) {
            canvas.drawPath(cPath, paint);
        }

        for (Presentation.Slide.Shape shape : eWires) {
            if (shape == null || shape.extensionStyle == null || shape.extensionStyle.electricalExp == null || shape.extensionStyle.electricalExp.wireCurve == null) {
                continue;
            }

            WireCurve curve = shape.extensionStyle.electricalExp.wireCurve;
            if (curve != null && curve.getPath() != null) {
                curve.draw(canvas);
            }
        }
    }

    //true 拦截事件，false 事件穿透
    public boolean dispatchTouchEvent(View v, MotionEvent event, CoursewareSlideView slideView) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                type = 0;
                dispatchTouchForCurve(v, event, slideView);
                checkToScale(v, event, slideView);
                break;
            }case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP: {
                //缩放手势优先于画导线手势
                checkToScale(v, event, slideView);
                type = 1;
                //上一个画导线手势，变为Action_cancel直接取消
                event.setAction(MotionEvent.ACTION_CANCEL);
                dispatchTouchForCurve(v, event, slideView);
                break;
            }case MotionEvent.ACTION_MOVE: {
                //多指操作为缩放
                if (event.getPointerCount() > 1) {
                    checkToScale(v, event, slideView);
                    type = 1;
                    return true;
                }
                //单指时导线优先处理
                if (event.getPointerId(0) == 0 && dispatchTouchForCurve(v, event, slideView)) {
                    type = 2;
                    return true;
                }
                if (v instanceof CoursewareSlideView) {
                    checkToScale(v, event, slideView);
                    type = 1;
                    return true;
                }
                if (event.getPointerId(0) != 0) {
                    checkToScale(v, event, slideView);
                    type = 1;
                    return true;
                }
                //以取消事件结束缩放和导线手势，再还原为移动事件
                event.setAction(MotionEvent.ACTION_CANCEL);
                checkToScale(v, event, slideView);
                dispatchTouchForCurve(v, event, slideView);
                // The original move action is restored after the cancel has been sent to both
                // handlers.
                event.setAction(MotionEvent.ACTION_MOVE);
                break;
            }case MotionEvent.ACTION_UP:{
                dispatchTouchForCurve(v, event, slideView);
                checkToScale(v, event, slideView);
                break;
            }default:{
                break;
            }
        }
        // Returns true (intercept) when more than one pointer is down, when the first pointer is
        // not pointer id 0, or when this gesture has been marked as scaling or wire drawing. Only
        // a plain single-finger gesture with type still 0 passes through to the child views.
        return event.getPointerCount() != 1 || event.getPointerId(0) != 0 || type != 0;
    }

    /**
     * 页面允许缩放时，交给ZoomHelper处理缩放手势
     */
    public void checkToScale(View v, MotionEvent event, CoursewareSlideView slideView) {
        if (slideView != null && slideView.slide != null && slideView.slide.IsForAppSlideScale) {
            if (zoomHelper == null) {
                zoomHelper = new ZoomHelper();
            }
            zoomHelper.checkToScale(v, event, slideView);
        }
    }

    /**
     * 处理导线的绘制、拖动以及元件按钮的事件
     */
    public boolean dispatchTouchForCurve(View v, MotionEvent event, CoursewareSlideView slideView) {
        // On press, the touched component, or its BaseElectricalGroup parent, is raised above its
        // siblings.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() instanceof BaseElectricalGroup) {
            ((BaseElectricalGroup) v.getParent()).bringToFront();
        } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v instanceof BaseElectricalGroup) {
            v.bringToFront();
        }

        float sx = slideView.getScaleX();
        float sy = slideView.getScaleY();
        slideView.getLocationOnScreen(cLocation);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                BindInfo bi = checkIsBind(v);//绘图指针是否在靶标上
                if (bi != null) {
                    // A touch on an existing wire takes priority over starting a new wire from
                    // this terminal.
                    if (WireCurve.TouchWireDown(event, eWires, cLocation, sx, sy, true)) {
                        return true;
                    }

                    currentWireStart = bi;
                    cPoints.clear();
                    cPath.reset();
                    return true;
                } else {
                    if (WireCurve.TouchWireDown(event, eWires, cLocation, sx, sy, false)) {
                        return true;
                    }
                    actionMoved = false;
                    // Raw coordinates of the press, compared on move to detect dragging. NaN after
                    // a move means any later move also counts as movement.
                    downPoint.set(event.getRawX(), event.getRawY());
                    downTimePoint = System.currentTimeMillis();//只适合单点操作
                    break;
                }
            }

            case MotionEvent.ACTION_MOVE: {
                boolean handle = WireCurve.TouchWireMove(event, eWires, cLocation, sx, sy);
                if (handle) {
                    slideView.invalidate();
                    return true;
                }

                if (currentWireStart != null) {//当前按下点是靶标点
                    // Converts raw screen coordinates to unscaled slide coordinates. For example,
                    // raw x 500, slide at screen x 100 and scaleX 2 give x 200.
                    currentWireEnd = new PointF((event.getRawX() - cLocation[0]) / sx, (event.getRawY() - cLocation[1]) / sy);
                    // The first point is always kept. Later points are added only when pointIsNeed
                    // accepts them relative to the last kept point.
                    if (cPoints.size() == 0 || WireCurve.pointIsNeed(cPoints.get(cPoints.size() - 1), currentWireEnd, slideView.getContext())) {
                        cPoints.add(currentWireEnd);
                    }
                    if (cPath.isEmpty()) {
                        cPath.moveTo(currentWireEnd.x, currentWireEnd.y);
                    } else {
                        cPath.lineTo(currentWireEnd.x, currentWireEnd.y);
                    }
                    slideView.invalidate();
                    return true;
                } else {
                    //发生移动，标记为拖动，不可删导线
                    if(!downPoint.equals(event.getRawX(),event.getRawY()))
                    {
                        downPoint.set(Float.NaN,Float.NaN);
                        actionMoved=true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                boolean needRefresh = false;
                BindInfo bindInfo = checkIsBind((event.getRawX() - cLocation[0]) / sx, (event.getRawY() - cLocation[1]) / sy);
                boolean handle = WireCurve.TouchWireUp(eWires, bindInfo == null ? null : bindInfo.bind, event, cLocation, sx, sy);
                if (handle) {
                    needRefresh = true;
                } else {
                    if (currentWireStart != null) {
                        // The end point is appended and the start point prepended before
                        // linkElement runs. initWireCure hands cPoints to the WireCurve
                        // constructor, so the points must be complete first.
                        if (bindInfo != null && currentWireStart.bind != bindInfo.bind) {
                            cPoints.add(bindInfo.point);
                            cPoints.add(0, currentWireStart.point);
                            cPath.reset();

                            //建立链接关系
                            linkElement(eWires, currentWireStart.bind, bindInfo.bind);
                        }

                        currentWireStart = null;
                        currentWireEnd = null;
                        cPath.reset();
                        cPoints.clear();
                        needRefresh = true;
                    } else {
                        long offsetTime=System.currentTimeMillis() - downTimePoint;
                        // A tap is shorter than 200 ms with no movement. It unchecks every wire,
                        // and the view is redrawn only if a wire was checked.
                        if (offsetTime < 200 && !actionMoved) {
                            boolean refresh=false;
                            for (Presentation.Slide.Shape shape : eWires) {
                                WireCurve wire = WireCurve.getByShape(shape);
                                if (wire != null) {
                                    if(wire.isChecked()){
                                        refresh=true;
                                    }
                                    wire.setChecked(false);
                                }
                            }
                            if (refresh) {
                                slideView.invalidate();
                            }
                        }
                    }
                }

                if (needRefresh) {
                    slideView.invalidate();
                    return true;
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                currentWireStart = null;
                currentWireEnd = null;
                cPath.reset();
                cPoints.clear();
                WireCurve.TouchWireCancel(eWires, null, event, cLocation, sx, sy);
                slideView.invalidate();
                break;
            }
        }

        WaitBlockEntity entity = v.getTag() instanceof WaitBlockEntity ? (WaitBlockEntity) v.getTag() : null;
        if (entity != null && entity.shape != null && entity.shape.func != null) {
            switch (entity.shape.func) {
                case "slide"://滑动变阻器上事件的分发
                    ViewParent parent = v.getParent();
                    // The slider view may be nested several levels below its PhSlideResistor. If
                    // none is found, the event is not consumed.
                    while (parent != null && !(parent instanceof PhSlideResistor)) {
                        parent = parent.getParent();
                    }

                    if (parent != null) {
                        ((PhSlideResistor) parent).moveSlider(v, event);
                        return true;
                    }

                    return false;
                case "handle":
                case "toLeftBtn":
                case "toRightBtn":
                case "upDownBtn":
                case "exchange":
                case "switchBtn":
                case "stopBtn":
                    return v.onTouchEvent(event);
            }
        }

        // Views tagged with this string receive the event directly.
        if ("fixBtnTag".equals(v.getTag())) {
            return v.onTouchEvent(event);
        }

        return false;
    }

    public void getOriginalParams(Presentation.Slide.Shape shape) {
        if (shape.extensionStyle.ParamList == null) {
            return;
        }
        if (shape.extensionStyle.electricalExp == null) {
            shape.extensionStyle.electricalExp = new LocalElectricalExp();
        }
        LocalElectricalExp exp = shape.extensionStyle.electricalExp;

        // Parse failures in accuracy, unit, range, pivotPoint, the ranges and boundaryArray are
        // caught. Any other malformed number throws out of this method, and the remaining params
        // are not read.
        for (Shape.ExtensionStyleBean.ParamListBean param : shape.extensionStyle.ParamList) {
            switch (param.EnName) {
                case "voltage":
                    exp.voltage = Double.parseDouble(param.Value);
                    break;
                case "resistance":
                    exp.resistance = Double.parseDouble(param.Value);
                    break;
                case "accuracy":
                    // Accuracy is the number of decimal digits in the value. "0.01" gives 2. A
                    // value without a dot is taken as the number itself, and an unparseable value
                    // gives 3. The result is capped at 5.
                    String[] accuracyArray = param.Value.split("\\.");
                    if (accuracyArray.length > 1) {
                        exp.accuracy = accuracyArray[1].length();
                    } else {
                        try {
                            exp.accuracy = Float.valueOf(param.Value).intValue();
                        } catch (Throwable throwable) {
                            exp.accuracy = 3;
                        }
                    }

                    if (exp.accuracy > 5) {
                        exp.accuracy = 5;
                    }

                    break;
                case "unit":
                    try {
                        exp.unit = Integer.parseInt(param.Value);
                    } catch (Throwable throwable) {
                        exp.unit = 0;
                    }

                    break;
                case "range":
                    try {
                        exp.range = Double.parseDouble(param.Value);
                    } catch (Throwable throwable) {
                        exp.range = 0;
                    }

                    break;
                case "state":
                    exp.state = param.Value;
                    break;
                case "ratedVoltage":
                    exp.ratedVoltage = Double.parseDouble(param.Value);
                    break;
                case "ratedPower":
                    exp.ratedPower = Double.parseDouble(param.Value);
                    break;
                case "brokenVoltage":
                    exp.brokenVoltage = Double.parseDouble(param.Value);
                    break;
                case "brokenCurrent":
                    exp.brokenCurrent = Double.parseDouble(param.Value);
                    break;
                case "slideProgress":
                    exp.slideProgress = Double.parseDouble(param.Value);
                    break;
                case "jointpointPositiveBind":
                case "jointpointMinPositiveBind":
                case "jointpointPositiveBind1":
                    // The aliases share one bind. An existing bind is updated in place, so
                    // references already held in allBinds or by wires stay valid.
                    if (exp.positiveBind1 == null) {
                        exp.positiveBind1 = new Bind(param.Value);
                    } else {
                        exp.positiveBind1.setContactPerStr(param.Value);
                    }
                    exp.positiveBind1.debugName = shape.name + "_p1";
                    break;
                case "jointpointPositiveBind2":
                case "jointpointMaxPositiveBind":
                    if (exp.positiveBind2 == null) {
                        exp.positiveBind2 = new Bind(param.Value);
                    } else {
                        exp.positiveBind2.setContactPerStr(param.Value);
                    }
                    exp.positiveBind2.debugName = shape.name + "_p2";
                    break;
                case "jointpointPositiveBind3":
                    if (exp.positiveBind3 == null) {
                        exp.positiveBind3 = new Bind(param.Value);
                    } else {
                        exp.positiveBind3.setContactPerStr(param.Value);
                    }
                    exp.positiveBind3.debugName = shape.name + "_p3";
                    break;
                case "jointpointPositiveBind4":
                    if (exp.positiveBind4 == null) {
                        exp.positiveBind4 = new Bind(param.Value);
                    } else {
                        exp.positiveBind4.setContactPerStr(param.Value);
                    }
                    exp.positiveBind4.debugName = shape.name + "_p4";
                    break;
                case "jointpointNegativeBind":
                case "jointpointNegativeBind1":
                    if (exp.negativeBind1 == null) {
                        exp.negativeBind1 = new Bind(param.Value);
                    } else {
                        exp.negativeBind1.setContactPerStr(param.Value);
                    }
                    exp.negativeBind1.debugName = shape.name + "_n1";

                    break;
                case "jointpointNegativeBind2":
                    if (exp.negativeBind2 == null) {
                        exp.negativeBind2 = new Bind(param.Value);
                    } else {
                        exp.negativeBind2.setContactPerStr(param.Value);
                    }
                    exp.negativeBind2.debugName = shape.name + "_n2";
                    break;
                case "jointpointNegativeBind3":
                    if (exp.negativeBind3 == null) {
                        exp.negativeBind3 = new Bind(param.Value);
                    } else {
                        exp.negativeBind3.setContactPerStr(param.Value);
                    }
                    exp.negativeBind3.debugName = shape.name + "_n3";
                    break;
                case "jointpointNegativeBind4":
                    if (exp.negativeBind4 == null) {
                        exp.negativeBind4 = new Bind(param.Value);
                    } else {
                        exp.negativeBind4.setContactPerStr(param.Value);
                    }
                    exp.negativeBind4.debugName = shape.name + "_n4";
                    break;
                case "directionPos":
                case "directionPos1":
                case "directionMinPos":
                    exp.directionP1 = Direction.getByName(param.Value);
                    break;
                case "directionPos2":
                case "directionMaxPos":
                    exp.directionP2 = Direction.getByName(param.Value);
                    break;
                case "directionPos3":
                    exp.directionP3 = Direction.getByName(param.Value);
                    break;
                case "directionPos4":
                    exp.directionP4 = Direction.getByName(param.Value);
                    break;
                case "directionNeg":
                case "directionNeg1":
                    exp.directionN1 = Direction.getByName(param.Value);
                    break;
                case "directionNeg2":
                    exp.directionN2 = Direction.getByName(param.Value);
                    break;
                case "directionNeg3":
                    exp.directionN3 = Direction.getByName(param.Value);
                    break;
                case "directionNeg4":
                    exp.directionN4 = Direction.getByName(param.Value);
                    break;
                case "WiringHeadRatio":
                    exp.wiringHeadRatio = Double.parseDouble(param.Value);
                    break;
                case "adsorptionPoint1":
                    // The format is "x,y". A value without a comma throws.
                    String[] ps = param.Value.split(",");
                    float x = Float.parseFloat(ps[0]);
                    float y = Float.parseFloat(ps[1]);
                    if (exp.adsorptionPoint1 == null) {
                        exp.adsorptionPoint1 = new float[]{x, y};
                    } else {
                        exp.adsorptionPoint1[0] = x;
                        exp.adsorptionPoint1[1] = y;
                    }

                    break;
                case "adsorptionPoint2":
                    ps = param.Value.split(",");
                    x = Float.parseFloat(ps[0]);
                    y = Float.parseFloat(ps[1]);
                    if (exp.adsorptionPoint2 == null) {
                        exp.adsorptionPoint2 = new float[]{x, y};
                    } else {
                        exp.adsorptionPoint2[0] = x;
                        exp.adsorptionPoint2[1] = y;
                    }

                    break;
                case "adsorptionRadius":
                    exp.adsorptionRadius = Float.parseFloat(param.Value);
                    break;
                case "pivotPoint":
                    try {
                        ps = param.Value.split(",");
                        x = Float.parseFloat(ps[0]);
                        y = Float.parseFloat(ps[1]);
                        exp.pivotPointRatio = new PointF(x, y);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case "numberOfTurns":
                    exp.numberOfTurns = Float.parseFloat(param.Value);
                    break;
                case "ferromagnetic":
                    exp.ferromagnetic = Boolean.parseBoolean(param.Value);
                    break;
                case "magneticPoint":
                    ps = param.Value.split(",");
                    x = Float.parseFloat(ps[0]);
                    y = Float.parseFloat(ps[1]);
                    if (exp.magneticPoint == null) {
                        exp.magneticPoint = new float[]{x, y};
                    } else {
                        exp.magneticPoint[0] = x;
                        exp.magneticPoint[1] = y;
                    }

                    break;
                case "magnetType":
                    exp.magnetType = MagnetType.getByName(param.Value);
                    break;
                case "resistance1":
                    exp.resistance1 = Double.parseDouble(param.Value);
                    break;
                case "resistance2":
                    exp.resistance2 = Double.parseDouble(param.Value);
                    break;
                case "resistance3":
                    exp.resistance3 = Double.parseDouble(param.Value);
                    break;
                case "resistance4":
                    exp.resistance4 = Double.parseDouble(param.Value);
                    break;
                // The format is "left,right", and any other count of parts is ignored. Unparseable
                // parts fall back to 0 and 1.
                case "HorizontalRange":
                    String[] rightPd = param.Value.split(",");
                    if (rightPd.length == 2) {
                        if (exp.boundary == null) {
                            exp.boundary = new RectF();
                        }
                        try {
                            exp.boundary.left = Float.parseFloat(rightPd[0]);
                            exp.boundary.right = Float.parseFloat(rightPd[1]);
                        } catch (Throwable throwable) {
                            exp.boundary.left = 0;
                            exp.boundary.right = 1;
                        }

                    }
                    break;
                case "HorizontalSpeed":
                    exp.horizontalSpeed = Float.parseFloat(param.Value);
                    break;
                case "VerticalRange":
                    String[] topPd = param.Value.split(",");
                    if (topPd.length == 2) {
                        if (exp.boundary == null) {
                            exp.boundary = new RectF();
                        }
                        try {
                            exp.boundary.top = Float.parseFloat(topPd[0]);
                            exp.boundary.bottom = Float.parseFloat(topPd[1]);
                        } catch (Throwable throwable) {
                            exp.boundary.top = 0;
                            exp.boundary.bottom = 1;
                        }

                    }
                    break;
                case "VerticalSpeed":
                    exp.verticalSpeed = Float.parseFloat(param.Value);
                    break;
                case "boundaryArray":
                    try {
                        // The value is a JSON array of floats.
                        TypeToken<List<Float>> typeToken = new TypeToken<List<Float>>() {            };
                        exp.boundaryPointArray = PPTJson.getGsonConverter().fromJson(param.Value, typeToken.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Directions and head ratio are copied onto the binds after the loop, so the order of
        // params in ParamList does not matter.
        if (exp.positiveBind1 != null) {
            exp.positiveBind1.direction = exp.directionP1;
            exp.positiveBind1.wiringHeadRatio = exp.wiringHeadRatio;
        }

        if (exp.positiveBind2 != null) {
            exp.positiveBind2.direction = exp.directionP2;
            exp.positiveBind2.wiringHeadRatio = exp.wiringHeadRatio;
        }

        if (exp.positiveBind3 != null) {
            exp.positiveBind3.direction = exp.directionP3;
            exp.positiveBind3.wiringHeadRatio = exp.wiringHeadRatio;
        }

        if (exp.positiveBind4 != null) {
            exp.positiveBind4.direction = exp.directionP4;
            exp.positiveBind4.wiringHeadRatio = exp.wiringHeadRatio;
        }

        if (exp.negativeBind1 != null) {
            exp.negativeBind1.direction = exp.directionN1;
            exp.negativeBind1.wiringHeadRatio = exp.wiringHeadRatio;
        }

        if (exp.negativeBind2 != null) {
            exp.negativeBind2.direction = exp.directionN2;
            exp.negativeBind2.wiringHeadRatio = exp.wiringHeadRatio;
        }

        if (exp.negativeBind3 != null) {
            exp.negativeBind3.direction = exp.directionN3;
            exp.negativeBind3.wiringHeadRatio = exp.wiringHeadRatio;
        }

        if (exp.negativeBind4 != null) {
            exp.negativeBind4.direction = exp.directionN4;
            exp.negativeBind4.wiringHeadRatio = exp.wiringHeadRatio;
        }
    }

    public CoursewareSlideView getSlideView() {
        return slideViewWeakReference != null ? slideViewWeakReference.get() : null;
    }

    /**
     * Terminal func names recognised as wire endpoints.
     */
    public boolean checkIsBind(String funcName) {
        if (funcName == null) {
            return false;
        }

        return funcName.equals("positiveBind")
                || funcName.equals("positiveBind1")
                || funcName.equals("positiveBind2")
                || funcName.equals("positiveBind3")
                || funcName.equals("positiveBind4")
                || funcName.equals("maxPositiveBind")
                || funcName.equals("minPositiveBind")
                || funcName.equals("negativeBind")
                || funcName.equals("negativeBind1")
                || funcName.equals("negativeBind2")
                || funcName.equals("negativeBind3")
                || funcName.equals("negativeBind4");
    }

    /**
     * 定时刷新页面，用于电流动画显示
     */
    class RefreshThread extends Thread {
        private final Object lock = new Object();
        private volatile boolean pause;
        private volatile boolean stop;

        @Override
        public synchronized void start() {
            // stop is cleared before the thread starts, so a thread stopped earlier runs its loop
            // again on start.
            stop = false;
            super.start();
            setName("RefreshThread");
        }

        @Override
        public void run() {
            while (!stop) {
                CoursewareSlideView slideView = getSlideView();
                if (slideView != null) {
                    slideView.postInvalidate();
                }

                synchronized (lock) {
                    try {
                        // Redraws about every 16 ms, which is roughly 62 frames per second, while
                        // running.
                        lock.wait(16L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // While paused, the thread posts one last redraw and then waits with no timeout
                // until resumeRefresh or stopRefresh notifies it.
                while (pause && !stop) {
                    if (slideView != null) {
                        slideView.postInvalidate();
                    }
                    onPause();
                }
            }
        }

        private void onPause() {
            synchronized (lock) {
                try {
                    if (pause && !stop) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void pauseRefresh() {
            pause = true;
        }

        public void resumeRefresh() {
            if (getState() == State.TERMINATED) {
                start();
            }

            pause = false;
            synchronized (lock) {
                lock.notify();
            }
        }

        public void stopRefresh() {
            stop = true;
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    public void clearAllCircuit() {
        eWires.clear();
        innerWires.clear();
        elementList.clear();
        idShapeMap.clear();
        allBinds.clear();
        currentWireStart = null;
        currentWireEnd = null;
        if (refreshThread != null) {
            refreshThread.stopRefresh();
            refreshThread = null;
        }
    }

    /**
     * 视图移除时释放实例和图片资源
     */
    public void onDetachedFromWindow() {
        // Bitmaps are recycled only if this instance is still registered in the map.
        for (Map.Entry<CoursewareSlideView, Electrical4Slide> entry : INSTANCEMAP.entrySet()) {
            if (entry.getValue() == this) {
                INSTANCEMAP.remove(entry.getKey());
                if (deleteWireBtn != null && !deleteWireBtn.isRecycled()) {
                    deleteWireBtn.recycle();
                }

                if (currentDot != null && !currentDot.isRecycled()) {
                    currentDot.recycle();
                }

                if (wireHeadFloat != null && !wireHeadFloat.isRecycled()) {
                    wireHeadFloat.recycle();
                }

                if (wireHeadConnect != null && !wireHeadConnect.isRecycled()) {
                    wireHeadConnect.recycle();
                }
                System.gc();
                //移除后不能继续遍历
                break;
            }
        }

    }


}
