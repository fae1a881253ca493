/*
 * Extends User with three security question fields and the answer to the first one. Only the first
 * question and the answer have setters; questions two and three have getters only, and nothing in
 * this class sets them.
 */
package com.valvavia.sdk.plugin.android.user.model;

/**
 * 带密保问题的用户信息
 */
public class QuestionUser extends User {

	private static final long serialVersionUID = 3129745160234571893L;
	private String securityQuestion1;// 密保问题1
	private String securityQuestion2;// 密保问题2
	private String securityQuestion3;// 密保问题3
	private String securityAnswer1;// 密保答案1

	public String getSecurityQuestion1() {
		return securityQuestion1;
	}

	public void setSecurityQuestion1(String securityQuestion1) {
		this.securityQuestion1 = securityQuestion1;
	}

	public String getSecurityQuestion2() {
		return securityQuestion2;
	}

	public String getSecurityQuestion3() {
		return securityQuestion3;
	}

	public String getSecurityAnswer1() {
		return securityAnswer1;
	}

	public void setSecurityAnswer1(String securityAnswer1) {
		this.securityAnswer1 = securityAnswer1;
	}
}
