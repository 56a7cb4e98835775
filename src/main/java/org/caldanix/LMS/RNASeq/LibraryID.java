package org.caldanix.LMS.RNASeq;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.json.JsonObject;
import javax.json.JsonValue;

import org.caldanix.LMS.TextCell;
import org.caldanix.db.MySql;
import org.caldanix.encode.EncodeUrl;

/**
 * The ID of an RNA-seq library (table RNASeqLibrary).
 */
public class LibraryID extends TextCell
{
	/**
	 * the SampleID of a library, or null when the library is unknown
	 */
	public static String getSampleID(String libraryID) throws Exception
	{
		PreparedStatement state = MySql.getMySql().getStatement("Select SampleID from RNASeqLibrary where LibraryID = ?");
		state.setString(1, libraryID);
		ResultSet rs = state.executeQuery();
		return rs.next() ? rs.getString(1) : null;
	}
	/**
	 * the DCC uuid of biological replicate rep of the experiment with the given alias (or
	 * accession), or "" when the experiment has no such replicate
	 */
	public static String getUUID(String experimentAlias, int rep) throws Exception
	{
		EncodeUrl url = new EncodeUrl(String.format("%s/%s/?frame=embedded", EncodeUrl.PORTAL, experimentAlias));
		url.getJson();
		JsonObject exp = url.getJsonObject();
		if (exp.getJsonArray("replicates") == null)
		{
			return "";
		}
		for (JsonValue v : exp.getJsonArray("replicates"))
		{
			JsonObject replicate = (JsonObject)v;
			if (replicate.getInt("biological_replicate_number", -1) == rep)
			{
				return replicate.getString("uuid", "");
			}
		}
		return "";
	}
}
