/*
 * Static helpers that turn live-room data into calls on a LiveController. Some wrap text in an
 * AiAssistantEntity for showAiEntity. Others build styled chat lines through LiveSpanBuilder for
 * setImMessage. The rest copy teacher, countdown or audience data into controller setters. No
 * helper keeps state, so each call acts only on the controller passed to it.
 */
package com.pelbelor.enteacher.aphone.qiaokao.utils.livemessage;

import android.content.res.Configuration;
import android.os.SystemClock;

import com.pelbelor.enteacher.aphone.App;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.CommentMsgEntity;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveTimeLimitedQuesAnserRespEn;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveTimeLimitedRankInfo;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.LiveTimeLimitedRankingList;
import com.pelbelor.enteacher.aphone.qiaokao.entity.live.VoiceLiveRoomEntity;
import com.pelbelor.live.ui.AiAssistantEntity;
import com.pelbelor.live.ui.LiveController;
import com.pelbelor.live.ui.entity.ImageInfo2;
import com.pelbelor.live.ui.entity.RankingEntity;
import com.pelbelor.live.ui.entity.RankingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息发送帮助类
 */
public class LiveMessageSender {

    //    系统消息
    public static void sendSystemMessage(LiveController controller, String content) {
        // Type 0 is also used for the live-start notice in scheduleLiveStart; the quiz helpers use
        // type 1 and the ranking helpers type 4.
        AiAssistantEntity entity = new AiAssistantEntity();
        entity.type = 0;
        entity.content = content;
        controller.showAiEntity(entity);
    }

    //    警告消息
    public static void sendWelcomeMessage(LiveController controller) {
        controller.setImMessage(LiveSpanBuilder.buildWarningMessage());
        // The name already ends in a full-width colon because buildNameMessage joins name and
        // content with no separator.
        controller.setImMessage(LiveSpanBuilder.buildNameMessage("令狐冲：", "欢迎任大教主归来！！", controller.getImItemTextSize()));
        controller.showRightAnswer();
        controller.showAnswerError("");
    }


    /**
     * The name is drawn in the highlight colour and the content in white, and emoticon codes in
     * both are turned into images at the controller's chat text size.
     */
    public static void sendCommentMessage(LiveController controller, CommentMsgEntity entity) {
        controller.setImMessage(LiveSpanBuilder.buildNameMessage(entity.name, entity.content, controller.getImItemTextSize()));
    }

    public static void sendWarningMessage(LiveController controller) {
        controller.setImMessage(LiveSpanBuilder.buildWarningMessage());
    }

    public static void sendQuizStartMessage(LiveController controller, int seconds) {
        AiAssistantEntity entity = new AiAssistantEntity();
        entity.type = 1;
        entity.content = "限时" + seconds + "秒答题开始啦";
        controller.showAiEntity(entity);
    }

    /**
     * Builds the same entity as sendQuizStartMessage plus the option count, and also starts the
     * lesson timer with the same value. For example, 30 shows the 30-second text and a 30-second
     * timer.
     */
    public static void sendQuizStartWithOptions(LiveController controller, int seconds, int optionCount) {
        AiAssistantEntity entity = new AiAssistantEntity();
        entity.type = 1;
        entity.content = "限时" + seconds + "秒答题开始啦";
        entity.optionNumbers = optionCount;
        controller.showAiEntity(entity);
        controller.startLessonTimer(seconds);
    }

    public static void sendRankingMessage(LiveController controller, LiveTimeLimitedRankingList rankingInfo) {
        AiAssistantEntity entity = new AiAssistantEntity();
        entity.type = 4;
        entity.content = "最新排行榜出炉啦";
        RankingEntity rank = new RankingEntity();//排行榜
        List<RankingEntity.Profile> profiles = new ArrayList<>();
        // Keeps the order of rank_info_list and copies only avatar and nickname, so no profile
        // gets a per-row title here.
        for (LiveTimeLimitedRankInfo info : rankingInfo.rank_info_list) {
            RankingEntity.Profile profile = new RankingEntity.Profile();
            profile.avatarUrl = info.avatar_url;
            profile.nickname = info.nick_name;
            profiles.add(profile);
        }
        rank.items = profiles;
        RankingEntity.Score summary = new RankingEntity.Score();//总结，答对题目数量
        summary.max = rankingInfo.error_number;
        summary.value = rankingInfo.correct_number;
        rank.summary = summary;
        entity.rankingList = rank;
        controller.showAiEntity(entity);
    }

