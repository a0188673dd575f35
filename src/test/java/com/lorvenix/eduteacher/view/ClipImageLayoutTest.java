/*
 * Checks that ClipImageLayout clips in the bitmap's own pixels once it has been measured and laid
 * out at a fixed 480x800 size. Measuring and laying out first is what gives the frame a size.
 */
package com.lorvenix.eduteacher.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import com.lorvenix.eduteacher.view.ClipImage.ClipImageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipImageLayoutTest {

    /** A wide picture fills the square frame by its height, so the clip is its centred square. */
    @Test
    public void clipIsTheSquareShownInTheFrame() {
        ClipImageLayout layout = new ClipImageLayout(RuntimeEnvironment.getApplication());
        layout.setImageSrc(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        // The clip is reported in source pixels: the centred square of a 300x100 picture is 100 by
        // 100, however large the frame is on screen.
        Bitmap clip = layout.clip();

        assertEquals(100, clip.getWidth());
        assertEquals(100, clip.getHeight());
    }
}
