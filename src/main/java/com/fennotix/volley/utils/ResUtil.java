/*
 * Looks up a string resource by passing the id on to ResHelper.
 */
package com.fennotix.volley.utils;

import androidx.annotation.StringRes;

import com.cyroza.core.utils.helper.ResHelper;

public class ResUtil {

	public static String getString(@StringRes int resId) {
		return ResHelper.getString(resId);
	}
}
