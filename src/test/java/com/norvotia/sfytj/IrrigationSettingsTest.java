/*
 * Opens the irrigation device's settings screens from MonitorActivity, the way its menu or its
 * area view does, fills them in, saves, and checks the values by building a fresh instance of the
 * same screen from the same intent and reading what it loads. The owner, monitor, hand-operation
 * and toast helpers come from IrrigationTest, so each test starts with server setup and a newly
 * bound 1001. Many screens load after a delay, so waits go through until, which idles 250 ms
 * before every check, and loaded also waits for the screen's latest dialog to be hidden. The
 * server's monitored-node list is read directly to check what a save stored.
 */
package com.norvotia.sfytj;

import static com.norvotia.sfytj.IrrigationTest.monitor;
import static com.norvotia.sfytj.IrrigationTest.owner;
import static com.norvotia.sfytj.IrrigationTest.set;
import static com.norvotia.sfytj.IrrigationTest.text;
import static com.norvotia.sfytj.IrrigationTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.norvotia.sfytj.activity.DicOfMonitorSelectDActivity;
import com.norvotia.sfytj.activity.MonitorActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Jobs 10 and 11 for NVT-IRR-1001: the settings screens that the irrigation device screen opens,
 * the records, and the choice of monitored nodes; each test with a fresh owner, the device
 * unbound after it.
 */
@RunWith(RobolectricTestRunner.class)
public class IrrigationSettingsTest {

    @After
    public void unbind() {
        Stand.call("dev/unBindDevice", "devaddr", "1001");
    }

    /** Waits while the clock runs on, for the screens that ask again after a delay. */
    private static void until(BooleanSupplier condition) {
        // Each check first idles 250 ms, so time passes between checks and screens that ask again
        // after a delay can answer.
        Stand.waitFor(() -> {
            Stand.idleFor(250);
            return condition.getAsBoolean();
        });
    }

    /** The screen once its loading dialog has gone. */
    private static Activity loaded(Activity a) {
        // Relies on the latest dialog being the screen's loading dialog; the screen counts as
        // loaded once that dialog is no longer showing.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static Activity reopen(Activity a) {
        // A new instance built from the same class and intent must load its values afresh, so what
        // it shows is what the save stored, not the old instance's fields.
        return loaded(Robolectric.buildActivity(a.getClass(), a.getIntent()).setup().get());
    }

