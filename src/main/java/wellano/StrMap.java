/*
 * Wraps a native string-to-string map. Size, emptiness, key tests, get, set and delete each call
 * MMCoreJJNI on the held address. Maps built here are owned, and delete frees them once.
 */
package wellano;

/**
 * Java class wrapping StrMap class for JNI
 */
public class StrMap {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	protected StrMap(long cPtr, boolean cMemoryOwn) {
	  swigCMemOwn = cMemoryOwn;
	  swigCPtr = cPtr;
	}

	protected static long getCPtr(StrMap obj) {
	  return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
	  delete();
	}

	/**
	 * Clearing the flag before freeing and zeroing the address afterwards keeps repeated calls
	 * from freeing the map twice.
	 */
	public synchronized void delete() {
	  if (swigCPtr != 0) {
	    if (swigCMemOwn) {
	      swigCMemOwn = false;
	      MMCoreJJNI.delete_StrMap(swigCPtr);
	    }
	    swigCPtr = 0;
	  }
	}

	public StrMap() {
	  this(MMCoreJJNI.new_StrMap__SWIG_0(), true);
	}

	public StrMap(StrMap other) {
	  // Builds a native copy of other's contents, and this wrapper owns the copy.
	  this(MMCoreJJNI.new_StrMap__SWIG_1(StrMap.getCPtr(other), other), true);
	}

	public long size() {
	  return MMCoreJJNI.StrMap_size(swigCPtr, this);
	}

	public boolean empty() {
	  return MMCoreJJNI.StrMap_empty(swigCPtr, this);
	}

	public void clear() {
	  MMCoreJJNI.StrMap_clear(swigCPtr, this);
	}

	public String get(String key) {
	  return MMCoreJJNI.StrMap_get(swigCPtr, this, key);
	}

	public void set(String key, String x) {
	  MMCoreJJNI.StrMap_set(swigCPtr, this, key, x);
	}

	public void del(String key) {
	  MMCoreJJNI.StrMap_del(swigCPtr, this, key);
	}

	public boolean has_key(String key) {
	  return MMCoreJJNI.StrMap_has_key(swigCPtr, this, key);
	}

}
