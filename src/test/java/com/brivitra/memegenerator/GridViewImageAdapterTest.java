package com.brivitra.memegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.brivitra.memegenerator.Adapters.GridViewImageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridViewImageAdapterTest {
    @Test
    public void decodeFileSamplesTheTemplateDownByPowersOfTwo() {
        Robolectric.buildActivity(GridViewActivity.class).setup();
        Bitmap whole = GridViewImageAdapter.decodeFile(0, "memes_1.png", 64, 48);
        assertEquals(64, whole.getWidth());
        assertEquals(48, whole.getHeight());
        Bitmap quarter = GridViewImageAdapter.decodeFile(1, "humor_1.png", 16, 10);
        assertEquals(16, quarter.getWidth());
        assertEquals(10, quarter.getHeight());
        assertNull(GridViewImageAdapter.decodeFile(0, "missing.png", 16, 10));
    }
}
