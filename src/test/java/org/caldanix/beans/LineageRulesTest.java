package org.caldanix.beans;

import static org.junit.Assert.*;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.caldanix.DAG.changepoints.EmbryoData;
import org.caldanix.db.MySql;
import org.caldanix.expression.ExpressionTimeSeries;
import org.junit.After;
import org.junit.Test;

/** Lineage trees read from the tables, their Sulston mapping and the lineage time series. */
public class LineageRulesTest {

	@After
	public void remove() throws Exception {
		EmbryoData.remove("lrt-1", "LRT1", "LRT2");
	}

	static String names(EmbryoCell[] cells) {
		return Stream.of(cells).map(EmbryoCell::getName).collect(Collectors.joining(" "));
	}

	@Test
	public void treeAncestorsAndLeaves() throws Exception {
		EmbryoData.addSeries("LRT1", "lrt-1", 0, 1);
		SeriesEmbryo embryo = new SeriesEmbryo(MySql.getMySql(), "LRT1", "zblot");
		assertEquals("P0", names(embryo.getRoots()));
		assertEquals("ABa ABp C Ea Ep MSa MSp P3", names(embryo.getAllLeaves()));
		EmbryoCell msp = embryo.getCell("MSp");
		assertEquals("[P0, P1, EMS, MS, MSp]", msp.getAncestorsInclusive().toString());
		assertEquals("[EMS, MS, MSp]", msp.getAncestorsUpto("EMS").toString());
		assertEquals("EMS", msp.getParentByName("EMS").getName());
		assertNull(msp.getParentByName("AB"));
		EmbryoCell ems = embryo.getCell("EMS");
		assertEquals("E", ems.getLessDaughter().getName());
		assertEquals("MS", ems.getGreaterDaughter().getName());
		assertEquals("E EMS Ea Ep MS MSa MSp", ems.getAllCells().stream().map(EmbryoCell::getName).collect(Collectors.joining(" ")));
		assertSame(msp, embryo.getCell("P0").getDescendent("MSp"));
		assertNull(embryo.getCell("ABx"));
		// table times start at 1, series times at 0
		assertEquals(38, msp.getStartTime());
		assertEquals(59, embryo.getEndTime());
		// the lineage series joins the ancestors' points end to end: index = series time
		ExpressionTimeSeries ts = ExpressionTimeSeries.factory(msp);
		assertEquals(60, ts.getAllDouble().length);
		assertEquals(List.of(10, 9, 9, 10, 22), Stream.iterate(0, i -> i + 1).limit(5).map(i -> ts.getSeries(i).size()).toList());
		assertEquals(msp.getExpressionValues()[0], ts.getAllDouble()[38], 0);
		assertEquals(Math.log(1 + ts.getMax() - embryo.minExpression()), ts.getLogAll(embryo.minExpression())[59], 1e-9);
		assertEquals(ts.getLogAll(embryo.minExpression())[40], msp.getLogExpressionValues()[2], 1e-9);
	}

	@Test
	public void sulstonTimesMapOntoSeriesTimes() throws Exception {
		EmbryoData.addSeries("LRT1", "lrt-1", 0, 1);
		EmbryoData.addSeries("LRT2", "lrt-1", 2, 2);
		// ABa may live long in the reference, so its end in a series is its points at the series' ratio
		MySql.getMySql().execute("update SulstonCell set EndTime=200 where Cell='ABa'");
		SulstonEmbryo sulston = new SulstonEmbryo(MySql.getMySql());
		SeriesEmbryo one = new SeriesEmbryo(MySql.getMySql(), "LRT1", "zblot");
		SeriesEmbryo two = new SeriesEmbryo(MySql.getMySql(), "LRT2", "zblot");
		// divided cells: 135 reference minutes over 69 points (71 in the second series)
		assertEquals(135.0 / 69, sulston.sulstonRatio(one), 1e-9);
		assertTrue(sulston.sulstonize(one));
		assertTrue(sulston.sulstonize(two));
		EmbryoCell ms = one.getCell("MS");
		assertEquals(55, ms.getSulstonStart(), 0);
		assertEquals(75, ms.getSulstonEnd(), 0);
		// a cell's Sulston end falls where its daughters start
		assertEquals(28, ms.embryoTime(55), 1e-9);
		assertEquals(38, ms.embryoTime(75), 1e-9);
		assertEquals(one.getCell("MSp").embryoTime(75), ms.embryoTime(75), 1e-9);
		assertEquals(33, ms.embryoTime(65), 1e-9);
		// a leaf ends where its points reach at the series' ratio, at most at the reference end
		assertEquals(110, one.getCell("MSp").getSulstonEnd(), 0);
		assertEquals(35 + 42 * 135.0 / 69, one.getCell("ABa").getSulstonEnd(), 1e-9);
		assertEquals(35 + 44 * 135.0 / 71, two.getCell("ABa").getSulstonEnd(), 1e-9);
		assertEquals(40 + EmbryoData.STEP, two.getCell("MSp").embryoTime(EmbryoData.STEP_SULSTON), 1e-9);
		// the consensus of the two MS lineages
		EmbryoCell consensus = EmbryoCell.ConsensusTree(List.of(one.getCell("MS"), two.getCell("MS")));
		assertEquals("MSa MSp", names(consensus.getLeaves()));
		assertNull(consensus.getParentCell());
		assertEquals(35 + 44 * 135.0 / 71, EmbryoCell.ConsensusTree(List.of(one.getCell("AB"), two.getCell("AB"))).getDescendent("ABa").getSulstonEnd(),
				1e-9);
		// a series with a cell that the reference lacks cannot be mapped
		MySql.getMySql().execute("insert into SeriesCell (Series,Cell,Parent) values ('LRT2','ABx','AB')");
		assertFalse(sulston.sulstonize(new SeriesEmbryo(MySql.getMySql(), "LRT2", "zblot")));
	}
}
