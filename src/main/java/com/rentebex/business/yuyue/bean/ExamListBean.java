/*
 * Wraps a list of ExamList entries under the field exams, which stays null until setExams is
 * called.
 */
package com.rentebex.business.yuyue.bean;

import java.util.List;

public class ExamListBean {
	private List<ExamList> exams;
	public List<ExamList> getExams() {
		return exams;
	}
	public void setExams(List<ExamList> exams) {
		this.exams = exams;
	}
	
}
