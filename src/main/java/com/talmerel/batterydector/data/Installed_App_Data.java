/*
 * Bean for one row of the task killer's process list, with a getter and setter for each field. It
 * holds the names, size and update time as text, the app icon, and whether the row is marked for
 * killing.
 */
package com.talmerel.batterydector.data;

import android.graphics.drawable.Drawable;

/**
 * One row of the task killer's list of running processes.
 */
public class Installed_App_Data {
	/**
	 * Size and update time are held as ready text, not numbers, so any formatting happens before
	 * they are set.
	 */
	private String processName, packageName, size, updateTime, appName;
	/**
	 * Holds a reference to the icon, so each row kept in a list keeps its icon in memory.
	 */
	private Drawable app_icon;
	/**
	 * False until setFlag_kill is called.
	 */
	private boolean flag_kill;

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Drawable getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(Drawable app_icon) {
		this.app_icon = app_icon;
	}

	public boolean isFlag_kill() {
		return flag_kill;
	}

	public void setFlag_kill(boolean flag_kill) {
		this.flag_kill = flag_kill;
	}
}
