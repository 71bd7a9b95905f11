/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk, not available here): an ad request. */
package com.bytedance.sdk.openadsdk;

/**
 * Has no getters, unlike Pangle's AdSlot, and build returns the builder's one slot instead of a
 * new copy.
 */
public class AdSlot {
    private String codeId;
    private boolean supportDeepLink;
    private int downloadType;
    private int imageWidth;
    private int imageHeight;
    private int adCount;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            slot.downloadType = downloadType;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
