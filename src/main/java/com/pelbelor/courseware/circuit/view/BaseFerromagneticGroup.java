/*
 * A draggable iron piece that clings to magnet poles. Every touch event first detaches it with
 * scatter(), and on ACTION_UP each BaseMagnetGroup in slideViews is asked through checkToAttract
 * to take it. attractTo places the piece's magnetic point at a pole plus a random offset, with a
 * random rotation. It keeps those random values while the piece stays on the same pole, and it
 * refuses a new pole unless that pole holds clearly more. Positions are translations computed
 * against the margins captured in initFerromagnetic, which is posted to run after construction.
 */
package com.pelbelor.courseware.circuit.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.circuit.entity.MagnetType;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;
import java.util.Random;

/**
 * 铁素体类
 */
public abstract class BaseFerromagneticGroup extends BaseElectricalGroup {

    //磁性点相对于视图的偏移，默认为0,0
    private final float[] point = new float[2];
    //磁性点在父视图中的坐标
    private final PointF magneticPoint = new PointF();
    //随机的一个偏移量，默认为0,0
    private final PointF randomCoor = new PointF();
    //当前吸附的磁体
    private BaseMagnetGroup attractMagnet;
    //当前被吸附的磁极
    private PointF magneticPole;
    /**
     * Constructor layout params; getMagneticPoint reads their margins, while initFerromagnetic
     * reads the view's current layout params.
     */
    private FrameLayout.LayoutParams params;
    //随机的一个旋转角度
    private float rotateAngle;
    //被配置文件修改后的view左边距
    private int originalLeft = 0;
    //被配置文件修改后的view顶边距
    private int originalTop = 0;

    private Random random = new Random();


    public BaseFerromagneticGroup(Presentation.Slide.Shape shape, FrameLayout.LayoutParams params, final List<View> slideViews, CoursewareSlideView coursewareSlideView) {
        super(shape, params, slideViews, coursewareSlideView);
        this.params = params;
        // Posted so initFerromagnetic runs after the whole constructor chain has finished, and
        // reads the layout params at that time.
        post(new Runnable() {
            @Override
            public void run() {
                initFerromagnetic();
            }
        });
    }


    /**
     * 修正随机的坐标RandomCoor,使其不超过block的指定属性范围
     *
     * @param magneticPole 当前被吸附的磁体magnet之上的一个点
     * @param magnet       正在吸附铁素体的磁体
     * @param magnetType   磁体类型
     * @param distance     当前被吸附的磁极与原点的距离
     * @param edge         随机偏移的范围
     */
    private void correctCoor(PointF magneticPole, BaseMagnetGroup magnet, MagnetType magnetType, double distance, double edge) {
        //原点到随机点的极限距离
        double limitDistance = (edge / 2) > distance ? edge / 2 - distance : 0;
        //如果极限距离为0，说明当前磁体已经小到不能让铁素体再偏移了
        if (limitDistance == 0) {
            return;
        }
        // For bars, isFirstPole picks the side. The first pole pulls an offset beyond -distance
        // back toward the center, the other pole one beyond +distance, and the axis across the bar
        // is halved. Each hoof side corrects one sign only.
        switch (magnetType) {
            case HorizontalBar:
                if (magnet.isFirstPole(magneticPole)) {
                    if (randomCoor.x < -distance) {
                        randomCoor.x += limitDistance;
                    }
                } else {
                    if (randomCoor.x > distance) {
                        randomCoor.x -= limitDistance;
                    }
                }
                randomCoor.y /= 2;
                break;

            case VerticalBar:
                if (magnet.isFirstPole(magneticPole)) {
                    if (randomCoor.y < -distance) {
                        randomCoor.y += limitDistance;
                    }
                } else {
                    if (randomCoor.y > distance) {
                        randomCoor.y -= limitDistance;
                    }
                }
                randomCoor.x /= 2;
                break;

            case HoofLeft://蹄形的左面
                if (randomCoor.x < -distance) {
                    randomCoor.x += limitDistance;
                }
                randomCoor.y /= 2;
                break;

            case HoofUp://蹄形的上面
                if (randomCoor.y < -distance) {
                    randomCoor.y += limitDistance;
                }
                randomCoor.x /= 2;
                break;

            case HoofRight://蹄形的右面
                if (randomCoor.x > distance) {
                    randomCoor.x -= limitDistance;
                }
                randomCoor.y /= 2;
                break;

            case HoofDown://蹄形的下面
                if (randomCoor.y > distance) {
                    randomCoor.y -= limitDistance;
                }
                randomCoor.x /= 2;
                break;

        }
    }

