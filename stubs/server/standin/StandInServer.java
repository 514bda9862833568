/*
 * Stand-in for the app's cloud server (every call of http/HttpService.java) and for the irrigation
 * and sunshade controllers in the field that it commands. Everything is kept in memory and built
 * from earlier calls; the devices in the field come from devices.json beside this file. The text
 * messages with verification codes are written to standard output and kept for lastCode.
 * Test code: tests start it in-process; main runs it alone.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvotia.sfytj.bean.AlarmSettingBean;
import com.norvotia.sfytj.bean.AreaSetJsonBean;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.DeviceNoteBean;
import com.norvotia.sfytj.bean.DeviceTimeStartJsonBean;
import com.norvotia.sfytj.bean.GroupBean;
import com.norvotia.sfytj.bean.IrrigationEnableBean;
import com.norvotia.sfytj.bean.LoginBean;
import com.norvotia.sfytj.bean.MessageBean;
import com.norvotia.sfytj.bean.PortBean;
import com.norvotia.sfytj.bean.RealTimeDataBean;
import com.norvotia.sfytj.bean.SunShackRealTimeDataBean;
import com.norvotia.sfytj.bean.SunShackSetBean;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.bean.WaterFertiConfigBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000; login adds it to the current time
     * to get expDate.
     */
    private static final long TOKEN_LIFE = 2 * 60 * 60 * 1000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;

    /**
     * Concurrent because lastCode reads it from the caller's thread outside the lock in handle. It
     * keeps the last code even after it has been used.
     */
    private final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /**
     * Holds a code only until a register or reset uses it. A newer sendVerCode replaces the older
     * code.
     */
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /**
     * Insertion order matters: firstGroup picks the user's earliest remaining group, and group
     * lists come out in creation order.
     */
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    /**
     * Keyed by address, in the order of devices.json; a user's device lists follow this order.
     */
    private final Map<Integer, Device> devices = new LinkedHashMap<>();
    /**
     * Ids start at 1, so groupId 0 never names a group; selDevGroups and updateDevice read 0 as
     * "all" or "keep".
     */
    private int nextUserId = 1;
    private int nextGroupId = 1;

    private static class User {
        int id;
        String phone;
        String password;
        final List<JsonObject> notices = new ArrayList<>();
    }

    private static class Session {
        int userId;
        /**
         * Epoch milliseconds; the session counts as expired once this is earlier than now.
         */
        long expDate;
    }

    private static class Group {
        int id;
        int userId;
        String name;
        String remake;
    }

    /**
     * power 1 marks the owner, any other value a visitor. groupId must name a group of this user.
     */
    private static class Binding {
        int userId;
        int addr;
        int groupId;
        /**
         * At most one binding per device has power 1: bind refuses when an owner exists, and
         * upgradeMaster swaps the two values.
         */
        int power;
    }

    private static class Device {
        int addr;
        String name;
        String qrcode;
        int devType;
        boolean online;
        JsonObject readings;
        final Map<Integer, Boolean> nodes = new LinkedHashMap<>();
        /**
         * Last value sent per handOperation paramId; a paramId never sent reads as 0 through op.
         */
        final Map<Integer, Integer> ops = new HashMap<>();
        /**
         * Keys: "workTime", "ratio", "sunlight", "alarm", "port" and "area:<termId>", e.g.
         * "area:15012".
         */
        final Map<String, JsonObject> settings = new HashMap<>();
        final List<Binding> bindings = new ArrayList<>();
        /**
         * Start time of each irrigation area that is on, keyed by paramId 15010..15019.
         */
        final Map<Integer, String> areaOnSince = new HashMap<>();
        /**
         * Oldest first; the record list is reversed on output so the newest comes first.
         */
        final List<JsonObject> records = new ArrayList<>();
    }

    /** A refused call: answered with this code and a readable message instead of 200. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Query and form parameters of one call. Missing or unparsable values become a 400 Refusal.
     */
    private static class Req {
        final Map<String, String> params = new HashMap<>();
        String body = "";
        String token;

        String str(String key) {
            String v = params.get(key);
            if (v == null) {
                throw new Refusal(400, "缺少参数：" + key);
            }
            return v;
        }

        int integer(String key) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                throw new Refusal(400, "参数格式错误：" + key);
            }
        }

        double dbl(String key) {
            Double v = optDouble(key);
            if (v == null) {
                throw new Refusal(400, "缺少参数：" + key);
            }
            return v;
        }

        /**
         * An absent or empty parameter both give null, so a blank form field means "not set".
         */
        Double optDouble(String key) {
            String v = params.get(key);
            try {
                return v == null || v.isEmpty() ? null : Double.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new Refusal(400, "参数格式错误：" + key);
            }
        }
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        loadDevices();
        // Listens on loopback only. Port 0 takes a free port, and getPort reports the one actually
        // bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // Daemon threads, so a test JVM can exit even if stop is never called.
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last six-digit code that sendVerCode "texted" to this phone, or null. */
    public String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 7071);
        System.out.println(s.url());
        // Blocks the main thread forever. The pool threads are daemons and would not keep the JVM
        // alive on their own.
        Thread.currentThread().join();
    }

    /**
     * Every entry needs address, name, qrcode, devType, online, readings and nodes, or the
     * constructor fails. Node keys must be integer strings.
     */
    private void loadDevices() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/standin/devices.json");
        if (in == null) {
            throw new IOException("/standin/devices.json is not on the classpath");
        }
        try (Reader r = new InputStreamReader(in, UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(r).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Device d = new Device();
                d.addr = o.get("address").getAsInt();
                d.name = o.get("name").getAsString();
                d.qrcode = o.get("qrcode").getAsString();
                d.devType = o.get("devType").getAsInt();
                d.online = o.get("online").getAsBoolean();
                d.readings = o.getAsJsonObject("readings").deepCopy();
                for (Map.Entry<String, JsonElement> n : o.getAsJsonObject("nodes").entrySet()) {
                    d.nodes.put(Integer.parseInt(n.getKey()), n.getValue().getAsBoolean());
                }
                // A repeated address replaces the earlier entry.
                devices.put(d.addr, d);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        // Drops any number of leading slashes, so "/a" and "//a" both route to "a".
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Req req = new Req();
        req.token = ex.getRequestHeaders().getFirst("token");
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        req.body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        // Query parameters go in first, so a form body field with the same name overrides them.
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) {
            parseForm(req.body, req.params);
        }
        int code = 200;
        String message = "成功";
        JsonElement data = JsonNull.INSTANCE;
        try {
            // One lock for all state: the plain HashMaps are shared by the four pool threads.
            // Serialising the result inside the lock keeps it consistent.
            synchronized (this) {
                data = gson.toJsonTree(route(path, req));
            }
        } catch (Refusal r) {
            code = r.code;
            message = r.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            message = "服务器内部错误：" + e;
        }
        if (code != 200) {
            System.out.println("[standin] " + path + " -> " + code + " " + message);
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        byte[] out = gson.toJson(envelope).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        // The HTTP status is always 200; the outcome is carried in the envelope's code and
        // message.
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * A pair without '=' gets an empty value, and for a repeated key the last one wins. URLDecoder
     * turns '+' into a space.
     */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    /**
     * The first switch needs no token; every later path requires a live session.
     */
    private Object route(String path, Req req) {
        switch (path) {
            case "sendVerCode":
                return sendVerCode(req.str("phone"));
            case "userRegister":
                return register(req.str("phone"), req.str("loginPwd"), req.str("verCode"));
            case "resetPassword":
                return resetPassword(req.str("phone"), req.str("loginPwd"), req.str("verCode"));
            case "userlogin":
                return login(req.str("loginName"), req.str("password"));
            default:
                break;
        }
        // Throws 401 here, so the cases below always have a signed-in user.
        User u = signedIn(req.token);
        switch (path) {
            case "quitlogin":
                sessions.remove(req.token);
                return "已退出登录";
            case "getUserInfo":
                return userBean(u);
            case "getUserNotice": {
                List<MessageBean> list = new ArrayList<>();
                for (JsonObject n : u.notices) {
                    list.add(bean(MessageBean.class, n));
                }
                // Notices are stored oldest first, so this returns the newest first.
                Collections.reverse(list);
                return list;
            }
            // visitors
            case "dev/getVisitUser": {
                Device d = owned(u, req.integer("devAddr"));
                List<UserBean> list = new ArrayList<>();
                for (Binding b : d.bindings) {
                    // Only visitors are listed; the owner is left out.
                    if (b.power != 1) {
                        list.add(userBean(users.get(b.userId)));
                    }
                }
                return list;
            }
            case "dev/delVisitUser": {
                Device d = owned(u, req.integer("devAddr"));
                // visitor refuses the owner and unbound users, so an owner cannot remove itself
                // here.
                d.bindings.remove(visitor(d, req.integer("cuserId")));
                return true;
            }
            case "dev/upgradeMaster": {
                Device d = owned(u, req.integer("devAddr"));
                // Looked up before any change, so a refusal leaves the caller still owner. After
                // this the caller is a visitor.
                Binding v = visitor(d, req.integer("cuserId"));
                binding(d, u).power = 0;
                v.power = 1;
                return true;
            }
            // groups and devices
            case "dev/addDevGroup": {
                String name = groupName(u, req.str("groupName"), 0);
                addGroup(u, name, req.params.get("remake"));
                return "添加成功";
            }
            case "dev/updateDevGroup": {
                Group g = ownGroup(u, req.integer("groupId"));
                g.name = groupName(u, req.str("groupName"), g.id);
                g.remake = req.params.get("remake");
                return "修改成功";
            }
            case "dev/delDevGroup": {
                Group g = ownGroup(u, req.integer("groupId"));
                // Refused while any of the user's bindings point at the group. This keeps every
                // binding's groupId valid for deviceBean.
                for (Binding b : bindings(u)) {
                    if (b.groupId == g.id) {
                        throw new Refusal(400, "该分组下还有设备，不能删除");
                    }
                }
                groups.remove(g.id);
                return "删除成功";
            }
            case "dev/selDevGroups": {
                String id = req.params.get("groupId");
                // An absent or empty groupId means all of the user's groups. A nonzero id must be
                // the user's own.
                int groupId = id == null || id.isEmpty() ? 0 : req.integer("groupId");
                if (groupId != 0) {
                    ownGroup(u, groupId);
                }
                return groupBeans(u, groupId);
            }
            case "dev/getIndexDev":
                return groupBeans(u, 0);
            case "dev/getUserDeviceStatus": {
                List<DeviceBean> list = new ArrayList<>();
                for (Binding b : bindings(u)) {
                    list.add(deviceBean(devices.get(b.addr), b));
                }
                return list;
            }
            case "dev/getDeviceByQRCode": {
                Device d = byQrCode(req.str("QRCode"));
                // The binding is null for an unbound user, so the bean then carries no group or
                // power.
                return deviceBean(d, binding(d, u));
            }
            case "dev/getDeviceByDevAddr": {
                Device d = device(req.integer("devaddr"));
                return deviceBean(d, bound(u, d));
            }
            case "dev/getCustomUserByQRCode": {
                Binding owner = owner(byQrCode(req.str("QRCode")));
                if (owner == null) {
                    throw new Refusal(400, "该设备尚未被绑定");
                }
                return userBean(users.get(owner.userId));
            }
            case "dev/getDeviceListByDevName": {
                // Case-insensitive substring match. An empty or absent name matches every bound
                // device.
                String name = req.params.getOrDefault("devName", "").trim().toLowerCase();
                List<DeviceBean> list = new ArrayList<>();
                for (Binding b : bindings(u)) {
                    Device d = devices.get(b.addr);
                    if (d.name.toLowerCase().contains(name)) {
                        list.add(deviceBean(d, b));
                    }
                }
                return list;
            }
            case "dev/bindDevice":
                return bind(u, byQrCode(req.str("QRCode")));
            case "dev/submitApplyBinding":
                return applyAsVisitor(u, device(req.integer("devAddr")));
            case "dev/unBindDevice": {
                Device d = device(req.integer("devaddr"));
                Binding b = bound(u, d);
                // The owner unbinding removes the visitors as well; a visitor removes only itself.
                if (b.power == 1) {
                    d.bindings.clear();
                } else {
                    d.bindings.remove(b);
                }
                return "解绑成功";
            }
            case "dev/updateDevDevDevice":
                return updateDevice(u, req.integer("groupId"), req.integer("devAddr"), req.str("devName"));
            // device state
            case "term/realTimeDate":
            case "term/realTimeDateSleep": {
                Device d = device(req.integer("devaddr"));
                bound(u, d);
                return bean(RealTimeDataBean.class, irrigationLive(ofType(d, 0)));
            }
            case "sunlight/sunlightRealTimeDate":
            case "sunlight/sunlightRealTimeDateSleep": {
                Device d = device(req.integer("devaddr"));
                bound(u, d);
                return bean(SunShackRealTimeDataBean.class, sunshadeLive(ofType(d, 1)));
            }
            case "term/handOperation": {
                Device d = commanded(u, req.integer("devAddr"));
                operate(d, req.integer("paramId"), req.integer("value"));
                return true;
            }
            case "term/timingData":
                // Only checks ownership and that the device is online; nothing is stored.
                commanded(u, req.integer("devaddr"));
                return true;
            case "term/getDevTerm": {
                Device d = device(req.integer("devaddr"));
                bound(u, d);
                List<DeviceNodeBean> list = new ArrayList<>();
                for (Map.Entry<Integer, Boolean> n : d.nodes.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("termId", n.getKey());
                    o.addProperty("enable", n.getValue());
                    list.add(bean(DeviceNodeBean.class, o));
                }
                return list;
            }
            case "term/editTermEnable":
                return editTermEnable(u, req.body);
            case "data/getDatDevrecordByDevaddr": {
                Device d = device(req.integer("devAddr"));
                bound(u, d);
                List<DeviceNoteBean> list = new ArrayList<>();
                for (JsonObject r : d.records) {
                    list.add(bean(DeviceNoteBean.class, r));
                }
                Collections.reverse(list);
                return list;
            }
            // settings: get reads what set stored, call and receive answer true
            case "term/setIrrigationArea": {
                // A body without termId reaches areaTerm(0) and is refused.
                JsonObject area = normalized(AreaSetJsonBean.class, jsonObject(req.body));
                Device d = ofType(commanded(u, area.get("devAddr").getAsInt()), 0);
                d.settings.put("area:" + areaTerm(area.has("termId") ? area.get("termId").getAsInt() : 0), area);
                return true;
            }
            case "term/getIrrigationArea": {
                Device d = ofType(device(req.integer("devaddr")), 0);
                bound(u, d);
                return bean(AreaSetJsonBean.class, setting(d, "area:" + areaTerm(req.integer("termId"))));
            }
            case "term/callIrrigationArea":
                areaTerm(req.integer("termId"));
                ofType(commanded(u, req.integer("devaddr")), 0);
                return true;
            case "term/receiveSetIrrigationAreaRes":
            case "term/receiveSetDeviceWorkTimeRes":
                ofType(owned(u, req.integer("devaddr")), 0);
                return true;
            case "term/setDeviceWorkTime": {
                JsonObject work = normalized(DeviceTimeStartJsonBean.class, jsonObject(req.body));
                Device d = ofType(commanded(u, work.get("devAddr").getAsInt()), 0);
                for (int i = 1; i <= 4; i++) {
                    JsonElement t = work.get("workTime" + i);
                    // 24-hour "HH:mm" only: "07:30" passes, "24:00" and "7:30" do not. All four
                    // slots are required.
                    if (t == null || !t.getAsString().matches("([01]\\d|2[0-3]):[0-5]\\d")) {
                        throw new Refusal(400, "时间格式错误：时段" + i);
                    }
                }
                d.settings.put("workTime", work);
                return true;
            }
            case "term/getDeviceWorkTime": {
                Device d = ofType(device(req.integer("devaddr")), 0);
                bound(u, d);
                return bean(DeviceTimeStartJsonBean.class, setting(d, "workTime"));
            }
            case "term/callDeviceWorkTime":
            case "waterFerti/callFertilizerRatio":
                ofType(commanded(u, req.integer("devaddr")), 0);
                return true;
            case "term/getIrrigationEnable": {
                Device d = ofType(device(req.integer("devaddr")), 0);
                bound(u, d);
                JsonObject o = new JsonObject();
                o.addProperty("devAddr", d.addr);
                // Area n is node 15009 + n, so areas 1..10 are 15010..15019.
                for (int n = 1; n <= 10; n++) {
                    o.addProperty("irrigationEnable" + n, areaEnable(d, n));
                }
                return bean(IrrigationEnableBean.class, o);
            }
            case "term/setDevUrlPort": {
                Device d = commanded(u, req.integer("devAddr"));
                String url = req.str("url").trim();
                int port = req.integer("port");
                if (url.isEmpty() || port < 1 || port > 65535) {
                    throw new Refusal(400, "地址或端口无效");
                }
                JsonObject o = new JsonObject();
                o.addProperty("url", url);
                o.addProperty("port", port);
                d.settings.put("port", o);
                return true;
            }
            case "term/getDevUrlPort": {
                Device d = device(req.integer("devaddr"));
                bound(u, d);
                return bean(PortBean.class, setting(d, "port"));
            }
            case "waterFerti/setFertilizerRatio": {
                Device d = ofType(commanded(u, req.integer("devAddr")), 0);
                String crops = req.str("crops").trim();
                if (crops.isEmpty()) {
                    throw new Refusal(400, "作物名称不能为空");
                }
                // Starts from the current setting, so keys not set here, such as humLow, are kept.
                // The parameter Nratio is stored as nratio.
                JsonObject o = setting(d, "ratio");
                o.addProperty("crops", crops);
                o.addProperty("nratio", req.integer("Nratio"));
                o.addProperty("p2O5", req.integer("P2O5"));
                o.addProperty("k2O", req.integer("K2O"));
                d.settings.put("ratio", o);
                return "设置成功";
            }
            case "waterFerti/getFertilizerRatio": {
                Device d = ofType(device(req.integer("devAddr")), 0);
                bound(u, d);
                return bean(WaterFertiConfigBean.class, setting(d, "ratio"));
            }
            case "sunlight/setSunlightConfig": {
                Device d = ofType(commanded(u, req.integer("devAddr")), 1);
                JsonObject o = setting(d, "sunlight");
                o.addProperty("temRV", req.dbl("temRV"));
                for (String key : new String[]{"rollerSecond", "upHandSecond", "lowHandSecond", "upHandType"}) {
                    o.addProperty(key, req.integer(key));
                }
                d.settings.put("sunlight", o);
                return "设置成功";
            }
            case "sunlight/getSunlightConfig": {
                Device d = ofType(device(req.integer("devAddr")), 1);
                bound(u, d);
                return bean(SunShackSetBean.class, setting(d, "sunlight"));
            }
            case "sunlight/callSunlightConfig":
            case "sunlight/callAlarmSetting":
                ofType(commanded(u, req.integer("devaddr")), 1);
                return true;
            case "sunlight/setDevAlarmSetting":
                return setAlarmLimits(ofType(commanded(u, req.integer("devAddr")), 1), req);
            case "sunlight/getDevAlarmSetting": {
                Device d = ofType(device(req.integer("devAddr")), 1);
                bound(u, d);
                return bean(AlarmSettingBean.class, setting(d, "alarm"));
            }
            default:
                throw new Refusal(404, "没有这个接口：" + path);
        }
    }

    // ---------------------------------------------------------------- accounts

    private String sendVerCode(String phone) {
        if (phone.trim().isEmpty()) {
            throw new Refusal(400, "请输入手机号");
        }
        // Zero-padded to six digits: 4217 gives "004217".
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(phone, code);
        sentCodes.put(phone, code);
        System.out.println("[standin] 短信验证码 " + phone + ": " + code);
        return "验证码已发送";
    }

    private void checkCode(String phone, String verCode) {
        // A wrong code leaves the pending code in place so it can be retried. A right one is used
        // up.
        if (!verCode.equals(pendingCodes.get(phone))) {
            throw new Refusal(400, "验证码错误");
        }
        pendingCodes.remove(phone);
    }

    private String register(String phone, String password, String verCode) {
        // The code is checked last, so a call refused for phone or password does not use up the
        // code.
        if (usersByPhone.containsKey(phone)) {
            throw new Refusal(400, "该手机号已注册");
        }
        if (password.isEmpty()) {
            throw new Refusal(400, "密码不能为空");
        }
        checkCode(phone, verCode);
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.password = password;
        usersByPhone.put(phone, u);
        users.put(u.id, u);
        addGroup(u, "默认分组", "");
        return "注册成功";
    }

    private String resetPassword(String phone, String password, String verCode) {
        User u = usersByPhone.get(phone);
        if (u == null) {
            throw new Refusal(400, "该手机号未注册");
        }
        if (password.isEmpty()) {
            throw new Refusal(400, "密码不能为空");
        }
        checkCode(phone, verCode);
        u.password = password;
        return "密码已重置";
    }

    /**
     * loginName is the phone number.
     */
    private LoginBean login(String phone, String password) {
        User u = usersByPhone.get(phone);
        if (u == null) {
            throw new Refusal(400, "用户不存在");
        }
        if (!u.password.equals(password)) {
            throw new Refusal(400, "密码错误");
        }
        Session s = new Session();
        s.userId = u.id;
        s.expDate = System.currentTimeMillis() + TOKEN_LIFE;
        // 32 hex characters: a random UUID without its four dashes.
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("expDate", s.expDate);
        return bean(LoginBean.class, o);
    }

    private User signedIn(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) {
            throw new Refusal(401, "未登录，请先登录");
        }
        // An expired session is removed on its first use after expiry.
        if (s.expDate < System.currentTimeMillis()) {
            sessions.remove(token);
            throw new Refusal(401, "登录已过期，请重新登录");
        }
        return users.get(s.userId);
    }

    private UserBean userBean(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("cuserId", u.id);
        o.addProperty("phone", u.phone);
        return bean(UserBean.class, o);
    }

    private void notice(User u, String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("createTime", now());
        u.notices.add(o);
    }

    // ---------------------------------------------------------------- groups and bindings

    private Group addGroup(User u, String name, String remake) {
        Group g = new Group();
        g.id = nextGroupId++;
        g.userId = u.id;
        g.name = name;
        g.remake = remake;
        groups.put(g.id, g);
        return g;
    }

    /**
     * Trimmed, non-empty and unique among the user's groups. exceptId lets an updated group keep
     * its own name; pass 0 for a new group.
     */
    private String groupName(User u, String name, int exceptId) {
        name = name.trim();
        if (name.isEmpty()) {
            throw new Refusal(400, "分组名称不能为空");
        }
        for (Group g : groups.values()) {
            if (g.userId == u.id && g.id != exceptId && g.name.equals(name)) {
                throw new Refusal(400, "分组名称已存在");
            }
        }
        return name;
    }

    private Group ownGroup(User u, int groupId) {
        Group g = groups.get(groupId);
        if (g == null || g.userId != u.id) {
            throw new Refusal(400, "分组不存在");
        }
        return g;
    }

    /** The group a newly bound device goes into: the user's first, made if there is none. */
    private Group firstGroup(User u) {
        // groups keeps insertion order, so this is the user's oldest remaining group.
        for (Group g : groups.values()) {
            if (g.userId == u.id) {
                return g;
            }
        }
        return addGroup(u, "默认分组", "");
    }

    private List<Binding> bindings(User u) {
        List<Binding> list = new ArrayList<>();
        for (Device d : devices.values()) {
            Binding b = binding(d, u);
            if (b != null) {
                list.add(b);
            }
        }
        return list;
    }

    private List<GroupBean> groupBeans(User u, int onlyGroupId) {
        List<GroupBean> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.userId != u.id || (onlyGroupId != 0 && g.id != onlyGroupId)) {
                continue;
            }
            List<DeviceBean> devs = new ArrayList<>();
            for (Binding b : bindings(u)) {
                if (b.groupId == g.id) {
                    devs.add(deviceBean(devices.get(b.addr), b));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("groupId", g.id);
            o.addProperty("groupName", g.name);
            o.add("devDevices", gson.toJsonTree(devs));
            list.add(bean(GroupBean.class, o));
        }
        return list;
    }

    private Device device(int addr) {
        Device d = devices.get(addr);
        if (d == null) {
            throw new Refusal(400, "设备不存在：" + addr);
        }
        return d;
    }

    private Device byQrCode(String qrcode) {
        for (Device d : devices.values()) {
            // Only the argument is trimmed; stored codes are compared exactly.
            if (d.qrcode.equals(qrcode.trim())) {
                return d;
            }
        }
        throw new Refusal(400, "未找到该二维码对应的设备");
    }

    private Device ofType(Device d, int devType) {
        if (d.devType != devType) {
            throw new Refusal(400, devType == 0 ? "该设备不是灌溉设备" : "该设备不是遮阳网设备");
        }
        return d;
    }

    private static Binding binding(Device d, User u) {
        for (Binding b : d.bindings) {
            if (b.userId == u.id) {
                return b;
            }
        }
        return null;
    }

    private static Binding owner(Device d) {
        for (Binding b : d.bindings) {
            if (b.power == 1) {
                return b;
            }
        }
        return null;
    }

    private Binding bound(User u, Device d) {
        Binding b = binding(d, u);
        if (b == null) {
            throw new Refusal(403, "您未绑定该设备");
        }
        return b;
    }

    private Device owned(User u, int addr) {
        Device d = device(addr);
        if (bound(u, d).power != 1) {
            throw new Refusal(403, "只有设备主人可以进行此操作");
        }
        return d;
    }

    /** An owner's command that must reach the device. */
    private Device commanded(User u, int addr) {
        Device d = owned(u, addr);
        if (!d.online) {
            throw new Refusal(400, "设备不在线");
        }
        return d;
    }

    private Binding visitor(Device d, int userId) {
        for (Binding b : d.bindings) {
            if (b.userId == userId && b.power != 1) {
                return b;
            }
        }
        throw new Refusal(400, "该用户不是此设备的访客");
    }

    private DeviceBean deviceBean(Device d, Binding b) {
        JsonObject o = new JsonObject();
        o.addProperty("devAddr", d.addr);
        o.addProperty("devName", d.name);
        o.addProperty("devType", d.devType);
        o.addProperty("qrcode", d.qrcode);
        // True when the device has an owner, whoever that is.
        o.addProperty("binded", owner(d) != null);
        o.addProperty("status", status(d));
        if (d.online) {
            o.addProperty("dataUpdateTime", now());
        }
        if (b != null) {
            o.addProperty("groupId", b.groupId);
            // Safe to dereference because delDevGroup refuses to remove a group that still has
            // bindings.
            o.addProperty("groupName", groups.get(b.groupId).name);
            o.addProperty("power", b.power);
        }
        return bean(DeviceBean.class, o);
    }

    private String status(Device d) {
        if (!d.online) {
            return "offline";
        }
        if (d.devType == 1) {
            // an alarm counts where its sensor node is monitored: 0 temperature and humidity, 2 light, 3 CO2
            int[] nodes = {0, 0, 2, 3};
            String[] readings = {"tem", "hum", "illu", "co2"};
            for (int i = 0; i < readings.length; i++) {
                if (d.nodes.getOrDefault(nodes[i], false) && alarm(d, readings[i])) {
                    return "alarm";
                }
            }
        }
        return "online";
    }

    /**
     * Makes the caller owner of an unowned device.
     */
    private String bind(User u, Device d) {
        Binding owner = owner(d);
        if (owner != null) {
            throw new Refusal(400, owner.userId == u.id ? "您已绑定该设备" : "该设备已被其他用户绑定");
        }
        Binding b = new Binding();
        b.userId = u.id;
        b.addr = d.addr;
        b.groupId = firstGroup(u).id;
        b.power = 1;
        d.bindings.add(b);
        notice(u, "设备绑定", "您已绑定设备「" + d.name + "」（地址 " + d.addr + "）");
        return "绑定成功";
    }

    private boolean applyAsVisitor(User u, Device d) {
        if (binding(d, u) != null) {
            throw new Refusal(400, "您已绑定该设备");
        }
        Binding owner = owner(d);
        if (owner == null) {
            throw new Refusal(400, "该设备尚未被绑定，请直接绑定");
        }
        Binding b = new Binding();
        b.userId = u.id;
        b.addr = d.addr;
        b.groupId = firstGroup(u).id;
        b.power = 0;
        d.bindings.add(b);
        notice(users.get(owner.userId), "访客申请", "用户 " + u.phone + " 已作为访客加入您的设备「" + d.name + "」");
        notice(u, "访客绑定", "您已作为访客加入设备「" + d.name + "」（地址 " + d.addr + "）");
        return true;
    }

    private String updateDevice(User u, int groupId, int addr, String name) {
        Device d = device(addr);
        Binding b = bound(u, d);
        name = name.trim();
        if (name.isEmpty()) {
            throw new Refusal(400, "设备名称不能为空");
        }
        // A visitor may resend the current name to change only its group, but only the owner may
        // rename.
        if (b.power != 1 && !name.equals(d.name)) {
            throw new Refusal(403, "只有设备主人可以修改设备名称");
        }
        // 0 keeps the current group. Groups are per binding, while the name below is shared by all
        // users of the device.
        if (groupId != 0) {
            b.groupId = ownGroup(u, groupId).id;
        }
        d.name = name;
        return "修改成功";
    }

    private boolean editTermEnable(User u, String body) {
        JsonElement parsed = JsonParser.parseString(body);
        if (!parsed.isJsonArray()) {
            throw new Refusal(400, "请求格式错误");
        }
        JsonArray list = parsed.getAsJsonArray();
        // Every entry is checked before any is applied, so one bad entry is refused before the
        // nodes change.
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Device d = owned(u, o.get("devAddr").getAsInt());
            if (!d.nodes.containsKey(o.get("termId").getAsInt())) {
                throw new Refusal(400, "设备没有节点：" + o.get("termId").getAsInt());
            }
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            devices.get(o.get("devAddr").getAsInt()).nodes.put(o.get("termId").getAsInt(), o.get("enable").getAsBoolean());
        }
        return true;
    }

    // ---------------------------------------------------------------- device state

    private static int op(Device d, int paramId) {
        return d.ops.getOrDefault(paramId, 0);
    }

    /** handOperation: stores the value under its paramId, as the device would switch. */
    private void operate(Device d, int paramId, int value) {
        // Irrigation devices take 30, 44, 50, 112, 117, 122 and 15000..15019. Sunshades take
        // 16000..16007.
        boolean known = d.devType == 0
                ? paramId == 30 || paramId == 44 || paramId == 50 || paramId == 112 || paramId == 117 || paramId == 122
                || (paramId >= 15000 && paramId <= 15019)
                : paramId >= 16000 && paramId <= 16007;
        if (!known) {
            throw new Refusal(400, "设备不支持该操作：" + paramId);
        }
        // paramId 30 takes any value of 0 or more; every other paramId takes only 0 or 1.
        if (paramId == 30 ? value < 0 : value != 0 && value != 1) {
            throw new Refusal(400, "操作值无效：" + value);
        }
        // Resets the four agitator flow totals; the value is not stored as a state.
        if (paramId == 50) {
            for (int n = 1; n <= 4; n++) {
                d.readings.addProperty("agitatorTotalFlow" + n, 0);
            }
            return;
        }
        // Rotation needs auto start (112) on. Rotation (117) and auto stop (122) exclude each
        // other, so turning one on turns the other off.
        if (paramId == 117 && value == 1) {
            if (op(d, 112) != 1) {
                throw new Refusal(400, "自动启动未开启，不能轮灌");
            }
            d.ops.put(122, 0);
        }
        if (paramId == 122 && value == 1) {
            d.ops.put(117, 0);
        }
        // Pairs are 16000/16001, 16002/16003 and 16004/16005; e.g. 16003 zeroes 16002. 16006 and
        // 16007 are unpaired.
        if (paramId >= 16000 && paramId <= 16005) {
            // the two directions of one motor: starting one stops the other, stopping stops both
            d.ops.put(paramId % 2 == 0 ? paramId + 1 : paramId - 1, 0);
        }
        if (paramId >= 15010 && paramId <= 15019) {
            // A record is made only on an on-to-off change. Switching on an area that is already
            // on keeps its first start time.
            if (value == 1 && op(d, paramId) != 1) {
                d.areaOnSince.put(paramId, now());
            } else if (value == 0 && op(d, paramId) == 1) {
                JsonObject r = new JsonObject();
                // Area number is paramId − 15009, e.g. 15012 is area 3.
                r.addProperty("devName", d.name + " 灌区" + (paramId - 15009));
                r.addProperty("startTime", d.areaOnSince.remove(paramId));
                r.addProperty("endTime", now());
                d.records.add(r);
            }
        }
        d.ops.put(paramId, value);
    }

    private JsonObject irrigationLive(Device d) {
        JsonObject o = d.readings.deepCopy();
        o.addProperty("devaddr", d.addr);
        o.addProperty("devStatus", d.online ? "online" : "offline");
        o.addProperty("dataUpdateTime", now());
        o.addProperty("dataUpdateTimeLong", System.currentTimeMillis());
        o.addProperty("startStatus", op(d, 44));
        o.addProperty("autoStart", op(d, 112));
        o.addProperty("autostop", op(d, 122));
        o.addProperty("rotationFlow", op(d, 117));
        o.addProperty("fertilizationDelayedTime", op(d, 30));
        o.addProperty("fertilizerPump", op(d, 15004));
        o.addProperty("waterPump", op(d, 15009));
        for (int n = 1; n <= 4; n++) {
            // Agitators n = 1..4 are 15000..15003 and valves 15005..15008. 15004 is the fertilizer
            // pump and 15009 the water pump.
            o.addProperty("agitatorStatus" + n, op(d, 14999 + n));
            o.addProperty("solenoidValve" + n, op(d, 15004 + n));
            // fertilizer flows only through an open valve
            if (op(d, 15004 + n) != 1) {
                o.addProperty("agitatorFlow" + n, 0);
            }
        }
        for (int n = 1; n <= 10; n++) {
            o.addProperty("irrigationAreaStatus" + n, op(d, 15009 + n));
            // Area n shows the start time stored by setIrrigationArea for node 15009 + n.
            o.addProperty("irrigationArea" + n, setting(d, "area:" + (15009 + n)).get("irrigationAreaStartTime").getAsInt());
            o.addProperty("irrigationEnable" + n, areaEnable(d, n));
        }
        JsonObject ratio = setting(d, "ratio");
        for (String key : new String[]{"crops", "nratio", "p2O5", "k2O"}) {
            o.add(key, ratio.get(key));
        }
        return o;
    }

    private int areaEnable(Device d, int n) {
        return setting(d, "area:" + (15009 + n)).get("irrigationAreaEnable").getAsBoolean() ? 1 : 0;
    }

    private JsonObject sunshadeLive(Device d) {
        JsonObject o = d.readings.deepCopy();
        o.addProperty("devaddr", d.addr);
        o.addProperty("devStatus", d.online ? "online" : "offline");
        o.addProperty("dataUpdateTimeLong", System.currentTimeMillis());
        o.addProperty("isAnswer", 1);
        // the top vent is under automatic control while the sunshade setting says so
        o.addProperty("handStatus", setting(d, "sunlight").get("upHandType").getAsInt() == 1 ? 1 : 0);
        for (String reading : new String[]{"tem", "hum", "illu", "co2"}) {
            o.addProperty(reading + "Status", alarm(d, reading));
        }
        // roller uses 16000/16001, upHand 16002/16003 and lowHand 16004/16005. The even id is "U",
        // the odd id "L".
        String[] motors = {"roller", "upHand", "lowHand"};
        for (int i = 0; i < motors.length; i++) {
            o.addProperty(motors[i] + "Ugo", op(d, 16000 + 2 * i));
            o.addProperty(motors[i] + "Lgo", op(d, 16001 + 2 * i));
        }
        o.addProperty("term1", op(d, 16006));
        o.addProperty("term2", op(d, 16007));
        return o;
    }

    /** Whether a climate reading of a sunshade lies outside its stored alarm limits. */
    private boolean alarm(Device d, String reading) {
        // The device's readings must hold tem, hum, illu and co2.
        JsonObject limits = setting(d, "alarm");
        double value = d.readings.get(reading).getAsDouble();
        JsonElement upper = limits.get(reading + "Upperlimit");
        JsonElement lower = limits.get(reading + "Lowerlimit");
        // A missing limit never alarms. A value equal to a limit is not an alarm.
        return (upper != null && value > upper.getAsDouble()) || (lower != null && value < lower.getAsDouble());
    }

    private String setAlarmLimits(Device d, Req req) {
        // Built fresh each call, so a limit left out clears the limit stored before.
        JsonObject o = new JsonObject();
        o.addProperty("devAddr", d.addr);
        String[][] pairs = {{"tem", "温度"}, {"hum", "湿度"}, {"co2", "CO2"}, {"illu", "光照"}};
        for (String[] pair : pairs) {
            Double upper = req.optDouble(pair[0] + "Upperlimit");
            Double lower = req.optDouble(pair[0] + "Lowerlimit");
            // Each limit is optional; only when both are given must upper exceed lower, e.g. 30
            // and 30 is refused.
            if (upper != null && lower != null && upper <= lower) {
                throw new Refusal(400, pair[1] + "上限必须大于下限");
            }
            o.addProperty(pair[0] + "Upperlimit", upper);
            o.addProperty(pair[0] + "Lowerlimit", lower);
        }
        d.settings.put("alarm", normalized(AlarmSettingBean.class, o));
        return "设置成功";
    }

    private static int areaTerm(int termId) {
        // Only the ten irrigation area nodes, 15010..15019, hold area settings.
        if (termId < 15010 || termId > 15019) {
            throw new Refusal(400, "不是灌区节点：" + termId);
        }
        return termId;
    }

    /** What the set call of this setting stored, or its plain defaults before the first set. */
    private JsonObject setting(Device d, String key) {
        JsonObject stored = d.settings.get(key);
        if (stored != null) {
            // A copy, so a caller's changes are kept only once it puts the object back.
            return stored.deepCopy();
        }
        JsonObject o = new JsonObject();
        switch (key) {
            case "workTime":
                o.addProperty("devAddr", d.addr);
                for (int i = 1; i <= 4; i++) {
                    o.addProperty("workTime" + i, "00:00");
                }
                return normalized(DeviceTimeStartJsonBean.class, o);
            case "ratio":
                o.addProperty("devAddr", d.addr);
                o.addProperty("crops", "");
                o.add("humLow", d.readings.get("humLow"));
                return normalized(WaterFertiConfigBean.class, o);
            case "sunlight":
                o.addProperty("devAddr", d.addr);
                o.addProperty("temRV", 1.0);
                o.addProperty("rollerSecond", 60);
                o.addProperty("upHandSecond", 30);
                o.addProperty("lowHandSecond", 30);
                return normalized(SunShackSetBean.class, o);
            case "alarm":
                o.addProperty("devAddr", d.addr);
                return normalized(AlarmSettingBean.class, o);
            case "port":
                // By default the device points back at this server's own port.
                o.addProperty("url", "127.0.0.1");
                o.addProperty("port", getPort());
                return o;
            default: // "area:<termId>"
                o.addProperty("devAddr", d.addr);
                // Strips "area:", which is five characters: "area:15012" gives 15012.
                o.addProperty("termId", Integer.parseInt(key.substring(5)));
                return normalized(AreaSetJsonBean.class, o);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static JsonObject jsonObject(String body) {
        JsonElement e = JsonParser.parseString(body);
        if (!e.isJsonObject()) {
            throw new Refusal(400, "请求格式错误");
        }
        return e.getAsJsonObject();
    }

    /** The app's bean made from these keys; every key must be a field of the bean. */
    private <T> T bean(Class<T> type, JsonObject o) {
        // Only fields declared by the class itself count; inherited fields are refused.
        for (String key : o.keySet()) {
            try {
                type.getDeclaredField(key);
            } catch (NoSuchFieldException e) {
                throw new Refusal(400, type.getSimpleName() + " 没有字段 " + key);
            }
        }
        return gson.fromJson(o, type);
    }

    /** These keys as the bean holds them: every field of the bean, unknown keys refused. */
    private JsonObject normalized(Class<?> type, JsonObject o) {
        // A round trip through the bean, so the stored JSON holds the bean's non-null fields and
        // nothing else.
        return gson.toJsonTree(bean(type, o)).getAsJsonObject();
    }
}
