/*
 * Stand-in for the app's backend (http://t.backend.example/customer/action/app/...): accounts with
 * SMS codes, job search and applications, and the call-center records, kept in memory over
 * stubs/backend-seed.json. The SMS gateway's stand-in prints each code and smsCode(phone) gives it.
 */
package belravan.taojinke.host;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {
    static final String PATH = "/customer/action/app/", EXPIRED = "token已过期，请重新登录";
    static final int PAGE = 10;
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, JSONObject> tokens = new HashMap<>();
    static final Map<JSONObject, Set<String>> applied = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static JSONObject db;

    /** Serves on 127.0.0.1:port; only the first call in a JVM starts it. */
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
        String token = f.getOrDefault("tjk_app_token", "");
        JSONObject me = tokens.get(token.isEmpty() ? x.getRequestHeaders().getFirst("tjk_app_toke") : token);
        byte[] body;
        try {
            JSONObject out = new JSONObject().put("message", "成功");
            try {
                Object data = answer(x.getRequestURI().getPath().substring(PATH.length()), f, me);
                out.put("data", data == null ? JSONObject.NULL : data);
            } catch (IllegalStateException e) {
                out.put("message", e.getMessage()).put("data", JSONObject.NULL);
            }
            body = out.toString().getBytes(UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        } catch (NoSuchElementException e) {
            x.sendResponseHeaders(404, -1);
            x.close();
            return;
        }
        x.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        x.sendResponseHeaders(200, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    static Object answer(String path, Map<String, String> f, JSONObject me) throws JSONException {
        String phone = f.get("phone");
        switch (path) {
            case "noauth/register/sendSms":
            case "noauth/forgotPwd/sendSms": {
                boolean register = path.contains("register");
                check(phone != null && !phone.isEmpty(), "请先输入手机号");
                check((user(phone) == null) == register, register ? "该手机号已注册" : "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[SMS] " + phone + " 验证码 " + code);
                return null;
            }
            case "noauth/register/checkCode":
                checkCode(f);
                return null;
            case "noauth/register": {
                checkCode(f);
                check(user(phone) == null, "该手机号已注册");
                int id = 0;
                for (JSONObject u : list("users")) id = Math.max(id, u.getInt("id"));
                db.getJSONArray("users").put(new JSONObject().put("id", "" + (id + 1)).put("phone", phone)
                        .put("password", f.get("password")).put("name", phone).put("head", "").put("balance", 0));
                codes.remove(phone);
                return null;
            }
            case "noauth/resetPassword": {
                checkCode(f);
                JSONObject u = user(phone);
                check(u != null, "该手机号未注册");
                u.put("password", f.get("password"));
                codes.remove(phone);
                return null;
            }
            case "noauth/login": {
                JSONObject u = user(f.get("login_name"));
                check(u != null && u.optString("password").equals(f.get("login_pwd")), "用户名或密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                return pick(u, "id name phone head balance").put("token", token);
            }
            case "checkLogin":
                return pick(auth(me), "id name phone head balance");
            case "balance":
                return auth(me).get("balance");
            case "noauth/recommendWorkList": {
                List<JSONObject> jobs = list("jobs");
                jobs.sort(Comparator.comparingInt(j -> -j.optInt("hits")));
                return new JSONArray(jobs.subList(0, Math.min(5, jobs.size())).stream().map(Backend::jobRow).collect(Collectors.toList()));
            }
            case "noauth/searchWork": {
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
                return new JSONObject().put("page", page(jobs.stream().map(Backend::jobRow).collect(Collectors.toList()), f))
                        .put("industry", db.getJSONArray("industries"));
            }
            case "noauth/workDetail": {
                JSONObject job = find("jobs", "orderId", f.get("orderId"));
                check(job != null && job.optString("merchantId").equals(f.get("merchantId")), "该任务不存在");
                JSONObject m = find("merchants", "id", f.get("merchantId"));
                Set<String> mine = me == null ? Set.of() : applied.getOrDefault(me, Set.of());
                JSONArray shifts = new JSONArray(), selected = new JSONArray();
                for (JSONObject s : shifts(m)) {
                    shifts.put(s);
                    if (mine.contains(m.optString("id") + "/" + s.optString("id")))
                        selected.put(new JSONObject().put("beginTimeString", s.get("beginTimeString"))
                                .put("endTimeString", s.get("endTimeString")).put("workType", s.get("schedulePeriod")));
                }
                return new JSONObject().put("shop", m.getJSONArray("shop"))
                        .put("industryName", industryName(job)).put("updateTime", millis(job.optString("time")))
                        .put("merchantName", m.optString("name")).put("monthSalaryInfo", salaryScope(job))
                        .put("headimgurl", "http://images.example/" + m.optString("head")).put("post", job.getJSONObject("post"))
                        .put("requirementInfo", shifts).put("selectedRequirementInfo", selected);
            }
            case "applyfor": {
                JSONObject u = auth(me), m = find("merchants", "id", f.get("merchantId"));
                check(m != null, "该商户不存在");
                Set<String> picked = new LinkedHashSet<>();
                for (Map.Entry<String, String> e : f.entrySet()) {
                    if (!e.getKey().matches("params\\[\\d+]\\.values")) continue;
                    JSONObject shift = null;
                    for (JSONObject s : shifts(m))
                        if (String.join("#", s.optString("beginTime"), s.optString("endTime"), s.optString("schedulePeriod"),
                                s.optString("serviceType")).equals(e.getValue())) shift = s;
                    check(shift != null, "该班次不存在");
                    picked.add(m.optString("id") + "/" + shift.optString("id"));
                }
                check(!picked.isEmpty(), "请先选择一项工作");
                applied.computeIfAbsent(u, k -> new HashSet<>()).addAll(picked);
                return null;
            }
            case "callList": {
                String type = f.getOrDefault("selType", "1"), number = f.getOrDefault("outerPhone", "");
                List<JSONObject> calls = calls(auth(me));
                calls.removeIf(c -> "2".equals(type) && c.optInt("inteval") <= 0 || "3".equals(type) && c.optInt("inteval") > 0
                        || !c.optString("phoneNumber").contains(number));
                return page(calls, f);
            }
            case "callDetail":
                return calls(auth(me)).stream().filter(c -> c.optString("id").equals(f.get("id"))).findFirst()
                        .orElseThrow(() -> new IllegalStateException("该通话记录不存在"));
            case "callHistory": {
                List<JSONObject> calls = calls(auth(me));
                calls.removeIf(c -> !c.optString("phoneNumber").equals(phone));
                return new JSONArray(calls);
            }
            case "callOutList": {
                JSONObject u = auth(me);
                JSONArray out = new JSONArray();
                for (JSONObject k : customers(u)) {
                    String status = "200242";
                    for (JSONObject c : calls(u))
                        if (c.optInt("callType") == 1 && c.optString("customerId").equals(k.optString("id"))) {
                            status = c.optInt("inteval") > 0 ? "200241" : "200243";
                            break;
                        }
                    out.put(pick(k, "id name phone").put("calledStatus", status));
                }
                return out;
            }
            case "callOutDetail":
            case "customerDetail": {
                JSONObject k = customers(auth(me)).stream().filter(c -> c.optString("id").equals(f.get("id"))).findFirst()
                        .orElseThrow(() -> new IllegalStateException("该客户不存在"));
                return path.equals("customerDetail")
                        ? pick(k, "name id merchantId memo createTime createUser phone gender updateTime updateUser email qq company")
                        : pick(k, "name id phone qq company memo").put("genderTxt", k.optString("gender"));
            }
            default:
                throw new NoSuchElementException(path);
        }
    }

    static void check(boolean ok, String message) {
        if (!ok) throw new IllegalStateException(message);
    }

    static JSONObject auth(JSONObject me) {
        check(me != null, EXPIRED);
        return me;
    }

    static void checkCode(Map<String, String> f) {
        String code = codes.get(f.get("phone"));
        check(code != null && code.equals(f.get("code")), "验证码错误");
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

    /** A copy of these fields, "" for a missing one. */
    static JSONObject pick(JSONObject o, String keys) {
        JSONObject out = new JSONObject();
        try {
            for (String k : keys.split(" ")) out.put(k, o.opt(k) == null ? "" : o.opt(k));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return out;
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    /** "min,max" as two numbers, or null when absent. */
    static double[] range(String value) {
        if (value == null || !value.contains(",")) return null;
        String[] p = value.split(",");
        return new double[] {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
    }

    static JSONObject page(List<JSONObject> rows, Map<String, String> f) throws JSONException {
        int n = Math.max(1, Integer.parseInt(f.getOrDefault("currPage", "1"))), size = rows.size();
        return new JSONObject().put("totalPage", (size + PAGE - 1) / PAGE)
                .put("list", new JSONArray(rows.subList(Math.min((n - 1) * PAGE, size), Math.min(n * PAGE, size))));
    }

    static String industryName(JSONObject job) {
        return find("industries", "industry", job.optString("industry")).optString("industryName");
    }

    static String salaryScope(JSONObject job) {
        JSONArray s = job.optJSONArray("salary");
        return s.optInt(0) + "-" + s.optInt(1) + "元/月";
    }

    static JSONObject jobRow(JSONObject job) {
        JSONObject row = pick(job, "title orderId merchantId");
        try {
            return row.put("salaryScope", salaryScope(job)).put("industryName", industryName(job))
                    .put("modifyTime", millis(job.optString("time")))
                    .put("headImgUrl", "http://images.example/" + find("merchants", "id", job.optString("merchantId")).optString("head"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The merchant's shifts as the app reads them. */
    static List<JSONObject> shifts(JSONObject m) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = m.getJSONArray("shifts");
        for (int i = 0; i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            out.add(pick(s, "id serviceType").put("schedulePeriod", s.getString("period"))
                    .put("beginTimeString", s.getString("begin")).put("endTimeString", s.getString("end"))
                    .put("beginTime", "" + millis(s.getString("begin"))).put("endTime", "" + millis(s.getString("end"))));
        }
        return out;
    }

    static List<JSONObject> customers(JSONObject u) {
        List<JSONObject> out = list("customers");
        out.removeIf(k -> !k.optString("agentId").equals(u.optString("id")));
        return out;
    }

    /** This agent's calls, newest first, with both parties' numbers and names filled in. */
    static List<JSONObject> calls(JSONObject u) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : list("calls")) {
            if (!c.optString("agentId").equals(u.optString("id"))) continue;
            JSONObject k = find("customers", "id", c.optString("customerId"));
            JSONObject row = pick(c, "id agentId customerId callType inteval memo title action transfer callId queueId userdata"
                    + " callState fee feeId price orderId recordUrl");
            boolean in = c.optInt("callType") == 0;
            long from = millis(c.getString("timeFrom"));
            String other = k.optString("phone"), own = u.optString("phone");
            out.add(row.put("caller", in ? other : own).put("called", in ? own : other).put("phoneNumber", other)
                    .put("customerName", k.optString("name")).put("merchantId", k.optString("merchantId"))
                    .put("agentName", u.optString("name")).put("createUser", u.optString("name"))
                    .put("timeFrom", from).put("createTime", from).put("timeTo", from + 1000L * c.optInt("inteval"))
                    .put("answerTime", c.optInt("inteval") > 0 ? "" + from : ""));
        }
        out.sort(Comparator.comparingLong(c -> -c.optLong("timeFrom")));
        return out;
    }
}
