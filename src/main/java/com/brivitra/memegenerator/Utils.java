package com.brivitra.memegenerator;

import android.content.res.AssetManager;

import java.io.IOException;

public class Utils {
    /**
     * The app's assets; GridViewActivity sets them before it asks for a list.
     */
    static AssetManager assets;

    /**
     * Names of the templates in the asset folder of tipo: 1 is humor, 2 is memes2, anything else
     * is memes. The grid and the editor both index this list, so they see the same order. Empty
     * when the folder can't be read.
     */
    public static String[] getFilePaths(int tipo) {
        String dirFrom = "memes";
        if(tipo==1) dirFrom="humor";
        if(tipo==2) dirFrom="memes2";
        try {
            return assets.list(dirFrom);
        } catch (IOException e) {
            e.printStackTrace();
            return new String[0];
        }
    }
}
