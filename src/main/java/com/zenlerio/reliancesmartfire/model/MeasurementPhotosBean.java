/*
 * Parcelable wrapper that carries a list of PhotoItem between Android components. Only the photos
 * list is written and read back.
 */
package com.zenlerio.reliancesmartfire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;

import java.util.ArrayList;

public class MeasurementPhotosBean implements Parcelable {
    public MeasurementPhotosBean(ArrayList<PhotoItem> pathpics) {
        this.photos=pathpics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a typed list, so the constructor reading it must use PhotoItem.CREATOR in the
        // same order.
        dest.writeTypedList(this.photos);
    }

    public MeasurementPhotosBean() {
    }

    protected MeasurementPhotosBean(Parcel in) {
        // A null list written by writeTypedList reads back as null here.
        this.photos = in.createTypedArrayList(PhotoItem.CREATOR);
    }

    /**
     * Required by Parcelable for Android to rebuild instances and arrays.
     */
    public static final Creator<MeasurementPhotosBean> CREATOR = new Creator<MeasurementPhotosBean>() {
        @Override
        public MeasurementPhotosBean createFromParcel(Parcel source) {
            return new MeasurementPhotosBean(source);
        }

        @Override
        public MeasurementPhotosBean[] newArray(int size) {
            return new MeasurementPhotosBean[size];
        }
    };

    public ArrayList<PhotoItem> photos;
}
