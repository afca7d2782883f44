/*
 * Holds one play type for a lottery selection screen: ordinary input rows in rowList, rows grouped
 * by an integer position in groupRowMap, and direct-bet items in zstList, where each row carries
 * its own list of selectable SSItem entries. The add methods build rows and items, and branch on
 * lotid, so lotid must be set first or they throw NullPointerException. clearValues, resetTitles
 * and haveValues walk groupRowMap whenever it has any entry and fall back to rowList only when it
 * is empty. resetTitles rewrites position labels in place through changeTitle, keyed on the play
 * name passed in.
 */
package net.taltaria.lottery.modules.suoshui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.taltaria.lottery.utils.StringUtils;

/**
 * 玩法基础类
 *
 */
public class SSBase implements Serializable {
	private static final long			serialVersionUID	= 1L;
	private String						title;
	private String						key;																// 玩法唯一识别码
	private String						tooltip;															// 提示
	private boolean						rongcuo;															// 容错
	private List<SSRowBase>				rowList				= new ArrayList<SSRowBase>();					// 行
	private int							index;
	/**
	 * Insertion-ordered, so rows are walked in the order their positions were first added.
	 */
	private Map<Integer, List<SSRowBase>>	groupRowMap			= new LinkedHashMap<Integer, List<SSRowBase>>();

	private boolean						include				= true;										// 是否跟单
	private List<SSItem>						zstList				= new ArrayList<SSItem>();						// 直接投注表达式
	private int							rc1					= 0;
	private int							rc2					= 0;
	private String						lotid;
	private String						charEN;
	private String						uuid;
	private SSRowBase					ssrowBase;

	public SSBase(String title) {
		this.title = title;
		// Each instance gets a fresh random id; setUuid can overwrite it.
		this.uuid = UUID.randomUUID().toString();
	}

