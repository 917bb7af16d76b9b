package com.pelbelor.courseware;

/**
 * Told when a running voice evaluation is to stop.
 */
public interface IStopEvaluationListener {
    void onTriggerStopEvaluation();
}
