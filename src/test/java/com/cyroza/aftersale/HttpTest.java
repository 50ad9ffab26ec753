/*
 * Tests the app's HTTP layer by running its real models and request builders against StubServer
 * and then checking both the values they return and the requests the server recorded. Every
 * network call goes through the private await helper, which subscribes to the returned Observable
 * and runs the host looper until a value or an error arrives. Tests that need an authenticated
 * call first log in and store the returned User with LoginManager so that later requests carry its
 * token. The checks cover the login handshake, base parameters and the token field, JSON list
 * bodies, per-builder parameter generators, session-invalid events and multipart photo upload.
 */
package com.cyroza.aftersale;

import com.cyroza.aftersale.bean.AddPartsMeasureResult;
import com.cyroza.aftersale.bean.BaseParameterGenerator;
import com.cyroza.aftersale.bean.MeasurePartBean;
import com.cyroza.aftersale.bean.Photo;
import com.cyroza.aftersale.bean.UploadMeasureAndParts;
import com.cyroza.aftersale.bean.User;
import com.cyroza.aftersale.constants.ApiConstant;
import com.cyroza.aftersale.model.HomeModel;
import com.cyroza.aftersale.model.LoginManager;
import com.cyroza.aftersale.model.LoginModel;
import com.cyroza.aftersale.model.PhotoWorkThread;
import com.cyroza.aftersale.model.ReceiptModel;
import com.cyroza.aftersale.model.RobModel;
import com.cyroza.core.data.manager.RxBusManager;
import com.cyroza.core.utils.AESUtil;
import com.fennotix.volley.bean.HttpParams;
import com.fennotix.volley.core.exception.NetworkError;
import com.fennotix.volley.core.request.JsonRequestBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import rx.Observable;
import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The HTTP rules the jobs rest on: the app's models, builders and RequestPool against the stand-in. */
public class HttpTest extends AppTest {

    /** Runs the looper until the observable has emitted or failed; returns the value or the error. */
    private Object await(Observable<?> o) {
        // A one-slot array lets the lambdas write a result the method can read; a null emission is
        // stored as "" so the loop below can tell an answered call from one with no answer yet.
        Object[] out = new Object[1];
        o.subscribe(v -> out[0] = v == null ? "" : v, e -> out[0] = e);
        // Waits at most 40 × 200 ms = 8 s of looper time and stops as soon as the slot is filled
        // by either callback.
        for (int i = 0; i < 40 && out[0] == null; i++) host.run(200);
        assertTrue("no answer", out[0] != null);
        return out[0];
    }

    /**
     * Returns either a User or the error of whichever call failed, because await stores errors in
     * the same slot as values.
     */
    private Object login(String password) {
        LoginModel model = new LoginModel();
        // Checks that the login endpoint constant points at the host prefix the stub answers,
        // before any request is sent.
        assertTrue(ApiConstant.API_LOGIN.startsWith("https://gsc.service.example/"));
        // The secret key for PHONE must be fetched first, because the password is AES-encrypted
        // with that key before login is called; flatMap keeps the two requests in that order.
        return await(model.getSecretKey(PHONE).flatMap(key -> model.login(PHONE, AESUtil.encrypt(password, key))));
    }

    @Test
    public void loginReturnsSeedEngineerAndWrongPasswordGivesServerMessage() {
        // A wrong password comes back as a NetworkError that carries the server's code "500", with
        // the server's own message passed through as getMessage.
        NetworkError wrong = (NetworkError) login("wrong");
        assertEquals("500", wrong.getErrorCode());
        assertEquals("账号或密码错误", wrong.getMessage());
        User user = (User) login(PASSWORD);
        assertEquals("E0001", user.getEmployeeCode());
        assertEquals(PHONE, user.getMobile());
        assertTrue(user.getToken().length() > 0);
    }

    @Test
    public void formAndQueryRequestsCarryBaseParametersAndTokenHeader() {
        User user = (User) login(PASSWORD);
        // Saving the user is what puts its token on later requests;
        // refusedTokenFailsWithCodeAndPostsSessionInvalid skips this step and gets a 401.
        LoginManager.Companion.getInstance().saveUser(user);
        JsonObject key = StubServer.lastRequest("/app/shark/manager/getSecretKey").getAsJsonObject("params");
        assertEquals(PHONE, key.get("account").getAsString());
        assertTrue(calls().contains("GET /app/shark/manager/getSecretKey"));
        await(new HomeModel().requestConfig());
        assertTrue(calls().contains("GET /app/shark/paramControl/getGlobalParamList"));
        assertEquals("ok", await(new RobModel().reportLocation(116.4, 39.9)));
        JsonObject seen = StubServer.lastRequest("/app/position/locate/save"), p = seen.getAsJsonObject("params");
        assertEquals(user.getToken(), seen.get("token").getAsString());
        assertEquals("116.4", p.get("longitude").getAsString());
        // These base parameters are expected on every form request, added by the global generator
        // next to the call's own fields.
        String[][] base = {{"platform", "ANDROID"}, {"appVersion", "4.9.1"}, {"v", "1.0"}, {"format", "json"}, {"device", "1"}};
        for (String[] b : base) assertEquals(b[1], p.get(b[0]).getAsString());
        // The server also copied the reported longitude onto the engineer's record, so the save
        // took effect and was not only received.
        assertEquals("116.4", StubServer.engineer(PHONE).getAsJsonObject("_position").get("longitude").getAsString());
    }

