/*
 * Pairs the presenter and view for a device's fertilizer proportions: reading them, saving them
 * and triggering work by device address. Each action reports through its own success and fail or
 * error callbacks, and an unanswered read also has a waiting callback.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.WaterFertiConfigBean;

public class FertilizerProportionContract {
    public interface FertilizerProportionPresenter{

        void getFertilizerProportion(int devAddr);
        /**
         * The crop and the three nutrient values are saved, but not humLow, even though
         * WaterFertiConfigBean carries it when read back.
         */
        void setFertilizerProportion(int devAddr, String crops, int nratio, int p2O5, int k2O);
        void callWork(int DevAddr);

    }
    public interface FertilizerProportionView{

        void upDateFertilizerProportionSuccess(String message);
        void upDateFertilizerProportionFail(String message);

        void deviceFertilizerProportionSuccess(WaterFertiConfigBean bean);
        void deviceFertilizerProportionError(String message);
        /**
         * Called while the device has not answered yet, with the status code 1010 or 1020.
         */
        void deviceFertilizerProportionWaiting(int code);

        void callWorkSuccess(String message);
        void callWorkError(String message);
    }
}
