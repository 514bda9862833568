/*
 * Loads a device's irrigation notes for the notes screen: getDeviceNotes takes a fresh NotesModel
 * from getModelMap under the key "note", asks it for the notes at the given address, and hands the
 * returned list or error text to the view.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.IrrigationNotesActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceNoteBean;
import com.norvotia.sfytj.contract.NoteContract;
import com.norvotia.sfytj.model.NotesModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;
import java.util.List;

public class NotesPresenter extends BasePresenter<IrrigationNotesActivity> implements NoteContract.NotePresenter {

    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new NotesModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        // Only models[0] is kept, and a call with no models throws here.
        map.put("note", models[0]);
        return map;
    }

    @Override
    public void getDeviceNotes(int address) {
        NotesModel model = (NotesModel) getModelMap().get("note");
        // Success delivers a List of DeviceNoteBean, which the presenter passes on without
        // checking for empty or null.
        model.getNotes(address, new NotesModel.NotesInfoHint() {
            @Override
            public void successInfo(List<DeviceNoteBean> list) {
                getIView().deviceNotesSuccess(list);
            }

            // A failure hands its message to the view, which shows it and ends the refresh.
            @Override
            public void failInfo(String info) {
                getIView().deviceNotesError(info);
            }
        });
    }
}
