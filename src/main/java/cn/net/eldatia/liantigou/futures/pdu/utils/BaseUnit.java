/*
 * Carries a page's unit key and container key inside an Intent extra by writing both as Parcel
 * strings.
 */
package cn.net.eldatia.liantigou.futures.pdu.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The unit a page shows, and the container it is registered under.
 */
public class BaseUnit implements Parcelable {
    public String unitKey;
    public String containerKey;

    public BaseUnit(String unitKey, String containerKey) {
        this.unitKey = unitKey;
        this.containerKey = containerKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
    }

    public static final Creator<BaseUnit> CREATOR = new Creator<BaseUnit>() {
        @Override
        public BaseUnit createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads match writeToParcel's
            // order: unitKey first, then containerKey.
            return new BaseUnit(in.readString(), in.readString());
        }

        @Override
        public BaseUnit[] newArray(int size) {
            return new BaseUnit[size];
        }
    };
}
