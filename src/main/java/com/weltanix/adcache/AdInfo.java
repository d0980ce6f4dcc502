/*
 * Holds one ad entry parsed from the server's JSON. Setters are protected, so the entry is filled
 * inside the adcache package (by ZDYJSParseHandler) and updated there by DataAdCache. Display
 * fields have public getters, while the download URL, track id and install status are read only
 * within the package, for example by AdDownloader.
 */
package com.weltanix.adcache;

public class AdInfo {
	/**
	 * The parser sets this from Unit.isInstall, and DataAdCache.markInstalled later switches it to
	 * Install.
	 */
	public enum InstallStatus{noInstall,Install};
	private String adId;             //广告ID
	private String adSubject;        //广告名称
	private String adSummary;        //广告概述
	private String iconUrl;          //图标地址
	private String description;      //广告描述
	/**
	 * The array reference is stored and returned as is, so changing the returned array changes
	 * this entry.
	 */
	private String[] screenshots;    //截图
	private String packageName;      //包名
	private String cpaTerm;          //条件
	private String downloadUrl;      //下载路径
	/**
	 * Megabytes as text, truncated to at most one decimal digit, or an empty string when the JSON
	 * had no file_size.
	 */
	private String fileSize;         //文件大小
	private String copyright;        //版权
	/**
	 * Stays 0 when the JSON has no point field.
	 */
	private int point;               //积分
	private String trackId;          //跟踪ID
	/**
	 * Null until the parser assigns it.
	 */
	private InstallStatus installStatus;  //安装状态

	protected void setCpaTerm(String cpaTerm) {
		this.cpaTerm = cpaTerm;
	}

	protected void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	protected void setPoint(int point) {
		this.point = point;
	}

	public String getCpaTerm() {
		return cpaTerm;
	}

	public String getCopyright() {
		return copyright;
	}

	public int getPoint() {
		return point;
	}

	protected void setAdSummary(String adSummary) {
		this.adSummary = adSummary;
	}

	public String getAdSummary() {
		return adSummary;
	}

	protected void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileSize() {
		return fileSize;
	}

	protected InstallStatus getInstallStatus() {
		return installStatus;
	}

	protected void setInstallStatus(InstallStatus installStatus) {
		this.installStatus = installStatus;
	}

	protected String getTrackId() {
		return trackId;
	}

	protected void setTrackId(String trackId) {
		this.trackId = trackId;
	}

	protected void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	protected String getDownloadUrl() {
		return downloadUrl;
	}

	public String getAdId() {
		return adId;
	}

	public String getAdSubject() {
		return adSubject;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String[] getScreenshots() {
		return screenshots;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDescription() {
		return description;
	}

	protected void setAdId(String adId) {
		this.adId = adId;
	}

	protected void setAdSubject(String adSubject) {
		this.adSubject = adSubject;
	}

	protected void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	protected void setScreenshots(String[] screenshots) {
		this.screenshots = screenshots;
	}

	protected void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	protected void setDescription(String description) {
		this.description = description;
	}
}
