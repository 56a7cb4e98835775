/*
 * Wraps a sequence behind a handle and forwards every call to MMCoreJJNI. Element values cross to
 * Java as int, while size and capacity cross as long. Either public constructor gives an owning
 * wrapper, and delete() or finalize releases the sequence at most once.
 */
package wellano;

public class LongVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LongVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LongVector obj) {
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
        MMCoreJJNI.delete_LongVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public LongVector() {
    this(MMCoreJJNI.new_LongVector__SWIG_0(), true);
  }

  public LongVector(long n) {
    this(MMCoreJJNI.new_LongVector__SWIG_1(n), true);
  }

  public long size() {
    return MMCoreJJNI.LongVector_size(swigCPtr, this);
  }

  public long capacity() {
    return MMCoreJJNI.LongVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MMCoreJJNI.LongVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return MMCoreJJNI.LongVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MMCoreJJNI.LongVector_clear(swigCPtr, this);
  }

  /**
   * Values are int, while size() reports a long count. A loop bound taken from size() must be
   * narrowed to int before it is used as an index for get or set.
   */
  public void add(int x) {
    MMCoreJJNI.LongVector_add(swigCPtr, this, x);
  }

  public int get(int i) {
    return MMCoreJJNI.LongVector_get(swigCPtr, this, i);
  }

  public void set(int i, int val) {
    MMCoreJJNI.LongVector_set(swigCPtr, this, i, val);
  }

}
