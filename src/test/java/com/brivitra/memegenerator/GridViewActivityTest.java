package com.brivitra.memegenerator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.brivitra.memegenerator.Fragments.MemeFragment;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class GridViewActivityTest {
    private GridViewActivity activity;
    private GridView grid;

    @Before
    public void launch() {
        GridViewActivity.tipo = 0;
        activity = Robolectric.buildActivity(GridViewActivity.class).setup().get();
        grid = activity.findViewById(R.id.gridView);
    }

    private MemeFragment editor() {
        shadowOf(getMainLooper()).idle();
        return (MemeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private MemeFragment openTemplate(int position) {
        shadowOf(getMainLooper()).idle();
        grid.getChildAt(position).performClick();
        return editor();
    }

    private static Bitmap preview(MemeFragment editor) {
        ImageView imageView = editor.getView().findViewById(R.id.imageView1);
        return imageView.getDrawable() == null ? null : ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    @Test
    public void launcherShowsTheMemesTemplatesInSquareCells() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(GridViewActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(3, grid.getChildCount());
        assertEquals("memes_1.png", grid.getAdapter().getItem(0));
        ImageView cell = (ImageView) grid.getChildAt(0);
        assertEquals(cell.getWidth(), cell.getHeight());
        Picasso.with(activity).invalidate("file:///android_asset/memes/memes_1.png");
        ImageView loading = (ImageView) grid.getAdapter().getView(0, null, grid);
        assertEquals(R.drawable.ic_placeholder, shadowOf(loading.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void menuSwitchesTheCategoryAndRefillsTheGrid() {
        shadowOf(activity).clickMenuItem(R.id.action_humor);
        assertEquals(1, GridViewActivity.tipo);
        assertEquals("humor_2.png", grid.getAdapter().getItem(1));
        assertEquals(56, preview(openTemplate(1)).getWidth());
    }

    @Test
    public void tapOpensTheEditorOnThatTemplateAndBackReturnsToTheGrid() {
        MemeFragment editor = openTemplate(2);
        assertEquals(2, GridViewActivity.meme);
        assertEquals(40, preview(editor).getWidth());
        assertEquals(60, preview(editor).getHeight());
        assertSame(GoogleAnalytics.getInstance(activity), MemeFragment.analytics);
        assertNotNull(MemeFragment.tracker);
        activity.onBackPressed();
        assertNull(editor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typedCaptionsAreDrawnOnTopAndBottomOfThePreview() {
        MemeFragment editor = openTemplate(0);
        int colour = preview(editor).getPixel(0, 0);
        ((EditText) editor.getView().findViewById(R.id.editText1)).setText("top");
        assertTrue(changed(preview(editor), colour, 0) > 0);
        assertEquals(0, changed(preview(editor), colour, 32));
        ((EditText) editor.getView().findViewById(R.id.editText2)).setText("bottom");
        assertTrue(changed(preview(editor), colour, 32) > 0);
    }

    /** Pixels of the 16 rows from fromY that are no longer the template's colour. */
    private static int changed(Bitmap bitmap, int colour, int fromY) {
        int n = 0;
        for (int y = fromY; y < fromY + 16; y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) != colour) n++;
        return n;
    }

    @Test
    public void saveWritesAJpegToTheGalleryAndSaysSaved() {
        openTemplate(0);
        // Robolectric's activity reports no focus of its own; a phone reports the focused caption.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Meme Generator").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void shareStartsAChooserForPicturesMemePng() {
        openTemplate(0);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "meme.png");
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.length() > 0);
    }

    /**
     * Robolectric has no media provider. The phone's scans the file uri of a camera request from
     * an app that targets below 30 into a content uri; this one answers with the file's own uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraPhotoOpensInTheEditor() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(activity).clickMenuItem(R.id.action_camera);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory(), "temporary_holder.jpg");
        assertEquals(Uri.fromFile(photo), output);
        try (InputStream in = activity.getAssets().open("humor/humor_3.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        MemeFragment editor = editor();
        assertEquals(-1, GridViewActivity.meme);
        assertEquals(48, preview(editor).getWidth());
        assertEquals(64, preview(editor).getHeight());
    }

    @Test
    public void aTemplateThatCannotBeOpenedLeavesThePreviewEmpty() {
        GridViewActivity.meme = 3;
        activity.openFracmentMeme(0);
        MemeFragment editor = editor();
        ((EditText) editor.getView().findViewById(R.id.editText1)).setText("top");
        assertNull(preview(editor));
    }
}
