/*
 * Robolectric tests of the sunshade screens against the local server. Each test signs in a new
 * user, binds a device by its QR code, opens SunShackMonitorActivity with owner extras and waits
 * for live data before acting. Assertions check both the screen and the server's state read back
 * through Stand.call, so a change that only updates the view still fails. Setting screens are
 * reached through the monitor's menu and Stand.next, and the after-hook frees both devices for the
 * next test's owner.
 */
package com.norvotia.sfytj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvotia.sfytj.activity.AlarmSettingActivity;
import com.norvotia.sfytj.activity.SunShackMonitorActivity;
import com.norvotia.sfytj.activity.SunShackMonitorSelectActivity;
import com.norvotia.sfytj.activity.SunShackSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Jobs 11 and 12 for the sunshade devices NVT-SUN-2001 (online) and NVT-SUN-2003 (offline), each
 * test with a fresh owner; the devices are unbound after each test.
 */
@RunWith(RobolectricTestRunner.class)
public class SunshadeTest {

    /**
     * Runs even when a test fails; Stand.call sends the token of the last signed-in user, who owns
     * the device in every test.
     */
    @After
    public void unbind() {
        Stand.call("dev/unBindDevice", "devaddr", "2001");
        Stand.call("dev/unBindDevice", "devaddr", "2003");
    }

    /** A fresh owner of the device, as the app's bind call makes one. */
    private static void owner(String qrcode) {
        // The bind uses the token that signedInUser has just saved, so the new user becomes the
        // owner.
        Stand.server();
        Stand.signedInUser("pw123456");
        assertEquals(200, Stand.call("dev/bindDevice", "QRCode", qrcode).get("code").getAsInt());
    }

    /** The monitor opened as the home list opens it for an owner, once its live data shows. */
    private static SunShackMonitorActivity monitor(int address, String name) {
        Intent intent = new Intent(Stand.context(), SunShackMonitorActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("deviceName", name);
        intent.putExtra("isHost", true);
        SunShackMonitorActivity a = Robolectric.buildActivity(SunShackMonitorActivity.class, intent).setup().get();
        TextView temp = a.findViewById(R.id.tv_value_temp);
        // Live data has arrived once the temperature is neither empty nor the dashes shown before
        // it.
        Stand.waitFor(() -> !temp.getText().toString().isEmpty() && !"--".contentEquals(temp.getText()));
        return a;
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Picks an item of the monitor's own menu, as its popup hands it on. */
    private static void menu(SunShackMonitorActivity a, int item) {
        // The popup is built only to inflate the monitor's menu resource, so findItem yields a
        // real MenuItem for onMenuItemClick; it is never shown.
        PopupMenu popup = new PopupMenu(a, a.findViewById(R.id.img_menu));
        popup.getMenuInflater().inflate(R.menu.sunshack_menu, popup.getMenu());
        a.onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** The setting screens ask the device first and read a second later: lets that time pass. */
    private static void loaded() {
        // Taken before waiting, while the latest dialog is still the loading one the setting
        // screen opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        Stand.waitFor(() -> {
            // Each pass moves the clock a second, so the delayed read runs and may close the
            // dialog.
            Stand.idleFor(1000);
            return !loading.isShowing();
        });
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, String... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            // Ids are given by resource name and resolved at run time; an unknown name gives 0,
            // findViewById returns null and setText throws.
            EditText edit = a.findViewById(a.getResources().getIdentifier(idsAndTexts[i], "id", a.getPackageName()));
            edit.setText(idsAndTexts[i + 1]);
        }
    }

    private static JsonObject data(String path, String... fields) {
        JsonObject answer = Stand.call(path, fields);
        // The whole answer is the failure message, so a refused call shows the server's reason.
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer.getAsJsonObject("data");
    }

    private static boolean nodeEnabled(int termId) {
        // Reads the node list afresh on each call; termId picks the node and enable is its saved
        // state.
        for (JsonElement n : Stand.call("term/getDevTerm", "devaddr", "2001").getAsJsonArray("data")) {
            if (n.getAsJsonObject().get("termId").getAsInt() == termId) {
                return n.getAsJsonObject().get("enable").getAsBoolean();
            }
        }
        // A missing node fails the test rather than reading as disabled.
        throw new AssertionError("no node " + termId);
    }

    private static SunShackMonitorSelectActivity nodeSelection() {
        Intent intent = new Intent(Stand.context(), SunShackMonitorSelectActivity.class);
        // This screen takes the address under the key deviceAddress, not the address key monitor()
        // uses.
        intent.putExtra("deviceAddress", 2001);
        intent.putExtra("deviceName", "遮阳网一号");
        SunShackMonitorSelectActivity s = Robolectric.buildActivity(SunShackMonitorSelectActivity.class, intent).setup().get();
        CheckBox relay2 = s.findViewById(R.id.checkbox_relay2);
        // The checkbox turns enabled once the node list has loaded, so the test acts only after
        // that.
        Stand.waitFor(relay2::isEnabled);
        return s;
    }

