/*
 * Keeps the lever's hooks in two lists, left and right. The add methods skip null. getAllHookList
 * builds a new list holding the left hooks, then the right.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;

import com.pelbelor.courseware.PPTImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 杠杆的尺子，记下左右两边的钩子
 **/
public class PhLevelRuler extends PPTImageView {
    /**
     * Both lists are final and their getters return them as they are, so a caller's change to a
     * returned list changes the ruler's own list.
     */
    private final List<PhLevelRulerHook> leftHookList = new ArrayList<>();
    private final List<PhLevelRulerHook> rightHookList = new ArrayList<>();

    public PhLevelRuler(Context context) {
        super(context);
    }

    /**
     * A missing hook (null) is skipped.
     */
    public void addLeftHook(PhLevelRulerHook hook) {
        if (hook != null) {
            leftHookList.add(hook);
        }
    }

    public void addRightHook(PhLevelRulerHook hook) {
        if (hook != null) {
            rightHookList.add(hook);
        }
    }

    public List<PhLevelRulerHook> getLeftHookList() {
        return leftHookList;
    }

    public List<PhLevelRulerHook> getRightHookList() {
        return rightHookList;
    }

    /**
     * Left hooks first, then right hooks.
     */
    public List<PhLevelRulerHook> getAllHookList() {
        // A fresh list each call, so adding to or clearing the result leaves both hook lists
        // unchanged.
        List<PhLevelRulerHook> all = new ArrayList<>(leftHookList);
        all.addAll(rightHookList);
        return all;
    }
}
