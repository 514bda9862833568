/*
 * Robolectric tests of device binding. A QR result delivered to MainActivity opens
 * BindDeviceActivity, whose state text, hint and buttons reflect whether the device is free,
 * already bound by someone else, or refused at bind time. Server state is read back with device(),
 * which looks a device up by its QR content under the current token. Tests switch users by
 * rewriting the token preference. ownerToken records which user ends up holding a bind, and the
 * @After method runs its cleanup calls under that token.
 */
package com.norvotia.sfytj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvotia.sfytj.activity.BindDeviceActivity;
import com.norvotia.sfytj.activity.DicOfMonitorSelectDActivity;
import com.norvotia.sfytj.activity.MainActivity;
import com.norvotia.sfytj.util.SpUtils;
import com.zxinglibrary.android.CaptureActivity;
import com.zxinglibrary.common.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Scanning a device's QR code, then binding it as its owner (and naming it, picking its group and
 * going on to what it monitors), or asking to join it as a visitor.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {
    /**
     * Set by every test to the token of the user left holding a bind; unbind switches to it before
     * its calls.
     */
    private String ownerToken;

    @After
    public void unbind() {
        SpUtils.put("token", ownerToken);
        // Puts device 1002 back in group 0 under the name the tests wait for, before both devices
        // are unbound.
        Stand.call("dev/updateDevDevDevice", "groupId", "0", "devAddr", "1002", "devName", "灌溉机二号");
        Stand.call("dev/unBindDevice", "devaddr", "1002");
        Stand.call("dev/unBindDevice", "devaddr", "2002");
    }

    @Test
    public void scanBindsAsOwnerThenNamesGroupsAndSelectsMonitors() {
        Stand.server();
        Stand.signedInUser("pw1234");
        ownerToken = (String) SpUtils.get("token", "");
        Stand.call("dev/addDevGroup", "groupName", "大棚", "remake", "");
        // Granted before the menu pick; the next lines expect CaptureActivity to be started
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_home_menu).performClick();
        HomeTest.pick("扫码添加设备");
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Hands MainActivity a scanner result as if "NVT-IRR-1002" had been scanned; CODED_CONTENT
        // is the key it carries the text under.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(Constant.CODED_CONTENT, "NVT-IRR-1002"));

        Activity bind = Stand.next(main);
        assertEquals(BindDeviceActivity.class, bind.getClass());
        Button bindButton = bind.findViewById(R.id.btn_bind);
        Stand.waitFor(() -> "灌溉机二号".equals(text(bind, R.id.tv_device_name)));
        assertEquals("该设备未被绑定", text(bind, R.id.tv_bing_state));
        assertEquals("绑定并下一步", bindButton.getText().toString());
        // For a free device only the owner bind is offered, and the visitor button is gone
        // entirely.
        assertEquals(View.GONE, bind.findViewById(R.id.btn_bind_visitor).getVisibility());
        bindButton.performClick();
        // The label turns to 下一步 once the bind answer arrives. power 1 then marks the scanning
        // user as owner, against 0 for a visitor in the next test.
        Stand.waitFor(() -> "下一步".equals(bindButton.getText().toString()));
        assertEquals("绑定成功", text(bind, R.id.tv_bing_state));
        assertEquals(1, device("NVT-IRR-1002").get("power").getAsInt());

        bindButton.performClick();
        Activity settings = Stand.next(bind);
        AppCompatSpinner groups = settings.findViewById(R.id.spinner_group_list);
        // A count of 2 means the default group at index 0 plus 大棚 at index 1, so setSelection(1)
        // picks 大棚, as the server check at the end confirms.
        Stand.waitFor(() -> groups.getCount() == 2);
        // an owner's first setting keeps the wording of the bind's next step
        assertEquals("下一步", text(settings, R.id.btn_next));
        assertEquals("设备默认设置", text(settings, R.id.tv_device_update_title));
        assertEquals("1002", text(settings, R.id.edit_device_uid));
        groups.setSelection(1);
        // Gives the spinner's selection callback a chance to run before the save click reads the
        // chosen group.
        Stand.idleFor(100);
        ((EditText) settings.findViewById(R.id.edit_device_name)).setText("东区灌溉机");
        settings.findViewById(R.id.btn_next).performClick();
        Stand.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);

        Activity monitors = Stand.next(settings);
        assertEquals(DicOfMonitorSelectDActivity.class, monitors.getClass());
        assertEquals("东区灌溉机", text(monitors, R.id.tv_device_name));
        JsonObject device = device("NVT-IRR-1002");
        assertEquals("东区灌溉机", device.get("devName").getAsString());
        assertEquals("大棚", device.get("groupName").getAsString());
    }

    @Test
    public void aSecondUserAsksToJoinABoundDeviceAsVisitor() {
        Stand.server();
        String ownerPhone = Stand.signedInUser("pw1234");
        ownerToken = (String) SpUtils.get("token", "");
        Stand.call("dev/bindDevice", "QRCode", "NVT-SUN-2002");
        // Signing in a second user replaces the token, so the bind screen below runs as the
        // would-be visitor.
        Stand.signedInUser("pw5678");

        Activity bind = Robolectric.buildActivity(BindDeviceActivity.class, new Intent(Stand.context(),
                BindDeviceActivity.class).putExtra("qrcodestr", "NVT-SUN-2002")).setup().get();
        // The hint ends with the owner's phone once the device lookup has answered, which is what
        // this wait detects.
        Stand.waitFor(() -> text(bind, R.id.tv_bing_hit).endsWith(ownerPhone));
        assertEquals("该设备已被绑定", text(bind, R.id.tv_bing_state));
        assertEquals("请先解绑", text(bind, R.id.btn_bind));
        // While another user owns the device, the owner bind is disabled and relabelled, leaving
        // the visitor button as the only way in.
        assertFalse(bind.findViewById(R.id.btn_bind).isEnabled());
        bind.findViewById(R.id.btn_bind_visitor).performClick();
        Stand.waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject device = device("NVT-SUN-2002");
        // Read under the visitor's token: linked to the device (binded true) but with power 0.
        assertEquals(0, device.get("power").getAsInt());
        assertTrue(device.get("binded").getAsBoolean());
    }

    @Test
    public void aRefusedBindShowsTheReasonAndCanBeTriedAgain() {
        Stand.server();
        Stand.signedInUser("pw1234");
        // Keeps this user's token so the test can switch back after another user takes the device.
        String mine = (String) SpUtils.get("token", "");
        Activity bind = Robolectric.buildActivity(BindDeviceActivity.class, new Intent(Stand.context(),
                BindDeviceActivity.class).putExtra("qrcodestr", "NVT-IRR-1002")).setup().get();
        Button bindButton = bind.findViewById(R.id.btn_bind);
        Stand.waitFor(() -> "灌溉机二号".equals(text(bind, R.id.tv_device_name)));
        // someone else binds it first
        Stand.signedInUser("pw5678");
        // The other user holds the bind now, so cleanup must run under their token.
        ownerToken = (String) SpUtils.get("token", "");
        Stand.call("dev/bindDevice", "QRCode", "NVT-IRR-1002");
        SpUtils.put("token", mine);

        bindButton.performClick();
        // The button is disabled as soon as it is clicked and enabled again when the refusal is
        // handled, so the following wait marks the end of the request.
        assertFalse(bindButton.isEnabled());
        Stand.waitFor(bindButton::isEnabled);
        assertEquals("该设备已被其他用户绑定", ShadowToast.getTextOfLatestToast());
        assertEquals("绑定失败", text(bind, R.id.tv_bing_state));
        assertEquals("该设备已被其他用户绑定", text(bind, R.id.tv_bing_hit));
        // The label returns to its first wording, so the same button can be used to try the bind
        // again.
        assertEquals("绑定并下一步", bindButton.getText().toString());
    }

    private static JsonObject device(String qrCode) {
        return Stand.call("dev/getDeviceByQRCode", "QRCode", qrCode).getAsJsonObject("data");
    }

    /**
     * Also used by DeviceInfoTest through a static import.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
