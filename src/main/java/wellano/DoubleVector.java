/*
 * Wraps a sequence of double values behind a handle and forwards each size, capacity, read and
 * write call to MMCoreJJNI with it. Both public constructors create a new sequence and mark this
 * wrapper as its owner, so delete() or finalize releases it. Indexes cross as int while counts
 * come back as long.
 */
package wellano;

public class DoubleVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DoubleVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DoubleVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Traced for an owning wrapper: the first call clears the flag, frees, and sets the handle to 0;
   * any later call sees 0 and returns at once. A wrapper built through the protected constructor
   * with ownership false skips the free and only zeroes its handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MMCoreJJNI.delete_DoubleVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public DoubleVector() {
    this(MMCoreJJNI.new_DoubleVector__SWIG_0(), true);
  }

  public DoubleVector(long n) {
    this(MMCoreJJNI.new_DoubleVector__SWIG_1(n), true);
  }

  public long size() {
    return MMCoreJJNI.DoubleVector_size(swigCPtr, this);
  }

  public long capacity() {
    return MMCoreJJNI.DoubleVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MMCoreJJNI.DoubleVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return MMCoreJJNI.DoubleVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MMCoreJJNI.DoubleVector_clear(swigCPtr, this);
  }

  public void add(double x) {
    MMCoreJJNI.DoubleVector_add(swigCPtr, this, x);
  }

  public double get(int i) {
    return MMCoreJJNI.DoubleVector_get(swigCPtr, this, i);
  }

  public void set(int i, double val) {
    MMCoreJJNI.DoubleVector_set(swigCPtr, this, i, val);
  }

}
