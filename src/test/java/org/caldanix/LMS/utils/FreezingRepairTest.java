/*
 * Tests that AddFreezeNo numbers freezes within each strain: TFZ1's two freezes get 1 and 2, and
 * TFZ2's single freeze gets 1. Rows with the TFZ prefix are deleted before and after.
 */
package org.caldanix.LMS.utils;

import static org.caldanix.LMS.utils.StrainRepairTest.sql;
import static org.caldanix.LMS.utils.StrainRepairTest.value;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FreezingRepairTest {

	@Before
	@After
	public void clean() throws Exception {
		sql("delete from Freezing where FreezeID like 'TFZ%'");
	}

	@Test
	public void freezesNumberedPerStrain() throws Exception {
		sql("insert into Freezing (FreezeID,StrainID,Neg80Box,Neg80Position) values ('TFZ1_a','TFZ1',28,1),('TFZ1_b','TFZ1',28,2),('TFZ2_a','TFZ2',28,3)");
		AddFreezeNo.main(new String[0]);
		// The result is ordered by FreezeNo, so which of TFZ1_a and TFZ1_b got which number is not
		// checked.
		assertEquals("1,2", value("select group_concat(FreezeNo order by FreezeNo) from Freezing where StrainID='TFZ1'"));
		assertEquals("1", value("select FreezeNo from Freezing where StrainID='TFZ2'"));
	}
}
