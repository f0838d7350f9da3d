/*
 * Turns status flags from a DiamondBox into a posted Android notification. onValue compares each
 * errFlag with triggerMask. When every bit of the mask is set, it posts the notification once with
 * sound and vibration. When any of those bits clears, it calls onDone to cancel it. While the
 * notification is shown, a local receiver rebuilds it when this device's name changes. A delete
 * intent sends a user dismissal through NotificationDismissedBroadcastReceiver to onDismissed.
 * Subclasses set the fields in their constructors and may add actions.
 */
package com.solsaro.lib403.diamondBox.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.solsaro.lib403.Resources2;
import com.solsaro.util.Logger;
import com.solsaro.device.DiamondBox;

public class DiamondBoxNotification extends BaseNotification {

	protected final DiamondBox diamondBox;

    /**
     * True from the first post until onDone. It keeps repeated matching flags from posting again
     * and decides whether a name change rebuilds the notification.
     */
    private boolean shown = false;

    private int iconResId;
    private String title;
    private String text;
    private Bitmap largeIcon = null;
    private int priority;
    private int color;
    /**
     * With the default 0, (0 & errFlag) == 0 holds for every flag, so an unset mask shows on the
     * first onValue.
     */
    private int triggerMask = 0;

    /**
     * Chooses which DiamondBox method onDismissed calls.
     */
    private boolean resetOnAction;

    public DiamondBoxNotification(Context context, DiamondBox diamondBox, boolean resetOnAction) {

        this.diamondBox = diamondBox;
        iconResId = Resources2.Drawables.warning;
        text = "default Text";
        title = "default Title";
        triggerMask = 0;
        this.context = context;

        this.resetOnAction = resetOnAction;

        this.priority = Notification.PRIORITY_MAX;
    }

    /**
     * The id extra defaults to -1 when absent and must equal the device's connection id for a
     * rebuild.
     */
    final BroadcastReceiver nameChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.solsaro.lib403.DiamondBox.DIAMOND_BOX_NAME_CHANGED")){

                int id = intent.getIntExtra("com.solsaro.lib403.DiamondBox.ID", -1);
                if (id  == diamondBox.getConnectionId()){
                    onNameChanged();
                }
            }
        }
    };

    /**
     * Runs the base cleanup, then clears shown so the next matching flag posts again, and stops
     * name-change rebuilds.
     */
    @Override
    public void onDone(){
        super.onDone();
		shown = false;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(nameChangeReceiver);
	}

    /**
     * Posts again under the same id, which replaces the shown notification. The new title picks up
     * the model name again, and the sound and vibration defaults are not added.
     */
    private void onNameChanged(){

        if (shown){

            Notification notification = buildNotification();

            NotificationManager mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // notificationId allows updating the notification later on.
            mNotificationManager.notify(notificationId, notification);
        }
    }

	@Override
	public void onValue(int errFlag){
		
		// Callback when the status is changed
		if ((triggerMask & errFlag) == triggerMask) {

            Logger.log("Notification " + errFlag + " to show");

			if (!shown) {

                Logger.log("Nofitication " + errFlag + " " + triggerMask + " show");
				NotificationManager mNotificationManager;

				shown = true;

                IntentFilter filter = new IntentFilter("com.solsaro.lib403.DiamondBox.DIAMOND_BOX_NAME_CHANGED");
                // Registered with the local broadcast manager while shown, and unregistered by
                // onDone. Only broadcasts carrying this device's id rebuild the notification.
                LocalBroadcastManager.getInstance(context).registerReceiver(nameChangeReceiver, filter);

                Notification notification = buildNotification();
                // Sound and vibration are added only on this first post.
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;

                mNotificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                // notificationId allows updating the notification later on.
                mNotificationManager.notify(notificationId, notification);
            }

		} else {

			if (shown){

                Logger.log("Notification " + errFlag + " hide");

                // onDone cancels the notification by its id and unregisters the name receiver.
                onDone();
			}
		}

	}

    // Builds the notification with the support library's notification builder
    private Notification buildNotification(){

        // The title is the device's trimmed model name, then ": ", then getTitle(). color stays 0
        // unless a subclass sets it.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(iconResId)
                        .setContentTitle(diamondBox.getModelName().trim() + ": " + getTitle())
                        .setContentText(getText())
                        .setPriority(priority)

                        .setColor(color);


        if (largeIcon != null){
            builder.setLargeIcon(largeIcon);
        }

        // Makes this instance reachable by the dismissal receiver through notificationId. Each
        // rebuild puts the same key again.
        NotificationDismissedBroadcastReceiver.register(this);

        Intent intent = new Intent(context, NotificationDismissedBroadcastReceiver.class);
        intent.putExtra("com.solsaro.lib403.diamondBox.NotificationID", notificationId);

        // Using notificationId as the request code gives each notification its own delete
        // PendingIntent.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, notificationId, intent, 0);
        builder.setDeleteIntent(deleteIntent);

        // The subclass hook runs last, so a style or actions it adds are applied on top of the
        // settings above.
        addActions(builder);

        return builder.build();

    }

	/**
	 * shown is not reset here, so while the flags still match, onValue will not post again until
	 * they first clear and onDone runs.
	 */
	@Override
	public void onDismissed(){

	    // Subclasses constructed with resetOnAction true call overrideUserNotification on
	    // dismissal, and the others call clearUserNotification. Both receive the trigger mask.
	    if (resetOnAction){
	        diamondBox.overrideUserNotification(triggerMask);
        } else{
	        diamondBox.clearUserNotification(triggerMask);
        }

	}

    /**
     * Does nothing by default. Subclasses override it to add a style or actions.
     */
    protected void addActions(NotificationCompat.Builder builder){
    }

    protected String getText(){
        return text;
    }

    protected String getTitle(){
        return title;
    }

    /**
     * Every bit of this mask must be present in errFlag for the notification to show.
     */
    public void setTriggerMask(int triggerMask){
	    this.triggerMask = triggerMask;
    }

    public void setText(String text){
        this.text = text;
    }

    public void setTitle(String title){
        this.title = title;
    }


    public void setIconResId(int resId){
        iconResId = resId;
    }
    public void setLargeIcon(Bitmap icon){
                largeIcon = icon;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    public void setColor(int color){
        this.color = color;
    }

}
