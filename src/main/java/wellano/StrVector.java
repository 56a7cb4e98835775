/*
 * Exposes a native vector of strings as a Java Iterable. Each operation passes the held pointer to
 * the native bridge, toArray and the iterator are built only from size() and get(int), and the
 * ownership flag decides whether delete frees the native vector.
 */
package wellano;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Java handle over a native string vector. After delete() the pointer is zero, and later calls
 * pass zero to the native side.
 */
public class StrVector implements Iterable<String> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * With cMemoryOwn false the vector is borrowed, and delete leaves its native memory alone.
   */
  protected StrVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StrVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MMCoreJJNI.delete_StrVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public StrVector() {
    this(MMCoreJJNI.new_StrVector__SWIG_0(), true);
  }

  public StrVector(long n) {
    this(MMCoreJJNI.new_StrVector__SWIG_1(n), true);
  }

  public long size() {
    return MMCoreJJNI.StrVector_size(swigCPtr, this);
  }

  public long capacity() {
    return MMCoreJJNI.StrVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MMCoreJJNI.StrVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return MMCoreJJNI.StrVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MMCoreJJNI.StrVector_clear(swigCPtr, this);
  }

  public void add(String x) {
    MMCoreJJNI.StrVector_add(swigCPtr, this, x);
  }

  public String get(int i) {
    return MMCoreJJNI.StrVector_get(swigCPtr, this, i);
  }

  public void set(int i, String val) {
    MMCoreJJNI.StrVector_set(swigCPtr, this, i, val);
  }

  /**
   * The elements copied into a Java array, in order.
   */
  public String[] toArray() {
    // size() returns a long and is narrowed to int here, and each element then costs one native
    // get call.
    String[] a = new String[(int) size()];
    for (int i = 0; i < a.length; i++)
      a[i] = get(i);
    return a;
  }

  /**
   * Reads through get(int), so it sees changes made while iterating.
   */
  public Iterator<String> iterator() {
    return new Iterator<String>() {
      private int i = 0;

      public boolean hasNext() {
        // The limit is the current native size, read again on each check, not a count fixed when
        // the iterator was made.
        return i < size();
      }

      public String next() {
        if (!hasNext())
          throw new NoSuchElementException();
        // Once hasNext fails, NoSuchElementException is thrown before the index moves.
        return get(i++);
      }
    };
  }

}
