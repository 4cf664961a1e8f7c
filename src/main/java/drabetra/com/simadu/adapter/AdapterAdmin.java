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

import java.util.List;

import drabetra.com.simadu.R;
import drabetra.com.simadu.model.Admin;

/**
 * Lists admins with name and email. Each row's button opens a popup menu, and the chosen item is
 * handed to the listener along with the row's Admin and position.
 */
public class AdapterAdmin extends RecyclerView.Adapter<AdapterAdmin.ViewHolder> {
    private OnItemClickListener listener;
    private List<Admin> items;
    Context context;

    // Provide a suitable constructor
    public AdapterAdmin(AdapterAdmin.OnItemClickListener listener, Context context, List<Admin> items) {
        this.listener = listener;
        this.context = context;
        // The caller's list is kept by reference, so changes to it show only after the caller
        // notifies this adapter.
        this.items = items;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nama, email;
        View tombol;

        ViewHolder(View v) {
            super(v);
            nama = v.findViewById(R.id.nama);
            email = v.findViewById(R.id.email);
            tombol = v.findViewById(R.id.tombol);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterAdmin.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_admin, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final Admin item = items.get(position);
        holder.nama.setText(item.getNamaAdmin());
        holder.email.setText(item.getEmail());
        holder.tombol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each click, anchored to the button, and it reuses the
                // option_galeri menu.
                PopupMenu popup = new PopupMenu(holder.nama.getContext(), holder.tombol);
                popup.inflate(R.menu.option_galeri);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // position is the value captured at this bind, so if rows move without a
                        // rebind it may no longer point at the same item.
                        listener.onClick(menuItem, item, position);
                        // Returning false leaves the menu click unconsumed.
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
        void onClick(MenuItem menuItem, Admin item, int position);
    }
}
