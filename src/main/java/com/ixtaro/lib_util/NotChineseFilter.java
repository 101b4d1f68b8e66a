/*
 * Android input filter that strips each character in the range U+4E00 to U+9FA5 from newly entered
 * text and keeps the rest; filter rebuilds the inserted slice by testing each char with isChinese
 * against the shared regex.
 */
package com.ixtaro.lib_util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotChineseFilter implements InputFilter {

	private static final String REGEX_CN_CHAR = "[\u4E00-\u9FA5]";

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
							   Spanned dest, int dstart, int dend) {
		// Scans source from start to end and drops every matching char.
		StringBuilder strBuilder = new StringBuilder();
		for (int i = start; i < end; i++) {
			char ch = source.charAt(i);
			if (!isChinese(ch)) {
				strBuilder.append(ch);
			}
		}
		CharSequence result = "";
		if (strBuilder.length() > 0) {
			result = strBuilder.toString();
		}
		// When nothing was removed the original source is returned, so any spans it carries
		// survive instead of being replaced by a plain String copy.
		if (TextUtils.equals(source, result)) {// 未发生替换
			return source;
		}
		return result;
	}

	public static boolean isChinese(char ch) {
		Pattern pattern = Pattern.compile(REGEX_CN_CHAR);
		Matcher matcher = pattern.matcher(String.valueOf(ch));
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}
}
