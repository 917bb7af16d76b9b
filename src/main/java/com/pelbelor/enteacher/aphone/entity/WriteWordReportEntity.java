/*
 * Bundles one handwriting report for upload: catalog, homework and user ids, time spent, the
 * per-item result list and three tallies that start at zero.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 写字报告上传数据实体 wrong_count（错误个数）,right_count（正确个数）,score（分数）<br>
 * 默认为0，生成结果用计算个数值
 * 
 */
public class WriteWordReportEntity implements Serializable {

	public int catalog_id;
	public int homework_id;
	public int right_count = 0;
	public long uid;
	public int wrong_count = 0;
	public int score = 0;
	public int spend_time;
	public List<WriteWordResultEntity> resultList;
}
