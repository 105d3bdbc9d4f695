/*
 * Read-only holder of one column in a list: its id, title and date text, set by the constructor in
 * that order.
 */
package net.garrator.android.model;

public class Yazi {
    private String id, title, date;

    public Yazi(String yazi_id, String yazi_baslik, String yazi_tarih) {
        this.id = yazi_id;
        this.title = yazi_baslik;
        this.date = yazi_tarih;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
