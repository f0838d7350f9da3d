/*
 * Temporarily turns every leaf view inside a container, except one exempt view, into a touch
 * target that only shows an overlay. blockTouches records each leaf's enabled flag, enables the
 * leaf and installs a shared touch listener. While a finger is down on a leaf, the layout the
 * callback returns for that view is inflated into an overlay centred in the container, and the
 * overlay is removed on release or cancel. unblockTouches restores the saved flags, clears the
 * installed touch listeners and then notifies the callback, so setCallback must be called before
 * any blocked view is touched.
 */
package com.solsaro.lib403.diamondBox;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class TouchBlocker {
    private final ViewGroup container;
    /**
     * Holds the state of each leaf blocked since the last blockTouches call.
     */
    private final HashMap<View, SavedState> savedStates= new HashMap<>();
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:{
                    // An overlay that is still attached is removed first, since addView throws if
                    // the view already has a parent.
                    if(overlay.getParent() != null){
                        container.removeView(overlay);
                    }
                    int layoutId = callback.layoutIdFor(v);
                    // A layout id of 0 means this view gets no overlay; the touch is still
                    // consumed.
                    if(layoutId != 0){
                        // Stops ancestors such as scrolling containers from intercepting the rest
                        // of this gesture.
                        container.requestDisallowInterceptTouchEvent(true);

                        // Inflating into overlay returns the overlay itself, which is then
                        // measured so its size can be used for centring.
                        LayoutInflater.from(activity).inflate(layoutId, overlay).measure(container.getWidth(), container.getHeight());
                        // The overlay is centred, with the offset clamped to 0 when it is larger
                        // than the container. E.g. a container 1000 wide and an overlay 400 wide
                        // give left 300.
                        int left = Math.max(0, (container.getWidth() - overlay.getMeasuredWidth()) / 2);
                        int top = Math.max(0, (container.getHeight() - overlay.getMeasuredHeight()) / 2);
                        overlay.setX(left);
                        overlay.setY(top);
                        container.addView(overlay);
                    }

                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:{
                    container.removeView(overlay);
                    // Emptied so that the next press inflates into a blank overlay.
                    overlay.removeViews(0, overlay.getChildCount());
                    container.requestDisallowInterceptTouchEvent(false);
                    break;
                }
            }
            // Every event is consumed, so the views' own click handling does not run while they
            // are blocked.
            return true;
        }
    };
    private final Activity activity;
    private final RelativeLayout overlay;
    private Callback callback;
    private final View exemptView;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback{
        int layoutIdFor(View v);
        void onUnblocked();
    }
    public TouchBlocker(Activity activity, ViewGroup container, View exemptView) {
        this.activity = activity;
        this.container = container;
        this.exemptView = exemptView;
        overlay = new RelativeLayout(activity);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void blockTouches(){
        // Cleared first, so only the views found in this pass are restored later.
        savedStates.clear();
        blockChildren(container);
    }

    public void unblockTouches(){
        unblockChildren(container);
        // callback must be set by this point.
        callback.onUnblocked();
    }

    private void blockChildren(ViewGroup parent) {
        for(int i = parent.getChildCount() - 1; i >= 0; i-- ){
            View child = parent.getChildAt(i);
            // ViewGroups are descended into rather than blocked themselves, so only leaf views get
            // the listener.
            if(child instanceof ViewGroup) blockChildren((ViewGroup) child);
            else if(child != null && child != exemptView){
                // The listener is recorded as null, so unblocking leaves the view with no touch
                // listener.
                savedStates.put(child, new SavedState(null, child.isEnabled()));
                // The view is enabled because a disabled view's OnTouchListener is not called.
                child.setEnabled(true);
                child.setOnTouchListener(touchListener);
            }
        }
    }

    private void unblockChildren(ViewGroup parent) {
        for(int i = parent.getChildCount() - 1; i >= 0; i-- ){
            View child = parent.getChildAt(i);
            if(child instanceof ViewGroup) unblockChildren((ViewGroup) child);
            else if(child != null && child != exemptView){
                SavedState savedState = savedStates.get(child);
                // Views added after blockTouches have no saved state and are left unchanged.
                if(savedState != null){
                    child.setEnabled(savedState.enabled);
                    child.setOnTouchListener(savedState.listener);
                }
            }
        }
    }

    private class SavedState{
        final View.OnTouchListener listener;
        final boolean enabled;

        public SavedState(View.OnTouchListener listener, boolean enabled) {
            this.listener = listener;
            this.enabled = enabled;
        }
    }
}
