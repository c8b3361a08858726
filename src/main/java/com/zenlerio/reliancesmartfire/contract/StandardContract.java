/*
 * Declares the roles for a facility's inspection standards. The model fetches devices for a
 * facility id as an Observable of FacilityResponds, and the view receives a list of FaciltiyStand
 * entries.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.FacilityResponds;
import com.zenlerio.reliancesmartfire.bean.FaciltiyStand;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;

import java.util.List;

import rx.Observable;

public interface StandardContract {

    interface StandardViewContract{
        void changeShandardList(List<FaciltiyStand> stands);
    }

    /**
     * Declares no methods.
     */
    interface StandardPresnterContract{}

    interface StandardModelContract{
        Observable<NetworkResponds<FacilityResponds>> getInspectDevs(String fid);
    }

}
