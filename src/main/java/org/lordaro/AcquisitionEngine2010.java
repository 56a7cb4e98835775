/*
 * Connects the IAcquisitionEngine2010 interface to functions in the org.lordaro.acq-engine Clojure
 * namespace. The static initializer loads that namespace when the class is initialized. The
 * constructors pass their argument to -init and keep the second element of its result as
 * per-instance state, which the namespace's functions can read from the instance they receive.
 * Each interface method, and main, forwards to its var and throws UnsupportedOperationException
 * when that var is unbound, while clone, hashCode, toString and equals fall back to Object's
 * behaviour. The three run overloads each try a var specific to their parameters before the shared
 * -run var.
 */
package org.lordaro;

import clojure.lang.IFn;
import clojure.lang.Numbers;
import clojure.lang.RT;
import clojure.lang.Var;

import java.util.concurrent.BlockingQueue;

import wellano.CMMCore;

import org.json.JSONObject;
import org.lordaro.api.Autofocus;
import org.lordaro.api.IAcquisitionEngine2010;
import org.lordaro.api.PositionList;
import org.lordaro.api.ScriptInterface;
import org.lordaro.api.SequenceSettings;

/**
 * Each method looks up a var in the org.lordaro.acq-engine namespace on every call and
 * invokes it with this instance first, so redefining a var at run time changes behaviour without a
 * rebuild.
 */
