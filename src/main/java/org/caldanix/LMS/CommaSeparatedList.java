/*
 * Text cell holding a comma-separated list: getList splits the text on commas, and
 * getValueAsString joins the pieces back with a newline after each one.
 */
package org.caldanix.LMS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.caldanix.spreadsheet.HasList;

public class CommaSeparatedList extends TextCell implements HasList
{
	public List getList()
	{
		ArrayList<String> ret = new ArrayList<String>();
		// Pieces are not trimmed, so "a, b" gives "a" and " b"; empty text gives one empty entry.
		String[] vals = super.getValueAsString().split(",");
		for (String v : vals)
		{
			ret.add(v);
		}
		return ret;
	}
	public String getValueAsString()
	{
		StringBuilder builder = new StringBuilder();
		// Trace: "x,y" becomes "x\ny\n".
		List list = getList();
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			String targetGene = (String) iterator.next();
			builder.append(targetGene);
			builder.append("\n");
			
		}
		return builder.toString();
	}
}