    private static void save(Activity a) {
        a.findViewById(R.id.btn_save).performClick();
        // A successful save finishes the screen, so waiting on isFinishing covers the server round
        // trip.
        until(a::isFinishing);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /**
     * The monitor opens first with its live data, the menu item is clicked as a RoboMenuItem, and
     * Stand.next gives the screen that it started, returned once that screen has loaded.
     */
    private static Activity fromMenu(int itemId) {
        MonitorActivity m = monitor(1001, "灌溉机一号");
        m.onMenuItemClick(new RoboMenuItem(itemId));
        return loaded(Stand.next(m));
    }

    @Test
    public void areaSettingsSavedAndReadBack() {
        owner("NVT-IRR-1001");
        MonitorActivity m = monitor(1001, "灌溉机一号");
        // The area name inside area_1 opens that area's settings, whose title must name area 1.
        m.findViewById(R.id.area_1).findViewById(R.id.tv_area_name).performClick();
        Activity a = loaded(Stand.next(m));
        assertEquals("灌区1设置", text(a, R.id.tv_title));

        ((CompoundButton) a.findViewById(R.id.switch_area_enable)).setChecked(true);
        // Area time and valve 1 are typed as text; the decimal 12.5 must come back as the same
        // text.
        type(a, R.id.edit_area_time, "25");
        ((CompoundButton) a.findViewById(R.id.switch_valve_1)).setChecked(true);
        type(a, R.id.edit_valve_1, "12.5");
        save(a);
        toast("保存成功");

        a = reopen(a);
        assertTrue(checked(a, R.id.switch_area_enable));
        assertEquals("25", text(a, R.id.edit_area_time));
        assertTrue(checked(a, R.id.switch_valve_1));
        assertEquals("12.5", text(a, R.id.edit_valve_1));
    }

    @Test
    public void workTimeSavedAndReadBack() {
        owner("NVT-IRR-1001");
        Activity a = fromMenu(R.id.action_device_setting);

        a.findViewById(R.id.tv_set_date1).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 7 and minute 5 must show zero-padded as 07:05 once the positive button is pressed.
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", text(a, R.id.tv_set_date1));
        ((CompoundButton) a.findViewById(R.id.switch_date_1)).setChecked(true);
        save(a);
        toast("保存成功");

        a = reopen(a);
        assertEquals("07:05", text(a, R.id.tv_set_date1));
        assertTrue(checked(a, R.id.switch_date_1));
    }

    @Test
    public void fertilizerRatioSavedAndReadBack() {
        owner("NVT-IRR-1001");
        Activity a = fromMenu(R.id.action_fertilizer_proportioning);

        // Saving with an empty crop name is refused with a toast; save is not used here because
        // the screen does not finish.
        type(a, R.id.edit_crop_name, "");
        a.findViewById(R.id.btn_save).performClick();
        toast("作物名称不能为空");
        type(a, R.id.edit_crop_name, "番茄");
        type(a, R.id.edit_n, "20");
        type(a, R.id.edit_p2o5, "10");
        type(a, R.id.edit_k2o, "15");
        save(a);

        a = reopen(a);
        assertEquals("番茄", text(a, R.id.edit_crop_name));
        assertEquals("20", text(a, R.id.edit_n));
        assertEquals("10", text(a, R.id.edit_p2o5));
        assertEquals("15", text(a, R.id.edit_k2o));
    }

    @Test
    public void recordsListed() {
        // Three hand operations on 15010 come before the records screen opens, so the list has
        // rows to show.
        owner("NVT-IRR-1001");
        set(15010, 0);
        set(15010, 1);
        set(15010, 0);

        MonitorActivity m = monitor(1001, "灌溉机一号");
        m.onMenuItemClick(new RoboMenuItem(R.id.action_device_note));
        Activity a = Stand.next(m);
        RecyclerView list = a.findViewById(R.id.recycle_device_notes);
        // The list loads after a delay, so the wait idles until its first child is laid out.
        until(() -> list.getChildCount() > 0);

        // The first row is the newest; it must name the device and area and show both a start and
        // an end time.
        View newest = list.getChildAt(0);
        assertEquals("灌溉机一号 灌区1", text(newest, R.id.tv_device_name));
        assertFalse(text(newest, R.id.tv_start_time).isEmpty());
        assertFalse(text(newest, R.id.tv_end_time).isEmpty());
    }

    @Test
    public void refusedRecordsLoadShowsTheMessage() {
        owner("NVT-IRR-1001");
        MonitorActivity m = monitor(1001, "灌溉机一号");
        m.onMenuItemClick(new RoboMenuItem(R.id.action_device_note));
        Activity a = Stand.next(m);
        // Lets the screen's first load finish before the device is unbound on the server.
        Stand.idleFor(1000);

        // unbound from another phone, then the list is pulled
        Stand.call("dev/unBindDevice", "devaddr", "1001");
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // The server's refusal must appear as its own message in a toast, and 2 s later the
        // refresh must have ended.
        refresh.autoRefresh();
        toast("您未绑定该设备");
        Stand.idleFor(2000);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void portSettingBehindThePassword() {
        owner("NVT-IRR-1001");
        MonitorActivity m = monitor(1001, "灌溉机一号");

        m.onMenuItemClick(new RoboMenuItem(R.id.action_device_port_setting));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edit_password)).setText("123");
        password.findViewById(R.id.btn_sure).performClick();
        toast("密码错误");
        assertNull(shadowOf(m).getNextStartedActivity());
        ((EditText) password.findViewById(R.id.edit_password)).setText("321");
        password.findViewById(R.id.btn_sure).performClick();

        Activity a = Stand.next(m);
        // This screen shows it has loaded by filling the port field rather than by hiding a
        // dialog, so the wait is on that text.
        until(() -> !text(a, R.id.edit_port).isEmpty());
        type(a, R.id.edit_url, "iot.example.com");
        type(a, R.id.edit_port, "9000");
        save(a);
        toast("保存成功");

        // Built directly instead of through reopen, since this screen's load is tracked by the
        // port field.
        Activity again = Robolectric.buildActivity(a.getClass(), a.getIntent()).setup().get();
        until(() -> !text(again, R.id.edit_port).isEmpty());
        assertEquals("iot.example.com", text(again, R.id.edit_url));
        assertEquals("9000", text(again, R.id.edit_port));
    }

