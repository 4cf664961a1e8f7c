package drabetra.com.simadu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import drabetra.com.simadu.R;
import drabetra.com.simadu.model.Cabang;

/**
 * Lists branches with name and komisi text. The menu offered by each row's button depends on
 * validasi.
 */
public class AdapterCabang extends RecyclerView.Adapter<AdapterCabang.ViewHolder> {
    private OnItemClickListener listener;
    private List<Cabang> items;
    private String validasi;
    Context context;

    // Provide a suitable constructor
    public AdapterCabang(AdapterCabang.OnItemClickListener listener, Context context, List<Cabang> items, String validasi) {
        this.listener = listener;
        this.context = context;
        this.items = items;
        // validasi must not be null, because every bind calls equals on it.
        this.validasi = validasi;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout lin;
        TextView nama, komisi;
        View tombol;

        ViewHolder(View v) {
            super(v);
            lin = v.findViewById(R.id.lin);
            nama = v.findViewById(R.id.nama);
            komisi = v.findViewById(R.id.komisi);
            tombol = v.findViewById(R.id.tombol);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterCabang.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cabang, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final Cabang item = items.get(position);
        holder.nama.setText(item.getNamaCabang());
        holder.komisi.setText(item.getKomisi());
        // Only the exact string "Daftar Cabang" selects option_cabang, and any other value,
        // including a different case, gets option_cabang_bagikan. Both menus report to the same
        // listener, which has to tell the choices apart by menuItem.
        if (!validasi.equals("Daftar Cabang")) {
            holder.tombol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(holder.nama.getContext(), holder.tombol);
                    popup.inflate(R.menu.option_cabang_bagikan);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // position is fixed at bind time, so it can be stale if rows moved
                            // without a rebind.
                            listener.onClick(menuItem, item, position);
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        } else {
            holder.tombol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(holder.nama.getContext(), holder.tombol);
                    popup.inflate(R.menu.option_cabang);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Returning false leaves the menu click unconsumed, the same as in the
                            // other branch.
                            listener.onClick(menuItem, item, position);
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onClick(MenuItem menuItem, Cabang item, int position);
    }
}
