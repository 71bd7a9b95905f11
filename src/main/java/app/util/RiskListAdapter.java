/*
 * Binds a list of RiskItem to rows inflated from item_risk, showing only each item's name in
 * tv_risk_name.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;

import java.util.List;

/**
 * 扫描出的风险列表
 */
public class RiskListAdapter extends RecyclerView.Adapter<RiskListAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<RiskItem> items;

    public RiskListAdapter(Context context, List<RiskItem> items) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes to it appear only after the caller notifies
        // the adapter.
        this.items = items;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_risk, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.nameView.setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameView;

        Holder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per row view, and then reused on every bind.
            nameView = itemView.findViewById(R.id.tv_risk_name);
        }
    }
}
