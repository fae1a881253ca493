/*
 * A security question: an id, which can only be set, and the question text, which can be read and
 * set.
 */
package com.valvavia.sdk.plugin.android.user.model;

/**
 * 密保问题
 */
public class Question {

	private String id;// 问题编号
	private String question;// 问题内容

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
