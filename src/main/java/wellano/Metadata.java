/*
 * Wraps a native store that maps keys to metadata tags. Tags are added, merged, removed, listed
 * and converted to and from strings through MMCoreJJNI calls on the held address. Objects created
 * here are owned, and delete frees them once; the finalizer also calls delete.
 */
package wellano;

/**
 * Java class wrapping Metadata class for JNI
 */
public class Metadata {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	protected Metadata(long cPtr, boolean cMemoryOwn) {
	  swigCMemOwn = cMemoryOwn;
	  swigCPtr = cPtr;
	}

	protected static long getCPtr(Metadata obj) {
	  return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
	  delete();
	}

	/**
	 * Frees the object only when it is owned, then zeroes the address so that repeated or
	 * finalizer calls do nothing.
	 */
	public synchronized void delete() {
	  if (swigCPtr != 0) {
	    if (swigCMemOwn) {
	      swigCMemOwn = false;
	      MMCoreJJNI.delete_Metadata(swigCPtr);
	    }
	    swigCPtr = 0;
	  }
	}

	public Metadata() {
	  this(MMCoreJJNI.new_Metadata__SWIG_0(), true);
	}

	public Metadata(Metadata original) {
	  // Copies the native state of original. Its Java object is passed beside its address so that
	  // it stays reachable for the whole call.
	  this(MMCoreJJNI.new_Metadata__SWIG_1(Metadata.getCPtr(original), original), true);
	}

	public void Clear() {
	  MMCoreJJNI.Metadata_Clear(swigCPtr, this);
	}

	public StrVector GetKeys() {
	  // The key vector is a new wrapper that owns its native result and frees it on delete.
	  return new StrVector(MMCoreJJNI.Metadata_GetKeys(swigCPtr, this), true);
	}

	public boolean HasTag(String key) {
	  return MMCoreJJNI.Metadata_HasTag(swigCPtr, this, key);
	}

	public MetadataSingleTag GetSingleTag(String key) throws Exception {
	  return new MetadataSingleTag(MMCoreJJNI.Metadata_GetSingleTag(swigCPtr, this, key), true);
	}

	public MetadataArrayTag GetArrayTag(String key) throws Exception {
	  return new MetadataArrayTag(MMCoreJJNI.Metadata_GetArrayTag(swigCPtr, this, key), true);
	}

	/**
	 * The tag is passed as an address plus its object. A null tag becomes address 0.
	 */
	public void SetTag(MetadataTag tag) {
	  MMCoreJJNI.Metadata_SetTag(swigCPtr, this, MetadataTag.getCPtr(tag), tag);
	}

	public void RemoveTag(String key) {
	  MMCoreJJNI.Metadata_RemoveTag(swigCPtr, this, key);
	}

	public void Merge(Metadata newTags) {
	  MMCoreJJNI.Metadata_Merge(swigCPtr, this, Metadata.getCPtr(newTags), newTags);
	}

	public String Serialize() {
	  return MMCoreJJNI.Metadata_Serialize(swigCPtr, this);
	}

	public String readLine(SWIGTYPE_p_std__istringstream iss) {
	  return MMCoreJJNI.Metadata_readLine(swigCPtr, this, SWIGTYPE_p_std__istringstream.getCPtr(iss));
	}

	public boolean Restore(String stream) {
	  return MMCoreJJNI.Metadata_Restore(swigCPtr, this, stream);
	}

	public String Dump() {
	  return MMCoreJJNI.Metadata_Dump(swigCPtr, this);
	}

	}
