package com.solrevel.photoframe;

/**
 * One online frame as the database stores it: its id and the address of its image.
 */
public class GifModel {
    private String fid;
    private String fimgurl;

    public GifModel() {
    }

    public String getFid() {
        return fid;
    }

    public String getFimgurl() {
        return fimgurl;
    }
}
