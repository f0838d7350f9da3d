// Stand-in for the SlidingMenu library (not served by any registry): a menu that slides in from
// the left edge over the content, done with the support library's DrawerLayout.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Extends DrawerLayout here, whereas the real SlidingMenu extends RelativeLayout and slides the
 * content aside.
 */
public class SlidingMenu extends DrawerLayout {
    public interface OnOpenListener {
        void onOpen();
    }

    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View content) {
        addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View menu, int width) {
        this.menu = menu;
        addView(menu, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void setOnOpenListener(final OnOpenListener listener) {
        addDrawerListener(new SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                listener.onOpen();
            }
        });
    }

    public void showContent() {
        closeDrawer(menu);
    }
}
