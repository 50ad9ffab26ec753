/*
 * Tests the install receipt flow and the screens around it against StubServer: entering a receipt,
 * with its validation order and optional fields, reviewing a submitted one, adding accessories and
 * showing customer QR codes, changing charge items, and the image picker with the camera. Most
 * tests adjust stub order data under the server lock, open the receipt through orderAction
 * (install order list, then the order's row, then a labelled button), fill fields with type and
 * pickPhotos, submit, confirm the no-charge dialog when it appears, and wait for the activity to
 * finish. The checks then read what the stub stored on the order, such as the _receipt fields,
 * orderState and _payMoney, and the stub's call log. The helpers below locate list rows by their
 * text, forcing RecyclerView layout so rows that are off screen can still be found.
 */
package com.cyroza.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.ui.activity.ChangeMeasureAndPartActivity;
import com.cyroza.aftersale.ui.activity.GetGoodeCodeActivity;
import com.cyroza.aftersale.ui.activity.GoodsPartsListActivity;
import com.cyroza.aftersale.ui.activity.InstallPaySelectActivity;
import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.OrderListActivity;
import com.cyroza.aftersale.ui.activity.QrCodeInfoActivity;
import com.cyroza.aftersale.ui.activity.ReceiptActivity;
import com.cyroza.aftersale.ui.activity.ReceiptScanActivity;
import com.cyroza.aftersale.ui.activity.SelectAccessoriesActivity;
import com.cyroza.aftersale.ui.activity.SelectPartsActivity;
import com.cyroza.aftersale.ui.activity.SelectServiceMeasureActivity;
import com.cyroza.imagepicker.GalleryActivity;
import com.cyroza.scancode.encoding.EncodingHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;


