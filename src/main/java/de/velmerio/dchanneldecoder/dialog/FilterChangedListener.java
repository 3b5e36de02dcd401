/*
 * Callback with one method, told whether the filter is now active.
 */
package de.velmerio.dchanneldecoder.dialog;

public interface FilterChangedListener
{
	public void filterChanged(boolean isActive);
}
