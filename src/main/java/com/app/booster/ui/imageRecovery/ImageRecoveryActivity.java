/*
 * Restores pictures picked on PictureBackupActivity, reading its static mDataList and changing
 * those items in place. onCreate keeps the selected items in its own list and shows them all
 * ticked. Tapping one removes it, clears its flags and broadcasts its index in mDataList so the
 * backup screen can update. Recover copies a snapshot of the list on an IO thread with restore.
 * Back on the main thread, it adds the new files to the media store, clears the selection,
 * broadcasts each item, shows how many were copied and finishes.
 */
package com.app.booster.ui.imageRecovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.similar_image.DetailSimilarImageActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.ImageItem;
import app.util.StringDecoder;
import app.util.TaskExecutor;
import app.util.ToastUtils;

/**
 * Restores the pictures ticked on {@link PictureBackupActivity}: shows them (a tap unticks one),
 * then copies them into {@link PictureBackupActivity#restoreFolderPath} and adds them to the gallery.
 */
public class ImageRecoveryActivity extends BaseActivity {
    private final List<ImageItem> chosen = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView countText;
    private View recoverButton;

    /**
     * Both helpers just delegate to DetailSimilarImageActivity's. A screen listening for
     * notifyUnticked's broadcasts therefore registers and unregisters through those.
     */
    public static void addCallback(Context context, BroadcastReceiver receiver, String action) {
        DetailSimilarImageActivity.addCallback(context, receiver, action);
    }

    public static void removeCallback(Context context, BroadcastReceiver receiver) {
        DetailSimilarImageActivity.removeCallback(context, receiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_recovery);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.image_recovery);
        countText = findViewById(R.id.tv_recovery_count);
        recoverButton = findViewById(R.id.btn_recover);
        recoverButton.setOnClickListener(v -> restoreChosen());
        // Only items selected on the backup screen are taken, in mDataList's order.
        for (ImageItem item : PictureBackupActivity.mDataList) {
            if (item.isSelected()) {
                chosen.add(item);
            }
        }
        RecyclerView list = findViewById(R.id.rv_recovery);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recovery_image, parent, false);
                // The checkbox is display-only, so taps fall through to the row, which does the
                // unticking.
                view.findViewById(R.id.cb_check).setClickable(false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView image = holder.itemView.findViewById(R.id.iv_image);
                Glide.with(image).load(new File(chosen.get(position).getPath())).centerCrop().into(image);
                ((com.shoveller.wxclean.view.SmoothCheckBox) holder.itemView.findViewById(R.id.cb_check)).setChecked(true);
                // The position is read at tap time, not at bind time, because removing rows shifts
                // the rest. It can be NO_POSITION (-1), which untick rejects.
                holder.itemView.setOnClickListener(v -> untick(holder.getAdapterPosition()));
                image.setOnClickListener(v -> untick(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return chosen.size();
            }
        };
        list.setAdapter(adapter);
        refreshCount();
    }

    private void untick(int index) {
        if (index < 0 || index >= chosen.size()) {
            return;
        }
        // Removes the item from this list only. It stays in mDataList with both flags cleared.
        ImageItem item = chosen.remove(index);
        item.setSelected(false);
        item.setChecked(false);
        notifyUnticked(item);
        adapter.notifyDataSetChanged();
        refreshCount();
    }

    private void notifyUnticked(ImageItem item) {
        Intent intent = new Intent(PictureBackupActivity.IMAGE_RECOVERY_ACTION);
        // Limited to this app's package. The extra is the item's index in mDataList, or -1 if it
        // is no longer there.
        intent.setPackage(getPackageName());
        intent.putExtra(StringDecoder.decode(""), PictureBackupActivity.mDataList.indexOf(item));
        sendBroadcast(intent);
    }

    private void refreshCount() {
        countText.setText(getString(R.string.image_recovery_selected, String.valueOf(chosen.size())));
        // With nothing left to restore, the button is disabled.
        recoverButton.setEnabled(!chosen.isEmpty());
    }

    /** Copies off the main thread, then reports back on it; the button stays off meanwhile. */
    private void restoreChosen() {
        recoverButton.setEnabled(false);
        // A snapshot, so the copy works on a fixed list while the button is off.
        List<ImageItem> images = new ArrayList<>(chosen);
        File folder = new File(PictureBackupActivity.restoreFolderPath);
        TaskExecutor.executeIo(() -> {
            List<String> restored = restore(images, folder);
            runOnUiThread(() -> {
                // The scan is skipped when nothing was copied. The toast counts only successful
                // copies, which may be fewer than were chosen.
                if (!restored.isEmpty()) {
                    MediaScannerConnection.scanFile(getApplicationContext(), restored.toArray(new String[0]), null, null);
                }
                for (ImageItem item : images) {
                    item.setSelected(false);
                    notifyUnticked(item);
                }
                ToastUtils.show(getString(R.string.image_recovery_done, restored.size()));
                finish();
            });
        });
    }

    /** Copies each image into folder (made if missing), keeping its name; returns the new paths. */
    public static List<String> restore(List<ImageItem> images, File folder) {
        List<String> restored = new ArrayList<>();
        // If the folder is missing and can't be made, nothing is copied and the list comes back
        // empty.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return restored;
        }
        for (ImageItem item : images) {
            File source = new File(item.getPath());
            File target = new File(folder, source.getName());
            // Picks a free name. If a.jpg and 1_a.jpg already exist, the copy becomes 2_a.jpg.
            for (int n = 1; target.exists(); n++) {
                target = new File(folder, n + "_" + source.getName());
            }
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                restored.add(target.getAbsolutePath());
            } catch (IOException e) {
                // A failed copy deletes its partial file and is left out of the result. The loop
                // then goes on with the next image.
                target.delete();
            }
        }
        return restored;
    }
}