    /**
     * 将铁素体吸附到指定磁体的磁极上
     *
     * @param magneticPole 指定的磁极上的一个点
     * @param magnet       指定的磁体
     * @return 是否吸附成功
     */
    public boolean attractTo(PointF magneticPole, BaseMagnetGroup magnet) {
        // Poles are compared by reference. Moving to another pole or magnet needs its
        // adsorbCapacity to exceed the current one by more than 1, e.g. 3 against 1; otherwise the
        // piece stays and false is returned.
        if (attractMagnet != null && (attractMagnet != magnet || this.magneticPole != magneticPole)) {
            if ((magnet.adsorbCapacity(magneticPole) - attractMagnet.adsorbCapacity(this.magneticPole)) > 1) {
                scatter();
            } else {
                return false;
            }
        }

        this.magneticPole = magneticPole;
        this.attractMagnet = magnet;
        MagnetType magnetType = magnet.getMagnetType();
        //当前磁极与磁体中心的距离
        double distance = magnet.getPoleDistance(magneticPole);
        //当前磁体的吸附半径
        double edge = magnet.getAttractRadius();
        // The angle is drawn only when unset, so re-attracting to the same pole keeps the
        // rotation. The loop repeats only if the draw is exactly 0.
        do {
            if (rotateAngle == 0) {
                rotateAngle = (float) ((Math.random() - 0.5f) * 360);
            }
        } while (rotateAngle == 0);
        setRotation(rotateAngle);

        // The offset is likewise drawn once per attachment. Each axis lies within half of edge/√2
        // either way, e.g. edge 40 gives about ±14.1, and correctCoor gets that range as its edge.
        // A correction landing on exactly 0,0 draws again.
        do {
            if (randomCoor.x == 0 && randomCoor.y == 0) {
                double range = edge / Math.sqrt(2);
                randomCoor.x = (float) ((Math.random() - 0.5f) * range);
                randomCoor.y = (float) ((Math.random() - 0.5f) * range);
                correctCoor(magneticPole, magnet, magnetType, distance, range);
            }
        } while (randomCoor.x == 0 && randomCoor.y == 0);

        // Layout keeps the margin captured in initFerromagnetic. Subtracting it makes margin plus
        // translation place the magnetic point at the pole plus the offset; the int cast drops
        // fractions.
        setTranslationX((int) (magneticPole.x - point[0] + randomCoor.x - originalLeft));
        setTranslationY((int) (magneticPole.y - point[1] + randomCoor.y - originalTop));
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // scatter runs on every event, so touching or dragging frees the piece at once. Only on
        // ACTION_UP do the magnets in slideViews get a chance to take it.
        boolean handle = super.dispatchTouchEvent(ev);
        scatter();
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            for (View shape : slideViews) {
                if (shape instanceof BaseMagnetGroup) {
                    ((BaseMagnetGroup) shape).checkToAttract(this);
                }
            }
        }
        return handle;
    }


    public PointF getMagneticPoint() {
        // The point is in the parent's coordinates: constructor margins plus translation plus the
        // offset from initFerromagnetic. The same PointF is returned each call and overwritten by
        // the next.
        magneticPoint.set(point[0] + params.leftMargin + getTranslationX(),
                point[1] + params.topMargin + getTranslationY());
        return magneticPoint;
    }

    protected void initFerromagnetic() {
        // magneticPoint holds fractions of the shape's size, e.g. Width 200, fraction 0.5 and
        // slide scale 1.5 give 150 px. Without it the point stays at the view's corner 0,0.
        float[] magneticPoint = shape.extensionStyle.electricalExp.magneticPoint;
        if (magneticPoint != null) {
            point[0] = (float) (shape.shapeStyle.Width * (magneticPoint[0]) * coursewareSlideView.getScaleRatio());
            point[1] = (float) (shape.shapeStyle.Height * (magneticPoint[1]) * coursewareSlideView.getScaleRatio());
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        originalLeft = layoutParams.leftMargin;
        originalTop = layoutParams.topMargin;
    }

    /**
     * 将铁素体随机放置在设置的坐标附近
     *
     * @param x
     * @param y
     * @param spread
     */
    public void scatter(float x, float y, float spread) {
        // Each axis moves by up to spread/√2 either way, e.g. spread 20 gives about ±14.1, so the
        // magnetic point lands near x, y.
        double range = spread / Math.sqrt(2);
        x += ((Math.random() - 0.5f) * 2 * range);
        y += ((Math.random() - 0.5f) * 2 * range);
        setTranslationX((int) (x - point[0] - originalLeft));
        setTranslationY((int) (y - point[1] - originalTop));
        setRotation((float) ((Math.random() - 0.5f) * 360));
        // Detaching comes last. scatter() resets only rotateAngle, the stored value used by
        // attractTo, so the random rotation just set on the view remains.
        this.scatter();
    }

    /**
     * 散乱，解除吸附
     */
    public void scatter() {
        // Resetting the angle and offset makes the next attractTo draw new ones. The magnet is
        // told to drop this piece before the references are cleared.
        rotateAngle = 0;
        randomCoor.set(0, 0);
        if (attractMagnet != null) {
            attractMagnet.deleteFerromagnetic(this);
        }
        this.magneticPole = null;
        attractMagnet = null;
    }
}
