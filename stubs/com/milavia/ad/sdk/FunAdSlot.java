/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): the request for one ad slot. */
package com.milavia.ad.sdk;

public class FunAdSlot {
    private final String sid;
    private final int expressWidth;
    private final int expressHeight;
    private final boolean smallImgStyle;
    private final int adCount;

    private FunAdSlot(Builder builder) {
        this.sid = builder.sid;
        this.expressWidth = builder.expressWidth;
        this.expressHeight = builder.expressHeight;
        this.smallImgStyle = builder.smallImgStyle;
        this.adCount = builder.adCount;
    }

    public String getSid() {
        return sid;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String sid;
        private int expressWidth;
        private int expressHeight;
        private boolean smallImgStyle;
        private int adCount = 1;

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setExpressWidth(int expressWidth) {
            this.expressWidth = expressWidth;
            return this;
        }

        public Builder setExpressHeight(int expressHeight) {
            this.expressHeight = expressHeight;
            return this;
        }

        public Builder setSmallImgStyle(boolean smallImgStyle) {
            this.smallImgStyle = smallImgStyle;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public FunAdSlot build() {
            return new FunAdSlot(this);
        }
    }
}
