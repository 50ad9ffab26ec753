// Backend stand-in: helpers over the in-memory JSON data (find, filter, page, {name, desc} pairs, output copies).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Db {
    private Db() { }

    static JsonObject find(List<JsonObject> l, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : l) if (value.equals(str(o, key))) return o;
        return null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String k) {
        try { return (long) Double.parseDouble(str(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static boolean bool(JsonObject o, String k) { return "true".equals(str(o, k)); }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /** The name of a {name, desc} field such as orderState. */
    static String name(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? str(e.getAsJsonObject(), "name") : "";
    }

    static JsonObject t(String name, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("desc", desc);
        return o;
    }

    static boolean has(String text, String q) { return q.isEmpty() || text.contains(q); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** A page as the app's InfoPage reads it, with the rows under listKey. */
    static JsonObject page(List<JsonObject> all, StubServer.Req r, String listKey) {
        int no = Math.max(1, r.i("pageNo", 1)), size = Math.max(1, r.i("pageSize", 20));
        int total = all.size(), pages = Math.max(1, (total + size - 1) / size);
        List<JsonObject> rows = new ArrayList<>();
        for (int i = (no - 1) * size; i < Math.min(total, no * size); i++) rows.add(all.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("total", total);
        p.addProperty("pageNum", no);
        p.addProperty("pageSize", size);
        p.addProperty("size", rows.size());
        p.addProperty("pages", pages);
        p.addProperty("isFirstPage", no == 1);
        p.addProperty("isLastPage", no >= pages);
        p.addProperty("hasPreviousPage", no > 1);
        p.addProperty("hasNextPage", no < pages);
        p.add(listKey, array(rows));
        return p;
    }

    /** A copy without the stand-in's own keys (those starting with "_", such as _password). */
    static JsonElement out(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                if (!en.getKey().startsWith("_")) o.add(en.getKey(), out(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(out(x));
            return a;
        }
        return e;
    }

    /** A plain one-colour placeholder picture (PNG). */
    static byte[] png(int argb) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(argb, true));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    /** The QR code of the text, black on white (PNG), as a phone's scanner reads it. */
    static byte[] qrPng(String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }
}
