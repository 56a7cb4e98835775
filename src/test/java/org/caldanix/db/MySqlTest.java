/*
 * Exercises the MySql helper on a scratch table. Inserts and updates return null from execute, and
 * selects return a ResultSet. A second query can run while an earlier result set is still being
 * read, and getStatement gives a PreparedStatement that the caller binds.
 */
package org.caldanix.db;

import static org.junit.Assert.*;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class MySqlTest {

	@Test
	public void nestedQueriesUpdatesAndParameters() throws Exception {
		MySql db = MySql.getMySql();
		db.execute("create table if not exists MySqlTestRows (ID varchar(16) primary key, Value int)");
		db.execute("delete from MySqlTestRows");
		assertNull(db.execute("insert into MySqlTestRows values ('a',1),('b',2)"));
		assertNull(db.execute("update MySqlTestRows set Value=Value+10"));

		ResultSet outer = db.execute("select ID,Value from MySqlTestRows order by ID");
		int rows = 0;
		while (outer.next()) {
			// After the update the values are 11 and 12. Row a counts the 2 rows at or above 11,
			// and row b counts the 1 row at or above 12, so the total is 3.
			ResultSet inner = db.execute("select count(*) from MySqlTestRows where Value>=" + outer.getInt("Value"));
			assertTrue(inner.next());
			rows += inner.getInt(1);
		}
		assertEquals(3, rows);

		PreparedStatement ps = db.getStatement("select Value from MySqlTestRows where ID=?");
		ps.setString(1, "b");
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals(12, rs.getInt(1));
		db.execute("drop table MySqlTestRows");
	}
}
