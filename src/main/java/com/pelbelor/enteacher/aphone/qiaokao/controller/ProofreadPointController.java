/*
 * Calibrates tapped screen points against a printed template using three corner taps, then maps
 * later points into the template's frame. baseCalculation must run first: it derives the expected
 * top-left, top-right and bottom-left corners from the config and loads the tap tolerances. Each
 * setPoint checks that the tap lies within calibrationError of the expected corner for
 * nextPointIndex, then stores it. On the first corner, a tap close to the saved top-left point of
 * the same template restores all three saved corners at once. With three corners known, the edge
 * lengths and scale are computed, isProofreaded is set and the corners are saved per template,
 * after which getProofreadedPoint converts points.
 */
package com.pelbelor.enteacher.aphone.qiaokao.controller;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.qiaokao.entity.TemplateConfigInfo;
import com.pelbelor.enteacher.aphone.utils.Point;
import com.pelbelor.enteacher.aphone.utils.ToastUtils;

import java.io.Serializable;
import java.lang.reflect.Type;

import zhl.common.utils.JsonHp;
import zhl.common.utils.PrefsUtils;

/**
 * desc : 手写坐标校准工具
 * 1.需要校准的图片宽w，高h
 * 2.先算 dx，dy的距离
 */

public class ProofreadPointController implements Serializable
{

    /**
     * Preference key prefix. The template id is appended, so each template keeps its own saved
     * corners.
     */
    private final static String KEY_PROOFREAD_POINT = "KEY_PROOFREAD_POINT";
    private                       double  mImageWidth;
    /**
     * Offset added to both coordinates of every converted point.
     */
    public  ProofreadPointController setPointR(int pointR) {
        mPointR = pointR;
        return this;
    }

    public int getmPointR() {
        return mPointR;
    }

    //错误偏移量
    private int              calibrationError = 100;
    //快速校对偏移量
    private int              mFECP            = 10;
    private double           mImageHeight;
    /**
     * mScaleX and mScaleY always receive the same value, so converted points keep their aspect
     * ratio.
     */
    private double           mScaleX          = 1;
    private double           mScaleY          = 1;
    private int              mPointR          = 0;
    /**
     * Lengths of the top and left edges in screen units; both are -1 until three corners are set.
     */
    private double           dx               = -1;
    private double           dy               = -1;
    /**
     * Which corner the next tap fills: 1 is top-left, 2 top-right and 3 bottom-left. It becomes 4
     * after the third tap, and setProofreaded puts it back to 1.
     */
    private int              nextPointIndex   = 1;
    private boolean isProofreaded;

    /**
     * Expected corner positions from baseCalculation, used only to accept or reject taps.
     */
    private Point            prevLeftTopPoint;
    private Point            prevRightTopPoint;
    private Point            prevLeftBottomPoint;
    /**
     * Corners that were tapped or restored from preferences; getProofreadedPoint maps against
     * these.
     */
    private Point            leftTopPoint;
    private Point            rightTopPoint;
    private Point            leftBottomPoint;

    public ProofreadPointController(int imageWidth, int imageHeight) {
        this.mImageWidth = imageWidth;
        this.mImageHeight = imageHeight;
    }

    /**
     * 计算 2 条边的距离和缩放比例(依据等比点阵的缩放算法)
     */
    private void calculation_Dx_Dy_Scale() {
        if(leftTopPoint == null || rightTopPoint == null || leftBottomPoint == null) { return; }

        // Example: top-left (100,100), top-right (300,100) and bottom-left (100,400) give dx 200
        // and dy 300. With a 400x600 image dx is not larger, so both scales become 600/300 = 2.
        dx = Math.sqrt(Math.pow(rightTopPoint.x - leftTopPoint.x, 2) + Math.pow(rightTopPoint.y - leftTopPoint.y, 2));
        dy = Math.sqrt(Math.pow(leftBottomPoint.x - leftTopPoint.x, 2) + Math.pow(leftBottomPoint.y - leftTopPoint.y, 2));

        mScaleX = mScaleY = dx > dy ? mImageWidth / dx : mImageHeight / dy;
    }

