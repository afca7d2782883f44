/*
 * Builds SSBase play models for different lottery ids and checks their behaviour only through
 * public getters. The checks cover how rows and items are created and titled, how grouped rows are
 * kept by group number, and how the value of a direct-bet item depends on the lottery. They also
 * cover clearValues resetting both plain and grouped rows, resetTitles rewriting position titles
 * from the play name, and the two selection checks.
 */
package net.taltaria.lottery.modules.suoshui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The play model's rows, direct-bet items, clearing, position titles and selection checks. */
public class SSBaseTest {

	/**
	 * Every model gets the same play name and key. Only lotid varies, because the behaviour under
	 * test depends on it.
	 */
	private static SSBase play(String lotid) {
		SSBase base = new SSBase("定位胆", "dwd");
		base.setLotid(lotid);
		return base;
	}

	private static List<String> titles(SSRowBase row) {
		List<String> titles = new ArrayList<String>();
		for (SSItem item : row.getIssueList()) {
			titles.add(item.getTitle());
		}
		return titles;
	}

	@Test
	public void rowsAreLabelledAndGrouped() {
		SSBase ssq = play("ssq");
		ssq.addSsrowBase("百位", "b", new String[] {"01", "02"});
		assertEquals(Arrays.asList("1", "2"), titles(ssq.getRowList().get(0)));
		// getSsrowBase returns the most recently added row. setSsrowBase also appends a row, so
		// afterwards it returns row 1 instead of row 0.
		assertSame(ssq.getRowList().get(0), ssq.getSsrowBase());
		ssq.setSsrowBase(new String[] {"07"}, "blue");
		assertEquals("07", ssq.getSsrowBase().getIssueList().get(0).getValue());
		assertSame(ssq.getRowList().get(1), ssq.getSsrowBase());

		SSBase fc3d = play("fc3d");
		fc3d.addSsrowBase("百位", "b", new String[] {"0", "9"});
		assertEquals(Arrays.asList("0", "9"), titles(fc3d.getRowList().get(0)));
		SSRowBase ten = new SSRowBase("十位", "s");
		fc3d.addSsrowBase(ten, new String[] {"5"}, 2);
		fc3d.addSsrowBase(new SSRowBase("百位", "b"), new String[] {"6"}, 1);
		fc3d.addSsrowBase(new SSRowBase("个位", "g"), new String[] {"7"}, 2);
		// Group keys come back in first-added order: groups 2, 1, 2 give keys [2, 1]. Rows within
		// a group keep the order they were added in.
		assertEquals(Arrays.asList(2, 1), new ArrayList<Integer>(fc3d.getGroupRowMap().keySet()));
		assertEquals(Arrays.asList("十位", "个位"), Arrays.asList(fc3d.getGroupRowMap().get(2).get(0).getTitle(), fc3d.getGroupRowMap().get(2).get(1).getTitle()));
		assertEquals(Arrays.asList("5"), titles(ten));
	}

	@Test
	public void directBetItemsUseNumbersForSsqAndDlt() {
		for (String lotid : new String[] {"ssq", "dlt"}) {
			SSBase base = play(lotid);
			base.addZSTItem("百十个", "k");
			assertEquals("123", base.getZstList().get(0).getValue());
		}
		SSBase kept = play("ssq");
		kept.addZSTItem("百十个", "k", false);
		assertEquals("百十个", kept.getZstList().get(0).getValue());
		SSBase fc3d = play("fc3d");
		fc3d.addZSTItem("百十个", "k");
		assertEquals("百十个", fc3d.getZstList().get(0).getValue());
		fc3d.clearAllZSTItems();
		assertTrue(fc3d.getZstList().isEmpty());
	}

	@Test
	public void clearingUnselectsItemsAndIncludesRows() {
		SSBase plain = play("fc3d");
		plain.addSsrowBase("百位", "b", new String[] {"0"});
		SSBase grouped = play("fc3d");
		grouped.addSsrowBase(new SSRowBase("百位", "b"), new String[] {"0"}, 0);
		for (SSBase base : new SSBase[] {plain, grouped}) {
			// An empty group map means the row was added plainly and sits in getRowList. The
			// grouped row is read from group 0 of the map.
			SSRowBase row = base.getGroupRowMap().isEmpty() ? base.getRowList().get(0) : base.getGroupRowMap().get(0).get(0);
			row.setInclude(false);
			row.getIssueList().get(0).setSelected(true);
			// clearValues must work for rows in either store. It sets include back to true and
			// unselects every item.
			base.clearValues();
			assertTrue(row.isInclude());
			assertFalse(row.getIssueList().get(0).isSelected());
		}
	}

	/** Row title and group title after resetTitles(playName). */
	private static String retitle(String playName, String title, String groupTitle) {
		// Builds one plain fc3d row, sets its group title by hand, and returns
		// "rowTitle/groupTitle" as it stands after resetTitles.
		SSBase base = play("fc3d");
		base.addSsrowBase(title, "k", new String[] {"0"});
		SSRowBase row = base.getRowList().get(0);
		row.setGroupTitle(groupTitle);
		base.resetTitles(playName);
		return row.getTitle() + "/" + row.getGroupTitle();
	}

	@Test
	public void positionTitlesFollowThePlay() {
		// The play name chooses the positions. For example, 中三直选 turns 百位十位个位/百十个 into 千位百位十位/千百十.
		// A name with 和值 changes only the row title, and 任选二 leaves both titles unchanged.
		assertEquals("万位千位百位/万千百", retitle("前三直选", "百位十位个位", "百十个"));
		assertEquals("千位百位十位/千百十", retitle("中三直选", "百位十位个位", "百十个"));
		assertEquals("1位2位3位/123", retitle("双色球前三", "百位十位个位", "百十个"));
		assertEquals("4位5位6位/456", retitle("双色球后三", "百位十位个位", "百十个"));
		assertEquals("2位3位4位/234", retitle("大乐透中三", "百位十位个位", "百十个"));
		assertEquals("1位2位3位4位5位/12345", retitle("7星彩", "万位千位百位十位个位", "万千百十个"));
		assertEquals("万位/个数", retitle("前三和值", "百位", "个数"));
		assertEquals("百位十位个位/百十个", retitle("任选二", "百位十位个位", "百十个"));
	}

	@Test
	public void selectionChecks() {
		SSBase ssq = play("ssq");
		ssq.addSsrowBase("蓝球", "blue", new String[] {"01"});
		ssq.addSsrowBase("红球", "red", new String[] {"01"});
		// haveValues stays false until an item in any row is selected. ssqBlueHaveValues stays
		// false after selecting the row with key red and turns true only once the row with key
		// blue has a selected item.
		assertFalse(ssq.haveValues());
		ssq.getRowList().get(1).getIssueList().get(0).setSelected(true);
		assertTrue(ssq.haveValues());
		assertFalse(ssq.ssqBlueHaveValues());
		ssq.getRowList().get(0).getIssueList().get(0).setSelected(true);
		assertTrue(ssq.ssqBlueHaveValues());

		SSBase grouped = play("fc3d");
		SSRowBase row = new SSRowBase("百位", "b");
		grouped.addSsrowBase(row, new String[] {"0"}, 0);
		// haveValues also looks at rows held only in the group map.
		assertFalse(grouped.haveValues());
		row.getIssueList().get(0).setSelected(true);
		assertTrue(grouped.haveValues());
	}
}
