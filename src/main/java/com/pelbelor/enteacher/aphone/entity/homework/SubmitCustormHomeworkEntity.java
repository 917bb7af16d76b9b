/*
 * Holds a custom homework submission: a title, a description, and three lists of resources for
 * images, audio records and video. The getUpdata... getters turn each source list into a smaller
 * list of nested entries. Those entries keep only the uploaded URL fields and the sort order. Set
 * the source lists before calling those getters, or the result will not reflect them. Each derived
 * list lives in a field that is reused across calls and refilled from scratch each time.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitCustormHomeworkEntity implements Serializable {
    private String title;
    private String process_question_desc;

    /**
     * The three source lists may be null; the derived getters treat null and empty the same way
     * and return an empty list.
     */
    private ArrayList<SubmitCustormWorkResource> image_resources;
    private ArrayList<SubmitCustormWorkResource> record_resources;
    private ArrayList<SubmitCustormWorkResource> video_resources;
    /**
     * These fields only cache the derived lists and have no setters, so their content is whatever
     * the last getter call rebuilt.
     */
    private ArrayList<SubmitCustormWorkImageReSource> updataImageResource;
    private ArrayList<SubmitCustormWorkRecordResource> updataRecordResource;
    private ArrayList<SubmitCustormWorkVideoReSource> updataVideoResource;

    public ArrayList<SubmitCustormWorkResource> getImage_resources() {
        return image_resources;
    }

    public String getProcess_question_desc() {
        return process_question_desc;
    }

    public ArrayList<SubmitCustormWorkResource> getRecord_resources() {
        return record_resources;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Clears the cached list, then copies imageUrl and sort from each source item in order. For
     * example, two source images with sort 0 and 1 give two entries with the same URLs and sorts.
     * The same list object is returned on every call, so a list kept from an earlier call changes
     * when this runs again. Source elements must be non-null.
     */
    public ArrayList<SubmitCustormWorkImageReSource> getUpdataImageResource() {
        if (updataImageResource == null) {
            updataImageResource = new ArrayList<>();
        }
        // Clearing first keeps repeated calls from adding duplicate entries.
        updataImageResource.clear();
        if (image_resources == null || image_resources.size() == 0) return updataImageResource;
        for (SubmitCustormWorkResource workResource : image_resources) {
            SubmitCustormWorkImageReSource imageReSource = new SubmitCustormWorkImageReSource();
            imageReSource.setImageUrl(workResource.getImageUrl());
            imageReSource.setSort(workResource.getSort());
            updataImageResource.add(imageReSource);
        }
        return updataImageResource;
    }

    public ArrayList<SubmitCustormWorkRecordResource> getUpdataRecordResource() {
        if (updataRecordResource == null) {
            updataRecordResource = new ArrayList<>();
        }
        updataRecordResource.clear();
        if (record_resources == null || record_resources.size() == 0) return updataRecordResource;
        for (SubmitCustormWorkResource workResource : record_resources) {
            SubmitCustormWorkRecordResource recordResource = new SubmitCustormWorkRecordResource();
            // getRecordUrl returns the value the source item stored through setRecord.
            recordResource.setRecord(workResource.getRecordUrl());
            recordResource.setSort(workResource.getSort());
            updataRecordResource.add(recordResource);
        }
        return updataRecordResource;
    }

    public ArrayList<SubmitCustormWorkVideoReSource> getUpdataVideoResource() {
        if (updataVideoResource == null) {
            updataVideoResource = new ArrayList<>();
        }
        updataVideoResource.clear();
        if (video_resources == null || video_resources.size() == 0) return updataVideoResource;
        for (SubmitCustormWorkResource workResource : video_resources) {
            SubmitCustormWorkVideoReSource videoReSouse = new SubmitCustormWorkVideoReSource();
            videoReSouse.setVideoUrl(workResource.getVideoUrl());
            // Video entries carry the preview URL as well as the video URL and sort.
            videoReSouse.setVideoPreview(workResource.getVideoPreview());
            videoReSouse.setSort(workResource.getSort());
            updataVideoResource.add(videoReSouse);
        }
        return updataVideoResource;
    }

    public ArrayList<SubmitCustormWorkResource> getVideo_resources() {
        return video_resources;
    }

    public void setImage_resources(ArrayList<SubmitCustormWorkResource> image_resources) {
        this.image_resources = image_resources;
    }

    public void setProcess_question_desc(String process_question_desc) {
        this.process_question_desc = process_question_desc;
    }

    public void setRecord_resources(ArrayList<SubmitCustormWorkResource> record_resources) {
        this.record_resources = record_resources;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_resources(ArrayList<SubmitCustormWorkResource> video_resources) {
        this.video_resources = video_resources;
    }

    /**
     * Each nested entry type holds only the fields copied for its kind of resource.
     */
    public static class SubmitCustormWorkImageReSource {
        private String imageUrl;
        private int sort;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getSort() {
            return sort;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    public static class SubmitCustormWorkRecordResource {
        private String record;
        private int sort;

        public String getRecord() {
            return record;
        }

        public int getSort() {
            return sort;
        }

        public void setRecord(String record) {
            this.record = record;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    public static class SubmitCustormWorkVideoReSource {
        private int sort;
        private String videoPreview;
        private String videoUrl;

        public int getSort() {
            return sort;
        }

        public String getVideoPreview() {
            return videoPreview;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setVideoPreview(String videoPreview) {
            this.videoPreview = videoPreview;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
