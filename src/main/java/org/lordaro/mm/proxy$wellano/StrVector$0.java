/*
 * Subclasses wellano.StrVector so each overridden method can be redirected to a Clojure function
 * stored under the method's name in the shared volatile map __clojureFnMap. A call looks the
 * function up once; if it is present, it receives this plus the arguments, with int and long
 * values boxed by Numbers.num, and its result is cast to the declared type; otherwise the
 * StrVector method runs. __initClojureFnMappings must run first, since __updateClojureFnMappings
 * merges into the existing map.
 */
package org.lordaro.mm.proxy$wellano;

import clojure.lang.IFn;
import clojure.lang.IPersistentCollection;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.Numbers;
import clojure.lang.RT;

import java.util.Iterator;

import wellano.StrVector;

public class StrVector$0 extends StrVector implements IProxy {
public StrVector$0(long n) {
    super(n);
}

public StrVector$0() {
    super();
}

public StrVector$0(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
}

public void __initClojureFnMappings(IPersistentMap m) {
    __clojureFnMap = m;
}

public void __updateClojureFnMappings(IPersistentMap m) {
    // cons with a map adds every entry of m, so a function in m replaces one under the same key
    // and leaves other keys alone; a null field makes this throw NullPointerException.
    __clojureFnMap = (IPersistentMap) ((IPersistentCollection) __clojureFnMap).cons(m);
}

public IPersistentMap __getClojureFnMappings() {
    return __clojureFnMap;
}

/**
 * While null, RT.get returns null for every key and all methods fall back to StrVector.
 */
private volatile IPersistentMap __clojureFnMap;

public Object clone() {
    // Any Throwable from the function or super.clone passes through rethrow$ as the same object,
    // so checked exceptions are not wrapped.
    try {
    Object fn = RT.get(__clojureFnMap,"clone");
    return (fn != null) ? (((IFn) fn).invoke(this)) : (super.clone());
    } catch (Throwable undeclared$) { throw rethrow$(undeclared$); }
}

/**
 * The unchecked cast to T is erased, so the caught object is thrown as is without a throws clause
 * at the call site.
 */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T { throw (T) thrown; }

/**
 * index arrives as a Long, e.g. 2 becomes 2L, and val is passed as the same String reference; the
 * function's return value is ignored.
 */
public void set(int index, String val) {
    Object fn = RT.get(__clojureFnMap,"set");
    if (fn != null) {
        ((IFn) fn).invoke(this, Numbers.num(index), val);
    } else {
        super.set(index, val);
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

public void add(String entry) {
    Object fn = RT.get(__clojureFnMap,"add");
    if (fn != null) {
        ((IFn) fn).invoke(this, entry);
    } else {
        super.add(entry);
    }
}

public long capacity() {
    Object fn = RT.get(__clojureFnMap,"capacity");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this)).longValue()) : (super.capacity());
}

/**
 * The result is cast to String[], so a function returning an Object[], even one holding only
 * strings, throws ClassCastException.
 */
public String[] toArray() {
    Object fn = RT.get(__clojureFnMap,"toArray");
    return (fn != null) ? ((String[]) ((IFn) fn).invoke(this)) : (super.toArray());
}

/**
 * The function must return a String or nil; nil becomes a null result, and any other type throws
 * ClassCastException.
 */
public String get(int index) {
    Object fn = RT.get(__clojureFnMap,"get");
    return (fn != null) ? ((String) ((IFn) fn).invoke(this, Numbers.num(index))) : (super.get(index));
}

public boolean equals(Object obj) {
    Object fn = RT.get(__clojureFnMap,"equals");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, obj)).booleanValue()) : (super.equals(obj));
}

/**
 * A mapped iterator must return a java.util.Iterator; it is handed back without further checks.
 */
public Iterator iterator() {
    Object fn = RT.get(__clojureFnMap,"iterator");
    return (fn != null) ? ((Iterator) ((IFn) fn).invoke(this)) : (super.iterator());
}

/**
 * The returned Number is read with longValue, so an Integer or a Long both work, while nil throws
 * NullPointerException on the call.
 */
public long size() {
    Object fn = RT.get(__clojureFnMap,"size");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this)).longValue()) : (super.size());
}

public int hashCode() {
    Object fn = RT.get(__clojureFnMap,"hashCode");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this)).intValue()) : (super.hashCode());
}

public boolean isEmpty() {
    Object fn = RT.get(__clojureFnMap,"isEmpty");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this)).booleanValue()) : (super.isEmpty());
}

public String toString() {
    Object fn = RT.get(__clojureFnMap,"toString");
    return (fn != null) ? ((String) ((IFn) fn).invoke(this)) : (super.toString());
}

}
