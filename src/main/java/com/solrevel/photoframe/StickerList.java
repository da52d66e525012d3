/*
 * Builds the sticker names st1 through st47 in order, as a new list on each call.
 */
package com.solrevel.photoframe;

import java.util.ArrayList;

public class StickerList {

    public static ArrayList<String> getStickerNames(){
        ArrayList<String> names = new ArrayList<>();
        for (int i =1;i<=47;i++){
            names.add("st"+i);
        }
        return names;
    }
}
