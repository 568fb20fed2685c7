package com.brivitra.memegenerator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitra.memegenerator.Adapters.FotoAdapter;
import com.brivitra.memegenerator.Entities.Foto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FotoAdapterTest {
    private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String picture(String asset) throws Exception {
        File file = new File(activity.getCacheDir(), new File(asset).getName());
        try (InputStream in = activity.getAssets().open(asset)) {
            Files.copy(in, file.toPath());
        }
        return Uri.fromFile(file).toString();
    }

    private Bitmap picture(ListView list, int row) {
        ImageView image = list.getChildAt(row).findViewById(R.id.imageViewImagenReceta);
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void listShowsEachFotosNameAndPicture() throws Exception {
        List<Foto> fotos = Arrays.asList(new Foto("Uno", picture("memes/memes_1.png")),
                new Foto("Dos", picture("memes/memes_3.png")));
        ListView list = new ListView(activity);
        list.setAdapter(new FotoAdapter(activity, R.layout.listalayout, fotos));
        activity.setContentView(list);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 100 && (picture(list, 0) == null || picture(list, 1) == null); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals("Uno", ((TextView) list.getChildAt(0).findViewById(R.id.textViewNombreReceta)).getText().toString());
        assertEquals("Dos", ((TextView) list.getChildAt(1).findViewById(R.id.textViewNombreReceta)).getText().toString());
        assertEquals(64, picture(list, 0).getWidth());
        assertEquals(40, picture(list, 1).getWidth());
    }
}
