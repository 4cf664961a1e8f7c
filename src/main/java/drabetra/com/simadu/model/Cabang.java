/*
 * Holds one branch for AdapterCabang rows: its name and its komisi label, both as strings.
 */
package drabetra.com.simadu.model;

public class Cabang {
    private String nama_cabang, komisi;

    public Cabang(String nama_cabang, String komisi) {
        this.nama_cabang = nama_cabang;
        this.komisi = komisi;
    }

    public String getNamaCabang() {
        return nama_cabang;
    }

    public String getKomisi() {
        return komisi;
    }
}
