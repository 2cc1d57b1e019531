/*
 * Serializable holder for an image URL and its width and height.
 */
package com.xp.dszb.ui.CuiYouQuanPage;

import java.io.Serializable;

public class ImageInfoObj implements Serializable{
    public String imageUrl;
    public float imageWidth;
    public float imageHeight;

}
