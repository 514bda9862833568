/*
 * Reads the notes for one device address, and the view gets a DeviceNoteBean list or a status
 * text.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.DeviceNoteBean;

import java.util.List;

public class NoteContract {
    public interface NotePresenter{
        void getDeviceNotes(int devAddr);
    }
    public interface NoteView{
        void deviceNotesSuccess(List<DeviceNoteBean> list);
        void deviceNotesError(String textStatus);
    }
}
