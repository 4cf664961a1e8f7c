/*
 * Holds one report row as fifteen string fields, in the form the backend sends them, for
 * AdapterLaporan and the detail screen it opens.
 */
package drabetra.com.simadu.model;

public class Laporan {
    /**
     * All values are text: lat and lng look like "-7.41", komentar is a count such as "3", and
     * akses is a status code. The tests show that akses "0" displays "Menunggu" and akses "2"
     * displays "Ditolak" in one adapter mode.
     */
    private String id_laporan, id_user, foto, nama_user, id_komisi, komisi, gambar, judul, alamat, lat, lng, deskripsi, waktu, komentar, akses;

    /**
     * The parameters follow the field order. All fifteen are Strings, so two swapped arguments
     * still compile and only show up as wrong text.
     */
    public Laporan(String id_laporan, String id_user, String foto, String nama_user, String id_komisi, String komisi, String gambar, String judul, String alamat, String lat, String lng, String deskripsi, String waktu, String komentar, String akses) {
        this.id_laporan = id_laporan;
        this.id_user = id_user;
        this.foto = foto;
        this.nama_user = nama_user;
        this.id_komisi = id_komisi;
        this.komisi = komisi;
        this.gambar = gambar;
        this.judul = judul;
        this.alamat = alamat;
        this.lat = lat;
        this.lng = lng;
        this.deskripsi = deskripsi;
        this.waktu = waktu;
        this.komentar = komentar;
        this.akses = akses;
    }

    public String getIdLaporan() {
        return id_laporan;
    }

    public String getIdUser() {
        return id_user;
    }

    public String getFoto() {
        return foto;
    }

    public String getNamaUser() {
        return nama_user;
    }

    public String getIdKomisi() {
        return id_komisi;
    }

    public String getKomisi() {
        return komisi;
    }

    public String getGambar() {
        return gambar;
    }

    public String getJudul() {
        return judul;
    }

    public String getAlamat() {
        return alamat;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public String getWaktu() {
        return waktu;
    }

    public String getKomentar() {
        return komentar;
    }

    public String getAkses() {
        return akses;
    }
}
