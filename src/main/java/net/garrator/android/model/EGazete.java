/*
 * Read-only holder of one e-newspaper issue: its file name, display name, cover image and PDF
 * address, each set once by the constructor.
 */
package net.garrator.android.model;

public class EGazete {
    private String fileName, name, photo, url;

    public EGazete(String pdfFileName, String pdfName, String pdfPhoto, String pdfUrl) {
        this.fileName = pdfFileName;
        this.name = pdfName;
        this.photo = pdfPhoto;
        this.url = pdfUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }
}
