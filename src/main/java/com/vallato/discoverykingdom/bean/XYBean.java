package com.vallato.discoverykingdom.bean;

/**
 * A tag's place on a map: the map's width and height are divided by x and y (see
 * common/ServMapView). Kept as the text that the map views parse.
 */
public class XYBean {

    private String x;

    private String y;

    public XYBean(float x, float y) {
        this.x = String.valueOf(x);
        this.y = String.valueOf(y);
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}
