// Stand-in for the Baidu short-video SDK's effect template (com.baidu.ugc.editvideo.record.entity.TemplateInfo),
// read with Gson from the effect assets.
package com.baidu.ugc.editvideo.record.entity;

public class TemplateInfo {
    public String name;
    public String zipPath;
    public boolean isSelected;
    public TrackConfig trackConfig;

    public static class TrackConfig {
        public String name;
    }

    public static class TemplateFiler {
        public String id;
        public String name;
        public String param;
        public String bgurl;
        public float level;
        public transient Object tag;
    }
}