public class AcquisitionEngine2010 implements IAcquisitionEngine2010
{

/**
 * -init must return an indexed collection with at least two elements, and the element at index 1
 * becomes state. Because state is final it cannot change after construction, and if -init is
 * unbound no instance is created.
 */
public AcquisitionEngine2010(ScriptInterface depends_on_mmgui){
    Object _fn_ = init__var.isBound() ? init__var.get() : null;
    if(_fn_ != null)
	{
	    Object _vec_ = ((IFn) _fn_).invoke(depends_on_mmgui);
	    RT.nth(_vec_,0);
	    state = RT.nth(_vec_,1);
	    return;
	}
    else
	throw new UnsupportedOperationException("org.lordaro.acq-engine/-init not defined");
}

/**
 * Same protocol as the ScriptInterface constructor. The overload chosen decides which argument
 * type -init receives, so -init has to handle either a ScriptInterface or a CMMCore.
 */
public AcquisitionEngine2010(CMMCore core){
    Object _fn_ = init__var.isBound() ? init__var.get() : null;
    if(_fn_ != null)
	{
	    Object _vec_ = ((IFn) _fn_).invoke(core);
	    RT.nth(_vec_,0);
	    state = RT.nth(_vec_,1);
	    return;
	}
    else
	throw new UnsupportedOperationException("org.lordaro.acq-engine/-init not defined");
}

public Object clone() {
    try{
        // With no -clone var, super.clone() is used. Any checked exception from it or from the var
        // passes through rethrow unwrapped, which is why the whole body sits in a try.
        Object _fn_ = clone__var.isBound() ? clone__var.get() : null;
        return _fn_ != null ? ((IFn) _fn_).invoke(this) : super.clone();
	}
    catch(Throwable _t_) {throw rethrow(_t_);}
}

public int hashCode(){
    Object _fn_ = hashCode__var.isBound() ? hashCode__var.get() : null;
    // The var may return any Number, and intValue keeps only the low 32 bits, so a Long of
    // 4294967297 (2^32 + 1) yields 1.
    return  _fn_ != null ? ((Number)(((IFn) _fn_).invoke(this))).intValue() : super.hashCode();
}

public String toString(){
    Object _fn_ = toString__var.isBound() ? toString__var.get() : null;
    // A result that is not a String fails here with ClassCastException.
    return  _fn_ != null ? (String)((IFn) _fn_).invoke(this) : super.toString();
}

public boolean equals(Object o){
    Object _fn_ = equals__var.isBound() ? equals__var.get() : null;
    // The var must return a Boolean; a nil result would make booleanValue throw
    // NullPointerException.
    return  _fn_ != null ? ((Boolean)((IFn) _fn_).invoke(this, o)).booleanValue() : super.equals(o);
}
public BlockingQueue run(SequenceSettings acqSettings, boolean isAsync){
    // Lookup order is -run-SequenceSettings-boolean first, then the shared -run. The shared var
    // therefore has to accept every arity the three overloads pass: this plus one, two or four
    // arguments.
    Object _fn_ = run_SequenceSettings_boolean__var.isBound() ? run_SequenceSettings_boolean__var.get() : null;
    if(_fn_ == null) _fn_ = run__var.isBound() ? run__var.get() : null;
    // The flag is passed as the canonical Boolean.TRUE or Boolean.FALSE because Clojure treats
    // only Boolean.FALSE and nil as false, so a separately boxed false would test true.
    if(_fn_ != null)
	return (BlockingQueue) ((IFn) _fn_).invoke(this, acqSettings, isAsync ? Boolean.TRUE : Boolean.FALSE);
    else
	throw new UnsupportedOperationException("run (org.lordaro.acq-engine/-run not defined?)");
}

public BlockingQueue run(SequenceSettings acqSettings, boolean isAsync, PositionList posList, Autofocus af){
    Object _fn_ = run_SequenceSettings_boolean_PositionList_Autofocus__var.isBound() ? run_SequenceSettings_boolean_PositionList_Autofocus__var.get() : null;
    if(_fn_ == null) _fn_ = run__var.isBound() ? run__var.get() : null;
    if(_fn_ != null)
	return (BlockingQueue) ((IFn) _fn_).invoke(this, acqSettings, isAsync ? Boolean.TRUE : Boolean.FALSE, posList, af);
    else
	throw new UnsupportedOperationException("run (org.lordaro.acq-engine/-run not defined?)");
}

/**
 * This overload passes no async flag, position list or autofocus, so a shared -run must tell the
 * calls apart by argument count.
 */
public BlockingQueue run(SequenceSettings acqSettings){
    Object _fn_ = run_SequenceSettings__var.isBound() ? run_SequenceSettings__var.get() : null;
    if(_fn_ == null) _fn_ = run__var.isBound() ? run__var.get() : null;
    if(_fn_ != null)
	return (BlockingQueue) ((IFn) _fn_).invoke(this, acqSettings);
    else
	throw new UnsupportedOperationException("run (org.lordaro.acq-engine/-run not defined?)");
}

/**
 * stop, resume, pause and clearRunnables ignore whatever their var returns; only its side effects
 * matter.
 */
public void stop(){
    Object _fn_ = stop__var.isBound() ? stop__var.get() : null;
    if(_fn_ != null)
	((IFn) _fn_).invoke(this);
    else
	throw new UnsupportedOperationException("stop (org.lordaro.acq-engine/-stop not defined?)");
}

public void resume(){
    Object _fn_ = resume__var.isBound() ? resume__var.get() : null;
    if(_fn_ != null)
	((IFn) _fn_).invoke(this);
    else
	throw new UnsupportedOperationException("resume (org.lordaro.acq-engine/-resume not defined?)");
}

public boolean isFinished(){
    Object _fn_ = isFinished__var.isBound() ? isFinished__var.get() : null;
    if(_fn_ != null)
	return ((Boolean)(((IFn) _fn_).invoke(this))).booleanValue();
    else
	throw new UnsupportedOperationException("isFinished (org.lordaro.acq-engine/-isFinished not defined?)");
}

/**
 * Any Number is accepted and narrowed with longValue, so a Double of 1500.7 becomes 1500.
 */
public long nextWakeTime(){
    Object _fn_ = nextWakeTime__var.isBound() ? nextWakeTime__var.get() : null;
    if(_fn_ != null)
	return ((Number)(((IFn) _fn_).invoke(this))).longValue();
    else
	throw new UnsupportedOperationException("nextWakeTime (org.lordaro.acq-engine/-nextWakeTime not defined?)");
}

public void pause(){
    Object _fn_ = pause__var.isBound() ? pause__var.get() : null;
    if(_fn_ != null)
	((IFn) _fn_).invoke(this);
    else
	throw new UnsupportedOperationException("pause (org.lordaro.acq-engine/-pause not defined?)");
}

public JSONObject getSummaryMetadata(){
    Object _fn_ = getSummaryMetadata__var.isBound() ? getSummaryMetadata__var.get() : null;
    if(_fn_ != null)
	return (JSONObject) ((IFn) _fn_).invoke(this);
    else
	throw new UnsupportedOperationException("getSummaryMetadata (org.lordaro.acq-engine/-getSummaryMetadata not defined?)");
}

/**
 * The four indices are boxed through Numbers.num so the var receives Clojure numbers; the Runnable
 * is passed unchanged.
 */
public void attachRunnable(int position, int channel, int slice, int frame, Runnable t){
    Object _fn_ = attachRunnable__var.isBound() ? attachRunnable__var.get() : null;
    if(_fn_ != null)
	((IFn) _fn_).invoke(this, Numbers.num(position), Numbers.num(channel), Numbers.num(slice), Numbers.num(frame), t);
    else
	throw new UnsupportedOperationException("attachRunnable (org.lordaro.acq-engine/-attachRunnable not defined?)");
}

public void clearRunnables(){
    Object _fn_ = clearRunnables__var.isBound() ? clearRunnables__var.get() : null;
    if(_fn_ != null)
	((IFn) _fn_).invoke(this);
    else
	throw new UnsupportedOperationException("clearRunnables (org.lordaro.acq-engine/-clearRunnables not defined?)");
}

public boolean stopHasBeenRequested(){
    Object _fn_ = stopHasBeenRequested__var.isBound() ? stopHasBeenRequested__var.get() : null;
    if(_fn_ != null)
	return ((Boolean)(((IFn) _fn_).invoke(this))).booleanValue();
    else
	throw new UnsupportedOperationException("stopHasBeenRequested (org.lordaro.acq-engine/-stopHasBeenRequested not defined?)");
}

public boolean isPaused(){
    Object _fn_ = isPaused__var.isBound() ? isPaused__var.get() : null;
    if(_fn_ != null)
	return ((Boolean)(((IFn) _fn_).invoke(this))).booleanValue();
    else
	throw new UnsupportedOperationException("isPaused (org.lordaro.acq-engine/-isPaused not defined?)");
}

public boolean isRunning(){
    Object _fn_ = isRunning__var.isBound() ? isRunning__var.get() : null;
    if(_fn_ != null)
	return ((Boolean)(((IFn) _fn_).invoke(this))).booleanValue();
    else
	throw new UnsupportedOperationException("isRunning (org.lordaro.acq-engine/-isRunning not defined?)");
}

/**
 * Runs without an instance, so this is not passed. Each command-line string becomes a separate
 * argument to -main through applyTo.
 */
public static void main(String[] args){
    Object _fn_ = main__var.isBound() ? main__var.get() : null;
    if(_fn_ != null)
	((IFn) _fn_).applyTo(RT.seq(args));
    else
	throw new UnsupportedOperationException("org.lordaro.acq-engine/-main not defined");
}

/**
 * Throws its argument as is, because the unchecked cast to T is erased, so checked exceptions
 * escape without a throws clause or wrapping. The RuntimeException return type only lets callers
 * write throw rethrow(t) so the compiler treats that branch as ending.
 */
private static <T extends Throwable> RuntimeException rethrow(Throwable _t_) throws T {throw (T)_t_;}

/**
 * Each var is interned at class initialization even if the namespace has not defined it. Since
 * isBound is checked on every call, a var bound later is used from the next call on.
 */
private static final Var init__var = Var.internPrivate("org.lordaro.acq-engine", "-init");
/**
 * Holds the second element of the -init result. Only the namespace's functions give it meaning.
 */
public final Object state;
private static final Var main__var = Var.internPrivate("org.lordaro.acq-engine", "-main");
private static final Var stop__var = Var.internPrivate("org.lordaro.acq-engine", "-stop");
private static final Var attachRunnable__var = Var.internPrivate("org.lordaro.acq-engine", "-attachRunnable");
private static final Var nextWakeTime__var = Var.internPrivate("org.lordaro.acq-engine", "-nextWakeTime");
private static final Var clearRunnables__var = Var.internPrivate("org.lordaro.acq-engine", "-clearRunnables");
private static final Var stopHasBeenRequested__var = Var.internPrivate("org.lordaro.acq-engine", "-stopHasBeenRequested");
/**
 * Shared fallback for all three run overloads when their own var is unbound.
 */
private static final Var run__var = Var.internPrivate("org.lordaro.acq-engine", "-run");
private static final Var toString__var = Var.internPrivate("org.lordaro.acq-engine", "-toString");
private static final Var resume__var = Var.internPrivate("org.lordaro.acq-engine", "-resume");
private static final Var isRunning__var = Var.internPrivate("org.lordaro.acq-engine", "-isRunning");
private static final Var pause__var = Var.internPrivate("org.lordaro.acq-engine", "-pause");
private static final Var isPaused__var = Var.internPrivate("org.lordaro.acq-engine", "-isPaused");
private static final Var hashCode__var = Var.internPrivate("org.lordaro.acq-engine", "-hashCode");
private static final Var isFinished__var = Var.internPrivate("org.lordaro.acq-engine", "-isFinished");
private static final Var clone__var = Var.internPrivate("org.lordaro.acq-engine", "-clone");
private static final Var getSummaryMetadata__var = Var.internPrivate("org.lordaro.acq-engine", "-getSummaryMetadata");
private static final Var equals__var = Var.internPrivate("org.lordaro.acq-engine", "-equals");
/**
 * The run vars specific to each overload append the Java parameter types to the name, so each
 * overload can be bound separately.
 */
private static final Var run_SequenceSettings_boolean__var = Var.internPrivate("org.lordaro.acq-engine", "-run-SequenceSettings-boolean");
private static final Var run_SequenceSettings__var = Var.internPrivate("org.lordaro.acq-engine", "-run-SequenceSettings");
private static final Var run_SequenceSettings_boolean_PositionList_Autofocus__var = Var.internPrivate("org.lordaro.acq-engine", "-run-SequenceSettings-boolean-PositionList-Autofocus");

// The vars above must be interned before the namespace is loaded.
static {
    ((IFn) RT.var("clojure.core", "load")).invoke("/org/lordaro/acq_engine");
}
}
