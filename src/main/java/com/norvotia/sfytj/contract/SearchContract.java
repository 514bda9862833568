/*
 * Searches devices by a name string, and the view gets the resulting DeviceBean list or an error
 * message.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.DeviceBean;

import java.util.List;

public class SearchContract {
    public interface SearchPresenter{
        void getDevices(String name);
    }
    public interface SearchView{
        void devicesSuccess(List<DeviceBean> beanList);
        void devicesError(String message);
    }
}
