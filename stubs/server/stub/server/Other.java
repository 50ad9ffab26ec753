// Backend stand-in: extended-warranty (delay) orders, e-rebate orders, repair / clean / recycle orders (detail, overdue
// list, cancel, repair fees, recycle quotation) and the shared look-ups (goods, brands, categories, reasons).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static stub.server.Db.*;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Req;

/**
 * Registers request handlers on the given StubServer for extended-warranty orders, e-orders,
 * repair, clean and recycle orders, recycle quotations and shared look-ups such as brands,
 * categories, goods and cancel reasons. Each handler reads request fields through Req and finds
 * JSON records in the server's named collections. Order look-ups go through delay, eOrder or
 * service, which reject a record whose workerCode differs from the caller's code. State changes
 * such as receipts, cancels and payment types are written straight onto those records and are seen
 * by later calls. An order in the wrong state raises a Fail with code "500".
 */
final class Other {
    private Other() { }

    static void register(final StubServer s) {
        final String d = "/app/insext/order/";
        s.on(d + "query", r -> {
            String st = r.str("orderState"), q = r.str("orderIdOrGoodName");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.list("delayOrders"))
                if (str(o, "workerCode").equals(r.code()) && (st.isEmpty() || name(o, "orderState").equals(st))
                        && (has(str(o, "insExtOrderId"), q) || has(str(o, "insOrderId"), q) || has(str(o, "goodName"), q) || has(str(o, "extInsureGoodName"), q))) l.add(o);
            return page(l, r, "list");
        });
        s.on(d + "queryOrderDetail", r -> delay(s, r));
        s.on(d + "getInsOrderInfo", r -> {
            JsonObject o = Install.own(s, r), b = new JsonObject(), g = new JsonObject();
            b.add("receipt", o.has("_receipt") ? o.get("_receipt") : new JsonObject());
            g.add("goodCode", o.get("goodCode"));
            g.add("goodName", o.get("goodName"));
            g.add("brandCode", o.get("goodBrandCode"));
            g.add("brandName", o.get("goodBrand"));
            g.add("goodCate", o.get("goodCateCode"));
            g.add("cateName", o.get("goodCate"));
            b.add("good", g);
            return b;
        });
        s.on(d + "receipt", r -> {
            JsonObject o = delay(s, r);
            if (!name(o, "orderState").equals("WORKER_ASSIGNED")) throw new Fail("500", "订单状态已变更，请刷新");
            warranty(s, r, o, r.str("extInsureGoodCode"));
            JsonObject g = o.getAsJsonObject("good");
            g.addProperty("categoryCode", r.str("categoryCode"));
            g.addProperty("brandCode", r.str("brandCode"));
            g.addProperty("goodMode", r.str("goodMode"));
            JsonObject c = find(s.list("categories"), "categoryCode4", r.str("categoryCode")), b = find(s.list("brands"), "brandCode", r.str("brandCode"));
            if (c != null) g.add("categoryName", c.get("categoryName4"));
            if (b != null) g.add("brandName", b.get("brandName"));
            return new JsonPrimitive("回单成功");
        });
        s.on(d + "add", r -> {
            JsonObject i = Install.own(s, r);
            if (bool(i, "saledInsure")) throw new Fail("500", "该订单已购买延保");
            JsonObject o = new JsonObject(), g = new JsonObject(), book = new JsonObject();
            o.addProperty("insExtOrderId", StubServer.id("YB"));
            for (String k : new String[]{"insOrderId", "customerAddr", "goodCode", "goodName", "stationCode", "stationName", "afterSaleCompanyCode", "afterSaleCompanyName"}) o.add(k, i.get(k));
            o.addProperty("customerName", r.str("customerName"));
            o.addProperty("customerPhone", r.str("customerPhone"));
            o.add("workerCode", r.me().get("employeeCode"));
            o.add("workerName", r.me().get("employeeName"));
            o.addProperty("createTime", now());
            o.addProperty("bookDay", now().substring(0, 10));
            g.add("goodCode", i.get("goodCode"));
            g.add("goodName", i.get("goodName"));
            g.add("brandName", i.get("goodBrand"));
            g.add("categoryName", i.get("goodCate"));
            o.add("good", g);
            book.addProperty("customerName", r.str("customerName"));
            book.addProperty("customerPhone", r.str("customerPhone"));
            book.add("addrDetail", i.get("customerAddr"));
            o.add("book", book);
            warranty(s, r, o, r.str("extensionGoodCode"));
            s.coll("delayOrders").add(o);
            i.addProperty("saledInsure", true);
            return o.get("insExtOrderId");
        });
        s.on(d + "revoke", r -> {
            JsonObject o = delay(s, r), c = find(s.list("cancelReasons"), "id", r.str("cancelReasonId"));
            if (!name(o, "orderState").equals("WORKER_ASSIGNED")) throw new Fail("500", "订单状态已变更，请刷新");
            if (c == null) throw new Fail("500", "请选择取消原因");
            o.add("orderState", t("CANCEL", "已取消"));
            o.add("orderCancelType", c.get("name"));
            o.addProperty("orderCancelDesc", r.str("cannelRemark"));
            o.addProperty("orderCancelTime", now());
            return new JsonPrimitive("取消成功");
        });
        s.on(d + "getExtensionGood", r -> {
            String c = r.str("categoryCode"), q = r.str("queryStr");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : s.list("extensionGoods"))
                if ((c.isEmpty() || str(g, "categoryCode3th").isEmpty() || c.startsWith(str(g, "categoryCode3th"))) && (has(str(g, "extensionGoodName"), q) || has(str(g, "extensionGoodCode"), q))) l.add(g);
            return page(l, r, "list");
        });
        s.on("/app/shark/brand/query", r -> page(match(s, "brands", r.str("brandCodeOrName"), "brandCode", "brandName"), r, "list"));
        s.on("/app/shark/category/get4thCate", r -> page(match(s, "categories", r.str("categoryCodeOrName"), "categoryCode4", "categoryName4"), r, "list"));
        s.on("/app/shark/good/getGoodList", r -> page(match(s, "goods", r.str("goodCode"), "goodCode", "goodName"), r, "list"));
        s.on("/app/shark/cancel/query", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : s.list("cancelReasons")) if (bool(c, "enable")) a.add(c);
            return a;
        });
        s.on("/app/shark/orderCancelReason/getInfo", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : s.list("rejectReasons"))
                if (!bool(c, "deleted") && name(c, "reasonType").equals(r.str("reasonType")) && (name(c, "orderType").equals(r.str("orderType")) || name(c, "orderType").equals("ALL"))) a.add(c);
            return a;
        });

        final String e = "/app/eOrder/";
        s.on(e + "query", r -> {
            String st = r.b("finishFlag") ? "CHARGE_FINISH" : r.str("orderState");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.list("eOrders")) if (str(o, "workerCode").equals(r.code()) && (st.isEmpty() || name(o, "orderState").equals(st))) l.add(o);
            return page(l, r, "list");
        });
        s.on(e + "countOrder", r -> {
            int[] n = new int[3];
            for (JsonObject o : s.list("eOrders")) {
                if (!str(o, "workerCode").equals(r.code())) continue;
                String st = name(o, "orderState");
                if (st.equals("RECEIVE")) n[0]++;
                if (st.equals("CHARGE_FINISH")) n[1]++;
                if (st.equals("CANCEL")) n[2]++;
            }
            JsonObject c = new JsonObject();
            c.addProperty("receiveNum", n[0]);
            c.addProperty("chargeFinishNum", n[1]);
            c.addProperty("cancleNum", n[2]);
            return c;
        });
        s.on(e + "detail", r -> {
            JsonObject o = eOrder(s, r), x = new JsonObject();
            long total = 0;
            for (JsonElement m : arr(o, "_measures")) total += num(m.getAsJsonObject(), "measureMoney");
            JsonObject eo = o.deepCopy();
            eo.add("compareStoreCode", o.get("storeCode"));
            x.add("eorder", eo);
            x.add("parts", arr(o, "_parts"));
            x.add("eorderMeasureList", arr(o, "_measures"));
            x.addProperty("totalMeasureMoney", total);
            JsonElement attr = r.me().get("employeeAttr");
            x.addProperty("employeeAttr", attr != null && attr.isJsonObject() ? str(attr.getAsJsonObject(), "desc") : "");
            x.add("employeeLevel", r.me().get("employeeLevel"));
            return x;
        });
        s.on(e + "qrcode", r -> {
            JsonObject o = eOrder(s, r);
            if (!name(o, "orderState").equals("RECEIVE")) throw new Fail("500", "订单状态已变更，请刷新");
            o.add("payType", t(r.str("payType"), r.str("payType").startsWith("WECHAT") ? "微信支付" : r.str("payType")));
            return new JsonPrimitive(Install.qr(o));
        });
        s.on(e + "checkPay", r -> new JsonPrimitive(String.valueOf(bool(eOrder(s, r), "payed"))));
        s.on(e + "cancleOrder", r -> {
            JsonObject o = eOrder(s, r);
            if (!name(o, "orderState").equals("RECEIVE")) throw new Fail("500", "订单状态已变更，请刷新");
            o.add("orderState", t("CANCEL", "取消"));
            o.addProperty("remark", r.str("remark"));
            return new JsonPrimitive("取消成功");
        });

        String[][] kinds = {{"/app/repair/repairOrder/", "repairOrders", "repOrderId", "cancel"}, {"/app/clean/CleanOrder/", "cleanOrders", "repOrderId", "cancel"},
                {"/app/recycle/order/", "recycleOrders", "recOrderId", "cancelRecycle"}};
        for (final String[] k : kinds) {
            s.on(k[0] + "detail", r -> service(s, r, k, r.str("insOrderId")));
            s.on(k[0] + "workerAcceptForApp", r -> {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject o : s.list(k[1]))
                    if (str(o, "workerCode").equals(r.code()) && name(o, "orderState").equals("WORKER_ASSIGNED") && (!r.b("acceptOvertime") || bool(o, "_acceptOvertime"))) l.add(o);
                return page(l, r, "list");
            });
            s.on(k[0] + k[3], r -> {
                JsonObject o = service(s, r, k, r.str(k[2].equals("recOrderId") ? "recOrderId" : "insOrderId")), c = new JsonObject();
                if (name(o, "orderState").startsWith("CANCEL")) throw new Fail("500", "订单已取消");
                c.add("cancelType", t(r.str("unableInstallType"), r.str("remark")));
                c.addProperty("cancelRemark", r.str("remark"));
                c.addProperty("cancelImg", r.str("imgUrl"));
                c.addProperty("change", r.str("change"));
                o.add("cancel", c);
                o.add("orderState", t("CANCEL", "已取消"));
                return new JsonPrimitive("提交成功");
            });
        }
        final String[] repair = kinds[0];
        s.on("/app/repair/repairOrder/getArriveSpecialMoney", r -> {
            JsonObject o = service(s, r, repair, r.str("repOrderId"));
            if (!o.has("_arriveFee")) throw new Fail("500", "该订单没有上门费");
            return o.get("_arriveFee");
        });
        s.on("/app/repair/receipt/chargeArriveFee", r -> {
            JsonObject o = service(s, r, repair, r.str("repOrderId")), f = new JsonObject();
            if (!o.has("_arriveFee")) throw new Fail("500", "该订单没有上门费");
            o.addProperty("signUrl", r.str("signUrl"));
            o.addProperty("chargeArriveFeeFlag", true);
            if (!bool(o, "_paid")) o.add("arriveFeePayState", t("UNPAID", "未支付"));
            f.addProperty("payMoney", num(o.getAsJsonObject("_arriveFee"), "price"));
            f.add("payState", o.get("arriveFeePayState"));
            return f;
        });
        s.on("/app/repair/receipt/savePayType", r -> {
            JsonObject o = service(s, r, repair, r.str("repOrderId"));
            if (bool(o, "_paid")) throw new Fail("500", "订单已支付");
            o.add("payType", t(r.str("payType"), r.str("payType").startsWith("WECHAT") ? "微信支付" : "现金支付"));
            return new JsonPrimitive(r.str("payType").equals("WECHAT_PAY") ? Install.qr(o) : StubServer.id("P"));
        });
        s.on("/app/repair/receipt/checkPay", r -> new JsonPrimitive(String.valueOf(bool(service(s, r, repair, r.str("repOrderId")), "_paid"))));
        s.on("/app/repair/repairOrder/getPayParam", r -> {
            if (bool(service(s, r, repair, r.str("repOrderId")), "_paid")) throw new Fail("500", "订单已支付");
            return Install.weixin(s);
        });

        final String q = "/app/recycle/quotation/";
        s.on(q + "quotationModel", r -> model(s, r.str("goodModeId")));
        StubServer.Handler quote = r -> {
            JsonObject m = model(s, r.str("deviceId")), res = new JsonObject();
            long price = num(m, "basicPrice");
            StringBuilder content = new StringBuilder();
            for (JsonElement id : r.arr("quotationIds"))
                for (JsonElement it : arr(m, "items"))
                    if (str(it.getAsJsonObject(), "attributeValueId").equals(id.getAsString())) {
                        price += num(it.getAsJsonObject(), "price");
                        content.append(content.length() > 0 ? "," : "").append(str(it.getAsJsonObject(), "attributeValue"));
                    }
            price = Math.max(num(m, "minPrice"), Math.min(num(m, "maxPrice") > 0 ? num(m, "maxPrice") : price, price));
            res.addProperty("price", String.valueOf(price));
            res.add("stationCode", m.get("stationCode"));
            res.add("stationName", m.get("stationName"));
            res.add("phone", m.get("_phone"));
            if (r.path.endsWith("resave")) {
                JsonObject o = service(s, r, kinds[2], r.str("recOrderId")), item = new JsonObject();
                item.addProperty("price", price);
                item.addProperty("content", content.toString());
                item.addProperty("createTime", now());
                o.add("reQuotationItem", item);
                o.addProperty("evaluateMoney", price);
            }
            return res;
        };
        s.on(q + "getReQuotationInfo", quote);
        s.on(q + "resave", quote);
    }

    static JsonObject delay(StubServer s, Req r) {
        JsonObject o = find(s.list("delayOrders"), "insExtOrderId", r.str("insExtOrderId"));
        if (o == null || !str(o, "workerCode").equals(r.code())) throw new Fail("500", "订单不存在");
        return o;
    }

    /** Writes the extended-warranty receipt (barcodes, photos, signature, chosen warranty goods) and finishes the order. */
    static void warranty(StubServer s, Req r, JsonObject o, String goodCode) {
        JsonObject g = find(s.list("extensionGoods"), "extensionGoodCode", goodCode), ig = new JsonObject(), rc = new JsonObject();
        if (g == null) throw new Fail("500", "请选择延保商品");
        if (r.str("completeImg").isEmpty()) throw new Fail("500", "请上传图片");
        for (String k : new String[]{"barcodeOne", "barcodeTwo", "barcodeThr", "barcodeFor"}) ig.addProperty(k, r.str(k));
        ig.addProperty("extInsureGoodCode", goodCode);
        ig.add("extInsureGoodName", g.get("extensionGoodName"));
        ig.add("extInsureGoodPrice", g.get("goodMoney"));
        ig.add("salePrice", g.get("goodMoney"));
        ig.add("insExtOrderId", o.get("insExtOrderId"));
        o.add("insureGood", ig);
        o.addProperty("extInsureGoodCode", goodCode);
        o.add("extInsureGoodName", g.get("extensionGoodName"));
        o.add("extInsureGoodPrice", g.get("goodMoney"));
        for (String k : new String[]{"completeImg", "receiptRemark", "signWord"}) rc.addProperty(k, r.str(k));
        rc.addProperty("createTime", now());
        rc.add("receiptFrom", t("APP", "APP回单"));
        rc.add("insExtOrderId", o.get("insExtOrderId"));
        o.add("receipt", rc);
        o.addProperty("completeImg", r.str("completeImg"));
        o.addProperty("receiptTime", now());
        o.add("receiptUser", r.me().get("employeeName"));
        if (!o.has("good")) o.add("good", new JsonObject());
        o.add("orderState", t("FINISH", "已完成"));
    }

    static JsonObject eOrder(StubServer s, Req r) {
        JsonObject o = find(s.list("eOrders"), "eorderId", r.str("eOrderId"));
        if (o == null || !str(o, "workerCode").equals(r.code())) throw new Fail("500", "订单不存在");
        return o;
    }

    static JsonObject service(StubServer s, Req r, String[] kind, String id) {
        JsonObject o = find(s.list(kind[1]), kind[2], id);
        if (o == null || !str(o, "workerCode").equals(r.code())) throw new Fail("500", "订单不存在");
        return o;
    }

    static JsonObject model(StubServer s, String id) {
        JsonObject m = find(s.list("quotationModels"), "goodModeId", id);
        if (m == null) throw new Fail("500", "未找到该型号的报价");
        return m;
    }

    static List<JsonObject> match(StubServer s, String coll, String q, String codeKey, String nameKey) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.list(coll)) if (has(str(o, codeKey), q) || has(str(o, nameKey), q)) l.add(o);
        return l;
    }
}
