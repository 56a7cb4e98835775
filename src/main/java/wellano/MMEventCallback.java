/*
 * Wraps a native event-callback object so that native code can call the Java event methods,
 * including subclass overrides. The public constructor creates and owns the native object, then
 * connects it back to this instance. Each event method forwards its arguments to MMCoreJJNI and
 * picks which call to make from the runtime class. delete frees the native object at most once,
 * and only while this wrapper owns it; the ownership methods move that duty to or from the native
 * side.
 */
package wellano;

/**
 * Java class wrapping MMEventCallback class for JNI
 */
public class MMEventCallback
{
	/**
	 * Native address of the wrapped object. It is set to 0 once delete has run.
	 */
	private transient long swigCPtr;
	/**
	 * True while this wrapper is responsible for freeing the native object. delete and the
	 * ownership methods change it.
	 */
	protected transient boolean swigCMemOwn;
	protected MMEventCallback(long cPtr, boolean cMemoryOwn)
	{
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(MMEventCallback obj)
	{
		// A null wrapper maps to address 0, so native code receives a null pointer rather than
		// Java throwing a NullPointerException here.
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize()
	{
		delete();
	}

	/**
	 * Synchronized so that a finalizer and an explicit call cannot both free the same object.
	 * Clearing the flag before freeing and zeroing the address afterwards makes later calls do
	 * nothing.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0L) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				MMCoreJJNI.delete_MMEventCallback(swigCPtr);
			}
			swigCPtr = 0L;
		}
	}

	protected void swigDirectorDisconnect()
	{
		// Ownership is cleared first, so delete only drops the address and leaves the native
		// object alive.
		swigCMemOwn = false;
		delete();
	}

	public void swigReleaseOwnership()
	{
		swigCMemOwn = false;
		// The native side receives the new ownership state together with this object.
		MMCoreJJNI.MMEventCallback_change_ownership(this, swigCPtr, false);
	}

	public void swigTakeOwnership()
	{
		swigCMemOwn = true;
		MMCoreJJNI.MMEventCallback_change_ownership(this, swigCPtr, true);
	}

	public MMEventCallback()
	{
		// The new native object is owned by Java from the start. The connect call that follows
		// passes that flag, so the native side links back to this instance.
		this(MMCoreJJNI.new_MMEventCallback(), true);
		MMCoreJJNI.MMEventCallback_director_connect(this, swigCPtr, swigCMemOwn,
				true);
	}

	public void onPropertiesChanged()
	{
		// A plain instance makes the normal native call. A subclass uses the explicit variant,
		// which runs the native base behaviour directly, so a subclass calling super does not loop
		// back into its own override. Every event method below follows this rule.
		if (getClass() == MMEventCallback.class)
			MMCoreJJNI.MMEventCallback_onPropertiesChanged(swigCPtr, this);
		else
			MMCoreJJNI.MMEventCallback_onPropertiesChangedSwigExplicitMMEventCallback(
					swigCPtr, this);
	}

	public void onPropertyChanged(String name, String propName,
			String propValue)
	{
		if (getClass() == MMEventCallback.class)
			MMCoreJJNI.MMEventCallback_onPropertyChanged(swigCPtr, this, name,
					propName, propValue);
		else
			MMCoreJJNI.MMEventCallback_onPropertyChangedSwigExplicitMMEventCallback(
					swigCPtr, this, name, propName, propValue);
	}

	public void onConfigGroupChanged(String groupName, String newConfigName)
	{
		if (getClass() == MMEventCallback.class)
			MMCoreJJNI.MMEventCallback_onConfigGroupChanged(swigCPtr, this,
					groupName, newConfigName);
		else
			MMCoreJJNI.MMEventCallback_onConfigGroupChangedSwigExplicitMMEventCallback(
					swigCPtr, this, groupName, newConfigName);
	}

	public void onSystemConfigurationLoaded()
	{
		if (getClass() == MMEventCallback.class)
			MMCoreJJNI.MMEventCallback_onSystemConfigurationLoaded(swigCPtr,
					this);
		else
			MMCoreJJNI.MMEventCallback_onSystemConfigurationLoadedSwigExplicitMMEventCallback(
					swigCPtr, this);
	}

	public void onPixelSizeChanged(double newPixelSizeUm)
	{
		if (getClass() == MMEventCallback.class)
			MMCoreJJNI.MMEventCallback_onPixelSizeChanged(swigCPtr, this,
					newPixelSizeUm);
		else
			MMCoreJJNI.MMEventCallback_onPixelSizeChangedSwigExplicitMMEventCallback(
					swigCPtr, this, newPixelSizeUm);
	}

	public void onStagePositionChanged(String name, double pos)
	{
		if (getClass() == MMEventCallback.class)
			MMCoreJJNI.MMEventCallback_onStagePositionChanged(swigCPtr, this,
					name, pos);
		else
			MMCoreJJNI.MMEventCallback_onStagePositionChangedSwigExplicitMMEventCallback(
					swigCPtr, this, name, pos);
	}

	public void onXYStagePositionChanged(String name, double xpos, double ypos)
	{
		if (getClass() == MMEventCallback.class)
			MMCoreJJNI.MMEventCallback_onXYStagePositionChanged(swigCPtr, this,
					name, xpos, ypos);
		else
			MMCoreJJNI.MMEventCallback_onXYStagePositionChangedSwigExplicitMMEventCallback(
					swigCPtr, this, name, xpos, ypos);
	}

	public void onExposureChanged(String name, double newExposure)
	{
		if (getClass() == MMEventCallback.class)
			MMCoreJJNI.MMEventCallback_onExposureChanged(swigCPtr, this, name,
					newExposure);
		else
			MMCoreJJNI.MMEventCallback_onExposureChangedSwigExplicitMMEventCallback(
					swigCPtr, this, name, newExposure);
	}

	public void onSLMExposureChanged(String name, double newExposure)
	{
		if (getClass() == MMEventCallback.class)
			MMCoreJJNI.MMEventCallback_onSLMExposureChanged(swigCPtr, this,
					name, newExposure);
		else
			MMCoreJJNI.MMEventCallback_onSLMExposureChangedSwigExplicitMMEventCallback(
					swigCPtr, this, name, newExposure);
	}

}