    @Test
    public void jsonBodySendsListFieldsAsArrays() {
        LoginManager.Companion.getInstance().saveUser((User) login(PASSWORD));
        UploadMeasureAndParts info = new UploadMeasureAndParts();
        info.insOrderId = "I1004";
        info.measures = Arrays.asList(new MeasurePartBean(2, "102"));
        info.partsPrices = Arrays.asList(new MeasurePartBean(1, "202"));
        AddPartsMeasureResult result = (AddPartsMeasureResult) await(new ReceiptModel().addMeasurePart(null, info, null));
        // The expected sum is 2*8000+7000 = 23000 and is compared with the payMoney the server
        // computed from the posted lists.
        assertEquals(2 * 8000 + 7000, result.payMoney);
        JsonObject p = StubServer.lastRequest("/app/install/receipt/addPartsMeasures").getAsJsonObject("params");
        // List fields arrive as JSON arrays of objects with their own id fields, not flattened
        // into form keys.
        assertEquals("102", p.getAsJsonArray("measures").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(1, p.getAsJsonArray("partsPrices").size());
        assertEquals("I1004", p.get("insOrderId").getAsString());
        // Base parameters are merged into the JSON body as well, next to the order's own fields.
        assertEquals("ANDROID", p.get("platform").getAsString());
    }

    @Test
    public void generatorSetOnTheBuilderIsUsedInsteadOfTheGlobalOne() throws Exception {
        BaseParameterGenerator own = new BaseParameterGenerator() {
            @Override public void addBaseParameters(HttpParams params) { params.put("platform", "OWN"); }
        };
        // The request is only built, never sent; a body holding just the custom generator's field
        // shows that the global generator did not add its parameters too.
        byte[] body = JsonRequestBuilder.create(Object.class).url(ApiConstant.API_LOGIN).setParametersGenerator(own).build().getBody();
        assertEquals("{\"platform\":\"OWN\"}", new String(body, "UTF-8"));
    }

    @Test
    public void refusedTokenFailsWithCodeAndPostsSessionInvalid() {
        List<String> events = new ArrayList<>();
        // Subscribes to "session_invalid" before the call so the event posted on the 401 is
        // captured, and unregisters right after so the subscription does not outlive this test.
        RxBusManager.register(this, "session_invalid", String.class).subscribe(events::add);
        // No user is saved here, so the location report is refused.
        NetworkError e = (NetworkError) await(new RobModel().reportLocation(116.4, 39.9));
        RxBusManager.unregister(this);
        assertEquals("401", e.getErrorCode());
        assertEquals("登录已失效，请重新登录", e.getMessage());
        // Exactly one session-invalid event is posted, and it carries the same text as the error.
        assertEquals(Arrays.asList("登录已失效，请重新登录"), events);
    }

    @Test
    public void photoGoesUpAsMultipartAndIsStored() throws Exception {
        LoginManager.Companion.getInstance().saveUser((User) login(PASSWORD));
        File file = new File(AppHost.app().getCacheDir(), "shot.png");
        BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        // Fills all 80 × 60 pixels with 0xCC2200, so the stored copy can be checked for size and
        // colour.
        for (int x = 0; x < 80; x++) for (int y = 0; y < 60; y++) img.setRGB(x, y, 0xCC2200);
        ImageIO.write(img, "png", file);
        Object[] out = new Object[1];
        PhotoWorkThread.newInstance().addPhoto(file.getPath()).setCallback(new PhotoWorkThread.Callback() {
            @Override public void onSuccess(ArrayList<Photo> list) { out[0] = list; }
            @Override public void onFailed(Throwable e) { out[0] = e; }
        }).start();
        // Uses the same 40 × 200 ms polling as await, because PhotoWorkThread reports through
        // callbacks instead of an Observable.
        for (int i = 0; i < 40 && out[0] == null; i++) host.run(200);
        @SuppressWarnings("unchecked") List<Photo> photos = (List<Photo>) out[0];
        assertEquals(1, photos.size());
        // The multipart upload carries the base parameters too.
        assertTrue(StubServer.lastRequest("/app/shark/file/appUploadimg").getAsJsonObject("params").has("platform"));
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(StubServer.upload(photos.get(0).getUrl())));
        assertEquals(80, stored.getWidth());
        assertEquals(60, stored.getHeight());
        // Reads the red channel of the centre pixel as (rgb >> 16) & 0xFF, since >> binds tighter
        // than &; the source red is 0xCC = 204 and the 0xB0 = 176 threshold leaves room for
        // re-encoding on the way up.
        assertTrue((stored.getRGB(40, 30) >> 16 & 0xFF) > 0xB0);
    }
}
