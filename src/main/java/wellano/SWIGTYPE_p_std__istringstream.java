/*
 * Opaque holder of a native stream address that is passed to native calls. It never frees
 * anything, and the second constructor argument is unused.
 */
package wellano;

/**
 * Opaque Java handle for a native std::istringstream pointer.
 */
public class SWIGTYPE_p_std__istringstream {
    private transient long swigCPtr;

    protected SWIGTYPE_p_std__istringstream(long cPtr, boolean futureUse) {
        swigCPtr = cPtr;
    }

    protected SWIGTYPE_p_std__istringstream() {
        swigCPtr = 0;
    }

    protected static long getCPtr(SWIGTYPE_p_std__istringstream obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }
}
