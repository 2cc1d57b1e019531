/*
 * Serializable holder for a view's size and its x and y position.
 */
package com.xp.dszb.ui.CuiYouQuanPage;

import java.io.Serializable;

public class ImageWidgetInfoObj implements Serializable{
    public float width;
    public float height;
    public float x;
    public float y;
}
