/*
 * Shows the devices found on the WiFi network in a RecyclerView. Each entry that carries a native
 * ad gets an ad layout, and other entries get a device row. Binding fills only device rows, so ad
 * frames stay empty here. The adapter keeps its own copy of the list, which setData replaces and
 * insertItem adds to.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "devices on my WiFi" list; a row holding a native ad gets an empty ad frame
 */
public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DEVICE = 0;
    private static final int TYPE_AD = 1;
    private final Context context;
    /**
     * The adapter's own list; setData copies the caller's list into it, so later changes to the
     * caller's list do not show here.
     */
    private final List<WifiDevice> items = new ArrayList<>();

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<WifiDevice> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // The whole list changes, so every row is rebound.
        notifyDataSetChanged();
    }

    public WifiDevice getItem(int position) {
        return items.get(position);
    }

    /**
     * Adds one entry at a position, for example an ad between devices. Only that row is animated,
     * and a position outside 0 to size throws.
     */
    public void insertItem(int position, WifiDevice device) {
        items.add(position, device);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the entry itself, so adding or removing a native ad on an entry
        // changes its layout only after the adapter is notified.
        return items.get(position).getNativeAd() != null ? TYPE_AD : TYPE_DEVICE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_AD ? R.layout.item_wifi_device_ad : R.layout.item_wifi_device;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // A plain anonymous holder; views are found by id at bind time instead of being cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WifiDevice device = items.get(position);
        // Ad rows get no binding.
        if (device.getNativeAd() != null) {
            return;
        }
        View view = holder.itemView;
        // The local device shows as the device_me string followed by maker and model, for example
        // "Me (Maker Model)"; other devices show their MAC.
        String name = device.isLocalDevice()
                ? context.getString(R.string.device_me) + " (" + device.getManufacturer() + " " + device.getModel() + ")"
                : device.getMac();
        ((TextView) view.findViewById(R.id.tv_device_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_device_ip)).setText(TextUtils.isEmpty(device.getIp()) ? "--" : device.getIp());
        ((TextView) view.findViewById(R.id.tv_device_mac)).setText(TextUtils.isEmpty(device.getMac()) ? "--" : device.getMac());
    }
}
