// Backend stand-in: install orders (lists, counters, grab/accept, arrive, start, finish, cancel, goods change), their
// parts, charge items, receipt, ten-free service, QR codes, ratings and payment.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stub.server.Db.*;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Req;

final class Install {
    private Install() { }

    static final Map<String, String> STATES = new HashMap<>();
    static {
        String[] d = {"WORKER_ASSIGNED", "待接单", "WORKER_GRABBING", "待抢单", "WORKER_ACCEPT", "待安装", "INSTALLING", "安装中",
                "INSTALL_FINISH", "安装完成", "EVALUATE_FINISH", "已评价", "RECEIPT_FINISH", "回执完成",
                "CANCEL_NOT_INSTALL", "取消审核中", "CANCEL", "已取消"};
        for (int i = 0; i < d.length; i += 2) STATES.put(d[i], d[i + 1]);
    }
    static final List<String> WAIT_RECEIPT = Arrays.asList("INSTALL_FINISH", "EVALUATE_FINISH");

    static void register(final StubServer s) {
        final String io = "/app/install/insOrder/", rc = "/app/install/receipt/", pay = "/app/install/pay/";
        s.on(io + "query", r -> page(orders(s, r, false), r, "orderList"));
        s.on("/app/install/hisOrder/query", r -> page(orders(s, r, true), r, "orderList"));
        s.on(io + "countOrder", r -> {
            int[] n = new int[4];
            for (JsonObject o : s.list("installOrders")) {
                if (!mine(r, o) || bool(o, "_history")) continue;
                String st = name(o, "orderState");
                if (st.equals("WORKER_ACCEPT")) n[0]++;
                if (st.equals("INSTALLING")) n[1]++;
                if (WAIT_RECEIPT.contains(st)) n[2]++;
                if (st.equals("RECEIPT_FINISH") && !bool(o, "evaluate")) n[3]++;
            }
            JsonObject c = new JsonObject();
            c.addProperty("preInstall", n[0]);
            c.addProperty("installing", n[1]);
            c.addProperty("preReceipt", n[2]);
            c.addProperty("preEvaluate", n[3]);
            return c;
        });
        s.on(io + "detail", r -> detail(s, ins(s, r)));
        s.on("/app/install/hisOrder/getById", r -> detail(s, ins(s, r)));
        s.on(io + "grabList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.list("installOrders")) if (name(o, "orderState").equals("WORKER_GRABBING") && str(o, "workerCode").isEmpty()) l.add(o);
            return page(l, r, "orderList");
        });
        s.on(io + "workerAcceptForApp", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.list("installOrders"))
                if (mine(r, o) && name(o, "orderState").equals("WORKER_ASSIGNED") && (!r.b("acceptOvertime") || bool(o, "workerAcceptOvertime"))) l.add(o);
            return page(l, r, "orderList");
        });
        s.on(io + "accept", r -> {
            JsonObject o = ins(s, r);
            need(o, "WORKER_ASSIGNED", "WORKER_GRABBING");
            o.addProperty("workerCode", r.code());
            o.add("workerName", r.me().get("employeeName"));
            o.addProperty("workerAcceptOvertime", false);
            state(o, "WORKER_ACCEPT");
            return new JsonPrimitive("接单成功");
        });
        s.on(io + "saveWorkTrack", r -> {
            JsonObject o = own(s, r);
            need(o, "WORKER_ACCEPT");
            JsonObject t = new JsonObject();
            for (String k : new String[]{"trackType", "realDistance", "within", "address", "longitude", "latitude", "workerCode"}) t.addProperty(k, r.str(k));
            t.addProperty("time", now());
            o.add("_track", t);
            o.addProperty("workerTrack", r.str("trackType"));
            return new JsonPrimitive("签到成功");
        });
        s.on(io + "start", r -> {
            JsonObject o = own(s, r);
            need(o, "WORKER_ACCEPT", "INSTALLING");
            if (!str(o, "workerTrack").equals("ARRIVED")) throw new Fail("500", "请先上门签到");
            state(o, "INSTALLING");
            return new JsonPrimitive("开始安装");
        });
        s.on(io + "finish", r -> {
            JsonObject o = own(s, r);
            need(o, "INSTALLING");
            state(o, "INSTALL_FINISH");
            return new JsonPrimitive("安装完成");
        });
        s.on(io + "cancel", r -> {
            JsonObject o = own(s, r);
            need(o, "WORKER_ACCEPT", "INSTALLING");
            JsonObject a = new JsonObject();
            a.addProperty("orderCancelType", r.str("unableInstallType"));
            a.addProperty("orderCancelDesc", r.str("remark"));
            a.addProperty("orderCancelImgUrl", r.str("imgUrl"));
            a.addProperty("change", r.str("change"));
            o.add("_assign", a);
            state(o, "CANCEL_NOT_INSTALL");
            return new JsonPrimitive("提交成功");
        });
        s.on(io + "getDiliveryManLocation", r -> {
            JsonElement m = ins(s, r).get("deliveryMan");
            JsonArray p = m != null && m.isJsonObject() ? arr(m.getAsJsonObject(), "_position") : new JsonArray();
            return p.size() < 2 ? null : p;
        });
        StubServer.Handler measures = r -> {
            boolean ch = r.path.contains("Channel");
            return catalogue(s, "measures", r.str(ch ? "goodCate" : "cateCode"), r.str(ch ? "goodBrand" : "brandCode"), "cateCode", "brandCode");
        };
        s.on(io + "getMeasure", measures);
        s.on(io + "getChannelMeasure", measures);
        StubServer.Handler prices = r -> catalogue(s, "partPrices", r.str("goodCate"), r.str("goodBrand"), "goodCate", "goodBrand");
        s.on(io + "getParts", prices);
        s.on(io + "getChannelParts", prices);
        s.on("/app/install/good/modify", r -> {
            JsonObject o = own(s, r), g = find(s.list("goods"), "goodCode", r.str("goodCode"));
            if (g == null) throw new Fail("500", "商品不存在");
            o.add("goodCode", g.get("goodCode"));
            o.add("goodName", g.get("goodName"));
            o.add("goodBrand", g.get("brandName"));
            o.add("goodBrandCode", g.get("brandCode"));
            o.add("goodCate", g.get("cateName"));
            o.add("goodCateCode", g.get("goodCate"));
            return new JsonPrimitive("修改成功");
        });
        s.on(rc + "getParts", r -> arr(own(s, r), "receiptPart"));
        s.on(rc + "queryPart", r -> {
            Set<String> names = split(r.str("partName")), specs = split(r.str("goodSpecType"));
            String q = r.str("goodName");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.list("parts"))
                if ((names.isEmpty() || names.contains(str(p, "partName"))) && (specs.isEmpty() || specs.contains(str(p, "goodSpecType")))
                        && (has(str(p, "partName"), q) || has(str(p, "goodName"), q))) l.add(p);
            return page(l, r, "list");
        });
        s.on("/app/install/getGoodSpecType", r -> {
            Set<String> names = new LinkedHashSet<>(), specs = new LinkedHashSet<>();
            for (JsonObject p : s.list("parts")) { names.add(str(p, "partName")); specs.add(str(p, "goodSpecType")); }
            JsonObject o = new JsonObject();
            o.add("goodNames", strings(names));
            o.add("goodSpecTypes", strings(specs));
            return o;
        });
        s.on(rc + "saveMeasures", r -> {
            JsonObject o = own(s, r);
            need(o, "INSTALLING");
            JsonArray parts = r.arr("parts");
            for (JsonElement e : parts) {
                JsonObject p = e.getAsJsonObject();
                p.addProperty("money", Double.parseDouble("0" + str(p, "partPrice")) * Double.parseDouble("0" + str(p, "partNum")));
            }
            o.add("receiptPart", parts);
            return new JsonPrimitive("保存成功");
        });
        s.on("/app/install/score/qrcode", r -> new JsonPrimitive("http://gsc.service.example/apph5/#/evaluate?insOrderId=" + str(own(s, r), "insOrderId")));
        s.on("/app/install/part/qrcode", r -> new JsonPrimitive("http://gsc.service.example/apph5/#/partPrice?insOrderId=" + str(own(s, r), "insOrderId")));
        s.on("/app/install/score/mine", r -> {
            String score = r.str("score"), date = r.str("date");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.list("ratings")) {
                double v = Double.parseDouble("0" + str(o, "score"));
                boolean sc = score.isEmpty() || score.equals("GOOD") && v >= 4 || score.equals("MEDIUM") && v >= 3 && v < 4 || score.equals("BAD") && v < 3;
                if (str(o, "workerCode").equals(r.code()) && sc && str(o, "createTime").compareTo(date) >= 0) l.add(o);
            }
            return page(l, r, "list");
        });

        final String tf = "/app/install/tenFree/";
        s.on(tf + "getTenFreeServiceDetail", r -> tenFree(s, r.str("serviceId")));
        s.on(tf + "commitChooseTenFreeService", r -> {
            JsonObject t = tenFree(s, r.str("serviceId"));
            for (JsonElement e : r.arr("projectContentList")) {
                JsonObject item = e.getAsJsonObject(), pc = null;
                for (JsonElement x : arr(t, "projectContentList")) if (str(x.getAsJsonObject(), "id").equals(str(item, "id"))) pc = x.getAsJsonObject();
                if (pc == null) throw new Fail("500", "服务项目不存在");
                double m = Double.parseDouble("0" + str(item, "measure")), left = Double.parseDouble("0" + str(pc, "nowMeasure"));
                if (m > left) throw new Fail("500", str(pc, "projectName") + "超出可用数量");
                pc.addProperty("nowMeasure", left - m);
                pc.addProperty("usedMeasure", Double.parseDouble("0" + str(pc, "usedMeasure")) + m);
                pc.addProperty("isUsed", true);
            }
            t.addProperty("useOrderNo", r.str("insOrderId"));
            return new JsonPrimitive("提交成功");
        });
        s.on(tf + "verificationAndCancel", r -> {
            JsonObject t = tenFree(s, r.str("serviceId"));
            t.addProperty("status", 2);
            t.addProperty("useOrderNo", r.str("insOrderId"));
            t.addProperty("useTime", now());
            return new JsonPrimitive("核销成功");
        });

        s.on(rc + "getReceiptInfoByOrderId", r -> {
            JsonObject o = own(s, r), c = s.db.getAsJsonObject("receiptConfig"), d = new JsonObject();
            d.add("difficulty", c.get("difficulty"));
            d.add("methods", c.get("methods"));
            d.addProperty("tv", arr(c, "tvCateCodes").contains(new JsonPrimitive(str(o, "goodCateCode"))));
            d.addProperty("verification", bool(o, "_verification"));
            return d;
        });
        s.on("/app/shark/collection/getInfo", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : s.list("collections")) if (has(str(c, "serviceType"), r.str("serviceType"))) a.add(c);
            return a;
        });
        s.on(rc + "getDeliveryNo", r -> {
            JsonObject o = own(s, r);
            if (str(o, "deliveryNo").isEmpty()) throw new Fail("500", "未查询到提货单号");
            return o.get("deliveryNo");
        });
        StubServer.Handler add = r -> {
            JsonObject o = own(s, r);
            details(s, o, r.arr("measures"), r.arr("partsPrices"));
            JsonObject a = new JsonObject();
            a.add("details", o.get("_details"));
            a.add("insOrderId", o.get("insOrderId"));
            a.addProperty("isOpenPayOnline", bool(o, "isOpenPayOnline"));
            a.add("payMoney", o.get("_payMoney"));
            return a;
        };
        s.on(rc + "addPartsMeasures", add);
        s.on(rc + "addChannelPartsMeasures", add);
        s.on(rc + "getPartsMeasures", r -> arr(own(s, r), "_details"));
        s.on(rc + "add", r -> {
            JsonObject o = own(s, r);
            if (!WAIT_RECEIPT.contains(name(o, "orderState")) || !str(o, "receiptImg").isEmpty()) throw new Fail("500", "订单状态已变更，请刷新");
            if (r.str("completeImg").isEmpty()) throw new Fail("500", "请上传完工图片");
            JsonArray ms = r.arr("measures"), ps = r.arr("partsPrices");
            if (ms.size() + ps.size() > 0) details(s, o, ms, ps);
            JsonObject c = s.db.getAsJsonObject("receiptConfig"), rec = new JsonObject();
            for (String k : new String[]{"insOrderId", "insCardCode", "outMachineCode", "innerMachineCode", "manuallySignCode", "manuallySignedImageUrl",
                    "manuallyType", "completeImg", "receiptRemark", "communityInfo", "gomeIotResult", "bootVerifiCode", "attendeeName", "attendeePhone", "longitude", "latitude"})
                if (r.s(k) != null) rec.add(k, r.p.get(k));
            rec.addProperty("receiptId", StubServer.id("R"));
            rec.addProperty("createTime", now());
            rec.addProperty("verification", bool(o, "_verification"));
            rec.add("installType", pick(arr(c, "methods"), r.str("installType")));
            rec.add("difficultyType", pick(arr(c, "difficulties"), r.str("difficultyType")));
            o.add("_receipt", rec);
            o.addProperty("receiptImg", r.str("completeImg").split(",")[0]);
            o.addProperty("receiptTime", now());
            o.addProperty("innerMachineCode", r.str("innerMachineCode"));
            o.addProperty("outMachineCode", r.str("outMachineCode"));
            JsonObject p = payInfo(o);
            if (!bool(p, "needPay")) state(o, "RECEIPT_FINISH");
            return p;
        });
        s.on(rc + "get", r -> {
            JsonObject o = own(s, r);
            if (!o.has("_receipt")) throw new Fail("500", "该订单还没有回单");
            return o.get("_receipt");
        });

        s.on(pay + "checkPaymentInfo", r -> payInfo(own(s, r)));
        s.on(pay + "savePayType", r -> {
            JsonObject o = own(s, r), p = payInfo(o);
            String type = r.str("payType");
            if (bool(o, "gomePayState")) throw new Fail("500", "订单已支付");
            if (r.s("payMoney") != null && r.i("payMoney", -1) != num(p, "payMoney")) throw new Fail("500", "支付金额有误");
            o.addProperty("_payType", type);
            if (type.equals("CASH_PAY") || type.equals("NONE_PAY") && bool(p, "openFreePay")
                    || ((type.equals("NONE_PAY") || type.equals("NO_PRICE_PAY")) && num(p, "payMoney") == 0)) {
                settle(o);
                return new JsonPrimitive(StubServer.id("P"));
            }
            if (type.equals("WECHAT_PAY")) return new JsonPrimitive(qr(o));
            if (type.equals("WECHAT_PAY_BY_WORKER")) return new JsonPrimitive(StubServer.id("P"));
            throw new Fail("500", type.startsWith("N") ? "该订单需要收费" : "不支持的支付方式");
        });
        s.on(pay + "getWechatPayInfo", r -> new JsonPrimitive(qr(own(s, r))));
        StubServer.Handler wx = r -> {
            JsonObject o = own(s, r);
            if (bool(o, "gomePayState")) throw new Fail("500", "订单已支付");
            o.addProperty("_payType", "WECHAT_PAY_BY_WORKER");
            return weixin(s);
        };
        s.on(pay + "getWorkerWechatPayInfo", wx);
        s.on(pay + "fetchWorkerWechatPayInfo", wx);
        s.on(pay + "checkPay", r -> new JsonPrimitive(String.valueOf(bool(own(s, r), "gomePayState"))));
    }

    static boolean mine(Req r, JsonObject o) { return str(o, "workerCode").equals(r.code()); }

    /** The install order named by insOrderId: the engineer's own or one still open to grab. */
    static JsonObject ins(StubServer s, Req r) {
        JsonObject o = find(s.list("installOrders"), "insOrderId", r.str("insOrderId"));
        if (o == null || !mine(r, o) && !str(o, "workerCode").isEmpty()) throw new Fail("500", "订单不存在");
        return o;
    }

    static JsonObject own(StubServer s, Req r) {
        JsonObject o = ins(s, r);
        if (!mine(r, o)) throw new Fail("500", "订单不存在");
        return o;
    }

    static void need(JsonObject o, String... states) {
        if (!Arrays.asList(states).contains(name(o, "orderState"))) throw new Fail("500", "订单状态已变更，请刷新");
    }

    static void state(JsonObject o, String name) { o.add("orderState", t(name, STATES.get(name))); }

    static List<JsonObject> orders(StubServer s, Req r, boolean history) {
        String st = history ? "" : r.str("orderState"), q = r.str("orderIdOrGoodName");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.list("installOrders")) {
            String n = name(o, "orderState");
            boolean ok = st.isEmpty() || n.equals(st) || st.equals("EVALUATE_FINISH") && WAIT_RECEIPT.contains(n)
                    || st.equals("CANCEL_NOT_INSTALL") && n.equals("CANCEL_FIRST_STATION_AGREE");
            if (mine(r, o) && bool(o, "_history") == history && ok && (!r.b("accepted") || n.equals("WORKER_ASSIGNED"))
                    && (has(str(o, "insOrderId"), q) || has(str(o, "goodName"), q))) l.add(o);
        }
        return l;
    }

    /** The order as OrderDetailInfo reads it, built from the list record. */
    static JsonObject detail(StubServer s, JsonObject o) {
        JsonObject d = new JsonObject(), g = new JsonObject();
        d.add("insOrder", o);
        for (String k : new String[]{"goodName", "goodCode", "goodCate", "goodCateCode", "goodBrand", "goodBrandCode", "logisticsState", "insOrderId", "deliveryNo", "buyTime"}) g.add(k, o.get(k));
        g.add("goodSpec", o.get("goodSpecName"));
        g.add("buyMarket", o.get("saleShop"));
        g.addProperty("goodNum", Math.max(1, num(o, "goodNum")));
        d.add("good", g);
        d.add("book", o.get("book"));
        d.add("score", o.get("_score"));
        d.add("deliveryMan", o.get("deliveryMan"));
        d.add("installOrderAssign", o.get("_assign"));
        d.add("channelOrder", o.get("_channel"));
        JsonObject w = find(s.list("engineers"), "employeeCode", str(o, "workerCode")), rc = new JsonObject();
        JsonArray ws = new JsonArray(), parts = new JsonArray(), prices = new JsonArray(), ms = new JsonArray();
        if (w != null) {
            JsonObject m = new JsonObject();
            for (String k : new String[]{"pictureUrl", "employeeName", "scoreTotal"}) m.add(k, w.get(k));
            ws.add(m);
        }
        d.add("workers", ws);
        if (o.has("_receipt")) rc.add("receiptRemark", o.getAsJsonObject("_receipt").get("receiptRemark"));
        d.add("receipt", rc);
        for (JsonElement e : arr(o, "receiptPart")) {
            JsonObject p = e.getAsJsonObject(), x = new JsonObject();
            for (String k : new String[]{"partId", "partName", "brandName", "brandCode", "partCode"}) x.add(k, p.get(k));
            x.addProperty("partNum", str(p, "partNum"));
            x.addProperty("partPrice", str(p, "partPrice"));
            x.addProperty("money", num(p, "money"));
            parts.add(x);
        }
        d.add("receiptPart", parts);
        for (JsonElement e : arr(o, "_details")) {
            JsonObject m = e.getAsJsonObject(), x = new JsonObject();
            x.add("id", m.get("id"));
            x.add("insOrderId", o.get("insOrderId"));
            x.add("no", m.get("no"));
            if (num(m, "type") == 1) {
                x.add("partsName", m.get("showName"));
                x.add("price", m.get("price"));
                prices.add(x);
            } else {
                x.add("measureName", m.get("showName"));
                x.add("income", m.get("price"));
                x.add("measurePaidType", m.get("_paidType"));
                ms.add(x);
            }
        }
        d.add("partsPriceList", prices);
        d.add("channelMeasureList", ms);
        return d;
    }

    static boolean channel(JsonObject o) {
        String t = name(o, "orderType");
        return Arrays.asList("GSC_FACTORY", "ORDER_CENTER").contains(name(o, "origin")) && !t.equals("SERVICE_SINGLE") && !t.equals("SERVICE_CARD");
    }

    static JsonArray catalogue(StubServer s, String coll, String cate, String brand, String cateKey, String brandKey) {
        JsonArray a = new JsonArray();
        for (JsonObject m : s.list(coll))
            if ((str(m, cateKey).isEmpty() || str(m, cateKey).equals(cate)) && (str(m, brandKey).isEmpty() || str(m, brandKey).equals(brand))) a.add(m);
        return a;
    }

    /** Prices the chosen charge items and parts (each {no, id}) into the order's details and amount due, in fen. */
    static void details(StubServer s, JsonObject o, JsonArray measures, JsonArray parts) {
        JsonArray d = new JsonArray();
        long due = 0;
        for (JsonElement e : measures) {
            JsonObject m = e.getAsJsonObject(), c = find(s.list("measures"), "id", str(m, "id"));
            if (c == null) throw new Fail("500", "收费项目不存在：" + str(m, "id"));
            boolean maker = name(c, "measurePaidType").equals("MANUFACTURER") || name(c, "paidTag").equals("MANUFACTURER");
            long price = maker && !channel(o) ? 0 : num(c, "income"), no = Math.max(1, num(m, "no"));
            JsonObject x = item(c.get("id"), c.get("measureName"), price, no, 2);
            x.addProperty("measureType", maker ? 1 : 2);
            x.add("_paidType", c.get("measurePaidType"));
            if (!maker) due += price * no;
            d.add(x);
        }
        for (JsonElement e : parts) {
            JsonObject m = e.getAsJsonObject(), c = find(s.list("partPrices"), "id", str(m, "id"));
            if (c == null) throw new Fail("500", "配件不存在：" + str(m, "id"));
            long no = Math.max(1, num(m, "no"));
            d.add(item(c.get("id"), c.get("partsName"), num(c, "price"), no, 1));
            due += num(c, "price") * no;
        }
        o.add("_details", d);
        o.addProperty("_payMoney", due);
    }

    static JsonObject item(JsonElement id, JsonElement name, long price, long no, int type) {
        JsonObject x = new JsonObject();
        x.addProperty("id", id.getAsString());
        x.add("showName", name);
        x.addProperty("price", price);
        x.addProperty("no", no);
        x.addProperty("type", type);
        return x;
    }

    static JsonObject payInfo(JsonObject o) {
        long due = num(o, "_payMoney");
        boolean online = bool(o, "isOpenPayOnline");
        JsonObject p = new JsonObject();
        p.addProperty("needPay", !bool(o, "gomePayState") && due > 0);
        p.addProperty("openCashPay", true);
        p.addProperty("openFreePay", bool(o, "_openFreePay"));
        p.addProperty("openWechatPay", online);
        p.addProperty("openWechatPayByWorker", online);
        p.addProperty("payMoney", due);
        return p;
    }

    static void settle(JsonObject o) {
        o.addProperty("gomePayState", true);
        o.addProperty("gomePayStateName", "已支付");
        o.addProperty("payMoney", num(o, "_payMoney"));
        if (WAIT_RECEIPT.contains(name(o, "orderState")) && !str(o, "receiptImg").isEmpty()) state(o, "RECEIPT_FINISH");
    }

    static String qr(JsonObject o) {
        // The code after pr= is random rather than a link issued by WeChat Pay's native order API,
        // so WeChat starts no payment when this QR code is scanned.
        String code = "weixin://wxpay/bizpayurl?pr=" + StubServer.random(12);
        o.addProperty("_qr", code);
        return code;
    }

    /** WeChat pay parameters for the WeChat app, signed with the merchant key in the seed. */
    static JsonObject weixin(StubServer s) throws Exception {
        JsonObject w = s.db.getAsJsonObject("wechat"), b = new JsonObject();
        b.add("appId", w.get("appId"));
        b.add("partnerid", w.get("partnerId"));
        // The prepay id is random here, whereas a real one is issued by WeChat Pay's order API, so
        // the WeChat app will not complete a payment opened with these parameters even though the
        // MD5 sign matches them.
        b.addProperty("prepayid", "wx" + StubServer.random(28));
        b.addProperty("noncestr", StubServer.random(16));
        b.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        b.addProperty("signType", "MD5");
        String text = "appid=" + str(b, "appId") + "&noncestr=" + str(b, "noncestr") + "&package=Sign=WXPay&partnerid=" + str(b, "partnerid")
                + "&prepayid=" + str(b, "prepayid") + "&timestamp=" + str(b, "timestamp") + "&key=" + str(w, "_key");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        b.addProperty("paySign", String.format("%032X", new BigInteger(1, md5)));
        return b;
    }

    static JsonObject tenFree(StubServer s, String serviceId) {
        JsonObject t = find(s.list("tenFree"), "serviceId", serviceId);
        if (t == null) throw new Fail("500", "未查询到十年免费服务");
        return t;
    }

    static JsonObject pick(JsonArray options, String name) {
        for (JsonElement e : options) if (str(e.getAsJsonObject(), "name").equals(name)) return e.getAsJsonObject().deepCopy();
        return name.isEmpty() ? null : t(name, name);
    }

    static Set<String> split(String s) {
        Set<String> l = new LinkedHashSet<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    static JsonArray strings(Set<String> l) {
        JsonArray a = new JsonArray();
        for (String x : l) if (!x.isEmpty()) a.add(x);
        return a;
    }
}
