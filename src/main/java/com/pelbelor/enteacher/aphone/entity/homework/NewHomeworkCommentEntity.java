/*
 * Holds the ready-made comments for one homework type, kept in separate English and Chinese lists.
 */
package com.pelbelor.enteacher.aphone.entity.homework;

import java.io.Serializable;
import java.util.ArrayList;

public class NewHomeworkCommentEntity implements Serializable {

  public int type_id;            //作业类型id
  public String type_name;       //作业类型名称
  public ArrayList<CommentEntity> english_comment_list;   //英语点评列表
  public ArrayList<CommentEntity> chinese_comment_list;   //语文点评列表
}
