/*
 * One row of number choices: a title, a key, an optional group title, an include flag that starts
 * as true, and a list of SSItem entries that starts empty rather than null.
 */
package net.taltaria.lottery.modules.suoshui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选号的一行
 */
public class SSRowBase implements Serializable {
	private static final long	serialVersionUID	= 1L;
	private String				title;
	private String				key;
	private String				groupTitle;																// 分组标题
	private boolean				include				= true;										// 是否跟单
	private List<SSItem>		issueList			= new ArrayList<SSItem>();					// 号码

	public SSRowBase(String title, String key) {
		this.title = title;
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public boolean isInclude() {
		return include;
	}

	public void setInclude(boolean include) {
		this.include = include;
	}

	/**
	 * Returns the row's own list, not a copy, so adding or removing entries changes this row.
	 */
	public List<SSItem> getIssueList() {
		return issueList;
	}

	/**
	 * Replaces the whole list; passing null makes getIssueList return null.
	 */
	public void setIssueList(List<SSItem> issueList) {
		this.issueList = issueList;
	}
}
