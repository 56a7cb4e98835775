package org.caldanix.DAG.changepoints;

import java.sql.PreparedStatement;
import java.util.Random;

import org.caldanix.db.MySql;

/**
 * A hand-made embryo lineage of 15 cells (Sulston reference in minutes) and series of it whose
 * reporter, flat at 100 elsewhere, starts rising in MSp (by 30% a time point over 90) a fixed number of
 * time points after MSp starts; times in the table start at 1.
 */
public class EmbryoData {
	/** cell, mother, Sulston start and end */
	static final Object[][] SULSTON = {{"P0", null, 0, 20}, {"AB", "P0", 20, 35}, {"P1", "P0", 20, 38}, {"ABa", "AB", 35, 100},
			{"ABp", "AB", 35, 100}, {"EMS", "P1", 38, 55}, {"P2", "P1", 38, 58}, {"MS", "EMS", 55, 75}, {"E", "EMS", 55, 80},
			{"C", "P2", 58, 100}, {"P3", "P2", 58, 100}, {"MSa", "MS", 75, 110}, {"MSp", "MS", 75, 110}, {"Ea", "E", 80, 110},
			{"Ep", "E", 80, 110}};
	/** series time points of each cell when the series lasts 60: start, end */
	static final int[][] TIMES = {{0, 9}, {10, 17}, {10, 18}, {18, 59}, {18, 59}, {19, 27}, {19, 28}, {28, 37}, {28, 40},
			{29, 59}, {29, 59}, {38, 59}, {38, 59}, {41, 59}, {41, 59}};
	public static final int STEP = 8;

	/** MSp has 22 points whatever the shift, and the Sulston stretch 75-110 (its 22 points at ~1.9 minutes reach past 110) */
	public static final double STEP_SULSTON = 75 + STEP * 35.0 / 22;

	/**
	 * Adds the reference lineage and a series whose P1 lasts `shift` points longer (so all cells
	 * from EMS on start that much later), published for the gene as a Plasmid.
	 */
	public static void addSeries(String series, String gene, int shift, long seed) throws Exception {
		MySql db = MySql.getMySql();
		PreparedStatement ref = db.getStatement("replace into SulstonCell (Cell,Parent,StartTime,EndTime) values (?,?,?,?)");
		PreparedStatement cell = db.getStatement("insert into SeriesCell (Series,Cell,Parent) values (?,?,?)");
		PreparedStatement exp = db.getStatement("insert into SeriesExpression (Series,Cell,Time,zblot) values (?,?,?,?)");
		Random rand = new Random(seed);
		for (int i = 0; i < SULSTON.length; i++) {
			ref.setString(1, (String) SULSTON[i][0]);
			ref.setString(2, (String) SULSTON[i][1]);
			ref.setDouble(3, (Integer) SULSTON[i][2]);
			ref.setDouble(4, (Integer) SULSTON[i][3]);
			ref.execute();
			cell.setString(1, series);
			cell.setString(2, (String) SULSTON[i][0]);
			cell.setString(3, (String) SULSTON[i][1]);
			cell.execute();
			int start = TIMES[i][0] + (i >= 5 ? shift : 0);
			int end = TIMES[i][1] + (i >= 5 || i == 2 || TIMES[i][1] == 59 ? shift : 0);
			for (int t = start; t <= end; t++) {
				exp.setString(1, series);
				exp.setString(2, (String) SULSTON[i][0]);
				exp.setInt(3, t + 1);
				boolean on = SULSTON[i][0].equals("MSp") && t >= start + STEP;
				exp.setInt(4, (int) Math.round((on ? 90 + 10 * Math.exp(0.3 * (t - start - STEP)) : 100) + 3 * rand.nextGaussian()));
				exp.execute();
			}
		}
		PreparedStatement md = db.getStatement("insert into SeriesMetaData (Series,Gene,ConstructType,Published) values (?,?,'Plasmid',1)");
		md.setString(1, series);
		md.setString(2, gene);
		md.execute();
	}

	/** removes the reference lineage, the series, their change-point rows and runs of the gene */
	public static void remove(String gene, String... series) throws Exception {
		MySql db = MySql.getMySql();
		PreparedStatement ref = db.getStatement("delete from SulstonCell where Cell=?");
		for (Object[] cell : SULSTON) {
			ref.setString(1, (String) cell[0]);
			ref.execute();
		}
		for (String s : series) {
			for (String table : new String[] {"SeriesCell", "SeriesExpression", "SeriesMetaData", "ImageExpressionChangePoint"}) {
				PreparedStatement ps = db.getStatement("delete from " + table + " where Series=?");
				ps.setString(1, s);
				ps.execute();
			}
		}
		PreparedStatement runs = db.getStatement("select RunID from ChangePointRun where Gene=?");
		runs.setString(1, gene);
		java.sql.ResultSet rs = runs.executeQuery();
		while (rs.next()) {
			ChangePointRun.removeRun(rs.getString("RunID"));
		}
		PreparedStatement ps = db.getStatement("delete from ExpressionChangePoint where Gene=?");
		ps.setString(1, gene);
		ps.execute();
	}
}
