// Stand-in for the app's server (CallService.do): one HTTP endpoint working on an in-memory store seeded from seed.json.
package servicecenter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * POST /ServiceCenterJson/CallService.do takes a CallService {serviceID, paramInfos, credential} and answers a
 * ReturnResult {returnCode "1" or "0", returnValue, returnMsg}. GET /files/NAME serves stored avatars and pictures.
 * Every reply is computed from the request and the store; changes last until reset() or the end of the JVM.
 */
public class ServiceCenter implements HttpHandler {

    public static final String BASE_URL = com.velnenex.servicestewardsimple.BuildConfig.SERVER_URL;
    private static final String PATH = "/ServiceCenterJson/CallService.do";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final String WAITING = "1002", DOING = "1003", DONE = "1004";

    private static ServiceCenter running;
    private final HttpServer server;

    // The store.
    private static Seed seed;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, Step> bills = new HashMap<>();
    private static final List<String> exceptions = new ArrayList<>();
    private static int seq;

    private static class Worker {
        String userId, userName, phoneNumber, password, avatar, isWork;
        JsonObject company;
    }

    private static class Customer {
        String name, tel, eara, address, gps;
    }

    private static class Order {
        String id, main, title, desc, remark, stime, ftime;
        int state, cus;
        List<String> assist = new ArrayList<>(), opened = new ArrayList<>();
        List<List<String>> products = new ArrayList<>();
        transient List<Step> steps = new ArrayList<>();
    }

    private static class Step {
        String state, content, stime;
        String[] pictures = new String[5];
    }

    private static class Message {
        String msg_id, receiver, createtime, content;
        transient String delivered;
    }

    private static class Seed {
        String province, city;
        List<Worker> workers;
        Map<String, List<String>> products;
        List<Customer> customers;
        List<Order> orders;
        List<Message> messages;
    }

    /** A wrong input: answered with return code "0" and this message. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private ServiceCenter(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) {
        start();
        System.out.println("Service center stand-in listening on " + BASE_URL);
    }

    /**
     * Starts the server on the port of BuildConfig.SERVER_URL; returns the running one if already started.
     * A restart keeps the store, as a real server keeps its database.
     */
    public static synchronized ServiceCenter start() {
        if (running == null) {
            if (seed == null) {
                reset();
            }
            int port = URI.create(BASE_URL).getPort();
            try {
                running = new ServiceCenter(port == -1 ? 80 : port);
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on port " + port, e);
            }
        }
        return running;
    }

    public static void stop() {
        ServiceCenter s;
        // Not under the lock: stop waits for the handler thread, which may be waiting for the lock.
        synchronized (ServiceCenter.class) {
            s = running;
            running = null;
        }
        if (s != null) {
            s.server.stop(0);
        }
    }

