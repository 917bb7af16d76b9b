/*
 * Serializable set of six independent int ratings, each private with a getter and setter that
 * store and return the value unchanged. No range is enforced, so a setter accepts any int,
 * including negatives. A new instance reads 0 for all six until they are set.
 */
package com.pelbelor.enteacher.aphone.entity.homework.report;

import java.io.Serializable;

public class TeacherStar implements Serializable{
    private int knowledge;
    private int quality;
    private int attitude;
    private int skills;
    private int process;
    private int safety;

    public int getKnowledge() {
        return knowledge;
    }

    public int getQuality() {
        return quality;
    }

    public int getAttitude() {
        return attitude;
    }

    public int getSkills() {
        return skills;
    }

    public int getProcess() {
        return process;
    }

    public int getSafety() {
        return safety;
    }

    public void setKnowledge(int knowledge) {
        this.knowledge = knowledge;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public void setSkills(int skills) {
        this.skills = skills;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setSafety(int safety) {
        this.safety = safety;
    }
}
