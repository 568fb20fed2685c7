/*
 * Shows one meme image with a top and a bottom caption that the user types, redrawing both
 * captions onto a copy of the image on every keystroke. The source bitmap is read from a temporary
 * JPEG on external storage when GridViewActivity.meme is -1. Otherwise it is read from the asset
 * that GridViewActivity.tipo and meme select. drawTextToBitmap does the drawing and sizes each
 * caption by its length. saveImageToGallery and createShareIntent both capture what the ImageView
 * currently shows: the first writes it under a timestamp name, and the second writes a fixed file
 * that a share chooser then sends.
 */
package com.brivitra.memegenerator.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.brivitra.memegenerator.GridViewActivity;
import com.brivitra.memegenerator.R;
import com.brivitra.memegenerator.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the {@link MemeFragment.OnFragmentInteractionListener}
 * interface to handle interaction events.
 *
 */
public class MemeFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    /**
     * The unchanged source image. Each redraw starts from a copy of it, so captions never pile up
     * on each other.
     */
    private Bitmap bitmap;

    ImageView imageView1;
    final int RESULT_OK = 0;

    final int CAMERA_CAPTURE = 1;
    private Uri picUri;

    final int PIC_CROP = 2;

    /**
     * Rebuilt on every drawTextToBitmap call. Each caption has an outline layout and a fill layout
     * with the same text, so the white fill lands exactly inside the black stroke.
     */
    StaticLayout topOutline;
    StaticLayout bottomOutline;
    StaticLayout topFill;
    StaticLayout bottomFill;


    private Paint mPaint;

    private Context mContext;

    private View view;

    /**
     * One fixed name, so each share overwrites the previous file in the public Pictures folder.
     */
    public static final String SHARED_FILE_NAME = "meme.png";


    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    private ShareActionProvider actionProvider;

    public MemeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        view = inflater.inflate(R.layout.fragment_meme, container, false);
        // The analytics instance and tracker are static, so each fragment whose view is created
        // replaces the ones that every instance sees.
        analytics = GoogleAnalytics.getInstance(getActivity());

        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);





        tracker.setScreenName("meme");


        // -1 marks an image from outside the asset lists, read from a fixed file at the root of
        // external storage. If decoding fails, bitmap stays null and drawTextToBitmap returns
        // null, which leaves the view empty.
        if(GridViewActivity.meme==-1){
            String filePath = Environment.getExternalStorageDirectory() + "/temporary_holder.jpg";
            bitmap = BitmapFactory.decodeFile(filePath);

        }else {
            // meme is an index into this list, so the list must be built from the same tipo the
            // grid showed when the cell was tapped.
            String[] lista = Utils.getFilePaths(GridViewActivity.tipo);


            String dirFrom = "memes";
            if(GridViewActivity.tipo==1) dirFrom="humor";
            if(GridViewActivity.tipo==2) dirFrom="memes2";
            try {

                // Any failure opening or decoding the asset is only printed, and bitmap stays
                // null.
                InputStream inputStream = getContext().getAssets().open(dirFrom+"/"+lista[GridViewActivity.meme]);
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
                inputStream.close();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        imageView1 = view.findViewById(R.id.imageView1);
        final EditText editText1= view.findViewById(R.id.editText1);
        final EditText editText2= view.findViewById(R.id.editText2);

        editText1.setFocusableInTouchMode(true);
        editText1.requestFocus();
        // Both watchers redraw from both fields, so editing either caption keeps the other one on
        // the image.
        editText1.addTextChangedListener(new TextWatcher() {
            public void  afterTextChanged(Editable s) {}
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void  onTextChanged(CharSequence s, int start, int before, int count) {
                Bitmap b = drawTextToBitmap(getContext(),bitmap,editText1.getText().toString(),editText2.getText().toString());
                imageView1.setImageBitmap(b);
                imageView1.setScaleType(ImageView.ScaleType.FIT_XY);

            }
        });
        editText2.addTextChangedListener(new TextWatcher() {
            public void  afterTextChanged(Editable s) {}
            public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void  onTextChanged(CharSequence s, int start, int before, int count) {
                Bitmap b = drawTextToBitmap(getContext(), bitmap,editText1.getText().toString(),editText2.getText().toString());
                imageView1.setImageBitmap(b);
                imageView1.setScaleType(ImageView.ScaleType.FIT_XY);

            }
        });

        String texto = editText1.getText().toString();
        String texto2 = editText2.getText().toString();
        // The height is set to the screen width, and FIT_XY stretches the image to fill it, so the
        // preview is a square as wide as the screen whatever the image's own proportions. Example:
        // with a screen width of 1080, the view is 1080 by 1080.
        int swidth = getActivity().getWindowManager()
                .getDefaultDisplay().getWidth();
        android.view.ViewGroup.LayoutParams params = imageView1
                .getLayoutParams();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = swidth;
        imageView1.setLayoutParams(params);
        // Draws once with the fields' current text, so the image appears before anything is typed.
        imageView1.setImageBitmap(drawTextToBitmap(getContext(), bitmap, texto, texto2));
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView1.setAdjustViewBounds(true);

        return view;
    }



    public void createShareIntent(){

        // The drawing cache holds the view's rendered pixels. The shared image therefore has the
        // view's square on-screen size and stretch, not the source bitmap's size.
        imageView1.setDrawingCacheEnabled(true);
        Bitmap b = imageView1.getDrawingCache();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // saveSharePhoto returns the path whether or not the write succeeded.
        Uri uri = Uri.fromFile(new File(saveSharePhoto(b)));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Disabling the cache destroys it, so this has to wait until saveSharePhoto has compressed
        // the cached bitmap.
        imageView1.setDrawingCacheEnabled(false);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }



    /**
     * Picks a caption's text size from its length, in units of width/400, using integer
     * arithmetic. Example: for width 800, a 5-character caption gets 800*60/400 = 120 px. Lengths
     * 12, 17, 22 and 30 give 110, 80, 90 and 80. The starting value of 15 is always overwritten.
     */
    private int getFontTextLenght(String text, int width) {
        int textSize = 15;
        if (text.length() < 10) {
            textSize = ((width * 60) / 400);
        } else if (text.length() < 15) {
            textSize = ((width * 55) / 400);
        } else if (text.length() < 20) {
            textSize = ((width * 40) / 400);
        } else if (text.length() < 25) {
            textSize = ((width * 45) / 400);
        } else {
            textSize = ((width * 40) / 400);
        }
        return textSize;

    }

    /**
     * Hides the soft keyboard using the window token of whichever view in the activity has focus.
     */
    private void ocultarTeclado(){
        InputMethodManager inputManager = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }
    public void saveImageToGallery() {
        // The keyboard is hidden first. The view is then captured through the drawing cache, as
        // for sharing, and handed to savePhoto.
        ocultarTeclado();
        imageView1.setDrawingCacheEnabled(true);
        Bitmap b = imageView1.getDrawingCache();


        savePhoto(b);

    }



    /**
     * Rounds dp times screen density. Example: 10 dp at density 2.75 gives 27.5, which rounds to
     * 28.
     */
    private int dpToPx(int dp) {
        float d = getContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * d);
    }


    private String saveSharePhoto(Bitmap bmp) {
        // Writes a JPEG at quality 100 into the public Pictures directory, replacing the previous
        // shared file. Errors are only printed.
        File imageFileFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFileName = new File(imageFileFolder, SHARED_FILE_NAME);
        try (FileOutputStream out = new FileOutputStream(imageFileName)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageFileName.toString();
    }

    private String savePhoto(Bitmap bmp) {
        // A folder at the external storage root. mkdir's result is ignored, so an existing folder
        // is fine; if the folder can't be made, opening the file fails and the Error toast shows.
        File imageFileFolder = new File(Environment.getExternalStorageDirectory()
                , "Meme Generator");
        imageFileFolder.mkdir();
        Calendar c = Calendar.getInstance();
        // The name joins two-digit fields (four for the year) with a zero-based month, so only two
        // saves in the same second get the same name.
        String date = fromInt(c.get(Calendar.MONTH))
                + fromInt(c.get(Calendar.DAY_OF_MONTH))
                + fromInt(c.get(Calendar.YEAR))
                + fromInt(c.get(Calendar.HOUR_OF_DAY))
                + fromInt(c.get(Calendar.MINUTE))
                + fromInt(c.get(Calendar.SECOND));
        File imageFileName = new File(imageFileFolder, date + ".jpg");
        try (FileOutputStream out = new FileOutputStream(imageFileName)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Only a successful write leads to the media scan and the Saved toast.
            scanPhoto(imageFileName.toString());
            Toast.makeText(getContext(), "Saved", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return imageFileName.toString();
    }



    private String fromInt(final int val) {
        // Pads to two digits: 5 becomes "05" and 12 stays "12". The four-digit year passes through
        // unchanged.
        return val < 10 ? "0" + val : String.valueOf(val);
    }

    // Ask the media scanner to add the saved file to the media library
    private void scanPhoto(final String imageFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imageFileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        // The broadcast carries a file URI for the saved image.
        getContext().sendBroadcast(mediaScanIntent);
    }

    public Bitmap drawTextToBitmap(Context mContext,
                                   Bitmap bitmap,
                                   String mText, String mText2) {
        Bitmap bitmap1;
        try {
            Resources resources = mContext.getResources();
            float scale = resources.getDisplayMetrics().density;
            // getConfig can return null, so ARGB_8888 is the fallback. The copy is made mutable
            // because a Canvas needs a mutable bitmap, and copying keeps the source intact for the
            // next keystroke.
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            if (bitmapConfig == null)
                bitmapConfig = Bitmap.Config.ARGB_8888;
            bitmap1 = bitmap.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(bitmap1);
            // The typeface is shared from GridViewActivity and used for all four paints.
            Typeface tf = GridViewActivity.fontBold;

            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            // The top size depends only on the top text's length. The bottom size at 527 is
            // computed on its own, so the two captions can differ in size.
            int textSize = getFontTextLenght(mText, bitmap1.getWidth());
            textPaint.setTextSize(textSize);
            textPaint.setColor(Color.BLACK);
            // A black stroke 7 px wide, centred on each glyph edge. The white fill drawn over it
            // covers the inner half, leaving a black rim around every letter.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(7);
            textPaint.setTypeface(tf);

            TextPaint textPaint3 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            // text size in pixels
            textPaint3.setTextSize(textSize);
            textPaint3.setColor(Color.WHITE);
            textPaint3.setTypeface(tf);

            TextPaint textPaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            int textSize2 = getFontTextLenght(mText2, bitmap1.getWidth());
            textPaint2.setTextSize(textSize2);
            textPaint2.setColor(Color.BLACK);
            textPaint2.setStyle(Paint.Style.STROKE);
            textPaint2.setStrokeWidth(7);
            textPaint2.setTypeface(tf);

            TextPaint textPaint4 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            // text size in pixels
            textPaint4.setTextSize(textSize2);
            textPaint4.setColor(Color.WHITE);
            textPaint4.setTypeface(tf);



            // The layouts wrap at the bitmap's width and centre each line, with captions
            // upper-cased and lines spaced 1.2 times the font height.
            topOutline = new StaticLayout(mText.toUpperCase(), textPaint, bitmap1.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.2f, 1.0f, false);
            topFill = new StaticLayout(mText.toUpperCase(), textPaint3, bitmap1.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.2f, 1.0f, false);
            bottomOutline = new StaticLayout(mText2.toUpperCase(), textPaint2, bitmap1.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.2f, 1.0f, false);
            bottomFill = new StaticLayout(mText2.toUpperCase(), textPaint4, bitmap1.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.2f, 1.0f, false);

            // The outline is drawn before the fill so that the white covers the inner part of the
            // stroke.
            topOutline.draw(canvas);
            topFill.draw(canvas);

            // Moves the origin down so the bottom caption's last line ends at the bitmap's bottom
            // edge. Example: with a bitmap 600 tall and a bottom layout 130 tall, the caption is
            // drawn from y = 470.
            canvas.translate(0, bitmap1.getHeight()-bottomOutline.getHeight());

            bottomOutline.draw(canvas);
            bottomFill.draw(canvas);




        } catch (Exception e) {
            // Any failure, including a null source bitmap, yields null, which the callers pass
            // straight to setImageBitmap.
            return null;
        }

        return bitmap1;
    }






    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
