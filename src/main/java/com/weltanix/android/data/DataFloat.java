/*
 * Holds one floating-layer ad record as plain mutable fields, filled from a server reply by
 * JSParseHandler and stored in FloatDataManager under its ad id. Besides the text fields, it
 * carries two enum states: whether the item has been shown, and whether its package is on the
 * device.
 */
package com.weltanix.android.data;

public class DataFloat {

	private String adId;

	private String iconUrl;

	private String downloadUrl;

	private String subject;

	private String packageName;

	private String trackId;

	private String floatLayer;
	
	/**
	 * Every new item starts as noDisplay in the parser, and FloatDataManager.resetDisplay sets
	 * every stored item back to noDisplay.
	 */
	private DisplayState displayState;
	
	/**
	 * The manager puts an id into its uninstalled list only when this is exactly noInstall, so a
	 * record with a null state is left out of that list.
	 */
	private InstallState installState;
	
	/**
	 * The parser sets this from a check on the package name, and markInstalled in the manager
	 * switches it to Install.
	 */
	public enum InstallState{
		//默认
		noInstall,
		//已安装
		Install;
	}
	
	public enum DisplayState{
		//默认
		noDisplay,
		//等待
		waitDisplay,
		//展示
		yesDisplay;
	}
	
	public InstallState getInstallState() {
		return installState;
	}

	public void setInstallState(InstallState installState) {
		this.installState = installState;
	}
	
	public DisplayState getDisplayState() {
		return displayState;
	}

	public void setDisplayState(DisplayState displayState) {
		this.displayState = displayState;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	public String getFloatLayer() {
		return floatLayer;
	}

	public void setFloatLayer(String floatLayer) {
		this.floatLayer = floatLayer;
	}

}
