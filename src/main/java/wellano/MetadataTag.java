/*
 * Base wrapper for a native metadata tag with a device, a name, a read-only flag and string
 * serialization. Subtypes reach the native object through their own upcast addresses, and the
 * conversion methods return narrower wrappers.
 */
package wellano;

/**
 * Java class wrapping MetadataTag class for JNI
 */
public class MetadataTag {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	/**
	 * cMemoryOwn decides whether delete frees the native tag. The flag is shared with subclasses,
	 * so a single delete frees the object once.
	 */
	protected MetadataTag(long cPtr, boolean cMemoryOwn) {
	  swigCMemOwn = cMemoryOwn;
	  swigCPtr = cPtr;
	}

	protected static long getCPtr(MetadataTag obj) {
	  return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
	  delete();
	}

	public synchronized void delete() {
	  if (swigCPtr != 0) {
	    if (swigCMemOwn) {
	      swigCMemOwn = false;
	      MMCoreJJNI.delete_MetadataTag(swigCPtr);
	    }
	    swigCPtr = 0;
	  }
	}

	public String GetDevice() {
	  return MMCoreJJNI.MetadataTag_GetDevice(swigCPtr, this);
	}

	public String GetName() {
	  return MMCoreJJNI.MetadataTag_GetName(swigCPtr, this);
	}

	public String GetQualifiedName() {
	  return MMCoreJJNI.MetadataTag_GetQualifiedName(swigCPtr, this);
	}

	public boolean IsReadOnly() {
	  return MMCoreJJNI.MetadataTag_IsReadOnly(swigCPtr, this);
	}

	public void SetDevice(String device) {
	  MMCoreJJNI.MetadataTag_SetDevice(swigCPtr, this, device);
	}

	public void SetName(String name) {
	  MMCoreJJNI.MetadataTag_SetName(swigCPtr, this, name);
	}

	public void SetReadOnly(boolean ro) {
	  MMCoreJJNI.MetadataTag_SetReadOnly(swigCPtr, this, ro);
	}

	public MetadataSingleTag ToSingleTag() {
	  long cPtr = MMCoreJJNI.MetadataTag_ToSingleTag(swigCPtr, this);
	  // Address 0 yields null. Any other address becomes a non-owning wrapper, whose delete only
	  // drops the address.
	  return (cPtr == 0) ? null : new MetadataSingleTag(cPtr, false);
	}

	public MetadataArrayTag ToArrayTag() {
	  long cPtr = MMCoreJJNI.MetadataTag_ToArrayTag(swigCPtr, this);
	  return (cPtr == 0) ? null : new MetadataArrayTag(cPtr, false);
	}

	public MetadataTag Clone() {
	  long cPtr = MMCoreJJNI.MetadataTag_Clone(swigCPtr, this);
	  // Follows the same null and non-owning rule as the conversion methods.
	  return (cPtr == 0) ? null : new MetadataTag(cPtr, false);
	}

	public String Serialize() {
	  return MMCoreJJNI.MetadataTag_Serialize(swigCPtr, this);
	}

	public boolean Restore(String stream) {
	  return MMCoreJJNI.MetadataTag_Restore(swigCPtr, this, stream);
	}

	}
