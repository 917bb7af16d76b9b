package com.pelbelor.courseware.entity;

import android.graphics.PointF;
import android.view.View;

import com.pelbelor.courseware.CollisionStatusEnum;
import com.pelbelor.courseware.helper.BaseConditionBlockHelper;

import java.util.List;
import java.util.Set;

/**
 * One block, or one event, in flat form: set as the tag of each slide view, kept in the list of
 * blocks that wait for a condition, and built for each event that is matched against that list.
 */
public class WaitBlockEntity {
    public String Type;
    public String ConditionType;
    public String TargetId;
    public String TargetName;
    public String value;
    public String dependId;
    public String evaluationBlockId;
    public String inputCheckType;
    public String variableCheckType;
    public String startVariableValue;
    public String endVariableValue;
    public Set<String> variableIdsInValueBlock;
    public List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> haveValueBlockComponents;
    public IBlockCheck blockCheck;
    public BaseConditionBlockHelper baseConditionBlockHelper;
    public boolean isEnable = true;

    /** The shape the view shows, and its states. */
    public Presentation.Slide.Shape shape;
    public List<Presentation.Slide.Shape.ShapeState> shapeStateList;
    public int stateIndex;
    public boolean ClickOnce;
    public boolean isClicked;
    public boolean IsPlayLock;
    public boolean IsPlayRotate;
    public boolean IsEvaluate;
    public double PlayRotateX;
    public double PlayRotateY;
    public double Rotation;
    public double ScaleRatio;
    public float xInSlide;
    public float yInSlide;
    public List<PointF> shapePoints;
    public List<PointF> shapeCurrentPoints;
    public List<View> attachViews;

    /** Collision and rotation events. */
    public String dragId;
    public String dragName;
    public String collisionSlide;
    public String floatRotateValue;
    public CollisionStatusEnum statusEnum;
    public List<LogicConditionBlockCollisionEntity> logicConditionBlockCollisionEntities;
    public List<Presentation.Slide.BlocksGroup.BlockBean> collisionBlocks;
    public List<Presentation.Slide.BlocksGroup.BlockBean> collisionAndUpBlocks;
    public List<Presentation.Slide.BlocksGroup.BlockBean> leaveBlocks;
    public List<Presentation.Slide.BlocksGroup.BlockBean> leaveAndUpBlocks;

    /** Audio and video progress events, in milliseconds. */
    public long startProcess;
    public long endProcess;
    public String audioSpeed;
    public String audioVolume;
}
