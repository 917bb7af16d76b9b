/*
 * Smooths a stream of pen points into strokes and hands them in batches to a DecodeCallback.
 * Points enter through addPoints or addPoint and wait one step in inputQueue, so a point is
 * processed only once its successor shows whether a stroke ended or a new one began. Processed
 * points gather in strokeBuffer; appendAfterEmpty, appendAfterOne or appendAfterMany, picked by
 * how many points outputPoints already holds, reshape that run with smoothStroke, interpolate and
 * intersection and move it into outputPoints, while flushStroke closes the run when a new stroke
 * starts. splitStrokes turns the unsent part of outputPoints, from emittedIndex on, into the list
 * given to the callback, adding separator points at stroke ends and large jumps. All these methods
 * work on the same instance fields, so their state carries over from one call to the next.
 */
package com.dalrilor.bpen.ble;

import com.dalrilor.bpen.callback.DecodeCallback;
import com.dalrilor.bpen.common.DebugLog;
import com.dalrilor.bpen.model.PointData;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps all smoothing state in fields that persist across calls: a one-point input delay, a buffer
 * of unplaced points, the smoothed output and the index up to which output has been sent, plus the
 * jump-detection state that splitStrokes uses.
 */
public class StrokeSmoother {
    /**
     * Sizes of outputPoints and strokeBuffer as last sampled; addPoint and every append or flush
     * helper reassign both on entry and branch on them, so they describe the lists as they stood
     * at the start of the current call, not after points have moved.
     */
    int  prevCount = 0;
    int  pendingCount = 0;
    /**
     * Coordinates of the last point splitStrokes passed on, with -1 meaning there is none; the
     * jump test needs both to be above zero, so -1 switches it off until the next mid-stroke point
     * is seen.
     */
    float lastX=-1;
    float lastY=-1;
    /**
     * Set by splitStrokes when it passes a stroke-end point, so the next point it passes is
     * treated as the first of a stroke and flagged as a start; the value persists between batches.
     */
    boolean strokeEnded = false;

    /**
     * One-point delay: addPoint keeps at most one point here, so a point is processed only when
     * its successor arrives and can tell it whether the stroke ended.
     */
    List<PointData> inputQueue = new ArrayList<PointData>();
    /**
     * Points taken off the delay but not yet placed in the output; the helpers receive this list
     * as strk_add and rewrite its points' coordinates before moving them across.
     */
    List<PointData> strokeBuffer = new ArrayList<PointData>();
    /**
     * Smoothed points of the stroke in progress, passed to the helpers as strk_output; they read
     * its last one or two points to anchor where buffered points go.
     */
    List<PointData> outputPoints = new ArrayList<PointData>();

    /**
     * Index in outputPoints where the next callback batch starts; addPoints moves it to the last
     * index after sending, and it returns to 0 whenever outputPoints is cleared.
     */
    int emittedIndex = 0;

