package com.zenvolio.reminder;

import android.app.Fragment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, and a page of its drawer opened the way a user does.
 */
final class MainDrawer {

    private MainDrawer() {
    }

    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the drawer, taps the item and the drawer shuts (at once: Robolectric draws no frames); returns the page shown. */
    static Fragment choose(MainActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.mDrawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(item, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getFragmentManager().findFragmentById(R.id.frameLayout);
    }
}
