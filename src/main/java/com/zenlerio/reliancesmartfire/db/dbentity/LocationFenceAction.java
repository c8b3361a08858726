/*
 * A Sugar ORM row, also Parcelable, that records one fence event. It stores five strings: uuid,
 * monitored_person, contract_uuid, event and event_time. Nothing here checks or parses them. The
 * parcel writes the five strings in field order, and the Parcel constructor reads them back in
 * that same order.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * 电子围栏Action类
 */

public class LocationFenceAction extends SugarRecord implements Parcelable{
    private String uuid;
    private String monitored_person;
    private String contract_uuid;
    private String event;
    private String event_time;

    /**
     * No-argument constructor, which Sugar needs to build rows when loading them.
     */
    public LocationFenceAction() {
    }

    /**
     * Arguments map one-to-one, in field order, onto the five stored strings.
     */
    public LocationFenceAction(String uuid, String monitored_person, String contract_uuid, String event, String event_time) {
        this.uuid = uuid;
        this.monitored_person = monitored_person;
        this.contract_uuid = contract_uuid;
        this.event = event;
        this.event_time = event_time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMonitored_person() {
        return monitored_person;
    }

    public void setMonitored_person(String monitored_person) {
        this.monitored_person = monitored_person;
    }

    public String getContract_uuid() {
        return contract_uuid;
    }

    public void setContract_uuid(String contract_uuid) {
        this.contract_uuid = contract_uuid;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getEvent_time() {
        return event_time;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Because all five
        // values are strings, a mismatch would swap values silently rather than fail.
        dest.writeString(this.uuid);
        dest.writeString(this.monitored_person);
        dest.writeString(this.contract_uuid);
        dest.writeString(this.event);
        dest.writeString(this.event_time);
    }

    /**
     * Reads the five strings back in the order writeToParcel wrote them.
     */
    protected LocationFenceAction(Parcel in) {
        this.uuid = in.readString();
        this.monitored_person = in.readString();
        this.contract_uuid = in.readString();
        this.event = in.readString();
        this.event_time = in.readString();
    }

    /**
     * Factory Android uses to rebuild parcelled instances and arrays.
     */
    public static final Creator<LocationFenceAction> CREATOR = new Creator<LocationFenceAction>() {
        @Override
        public LocationFenceAction createFromParcel(Parcel source) {
            return new LocationFenceAction(source);
        }

        @Override
        public LocationFenceAction[] newArray(int size) {
            return new LocationFenceAction[size];
        }
    };
}
