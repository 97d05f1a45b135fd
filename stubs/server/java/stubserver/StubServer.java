// Stand-in for the app's backend (stubs/server): a small HTTPS server written from what the app's okHttp
// code sends and reads. State lives in memory, seeded from stubs/server/seed.json. It sends no SMS (codes
// are printed) and nothing in it completes a payment or makes a user VIP.
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;
import stubserver.Json.Obj;

/**
 * Serves the app's HTTP API from in-memory maps and lists filled by load(). start builds the TLS
 * context, making a self-signed key store and its trust store if missing and writing the hosts
 * file each time, then routes every request on both ports through the synchronized handle. handle
 * serves stored files, the card and welfare pages, or hands call a trimmed path and the merged
 * query, form or JSON fields. Endpoints answer Obj maps with status 1, or throw Err, which handle
 * turns into status 0 carrying its text. Logins compare MD5 of the stored hash plus today's date.
 */
public class StubServer {
    /** The loopback address it listens on and the hosts file names (another 127.x address lets two runs share the machine). */
    static final String ADDRESS = System.getProperty("stubserver.address", "127.0.0.1");

    /** Every host named in the app's code, plus localhost: the certificate's names and the hosts file. */
    public static final String[] HOSTS = {"www.portal.example", "portal.example", "app.example", "www.app.example",
            "www.app-host.example", "www.app-server.example", "www.shop.example", "www.site.example",
            "www.service.example", "www.company.example", "www.sponsor.example", "www.share-site.example",
            "www.payment-api.example", "www.app-site.example", "api.articles.example", "www.articles-site.example",
            "vod.cn-shanghai.aliyuncs.com", "localhost"};
    static final String SITE = "https://www.portal.example", VIP = "<img src=\"/uploads/vip.png\">";
    /** The VIP welfare page (ZWebsites.getVipWelfare), in the words the app uses for what VIP gives. */
    static final String WELFARE = "<!DOCTYPE html><meta charset=\"utf-8\"><title>会员福利</title><h1>会员福利</h1>"
            + "<p>非VIP会员最多发布5篇文章，开通VIP可发布更多</p><p>查看访客统计</p><p>微名片</p>";
    static final int PAGE = 10;
    static final String[] PROFILE = {"userpic", "user_level", "user_dqdate", "user_sign", "user_area", "user_address",
            "user_birth", "user_email", "user_weixin", "user_company", "user_zhiwei", "user_website", "user_sex"};
    /** editinfo's request keys, each followed by the profile key it sets. */
    static final String[] EDITS = {"username", "username", "sign", "user_sign", "sex", "user_sex", "area", "user_area",
            "address", "user_address", "birth", "user_birth", "email", "user_email", "wx", "user_weixin",
            "company", "user_company", "zhiwei", "user_zhiwei", "website", "user_website"};

