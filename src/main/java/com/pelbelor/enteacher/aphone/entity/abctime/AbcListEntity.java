/*
 * One leaderboard entry: score, comment, and audio as both a remote and a local path. The text
 * fields start as empty strings, not null.
 */
package com.pelbelor.enteacher.aphone.entity.abctime;

import java.io.Serializable;

/**
 * 榜
 */
public class AbcListEntity implements Serializable {
    public String comment = "";
    public int audio_duration;
    public int is_me; // 是不是我  1是我   2别人
    public int is_play; // 播放还是暂停  1播放   2暂停
    public int score;
    public String audio_url = "";
    public String audio_url_local = "";
}