    private boolean checkPoint(Point p, int pointIndex) {
        if(p == null) { return false; }
        // Throws when baseCalculation has not run; a null tap simply fails the check.
        if(prevLeftTopPoint == null || prevRightTopPoint == null || prevLeftBottomPoint == null) {
            throw new RuntimeException("校对前，请先【调用calculationPrecisePoints()】计算基准点");
        }
        Point pp = prevLeftTopPoint;
        switch(pointIndex) {
            case 1:
                pp = prevLeftTopPoint;
                break;
            case 2:
                pp = prevRightTopPoint;
                break;
            case 3:
                pp = prevLeftBottomPoint;
                break;
            // Any index beyond 3, as after a completed calibration, compares the tap against the
            // origin.
            default:
                pp = new Point(0, 0);
                break;
        }
        Log.e("ah", "errorCount=" + calibrationError + "pp=" + pp + "  p=" + p);
        // The box is open on every side. With tolerance 100 and expected (200,50), x must be
        // 101..299 and y -49..149.
        return p.x > pp.x - calibrationError && p.x < pp.x + calibrationError && p.y > pp.y - calibrationError && p.y < pp.y + calibrationError;

    }

    /**
     * 快速校对：与上次保存的校对点比较
     */
    private boolean fastProofread(Point p, int templateId) {
        // A missing entry gives a null JSON string, which Gson turns into a null array. The check
        // then fails and full calibration continues.
        String prevProofreadPoints = PrefsUtils.getString(App.getAppContext(), KEY_PROOFREAD_POINT + "_" + templateId);

        Type type = new TypeToken<Point[]>() {}.getType();
        Point[] pointList = JsonHp.getGson().fromJson(prevProofreadPoints, type);
        boolean isProofreaded = false;
        // Only the saved top-left point is compared, and a match replaces the tap with the saved
        // corners. Example: with tolerance 10, saved (120,80) and tap (128,75) differ by 8 and 5,
        // so they match.
        if(pointList != null && p != null && pointList.length == 3) {
            int errorX = pointList[0].x - p.x;
            int errorY = pointList[0].y - p.y;

            // 小于快速校对误差
            if(Math.abs(errorX) < mFECP && Math.abs(errorY) < mFECP) {
                isProofreaded = true;

                leftTopPoint = pointList[0];
                rightTopPoint = pointList[1];
                leftBottomPoint = pointList[2];
                ToastUtils.showTextToast("快速校对成功");
            }
        }
        return isProofreaded;
    }

    /**
     * 保存校对点
     */
    private void saveProofreadPoint(int templateId) {
        // Nothing is saved unless all three corners are set.
        if(leftTopPoint != null && rightTopPoint != null && leftBottomPoint != null) {
            Point[] points = new Point[]{leftTopPoint, rightTopPoint, leftBottomPoint};
            String json = JsonHp.getGson().toJson(points);
            PrefsUtils.putString(App.getAppContext(), KEY_PROOFREAD_POINT + "_" + templateId, json);
        }
    }

    /**
     * 根据配置文件计算预期试题直径屏幕大小
     */
    public ProofreadPointController baseCalculation(TemplateConfigInfo configInfo) {
        if(configInfo == null) { throw new RuntimeException("配置信息错误"); }
        // Config coordinates and paper sizes are doubled before use.
        int x = configInfo.print_calibrate_coor_x * 2;
        int y = configInfo.print_calibrate_coor_y * 2;
        double templateWidth = configInfo.paper_width * 2;
        double templateHeight = configInfo.paper_height * 2;
        double templateListWidth = configInfo.landscape_lc;
        double templateListHeight = configInfo.vertical_lc;

        // 试题等比缩放 给出准确点击 映射比例
        double pScaleTemp;
        double calibrationScreenWidth;
        double calibrationScreenHeight;
        //以宽度为缩放基准
        if(templateWidth / templateListWidth > templateHeight / templateListHeight) {
            pScaleTemp = templateWidth / templateListWidth;
            calibrationScreenWidth = mImageWidth / pScaleTemp;
            calibrationScreenHeight = mImageHeight / pScaleTemp;
        } else {
            pScaleTemp = templateHeight / templateListHeight;
            calibrationScreenWidth = mImageWidth / pScaleTemp;
            calibrationScreenHeight = mImageHeight / pScaleTemp;
        }

        int P1x = (int) (x / pScaleTemp); // 左上角x
        int P1y = (int) (y / pScaleTemp); // 左上角y

        prevLeftTopPoint = new Point(P1x, P1y);
        // 计算准备点数值
        prevRightTopPoint = new Point((int) (prevLeftTopPoint.x + calibrationScreenWidth), prevLeftTopPoint.y);
        prevLeftBottomPoint = new Point(prevLeftTopPoint.x, (int) (prevLeftTopPoint.y + calibrationScreenHeight));

        Log.e("ah", "基准点：");
        Log.e("ah", "pltp" + prevLeftTopPoint.toString());
        Log.e("ah", "prtp" + prevRightTopPoint.toString());
        Log.e("ah", "plbp" + prevLeftBottomPoint.toString());

        // Tolerances from the config replace the defaults of 100 and 10.
        calibrationError = configInfo.calibration_error;
        mFECP = configInfo.quick_calibration_error;
        return this;
    }

