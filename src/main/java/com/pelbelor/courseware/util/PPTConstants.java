/*
 * Holds only constant data and no logic. Each *_TYPE list gathers the block type strings for one
 * kind of event, CIRCUIT_ELEMENTS lists shape func names, and the three AI audio strings name item
 * states. The lists come from Arrays.asList, so their size is fixed: add or remove throws
 * UnsupportedOperationException, while set still replaces an element in place. Lists holding a
 * single type are still lists, so every kind keeps the same shape.
 */
package com.pelbelor.courseware.util;

import java.util.Arrays;
import java.util.List;

/**
 * Block types that each kind of slide event is matched against, and fixed values of the player.
 */
public class PPTConstants {
    /** Values of a shape action event: click, press, release. */
    public static final List<String> ACTION_HANDLE_VALUE = Arrays.asList("点击", "按下", "抬起");

    /**
     * Shape click conditions and events form one group together with the shape name check.
     */
    public static final List<String> ACTION_HANDLE_TYPE = Arrays.asList(
            "ConditionBlockTypeShapeClick", "EventBlockTypeShapeClick", "ConditionBlockTypeShapeNameCheck");
    /**
     * The shape and border forms of collision, leave and leave-with-mouse-up conditions, plus the
     * two multi-event collision blocks, form one group.
     */
    public static final List<String> COLLISION_TYPE = Arrays.asList(
            "ConditionBlockTypeShapeCollipse", "ConditionBlockTypeShapeLeave", "ConditionBlockTypeShapeLeaveAndMouseUp",
            "ConditionBlockTypeBorderCollipse", "ConditionBlockTypeBorderLeave", "ConditionBlockTypeBorderLeaveAndMouseUp",
            "MutilEventBlockTypeShapeCollipse", "MutilEventBlockTypeBorderCollipse");
    public static final List<String> ROTATE_TYPE = Arrays.asList("ConditionBlockTypeShapeRotate");
    /**
     * Every variable comparison form, including unequal, value, between and the plain value check,
     * is in this group.
     */
    public static final List<String> VARIABLE_CHANGE_TYPE = Arrays.asList(
            "ConditionBlockTypeVariableCheck", "ConditionBlockTypeVariableCheckUnequal",
            "ConditionBlockTypeVariableCheckValue", "ConditionBlockTypeVariableCheckBetween",
            "ConditionBlockTypeValueCheck");
    /**
     * The equal, unequal and value forms of input checks form the focus change group.
     */
    public static final List<String> FOCUS_CHANGE_TYPE = Arrays.asList(
            "ConditionBlockTypeInputCheck", "ConditionBlockTypeInputCheckUnequal", "ConditionBlockTypeInputCheckValue");
    public static final List<String> VIDEO_END_TYPE = Arrays.asList("ConditionBlockTypeVideoFinishCheck");
    public static final List<String> VIDEO_PROCESS_TYPE = Arrays.asList("ConditionBlockTypeVideoProgressCheck");
    public static final List<String> AUDIO_END_TYPE = Arrays.asList("ConditionBlockTypeAudioFinishCheck");
    public static final List<String> AUDIO_PROCESS_TYPE = Arrays.asList("ConditionBlockTypeAudioProgressCheck");
    public static final List<String> NOTICE_TYPE = Arrays.asList("ConditionBlockTypeAcceptNotice");
    public static final List<String> NEXT_PAGE_CLICK_TYPE = Arrays.asList("ConditionBlockTypeNextPageClick");

    /** Circuit elements (shape func) whose terminals are wired. */
    public static final List<String> CIRCUIT_ELEMENTS = Arrays.asList(
            "expPhSlideResistor", "expPhResistanceWire", "expPhFixedResistor", "expPhGalvanometer",
            "expPhSolenoid", "expPhNailsWithCoils", "expPhSwitch", "expPhBattery", "expPhAmpereMeter",
            "expPhMilliammeter", "expPhLamp", "expPhVoltmeter");

    /** States of an AI assistant audio item. */
    public static final String AI_AUDIO_STATE_NORMAL = "normal";
    public static final String AI_AUDIO_STATE_SELECTED = "selected";
    public static final String AI_AUDIO_STATE_PLAYING = "playing";
}
