/*
 * Plain mutable record for one pen point or page event in a drawing stream, with public fields
 * read and written directly. It is Serializable and Cloneable, and clone gives a field-by-field
 * copy.
 */
package com.pelbelor.livelib.entity;

import java.io.Serializable;

/**
 * Description：点信息和笔记信息
 */
public class LiveBezierPointEntity implements Serializable, Cloneable {

    /**
     * Declared explicitly so the serialized form does not depend on a computed id.
     */
    public static final long serialVersionUID = 1L;
     /*--------------------------------------------------- 字段 -------------------------------------------------*/

    /**
     * 信息标记，0为点
     */
    public short pTag;

    /**
     * 当前页码
     */
    public int pNO;

    /**
     * 坐标点 x值
     */
    public float x;

    /**
     * 坐标点 y值
     */
    public float y;

    /**
     * 画笔粗细
     */
    public float strokeWidth;

    /**
     * 压力值
     */
    public float force;

    /**
     * 笔刷颜色
     */
    public int color;

    /**
     * 是否是一个笔画的起始点
     */
    public boolean doAction;

    /**
     * 是否是橡皮
     */
    public boolean isEraser;

    /**
     * 是否需要翻页
     */
    public boolean pageTurning;

    /**
     * 是否清屏
     */
    public boolean clearScreen;

    /**
     * 时间戳
     */
    public long timePoint;
    /**
     * 翻页时的时间戳
     */
    public long lId;

    /**
     * 当前题目id
     */
    public long id;

    /**
     * 上课时切换答案和题目 ，通知教师端切换答案和题目
     */
    public int switchAnswerAndQuestion;

    /**
     * 下课时切换答案和题目 ，通知教师端切换答案和题目
     */
    public boolean showAnswerOrQuestion;

    public static void main(String[] args) throws CloneNotSupportedException {
        LiveBezierPointEntity liveBezierPointEntity = new LiveBezierPointEntity();
        liveBezierPointEntity.clone();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        // Object.clone succeeds only because the class implements Cloneable; every field is a
        // primitive, so the copy shares no state with the original.
        return super.clone();
    }
}
