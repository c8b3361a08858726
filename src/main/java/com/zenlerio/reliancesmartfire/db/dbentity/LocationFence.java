/*
 * A Sugar ORM row, also Parcelable, describing a location fence tied to a contract. It stores the
 * contract uuid, a center as longitude_amap and latitude_amap strings, and an integer radius. The
 * parcel carries these four values in a fixed order that the Parcel constructor reads back.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * 电子围栏Bean类
 */

public class LocationFence extends SugarRecord implements Parcelable{
    private String contract_uuid;
    private String longitude_amap;
    private String latitude_amap;
    private int radius;//充当半径的作用

    @Override
    public String toString() {
        // There are no separators between the pairs, so for example the output looks like
        // "contract_uuid = c1longitude_amap = 120.1latitude_amap = 30.2radius = 100".
        return "contract_uuid = " + contract_uuid+"longitude_amap = "+longitude_amap +"latitude_amap = "+latitude_amap +"radius = "+radius;
    }

    /**
     * No-argument constructor, which Sugar needs to build rows when loading them.
     */
    public LocationFence() {
    }

    public LocationFence(String contract_uuid, String longitude_amap, String latitude_amap, int radius) {
        this.contract_uuid = contract_uuid;
        this.longitude_amap = longitude_amap;
        this.latitude_amap = latitude_amap;
        this.radius = radius;
    }

    /**
     * This accessor pair uses camel case, while the other accessors keep the underscore field
     * names.
     */
    public String getContractUuid() {
        return contract_uuid;
    }

    public void setContractUuid(String contract_uuid) {
        this.contract_uuid = contract_uuid;
    }

    public String getLongitude_amap() {
        return longitude_amap;
    }

    public void setLongitude_amap(String longitude_amap) {
        this.longitude_amap = longitude_amap;
    }

    public String getLatitude_amap() {
        return latitude_amap;
    }

    public void setLatitude_amap(String latitude_amap) {
        this.latitude_amap = latitude_amap;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (uuid, longitude, latitude, radius) must match the read order in the
        // Parcel constructor below, or the fields will be swapped.
        dest.writeString(this.contract_uuid);
        dest.writeString(this.longitude_amap);
        dest.writeString(this.latitude_amap);
        dest.writeInt(this.radius);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected LocationFence(Parcel in) {
        this.contract_uuid = in.readString();
        this.longitude_amap = in.readString();
        this.latitude_amap = in.readString();
        this.radius = in.readInt();
    }

    /**
     * Factory Android uses to rebuild parcelled instances and arrays.
     */
    public static final Creator<LocationFence> CREATOR = new Creator<LocationFence>() {
        @Override
        public LocationFence createFromParcel(Parcel source) {
            return new LocationFence(source);
        }

        @Override
        public LocationFence[] newArray(int size) {
            return new LocationFence[size];
        }
    };
}
