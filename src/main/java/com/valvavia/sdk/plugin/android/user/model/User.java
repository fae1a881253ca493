/*
 * Data class for a signed-in account, filled from JSON by Gson and stored by the user manager.
 * Three values exist twice, as a lower-case field (uid, token, userName) and an upper-case one
 * (UID, TOKEN, UNAME), so both JSON key spellings are accepted; the getters for the lower-case
 * names fall back to the upper-case field when theirs is empty. Derived helpers pick a display
 * name, a phone number, a login type and the password and guest flags from the raw fields.
 */
package com.valvavia.sdk.plugin.android.user.model;

import android.text.TextUtils;

import com.valvavia.sdk.plugin.android.logger.Logger;

import java.io.Serializable;

/***
 *用户数据封装类
 */
public class User implements Serializable {

	/**
	 * Static, so Gson leaves it out of the stored JSON.
	 */
	private static String TAG = User.class.getSimpleName();

	private static final long serialVersionUID = 6243364580931113270L;
	private String uid;// 用户id
	private String token;// 登陆身份标识
	private String phoneNo;
	private String smsCode;
	private String UNAME;
	private String UID;
	private String TOKEN;
	private String password; // 用户密码
	private String userName;// 用户名
	private String phone;// 手机号
	private String phoneBind;// 绑定的手机号
	private String email;// email
	private String emailBind;// 绑定的email
	private String passport;// 账号
	private int isFirstReg;//是否首次用户 0:否1:是
	private String qqNickName;// qq昵称
	private String qqOpenId;// qqopenid
	private String wxNickName;// 微信昵称
	private String wxOpenId;// 微信openid
	private String weiboNickName;// 微博昵称
	private String weiboOpenId;// 微博openid
	private String nickName;// 昵称
	private String payPassword;// 支付密码
	private String displayPassport;// 登陆账号
	/**
	 * Defaults to 0 when the JSON lacks it, which getLoginType maps to no type.
	 */
	private int flags;// 用户标记，3:QQ 4:微博 5:微信
	private String status;// 0 普遍用户,1 游客登录
	private String pwdFlag;// 0 没有修改过密码,1 已经设置过密码
	private String payPwdFlag;// 0 未设置，1 已设置

