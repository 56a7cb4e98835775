package org.caldanix.DAG.changepoints.views;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base of the view models that tell their listeners of a change. The event's source is the
 * notifier itself, so listeners cast it back to the subclass.
 */
public class ChangeNotifier {
	List<ChangeListener> listeners = new ArrayList<>();

	public void addListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public void notifyListeners() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(event);
		}
	}
}
