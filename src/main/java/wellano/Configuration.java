/*
 * Holds PropertySetting entries behind a handle and forwards every query to MMCoreJJNI. Settings
 * go in as the setting's handle plus its Java object. They come out as new PropertySetting
 * wrappers that own what they hold. Release follows the same once-only rule as the vector
 * wrappers: delete() frees only while the ownership flag is set, then zeroes the handle, so later
 * calls and finalization do nothing.
 */
package wellano;

public class Configuration {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Configuration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null argument maps to handle 0, so isConfigurationIncluded(null) or addSetting(null) pass 0
   * as the other object's handle.
   */
  protected static long getCPtr(Configuration obj) {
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
        MMCoreJJNI.delete_Configuration(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Configuration() {
    this(MMCoreJJNI.new_Configuration(), true);
  }

  public void addSetting(PropertySetting setting) {
    MMCoreJJNI.Configuration_addSetting(swigCPtr, this, PropertySetting.getCPtr(setting), setting);
  }

  public void deleteSetting(String device, String prop) {
    MMCoreJJNI.Configuration_deleteSetting(swigCPtr, this, device, prop);
  }

  public boolean isPropertyIncluded(String device, String property) {
    return MMCoreJJNI.Configuration_isPropertyIncluded(swigCPtr, this, device, property);
  }

  public boolean isSettingIncluded(PropertySetting ps) {
    return MMCoreJJNI.Configuration_isSettingIncluded(swigCPtr, this, PropertySetting.getCPtr(ps), ps);
  }

  public boolean isConfigurationIncluded(Configuration cfg) {
    return MMCoreJJNI.Configuration_isConfigurationIncluded(swigCPtr, this, Configuration.getCPtr(cfg), cfg);
  }

  /**
   * The returned wrapper is created with ownership true, so deleting it, or its finalization,
   * frees the setting it holds. Unlike the lookup by device and property, this overload declares a
   * checked Exception that callers must catch or rethrow.
   */
  public PropertySetting getSetting(long index) throws Exception {
    return new PropertySetting(MMCoreJJNI.Configuration_getSetting__SWIG_0(swigCPtr, this, index), true);
  }

  public PropertySetting getSetting(String device, String prop) {
    return new PropertySetting(MMCoreJJNI.Configuration_getSetting__SWIG_1(swigCPtr, this, device, prop), true);
  }

  public long size() {
    return MMCoreJJNI.Configuration_size(swigCPtr, this);
  }

  public String getVerbose() {
    return MMCoreJJNI.Configuration_getVerbose(swigCPtr, this);
  }

}
