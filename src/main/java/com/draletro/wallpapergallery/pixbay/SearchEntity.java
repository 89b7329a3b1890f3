package com.draletro.wallpapergallery.pixbay;

import java.util.ArrayList;

/**
 * The image search reply: the counts and the page of hits.
 */
public class SearchEntity {

    public int total;
    public int totalHits;
    public ArrayList<ItemEntity> hits;

    public ArrayList<ItemEntity> getItems() { return hits; }
}
