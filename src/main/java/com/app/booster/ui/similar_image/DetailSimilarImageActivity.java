/*
 * Shows a swipeable pager of images in which the user marks pictures, mirrors the marked ones in a
 * horizontal thumbnail strip, and reports each change by broadcast. onCreate reads the mode and
 * immersive flags from the launching intent. initViews then builds imageList, wires up the pager
 * and the strip, and registers a receiver, and setListeners hooks page changes and the check box.
 * The checked flag lives on each ImageItem in imageList, and selectedList holds those same item
 * objects sorted by position, so the two must change together. An incoming broadcast carrying an
 * index unchecks that item and drops it from the strip.
 */
package com.app.booster.ui.similar_image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFImageRecoveryActivity;
import com.app.booster.ui.imageRecovery.ImageRecoveryActivity;
import com.app.booster.ui.imageRecovery.PictureBackupActivity;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.util.CommonDialogBuilder;
import app.util.FileUtils;
import app.util.ImageItem;
import app.util.ImageViewPagerAdapter;
import app.util.SelectedImageAdapter;
import app.util.SizeFormatter;
import app.util.SpaceItemDecoration;
import app.util.StringDecoder;
import app.util.TimeUtils;
import app.util.ToastUtils;

public class DetailSimilarImageActivity extends SingleActivity {

    private ViewPager viewPager;
    private ImageViewPagerAdapter pagerAdapter;
    public TextView picturePosTextView;
    private TextView selectedCountTextView, sizeTextView;
    private RelativeLayout titleLayout;
    private LinearLayout bottomLayout;
    private ImageView backButton;
    private SmoothCheckBox checkBox;
    private ImageView infoButton;
    private TextView actionButton;
    private RecyclerView selectRecycler;
    private SelectedImageAdapter selectedAdapter;

    /**
     * Optional tag read from the intent and echoed in every selection broadcast; it stays null
     * when the intent lacks it.
     */
    private String extraTag;
    /**
     * Every page of the pager, indexed by pager position; each item carries its own checked flag.
     */
    private List<ImageItem> imageList;

    /**
     * Checked items kept sorted by ImageItem.position; it backs the thumbnail strip, so every add
     * or remove must be followed by the matching adapter notify.
     */
    private List<ImageItem> selectedList;

    private SharedPreferences preferences;
    /**
     * Defaults to true when the extra is absent; when false, the page counter and bottom bar are
     * hidden and a tap toggles only the title.
     */
    private boolean immersive;
    /**
     * Intent string that selects recovery behaviour and the count label, and is used as the action
     * of outgoing selection broadcasts.
     */
    private String mode;

    private void initViews() {
        int initialIndex = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // In this mode the list is rebuilt from PictureBackupActivity.mDataList: each record
            // becomes a new ImageItem whose position is its index, with the record's selected flag
            // copied into checked. The loop walks a copy of that static list.
            if (StringDecoder.decode("").equals(mode)) {
                imageList = new ArrayList<>();
                List<ImageItem> sourceList = new ArrayList<>(PictureBackupActivity.mDataList);
                for (int i = 0; i < sourceList.size(); i++) {
                    ImageItem record = sourceList.get(i);
                    ImageItem item = new ImageItem(record.getPath(), record.getName(), i);
                    item.setChecked(record.isSelected());
                    imageList.add(item);
                }
            } else {
                imageList = (List<ImageItem>) intent.getSerializableExtra(StringDecoder.decode(""));
            }

            // Replaces the null returned for a missing extra with an empty list.
            if (imageList == null) {
                imageList = new ArrayList<>();
            }

            // Index of the start page; 0 when the extra is absent.
            initialIndex = intent.getIntExtra(StringDecoder.decode(""), 0);

            if (intent.hasExtra(StringDecoder.decode(""))) {
                extraTag = intent.getStringExtra(StringDecoder.decode(""));
            }
        }

        infoButton = findViewById(R.id.image_info);
        selectRecycler = findViewById(R.id.select_recycler);
        viewPager = findViewById(R.id.viewpager);
        titleLayout = findViewById(R.id.rl_detail_title);
        bottomLayout = findViewById(R.id.bottom_layout);
        checkBox = findViewById(R.id.check);
        selectedCountTextView = findViewById(R.id.select);
        sizeTextView = findViewById(R.id.size);
        actionButton = findViewById(R.id.picture_action_btn);
        picturePosTextView = findViewById(R.id.picture_position);
        backButton = findViewById(R.id.iv_back);

