/*
 * Describes one question image with an id, type, sort key and three image URLs. It also keeps a
 * transient bitmap that is not written during Java serialization. Sorting compares sort, but
 * equality and hashing use only id.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class QuestionImageInfo implements Serializable,Comparable {
    public int id;
    public int type;
    public int sort;
    public String cut_image_url;
    public String vector_graph_url;
    public String combine_image_url;
    /** The downloaded page, kept in memory only (neither parsed from the answer nor serialized). */
    public transient Bitmap bitmap;

    @Override
    public int compareTo(@NonNull Object o) {
        if(o instanceof QuestionImageInfo){
            return sort-((QuestionImageInfo) o).sort;
        }else{
            throw  new RuntimeException("不可比较对象");
        }
    }

    @Override
    public boolean equals(Object obj) {

        if(obj==null)return false;
        if(obj instanceof QuestionImageInfo){
            return ((QuestionImageInfo) obj).id==id;
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        return id;
    }
}
