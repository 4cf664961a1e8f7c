package drabetra.com.simadu.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import drabetra.com.simadu.DetailGambar;
import drabetra.com.simadu.R;
import drabetra.com.simadu.data.SharedPrefUser;
import drabetra.com.simadu.model.Galeri;
import drabetra.com.simadu.tambahan.TimeAgoUtils;

/**
 * Shows gallery images with a relative time. Tapping a card opens DetailGambar, and the option
 * menu appears only when id_user matches the logged-in user's id.
 */
public class AdapterGaleri extends RecyclerView.Adapter<AdapterGaleri.ViewHolder>{
    private OnItemClickListener listener;
    private List<Galeri> items;
    private String id_user;
    Context context;

    // Provide a suitable constructor
    public AdapterGaleri(OnItemClickListener listener, Context context, List<Galeri> items, String id_user) {
        this.listener = listener;
        this.context = context;
        this.items = items;
        // id_user must not be null, because each bind calls equals on it.
        this.id_user = id_user;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView img;
        TextView waktu;
        LinearLayout option;

        ViewHolder(View v) {
            super(v);
            card = v.findViewById(R.id.card);
            img = v.findViewById(R.id.img);
            waktu = v.findViewById(R.id.waktu);
            option = v.findViewById(R.id.option);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterGaleri.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_galeri, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final Galeri item = items.get(position);
        holder.waktu.setText(TimeAgoUtils.getTime(item.getWaktu()));
        Picasso.with(holder.card.getContext()).load(item.getGambar()).centerCrop().fit().into(holder.img);
        // Alpha runs from 0 to 255, so 75 makes the option strip's background about 29% opaque
        // over the image.
        holder.option.getBackground().setAlpha(75);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, so context is expected to be an Activity.
                Intent intent = new Intent(context, DetailGambar.class);
                intent.putExtra("gambar", item.getGambar());
                intent.putExtra("deskripsi", item.getDeskripsi());
                intent.putExtra("waktu", item.getWaktu());
                context.startActivity(intent);
            }
        });
        // Holders are recycled, so both branches set visibility explicitly. Without this, a row
        // could keep the owner's menu from an earlier bind.
        if (id_user.equals(SharedPrefUser.getInstance(context).getKeyIdUser())){
            holder.option.setVisibility(View.VISIBLE);
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(context, holder.option);
                    popup.inflate(R.menu.option_galeri);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // position is the value captured at this bind and can be stale if rows
                            // moved since.
                            listener.onClick(menuItem, item, position);
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the strip's space, so every card keeps the same
            // layout.
            holder.option.setVisibility(View.INVISIBLE);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onClick(MenuItem menuItem, Galeri item, int position);
    }
}