    /** Reloads the seed and forgets every change, code, file and exception. */
    public static synchronized void reset() {
        try (InputStream in = ServiceCenter.class.getResourceAsStream("/servicecenter/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/servicecenter/seed.json is not on the class path");
            }
            // The seed's dates lie in this year ({Y}) and the last ({Y-1}), whenever it runs.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String text = new String(readAll(in), UTF8)
                    .replace("{Y}", String.valueOf(year)).replace("{Y-1}", String.valueOf(year - 1));
            seed = GSON.fromJson(text, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        codes.clear();
        files.clear();
        bills.clear();
        exceptions.clear();
        seq = 0;
        String today = now().substring(0, 16);
        for (Order o : seed.orders) {
            // Dispatched a day before the appointment, but not later than now.
            String sent = dayBefore(o.stime);
            o.steps = new ArrayList<>();
            addStep(o, "已派单", "工单已派发，请按约定时间上门", sent.compareTo(today) > 0 ? today : sent);
            if (o.state >= 1003) {
                addStep(o, "开始执行", "师傅已开始执行工单", o.stime);
            }
            if (o.state == 1004) {
                addStep(o, "完成服务", "服务已完成", o.ftime);
            }
        }
    }

    // Small accessors for tests.

    /** The last SMS code sent to this phone, or null. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The messages received through Service.MobileException, oldest first. */
    public static synchronized List<String> exceptions() {
        return new ArrayList<>(exceptions);
    }

    /** The bytes served at this URL (an avatar or an uploaded picture), or null. */
    public static synchronized byte[] file(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    /** The URLs of the pictures uploaded for this order's status steps. */
    public static synchronized List<String> pictures(String orderId) {
        List<String> urls = new ArrayList<>();
        for (Step s : order(orderId).steps) {
            for (String p : s.pictures) {
                if (p != null) {
                    urls.add(p);
                }
            }
        }
        return urls;
    }

    /** The order's state code, e.g. "1003". */
    public static synchronized String orderState(String orderId) {
        return String.valueOf(order(orderId).state);
    }

    /** Adds a message for this user dated now (as a push would), returning its id. */
    public static synchronized String addMessage(String userId, String content) {
        Message m = new Message();
        m.msg_id = "M" + System.currentTimeMillis() + "_" + (++seq);
        m.receiver = userId;
        m.createtime = now();
        m.content = content;
        seed.messages.add(m);
        return m.msg_id;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && PATH.equals(path)) {
                JsonObject result = call(new String(readAll(ex.getRequestBody()), UTF8));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(UTF8));
            } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                byte[] data;
                synchronized (ServiceCenter.class) {
                    data = files.get(path.substring("/files/".length()));
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                } else {
                    send(ex, 200, "image/jpeg", data);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static synchronized JsonObject call(String body) {
        JsonObject result = new JsonObject();
        String code = "1", value, msg = "成功";
        try {
            JsonObject request = GSON.fromJson(body, JsonObject.class);
            Map<String, String> p = new HashMap<>();
            JsonElement infos = request.get("paramInfos");
            if (infos != null && infos.isJsonArray()) {
                for (JsonElement e : infos.getAsJsonArray()) {
                    JsonObject info = e.getAsJsonObject();
                    JsonElement v = info.get("value");
                    p.put(info.get("name").getAsString(), v == null || v.isJsonNull() ? null : v.getAsString());
                }
            }
            String[] reply = service(request.get("serviceID").getAsString(), p);
            value = reply[0];
            if (reply.length > 1) {
                msg = reply[1];
            }
        } catch (Fail f) {
            code = "0";
            value = "";
            msg = f.getMessage();
        } catch (RuntimeException e) {
            code = "0";
            value = "";
            msg = "请求有误：" + e;
        }
        result.addProperty("returnCode", code);
        result.addProperty("returnValue", value);
        result.addProperty("returnMsg", msg);
        return result;
    }

    private static String[] service(String id, Map<String, String> p) {
        Worker w;
        Order o;
        switch (id) {
            case "Service.Login":
                if (p.get("userId") != null) {
                    return ok(userJson(worker(p)));
                }
                w = byPhone(p.get("phoneNumber"));
                if (w == null) {
                    throw new Fail("该手机号尚未注册");
                }
                if (!w.password.equalsIgnoreCase(p.get("password"))) {
                    throw new Fail("密码错误，请重新输入");
                }
                return ok(userJson(w));
            case "Service.SendSMS": {
                String phone = need(p, "phoneNumber");
                String flag = need(p, "flag");
                if (!phone.matches("1\\d{10}")) {
                    throw new Fail("手机号格式不正确");
                }
                boolean known = byPhone(phone) != null;
                if (known && ("1".equals(flag) || "3".equals(flag))) {
                    throw new Fail("该手机号已注册");
                }
                if (!known && "2".equals(flag)) {
                    throw new Fail("该手机号尚未注册");
                }
                String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
                codes.put(phone, code);
                JsonObject v = new JsonObject();
                v.addProperty("validateCode", code);
                return ok(v.toString());
            }
            case "Service.CheckCode": {
                String code = codes.get(p.get("phoneNumber"));
                boolean right = code != null && code.equals(p.get("validateCode"));
                return new String[]{String.valueOf(right), right ? "验证成功" : "验证码错误"};
            }
            case "Service.InitPwd": {
                String phone = need(p, "phoneNumber");
                if (byPhone(phone) != null) {
                    throw new Fail("该手机号已注册");
                }
                w = new Worker();
                int n = seed.workers.size() + 1001;
                while (byId("u" + n) != null) {
                    n++;
                }
                w.userId = "u" + n;
                w.userName = "";
                w.phoneNumber = phone;
                w.password = need(p, "password");
                w.avatar = "";
                w.isWork = "2";
                seed.workers.add(w);
                return ok(userJson(w));
            }
            case "Service.ResetPwd":
                w = byPhone(p.get("phoneNumber"));
                if (w == null) {
                    throw new Fail("该手机号尚未注册");
                }
                w.password = need(p, "password");
                return ok("true");
            case "Service.UpdatePwd":
                w = worker(p);
                if (!w.password.equalsIgnoreCase(p.get("opassword"))) {
                    throw new Fail("原密码错误");
                }
                w.password = need(p, "npassword");
                return ok("true");
            case "Service.UpdateName":
                worker(p).userName = need(p, "name");
                return ok("true");
            case "Service.UpdateMobile": {
                w = worker(p);
                String phone = need(p, "mobile");
                Worker other = byPhone(phone);
                if (other != null && other != w) {
                    throw new Fail("该手机号已注册");
                }
                w.phoneNumber = phone;
                return ok("true");
            }
            case "Service.ChangeAvatar":
                w = worker(p);
                w.avatar = store("avatar_" + w.userId + "_" + (++seq) + ".jpg", need(p, "photoStr"));
                return ok(w.avatar);
            case "Service.MasterJoin": {
                w = worker(p);
                String status = p.get("status");
                if (!"1".equals(status) && !"2".equals(status)) {
                    throw new Fail("接单状态有误");
                }
                w.isWork = status;
                return ok(status);
            }
            case "Service.OrderList":
                return ok(orderList(worker(p), p));
            case "Service.OrderDetail":
                w = worker(p);
                o = assigned(w, p);
                if (!o.opened.contains(w.userId)) {
                    o.opened.add(w.userId);
                }
                return ok(orderDetail(o, w));
            case "Service.Executive":
                o = inState(ownMain(worker(p), p), WAITING, "该工单不是待执行状态");
                o.state = 1003;
                change(o, "开始执行", "师傅已开始执行工单");
                return ok("true");
            case "Service.Reschedule": {
                o = assigned(worker(p), p);
                if (o.state == 1004) {
                    throw new Fail("该工单已完成，不能改约");
                }
                o.stime = need(p, "stime");
                change(o, "改约", "预约时间改为" + o.stime);
                return ok("true");
            }
            case "Service.RemarkSubmit":
                o = order(need(p, "orderId"));
                o.remark = p.get("remark");
                return ok("true");
            case "Service.Complete":
            case "Service.Twice":
            case "Service.AddOrderSchedule": {
                o = inState(ownMain(worker(p), p), DOING, "该工单不是执行中状态");
                String content = need(p, "content");
                String bill = "B" + System.currentTimeMillis() % 100000000 + (++seq);
                String state = id.equals("Service.Complete") ? "完成服务" : id.equals("Service.Twice") ? "二次上门" : "追加安排";
                if (id.equals("Service.Complete")) {
                    o.state = 1004;
                    o.ftime = now();
                }
                bills.put(bill, change(o, state, content));
                return ok(bill);
            }
            case "Service.Upload": {
                Step step = bills.get(p.get("billId"));
                if (step == null) {
                    throw new Fail("单据不存在");
                }
                int index = Integer.parseInt(need(p, "index"));
                if (index < 1 || index > 5) {
                    throw new Fail("图片序号有误");
                }
                step.pictures[index - 1] = store(p.get("billId") + "_" + index + ".jpg", need(p, "photoStr"));
                return ok(step.pictures[index - 1]);
            }
            case "Service.OrderStatus": {
                JsonArray list = new JsonArray();
                List<Step> steps = order(need(p, "orderId")).steps;
                for (int i = steps.size() - 1; i >= 0; i--) {
                    Step s = steps.get(i);
                    JsonObject j = new JsonObject();
                    j.addProperty("state", s.state);
                    j.addProperty("content", s.content);
                    j.addProperty("stime", s.stime);
                    for (int k = 0; k < 5; k++) {
                        j.addProperty("picture" + (k + 1), s.pictures[k]);
                    }
                    list.add(j);
                }
                return ok(list.toString());
            }
            case "Service.MyOrder":
                return ok(myOrder(worker(p), need(p, "yTime")));
            case "Service.MessageList":
                return ok(messages(worker(p), p.get("yTime")));
            case "Service.MobileException":
                exceptions.add(need(p, "message"));
                return ok("true");
            default:
                throw new Fail("未知的服务：" + id);
        }
    }

    private static String[] ok(String value) {
        return new String[]{value};
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new Fail("缺少参数：" + name);
        }
        return v;
    }

    private static Worker byId(String userId) {
        for (Worker w : seed.workers) {
            if (w.userId.equals(userId)) {
                return w;
            }
        }
        return null;
    }

    private static Worker byPhone(String phone) {
        for (Worker w : seed.workers) {
            if (w.phoneNumber.equals(phone)) {
                return w;
            }
        }
        return null;
    }

    private static Worker worker(Map<String, String> p) {
        Worker w = byId(p.get("userId"));
        if (w == null) {
            throw new Fail("用户不存在");
        }
        return w;
    }

    private static Order order(String orderId) {
        for (Order o : seed.orders) {
            if (o.id.equals(orderId)) {
                return o;
            }
        }
        throw new Fail("工单不存在");
    }

    /** The order named by orderId, which must be this worker's (as main or assisting worker). */
    private static Order assigned(Worker w, Map<String, String> p) {
        Order o = order(p.get("orderId"));
        if (!isMine(o, w)) {
            throw new Fail("该工单不属于您");
        }
        return o;
    }

    /** The order named by orderId, of which this worker must be the main worker. */
    private static Order ownMain(Worker w, Map<String, String> p) {
        Order o = assigned(w, p);
        if (!w.userId.equals(o.main)) {
            throw new Fail("只有主安师傅可以操作该工单");
        }
        return o;
    }

    private static boolean isMine(Order o, Worker w) {
        return w.userId.equals(o.main) || o.assist.contains(w.userId);
    }

    private static Order inState(Order o, String state, String message) {
        if (!String.valueOf(o.state).equals(state)) {
            throw new Fail(message);
        }
        return o;
    }

    /** Saves Base64 JPEG text as a served file and returns its URL. */
    private static String store(String name, String base64) {
        try {
            files.put(name, Base64.getMimeDecoder().decode(base64));
        } catch (IllegalArgumentException e) {
            throw new Fail("图片数据有误");
        }
        return BASE_URL + "files/" + name;
    }

    private static Step addStep(Order o, String state, String content, String time) {
        Step s = new Step();
        s.state = state;
        s.content = content;
        s.stime = time;
        o.steps.add(s);
        return s;
    }

    /** A live change of the order: a status step dated now, and a message to each of its workers. */
    private static Step change(Order o, String state, String content) {
        List<String> workers = new ArrayList<>(o.assist);
        workers.add(0, o.main);
        for (String userId : workers) {
            addMessage(userId, "工单" + o.id + "（" + o.title + "）：" + state);
        }
        return addStep(o, state, content, now());
    }

    private static String userJson(Worker w) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", w.userId);
        u.addProperty("userName", w.userName);
        u.addProperty("phoneNumber", w.phoneNumber);
        u.addProperty("password", w.password);
        u.addProperty("avatar", w.avatar);
        u.addProperty("isWork", w.isWork);
        u.addProperty("company", companyText(w));
        if (w.company != null) {
            // The departments go as JSON text, as the app keeps them.
            u.addProperty("depts", w.company.get("depts").toString());
        }
        return u.toString();
    }

