package drabetra.com.simadu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import drabetra.com.simadu.DetailLaporan;
import drabetra.com.simadu.R;
import drabetra.com.simadu.model.Laporan;
import drabetra.com.simadu.tambahan.TimeAgoUtils;

/**
 * Lists reports. validasi selects the mode, which decides the button's visibility, the komentar
 * text and the kelas value passed to DetailLaporan.
 */
public class AdapterLaporan extends RecyclerView.Adapter<AdapterLaporan.ViewHolder> {
    private OnItemClickListener listener;
    /**
     * This field is shared by all rows and rewritten on every bind, so it should be read only
     * through a per-bind copy.
     */
    private String kelas;
    private List<Laporan> items;
    private int validasi;
    Context context;

    // Provide a suitable constructor
    public AdapterLaporan(AdapterLaporan.OnItemClickListener listener, Context context, List<Laporan> items, int validasi) {
        this.listener = listener;
        this.context = context;
        this.items = items;
        this.validasi = validasi;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView gambar;
        TextView judul, waktu, alamat, komentar, nama;
        View tombol;

        ViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.card);
            gambar = v.findViewById(R.id.gambar);
            judul = v.findViewById(R.id.judul);
            waktu = v.findViewById(R.id.waktu);
            alamat = v.findViewById(R.id.alamat);
            komentar = v.findViewById(R.id.komentar);
            nama = v.findViewById(R.id.nama);
            tombol = v.findViewById(R.id.tombol);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterLaporan.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_laporan, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final Laporan item = items.get(position);
        // Modes 0, 1 and 4 hide the button, while modes 2 and 3 show it. Modes 0, 1 and 3 send
        // "Menu Utama", and mode 4 sends "Menu Cabang". A count of 3 is shown as "3 Komentar".
        if (validasi == 0) {
            holder.tombol.setVisibility(View.GONE);
            holder.komentar.setText(item.getKomentar() + " Komentar");
            kelas = "Menu Utama";
        } else if (validasi == 1) {
            holder.tombol.setVisibility(View.GONE);
            holder.komentar.setText(item.getKomentar() + " Komentar");
            kelas = "Menu Utama";
        } else if (validasi == 2) {
            holder.tombol.setVisibility(View.VISIBLE);
            // In mode 2 the komentar slot shows a status for a report not yet accepted: akses "0"
            // shows "Menunggu" with kelas "Kelas", and "2" shows "Ditolak". Any other akses shows
            // the count with kelas "Menu Utama", as the other modes do. A validasi outside 0 to 4
            // sets neither the text nor kelas, so both keep whatever an earlier bind left.
            if (item.getAkses().equals("0")) {
                holder.komentar.setText("Menunggu");
                kelas = "Kelas";
            } else if (item.getAkses().equals("2")) {
                holder.komentar.setText("Ditolak");
                kelas = "Menu Utama";
            } else {
                holder.komentar.setText(item.getKomentar() + " Komentar");
                kelas = "Menu Utama";
            }
        } else if (validasi == 3) {
            holder.tombol.setVisibility(View.VISIBLE);
            holder.komentar.setText(item.getKomentar() + " Komentar");
            kelas = "Menu Utama";
        } else if (validasi == 4) {
            holder.tombol.setVisibility(View.GONE);
            holder.komentar.setText(item.getKomentar() + " Komentar");
            kelas = "Menu Cabang";
        }
        // keep this row's value; the field is overwritten by later binds
        final String kelasItem = kelas;
        holder.judul.setText(item.getNamaUser());
        holder.waktu.setText(TimeAgoUtils.getTime(item.getWaktu()));
        String deskripsi_singkat = item.getDeskripsi();
        // Descriptions of 230 characters or more are cut to the first 230 and get "..." appended.
        // For example, 300 characters become 233, and exactly 230 characters also gain the
        // ellipsis. getDeskripsi must not be null.
        if (deskripsi_singkat.length() >= 230) {
            deskripsi_singkat = deskripsi_singkat.substring(0, 230) + "...";
        }
        holder.alamat.setText(deskripsi_singkat);
        holder.nama.setText(item.getKomisi());
        Picasso.with(context).load(item.getGambar()).centerCrop().fit().into(holder.gambar);
        holder.tombol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(holder.judul.getContext(), holder.tombol);
                popup.inflate(R.menu.option_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // position is fixed at bind time and can be stale if rows moved since.
                        listener.onClick(menuItem, item, position);
                        return false;
                    }
                });
                popup.show();
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, so context is expected to be an Activity. DetailLaporan
                // reads these extras by these exact keys.
                Intent intent = new Intent(context, DetailLaporan.class);
                intent.putExtra("id_user", item.getIdUser());
                intent.putExtra("foto", item.getFoto());
                intent.putExtra("nama_user", item.getNamaUser());
                intent.putExtra("id_laporan", item.getIdLaporan());
                intent.putExtra("id_komisi", item.getIdKomisi());
                intent.putExtra("komisi", item.getKomisi());
                intent.putExtra("gambar", item.getGambar());
                intent.putExtra("judul", item.getJudul());
                intent.putExtra("alamat", item.getAlamat());
                intent.putExtra("lat", item.getLat());
                intent.putExtra("lng", item.getLng());
                intent.putExtra("deskripsi", item.getDeskripsi());
                intent.putExtra("waktu", item.getWaktu());
                intent.putExtra("komentar", item.getKomentar());
                intent.putExtra("kelas", kelasItem);
                context.startActivity(intent);
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onClick(MenuItem menuItem, Laporan item, int position);
    }
}
