// Stand-in for GSYVideoPlayer's VideoOptionModel (com.shuyu:GSYVideoPlayer): one ijk player option.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    private final int category;
    private final String name;
    /**
     * Only integer values are held, while GSYVideoPlayer also allows string option values.
     */
    private final int valueInt;

    public VideoOptionModel(int category, String name, int valueInt) {
        this.category = category;
        this.name = name;
        this.valueInt = valueInt;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getValueInt() {
        return valueInt;
    }
}
