/*
 * Keeps one shared stack of activities so that a single call can close them all. getAppManager
 * lazily builds the single instance, addActivity creates the stack on first use and pushes onto
 * it, and finishAllActivity finishes every entry that is still running.
 */
package com.vallato.discoverykingdom;

import android.app.Activity;

import java.util.Stack;

/**
 * 类名称：AppManager
 * 类描述：Activity栈管理，用于退出时一次关闭所有加入的Activity
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		for (Activity activity : activityStack) {
			// Entries that are already finishing are skipped, so finish is never called on them a
			// second time.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// Emptying the stack drops the references, and later adds start a new set.
		activityStack.clear();
	}
}