    /** The monitored nodes of 1001 as the server keeps them. */
    private static Map<Integer, Boolean> nodes() {
        // Maps each node's termId to its enable flag from the server's list for 1001; a termId
        // listed twice keeps its last flag.
        Map<Integer, Boolean> out = new HashMap<>();
        for (JsonElement e : Stand.call("term/getDevTerm", "devaddr", "1001").getAsJsonArray("data")) {
            out.put(e.getAsJsonObject().get("termId").getAsInt(), e.getAsJsonObject().get("enable").getAsBoolean());
        }
        return out;
    }

    @Test
    public void nodeSelectionSavedAndReadBackWithHumidity() {
        owner("NVT-IRR-1001");
        // with no node list (refused for a device not bound), a save is refused, not a crash
        Intent other = new Intent(Stand.context(), DicOfMonitorSelectDActivity.class).putExtra("deviceAddress", 1003);
        Activity refused = Robolectric.buildActivity(DicOfMonitorSelectDActivity.class, other).setup().get();
        toast("您未绑定该设备");
        refused.findViewById(R.id.tv_save).performClick();
        toast("设备节点未加载");

        // After the refused screen, the same selection is made on 1001, which this owner has
        // bound.
        Intent intent = new Intent(Stand.context(), DicOfMonitorSelectDActivity.class);
        intent.putExtra("deviceAddress", 1001);
        intent.putExtra("deviceName", "灌溉机一号");
        Activity a = Robolectric.buildActivity(DicOfMonitorSelectDActivity.class, intent).setup().get();
        CheckedTextView humidity = a.findViewById(R.id.checkbox_humidity);
        // The humidity box gets its termId tag when the node list arrives, so the tag serves as
        // the sign of loading; the box must start checked.
        until(() -> humidity.getTag(R.id.tag_termid) != null);
        assertTrue(humidity.isChecked());

        // nodes that the other tests do not rely on: humidity, valve 4 and area 10
        humidity.performClick();
        a.findViewById(R.id.bucket_4).findViewById(R.id.tv_switch).performClick();
        a.findViewById(R.id.area_10).performClick();
        // The save finishes the screen once the server accepts it.
        a.findViewById(R.id.tv_save).performClick();
        until(a::isFinishing);
        toast("保存成功");

        // After the three clicks, three node ids come back disabled, while 15007 must still be
        // enabled.
        Map<Integer, Boolean> nodes = nodes();
        assertFalse(nodes.get(4999));
        assertFalse(nodes.get(15008));
        assertFalse(nodes.get(15019));
        assertTrue(nodes.get(15007));
        // A fresh screen from the same intent must show humidity unchecked, read back from the
        // server.
        Activity again = Robolectric.buildActivity(DicOfMonitorSelectDActivity.class, intent).setup().get();
        CheckedTextView reread = again.findViewById(R.id.checkbox_humidity);
        until(() -> reread.getTag(R.id.tag_termid) != null);
        assertFalse(reread.isChecked());
    }
}
