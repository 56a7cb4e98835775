/*
 * Wraps a native setting reached through a raw pointer: each getter passes that pointer to the
 * native bridge, and delete frees the native object only when this handle owns it.
 */
package wellano;

/**
 * Java handle over one native device/property/value setting of a configuration.
 */
public class PropertySetting {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PropertySetting(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PropertySetting obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Calling this again does nothing, including the call from finalize, because ownership is
   * cleared before the free and the pointer is zeroed afterwards.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MMCoreJJNI.delete_PropertySetting(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public PropertySetting(String deviceLabel, String prop, String value, boolean readOnly) {
    // An instance made here owns its new native object, so delete frees it.
    this(MMCoreJJNI.new_PropertySetting(deviceLabel, prop, value, readOnly), true);
  }

  public String getDeviceLabel() {
    return MMCoreJJNI.PropertySetting_getDeviceLabel(swigCPtr, this);
  }

  public String getPropertyName() {
    return MMCoreJJNI.PropertySetting_getPropertyName(swigCPtr, this);
  }

  public String getPropertyValue() {
    return MMCoreJJNI.PropertySetting_getPropertyValue(swigCPtr, this);
  }

  public boolean getReadOnly() {
    return MMCoreJJNI.PropertySetting_getReadOnly(swigCPtr, this);
  }

}
