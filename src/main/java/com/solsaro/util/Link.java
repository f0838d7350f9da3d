package com.solsaro.util;

public interface Link {
	interface Listener {
	}

	void addListener(Link.Listener listener);

	void removeListener(Link.Listener listener);

	int getState();

	int getCount();

	double getRate();

	int getPriority();
}
