/*
 * Declares the question columns shared by the Topic_InfoBean1 and Topic_InfoBean4 tables. ORMLite
 * reads these inherited fields, so both tables have identical layouts. Each column mirrors a
 * TopicInfo field in snake_case, and callers copy values across one setter at a time. Several
 * columns, such as is_difficult and category_id, have setters but no getters, so they are stored
 * yet cannot be read back through this class.
 */
package com.rentebex.bean.kaoshi;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 题目 (id 为题号) 各表共用的列, 每张表一个子类
 */
public abstract class Topic_InfoBean implements Serializable {
	/**
	 * Subclasses inherit Serializable, so a whole row can be passed through Java serialization.
	 * This constant covers this class's own serialized form.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The caller supplies this int primary key, so inserting a question whose id already exists in
	 * that subclass's table targets the existing row rather than adding one.
	 */
	@DatabaseField(id = true)
	private int id;

	/**
	 * topic_id is stored beside the numeric id as its own text column, with no uniqueness
	 * declared.
	 */
	@DatabaseField
	private String topic_id;

	@DatabaseField
	private String topic;

	@DatabaseField
	private String topic_explain;

	@DatabaseField
	private String answer_a;

	@DatabaseField
	private String answer_b;

	@DatabaseField
	private String answer_c;

	@DatabaseField
	private String answer_d;

	/**
	 * answer_right is kept as text exactly as set; this class does no checking against the
	 * answer_a to answer_d columns.
	 */
	@DatabaseField
	private String answer_right;

	@DatabaseField
	private String is_difficult;

	@DatabaseField
	private String is_easy_error;

	/**
	 * is_img is a string flag, so callers compare text rather than testing a boolean.
	 */
	@DatabaseField
	private String is_img;

	@DatabaseField
	private String section_category;

	@DatabaseField
	private String type;

	@DatabaseField
	private String error_times;

	@DatabaseField
	private String category_id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getTopic_explain() {
		return topic_explain;
	}

	public void setTopic_explain(String topic_explain) {
		this.topic_explain = topic_explain;
	}

	public String getAnswer_a() {
		return answer_a;
	}

	public void setAnswer_a(String answer_a) {
		this.answer_a = answer_a;
	}

	public String getAnswer_b() {
		return answer_b;
	}

	public void setAnswer_b(String answer_b) {
		this.answer_b = answer_b;
	}

	public String getAnswer_c() {
		return answer_c;
	}

	public void setAnswer_c(String answer_c) {
		this.answer_c = answer_c;
	}

	public String getAnswer_d() {
		return answer_d;
	}

	public void setAnswer_d(String answer_d) {
		this.answer_d = answer_d;
	}

	public String getAnswer_right() {
		return answer_right;
	}

	public void setAnswer_right(String answer_right) {
		this.answer_right = answer_right;
	}

	/**
	 * is_difficult and is_easy_error are written for storage only; no getters exist for them here.
	 */
	public void setIs_difficult(String is_difficult) {
		this.is_difficult = is_difficult;
	}

	public void setIs_easy_error(String is_easy_error) {
		this.is_easy_error = is_easy_error;
	}

	public String getIs_img() {
		return is_img;
	}

	public void setIs_img(String is_img) {
		this.is_img = is_img;
	}

	public void setSection_category(String section_category) {
		this.section_category = section_category;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * error_times is text, so counting up requires parsing, changing and setting it again.
	 */
	public void setError_times(String error_times) {
		this.error_times = error_times;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
}
