/*
 * Subclasses LinkedBlockingQueue so that each queue, collection and Object method overridden here
 * can be replaced at runtime by a Clojure function. Each override looks up a function under its
 * own method name in the shared volatile map __clojureFnMap. When one is found, it is invoked with
 * this followed by the arguments, and its result is cast or unboxed to the Java return type.
 * Otherwise the call falls through to the LinkedBlockingQueue implementation.
 * __initClojureFnMappings must install a map before __updateClojureFnMappings merges into it, and
 * the map can be read back or replaced while the queue is in use.
 */
package org.lordaro.acq_engine.proxy$java.util.concurrent;

import clojure.lang.IFn;
import clojure.lang.IPersistentCollection;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.Numbers;
import clojure.lang.RT;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LinkedBlockingQueue$0 extends LinkedBlockingQueue implements IProxy {
public LinkedBlockingQueue$0() {
    super();
}

public LinkedBlockingQueue$0(int capacity) {
    super(capacity);
}

public LinkedBlockingQueue$0(Collection c) {
    super(c);
}

public void __initClojureFnMappings(IPersistentMap m) {
    __clojureFnMap = m;
}

public void __updateClojureFnMappings(IPersistentMap m) {
    // cons with a map argument adds each of m's entries, so a function in m replaces any existing
    // one under the same key while other keys keep theirs; the field must already hold a map,
    // because casting null and calling cons throws NullPointerException.
    __clojureFnMap = (IPersistentMap) ((IPersistentCollection) __clojureFnMap).cons(m);
}

public IPersistentMap __getClojureFnMappings() {
    return __clojureFnMap;
}

/**
 * Volatile so a map stored by one thread is seen by the next lookup on any other; each method
 * reads it once per call, so a call already running keeps the function it found. While it is null,
 * RT.get returns null and every method uses the superclass.
 */
private volatile IPersistentMap __clojureFnMap;

public Object clone() {
    // Any Throwable from the mapped function or super.clone goes through rethrow$ and is thrown as
    // the same object, so checked exceptions escape without being wrapped.
    try {
        Object fn = RT.get(__clojureFnMap,"clone");
        return (fn != null) ? (((IFn) fn).invoke(this)) : (super.clone());
    } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
    }
}

public boolean addAll(Collection e) {
    Object fn = RT.get(__clojureFnMap,"addAll");
    // The mapped function must return a Boolean: nil fails on unboxing with NullPointerException
    // and any other type with ClassCastException; the same holds for every boolean override here.
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, e)).booleanValue()) : (super.addAll(e));
}

/**
 * Shares the "poll" key with the timed poll below, so one mapped function must accept both the
 * call with only this and the call with this, timeout and unit.
 */
public Object poll() {
    Object fn = RT.get(__clojureFnMap,"poll");
    return (fn != null) ? (((IFn) fn).invoke(this)) : (super.poll());
}

public boolean containsAll(Collection seq) {
    Object fn = RT.get(__clojureFnMap,"containsAll");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, seq)).booleanValue()) : (super.containsAll(seq));
}

/**
 * drainTo(e) below also looks up "drainTo", so the function must handle two and three arguments;
 * maxElements is widened and boxed by Numbers.num, e.g. 5 arrives as Long 5, and the returned
 * Number is cut to int with intValue.
 */
public int drainTo(Collection e, int maxElements) {
    Object fn = RT.get(__clojureFnMap,"drainTo");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this, e, Numbers.num(maxElements))).intValue()) : (super.drainTo(e, maxElements));
}

public void put(Object e) {
    // put, take and the timed poll and offer use the same catch-and-rethrow wrapper, so an
    // InterruptedException from a blocking super call or from the mapped function reaches the
    // caller unchanged.
    try {
        Object fn = RT.get(__clojureFnMap,"put");
        if (fn != null) {
            ((IFn) fn).invoke(this, e);
        } else {
            super.put(e);
        }
    } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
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
 * The "remove" key also serves remove(Object) below, which unboxes a Boolean, while this form
 * returns the removed element; the function tells the two apart by argument count.
 */
public Object remove() {
    Object fn = RT.get(__clojureFnMap,"remove");
    return (fn != null) ? (((IFn) fn).invoke(this)) : (super.remove());
}

/**
 * toArray(a) below shares this key; whatever the function returns is cast to Object[], so any
 * other type throws ClassCastException.
 */
public Object[] toArray() {
    Object fn = RT.get(__clojureFnMap,"toArray");
    return (fn != null) ? ((Object[]) ((IFn) fn).invoke(this)) : (super.toArray());
}

public int remainingCapacity() {
    Object fn = RT.get(__clojureFnMap,"remainingCapacity");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this)).intValue()) : (super.remainingCapacity());
}

