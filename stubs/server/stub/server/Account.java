// Backend stand-in: accounts (secret key, login, SMS codes, passwords, HK login), face and ID checks, the engineer's
// own data (rank, share code, member records, notices) and app-wide settings (config, version, push, location, stats).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stub.server.Db.*;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Req;

final class Account {
    private Account() { }

    static void register(final StubServer s) {
        final String m = "/app/shark/manager/";
        s.onOpen(m + "getSecretKey", r -> {
            String account = r.str("account");
            if (account.isEmpty()) throw new Fail("500", "账号不能为空");
            String key = StubServer.random(16);
            s.keys.put(account, key);
            return new JsonPrimitive(key);
        });
        s.onOpen(m + "appLogin", r -> {
            JsonObject e = find(s.list("engineers"), "mobile", r.str("mobile"));
            if (e != null && str(e, "_password").isEmpty()) throw new Fail("500", "账号未激活，请先激活");
            if (e == null || !str(e, "_password").equals(decrypt(r.s("password"), s.keys.get(r.str("mobile")))))
                throw new Fail("500", "账号或密码错误");
            s.tokens.values().removeIf(v -> v.equals(str(e, "mobile")));
            String token = StubServer.random(32);
            s.tokens.put(token, str(e, "mobile"));
            e.addProperty("token", token);
            return e;
        });
        s.onOpen("/ServiceEngineer/si/app/login", r -> {
            JsonObject e = find(s.list("engineers"), "mobile", r.str("username"));
            if (e == null || r.str("pwd").isEmpty()) throw new Fail("500", "用户名或密码错误");
            if (bool(e, "_hkChangePwd")) throw new Fail("406", "首次登录请修改密码");
            r.cookies.add("JSESSIONID=" + StubServer.random(24) + "; Path=/");
            return new JsonPrimitive(str(e, "employeeCode"));
        });
        s.onOpen("/ServiceEngineer/si/app/modPas", r -> {
            JsonObject e = engineer(s, r.str("mob"));
            if (r.str("newPwd").isEmpty()) throw new Fail("500", "新密码不能为空");
            e.addProperty("_hkChangePwd", false);
            e.addProperty("_hkPwd", r.str("newPwd"));
            return new JsonPrimitive("修改成功");
        });
        s.onOpen(m + "sendSmsByType", r -> sendSms(s, engineer(s, r.str("mobile"))));
        s.on(m + "loginUserSendSmsByType", r -> sendSms(s, r.me()));
        s.onOpen(m + "checkSmsCodeByType", r -> {
            checkSms(s, engineer(s, r.str("mobile")), r.str("smsCode"));
            String t = StubServer.random(32);
            s.tempTokens.put(t, r.str("mobile"));
            return new JsonPrimitive(t);
        });
        s.on(m + "checkIDSmsCode", r -> {
            checkSms(s, r.me(), r.str("smsCode"));
            return r.me().get("idnumber");
        });
        s.onOpen(m + "setPassword", r -> {
            String mobile = r.str("mobile");
            if (!mobile.equals(s.tempTokens.get(r.token)) && !mobile.equals(s.tokens.get(r.token))) throw new Fail("401", "验证已失效，请重新获取验证码");
            String pwd = decrypt(r.s("password"), s.keys.get(mobile));
            if (pwd == null || pwd.isEmpty()) throw new Fail("500", "密码格式错误");
            engineer(s, mobile).addProperty("_password", pwd);
            s.tempTokens.remove(r.token);
            return new JsonPrimitive("设置成功");
        });
        s.on(m + "updatePassword", r -> {
            JsonObject e = r.me();
            String key = s.keys.get(str(e, "mobile"));
            if (!str(e, "_password").equals(decrypt(r.s("oldPassword"), key))) throw new Fail("500", "原密码错误");
            String pwd = decrypt(r.s("password"), key);
            if (pwd == null || pwd.isEmpty()) throw new Fail("500", "密码格式错误");
            e.addProperty("_password", pwd);
            return new JsonPrimitive("修改成功");
        });
        s.onOpen(m + "loginOut", r -> {
            s.tokens.remove(r.s("token") != null ? r.s("token") : String.valueOf(r.token));
            return new JsonPrimitive(true);
        });
        StubServer.Handler bind = r -> {
            JsonObject e = r.me();
            if (str(e, "gomeMemberCode").isEmpty()) {
                if (str(e, "_memberCode").isEmpty()) throw new Fail("500", "未找到该手机号的会员账号");
                e.addProperty("gomeMemberCode", str(e, "_memberCode"));
            }
            return e.get("gomeMemberCode");
        };
        s.on(m + "bindEmployeeGomeCode", bind);
        s.on(m + "bindEmployeeCode", bind);
        s.on(m + "autoCodeLogin", r -> {
            JsonObject e = r.me();
            if (str(e, "gomeMemberCode").isEmpty() || !str(e, "gomeMemberCode").equals(r.str("gomeMemberId"))) throw new Fail("500", "请先绑定会员码");
            JsonObject o = new JsonObject();
            o.addProperty("open", true);
            o.addProperty("url", "http://gsc.service.example/apph5/#/beauty?member=" + str(e, "gomeMemberCode"));
            o.addProperty("scn", StubServer.random(24));
            return o;
        });
        s.on(m + "getCurrentEmployeeRankInfo", r -> {
            for (JsonObject o : ranking(s)) if (str(o, "_code").equals(r.code())) return o;
            return null;
        });
        s.on(m + "getEmployeeRankList", r -> page(ranking(s), r, "list"));
        s.on(m + "getShareQrCode", r -> {
            JsonObject e = r.me(), o = new JsonObject();
            for (String k : new String[]{"employeeCode", "employeeName", "branchName"}) o.add(k, e.get(k));
            o.add("employeeGomeCode", e.get("gomeMemberCode"));
            o.add("headerUrl", e.get("pictureUrl"));
            String link = "http://gsc.service.example/apph5/#/introduceCustomers?employeeCode=" + str(e, "employeeCode");
            o.addProperty("shareQRCodeUrl", link);
            o.addProperty("qrCodebase64", Base64.getEncoder().encodeToString(qrPng(link)));
            return o;
        });
        s.on(m + "getSkipFaceTimes", r -> r.me().get("_skipFaceTimes"));
        s.on(m + "skipFaceCollect", r -> {
            long left = num(r.me(), "_skipFaceTimes");
            if (left < 1) throw new Fail("500", "跳过次数已用完，请采集人脸");
            r.me().addProperty("_skipFaceTimes", left - 1);
            return new JsonPrimitive(left - 1);
        });
        // No face comparison happens here: the punch passes only when the sent Base64 string
        // equals, character for character, the one stored by liveHeadCollect or
        // identificationIDCardAndLiveHead.
        s.on(m + "facePunchCard", r -> {
            if (r.str("liveHeadBase64").isEmpty() || !r.str("liveHeadBase64").equals(str(r.me(), "_face")))
                throw new Fail("500", "人脸比对失败");
            r.me().addProperty("isFaceRecognition", true);
            return new JsonPrimitive("打卡成功");
        });
        // Stores the picture as sent and always reports compareFlag true with no face detection;
        // the reply is that object serialised into a JSON string.
        s.on(m + "liveHeadCollect", r -> {
            if (r.str("liveHeadBase64").isEmpty()) throw new Fail("500", "未采集到人脸");
            r.me().addProperty("_face", r.str("liveHeadBase64"));
            JsonObject o = new JsonObject();
            o.addProperty("compareFlag", true);
            o.addProperty("mess", "人脸采集成功");
            return new JsonPrimitive(o.toString());
        });
        // ID card recognition is never done here: every call fails with a 500 saying the service
        // is unavailable.
        s.on(m + "identificationIDCardInfo", r -> { throw new Fail("500", "身份证识别服务不可用"); });
        s.on(m + "validEmployeeInfo", r -> {
            JsonObject e = r.me();
            if (!r.str("idCardCode").equals(str(e, "idnumber")) || !r.str("idCardName").equals(str(e, "employeeName")))
                throw new Fail("500", "身份信息与员工信息不符");
            return new JsonPrimitive("校验通过");
        });
        // The real-name check only compares the ID number with the stored one and requires some
        // non-empty head picture; the name is not checked and no face matching happens.
        s.on(m + "identificationIDCardAndLiveHead", r -> {
            JsonObject e = r.me();
            if (!r.str("idCardCode").equals(str(e, "idnumber")) || r.str("liveHeadBase64").isEmpty())
                throw new Fail("500", "实名认证失败");
            e.addProperty("_face", r.str("liveHeadBase64"));
            e.addProperty("collectFlag", true);
            return new JsonPrimitive("认证成功");
        });

        s.onOpen("/app/shark/appVersion/checkUpdate", r -> {
            JsonObject v = s.db.getAsJsonObject("appVersion").deepCopy();
            boolean need = newer(str(v, "updateVersion"), r.str("version"));
            v.addProperty("needUpdate", need);
            if (!need) v.addProperty("forceUpdate", false);
            return v;
        });
        s.onOpen("/app/shark/paramControl/getGlobalParamList", r -> s.db.get("configs"));
        s.on("/app/shark/pushToken/addJiGuang", r -> {
            r.me().addProperty("_pushRegId", r.str("registrationId"));
            r.me().addProperty("_deviceToken", r.str("deviceToken"));
            return new JsonPrimitive("ok");
        });
        s.on("/app/position/locate/save", r -> {
            JsonObject p = new JsonObject();
            p.addProperty("longitude", r.str("longitude"));
            p.addProperty("latitude", r.str("latitude"));
            p.addProperty("time", now());
            r.me().add("_position", p);
            return new JsonPrimitive("ok");
        });
        s.onOpen("/app/install/count/receive", r -> {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"stationCode", "stationName", "employeeCode", "operateType"}) o.addProperty(k, r.str(k));
            o.addProperty("time", now());
            s.coll("statistics").add(o);
            return new JsonPrimitive("ok");
        });
        s.on("/app/shark/file/appUploadimg", r -> {
            byte[] b = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (r.files.containsKey("img")) b = r.files.get("img");
            if (b == null || b.length == 0) throw new Fail("500", "未收到图片");
            boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
            String name = StubServer.id("img") + (png ? ".png" : ".jpg");
            s.uploads.put(name, b);
            JsonObject o = new JsonObject();
            o.addProperty("url", "https://gsc.service.example/upload/" + name);
            if (r.s("logoText") != null) o.addProperty("logoText", r.str("logoText"));
            return o;
        });
        s.on("/app/shark/notification/query", r -> page(s.list("notices"), r, "list"));
        s.on("/app/shark/member/coupons", r -> page(mine(s, "coupons", r), r, "list"));
        s.on("/app/shark/member/couponsDetail", r -> rows(s, "couponRecords", "receiveTime", r));
        s.on("/app/shark/member/inviteMemDetail", r -> rows(s, "memberRecords", "registerTime", r));
        s.on("/app/shark/member/incomeDetail", r -> rows(s, "incomeRecords", "orderDate", r));
        s.on("/app/shark/member/productIncomeDetail", r -> rows(s, "productIncomeRecords", "orderDate", r));
        s.on("/app/shark/member/useCouponDetail", r -> rows(s, "useCouponRecords", "orderDate", r));
        s.on("/app/shark/member/summaryData", r -> {
            int flag = r.i("timeFlag", 0);
            JsonObject o = new JsonObject();
            o.addProperty("receiveCouponsNum", inTime(mine(s, "couponRecords", r), "receiveTime", flag).size());
            o.addProperty("receiveCouponsTotal", mine(s, "couponRecords", r).size());
            o.addProperty("inviteMembersNum", inTime(mine(s, "memberRecords", r), "registerTime", flag).size());
            o.addProperty("inviteMembersTotal", mine(s, "memberRecords", r).size());
            o.addProperty("orderCouponTotal", inTime(mine(s, "useCouponRecords", r), "orderDate", flag).size());
            o.addProperty("orderSkuTotal", inTime(mine(s, "productIncomeRecords", r), "orderDate", flag).size());
            String coupon = sum(inTime(mine(s, "useCouponRecords", r), "orderDate", flag));
            String sku = sum(inTime(mine(s, "productIncomeRecords", r), "orderDate", flag));
            String pull = sum(inTime(mine(s, "incomeRecords", r), "orderDate", flag));
            o.addProperty("couponCommission", coupon);
            o.addProperty("skuCommission", sku);
            o.addProperty("pullNewCommission", pull);
            o.addProperty("claimCommission", pull);
            o.addProperty("anticipateIncome", String.format("%.2f", Double.parseDouble(coupon) + Double.parseDouble(sku) + Double.parseDouble(pull)));
            return o;
        });
    }

    static JsonObject engineer(StubServer s, String mobile) {
        JsonObject e = find(s.list("engineers"), "mobile", mobile);
        if (e == null) throw new Fail("500", "该手机号未注册");
        return e;
    }

    /**
     * Replies that the code was sent, but no message goes out: the six-digit code (100000 to
     * 999999) is only kept in sms under the mobile, for checkSms to match once and then remove.
     */
    static JsonElement sendSms(StubServer s, JsonObject e) {
        String code = String.valueOf(100000 + StubServer.RND.nextInt(900000));
        s.sms.put(str(e, "mobile"), code);
        return new JsonPrimitive("验证码已发送");
    }

    static void checkSms(StubServer s, JsonObject e, String code) {
        if (code.isEmpty() || !code.equals(s.sms.get(str(e, "mobile")))) throw new Fail("500", "验证码错误");
        s.sms.remove(str(e, "mobile"));
    }

    /** AES/ECB/PKCS5Padding with the UTF-8 bytes of the 16-character key, Base64 input; null if it does not decrypt. */
    static String decrypt(String base64, String key) {
        if (base64 == null || key == null) return null;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    /** Engineers ranked by their total score. */
    static List<JsonObject> ranking(StubServer s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : s.list("engineers")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"employeeName", "pictureUrl", "scoreTotal", "countTotal", "praiseRateTotal", "scoreLabels"}) if (e.has(k)) o.add(k, e.get(k));
            o.addProperty("_code", str(e, "employeeCode"));
            l.add(o);
        }
        l.sort((a, b) -> Double.compare(Double.parseDouble("0" + str(b, "scoreTotal")), Double.parseDouble("0" + str(a, "scoreTotal"))));
        for (int i = 0; i < l.size(); i++) l.get(i).addProperty("rank", i + 1);
        return l;
    }

    static List<JsonObject> mine(StubServer s, String coll, Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.list(coll)) if (str(o, "workerCode").equals(r.code())) l.add(o);
        return l;
    }

    /** timeFlag 0 all, 1 today, 2 yesterday, 3 this month. */
    static List<JsonObject> inTime(List<JsonObject> l, String dateKey, int flag) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        String today = f.format(c.getTime());
        c.add(Calendar.DATE, -1);
        String prefix = flag == 1 ? today : flag == 2 ? f.format(c.getTime()) : flag == 3 ? today.substring(0, 7) : "";
        for (Iterator<JsonObject> it = l.iterator(); it.hasNext(); ) if (!str(it.next(), dateKey).startsWith(prefix)) it.remove();
        return l;
    }

    static JsonElement rows(StubServer s, String coll, String dateKey, Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : page(inTime(mine(s, coll, r), dateKey, r.i("timeFlag", 0)), r, "list").getAsJsonArray("list")) a.add(e);
        return a;
    }

    static String sum(List<JsonObject> l) {
        double t = 0;
        for (JsonObject o : l) t += Double.parseDouble("0" + str(o, "commission"));
        return String.format("%.2f", t);
    }
}
