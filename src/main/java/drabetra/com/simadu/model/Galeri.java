/*
 * Holds one gallery entry: the image URL, the description and the backend timestamp. These are the
 * three values passed as extras when a row opens DetailGambar.
 */
package drabetra.com.simadu.model;

public class Galeri {
    private String gambar, deskripsi, waktu;

    public Galeri(String gambar, String deskripsi, String waktu) {
        this.gambar = gambar;
        this.deskripsi = deskripsi;
        this.waktu = waktu;
    }

    public String getGambar() {
        return gambar;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getWaktu() {
        return waktu;
    }
}
