/*
 * Array-valued subtype of the tag wrapper that holds an indexed list of strings. It keeps its own
 * address while the superclass holds the upcast one, and delete releases both.
 */
package wellano;

/**
 * Java class wrapping MetadataArrayTag class for JNI
 */
public class MetadataArrayTag extends MetadataTag {
	private transient long swigCPtr;

	protected MetadataArrayTag(long cPtr, boolean cMemoryOwn) {
	  // The base address comes from a native upcast of cPtr, so calls made through the base class
	  // reach the correct part of the object.
	  super(MMCoreJJNI.MetadataArrayTag_SWIGUpcast(cPtr), cMemoryOwn);
	  swigCPtr = cPtr;
	}

	protected static long getCPtr(MetadataArrayTag obj) {
	  return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
	  delete();
	}

	public synchronized void delete() {
	  if (swigCPtr != 0) {
	    if (swigCMemOwn) {
	      swigCMemOwn = false;
	      MMCoreJJNI.delete_MetadataArrayTag(swigCPtr);
	    }
	    swigCPtr = 0;
	  }
	  // The subclass clears the shared ownership flag before this call, so the base delete only
	  // zeroes its own address and the object is freed once.
	  super.delete();
	}

	public MetadataArrayTag() {
	  this(MMCoreJJNI.new_MetadataArrayTag(), true);
	}

	public MetadataArrayTag ToArrayTag() {
	  long cPtr = MMCoreJJNI.MetadataArrayTag_ToArrayTag(swigCPtr, this);
	  // The result is wrapped without ownership, so deleting it never frees native memory. Address
	  // 0 gives null.
	  return (cPtr == 0) ? null : new MetadataArrayTag(cPtr, false);
	}

	public void AddValue(String val) {
	  MMCoreJJNI.MetadataArrayTag_AddValue(swigCPtr, this, val);
	}

	public void SetValue(String val, long idx) {
	  MMCoreJJNI.MetadataArrayTag_SetValue(swigCPtr, this, val, idx);
	}

	public String GetValue(long idx) {
	  return MMCoreJJNI.MetadataArrayTag_GetValue(swigCPtr, this, idx);
	}

	public long GetSize() {
	  return MMCoreJJNI.MetadataArrayTag_GetSize(swigCPtr, this);
	}

	public MetadataTag Clone() {
	  long cPtr = MMCoreJJNI.MetadataArrayTag_Clone(swigCPtr, this);
	  return (cPtr == 0) ? null : new MetadataTag(cPtr, false);
	}

	public String Serialize() {
	  return MMCoreJJNI.MetadataArrayTag_Serialize(swigCPtr, this);
	}

	public boolean Restore(String stream) {
	  return MMCoreJJNI.MetadataArrayTag_Restore(swigCPtr, this, stream);
	}

	}