    /** The company's name, or "null" for none. */
    private static String companyText(Worker w) {
        return w.company == null ? "null" : w.company.get("name").getAsString();
    }

    private static String companyName(Order o) {
        Worker main = byId(o.main);
        return main == null || main.company == null ? "" : main.company.get("name").getAsString();
    }

    /** The fields shared by list rows and the detail's order. */
    private static JsonObject orderJson(Order o, Worker w) {
        Customer c = seed.customers.get(o.cus);
        JsonObject j = new JsonObject();
        j.addProperty("workOrderId", o.id);
        j.addProperty("masterType", w.userId.equals(o.main) ? "30" : "40");
        j.addProperty("countMaster", 1 + o.assist.size());
        j.addProperty("title", o.title);
        j.addProperty("descriptions", o.desc);
        j.addProperty("stime", o.stime);
        j.addProperty("province", seed.province);
        j.addProperty("city", seed.city);
        j.addProperty("eara", c.eara);
        j.addProperty("address", c.address);
        j.addProperty("companyId", companyName(o));
        j.addProperty("orderType", "安装");
        return j;
    }

    private static String orderList(Worker w, Map<String, String> p) {
        final String state = need(p, "orderState");
        String month = "1005".equals(state) ? need(p, "yTime") : null;
        List<Order> rows = new ArrayList<>();
        int unread = 0;
        for (Order o : seed.orders) {
            if (!isMine(o, w)) {
                continue;
            }
            if (o.state == 1002 && !o.opened.contains(w.userId)) {
                unread++;
            }
            if (month != null ? o.state == 1004 && o.ftime.startsWith(month) : String.valueOf(o.state).equals(state)) {
                rows.add(o);
            }
        }
        Collections.sort(rows, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                // Open orders soonest first, finished ones latest first.
                return state.equals(WAITING) || state.equals(DOING) ? a.stime.compareTo(b.stime) : b.ftime.compareTo(a.ftime);
            }
        });
        // currentPage counts rows from 1 (1, 11, 21... for pages of 10).
        int from = Math.max(0, parse(p.get("currentPage"), 1) - 1);
        int to = Math.min(rows.size(), from + parse(p.get("pageSize"), 10));
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) {
            data.add(orderJson(rows.get(i), w));
        }
        JsonObject j = new JsonObject();
        j.addProperty("recordCount", rows.size());
        j.addProperty("total", unread);
        j.add("data", data);
        return j.toString();
    }

    private static String orderDetail(Order o, Worker w) {
        Customer c = seed.customers.get(o.cus);
        JsonObject order = orderJson(o, w);
        order.remove("workOrderId");
        order.addProperty("cusName", c.name);
        order.addProperty("tel", c.tel);
        order.addProperty("remark", o.remark == null ? "" : o.remark);
        order.addProperty("gps", c.gps);
        order.addProperty("statename1", o.state == 1002 ? "待执行" : o.state == 1003 ? "执行中" : "已完成");
        JsonArray list = new JsonArray();
        for (List<String> item : o.products) {
            List<String> product = seed.products.get(item.get(0));
            JsonObject j = new JsonObject();
            j.addProperty("nameCn", product.get(0));
            j.addProperty("productId", item.get(0));
            j.addProperty("num", item.get(1));
            j.addProperty("unit", product.get(1));
            list.add(j);
        }
        JsonObject j = new JsonObject();
        j.add("order", order);
        j.add("list", list);
        return j.toString();
    }

    /** The worker's finished orders of the year, by month of completion (months without orders left out). */
    private static String myOrder(Worker w, String year) {
        Map<Integer, Integer> months = new TreeMap<>();
        int sum = 0;
        for (Order o : seed.orders) {
            if (o.state == 1004 && isMine(o, w) && o.ftime.startsWith(year + "-")) {
                int m = Integer.parseInt(o.ftime.substring(5, 7));
                months.put(m, months.containsKey(m) ? months.get(m) + 1 : 1);
                sum++;
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> e : months.entrySet()) {
            JsonObject j = new JsonObject();
            j.addProperty("stime", String.valueOf(e.getKey()));
            j.addProperty("total", e.getValue());
            j.addProperty("mtime", String.format(Locale.US, "%s-%02d", year, e.getKey()));
            list.add(j);
        }
        JsonObject j = new JsonObject();
        j.addProperty("sum", sum);
        j.add("list", list);
        return j.toString();
    }

    /**
     * The user's messages dated at or after yTime (yyyy-MM-dd HH:mm:ss), newest first. One already sent at or before
     * yTime is not sent again, so a refresh within the same second brings no duplicates.
     */
    private static String messages(Worker w, String yTime) {
        String since = yTime == null ? "" : yTime;
        String now = now();
        List<Message> found = new ArrayList<>();
        for (Message m : seed.messages) {
            if (m.receiver.equals(w.userId) && m.createtime.compareTo(since) >= 0
                    && (m.delivered == null || m.delivered.compareTo(since) > 0)) {
                found.add(m);
                m.delivered = now;
            }
        }
        Collections.reverse(found);
        JsonArray list = new JsonArray();
        for (Message m : found) {
            JsonObject j = new JsonObject();
            j.addProperty("msg_id", m.msg_id);
            j.addProperty("receiver", m.receiver);
            j.addProperty("createtime", m.createtime);
            j.addProperty("content", m.content);
            j.addProperty("isRead", "false");
            list.add(j);
        }
        return list.toString();
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String dayBefore(String time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            return f.format(new Date(f.parse(time).getTime() - 24L * 3600 * 1000));
        } catch (ParseException e) {
            return time;
        }
    }
}
