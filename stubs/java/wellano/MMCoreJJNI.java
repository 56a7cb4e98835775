/*
 * Stand-in for wellano.MMCoreJJNI, the JNI class of the native microscope-core library (a device
 * driver that cannot be had here). Pure Java: each "native" object is a Java object in a table
 * addressed by long handles (0 = none), so the wellano wrappers work unchanged. Only the methods
 * the wrappers call. Keyword strings and error codes are this stand-in's own values.
 */
package wellano;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class MMCoreJJNI {
	private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
	private static final AtomicLong lastHandle = new AtomicLong();

	private MMCoreJJNI() {
	}

	static long put(Object o) {
		long h = lastHandle.incrementAndGet();
		objects.put(h, o);
		return h;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(long p) {
		Object o = p == 0 ? null : objects.get(p);
		if (o == null)
			throw new NullPointerException("no object at handle " + p);
		return (T) o;
	}

	private static void del(long p) {
		objects.remove(p);
	}

	/** A vector: its elements and the capacity asked for by reserve. */
	static final class Vec<E> {
		final List<E> items = new ArrayList<>();
		long reserved;
	}

	private static <E> long newVec(long n, E dflt) {
		Vec<E> v = new Vec<>();
		for (long i = 0; i < n; i++)
			v.items.add(dflt);
		return put(v);
	}

	private static List<Object> items(long p) {
		return MMCoreJJNI.<Vec<Object>>get(p).items;
	}

	private static long capacity(long p) {
		Vec<?> v = get(p);
		return Math.max(v.reserved, v.items.size());
	}

	private static void reserve(long p, long n) {
		Vec<?> v = get(p);
		v.reserved = Math.max(v.reserved, n);
	}

	// CharVector
	static long new_CharVector__SWIG_0() { return newVec(0, '\0'); }
	static long new_CharVector__SWIG_1(long n) { return newVec(n, '\0'); }
	static void delete_CharVector(long p) { del(p); }
	static long CharVector_size(long p, CharVector self) { return items(p).size(); }
	static long CharVector_capacity(long p, CharVector self) { return capacity(p); }
	static void CharVector_reserve(long p, CharVector self, long n) { reserve(p, n); }
	static boolean CharVector_isEmpty(long p, CharVector self) { return items(p).isEmpty(); }
	static void CharVector_clear(long p, CharVector self) { items(p).clear(); }
	static void CharVector_add(long p, CharVector self, char x) { items(p).add(x); }
	static char CharVector_get(long p, CharVector self, int i) { return (Character) items(p).get(i); }
	static void CharVector_set(long p, CharVector self, int i, char x) { items(p).set(i, x); }

	// DoubleVector
	static long new_DoubleVector__SWIG_0() { return newVec(0, 0.0); }
	static long new_DoubleVector__SWIG_1(long n) { return newVec(n, 0.0); }
	static void delete_DoubleVector(long p) { del(p); }
	static long DoubleVector_size(long p, DoubleVector self) { return items(p).size(); }
	static long DoubleVector_capacity(long p, DoubleVector self) { return capacity(p); }
	static void DoubleVector_reserve(long p, DoubleVector self, long n) { reserve(p, n); }
	static boolean DoubleVector_isEmpty(long p, DoubleVector self) { return items(p).isEmpty(); }
	static void DoubleVector_clear(long p, DoubleVector self) { items(p).clear(); }
	static void DoubleVector_add(long p, DoubleVector self, double x) { items(p).add(x); }
	static double DoubleVector_get(long p, DoubleVector self, int i) { return (Double) items(p).get(i); }
	static void DoubleVector_set(long p, DoubleVector self, int i, double x) { items(p).set(i, x); }

	// LongVector (elements cross as int)
	static long new_LongVector__SWIG_0() { return newVec(0, 0); }
	static long new_LongVector__SWIG_1(long n) { return newVec(n, 0); }
	static void delete_LongVector(long p) { del(p); }
	static long LongVector_size(long p, LongVector self) { return items(p).size(); }
	static long LongVector_capacity(long p, LongVector self) { return capacity(p); }
	static void LongVector_reserve(long p, LongVector self, long n) { reserve(p, n); }
	static boolean LongVector_isEmpty(long p, LongVector self) { return items(p).isEmpty(); }
	static void LongVector_clear(long p, LongVector self) { items(p).clear(); }
	static void LongVector_add(long p, LongVector self, int x) { items(p).add(x); }
	static int LongVector_get(long p, LongVector self, int i) { return (Integer) items(p).get(i); }
	static void LongVector_set(long p, LongVector self, int i, int x) { items(p).set(i, x); }

	// StrVector
	static long new_StrVector__SWIG_0() { return newVec(0, ""); }
	static long new_StrVector__SWIG_1(long n) { return newVec(n, ""); }
	static void delete_StrVector(long p) { del(p); }
	static long StrVector_size(long p, StrVector self) { return items(p).size(); }
	static long StrVector_capacity(long p, StrVector self) { return capacity(p); }
	static void StrVector_reserve(long p, StrVector self, long n) { reserve(p, n); }
	static boolean StrVector_isEmpty(long p, StrVector self) { return items(p).isEmpty(); }
	static void StrVector_clear(long p, StrVector self) { items(p).clear(); }
	static void StrVector_add(long p, StrVector self, String x) { items(p).add(x); }
	static String StrVector_get(long p, StrVector self, int i) { return (String) items(p).get(i); }
	static void StrVector_set(long p, StrVector self, int i, String x) { items(p).set(i, x); }

	// StrMap
	private static Map<String, String> map(long p) {
		return get(p);
	}

	static long new_StrMap__SWIG_0() { return put(new TreeMap<String, String>()); }
	static long new_StrMap__SWIG_1(long other, StrMap o) { return put(new TreeMap<>(map(other))); }
	static void delete_StrMap(long p) { del(p); }
	static long StrMap_size(long p, StrMap self) { return map(p).size(); }
	static boolean StrMap_empty(long p, StrMap self) { return map(p).isEmpty(); }
	static void StrMap_clear(long p, StrMap self) { map(p).clear(); }
	static void StrMap_set(long p, StrMap self, String key, String x) { map(p).put(key, x); }
	static void StrMap_del(long p, StrMap self, String key) { map(p).remove(key); }
	static boolean StrMap_has_key(long p, StrMap self, String key) { return map(p).containsKey(key); }

	static String StrMap_get(long p, StrMap self, String key) {
		String v = map(p).get(key);
		if (v == null)
			throw new NoSuchElementException("key not found: " + key);
		return v;
	}

	// PropertySetting, PropertyPair, MetadataError: values that never change
	record Setting(String device, String property, String value, boolean readOnly) {
		String verbose() {
			return device + ":" + property + "=" + value;
		}
	}

	record Pair(String name, String value) {
	}

	static long new_PropertySetting(String dev, String prop, String value, boolean ro) { return put(new Setting(dev, prop, value, ro)); }
	static void delete_PropertySetting(long p) { del(p); }
	static String PropertySetting_getDeviceLabel(long p, PropertySetting self) { return MMCoreJJNI.<Setting>get(p).device(); }
	static String PropertySetting_getPropertyName(long p, PropertySetting self) { return MMCoreJJNI.<Setting>get(p).property(); }
	static String PropertySetting_getPropertyValue(long p, PropertySetting self) { return MMCoreJJNI.<Setting>get(p).value(); }
	static boolean PropertySetting_getReadOnly(long p, PropertySetting self) { return MMCoreJJNI.<Setting>get(p).readOnly(); }

	static long new_PropertyPair__SWIG_0(String prop, String value) { return put(new Pair(prop, value)); }
	static long new_PropertyPair__SWIG_1() { return put(new Pair("", "")); }
	static void delete_PropertyPair(long p) { del(p); }
	static String PropertyPair_getPropertyName(long p, PropertyPair self) { return MMCoreJJNI.<Pair>get(p).name(); }
	static String PropertyPair_getPropertyValue(long p, PropertyPair self) { return MMCoreJJNI.<Pair>get(p).value(); }

	static long new_MetadataError(String msg) { return put(msg); }
	static void delete_MetadataError(long p) { del(p); }
	static String MetadataError_getMsg(long p, MetadataError self) { return get(p); }

	// Configuration: settings in order, one per device and property
	private static Map<String, Setting> config(long p) {
		return get(p);
	}

	static long newConfiguration(Iterable<Setting> settings) {
		Map<String, Setting> c = new LinkedHashMap<>();
		for (Setting s : settings)
			c.put(s.device() + "\t" + s.property(), s);
		return put(c);
	}

	static long new_Configuration() { return newConfiguration(List.of()); }
	static void delete_Configuration(long p) { del(p); }
	static void Configuration_addSetting(long p, Configuration self, long ps, PropertySetting s) { Setting x = get(ps); config(p).put(x.device() + "\t" + x.property(), x); }
	static void Configuration_deleteSetting(long p, Configuration self, String dev, String prop) { config(p).remove(dev + "\t" + prop); }
	static boolean Configuration_isPropertyIncluded(long p, Configuration self, String dev, String prop) { return config(p).containsKey(dev + "\t" + prop); }
	static long Configuration_size(long p, Configuration self) { return config(p).size(); }

	static boolean Configuration_isSettingIncluded(long p, Configuration self, long ps, PropertySetting s) {
		Setting x = get(ps);
		Setting mine = config(p).get(x.device() + "\t" + x.property());
		return mine != null && mine.value().equals(x.value());
	}

	static boolean Configuration_isConfigurationIncluded(long p, Configuration self, long other, Configuration o) {
		for (Setting x : config(other).values()) {
			Setting mine = config(p).get(x.device() + "\t" + x.property());
			if (mine == null || !mine.value().equals(x.value()))
				return false;
		}
		return true;
	}

	static long Configuration_getSetting__SWIG_0(long p, Configuration self, long index) throws Exception {
		List<Setting> all = new ArrayList<>(config(p).values());
		if (index < 0 || index >= all.size())
			throw new Exception("no setting at index " + index);
		return put(all.get((int) index));
	}

	static long Configuration_getSetting__SWIG_1(long p, Configuration self, String dev, String prop) {
		Setting s = config(p).get(dev + "\t" + prop);
		if (s == null)
			throw new IllegalArgumentException("no setting for " + dev + ":" + prop);
		return put(s);
	}

	static String Configuration_getVerbose(long p, Configuration self) {
		StringBuilder b = new StringBuilder();
		for (Setting s : config(p).values())
			b.append(s.verbose()).append('\n');
		return b.toString();
	}

	// Metadata tags: a single value, or a list of values for an array tag
	static final class Tag {
		String name = "", device = "";
		boolean readOnly, array;
		String value = "";
		List<String> values = new ArrayList<>();

		Tag copy() {
			Tag t = new Tag();
			t.array = array;
			t.restore(serialize());
			return t;
		}

		String qualifiedName() {
			return device.isEmpty() ? name : device + "-" + name;
		}

		/** One line: kind, name, device, read-only, then the value(s), tab separated and escaped. */
		String serialize() {
			StringBuilder b = new StringBuilder(array ? "a" : "s");
			for (String f : List.of(name, device, readOnly ? "1" : "0"))
				b.append('\t').append(escape(f));
			for (String v : array ? values : List.of(value))
				b.append('\t').append(escape(v));
			return b.toString();
		}

		boolean restore(String line) {
			String[] f = line.split("\t", -1);
			if (f.length < 4 || !f[0].equals(array ? "a" : "s") || (!array && f.length != 5))
				return false;
			name = unescape(f[1]);
			device = unescape(f[2]);
			readOnly = f[3].equals("1");
			values.clear();
			for (int i = 4; i < f.length; i++)
				values.add(unescape(f[i]));
			value = array ? "" : values.remove(0);
			return true;
		}
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length())
				c = switch (s.charAt(++i)) { case 't' -> '\t'; case 'n' -> '\n'; default -> s.charAt(i); };
			b.append(c);
		}
		return b.toString();
	}

	private static Tag tag(long p) {
		return get(p);
	}

	private static long newTag(boolean array) {
		Tag t = new Tag();
		t.array = array;
		return put(t);
	}

	static void delete_MetadataTag(long p) { del(p); }
	static String MetadataTag_GetDevice(long p, MetadataTag self) { return tag(p).device; }
	static String MetadataTag_GetName(long p, MetadataTag self) { return tag(p).name; }
	static String MetadataTag_GetQualifiedName(long p, MetadataTag self) { return tag(p).qualifiedName(); }
	static boolean MetadataTag_IsReadOnly(long p, MetadataTag self) { return tag(p).readOnly; }
	static void MetadataTag_SetDevice(long p, MetadataTag self, String device) { tag(p).device = device; }
	static void MetadataTag_SetName(long p, MetadataTag self, String name) { tag(p).name = name; }
	static void MetadataTag_SetReadOnly(long p, MetadataTag self, boolean ro) { tag(p).readOnly = ro; }
	static long MetadataTag_ToSingleTag(long p, MetadataTag self) { return tag(p).array ? 0 : p; }
	static long MetadataTag_ToArrayTag(long p, MetadataTag self) { return tag(p).array ? p : 0; }
	static long MetadataTag_Clone(long p, MetadataTag self) { return put(tag(p).copy()); }
	static String MetadataTag_Serialize(long p, MetadataTag self) { return tag(p).serialize(); }
	static boolean MetadataTag_Restore(long p, MetadataTag self, String s) { return tag(p).restore(s); }

	static long MetadataSingleTag_SWIGUpcast(long p) { return p; }
	static long new_MetadataSingleTag__SWIG_0() { return newTag(false); }
	static void delete_MetadataSingleTag(long p) { del(p); }
	static String MetadataSingleTag_GetValue(long p, MetadataSingleTag self) { return tag(p).value; }
	static void MetadataSingleTag_SetValue(long p, MetadataSingleTag self, String val) { tag(p).value = val; }
	static long MetadataSingleTag_ToSingleTag(long p, MetadataSingleTag self) { return p; }
	static long MetadataSingleTag_Clone(long p, MetadataSingleTag self) { return put(tag(p).copy()); }
	static String MetadataSingleTag_Serialize(long p, MetadataSingleTag self) { return tag(p).serialize(); }
	static boolean MetadataSingleTag_Restore(long p, MetadataSingleTag self, String s) { return tag(p).restore(s); }

	static long new_MetadataSingleTag__SWIG_1(String name, String device, boolean ro) {
		long p = newTag(false);
		tag(p).name = name;
		tag(p).device = device;
		tag(p).readOnly = ro;
		return p;
	}

	static long MetadataArrayTag_SWIGUpcast(long p) { return p; }
	static long new_MetadataArrayTag() { return newTag(true); }
	static void delete_MetadataArrayTag(long p) { del(p); }
	static long MetadataArrayTag_ToArrayTag(long p, MetadataArrayTag self) { return p; }
	static void MetadataArrayTag_AddValue(long p, MetadataArrayTag self, String val) { tag(p).values.add(val); }
	static void MetadataArrayTag_SetValue(long p, MetadataArrayTag self, String val, long idx) { tag(p).values.set((int) idx, val); }
	static String MetadataArrayTag_GetValue(long p, MetadataArrayTag self, long idx) { return tag(p).values.get((int) idx); }
	static long MetadataArrayTag_GetSize(long p, MetadataArrayTag self) { return tag(p).values.size(); }
	static long MetadataArrayTag_Clone(long p, MetadataArrayTag self) { return put(tag(p).copy()); }
	static String MetadataArrayTag_Serialize(long p, MetadataArrayTag self) { return tag(p).serialize(); }
	static boolean MetadataArrayTag_Restore(long p, MetadataArrayTag self, String s) { return tag(p).restore(s); }

	// Metadata: tags by qualified name
	private static Map<String, Tag> meta(long p) {
		return get(p);
	}

	private static void merge(Map<String, Tag> into, Iterable<Tag> tags) {
		for (Tag t : tags)
			into.put(t.qualifiedName(), t.copy());
	}

	private static long getTag(long p, String key, boolean array) throws Exception {
		Tag t = meta(p).get(key);
		if (t == null || t.array != array)
			throw new Exception("no " + (array ? "array" : "single") + " tag " + key);
		return put(t.copy());
	}

	static long new_Metadata__SWIG_0() { return put(new LinkedHashMap<String, Tag>()); }
	static long new_Metadata__SWIG_1(long orig, Metadata o) { long p = new_Metadata__SWIG_0(); merge(meta(p), meta(orig).values()); return p; }
	static void delete_Metadata(long p) { del(p); }
	static void Metadata_Clear(long p, Metadata self) { meta(p).clear(); }
	static long Metadata_GetKeys(long p, Metadata self) { long v = newVec(0, ""); items(v).addAll(meta(p).keySet()); return v; }
	static boolean Metadata_HasTag(long p, Metadata self, String key) { return meta(p).containsKey(key); }
	static long Metadata_GetSingleTag(long p, Metadata self, String key) throws Exception { return getTag(p, key, false); }
	static long Metadata_GetArrayTag(long p, Metadata self, String key) throws Exception { return getTag(p, key, true); }
	static void Metadata_SetTag(long p, Metadata self, long t, MetadataTag tag) { merge(meta(p), List.of(tag(t))); }
	static void Metadata_RemoveTag(long p, Metadata self, String key) { meta(p).remove(key); }
	static void Metadata_Merge(long p, Metadata self, long other, Metadata o) { merge(meta(p), meta(other).values()); }

	static String Metadata_readLine(long p, Metadata self, long iss) {
		throw new UnsupportedOperationException("no input string streams in the stand-in core");
	}

	static String Metadata_Serialize(long p, Metadata self) {
		StringBuilder b = new StringBuilder();
		for (Tag t : meta(p).values())
			b.append(t.serialize()).append('\n');
		return b.toString();
	}

	static boolean Metadata_Restore(long p, Metadata self, String s) {
		Map<String, Tag> tags = new LinkedHashMap<>();
		for (String line : s.split("\n")) {
			if (line.isEmpty())
				continue;
			Tag t = new Tag();
			t.array = line.startsWith("a");
			if (!t.restore(line))
				return false;
			tags.put(t.qualifiedName(), t);
		}
		meta(p).clear();
		meta(p).putAll(tags);
		return true;
	}

	static String Metadata_Dump(long p, Metadata self) {
		StringBuilder b = new StringBuilder();
		for (Tag t : meta(p).values())
			b.append(t.qualifiedName()).append(" = ").append(t.array ? String.join(", ", t.values) : t.value).append('\n');
		return b.toString();
	}

	// MMEventCallback: the stand-in core calls the Java object directly, so the base events do nothing
	static long new_MMEventCallback() { return put(new Object()); }
	static void delete_MMEventCallback(long p) { del(p); }
	/**
	 * Empty in this stub, so the native side never holds the Java object and never calls a Java
	 * subclass's overrides. In a SWIG director class, this call links the Java object to its
	 * native counterpart so that native events reach those overrides.
	 */
	static void MMEventCallback_director_connect(MMEventCallback self, long p, boolean own, boolean weak) { }
	/**
	 * Ignores both arguments in this stub. In a SWIG director class, this call switches whether
	 * the native side keeps a strong or a weak reference to the Java object, which decides whether
	 * that object can be garbage collected while the native one lives.
	 */
	static void MMEventCallback_change_ownership(MMEventCallback self, long p, boolean take) { }
	static void MMEventCallback_onPropertiesChanged(long p, MMEventCallback self) { }
	static void MMEventCallback_onPropertiesChangedSwigExplicitMMEventCallback(long p, MMEventCallback self) { }
	static void MMEventCallback_onPropertyChanged(long p, MMEventCallback self, String name, String prop, String value) { }
	static void MMEventCallback_onPropertyChangedSwigExplicitMMEventCallback(long p, MMEventCallback self, String name, String prop, String value) { }
	static void MMEventCallback_onConfigGroupChanged(long p, MMEventCallback self, String group, String config) { }
	static void MMEventCallback_onConfigGroupChangedSwigExplicitMMEventCallback(long p, MMEventCallback self, String group, String config) { }
	static void MMEventCallback_onSystemConfigurationLoaded(long p, MMEventCallback self) { }
	static void MMEventCallback_onSystemConfigurationLoadedSwigExplicitMMEventCallback(long p, MMEventCallback self) { }
	static void MMEventCallback_onPixelSizeChanged(long p, MMEventCallback self, double um) { }
	static void MMEventCallback_onPixelSizeChangedSwigExplicitMMEventCallback(long p, MMEventCallback self, double um) { }
	static void MMEventCallback_onStagePositionChanged(long p, MMEventCallback self, String name, double pos) { }
	static void MMEventCallback_onStagePositionChangedSwigExplicitMMEventCallback(long p, MMEventCallback self, String name, double pos) { }
	static void MMEventCallback_onXYStagePositionChanged(long p, MMEventCallback self, String name, double x, double y) { }
	static void MMEventCallback_onXYStagePositionChangedSwigExplicitMMEventCallback(long p, MMEventCallback self, String name, double x, double y) { }
	static void MMEventCallback_onExposureChanged(long p, MMEventCallback self, String name, double ms) { }
	static void MMEventCallback_onExposureChangedSwigExplicitMMEventCallback(long p, MMEventCallback self, String name, double ms) { }
	static void MMEventCallback_onSLMExposureChanged(long p, MMEventCallback self, String name, double ms) { }
	static void MMEventCallback_onSLMExposureChangedSwigExplicitMMEventCallback(long p, MMEventCallback self, String name, double ms) { }

	// Error codes (this stand-in's own numbering)
	static int MM_CODE_OK_get() { return 0; }
	static int MM_CODE_ERR_get() { return 1; }
	static int DEVICE_OK_get() { return 0; }
	static int DEVICE_ERR_get() { return 1; }
	static int DEVICE_INVALID_PROPERTY_get() { return 2; }
	static int DEVICE_INVALID_PROPERTY_VALUE_get() { return 3; }
	static int DEVICE_DUPLICATE_PROPERTY_get() { return 4; }
	static int DEVICE_INVALID_PROPERTY_TYPE_get() { return 5; }
	static int DEVICE_NATIVE_MODULE_FAILED_get() { return 6; }
	static int DEVICE_UNSUPPORTED_DATA_FORMAT_get() { return 7; }
	static int DEVICE_INTERNAL_INCONSISTENCY_get() { return 8; }
	static int DEVICE_NOT_SUPPORTED_get() { return 9; }
	static int DEVICE_UNKNOWN_LABEL_get() { return 10; }
	static int DEVICE_UNSUPPORTED_COMMAND_get() { return 11; }
	static int DEVICE_UNKNOWN_POSITION_get() { return 12; }
	static int DEVICE_NO_CALLBACK_REGISTERED_get() { return 13; }
	static int DEVICE_SERIAL_COMMAND_FAILED_get() { return 14; }
	static int DEVICE_SERIAL_BUFFER_OVERRUN_get() { return 15; }
	static int DEVICE_SERIAL_INVALID_RESPONSE_get() { return 16; }
	static int DEVICE_SERIAL_TIMEOUT_get() { return 17; }
	static int DEVICE_SELF_REFERENCE_get() { return 18; }
	static int DEVICE_NO_PROPERTY_DATA_get() { return 19; }
	static int DEVICE_DUPLICATE_LABEL_get() { return 20; }
	static int DEVICE_INVALID_INPUT_PARAM_get() { return 21; }
	static int DEVICE_BUFFER_OVERFLOW_get() { return 22; }
	static int DEVICE_NONEXISTENT_CHANNEL_get() { return 23; }
	static int DEVICE_INVALID_PROPERTY_LIMTS_get() { return 24; }
	static int DEVICE_SNAP_IMAGE_FAILED_get() { return 25; }
	static int DEVICE_IMAGE_PARAMS_FAILED_get() { return 26; }
	static int DEVICE_CORE_FOCUS_STAGE_UNDEF_get() { return 27; }
	static int DEVICE_CORE_EXPOSURE_FAILED_get() { return 28; }
	static int DEVICE_CORE_CONFIG_FAILED_get() { return 29; }
	static int DEVICE_CAMERA_BUSY_ACQUIRING_get() { return 30; }
	static int DEVICE_INCOMPATIBLE_IMAGE_get() { return 31; }
	static int DEVICE_CAN_NOT_SET_PROPERTY_get() { return 32; }
	static int DEVICE_CORE_CHANNEL_PRESETS_FAILED_get() { return 33; }
	static int DEVICE_LOCALLY_DEFINED_ERROR_get() { return 34; }
	static int DEVICE_NOT_CONNECTED_get() { return 35; }
	static int DEVICE_COMM_HUB_MISSING_get() { return 36; }
	static int DEVICE_DUPLICATE_LIBRARY_get() { return 37; }
	static int DEVICE_PROPERTY_NOT_SEQUENCEABLE_get() { return 38; }
	static int DEVICE_SEQUENCE_TOO_LARGE_get() { return 39; }
	static int DEVICE_OUT_OF_MEMORY_get() { return 40; }
	static int DEVICE_NOT_YET_IMPLEMENTED_get() { return 41; }

	// Keywords
	static int MaxStrLength_get() { return 1024; }
	static String g_Keyword_Name_get() { return "Name"; }
	static String g_Keyword_Description_get() { return "Description"; }
	static String g_Keyword_CameraName_get() { return "CameraName"; }
	static String g_Keyword_CameraID_get() { return "CameraID"; }
	static String g_Keyword_CameraChannelName_get() { return "CameraChannelName"; }
	static String g_Keyword_CameraChannelIndex_get() { return "CameraChannelIndex"; }
	static String g_Keyword_Binning_get() { return "Binning"; }
	static String g_Keyword_Exposure_get() { return "Exposure"; }
	static String g_Keyword_ActualExposure_get() { return "ActualExposure"; }
	static String g_Keyword_ActualInterval_ms_get() { return "ActualInterval_ms"; }
	static String g_Keyword_Interval_ms_get() { return "Interval_ms"; }
	static String g_Keyword_Elapsed_Time_ms_get() { return "Elapsed_Time_ms"; }
	static String g_Keyword_PixelType_get() { return "PixelType"; }
	static String g_Keyword_ReadoutTime_get() { return "ReadoutTime"; }
	static String g_Keyword_ReadoutMode_get() { return "ReadoutMode"; }
	static String g_Keyword_Gain_get() { return "Gain"; }
	static String g_Keyword_EMGain_get() { return "EMGain"; }
	static String g_Keyword_Offset_get() { return "Offset"; }
	static String g_Keyword_CCDTemperature_get() { return "CCDTemperature"; }
	static String g_Keyword_CCDTemperatureSetPoint_get() { return "CCDTemperatureSetPoint"; }
	static String g_Keyword_State_get() { return "State"; }
	static String g_Keyword_Label_get() { return "Label"; }
	static String g_Keyword_Position_get() { return "Position"; }
	static String g_Keyword_Type_get() { return "Type"; }
	static String g_Keyword_Delay_get() { return "Delay"; }
	static String g_Keyword_BaudRate_get() { return "BaudRate"; }
	static String g_Keyword_DataBits_get() { return "DataBits"; }
	static String g_Keyword_StopBits_get() { return "StopBits"; }
	static String g_Keyword_Parity_get() { return "Parity"; }
	static String g_Keyword_Handshaking_get() { return "Handshaking"; }
	static String g_Keyword_DelayBetweenCharsMs_get() { return "DelayBetweenCharsMs"; }
	static String g_Keyword_Port_get() { return "Port"; }
	static String g_Keyword_AnswerTimeout_get() { return "AnswerTimeout"; }
	static String g_Keyword_Speed_get() { return "Speed"; }
	static String g_Keyword_CoreDevice_get() { return "Core"; }
	static String g_Keyword_CoreInitialize_get() { return "Initialize"; }
	static String g_Keyword_CoreCamera_get() { return "Camera"; }
	static String g_Keyword_CoreShutter_get() { return "Shutter"; }
	static String g_Keyword_CoreXYStage_get() { return "XYStage"; }
	static String g_Keyword_CoreFocus_get() { return "Focus"; }
	static String g_Keyword_CoreAutoFocus_get() { return "AutoFocus"; }
	static String g_Keyword_CoreAutoShutter_get() { return "AutoShutter"; }
	static String g_Keyword_CoreChannelGroup_get() { return "ChannelGroup"; }
	static String g_Keyword_CoreImageProcessor_get() { return "ImageProcessor"; }
	static String g_Keyword_CoreSLM_get() { return "SLM"; }
	static String g_Keyword_CoreGalvo_get() { return "Galvo"; }
	static String g_Keyword_CoreTimeoutMs_get() { return "TimeoutMs"; }
	static String g_Keyword_Channel_get() { return "Channel"; }
	static String g_Keyword_Version_get() { return "Version"; }
	static String g_Keyword_ColorMode_get() { return "ColorMode"; }
	static String g_Keyword_Transpose_SwapXY_get() { return "Transpose_SwapXY"; }
	static String g_Keyword_Transpose_MirrorX_get() { return "Transpose_MirrorX"; }
	static String g_Keyword_Transpose_MirrorY_get() { return "Transpose_MirrorY"; }
	static String g_Keyword_Transpose_Correction_get() { return "Transpose_Correction"; }
	static String g_Keyword_Closed_Position_get() { return "Closed_Position"; }
	static String g_Keyword_HubID_get() { return "HubID"; }
	static String g_Keyword_Meatdata_Exposure_get() { return "Exposure"; }
	static String g_Keyword_Metadata_Score_get() { return "Score"; }
	static String g_Keyword_Metadata_ImageNumber_get() { return "ImageNumber"; }
	static String g_Keyword_Metadata_StartTime_get() { return "StartTime"; }
	static String g_Keyword_Metadata_ROI_X_get() { return "ROI_X"; }
	static String g_Keyword_Metadata_ROI_Y_get() { return "ROI_Y"; }
	static String g_FieldDelimiters_get() { return ","; }
	static String g_CFGCommand_Device_get() { return "Device"; }
	static String g_CFGCommand_Label_get() { return "Label"; }
	static String g_CFGCommand_Property_get() { return "Property"; }
	static String g_CFGCommand_Configuration_get() { return "Configuration"; }
	static String g_CFGCommand_ConfigGroup_get() { return "ConfigGroup"; }
	static String g_CFGCommand_Equipment_get() { return "Equipment"; }
	static String g_CFGCommand_Delay_get() { return "Delay"; }
	static String g_CFGCommand_ImageSynchro_get() { return "ImageSynchro"; }
	static String g_CFGCommand_ConfigPixelSize_get() { return "ConfigPixelSize"; }
	static String g_CFGCommand_PixelSize_um_get() { return "PixelSize_um"; }
	static String g_CFGCommand_ParentID_get() { return "ParentID"; }
	static String g_CFGCommand_FocusDirection_get() { return "FocusDirection"; }
	static String g_CFGGroup_System_get() { return "System"; }
	static String g_CFGGroup_System_Startup_get() { return "System_Startup"; }
	static String g_CFGGroup_System_Shutdown_get() { return "System_Shutdown"; }
	static String g_CFGGroup_PixelSizeUm_get() { return "PixelSizeUm"; }

	// Serial port settings
	static int _DATABITS_5_get() { return 5; }
	static int _DATABITS_6_get() { return 6; }
	static int _DATABITS_7_get() { return 7; }
	static int _DATABITS_8_get() { return 8; }
	static int _FLOWCONTROL_NONE_get() { return 0; }
	static int _FLOWCONTROL_RTSCTS_IN_get() { return 1; }
	static int _FLOWCONTROL_RTSCTS_OUT_get() { return 2; }
	static int _FLOWCONTROL_XONXOFF_IN_get() { return 3; }
	static int _FLOWCONTROL_XONXOFF_OUT_get() { return 4; }
	static int _PARITY_EVEN_get() { return 0; }
	static int _PARITY_MARK_get() { return 1; }
	static int _PARITY_NONE_get() { return 2; }
	static int _PARITY_ODD_get() { return 3; }
	static int _PARITY_SPACE_get() { return 4; }
	static int _STOPBITS_1_get() { return 0; }
	static int _STOPBITS_1_5_get() { return 1; }
	static int _STOPBITS_2_get() { return 2; }
}
