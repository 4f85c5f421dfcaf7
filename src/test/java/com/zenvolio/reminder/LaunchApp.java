/*
 * Drives the app from its launcher intent through every activity each screen starts, then prints
 * the title and visible texts of the screen it ends on. `launch` keeps starting whatever the
 * Application's shadow reports as the next started activity until none is queued, so the last
 * screen reached is the one printed. `texts` walks the decor view depth-first and appends only the
 * views that are shown and have an on-screen rectangle.
 */
package com.zenvolio.reminder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does: the manifest's launcher activity under Robolectric with
 * the real Application, then every activity a screen starts, and prints what the screen it ends
 * on shows. Not part of the test suite; run it with {@code mvn -B -q test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Activity screen = AppDriver.start(AppDriver.launcherIntent());
        Intent next;
        // `getNextStartedActivity` takes one queued intent per call, and each started screen may
        // queue more, so the loop stops only when the last screen started nothing.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            screen = AppDriver.start(next);
        }
        CharSequence title = screen.getTitle();
        // When an AppCompat screen has a support action bar, its title is what the user sees, so
        // it replaces the window title.
        if (screen instanceof AppCompatActivity && ((AppCompatActivity) screen).getSupportActionBar() != null) {
            title = ((AppCompatActivity) screen).getSupportActionBar().getTitle();
        }
        StringBuilder shown = new StringBuilder("\n== " + screen.getClass().getSimpleName() + ": " + title + "\n");
        texts(screen.getWindow().getDecorView(), shown);
        System.out.println(shown);
    }

    private static void texts(View view, StringBuilder shown) {
        // Returning here skips the whole subtree, so children of a hidden or fully off-screen view
        // are never printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
