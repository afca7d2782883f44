/*
 * Holds the success flag that responses share; it stays false until it is set.
 */
package net.taltaria.lottery.modules.lotterynumber.model;

/**
 * 接口返回的公共部分
 */
public class BaseModel {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
