/*
 * Shared helpers for the Robolectric tests. server() lazily starts one local HTTP server and
 * publishes its URL in the sfytj.server system property; every network helper calls it first, so
 * any helper may come first in a test. call() posts form fields along with the token saved in
 * SpUtils, and signedInUser() chains sendCode, register and userlogin, then saves the answer where
 * the app reads it. waitFor and idleFor drive the paused main looper, while next and texts inspect
 * the activity started and the views shown.
 */
package com.norvotia.sfytj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvotia.sfytj.util.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandInServer;

/**
 * Test support: one stand-in server for the whole run (the app reads its address once), waiting
 * for answers on the paused main looper, and users made through the server's own calls.
 */
public final class Stand {
    /**
     * Null until the first server() call, and kept for the rest of the JVM's life.
     */
    private static StandInServer server;
    /**
     * Counts the phones made in this run; newPhone adds it so numbers from the same run differ.
     */
    private static int users;
    private static final OkHttpClient HTTP = new OkHttpClient();

    /**
     * Synchronized so two first calls cannot start two servers; port 0 lets the system choose a
     * free port.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set before returning, so app code that reads the property after this call finds this
            // server.
            System.setProperty("sfytj.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds, while background requests finish. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds of real time from the first pass; the assertion below fails the test once
        // they run out.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task already posted to the paused main looper, so answers handed to the
            // main thread become visible to the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that comes true just at the deadline
            // still passes.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                // The short sleep lets background requests make progress between looper passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Advances the main looper's clock, running what falls due (animations, delayed posts). */
    public static void idleFor(long millis) {
        // Moves the looper's virtual clock; unlike waitFor it does not wait in real time.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    public static String newPhone() {
        // Example: users becomes 3 and nanoTime % 1000 is 457, so 3 + 4570000 = 4570003, padded by
        // %08d to 13904570003.
        return String.format("139%08d", ++users + (int) (System.nanoTime() % 1000) * 10000);
    }

    /**
     * Fields come as name, value pairs; an odd count makes fields[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    public static JsonObject call(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server().url() + path).post(form.build());
        // The token header is sent only when one is saved, so calls made before sign-in go without
        // it.
        Object token = SpUtils.get("token", "");
        if (!"".equals(token)) {
            request.header("token", (String) token);
        }
        try (okhttp3.Response response = HTTP.newCall(request.build()).execute()) {
            // The whole body is parsed as one JSON object; an I/O failure is rethrown unchecked so
            // tests need no throws clause.
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers a new user with the texted code and saves a sign-in as the app does. */
    public static String signedInUser(String password) {
        String phone = newPhone();
        register(phone, password);
        // Signs in through the server's own login call; its data carries the token and expDate
        // that the app saves on sign-in.
        JsonObject data = call("userlogin", "loginName", phone, "password", password,
                "loginSign", "test").getAsJsonObject("data");
        // Saved under the keys the network layer reads, so later requests, the app's and call()'s,
        // carry this user's token.
        SpUtils.put("token", data.get("token").getAsString());
        SpUtils.put("expired_date", data.get("expDate").getAsLong());
        SpUtils.put("phone", phone);
        SpUtils.put("password", password);
        return phone;
    }

    public static void register(String phone, String password) {
        sendCode(phone);
        // Must follow sendCode: lastCode returns the code the server kept for this phone.
        call("userRegister", "phone", phone, "loginPwd", password, "verCode", server().lastCode(phone));
    }

    public static void sendCode(String phone) {
        // A GET without a token, unlike call(); the response is closed unread.
        try (okhttp3.Response ignored = HTTP.newCall(new Request.Builder()
                .url(server().url() + "sendVerCode?phone=" + phone).build()).execute()) {
            // the stand-in keeps the code
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds the activity that the last one started, as the system would. */
    public static Activity next(Activity from) {
        // Robolectric removes the intent it returns from its queue, so each started activity is
        // fetched by exactly one next() call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and visible, so its views
            // are ready when returned.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible hides its whole subtree, so this check comes before
        // descending.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint; an empty field gives its hint, and one with neither gives
            // nothing.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child index order, which yields the layout order the caller gets.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private Stand() {
    }
}
