/*
 * Declares the roles for the user's own profile screen. The model logs out over the network as an
 * Observable, reads the stored UserInfos and version name, uploads a Bitmap photo for a user and
 * stores the resulting photo URL. The view binds that info and reacts to logout, password change
 * and a new photo.
 */
package com.zenlerio.reliancesmartfire.contract;

import android.graphics.Bitmap;

import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.db.dbentity.UserInfos;

import rx.Observable;

public interface MineContract {

    interface MineViewContract{

        void loginOut();

        void toChangePWD();

        void binInfo(UserInfos userInfos);

        void changeUserPhoto(String photoUrl);

        void binVersionCode(String versionName);

    }

    interface MinePresenterContract{

    }

    interface MineModelContract{

        Observable<NetworkResponds> logOut();

        UserInfos getUserBaseInfo();

        /**
         * Declared to throw Exception, so every caller has to catch or pass on an upload failure.
         */
        String uploadPhoto(Bitmap photo, String userId, String imageName) throws Exception;

        void storePhotoUrl(String photoUrl, UserInfos currentUser);

        String getVersionName();
    }

}