    /**
     * Euclidean distance; the squared differences are computed in float and only the square root
     * in double, so (0,0) to (3,4) gives 5.
     */
    public double distance(PointData p1, PointData p2) {
        float x1 = p1.get_x();
        float y1 = p1.get_y();
        float x2 = p2.get_x();
        float y2 = p2.get_y();
        return Math.sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));

    }

    // 计算转角角度（度）
    public double turnAngle(PointData prev, PointData curr, PointData next) {
        // Signed turning angle at curr in degrees, from the direction prev→curr to curr→next: 0
        // for a straight continuation, ±180 for a reversal. For prev (0,0), curr (1,0), next (1,1)
        // the cross product is 1 and the dot product 0, so atan2 gives 90° and the negation
        // returns -90.
        float xp = prev.get_x();
        float yp = prev.get_y();
        float xc = curr.get_x();
        float yc = curr.get_y();
        float xn = next.get_x();
        float yn = next.get_y();

        float v1x = xc - xp;
        float v1y = yc - yp;
        float v2x = xn - xc;
        float v2y = yn - yc;

        // atan2 of cross over dot gives the full signed angle without dividing by the step
        // lengths, so a repeated point yields a finite angle rather than a division by zero.
        double dot = (v1x * v2x + v1y * v2y);
        double cross = (v1x * v2y - v2x * v1y);
        double ang = Math.atan2(cross, dot);
        // The negation flips atan2's counter-clockwise-positive sign; some callers only compare
        // absolute values with thresholds, while others compare the signs of two angles to tell
        // same-direction turns from opposite ones.
        return ang * -1.0 * 180.0 / Math.PI;  // 输出为度
    }

    // smooth ---->
    public int smoothStroke(List<PointData> strk, int tail) {
        // Adjusts strk in place in four passes and returns a corner score that the append helpers
        // compare with 2 to decide whether a buffered run is simple enough to be shifted as a
        // whole. tail keeps up to that many final points out of most loop ranges; coordinates
        // change, but the list keeps its size and order. Each pass reads the points as earlier
        // passes and earlier iterations left them.
        int result = 0;
        DebugLog.d("DrawStroke","DrawStroke##  getSmoothCurve "+strk.size()+"  "+tail);
        // Two or fewer points have no interior corner to adjust or count; the fixed score of 1
        // still counts as simple for callers that test for at most 2.
        if (strk.size()<=2) {
            return 1;
        }

        // 阶段1：修正突变过长的线段，平移其后的点（只针对 >=4 点）
        if (strk.size()>=4) {
            // Pass 1 walks windows of four consecutive points pt0..pt3, looking for one segment
            // that jumps far out of line with its neighbours.
            for (int i = 1; i < strk.size()-1-tail; i++) {
                if (i+2<strk.size()) {
                    PointData pt0 = strk.get(i-1);
                    PointData pt1 = strk.get(i);
                    PointData pt2 = strk.get(i+1);
                    PointData pt3 = strk.get(i+2);

                    double dist_ABNEW = distance(pt0, pt1);
                    double dist_BC = distance(pt1, pt2);
                    double dist_CDNEW = distance(pt2, pt3);

                    double cu = turnAngle(pt0, pt1, pt2);
                    double cu2 = turnAngle(pt1, pt2, pt3);

                    // Both turns around the long middle segment nearly cancel (sum under 100°) and
                    // that segment is over ten times its neighbours' combined length plus 0.5,
                    // which with neighbours of 0.1 each means longer than 7.
                    if (Math.abs(cu + cu2) < 100 && dist_BC > (dist_ABNEW + dist_CDNEW + 0.5) * 10) {
                        // moveRatio puts pt2 a small fraction of the way from pt0 towards pt1:
                        // with neighbours of 0.1 each and a 10-unit jump it is 0.2 / 2 / 10 =
                        // 0.01. Every point from pt2 up to the tail is then translated by the same
                        // vector, so the jump collapses while the rest keeps its shape.
                        double moveRatio = (dist_ABNEW + dist_CDNEW) / 2.0 / dist_BC;
                        float[] newPt = interpolate(pt0, pt1, (float) moveRatio);

                        float dx = newPt[0] - pt2.get_x();
                        float dy = newPt[1] - pt2.get_y();
                        for (int j = i + 1; j < strk.size()-tail; j++) {
                            strk.get(j).setX(strk.get(j).get_x() + dx);
                            strk.get(j).setY(strk.get(j).get_y() + dy);
                        }
                    } else if (dist_CDNEW > (dist_ABNEW + dist_BC + 0.5) * 10) {
                        // Ratio 2 reflects pt0 through pt1, so pt0 (0,0) and pt1 (1,0) give (2,0);
                        // points from pt3 up to the tail are then moved by pt2 minus that point,
                        // since dx is subtracted below.
                        float[] newPt = interpolate(pt0, pt1, 2.0f);
                        float dx = newPt[0] - pt2.get_x();
                        float dy = newPt[1] - pt2.get_y();
                        for (int j = i + 2; j < strk.size() -tail; j++) {
                            strk.get(j).setX(strk.get(j).get_x() - dx);
                            strk.get(j).setY(strk.get(j).get_y() - dy);
                        }
                    }
                }
            }
        }

        // 阶段2：去除不必要转角（针对三点转角）
        if (strk.size()>=3) {
            // Pass 2 looks at each triple prev, curr, next and pulls curr to the midpoint of its
            // neighbours when it forms a tiny kink or a spike; later triples see the moved point.
            for (int i = 1; i < strk.size()-tail; i++) {
                if (i+1<strk.size()) {
                    PointData prev = strk.get(i-1);
                    PointData curr = strk.get(i);
                    PointData next = strk.get(i+1);

                    double distance_A = distance(prev, curr);
                    double distance_B = distance(curr, next);
                    double distance_a = distance(prev, next);
                    double angle_c = turnAngle(prev, curr, next);

                    // Tiny kink: both steps under 0.05 and a turn above 40° up to 90°.
                    if (distance_A < 0.05 && distance_B < 0.05 && Math.abs(angle_c) > 40 && Math.abs(angle_c) <= 90) {
                        curr.setX((strk.get(i-1).get_x() + strk.get(i+1).get_x()) / 2.0f);
                        curr.setY((strk.get(i-1).get_y() + strk.get(i+1).get_y()) / 2.0f);
                        strk.get(i).setX(curr.get_x());
                        strk.get(i).setY(curr.get_y());
                    } else if (distance_A > 2.5 * (distance_a + 0.1) && distance_B > 2.5 * (distance_a + 0.1) && Math.abs(angle_c) > 80) {
                        curr.setX((strk.get(i-1).get_x() + strk.get(i+1).get_x()) / 2.0f);
                        curr.setY((strk.get(i-1).get_y() + strk.get(i+1).get_y()) / 2.0f);
                        strk.get(i).setX(curr.get_x());
                        strk.get(i).setY(curr.get_y());
                    }
                }
            }
        }

        // 阶段3：调整四点转角（i=2,3...）
        if (strk.size()>=4) {
            // Pass 3 examines four-point windows a1..a4 at indices i-2..i+1; C1 and C2 are the
            // turns at a2 and a3, C3 the turn at a2 when a3 is skipped and C4 the turn at a3 when
            // a2 is skipped.
            for (int i = 2; i < strk.size()-tail; i++) {
                if (i+1<strk.size()) {
                    PointData a1 = strk.get(i-2);
                    PointData a2 = strk.get(i-1);
                    PointData a3 = strk.get(i);
                    PointData a4 = strk.get(i+1);

                    double A1A2 = distance(a1, a2);
                    double A2A3 = distance(a2, a3);
                    double A3A4 = distance(a3, a4);
                    double A2A4 = distance(a2, a4);
                    double A1A3 = distance(a1, a3);
                    double A1A4 = distance(a1, a4);

                    double C1 = turnAngle(a1, a2, a3);
                    double C2 = turnAngle(a2, a3, a4);
                    double C3 = turnAngle(a1, a2, a4);
                    double C4 = turnAngle(a1, a3, a4);

                    // Only compact windows, a1 to a4 under 10 units, are reshaped, and the first
                    // matching branch wins.
                    if (A1A4 < 10) {
                        // A short middle step between long outer steps (outer sum over 5.5 times
                        // it), sharp turns at a2 and a3 but nearly straight once either is
                        // skipped; it is reshaped only when C3 and C4 have opposite signs.
                        if (A1A2 + A3A4 > 5.5 * A2A3 && Math.abs(C3) < 30 && Math.abs(C4) < 30 && Math.abs(C1) > 30 && Math.abs(C2) > 30) {
                            if (C3 * C4 < 0) {
                                // a2 moves to 60% of the way from a1 to a2 and a3 to 40% of the
                                // way from a3 to a4, so both move inward, the outer steps shorten
                                // and the middle step grows.
                                float[] m1 = interpolate(a1, a2, 0.6f);
                                float[] m2 = interpolate(a3, a4, 0.4f);
                                a2.setX(m1[0]); a2.setY(m1[1]);
                                a3.setX(m2[0]); a3.setY(m2[1]);
                            }
                        } else if (A1A2 + A2A3 + A3A4 < 0.2 && A1A2 < 0.1 && A2A3 < 0.1 && A3A4 < 0.1 && A1A4 < 0.1) {
                            float[] m1 = interpolate(a1, a4, 0.33333334F);
                            float[] m2 = interpolate(a1, a4, 0.6666667F);
                            a2.setX(m1[0]); a2.setY(m1[1]);
                            a3.setX(m2[0]); a3.setY(m2[1]);
                        } else if (A2A4 < 0.5 && Math.abs(C1) > 80 && Math.abs(C2) > 80) {
                            float[] m1 = interpolate(a1, a4, 0.33333334F);
                            float[] m2 = interpolate(a1, a4, 0.6666667F);
                            a2.setX(m1[0]); a2.setY(m1[1]);
                            a3.setX(m2[0]); a3.setY(m2[1]);
                        } else if (A2A3 > 0.1 && A3A4 > 0.1 && Math.abs(C1 + C2) < 40 && Math.abs(C1) + Math.abs(C2) > 200) {
                            float[] m1 = interpolate(a1, a4, 0.33333334F);
                            float[] m2 = interpolate(a1, a4, 0.6666667F);
                            a2.setX(m1[0]); a2.setY(m1[1]);
                            a3.setX(m2[0]); a3.setY(m2[1]);
                        }
                        strk.get(i-1).setX(a2.get_x());
                        strk.get(i-1).setY(a2.get_y());
                        strk.get(i).setX(a3.get_x());
                        strk.get(i).setY(a3.get_y());
                    }

                    // 额外处理
                    if ((i == 3) && (A1A2 > 0.02 && A2A3 > 0.1 && A3A4 > 0.1) && (Math.abs(C1) > 40 && Math.abs(C2) < 20)) {
                        float[] ext = interpolate(a2, a3, -0.5F);
                        a1.setX(ext[0]); a1.setY(ext[1]);
                        strk.set(i-2, a1);
                    }
                    // The matching case at the window whose a4 is the last point outside the tail:
                    // a4 is moved half a step beyond a3 along a2→a3, so a2 (2,0) and a3 (4,0) put
                    // it at (5,0).
                    if ((i == strk.size()-1-tail) && (A1A2 > 0.1 && A2A3 > 0.1 && A3A4 > 0.02) && (Math.abs(C2) > 40 && Math.abs(C1) < 20)) {
                        float[] ext = interpolate(a2, a3, 1.5F);
                        a4.setX(ext[0]); a4.setY(ext[1]);
                        strk.set(i+1, a4);
                    }
                }
            }
        }

        // 阶段4：转角检测
        if (strk.size()>=3) {
            // Pass 4 only counts: each interior point outside the tail scores for a turn of 40° or
            // more, more when the two steps around it are uneven, and 3 when the incoming step
            // exceeds 20 units and no uneven-turn score ended that point's checks.
            int count = 0;
            for (int i = 1; i < strk.size()-1-tail; i++) {
                if (i+1<strk.size()) {
                    PointData pt0 = strk.get(i-1);
                    PointData pt1 = strk.get(i);
                    PointData pt2 = strk.get(i+1);

                    double dist_ABNEW = distance(pt0, pt1);
                    double dist_BC = distance(pt1, pt2);

                    double cu = turnAngle(pt0, pt1, pt2);

                    if (Math.abs(cu) >= 40 && dist_ABNEW + dist_BC > 1) count++;
                    // A 90° turn with steps 2 and 0.5 scores 1 because their sum exceeds 1, and 1
                    // more because 2.05 exceeds 2 × 0.55; the continue then skips the later
                    // checks, so that point contributes 2.
                    if (Math.abs(cu) >= 40 && ((dist_ABNEW+0.05) > (dist_BC+0.05)*2.0 || (dist_BC+0.05) > (dist_ABNEW+0.05)*2.0)) {
                        count++;
                        continue;
                    }
                    if (Math.abs(cu) >= 40 && ((dist_ABNEW+0.05) > (dist_BC+0.05)*5.0 || (dist_BC+0.05) > (dist_ABNEW+0.05)*5.0)) {
                        count += 2;
                        continue;
                    }
                    if (dist_ABNEW > 20) count += 3;
                }
            }
            result = count;
            return result;
        } else {
            return result;
        }
    }


    // <---- smooth

    // 将点坐标插值到比例位置
    public float[] interpolate(PointData p1, PointData p2, float ratio) {
        // Linear blend of p1 and p2: ratio 0 returns p1, 1 returns p2, and values outside 0..1
        // extrapolate along the line, which the helpers use often. For p1 (0,0), p2 (2,0), 1.5
        // gives (3,0), half a step past p2, and -0.5 gives (-1,0), half a step before p1.
        float x1 = p1.get_x();
        float y1 = p1.get_y();
        float x2 = p2.get_x();
        float y2 = p2.get_y();
        float x = (1 - ratio) * x1 + ratio * x2;
        float y = (1 - ratio) * y1 + ratio * y2;
        return new float[]{x, y};
    }

    // 求直线 p11-p22 与直线 p12-p21 的交点
    public float[] intersection(PointData p11, PointData p22, PointData p12, PointData p21) {
        // Crossing of the line through p11 and p22 with the line through p12 and p21, using slope
        // and intercept forms; a vertical line (equal x) has no slope and is handled separately.
        // For (0,0)-(2,2) and (0,2)-(2,0) the slopes are 1 and -1, the intercepts 0 and 2, and the
        // result is (1,1).
        float x, y;
        float[] result = new float[2];

        // When both lines are vertical the method returns (0,0).
        if (p11.get_x() == p22.get_x() && p12.get_x() == p21.get_x()) {
            x = (p11.get_x() + p12.get_x()) / 2.0f;
            y = (p11.get_y() + p12.get_y()) / 2.0f;
            x=0;
            y=0;
        } else if (p11.get_x() == p22.get_x()) {
            x = p11.get_x();
            // Only the second line has a slope here; its value at the first line's x is the
            // crossing.
            float k2 = (p21.get_y() - p12.get_y()) / (p21.get_x() - p12.get_x());
            float b2 = p12.get_y() - k2 * p12.get_x();
            y = k2 * x + b2;
        } else if (p12.get_x() == p21.get_x()) {
            x = p12.get_x();
            float k1 = (p11.get_y() - p22.get_y()) / (p11.get_x() - p22.get_x());
            float b1 = p11.get_y() - k1 * p11.get_x();
            y = k1 * x + b1;
        } else {
            float k1 = (p11.get_y() - p22.get_y()) / (p11.get_x() - p22.get_x());
            float k2 = (p12.get_y() - p21.get_y()) / (p12.get_x() - p21.get_x());
            float b1 = p11.get_y() - k1 * p11.get_x();
            float b2 = p12.get_y() - k2 * p12.get_x();

            if (k1 == k2) {
                // 两线平行，返回原点
                x = 0;
                y = 0;
            } else {
                // Solving k1·x + b1 = k2·x + b2 gives x = (b2 - b1) / (k1 - k2), and y follows
                // from the first line.
                x = (b2 - b1) / (k1 - k2);
                y = k1 * x + b1;
            }
        }

        result[0] = x;
        result[1] = y;
        return result;
    }

    /**
     * Feeds one raw point through the one-point delay: the waiting point, called first, is handled
     * now that the new point is known, and the new point takes its place in the queue. What
     * happens to first depends on whether it opens a stroke and on how many points the buffer and
     * output already hold.
     */
    public void addPoint(PointData point, int pageid, DecodeCallback decodeCallback) {
         boolean is_stroke_end=point.isStroke_end();
        PointData last_out_point=new PointData();

        if (inputQueue.size() > 0) {
            // 确保两个点同时到再做处理
            PointData first =inputQueue.remove(0);
            // A stroke-end point at (0,0) carries no position: it only marks first as the end and
            // hands over its decode rate, and it is not queued, so the queue is left empty and the
            // next point goes through the else branch at the end.
            if (point.isStroke_end() && point.get_x() == 0 && point.get_y() == 0) {
                first.setStroke_end(true);
                first.setDecoderate(point.getDecoderate());
            } else {
                if (point.isStroke_start()) {
                    first.setStroke_end(true);  // 新笔画开始，前一个点标记为笔画结束
                }
                inputQueue.add(point);
            }
            // Sizes are sampled before any list changes; the branches below read these values, not
            // the live sizes.
            prevCount = outputPoints.size();
            pendingCount = strokeBuffer.size();
            // first opening a stroke closes the previous one: buffered points are merged by
            // flushStroke, the unsent output goes to the callback, and all lists are reset before
            // first is buffered at the end of the method as the new stroke's first point.
            if (first.isStroke_start()) {
                DebugLog.d("DrawStroke","DrawStroke 00  "+pendingCount+"  "+outputPoints.size());
                if (pendingCount > 0) {
                    flushStroke(outputPoints, strokeBuffer);
                }

                DebugLog.d("DrawStroke","DrawStroketemp_count  "+outputPoints.size());
                // Sends the range from emittedIndex to the last output point inclusive, and only
                // when some point lies at or beyond emittedIndex.
                if (outputPoints.size() > 0 && outputPoints.size() > emittedIndex) {
                    // 输出结果回调
                    decodeCallback.onDecoded(splitStrokes(outputPoints, emittedIndex,outputPoints.size()-1), pageid);
                }
                // emittedIndex returns to 0 with the cleared output, so the next stroke's first
                // batch starts at index 0.
                emittedIndex=0;
                strokeBuffer.clear();  // 清空缓存
                outputPoints.clear();  // 清空输出点
            } else if (pendingCount != 0 || prevCount != 0) {
                // 处理不同的输出状态
                if (prevCount == 0) {
                    // With something already buffered or output, first goes to the helper matching
                    // the output size (none, one, or several), which decides where it and the
                    // buffered points land; first is not buffered here in that case.
                    appendAfterEmpty(outputPoints, strokeBuffer, first);  // 处理空状态下的添加
                    return;
                } else if (prevCount == 1) {
                    appendAfterOne(outputPoints, strokeBuffer, first);  // 处理单个点的添加
                    return;
                } else {
                    appendAfterMany(outputPoints, strokeBuffer, first,pageid,decodeCallback);  // 处理多个点的添加
                    return;
                }
            }
            // Reached when first opens a stroke or when buffer and output are both empty: first
            // becomes the buffered seed that the helpers build on.
            strokeBuffer.add(first);  // 加入缓存
            return;

        } else {
            // With an empty queue, only a non-end point whose coordinates are both nonzero is
            // queued; anything else, such as a lone end marker, is dropped.
            if (!point.isStroke_end() && point.get_x() != 0 && point.get_y() != 0) {
                inputQueue.add(point);  // 如果不是笔画结束点，加入输入队列
            }
        }
    }

    /**
     * Runs addPoint for each point in order, then sends any output not yet sent. Unlike the
     * helpers it leaves outputPoints in place and only advances emittedIndex, so a stroke still in
     * progress reaches the callback in growing pieces.
     */
    public void addPoints(List<PointData> points, int pageid,DecodeCallback decodeCallback) {
        // 遍历点集，逐个添加点
        for (int i = 0; i < points.size(); i++) {
            PointData point=points.get(i);
            addPoint(point,pageid,decodeCallback);
        }
        // Sends only when the output reaches more than one point past emittedIndex; the range is
        // inclusive and emittedIndex then becomes size-1, so consecutive batches share one point.
        // With 5 points and emittedIndex 0, indices 0 to 4 are sent and emittedIndex becomes 4;
        // after growth to 8 the next batch is 4 to 7.
        if (outputPoints.size() > 0 && outputPoints.size()-1 > emittedIndex) {
            // 输出结果回调
            decodeCallback.onDecoded(splitStrokes(outputPoints, emittedIndex,outputPoints.size()-1), pageid);
            emittedIndex=outputPoints.size()-1;
        }
    }


    /**
     * Closes the buffered run when a new stroke begins: its last point is flagged as a stroke end
     * and the run is placed after the existing output, anchored on the output's last one or two
     * points. strk_add must not be empty, which addPoint checks first; on return it has been
     * emptied, except on the early return for runs longer than 9386 points.
     */
    public void flushStroke(List<PointData> strk_output, List<PointData> strk_add) {  // 合并strk_add至strk_output
        PointData point_end;
        prevCount = strk_output.size();
        pendingCount = strk_add.size();
        point_end = strk_add.get(strk_add.size() - 1);  // 获取待添加笔画的最后一个点
        point_end.setStroke_end(true);
        PointData pointtemp = new PointData();

        if (pendingCount > 9386) {
            return;
        }

        // With no output yet there is nothing to anchor the run to, and the buffered points are
        // discarded.
        if (prevCount == 0) {
            // 当前输出笔画点集为空
            strk_add.clear();
            List<PointData> strk_temp = new ArrayList<>();
            return;
        } else if (prevCount == 1) {
            // 输出笔画只有1个点
            pointtemp = strk_output.get(strk_output.size() - 1);
            // With a single output point, the run is smoothed with its last point kept out of most
            // passes, and its corner score decides whether it may be joined as it is.
            int i = smoothStroke(strk_add,1);
            if (i<=2 && pendingCount>=3) {
                // Extends the run's first step half a step backwards, so first points (4,4) and
                // (5,4) give (3.5,4); if that lies within 0.2 of the single output point in both x
                // and y, the run already continues from it and is appended unchanged.
                float[] point_average = interpolate(strk_add.get(0), strk_add.get(1),-0.5f);
                float offsetX = point_average[0] - pointtemp.get_x();
                float offsetY = point_average[1] - pointtemp.get_y();
                // 反向延长点与输出末尾点接近时，直接追加
                if (Math.abs(offsetX) < 0.2 && Math.abs(offsetY) < 0.2) {
                    for (int j = 0; j < pendingCount; j++) {
                        PointData pointtemp2 = strk_add.get(j);
                        DebugLog.d("DrawStroke","DrawStroke AddStokeX stoke.add "+pointtemp2.get_x()+"  "+pointtemp2.get_y()+"  "+pointtemp2.getlinewidth()+"  "+pointtemp2.isStroke_start()+"  "+pointtemp2.isIsvirtual());
                        strk_output.add(pointtemp2); // 向输出笔画添加点
                    }
                    strk_add.clear();
                }
            }
            // Run not joined above: its points are lined up from the output point's x and
            // point_end's y, each 0.02 further in both axes, so with output point (10,20) and
            // point_end y 25 the point at j 2 goes to (10.04, 25.04).
            if (strk_add.size() > 0) {
                // 将待添加点以 0.02 的步长依次排列在输出末尾点附近
                for (int j = 0; j < pendingCount; j++) {
                    PointData pointtemp2 = strk_add.get(j);
                    pointtemp2.setX(pointtemp.get_x() + 0.02f * j);
                    pointtemp2.setY(point_end.get_y() + 0.02f * j);
                    DebugLog.d("DrawStroke","DrawStroke AddStokeX stoke.add00 "+pointtemp2.get_x()+"  "+pointtemp2.get_y()+"  "+pointtemp2.getlinewidth()+"  "+pointtemp2.isStroke_start()+"  "+pointtemp2.isIsvirtual());
                    strk_output.add(pointtemp2);
                }
            }
            DebugLog.d("DrawStroke","DrawStroke AddStokeX stoke.add11 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
            // point_end, the run's last point, was already appended by either loop, so this check
            // keeps it from appearing twice.
            if (strk_output.get(strk_output.size() - 1) != point_end) {
                strk_output.add(point_end);
            }
            strk_add.clear();
        } else {
            // Two or more output points: the last output step, point_end2→pointtemp, gives the
            // direction used to place the run.
            PointData point_end2 = strk_output.get(strk_output.size() - 2);
            pointtemp = strk_output.get(strk_output.size() - 1);
            // Here smoothing covers the whole run (tail 0). A simple run of more than three points
            // is translated so its first point lands half a step beyond the output's end; with
            // output ending (0,0), (8,0) that target is (12,0).
            int i = smoothStroke(strk_add,0);
            if (i<=2 && pendingCount > 3) {
                DebugLog.d("DrawStroke","DrawStroke AddStokeX stoke.add22##pt1  "+point_end2.get_x()+"  "+point_end2.get_y()+"  "+point_end2.getlinewidth()+"  "+point_end2.isStroke_start()+"  "+point_end2.isIsvirtual());
                DebugLog.d("DrawStroke","DrawStroke AddStokeX stoke.add22##pt2  "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                float[] point_average2 = interpolate(point_end2, pointtemp, 1.5F);
                DebugLog.d("DrawStroke","DrawStroke AddStokeX stoke.add22## "+point_average2[0]+"  "+point_average2[1]);
                PointData pointtemp3=strk_add.get(0);
                float refX = pointtemp3.get_x();
                float refY = pointtemp3.get_y();
                DebugLog.d("DrawStroke","DrawStroke AddStokeX stoke.add22##pt3  "+pointtemp3.get_x()+"  "+pointtemp3.get_y()+"  "+pointtemp3.getlinewidth()+"  "+pointtemp3.isStroke_start()+"  "+pointtemp3.isIsvirtual());
                for (int j = 0; j < pendingCount; j++) {
                    PointData pointtemp2 = strk_add.get(j);
                    pointtemp2.setX(pointtemp2.get_x()+point_average2[0]-refX);
                    pointtemp2.setY(pointtemp2.get_y()+point_average2[1]-refY);
                    DebugLog.d("DrawStroke","DrawStroke AddStokeX stoke.add22 "+pointtemp2.get_x()+"  "+pointtemp2.get_y()+"  "+pointtemp2.getlinewidth()+"  "+pointtemp2.isStroke_start()+"  "+pointtemp2.isIsvirtual());
                    strk_output.add(pointtemp2);
                }
                strk_add.clear();
            }

            // Left for this step: a run not moved above, or an empty buffer if it was. A single
            // remaining real point_end is appended as it is; otherwise point j is laid on the
            // extension of the last output step at ratio 1 + j/8, so with (0,0), (8,0) point 0
            // sits at (8,0) and point 4 at (12,0), and positions with a negative coordinate are
            // left out.
            if (point_end.isIsvirtual() || strk_add.size() != 1) {  // 末尾点为虚点或待添加点数量不为1
                if (strk_add.size() > 0) {
                    // 沿输出笔画末尾方向延长放置待添加点
                    for (int j = 0; j < pendingCount; j++) {
                        PointData pointtemp2 = strk_add.get(j);
                        float[] point_average3 = interpolate(point_end2, pointtemp, 1.0F + j / 8.0F);
                        if (!(point_average3[0] < 0) && !(point_average3[1] < 0)) {
                            pointtemp2.setX(point_average3[0]);
                            pointtemp2.setY(point_average3[1]);
                            DebugLog.d("DrawStroke","DrawStroke AddStokeX stoke.add44 "+pointtemp2.get_x()+"  "+pointtemp2.get_y()+"  "+pointtemp2.getlinewidth()+"  "+pointtemp2.isStroke_start()+"  "+pointtemp2.isIsvirtual());
                            strk_output.add(pointtemp2);
                        }
                    }
                }
            } else {
                DebugLog.d("DrawStroke","DrawStroke AddStokeX stoke.add33 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isStroke_end()+"  "+point_end.isIsvirtual());
                strk_output.add(point_end);
            }
            strk_add.clear();
            return;
        }
    }

    /**
     * Places first (passed as point_end) while the output is still empty, so the stroke's opening
     * points are decided here. addPoint calls it only with at least one buffered point; pointtemp
     * is the newest of them.
     */
    public void appendAfterEmpty(List<PointData> strk_output, List<PointData> strk_add, PointData point_end) {
        prevCount = strk_output.size();
        pendingCount = strk_add.size();
        PointData pointtemp = strk_add.get(strk_add.size() - 1);
        PointData pointtemp2 = new PointData();

        switch (pendingCount) {
            case 1:
                // A single real buffered point becomes the output's first point and is flagged as
                // a stroke start; a virtual one stays buffered and passes its start flag on to
                // point_end instead.
                if (!pointtemp.isIsvirtual()) {
                    pointtemp.setStroke_start(true);
                    DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add11 "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                    strk_output.add(pointtemp);
                    strk_add.remove(strk_add.size() - 1);
                    DebugLog.e("DrawStroke","DrawStroke AddStoke01 tempadd22 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                } else {
                    DebugLog.e("DrawStroke","DrawStroke AddStoke01 tempadd33 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                    if (pointtemp.isStroke_start()) {
                        point_end.setStroke_start(true);
                    }
                }
                // point_end is buffered in both cases; a real stroke-ending point_end is also
                // appended at once, so the same object sits in both lists.
                strk_add.add(point_end);
                if (point_end.isStroke_end() && !point_end.isIsvirtual()) {
                    DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add44 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                    strk_output.add(point_end);
                }
                break;

            default:
                if (pendingCount > 1) {
                    // last indexes the newest buffered point, pointtemp, so loops over j < last
                    // leave it out.
                    int last = pendingCount - 1;
                    if (!pointtemp.isIsvirtual() && !point_end.isIsvirtual()) {
                        // 待添加末尾点和输入点都不是虚点
                        int cornerScore = smoothStroke(strk_add,1);
                        if (cornerScore<=2 && pendingCount >= 3) {
                            int size = strk_add.size();
                            PointData pt1 = strk_add.get(size - 2);
                            PointData pt2 = strk_add.get(size - 1);
                            float[] extendedPoint = interpolate(pt1, pt2, 1.5f);

                            for (int j = 0; j < last; j++) {
                                PointData current = strk_add.get(j);
                                current.setX(current.get_x() - extendedPoint[0] + pointtemp.get_x());
                                current.setY(current.get_y() - extendedPoint[1] + pointtemp.get_y());
                                DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add55 "+current.get_x()+"  "+current.get_y()+"  "+current.getlinewidth()+"  "+current.isStroke_start()+"  "+current.isIsvirtual());
                                strk_output.add(current);
                            }
                            strk_add.clear();
                        }
                        int  repositionFrom;
                        // 从末尾向前查找需要重新定位的起始位置
                        for (repositionFrom = strk_add.size() - 1; repositionFrom > 0; repositionFrom--) {
                            PointData pointtemp3 = strk_add.get(repositionFrom);
                            if (point_end.get_x() - pointtemp3.get_x() > 4.0F || point_end.get_y() - pointtemp3.get_y() > 4.0F || repositionFrom >= 10) {
                                break;
                            }
                        }

                        // Every remaining buffered point is output in order, those from
                        // repositionFrom on after being moved; pointtemp, itself the last buffered
                        // point, is moved in the final iteration, after the earlier points were
                        // placed from its old position.
                        for (int k = 0; k < strk_add.size() && k >= 0; ++k) {
                            PointData pointtemp3 = strk_add.get(k);
                            if (k >= repositionFrom) {
                                // Points from repositionFrom on are moved onto the line through pointtemp and
                                // point_end, behind pointtemp. With last 4, k 4 gives ratio -1.5
                                // and k 3 gives -2, so each earlier point sits half a segment
                                // further back.
                                float[] point_average2 = interpolate(pointtemp, point_end, -(last - k + 1) / 2.0F - 1.0F);
                                pointtemp3.setX(point_average2[0]);
                                pointtemp3.setY(point_average2[1]);
                                DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add66 "+pointtemp3.get_x()+"  "+pointtemp3.get_y()+"  "+pointtemp3.getlinewidth()+"  "+pointtemp3.isStroke_start()+"  "+pointtemp3.isIsvirtual());
                            } else {
                                DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add66\uffe5\uffe5 "+pointtemp3.get_x()+"  "+pointtemp3.get_y()+"  "+pointtemp3.getlinewidth()+"  "+pointtemp3.isStroke_start()+"  "+pointtemp3.isIsvirtual());
                            }
                            strk_output.add(pointtemp3);
                        }
                        DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add77 "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                        // Only the shift above empties the buffer before this, and it left
                        // pointtemp out of its loop, so pointtemp is appended here in that case
                        // alone.
                        if (strk_add.isEmpty()) {
                            strk_output.add(pointtemp);
                        }

                        strk_add.clear();
                        // A stroke-ending point_end closes the output; otherwise it becomes the
                        // only buffered point for the next call.
                        if (point_end.isStroke_end()) {
                            DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add88 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                            strk_output.add(point_end);
                        } else {
                            DebugLog.e("DrawStroke","DrawStroke AddStoke01 tempadd99 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                            strk_add.add(point_end);
                        }
                    } else if (!pointtemp.isIsvirtual() && point_end.isIsvirtual()) {
                        // 待添加末尾点是正常点，输入点为虚点
                        int cornerScore = smoothStroke(strk_add,1);
                        if (cornerScore<=2 && pendingCount > 3) {
                            int size = strk_add.size();
                            PointData pt1 = strk_add.get(size - 2);
                            PointData pt2 = strk_add.get(size - 1);

                            float[] extendedPoint = interpolate(pt1, pt2, 1.5f);

                            for (int j = 0; j < last; j++) {
                                PointData current = strk_add.get(j);
                                current.setX(current.get_x() - extendedPoint[0] + pointtemp.get_x());
                                current.setY(current.get_y() - extendedPoint[1] + pointtemp.get_y());
                                DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add100 "+current.get_x()+"  "+current.get_y()+"  "+current.getlinewidth()+"  "+current.isStroke_start()+"  "+current.isIsvirtual());
                                strk_output.add(current);
                            }
                        }
                        DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add111 "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                        strk_output.add(pointtemp);
                        strk_add.clear();
                        if (point_end.isStroke_end()) {
                            point_end.getlinewidth();
                            // The virtual point_end is not output; the stroke end is carried by
                            // flagging the last output point instead.
                            strk_output.get(strk_output.size() - 1).setStroke_end(true);
                            DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add122 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                            return;
                        } else {
                            DebugLog.e("DrawStroke","DrawStroke AddStoke01 tempadd133 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                            strk_add.add(point_end);
                        }
                    } else if (point_end.isStroke_end()) {
                        // 待添加末尾点为虚点，输入点为笔画结束点
                        if (!point_end.isIsvirtual()) {
                            // Reached with a virtual newest buffered point and a stroke-ending
                            // point_end, and only a real point_end is handled; pendingCount is
                            // above 1 in this branch, so a score of at most 2 alone triggers the
                            // shift.
                            int cornerScore= smoothStroke(strk_add,1);
                            if (cornerScore<=2 && pendingCount > 1) {
                                int size = strk_add.size();
                                PointData pt1 = strk_add.get(size - 2);
                                PointData pt2 = strk_add.get(size - 1);
                                float[] extendedPoint = interpolate(pt1, pt2, 1.5f);

                                for (int j = 0; j < last; j++) {
                                    PointData current = strk_add.get(j);
                                    current.setX(current.get_x() - extendedPoint[0] + pointtemp.get_x());
                                    current.setY(current.get_y() - extendedPoint[1] + pointtemp.get_y());
                                    DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add144 "+current.get_x()+"  "+current.get_y()+"  "+current.getlinewidth()+"  "+current.isStroke_start()+"  "+current.isIsvirtual());
                                    strk_output.add(current);
                                }
                                strk_add.clear();
                            }
                            // If the run was not shifted, only its first point is kept, placed
                            // 0.05 below point_end in both axes, so point_end (10,10) puts it at
                            // (9.95,9.95); point_end follows it as the stroke's last point.
                            if (strk_add.size() > 0) {
                                pointtemp2 = strk_add.get(0);
                                pointtemp2.setX(point_end.get_x() - 0.05f);
                                pointtemp2.setY(point_end.get_y() - 0.05f);
                                DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add155 "+pointtemp2.get_x()+"  "+pointtemp2.get_y()+"  "+pointtemp2.getlinewidth()+"  "+pointtemp2.isStroke_start()+"  "+pointtemp2.isIsvirtual());
                                strk_output.add(pointtemp2);
                            }
                            DebugLog.d("DrawStroke","DrawStroke AddStoke01 stoke.add166 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                            strk_output.add(point_end);
                        }
                    } else {
                        // Virtual newest point and a point_end that does not end the stroke:
                        // point_end is just buffered behind it.
                        DebugLog.e("DrawStroke","DrawStroke AddStoke01 tempadd177 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                        strk_add.add(point_end);
                    }
                    return;
                }
        }
    }

    /**
     * Copies strk_output from start to end inclusive, clipped to the list size, into a new list
     * for the callback, dropping points with a negative coordinate and inserting separator points
     * built from a point's paper type, page id and timestamp. It changes the start and end flags
     * of the copied points, which are the same objects still held in outputPoints, and updates
     * lastX, lastY and strokeEnded, so results depend on earlier calls.
     */
    public List<PointData> splitStrokes(List<PointData> strk_output,int start,int end) {
        List<PointData> result_strk_output = new ArrayList<PointData>();
        int i=0;
        while (i+start<strk_output.size()  && i + start < end + 1) {
        int index = i + start;
        if ((strk_output.get(index)).get_x()<0 || (strk_output.get(index)).get_y()<0) {
        // 坐标为负的点跳过
        }
        else if (strk_output.get(index).isStroke_end()) {
            strokeEnded=true;
            // Jump test: a squared difference above 2500 means a move of more than 50 units on one
            // axis, so from (10,10) to (70,12) the x difference is 60 and 3600 > 2500. It applies
            // only when a previous point with both coordinates above 0 exists.
            if (lastX> 0 && lastY>0 && ((strk_output.get(index).get_x()-lastX)*(strk_output.get(index).get_x()-lastX)>2500 || (strk_output.get(index).get_y()-lastY)*(strk_output.get(index).get_y()-lastY)>2500)) {
                // 与上一个点距离过大时，用虚拟点分割开
                PointData pointtemp =new PointData(strk_output.get(index).getPaper_type(),strk_output.get(index).getPage_id(),0,0,0,false,strk_output.get(index).getTime_stamp(),true,false);
                pointtemp.setDecoderate(strk_output.get(index).getDecoderate());
                result_strk_output.add(pointtemp);

                strk_output.get(index).setStroke_start(true);
                result_strk_output.add(strk_output.get(index));

                 pointtemp =new PointData(strk_output.get(index).getPaper_type(),strk_output.get(index).getPage_id(),0,0,0,false,strk_output.get(index).getTime_stamp(),true,false);
                 pointtemp.setDecoderate(strk_output.get(index).getDecoderate());
                result_strk_output.add(pointtemp);
            } else {
                // Without a jump the end flag is cleared on the stored point, and the stroke end
                // is carried by the separator that follows instead.
                strk_output.get(index).setStroke_end(false);
                result_strk_output.add(strk_output.get(index));

                 PointData  pointtemp =new PointData(strk_output.get(index).getPaper_type(),strk_output.get(index).getPage_id(),0,0,0,false,strk_output.get(index).getTime_stamp(),true,false);

                pointtemp.setDecoderate(strk_output.get(index).getDecoderate());
                result_strk_output.add(pointtemp);
            }
            lastX=-1;
            lastY=-1;
        } else if (!strokeEnded && !strk_output.get(index).isStroke_start()) {
            // A mid-stroke point after another mid-stroke point. A jump of more than 50 units
            // inserts a separator first and flags the point as a start, splitting the stroke;
            // either way the point becomes the reference for the next jump test.
            strokeEnded=false;
            // 输出点不是续写起始点，当前输出点不是笔画的第一个点
            if (lastX> 0 && lastY>0 && ((strk_output.get(index).get_x()-lastX)*(strk_output.get(index).get_x()-lastX)>2500 || (strk_output.get(index).get_y()-lastY)*(strk_output.get(index).get_y()-lastY)>2500)) {
                // 出现断线情况
                PointData pointtemp=new PointData(strk_output.get(index).getPaper_type(),strk_output.get(index).getPage_id(),0,0,0,false,strk_output.get(index).getTime_stamp(),true,false);
                result_strk_output.add(pointtemp);
                strk_output.get(index).setStroke_start(true);
            }

            result_strk_output.add(strk_output.get(index));
            lastX=strk_output.get(index).get_x();
            lastY=strk_output.get(index).get_y();
        } else {
            // The first point after a stroke end, or a point already flagged as a start, is
            // flagged as a start and resets strokeEnded, with no jump test.
            strk_output.get(index).setStroke_start(true);
            strokeEnded=false;
            result_strk_output.add(strk_output.get(index));
            lastX = strk_output.get(index).get_x();
            lastY = strk_output.get(index).get_y();
        }
        ++i;  // 当前索引加1
    }
        return result_strk_output;

    }

    /**
     * Places first (as point_end) when the output holds two or more points, so the last output
     * step can steer where buffered points go. When point_end ends the stroke, the output from
     * emittedIndex goes to the callback and the method falls through to the reset at its end;
     * paths for a continuing stroke return earlier with point_end buffered.
     */
    public void appendAfterMany(List<PointData> strk_output, List<PointData> strk_add, PointData point_end,int pageid,DecodeCallback decodeCallback) {
        prevCount = strk_output.size();
        pendingCount = strk_add.size();
        // An empty buffer returns at once without storing point_end.
        if (pendingCount <= 0) {
            return;
        }
        PointData pointtemp = strk_add.get(strk_add.size() - 1);
        PointData pointtemp2 = new PointData();
        double cu, dist_a, dist_A;

        if (pendingCount == 1) { // 待添加笔画点集有一个点
            // A real single buffered point moves to the output and point_end takes its slot in the
            // buffer.
            if (!pointtemp.isIsvirtual()) { //待添加笔画点末尾点不是虚点
                strk_output.add(pointtemp);
                strk_add.set(strk_add.size() - 1, point_end);
            } else { //待添加笔画点末尾点为虚点
                if (point_end.isIsvirtual()) { //输入点也为虚点
                    // Both virtual: the buffered point is output only if it continues the last
                    // output step in line (turn under 10°, step length within 0.1 of the previous)
                    // or follows an output step more than five times (its gap + 0.05) with a gap
                    // under 0.1; otherwise it stays buffered ahead of point_end.
                    PointData point_end2 = strk_output.get(strk_output.size() - 2);
                    pointtemp2 = strk_output.get(strk_output.size() - 1);
                    PointData point_end3 = strk_add.get(0);
                    cu = turnAngle(point_end2, pointtemp2, point_end3);
                    dist_a = distance(point_end2, pointtemp2);
                    dist_A = distance(pointtemp2, point_end3);

                    if (Math.abs(dist_a - dist_A) < 0.1 && Math.abs(cu) < 10) { // 其前两点和第一个点为直线
                        strk_output.add(pointtemp);
                        strk_add.remove(strk_add.size() - 1);
                    } else if (dist_a > 5 * (dist_A + 0.05) && dist_A < 0.1) {
                        interpolate(point_end2, pointtemp2, (float) (dist_A / dist_a) + 1);
                        strk_output.add(pointtemp);
                        strk_add.remove(strk_add.size() - 1);
                    }
                } else {
                    // A virtual buffered point before a real point_end is moved to the midpoint
                    // between the output's end and point_end, so (0,0) and (4,2) give (2,1), and
                    // is output.
                    pointtemp2 = strk_output.get(strk_output.size() - 1);
                    pointtemp.setX((pointtemp2.get_x() + point_end.get_x()) / 2f);
                    pointtemp.setY((pointtemp2.get_y() + point_end.get_y()) / 2f);
                    strk_output.add(pointtemp);
                    strk_add.remove(strk_add.size() - 1);
                }
                strk_add.add(point_end);
            }
            // A continuing stroke returns here with point_end buffered; at a stroke end a real
            // point_end is appended, while a virtual one only flags the output's last point as the
            // end.
            if (!point_end.isStroke_end()) {
                return;
            }
            if (!point_end.isIsvirtual()) {
                strk_output.add(point_end);
            } else {
                strk_output.get(strk_output.size() - 1).setStroke_end(true);
            }
            if (strk_output.size() > 0) {
                if (strk_output.size()>emittedIndex) {
                    decodeCallback.onDecoded(splitStrokes(strk_output,emittedIndex,strk_output.size()-1), pageid);
                }
            }
        } else if (pendingCount > 1) { // 待添加笔画点集数量大于一个
            // i is the index of the newest buffered point, pointtemp, so loops over j < i place
            // all buffered points except it.
            int i=(strk_add.size()-1);
            PointData pt;
            PointData lastOut = strk_output.get(strk_output.size() - 1);
            if (!pointtemp.isIsvirtual() && !point_end.isIsvirtual()) { // 两点都不是虚点
                // Both real. For a simple run, two trial offsets come from its first step: mx1 is
                // 1.5 times that step (first point (0,0), second (1,0) gives (1.5,0)), and mx2
                // runs from the second-to-last point to the spot half a step before the first
                // point; mb1 and mb2 are the last and first points moved by them.
                int cornerScore= smoothStroke(strk_add,1);
                if (cornerScore<=2 && pendingCount >= 2) { // 转角较少时尝试整体平移
                    PointData pt1 =strk_add.get(0);
                    PointData pt2 =strk_add.get(1);
                    float[] mbsejin1_3 = interpolate(pt1, pt2,1.5f);
                    float[] mbsejin2_3 = interpolate(pt1, pt2,-0.5f);

                    float mx1 = mbsejin1_3[0] - strk_add.get(0).get_x();
                    float my1 = mbsejin1_3[1] - strk_add.get(0).get_y();
                    float mx2 = mbsejin2_3[0] - strk_add.get(strk_add.size()-2).get_x();
                    float my2 = mbsejin2_3[1] - strk_add.get(strk_add.size()-2).get_y();
                    PointData mb1=new PointData();
                    PointData mb2=new PointData();

                    mb1.setX(strk_add.get(strk_add.size()-1).get_x()+mx1);
                    mb1.setY(strk_add.get(strk_add.size()-1).get_y()+my1);
                    mb2.setX(strk_add.get(0).get_x()+mx2);
                    mb2.setY(strk_add.get(0).get_y()+my2);
                    double cos1=turnAngle(pt1,pt2,mb2);
                    double cos2=turnAngle(mb1,pointtemp,point_end);
                    double dsjf1=distance(pt2,mb2);
                    double dsjf2=distance(pointtemp,mb1);
                    // When the offsets nearly agree (summed absolute difference under 0.5), the
                    // run is moved by their average and output without pointtemp.
                    if (Math.abs(mx1 - mx2) +Math.abs(my1 - my2) < 0.5) {
                        mx1=(mx1+mx2)/2;
                        my1=(my1+my2)/2;
                        for (int j=0;j<i;j++) {
                            strk_add.get(j).setX(strk_add.get(j).get_x()+mx1);
                            strk_add.get(j).setY(strk_add.get(j).get_y()+my1);
                            strk_output.add(strk_add.get(j));
                        }
                        strk_add.clear();
                    } else if (Math.abs(cos1)<Math.abs(cos2) && Math.abs(cos1)<10 && dsjf1<1.2 && dsjf2<1.2) {    //调整出笔段
                        for (int j=0;j<i;j++) {
                            strk_add.get(j).setX(strk_add.get(j).get_x()+mx2);
                            strk_add.get(j).setY(strk_add.get(j).get_y()+my2);
                            strk_output.add(strk_add.get(j));
                        }
                        strk_add.clear();
                    } else if (Math.abs(cos2)<Math.abs(cos1) && Math.abs(cos2)<10 && dsjf1<1.2 && dsjf2<1.2) {    //调整出笔段
                        for (int j=0;j<i;j++) {
                            strk_add.get(j).setX(strk_add.get(j).get_x()+mx1);
                            strk_add.get(j).setY(strk_add.get(j).get_y()+my1);
                            strk_output.add(strk_add.get(j));
                        }
                        strk_add.clear();
                    }

                }
                // If no offset applied, the run is re-laid between the output's last point pt1 and
                // pointtemp.
                if (strk_add.size()>0 ) {
                    PointData pt0 =strk_output.get(strk_output.size()-2);
                    PointData pt1 =strk_output.get(strk_output.size()-1);
                    double cos1=turnAngle(pt0,pt1, pointtemp);
                    double cos2=turnAngle(pt1,pointtemp, point_end);
                    double cos3=turnAngle(pt0, pt1, point_end);
                    double cos4=turnAngle(pt0, pointtemp, point_end);
                    if (((cos1>=0 && cos2>=0) || (cos1<=0 && cos2<=0))&& cos3*cos4>0 &&Math.abs(cos3)>10  && Math.abs(cos4)>10 &&Math.abs(cos1+cos2)<155) {   // 两个连续的转角在同一方向
                        // 计算两直线交点
                        // The buffered points are laid on the two lines, from pt1 to their
                        // crossing and on to pointtemp; a single point lands on the crossing.
                        float[] corner = intersection( pt0,pt1, pointtemp,point_end);
                        PointData cornerPt = new PointData();
                        cornerPt.setX(corner[0]);
                        cornerPt.setY(corner[1]);
                        for (int j = 0; j < i; j++) {
                            pt = strk_add.get(j);
                            // ratio is 2(j+1)/(i+1), between 0 and 2: with i 3 it takes 0.5, 1 and
                            // 1.5, giving the midpoint of pt1→corner, the corner itself and the
                            // midpoint of corner→pointtemp.
                            float ratio = 2.0f * (j + 1) / (i + 1);
                            float[] mbsejin = ratio <= 1 ? interpolate(pt1, cornerPt, ratio) : interpolate(cornerPt, pointtemp, ratio - 1);
                            pt.setX(mbsejin[0]);
                            pt.setY(mbsejin[1]);
                            strk_output.add(pt);
                        }
                    } else {
                        // Turns disagree: points go evenly along the straight pt1→pointtemp at
                        // j/(i+1), so with i 3 the ratios are 0, 0.25 and 0.5 and the first lands
                        // on pt1's position.
                        for (int j = 0; j < i; j++) {
                            pt = strk_add.get(j);
                            float[] mbsejin = interpolate(pt1, pointtemp, (float) j / (i + 1));
                            pt.setX(mbsejin[0]);
                            pt.setY(mbsejin[1]);
                            strk_output.add(pt);
                        }
                    }
                }

                DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add177 "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                strk_output.add(pointtemp);
                strk_add.clear();
                // A real stroke-ending point_end is appended and the output sent; a continuing one
                // is buffered alone.
                if (point_end.isStroke_end()) {
                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add188 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isStroke_end()+"  "+point_end.isIsvirtual());
                    strk_output.add(point_end);

                    if (strk_output.size() > 0) {
                        if (strk_output.size()>emittedIndex) {
                            decodeCallback.onDecoded(splitStrokes(strk_output,emittedIndex,strk_output.size()-1), pageid);
                        }
                    }

                } else {
                    DebugLog.e("DrawStroke","DrawStroke AddStoke21 temp 199 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                    strk_add.add(point_end);
                    return;
                }
            } else if (!pointtemp.isIsvirtual() && point_end.isIsvirtual()) { // 待添加末尾点不是虚点，输入点是虚点
                // Newest buffered point real, point_end virtual. mbsejin lies half a step before
                // the first buffered point and mbsejin2 half a step past the second-to-last point
                // along the step before it; mx1 is measured from lastOut and mx2 from pointtemp.
                int cornerScore=smoothStroke(strk_add,1);
                if (cornerScore<=2 && pendingCount>=3) { // 转角较少时尝试整体平移
                    PointData pt0 = strk_add.get(0);
                    PointData pt1 = strk_add.get(1);
                    float[] mbsejin = interpolate(pt0, pt1,-0.5f);
                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt1 "+pt0.get_x()+"  "+pt0.get_y()+"  "+pt0.getlinewidth()+"  "+pt0.isStroke_start()+"  "+pt0.isIsvirtual());
                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt2 "+pt1.get_x()+"  "+pt1.get_y()+"  "+pt1.getlinewidth()+"  "+pt1.isStroke_start()+"  "+pt1.isIsvirtual());

                    PointData pt2 = strk_add.get(strk_add.size()-3);
                    PointData pt3 = strk_add.get(strk_add.size()-2);
                    float[] mbsejin2 = interpolate(pt2, pt3,1.5f);

                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt3 "+pt2.get_x()+"  "+pt2.get_y()+"  "+pt2.getlinewidth()+"  "+pt2.isStroke_start()+"  "+pt2.isIsvirtual());
                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt4 "+pt3.get_x()+"  "+pt3.get_y()+"  "+pt3.getlinewidth()+"  "+pt3.isStroke_start()+"  "+pt3.isIsvirtual());

                    float mx1 = mbsejin[0] - lastOut.get_x();
                    float my1 = mbsejin[1] - lastOut.get_y();
                    float mx2 = mbsejin2[0] - pointtemp.get_x();
                    float my2 = mbsejin2[1] - pointtemp.get_y();
                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt0 "+lastOut.get_x()+"  "+lastOut.get_y()+"  "+lastOut.getlinewidth()+"  "+lastOut.isStroke_start()+"  "+lastOut.isIsvirtual());
                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##pt "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add200##&& mx1= "+mbsejin[0]+"  my1= "+mbsejin[1]+"  mx2= "+mbsejin2[0]+"  my2=   "+mbsejin2[1]);
                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add200## "+i+"  "+mx1+"  "+my1+"  "+mx2+"  "+my2);
                    // If the offsets agree within 0.25 per axis, the run moves back by their
                    // average: offsets (0.1,0) and (0.2,0) move each point by (-0.15,0), putting
                    // its extrapolated start near lastOut.
                    if (Math.abs(mx1-mx2) <0.25 && Math.abs(my1-my2)<0.25) { // 整个形状平移
                        mx1=(mx1+mx2)/2;
                        my1=(my1+my2)/2;
                        for (int j = 0; j < i; j++) {
                            pt = strk_add.get(j);
                            pt.setX(pt.get_x()-mx1);
                            pt.setY(pt.get_y()-my1);
                            DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add200 "+pt.get_x()+"  "+pt.get_y()+"  "+pt.getlinewidth()+"  "+pt.isStroke_start()+"  "+pt.isIsvirtual());
                            strk_output.add(pt);
                        }
                        strk_add.clear();
                    }
                }
                // Not moved: points go evenly along lastOut→pointtemp at j/(i+1), the first on
                // lastOut's position.
                if (strk_add.size()>0) {
                    interpolate(strk_output.get(strk_output.size()-2), strk_output.get(strk_output.size() - 1), i/2);
                    for (int j = 0; j < i; j++) {
                        pt = strk_add.get(j);
                        float[] mbsejin = interpolate(lastOut, pointtemp, (float) j / (i + 1));
                        pt.setX(mbsejin[0]);
                        pt.setY(mbsejin[1]);
                        strk_output.add(pt);
                    }
                }
                DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add211 "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                strk_output.add(pointtemp);
                strk_add.clear();

                if (point_end.isStroke_end()) {
                    point_end.getlinewidth();
                    // The virtual point_end is not output; the last output point, pointtemp, takes
                    // the stroke-end flag.
                    strk_output.get(strk_output.size() - 1).setStroke_end(true);
                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add222 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());

                    if (strk_output.size() > 0) {
                        if (strk_output.size()>emittedIndex) {
                            decodeCallback.onDecoded(splitStrokes(strk_output,emittedIndex,strk_output.size()-1), pageid);
                        }
                    }

                } else {
                    DebugLog.e("DrawStroke","DrawStroke AddStoke21 temp 233 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                    strk_add.add(point_end);
                    return;
                }
            } else if (!point_end.isStroke_end()) { // 待添加末尾点为虚点，输入点不是笔画结束点
                // Virtual newest buffered point and a continuing stroke: point_end is queued
                // behind it and nothing is placed, so the run is placed on a later call, once a
                // real point is the newest buffered one or the stroke ends.
                DebugLog.e("DrawStroke","DrawStroke AddStoke21 temp 288 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isStroke_end()+"  "+point_end.isIsvirtual());
                strk_add.add(point_end);
                return;
            } else { // 待添加末尾点为虚点，输入点为笔画结束点
                if (point_end.isIsvirtual()) {
                    // 输入点为虚点
                    pointtemp2 = strk_output.get(strk_output.size() - 2);
                    int cornerScore=smoothStroke(strk_add,1);
                    if (cornerScore<=2 && pendingCount>=3) {
                        float[] mbsejin = interpolate(pointtemp2, lastOut,1.5f);
                        PointData pt0=strk_add.get(0);
                        float refX = pt0.get_x();
                        float refY = pt0.get_y();
                        DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add266 "+pt0.get_x()+"  "+pt0.get_y()+"  "+pt0.getlinewidth()+"  "+pt0.isStroke_start()+"  "+pt0.isStroke_end()+"  "+pt0.isIsvirtual());
                        for (int j = 0; j < i; j++) {
                            pt = strk_add.get(j);
                            pt.setX(pt.get_x()+mbsejin[0]-refX);
                            pt.setY(pt.get_y()+mbsejin[1]-refY);
                            strk_output.add(pt);
                        }
                        strk_add.clear();
                    }
                    // Otherwise the points spread past point_end on the line from pointtemp
                    // through it, at ratio 1 + j/6: point 0 on point_end and point 6 one full
                    // pointtemp-to-point_end length further.
                    if (strk_add.size()>0) {
                        for (int j = 0; j < i; j++) {
                            pt = strk_add.get(j);
                            float[] mbsejin = interpolate(pointtemp, point_end,j/6.0F+1);
                            pt.setX(mbsejin[0]);
                            pt.setY(mbsejin[1]);
                            DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add277 "+pt.get_x()+"  "+pt.get_y()+"  "+pt.getlinewidth()+"  "+pt.isStroke_start()+"  "+pt.isStroke_end()+"  "+pt.isIsvirtual());
                            strk_output.add(pt);
                        }
                    }
                } else {
                    // Real stroke-ending point_end after a virtual newest point: the whole run is
                    // smoothed, and a simple run of more than three points is shifted so the spot
                    // half a step before its first point lands on pointtemp; point_end closes the
                    // output whether or not the run was placed.
                    int cornerScore= smoothStroke(strk_add,0);
                    if (cornerScore<=2 && pendingCount > 3) {
                        float[] mbsejin = interpolate(strk_add.get(0), strk_add.get(1),-0.5f);
                        for (int j = 0; j < i; j++) {
                            pt = strk_add.get(j);
                            pt.setX(pt.get_x()-mbsejin[0]+pointtemp.get_x());
                            pt.setY(pt.get_y()-mbsejin[1]+pointtemp.get_y());
                            DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add244 "+pt.get_x()+"  "+pt.get_y()+"  "+pt.getlinewidth()+"  "+pt.isStroke_start()+"  "+pt.isIsvirtual());
                            strk_output.add(pt);
                        }
                        strk_add.clear();
                    }
                    if (strk_add.size() > 0) {
                        interpolate(pointtemp, point_end, i/2);
                    }
                    DebugLog.d("DrawStroke","DrawStroke AddStoke21 stoke.add255 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isStroke_end()+"  "+point_end.isIsvirtual());
                    strk_output.add(point_end);
                }

                // Both cases end the stroke: the buffer is dropped and the output sent.
                strk_add.clear();

                if (strk_output.size() > 0) {
                    if (strk_output.size()>emittedIndex) {
                        decodeCallback.onDecoded(splitStrokes(strk_output,emittedIndex,strk_output.size()-1), pageid);
                    }
                }

            }
        }

        // Only stroke-ending paths reach this, since continuing ones return earlier; once the
        // output has gone to the callback, the stroke state is cleared for the next stroke.
        this.emittedIndex=0;
        strk_add.clear();

        strk_output.clear();


    }

    /**
     * Places first (as point_end) when the output holds exactly one point, lastOut, so the first
     * output step is decided here; unlike appendAfterMany it never calls the callback or clears
     * the output. tailPoint starts as point_end and is what gets buffered for the next call.
     */
    public void appendAfterOne(List<PointData> strk_output, List<PointData> strk_add, PointData point_end) {
        PointData tailPoint = point_end;
        prevCount = strk_output.size();
        pendingCount = strk_add.size();
        PointData pointtemp = strk_add.get(strk_add.size() - 1);
        PointData pointtemp2 = new PointData();

        if (pendingCount == 1) { // 待添加笔画点集有一个点
            String s;
            // A real single buffered point is output; a virtual one before a real point_end moves
            // to the midpoint of lastOut and point_end and is output; two virtual points leave the
            // buffered one in place. s records which case ran for the log.
            if (!pointtemp.isIsvirtual()) {
                DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add11 "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                strk_output.add(pointtemp);
                strk_add.remove(strk_add.size() - 1);
                s = "DrawStroke AddStoke11 tempadd22 ";
            } else if (!point_end.isIsvirtual()) {
                pointtemp2 = strk_output.get(strk_output.size() - 1);
                pointtemp.setX((pointtemp2.get_x() + point_end.get_x()) / 2f);
                pointtemp.setY((pointtemp2.get_y() + point_end.get_y()) / 2f);
                DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add33 "+pointtemp2.get_x()+"  "+pointtemp2.get_y()+"  "+point_end.get_x()+"  "+point_end.get_y()+"  ");
                DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add44 "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                strk_output.add(pointtemp);
                strk_add.remove(strk_add.size() - 1);
                s = "DrawStroke AddStoke11 tempadd55 ";
            } else {
                s = "DrawStroke AddStoke11 tempadd66 ";
            }
            DebugLog.e("DrawStroke",s+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
            // point_end is buffered in every single-point case, and a real stroke-ending point_end
            // is also output at once.
            strk_add.add(point_end);
            if (point_end.isStroke_end() && !point_end.isIsvirtual()) {
                DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add77 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                strk_output.add(point_end);
            }
        } else if (pendingCount > 1) { // 待添加笔画点集数量大于一个
            // i indexes the newest buffered point, pointtemp, so loops over j < i place the
            // others.
            int i = pendingCount - 1;
            PointData lastOut = strk_output.get(strk_output.size() - 1);
            if (!pointtemp.isIsvirtual() && !point_end.isIsvirtual()) { // 两点都不是虚点
                // Both real. mx1 measures the spot half a step before the first buffered point
                // from lastOut, mx2 the spot half a step past the last two buffered points from
                // point_end; agreement within 0.2 per axis moves the run by their average, so
                // offsets (0.1,0) and (0.15,0) move it by (-0.125,0).
                int cornerScore = smoothStroke(strk_add,1);
                if (cornerScore<=2 && pendingCount >= 2) {
                    PointData pt0 = strk_add.get(0);
                    PointData pt1 = strk_add.get(1);
                    float[] mbsejin = interpolate(pt0, pt1,-0.5f);
                    PointData pt2 = strk_add.get(strk_add.size()-2);
                    PointData pt3 = strk_add.get(strk_add.size()-1);
                    float[] mbsejin2 = interpolate(pt2, pt3,1.5f);
                    float mx1 = mbsejin[0] - lastOut.get_x();
                    float my1 = mbsejin[1] - lastOut.get_y();
                    float mx2 = mbsejin2[0] - point_end.get_x();
                    float my2 = mbsejin2[1] - point_end.get_y();
                    if (Math.abs(mx1-mx2) < 0.2 && Math.abs(my1-my2) < 0.2) { // 整个形状平移
                        float mx = (mx1+mx2)/2;
                        float my = (my1+my2)/2;
                        for (int j = 0; j < i; j++) {
                            PointData pt = strk_add.get(j);
                            pt.setX(pt.get_x()-mx);
                            pt.setY(pt.get_y()-my);
                            DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add88 "+pt.get_x()+"  "+pt.get_y()+"  "+pt.getlinewidth()+"  "+pt.isStroke_start()+"  "+pt.isIsvirtual());
                            strk_output.add(pt);
                        }
                        strk_add.clear();
                    }
                }
                // Not moved: the other points are spread strictly between lastOut and pointtemp at
                // (j+1)/(i+1), so with i 3 at 0.25, 0.5 and 0.75, never on either end.
                if (strk_add.size() > 0) {
                    interpolate(pointtemp, point_end, -i / 2);
                    for (int j = 0; j < i; j++) {
                        float[] mbsejin = interpolate(lastOut, pointtemp, (float) (j + 1) / (i + 1));
                        PointData pt = strk_add.get(j);
                        pt.setX(mbsejin[0]);
                        pt.setY(mbsejin[1]);
                        strk_output.add(pt);
                    }
                }
                DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add99 "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                strk_output.add(pointtemp);
                strk_add.clear();
                if (point_end.isStroke_end()) {
                    DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add100 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                    strk_output.add(point_end);
                } else {
                    DebugLog.e("DrawStroke","DrawStroke AddStoke11 tempadd111 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                    strk_add.add(point_end);
                }
            } else if (pointtemp.isIsvirtual() || !point_end.isIsvirtual()) { // 待添加末尾点为虚点
                if (point_end.isStroke_end()) {
                    if (!point_end.isIsvirtual()) {
                        // A real stroke end: the whole run is smoothed, and a simple run longer
                        // than three points is shifted so the spot half a step past its last two
                        // points lands on pointtemp and output without pointtemp; point_end closes
                        // the output either way.
                        int cornerScore = smoothStroke(strk_add,0);
                        if (cornerScore<=2 && pendingCount > 3) {
                            float[] mbsejin = interpolate(strk_add.get(strk_add.size()-2), strk_add.get(strk_add.size()-1),1.5f);
                            for (int j = 0; j < i; j++) {
                                PointData pt = strk_add.get(j);
                                pt.setX(pt.get_x()-mbsejin[0]+pointtemp.get_x());
                                pt.setY(pt.get_y()-mbsejin[1]+pointtemp.get_y());
                                DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add177 "+pt.get_x()+"  "+pt.get_y()+"  "+pt.getlinewidth()+"  "+pt.isStroke_start()+"  "+pt.isIsvirtual());
                                strk_output.add(pt);
                            }
                        }
                        DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add188 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                        strk_output.add(point_end);
                        strk_add.clear();
                    } else {
                        // A virtual stroke end: if the spot half a step before the first buffered
                        // point lies within 1.2 of lastOut in both axes, the run is output
                        // unchanged.
                        int cornerScore = smoothStroke(strk_add,1);
                        if (cornerScore<=2 && pendingCount >= 3) {
                            float[] mbsejin = interpolate(strk_add.get(0), strk_add.get(1),-0.5f);
                            float offsetX = mbsejin[0] - lastOut.get_x();
                            float offsetY = mbsejin[1] - lastOut.get_y();
                            if (Math.abs(offsetX) < 1.2 && Math.abs(offsetY) < 1.2) {
                                for (int j = 0; j < i; j++) {
                                    PointData pt = strk_add.get(j);
                                    DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add199 "+pt.get_x()+"  "+pt.get_y()+"  "+pt.getlinewidth()+"  "+pt.isStroke_start()+"  "+pt.isIsvirtual());
                                    strk_output.add(pt);
                                }
                                strk_add.clear();
                            }
                        }
                        if (strk_add.size() > 0) {
                            // 将待添加点以 0.02 的步长依次排列在输出末尾点附近
                            for (int j = 0; j < i; j++) {
                                PointData pt = strk_add.get(j);
                                // lastOut (5,5) puts point 2 at (5.04,5.04); the virtual pointtemp
                                // is output after them, point_end is not.
                                float step = j * 0.02F;
                                pt.setX(lastOut.get_x() + step);
                                pt.setY(lastOut.get_y() + step);
                                DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add200 "+pt.get_x()+"  "+pt.get_y()+"  "+pt.getlinewidth()+"  "+pt.isStroke_start()+"  "+pt.isIsvirtual());
                                strk_output.add(pt);
                            }
                        }
                        DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add211 "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                        strk_output.add(pointtemp);
                        strk_add.clear();
                    }
                }
            } else { // 待添加末尾点不是虚点，输入点为虚点
                // Newest buffered point real, point_end virtual: the same 0.2 agreement test as
                // for two real points, with mx2 measured from point_end.
                int cornerScore = smoothStroke(strk_add,1);
                if (cornerScore<=2 && pendingCount >= 3) {
                    float[] mbsejin = interpolate(strk_add.get(0), strk_add.get(1),-0.5f);
                    float[] mbsejin2 = interpolate(strk_add.get(strk_add.size()-2), strk_add.get(strk_add.size()-1),1.5f);
                    float mx1 = mbsejin[0] - lastOut.get_x();
                    float my1 = mbsejin[1] - lastOut.get_y();
                    float mx2 = mbsejin2[0] - point_end.get_x();
                    float my2 = mbsejin2[1] - point_end.get_y();
                    if (Math.abs(mx1-mx2) < 0.2F && Math.abs(my1-my2) < 0.2F) { // 整个形状平移
                        float mx = (mx1+mx2)/2;
                        float my = (my1+my2)/2;
                        for (int j = 0; j < i; j++) {
                            PointData pt = strk_add.get(j);
                            pt.setX(pt.get_x()-mx);
                            pt.setY(pt.get_y()-my);
                            DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add122 "+pt.get_x()+"  "+pt.get_y()+"  "+pt.getlinewidth()+"  "+pt.isStroke_start()+"  "+pt.isIsvirtual());
                            strk_output.add(pt);
                        }
                        strk_add.clear();
                    }
                }
                // Not moved: spread along lastOut→pointtemp at j/(i+1), the first on lastOut's
                // position.
                if (strk_add.size() > 0) {
                    for (int j = 0; j < i; j++) {
                        float[] mbsejin = interpolate(lastOut, pointtemp, (float) j / (i + 1));
                        PointData pt = strk_add.get(j);
                        pt.setX(mbsejin[0]);
                        pt.setY(mbsejin[1]);
                        DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add133 "+pt.get_x()+"  "+pt.get_y()+"  "+pt.getlinewidth()+"  "+pt.isStroke_start()+"  "+pt.isIsvirtual());
                        strk_output.add(pt);
                    }
                }
                DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add144 "+pointtemp.get_x()+"  "+pointtemp.get_y()+"  "+pointtemp.getlinewidth()+"  "+pointtemp.isStroke_start()+"  "+pointtemp.isIsvirtual());
                strk_output.add(pointtemp);
                strk_add.clear();
                if (point_end.isStroke_end()) {
                    // A virtual stroke end is not output: its line width and end flag go to the
                    // last output point, which becomes tailPoint, so the same object ends up in
                    // both the output and the buffer.
                    float lineWidth = point_end.getlinewidth();
                    tailPoint = strk_output.get(strk_output.size() - 1);
                    tailPoint.setLinewidth(lineWidth);
                    tailPoint.setStroke_end(true);
                    DebugLog.d("DrawStroke","DrawStroke AddStoke11 stoke.add155 "+tailPoint.get_x()+"  "+tailPoint.get_y()+"  "+tailPoint.getlinewidth()+"  "+tailPoint.isStroke_start()+"  "+tailPoint.isIsvirtual());
                } else {
                    DebugLog.e("DrawStroke","DrawStroke AddStoke11 tempadd 166 "+point_end.get_x()+"  "+point_end.get_y()+"  "+point_end.getlinewidth()+"  "+point_end.isStroke_start()+"  "+point_end.isIsvirtual());
                    strk_add.add(point_end);
                }
            }
            // tailPoint is pushed into the buffer in every case with more than one buffered point,
            // after the handling of each branch, unless that branch already buffered it.
            DebugLog.e("DrawStroke","DrawStroke AddStoke11 tempadd 222 "+tailPoint.get_x()+"  "+tailPoint.get_y()+"  "+tailPoint.getlinewidth()+"  "+tailPoint.isStroke_start()+"  "+tailPoint.isIsvirtual());
            if (strk_add.isEmpty() || strk_add.get(strk_add.size() - 1) != tailPoint) {
                strk_add.add(tailPoint);
            }
        }
    }

}
