package com.pelbelor.courseware.entity;

/**
 * A voice evaluation started by an evaluation block: the text to read, language and difficulty,
 * where to show the result and how the evaluation ends.
 */
public class EvaluationEntity {
    public String blockId;
    public String currentEvaluationType;
    public String evaluationContent;
    public String evaluationLang;
    public String evaluationDifficult;
    public String normalColor;
    public String showResultShapeId;
    public String showResultShapeName;
    public String receiveScoreVariableId;
    public String receiveScoreVariableName;
    public String endEvaluationType;
    public String endEvaluationShapeId;
    public String endEvaluationShapeName;
    public String endEvaluationVariableId;
    public String endEvaluationVariableName;
    public String endEvaluationVariableValue;
}