    /** Users by id ("pass" holds the stored password). Tests may set "user_level" here; the server never does. */
    public final Map<String, Obj> users = new LinkedHashMap<>();
    public final Map<String, Obj> articles = new LinkedHashMap<>(), comments = new LinkedHashMap<>(), products = new LinkedHashMap<>();
    public final List<Obj> follows = new ArrayList<>(), collects = new ArrayList<>(), complaints = new ArrayList<>(),
            notices = new ArrayList<>(), visits = new ArrayList<>(), wallet = new ArrayList<>(), orders = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** QR login codes: code to the id of the user who confirmed it, "" while unused. */
    public final Map<String, String> qr = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), sms = new HashMap<>();
    final Random random = new Random();
    public Obj version;
    long seq = 1000;
    private HttpServer https, http;
    private ExecutorService pool;

    public static StubServer start(int httpsPort, int httpPort) throws Exception {
        StubServer s = new StubServer();
        s.load(Files.readString(Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json"))));
        s.pool = Executors.newCachedThreadPool();
        HttpsServer h = HttpsServer.create(new InetSocketAddress(ADDRESS, httpsPort), 0);
        h.setHttpsConfigurator(new HttpsConfigurator(tls()));
        s.https = h;
        s.http = httpPort > 0 ? HttpServer.create(new InetSocketAddress(ADDRESS, httpPort), 0) : null;
        for (HttpServer x : new HttpServer[]{s.https, s.http}) {
            if (x == null) continue;
            x.createContext("/", s::handle);
            x.setExecutor(s.pool);
            x.start();
        }
        return s;
    }

    public void stop() {
        https.stop(0);
        if (http != null) http.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: https port (443) and http port (80, 0 for none). */
    public static void main(String[] args) throws Exception {
        int hs = args.length > 0 ? Integer.parseInt(args[0]) : 443, hp = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(hs, hp);
        System.out.println("StubServer listening on https://" + ADDRESS + ":" + hs + (hp > 0 ? " and http://" + ADDRESS + ":" + hp : "")
                + " for " + String.join(" ", HOSTS));
        System.out.println("App JVM settings: -Djdk.net.hosts.file=" + prop("hosts") + " -Djavax.net.ssl.trustStore="
                + prop("truststore") + " -Djavax.net.ssl.trustStorePassword=changeit");
    }

    static String prop(String k) {
        return System.getProperty("stubserver." + k, "target/stubserver" + Map.of("keystore", ".p12",
                "truststore", "-trust.p12", "hosts", ".hosts").get(k));
    }

    /** Makes the key store with keytool (and its trust store) if missing, writes the hosts file. */
    static SSLContext tls() throws Exception {
        File ks = new File(prop("keystore")), ts = new File(prop("truststore"));
        char[] pw = "changeit".toCharArray();
        boolean made = !ks.exists();
        if (made) {
            ks.getAbsoluteFile().getParentFile().mkdirs();
            // The certificate is self-signed, so HTTPS clients accept it only with the trust store
            // written below, passed as the printed javax.net.ssl.trustStore setting; the JDK's
            // default trust store does not hold it.
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stubserver",
                    "-ext", "SAN=ip:127.0.0.1,dns:" + String.join(",dns:", HOSTS), "-storetype", "PKCS12",
                    "-keystore", ks.getPath(), "-storepass", "changeit").inheritIO().start();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore k = KeyStore.getInstance(ks, pw);
        if (made || !ts.exists()) {
            KeyStore t = KeyStore.getInstance("PKCS12");
            t.load(null, null);
            t.setCertificateEntry("stubserver", k.getCertificate("stubserver"));
            try (OutputStream out = new FileOutputStream(ts)) {
                t.store(out, pw);
            }
        }
        StringBuilder hosts = new StringBuilder();
        for (String h : HOSTS) hosts.append(ADDRESS + " ").append(h).append('\n');
        Path hf = Path.of(prop("hosts")).toAbsolutePath();
        Files.createDirectories(hf.getParent());
        Files.writeString(hf, hosts);
        KeyManagerFactory f = KeyManagerFactory.getInstance("SunX509");
        f.init(k, pw);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(f.getKeyManagers(), null, null);
        return c;
    }

    @SuppressWarnings("unchecked")
    void load(String json) throws IOException {
        Obj d = (Obj) Json.parse(json);
        for (Object o : (List<?>) d.get("users")) {
            Obj u = (Obj) o;
            u.put("pass", md5((String) u.remove("password")));
            newUser(u);
        }
        Map.of("articles", articles, "comments", comments, "products", products).forEach((k, m) -> {
            for (Object o : (List<?>) d.get(k)) m.put(((Obj) o).s("id"), k.equals("articles") ? html((Obj) o) : (Obj) o);
        });
        follows.addAll((List<Obj>) d.get("follows"));
        collects.addAll((List<Obj>) d.get("collects"));
        version = (Obj) d.get("version");
        String apk = "/uploads/app/zdes-" + version.s("new_version") + ".apk";
        // An Android APK must contain AndroidManifest.xml, so the app can download this file but
        // the package installer cannot install it.
        files.put(apk, Arrays.copyOf(new byte[]{'P', 'K', 5, 6}, 22)); // an empty zip
        version.with("status", 1, "update", 1, "apk_file_url", "https://www.app.example" + apk, "target_size", "22");
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0xE6B422);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        files.put("/uploads/vip.png", png.toByteArray());
    }

    /** The last SMS code issued for this phone, as printed on the console. */
    public synchronized String lastCode(String phone) {
        return sms.get(phone);
    }

    /** Issues a QR login code, as the web login page would show it. */
    public synchronized String qrCode() {
        String c = hex();
        qr.put(c, "");
        return c;
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        Object r;
        try {
            if (files.containsKey(path)) r = files.get(path);
            else if (path.startsWith("/card/")) r = card(path);
            else if (path.equals("/vip.html")) r = WELFARE;
            else r = call(path.replaceFirst("^/(index\\.php/)?", "").replaceFirst("(\\.html|/)$", ""), params(x));
        } catch (RuntimeException e) {
            r = fail(e instanceof Err ? e.getMessage() : "请求错误: " + e);
        }
        byte[] out = r instanceof byte[] ? (byte[]) r
                : (r instanceof String ? (String) r : Json.write(r == null ? fail("没有这个接口: " + path) : r)).getBytes(UTF_8);
        if (r instanceof byte[]) type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : path.endsWith(".png") ? "image/png" : "image/jpeg";
        else if (r instanceof String) type = (path.endsWith(".html") ? "text/html" : "text/plain") + "; charset=utf-8";
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(r == null ? 404 : 200, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** The request's fields: a raw JSON body, form fields or the query string. */
    static Obj params(HttpExchange x) throws IOException {
        String body = new String(x.getRequestBody().readAllBytes(), UTF_8).trim(), query = x.getRequestURI().getRawQuery();
        boolean json = body.startsWith("{");
        Obj q = json ? (Obj) Json.parse(body) : new Obj();
        for (String kv : ((query == null ? "" : query) + "&" + (json ? "" : body)).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return q;
    }

    /** One endpoint; null when there is none for the path. */
    private Object call(String p, Obj q) {
        if (p.startsWith("api/show/index/aid/")) return show(article(p.substring(19)), q);
        String me = q.s("userid");
        return switch (p) {
            case "api/userinfo/index" -> { // password login (code = MD5(MD5(password) + date)) and the logged-in check
                Obj u = byTel(need(q, "username"));
                pw(u, need(q, "code"));
                yield ok("登录成功").with("id", u.get("id"));
            }
            case "api/userinfo/sendsms" -> {
                String tel = need(q, "tel"), c = String.valueOf(100000 + random.nextInt(900000));
                codes.put(tel, c);
                sms.put(tel, c);
                System.out.println("SMS code for " + tel + ": " + c);
                yield ok("验证码已发送");
            }
            case "api/userinfo/regedit" -> {
                String tel = need(q, "zhanghao");
                if (find("tel", tel) != null) throw new Err("该手机号已注册");
                code(tel, q);
                newUser(Obj.of("tel", tel));
                yield ok("注册成功");
            }
            case "api/userinfo/loginbymobile" -> {
                Obj u = byTel(need(q, "zhanghao"));
                code(u.s("tel"), q);
                yield ok("登录成功").with("id", u.get("id"), "pwd", u.get("pass"));
            }
            case "api/userinfo/editpass" -> {
                Obj u = byTel(need(q, "zhanghao"));
                String pwd = need(q, "pwd");
                code(u.s("tel"), q);
                u.put("pass", md5(pwd));
                yield ok("密码已重置");
            }
            case "api/userinfo/qqReg" -> {
                // The openid is taken as given, with no check against QQ's servers, so any openid
                // signs in or creates an account.
                Obj u = social("qq", need(q, "openid"));
                yield ok(null).with("error", Obj.of("user_id", u.get("id"), "user_tel", u.get("tel"), "user_pass", u.get("pass")));
            }
            case "api/index/getApplogin" -> { // no WeChat server here: the code itself stands for the WeChat account
                Obj u = social("wx", need(q, "code"));
                yield ok("登录成功").with("user_id", u.get("id"), "user_tel", u.get("tel"), "user_pass", u.get("pass"));
            }
            case "index/login/qrcode" -> { // for the web login page: issue a code, or (with code) ask who confirmed it
                String c = q.s("code") == null ? qrCode() : q.s("code");
                if (!qr.containsKey(c)) throw new Err("二维码无效");
                yield ok(null).with("code", c, "url", SITE + "/index/login/qr/" + c + ".html", "userid", qr.get(c));
            }
            case "index/login/loginbycode" -> {
                Obj u = byTel(need(q, "username"));
                pw(u, need(q, "pwd"));
                String c = need(q, "code");
                if (!"".equals(qr.get(c))) throw new Err("二维码无效或已使用");
                qr.put(c, u.s("id"));
                yield ok("扫码登录成功");
            }
            case "api/index/version" -> version;
            case "api/index/tuijian" -> page(q, rows(a -> true, false), "artlist", PAGE);
            case "api/index/zhuanfang" -> page(q, rows(a -> a.n("typeid") == 1, false), "artlist", PAGE);
            case "api/index/guanzhu" -> {
                String id = user(need(q, "userid")).s("id");
                yield page(q, rows(a -> follows(id, a.s("uid")), false), "artlist", PAGE);
            }
            case "api/search/index" -> {
                String k = need(q, "keyword");
                yield page(q, rows(a -> (a.s("title") + a.s("description") + a.s("keywords")).contains(k), false), "article", PAGE);
            }
            case "api/userinfo/myArticle" -> { // also a TA page: userid is theirs, pwd the viewer's, so no password check
                String id = user(need(q, "userid")).s("id");
                yield page(q, rows(a -> a.s("uid").equals(id), true), "artlist", PAGE);
            }
            case "api/show/commentList" -> { // commentId: the replies of that comment
                String aid = article(need(q, "aid")).s("id"), fid = q.n("commentId") > 0 ? q.s("commentId") : "0";
                yield page(q, commentRows(c -> c.s("aid").equals(aid) && c.s("fid").equals(fid)), "commentList", PAGE);
            }
            case "api/userinfo/savepinglun" -> {
                Obj u = auth(q), a = article(need(q, "aid"));
                Obj c = Obj.of("id", ++seq, "aid", a.get("id"), "uid", u.get("id"), "fid", 0, "content", need(q, "content"), "create_time", now());
                if (q.n("fid") > 0) {
                    Obj parent = get(comments, q.s("fid"), "评论不存在");
                    c.put("fid", parent.n("fid") > 0 ? parent.get("fid") : parent.get("id"));
                }
                comments.put(c.s("id"), c);
                notice(a.s("uid"), u, a, 2, a.s("title")); // the app shows a comment notice's content as the article's title
                yield ok("评论成功").with("artlist", comment(c));
            }
            case "api/userinfo/delPinglun" -> { // the commenter or the article's author
                Obj u = auth(q), c = get(comments, need(q, "plid"), "评论不存在");
                if (!c.s("uid").equals(u.s("id")) && !article(c.s("aid")).s("uid").equals(u.s("id"))) throw new Err("只能删除自己的评论");
                comments.values().removeIf(x -> x == c || x.s("fid").equals(c.s("id")));
                yield ok("删除成功");
            }
            case "api/userinfo/articletousu" -> {
                Obj a = article(need(q, "aid")), u = user(need(q, "userid"));
                complaints.add(Obj.of("id", ++seq, "aid", a.get("id"), "userid", u.get("id"), "yuanyin", need(q, "yuanyin"),
                        "content", need(q, "content"), "time", now()));
                yield ok("投诉已提交");
            }
            case "api/userinfo/IsGuanzhu" -> {
                boolean f = follows(user(need(q, "userid")).s("id"), user(need(q, "gid")).s("id"));
                yield Obj.of("status", f ? 1 : 0, "error", f ? "已关注" : "未关注");
            }
            case "api/userinfo/setguanzhu" -> {
                Obj u = auth(q), g = user(need(q, "gid"));
                if (u == g) throw new Err("不能关注自己");
                if (!follows(u.s("id"), g.s("id"))) {
                    follows.add(Obj.of("uid", u.get("id"), "xid", g.get("id"), "time", now()));
                    notice(g.s("id"), u, null, 1, "关注了你");
                }
                yield ok("关注成功");
            }
            case "api/userinfo/delguanzhu" -> {
                Obj u = auth(q), g = user(need(q, "gid"));
                if (!follows.removeIf(f -> f.s("uid").equals(u.s("id")) && f.s("xid").equals(g.s("id")))) throw new Err("尚未关注");
                yield ok("已取消关注");
            }
            case "api/userinfo/getuserinfo" -> profile(user(need(q, "userid")));
            case "api/userinfo/editinfo" -> {
                Obj u = auth(q);
                for (int i = 0; i < EDITS.length; i += 2) if (q.containsKey(EDITS[i])) u.put(EDITS[i + 1], q.get(EDITS[i]));
                yield ok("资料已保存");
            }
            case "api/userinfo/editUserPic" -> {
                Obj u = auth(q, "user_id", "pwd");
                u.put("userpic", save(need(q, "user_pic")));
                yield ok("头像已更新").with("msg", u.get("userpic"));
            }
            case "api/userinfo/uploadProImg", "api/userinfo/upload" -> {
                auth(q);
                yield ok("上传成功").with("msg", save(need(q, "uploadpic")));
            }
            // the business card: a page the server renders from the profile
            case "api/userinfo/createEWM" -> ok(null).with("msg", SITE + "/card/" + user(need(q, "userid")).s("id") + ".html");
            case "api/userinfo/saveArticle" -> { // aid > 0 edits that article
                Obj u = auth(q);
                Obj a = q.n("aid") > 0 ? mine(article(q.s("aid")), u) : Obj.of("id", ++seq, "uid", u.get("id"), "userflag", 0, "publishtime", now());
                html(a.with("title", need(q, "title"), "content", need(q, "content"), "keywords", Objects.toString(q.s("keyword"), ""),
                        "typeid", q.n("typeid")));
                if (articles.put(a.s("id"), a) == null) points(u, 5, "发布文章");
                yield ok("发布成功").with("aid", a.get("id"));
            }
            case "api/userinfo/deleteArticle" -> {
                Obj u = auth(q), a = mine(article(need(q, "aid")), u);
                articles.remove(a.s("id"));
                comments.values().removeIf(c -> c.s("aid").equals(a.s("id")));
                collects.removeIf(c -> c.s("aid").equals(a.s("id")));
                yield ok("删除成功");
            }
            // own article: pinning (the app sends no status, so each articleTop turns the pin over); another's (or shoucang): collecting
            case "api/userinfo/articleTop", "api/userinfo/articleIsTop", "api/show/shoucang" -> {
                Obj u = auth(q), a = article(need(q, "aid"));
                boolean own = a.s("uid").equals(u.s("id")) && !p.endsWith("shoucang"), ask = p.endsWith("IsTop"),
                        on = own && !ask && q.s("status") == null ? a.n("userflag") != 1 : !"0".equals(q.s("status"));
                if (ask) {
                    on = own ? a.n("userflag") == 1 : collects.stream().anyMatch(c -> c.s("uid").equals(u.s("id")) && c.s("aid").equals(a.s("id")));
                } else if (own) {
                    a.put("userflag", on ? 1 : 0);
                } else {
                    boolean had = collects.removeIf(c -> c.s("uid").equals(u.s("id")) && c.s("aid").equals(a.s("id")));
                    if (on) collects.add(Obj.of("uid", u.get("id"), "aid", a.get("id"), "time", now()));
                    if (on && !had) notice(a.s("uid"), u, a, 3, a.s("title"));
                }
                int st = ask && !on ? 0 : 1;
                yield ok((on ? "已" : "未") + (own ? "置顶" : "收藏")).with("status", st, "statu", st);
            }
            case "api/userinfo/myshoucang" -> {
                Obj u = auth(q);
                List<Obj> l = new ArrayList<>();
                for (Obj c : newest(collects, "uid", u)) if (articles.containsKey(c.s("aid"))) l.add(row(articles.get(c.s("aid"))));
                yield page(q, l, "artlist", PAGE);
            }
            case "api/userinfo/delshoucang" -> { // scid is the article's id
                Obj u = auth(q);
                String aid = need(q, "scid");
                if (!collects.removeIf(c -> c.s("uid").equals(u.s("id")) && c.s("aid").equals(aid))) throw new Err("没有这条收藏");
                yield ok("已取消收藏");
            }
            case "api/userinfo/myPinglun" -> {
                Obj u = auth(q);
                List<Obj> l = new ArrayList<>();
                for (Obj c : newest(comments.values(), "uid", u)) {
                    Obj a = article(c.s("aid"));
                    l.add(Obj.of("id", c.get("id"), "pinglunname", name(user(a.s("uid"))), "create_time", c.get("create_time"), "content", c.get("content"),
                            "atitle", a.get("title"), "zid", a.get("uid"), "rid", a.get("id")));
                }
                yield page(q, l, "artlist", PAGE);
            }
            case "api/userinfo/myguanzhu", "api/userinfo/myFensiList" -> { // the fans list sends no password
                boolean fans = p.endsWith("List");
                Obj u = fans ? user(need(q, "userid")) : auth(q);
                List<Obj> l = new ArrayList<>();
                for (Obj f : newest(follows, fans ? "xid" : "uid", u)) {
                    Obj o = user(f.s(fans ? "uid" : "xid"));
                    l.add(Obj.of("uid", f.get("uid"), "xid", f.get("xid"), "isGuanzhu", follows(u.s("id"), o.s("id")) ? 1 : 0,
                            "userpic", o.get("userpic"), "username", name(o), "userguanzhu", count(follows, "uid", o.get("id")),
                            "userarticle", count(articles.values(), "uid", o.get("id"))));
                }
                yield page(q, l, "artlist", PAGE);
            }
            case "api/userinfo/myFenxiao" -> { // users this one referred (tjid) who paid, with a 20% commission
                Obj u = auth(q, "userid", "code");
                List<Obj> l = new ArrayList<>();
                for (Obj o : users.values()) {
                    if (!u.s("id").equals(o.s("tjid")) || o.get("fukuanjine") == null) continue;
                    l.add(Obj.of("user_tel", o.get("tel"), "user_name", o.get("username"), "fukuan_time", date(o.n("fukuan_time")),
                            "fukuanjine", o.get("fukuanjine"), "yongjin", String.format("%.2f", Double.parseDouble(o.s("fukuanjine")) / 5)));
                }
                yield page(q, l, "artlist", PAGE);
            }
            case "api/userinfo/getQianbao" -> page(q, newest(wallet, "uid", auth(q)), "qianbao", PAGE);
            case "api/userinfo/myxiaoxi" -> { // type 0 notice, 1 follow, 2 comment, 3 collect
                List<Obj> l = newest(notices, "touid", auth(q));
                l.removeIf(n -> n.n("type") != q.n("type"));
                yield page(q, l, "artlist", PAGE);
            }
            case "api/userinfo/getBingData", "api/userinfo/getVisitorList" -> { // visits to this user's articles
                List<Obj> mine = newest(visits, "userid", auth(q)), in = new ArrayList<>();
                long from = day(q.s("startTime"), 0, 0), to = day(q.s("endTime"), 1, Long.MAX_VALUE) - 1;
                long today = day(LocalDate.now().toString(), 0, 0);
                String ref = q.s("referrer");
                Map<String, Integer> by = new LinkedHashMap<>();
                for (Obj v : mine) {
                    if (v.n("addtime") < from || v.n("addtime") > to || ref != null && !ref.isEmpty() && !ref.equals(v.s("referrer"))) continue;
                    in.add(v);
                    by.merge(v.s("referrer"), 1, Integer::sum);
                }
                if (p.endsWith("List")) yield page(q, in, "newslist", q.n("perpage") > 0 ? (int) q.n("perpage") : PAGE);
                List<Obj> msg = new ArrayList<>();
                by.forEach((k, n) -> msg.add(Obj.of("name", k, "value", n)));
                yield ok(null).with("todayCount", mine.stream().filter(v -> v.n("addtime") >= today).count(), "count", in.size(),
                        "userCount", mine.size(), "msg", msg);
            }
            case "api/userinfo/myproduct" -> page(q, newest(products.values(), "uid", auth(q)), "artlist", PAGE);
            case "api/product/index" -> {
                Obj r = ok(null), pr = get(products, need(q, "pid"), "产品不存在"), u = user(pr.s("uid"));
                r.putAll(pr);
                yield r.with("user_name", name(u), "user_pic", u.get("userpic"), "readtime", readtime(pr.s("content")));
            }
            case "api/userinfo/saveProducts" -> { // id > 0 edits that product
                Obj u = auth(q);
                Obj pr = q.n("id") > 0 ? mine(get(products, q.s("id"), "产品不存在"), u) : Obj.of("id", ++seq, "uid", u.get("id"));
                String pics = Objects.toString(q.s("pic_url"), "");
                pr.with("title", need(q, "title"), "publishtime", q.n("Publishtime") > 0 ? q.n("Publishtime") : now(),
                        "keywords", Objects.toString(q.s("keywords"), ""), "litpic", pics.split(",")[0], "pictureurls", pics.replace(",", "|"));
                for (String k : new String[]{"units", "guige", "price", "guanggao", "company", "phone", "content", "description"}) {
                    pr.put(k, Objects.toString(q.s(k), ""));
                }
                products.put(pr.s("id"), pr);
                yield ok("保存成功").with("id", pr.get("id"));
            }
            case "api/userinfo/deleteProduct" -> {
                Obj u = auth(q);
                products.remove(mine(get(products, need(q, "pid"), "产品不存在"), u).s("id"));
                yield ok("删除成功");
            }
            case "api/userinfo/getKeyword", "api/index/taglist" -> { // the user's keywords, or everyone's without userid
                if (me != null) auth(q);
                Set<String> tags = new LinkedHashSet<>();
                for (Obj a : articles.values()) {
                    if (me != null && !a.s("uid").equals(me)) continue;
                    for (String k : Objects.toString(a.get("keywords"), "").split(",")) if (!k.isBlank()) tags.add(k.trim());
                }
                List<Obj> msg = new ArrayList<>();
                for (String t : tags) msg.add(Obj.of("title", t));
                yield ok(null).with("msg", msg);
            }
            case "api/payment/payorder" -> { // makes an unpaid order; nothing here ever marks one paid
                Obj u = user(need(q, "userid"));
                String type = need(q, "pay_type"), no = "VIP" + (++seq) + now();
                long year = q.n("year");
                if (year < 1) throw new Err("缺少参数: year");
                if (!type.equals("alipay") && !type.equals("wxpay")) throw new Err("不支持的支付方式");
                orders.add(Obj.of("out_trade_no", no, "userid", u.get("id"), "year", year, "pay_type", type,
                        "total_amount", year * 199 + ".00", "state", "unpaid", "time", now()));
                if (type.equals("alipay")) {
                    // Alipay's app-pay order strings carry sign and sign_type parameters; this one
                    // has neither and a fixed app_id.
                    yield "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + no + "&total_amount=" + year * 199
                            + ".00&subject=VIP" + year + "y";
                }
                // WeChat Pay's app payment takes a sign over its fields; this reply carries none.
                yield ok(null).with("mch_id", "stubmch", "prepay_id", "wx" + no, "nonce_str_old", hex(), "timetemp", now());
            }
            default -> null;
        };
    }

    Obj newUser(Obj u) {
        u.putIfAbsent("id", ++seq);
        u.putIfAbsent("pass", md5(hex()));
        u.putIfAbsent("tel", "u" + u.get("id"));
        u.putIfAbsent("username", u.get("tel"));
        u.putIfAbsent("user_level", 0);
        u.putIfAbsent("user_dqdate", 0);
        users.put(u.s("id"), u);
        points(u, 10, "注册奖励");
        notice(u.s("id"), null, null, 0, "欢迎加入，完善资料让更多人认识你");
        return u;
    }

    Obj social(String k, String v) {
        Obj u = find(k, v);
        return u != null ? u : newUser(Obj.of(k, v));
    }

    void points(Obj u, int n, String why) {
        wallet.add(Obj.of("uid", u.get("id"), "jifen", n, "content", why, "fktime", now()));
    }

    void notice(String to, Obj from, Obj a, int type, String content) {
        if (from != null && to.equals(from.s("id"))) return;
        notices.add(Obj.of("id", ++seq, "touid", to, "fid", from == null ? 0 : from.get("id"), "aid", a == null ? 0 : a.get("id"),
                "type", type, "user_name", from == null ? "系统通知" : name(from), "createtime", now(), "content", content));
    }

    Obj profile(Obj u) {
        Obj r = ok(null);
        for (String k : PROFILE) r.put(k, u.getOrDefault(k, ""));
        String id = u.s("id");
        return r.with("id", u.get("id"), "username", name(u), "user_tel", u.get("tel"), "userarticle", count(articles.values(), "uid", id),
                "userproduct", count(products.values(), "uid", id), "userRead", count(visits, "userid", id),
                "userguanzhu", count(follows, "uid", id), "userfensi", count(follows, "xid", id),
                "jifen", wallet.stream().filter(w -> id.equals(w.s("uid"))).mapToLong(w -> w.n("jifen")).sum());
    }

    /** Article list rows, newest first (pinned first when asked). */
    List<Obj> rows(Predicate<Obj> p, boolean pinned) {
        List<Obj> l = new ArrayList<>();
        for (Obj a : articles.values()) if (p.test(a)) l.add(row(a));
        l.sort(Comparator.comparingLong((Obj a) -> pinned ? -a.n("userflag") : 0).thenComparingLong(a -> -a.n("id")));
        return l;
    }

    Obj row(Obj a) {
        Obj r = new Obj(), u = user(a.s("uid"));
        r.putAll(a);
        r.remove("content");
        return r.with("username", name(u), "userpic", u.get("userpic"), "shoucangsum", count(collects, "aid", a.get("id")),
                "pinglunsum", count(comments.values(), "aid", a.get("id")));
    }

    /** Opening an article writes a visitor record for its author's statistics. */
    Obj show(Obj a, Obj q) {
        visits.add(Obj.of("id", ++seq, "addtime", now(), "aid", a.get("id"), "title", a.get("title"), "userid", a.get("uid"),
                "keyword", "", "referrer", Objects.toString(q.s("app"), "web")));
        Obj r = ok(null), u = user(a.s("uid"));
        r.putAll(a);
        r.with("aid", a.get("id"), "user_pic", u.get("userpic"), "user_name", name(u), "readtime", readtime(a.s("content")));
        List<Obj> all = new ArrayList<>(articles.values());
        int i = all.indexOf(a);
        if (i > 0) r.put("prevarticle", Obj.of("id", all.get(i - 1).get("id"), "title", all.get(i - 1).get("title")));
        if (i + 1 < all.size()) r.put("nextarticle", Obj.of("id", all.get(i + 1).get("id"), "title", all.get(i + 1).get("title")));
        return r;
    }

    /** Comment rows, newest first; a top-level one carries its reply count and latest three replies. */
    List<Obj> commentRows(Predicate<Obj> p) {
        List<Obj> l = new ArrayList<>();
        for (Obj c : comments.values()) if (p.test(c)) l.add(0, comment(c));
        return l;
    }

    Obj comment(Obj c) {
        Obj r = new Obj(), u = user(c.s("uid"));
        r.putAll(c);
        r.with("user_pic", u.get("userpic"), "user_name", name(u), "create_time", date(c.n("create_time")));
        if (c.n("fid") > 0) return r;
        List<Obj> hf = commentRows(x -> x.s("fid").equals(c.s("id")));
        return r.with("HFCount", hf.size(), "HFComment", hf.subList(0, Math.min(3, hf.size())));
    }

    /** An article's summary and thumbnail come from its HTML body. */
    static Obj html(Obj a) {
        Matcher img = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(a.s("content"));
        return a.with("description", text(a.s("content"), 100), "litpic", img.find() ? img.group(1) : "");
    }

    String card(String path) {
        Obj u = user(path.replaceAll("\\D", ""));
        StringBuilder b = new StringBuilder("<!DOCTYPE html><meta charset=\"utf-8\"><title>名片</title><h1>" + u.get("username") + "</h1>");
        for (String k : new String[]{"user_company", "user_zhiwei", "tel", "user_email", "user_weixin", "user_website", "user_area", "user_sign"}) {
            if (u.get(k) != null) b.append("<p>").append(u.get(k)).append("</p>");
        }
        return b.toString();
    }

    /** Stores a base64 picture (a data: URI or bare) and gives the path it is served at. */
    String save(String data) {
        String path = "/uploads/" + (++seq) + (data.startsWith("data:image/png") ? ".png" : ".jpg");
        files.put(path, Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1)));
        return path;
    }

    static Obj page(Obj q, List<Obj> l, String key, int size) {
        int p = (int) Math.max(1, q.n("page")), n = l.size();
        return ok(null).with("pages", List.of((n + size - 1) / size), key, l.subList(Math.min(n, (p - 1) * size), Math.min(n, p * size)));
    }

    static Obj ok(String msg) {
        Obj r = Obj.of("status", 1);
        return msg == null ? r : r.with("error", msg, "msg", msg);
    }

    static Obj fail(String msg) {
        return Obj.of("status", 0, "error", msg, "msg", msg);
    }

    static String need(Obj q, String k) {
        String v = q.s(k);
        if (v == null || v.isBlank() || v.equals("null")) throw new Err("缺少参数: " + k);
        return v;
    }

    static Obj get(Map<String, Obj> m, String id, String error) {
        Obj o = m.get(id);
        if (o == null) throw new Err(error);
        return o;
    }

    Obj user(String id) {
        return get(users, id, "用户不存在");
    }

    Obj article(String id) {
        return get(articles, id, "文章不存在");
    }

    Obj find(String k, String v) {
        for (Obj u : users.values()) if (v.equals(u.s(k))) return u;
        return null;
    }

    Obj byTel(String tel) {
        Obj u = find("tel", tel);
        if (u == null) throw new Err("用户不存在");
        return u;
    }

    Obj auth(Obj q) {
        return auth(q, "userid", "pwd");
    }

    /** The app sends MD5(stored password + today's yyyy-MM-dd). */
    Obj auth(Obj q, String id, String pwd) {
        Obj u = user(need(q, id));
        pw(u, need(q, pwd));
        return u;
    }

    static void pw(Obj u, String p) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!p.equals(md5(u.s("pass") + today))) throw new Err("密码错误");
    }

    void code(String tel, Obj q) {
        if (!need(q, "yzm").equals(codes.get(tel))) throw new Err("验证码错误");
        codes.remove(tel);
    }

    static Obj mine(Obj o, Obj u) {
        if (!o.s("uid").equals(u.s("id"))) throw new Err("只能操作自己的内容");
        return o;
    }

    boolean follows(String uid, String xid) {
        return follows.stream().anyMatch(f -> f.s("uid").equals(uid) && f.s("xid").equals(xid));
    }

    static long count(Collection<Obj> c, String k, Object v) {
        return c.stream().filter(o -> String.valueOf(v).equals(o.s(k))).count();
    }

    /** The rows whose k is the user's id, newest first. */
    static List<Obj> newest(Collection<Obj> c, String k, Obj u) {
        List<Obj> l = new ArrayList<>();
        for (Obj o : c) if (u.s("id").equals(o.s(k))) l.add(0, o);
        return l;
    }

    /** Unix seconds at the start of day s ("2024-3-5") plus some days; none when s is blank. */
    static long day(String s, int plus, long none) {
        if (s == null || s.isBlank() || s.equals("null")) return none;
        return LocalDate.parse(s, DateTimeFormatter.ofPattern("y-M-d")).plusDays(plus).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static String text(String html, int max) {
        String t = html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
        return t.length() > max ? t.substring(0, max) : t;
    }

    static String readtime(String html) {
        return Math.max(1, text(Objects.toString(html, ""), Integer.MAX_VALUE).length() / 300) + "分钟";
    }

    static String name(Obj u) {
        return u.s("username") + (u.n("user_level") > 0 ? VIP : "");
    }

    /** The app shows these times as given, so they go out as text. */
    static String date(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String hex() {
        return String.format("%016x", random.nextLong());
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A request the app's code handles as status 0 with this error text. */
    static class Err extends RuntimeException {
        Err(String msg) {
            super(msg);
        }
    }
}
