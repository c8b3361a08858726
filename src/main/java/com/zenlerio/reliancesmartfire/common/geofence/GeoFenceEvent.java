/*
 * Carries five string fields of a geofence event and converts them to and from an Android Parcel
 * so instances can pass between components.
 */
package com.zenlerio.reliancesmartfire.common.geofence;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoFenceEvent implements Parcelable {

    public String uuid;
    public String monitored_person;
    public String contract_uuid;
    public String event;
    public String event_time;

    public GeoFenceEvent(String uuid, String monitored_person, String contract_uuid, String event, String event_time) {
        this.uuid = uuid;
        this.monitored_person = monitored_person;
        this.contract_uuid = contract_uuid;
        this.event = event;
        this.event_time = event_time;
    }

    @Override
    public void writeToParcel(Parcel out, int flags){
        out.writeString(uuid);
        out.writeString(monitored_person);
        out.writeString(contract_uuid);
        out.writeString(event);
        out.writeString(event_time);
    }

    @Override
    public int describeContents(){
        return 0;
    }

    /**
     * Android calls this creator to rebuild single instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<GeoFenceEvent> CREATOR = new Parcelable.Creator<GeoFenceEvent>() {
        public GeoFenceEvent createFromParcel(Parcel in){
            return new GeoFenceEvent(in);
        }

        public GeoFenceEvent[] newArray(int size){
            return new GeoFenceEvent[size];
        }
    };

    /**
     * Leaves every field null.
     */
    public GeoFenceEvent(){

    }

    /**
     * Must read in exactly the order writeToParcel wrote, or values land in the wrong fields.
     */
    protected GeoFenceEvent(Parcel in){
        uuid = in.readString();
        monitored_person = in.readString();
        contract_uuid = in.readString();
        event = in.readString();
        event_time = in.readString();
    }
}
