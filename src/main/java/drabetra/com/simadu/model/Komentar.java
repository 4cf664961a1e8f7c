/*
 * Holds one comment on a report, written by either a user or an admin.
 */
package drabetra.com.simadu.model;

public class Komentar {
    /**
     * In a user's comment the tests fill id_user and nama_user and leave the admin pair empty. In
     * an admin's comment it is the other way round. waktu is the backend timestamp string.
     */
    private String id_user, id_admin, nama_user, nama_admin, komentar, waktu;

    public Komentar(String id_user, String id_admin, String nama_user, String nama_admin, String komentar, String waktu) {
        this.id_user = id_user;
        this.id_admin = id_admin;
        this.nama_user = nama_user;
        this.nama_admin = nama_admin;
        this.komentar = komentar;
        this.waktu = waktu;
    }

    public String getIdUser() {
        return id_user;
    }

    public String getIdAdmin() {
        return id_admin;
    }

    public String getNamaUser() {
        return nama_user;
    }

    public String getNamaAdmin() {
        return nama_admin;
    }

    public String getKomentar() {
        return komentar;
    }

    public String getWaktu() {
        return waktu;
    }
}