    public int getNextPointIndex() {
        return nextPointIndex;
    }

    /**
     * Needs three corners and a completed calculation_Dx_Dy_Scale. temp is twice the signed area
     * of the triangle top-left, point, top-right, so dividing it by the top edge length gives the
     * point's distance from that edge (y). _temp does the same with the left edge to give x. Both
     * values are scaled, offset by mPointR and written back into the passed point, which is also
     * returned. Example with the corners above: (150,200) gives temp -20000 and y 100, _temp 15000
     * and x 50, then (100,200) after scaling by 2.
     */
    public android.graphics.Point getProofreadedPoint(android.graphics.Point prevPoint) {
        int temp = leftTopPoint.x * prevPoint.y + prevPoint.x * rightTopPoint.y + rightTopPoint.x * leftTopPoint.y - rightTopPoint.y * leftTopPoint.x - rightTopPoint.x * prevPoint.y - prevPoint.x * leftTopPoint.y;
        double y = -temp / dx;
        int _temp = leftTopPoint.x * prevPoint.y + prevPoint.x * leftBottomPoint.y + leftBottomPoint.x * leftTopPoint.y - leftTopPoint.x * leftBottomPoint.y - leftBottomPoint.x * prevPoint.y - prevPoint.x * leftTopPoint.y;
        double x = _temp / dy;
        prevPoint.x = (int) (x * mScaleX) + mPointR;
        prevPoint.y = (int) (y * mScaleY) + mPointR;
        return prevPoint;
    }

    public boolean isProofreaded() {
        return isProofreaded;
    }

    /**
     * 将配置信息删除
     *
     * @param templateId
     */
    public void removeProofreadPoint(int templateId) {
        PrefsUtils.remove(App.getAppContext(), KEY_PROOFREAD_POINT + "_" + templateId);
    }

    /**
     * 设置点
     */
    public void setPoint(android.graphics.Point point, int templateId) {
        if(point == null) { return; }

        Point templatePoint = new Point(point.x, point.y);
        // 检查是否是合理的点击
        if(!checkPoint(templatePoint, nextPointIndex)) { return; }
        switch(nextPointIndex) {
            case 1:
                leftTopPoint = templatePoint;
                nextPointIndex = 2;
                // Without a fast match it waits for the second tap. With a match, all three
                // corners are already loaded, so it falls through to finish while nextPointIndex
                // stays at 2.
                if(!fastProofread(templatePoint, templateId)) {
                    return;
                }
                break;

            case 2:
                rightTopPoint = templatePoint;
                nextPointIndex = 3;
                // Nothing is computed until the bottom-left corner arrives.
                return;

            case 3:
                leftBottomPoint = templatePoint;
                nextPointIndex = 4;
                break;
            default:
                break;
        }
        // Reached after a fast match, after the third tap, or after an accepted tap at index 4 or
        // above. The last case recomputes and saves again without changing any corner.
        calculation_Dx_Dy_Scale();
        // 校对成功
        isProofreaded = true;
        // 存入 sharedP
        saveProofreadPoint(templateId);
    }

    /**
     * The next setPoint then starts a fresh calibration at the top-left corner. Stored corners are
     * kept until they are overwritten.
     */
    public void setProofreaded(boolean proofreaded) {
        isProofreaded = proofreaded;
        // 重置 nextPointIndex
        nextPointIndex = 1;
    }
}
