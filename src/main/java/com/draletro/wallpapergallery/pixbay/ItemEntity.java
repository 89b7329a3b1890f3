/*
 * Holds one image search hit as public fields filled by Gson, with plain getters. It is
 * Serializable so a whole hit can travel as an Intent extra, which is how the details screen
 * receives it.
 */
package com.draletro.wallpapergallery.pixbay;

import java.io.Serializable;

/**
 * One hit of the image search reply; Gson fills the fields by their JSON names.
 */
public class ItemEntity implements Serializable {

    /**
     * Boxed Integer fields stay null when the reply leaves a key out, instead of reading as 0.
     */
    public Integer id;
    public String tags;
    public String previewURL;
    public String webformatURL;
    public String largeImageURL;
    public String fullHDURL;
    public String imageURL;
    public Integer likes;
    /**
     * The field keeps the JSON key's spelling; getUserId exposes it.
     */
    public Integer user_id;
    public String user;
    public String userImageURL;

    public Integer getId() { return id; }

    public String getTags() { return tags; }

    public String getPreviewURL() { return previewURL; }

    public String getWebformatURL() { return webformatURL; }

    public String getLargeImageURL() { return largeImageURL; }

    public String getFullHDURL() { return fullHDURL; }

    public String getImageURL() { return imageURL; }

    public Integer getLikes() { return likes; }

    public Integer getUserId() { return user_id; }

    public String getUserName() { return user; }

    public String getUserImageURL() { return userImageURL; }
}
