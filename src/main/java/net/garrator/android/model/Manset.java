/*
 * Read-only holder of one headline item, its news id, image and headline text, set once by the
 * constructor in that order.
 */
package net.garrator.android.model;

public class Manset {
    private String newsId, newsImage, newsTitle;

    public Manset(String haber_id, String haber_resim, String haber_manset) {
        this.newsId = haber_id;
        this.newsImage = haber_resim;
        this.newsTitle = haber_manset;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getNewsTitle() {
        return newsTitle;
    }
}