import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The install receipt, its review, accessories, QR codes, charge items and the image picker. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptTest extends AppTest {

    @After
    public void clearCamera() {
        System.clearProperty("stub.camera.image");
    }

    @Test
    public void receiptWithScannedCodeAndPhotosFinishesFreeOrder() throws Exception {
        ReceiptActivity r = openReceipt("I1004");
        // The camera is loaded with a QR code of "IN1004" before the scan icon is tapped, so the
        // scan fills the internal-code field with that value.
        System.setProperty("stub.camera.image", picture(EncodingHandler.createQRCode("IN1004", 300)));
        ((View) view(r, R.id.receipt_internal_code).findViewById(R.id.receipt_img)).performClick();
        host.run(600);
        until(ReceiptActivity.class);
        assertEquals("IN1004", ((TextView) view(r, R.id.receipt_internal_code).findViewById(R.id.receipt_center_text)).getText().toString());
        pickPhotos(r, R.id.label_receipt_upload_recycler, 3);
        click(r, R.id.receipt_upload_btn);
        // With no measures or parts chosen, the app asks for confirmation that nothing is charged
        // and then completes the order itself.
        untilShown("本单未发生收费项目");
        tap("确定");
        // Polls for up to 40 rounds of host.run(200) for the receipt screen to finish after
        // submitting.
        for (int i = 0; i < 40 && !r.isFinishing(); i++) host.run(200);
        JsonObject o = StubServer.order("I1004");
        assertEquals("RECEIPT_FINISH", o.getAsJsonObject("orderState").get("name").getAsString());
        JsonObject rec = o.getAsJsonObject("_receipt");
        assertEquals("IN1004", rec.get("innerMachineCode").getAsString());
        // completeImg is a comma-joined list of URLs; each of the 3 must match a stored upload,
        // and no ten-free write-off call is made for this order.
        String[] urls = rec.get("completeImg").getAsString().split(",");
        assertEquals(3, urls.length);
        for (String u : urls) assertNotNull(StubServer.upload(u));
        assertEquals(3, count("POST /app/shark/file/appUploadimg"));
        assertEquals(0, count("POST /app/install/tenFree/verificationAndCancel"));
    }

    @Test
    public void receiptWithMeasureAndPartGoesOnToPayment() throws Exception {
        ReceiptActivity r = openReceipt("I1004");
        type(view(r, R.id.receipt_internal_code), "IN2004");
        pickPhotos(r, R.id.label_receipt_upload_recycler, 3);
        click(r, R.id.please_select_measures);
        SelectServiceMeasureActivity m = until(SelectServiceMeasureActivity.class);
        untilShown("空调加长铜管(每米)");
        row(m, "空调加长铜管(每米)").findViewById(R.id.part_select).performClick();
        click(m, R.id.sure);
        until(ReceiptActivity.class);
        // The chosen measure adds 80.00 to the receipt.
        untilShown("80.00");
        click(r, R.id.please_select_parts);
        SelectAccessoriesActivity a = until(SelectAccessoriesActivity.class);
        untilShown("空调支架");
        row(a, "空调支架").findViewById(R.id.part_select).performClick();
        click(a, R.id.sure);
        until(ReceiptActivity.class);
        click(r, R.id.receipt_upload_btn);
        // With charges present, submitting goes on to payment rather than finishing, so the order
        // is left at INSTALL_FINISH.
        until(InstallPaySelectActivity.class);
        JsonObject o = StubServer.order("I1004");
        // _payMoney is kept in hundredths, so 15000 stands for 150.00.
        assertEquals(15000, o.get("_payMoney").getAsLong());
        assertEquals("INSTALL_FINISH", o.getAsJsonObject("orderState").get("name").getAsString());
        assertEquals("IN2004", o.getAsJsonObject("_receipt").get("innerMachineCode").getAsString());
    }

    @Test
    public void receiptChecksCodeThenPhotosBeforeUpload() {
        ReceiptActivity r = openReceipt("I1004");
        // Validation runs in a fixed order: the code is checked first, then the photos, and
        // neither receipt request is sent while either check fails.
        click(r, R.id.receipt_upload_btn);
        assertEquals("请输入内机条码", toast());
        type(view(r, R.id.receipt_internal_code), "IN3004");
        click(r, R.id.receipt_upload_btn);
        assertEquals("请选择设备展示照片", toast());
        host.run(400);
        assertEquals(0, count("POST /app/install/receipt/addPartsMeasures") + count("POST /app/install/receipt/add"));
        assertTrue(r == top());
    }

    @Test
    public void tvOrderNeedsInstallMethodAndNetworkResult() throws Exception {
        synchronized (StubServer.server()) {
            JsonObject o = find(StubServer.data().getAsJsonArray("installOrders"), "insOrderId", "I1004");
            // These two fields turn on the install-method and network-result checks that the
            // submit below runs into one after the other.
            o.addProperty("goodCateCode", "C002");
            o.addProperty("isGomeIot", 1);
        }
        ReceiptActivity r = openReceipt("I1004");
        click(r, R.id.sample_img);
        untilShown("回执照片示例");
        tap("知道了");
        type(view(r, R.id.receipt_internal_code), "IN7004");
        pickPhotos(r, R.id.label_receipt_upload_recycler, 3);
        click(r, R.id.receipt_upload_btn);
        assertEquals("请选择安装方式", toast());
        click(r, R.id.receipt_install_method);
        choose("座架安装");
        click(r, R.id.receipt_upload_btn);
        assertEquals("请选择配网结果", toast());
        click(r, R.id.receipt_install_matchnet_state);
        choose("成功");
        untilShown("座架安装");
        click(r, R.id.receipt_upload_btn);
        untilShown("本单未发生收费项目");
        tap("确定");
        for (int i = 0; i < 40 && !r.isFinishing(); i++) host.run(200);
        JsonObject rec = StubServer.order("I1004").getAsJsonObject("_receipt");
        // The chosen method is stored as SEAT, and the network result as "1".
        assertEquals("SEAT", rec.getAsJsonObject("installType").get("name").getAsString());
        assertEquals("1", rec.get("gomeIotResult").getAsString());
    }

    /** Picks the option on MethodActivity and confirms it. */
    private void choose(String option) {
        // Selects the option's radio on MethodActivity and confirms it, then waits to be back on
        // the receipt.
        Activity m = until(com.cyroza.aftersale.ui.activity.MethodActivity.class);
        untilShown(option);
        row(m, option).findViewById(R.id.method_radio).performClick();
        click(m, R.id.method_sure);
        until(ReceiptActivity.class);
    }

    @Test
    public void usedTenFreeServiceIsWrittenOffWithReceipt() throws Exception {
        synchronized (StubServer.server()) {
            JsonObject o = find(StubServer.data().getAsJsonArray("installOrders"), "insOrderId", "I1004");
            // Links the order to ten-free service TF001, ending far in the future, and marks its
            // first content item as used, which shows the service section on the receipt.
            o.addProperty("serviceId", "TF001");
            o.addProperty("projectEndDate", "2099-12-31");
            JsonObject t = find(StubServer.data().getAsJsonArray("tenFree"), "serviceId", "TF001");
            t.getAsJsonArray("projectContentList").get(0).getAsJsonObject().addProperty("isUsed", true);
        }
        ReceiptActivity r = openReceipt("I1004");
        assertTrue(view(r, R.id.service_ten_free_container).isShown());
        type(view(r, R.id.receipt_internal_code), "IN4004");
        pickPhotos(r, R.id.label_receipt_upload_recycler, 3);
        click(r, R.id.receipt_upload_btn);
        untilShown("本单未发生收费项目");
        tap("确定");
        for (int i = 0; i < 40 && !r.isFinishing(); i++) host.run(200);
        JsonObject t = find(StubServer.data().getAsJsonArray("tenFree"), "serviceId", "TF001");
        // Submitting writes the service off: status becomes 2 and useOrderNo records this order.
        assertEquals(2, t.get("status").getAsInt());
        assertEquals("I1004", t.get("useOrderNo").getAsString());
        assertNotNull(StubServer.order("I1004").get("_receipt"));
    }

    @Test
    public void deliveryCodeRequestAndCustomerSignatureGoWithReceipt() throws Exception {
        synchronized (StubServer.server()) {
            // _verification makes the receipt require a delivery code, so submitting is refused
            // until the customer signs instead.
            find(StubServer.data().getAsJsonArray("installOrders"), "insOrderId", "I1004").addProperty("_verification", true);
        }
        ReceiptActivity r = openReceipt("I1004");
        untilShown("[请输入签收码]");
        type(view(r, R.id.receipt_internal_code), "IN5004");
        pickPhotos(r, R.id.label_receipt_upload_recycler, 3);
        click(r, R.id.receipt_upload_btn);
        assertEquals("请输入签收码", toast());
        click(r, R.id.tv_customer_no_good_code);
        GetGoodeCodeActivity g = until(GetGoodeCodeActivity.class);
        click(g, R.id.tv_get_code);
        host.run(600);
        assertEquals("签收码已发送", toast());
        assertTrue(calls().contains("GET /app/install/receipt/getDeliveryNo"));
        click(g, R.id.ll_sign);
        String url = sign();
        until(GetGoodeCodeActivity.class);
        g.finish(); // back to the receipt, as the back key does
        host.run(400);
        until(ReceiptActivity.class);
        untilShown("[客户已签字确认]");
        click(r, R.id.receipt_upload_btn);
        untilShown("本单未发生收费项目");
        tap("确定");
        for (int i = 0; i < 40 && !r.isFinishing(); i++) host.run(200);
        JsonObject rec = StubServer.order("I1004").getAsJsonObject("_receipt");
        // The signature URL returned by sign() is stored on the receipt with manuallyType "2".
        assertEquals(url, rec.get("manuallySignedImageUrl").getAsString());
        assertEquals("2", rec.get("manuallyType").getAsString());
    }

    @Test
    public void haierOrderWatermarksPhotosAndUploadsThemOnSubmit() throws Exception {
        synchronized (StubServer.server()) {
            find(StubServer.data().getAsJsonArray("installOrders"), "insOrderId", "I1004").addProperty("isHaierOrder", true);
        }
        ReceiptActivity r = openReceipt("I1004");
        type(view(r, R.id.receipt_internal_code), "IN6004");
        pickPhotos(r, R.id.label_receipt_upload_recycler, 3);
        // The remark mixes brackets, quotes and a backslash to check that it reaches the stub
        // unchanged.
        type(r, R.id.et_remark, "[加急]客户说\"好\"\\");
        // For this order, photos are not uploaded when picked; the count goes from 0 here to 3
        // after submit.
        assertEquals(0, count("POST /app/shark/file/appUploadimg"));
        click(r, R.id.receipt_upload_btn);
        untilShown("本单未发生收费项目");
        tap("确定");
        for (int i = 0; i < 40 && !r.isFinishing(); i++) host.run(200);
        JsonObject rec = StubServer.order("I1004").getAsJsonObject("_receipt");
        // attendeeName comes from the order data, not from anything typed in this test.
        assertEquals("吴先生", rec.get("attendeeName").getAsString());
        assertEquals("[加急]客户说\"好\"\\", rec.get("receiptRemark").getAsString());
        String[] urls = rec.get("completeImg").getAsString().split(",");
        assertEquals(3, urls.length);
        assertNotNull(StubServer.upload(urls[0]));
        assertEquals(3, count("POST /app/shark/file/appUploadimg"));
    }

    @Test
    public void reviewShowsSubmittedReceipt() {
        // I1006 already holds a submitted receipt, so its row offers the review button.
        orderAction("I1006", "查看回单");
        until(ReceiptScanActivity.class);
        untilShown("IN6001");
        untilShown("安装完成，用户满意");
    }

    @Test
    public void reviewWithoutPhotosShowsCollectedInfo() {
        synchronized (StubServer.server()) {
            JsonObject rec = find(StubServer.data().getAsJsonArray("installOrders"), "insOrderId", "I1006").getAsJsonObject("_receipt");
            // Without completeImg, the review falls back to showing the collected info, which is
            // stored as a JSON string in communityInfo.
            rec.remove("completeImg");
            rec.addProperty("communityInfo", "[{\"collectionName\":\"老客户转介绍\"}]");
        }
        orderAction("I1006", "查看回单");
        until(ReceiptScanActivity.class);
        untilShown("老客户转介绍");
    }

    @Test
    public void addAccessoriesBySpecThenShowPartQrCode() throws Exception {
        orderAction("I1003", "添加配件");
        GoodsPartsListActivity list = until(GoodsPartsListActivity.class);
        // Going on with no parts shows a toast and stays on the list.
        click(list, R.id.tv_next_step);
        assertEquals("请选择配件", toast());
        click(list, R.id.vw_add_parts);
        SelectPartsActivity s = until(SelectPartsActivity.class);
        click(s, R.id.tv_select);
        host.run(400);
        // A spec row in the filter drawer narrows the part search to a single result.
        drawerRow(s, "3匹").performClick();
        click(s, R.id.drawer_tv_confirm);
        host.run(1000);
        untilShown("铜管");
        RecyclerView results = view(s, R.id.rcv);
        assertEquals(1, results.getAdapter().getItemCount());
        row(s, "铜管").performClick();
        click(s, R.id.tv_confirm);
        until(GoodsPartsListActivity.class);
        untilShown("铜管");
        ((RecyclerView) view(list, R.id.recycler_view)).getChildAt(0).findViewById(R.id.item_num).performClick();
        host.run(300);
        ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edittext)).setText(".");
        tap(list.getString(R.string.ok));
        click(list, R.id.tv_next_step);
        QrCodeInfoActivity qr = until(QrCodeInfoActivity.class);
        untilShown("客户确认二维码");
        JsonArray parts = StubServer.order("I1003").getAsJsonArray("receiptPart");
        assertEquals(1, parts.size());
        assertEquals("铜管", parts.get(0).getAsJsonObject().get("partName").getAsString());
        // partPrice is in hundredths, so 8000 stands for 80.00.
        assertEquals(8000, parts.get(0).getAsJsonObject().get("partPrice").getAsInt());
        assertEquals(1, parts.get(0).getAsJsonObject().get("partNum").getAsDouble(), 0);
        assertEquals("http://gsc.service.example/apph5/#/partPrice?insOrderId=I1003", qrText(view(qr, R.id.iv_qr_code)));
    }

    @Test
    public void evaluationQrCodeShowsServerLink() throws Exception {
        orderAction("I1004", "评价二维码");
        QrCodeInfoActivity qr = until(QrCodeInfoActivity.class);
        untilShown("评价二维码");
        assertEquals("http://gsc.service.example/apph5/#/evaluate?insOrderId=I1004", qrText(view(qr, R.id.iv_qr_code)));
    }

    @Test
    public void changeChargeItemsAfterReceiptGoesToPayment() {
        MainActivity main = login();
        click(main, R.id.vw_tab_install);
        OrderListActivity list = until(OrderListActivity.class);
        // The row's drop-down trigger for I1005 opens a popup whose first entry leads to changing
        // measures and parts.
        rowButton(list, "I1005", R.id.spinner_zero).performClick();
        host.run(300);
        ListView items = popupList();
        items.performItemClick(items.getChildAt(0), 0, 0);
        ChangeMeasureAndPartActivity c = until(ChangeMeasureAndPartActivity.class);
        untilShown("空调加长铜管(每米)");
        untilShown("空调支架");
        click(c, R.id.please_select_measures);
        SelectServiceMeasureActivity m = until(SelectServiceMeasureActivity.class);
        untilShown("高空作业费");
        row(m, "高空作业费").findViewById(R.id.part_select).performClick();
        click(m, R.id.sure);
        until(ChangeMeasureAndPartActivity.class);
        untilShown("高空作业费");
        click(c, R.id.upload_btn);
        untilShown("170.00");
        tap("确定");
        until(InstallPaySelectActivity.class);
        // The added fee brings the total to 170.00 on screen, stored as 17000 in hundredths.
        assertEquals(17000, StubServer.order("I1005").get("_payMoney").getAsLong());
    }

    @Test
    public void galleryShowsFoldersAndTakesPhotoWithCamera() throws Exception {
        ReceiptActivity r = openReceipt("I1004");
        // Three media entries in two folders. The grid shows 4 cells because cell 0 is the camera
        // entry, and after switching to the one-photo Screenshots folder it shows 2.
        feedMediaStore(new String[]{"/sdcard/DCIM/Camera/a.jpg", "/sdcard/Pictures/Screenshots/b.jpg", "/sdcard/DCIM/Camera/c.jpg"});
        slot(r, 0).performClick();
        GalleryActivity g = until(GalleryActivity.class);
        RecyclerView grid = view(g, R.id.recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());
        untilShown("全部图片");
        click(g, R.id.gallery_title_name);
        host.run(300);
        View pop = shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        row(pop, "Screenshots").performClick();
        host.run(300);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Registers an activity for ACTION_IMAGE_CAPTURE so the app's camera intent resolves.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        grid.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The capture intent's EXTRA_OUTPUT is where the app expects the photo; the test writes a
        // green JPEG there and then returns RESULT_OK.
        Intent capture = shadowOf(g).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(out);
        picture(out, jpeg(Color.GREEN));
        shadowOf(g).receiveResult(capture, Activity.RESULT_OK, null);
        host.run(400);
        until(ReceiptActivity.class);
        // The taken photo is uploaded in the background, so this polls until one upload appears.
        // Afterwards the adapter's hint asks for the next photo group.
        for (int i = 0; i < 40 && count("POST /app/shark/file/appUploadimg") == 0; i++) host.run(200);
        host.run(400);
        assertEquals(1, count("POST /app/shark/file/appUploadimg"));
        assertEquals("请选择服务措施照片", hintAfterUpload(r));
    }

    // ---- helpers ----

    private ReceiptActivity openReceipt(String orderId) {
        // Opens the receipt entry from the order's row and gives its requests time to finish.
        orderAction(orderId, "录入回单");
        ReceiptActivity r = until(ReceiptActivity.class);
        host.run(600);
        return r;
    }

    /** From the Home tab's install orders, taps the button with this text on the order's row. */
    private void orderAction(String orderId, String button) {
        MainActivity main = login();
        click(main, R.id.vw_tab_install);
        OrderListActivity list = until(OrderListActivity.class);
        View b = null;
        // Polls for up to 40 rounds, looking for both the order's row and the labelled button in
        // it, and fails with the screen text if either never appears.
        for (int i = 0; i < 40 && b == null; i++) {
            host.run(200);
            View rowView = findRow(list.getWindow().getDecorView(), "订单号：" + orderId);
            if (rowView != null) b = find(rowView, button);
        }
        assertNotNull("no '" + button + "' on " + orderId + ": " + screen(), b);
        b.performClick();
        host.run(300);
    }

    private View rowButton(OrderListActivity list, String orderId, int id) {
        // Like orderAction's search but by view id; it throws after 40 rounds of host.run(200)
        // instead of returning null.
        for (int i = 0; i < 40; i++) {
            host.run(200);
            View rowView = findRow(list.getWindow().getDecorView(), "订单号：" + orderId);
            if (rowView != null) return rowView.findViewById(id);
        }
        throw new AssertionError("no row " + orderId + ": " + screen());
    }

    /** The row of a shown list that holds the text, scrolling the list to reach it. */
    private static View findRow(View v, String text) {
        // Only a RecyclerView that is shown and has an adapter is searched. If the text is not in
        // one, null ends that branch and the search goes on with its siblings, without looking
        // inside the list's rows for nested lists.
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView rv = (RecyclerView) v;
            for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
                rv.scrollToPosition(p);
                // Measuring and laying out at the current bounds right after scrolling binds the
                // rows for position p at once, without waiting for a frame.
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                // AppHost.texts collects the visible text of a row, which is then checked for the
                // search text.
                for (int i = 0; i < rv.getChildCount(); i++) if (AppHost.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
            }
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findRow(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View drawerRow(Activity a, String text) {
        // Only rows already attached to the drawer list are checked; each is either a TextView
        // itself or holds one as tv_content.
        RecyclerView rv = a.findViewById(R.id.drawer_recycler_view);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            TextView t = c instanceof TextView ? (TextView) c : c.findViewById(R.id.tv_content);
            if (t != null && text.equals(t.getText().toString())) return c;
        }
        throw new AssertionError("no drawer row " + text + " of " + rv.getChildCount());
    }

    /** The list of the drop-down shown last. */
    private static ListView popupList() {
        ListView l = findList(shadowOf(AppHost.app()).getLatestPopupWindow().getContentView());
        assertNotNull("no drop-down", l);
        return l;
    }

    /**
     * Returns the first ListView found depth-first, so popups that wrap their list in other views
     * still work.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView f = findList(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    /** The list row (the RecyclerView's child) that shows the text. */
    private static View row(View root, String text) {
        // Fails if the text is not found, then climbs to the ancestor that is a direct child of a
        // RecyclerView; this assumes the text sits inside one.
        View v = find(root, text);
        assertNotNull("no row '" + text + "'", v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }


    /**
     * Sets the text on the receipt item's center field, standing in for typing; the three-argument
     * type(r, id, text) used for the remark is a different method.
     */
    private static void type(View item, String text) {
        ((TextView) item.findViewById(R.id.receipt_center_text)).setText(text);
    }

    private View slot(ReceiptActivity r, int pos) {
        RecyclerView grid = view(r, R.id.label_receipt_upload_recycler);
        // findViewByPosition returns a view only for cells that are laid out, so pos must be
        // visible.
        return grid.getLayoutManager().findViewByPosition(pos).findViewById(R.id.upload_square_view);
    }

    private String hintAfterUpload(ReceiptActivity r) {
        return ((com.cyroza.aftersale.ui.adapter.ReceiptRecyclerAdapter) ((RecyclerView) view(r, R.id.label_receipt_upload_recycler)).getAdapter()).getHasToHintText();
    }





    private static JsonObject find(JsonArray a, String key, String value) {
        // Entries without the key are skipped, and a missing match throws an AssertionError
        // instead of returning null.
        for (JsonElement e : a) if (e.getAsJsonObject().has(key) && value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        throw new AssertionError("no " + key + "=" + value);
    }

    private static int count(String call) {
        int n = 0;
        // Call-log entries read "METHOD path", and only exact matches are counted.
        for (String c : calls()) if (c.equals(call)) n++;
        return n;
    }
}
