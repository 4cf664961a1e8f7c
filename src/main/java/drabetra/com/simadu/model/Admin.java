/*
 * Holds one admin as shown in an admin list: a display name and an email, both strings with no
 * setters.
 */
package drabetra.com.simadu.model;

public class Admin {
    private String nama_admin, email;

    public Admin(String nama_admin, String email) {
        this.nama_admin = nama_admin;
        this.email = email;
    }

    public String getNamaAdmin() {
        return nama_admin;
    }

    public String getEmail() {
        return email;
    }
}
