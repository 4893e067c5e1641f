/*
 * Carries one exam question with camelCase fields that pair one-to-one with the snake_case columns
 * of Topic_InfoBean, such as topicId to topic_id. It has getters only, so copying into a table row
 * is done field by field from outside. Flags such as isDifficult and isImg are strings, not
 * booleans.
 */
package com.rentebex.bean.kaoshi;

import java.io.Serializable;

/**
 * 题库接口返回的一道题 (AllTopic 的元素)
 */
public class TopicInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is a string here, while the table's separate id is an int.
	 */
	private String topicId;

	private String topic;

	private String topicExplain;

	private String answerA;

	private String answerB;

	private String answerC;

	private String answerD;

	private String answerRight;

	private String isDifficult;

	private String isEasyError;

	private String isImg;

	private String sectionCategory;

	private String type;

	private String errorTimes;

	private String categoryId;

	public String getTopicId() {
		return topicId;
	}

	public String getTopic() {
		return topic;
	}

	public String getTopicExplain() {
		return topicExplain;
	}

	public String getAnswerA() {
		return answerA;
	}

	public String getAnswerB() {
		return answerB;
	}

	public String getAnswerC() {
		return answerC;
	}

	public String getAnswerD() {
		return answerD;
	}

	public String getAnswerRight() {
		return answerRight;
	}

	public String getIsDifficult() {
		return isDifficult;
	}

	public String getIsEasyError() {
		return isEasyError;
	}

	public String getIsImg() {
		return isImg;
	}

	public String getSectionCategory() {
		return sectionCategory;
	}

	public String getType() {
		return type;
	}

	public String getErrorTimes() {
		return errorTimes;
	}

	public String getCategoryId() {
		return categoryId;
	}
}
