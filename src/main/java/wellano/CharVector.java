/*
 * Wraps a char sequence behind a long handle and forwards each size, capacity, read and write call
 * to MMCoreJJNI along with that handle and this wrapper. Both public constructors mark the wrapper
 * as owner. delete(), called by hand or from finalize, frees the sequence at most once.
 */
package wellano;

public class CharVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CharVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers hand this one to MMCoreJJNI; a null wrapper yields handle 0 rather than a
   * NullPointerException.
   */
  protected static long getCPtr(CharVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so finalize and an explicit call cannot both free. For an owning wrapper, the
   * first call sees a nonzero handle and a true flag, clears the flag, frees, then zeroes the
   * handle; a second call finds 0 and returns.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MMCoreJJNI.delete_CharVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CharVector() {
    this(MMCoreJJNI.new_CharVector__SWIG_0(), true);
  }

  public CharVector(long n) {
    this(MMCoreJJNI.new_CharVector__SWIG_1(n), true);
  }

  public long size() {
    return MMCoreJJNI.CharVector_size(swigCPtr, this);
  }

  public long capacity() {
    return MMCoreJJNI.CharVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    MMCoreJJNI.CharVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return MMCoreJJNI.CharVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    MMCoreJJNI.CharVector_clear(swigCPtr, this);
  }

  public void add(char x) {
    MMCoreJJNI.CharVector_add(swigCPtr, this, x);
  }

  public char get(int i) {
    return MMCoreJJNI.CharVector_get(swigCPtr, this, i);
  }

  public void set(int i, char val) {
    MMCoreJJNI.CharVector_set(swigCPtr, this, i, val);
  }

}
