/*
 * Launches GuirdActivity with a MAIN intent against freshly reset Backend data, then prints the
 * backend address and a tree of the launcher's shown views. It asserts nothing.
 */
package com.lorvenix.eduteacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvenix.eduteacher.activity.other.GuirdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): the backend stand-in from stubs/ is started (BackendTest), the launcher GuirdActivity is
 * launched under Robolectric, and what its screen shows is printed. Not one of the tests: run it with
 * {@code mvn -B -q test -Dtest=StartApp}.
 */
public class StartApp extends BackendTest {

    @Test
    public void start() {
        Activity launcher = Robolectric.buildActivity(GuirdActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // A single idle runs the work already posted but does not wait for network replies, so the
        // dump shows the screen as first laid out.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("backend stand-in at " + backend.getAddress());
        System.out.println("== " + launcher.getClass().getSimpleName() + " ==");
        print(launcher.getWindow().getDecorView(), "");
    }

    /** Each shown view, with its id and text. */
    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // App resources carry the 0x7f package prefix, so this names only the app's own ids,
        // skipping framework ids and generated ones.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        // Empty text is left off the line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
