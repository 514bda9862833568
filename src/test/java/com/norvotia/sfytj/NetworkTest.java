package com.norvotia.sfytj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.provider.Settings;

import com.norvotia.sfytj.base.BaseModel;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.exception.ApiException;
import com.norvotia.sfytj.model.LogOutModel;
import com.norvotia.sfytj.subscriber.CommonSubscriber;
import com.norvotia.sfytj.transformer.CommonTransformer;
import com.norvotia.sfytj.util.DateUtil;
import com.norvotia.sfytj.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The network layer under every model: CommonTransformer's outcomes, CommonSubscriber's readable
 * failures and TokenInterceptor1's renewal of a token about to expire.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NetworkTest.DeviceApp.class)
public class NetworkTest {

    /**
     * A real phone always has an ANDROID_ID, which the renewal's form sends as loginSign; the
     * Robolectric device has none, so it gets one before the app reads it.
     */
    public static class DeviceApp extends SfytjApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate(), because the application may read ANDROID_ID while it
            // starts.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e0c2d1a9b7f4e63");
            super.onCreate();
        }
    }

    /** Asks the server for the signed-in user through LogOutModel; the answer or failure text. */
    private static String userInfo() {
        // Exactly one of successInfo and failInfo adds to this list, so its first entry is the
        // whole answer.
        final List<String> answer = new ArrayList<>();
        new LogOutModel().getUserInfo(new LogOutModel.GetUserInfoHint() {
            @Override
            public void successInfo(UserBean userBean) {
                // the answer is handed over on the main thread
                answer.add(Looper.myLooper() == Looper.getMainLooper() ? userBean.getPhone() : "off main");
            }

            @Override
            public void failInfo(String failMessage) {
                answer.add("fail:" + failMessage);
            }
        });
        // The callbacks are posted to Robolectric's paused main looper, so they run only while
        // waitFor idles it.
        Stand.waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void transformerPassesDataThrowsServerCodeAndNamesNetworkFailure() throws Exception {
        Stand.server();
        String phone = Stand.signedInUser("net12345");
        assertEquals(phone, userInfo());

        // a refused call: the server's own code and message reach onError(ApiException)
        SpUtils.put("token", "no-such-token");
        // The server doesn't know this token and refuses the call. The collected error shows that
        // CommonTransformer turned that refusal into an ApiException carrying the server's code
        // and message.
        final List<ApiException> errors = new ArrayList<>();
        // The instance initializer of an anonymous BaseModel reaches its httpService, so the call
        // goes through the same client as the models.
        new BaseModel() {
            {
                httpService.getUserInfo()
                        .compose(new CommonTransformer<UserBean>())
                        .subscribe(new CommonSubscriber<UserBean>(SfytjApplication.getmContext()) {
                            @Override
                            public void onNext(UserBean userBean) {
                            }

                            @Override
                            protected void onError(ApiException e) {
                                errors.add(e);
                            }
                        });
            }
        };
        Stand.waitFor(() -> !errors.isEmpty());
        assertEquals(401, errors.get(0).code);
        assertEquals("未登录，请先登录", errors.get(0).message);

        // no server at the address: a readable failure, not an exception's name
        int closed;
        // Port 0 takes a free port. Closing the socket straight after leaves nothing listening
        // there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        String saved = System.getProperty("sfytj.server");
        // Points the app at the closed port through the same property Stand.server() sets.
        System.setProperty("sfytj.server", "http://127.0.0.1:" + closed + "/");
        try {
            assertEquals("fail:网络连接失败，请检查网络", userInfo());
        } finally {
            // Restored in finally so that later tests in the run still reach the server even if
            // the assertion failed.
            System.setProperty("sfytj.server", saved);
        }
    }

    @Test
    public void tokenDueWithinTenMinutesIsRenewedFromTheServer() {
        Stand.server();
        String phone = Stand.signedInUser("renew123");
        String old = (String) SpUtils.get("token", "");
        // Five minutes left falls inside the ten-minute window, so the next request must renew the
        // token first.
        SpUtils.put("expired_date", DateUtil.currentTimeMillisLong() + 5 * 60 * 1000L);

        assertEquals(phone, userInfo());
        String renewed = (String) SpUtils.get("token", "");
        assertNotEquals(old, renewed);
        // The renewed expiry must lie more than an hour ahead, well outside the window.
        assertTrue((Long) SpUtils.get("expired_date", 0L) > DateUtil.currentTimeMillisLong() + 60 * 60 * 1000L);
        // Stand.call sends the token now saved, so code 200 shows the server accepts the renewed
        // token.
        assertEquals(200, Stand.call("getUserInfo").get("code").getAsInt());

        // with the renewed expiry far off, the next request keeps its token
        assertEquals(phone, userInfo());
        // The token is unchanged, so no second renewal happened.
        assertEquals(renewed, SpUtils.get("token", ""));
    }
}
