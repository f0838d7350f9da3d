/*
 * Step magnitudes grow by 5 up to 30 while level is above zero, then by 2 up to 50 once level hits
 * zero. After a restart they run 6, 11, 16, 21, 26, 30, and from the thirtieth step on they run
 * 32, 34 and so on up to 50.
 */
package com.solsaro.a.b.scoring;

public class MixedCounter extends CounterBase {
	private int count = 0;

	@Override
	protected int compute() {
		int maxN;
		int delta;

		if (level == 0) {
			maxN = 50;
			delta = 2;
		} else {
			maxN = 30;
			delta = 5;
		}

		count = Math.min(maxN, count + delta);
		return count;
	}

	@Override
	public void restart(boolean forward) {
		super.restart(forward);
		count = 1;
	}
}
