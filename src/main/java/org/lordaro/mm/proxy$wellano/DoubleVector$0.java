/*
 * Subclasses wellano.DoubleVector so its methods can be swapped at runtime for Clojure functions
 * held in the volatile map __clojureFnMap, keyed by method name. Each override fetches its
 * function once per call and, when one is present, invokes it with this and the arguments, boxing
 * primitives and converting a returned Number or Boolean back; otherwise the superclass method
 * runs. __initClojureFnMappings has to install a map before __updateClojureFnMappings merges into
 * it.
 */
package org.lordaro.mm.proxy$wellano;

import clojure.lang.IFn;
import clojure.lang.IPersistentCollection;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.Numbers;
import clojure.lang.RT;

import wellano.DoubleVector;

public class DoubleVector$0 extends DoubleVector implements IProxy {
public DoubleVector$0(long n) {
    super(n);
}

public DoubleVector$0() {
    super();
}

public DoubleVector$0(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
}

public void __initClojureFnMappings(IPersistentMap m) {
    __clojureFnMap = m;
}

public void __updateClojureFnMappings(IPersistentMap m) {
    // Merges m in through cons, so m's functions replace same-named ones and other keys stay; a
    // null field here throws NullPointerException.
    __clojureFnMap = (IPersistentMap) ((IPersistentCollection) __clojureFnMap).cons(m);
}

public IPersistentMap __getClojureFnMappings() {
    return __clojureFnMap;
}

/**
 * Null until initialised, in which case RT.get finds nothing and every override calls the
 * superclass.
 */
private volatile IPersistentMap __clojureFnMap;

public Object clone() {
    // Any Throwable, checked or not, is rethrown unchanged through rethrow$.
    try {
    Object fn = RT.get(__clojureFnMap,"clone");
    return (fn != null) ? (((IFn) fn).invoke(this)) : (super.clone());
    } catch (Throwable undeclared$) { throw rethrow$(undeclared$); }
}

/**
 * The erased cast lets the caught object propagate as is, and declaring the return type lets
 * callers write throw before the call.
 */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T { throw (T) thrown; }

/**
 * entry is autoboxed to a Double for invoke, while int and long arguments elsewhere go through
 * Numbers.num and arrive as Long; any value the mapped add returns is ignored.
 */
public void add(double entry) {
    Object fn = RT.get(__clojureFnMap,"add");
    if (fn != null) {
        ((IFn) fn).invoke(this, entry);
    } else {
        super.add(entry);
    }
}

public void delete() {
    Object fn = RT.get(__clojureFnMap,"delete");
    if (fn != null) {
        ((IFn) fn).invoke(this);
    } else {
        super.delete();
    }
}

public void reserve(long n) {
    Object fn = RT.get(__clojureFnMap,"reserve");
    if (fn != null) {
        ((IFn) fn).invoke(this, Numbers.num(n));
    } else {
        super.reserve(n);
    }
}

public void clear() {
    Object fn = RT.get(__clojureFnMap,"clear");
    if (fn != null) {
        ((IFn) fn).invoke(this);
    } else {
        super.clear();
    }
}

/**
 * capacity and size unwrap any returned Number with longValue, so an Integer or a Long both work;
 * nil throws NullPointerException.
 */
public long capacity() {
    Object fn = RT.get(__clojureFnMap,"capacity");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this)).longValue()) : (super.capacity());
}

public boolean equals(Object obj) {
    Object fn = RT.get(__clojureFnMap,"equals");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, obj)).booleanValue()) : (super.equals(obj));
}

public long size() {
    Object fn = RT.get(__clojureFnMap,"size");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this)).longValue()) : (super.size());
}

public int hashCode() {
    Object fn = RT.get(__clojureFnMap,"hashCode");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this)).intValue()) : (super.hashCode());
}

/**
 * The int index reaches the function as a Long, e.g. 3 becomes 3L, and the Number it returns is
 * converted with doubleValue.
 */
public double get(int index) {
    Object fn = RT.get(__clojureFnMap,"get");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this, Numbers.num(index))).doubleValue()) : (super.get(index));
}

public boolean isEmpty() {
    Object fn = RT.get(__clojureFnMap,"isEmpty");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this)).booleanValue()) : (super.isEmpty());
}

/**
 * index is boxed by Numbers.num and val is autoboxed to a Double, so the function receives this, a
 * Long and a Double.
 */
public void set(int index, double val) {
    Object fn = RT.get(__clojureFnMap,"set");
    if (fn != null) {
        ((IFn) fn).invoke(this, Numbers.num(index), val);
    } else {
        super.set(index, val);
    }
}

public String toString() {
    Object fn = RT.get(__clojureFnMap,"toString");
    return (fn != null) ? ((String) ((IFn) fn).invoke(this)) : (super.toString());
}

}
