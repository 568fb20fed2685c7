package com.brivitra.memegenerator.Entities;

/**
 * A photo shown by FotoAdapter: its name and the url of its picture.
 */
public class Foto {
    private String nombre;
    private String url;

    public Foto(String nombre, String url) {
        this.nombre = nombre;
        this.url = url;
    }

    public String getNombre() {
        return nombre;
    }

    public String getUrl() {
        return url;
    }
}
