/*
 * Feeds a grid of square thumbnails taken from asset files. The constructor's tipo picks the asset
 * folder, and filePaths holds file names inside that folder. Each cell is an ImageView imageWidth
 * pixels on each side, filled by Picasso from an android_asset URL. Tapping a cell stores its
 * position in GridViewActivity.meme and asks the activity to open the meme fragment. The activity
 * is kept in a static field, so the static decodeFile works only after an adapter has been built,
 * and it uses the activity passed most recently.
 */
package com.brivitra.memegenerator.Adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivitra.memegenerator.GridViewActivity;
import com.brivitra.memegenerator.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

public class GridViewImageAdapter extends BaseAdapter {
    /**
     * Static so that decodeFile can reach the assets. Each constructor overwrites it.
     */
    private static Activity _activity;
    private String[] _filePaths;
    private int imageWidth;
    private int tipo;

    public GridViewImageAdapter(Activity activity, String[] filePaths, int imageWidth, int tipo) {
        this._activity = activity;
        this._filePaths = filePaths;
        this.imageWidth = imageWidth;
        this.tipo = tipo;
    }

    @Override
    public int getCount() {
        // The cell count is the number of file names, and positions index _filePaths directly.
        return this._filePaths.length;
    }

    @Override
    public Object getItem(int position) {
        return this._filePaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled cell is reused as it is, because every cell this adapter makes is a bare
        // ImageView.
        if (convertView == null) {
            imageView = new ImageView(_activity);
        } else {
            imageView = (ImageView) convertView;
        }
        // tipo picks the asset folder: 1 is humor, 2 is memes2, anything else is memes. decodeFile,
        // MemeFragment and Utils.getFilePaths repeat this mapping, so keep all four in sync.
        String dirFrom = "memes";
        if(this.tipo==1) dirFrom="humor";
        if(this.tipo==2) dirFrom="memes2";
        // The placeholder drawable shows until the asset has loaded.
        Picasso.with(_activity).load("file:///android_asset/"+dirFrom+"/"+this._filePaths[position]).placeholder(R.drawable.ic_placeholder).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width and height are both imageWidth, so every cell is square, and CENTER_CROP fills it
        // without distortion.
        imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth,
                imageWidth));
        // A fresh listener is attached on each bind, so a recycled view reports the position it
        // now shows, not the one it was made for.
        imageView.setOnClickListener(new OnImageClickListener(position));
        return imageView;
    }

    class OnImageClickListener implements View.OnClickListener {
        int _postion;

        public OnImageClickListener(int position) {
            this._postion = position;
        }



        @Override
        public void onClick(View v) {
            // MemeFragment reads this static index to pick the asset. The cast requires the
            // adapter's activity to be a GridViewActivity.
            GridViewActivity.meme = _postion;
            ((GridViewActivity) _activity).openFracmentMeme(0);

        }
    }



    /**
     * Decodes in two passes. The first reads only the image size, and the second decodes at a
     * power-of-two sample size, so the result is at least the required size on both sides. An
     * IOException is printed and yields null.
     */
    public static Bitmap decodeFile(int tipo, String filePath, int requiredWidth, int requiredHeight){
        Bitmap bitmap = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        String dirFrom = "memes";
        if(tipo==1) dirFrom="humor";
        if(tipo==2) dirFrom="memes2";
        try {
            InputStream inputStream = _activity.getResources().getAssets().open(dirFrom + "/" + filePath);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();
            int scale = 1;
            // The scale doubles while both halved sides still meet the requirement. Example: a
            // 1000x800 image with 200x200 required gives scale 1 (500, 400 fit), then 2 (250, 200
            // fit), then stops at 4 (125 < 200), so the decoded image is about 250x200.
            while (o.outWidth / scale / 2 >= requiredWidth
                    && o.outHeight / scale / 2 >= requiredHeight)
                scale *= 2;
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // The first pass used the stream up, so the second reads the asset afresh.
            inputStream = _activity.getResources().getAssets().open(dirFrom + "/" + filePath);
            bitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
