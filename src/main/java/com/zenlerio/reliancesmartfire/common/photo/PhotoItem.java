/*
 * Parcelable pair of a photo path or URL and a selection flag. It carries photo lists between the
 * picker and its caller in intents.
 */
package com.zenlerio.reliancesmartfire.common.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlerio.reliancesmartfire.common.utils.NotProguard;

@NotProguard
public class PhotoItem implements Parcelable {

   private boolean isSelect;

   private String url;

   public boolean isSelect() {
      return isSelect;
   }

   public void setSelect(boolean select) {
      isSelect = select;
   }

   public String getUrl() {
      return url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public PhotoItem(boolean isSelect, String url) {
      this.isSelect = isSelect;
      this.url = url;
   }

   public PhotoItem() {
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Writes the flag as one byte (1 or 0) followed by the URL. The Parcel constructor reads them
    * in the same order, so the two must change together.
    */
   @Override
   public void writeToParcel(Parcel parcel, int i) {
      parcel.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
      parcel.writeString(this.url);
   }

   protected PhotoItem(Parcel in) {
      // Any nonzero byte reads back as selected.
      this.isSelect = in.readByte() != 0;
      this.url = in.readString();
   }

   /**
    * Used by the Parcel and intent getters to rebuild items and arrays of items.
    */
   public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
      @Override
      public PhotoItem createFromParcel(Parcel source) {
         return new PhotoItem(source);
      }

      @Override
      public PhotoItem[] newArray(int size) {
         return new PhotoItem[size];
      }
   };
}
