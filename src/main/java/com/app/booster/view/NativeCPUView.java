/*
 * Feed item view for content items that an SDK supplies as IBasicCPUData. bindData copies the
 * item's type, title, image URLs, source text and time text into public fields, choosing them per
 * type, and then calls bindView. bindView shows texts through the ImageLoader and images through
 * Glide or the loader, hiding whatever is empty. Subclasses override bindView to use other parts
 * of the same inflated news_item_layout and read these shared fields. clickItem forwards a tap to
 * the bound data.
 */
package com.app.booster.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.booster.R;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.util.ImageLoadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.util.LoadInfo;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.util.StringDecoder;

public class NativeCPUView extends RelativeLayout {

    /**
     * A month counts as 30 days and a year as 365 days for the relative-time labels.
     */
    private static final long SECONDS_PER_YEAR = 31536000L;
    private static final long SECONDS_PER_MONTH = 2592000L;
    private static final long SECONDS_PER_DAY = 86400L;
    private static final long SECONDS_PER_HOUR = 3600L;
    private static final long SECONDS_PER_MINUTE = 60L;

    public View rootView;

    public ImageView bigImage;
    /**
     * 标题部分
     */
    /* 标题 */
    public TextView titleView;
    /* 左侧图片 */
    public ImageView leftImage;
    /* 中间图片 */
    public ImageView midImage;
    /* 右侧图片 */
    public ImageView rightImage;
    /* 视频播放按钮 */
    public ImageView videoPlayIcon;

    /**
     * 描述部分
     */
    public TextView bottomFirstView;
    public TextView bottomSecondView;

    /* 三图容器 */
    public LinearLayout threeImageLayout;
    public ImageView oldVideoPlayIcon;
    public ImageView extraImage;
    public RelativeLayout bottomLayout;
    public View dividerView;
    public RelativeLayout newLayout;
    public ConstraintLayout bigImageLayout;
    public TextView bottomFirstNewView;
    public TextView bottomSecondNewView;
    public ImageView bigPicImage;
    public TextView titleNewView;
    public TextView videoCountView;
    public CardView countCard;

    /*素材类型*/
    public String type;
    public String title;
    public String sourceText;
    public String timeText;
    public String firstImageUrl;
    public String secondImageUrl;
    public String thirdImageUrl;
    /**
     * Set only in the last type branch of bindData; other types keep the previous value.
     */
    public int duration;
    /**
     * Kept for clickItem, which does nothing while this is null.
     */
    public IBasicCPUData cpuData;
    public Context context;


    public NativeCPUView(Context context) {
        this(context, null);
    }

    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeCPUView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    /**
     * 刷新、绑定View
     */
    public void bindView(ImageLoader imageLoader) {
        if (imageLoader == null) {
            return;
        }

        if (StringDecoder.decode("").equalsIgnoreCase(type)) {
        }
        // 显示视频icon
        boolean showVideoIcon = StringDecoder.decode("").equalsIgnoreCase(type);
        // 加载标题文字
        loadImage(titleView, imageLoader, title, 1);
        dividerView.setVisibility(View.GONE);
        // The three-image row needs both the second and third URLs, which pickImageUrls sets only
        // when at least three small images exist.
        if (!TextUtils.isEmpty(secondImageUrl) && !TextUtils.isEmpty(thirdImageUrl)) {
            loadImage(leftImage, imageLoader, firstImageUrl, 2);
            loadImage(midImage, imageLoader, secondImageUrl, 2);
            loadImage(rightImage, imageLoader, thirdImageUrl, 2);
            bigImage.setVisibility(View.GONE);
            newLayout.setVisibility(View.GONE);
        } else {
            // Single-image path: the big image is loaded and the three small image views are
            // hidden.
            loadImage(bigImage, imageLoader, firstImageUrl, 2);
            leftImage.setVisibility(View.GONE);
            midImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }
        oldVideoPlayIcon.setVisibility(showVideoIcon ? View.VISIBLE : View.GONE);
        loadImage(bottomFirstView, imageLoader, sourceText, 1);
        loadImage(bottomSecondView, imageLoader, timeText, 1);
        }

