/*
 * Robolectric tests of MainActivity's messages and Me tabs against the local server, each with a
 * new signed-in user. Binding a device makes the server post a notice; the first test counts how
 * often its text shows before and after a pull to refresh. The second checks the Me tab's account
 * and version texts and the two pages its links start.
 */
package com.norvotia.sfytj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.norvotia.sfytj.activity.MainActivity;
import com.norvotia.sfytj.activity.PrivateMessagesActivity;
import com.norvotia.sfytj.activity.SystemMessagesActivity;
import com.norvotia.sfytj.fragment.MessageFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Jobs 13 and 14: the messages tab with its notice list and pull to refresh, and the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Counts exact matches among visible texts, so a notice shown twice counts 2.
     */
    private static int shown(View screen, String text) {
        return Collections.frequency(Stand.texts(screen), text);
    }

    @Test
    public void noticeListShowsNoticesAndPullBringsNewOnes() {
        Stand.server();
        Stand.signedInUser("note1234");
        String notice = "您已绑定设备「灌溉机三号」（地址 1003）";
        try {
            // Binding creates the first notice; the finally block unbinds so 1003 is free for
            // other tests.
            Stand.call("dev/bindDevice", "QRCode", "NVT-IRR-1003");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.rb_main_message).performClick();
            View page = null;
            // Keeps the last MessageFragment found; if none is attached, page stays null and
            // findViewById below throws.
            for (Fragment fragment : main.getFragmentManager().getFragments()) {
                page = fragment instanceof MessageFragment ? fragment.getView() : page;
            }
            View screen = main.getWindow().getDecorView();
            Stand.waitFor(() -> shown(screen, notice) == 1);
            // The notice's title appears once, beside its single text.
            assertEquals(1, shown(screen, "设备绑定"));

            // a second notice arrives; the user's pull brings it in
            Stand.call("dev/unBindDevice", "devaddr", "1003");
            // Unbinding and binding again makes the server post a second notice with the same
            // text.
            Stand.call("dev/bindDevice", "QRCode", "NVT-IRR-1003");
            // the home tab has a refreshLayout too: this is the messages tab's own
            SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
            refresh.autoRefresh();
            // Lets the refresh start and send its request before polling.
            Stand.idleFor(1000);
            Stand.waitFor(() -> shown(screen, notice) == 2);
            // More clock time so the refresh can finish and close.
            Stand.idleFor(2000);
            assertFalse(refresh.isRefreshing());
        } finally {
            Stand.call("dev/unBindDevice", "devaddr", "1003");
        }
    }

    @Test
    public void meTabShowsAccountVersionAndTheTwoPages() {
        Stand.server();
        String phone = Stand.signedInUser("me123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_me).performClick();
        TextView account = main.findViewById(R.id.tv_user_account_num);
        // The account text is filled in after an answer from the server, so it is awaited rather
        // than read at once.
        Stand.waitFor(() -> ("账号:" + phone).equals(account.getText().toString()));
        assertTrue(Stand.texts(main.getWindow().getDecorView()).contains("当前版本号：2.0.3"));

        main.findViewById(R.id.tv_agreement_context).performClick();
        // next consumes each started intent, so every click is paired with its own next call.
        Activity agreement = Stand.next(main);
        assertEquals(SystemMessagesActivity.class, agreement.getClass());
        assertFalse(Stand.texts(agreement.getWindow().getDecorView()).isEmpty());
        main.findViewById(R.id.tv_privacy_context).performClick();
        Activity privacy = Stand.next(main);
        assertEquals(PrivateMessagesActivity.class, privacy.getClass());
        assertFalse(Stand.texts(privacy.getWindow().getDecorView()).isEmpty());
    }
}
