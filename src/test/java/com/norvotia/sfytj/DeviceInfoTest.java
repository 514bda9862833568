/*
 * Robolectric tests for device search, the device-info screen and visitor management, each screen
 * reached from MainActivity as a user would reach it. user() signs in a fresh user and appends its
 * token to tokens in creation order. Tests switch between owner and visitors by index, and the
 * @After cleanup resets device 2002 and unbinds both devices under every token used. Server state
 * is checked through Stand.call; power() reads device 2002's power for whichever token is current.
 */
package com.norvotia.sfytj;

import static com.norvotia.sfytj.DeviceBindTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvotia.sfytj.activity.DeviceDefaultSettingActivity;
import com.norvotia.sfytj.activity.MainActivity;
import com.norvotia.sfytj.activity.SearchDeviceActivity;
import com.norvotia.sfytj.activity.SunShackMonitorActivity;
import com.norvotia.sfytj.activity.VisitorControlActivity;
import com.norvotia.sfytj.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Searching devices by name and opening them, the device's info (rename, move to a group, its QR
 * code), and the visitors of a device (list, remove, promote to owner).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final List<String> tokens = new ArrayList<>();

    @After
    public void unbind() {
        // Cleanup runs under every token because the holder of a bind can change during a test,
        // e.g. after a promotion the third user owns 2002.
        for (String token : tokens) {
            SpUtils.put("token", token);
            // Restores 2002's name and default group so later searches and waits for 遮阳网二号 still
            // match.
            Stand.call("dev/updateDevDevDevice", "groupId", "0", "devAddr", "2002", "devName", "遮阳网二号");
            Stand.call("dev/unBindDevice", "devaddr", "1002");
            Stand.call("dev/unBindDevice", "devaddr", "2002");
        }
    }

    private String user() {
        String phone = Stand.signedInUser("pw1234");
        tokens.add((String) SpUtils.get("token", ""));
        return phone;
    }

    private Activity searchFromHome() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_layout).performClick();
        Activity search = Stand.next(main);
        assertEquals(SearchDeviceActivity.class, search.getClass());
        return search;
    }

    @Test
    public void searchFindsDevicesByNameAndOpensThem() {
        Stand.server();
        user();
        Stand.call("dev/bindDevice", "QRCode", "NVT-IRR-1002");
        Stand.call("dev/bindDevice", "QRCode", "NVT-SUN-2002");
        Activity search = searchFromHome();
        ((EditText) search.findViewById(R.id.edit_device_name)).setText("遮阳");
        search.findViewById(R.id.tv_search).performClick();
        // Only the device whose name contains 遮阳 should be listed; the next lines also check its
        // address and group text.
        Stand.waitFor(() -> Stand.texts(search.findViewById(R.id.recycle_device)).contains("遮阳网二号"));
        List<String> shown = Stand.texts(search.findViewById(R.id.recycle_device));
        // No group was set for either device, so the row shows 默认分组 next to the address.
        assertTrue(shown.toString(), shown.contains("2002") && shown.contains("默认分组"));
        assertFalse(shown.toString(), shown.contains("灌溉机二号"));

        HomeTest.text(search.findViewById(R.id.recycle_device), "查看").performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(SunShackMonitorActivity.class.getName(), open.getComponent().getClassName());
        // Both extras are read with defaults (0, false), so a missing extra fails these checks.
        // isHost is true because the searching user bound the device.
        assertEquals(2002, open.getIntExtra("address", 0));
        assertTrue(open.getBooleanExtra("isHost", false));
    }

    @Test
    public void deviceInfoRenamesMovesAndShowsTheQrCode() {
        Stand.server();
        user();
        Stand.call("dev/bindDevice", "QRCode", "NVT-SUN-2002");
        Stand.call("dev/addDevGroup", "groupName", "大棚", "remake", "");
        // Moves the device into 大棚 before opening the screen, so the spinner should preselect that
        // group at index 1.
        Stand.call("dev/updateDevDevDevice", "groupId", groupId("大棚"), "devAddr", "2002", "devName", "遮阳网二号");
        Activity search = searchFromHome();
        search.findViewById(R.id.tv_search).performClick();
        Stand.waitFor(() -> HomeTest.text(search.findViewById(R.id.recycle_device), "遮阳网二号") != null);
        search.findViewById(R.id.img_edit).performClick();

        Activity info = Stand.next(search);
        assertEquals(DeviceDefaultSettingActivity.class, info.getClass());
        AppCompatSpinner groups = info.findViewById(R.id.spinner_group_list);
        // Two groups: the default at index 0 and 大棚 at index 1. The selected position then proves
        // the current group was preselected.
        Stand.waitFor(() -> groups.getCount() == 2);
        assertEquals("设备信息", text(info, R.id.tv_device_update_title));
        assertEquals("保存", text(info, R.id.btn_next));
        assertEquals(1, groups.getSelectedItemPosition());
        EditText name = info.findViewById(R.id.edit_device_name);
        assertEquals("遮阳网二号", name.getText().toString());

        info.findViewById(R.id.img_btn_qrcode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        // The dialog must hold a generated bitmap and also show the device number as text.
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.image_qrcode)).getDrawable()).getBitmap());
        assertTrue(Stand.texts(qr.getWindow().getDecorView()).contains("设备编号：2002"));
        qr.dismiss();

        // A name made only of a space must be refused just like an empty one.
        name.setText(" ");
        info.findViewById(R.id.btn_next).performClick();
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("西区遮阳网");
        // Index 0 is the default group, checked on the server below as 默认分组.
        groups.setSelection(0);
        Stand.idleFor(100);
        info.findViewById(R.id.btn_next).performClick();
        Stand.waitFor(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject device = Stand.call("dev/getDeviceByQRCode", "QRCode", "NVT-SUN-2002").getAsJsonObject("data");
        assertEquals("西区遮阳网", device.get("devName").getAsString());
        assertEquals("默认分组", device.get("groupName").getAsString());
    }

    @Test
    public void ownerListsRemovesAndPromotesVisitors() {
        Stand.server();
        user();
        String owner = tokens.get(0);
        Stand.call("dev/bindDevice", "QRCode", "NVT-SUN-2002");
        String first = user();
        // Each visitor applies under its own token, which user() made current; the owner's token
        // is restored before the screens open.
        Stand.call("dev/submitApplyBinding", "devAddr", "2002");
        String second = user();
        Stand.call("dev/submitApplyBinding", "devAddr", "2002");
        SpUtils.put("token", owner);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.fl_main_content);
        // The home list must show the device before the more menu is used.
        Stand.waitFor(() -> HomeTest.text(home, "遮阳网二号") != null);
        main.findViewById(R.id.img_more).performClick();
        HomeTest.pick("访客管理");
        Activity visitors = Stand.next(main);
        assertEquals(VisitorControlActivity.class, visitors.getClass());
        RecyclerView list = visitors.findViewById(R.id.recycle_visitor);
        Stand.waitFor(() -> Stand.texts(list).contains(second));
        assertTrue(Stand.texts(list).contains(first));

        row(list, first).findViewById(R.id.tv_del_action).performClick();
        // Removal waits for confirmation in an alert; pressing its positive button sends the
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stand.waitFor(() -> !Stand.texts(list).contains(first));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Stand.texts(list).contains(second));

        row(list, second).findViewById(R.id.tv_operation_up).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stand.waitFor(visitors::isFinishing);
        // Read under the old owner's token (index 0): promotion leaves them with power 0. The
        // second visitor, index 2, now has 1.
        assertEquals(0, power());
        SpUtils.put("token", tokens.get(2));
        assertEquals(1, power());
        SpUtils.put("token", tokens.get(1));
        // The removed first visitor, index 1, has no devices left.
        assertEquals(0, Stand.call("dev/getUserDeviceStatus").getAsJsonArray("data").size());
    }

    @Test
    public void aVisitorGetsOnlyTheReadOnlyInfo() {
        Stand.server();
        user();
        Stand.call("dev/bindDevice", "QRCode", "NVT-SUN-2002");
        user();
        Stand.call("dev/submitApplyBinding", "devAddr", "2002");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Stand.waitFor(() -> HomeTest.text(main.findViewById(R.id.fl_main_content), "遮阳网二号") != null);
        // Opened under the visitor's token, the home screen shows the visitor marker, and the more
        // menu has a single entry.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_visitor).getVisibility());
        main.findViewById(R.id.img_more).performClick();
        assertEquals(1, HomeTest.shownMenu().getAdapter().getCount());
        HomeTest.pick("设备信息");

        Activity info = Stand.next(main);
        EditText name = info.findViewById(R.id.edit_device_name);
        Stand.waitFor(() -> "遮阳网二号".equals(name.getText().toString()));
        // A visitor sees the name but cannot edit it, even though the button still reads 保存.
        assertFalse(name.isEnabled());
        assertEquals("保存", text(info, R.id.btn_next));
    }

    private static int power() {
        return Stand.call("dev/getDeviceByQRCode", "QRCode", "NVT-SUN-2002").getAsJsonObject("data")
                .get("power").getAsInt();
    }

    private static View row(RecyclerView list, String phone) {
        // Returns the whole list row that contains the view showing this phone, so its action
        // buttons can be clicked.
        return list.findContainingItemView(HomeTest.text(list, phone));
    }

    /**
     * Looks the group up by name in getIndexDev's data. If the name is absent it throws
     * AssertionError, so the test fails naming the group instead of sending an empty id.
     */
    private static String groupId(String name) {
        for (JsonElement group : Stand.call("dev/getIndexDev").getAsJsonArray("data")) {
            if (name.equals(group.getAsJsonObject().get("groupName").getAsString())) {
                return group.getAsJsonObject().get("groupId").getAsString();
            }
        }
        throw new AssertionError("no group " + name);
    }
}
