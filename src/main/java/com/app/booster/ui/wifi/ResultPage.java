/*
 * Groups the parcelable types passed to a result page. Scene names the page's kind with a string
 * key. Style carries nothing through a parcel. MetaDataProvider sends its scene as an ordinal,
 * with -1 for null, followed by its source string.
 */
package com.app.booster.ui.wifi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Types a result page is built from
 */
public class ResultPage {

    public enum Scene {
        WIFI_CHECK("wifi_check"),
        SPEED_TEST("speed_test");

        private final String key;

        Scene(String key) {
            this.key = key;
        }

        /**
         * A fixed string per constant, unlike the ordinal used in parcels.
         */
        public String getKey() {
            return key;
        }
    }

    /**
     * Look of the page
     */
    public static class Style implements Parcelable {
        public Style() {
        }

        /**
         * Reads nothing, matching writeToParcel, which writes nothing.
         */
        protected Style(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Style> CREATOR = new Creator<Style>() {
            @Override
            public Style createFromParcel(Parcel in) {
                return new Style(in);
            }

            @Override
            public Style[] newArray(int size) {
                return new Style[size];
            }
        };
    }

    /**
     * What the page reports: the scene it shows and where it was opened from
     */
    public static class MetaDataProvider implements Parcelable {
        public Scene scene;
        public String source;

        public MetaDataProvider() {
        }

        protected MetaDataProvider(Parcel in) {
            // Must read in writeToParcel's order: the int, then the string. The int is an index
            // into values(), so SPEED_TEST travels as 1, and both sides must share the same
            // constant order.
            int ordinal = in.readInt();
            scene = ordinal < 0 ? null : Scene.values()[ordinal];
            source = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // -1 marks a null scene, since ordinals start at 0.
            dest.writeInt(scene == null ? -1 : scene.ordinal());
            dest.writeString(source);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MetaDataProvider> CREATOR = new Creator<MetaDataProvider>() {
            @Override
            public MetaDataProvider createFromParcel(Parcel in) {
                return new MetaDataProvider(in);
            }

            @Override
            public MetaDataProvider[] newArray(int size) {
                return new MetaDataProvider[size];
            }
        };
    }
}