public Object take() {
    try {
        Object fn = RT.get(__clojureFnMap,"take");
        return (fn != null) ? (((IFn) fn).invoke(this)) : (super.take());
    } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
    }
}

/**
 * The timed offer below looks up the same "offer" key, so the function is called with two
 * arguments here and four there.
 */
public boolean offer(Object e) {
    Object fn = RT.get(__clojureFnMap,"offer");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, e)).booleanValue()) : (super.offer(e));
}

public boolean equals(Object o) {
    Object fn = RT.get(__clojureFnMap,"equals");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, o)).booleanValue()) : (super.equals(o));
}

public boolean contains(Object o) {
    Object fn = RT.get(__clojureFnMap,"contains");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, o)).booleanValue()) : (super.contains(o));
}

public Object poll(long timeout, TimeUnit unit) {
    try {
        Object fn = RT.get(__clojureFnMap,"poll");
        // timeout reaches the function as a Long through Numbers.num, e.g. 250 becomes 250L, while
        // unit is passed through as the same TimeUnit object.
        return (fn != null) ? (((IFn) fn).invoke(this, Numbers.num(timeout), unit)) : (super.poll(timeout, unit));
    } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
    }
}

public Iterator iterator() {
    Object fn = RT.get(__clojureFnMap,"iterator");
    // A mapped iterator must return a java.util.Iterator; nil is returned as null without error.
    return (fn != null) ? ((Iterator) ((IFn) fn).invoke(this)) : (super.iterator());
}

public boolean add(Object e) {
    Object fn = RT.get(__clojureFnMap,"add");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, e)).booleanValue()) : (super.add(e));
}

public int hashCode() {
    Object fn = RT.get(__clojureFnMap,"hashCode");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this)).intValue()) : (super.hashCode());
}

public boolean remove(Object o) {
    Object fn = RT.get(__clojureFnMap,"remove");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, o)).booleanValue()) : (super.remove(o));
}

public boolean isEmpty() {
    Object fn = RT.get(__clojureFnMap,"isEmpty");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this)).booleanValue()) : (super.isEmpty());
}

public int drainTo(Collection e) {
    Object fn = RT.get(__clojureFnMap,"drainTo");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this, e)).intValue()) : (super.drainTo(e));
}

public int size() {
    Object fn = RT.get(__clojureFnMap,"size");
    return (fn != null) ? (((Number) ((IFn) fn).invoke(this)).intValue()) : (super.size());
}

public boolean offer(Object e, long timeout, TimeUnit unit) {
    try {
        Object fn = RT.get(__clojureFnMap,"offer");
        return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, e, Numbers.num(timeout), unit)).booleanValue()) : (super.offer(e, timeout, unit));
    } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
    }
}

public boolean retainAll(Collection seq) {
    Object fn = RT.get(__clojureFnMap,"retainAll");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, seq)).booleanValue()) : (super.retainAll(seq));
}

public boolean removeAll(Collection seq) {
    Object fn = RT.get(__clojureFnMap,"removeAll");
    return (fn != null) ? (((Boolean) ((IFn) fn).invoke(this, seq)).booleanValue()) : (super.removeAll(seq));
}

public String toString() {
    Object fn = RT.get(__clojureFnMap,"toString");
    return (fn != null) ? ((String) ((IFn) fn).invoke(this)) : (super.toString());
}

public Object peek() {
    Object fn = RT.get(__clojureFnMap,"peek");
    return (fn != null) ? (((IFn) fn).invoke(this)) : (super.peek());
}

public Object[] toArray(Object[] a) {
    Object fn = RT.get(__clojureFnMap,"toArray");
    return (fn != null) ? ((Object[]) ((IFn) fn).invoke(this, a)) : (super.toArray(a));
}

public Object element() {
    Object fn = RT.get(__clojureFnMap,"element");
    return (fn != null) ? (((IFn) fn).invoke(this)) : (super.element());
}

// Rethrows any throwable, checked ones included, without declaring it.
private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original object is thrown; callers write throw
    // rethrow$(...) only so the compiler sees the catch branch cannot complete normally.
    throw (T) thrown;
}

}
