/*
 * Carries ranking data: the self profile, a score with its maximum, and the list of ranked
 * profiles, each with nickname, title and avatar URL.
 */
package com.pelbelor.live.ui.entity;

import java.util.List;

public class RankingEntity {
    public Profile self;
    public Score summary;
    public List<Profile> items;

    public static class Profile {
        public String nickname;
        public String title;
        public String avatarUrl;
    }

    public static class Score {
        public int value;
        public int max;
    }
}
