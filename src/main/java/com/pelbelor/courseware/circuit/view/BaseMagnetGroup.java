/*
 * Models a draggable magnet on a slide. After layout it works out two pole positions from the
 * shape's style data and keeps a list of attracted ferromagnetic views for each pole. When the
 * view moves vertically or rotates, it snaps the held items to the new pole positions, picks up
 * free items that come within reach, and contends with any other magnet whose poles come close.
 * The pole getters rebuild positions from the layout margins, the translation and offsets that
 * initMagnet fills in, so nothing is accurate until that posted call has run. Magnetic needles
 * among the slide's children are found once and then told to rotate after moves.
 */
package com.pelbelor.courseware.circuit.view;

import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.circuit.entity.LocalElectricalExp;
import com.pelbelor.courseware.circuit.entity.MagnetType;
import com.pelbelor.courseware.entity.Presentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 磁铁父类
 */
public abstract class BaseMagnetGroup extends BaseElectricalGroup {

    /**
     * Items held by pole 1 (attractedViews2 holds pole 2's). The capacity checks and scatterMore
     * keep each list near maxAttractCount.
     */
    private final List<BaseFerromagneticGroup> attractedViews1 = new ArrayList<>(8);  // 每个磁极的吸附相同数目的图片
    private final List<BaseFerromagneticGroup> attractedViews2 = new ArrayList<>(8);

    /**
     * Pole offsets in pixels from this view's top-left corner, after scaling. They stay at the 0.5
     * defaults until initMagnet overwrites them.
     */
    protected final float[] point1 = {0.5f, 0.5f};     // 磁极1的中点
    protected final float[] point2 = {0.5f, 0.5f};     // 磁极2的中点

    /**
     * These PointF objects are reused and updated in place, because plunder and isFirstPole
     * compare poles by identity (==). Handing out fresh copies would break those checks.
     */
    protected final PointF magneticPole1 = new PointF(); // 磁极1
    protected final PointF magneticPole2 = new PointF(); // 磁极2
    /**
     * Points at magneticPole1 or magneticPole2 itself, as chosen by initMagnet's switch.
     */
    protected PointF firstMagneticPole; // 优先吸附的磁极
    protected double distance1, distance2; // 两个磁极距离相应边界的距离, 用来确定最近的点
    protected float radius;             // 磁极的吸附范围
    /**
     * Checked as a real number: a pole takes a new item only while maxAttractCount - size >= 1.
     * With 2.5, sizes 0 and 1 pass (2.5, 1.5) and size 2 fails (0.5), so at most 2 are taken.
     * While it stays at its default of 0, no pole picks anything up.
     */
    protected double maxAttractCount;   // 每个磁铁极点限制的小图片个数
    protected boolean reverse;          // N/S 极是否互换
    /**
     * Kept so the margins can give this view's origin in its parent each time a pole position is
     * recomputed.
     */
    private final FrameLayout.LayoutParams params;
    protected Presentation.Slide.Shape baseShape; // 磁铁底座
    /**
     * Filled lazily by searchForMagneticNeedles.
     */
    private final List<PhMagneticNeedle> magneticNeedles = new ArrayList<>();
    /**
     * Corrects for the magnet being scaled about its centre rather than its corner; set in
     * initMagnet.
     */
    protected double offsetX, offsetY;

    /**
     * initMagnet is posted to the view's message queue rather than called here. Until it runs,
     * radius is 0 and the poles sit at their defaults.
     */
    public BaseMagnetGroup(Presentation.Slide.Shape shape, FrameLayout.LayoutParams params, List<View>
            slideViews, CoursewareSlideView coursewareView) {
        super(shape, params, slideViews, coursewareView);
        // Starts as the magnet's own shape; initMagnet may replace it with a matching child shape.
        this.baseShape = this.shape;
        this.params = params;
        post(new Runnable() {
            @Override
            public void run() {
                initMagnet();
            }
        });
    }

    /**
     * Animation is on when called from checkToAttract(double) and off from setTranslationY.
     */
    private void checkToRotateMagneticNeedle(boolean needAnimtor) {
        searchForMagneticNeedles();
        for (PhMagneticNeedle magneticNeedle : magneticNeedles) {
            magneticNeedle.setNeedAnimator(needAnimtor);
            magneticNeedle.checkToRotate();
        }
    }

