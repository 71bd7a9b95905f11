/*
 * Binds WifiItem rows to a RecyclerView. Each row shows the name, a label for the connected or
 * connecting state, a lock for secured networks and a signal icon whose drawable level is the
 * item's level. A click reaches the single listener set through setOnItemClickListener, together
 * with the item at the row's current position. The caller's list is used by reference, so changes
 * to it appear only once the caller notifies the adapter.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.ui.HomeFragment;

import java.util.List;

/**
 * The home screen's list of nearby WiFi networks.
 */
public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, Object item);
    }

    private final Context context;
    private final List<WifiItem> items;
    private OnItemClickListener listener;

    public WifiListAdapter(Context context, List<WifiItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wifi_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WifiItem item = items.get(position);
        holder.name.setText(item.getSsid());
        if (HomeFragment.STATE_CONNECTED.equals(item.getState())) {
            holder.state.setText(R.string.connected);
        } else if (HomeFragment.STATE_CONNECTING.equals(item.getState())) {
            holder.state.setText(R.string.connecting);
        } else {
            // Cleared because holders are reused; otherwise a recycled row would keep another
            // network's label.
            holder.state.setText("");
        }
        // INVISIBLE keeps the row's layout steady. Null capabilities give WIFICIPHER_INVALID and
        // so still show the lock.
        holder.lock.setVisibility(WifiHelper.getCipherType(item.getCapabilities()) == WifiHelper.WifiCipherType.WIFICIPHER_NOPASS
                ? View.INVISIBLE : View.VISIBLE);
        // The drawable level picks the bars: the text "3" gives level 3, and text that does not
        // parse shows level 0.
        holder.signal.setImageLevel(parseLevel(item.getLevel()));
        holder.itemView.setOnClickListener(v -> {
            // Read at click time instead of captured from position, so the right item is passed
            // after inserts or removals; NO_POSITION means the row is leaving the list.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, index, items.get(index));
            }
        });
    }

    private static int parseLevel(String level) {
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;
        final ImageView lock;
        final ImageView signal;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.wifi_item_name);
            state = view.findViewById(R.id.wifi_item_state);
            lock = view.findViewById(R.id.wifi_item_lock);
            signal = view.findViewById(R.id.wifi_item_signal);
        }
    }
}
