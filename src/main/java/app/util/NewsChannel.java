package app.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The channels of the news hub, in tab order. The story tab (index 1) shows the novel reader, the
 * others a news list of the channel.
 */
public enum NewsChannel {
    CHANNEL_RECOMMEND(1022, "For you", false),
    CHANNEL_STORY(1090, "Stories", false),
    CHANNEL_VIDEO(1057, "Videos", true),
    CHANNEL_ENTERTAINMENT(1001, "Entertainment", false),
    CHANNEL_SPORTS(1002, "Sports", false),
    CHANNEL_TECH(1013, "Tech", false);

    public static final List<NewsChannel> ALL = Collections.unmodifiableList(Arrays.asList(values()));

    public final int channelId;
    public final String title;
    public final boolean isVideo;

    NewsChannel(int channelId, String title, boolean isVideo) {
        this.channelId = channelId;
        this.title = title;
        this.isVideo = isVideo;
    }
}
