/*
 * Holds the new-version details that DownloadManager.checkDownload uses: the name and description
 * fill the dialog, the download address is fetched, and the version names the saved file.
 */
package net.taltaria.lottery.modules;

/**
 * 交给下载管理的新版本信息
 */
public class SoftwareUpdate {
	/**
	 * Used in the saved file name, so version 12 is saved as update-12.apk.
	 */
	private String android_version;
	/**
	 * Has a setter but no getter; DownloadManager takes its force flag from its own constructor
	 * instead.
	 */
	private String android_force;
	private String android_softname;
	private String android_updata_description;
	private String android_download_url;

	public String getAndroid_version() {
		return android_version;
	}

	public void setAndroid_version(String android_version) {
		this.android_version = android_version;
	}

	public void setAndroid_force(String android_force) {
		this.android_force = android_force;
	}

	public String getAndroid_softname() {
		return android_softname;
	}

	public void setAndroid_softname(String android_softname) {
		this.android_softname = android_softname;
	}

	public String getAndroid_updata_description() {
		return android_updata_description;
	}

	public void setAndroid_updata_description(String android_updata_description) {
		this.android_updata_description = android_updata_description;
	}

	public String getAndroid_download_url() {
		return android_download_url;
	}

	public void setAndroid_download_url(String android_download_url) {
		this.android_download_url = android_download_url;
	}
}
