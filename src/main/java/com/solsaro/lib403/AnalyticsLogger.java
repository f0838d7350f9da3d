/*
 * Sends custom analytics events through the Answers singleton: one is named from an object's
 * runtime class plus an action, the other is a fixed menu-click event that carries the item name
 * as an attribute.
 */
package com.solsaro.lib403;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class AnalyticsLogger extends Answers {
	public static void logUserAction(Object o, String actionName) {
		// For an object of class Foo and the action "opened", the event is named "User Foo
		// opened".
		Answers.getInstance().logCustom(new CustomEvent("User " + o.getClass().getSimpleName() + " " + actionName));
	}

	public static void logMenuClick(String menuItem) {
		Answers.getInstance().logCustom(
			new CustomEvent("User menu click")
				.putCustomAttribute("Menu name", menuItem));
	}
}
