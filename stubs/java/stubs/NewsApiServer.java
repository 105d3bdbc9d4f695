/*
 * Stand-in for the newspaper's JSON API (Configuration.URL), which can't be had here: a small
 * server on 127.0.0.1 that answers every endpoint that the app calls, computed from its data file
 * stubs/data/news.json, and serves the images and PDF issues beside it under /files/. Members live
 * in its memory. A subscription is paid: every member starts unpaid, and only a test's own call to
 * makeSubscriber makes one a subscriber. There is no mail server: a password reminder is logged.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsApiServer {

    private static final long HOUR = 3600_000L;

    private final HttpServer server;
    private final JSONObject data;
    private final long started = System.currentTimeMillis();
    private final List<JSONObject> members = new ArrayList<>();

    /** Listens on 127.0.0.1 at port, or at a free port when it is 0. */
    public NewsApiServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(file("news.json"), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The API's address, for Configuration.URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The member with this username has paid for a subscription. */
    public synchronized void makeSubscriber(String kadi) throws JSONException {
        member("kadi", kadi).put("abone", true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("/files/")) {
                body = file(path.substring("/files/".length()));
            } else {
                Map<String, String> form = null;
                if (exchange.getRequestMethod().equals("POST")) {
                    form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                }
                JSONObject query = new JSONObject(parse(exchange.getRequestURI().getRawQuery()));
                Object answer;
                if (form != null && !form.containsKey("auth")) {
                    status = 403;
                    answer = new JSONObject().put("error", "auth");
                } else {
                    answer = answer(query.optString("t"), query.optInt("id"), form);
                }
                if (answer == null) {
                    status = 404;
                    answer = new JSONObject().put("error", "unknown endpoint");
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            status = 404;
            body = new byte[0];
        } catch (JSONException e) {
            status = 500;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Object answer(String t, int id, Map<String, String> form) throws JSONException {
        switch (t) {
            case "anasayfa": {
                JSONArray mansetler = new JSONArray();
                for (JSONObject n : news()) {
                    if (n.getBoolean("manset")) {
                        mansetler.put(new JSONObject().put("haber_id", n.getString("id"))
                                .put("haber_resim", link(n.getString("resim"))).put("haber_manset", n.getString("baslik")));
                    }
                }
                return new JSONObject().put("mansetler", mansetler).put("koseler", yazarlar())
                        .put("haberler", briefs(news())).put("karikatur", link(data.getString("karikatur"))).put("reklam", "");
            }
            case "24": {
                List<JSONObject> young = new ArrayList<>();
                for (JSONObject n : news()) {
                    if (published(n) > System.currentTimeMillis() - 24 * HOUR) {
                        young.add(n);
                    }
                }
                return briefs(young);
            }
            case "kategori":
                return briefs(inCategory(id, 0));
            case "yazarlar":
                return yazarlar();
            case "haber_detay":
                return haberDetay(id);
            case "yazi_detay":
                return yaziDetay(id);
            case "uye_kayit":
                return register(form);
            case "uye_giris":
                return login(form);
            case "sifremi_unuttum":
                return forgotPassword(form);
            case "uye_gazeteler":
                return gazeteler(form);
            default:
                return null;
        }
    }

    private JSONObject haberDetay(int id) throws JSONException {
        for (JSONObject n : news()) {
            if (n.getInt("id") == id) {
                int kategori = n.getInt("kategori");
                JSONObject haber = new JSONObject().put("haber_baslik", n.getString("baslik"))
                        .put("haber_spot", n.getString("spot")).put("haber_text", n.getString("metin"))
                        .put("kategori_id", kategori).put("kategori_adi", data.getJSONObject("kategoriler").getString(String.valueOf(kategori)))
                        .put("haber_tarih", date(published(n), "dd.MM.yyyy HH:mm")).put("haber_resim", link(n.getString("resim")))
                        .put("haber_foto_aciklama", n.getString("foto_aciklama"))
                        .put("haber_link", data.getString("site") + "haber/" + id).put("reklam", "");
                return new JSONObject().put("haber", haber).put("ilgili_haberler", briefs(inCategory(kategori, id)));
            }
        }
        return new JSONObject();
    }

    private JSONObject yaziDetay(int id) throws JSONException {
        JSONArray yazarlar = data.getJSONArray("yazarlar");
        for (int i = 0; i < yazarlar.length(); i++) {
            JSONObject yazar = yazarlar.getJSONObject(i);
            JSONArray yazilar = yazar.getJSONArray("yazilar");
            JSONObject yazi = null;
            JSONArray diger = new JSONArray();
            for (int j = 0; j < yazilar.length(); j++) {
                JSONObject y = yazilar.getJSONObject(j);
                JSONObject brief = new JSONObject().put("yazi_id", y.getString("id"))
                        .put("yazi_baslik", y.getString("baslik")).put("yazi_tarih", yaziTarih(y));
                if (y.getInt("id") == id) {
                    yazi = brief.put("yazi_text", y.getString("metin"))
                            .put("yazar_adi", yazar.getString("ad")).put("yazar_eposta", yazar.getString("eposta"))
                            .put("yazar_twitter", yazar.getString("twitter")).put("yazar_resim", link(yazar.getString("resim")))
                            .put("yazi_link", data.getString("site") + "yazi/" + id);
                } else {
                    diger.put(brief);
                }
            }
            if (yazi != null) {
                return new JSONObject().put("yazi", yazi).put("diger", diger);
            }
        }
        return new JSONObject();
    }

    /** Each columnist with the newest column. */
    private JSONArray yazarlar() throws JSONException {
        JSONArray koseler = new JSONArray();
        JSONArray yazarlar = data.getJSONArray("yazarlar");
        for (int i = 0; i < yazarlar.length(); i++) {
            JSONObject yazar = yazarlar.getJSONObject(i);
            JSONObject son = yazar.getJSONArray("yazilar").getJSONObject(0);
            koseler.put(new JSONObject().put("yazar_id", yazar.getString("id")).put("yazi_id", son.getString("id"))
                    .put("yazar_resim", link(yazar.getString("resim"))).put("yazar_adi", yazar.getString("ad"))
                    .put("yazi_baslik", son.getString("baslik")));
        }
        return koseler;
    }

    private JSONObject register(Map<String, String> form) throws JSONException {
        for (String field : new String[]{"uye_adsoyad", "kadi", "email", "sifre"}) {
            if (form == null || form.getOrDefault(field, "").trim().isEmpty()) {
                return new JSONObject().put("error", "Eksik alan: " + field);
            }
        }
        if (member("kadi", form.get("kadi")) != null) {
            return new JSONObject().put("error", "Bu kullanıcı adı alınmış");
        }
        if (member("email", form.get("email").trim()) != null) {
            return new JSONObject().put("error", "Bu e-posta adresiyle kayıtlı bir üye var");
        }
        members.add(new JSONObject().put("uye_id", members.size() + 1).put("kadi", form.get("kadi"))
                .put("sifre", form.get("sifre")).put("email", form.get("email").trim()).put("abone", false));
        return new JSONObject().put("ok", "true");
    }

    private JSONObject login(Map<String, String> form) throws JSONException {
        JSONObject member = member("kadi", form.get("kadi"));
        if (member == null || !member.getString("sifre").equals(form.get("sifre"))) {
            return new JSONObject().put("error", "Kullanıcı adı veya şifre hatalı");
        }
        boolean abone = member.getBoolean("abone");
        return new JSONObject().put("uye", new JSONObject().put("uye_id", member.getInt("uye_id"))
                .put("uye_abone_mi", String.valueOf(abone)).put("uye_abone_tipi", abone ? "dijital" : ""));
    }

    private JSONObject forgotPassword(Map<String, String> form) throws JSONException {
        JSONObject member = member("email", form.getOrDefault("email", ""));
        if (member == null) {
            return new JSONObject().put("ok", false).put("message", "Bu e-posta adresiyle kayıtlı üye bulunamadı");
        }
        System.out.println("Stub API: password reminder mailed to " + member.getString("email"));
        return new JSONObject().put("ok", true);
    }

    /**
     * Key "0" holds the count, keys "1".."n" the newest issues, up to "limit". A member who isn't a
     * subscriber gets "abone_error" beside the key "0" (a count of 0): the app's loop over "1".."n" then
     * fails on the missing "1", and its catch reads the refusal.
     */
    private JSONObject gazeteler(Map<String, String> form) throws JSONException {
        JSONObject member = member("uye_id", form.getOrDefault("uye_id", ""));
        if (member == null || !member.getBoolean("abone")) {
            return new JSONObject().put("0", new JSONObject().put("toplam", 0)).put("abone_error", "true");
        }
        JSONArray issues = data.getJSONArray("gazeteler");
        int count = Math.min(issues.length(), Integer.parseInt(form.getOrDefault("limit", "30")));
        JSONObject answer = new JSONObject().put("0", new JSONObject().put("toplam", count));
        for (int i = 0; i < count; i++) {
            JSONObject issue = issues.getJSONObject(i);
            answer.put(String.valueOf(i + 1), new JSONObject().put("pdfFileName", issue.getString("dosya"))
                    .put("pdfName", issue.getString("ad")).put("pdfPhoto", link(issue.getString("kapak")))
                    .put("pdfUrl", link(issue.getString("pdf"))));
        }
        return answer;
    }

    private JSONObject member(String field, String value) throws JSONException {
        for (JSONObject member : members) {
            if (member.getString(field).equals(value)) {
                return member;
            }
        }
        return null;
    }

    private List<JSONObject> news() throws JSONException {
        List<JSONObject> news = new ArrayList<>();
        JSONArray haberler = data.getJSONArray("haberler");
        for (int i = 0; i < haberler.length(); i++) {
            news.add(haberler.getJSONObject(i));
        }
        return news;
    }

    /** The news of a category, leaving out the one with the id "except". */
    private List<JSONObject> inCategory(int kategori, int except) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject n : news()) {
            if (n.getInt("kategori") == kategori && n.getInt("id") != except) {
                found.add(n);
            }
        }
        return found;
    }

    private JSONArray briefs(List<JSONObject> news) throws JSONException {
        JSONArray briefs = new JSONArray();
        for (JSONObject n : news) {
            briefs.put(new JSONObject().put("haber_id", n.getString("id"))
                    .put("haber_baslik", n.getString("baslik")).put("haber_resim", link(n.getString("resim"))));
        }
        return briefs;
    }

    /** The data file gives each item's age when the server starts. */
    private long published(JSONObject n) throws JSONException {
        return started - n.getLong("saat_once") * HOUR;
    }

    private String yaziTarih(JSONObject yazi) throws JSONException {
        return date(started - yazi.getLong("gun_once") * 24 * HOUR, "dd.MM.yyyy");
    }

    private static String date(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    private String link(String file) {
        return url() + "files/" + file;
    }

    private static byte[] file(String name) throws IOException {
        try (InputStream in = NewsApiServer.class.getResourceAsStream("/stubdata/" + name)) {
            if (in == null) {
                throw new IOException("No such file: " + name);
            }
            return in.readAllBytes();
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