    private static double distance(PointF p1, float x2, float y2) {
        return Math.sqrt(Math.pow(p1.x - x2, 2) + Math.pow(p1.y - y2, 2));
    }

    private static double distance(PointF p1, PointF p2) {
        return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    /**
     * Lets a neighbouring magnet's pole (poleB) take items from our pole (poleM). Our list is
     * picked by identity, and anything that is not one of our two pole objects does nothing. If
     * their free capacity beats ours by more than 1, they take every item inside their radius that
     * is nearer to poleB. Otherwise a random draw decides the outcome.
     */
    private void plunder(BaseMagnetGroup beAttracted, PointF poleB, PointF poleM) {
        List<BaseFerromagneticGroup> attractedViews;
        if (poleM == magneticPole1) {
            attractedViews = attractedViews1;
        } else if (poleM == magneticPole2) {
            attractedViews = attractedViews2;
        } else {
            return;
        }
        // Example: with maxAttractCount 3, our pole full (capacity 0) and theirs holding 1
        // (capacity 2), the difference is 2 > 1, so they take over. With equal capacities the
        // difference is 0 and the random branch runs instead.
        if (beAttracted.adsorbCapacity(poleB) - adsorbCapacity(poleM) > 1) {
            // 掠夺
            for (int i = attractedViews.size() - 1; i >= 0; i--) {
                BaseFerromagneticGroup attracted = attractedViews.get(i);
                PointF attractedP = attracted.getMagneticPoint();
                double distance = distance(attractedP, poleM);
                double attractionDistance = distance(attractedP, poleB);
                if (attractionDistance < beAttracted.getAttractRadius()) {
                    // 对方在磁性物体中的吸附点与对方磁极相比较
                    if (attractionDistance < distance) {
                        // 对方更近
                        if (attracted.attractTo(poleB, beAttracted)) {
                            if (poleB == beAttracted.getMagneticPole1()) {
                                beAttracted.attractedViews1.add(attracted);
                            } else if (poleB == beAttracted.getMagneticPole2()) {
                                beAttracted.attractedViews2.add(attracted);
                            }
                        }
                    }
                }
            }
        } else {
            // 互抢
            double rand = Math.random();
            // rand < 0.2 (about 20%) drops one of our items, 0.2 to 0.4 (about 20%) knocks loose
            // one of theirs, and the remaining 60% does nothing.
            if (rand < 0.4) {
                if (rand < 0.2) {
                    // 掉
                    int childIndex = (int) Math.floor(Math.random() * attractedViews.size());
                    if (childIndex >= 0 && childIndex < attractedViews.size()) {
                        BaseFerromagneticGroup attracted = attractedViews.get(childIndex);
                        PointF attractedP = attracted.getMagneticPoint();
                        double distance = distance(attractedP, poleM);
                        double attractionDistance = distance(attractedP, poleB);
                        if (attractionDistance < beAttracted.getAttractRadius()) {
                            if (attractionDistance < distance) {
                                attracted.scatter();
                                // Re-runs our own pass after scattering so the remaining items are
                                // re-snapped to our poles.
                                checkToAttract();
                            }
                        }
                    }
                } else {
                    // 抢
                    List<BaseFerromagneticGroup> attractions;
                    if (poleB == beAttracted.getMagneticPole1()) {
                        attractions = beAttracted.attractedViews1;
                    } else if (poleB == beAttracted.getMagneticPole2()) {
                        attractions = beAttracted.attractedViews2;
                    } else {
                        return;
                    }
                    int childIndex = (int) Math.floor(Math.random() * attractions.size());
                    if (childIndex >= 0 && childIndex < attractions.size()) {
                        BaseFerromagneticGroup attracted = attractions.get(childIndex);
                        PointF attractedP = attracted.getMagneticPoint();
                        double distance = distance(attractedP, poleM);
                        double attractionDistance = distance(attractedP, poleB);
                        if (distance < getAttractRadius()) {
                            if (distance < attractionDistance) {
                                attracted.scatter();
                                beAttracted.checkToAttract();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Trims overflow. It walks from the end and counts down from floor(maxAttractCount), so the
     * last floor(max) entries (the most recently added) are kept and earlier ones are scattered
     * around the pole. Example: 4 items with max 2.5 keeps indices 3 and 2 and scatters 1 and 0.
     * Removing while walking backward keeps the remaining indices valid.
     */
    private void scatterMore(List<BaseFerromagneticGroup> attractedViews, PointF magneticPole) {
        if (attractedViews.size() > maxAttractCount) {
            // 打散
            int number = (int) Math.floor(maxAttractCount);
            for (int i = attractedViews.size() - 1; i >= 0; i--) {
                BaseFerromagneticGroup attracted = attractedViews.get(i);
                if (number-- <= 0) {
                    attracted.scatter(magneticPole.x, magneticPole.y, radius);
                    attractedViews.remove(attracted);
                }
            }
        }
    }

    /**
     * 磁极的吸附能力，该保留的吸附数目
     */
    public double adsorbCapacity(PointF magneticPole) {
        // Compares by value (equals), not identity. A null or any point whose coordinates differ
        // from pole 2 is counted as pole 1.
        if (magneticPole != null && magneticPole.equals(magneticPole2)) {
            return maxAttractCount - attractedViews2.size();
        }
        return maxAttractCount - attractedViews1.size();
    }

    @Override
    public void bringToFront() {
        // The held items are raised after the magnet so they stay drawn on top of it.
        super.bringToFront();
        for (BaseFerromagneticGroup attractedView : attractedViews1) {
            attractedView.bringToFront();
        }
        for (BaseFerromagneticGroup attractedView : attractedViews2) {
            attractedView.bringToFront();
        }
    }

    /**
     * 检查磁铁是否吸附小图片，并转动磁针
     */
    protected void checkToAttract(double excess) {
        checkToRotateMagneticNeedle(true);
        checkToAttract();
    }

    /**
     * Drops the item from both poles' lists without scattering it.
     */
    public void deleteFerromagnetic(BaseFerromagneticGroup baseFerromagnetic){
        attractedViews1.remove(baseFerromagnetic);
        attractedViews2.remove(baseFerromagnetic);
    }

    public double getAttractRadius() {
        return radius;
    }

    public MagnetType getMagnetType() {
        // A shape with no magnetType set is treated as a vertical bar.
        MagnetType magnetType = shape.extensionStyle.electricalExp.magnetType;
        return magnetType == null ? MagnetType.VerticalBar : magnetType;
    }

    /**
     * 磁极1 在屏幕中的位置
     */
    public PointF getMagneticPole1() {
        // Screen position = layout margin + translation + scaled pole offset + centring offset;
        // the same sum is used in initMagnet and for pole 2.
        float x = (float) (params.leftMargin + getTranslationX() + point1[0] + offsetX);
        float y = (float) (params.topMargin + getTranslationY() + point1[1]  + offsetY);
        magneticPole1.set(x, y);
        return magneticPole1;
    }

    /**
     * 磁极2 在屏幕中的位置
     */
    public PointF getMagneticPole2() {
        float x = (float) (params.leftMargin + getTranslationX() + point2[0]  + offsetX);
        float y = (float) (params.topMargin + getTranslationY() + point2[1]  + offsetY);
        magneticPole2.set(x, y);
        return magneticPole2;
    }

    /**
     * Matches pole 2 by value like adsorbCapacity; any other point gets distance1.
     */
    public double getPoleDistance(PointF pole) {
        if (pole != null && pole.equals(magneticPole2)) {
            return distance2;
        }
        return distance1;
    }

    public PointF getPoleN() {
        // reverse swaps the N/S mapping; by default pole 1 is N and pole 2 is S.
        if (reverse) {
            return getMagneticPole2();
        } else {
            return getMagneticPole1();
        }
    }

    public PointF getPoleS() {
        if (reverse) {
            return getMagneticPole1();
        } else {
            return getMagneticPole2();
        }
    }

    /**
     * Derives pole offsets, the centring offset, the attraction radius, edge distances and the
     * preferred pole from the base shape and magnet styles.
     */
    protected void initMagnet() {
        LocalElectricalExp electricalExp = this.shape.extensionStyle.electricalExp;
        float scaleRatio = coursewareSlideView.getScaleRatio();
        // The first child whose func is base, solenoid or magnetBar (ignoring case) becomes the
        // base. If none matches, the magnet's own shape stays the base.
        for (Presentation.Slide.Shape shape : baseShape.shapeList) {
            if ("base".equalsIgnoreCase(shape.func)
                    || "solenoid".equalsIgnoreCase(shape.func)
                    || "magnetBar".equalsIgnoreCase(shape.func)) {
                baseShape = shape;
                break;
            }
        }
        Presentation.Slide.Shape.ShapeStyleBean baseStyle = baseShape.shapeStyle;
        Presentation.Slide.Shape.ShapeStyleBean magnetStyle = this.shape.shapeStyle;
        // Base size in pixels: the raw size times the base's own ScaleRatio and the slide's scale.
        double baseWidth = baseStyle.Width * baseStyle.ScaleRatio * scaleRatio;
        double baseHeight = baseStyle.Height * baseStyle.ScaleRatio * scaleRatio;
        double magnetWidth = magnetStyle.Width * scaleRatio;
        double magnetHeight = magnetStyle.Height * scaleRatio;
        double offsetX1 = 0, offsetY1 = 0, offsetX2 = 0, offsetY2 = 0;
        float[] a1 = electricalExp.adsorptionPoint1;
        float[] a2 = electricalExp.adsorptionPoint2;
        // Both adsorption points must be present. Otherwise both poles sit at the base's scaled
        // top-left corner.
        if (a1 != null && a2 != null) {
            offsetX1 = a1[0] * baseWidth;    // 磁极1 相对于磁铁底座左上点的偏移
            offsetY1 = a1[1] * baseHeight;
            offsetX2 = a2[0] * baseWidth;    // 磁极2 相对于磁铁底座左上点的偏移
            offsetY2 = a2[1] * baseHeight;
        }
        // The base is scaled about its centre, so its left edge moves in by (W - W*s)/2. Example:
        // W 200 with ScaleRatio 0.5 shifts it by 50.
        double baseX = baseStyle.X + (baseStyle.Width - baseStyle.Width * baseStyle.ScaleRatio) / 2d; // 磁铁底座宽比例缩放后的起始X
        double baseY = baseStyle.Y + (baseStyle.Height - baseStyle.Height * baseStyle.ScaleRatio)/ 2d; // 磁铁底座高比例缩放后的起始Y
        baseX *= scaleRatio;
        baseY *= scaleRatio;
        point1[0] = (float) (offsetX1 + baseX);  // 磁极1 相对于本身左上点的偏移
        point1[1] = (float) (offsetY1 + baseY);
        point2[0] = (float) (offsetX2 + baseX);  // 磁极2 相对于本身左上点的偏移
        point2[1] = (float) (offsetY2 + baseY);
        // The magnet's own ScaleRatio is applied last, to offsets already in pixels.
        point1[0] *= magnetStyle.ScaleRatio;    // 按照磁铁 ScaleRatio 得知缩放后 磁极1的位置
        point1[1] *= magnetStyle.ScaleRatio;
        point2[0] *= magnetStyle.ScaleRatio;    // 按照磁铁 ScaleRatio 得知缩放后 磁极2的位置
        point2[1] *= magnetStyle.ScaleRatio;
        // Example: magnetWidth 400 with ScaleRatio 0.8 gives (1 - 0.8) * 400 / 2 = 40 px.
        offsetX = (1 - magnetStyle.ScaleRatio) * magnetWidth / 2d;
        offsetY = (1 - magnetStyle.ScaleRatio) * magnetHeight / 2d;
        magneticPole1.set((float) (params.leftMargin + getTranslationX() + point1[0]  + offsetX),
                (float) (params.topMargin + getTranslationY() + point1[1]  + offsetY));
        magneticPole2.set((float) (params.leftMargin + getTranslationX() + point2[0]  + offsetX),
                (float) (params.topMargin + getTranslationY() + point2[1]  + offsetY));
        // Half the spacing between the poles. Poles at (0,0) and (100,0) give a radius of 50.
        radius = (float) (Math.sqrt(Math.pow(point1[0] - point2[0], 2) + Math.pow(point1[1] - point2[1], 2)) / 2);
        // Bars measure each pole to the end it sits nearest and prefer the top or left pole.
        // Horseshoes measure both poles to the same edge. Example HorizontalBar: base width 300
        // with pole x offsets 30 and 270 gives distance1 = 30 and distance2 = 300 - 270 = 30, with
        // pole 1 first.
        switch (getMagnetType()) {
            case HorizontalBar:
                if (offsetX1 < offsetX2) {
                    // 第一个磁极在左边
                    distance1 = offsetX1;
                    distance2 = (float) (baseWidth - offsetX2);
                    firstMagneticPole = magneticPole1;
                } else {
                    // 第二个磁极在左边
                    distance1 = (float) (baseWidth - offsetX1);
                    distance2 = offsetX2;
                    firstMagneticPole = magneticPole2;
                }
                break;
            case HoofLeft:
                distance1 = offsetX1;
                distance2 = offsetX2;
                if (offsetY1 < offsetY2) {
                    // 第一个磁极在上边
                    firstMagneticPole = magneticPole1;
                } else {
                    // 第二个磁极在上边
                    firstMagneticPole = magneticPole2;
                }
                break;
            case HoofUp:
                distance1 = offsetY1;
                distance2 = offsetY2;
                if (offsetX1 < offsetX2) {
                    // 第一个磁极在左边
                    firstMagneticPole = magneticPole1;
                } else {
                    // 第二个磁极在左边
                    firstMagneticPole = magneticPole2;
                }
                break;
            case HoofRight:
                distance1 = (float) (baseWidth - offsetX1);
                distance2 = (float) (baseWidth - offsetX2);
                if (offsetY1 < offsetY2) {
                    // 第一个磁极在上边
                    firstMagneticPole = magneticPole1;
                } else {
                    // 第二个磁极在上边
                    firstMagneticPole = magneticPole2;
                }
                break;
            case HoofDown:
                distance1 = (float) (baseHeight - offsetY1);
                distance2 = (float) (baseHeight - offsetY2);
                if (offsetX1 < offsetX2) {
                    // 第一个磁极在左边
                    firstMagneticPole = magneticPole1;
                } else {
                    // 第二个磁极在左边
                    firstMagneticPole = magneticPole2;
                }
                break;
            // Covers VerticalBar and any other type, using the y axis.
            default:
                if (offsetY1 < offsetY2) {
                    // 第一个磁极在上边
                    distance1 = offsetY1;
                    distance2 = (float) (baseHeight - offsetY2);
                    firstMagneticPole = magneticPole1;
                } else {
                    // 第二个磁极在上边
                    distance1 = (float) (baseHeight - offsetY1);
                    distance2 = offsetY2;
                    firstMagneticPole = magneticPole2;
                }
                break;
        }
    }

    /**
     * 是否是优先吸附的磁极
     */
    public boolean isFirstPole(PointF p) {
        // Identity check: pass the object returned by the pole getters or getPoleN/S, not a copy
        // with equal coordinates.
        return p == firstMagneticPole;
    }

    protected void searchForMagneticNeedles() {
        // Scans only while the cache is empty, so once any needle has been found the list is not
        // refreshed.
        if (magneticNeedles.size() == 0) {
            for (int i = 0; i < coursewareSlideView.getChildCount(); i++) {
                View view = coursewareSlideView.getChildAt(i);
                if (view instanceof PhMagneticNeedle) {
                    // Removing first keeps the same needle from being added twice.
                    magneticNeedles.remove(view);
                    magneticNeedles.add((PhMagneticNeedle) view);
                }
            }
        }
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        // A rotation triggers a full attraction pass.
        checkToAttract();
    }

    @Override
    public void setTranslationX(float translationX) {
        // Moves the view only; no attraction pass or needle update happens here.
        super.setTranslationX(translationX);
    }

    @Override
    public void setTranslationY(float translationY) {
        super.setTranslationY(translationY);
        // Held items follow the new position first; the needles then turn without animation.
        checkToAttract();
        checkToRotateMagneticNeedle(false);
    }

    /**
     * 检查铁磁性物质是否吸附到磁铁上
     */
    protected void checkToAttract() {
        getMagneticPole1();
        getMagneticPole2();
        scatterMore(attractedViews1, magneticPole1);
        scatterMore(attractedViews2, magneticPole2);
        for (BaseFerromagneticGroup ferromagnetic : attractedViews1) {
            // 根据新的磁极位置 更新 磁极1 上铁磁性物体的位置
            ferromagnetic.attractTo(magneticPole1, this);
            ferromagnetic.bringToFront();
        }
        for (BaseFerromagneticGroup ferromagnetic : attractedViews2) {
            // 根据新的磁极位置 更新 磁极2 上铁磁性物体的位置
            ferromagnetic.attractTo(magneticPole2, this);
            ferromagnetic.bringToFront();
        }
        for (View view : slideViews) {
            if (view instanceof BaseFerromagneticGroup) {
                BaseFerromagneticGroup ferromagnetic = (BaseFerromagneticGroup) view;
                PointF magneticPoint = ferromagnetic.getMagneticPoint();
                // A slot is free only while at least one whole unit of capacity remains, and
                // attractTo must also agree.
                if (maxAttractCount - attractedViews1.size() >= 1) {
                    if (distance(magneticPoint, magneticPole1.x, magneticPole1.y) < radius) {
                        if (!attractedViews1.contains(view)) {
                            if (ferromagnetic.attractTo(this.magneticPole1, this)) {
                                attractedViews1.add(ferromagnetic);
                                view.bringToFront();
                            }
                        }
                    }
                }
                if (maxAttractCount - attractedViews2.size() >= 1) {
                    if (distance(magneticPoint, magneticPole2.x, magneticPole2.y) < radius) {
                        if (!attractedViews2.contains(view)) {
                            if (ferromagnetic.attractTo(this.magneticPole2, this)) {
                                attractedViews2.add(ferromagnetic);
                                view.bringToFront();
                            }
                        }
                    }
                }
            } else if (view instanceof BaseMagnetGroup && view != this) {
                BaseMagnetGroup beAttracted = (BaseMagnetGroup) view;
                // Poles interact within the average of the two radii. Example: radii 40 and 60
                // give 50.
                double attractionDistance = (radius + beAttracted.getAttractRadius()) / 2;
                if (distance(magneticPole1, beAttracted.getMagneticPole1()) < attractionDistance) {
                    plunder(beAttracted, beAttracted.getMagneticPole1(), magneticPole1);
                }
                if (distance(magneticPole1, beAttracted.getMagneticPole2()) < attractionDistance) {
                    plunder(beAttracted, beAttracted.getMagneticPole2(), magneticPole1);
                }
                if (distance(magneticPole2, beAttracted.getMagneticPole1()) < attractionDistance) {
                    plunder(beAttracted, beAttracted.getMagneticPole1(), magneticPole2);
                }
                if (distance(magneticPole2, beAttracted.getMagneticPole2()) < attractionDistance) {
                    plunder(beAttracted, beAttracted.getMagneticPole2(), magneticPole2);
                }
            }
        }
    }

    /**
     * Checks a single item, typically one being dragged. Each pole takes it if that pole has a
     * free slot and the item is within radius. If that combined test fails and the item was held
     * there, it is removed and scattered. Arguments that are not BaseFerromagneticGroup are
     * ignored.
     */
    public void checkToAttract(BaseElectricalGroup ferromagnetic) {
        getMagneticPole1();
        getMagneticPole2();
        if (ferromagnetic instanceof BaseFerromagneticGroup) {
            BaseFerromagneticGroup baseFerromagnetic = (BaseFerromagneticGroup) ferromagnetic;
            PointF magneticPoint = baseFerromagnetic.getMagneticPoint();
            if (maxAttractCount - attractedViews1.size() >= 1 &&
                    distance(magneticPoint, this.magneticPole1) < radius) {
                if (!attractedViews1.contains(ferromagnetic)) {
                    if (baseFerromagnetic.attractTo(this.magneticPole1, this)) {
                        attractedViews1.add(baseFerromagnetic);
                        ferromagnetic.bringToFront();
                    }
                }
            } else if (attractedViews1.remove(ferromagnetic)) {
                baseFerromagnetic.scatter();
            }
            if (maxAttractCount - attractedViews2.size() >= 1 &&
                    distance(magneticPoint, this.magneticPole2) < radius) {
                if (!attractedViews2.contains(ferromagnetic)) {
                    if (baseFerromagnetic.attractTo(this.magneticPole2, this)) {
                        attractedViews2.add(baseFerromagnetic);
                        ferromagnetic.bringToFront();
                    }
                }
            } else if (attractedViews2.remove(ferromagnetic)) {
                baseFerromagnetic.scatter();
            }
        }
    }
}
