/*
 * Carries one facility uuid with a list of trouble descriptions and moves them across Android
 * Parcels; transformJson turns the description list into a JSON array. writeToParcel and the
 * Parcel constructor must read and write in the same order, the string first and then the string
 * list.
 */
package com.zenlerio.reliancesmartfire.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class TroubleBean implements Parcelable {

    public String facility_uuid;

    public List<String> trouble_desc;


    public String transformJson() {
        Gson gon = new Gson();
        // Gson writes the list as a JSON array, e.g. ["a","b"] for two entries; a null list gives
        // "null".
        String json = gon.toJson(trouble_desc);
        return json;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.facility_uuid);
        dest.writeStringList(this.trouble_desc);
    }

    public TroubleBean() {
    }

    /**
     * Reads in the order writeToParcel writes; reordering either side mixes up the fields.
     */
    protected TroubleBean(Parcel in) {
        this.facility_uuid = in.readString();
        this.trouble_desc = in.createStringArrayList();
    }

    public static final Parcelable.Creator<TroubleBean> CREATOR = new Parcelable.Creator<TroubleBean>() {
        @Override
        public TroubleBean createFromParcel(Parcel source) {
            return new TroubleBean(source);
        }

        @Override
        public TroubleBean[] newArray(int size) {
            return new TroubleBean[size];
        }
    };
}
