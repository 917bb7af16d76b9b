/*
 * Has the same fields as WebPreMathEntity but keeps the arranged questions as QInfoSimpleEntity
 * instead of QInfoEntity, so the two types cannot stand in for each other.
 */
package com.pelbelor.enteacher.aphone.math.entity;

import com.pelbelor.enteacher.aphone.entity.homework.question.QInfoSimpleEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷实体
 */
public class WebPreMathSimpleEntity implements Serializable {

	public long student_id;

	//试卷id
	public long homework_id;

	public long homework_item_type;

	//试卷名称
	public String title;

	//自定义试卷类型
	public long module_id;
	//班级id
	public List<Integer> class_ids;

	//目录id
	public long catalog_id;
	//视频地址
	public String video_url;
	public String video_image_url;
	//自选的类型判断 0 不显示自选 1显示自选
	public List<Integer> module_ids;
	//获取题目
	public List<String> select_question_guids;
	//提交给服务器的选择题
	public ArrayList<QInfoSimpleEntity> question_guid_with_arrange_list;
}
