/*
 * Wraps a native error object that carries a message string. The string constructor creates an
 * owned object, and getMsg reads the message back through MMCoreJJNI.
 */
package wellano;

/**
 * Java class wrapping MetadataError class for JNI
 */
public class MetadataError {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	protected MetadataError(long cPtr, boolean cMemoryOwn) {
	  swigCMemOwn = cMemoryOwn;
	  swigCPtr = cPtr;
	}

	protected static long getCPtr(MetadataError obj) {
	  return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
	  delete();
	}

	/**
	 * An owned object is freed once. After that the address is 0 and further calls do nothing.
	 */
	public synchronized void delete() {
	  if (swigCPtr != 0) {
	    if (swigCMemOwn) {
	      swigCMemOwn = false;
	      MMCoreJJNI.delete_MetadataError(swigCPtr);
	    }
	    swigCPtr = 0;
	  }
	}

	public MetadataError(String msg) {
	  this(MMCoreJJNI.new_MetadataError(msg), true);
	}

	public String getMsg() {
	  return MMCoreJJNI.MetadataError_getMsg(swigCPtr, this);
	}

	}