    /**
     * Worked cases: -5 gives the prefix plus 0, and 9999 gives the prefix plus 9999. 12345 gives
     * 1, a separator, 2 (2345/1000 truncated) and the suffix. 120000 has no remainder, so it gives
     * 12 and the suffix only.
     */
    private String formatCount(int count) {
        StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        if (count < 0) {
            sb.append(0);
        } else if (count < 10000) {
            sb.append(count);
        } else {
            int part1 = count / 10000;
            sb.append(part1);
            int part2 = count % 10000;
            if (part2 > 0) {
                sb.append(StringDecoder.decode(""));
                sb.append(part2 / 1000);
            }
            sb.append(StringDecoder.decode(""));
        }
        return sb.toString();
    }

    /**
     * Parses with a decoded pattern in Locale.US and buckets the elapsed seconds. For example,
     * 7200 s divides by 3600 to 2, and 3456000 s is at least a month but under a year, so
     * 3456000/2592000 gives 1. Unparseable, null or future input returns the raw string, because
     * any Throwable is caught.
     */
    private String formatTimeAgo(String updateTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
            Date date = sdf.parse(updateTime);
            if (date == null) {
                return updateTime;
            }
            long ts = date.getTime();
            long now = System.currentTimeMillis();
            if (now < ts) {
                return updateTime;
            }
            long delta = (now - ts) / 1000;
            if (delta < SECONDS_PER_MINUTE) {
                return StringDecoder.decode("");
            }
            if (delta < SECONDS_PER_HOUR) {
                return ((int) (delta / SECONDS_PER_MINUTE)) + StringDecoder.decode("");
            }
            if (delta < SECONDS_PER_DAY) {
                return ((int) (delta / SECONDS_PER_HOUR)) + StringDecoder.decode("");
            }
            if (delta < SECONDS_PER_MONTH) {
                return ((int) (delta / SECONDS_PER_DAY)) + StringDecoder.decode("");
            }
            if (delta < SECONDS_PER_YEAR) {
                return ((int) (delta / SECONDS_PER_MONTH)) + StringDecoder.decode("");
            }
            return ((int) (delta / SECONDS_PER_YEAR)) + StringDecoder.decode("");
        } catch (Throwable t) {
            return updateTime;
        }
    }

    public void clickItem() {
        if (cpuData != null) {
            cpuData.handleClick(this);
        }
    }

    /**
     * The inflater is taken from a system service, and every child view reference is looked up
     * once here.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
        // With attachToRoot true the layout's views are added to this view, and the returned root
        // is this view itself.
        rootView = inflater.inflate(R.layout.news_item_layout, this, true);

        titleView = rootView.findViewById(R.id.top_text_view);
        leftImage = rootView.findViewById(R.id.image_left);
        midImage = rootView.findViewById(R.id.image_mid);
        rightImage = rootView.findViewById(R.id.image_right);
        videoPlayIcon = rootView.findViewById(R.id.video_play);
        bottomFirstView = rootView.findViewById(R.id.bottom_first_text);
        bottomSecondView = rootView.findViewById(R.id.bottom_second_text);
        threeImageLayout = rootView.findViewById(R.id.ll_three_image);
        bottomLayout = rootView.findViewById(R.id.rl_bottom);
        bigImage = rootView.findViewById(R.id.image_big);
        oldVideoPlayIcon = rootView.findViewById(R.id.video_play_old);
        dividerView = rootView.findViewById(R.id.v_line);
        newLayout = rootView.findViewById(R.id.rl_new);
        bigImageLayout = rootView.findViewById(R.id.rl_big_image);
        bottomFirstNewView = rootView.findViewById(R.id.bottom_first_text_new);
        bottomSecondNewView = rootView.findViewById(R.id.bottom_second_text_new);
        bigPicImage = rootView.findViewById(R.id.image_big_pic);
        titleNewView = rootView.findViewById(R.id.top_text_view_new);
        videoCountView = rootView.findViewById(R.id.tx_video_count);
        countCard = rootView.findViewById(R.id.cv_count);

    }

    /**
     * Null data returns and leaves the previous binding in place. A type matching none of the four
     * branches keeps sourceText, timeText and duration from the last bind.
     */
    public void bindData(IBasicCPUData data, ImageLoader imageLoader) {
        if (data == null) {
            return;
        }
        cpuData = data;
        type = data.getType();
        title = data.getTitle();
        pickImageUrls(data);
        // For this type the brand name is used, falling back to a fixed string when empty, and the
        // time text is fixed.
        if (StringDecoder.decode("").equalsIgnoreCase(type)) {
            sourceText = data.getBrandName();
            if (TextUtils.isEmpty(sourceText)) {
                sourceText = StringDecoder.decode("");
            }
            timeText = StringDecoder.decode("");
        } else if (StringDecoder.decode("").equalsIgnoreCase(type)) {
            sourceText = data.getAuthor();
            timeText = formatTimeAgo(data.getUpdateTime());
        } else if (StringDecoder.decode("").equalsIgnoreCase(type)) {
            sourceText = data.getAuthor();
            timeText = formatTimeAgo(data.getUpdateTime());
        } else if (StringDecoder.decode("").equalsIgnoreCase(type)) {
            // For this type the duration is stored and the play count is formatted by formatCount
            // instead of a time.
            duration = data.getDuration();
            sourceText = data.getAuthor();
            timeText = formatCount(data.getPlayCounts());
        }
        bindView(imageLoader);
    }

    /**
     * 选择合适的图片Url
     * @param data
     */
    private void pickImageUrls(IBasicCPUData data) {
        List<String> imgUrllist = data.getImageUrls();
        List<String> smallImgUrllist = data.getSmallImageUrls();
        if (smallImgUrllist != null && smallImgUrllist.size() > 2) {
            firstImageUrl = smallImgUrllist.get(0);
            secondImageUrl = smallImgUrllist.get(1);
            thirdImageUrl = smallImgUrllist.get(2);
        } else {
            if (imgUrllist != null && imgUrllist.size() > 0) {
                firstImageUrl = imgUrllist.get(0);
            } else {
                firstImageUrl = data.getThumbUrl();
            }
            secondImageUrl = "";
            thirdImageUrl = "";
        }
    }

    /**
     * Mode 1 sends text to ImageLoader.text, and mode 2 loads an image. An empty url gives an
     * ImageView the placeholder with its visibility unchanged, and hides any other view. A
     * non-empty url makes the view visible before loading.
     */
    public void loadImage(View imageView, ImageLoader imageLoader, String url, int type) {
        if (TextUtils.isEmpty(url)) {
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setImageResource(R.drawable.image_placeholder);
            } else {
                imageView.setVisibility(View.GONE);
            }
            return;
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        //取决于当前使用的图片加载库，这里以自定义为例
        if (type == 1) {
            ((ImageLoader) imageLoader.target(imageView)).text(url);
        } else if (type == 2) {
            if (imageView instanceof ImageView) {
                // Glide rejects loads for a destroyed Activity, so the load is skipped in that
                // case.
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                // Center-crop runs first, so the 12 px rounded corners are cut from the cropped
                // bitmap.
                Glide.with(imageView).load(url).apply(new RequestOptions().transform(
                        new CenterCrop(),
                        new RoundedCorners(12)
                )).into((ImageView) imageView);
            } else {
                ((ImageLoader) imageLoader.target(imageView)).image(url, false, true, 0, 0, new ImageLoadListener() {

                    @Override
                    public void callback(String imageUrl, ImageView view, Bitmap bitmap, LoadInfo loadInfo) {
                        // The bitmap is set only while the view is still visible, so a view hidden
                        // by a later bind is not filled in.
                        if (view.getVisibility() == View.VISIBLE) {
                            view.setImageBitmap(bitmap);
                        }
                    }

                });
            }
        }
    }
}