    @Test
    public void climateValuesShowTheirAlarmColourFromTheLimits() {
        owner("NVT-SUN-2001");
        // Limits are set on the server before the monitor opens, so its first live read is
        // coloured by them.
        Stand.call("sunlight/setDevAlarmSetting", "devAddr", "2001",
                "temUpperlimit", "25", "temLowerlimit", "10", "humUpperlimit", "80", "humLowerlimit", "40",
                "co2Upperlimit", "1000", "co2Lowerlimit", "300", "illuUpperlimit", "30000", "illuLowerlimit", "1000");

        SunShackMonitorActivity a = monitor(2001, "遮阳网一号");

        assertEquals("遮阳网一号", text(a, R.id.tv_device_name).getText().toString());
        // readings of devices.json: 26.5 ℃ above 25 and 32000 Lux above 30000 are alarms
        assertEquals("26.5", text(a, R.id.tv_value_temp).getText().toString());
        assertEquals(Color.RED, text(a, R.id.tv_value_temp).getCurrentTextColor());
        assertEquals("65.0", text(a, R.id.tv_value_hum).getText().toString());
        assertEquals(Color.WHITE, text(a, R.id.tv_value_hum).getCurrentTextColor());
        assertEquals("32000.0", text(a, R.id.tv_value_light).getText().toString());
        assertEquals(Color.RED, text(a, R.id.tv_value_light).getCurrentTextColor());
        assertEquals("420.0", text(a, R.id.tv_value_co2).getText().toString());
        assertEquals(Color.WHITE, text(a, R.id.tv_value_co2).getCurrentTextColor());
        assertEquals("50%", text(a, R.id.tv_p1).getText().toString());
    }

    @Test
    public void motorAndRelayCommandsReachTheDevice() {
        owner("NVT-SUN-2001");
        SunShackMonitorActivity a = monitor(2001, "遮阳网一号");
        CompoundButton motor = a.findViewById(R.id.enabled_motor);
        CompoundButton relay = a.findViewById(R.id.switch_relay1);
        assertFalse(motor.isChecked());

        motor.performClick();
        // The click opens a waiting dialog that stays until the device's answer comes back.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // the direction switch shows "open", so the roller motor runs upward
        BooleanSupplier rolling = () -> data("sunlight/sunlightRealTimeDate", "devaddr", "2001").get("rollerUgo").getAsInt() == 1;
        // Polling the server, not the screen, shows that the command reached the device.
        Stand.waitFor(rolling);
        relay.performClick();
        // term1 is the first relay's state as the server holds it.
        Stand.waitFor(() -> data("sunlight/sunlightRealTimeDate", "devaddr", "2001").get("term1").getAsInt() == 1);

        // the next live read shows the device's answer and closes the waiting dialog
        Stand.idleFor(5000);
        Stand.waitFor(() -> !waiting.isShowing());
        assertTrue(motor.isChecked());
        assertTrue(relay.isChecked());
        // The direction switch is locked while the motor runs.
        assertFalse(a.findViewById(R.id.direction_motor).isEnabled());
    }

    @Test
    public void failedCommandOnAnOfflineDeviceClosesTheWaitingDialog() {
        owner("NVT-SUN-2003");
        SunShackMonitorActivity a = monitor(2003, "遮阳网三号");
        // The offline panel shows once live data for 2003 arrives.
        assertEquals(View.VISIBLE, a.findViewById(R.id.offline_layout).getVisibility());

        click(a, R.id.switch_relay1);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // the server refuses (device offline); no live read is due, only the refusal can close it
        Stand.waitFor(() -> !waiting.isShowing());
        // The refused command left the relay off on the server.
        assertEquals(0, data("sunlight/sunlightRealTimeDate", "devaddr", "2003").get("term1").getAsInt());
    }

