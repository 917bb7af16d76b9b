/*
 * Wraps a list of courseware entries. Each entry holds a courseware id and three URLs: the
 * courseware itself, its data and its resources. Unlike most entities here, neither class
 * implements Serializable, so instances cannot be passed where Java serialization is required.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.util.List;

public class CourseResourceEntity {


    /**
     * Null until setContent is called, so iterating getContent() before that would throw.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {

        private String courseware_url;
        /**
         * A boxed Long, so the id can be null when absent; unboxing it into a long without a check
         * would throw NullPointerException.
         */
        private Long courseware_id;
        private String courseware_data_url;
        private String courseware_resource_url;

        public String getCourseware_url() {
            return courseware_url;
        }

        public void setCourseware_url(String courseware_url) {
            this.courseware_url = courseware_url;
        }

        public Long getCourseware_id() {
            return courseware_id;
        }

        public void setCourseware_id(Long courseware_id) {
            this.courseware_id = courseware_id;
        }

        public String getCourseware_data_url() {
            return courseware_data_url;
        }

        public void setCourseware_data_url(String courseware_data_url) {
            this.courseware_data_url = courseware_data_url;
        }

        public String getCourseware_resource_url() {
            return courseware_resource_url;
        }

        public void setCourseware_resource_url(String courseware_resource_url) {
            this.courseware_resource_url = courseware_resource_url;
        }
    }
}
