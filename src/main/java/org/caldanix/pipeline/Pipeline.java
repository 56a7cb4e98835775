package org.caldanix.pipeline;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * Builds the objects an XML file names and runs them. Each child {@code <Object class="..."
 * id="...">} of the root is made from its {@code <Arg>} children (constructor arguments), then
 * each {@code <Set name="X">} child calls setX, then init() is called if the class has one. When
 * all are built, the runnable ones run in document order, components on the event thread.
 * A value ({@code <Arg>}, {@code <Set>} or a list item) is its text as a String, or of its
 * {@code type} (Integer, Double, Boolean, File, one of those or String with [] for a
 * blank-separated array, List or Set of its child values or blank-separated words), or the object
 * of its {@code ref}, or its {@code <Object>} child.
 */
public class Pipeline {
	Element root;
	HashMap<String, Object> objects = new HashMap<>();

	public Pipeline(String xmlFile) throws Exception {
		SAXBuilder saxBuilder = new SAXBuilder();
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		root = saxBuilder.build(new File(xmlFile)).getRootElement();
	}

	public void run() throws Exception {
		List<Object> built = new ArrayList<>();
		for (Element ele : root.getChildren("Object")) {
			built.add(build(ele));
		}
		for (Object obj : built) {
			if (obj instanceof Component && obj instanceof Runnable && !SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeAndWait((Runnable) obj);
			} else if (obj instanceof Runnable) {
				((Runnable) obj).run();
			}
		}
	}

	Object build(Element ele) throws Exception {
		Class<?> cl = Class.forName(ele.getAttributeValue("class"));
		List<Object> args = new ArrayList<>();
		for (Element arg : ele.getChildren("Arg")) {
			args.add(value(arg));
		}
		Object obj = null;
		for (Constructor<?> ctor : cl.getConstructors()) {
			if (accepts(ctor.getParameterTypes(), args)) {
				obj = ctor.newInstance(args.toArray());
				break;
			}
		}
		if (obj == null) {
			throw new Exception(String.format("%s has no public constructor for %s", cl.getName(), args));
		}
		if (ele.getAttributeValue("id") != null) {
			objects.put(ele.getAttributeValue("id"), obj);
		}
		for (Element set : ele.getChildren("Set")) {
			Object value = value(set);
			setter(cl, "set" + set.getAttributeValue("name"), value).invoke(obj, value);
		}
		try {
			cl.getMethod("init").invoke(obj);
		} catch (NoSuchMethodException exc) {
		}
		return obj;
	}

	/**
	 * The one-argument public method of that name taking the value: a parameter of the value's
	 * own class (or its primitive) before a wider one, Object last.
	 */
	static Method setter(Class<?> cl, String name, Object value) throws Exception {
		Method ret = null;
		int best = 3;
		for (Method m : cl.getMethods()) {
			if (!m.getName().equals(name) || m.getParameterCount() != 1 || !accepts(m.getParameterTypes(), List.of(value))) {
				continue;
			}
			Class<?> p = box(m.getParameterTypes()[0]);
			int rank = p == value.getClass() ? 0 : p == Object.class ? 2 : 1;
			if (rank < best) {
				best = rank;
				ret = m;
			}
		}
		if (ret == null) {
			throw new Exception(String.format("%s has no %s(%s)", cl.getName(), name, value.getClass().getSimpleName()));
		}
		return ret;
	}

	static boolean accepts(Class<?>[] params, List<Object> args) {
		if (params.length != args.size()) {
			return false;
		}
		for (int i = 0; i < params.length; i++) {
			if (!box(params[i]).isInstance(args.get(i))) {
				return false;
			}
		}
		return true;
	}

	static Class<?> box(Class<?> cl) {
		if (cl == int.class) return Integer.class;
		if (cl == double.class) return Double.class;
		if (cl == boolean.class) return Boolean.class;
		return cl;
	}

	Object value(Element ele) throws Exception {
		String ref = ele.getAttributeValue("ref");
		if (ref != null) {
			if (!objects.containsKey(ref)) {
				throw new Exception("no object with id " + ref + " before its use");
			}
			return objects.get(ref);
		}
		String type = ele.getAttributeValue("type", "String");
		List<Element> children = ele.getChildren();
		if (type.equals("List") || type.equals("Set")) {
			Collection<Object> ret = type.equals("List") ? new ArrayList<>() : new LinkedHashSet<>();
			for (Element child : children) {
				ret.add(child.getName().equals("Object") ? build(child) : value(child));
			}
			if (children.isEmpty() && !ele.getTextTrim().isEmpty()) {
				ret.addAll(List.of(ele.getTextTrim().split("\\s+")));
			}
			return ret;
		}
		if (!children.isEmpty()) {
			return build(children.get(0));
		}
		if (type.endsWith("[]")) {
			String[] tokens = ele.getTextTrim().isEmpty() ? new String[0] : ele.getTextTrim().split("\\s+");
			String one = type.substring(0, type.length() - 2);
			Object ret = Array.newInstance(scalar(one, "0").getClass(), tokens.length);
			for (int i = 0; i < tokens.length; i++) {
				Array.set(ret, i, scalar(one, tokens[i]));
			}
			return ret;
		}
		return scalar(type, ele.getTextTrim());
	}

	static Object scalar(String type, String text) throws Exception {
		switch (type) {
		case "String":
			return text;
		case "Integer":
			return Integer.valueOf(text);
		case "Double":
			return Double.valueOf(text);
		case "Boolean":
			return Boolean.valueOf(text);
		case "File":
			return new File(text);
		default:
			throw new Exception("unknown type " + type);
		}
	}
}
