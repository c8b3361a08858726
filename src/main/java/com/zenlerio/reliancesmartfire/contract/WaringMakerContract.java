/*
 * Declares the roles for a WaringMaker list. The presenter's getMakerList asks for it, and the
 * model returns it wrapped in NetworkResponds as an Observable. The view takes the bare list, so
 * the list must be taken out of that wrapper before showMakerList.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.bean.WaringMaker;

import java.util.List;

import rx.Observable;

public interface WaringMakerContract {

    interface WaringMakerViewContract{

        void showMakerList(List<WaringMaker> data);
    }

    interface WaringMakerPresenterContract{

        void getMakerList();
    }

    interface WaringMakerModelContract{

        Observable<NetworkResponds<List<WaringMaker>>> getMakerList();
    }

}