    public static void sendRankingWithMyResult(LiveController controller, LiveTimeLimitedRankingList rankingList, LiveTimeLimitedQuesAnserRespEn answerResult) {
        // A null result is replaced by a fresh entity, so the self row is still built, from that
        // entity's default fields.
        if (answerResult == null) {
            answerResult = new LiveTimeLimitedQuesAnserRespEn();
        }
        AiAssistantEntity entity = new AiAssistantEntity();
        entity.type = 4;
        entity.content = "最新排行榜出炉啦";
        RankingEntity rank = new RankingEntity();//排行榜
        List<RankingEntity.Profile> profiles = new ArrayList<>();
        for (LiveTimeLimitedRankInfo info : rankingList.rank_info_list) {
            RankingEntity.Profile profile = new RankingEntity.Profile();
            profile.avatarUrl = info.avatar_url;
            profile.nickname = info.nick_name;
            profiles.add(profile);
        }
        rank.items = profiles;
        // Unlike sendRankingMessage, this adds a self row for the current user and leaves the
        // summary unset.
        RankingEntity.Profile self = new RankingEntity.Profile();
        self.avatarUrl = answerResult.avatar_url;
        self.nickname = answerResult.nick_name;
        // A positive rank gives a title such as 第3 for rank 3; zero or a negative rank gives 未上榜.
        if (answerResult.rank > 0) {
            self.title = "第" + answerResult.rank;
        } else {
            self.title = "未上榜";
        }
        rank.self = self;
        entity.rankingList = rank;
        controller.showAiEntity(entity);
    }

    public static void sendTipsMessage(LiveController controller, String content) {
        controller.setImMessage(LiveSpanBuilder.buildTipsMessage(content));
    }

    public static void sendTeacherInfo(LiveController controller, VoiceLiveRoomEntity liveRoomEntity) {
        RankingItem rankingItem = new RankingItem();
        rankingItem.name = liveRoomEntity.teacher_name;
        // attention_count is narrowed with an int cast before it is shown.
        rankingItem.fans = (int) liveRoomEntity.attention_count;
        rankingItem.imagePath = liveRoomEntity.teacher_avatar_url;
        controller.setTeacherInfo(rankingItem);
    }

    public static void scheduleLiveStart(LiveController controller, VoiceLiveRoomEntity liveRoomEntity) {
        //时间校准
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Takes the time since the entity's elapsedRealtime stamp as milliseconds and converts it
        // to whole seconds, then subtracts it from the server gap. For example, start 1000,
        // current 940 and 5400 ms passed give requestTime 5 and a countdown of 55.
        long requestTime = (elapsedRealtime - liveRoomEntity.elapsedRealtime) / 1000;
        long countDownTime = liveRoomEntity.start_time - liveRoomEntity.current_time_second - requestTime;
        // If the start time has already passed, no callback is set and no countdown starts.
        if (countDownTime > 0) {
            // The callback is registered before startCountDown so it is in place for that
            // countdown; it posts a type 0 live-start notice.
            controller.setLiveCountDownCallback(() -> {
                AiAssistantEntity entity = new AiAssistantEntity();
                entity.type = 0;
                entity.content = "直播正式开始，大家要认真听讲哦~";
                controller.showAiEntity(entity);
            });
            controller.startCountDown((int) countDownTime);
        }
    }

    public static void updateOnlineStudents(LiveController controller, VoiceLiveRoomEntity.StudentInfo studentInfo) {
        // A null info or list returns early, so neither the avatars nor the viewer count is
        // updated.
        if (studentInfo == null || studentInfo.student_info_list == null) {
            return;
        }
        // count is the number of avatar slots left: 3 in portrait and 10 in landscape, read from
        // the application's current configuration. With 12 students in portrait, only the first 3
        // are added.
        int count = 3;
        boolean landscape = App.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            count = 10;
        }
        List<ImageInfo2> studentAvatars = new ArrayList<>(count);
        for (VoiceLiveRoomEntity.Student student : studentInfo.student_info_list) {
            if (count <= 0) {
                break;
            }
            count--;
            ImageInfo2 imageInfo = new ImageInfo2(student.avatar_url);
            studentAvatars.add(imageInfo);
        }
        controller.setOnlineStudents(studentAvatars);
        // viewer_count is cast to int and set whatever the number of avatars added.
        controller.setOnLineStudentNum((int) studentInfo.viewer_count);
    }
}
