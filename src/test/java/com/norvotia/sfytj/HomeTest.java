/*
 * Drives the signed-in home tab against the test server through Stand. Each test binds devices by
 * QR code, builds MainActivity, then waits for expected texts anywhere under the fl_main_content
 * view. Server state is changed behind the screen's back with Stand.call, to show when the screen
 * picks the change up: by its poll once time has passed, or by a pull gesture. Group dialogs and
 * the popup menu are driven through Robolectric shadows, which read the latest dialog, alert
 * dialog, popup window and toast. The @After method resets device 2002's alarm setting and unbinds
 * both devices, so every test starts from the same server state.
 */
package com.norvotia.sfytj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotia.sfytj.activity.MainActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Home tab jobs: the groups with their devices and online state, refreshed by the minute's poll
 * and by a pull, and adding, renaming and deleting a group.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void unbind() {
        // Resets 2002's alarm setting with a call that carries no limit fields, after the first
        // test has set an upper limit of 25 on it.
        Stand.call("sunlight/setDevAlarmSetting", "devAddr", "2002");
        // Both devices are unbound after every test, including the one that binds only 1002.
        Stand.call("dev/unBindDevice", "devaddr", "1002");
        Stand.call("dev/unBindDevice", "devaddr", "2002");
    }

    private static View home(Activity main) {
        return main.findViewById(R.id.fl_main_content);
    }

    @Test
    public void listsGroupsWithDeviceStateAndThePollUpdatesIt() {
        Stand.server();
        Stand.signedInUser("pw1234");
        Stand.call("dev/bindDevice", "QRCode", "NVT-IRR-1002");
        Stand.call("dev/bindDevice", "QRCode", "NVT-SUN-2002");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sunshade's name is the sign that both bound devices have loaded; the group and the
        // other device are then read from that same snapshot.
        Stand.waitFor(() -> Stand.texts(home(main)).contains("遮阳网二号"));
        List<String> shown = Stand.texts(home(main));
        assertTrue(shown.toString(), shown.contains("默认分组"));
        assertTrue(shown.toString(), shown.contains("灌溉机二号"));
        assertEquals(View.GONE, main.findViewById(R.id.img_visitor).getVisibility());
        // Waits until no device shows the offline label; then exactly two texts must equal the
        // online label, one for each bound device.
        Stand.waitFor(() -> !Stand.texts(home(main)).contains("离线"));
        assertEquals(shown.toString(), 2, count(Stand.texts(home(main)), "在线"));

        // the sunshade's temperature (31) goes over a new upper limit: the next poll shows the alarm
        Stand.call("sunlight/setDevAlarmSetting", "devAddr", "2002", "temUpperlimit", "25");
        // 30 s is inside the one-minute poll, so the new limit must not show yet.
        Stand.idleFor(30 * 1000);
        assertFalse(Stand.texts(home(main)).contains("报警"));
        // Another 31 s brings the idle time to 61 s, past the poll, so the alarm must now appear.
        Stand.idleFor(31 * 1000);
        Stand.waitFor(() -> Stand.texts(home(main)).contains("报警"));
        // Once the alarm shows, only one text still equals the online label, down from two.
        assertEquals(1, count(Stand.texts(home(main)), "在线"));
    }

    @Test
    public void pullReloadsTheGroups() {
        Stand.server();
        Stand.signedInUser("pw1234");
        Stand.call("dev/bindDevice", "QRCode", "NVT-IRR-1002");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the first device before binding the second behind the screen's back; a further
        // 1 s idle, well short of the minute's poll, must not make the second device appear.
        Stand.waitFor(() -> Stand.texts(home(main)).contains("灌溉机二号"));
        Stand.call("dev/bindDevice", "QRCode", "NVT-SUN-2002");
        Stand.idleFor(1000);
        assertFalse(Stand.texts(home(main)).contains("遮阳网二号"));

        // The same view that is passed to pull, kept as a RefreshLayout so the test can later ask
        // whether the refresh has ended.
        RefreshLayout refresh = (RefreshLayout) main.findViewById(R.id.refreshLayout);
        pull(main.findViewById(R.id.refreshLayout));
        Stand.idleFor(1000);
        Stand.waitFor(() -> Stand.texts(home(main)).contains("遮阳网二号"));
        // After the reload shows, 2 s more must bring the layout out of its refreshing state.
        Stand.idleFor(2000);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void addsRenamesAndDeletesGroups() {
        Stand.server();
        Stand.signedInUser("pw1234");
        Stand.call("dev/bindDevice", "QRCode", "NVT-IRR-1002");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the default group so the menu acts on a loaded list.
        Stand.waitFor(() -> Stand.texts(home(main)).contains("默认分组"));

        main.findViewById(R.id.img_home_menu).performClick();
        pick("添加分组");
        Dialog add = ShadowDialog.getLatestDialog();
        // Confirming with an empty name shows the empty-name toast and leaves the dialog open.
        add.findViewById(R.id.btn_sure).performClick();
        assertEquals("分组名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.edit_group_name)).setText(" 大棚 ");
        add.findViewById(R.id.btn_sure).performClick();
        Stand.waitFor(() -> Stand.texts(home(main)).contains("大棚"));
        assertEquals("添加分组成功", ShadowToast.getTextOfLatestToast());

        // A long press on a group's title opens its action dialog; tv_update_group_title there
        // opens the rename dialog, prefilled with the current name.
        text(home(main), "大棚").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_group_title).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edit_group_name);
        assertEquals("大棚", name.getText().toString());
        name.setText("东区大棚");
        rename.findViewById(R.id.btn_sure).performClick();
        Stand.waitFor(() -> Stand.texts(home(main)).contains("东区大棚"));
        // The rename is checked on the server's index list as well as on the screen.
        assertTrue(Stand.call("dev/getIndexDev").toString().contains("东区大棚"));

        text(home(main), "东区大棚").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del_action).performClick();
        // The delete asks for confirmation in an AlertDialog, and its positive button sends the
        // delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stand.waitFor(() -> !Stand.texts(home(main)).contains("东区大棚"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Stand.call("dev/getIndexDev").toString().contains("东区大棚"));

        // a group that still holds a device stays, and the server's reason is shown
        text(home(main), "默认分组").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del_action).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The default group still holds device 1002, so the delete is refused, and the toast must
        // carry the server's reason word for word.
        Stand.waitFor(() -> "该分组下还有设备，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Stand.texts(home(main)).contains("默认分组"));
    }

    /** Picks an entry of the popup menu that is shown, as a tap on it does. */
    static void pick(String title) {
        // Entries are matched exactly by each adapter item's toString. The item click passes a
        // null view, and the 100 ms idle after it lets the menu's action run before the caller
        // goes on. If no entry matches, the test fails with an AssertionError that names the
        // title.
        ListView list = shownMenu();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                Stand.idleFor(100);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** The entries of the popup menu that is shown. */
    static ListView shownMenu() {
        // Idles first so that a popup shown by the preceding click is in place, then takes the
        // application's latest popup window.
        Stand.idleFor(100);
        return listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /**
     * Depth-first search: it returns the view itself if that is a ListView, otherwise the first
     * ListView found among the children in order, or null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The shown TextView with this text. */
    static TextView text(View root, String text) {
        // Same depth-first order as listIn: the first TextView whose whole text equals the given
        // text wins, so a text shown twice resolves to the earlier one in child order; null when
        // nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger drawn down over the list. */
    private static void pull(View view) {
        // All events share one down time. Twenty moves of 25 px each, 16 ms apart, take the finger
        // from y 20 to y 520 over 320 ms, and the up comes at 340 ms at that same point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 50, 20 + i * 25, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 340, MotionEvent.ACTION_UP, 50, 520, 0));
    }

    /**
     * Counts exact matches only, so a longer text that merely contains the word does not count.
     */
    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) {
            n += t.equals(text) ? 1 : 0;
        }
        return n;
    }
}
