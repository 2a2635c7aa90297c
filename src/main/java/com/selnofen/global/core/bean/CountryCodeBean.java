/*
 * Carries a list of country codes with their area names, read by Gson from a "codes" key and
 * passed between Android components as a Parcelable. The outer bean writes its list with
 * writeList, which stores each CountryCode through that class's own writeToParcel. It rebuilds the
 * list with readList, which finds CountryCode's CREATOR through the given class loader. Each
 * CountryCode writes and reads its two strings in one fixed order.
 */
package com.selnofen.global.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeBean implements Parcelable {

    @Expose
    @SerializedName("codes")
    private List<CountryCode> codes;

    public List<CountryCode> getCodes() {
        return codes;
    }

    public void setCodes(List<CountryCode> codes) {
        this.codes = codes;
    }

    @Override
    public String toString() {
        return "CountryCodeBean{" +
                "codes=" + codes +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a negative count, which readList treats as no elements, so a
        // rebuilt bean holds an empty list instead of null.
        dest.writeList(this.codes);
    }

    public CountryCodeBean() {
    }

    private CountryCodeBean(Parcel in) {
        // Assigns a new ArrayList before reading into it; the class loader lets readList find
        // CountryCode's CREATOR for each element.
        in.readList(this.codes = new ArrayList<CountryCode>(), CountryCode.class.getClassLoader());
    }

    /**
     * Parcel rebuilds beans through this field, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<CountryCodeBean> CREATOR = new Parcelable.Creator<CountryCodeBean>() {
        @Override
        public CountryCodeBean createFromParcel(Parcel source) {
            return new CountryCodeBean(source);
        }

        @Override
        public CountryCodeBean[] newArray(int size) {
            return new CountryCodeBean[size];
        }
    };

    /**
     * Static nested class, so each instance stands alone. Gson can fill it, and Parcel rebuilding
     * through the class loader can use its CREATOR.
     */
    public static class CountryCode implements Parcelable {

        private String countryCode;
        private String areaName;

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        @Override
        public String toString() {
            return "CountryCode{" +
                    "countryCode='" + countryCode + '\'' +
                    ", areaName='" + areaName + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as countryCode then areaName, and the Parcel constructor reads them in that
            // order; changing one side only would swap the two values.
            dest.writeString(this.countryCode);
            dest.writeString(this.areaName);
        }

        public CountryCode() {
        }

        private CountryCode(Parcel in) {
            this.countryCode = in.readString();
            this.areaName = in.readString();
        }

        /**
         * Public static CREATOR, so Parcel can find it by reflection.
         */
        public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
            @Override
            public CountryCode createFromParcel(Parcel source) {
                return new CountryCode(source);
            }

            @Override
            public CountryCode[] newArray(int size) {
                return new CountryCode[size];
            }
        };
    }
}
