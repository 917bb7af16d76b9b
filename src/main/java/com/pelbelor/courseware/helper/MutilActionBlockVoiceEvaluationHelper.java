/*
 * Runs a voice evaluation as an action that blocks its thread. execute reads four component boxes
 * by position (content, end condition, result display, score variable) into fields and copies them
 * into an EvaluationEntity. It then posts startEvaluation to the slide view and parks the calling
 * thread with pauseThread. resumeThread is called either by the evaluation's stop listener or by
 * cancel.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.IStopEvaluationListener;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

/**
 * The fields are not reset between execute calls, so a setting missing from a box keeps whatever
 * an earlier run stored.
 */
public class MutilActionBlockVoiceEvaluationHelper extends BaseBlockHelper {
    /**
     * 评测内容
     */
    private String evaluationContent;
    /**
     * 评测类型
     */
    private String evaluationLang;
    /**
     * 评测难度
     */
    private String evaluationDifficult;
    /**
     * 结束评测控件id
     */
    private String endEvaluationShapeId;
    /**
     * 结束评测控件名称
     */
    private String endEvaluationShapeName;
    /**
     * 结束评测类型
     */
    private String endEvaluationType;
    /**
     * 显示结果控件id
     */
    private String showResultShapeId;
    /**
     * 显示结果控件名字
     */
    private String showResultShapeName;
    /**
     * 接收分数变量id
     */
    private String receiveScoreVariableId;
    /**
     * 接收分数变量名字
     */
    private String receiveScoreVariableName;


    /**
     * Stops the running evaluation and then calls resumeThread, which releases the thread parked
     * at the end of execute.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (slideView != null) {
            slideView.cancelEvaluation();
        }
        resumeThread();
    }

    @Override
    public void execute() {
        super.execute();
        // Without a slide view or a block nothing is read and pauseThread is never reached, so
        // execute returns at once.
        if (slideView == null || blockBean == null) {
            return;
        }
        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen> componentsListList = blockBean.ComponentsList;
        if (componentsListList == null || componentsListList.isEmpty()) {
            return;
        }
        // Boxes are read by fixed position, so the list is expected to hold at least four: 0 is
        // content, 1 the end condition, 2 the result display and 3 the score variable.
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen evaluationContentBox = componentsListList.get(0);

        if (evaluationContentBox != null) {
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = evaluationContentBox.Components;
            if (componentsBeans != null && !componentsBeans.isEmpty()) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = null;
                for (int i = 0; i < componentsBeans.size(); i++) {
                    componentsBean = componentsBeans.get(i);
                    if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type)) {
                        if (componentsBean.Type.equalsIgnoreCase("StringInput")) {
                            evaluationContent = componentsBean.Value;
                        } else if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                            List<String> stringArrayList = componentsBean.ChooseList;
                            if (stringArrayList != null) {
                                // The two kinds of Choose list are told apart by size: a list of
                                // at most two entries gives the language, and a longer one gives
                                // the difficulty. Example: a two-entry list sets evaluationLang,
                                // and a five-entry list sets evaluationDifficult.
                                if (stringArrayList.size() <= 2) {
                                    evaluationLang = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                                } else {
                                    evaluationDifficult = componentsBean.ChooseList.get(componentsBean.ChooseIndex);
                                }
                            }
                        }
                    }
                }
            }
        }

        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen endEvaluationBox = componentsListList.get(1);
        if (endEvaluationBox != null) {
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = endEvaluationBox.Components;
            if (componentsBeans != null && !componentsBeans.isEmpty()) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = null;
                for (int i = 0; i < componentsBeans.size(); i++) {
                    componentsBean = componentsBeans.get(i);
                    if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type)) {
                        if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                            endEvaluationShapeId = componentsBean.TargetId;
                            endEvaluationShapeName = componentsBean.TargetName;
                        }
                        if (componentsBean.Type.equalsIgnoreCase("Choose")) {
                            // The end type is the chosen index as text, not the list entry; for
                            // example, ChooseIndex 1 gives "1".
                            endEvaluationType = String.valueOf(componentsBean.ChooseIndex);
                        }
                    }
                }
            }
        }

        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen showResultBox = componentsListList.get(2);
        if (showResultBox != null) {
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = showResultBox.Components;
            if (componentsBeans != null && !componentsBeans.isEmpty()) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = null;
                for (int i = 0; i < componentsBeans.size(); i++) {
                    componentsBean = componentsBeans.get(i);
                    if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type)) {
                        if (componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                            showResultShapeId = componentsBean.TargetId;
                            showResultShapeName = componentsBean.TargetName;
                        }
                    }
                }
            }
        }

        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBoxBen receiveScoreBox = componentsListList.get(3);
        if (receiveScoreBox != null) {
            List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = receiveScoreBox.Components;
            if (componentsBeans != null && !componentsBeans.isEmpty()) {
                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = null;
                for (int i = 0; i < componentsBeans.size(); i++) {
                    componentsBean = componentsBeans.get(i);
                    if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type)) {
                        // The score variable comes from a Variable component, and its id is read
                        // from TypeId rather than TargetId.
                        if (componentsBean.Type.equalsIgnoreCase("Variable")) {
                            receiveScoreVariableId = componentsBean.TypeId;
                            receiveScoreVariableName = componentsBean.TypeName;
                        }
                    }
                }
            }
        }

        final EvaluationEntity evaluationEntity = new EvaluationEntity();
        evaluationEntity.currentEvaluationType = "MutilActionBlockVoiceEvaluation";

        evaluationEntity.blockId = blockBean.Id;
        evaluationEntity.evaluationContent = evaluationContent;
        evaluationEntity.evaluationLang = evaluationLang;
        evaluationEntity.evaluationDifficult = evaluationDifficult;
        evaluationEntity.endEvaluationShapeId = endEvaluationShapeId;
        evaluationEntity.endEvaluationShapeName = endEvaluationShapeName;
        evaluationEntity.endEvaluationType = endEvaluationType;
        evaluationEntity.showResultShapeId = showResultShapeId;
        evaluationEntity.showResultShapeName = showResultShapeName;
        evaluationEntity.receiveScoreVariableId = receiveScoreVariableId;
        evaluationEntity.receiveScoreVariableName = receiveScoreVariableName;

        if (slideView != null) {
            // startEvaluation runs in a Runnable posted to the view, while this thread goes on to
            // pause.
            slideView.post(new Runnable() {
                @Override
                public void run() {
                    //开启评测
                    slideView.startEvaluation(evaluationEntity, new IStopEvaluationListener() {
                        @Override
                        public void onTriggerStopEvaluation() {
                            // Ending the evaluation releases the thread that is waiting in
                            // execute.
                            resumeThread();
                        }
                    });
                }
            });
        }
        //同步等待评测结束
        currentThread = Thread.currentThread();
        pauseThread();
    }


}
