/*
 * The host activity implements every method, and the player calls into it. Results come back
 * either as return values (global variables, local media path, pager position, lock and variable
 * checks) or through the listener passed with rewardGold or startEvaluation. Downloads come in two
 * forms, downloadResources and preDownloadResources, which take the same arguments.
 */
package com.pelbelor.courseware;

import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.NoteEntity;
import com.pelbelor.courseware.entity.PPTFeedbackEntity;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;

import java.util.List;
import java.util.Set;

/**
 * What the courseware player (PPTHomeControl, CoursewareSlideView) asks of the activity that hosts
 * it: downloads, evaluation, rewards, variables, notes, feedback and navigation.
 */
public interface IActivityHandleListener {

    /**
     * The resources arrive split into four lists by media kind (audio, lottie, image, video),
     * together with a work state.
     */
    void downloadResources(List<ResourceEntity> audio_ids, List<ResourceEntity> lottie_ids, List<ResourceEntity> img_ids, List<ResourceEntity> video_ids, int workState);

    void downloadTemplateData(Set<String> ids);

    void preDownloadResources(List<ResourceEntity> audio_ids, List<ResourceEntity> lottie_ids, List<ResourceEntity> img_ids, List<ResourceEntity> video_ids, int workState);

    void cancelEvaluation();

    void alertNotSetAssistantSingleton();

    void sensorsEvent(PPTSensorsEntity dataEn);

    void rewardGold(String award_id, IRewardResultListener listener);

    void requestNewTemplateData(List<Long> template_ids, List<Long> cloudResources_ids);

    void showAssistantTasteEndPage(CoursewareSlideView slide);

    void jumpToNotePreviewPage(NoteEntity targetScreen);

    void whenPPTEnterLastPage();

    void onClickDirectoryButton(CourseExtraInfoEntity extraInfo);

    void onClickFunctionButton(CourseExtraInfoEntity extraInfo);

    void showFinishDialog();

    void finishPPT();

    void refreshStateBar(boolean state);

    void doNextPage();

    void doPrePage();

    List<Presentation.Variable> getGlobalVariables();

    /**
     * The int type tells the host which kind of media the url points to.
     */
    String getLocalMediaPath(String url, int type);

    int getVPCurrentPosition();

    void showAIAnalysisDialog(Presentation.Slide.Shape shape);

    void showPPTLoading();

    void hidePPTLoading();

    void submitAllLightStar(List<Integer> starPageList);

    /**
     * The evaluation result is delivered to the given listener rather than returned.
     */
    void startEvaluation(EvaluationEntity entity, IEvaluationResultListener listener);

    /**
     * Stopping names the microphone by a string, while cancelEvaluation takes no argument.
     */
    void stopEvaluation(String micName);

    void submitNoteData(PPTFeedbackEntity entity);

    void requestNoteList();

    boolean isNeedLock(int state);

    void getLastChoseQuestionAnswer();

    void getLastStarPages();

    void showEvaluateDialog(PPTFeedbackEntity entity);

    void getCurrentCoursewareEvaluateInfo(PPTFeedbackEntity entity);

    void submitFeedbackData(PPTFeedbackEntity data);

    /**
     * Both variable setters report through their boolean return; what true means is decided by the
     * host.
     */
    boolean setVariableValue(String varName, String varValue);

    boolean variableChangeValue(String varName, int type, String value);
}
