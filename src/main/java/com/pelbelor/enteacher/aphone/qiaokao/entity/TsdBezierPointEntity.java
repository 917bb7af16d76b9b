/*
 * One pen point stored through xUtils as a row of QiaoKaoPointTable, keyed by id. It holds
 * position, force, stroke width, color, timestamp and tags, plus flags for eraser, page turning,
 * clearing, answer and question switching, and actions.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "QiaoKaoPointTable")
public class TsdBezierPointEntity implements Serializable{
    public static final long serialVersionUID = 1L;
    public float strokeWidth;
    public int color;
    public float y;
    public float x;
    public float force;
    public long timePoint;
    public short pTag;
    public boolean isEraser;
    public boolean pageTurning;
    public int pNO;
    @Id
    public long id;
    public long lId;
    public boolean showAnswerOrQuestion;
    public int switchAnswerAndQuestion;
    public boolean clearScreen;
    public boolean doAction;
    //0 左切换没有做，右切换没有做
//    1 左切换做了，右切换没有做
//    2 左切换没有做，右切换做了
//    3 左切换做了，右切换做了
}
