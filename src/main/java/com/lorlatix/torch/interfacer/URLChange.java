/*
 * Callback contract that hands one path string to its implementer.
 */
package com.lorlatix.torch.interfacer;

public interface URLChange {
	void onURLChanger(String path); 
}
