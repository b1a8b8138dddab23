/*
 * Stand-in for the app's backend (http://t.backend.example/customer/action/app/...): accounts with
 * SMS codes, job search and applications, and the call-center records, kept in memory over
 * stubs/backend-seed.json. The SMS gateway's stand-in prints each code; smsCode(phone) gives it.
 * It also serves HTTPS, on port 443 with the certificate in stubs/backend.p12, which the test JVM
 * trusts (pom.xml); a password sent over plain HTTP is refused (403).
 */
package belravan.taojinke.host;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {
    static final String PATH = "/customer/action/app/";
    static final int PAGE = 10;
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, JSONObject> tokens = new HashMap<>();
    static final Map<JSONObject, Set<String>> applied = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static JSONObject db;

    /** Serves on 127.0.0.1:port and, over HTTPS, on 127.0.0.1:443; only the first call in a JVM starts it. */
    public static synchronized void start(int port) throws IOException {
        String key = "belravan.taojinke.backend." + port;
        if (System.getProperty(key) != null) return;
        try {
            db = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend-seed.json")), UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, Backend::handle);
        server.start();
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        try (FileInputStream in = new FileInputStream("stubs/backend.p12")) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, "taojinke".toCharArray());
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "taojinke".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        secure.createContext(PATH, Backend::handle);
        secure.start();
        System.setProperty(key, "on");
    }

    /** The last code sent to this phone, or null. */
    public static synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    static synchronized void handle(HttpExchange x) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String pair : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) f.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
        }
        if (!(x instanceof HttpsExchange) && (f.containsKey("login_pwd") || f.containsKey("password"))) {
            x.sendResponseHeaders(403, -1);
            x.close();
            return;
        }
        String token = f.getOrDefault("tjk_app_token", "");
        JSONObject me = tokens.get(token.isEmpty() ? x.getRequestHeaders().getFirst("tjk_app_toke") : token), out;
        try {
            Object data = answer(x.getRequestURI().getPath().substring(PATH.length()), f, me);
            out = o("message", "成功", "data", data == null ? JSONObject.NULL : data);
        } catch (IllegalStateException e) {
            out = o("message", e.getMessage(), "data", JSONObject.NULL);
        } catch (NoSuchElementException e) {
            x.sendResponseHeaders(404, -1);
            x.close();
            return;
        }
        byte[] body = out.toString().getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        x.sendResponseHeaders(200, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    static Object answer(String path, Map<String, String> f, JSONObject me) {
        String phone = f.get("phone"), id = f.get("id");
        switch (path) {
            case "noauth/register/sendSms", "noauth/forgotPwd/sendSms" -> {
                boolean register = path.contains("register");
                check(phone != null && !phone.isEmpty(), "请先输入手机号");
                check((user(phone) == null) == register, register ? "该手机号已注册" : "该手机号未注册");
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
                System.out.println("[SMS] " + phone + " 验证码 " + codes.get(phone));
            }
            case "noauth/register/checkCode" -> checkCode(f);
            case "noauth/register" -> {
                checkCode(f);
                check(user(phone) == null, "该手机号已注册");
                int max = 0;
                for (JSONObject u : list("users")) max = Math.max(max, u.optInt("id"));
                db.optJSONArray("users").put(o("id", "" + (max + 1), "phone", phone, "password", f.get("password"),
                        "name", phone, "head", "", "balance", 0));
                codes.remove(phone);
            }
            case "noauth/resetPassword" -> {
                checkCode(f);
                check(user(phone) != null, "该手机号未注册");
                put(user(phone), "password", f.get("password"));
                codes.remove(phone);
            }
            case "noauth/login" -> {
                JSONObject u = user(f.get("login_name"));
                check(u != null && u.optString("password").equals(f.get("login_pwd")), "用户名或密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                return put(pick(u, "id name head"), "token", token);
            }
            case "checkLogin" -> auth(me);
            case "balance" -> {
                return auth(me).opt("balance");
            }
            case "noauth/recommendWorkList" -> {
                List<JSONObject> jobs = list("jobs");
                jobs.sort(Comparator.comparingInt(j -> -j.optInt("hits")));
                return new JSONArray(jobs.subList(0, Math.min(5, jobs.size())).stream().map(Backend::jobRow).toList());
            }
            case "noauth/searchWork" -> {
                String industry = f.get("industry"), commission = f.get("commission");
                double[] salary = range(f.get("salary")), percent = range(f.get("commissionStr"));
                List<JSONObject> jobs = list("jobs");
                jobs.removeIf(j -> {
                    JSONArray s = j.optJSONArray("salary");
                    double rate = j.optDouble("rate");
                    return industry != null && !industry.equals(j.optString("industry"))
                            || commission != null && !commission.equals(j.optString("commission"))
                            || salary != null && (salary[0] > 0 && s.optInt(1) < salary[0] || salary[1] > 0 && s.optInt(0) > salary[1])
                            || percent != null && (rate < percent[0] || rate > percent[1]);
                });
                jobs.sort("1".equals(f.get("orderByType")) ? Comparator.comparingInt(j -> -j.optInt("hits"))
                        : Comparator.comparingLong(j -> -millis(j.optString("time"))));
                return o("page", page(jobs.stream().map(Backend::jobRow).toList(), f), "industry", db.opt("industries"));
            }
            case "noauth/workDetail" -> {
                JSONObject job = find("jobs", "orderId", f.get("orderId")), m = find("merchants", "id", f.get("merchantId"));
                check(job != null && job.optString("merchantId").equals(f.get("merchantId")), "该任务不存在");
                JSONArray shifts = new JSONArray(), mine = new JSONArray();
                for (JSONObject s : shifts(m)) {
                    shifts.put(s);
                    if (me != null && applied.getOrDefault(me, Set.of()).contains(m.optString("id") + "/" + s.optString("id")))
                        mine.put(o("beginTimeString", s.opt("beginTimeString"), "endTimeString", s.opt("endTimeString"),
                                "workType", s.opt("schedulePeriod")));
                }
                return o("shop", m.opt("shop"), "industryName", industryName(job), "updateTime", millis(job.optString("time")),
                        "merchantName", m.optString("name"), "monthSalaryInfo", salaryScope(job),
                        "headimgurl", "http://images.example/" + m.optString("head"), "post", o("preSale", 1 - job.optInt("afterSale"), "afterSale", job.optInt("afterSale")),
                        "requirementInfo", shifts, "selectedRequirementInfo", mine);
            }
            case "applyfor" -> {
                JSONObject u = auth(me), m = find("merchants", "id", f.get("merchantId"));
                check(m != null, "该商户不存在");
                Set<String> picked = new HashSet<>();
                for (Map.Entry<String, String> e : f.entrySet()) {
                    if (!e.getKey().matches("params\\[\\d+]\\.values")) continue;
                    String shift = null;
                    for (JSONObject s : shifts(m))
                        if (String.join("#", s.optString("beginTime"), s.optString("endTime"), s.optString("schedulePeriod"),
                                s.optString("serviceType")).equals(e.getValue())) shift = m.optString("id") + "/" + s.optString("id");
                    check(shift != null, "该班次不存在");
                    picked.add(shift);
                }
                check(!picked.isEmpty(), "请先选择一项工作");
                applied.computeIfAbsent(u, k -> new HashSet<>()).addAll(picked);
            }
            case "callList" -> {
                String type = f.getOrDefault("selType", "1"), number = f.getOrDefault("outerPhone", "");
                List<JSONObject> calls = calls(auth(me));
                calls.removeIf(c -> "2".equals(type) && c.optInt("inteval") <= 0 || "3".equals(type) && c.optInt("inteval") > 0
                        || !c.optString("phoneNumber").contains(number));
                return page(calls, f);
            }
            case "callDetail" -> {
                return calls(auth(me)).stream().filter(c -> c.optString("id").equals(id)).findFirst()
                        .orElseThrow(() -> new IllegalStateException("该通话记录不存在"));
            }
            case "callHistory" -> {
                return new JSONArray(calls(auth(me)).stream().filter(c -> c.optString("phoneNumber").equals(phone)).toList());
            }
            case "callOutList" -> {
                JSONArray out = new JSONArray();
                for (JSONObject k : customers(auth(me))) {
                    String status = "200242";
                    for (JSONObject c : calls(me))
                        if (c.optInt("callType") == 1 && c.optString("customerId").equals(k.optString("id"))) {
                            status = c.optInt("inteval") > 0 ? "200241" : "200243";
                            break;
                        }
                    out.put(put(pick(k, "id name phone"), "calledStatus", status));
                }
                return out;
            }
            case "callOutDetail", "customerDetail" -> {
                JSONObject k = customers(auth(me)).stream().filter(c -> c.optString("id").equals(id)).findFirst()
                        .orElseThrow(() -> new IllegalStateException("该客户不存在"));
                return path.equals("customerDetail")
                        ? pick(k, "name id merchantId memo createTime createUser phone gender updateTime updateUser email qq company")
                        : put(pick(k, "name id phone qq company memo"), "genderTxt", k.optString("gender"));
            }
            default -> throw new NoSuchElementException(path);
        }
        return null;
    }

    static void check(boolean ok, String message) {
        if (!ok) throw new IllegalStateException(message);
    }

    static JSONObject auth(JSONObject me) {
        check(me != null, "token已过期，请重新登录");
        return me;
    }

    static void checkCode(Map<String, String> f) {
        check(f.get("code") != null && f.get("code").equals(codes.get(f.get("phone"))), "验证码错误");
    }

    static JSONObject user(String phone) {
        return find("users", "phone", phone);
    }

    static List<JSONObject> list(String name) {
        JSONArray a = db.optJSONArray(name);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    static JSONObject find(String name, String key, String value) {
        for (JSONObject o : list(name)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONObject o(Object... kv) {
        return put(new JSONObject(), kv);
    }

    /** A copy of these fields, "" for a missing one. */
    static JSONObject pick(JSONObject from, String keys) {
        JSONObject out = new JSONObject();
        for (String k : keys.split(" ")) put(out, k, from.opt(k) == null ? "" : from.opt(k));
        return out;
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /** "min,max" as two numbers, or null when absent. */
    static double[] range(String value) {
        if (value == null || !value.contains(",")) return null;
        String[] p = value.split(",");
        return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    static JSONObject page(List<JSONObject> rows, Map<String, String> f) {
        int n = Math.max(1, Integer.parseInt(f.getOrDefault("currPage", "1"))), size = rows.size();
        return o("totalPage", (size + PAGE - 1) / PAGE,
                "list", new JSONArray(rows.subList(Math.min((n - 1) * PAGE, size), Math.min(n * PAGE, size))));
    }

    static String industryName(JSONObject job) {
        return find("industries", "industry", job.optString("industry")).optString("industryName");
    }

    static String salaryScope(JSONObject job) {
        JSONArray s = job.optJSONArray("salary");
        return s.optInt(0) + "-" + s.optInt(1) + "元/月";
    }

    static JSONObject jobRow(JSONObject job) {
        return put(pick(job, "title orderId merchantId"), "salaryScope", salaryScope(job), "industryName", industryName(job),
                "modifyTime", millis(job.optString("time")),
                "headImgUrl", "http://images.example/" + find("merchants", "id", job.optString("merchantId")).optString("head"));
    }

    /** The merchant's shifts as the app reads them. */
    static List<JSONObject> shifts(JSONObject m) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = m.optJSONArray("shifts");
        for (int i = 0; i < a.length(); i++) {
            JSONObject s = a.optJSONObject(i);
            out.add(put(pick(s, "id serviceType"), "schedulePeriod", s.optString("period"),
                    "beginTimeString", s.optString("begin"), "endTimeString", s.optString("end"),
                    "beginTime", "" + millis(s.optString("begin")), "endTime", "" + millis(s.optString("end"))));
        }
        return out;
    }

    static List<JSONObject> customers(JSONObject u) {
        List<JSONObject> out = list("customers");
        out.removeIf(k -> !k.optString("agentId").equals(u.optString("id")));
        return out;
    }

    /** The calls with this agent's customers, newest first, with both parties filled in. */
    static List<JSONObject> calls(JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : list("calls")) {
            JSONObject k = find("customers", "id", c.optString("customerId"));
            if (!k.optString("agentId").equals(u.optString("id"))) continue;
            boolean in = c.optInt("callType") == 0;
            long from = millis(c.optString("timeFrom"));
            String other = k.optString("phone"), own = u.optString("phone"), name = u.optString("name");
            out.add(put(pick(c, "id customerId callType inteval memo title action transfer callId queueId userdata callState"
                            + " fee feeId price orderId recordUrl"),
                    "caller", in ? other : own, "called", in ? own : other, "phoneNumber", other, "agentId", u.optString("id"),
                    "agentName", name, "createUser", name, "customerName", k.optString("name"), "merchantId", k.optString("merchantId"),
                    "timeFrom", from, "createTime", from, "timeTo", from + 1000L * c.optInt("inteval"),
                    "answerTime", c.optInt("inteval") > 0 ? "" + from : ""));
        }
        out.sort(Comparator.comparingLong(c -> -c.optLong("timeFrom")));
        return out;
    }
}
