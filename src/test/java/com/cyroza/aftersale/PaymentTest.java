/*
 * Tests collecting payment on install order I1005. Each test reaches the payment screen through
 * openPay, which goes to the install order list, finds the order's row and taps its collect
 * button. A method is then chosen and confirmed with payWith, and the result is checked in the
 * stub's order record (_payType, the paid flag, orderState) and in which activity ends on top.
 * WeChat outcomes are simulated by delivering a PayResp to WXPayEntryActivity. The customer's
 * payment for the QR method is simulated by customerPays, which sets the stub order's paid state
 * directly without any request.
 */
package com.cyroza.aftersale;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyroza.aftersale.ui.activity.InstallPaySelectActivity;
import com.cyroza.aftersale.ui.activity.OrderListActivity;
import com.cyroza.aftersale.ui.activity.PayResultActivity;
import com.cyroza.aftersale.ui.activity.WxQrCodePayActivity;
import com.cyroza.aftersale.wxapi.WXPayEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Collecting payment for an install order: cash, WeChat paid by the engineer, WeChat QR, the pay result. */
public class PaymentTest extends AppTest {
    /**
     * The order is set up in the stub data to wait for payment, with an amount shown as 150.00.
     */
    private static final String ORDER = "I1005";

    /** From the home tab's install orders, the waiting-receipt page, the order's "去收款" button. */
    private InstallPaySelectActivity openPay() {
        click(login(), R.id.vw_tab_install);
        OrderListActivity list = until(OrderListActivity.class);
        ((ViewPager) view(list, R.id.navigate_view_pager)).setCurrentItem(3, false);
        untilShown("订单号：" + ORDER);
        // The button is taken from this order's own row so another order's identical button is
        // never clicked.
        View pay = row(list.getWindow().getDecorView()).findViewById(R.id.button_right);
        assertEquals("去收款", ((TextView) pay).getText().toString());
        pay.performClick();
        InstallPaySelectActivity a = until(InstallPaySelectActivity.class);
        untilShown("￥150.00");
        return a;
    }

