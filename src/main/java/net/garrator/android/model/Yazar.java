/*
 * Read-only holder that pairs a columnist with one column: columnist id, column id, image, name
 * and column title, each set once by the constructor in that order.
 */
package net.garrator.android.model;

public class Yazar {
    private String yazarId, yaziId, yazarImage, yazarName, yazarTitle;

    public Yazar(String yazar_id, String yazi_id, String yazar_resim, String yazar_adi, String yazi_baslik) {
        this.yazarId = yazar_id;
        this.yaziId = yazi_id;
        this.yazarImage = yazar_resim;
        this.yazarName = yazar_adi;
        this.yazarTitle = yazi_baslik;
    }

    public String getYaziId() {
        return yaziId;
    }

    public String getYazarImage() {
        return yazarImage;
    }

    public String getYazarName() {
        return yazarName;
    }

    /**
     * The title of the columnist's column.
     */
    public String getYazarTitle() {
        return yazarTitle;
    }
}
