/*
 * Shared constants: a library directory path plus the status and error codes of the native layer.
 * Each code is read from a native getter in MMCoreJJNI when the interface is initialized. Its
 * numeric value is therefore not visible in Java, so callers compare returned codes against these
 * fields rather than against literals.
 */
package wellano;

/**
 * Members are implicitly public, static and final, so a class that implements this interface can
 * name the codes unqualified.
 */
public interface WellaNoConstants {
	/**
	 * This is a constant string expression, so the compiler copies it into callers. Reading it
	 * neither initializes the interface nor touches native code.
	 */
	final static String LIBRARY_PATH = "/usr/local/lib/micro-manager";
	/**
	 * Each field initialized by a method call is not a compile-time constant, so it cannot serve
	 * as a switch case label. The first read of any such field runs all the getters here in order.
	 */
	final static int MM_CODE_OK = MMCoreJJNI.MM_CODE_OK_get();
	final static int MM_CODE_ERR = MMCoreJJNI.MM_CODE_ERR_get();
	final static int DEVICE_OK = MMCoreJJNI.DEVICE_OK_get();
	final static int DEVICE_ERR = MMCoreJJNI.DEVICE_ERR_get();
	final static int DEVICE_INVALID_PROPERTY = MMCoreJJNI.DEVICE_INVALID_PROPERTY_get();
	final static int DEVICE_INVALID_PROPERTY_VALUE = MMCoreJJNI.DEVICE_INVALID_PROPERTY_VALUE_get();
	final static int DEVICE_DUPLICATE_PROPERTY = MMCoreJJNI.DEVICE_DUPLICATE_PROPERTY_get();
	final static int DEVICE_INVALID_PROPERTY_TYPE = MMCoreJJNI.DEVICE_INVALID_PROPERTY_TYPE_get();
	final static int DEVICE_NATIVE_MODULE_FAILED = MMCoreJJNI.DEVICE_NATIVE_MODULE_FAILED_get();
	final static int DEVICE_UNSUPPORTED_DATA_FORMAT = MMCoreJJNI.DEVICE_UNSUPPORTED_DATA_FORMAT_get();
	final static int DEVICE_INTERNAL_INCONSISTENCY = MMCoreJJNI.DEVICE_INTERNAL_INCONSISTENCY_get();
	final static int DEVICE_NOT_SUPPORTED = MMCoreJJNI.DEVICE_NOT_SUPPORTED_get();
	final static int DEVICE_UNKNOWN_LABEL = MMCoreJJNI.DEVICE_UNKNOWN_LABEL_get();
	final static int DEVICE_UNSUPPORTED_COMMAND = MMCoreJJNI.DEVICE_UNSUPPORTED_COMMAND_get();
	final static int DEVICE_UNKNOWN_POSITION = MMCoreJJNI.DEVICE_UNKNOWN_POSITION_get();
	final static int DEVICE_NO_CALLBACK_REGISTERED = MMCoreJJNI.DEVICE_NO_CALLBACK_REGISTERED_get();
	final static int DEVICE_SERIAL_COMMAND_FAILED = MMCoreJJNI.DEVICE_SERIAL_COMMAND_FAILED_get();
	final static int DEVICE_SERIAL_BUFFER_OVERRUN = MMCoreJJNI.DEVICE_SERIAL_BUFFER_OVERRUN_get();
	final static int DEVICE_SERIAL_INVALID_RESPONSE = MMCoreJJNI.DEVICE_SERIAL_INVALID_RESPONSE_get();
	final static int DEVICE_SERIAL_TIMEOUT = MMCoreJJNI.DEVICE_SERIAL_TIMEOUT_get();
	final static int DEVICE_SELF_REFERENCE = MMCoreJJNI.DEVICE_SELF_REFERENCE_get();
	final static int DEVICE_NO_PROPERTY_DATA = MMCoreJJNI.DEVICE_NO_PROPERTY_DATA_get();
	final static int DEVICE_DUPLICATE_LABEL = MMCoreJJNI.DEVICE_DUPLICATE_LABEL_get();
	final static int DEVICE_INVALID_INPUT_PARAM = MMCoreJJNI.DEVICE_INVALID_INPUT_PARAM_get();
	final static int DEVICE_BUFFER_OVERFLOW = MMCoreJJNI.DEVICE_BUFFER_OVERFLOW_get();
	final static int DEVICE_NONEXISTENT_CHANNEL = MMCoreJJNI.DEVICE_NONEXISTENT_CHANNEL_get();
	final static int DEVICE_INVALID_PROPERTY_LIMTS = MMCoreJJNI.DEVICE_INVALID_PROPERTY_LIMTS_get();
	final static int DEVICE_SNAP_IMAGE_FAILED = MMCoreJJNI.DEVICE_SNAP_IMAGE_FAILED_get();
	final static int DEVICE_IMAGE_PARAMS_FAILED = MMCoreJJNI.DEVICE_IMAGE_PARAMS_FAILED_get();
	final static int DEVICE_CORE_FOCUS_STAGE_UNDEF = MMCoreJJNI.DEVICE_CORE_FOCUS_STAGE_UNDEF_get();
	final static int DEVICE_CORE_EXPOSURE_FAILED = MMCoreJJNI.DEVICE_CORE_EXPOSURE_FAILED_get();
	final static int DEVICE_CORE_CONFIG_FAILED = MMCoreJJNI.DEVICE_CORE_CONFIG_FAILED_get();
	final static int DEVICE_CAMERA_BUSY_ACQUIRING = MMCoreJJNI.DEVICE_CAMERA_BUSY_ACQUIRING_get();
	final static int DEVICE_INCOMPATIBLE_IMAGE = MMCoreJJNI.DEVICE_INCOMPATIBLE_IMAGE_get();
	final static int DEVICE_CAN_NOT_SET_PROPERTY = MMCoreJJNI.DEVICE_CAN_NOT_SET_PROPERTY_get();
	final static int DEVICE_CORE_CHANNEL_PRESETS_FAILED = MMCoreJJNI.DEVICE_CORE_CHANNEL_PRESETS_FAILED_get();
	final static int DEVICE_LOCALLY_DEFINED_ERROR = MMCoreJJNI.DEVICE_LOCALLY_DEFINED_ERROR_get();
	final static int DEVICE_NOT_CONNECTED = MMCoreJJNI.DEVICE_NOT_CONNECTED_get();
	final static int DEVICE_COMM_HUB_MISSING = MMCoreJJNI.DEVICE_COMM_HUB_MISSING_get();
	final static int DEVICE_DUPLICATE_LIBRARY = MMCoreJJNI.DEVICE_DUPLICATE_LIBRARY_get();
	final static int DEVICE_PROPERTY_NOT_SEQUENCEABLE = MMCoreJJNI.DEVICE_PROPERTY_NOT_SEQUENCEABLE_get();
	final static int DEVICE_SEQUENCE_TOO_LARGE = MMCoreJJNI.DEVICE_SEQUENCE_TOO_LARGE_get();
	final static int DEVICE_OUT_OF_MEMORY = MMCoreJJNI.DEVICE_OUT_OF_MEMORY_get();
	/**
	 * Like every code above, this is read once at initialization. If any getter throws, the
	 * interface stays uninitialized and later reads of its codes fail as well.
	 */
	final static int DEVICE_NOT_YET_IMPLEMENTED = MMCoreJJNI.DEVICE_NOT_YET_IMPLEMENTED_get();
}
