package com.solsaro.a.b.scoring;

/**
 * Generates a series of signed steps. The first step after a restart is +1 or -1;
 * each later step counts the remaining level down to zero and takes its
 * magnitude from {@link #compute()}.
 */
public abstract class CounterBase {
	public class Step {
		public final int value;
		public final int remaining;

		Step(int value, int remaining) {
			this.value = value;
			this.remaining = remaining;
		}
	}

	protected boolean forward = true;
	protected int level = 30;

	private boolean fresh = true;

	public void restart(boolean forward) {
		fresh = true;
		this.forward = forward;
		level = 30;
	}

	public Step next() {
		// The first step after restart skips compute() and leaves level at 30.
		if (fresh) {
			fresh = false;

			if (forward)
				return new Step(1, 30);
			else
				return new Step(-1, 30);
		} else {
			// Clamped at zero. Starting from 30, the thirtieth later step reaches 0, and every
			// step after that stays at 0.
			level = Math.max(level - 1, 0);
			int v = compute();
			if (forward)
				return new Step(v, level);
			else
				return new Step(-v, level);
		}
	}

	abstract protected int compute();
}
