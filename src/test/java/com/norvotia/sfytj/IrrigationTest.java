/*
 * Exercises MonitorActivity, the irrigation device screen, against the test server. The owner
 * helper binds a device for a freshly signed-in user, set and live write and read 1001's
 * parameters through server calls, and monitor opens the screen and waits for its humidity text.
 * Each test puts the device into a known state with set before the screen opens, acts through
 * clicks, menu items or confirmations, then checks both the screen and the server's live read. The
 * done, toast and confirm helpers wait on Robolectric's latest dialog and toast, so they assume
 * the dialog or toast just produced is the newest one. Several helpers are static and are reused
 * by IrrigationSettingsTest.
 */
package com.norvotia.sfytj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvotia.sfytj.activity.MonitorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9 on the irrigation device screen, for NVT-IRR-1001 (online) and NVT-IRR-1003 (offline),
 * each test with a fresh owner; the devices are unbound after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class IrrigationTest {

    @After
    public void unbind() {
        Stand.call("dev/unBindDevice", "devaddr", "1001");
        Stand.call("dev/unBindDevice", "devaddr", "1003");
    }

    /** A fresh owner of the device, as the app's bind call makes one. */
    static void owner(String qrcode) {
        Stand.server();
        Stand.signedInUser("pw123456");
        // The bind must answer with code 200; any other code fails the test at setup.
        assertEquals(200, Stand.call("dev/bindDevice", "QRCode", qrcode).get("code").getAsInt());
    }

    /** Sets one device parameter of 1001 as the server's hand operation does. */
    static void set(int paramId, int value) {
        // Every write is checked for code 200, so a rejected parameter fails at the point of
        // setup.
        assertEquals(200, Stand.call("term/handOperation", "devAddr", "1001",
                "paramId", String.valueOf(paramId), "value", String.valueOf(value)).get("code").getAsInt());
    }

    /** The device state as the server's live read gives it. */
    static JsonObject live() {
        // Always reads device 1001, whatever the screen shows.
        return Stand.call("term/realTimeDate", "devaddr", "1001").getAsJsonObject("data");
    }

    /** The monitor opened as the home list opens it for an owner, once its live data shows. */
    static MonitorActivity monitor(int address, String name) {
        Intent intent = new Intent(Stand.context(), MonitorActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("deviceName", name);
        // These three extras are all the screen receives here; the refused cases elsewhere pass
        // only an address.
        intent.putExtra("isHost", true);
        MonitorActivity a = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        TextView humidity = a.findViewById(R.id.tv_humidity);
        // The humidity field ending in %RH is taken as the sign that live values have been drawn.
        Stand.waitFor(() -> humidity.getText().toString().endsWith("%RH"));
        return a;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Overload for fields inside a nested layout such as bucket_1; callers cast findViewById to
     * View to select it.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void liveValuesShow() {
        owner("NVT-IRR-1001");
        set(44, 0);
        set(15005, 1);

        MonitorActivity a = monitor(1001, "灌溉机一号");

        // The live read is taken after the screen has loaded, so the bucket total can be compared
        // with what the server holds at that moment.
        JsonObject device = live();
        assertEquals("灌溉机一号", text(a, R.id.tv_device_name));
        assertEquals("当前为:手动模式", text(a, R.id.tv_device_run_mode));
        assertEquals("湿度 45.0%RH", text(a, R.id.tv_humidity));
        assertEquals("PH 6.5", text(a, R.id.tv_ph));
        assertEquals("EC 1200.0us/cm", text(a, R.id.tv_ec));
        // bucket 1: its total and, through the open valve, its flow
        assertEquals(device.get("agitatorTotalFlow1").getAsFloat() + "L",
                text((View) a.findViewById(R.id.bucket_1), R.id.tv_capacity));
        // The expected total is built as the float's string plus L, so a server value of 3 would
        // be expected as 3.0L.
        assertEquals("120.0L/H", text((View) a.findViewById(R.id.bucket_1), R.id.tv_flow));
    }

    /** Waits until the screen's wait dialog has gone, after the device's new state has shown. */
    static void done() {
        // Only the newest dialog is checked, so a dialog opened earlier in the test does not hold
        // the wait.
        Stand.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static void toast(String text) {
        // Compares the whole text of the newest toast, so an older matching toast followed by a
        // different one does not count.
        Stand.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the view and says yes to the confirmation it asks. */
    static void confirm(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        // The latest AlertDialog is the confirmation that the click just opened; its positive
        // button sends the command, and done waits for the result.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        done();
    }

    @Test
    public void offlineDeviceShowsTheOfflineLayoutAndRefusesCommands() {
        owner("NVT-IRR-1003");

        MonitorActivity a = monitor(1003, "灌溉机三号");

        // 1003 is offline, so the offline layout is visible, and the clock-check menu command is
        // then refused with a toast, unlike for 1001 in clockCheck.
        assertEquals(View.VISIBLE, a.findViewById(R.id.offline_layout).getVisibility());
        a.onMenuItemClick(new RoboMenuItem(R.id.action_timing_data));
        toast("设备不在线");
    }

    @Test
    public void bucketValvePumpAndAreaSwitchedByHand() {
        owner("NVT-IRR-1001");
        set(44, 0);
        // These parameters are reset to 0 so that every switch starts off and each click must turn
        // it on.
        for (int paramId : new int[]{15000, 15004, 15005, 15010}) {
            set(paramId, 0);
        }
        // with no node list (refused for a device not bound), the pump does nothing
        Intent intent = new Intent(Stand.context(), MonitorActivity.class).putExtra("address", 1003);
        // The intent carries only an address, for 1003, which this owner has not bound; the
        // refusal toast comes first, and the pump click must then leave the pump unselected.
        MonitorActivity refused = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        toast("您未绑定该设备");
        refused.findViewById(R.id.img_fertilizer_pump).performClick();
        assertFalse(refused.findViewById(R.id.img_fertilizer_pump).isSelected());

        MonitorActivity a = monitor(1001, "灌溉机一号");
        View bucket = a.findViewById(R.id.bucket_1);
        View area = a.findViewById(R.id.area_1);

        // Each click is followed by done, so the next assertion sees the state after the device
        // has answered.
        bucket.findViewById(R.id.tv_bucket).performClick();
        done();
        assertTrue(bucket.findViewById(R.id.tv_bucket).isSelected());
        bucket.findViewById(R.id.tv_switch).performClick();
        done();
        assertTrue(bucket.findViewById(R.id.tv_switch).isSelected());
        a.findViewById(R.id.img_fertilizer_pump).performClick();
        done();
        assertTrue(a.findViewById(R.id.img_fertilizer_pump).isSelected());
        area.findViewById(R.id.tv_area_switch).performClick();
        done();
        // The area switch shows its state as text rather than as selection.
        assertEquals("开", text(area, R.id.tv_area_switch));

        // The server's live read must agree with each of the four switches.
        JsonObject device = live();
        assertEquals(1, device.get("agitatorStatus1").getAsInt());
        assertEquals(1, device.get("solenoidValve1").getAsInt());
        assertEquals(1, device.get("fertilizerPump").getAsInt());
        assertEquals(1, device.get("irrigationAreaStatus1").getAsInt());
    }

    @Test
    public void modeSwitchedToAuto() {
        owner("NVT-IRR-1001");
        set(44, 0);
        MonitorActivity a = monitor(1001, "灌溉机一号");

        // After the confirmation, the mode button must read auto, the automatic-startup button
        // must become visible, and the server's startStatus must be 1.
        confirm(a, R.id.tv_device_mode);

        assertEquals("自动模式", text(a, R.id.tv_device_mode));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_automatic_startup).getVisibility());
        assertEquals(1, live().get("startStatus").getAsInt());
    }

    @Test
    public void totalsCleared() {
        owner("NVT-IRR-1001");
        MonitorActivity a = monitor(1001, "灌溉机一号");

        confirm(a, R.id.tv_clear_action);

        assertEquals("0.0L", text((View) a.findViewById(R.id.bucket_1), R.id.tv_capacity));
        // The screen is checked on bucket 1 while the server is checked on total 4, so the clear
        // is seen on both sides.
        assertEquals(0, live().get("agitatorTotalFlow4").getAsFloat(), 0);
    }

    @Test
    public void autoStartSwitchedOn() {
        owner("NVT-IRR-1001");
        set(44, 1);
        set(112, 0);
        MonitorActivity a = monitor(1001, "灌溉机一号");

        confirm(a, R.id.tv_automatic_startup);

        assertEquals("自动已启动", text(a, R.id.tv_automatic_startup));
        // Besides the new label, the button's text colour must turn red.
        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.tv_automatic_startup)).getCurrentTextColor());
        assertEquals(1, live().get("autoStart").getAsInt());
    }

    @Test
    public void rotationalIrrigationOnlyWhileAutoStartIsOn() {
        owner("NVT-IRR-1001");
        set(44, 1);
        set(112, 0);
        set(117, 0);
        MonitorActivity a = monitor(1001, "灌溉机一号");

        // With 112 at 0 the click only shows a toast; assertNull holds because no AlertDialog has
        // been shown in this test.
        a.findViewById(R.id.tv_rotational_rigation).performClick();
        toast("请先启动自动");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        set(112, 1);
        // After 112 is changed on the server, the refresh button makes the screen read it before
        // the confirmation is tried again.
        a.findViewById(R.id.img_refresh).performClick();
        done();
        confirm(a, R.id.tv_rotational_rigation);

        assertEquals("轮灌中", text(a, R.id.tv_rotational_rigation));
        assertEquals(1, live().get("rotationFlow").getAsInt());
    }

    @Test
    public void autoStopEndsRotationalIrrigation() {
        owner("NVT-IRR-1001");
        set(44, 1);
        set(112, 1);
        set(117, 1);
        set(122, 0);
        MonitorActivity a = monitor(1001, "灌溉机一号");

        // Rotational irrigation starts on; after the auto stop is confirmed, its label must return
        // to the idle text and the server must report autostop 1 and rotationFlow 0.
        confirm(a, R.id.tv_automatic_stop);

        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.tv_automatic_stop)).getCurrentTextColor());
        assertEquals("轮灌", text(a, R.id.tv_rotational_rigation));
        assertEquals(1, live().get("autostop").getAsInt());
        assertEquals(0, live().get("rotationFlow").getAsInt());
    }

    @Test
    public void fertilizerDelaySetAndEmptyTimeRefused() {
        owner("NVT-IRR-1001");
        set(30, 0);
        MonitorActivity a = monitor(1001, "灌溉机一号");

        // Opens the delay dialog; an empty time is refused with a toast and the dialog stays open
        // for a second try.
        a.findViewById(R.id.relalayout_fertilizer_pump_delayed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText time = dialog.findViewById(R.id.edit_time);
        time.setText("");
        dialog.findViewById(R.id.btn_sure).performClick();
        toast("请设置时间");
        assertTrue(dialog.isShowing());
        time.setText("15");
        dialog.findViewById(R.id.btn_sure).performClick();
        done();

        // The 15 must then appear both in the screen's delay field and as the server's
        // fertilizationDelayedTime.
        assertEquals("15", text(a, R.id.edit_time_for_fertilizer_delayed));
        assertEquals(15, live().get("fertilizationDelayedTime").getAsInt());
    }

    @Test
    public void unbindFromTheMenu() {
        owner("NVT-IRR-1001");
        MonitorActivity a = monitor(1001, "灌溉机一号");

        // Unbinding from the menu asks for confirmation, and after success the screen finishes.
        a.onMenuItemClick(new RoboMenuItem(R.id.action_device_del));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("解绑成功");

        assertTrue(a.isFinishing());
        // The signed-in user's device list must then be empty, since 1001 was the only device
        // bound.
        assertEquals(0, Stand.call("dev/getUserDeviceStatus").getAsJsonArray("data").size());
    }

    @Test
    public void clockCheck() {
        owner("NVT-IRR-1001");
        MonitorActivity a = monitor(1001, "灌溉机一号");

        // On the online 1001, the same menu item that 1003 refuses must succeed with a toast.
        a.onMenuItemClick(new RoboMenuItem(R.id.action_timing_data));

        toast("时间校验成功");
    }
}
