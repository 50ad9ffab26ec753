/*
 * Keeps a caller-supplied list of open Activities and a global Context, adds each Activity at most
 * once, and finishes Activities in bulk; init must run first, since the add, remove and finish
 * methods do nothing while the list is null, and the last entry is treated as the top Activity.
 */
package com.cyroza.core;

import android.app.Activity;
import android.content.Context;

import com.cyroza.core.utils.ValidateUtil;

import java.util.LinkedList;

/**
 * Activity上下文管理工具
 * 管理Activity列表及退出全部Activity
 */
public class AppContextManager {
	
	protected static LinkedList<Activity> sActivityList;
	
	public static Context gContext;

	/**
	 * 保存Activity信息列表
	 */
	public static void init(LinkedList<Activity> activityList, Context context) {
		sActivityList = activityList;
		gContext = context;
	}
	
	/**
	 * 添加Activity
	 */
	public static void addActivity(Activity activity) {
		// The contains check keeps duplicates out, so removing an Activity once clears it from the
		// list.
		if (sActivityList != null && !sActivityList.contains(activity)) {
			sActivityList.add(activity);
		}
	}
	
	/**
	 * 移除Activity
	 * @param activity
	 */
	public static void removeActivity(Activity activity) {
		if (sActivityList != null && sActivityList.contains(activity)) {
			sActivityList.remove(activity);
		}
	}
	
	/**
	 * 关闭除最上层Activity外的其它所有Activity
	 */
	public static void finishNoTopActivity() {
		if (sActivityList != null && ValidateUtil.isValidate(sActivityList)) {
			// size is one less than the entry count, so the last, topmost entry is skipped; with
			// three entries only indexes 0 and 1 are finished.
			for (int i = 0, size = sActivityList.size() - 1; i < size; i++) {
				Activity activity = sActivityList.get(i);
				
				// Entries already finishing are skipped so finish is not called on them again.
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
	
	/**
	 * 结束所有Activity 
	 */
	public static void finishAllActivity() {
		if (sActivityList != null && ValidateUtil.isValidate(sActivityList)) {
			for (int i = 0, size = sActivityList.size(); i < size; i++) {
				Activity activity = sActivityList.get(i);
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
	
	/**
	 * 获得当前activity
	 */
	public static Activity getCurrentActivity() {
		// The most recently added Activity counts as current.
		return ValidateUtil.isValidate(sActivityList)
				? sActivityList.get(sActivityList.size() - 1)
				: null;
	}
	
}
