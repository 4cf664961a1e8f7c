package drabetra.com.simadu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import drabetra.com.simadu.R;
import drabetra.com.simadu.data.SharedPrefAdmin;
import drabetra.com.simadu.data.SharedPrefUser;
import drabetra.com.simadu.model.Komentar;
import drabetra.com.simadu.tambahan.TimeAgoUtils;

/**
 * Lists comments with author, time and text. The menu button is hidden for comments that were not
 * written by the logged-in admin or user.
 */
public class AdapterKomentar extends RecyclerView.Adapter<AdapterKomentar.ViewHolder> {
    private OnItemClickListener listener;
    private List<Komentar> items;
    Context context;

    // Provide a suitable constructor
    public AdapterKomentar(AdapterKomentar.OnItemClickListener listener, Context context, List<Komentar> items) {
        this.listener = listener;
        this.context = context;
        this.items = items;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView foto;
        TextView nama, waktu, isikomentar;
        View tombol;

        ViewHolder(View v) {
            super(v);
            foto = v.findViewById(R.id.foto);
            nama = v.findViewById(R.id.nama);
            waktu = v.findViewById(R.id.waktu);
            isikomentar = v.findViewById(R.id.isikomentar);
            tombol = v.findViewById(R.id.tombol);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterKomentar.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_komentar, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final Komentar item = items.get(position);
        // An empty id_admin marks a user's comment and an empty id_user marks an admin's, and the
        // admin name gets " (Admin)" appended. getIdAdmin must not be null, because equals is
        // called on it.
        if (item.getIdAdmin().equals("")) {
            holder.nama.setText(item.getNamaUser());
            Picasso.with(context).load(R.drawable.adminsimadu).centerCrop().fit().into(holder.foto);
        } else if (item.getIdUser().equals("")) {
            holder.nama.setText(item.getNamaAdmin() + " (Admin)");
            Picasso.with(context).load(R.drawable.adminsimadu).centerCrop().fit().into(holder.foto);
        }
        holder.waktu.setText(TimeAgoUtils.getTime(item.getWaktu()));
        holder.isikomentar.setText(item.getKomentar());
        // The admin session is checked first, so user ids are never compared while an admin is
        // logged in. Holders are recycled, so the button is shown first and then hidden where the
        // signed-in author differs; with neither session logged in, it stays shown.
        holder.tombol.setVisibility(View.VISIBLE);
        if (SharedPrefAdmin.getInstance(context).isLoggedIn()) {
            if (!SharedPrefAdmin.getInstance(context).getKeyIdAdmin().equals(item.getIdAdmin())) {
                holder.tombol.setVisibility(View.GONE);
            }
        } else if (SharedPrefUser.getInstance(context).isLoggedIn()) {
            if (!SharedPrefUser.getInstance(context).getKeyIdUser().equals(item.getIdUser())) {
                holder.tombol.setVisibility(View.GONE);
            }
        }
        // The click listener is attached even when the button is GONE, and a gone view receives no
        // clicks.
        holder.tombol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(holder.nama.getContext(), holder.tombol);
                popup.inflate(R.menu.option_galeri);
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
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onClick(MenuItem menuItem, Komentar item, int position);
    }
}
