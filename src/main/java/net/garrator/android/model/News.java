/*
 * Read-only holder of one news list item, keeping its id, title and image in that constructor
 * order.
 */
package net.garrator.android.model;

public class News {
    private String nid, title, image;

    public News(String haber_id, String haber_baslik, String haber_resim) {
        this.nid = haber_id;
        this.title = haber_baslik;
        this.image = haber_resim;
    }

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
