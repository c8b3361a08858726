/*
 * Describes login: the presenter exposes login(), the model has getTempteData taking account,
 * password and a device number, stores a LoginInfo with the account and password, and saves and
 * reads the last name and password, which the view shows as a String array; the view can also ask
 * for permissions through a dialog with a listener and move on.
 */
package com.zenlerio.reliancesmartfire.contract;

import com.zenlerio.reliancesmartfire.bean.LoginInfo;
import com.zenlerio.reliancesmartfire.common.widget.PermssionDialog;

/**
 * 登录界面契约
 */

public interface LoginContract {

    interface LoginViewContract{

        void toNextAndFinish();

        //展示上一次登录信息
        void showLastLoginInfos(String[] loginInfos);
        //展示获取权限诊断框
        void showpermissionDialog(String message, PermssionDialog.OnClickPermissionListener listener);

    }

    interface LoginModelContract{
        void getTempteData(String userAcount,String password,String deviceNum);

        void storeUserInfos(LoginInfo loginInfo,String account,String password);

        void storeLoginInfos(String name,String pwd);

        //从pref中读取上一次的登录账号和密码
        String[]  getLoginInfos();

    }

    /**
     * The only presenter interface in these contracts that declares a method.
     */
    interface LoginPresenterContract{
        //登录
        void login();
    }
}