    /**
     * Searches depth-first for the TextView holding exactly this order number, then climbs to the
     * ancestor that is a direct child of a RecyclerView; it returns null if no such text exists.
     * The climb assumes the text sits inside a RecyclerView.
     */
    private View row(View v) {
        if (v instanceof TextView && ("订单号：" + ORDER).contentEquals(((TextView) v).getText())) {
            while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View r = row(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** Picks the method, confirms, and agrees to the measures and parts the dialog lists. */
    private void payWith(InstallPaySelectActivity a, int method) {
        // method is the view id of the pay option to tap before confirming.
        click(a, method);
        click(a, R.id.tv_confirm);
        untilShown("确认服务项目及配件");
        assertTrue(screen().contains("空调加长铜管(每米)"));
        assertTrue(screen().contains("空调支架"));
        // The confirm dialog lists the order's measures and parts, and its sure button agrees to
        // them and starts the chosen payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        host.run(600);
    }

    private static JsonObject order() {
        return StubServer.order(ORDER);
    }

    /** The payment service's notice that the customer paid, made here by the test alone. */
    private static void customerPays() {
        // Marks every stub entry with this order id as paid. Nothing tells the app, so it only
        // sees the change on its next payment check.
        synchronized (StubServer.server()) {
            for (JsonElement e : StubServer.data().getAsJsonArray("installOrders")) {
                JsonObject o = e.getAsJsonObject();
                if (!ORDER.equals(o.get("insOrderId").getAsString())) continue;
                o.addProperty("gomePayState", true);
                o.addProperty("gomePayStateName", "已支付");
            }
        }
    }

    /** WeChat's answer to the pay request. */
    private static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The build's WeChat app id goes with the response.
        weChatAnswers(resp, WXPayEntryActivity.class, BuildConfig.WECHAT_APP_ID);
    }

    @Test
    public void cashPaymentAsksForAMethodThenSettlesTheOrder() {
        InstallPaySelectActivity a = openPay();
        assertTrue(calls().contains("GET /app/install/pay/checkPaymentInfo"));
        // Confirming with no method chosen shows a toast and must not reach savePayType.
        click(a, R.id.tv_confirm);
        assertEquals("请选择支付方式", toast());
        assertFalse(calls().contains("POST /app/install/pay/savePayType"));

        // Cash settles at once: the order gets CASH_PAY, is marked paid and moves to
        // RECEIPT_FINISH, and the app returns to the order list.
        payWith(a, R.id.vw_pay_money);
        assertTrue(view(a, R.id.iv_pay_money_selected).isSelected());
        until(OrderListActivity.class);
        JsonObject o = order();
        assertEquals("CASH_PAY", o.get("_payType").getAsString());
        assertTrue(o.get("gomePayState").getAsBoolean());
        assertEquals("RECEIPT_FINISH", o.getAsJsonObject("orderState").get("name").getAsString());
    }

    @Test
    public void freePayOpenForTheOrderSettlesItWithoutCharge() {
        InstallPaySelectActivity a = openPay();
        // The free option is shown for this order, and choosing it settles the order as NONE_PAY
        // in the same way as cash.
        assertTrue(view(a, R.id.vw_free).isShown());
        payWith(a, R.id.vw_free);
        until(OrderListActivity.class);
        JsonObject o = order();
        assertEquals("NONE_PAY", o.get("_payType").getAsString());
        assertTrue(o.get("gomePayState").getAsBoolean());
        assertEquals("RECEIPT_FINISH", o.getAsJsonObject("orderState").get("name").getAsString());
    }

    @Test
    public void weChatPaidByTheEngineerEndsOnThePayResult() {
        InstallPaySelectActivity a = openPay();
        // With the engineer paying by WeChat, the app fetches the worker pay info and waits on the
        // selection screen until WeChat answers.
        payWith(a, R.id.vw_pay_user);
        assertTrue(calls().contains("POST /app/install/pay/getWorkerWechatPayInfo"));
        assertEquals("WECHAT_PAY_BY_WORKER", order().get("_payType").getAsString());
        assertTrue(top() instanceof InstallPaySelectActivity);

        // errCode 0 opens PayResultActivity with the amount and finishes the selection screen; the
        // result's return button goes back to the order list.
        weChatAnswers(0);
        PayResultActivity result = until(PayResultActivity.class);
        untilShown("￥150.00");
        assertTrue(a.isFinishing());
        click(result, R.id.priceResultReturn);
        until(OrderListActivity.class);
    }

    @Test
    public void weChatCancelledClosesWithoutAResult() {
        InstallPaySelectActivity a = openPay();
        payWith(a, R.id.vw_pay_user);
        // -2 is the value this test uses for a cancelled payment; it finishes the screen, goes to
        // the order list and leaves the stub order without a paid flag.
        weChatAnswers(-2);
        until(OrderListActivity.class);
        assertTrue(a.isFinishing());
        assertFalse(order().has("gomePayState"));
    }

    @Test
    public void qrPayStaysUnpaidUntilTheCustomerPays() throws Exception {
        payWith(openPay(), R.id.vw_pay_wx);
        WxQrCodePayActivity qr = until(WxQrCodePayActivity.class);
        // The QR screen shows the amount as 150.0, while the result screen shows 150.00.
        assertEquals("150.0", ((TextView) view(qr, R.id.tv_account)).getText().toString());
        assertEquals(order().get("_qr").getAsString(), qrText(view(qr, R.id.iv_qr_code)));
        assertEquals("WECHAT_PAY", order().get("_payType").getAsString());

        // Confirming before the customer pays calls checkPay, shows a failure toast and returns to
        // the list. The second round runs customerPays first, so the same confirm reaches the pay
        // result.
        click(qr, R.id.tv_confirm);
        host.run(600);
        assertEquals("付款失败", toast());
        assertTrue(calls().contains("GET /app/install/pay/checkPay"));
        until(OrderListActivity.class);

        untilShown("订单号：" + ORDER);
        row(top().getWindow().getDecorView()).findViewById(R.id.button_right).performClick();
        payWith(until(InstallPaySelectActivity.class), R.id.vw_pay_wx);
        qr = until(WxQrCodePayActivity.class);
        customerPays();
        click(qr, R.id.tv_confirm);
        until(PayResultActivity.class);
        untilShown("￥150.00");
    }
}
