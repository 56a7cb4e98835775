/*
 * Stand-in for the microscope GUI program's API (the host of the acquisition engine): the GUI itself.
 * Only what the engine uses.
 */
package org.lordaro.api;

import wellano.CMMCore;

public interface ScriptInterface {
	CMMCore getMMCore();

	/** The GUI's stage positions, used by run(settings) when settings.usePositionList. */
	PositionList getPositionList();

	/** The GUI's autofocus, used by run(settings) when settings.useAutofocus. */
	Autofocus getAutofocus();
}
