/*
 * Wraps an ArrayList of ChooseScoreEntity items that the getter returns by reference and the
 * setter can replace.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import com.pelbelor.enteacher.aphone.entity.homework.report.ChooseScoreEntity;

import java.util.ArrayList;

/**
 * Description:传递chooseScore列表
 */
public class ChooseScoreListEvent{
    private ArrayList<ChooseScoreEntity> chooseScores;

    /**
     * Stores the given list itself, so later changes by the sender show through to receivers.
     */
    public ChooseScoreListEvent(ArrayList<ChooseScoreEntity> chooseScores) {
        this.chooseScores = chooseScores;
    }

    public ArrayList<ChooseScoreEntity> getChooseScores() {
        return chooseScores;
    }

    public void setChooseScores(ArrayList<ChooseScoreEntity> chooseScores) {
        this.chooseScores = chooseScores;
    }
}