	public SSBase(String title, String key) {
		this.title = title;
		this.key = key;
		this.uuid = UUID.randomUUID().toString();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public boolean isRongcuo() {
		return rongcuo;
	}

	public void setRongcuo(boolean rongcuo) {
		this.rongcuo = rongcuo;
	}

	/**
	 * Returns the live list, so rows added by the caller are seen by every method here.
	 */
	public List<SSRowBase> getRowList() {
		return rowList;
	}

	public void setRowList(List<SSRowBase> rowList) {
		this.rowList = rowList;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Map<Integer, List<SSRowBase>> getGroupRowMap() {
		return groupRowMap;
	}

	public void setGroupRowMap(Map<Integer, List<SSRowBase>> groupRowMap) {
		this.groupRowMap = groupRowMap;
	}

	/** 设置输入单排的红蓝两组信息 */
	public void setSsrowBase(String[] valueEN, String key) {
		// Builds a row with an empty title from the given values, keeps it as ssrowBase and also
		// appends it to rowList, so it is reachable both ways.
		List<SSItem> list = new ArrayList<SSItem>();
		SSRowBase sr = new SSRowBase("", key);

		for (int i = 0; i < valueEN.length; i++) {
			list.add(new SSItem(valueEN[i], false));
		}
		sr.setIssueList(list);
		this.ssrowBase = sr;
		this.rowList.add(sr);
	}

	/** 增加直接投注项 */
	public void addZSTItem(String titleEN, String key) {
		// Defaults to rewriting position characters into digits.
		this.addZSTItem(titleEN, key, true);
	}
	public void addZSTItem(String titleEN, String key, boolean downtoUp) {
		// 双色球或大乐透时，百、十、个替换为1、2、3
		if ((this.lotid.contains("ssq") || this.lotid.contains("dlt")) && downtoUp) {
			// Example: "百位" becomes "1位", "十位" becomes "2位", "个位" becomes "3位".
			titleEN = titleEN.replace("百", "1");
			titleEN = titleEN.replace("十", "2");
			titleEN = titleEN.replace("个", "3");
		}
		SSItem ssi = new SSItem(titleEN, key, false);
		this.zstList.add(ssi);
	}
	public void clearAllZSTItems(){
		zstList.clear();
	}

	/** 增加输入行项目 */
	public void addSsrowBase(String title, String key, String[] valueEN) {
		String[] valueCN = null;
		// For lotid exactly "ssq" or "dlt", valueCN stays null and items get 1-based labels;
		// otherwise each item's label is its own value.
		if(! this.lotid.equals("ssq") && ! this.lotid.equals("dlt")){
			valueCN = valueEN;
		}
		this.addSsrowBase(title, key, valueEN, valueCN);
	}
	public void addSsrowBase(String title, String tip, String[] valueEN, String[] valueCN) {
		List<SSItem> list = new ArrayList<SSItem>();
		SSRowBase sr = new SSRowBase(title, tip);

		for (int i = 0; i < valueEN.length; i++) {
			// Example: valueEN {"01","02"} with a null valueCN gives labels "1" and "2"; a
			// non-null valueCN must be at least as long as valueEN or indexing fails.
			list.add(new SSItem(valueEN[i], valueCN == null ? ((i + 1) + "") : valueCN[i], false));
		}

		sr.setIssueList(list);
		this.rowList.add(sr);
	}

	/** 增加分组输入行项目 */
	public void addSsrowBase(SSRowBase sb, String[] valueEN, int position) {
		String[] valueCN = null;
		if(! this.lotid.equals("ssq") && ! this.lotid.equals("dlt")){
			valueCN = valueEN;
		}
		this.addSsrowBase(sb, valueEN, valueCN, position);
	}
	public void addSsrowBase(SSRowBase sb, String[] valueEN, String[] valueCN, int position) {
		// Gets or creates the list for this position, so repeated calls with the same position
		// append rows in call order.
		List<SSRowBase> rowList = this.groupRowMap.get(position);
		if (rowList == null) {
			rowList = new ArrayList<SSRowBase>();
			this.groupRowMap.put(position, rowList);
		}
		List<SSItem> list = new ArrayList<SSItem>();

		for (int i = 0; i < valueEN.length; i++) {
			list.add(new SSItem(valueEN[i], valueCN == null ? ((i + 1) + "") : valueCN[i], false));
		}
		// Replaces any issue list sb already had with the newly built one.
		sb.setIssueList(list);
		rowList.add(sb);
	}

	public SSRowBase getSsrowBase() {
		// Falls back to the first entry of rowList when no row was stored, which throws
		// IndexOutOfBoundsException if rowList is empty.
		if (ssrowBase != null) {
			return ssrowBase;
		}
		if (ssrowBase == null) {
			return rowList.get(0);
		}
		return null;
	}

	public void setSsrowBase(SSRowBase ssrowBase) {
		this.ssrowBase = ssrowBase;
	}

	/**
	 * 清空所有选项
	 */
	public void clearValues() {
		// Only one of the two row sets is reset, matching how the other walkers choose between
		// them.
		if (groupRowMap.size() > 0) {
			for (int position : groupRowMap.keySet()) {
				List<SSRowBase> rowList = groupRowMap.get(position);
				for (int i = 0; i < rowList.size(); i++) {
					SSRowBase item = rowList.get(i);
					// Besides clearing selections, each row's include flag is forced back to true.
					item.setInclude(true);
					for (int ii = 0; ii < item.getIssueList().size(); ii++) {
						item.getIssueList().get(ii).setSelected(false);
					}
				}
			}
		} else {
			for (int i = 0; i < rowList.size(); i++) {
				SSRowBase item = rowList.get(i);
				item.setInclude(true);
				for (int ii = 0; ii < item.getIssueList().size(); ii++) {
					item.getIssueList().get(ii).setSelected(false);
				}
			}
		}
	}

	/**
	 * 重新设置定位胆中的中英文
	 */
	public void resetTitles(String playName) {
		// Nothing changes unless the play name contains one of the listed markers, so names
		// without a position range keep their labels.
		if (StringUtils.isEmpty(playName)) {
			return;
		}
		if (playName.indexOf("前三") == -1 && playName.indexOf("中三") == -1 && playName.indexOf("后三") == -1 && playName.indexOf("尾数123") == -1 && playName.indexOf("尾数234") == -1 && playName.indexOf("尾数345") == -1 && playName.indexOf("尾数456") == -1 && playName.indexOf("7星彩") == -1) {
			return;
		}

		if (groupRowMap.size() > 0) {
			for (int position : groupRowMap.keySet()) {
				List<SSRowBase> rowList = groupRowMap.get(position);
				for (int i = 0; i < rowList.size(); i++) {
					SSRowBase sb = rowList.get(i);
					sb.setTitle(this.changeTitle(playName, sb.getTitle(), false));
					// Group titles go through changeTitle with isgrouptitle true, so they are
					// matched without the "位" suffix.
					sb.setGroupTitle(this.changeTitle(playName, sb.getGroupTitle(), true));
					for (int j = 0; j < sb.getIssueList().size(); j++) {
						SSItem si = sb.getIssueList().get(j);
						si.setTitle(this.changeTitle(playName, si.getTitle(), false));
					}
				}
			}
		} else {
			for (int i = 0; i < rowList.size(); i++) {
				SSRowBase sb = rowList.get(i);
				sb.setTitle(this.changeTitle(playName, sb.getTitle(), false));
				sb.setGroupTitle(this.changeTitle(playName, sb.getGroupTitle(), true));
				for (int j = 0; j < sb.getIssueList().size(); j++) {
					SSItem si = sb.getIssueList().get(j);
					si.setTitle(this.changeTitle(playName, si.getTitle(), false));
				}
			}
		}
	}

	/**
	 * Returns null or blank titles as given; otherwise picks a mapping from the play name,
	 * checking 双色球, 大乐透 and 7星彩 before the plain 前三 and 中三 cases, and returns the title unchanged
	 * when no branch matches.
	 */
	private String changeTitle(String playName, String title, boolean isgrouptitle) {
		String tt = title;
		if (title == null || title.trim().length() == 0) {
			return title;
		}
		// Row and item titles are matched as character plus "位", so "百位" matches while a bare "百"
		// elsewhere in the text is left alone; group titles match the bare character.
		String weistr = isgrouptitle ? "" : "位";
		if (playName.indexOf("双色球") > -1) {
			if (playName.indexOf("前三") > -1 || playName.indexOf("尾数123") > -1) { // 前三
				tt = title.replace("百" + weistr, "1" + weistr);
				tt = tt.replace("十" + weistr, "2" + weistr);
				// A title containing "个数" keeps its "个"; with an empty weistr that text itself
				// would otherwise turn into "3数". The check also stops "个位" from being rewritten
				// in such a title.
				if (tt.indexOf("个数") == -1) {
					tt = tt.replace("个" + weistr, "3" + weistr);
				}
			} else if (playName.indexOf("尾数234") > -1) {
				tt = title.replace("百" + weistr, "2" + weistr);
				tt = tt.replace("十" + weistr, "3" + weistr);
				if (tt.indexOf("个数") == -1) {
					tt = tt.replace("个" + weistr, "4" + weistr);
				}
			} else if (playName.indexOf("尾数345") > -1) {
				tt = title.replace("百" + weistr, "3" + weistr);
				tt = tt.replace("十" + weistr, "4" + weistr);
				if (tt.indexOf("个数") == -1) {
					tt = tt.replace("个" + weistr, "5" + weistr);
				}
			} else if (playName.indexOf("后三") > -1 || playName.indexOf("尾数456") > -1) {
				// For 双色球 后三 or 尾数456: "百位" becomes "4位", "十位" becomes "5位", "个位" becomes "6位". 中三
				// has no 双色球 branch, so those titles stay unchanged.
				tt = title.replace("百" + weistr, "4" + weistr);
				tt = tt.replace("十" + weistr, "5" + weistr);
				if (tt.indexOf("个数") == -1) {
					tt = tt.replace("个" + weistr, "6" + weistr);
				}
			}
		} else if (playName.indexOf("大乐透") > -1) {// 大乐透
			if (playName.indexOf("前三") > -1 || playName.indexOf("尾数123") > -1) {
				tt = title.replace("百" + weistr, "1" + weistr);
				tt = tt.replace("十" + weistr, "2" + weistr);
				if (tt.indexOf("个数") == -1) {
					tt = tt.replace("个" + weistr, "3" + weistr);
				}
			} else if (playName.indexOf("中三") > -1 || playName.indexOf("尾数234") > -1) {// 中三
				tt = title.replace("百" + weistr, "2" + weistr);
				tt = tt.replace("十" + weistr, "3" + weistr);
				if (tt.indexOf("个数") == -1) {
					tt = tt.replace("个" + weistr, "4" + weistr);
				}
			} else if (playName.indexOf("后三") > -1 || playName.indexOf("尾数345") > -1) {
				tt = title.replace("百" + weistr, "3" + weistr);
				tt = tt.replace("十" + weistr, "4" + weistr);
				if (tt.indexOf("个数") == -1) {
					tt = tt.replace("个" + weistr, "5" + weistr);
				}
			}
		} else if (playName.indexOf("7星彩") > -1) {// 7星彩
			// All five positions map to 1 through 5 without the "个数" guard.
			tt = title.replace("万" + weistr, "1" + weistr);
			tt = tt.replace("千" + weistr, "2" + weistr);
			tt = tt.replace("百" + weistr, "3" + weistr);
			tt = tt.replace("十" + weistr, "4" + weistr);
			tt = tt.replace("个" + weistr, "5" + weistr);
		} else if (playName.indexOf("前三") > -1) {// 前三
			// Order matters: 百 moves to 万 before 个 moves to 百, so a rewritten "百位" is not shifted
			// a second time. Example: "个位" becomes "百位".
			tt = title.replace("百" + weistr, "万" + weistr);
			tt = tt.replace("十" + weistr, "千" + weistr);
			if (tt.indexOf("个数") == -1) {
				tt = tt.replace("个" + weistr, "百" + weistr);
			}
		} else if (playName.indexOf("中三") > -1) {// 中三
			// Same ordering idea for 中三: 百 to 千, then 十 to 百, then 个 to 十, so every position moves
			// exactly once.
			tt = title.replace("百" + weistr, "千" + weistr);
			tt = tt.replace("十" + weistr, "百" + weistr);
			if (tt.indexOf("个数") == -1) {
				tt = tt.replace("个" + weistr, "十" + weistr);
			}
		}
		return tt;
	}

	/**
	 * Returns true at the first selected item found; false when no rows or items exist.
	 */
	public boolean haveValues() {
		if (groupRowMap.size() > 0) {
			for (int position : groupRowMap.keySet()) {
				List<SSRowBase> rowList = groupRowMap.get(position);
				for (int i = 0; i < rowList.size(); i++) {
					SSRowBase sb = rowList.get(i);
					for (int j = 0; j < sb.getIssueList().size(); j++) {
						if (sb.getIssueList().get(j).isSelected()) {
							return true;
						}
					}
				}
			}
		} else {
			for (int i = 0; i < rowList.size(); i++) {
				SSRowBase sb = rowList.get(i);
				for (int j = 0; j < sb.getIssueList().size(); j++) {
					if (sb.getIssueList().get(j).isSelected()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean ssqBlueHaveValues() {
		// Looks only at the first entry of rowList, ignoring groupRowMap and later rows; throws
		// IndexOutOfBoundsException when rowList is empty.
		SSRowBase sb = rowList.get(0);
		for (int j = 0; j < sb.getIssueList().size(); j++) {
			if (sb.getIssueList().get(j).isSelected()) {
				return true;
			}
		}
		return false;
	}

	public int getRc1() {
		return rc1;
	}

	public void setRc1(int rc1) {
		this.rc1 = rc1;
	}

	public int getRc2() {
		return rc2;
	}

	public void setRc2(int rc2) {
		this.rc2 = rc2;
	}

	public boolean isInclude() {
		return include;
	}

	public void setInclude(boolean include) {
		this.include = include;
	}

	public String getLotid() {
		return lotid;
	}

	public void setLotid(String lotid) {
		this.lotid = lotid;
	}

	public String getCharEN() {
		return charEN;
	}

	public void setCharEN(String charEN) {
		this.charEN = charEN;
	}

	public List<SSItem> getZstList() {
		return zstList;
	}

	/**
	 * Replaces the list reference, so items added earlier through addZSTItem are dropped from this
	 * instance.
	 */
	public void setZstList(List<SSItem> zstList) {
		this.zstList = zstList;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
