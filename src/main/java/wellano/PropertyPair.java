/*
 * Wraps a native name/value property pair, created either empty or from two strings. Both getters
 * read the values back through MMCoreJJNI.
 */
package wellano;

/**
 * Java class wrapping PropertyPair class for JNI.
 */
public class PropertyPair {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected PropertyPair(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * A null wrapper maps to address 0.
     */
    protected static long getCPtr(PropertyPair obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Synchronized so that explicit and finalizer calls free an owned pair at most once. The
     * zeroed address marks the pair as released.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                MMCoreJJNI.delete_PropertyPair(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public PropertyPair(String prop, String value) {
        // Both constructors create native pairs that this wrapper owns.
        this(MMCoreJJNI.new_PropertyPair__SWIG_0(prop, value), true);
    }

    public PropertyPair() {
        this(MMCoreJJNI.new_PropertyPair__SWIG_1(), true);
    }

    public String getPropertyName() {
        return MMCoreJJNI.PropertyPair_getPropertyName(swigCPtr, this);
    }

    public String getPropertyValue() {
        return MMCoreJJNI.PropertyPair_getPropertyValue(swigCPtr, this);
    }
}
