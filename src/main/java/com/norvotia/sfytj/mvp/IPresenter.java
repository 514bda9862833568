/*
 * Presenter contract: attach a view, detach it, and return the view.
 */
package com.norvotia.sfytj.mvp;

/**
 * 功能：MVP中的P层，持有V和M的引用，实现具体的业务逻辑。
 */
public interface IPresenter<V extends IView> {

    void attachView(V view);

    void detachView();

    IView getIView();

}
