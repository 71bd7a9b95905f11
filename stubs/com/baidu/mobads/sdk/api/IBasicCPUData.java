/* Stand-in for the Baidu mobads SDK (not available here): one item of the content feed (news, video or ad). */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getAuthor();

    String getBrandName();

    String getUpdateTime();

    int getDuration();

    int getPlayCounts();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getThumbUrl();

    void handleClick(View view);

    void onImpression(View view);
}
