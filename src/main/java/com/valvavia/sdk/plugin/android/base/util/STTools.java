package com.valvavia.sdk.plugin.android.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class STTools {

	/**
	 * 返回SD卡位置
	 * */
	public static File getSDcard() {
		// This stays null when external storage is not mounted, so callers must handle null.
		File state = null;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			state = Environment.getExternalStorageDirectory();
		}
		return state;
	}

	/**
	 * 通过文本 获取 code1
	 */
	public static String getCode1(String input, String tempCode) {
		String tmpCode1 = MD5.md5(input);
		int sublen = getSublen(tmpCode1);
		String tmp = getSecondDigtal(tmpCode1);
		// Each of the first two characters of tmp is parsed as a single digit, and the two are
		// added; a lone digit counts alone. For example, "37" gives codepos 10; with sublen 9, the
		// code is characters 10 to 18 of the second hash.
		int codepos = Integer.parseInt(String.valueOf(tmp.charAt(0)))
				+ (tmp.length() < 2 ? 0 : Integer.parseInt(String.valueOf(tmp.charAt(1))));
		tmpCode1 = MD5.md5(tempCode);
		return tmpCode1.substring(codepos, codepos + sublen);
	}

	/**
	 * 获取字符串中第一对相邻的两个数字；找不到时返回最后一个数字，没有数字则返回第二个字符
	 */
	public static String getSecondDigtal(String md5str) {
		boolean firstn = false;
		// This is the fallback when the string contains no digit at all.
		String result = String.valueOf(md5str.charAt(1));
		// Trace for "a1b2c": first "1", then "2". No two digits are adjacent, so "2" is returned.
		// For "a1b23", "23" is returned.
		for (int i = 0; i < md5str.length(); i++) {
			char c = md5str.charAt(i);
			if (c >= '0' && c <= '9') {
				if (firstn) {
					result = result + c;
					break;
				} else {
					firstn = true;
					result = String.valueOf(c);
				}
			} else {
				firstn = false;
			}
		}
		return result;
	}

	/**
	 * 按第一个非数字字符取长度：A-F 依次为 7-12，其它为 13；全为数字时返回 7
	 */
	public static int getSublen(String md5str) {
		int sublen = 7;
		for (int i = 0; i < md5str.length(); i++) {
			char c = md5str.charAt(i);
			if (c >= '0' && c <= '9') {
				continue;
			}
			// Only uppercase letters are matched. A lowercase "a" to "f" falls to the default of
			// 13.
			switch (c) {
			case 'A':
				sublen = 7;
				break;
			case 'B':
				sublen = 8;
				break;
			case 'C':
				sublen = 9;
				break;
			case 'D':
				sublen = 10;
				break;
			case 'E':
				sublen = 11;
				break;
			case 'F':
				sublen = 12;
				break;
			default:
				sublen = 13;
				break;
			}
			break;
		}
		return sublen;
	}
	
	/**
	 * 获取当前的时间，默认格式:yyyy-MM-dd HH:mm:ss
	 */
	public static String formateData(String formateString) {
		String s = formateString;
		// Only null selects the default pattern.
		if (s == null) {
			s = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat format = new SimpleDateFormat(s);
		Date now = new Date();
		return format.format(now);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
		// example, density 1.5 and 15dp give 22.5 + 0.5, which is 23.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
}
