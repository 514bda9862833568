/*
 * Loads the note list for one device address and passes it to a NotesInfoHint, using
 * CommonTransformer and a CommonSubscriber on the application context, and keeps no state between
 * calls.
 */
package com.norvotia.sfytj.model;

import com.norvotia.sfytj.SfytjApplication;
import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.DeviceNoteBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;

import java.util.List;

/**
 * <p>Description:施肥方案model 逻辑处理
 */
public class NotesModel extends BaseModel {
    public void getNotes(int devAddress, final NotesInfoHint notesInfoHint) {
        httpService.getNotesByDevAddress(devAddress)
                .compose(new CommonTransformer<List<DeviceNoteBean>>())
                .subscribe(new CommonSubscriber<List<DeviceNoteBean>>(SfytjApplication.getmContext()) {
                    @Override
                    public void onNext(List<DeviceNoteBean> deviceNoteBeanList) {
                        // The list goes through unchanged, empty lists included; any sorting or
                        // filtering is left to the hint.
                        notesInfoHint.successInfo(deviceNoteBeanList);
                    }

                    @Override
                    protected void onError(ApiException apiException) {
                        super.onError(apiException);
                        // Only the exception message reaches the hint, after the base subscriber's
                        // own handling.
                        notesInfoHint.failInfo(apiException.message);
                    }
                });
    }

    public interface NotesInfoHint {
        void successInfo(List<DeviceNoteBean> deviceNoteBeanList);

        void failInfo(String failMessage);
    }
}
