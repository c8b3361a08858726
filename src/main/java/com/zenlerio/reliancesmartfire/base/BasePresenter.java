/*
 * Abstract presenter pairing a view and a model, with create and destroy hooks that subclasses
 * implement.
 */
package com.zenlerio.reliancesmartfire.base;

public abstract class BasePresenter<VIEW extends BaseView,MODLE extends BaseModel> {

    public VIEW mView;
    public MODLE mModle;

    public BasePresenter(VIEW mView, MODLE mModle) {
        this.mView = mView;
        this.mModle = mModle;
    }

    public abstract void create();

    public abstract void destroy();

}
