/*
 * One handwriting item's answer and recognition result, with a correctness flag that starts false.
 */
package com.pelbelor.enteacher.aphone.entity;

import java.io.Serializable;

public class WriteWordResultEntity implements Serializable {

	public int id;
	// 答案，0为正确，1为错误。为空代表该题没做
	public String answer;
	// 识别结果
	public String result;
	public boolean isCorrect = false;
}