	public String getUid() {
		// Empty means null or ""; in that case UID is returned, which may itself be null.
		if(!TextUtils.isEmpty(uid)) {
			return uid;
		}
		return UID;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getToken() {
		if(!TextUtils.isEmpty(token)) {
			return token;
		}
		return TOKEN;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getUNAME() {
		return UNAME;
	}

	public void setUNAME(String uNAME) {
		// Unlike setUID and setTOKEN, this sets only UNAME; userName is left unchanged, and
		// getUserName reaches UNAME only while userName is empty.
		UNAME = uNAME;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		// setUID writes both fields, while setUid writes only the lower-case one, so after
		// setUid("a") getUID() still returns the old UID.
		UID = uID;
		setUid(uID);
	}

	public String getTOKEN() {
		return TOKEN;
	}

	public void setTOKEN(String tOKEN) {
		// Same pairing as setUID: TOKEN and token both receive the value.
		TOKEN = tOKEN;
		setToken(tOKEN);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		if(!TextUtils.isEmpty(userName)) {
			return userName;
		}
		return UNAME;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoneBind() {
		return phoneBind;
	}

	public void setPhoneBind(String phoneBind) {
		this.phoneBind = phoneBind;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmailBind() {
		return emailBind;
	}

	public void setEmailBind(String emailBind) {
		this.emailBind = emailBind;
	}

	public String getQqNickName() {
		return qqNickName;
	}

	public void setQqNickName(String qqNickName) {
		this.qqNickName = qqNickName;
	}

	public String getQqOpenId() {
		return qqOpenId;
	}

	public void setQqOpenId(String qqOpenId) {
		this.qqOpenId = qqOpenId;
	}

	public String getWxNickName() {
		return wxNickName;
	}

	public void setWxNickName(String wxNickName) {
		this.wxNickName = wxNickName;
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}

	public String getWeiboNickName() {
		return weiboNickName;
	}

	public void setWeiboNickName(String weiboNickName) {
		this.weiboNickName = weiboNickName;
	}

	public String getWeiboOpenId() {
		return weiboOpenId;
	}

	public void setWeiboOpenId(String weiboOpenId) {
		this.weiboOpenId = weiboOpenId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public String getDisplayPassport() {
		return displayPassport;
	}

	public void setDisplayPassport(String displayPassport) {
		this.displayPassport = displayPassport;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * Returns the first non-empty value among displayPassport, UNAME, phone, weiboNickName,
	 * qqNickName, wxNickName and passport, and otherwise the raw uid field. For example, with
	 * displayPassport empty, UNAME "abc" and phone set, the result is "abc". userName is never
	 * consulted, and the last step reads the uid field without the UID fallback of getUid, so a
	 * user whose JSON carried only UID gets null.
	 */
	public String getShowName() {
		String name = "";

		if (!TextUtils.isEmpty(getDisplayPassport())) {
			Logger.t(TAG).i("getShowName:passport:" + getDisplayPassport());
			name = getDisplayPassport();
		}else if(!TextUtils.isEmpty(getUNAME())) {
			Logger.t(TAG).i("getShowName:" + getUNAME());
			name = getUNAME();
		} else if (!TextUtils.isEmpty(getPhone())) {
			Logger.t(TAG).i("getShowName:getPhone:" + getPhone());
			name = getPhone();
		}
		else if (!TextUtils.isEmpty(getWeiboNickName())) {
			Logger.t(TAG).i("getShowName:getWeiboNickName:" + getWeiboNickName());
			name = getWeiboNickName();
		} else if (!TextUtils.isEmpty(getQqNickName())) {
			Logger.t(TAG).i("getShowName:getQqNickName:" + getQqNickName());
			name = getQqNickName();
		} else if (!TextUtils.isEmpty(getWxNickName())) {
			Logger.t(TAG).i("getShowName:getWxNickName:" + getWxNickName());
			name = getWxNickName();
		} else if (!TextUtils.isEmpty(getPassport())) {
			Logger.t(TAG).i("getShowName:passport:" + getPassport());
			name = getPassport();
		} else {
			name = uid;
		}
		return name;
	}

	public String getPwdFlag() {
		return pwdFlag;
	}

	public void setPwdFlag(String pwdFlag) {
		this.pwdFlag = pwdFlag;
	}

	public String getPayPwdFlag() {
		return payPwdFlag;
	}

	public void setPayPwdFlag(String payPwdFlag) {
		this.payPwdFlag = payPwdFlag;
	}

	public String getUserPhone() {
		String userPhone = "";
		// A non-empty bound phone wins; otherwise phone is returned as it is, possibly null or
		// empty.
		if (!TextUtils.isEmpty(getPhoneBind())) {
			userPhone = getPhoneBind();
		} else {
			userPhone = getPhone();
		}
		return userPhone;
	}

	/**
	 * 获取这个用户的登陆类型
	 * 
	 * @return
	 */
	public LoginType getLoginType() {
		// A login type is reported only when passport is non-empty and flags is 3, 4 or 5:
		// passport "p" with flags 5 gives WeiXin, while flags 5 with an empty passport, or flags 0
		// with any passport, gives null.
		if (!TextUtils.isEmpty(getPassport())) {
			if (getFlags() == 3) {
				return LoginType.QQ;
			} else if (getFlags() == 4) {
				return LoginType.WeiBo;
			} else if (getFlags() == 5) {
				return LoginType.WeiXin;
			}
		}
		return null;
	}

	/**
	 * 是否为第三方登陆用户
	 * 
	 * @return
	 */
	public boolean isThirdLogin() {
		// True exactly when getLoginType finds a type, so the same passport and flags conditions
		// apply.
		if (getLoginType() == null) {
			return false;
		}
		return true;
	}

	/**
	 * 是否设置过密码
	 * 
	 * @return
	 */
	public boolean hasSetPwd() {
		// Only the exact string "1" counts; TextUtils.equals accepts a null pwdFlag and gives
		// false.
		if (TextUtils.equals(getPwdFlag(), "1")) {
			Logger.t(TAG).i("是否设置过密码:true");
			return true;
		}
		Logger.t(TAG).i("是否设置过密码:false");
		return false;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 是否为游客账号
	 * 
	 * @return
	 */
	public boolean isTempAccount() {
		// Only status "1" marks a guest; null, "0" or any other value returns false.
		if ("1".equals(getStatus())) {
			return true;
		}
		return false;
	}

	public int getIsFirstReg() {
		return isFirstReg;
	}

	public void setIsFirstReg(int isFirstReg) {
		this.isFirstReg = isFirstReg;
	}
}
