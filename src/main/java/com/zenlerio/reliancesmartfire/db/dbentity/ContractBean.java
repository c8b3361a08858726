/*
 * A Sugar ORM row holding a single contract uuid. It is also Parcelable so it can be passed
 * between Android components, and the parcel carries only that string.
 */
package com.zenlerio.reliancesmartfire.db.dbentity;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * 保存的合同号
 */

public class ContractBean extends SugarRecord
        implements Parcelable {
    public String contract_uuid;


    /**
     * No-argument constructor, which Sugar needs to build rows when loading them.
     */
    public ContractBean() {
    }

    public ContractBean(String contract_uuid) {
        this.contract_uuid = contract_uuid;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contract_uuid);
    }

    /**
     * Rebuilds from a parcel by reading the one string writeToParcel wrote.
     */
    protected ContractBean(Parcel in) {
        this.contract_uuid = in.readString();
    }

    /**
     * Factory Android uses to rebuild parcelled instances and arrays.
     */
    public static final Creator<ContractBean> CREATOR = new Creator<ContractBean>() {
        @Override
        public ContractBean createFromParcel(Parcel source) {
            return new ContractBean(source);
        }

        @Override
        public ContractBean[] newArray(int size) {
            return new ContractBean[size];
        }
    };
}
