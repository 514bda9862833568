/*
 * Robolectric tests that drive the sign-in, registration, password-reset and sign-out screens by
 * typing into fields and clicking views, then check the next started activity, the latest toast
 * and the saved preferences. Outcomes are also checked by calling the server directly through
 * Stand.call, for example signing in again and expecting code 200 for a valid password or 400 for
 * a refused one. Each test first calls Stand.server(). Verification codes are read back with
 * lastCode. start() launches the app's launcher activity and returns the screen opened after the
 * splash, so auto sign-in can be checked end to end.
 */
package com.norvotia.sfytj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norvotia.sfytj.activity.ForgetPassWordActivity;
import com.norvotia.sfytj.activity.LoginActivity;
import com.norvotia.sfytj.activity.MainActivity;
import com.norvotia.sfytj.activity.RegisterActivity;
import com.norvotia.sfytj.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 1 and 2: the start with saved credentials, sign in, register, reset the password, sign out,
 * and what these screens refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Starts the app from the launcher and returns the screen shown after the splash. */
    private static Activity start() throws Exception {
        // The launcher activity comes from the package manager rather than a named class, so the
        // test follows whatever entry point the manifest declares.
        Intent launch = Stand.context().getPackageManager()
                .getLaunchIntentForPackage(Stand.context().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        Stand.idleFor(2000);
        Stand.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Stand.next(splash);
    }

    private static LoginActivity signInScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static int signIn(String phone, String password) {
        // Returns only the response's code field; the tests compare it with 200 for a successful
        // sign-in and 400 for a refused one. loginSign is fixed to "test".
        return Stand.call("userlogin", "loginName", phone, "password", password, "loginSign", "test")
                .get("code").getAsInt();
    }

    @Test
    public void startWithSavedCredentialsSignsInByItself() throws Exception {
        Stand.server();
        String phone = Stand.newPhone();
        Stand.register(phone, "auto1234");
        // These three saved preferences are what the test relies on for start() to reach
        // MainActivity without any typing.
        SpUtils.put("isSave", true);
        SpUtils.put("phone", phone);
        SpUtils.put("password", "auto1234");
        assertEquals(MainActivity.class, start().getClass());
        // Checking the phone through getUserInfo proves the session really belongs to this user,
        // not just that MainActivity opened.
        assertEquals(phone, Stand.call("getUserInfo").getAsJsonObject("data").get("phone").getAsString());

        // saved credentials that the server refuses lead to the sign-in screen
        SpUtils.put("password", "changed1");
        // Only the saved password changes here; isSave and phone keep the values set above.
        assertEquals(LoginActivity.class, start().getClass());
    }

    @Test
    public void signInRemembersAndOpensMain() {
        Stand.server();
        String phone = Stand.newPhone();
        Stand.register(phone, "sign1234");
        LoginActivity login = signInScreen();
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_password, "sign1234");
        // One click on the remember box is what makes isSave true, as asserted below.
        click(login, R.id.cb_remember);
        click(login, R.id.btn_login);
        Stand.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class, Stand.next(login).getClass());
        // The sign-in screen must finish itself, so Back from MainActivity does not return to it.
        assertTrue(login.isFinishing());
        assertEquals(true, SpUtils.get("isSave", false));
        assertEquals(phone, Stand.call("getUserInfo").getAsJsonObject("data").get("phone").getAsString());
    }

    @Test
    public void registerWithTheTextedCode() {
        Stand.server();
        LoginActivity login = signInScreen();
        click(login, R.id.tv_register);
        RegisterActivity register = (RegisterActivity) Stand.next(login);
        String phone = Stand.newPhone();
        type(register, R.id.edit_phone, phone);
        click(register, R.id.btn_send_code);
        // The code exists only once the send request has reached the server, so it is read after
        // this wait and typed in.
        Stand.waitFor(() -> Stand.server().lastCode(phone) != null);
        type(register, R.id.edit_code, Stand.server().lastCode(phone));
        type(register, R.id.edit_password, "reg12345");
        click(register, R.id.btn_register);
        Stand.waitFor(register::isFinishing);

        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertEquals(200, signIn(phone, "reg12345"));
    }

    @Test
    public void resetForgottenPassword() {
        Stand.server();
        String phone = Stand.newPhone();
        Stand.register(phone, "old12345");
        // Stand.register already produced a code for this phone. Waiting for a different value
        // makes sure the typed code is the one this screen requested, not the stale one.
        String used = Stand.server().lastCode(phone);
        LoginActivity login = signInScreen();
        click(login, R.id.tv_forget_password);
        ForgetPassWordActivity forget = (ForgetPassWordActivity) Stand.next(login);
        type(forget, R.id.edit_phone, phone);
        click(forget, R.id.btn_send_code);
        Stand.waitFor(() -> !used.equals(Stand.server().lastCode(phone)));
        type(forget, R.id.edit_code, Stand.server().lastCode(phone));
        type(forget, R.id.edit_password, "new12345");
        click(forget, R.id.btn_reset);
        Stand.waitFor(forget::isFinishing);

        assertEquals(forget.getString(R.string.password_update_success), ShadowToast.getTextOfLatestToast());
        assertEquals(200, signIn(phone, "new12345"));
        // 400 for the old password confirms the reset replaced it rather than adding a second
        // valid password.
        assertEquals(400, signIn(phone, "old12345"));
    }

    @Test
    public void signOutReturnsToSignInAndStopsTheAutomaticSignIn() throws Exception {
        Stand.server();
        Stand.signedInUser("out12345");
        SpUtils.put("isSave", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_main_me);
        click(main, R.id.tv_logout);
        Stand.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class, Stand.next(main).getClass());
        assertTrue(main.isFinishing());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // 401 shows the server session ended, not only the screen. start() then checks that
        // isSave, set true above, no longer leads to automatic sign-in.
        assertEquals(401, Stand.call("getUserInfo").get("code").getAsInt());
        assertEquals(LoginActivity.class, start().getClass());
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordAndWrongCode() {
        Stand.server();
        String phone = Stand.newPhone();
        Stand.register(phone, "right123");
        LoginActivity login = signInScreen();
        // Both fields are empty here, so the phone tip is expected first; the password tip follows
        // only once a phone is typed.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.tip_edit_phone_info), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_phone, phone);
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.tip_edit_password_info), ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_password, "wrong123");
        click(login, R.id.btn_login);
        Stand.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // the empty fields sent nothing: no answer of theirs came with the wrong password's
        assertEquals(3, ShadowToast.shownToastCount());

        click(login, R.id.tv_register);
        RegisterActivity register = (RegisterActivity) Stand.next(login);
        String other = Stand.newPhone();
        type(register, R.id.edit_phone, other);
        click(register, R.id.btn_send_code);
        Stand.waitFor(() -> Stand.server().lastCode(other) != null);
        int code = Integer.parseInt(Stand.server().lastCode(other));
        // Adds one to the sent code modulo 1000000 and pads it to six digits, so the code is
        // always wrong but well-formed: 999999 becomes 000000, and 42 becomes 000043.
        type(register, R.id.edit_code, String.format("%06d", (code + 1) % 1000000));
        type(register, R.id.edit_password, "reg12345");
        click(register, R.id.btn_register);
        Stand.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        // 400 for the new phone shows that the wrong code left no account behind.
        assertEquals(400, signIn(other, "reg12345"));
    }
}
