/*
 * Describes submitting a FireHiddenTrouble: the view collects project names, PhotoItem images, the
 * time and the filled FireHiddenTrouble and can prefill from a JobDiary, while the model uploads
 * attachments synchronously, returning a list of strings, and sends the record as an Observable of
 * NetworkResponds<String>.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.FireHiddenTrouble;
import com.zenlerio.reliancesmartfire.bean.JobDiary;
import com.zenlerio.reliancesmartfire.bean.NetworkResponds;
import com.zenlerio.reliancesmartfire.common.photo.PhotoItem;
import com.zenlerio.reliancesmartfire.db.dbentity.ProjectInfos;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 消防隐患上传界面
 */

public interface FireHiddenTroubleContract {

    interface FireHiddenTroubleViewContract{
        void getProjectsNames();
        void bindProjectsInfo(List<ProjectInfos> projectsInfos);
        void getImages();
        void bindImages(List<PhotoItem> photoItems);
        FireHiddenTrouble getInputInfos();
        void showImages(ArrayList<PhotoItem> photoItems);
        void bindTime();
        void bindFireHiddenInfos( JobDiary jobDiary);
    }

    interface FireHiddenTroubleModelContract{

        Observable<NetworkResponds<String>> sendFireHiddenTrouble(FireHiddenTrouble fireHiddenTrouble);

        List<String> upLoadAttach(FireHiddenTrouble fireHiddenTrouble);

    }

    interface FireHiddenTroublePresenterContract{

    }
}
