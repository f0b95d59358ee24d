/*
 * Stand-in for the news portal's server, which this machine cannot reach: a small working replacement
 * that answers every call the app makes (see ../shared/SERVER.md) from its own data in data/site.json,
 * keeping what the app posts (comments, suggestions, questions, uploads, download counts) in memory.
 * It listens on 127.0.0.1:443 (TLS, tls/server.p12) and 127.0.0.1:80; the hosts file beside it points
 * the app's host names here. Run alone: java -cp <classes and gson> newsserver.NewsServer <stubs dir>.
 */
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class NewsServer {

    /** Rows per page of /leibiao, /newssearch and /wenzhengliebiao. */
    static final int PAGE_SIZE = 6;
    static final String BASE = "https://appdata.newsportal.example";
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final File dataDir;
    private final JsonObject data;
    private final Map<String, List<String>> comments = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The establish posts, which only the editors read; tests read them here. */
    public final List<JsonObject> establishPosts = new ArrayList<>();
    private int nextCode = 200001;

    public NewsServer(File stubsDir) throws IOException {
        dataDir = new File(stubsDir, "server/data");
        data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "site.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The server that startOnce started. */
    public static NewsServer started;

    /** While set, every call fails with 503, as when the network is down. */
    public volatile boolean down;

    /**
     * Starts one server for the whole JVM; later calls, from any class loader, find the port taken.
     */
    public static synchronized void startOnce(File stubsDir) throws Exception {
        if (System.getProperty("stubs.server.started") != null || portTaken()) return;
        started = new NewsServer(stubsDir);
        started.listen(stubsDir);
        System.setProperty("stubs.server.started", "true");
    }

    private static boolean portTaken() {
        try (ServerSocket s = new ServerSocket()) {
            s.bind(new InetSocketAddress("127.0.0.1", 80));
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    public static void main(String[] args) throws Exception {
        File stubs = new File(args.length > 0 ? args[0] : "stubs");
        new NewsServer(stubs).listen(stubs);
        System.out.println("news server listening on 127.0.0.1:80 and :443");
    }

    void listen(File stubsDir) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(stubsDir, "tls/server.p12"))) {
            ks.load(in, "stubpass".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "stubpass".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "news-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        if (down) {
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        try {
            byte[] body = readAll(ex.getRequestBody());
            Reply reply;
            synchronized (this) {
                reply = route(ex, body);
            }
            byte[] out = reply.bytes;
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static class Reply {
        int status = 200;
        String type;
        byte[] bytes;

        Reply(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        static Reply text(String s) {
            return new Reply("text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement e) {
            return new Reply("application/json; charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String s) {
            return new Reply("text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            Reply r = text("not found");
            r.status = 404;
            return r;
        }
    }

    Reply route(HttpExchange ex, byte[] body) {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.startsWith("multipart/")) {
            q.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        String edition = null;
        if (path.startsWith("/site/")) {
            int end = path.indexOf('/', 6);
            edition = end < 0 ? path.substring(6) : path.substring(6, end);
            path = end < 0 ? "/" : path.substring(end);
        }
        String[] seg = path.substring(1).split("/");
        String last = seg[seg.length - 1];
        switch (seg[0]) {
            case "app":
                return Reply.json(data.getAsJsonArray("editions"));
            case "version":
                return Reply.text(System.getProperty("stub.version", data.get("version").getAsString()));
            case "statistics":
                String[] msg = q.getOrDefault("msg", "").split(",");
                // The reply says whether the message carries a serial to count.
                boolean counted = msg.length == 2 && !msg[1].isEmpty();
                return Reply.text("{\"msg\":" + (counted ? 1 : 0) + "}");
            case "androidapp":
                String version = System.getProperty("stub.version", data.get("version").getAsString());
                if (!last.equals("newsapp_" + version + ".apk")) return Reply.notFound();
                return new Reply("application/vnd.android.package-archive",
                        ("newsapp " + version + " package").getBytes(StandardCharsets.UTF_8));
            case "ad":
                return welcome();
            case "gaojianfenlei":
                return categories(q.getOrDefault("mainclassuid", ""));
            case "leibiaolunbo":
                return carousel(last, intOf(q.get("count"), 1), !"false".equals(q.get("isloadchild")));
            case "leibiao":
                return list(seg[1], intOf(seg[2], 1), intOf(q.get("listcount"), 0), !"false".equals(q.get("isloadchild")));
            case "getdata":
                return restrictions();
            case "newssearch":
                return search(edition, q.getOrDefault("keyss", ""), intOf(last, 1));
            case "gaojian":
            case "gaojianfenxiang":
                return article(edition, last);
            case "gaojianmodel":
                return shareModel(edition, last);
            case "pinglun":
            case "pinglunwenzheng":
                return comment(last, q.getOrDefault("content", ""));
            case "uploadimage":
            case "wenzhenguploadfile":
                return upload(contentType, body);
            case "newspost":
                return establish(q.getOrDefault("content", ""));
            case "wenzhengxuanxiang":
                return politicsOptions();
            case "wenzhengliebiao":
                return questions("1".equals(seg[1]), intOf(last, 1), q.getOrDefault("tiaojian", "[]"));
            case "tianjiawenzheng":
                return ask(q.getOrDefault("wenzheng", ""));
            case "wenzhengxiangqing":
                return questionPage(last);
            case "loadgif.html":
                return Reply.html("<html><body style=\"margin:0\"><img style=\"width:100%\" src=\""
                        + image(edition, q.getOrDefault("imagepath", "")) + "\" onclick=\"AndroidTools.openManuscript()\"></body></html>");
            case "pages":
                JsonElement page = data.getAsJsonObject("pages").get(last.replace(".html", ""));
                return page == null ? Reply.notFound() : Reply.html(page(page.getAsString()));
            default:
                return file(last);
        }
    }

    // ---------------------------------------------------------------- news

    private Reply welcome() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("welcome")) {
            JsonObject m = new JsonObject();
            m.addProperty("manuscripttitleimg", "https://appdata.example" + e.getAsString() + "|");
            list.add(m);
        }
        JsonObject reply = new JsonObject();
        reply.add("manuscripts", list);
        return Reply.json(reply);
    }

    /** The entry of the data array whose key has the value, or null. */
    private JsonObject byKey(String array, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject category(String bianma) {
        return byKey("categories", "bianma", bianma);
    }

    private JsonObject item(String id) {
        return byKey("items", "id", id);
    }

    private JsonObject department(String uid) {
        return byKey("departments", "uid", uid);
    }

    private JsonObject question(String bianma) {
        return byKey("questions", "bianma", bianma);
    }

    /** True when cat lies below root in the category tree (fuuid links). */
    private boolean isBelow(JsonObject cat, String root) {
        for (int depth = 0; cat != null && depth < 10; depth++) {
            String parent = cat.get("fuuid").getAsString();
            if (parent.equals(root)) return true;
            cat = category(parent);
        }
        return false;
    }

    private Reply categories(String root) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (isBelow(e.getAsJsonObject(), root)) list.add(e);
        }
        JsonObject reply = new JsonObject();
        reply.add("gaojianfenlei", list);
        return Reply.json(reply);
    }

    /** The items of a category, with those of its sub-categories when withChildren. */
    private List<JsonObject> itemsOf(String bianma, boolean withChildren) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String cat = item.get("cat").getAsString();
            if (cat.equals(bianma) || (withChildren && isBelow(category(cat), bianma))) list.add(item);
        }
        return list;
    }

    private JsonObject row(JsonObject item, String idField) {
        JsonObject r = new JsonObject();
        for (String f : new String[]{"biaoti", "tupian", "webtupian", "leixing", "shipindizhi", "wailian",
                "posttime", "ranking", "videoorientation", "yueduliang"}) {
            r.add(f, item.get(f));
        }
        String id = item.get("id").getAsString();
        r.addProperty(idField, id);
        r.addProperty("pinglunliang", item.get("pinglunliang").getAsInt() + comments.getOrDefault(id, new ArrayList<>()).size());
        return r;
    }

    private Reply carousel(String bianma, int count, boolean withChildren) {
        JsonArray list = new JsonArray();
        for (JsonObject item : itemsOf(bianma, withChildren)) {
            if (list.size() < count && item.get("lunbo").getAsBoolean()) list.add(row(item, "bianma"));
        }
        JsonObject reply = new JsonObject();
        reply.add("lunbotu", list);
        return Reply.json(reply);
    }

    private Reply page(List<JsonObject> items, int page, int size, String key) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < items.size() && i < page * size; i++) {
            list.add(row(items.get(i), "biaoma"));
        }
        JsonObject reply = new JsonObject();
        reply.add(key, list);
        return Reply.json(reply);
    }

    private Reply list(String bianma, int page, int listcount, boolean withChildren) {
        List<JsonObject> items = itemsOf(bianma, withChildren);
        return page(items, listcount > 0 ? 1 : page, listcount > 0 ? listcount : PAGE_SIZE, "leibiao");
    }

    /** The edition's items whose title holds the keyword. */
    private Reply search(String edition, String keyword, int page) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : itemsOf(edition, true)) {
            if (!keyword.isEmpty() && item.get("biaoti").getAsString().contains(keyword)) found.add(item);
        }
        return page(found, page, PAGE_SIZE, "leibiao");
    }

    /** Today's and tomorrow's restricted plate digits: Monday 1 and 6 ... Friday 5 and 0, none at weekends. */
    private Reply restrictions() {
        JsonArray list = new JsonArray();
        Calendar day = Calendar.getInstance();
        for (String name : new String[]{"today", "tomorrow"}) {
            int week = day.get(Calendar.DAY_OF_WEEK) - 1;
            JsonObject r = new JsonObject();
            r.addProperty("name", name);
            r.addProperty("type", "week");
            r.addProperty("date", String.format("%tF", day));
            r.addProperty("xingqi", WEEK[week]);
            r.addProperty("isxqlr", week == 0 || week == 6);
            r.addProperty("isjjr", false);
            r.addProperty("jiejiari", "");
            r.addProperty("num1", String.valueOf(week));
            r.addProperty("num2", String.valueOf((week + 5) % 10));
            list.add(r);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Reply.json(list);
    }

    private String image(String edition, String path) {
        return path.startsWith("http") ? path : BASE + (edition == null ? "" : "/site/" + edition) + path;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String content) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "</head><body>" + content + "</body></html>";
    }

    private Reply article(String edition, String id) {
        JsonObject item = item(id);
        if (item == null) return Reply.notFound();
        StringBuilder html = new StringBuilder();
        html.append("<h2>").append(esc(item.get("biaoti").getAsString())).append("</h2>");
        html.append("<p>").append(String.format("%tF %<tR", item.get("posttime").getAsLong()))
                .append(" 阅读 ").append(item.get("yueduliang").getAsInt())
                .append(" 转发 <span id=\"forwards\">0</span></p>");
        html.append(item.get("content").getAsString());
        if (item.has("gallery")) {
            JsonArray urls = new JsonArray();
            for (JsonElement e : item.getAsJsonArray("gallery")) urls.add(image(edition, e.getAsString()));
            for (int i = 0; i < urls.size(); i++) {
                html.append("<img style=\"width:30%\" src=\"").append(urls.get(i).getAsString())
                        .append("\" onclick=\"AndroidTools.showImage(").append(i).append(", '")
                        .append(esc(urls.toString())).append("')\">");
            }
        }
        html.append(commentSection(id)).append("<script>")
                .append("function forwardxw(){var n=document.getElementById('forwards');n.textContent=parseInt(n.textContent)+1;}</script>");
        return Reply.html(page(html.toString()));
    }

    /** The comments of a news item or question, with the calls the app makes into its page. */
    private String commentSection(String id) {
        StringBuilder html = new StringBuilder("<h3 id=\"comments\">评论</h3><ul id=\"commentlist\">");
        for (String c : comments.getOrDefault(id, new ArrayList<>())) html.append("<li>").append(esc(c)).append("</li>");
        return html.append("</ul><script>")
                .append("function location_comment(){document.getElementById('comments').scrollIntoView();}")
                .append("function commentxw(s){var li=document.createElement('li');li.textContent=s;")
                .append("document.getElementById('commentlist').appendChild(li);}</script>").toString();
    }

    /** The share model of a news item, or of a question (its page's comment bar asks the same path). */
    private Reply shareModel(String edition, String id) {
        JsonObject item = item(id);
        JsonObject q = question(id);
        if (item == null && q == null) return Reply.notFound();
        JsonObject m = new JsonObject();
        String first;
        if (item != null) {
            m.add("title", item.get("biaoti"));
            m.addProperty("digest", item.get("content").getAsString().replaceAll("<[^>]*>", ""));
            first = item.get("tupian").getAsString().split("\\|")[0];
            m.add("type", item.get("leixing"));
        } else {
            m.add("title", q.get("biaoti"));
            m.addProperty("digest", q.get("neirong").getAsString());
            first = pictures(q).split("\\|")[0];
            m.add("type", null);
            edition = null;
        }
        m.addProperty("titleimg", first.isEmpty() ? "" : image(edition, first) + "|");
        m.addProperty("webtitleimg", "");
        return Reply.json(m);
    }

    private Reply comment(String id, String content) {
        if (content.length() < 5 || content.length() > 500) return Reply.text("2");
        if (item(id) == null && question(id) == null) return Reply.text("0");
        comments.computeIfAbsent(id, k -> new ArrayList<>()).add(content);
        return Reply.text("1");
    }

    // ---------------------------------------------------------------- uploads and posts

    private Reply upload(String contentType, byte[] body) {
        JsonObject r = new JsonObject();
        byte[] file = contentType == null ? null : multipartFile(body, contentType, "logo");
        if (file == null || file.length == 0) {
            r.addProperty("zhuangtai", 0);
            r.addProperty("xinxi", "no file");
        } else {
            String name = "upload" + (uploads.size() + 1) + ".png";
            uploads.put(name, file);
            r.addProperty("zhuangtai", 1);
            r.addProperty("xinxi", "/uploads/" + name);
        }
        return Reply.json(r);
    }

    /** The bytes of the multipart part with the given name, or null. */
    static byte[] multipartFile(byte[] body, String contentType, String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = contentType.substring(b + 9).split(";")[0].trim();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"" + name + "\"");
        if (part < 0) return null;
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf(new String(delimiter, StandardCharsets.ISO_8859_1), start);
        if (start < 4 || end < 0) return null;
        byte[] out = new byte[end - start];
        System.arraycopy(body, start, out, 0, out.length);
        return out;
    }

    private Reply establish(String content) {
        JsonObject post;
        try {
            post = JsonParser.parseString(content).getAsJsonObject();
        } catch (Exception e) {
            return Reply.text("0");
        }
        if (!post.has("content") || post.get("content").getAsString().trim().isEmpty()) return Reply.text("2");
        establishPosts.add(post);
        return Reply.text("1");
    }

    // ---------------------------------------------------------------- politics

    private Reply politicsOptions() {
        JsonArray deps = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("departments")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            int asked = 0, replied = 0, good = 0;
            for (JsonElement qe : data.getAsJsonArray("questions")) {
                JsonObject q = qe.getAsJsonObject();
                if (!q.get("bumen").getAsString().equals(d.get("uid").getAsString())) continue;
                asked++;
                if (q.get("replied").getAsBoolean()) replied++;
                if (q.get("good").getAsBoolean()) good++;
            }
            d.addProperty("questioncount", asked);
            d.addProperty("replycount", replied);
            d.addProperty("goodcommentcount", good);
            deps.add(d);
        }
        JsonObject reply = new JsonObject();
        reply.add("bumen", deps);
        reply.add("fenlei", data.getAsJsonArray("types"));
        return Reply.json(reply);
    }

    /** Applies each {"k","v"} condition of tiaojian; /1 lists only the classic questions. */
    private Reply questions(boolean classics, int page, String tiaojian) {
        JsonArray conditions = JsonParser.parseString(tiaojian).getAsJsonArray();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement qe : data.getAsJsonArray("questions")) {
            JsonObject q = qe.getAsJsonObject();
            boolean match = !classics || q.get("classic").getAsBoolean();
            for (JsonElement ce : conditions) {
                String k = ce.getAsJsonObject().get("k").getAsString();
                String v = ce.getAsJsonObject().get("v").getAsString();
                long time = q.get("shijian").getAsLong();
                // The app sends 00:00 of each chosen day, so the end day runs to the next 00:00.
                switch (k) {
                    case "leixing": match &= q.get("leibie").getAsString().equals(v); break;
                    case "bumen": match &= q.get("bumen").getAsString().equals(v); break;
                    case "zhuangtai0": match &= !q.get("replied").getAsBoolean(); break;
                    case "zhuangtai1": match &= q.get("replied").getAsBoolean(); break;
                    case "shijianbegin": match &= time >= Long.parseLong(v); break;
                    case "shijianend": match &= time < Long.parseLong(v) + 24 * 3600 * 1000L; break;
                    case "chaxun": match &= q.get("biaoti").getAsString().contains(v) || q.get("neirong").getAsString().contains(v); break;
                    default: break;
                }
            }
            if (match) found.add(q);
        }
        found.sort((a, b) -> Long.compare(b.get("shijian").getAsLong(), a.get("shijian").getAsLong()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size() && i < page * PAGE_SIZE; i++) {
            JsonObject q = found.get(i);
            JsonObject r = new JsonObject();
            for (String f : new String[]{"selectnumber", "bianma", "biaoti", "leibie", "shijian", "neirong"}) r.add(f, q.get(f));
            JsonObject dep = department(q.get("bumen").getAsString());
            r.addProperty("bumen", dep == null ? "" : dep.get("name").getAsString());
            r.addProperty("shifouhuifu", q.get("replied").getAsBoolean() ? "已回复" : "未回复");
            list.add(r);
        }
        JsonObject reply = new JsonObject();
        reply.add("wenzheng", list);
        return Reply.json(reply);
    }

    private Reply ask(String json) {
        JsonObject post;
        try {
            post = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            return Reply.text("0");
        }
        for (String f : new String[]{"leixing", "bumen", "xingming", "dianhua", "biaoti", "neirong"}) {
            if (!post.has(f) || post.get(f).isJsonNull() || post.get(f).getAsString().trim().isEmpty()) return Reply.text("2");
        }
        if (department(post.get("bumen").getAsString()) == null) return Reply.text("0");
        int code = nextCode++;
        JsonObject q = new JsonObject();
        q.addProperty("selectnumber", code);
        q.addProperty("bianma", "q" + code);
        q.add("biaoti", post.get("biaoti"));
        q.add("leibie", post.get("leixing"));
        q.add("bumen", post.get("bumen"));
        q.addProperty("replied", false);
        q.addProperty("good", false);
        q.addProperty("classic", false);
        q.addProperty("shijian", System.currentTimeMillis());
        q.add("neirong", post.get("neirong"));
        q.addProperty("reply", "");
        q.add("tupian", post.get("tupian"));
        data.getAsJsonArray("questions").add(q);
        return Reply.text(String.valueOf(code));
    }

    private Reply questionPage(String bianma) {
        JsonObject q = question(bianma);
        if (q == null) return Reply.notFound();
        JsonObject dep = department(q.get("bumen").getAsString());
        StringBuilder html = new StringBuilder("<h2>").append(esc(q.get("biaoti").getAsString())).append("</h2>")
                .append("<p>查询码：").append(q.get("selectnumber").getAsInt()).append(" ")
                .append(esc(q.get("leibie").getAsString())).append(" ")
                .append(dep == null ? "" : esc(dep.get("name").getAsString())).append("</p>")
                .append("<p>").append(esc(q.get("neirong").getAsString())).append("</p>");
        for (String p : pictures(q).split("\\|")) {
            if (!p.isEmpty()) html.append("<img style=\"width:30%\" src=\"").append(image(null, p)).append("\">");
        }
        html.append("<h3>回复</h3><p>").append(q.get("replied").getAsBoolean() ? esc(q.get("reply").getAsString()) : "尚未回复")
                .append("</p>").append(commentSection(bianma)).append("<script>function forwardxw(){}</script>");
        return Reply.html(page(html.toString()));
    }

    /** A question's "|"-joined photo paths; "" when it has none. */
    private static String pictures(JsonObject q) {
        return q.has("tupian") && !q.get("tupian").isJsonNull() ? q.get("tupian").getAsString() : "";
    }

    // ---------------------------------------------------------------- files

    private Reply file(String name) {
        byte[] bytes = uploads.get(name);
        File f = new File(dataDir, "images/" + name);
        try {
            if (bytes == null && f.isFile() && f.getParentFile().equals(new File(dataDir, "images"))) {
                bytes = Files.readAllBytes(f.toPath());
            }
        } catch (IOException e) {
            bytes = null;
        }
        if (bytes == null) return Reply.notFound();
        return new Reply(name.endsWith(".gif") ? "image/gif" : "image/png", bytes);
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
