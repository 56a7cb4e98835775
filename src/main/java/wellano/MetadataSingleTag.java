package wellano;

/**
 * Java class wrapping MetadataSingleTag class for JNI: a tag holding one string value.
 */
public class MetadataSingleTag extends MetadataTag {
	/**
	 * Kept apart from the base pointer because the base receives the upcast address.
	 */
	private transient long swigCPtr;

	protected MetadataSingleTag(long cPtr, boolean cMemoryOwn) {
	  super(MMCoreJJNI.MetadataSingleTag_SWIGUpcast(cPtr), cMemoryOwn);
	  swigCPtr = cPtr;
	}

	protected static long getCPtr(MetadataSingleTag obj) {
	  return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
	  delete();
	}

	/**
	 * The derived native object is freed here; the base then only zeroes its pointer.
	 */
	public synchronized void delete() {
	  if (swigCPtr != 0) {
	    if (swigCMemOwn) {
	      swigCMemOwn = false;
	      MMCoreJJNI.delete_MetadataSingleTag(swigCPtr);
	    }
	    swigCPtr = 0;
	  }
	  super.delete();
	}

	public MetadataSingleTag() {
	  this(MMCoreJJNI.new_MetadataSingleTag__SWIG_0(), true);
	}

	public MetadataSingleTag(String name, String device, boolean readOnly) {
	  this(MMCoreJJNI.new_MetadataSingleTag__SWIG_1(name, device, readOnly), true);
	}

	public String GetValue() {
	  return MMCoreJJNI.MetadataSingleTag_GetValue(swigCPtr, this);
	}

	public void SetValue(String val) {
	  MMCoreJJNI.MetadataSingleTag_SetValue(swigCPtr, this, val);
	}

	public MetadataSingleTag ToSingleTag() {
	  long cPtr = MMCoreJJNI.MetadataSingleTag_ToSingleTag(swigCPtr, this);
	  return (cPtr == 0) ? null : new MetadataSingleTag(cPtr, false);
	}

	public MetadataTag Clone() {
	  long cPtr = MMCoreJJNI.MetadataSingleTag_Clone(swigCPtr, this);
	  return (cPtr == 0) ? null : new MetadataTag(cPtr, false);
	}

	public String Serialize() {
	  return MMCoreJJNI.MetadataSingleTag_Serialize(swigCPtr, this);
	}

	public boolean Restore(String stream) {
	  return MMCoreJJNI.MetadataSingleTag_Restore(swigCPtr, this, stream);
	}

	}
