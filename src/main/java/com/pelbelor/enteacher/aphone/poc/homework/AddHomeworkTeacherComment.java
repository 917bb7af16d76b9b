/*
 * Builds the request that posts a teacher's comment on a checked homework to the education
 * endpoint, together with a gold award, an audio clip and an optional rating. createRequest
 * unpacks twelve positional arguments and hands them to the static builder. The builder fills a
 * parameter map, picks the operation path and posts the map through ReaderResult, which parses the
 * reply as a plain Object.
 */
package com.pelbelor.enteacher.aphone.poc.homework;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.poc.ReaderResult;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request2;
import zhl.common.request.RequestCreator;

/**
 * @描述 验证完成作业 -- 发布评语接口
 */
public class AddHomeworkTeacherComment extends RequestCreator {
    @Override
    public Request2 createRequest(Object... params) {
        // Arguments are positional and cast without checks, so a wrong type throws
        // ClassCastException and fewer than twelve entries throws ArrayIndexOutOfBoundsException,
        // both before any request is built.
        String class_name = (String) params[0];
        String comment = (String) params[1];
        Integer homework_id = (Integer) params[2];
        Integer student_gold = (Integer) params[3];
        List<Integer> student_id_list = (List<Integer>) params[4];
        Integer video_id = (Integer) params[5];
        String video_url = (String) params[6];
        Integer audio_duration = (Integer) params[7];
        String star = (String) params[8];
        // Indexes 9 and 11 are unboxed to primitives, so a null there throws NullPointerException,
        // while the boxed entries may carry null into the map.
        int homework_subject_id = (Integer) params[9];
        List<Integer> family_id_list = (List<Integer>) params[10];
        boolean isNeedUpStar = (Boolean) params[11];
        return addHomeworkTeacherComment(class_name, comment, homework_id, student_gold, student_id_list, video_id, video_url, audio_duration, star, homework_subject_id, family_id_list, isNeedUpStar);
    }

    public static Request2 addHomeworkTeacherComment(String class_name,
                                                     String comment,
                                                     Integer homework_id,
                                                     Integer student_gold,
                                                     List<Integer> student_id_list,
                                                     Integer video_id,
                                                     String video_url,
                                                     Integer audio_duration,
                                                     String star,
                                                     int homework_subject_id,
                                                     List<Integer> family_id_list,
                                                     boolean isNeedUpStar) {

        HashMap<String, Object> map = new HashMap<>();

        map.put("class_name", class_name); // 班级名
        map.put("comment", comment); // 评论
        map.put("homework_id", homework_id); // 作业id
        map.put("student_gold", student_gold); // 学生金币数
        map.put("student_id_list", student_id_list); // 学生id列表
        // The video_id and video_url arguments go out under the audio_id and audio_url keys, so
        // the server receives them as the comment's audio clip.
        map.put("audio_id", video_id); // 音频id
        map.put("audio_url", video_url); // 音频Url
        map.put("audio_duration", audio_duration); // 音频时长
        map.put("family_id_list", family_id_list);  //家长Id列表

        // The rating is sent only when the flag is set and star is non-empty. For example,
        // isNeedUpStar true with star "" or null sends no teacher_rating key at all.
        if (isNeedUpStar && !TextUtils.isEmpty(star)) {
            map.put("teacher_rating", star); // 老师评分
        }
        TypeToken type = new TypeToken<Object>() {
        };
        ReaderResult readerResult = new ReaderResult<Object>(type);

        // Subject 1, subject 2 and every other subject_id all store the same op_path value.
        switch (App.getCurrentUser().subject_id) {
            case 1:
            case 2:
                map.put("op_path", "exercise.thomework.addnewhomeworkteachercomment");
                break;
            default:
                map.put("op_path", "exercise.thomework.addnewhomeworkteachercomment");
                break;
        }

        // The map, now holding op_path, is posted through the education endpoint wrapper, which
        // returns the Request2.
        return readerResult.postEdu(map);
    }
}
