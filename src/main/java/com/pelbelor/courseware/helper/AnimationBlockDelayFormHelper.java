package com.pelbelor.courseware.helper;

/**
 * 延时显示对象: the targets that it names (hidden at page open when it is the first block after the event) move or wipe
 * in or out after its delay, read as a delayed entrance reads its block.
 */
public class AnimationBlockDelayFormHelper extends AnimationBlockDelayEnterHelper {
}
