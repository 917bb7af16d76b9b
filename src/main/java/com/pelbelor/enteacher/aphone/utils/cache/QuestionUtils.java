/*
 * Prepares homework question lists: it drops entries with classify 2, fetches the parent questions
 * that the remaining entries point to, and nests classify 3 entries under their parents before
 * handing the list to a listener. The parent fetch goes through activity.sendRequest, so the
 * listener is called either directly or from the success callback, and not at all when the request
 * fails or returns an error result. A separate helper starts downloading the questions' audio when
 * the network is available.
 */
package com.pelbelor.enteacher.aphone.utils.cache;

import android.text.TextUtils;

import com.pelbelor.enteacher.aphone.download.BookDownloader;
import com.pelbelor.enteacher.aphone.entity.ResourceFileEn;
import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.request.AbsResult;
import zhl.common.request.RequestCallback2;
import zhl.common.request.Request2;
import zhl.common.request.RequestFactory;
import zhl.common.utils.Logger;
import zhl.common.utils.NetworkUtils;

public class QuestionUtils {

    /**
     * Mutates questionList in place by removing classify 2 entries; that same pruned list is later
     * nested or passed on.
     */
    public static void loadSubQuestions(final BaseActivity activity, final List<QInfoEntity> questionList, final QuestionsListener listener){

        Set<String> guidSet = new HashSet<>();
        for (Iterator<QInfoEntity> iterator = questionList.iterator(); iterator.hasNext(); ) {
            QInfoEntity qInfoEntity = iterator.next();
            if(qInfoEntity.classify == 2){
                iterator.remove();
                continue;
            }
            if(!TextUtils.isEmpty(qInfoEntity.parent_guid)){
                guidSet.add(qInfoEntity.parent_guid);
            }
        }
        // With no parent guids or no activity, the pruned list goes straight to the listener and
        // no request is sent.
        if(guidSet.size()>0&&activity!=null){
            activity.sendRequest(RequestFactory.create(212, new ArrayList<>(guidSet)), new RequestCallback2() {
                @Override
                public void onRequestError(Request2 request, String msg) {
                    activity.hideProgressDialog();
                    activity.showToast(msg);
                }

                @Override
                public void onRequestSuccess(Request2 request, AbsResult result) {
                    activity.hideProgressDialog();
                    // Only a true result flag reaches nesting; otherwise the server message is
                    // toasted.
                    if(result.getR()){
                        ArrayList datas = (ArrayList) result.getT();
                        nestSubQuestions(questionList,datas,listener);
                    }else{
                        activity.showToast(result.getMsg());
                    }
                }
            });
        }else if(listener!=null){
            listener.onQuestionsReady(questionList);
        }
    }

    public static void downloadAudio(List<QInfoEntity> qInfoEntities){
        if(!NetworkUtils.isNetworkAvailable(OauthApplicationLike.getContext())){
            return;
        }
        if(qInfoEntities==null||qInfoEntities.size()==0){
            return;
        }
        List<ResourceFileEn> voices = new ArrayList<>();
        List<String> guids = new ArrayList<>();
        for(QInfoEntity qInfoEntity : qInfoEntities){
            // Only questions whose detail trunk carries a non-empty audio_url contribute a voice
            // resource and a guid.
            if(qInfoEntity.getQuestionDetail()!=null&&!TextUtils.isEmpty(qInfoEntity.getQuestionDetail().trunk.audio_url)){
                ResourceFileEn resourceFileEn = new ResourceFileEn();
                resourceFileEn.type = 2;
                resourceFileEn.id = 0;
                resourceFileEn.url = qInfoEntity.getQuestionDetail().trunk.audio_url;
                voices.add(resourceFileEn);
                guids.add(qInfoEntity.question_guid);
            }
        }
        if(voices.size()==0){
            return;
        }
        // Sorting first makes the id depend only on the set of guids, so ["b","a"] and ["a","b"]
        // both hash "[a, b]" and reach the same downloader.
        Collections.sort(guids);
        int downId = Arrays.toString(guids.toArray()).hashCode();
        Logger.debug("下载","题目列表生成的下载id = "+downId);
        BookDownloader.getInstance(downId).attachCleanup().start(voices,null);
    }

    /**
     * Linear search that returns the first parent whose question_guid equals the child's
     * parent_guid, or null.
     */
    private static QInfoEntity findParent(List<QInfoEntity> qInfoEntities,QInfoEntity qInfoEntity){
        for(int i = 0;i< qInfoEntities.size();i++){
            if(qInfoEntities.get(i).question_guid.equals(qInfoEntity.parent_guid)){
                return qInfoEntities.get(i);
            }
        }
        return null;
    }

    //对main和sub处理
    private static void nestSubQuestions(List<QInfoEntity> original,List<QInfoEntity> parentEntities,QuestionsListener listener){
        // Keeps first-seen order and stores each parent object once: [A, B(parent P), C(parent P)]
        // becomes [A, P] with B and C in P.subQuestionList, while a classify 3 entry with no
        // matching parent stays in its own place.
        LinkedHashSet<QInfoEntity> qInfoEntities = new LinkedHashSet<>();
        if(parentEntities!=null&&parentEntities.size()>0){
            for(int i = 0;i<original.size();i++){
                QInfoEntity qInfoEntity = original.get(i);
                if(qInfoEntity.classify==3){
                    QInfoEntity qInfoEntity1 = findParent(parentEntities,qInfoEntity);
                    if(qInfoEntity1!=null){
                        qInfoEntities.add(qInfoEntity1);
                        qInfoEntity1.subQuestionList.add(qInfoEntity);
                    }else{
                        qInfoEntities.add(qInfoEntity);
                    }
                }else{
                    qInfoEntities.add(qInfoEntity);
                }
            }
        }else{
            // With no parents returned, the pruned list is passed on unchanged.
            qInfoEntities.addAll(original);
        }
        if(listener!=null){
            listener.onQuestionsReady(new ArrayList<>(qInfoEntities));
        }
    }

    public interface QuestionsListener{
        void onQuestionsReady(List<QInfoEntity> qInfoEntities);
    }
}
