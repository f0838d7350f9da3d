/*
 * Holds four fixed UUID constants, for a primary service and for notification, serial-out and
 * serial-in entries, shared statically across the package.
 */
package com.solsaro.lib403.diamondBox;

import java.util.UUID;

public class BluetoothUuids {
	public static final UUID primaryServiceUuid = UUID.fromString("52821a40-e477-11e2-82d0-0002a5d5c51b");
	public static final UUID userNotificationsUuid = UUID.fromString("5d20c480-e48b-11e2-840b-0002a5d5c51b");
	
	public static final UUID serialOutUuid = UUID.fromString("6d20c480-e48b-11e2-840b-0002a5d5c51b");
	public static final UUID serialInUuid = UUID.fromString("7d20c480-e48b-11e2-840b-0002a5d5c51b");
}
