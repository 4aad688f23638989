/*
 * Holds display settings for a store screen: a title, an earn-point flag and three color ints.
 * Instances come from the Builder, from the empty public constructor, or from a Parcel through
 * CREATOR. writeToParcel and the Parcel constructor must keep the same field order so that a
 * parcelled copy reads back intact.
 */
package com.facebook.adx.store;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreOptions implements Parcelable {
    /**
     * Parcelable requires this to rebuild instances from a Parcel. It delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<StoreOptions> CREATOR = new Creator<StoreOptions>() {
        @Override
        public StoreOptions createFromParcel(Parcel source) {
            return new StoreOptions(source);
        }

        @Override
        public StoreOptions[] newArray(int size) {
            return new StoreOptions[size];
        }
    };
    private String title;
    private boolean enableEarnPoint;
    private int colorPrimary;
    private int colorPrimaryDark;
    private int colorAccent;

    private StoreOptions(Builder builder) {
        this.title = builder.title;
        this.enableEarnPoint = builder.enableEarnPoint;
        this.colorPrimary = builder.colorPrimary;
        this.colorPrimaryDark = builder.colorPrimaryDark;
        this.colorAccent = builder.colorAccent;
    }


    public String getTitle() {
        return title;
    }

    public boolean isEnableEarnPoint() {
        return enableEarnPoint;
    }

    public int getColorPrimary() {
        return colorPrimary;
    }

    public int getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public int getColorAccent() {
        return colorAccent;
    }

    /**
     * Collects settings through chained setters. Any field left unset keeps its Java default, so
     * the title is null, the flag is false and each color is 0.
     */
    public static class Builder {
        private String title;
        private boolean enableEarnPoint;
        private int colorPrimary;
        private int colorPrimaryDark;
        private int colorAccent;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setEnableEarnPoint(boolean enable) {
            this.enableEarnPoint = enable;
            return this;
        }

        public Builder setColorPrimaryDark(int color) {
            this.colorPrimaryDark = color;
            return this;
        }

        public Builder setColorPrimary(int color) {
            this.colorPrimary = color;
            return this;
        }

        public Builder setColorAccent(int color) {
            this.colorAccent = color;
            return this;
        }


        /**
         * Copies the builder's current values into a new instance, so later setter calls don't
         * change options that were already built.
         */
        public StoreOptions build() {
            return new StoreOptions(this);
        }
    }

    /**
     * Leaves every field at its default: a null title, a false flag and colors of 0.
     */
    public StoreOptions() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The flag is stored as byte 1 or 0, and the Parcel constructor reads any nonzero byte
        // back as true.
        dest.writeByte(this.enableEarnPoint ? (byte) 1 : (byte) 0);
        dest.writeInt(this.colorPrimary);
        dest.writeInt(this.colorPrimaryDark);
        dest.writeInt(this.colorAccent);
    }

    protected StoreOptions(Parcel in) {
        // Reads in exactly the order writeToParcel writes: a string, a byte, then three ints.
        // Reordering either side would shift every later value.
        this.title = in.readString();
        this.enableEarnPoint = in.readByte() != 0;
        this.colorPrimary = in.readInt();
        this.colorPrimaryDark = in.readInt();
        this.colorAccent = in.readInt();
    }

}
