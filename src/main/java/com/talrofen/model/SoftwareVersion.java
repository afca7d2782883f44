/*
 * Plain holder for the data part of a version response: version, force flag, description, download
 * address and software name, each stored as text and read or written only through its getter and
 * setter.
 */
package com.talrofen.model;

/**
 * 版本接口返回的 data 部分
 */
public class SoftwareVersion {
	private String version;
	/**
	 * Kept as text; nothing here turns it into a boolean.
	 */
	private String force;
	private String description;
	private String downloadurl;
	private String softname;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getForce() {
		return force;
	}

	public void setForce(String force) {
		this.force = force;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getSoftname() {
		return softname;
	}

	public void setSoftname(String softname) {
		this.softname = softname;
	}
}
