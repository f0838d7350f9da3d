/*
 * Step magnitudes grow by 10 up to a cap of 30: after a restart they run 11, 21, then 30 for every
 * later step.
 */
package com.solsaro.a.b.scoring;

public class FastCounter extends CounterBase {
	private int count = 0;

	@Override
	protected int compute() {
		count = Math.min(
			30,
			count + 10);
		return count;
	}

	@Override
	public void restart(boolean forward) {
		super.restart(forward);
		count = 1;
	}
}
