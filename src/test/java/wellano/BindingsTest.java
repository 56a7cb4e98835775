/*
 * Exercises the wellano binding classes without hardware: a string vector and a string map, a
 * Configuration of property settings, and Metadata with single and array tags that is serialized
 * and restored. Out-of-range indexes and absent keys must raise Java exceptions, which the tests
 * catch.
 */
package wellano;

import static org.junit.Assert.*;

import org.junit.Test;

public class BindingsTest {

	@Test
	public void vectorGrowsAndIndexes() {
		// A vector made with size 2 starts with two empty strings, so after set(1) and add it
		// holds "", b and c.
		StrVector v = new StrVector(2);
		v.set(1, "b");
		v.add("c");
		assertArrayEquals(new String[] { "", "b", "c" }, v.toArray());
		// reserve raises the capacity, not the size, so index 3 is still out of range.
		v.reserve(10);
		assertEquals(10, v.capacity());
		try {
			v.get(3);
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
		v.delete();
		// The second delete must not throw.
		v.delete();
	}

	@Test
	public void mapCopiesAndFailsOnMissingKey() {
		StrMap m = new StrMap();
		m.set("Camera", "Cam1");
		StrMap copy = new StrMap(m);
		// The copy is independent: deleting from m leaves the copy's entry in place.
		m.del("Camera");
		assertFalse(m.has_key("Camera"));
		assertEquals("Cam1", copy.get("Camera"));
		try {
			m.get("Camera");
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void configurationReplacesSettingsPerProperty() throws Exception {
		Configuration c = new Configuration();
		c.addSetting(new PropertySetting("Dichroic", "Label", "DAPI", false));
		c.addSetting(new PropertySetting("Emission", "Label", "Blue", false));
		// A setting for the same device and property replaces the earlier one in place, so the
		// size is 2 and slot 0 holds FITC.
		c.addSetting(new PropertySetting("Dichroic", "Label", "FITC", false));
		assertEquals(2, c.size());
		assertEquals("FITC", c.getSetting(0).getPropertyValue());
		// Inclusion is judged here with a different read-only flag, and the setting still counts
		// as included.
		assertTrue(c.isSettingIncluded(new PropertySetting("Emission", "Label", "Blue", true)));
		assertFalse(c.isSettingIncluded(new PropertySetting("Dichroic", "Label", "DAPI", false)));
		Configuration part = new Configuration();
		part.addSetting(new PropertySetting("Emission", "Label", "Blue", false));
		assertTrue(c.isConfigurationIncluded(part));
		try {
			c.getSetting(2);
			fail();
		} catch (Exception e) {
		}
	}

	@Test
	public void metadataRoundTrip() throws Exception {
		MetadataSingleTag exposure = new MetadataSingleTag("Exposure", "Camera", true);
		// The tab in the value checks that it survives Serialize and Restore.
		exposure.SetValue("10\t5");
		MetadataArrayTag channels = new MetadataArrayTag();
		channels.SetName("Channels");
		channels.AddValue("DAPI");
		channels.AddValue("FITC");
		Metadata md = new Metadata();
		md.SetTag(exposure);
		Metadata other = new Metadata();
		other.SetTag(channels);
		md.Merge(other);
		// Single tags are keyed by device, a dash and the name, as in Camera-Exposure; array tags
		// are keyed by their name alone. Merge has added the other object's tags.
		assertArrayEquals(new String[] { "Camera-Exposure", "Channels" }, md.GetKeys().toArray());
		assertNotNull(exposure.ToSingleTag());
		assertNull(exposure.ToArrayTag());

		Metadata back = new Metadata();
		assertTrue(back.Restore(md.Serialize()));
		MetadataSingleTag e = back.GetSingleTag("Camera-Exposure");
		assertEquals("10\t5", e.GetValue());
		assertTrue(e.IsReadOnly());
		assertEquals("FITC", back.GetArrayTag("Channels").GetValue(1));
		try {
			// Asking for an array tag under a single tag's key must throw.
			back.GetArrayTag("Camera-Exposure");
			fail();
		} catch (Exception x) {
		}
		assertEquals(0, WellaNoConstants.DEVICE_OK);
	}
}