    @Test
    public void nodeSelectionIsSavedAndReadBack() {
        owner("NVT-SUN-2001");
        SunShackMonitorSelectActivity s = nodeSelection();
        // Both nodes start enabled, as the device's nodes are on before the test.
        assertTrue(((CheckBox) s.findViewById(R.id.checkbox_relay2)).isChecked());
        assertTrue(((CheckBox) s.findViewById(R.id.checkbox_co2)).isChecked());

        // Unchecks relay 2, the node whose termId 16007 is checked below.
        click(s, R.id.checkbox_relay2);
        click(s, R.id.tv_save);
        // Saving finishes the screen only after its request completes, so waiting for isFinishing
        // waits for the save.
        Stand.waitFor(s::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertFalse(nodeEnabled(16007));
        // Node 3 stays enabled, so only the unchecked node changed.
        assertTrue(nodeEnabled(3));

        // opened again it shows the saved choice; turning it back on restores the device
        SunShackMonitorSelectActivity again = nodeSelection();
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox_relay2)).isChecked());
        click(again, R.id.checkbox_relay2);
        click(again, R.id.tv_save);
        Stand.waitFor(again::isFinishing);
        // Re-enabling matters: the after-hook unbinds but does not reset nodes, so later tests
        // would find relay 2 off.
        assertTrue(nodeEnabled(16007));
    }

    @Test
    public void sunshadeSettingsAreSavedAndAnIncompleteFormIsRefused() {
        owner("NVT-SUN-2001");
        SunShackMonitorActivity a = monitor(2001, "遮阳网一号");
        menu(a, R.id.action_shack_setting);
        Activity s = Stand.next(a);
        assertEquals(SunShackSettingActivity.class, s.getClass());
        // Waits until the screen has read the device's settings, so the fields hold the server's
        // values.
        loaded();
        // the device's settings as the server holds them before any save
        assertEquals("60", text(s, R.id.edit_time_shutter_machine).getText().toString());
        assertEquals("30", text(s, R.id.edit_top_time).getText().toString());
        assertEquals("1.0", text(s, R.id.edit_limit_of_temp).getText().toString());
        assertFalse(((CompoundButton) s.findViewById(R.id.switch_auto)).isChecked());

        // Emptying one field is enough for the form to be refused while the screen stays open.
        type(s, "edit_top_time", "");
        click(s, R.id.btn_save);
        assertEquals("请将参数填写完整", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());

        type(s, "edit_time_shutter_machine", "90", "edit_top_time", "40", "edit_bottom_time", "20",
                "edit_limit_of_temp", "2.5");
        // Turning auto on is saved as upHandType 1, checked below.
        click(s, R.id.switch_auto);
        click(s, R.id.btn_save);
        Stand.waitFor(s::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = data("sunlight/getSunlightConfig", "devAddr", "2001");
        // rollerSecond holds the shutter time, upHandSecond and lowHandSecond the top and bottom
        // times, temRV the temperature limit.
        assertEquals(90, saved.get("rollerSecond").getAsInt());
        assertEquals(40, saved.get("upHandSecond").getAsInt());
        assertEquals(20, saved.get("lowHandSecond").getAsInt());
        assertEquals(2.5, saved.get("temRV").getAsDouble(), 0);
        assertEquals(1, saved.get("upHandType").getAsInt());
    }

    @Test
    public void alarmLimitsAreSavedAndAnUpperLimitNotAboveItsLowerIsRefused() {
        owner("NVT-SUN-2001");
        SunShackMonitorActivity a = monitor(2001, "遮阳网一号");
        menu(a, R.id.action_shack_alarm_setting);
        Activity s = Stand.next(a);
        assertEquals(AlarmSettingActivity.class, s.getClass());
        loaded();

        // Snapshot before the refused save, compared below to show nothing reached the server.
        JsonObject before = data("sunlight/getDevAlarmSetting", "devAddr", "2001");
        // Upper and lower temperature are both 30; an equal upper limit is not above its lower
        // one, so the save is refused.
        type(s, "edit_upper_limit_of_temp", "30", "edit_lower_limit_of_temp", "30",
                "edit_upper_limit_of_humidity", "90", "edit_lower_limit_of_humidity", "40",
                "edit_upper_limit_of_co2", "1000", "edit_lower_limit_of_co2", "300",
                "edit_upper_limit_of_light", "50000", "edit_lower_limit_of_light", "1000");
        click(s, R.id.btn_save);
        assertEquals("温度报警上限应大于温度报警下限值", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        assertEquals(before, data("sunlight/getDevAlarmSetting", "devAddr", "2001"));

        // a lone decimal point is no number: refused with a toast, the screen stays
        type(s, "edit_upper_limit_of_temp", ".");
        click(s, R.id.btn_save);
        assertEquals("请输入正确的数值", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());

        // 35 over 10 now passes; the other six limits are still those typed for the refused save.
        type(s, "edit_upper_limit_of_temp", "35", "edit_lower_limit_of_temp", "10");
        click(s, R.id.btn_save);
        Stand.waitFor(s::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = data("sunlight/getDevAlarmSetting", "devAddr", "2001");
        String[] keys = {"temUpperlimit", "temLowerlimit", "humUpperlimit", "humLowerlimit",
                "co2Upperlimit", "co2Lowerlimit", "illuUpperlimit", "illuLowerlimit"};
        double[] values = {35, 10, 90, 40, 1000, 300, 50000, 1000};
        for (int i = 0; i < keys.length; i++) {
            // A delta of 0 demands exact values, and the key names the field in a failure message.
            assertEquals(keys[i], values[i], saved.get(keys[i]).getAsDouble(), 0);
        }
    }

    @Test
    public void unbindFromTheMenuAfterConfirming() {
        owner("NVT-SUN-2001");
        SunShackMonitorActivity a = monitor(2001, "遮阳网一号");
        menu(a, R.id.action_shack_del);
        // The menu item first asks for confirmation; clicking the positive button sends the
        // unbind.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stand.waitFor(a::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // An empty device list for this user confirms the unbind on the server.
        assertEquals(0, Stand.call("dev/getUserDeviceStatus").getAsJsonArray("data").size());
    }
}