        infoButton.setOnClickListener(this::onInfoClick);

        pagerAdapter = new ImageViewPagerAdapter(this, imageList);
        pagerAdapter.setOnTapListener(this::onImageTap);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialIndex);

        if (imageList.get(initialIndex).isChecked()) {
            checkBox.setChecked(true);
        }

        // The counter is one-based: on page index 2 of a 10-image list it shows 3, then the
        // decoded separator, then 10.
        picturePosTextView.setText((viewPager.getCurrentItem() + 1) + StringDecoder.decode("") + imageList.size());
        updateSelectedCount();

        // Non-immersive view: hides the counter and bottom bar and shows the formatted size of the
        // list's first image.
        if (!immersive) {
            picturePosTextView.setVisibility(View.GONE);
            if (imageList != null && imageList.size() > 0) {
                sizeTextView.setVisibility(View.VISIBLE);
                File file = new File(imageList.get(0).getPath());
                sizeTextView.setText(FileUtils.formatSize(file.length()));
            }
            bottomLayout.setVisibility(View.GONE);
        }

        selectedList = new ArrayList<>();
        // The strip adapter gets the start page's path so it can mark the current thumbnail;
        // onPageSelected changes this path later.
        selectedAdapter = new SelectedImageAdapter(selectedList, imageList.get(initialIndex).getPath());
        selectedAdapter.setOnItemClickListener(this::scrollToPage);
        selectRecycler.addItemDecoration(new SpaceItemDecoration());
        selectRecycler.setAdapter(selectedAdapter);

        // Seeds the strip with the items already checked on entry, in imageList order.
        List<ImageItem> checkedImages = imageList.stream()
                .filter(ImageItem::isChecked)
                .collect(Collectors.toList());

        if (!checkedImages.isEmpty()) {
            selectRecycler.setVisibility(View.VISIBLE);
            selectedList.addAll(checkedImages);
            selectedAdapter.notifyDataSetChanged();
        } else {
            selectRecycler.setVisibility(View.GONE);
        }

        // Runs after the strip is filled so the current page's thumbnail can be found in
        // selectedList.
        scrollSelectedToCurrent();

        // The action button stays visible only in recovery mode; in any other mode it is hidden,
        // although its label is still set.
        if (TextUtils.equals(mode, StringDecoder.decode(""))) {
            actionButton.setText(getResources().getString(R.string.image_recovery));
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setText(getResources().getString(R.string.image_delete));
        }

        actionButton.setOnClickListener(this::onRecoverClick);
        // Enabled only while something is selected; updateSelection keeps this in step.
        actionButton.setEnabled(!selectedList.isEmpty());
        selectedCountTextView.setOnClickListener(this::onSelectClick);

        // onDestroy unregisters this receiver, so it has to be registered exactly once per
        // instance.
        ImageRecoveryActivity.addCallback(this, receiver, StringDecoder.decode(""));
    }

    /**
     * Counts checked items across all of imageList rather than using selectedList, so the label
     * follows flag changes even when the strip is not updated.
     */
    private void updateSelectedCount() {
        int count = 0;
        if (imageList != null && imageList.size() > 0) {
            for (ImageItem item : imageList) {
                if (item.isChecked()) {
                    count++;
                }
            }
        }
        // The label resource depends on mode; both resources take the count as a string argument.
        if (StringDecoder.decode("").equals(mode)) {
            selectedCountTextView.setText(getString(R.string.image_recovery_selected, String.valueOf(count)));
        } else {
            selectedCountTextView.setText(getString(R.string.picture_selected, String.valueOf(count)));
        }
    }

    /**
     * Matches on the item's stored position field, not on its index in any list.
     */
    private boolean isOnCurrentPage(ImageItem item) {
        return item.position == viewPager.getCurrentItem();
    }

    /** Orders images by their position in the pager. */
    public static int compareByPosition(ImageItem first, ImageItem second) {
        // Returns a negative, zero or positive result like a Comparator: positions 2 and 5 give
        // -3, so position 2 sorts first.
        return first.position - second.position;
    }

    /**
     * Finds the selected item for the current page and scrolls the strip only if that thumbnail is
     * not fully visible. For example, index 7 with visible range 2 to 5 scrolls, but index 3 does
     * not. With nothing laid out, both bounds are -1, so any index scrolls. Nothing happens when
     * the current page is not selected.
     */
    private void scrollSelectedToCurrent() {
        Optional<ImageItem> matchingItem = selectedList.stream()
                .filter(this::isOnCurrentPage).findFirst();
        if (matchingItem.isPresent()) {
            ImageItem item = matchingItem.get();
            int index = selectedList.indexOf(item);
            // This cast requires the strip's layout manager to be a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) selectRecycler.getLayoutManager();
            int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
            if (index < firstVisible || index > lastVisible) {
                selectRecycler.scrollToPosition(index);
            }
        }
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the counter, copies the page's checked flag onto the box, and moves
                // the strip's highlight to the new page's path.
                picturePosTextView.setText((viewPager.getCurrentItem() + 1) + StringDecoder.decode("") + imageList.size());
                checkBox.setChecked(imageList.get(position).isChecked());
                selectedAdapter.setCurrentPath(imageList.get(viewPager.getCurrentItem()).getPath());
                // A full refresh redraws both the previously highlighted thumbnail and the newly
                // highlighted one.
                selectedAdapter.notifyDataSetChanged();
                scrollSelectedToCurrent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        backButton.setOnClickListener(this::onBackClick);
        checkBox.setOnCheckedChangeListener(this::onCheckChanged);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Writes the new state onto the current page's item and refreshes the count for every change.
     * The strip update and broadcast happen only while the box reports pressed, which covers a
     * user press or onSelectClick, so a state set by code without a press does not touch the
     * strip.
     */
    private void onCheckChanged(SmoothCheckBox checkBox, boolean isChecked) {
        int position = viewPager.getCurrentItem();
        imageList.get(position).setChecked(isChecked);
        updateSelectedCount();
        if (this.checkBox.isPressed()) {
            // Recovery mode caps the selection: with 9 already selected, checking another reverts
            // the box and shows a toast instead of adding it.
            if (StringDecoder.decode("").equals(mode) && selectedList.size() >= 9 && isChecked) {
                this.checkBox.setChecked(false);
                ToastUtils.show(getString(R.string.iamge_recovery_out_toast));
            } else {
                updateSelection(position);
                sendSelectionBroadcast(position);
            }
        }
    }

    /**
     * Brings selectedList and the strip in line with the checked flag of the item at this pager
     * position.
     */
    private void updateSelection(int position) {
        ImageItem item = imageList.get(position);
        if (item.isChecked()) {
            // Adds the item, then re-sorts so the strip follows position order. For example,
            // selected positions 1 and 4 plus 3 become 1, 3, 4, and notifyItemInserted(1) fires.
            selectedList.add(item);
            Collections.sort(selectedList, DetailSimilarImageActivity::compareByPosition);
            // A one-item list gets a full refresh. A longer list gets an insert at the item's
            // sorted index, and the strip then scrolls to the current page's thumbnail if that is
            // off screen.
            if (selectedList.size() == 1) {
                selectedAdapter.notifyDataSetChanged();
            } else {
                int index = selectedList.indexOf(item);
                selectedAdapter.notifyItemInserted(index);
                scrollSelectedToCurrent();
            }
        } else {
            // The index is taken before removal because notifyItemRemoved needs it. An item that
            // is not in the list returns early and leaves visibility and the button unchanged.
            int index = selectedList.indexOf(item);
            if (index == -1) {
                return;
            }
            selectedList.remove(item);
            if (selectedList.isEmpty()) {
                selectedAdapter.notifyDataSetChanged();
            } else {
                selectedAdapter.notifyItemRemoved(index);
            }
        }

        if (!selectedList.isEmpty()) {
            selectRecycler.setVisibility(View.VISIBLE);
        } else {
            selectRecycler.setVisibility(View.GONE);
        }

        actionButton.setEnabled(!selectedList.isEmpty());
    }

    private void onInfoClick(View v) {
        showImageInfo();
    }

    /**
     * Acts only in recovery mode: it opens the recovery screen and passes 101 under a decoded key.
     */
    private void onRecoverClick(View v) {
        if (TextUtils.equals(mode, StringDecoder.decode(""))) {
            Intent intent = new Intent(this, KuaiYiWFImageRecoveryActivity.class);
            intent.putExtra(StringDecoder.decode(""), 101);
            startActivity(intent);
        }
    }

    /**
     * Marks the box as pressed around the toggle so onCheckChanged treats it as user input.
     * Pressed is cleared afterwards so that later code-driven changes are not taken for presses.
     */
    private void onSelectClick(View v) {
        checkBox.setPressed(true);
        checkBox.toggle(true);
        checkBox.setPressed(false);
    }

    /**
     * Jumps straight to the thumbnail's page without smooth scrolling; the pager's page-change
     * callback then updates the counter, box and highlight.
     */
    private void scrollToPage(int position, int pagePosition) {
        viewPager.setCurrentItem(pagePosition, false);
    }

    private void onImageTap(ImageView view, float x, float y) {
        hideImageTitle();
    }

    /**
     * In immersive mode a tap shows or hides both the title and bottom bars and switches the
     * status bar colour to match. Otherwise only the title toggles, because initViews already hid
     * the bottom bar.
     */
    public void hideImageTitle() {
        if (immersive) {
            if (titleLayout.getVisibility() == View.GONE) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_333333));
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.common_black));
                titleLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_image);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_333333));

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both flags must be read before initViews, which branches on them; immersive defaults to
        // true.
        mode = getIntent().getStringExtra(StringDecoder.decode(""));
        immersive = getIntent().getBooleanExtra(StringDecoder.decode(""), true);

        initViews();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of initViews.
        unregisterReceiver(receiver);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the broadcast once the screen is finishing. A valid index unchecks that
            // image, resyncs the box with the page currently shown (which may be a different
            // page), refreshes the count, and removes the item from the strip. The value -1 means
            // no index was sent. No broadcast is sent back.
            if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
                if (isFinishing()) {
                    return;
                }
                int position = intent.getIntExtra(StringDecoder.decode(""), -1);
                if (position != -1) {
                    imageList.get(position).setChecked(false);
                    checkBox.setChecked(imageList.get(viewPager.getCurrentItem()).isChecked());
                    updateSelectedCount();
                    updateSelection(position);
                }
            }
        }
    };

    /**
     * Registers the receiver for a single action. On API 33 and above it is flagged not exported,
     * so broadcasts from other apps do not reach it.
     */
    public static void addCallback(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED); else context.registerReceiver(receiver, filter);
    }

    /**
     * Counterpart to addCallback; Android throws IllegalArgumentException if the receiver is not
     * registered.
     */
    public static void removeCallback(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    /**
     * Uses mode as the broadcast action, so listeners must register for that same string. The
     * intent carries the optional tag and the changed ImageItem as extras.
     */
    private void sendSelectionBroadcast(int position) {
        Intent intent = new Intent();
        intent.setAction(mode);
        if (extraTag != null) {
            intent.putExtra(StringDecoder.decode(""), extraTag);
        }
        intent.putExtra(StringDecoder.decode(""), imageList.get(position));
        sendBroadcast(intent);
    }

    private void showImageInfo() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_image_info, null);
        TextView fileName = dialogView.findViewById(R.id.file_name);
        TextView lastModified = dialogView.findViewById(R.id.file_last_modify);
        TextView dimension = dialogView.findViewById(R.id.file_dimension);
        TextView fileSize = dialogView.findViewById(R.id.file_size);
        TextView filePath = dialogView.findViewById(R.id.file_path);

        // Reads the file behind the page currently shown in the pager.
        ImageItem item = imageList.get(viewPager.getCurrentItem());
        File file = new File(item.getPath());

        fileName.setText(file.getName());
        lastModified.setText(TimeUtils.format(file.lastModified(), StringDecoder.decode("")));

        // inJustDecodeBounds reads only the image header to fill outWidth and outHeight without
        // allocating pixels; if decoding fails, both are set to -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        dimension.setText(
                getResources().getString(
                        R.string.image_dimension, String.valueOf(options.outWidth), String.valueOf(options.outHeight)));
        fileSize.setText(SizeFormatter.format(file.length()));
        filePath.setText(file.getPath());

        new CommonDialogBuilder(this).setTitle(getResources().getString(R.string.image_info))
                .setView(dialogView)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
