package com.solsaro.util;

/**
 * Holds a set of listeners and reports capacity, remaining capacity, the alert level and voltage.
 * Listener declares no methods.
 */
public interface Link {
	interface Listener {
	}

	void addListener(Link.Listener listener);

	void removeListener(Link.Listener listener);

	int getCapacity();

	int getRemainingCapacityAlert();

	double getVoltage();

	int getRemainingCapacity();
}
