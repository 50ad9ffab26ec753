/*
 * Checks the Me tab and the screens it opens against StubServer data: the score summary, the
 * ranking list with paging and refresh, rating filters, the share-code page with its QR code,
 * coupons and WeChat sharing, and the share-record summaries with their detail lists. me() logs in
 * and selects tab 3, and every test starts from it. Screens are reached by clicking views, awaited
 * with until(...), and read through small helpers: text for a TextView, rows for polling a list,
 * and param for the query values the stub saw on the last request to a path. drag and pick stand
 * in for touch gestures and drop-down choices, and back finishes the top activity.
 */
package com.cyroza.aftersale;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyroza.aftersale.ui.activity.AccountDetailActivity;
import com.cyroza.aftersale.ui.activity.CouponDetailActivity;
import com.cyroza.aftersale.ui.activity.MainActivity;
import com.cyroza.aftersale.ui.activity.MemberDetailActivity;
import com.cyroza.aftersale.ui.activity.MyRatingActivity;
import com.cyroza.aftersale.ui.activity.MyShareCodeActivity;
import com.cyroza.aftersale.ui.activity.RankingActivity;
import com.cyroza.aftersale.ui.activity.ShareRecordActivity;
import com.cyroza.aftersale.wxapi.WXEntryActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import stub.host.AppHost;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Me tab: score summary, ranking, my ratings, share code and coupons, share records and income details. */
public class MeTest extends AppTest {

    private MainActivity me() {
        // Tab index 3 is the Me tab, and the long run lets its requests and rendering finish
        // before callers inspect it.
        MainActivity main = login();
        ((TabLayout) view(main, R.id.tab_layout)).getTabAt(3).select();
        host.run(1000);
        return main;
    }

    private String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private int rows(RecyclerView rv, int atLeast) {
        // Polls for up to 30 rounds of host.run(200) and returns the count even when it stays
        // below atLeast, so a failing assertEquals reports the real number.
        for (int i = 0; i < 30 && rv.getAdapter().getItemCount() < atLeast; i++) host.run(200);
        return rv.getAdapter().getItemCount();
    }

    private static String param(String path, String key) {
        // Reads the "params" map that StubServer recorded for the most recent request to that
        // path, taking the value as a string.
        return StubServer.lastRequest(path).getAsJsonObject("params").get(key).getAsString();
    }

    /** A finger drags the view vertically from y0 to y1 and lifts. */
    private void drag(View v, float y0, float y1) {
        // The gesture is a down, two moves and an up; the moves go to the midpoint and then the
        // end. For example, drag(v, 600, 100) sends y values 600, 350, 100 and 100, always at x
        // 100.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {y0, (y0 + y1) / 2, y1, y1};
        for (int i = 0; i < 4; i++) {
            // Down time and event time are both "now", and each event is recycled after dispatch
            // because obtain() takes it from a shared pool.
            MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), actions[i], 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        host.run(600);
    }

    /** Picks the entry of the filter drop-down that is showing. */
    private void pick(int position) {
        // Assumes the most recent popup's content view is itself the ListView; the click passes a
        // null view and uses the position as the item id.
        ListView list = (ListView) shadowOf(AppHost.app()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
        host.run(800);
    }

    private void back() {
        // Finishing the top activity stands in for the back key, and the run lets the screen
        // underneath resume.
        top().finish();
        host.run(300);
    }

    @Test
    public void scoreSummaryShowsMyRankInfoAndTags() {
        MainActivity main = me();
        untilShown("张建国");
        assertEquals("总单量：126", text(main, R.id.total_order_sum));
        assertEquals("98%", text(main, R.id.me_fragment_good_comment_tv));
        assertTrue(text(main, R.id.me_frament_comment_score_tv).startsWith("4.8"));
        assertTrue(screen().contains("准时上门 | 56"));
        assertTrue(calls().contains("GET /app/shark/manager/getCurrentEmployeeRankInfo"));
    }

    @Test
    public void rankingShowsMyRankFirstThenPagesAndRefreshes() {
        // Twenty copies of the engineer at index 1 are added, each with its own code, mobile and
        // name and a low scoreTotal of 3.0, so the list is long enough to page.
        synchronized (StubServer.server()) {
            JsonArray all = StubServer.data().getAsJsonArray("engineers");
            JsonObject base = all.get(1).getAsJsonObject();
            for (int i = 0; i < 20; i++) {
                JsonObject e = base.deepCopy();
                e.addProperty("employeeCode", "X" + i);
                e.addProperty("mobile", "1390000" + (1000 + i));
                e.addProperty("employeeName", "工程师" + i);
                e.addProperty("scoreTotal", 3.0);
                all.add(e);
            }
        }
        click(me(), R.id.my_rating);
        RankingActivity a = until(RankingActivity.class);
        RecyclerView rv = view(a, R.id.ranking_recycler);
        // The 21 rows are the user's own rank row at position 0 followed by 20 list rows; row 0
        // shows rank 2 and row 1 holds another engineer.
        assertEquals(21, rows(rv, 21));
        View mine = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2", ((TextView) mine.findViewById(R.id.number_tv)).getText().toString());
        assertEquals("张建国", ((TextView) mine.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("王强", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name_tv)).getText().toString());

        // Scrolling to the last row first makes the upward drag a load-more; the second page is
        // requested with pageNo 2 and the list grows to 24 rows.
        rv.scrollToPosition(20);
        host.run(300);
        drag(view(a, R.id.swipe_layout), 600, 100);
        assertEquals(24, rows(rv, 24));
        assertEquals("2", param("/app/shark/manager/getEmployeeRankList", "pageNo"));

        // Back at the top, a downward drag refreshes the list: it returns to 21 rows and the last
        // request asks for pageNo 1 again.
        rv.scrollToPosition(0);
        host.run(300);
        drag(view(a, R.id.swipe_layout), 100, 600);
        for (int i = 0; i < 20 && rv.getAdapter().getItemCount() != 21; i++) host.run(200);
        assertEquals(21, rv.getAdapter().getItemCount());
        assertEquals("1", param("/app/shark/manager/getEmployeeRankList", "pageNo"));
    }

    @Test
    public void ratingsFilterByScoreAndDate() {
        click(me(), R.id.my_comments);
        MyRatingActivity a = until(MyRatingActivity.class);
        RecyclerView rv = view(a, R.id.recycler_view);
        assertEquals(3, rows(rv, 3));

        // The score drop-down's entry 1 sets the score filter to GOOD and leaves one rating; entry
        // 3 then leaves one different rating.
        click(a, R.id.ll_good);
        pick(1);
        assertEquals("好评", text(a, R.id.tv_good));
        assertEquals("GOOD", param("/app/install/score/mine", "score"));
        assertEquals(1, rv.getAdapter().getItemCount());
        untilShown("师傅很专业");

        click(a, R.id.ll_good);
        pick(3);
        assertEquals(1, rv.getAdapter().getItemCount());
        untilShown("安装不规范");

        click(a, R.id.ll_time);
        pick(1);
        assertEquals("最近一周", text(a, R.id.tv_time));
        // Picking a time range keeps the score filter chosen earlier (still BAD), so the two
        // filters combine, and together they leave no rows, which shows the empty view.
        assertEquals("BAD", param("/app/install/score/mine", "score"));
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(a, R.id.empty).getVisibility());
        untilShown("暂无评价");
    }

    /** The coupon banner scrolls without end: frames then run only as the clock moves (host setting, tests alone). */
    private MyShareCodeActivity shareCode() {
        MainActivity main = me();
        // The choreographer stays paused for the rest of the test, and shareCode is the only place
        // in this class that pauses it.
        ShadowChoreographer.setPaused(true);
        click(main, R.id.tv_recom_award);
        MyShareCodeActivity a = until(MyShareCodeActivity.class);
        untilShown("师傅姓名：张建国");
        return a;
    }

    private Dialog shareDialog(MyShareCodeActivity a) {
        click(a, R.id.share);
        // The share sheet is a DialogFragment tagged "ShareDialog"; callers click views on its
        // dialog directly.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ShareDialog")).getDialog();
    }

    @Test
    public void shareCodeShowsMyQrAndCouponsAndCopiesTheLink() throws Exception {
        MyShareCodeActivity a = shareCode();
        assertEquals("ID：E0001", text(a, R.id.share_id));
        assertEquals("北京分部", text(a, R.id.share_addr));
        // qrText reads back the text encoded in the QR image, which is the share link ending in
        // the user's employee code.
        assertEquals("http://gsc.service.example/apph5/#/introduceCustomers?employeeCode=E0001", qrText(view(a, R.id.share_qr)));
        untilShown("满3000减200空调券");
        untilShown("满1000减50小家电券");

        shareDialog(a).findViewById(R.id.share_copy_url).performClick();
        host.run(300);
        assertEquals("复制成功", toast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is stored as a URI item on the primary clip, so the test checks the URI
        // and not plain text.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getUri().toString().endsWith("employeeCode=E0001"));
    }

    /** WeChat's answer to the share request. */
    private void weChatAnswers(int errCode) {
        // Builds the response WeChat would send and delivers it to WXEntryActivity, as if WeChat
        // had called back.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        weChatAnswers(resp, WXEntryActivity.class, "YOUR_WX_APP_ID");
        host.run(600);
    }

    @Test
    public void shareToWeChatShowsTheResultWeChatSends() {
        MyShareCodeActivity a = shareCode();
        shareDialog(a).findViewById(R.id.share_weixin).performClick();
        host.run(300);
        // ERR_OK and ERR_USER_CANCEL each produce their own toast, and in both cases the
        // share-code screen stays on top.
        weChatAnswers(SendMessageToWX.Resp.ErrCode.ERR_OK);
        assertEquals("分享成功", toast());
        assertTrue(top() instanceof MyShareCodeActivity);

        shareDialog(a).findViewById(R.id.share_friend).performClick();
        host.run(300);
        weChatAnswers(SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享已取消", toast());
        assertTrue(top() instanceof MyShareCodeActivity);
    }

    @Test
    public void shareRecordsSummarizeByPeriodAndOpenDetails() {
        click(shareCode(), R.id.share_record);
        ShareRecordActivity r = until(ShareRecordActivity.class);
        host.run(600);
        // The default period gives 1 member, 30.00 received and 2 coupons.
        assertEquals("1", text(r, R.id.record_member_num));
        assertEquals("30.00", text(r, R.id.all_receive));
        assertEquals("2", text(r, R.id.record_coupon_num));

        // The yesterday period is sent as timeFlag 2 and changes the totals to 0 members and
        // 35.50; today, chosen next, is timeFlag 1.
        click(r, R.id.per_yesterday);
        host.run(600);
        assertEquals("2", param("/app/shark/member/summaryData", "timeFlag"));
        assertEquals("0", text(r, R.id.record_member_num));
        assertEquals("35.50", text(r, R.id.all_receive));

        click(r, R.id.per_today);
        host.run(600);
        // The left detail lists invited members for the chosen period, with the name shown masked;
        // the right detail lists that period's coupons, with a count of 1.
        click(r, R.id.record_show_left);
        MemberDetailActivity m = until(MemberDetailActivity.class);
        assertEquals(1, rows(view(m, R.id.detail_recycler), 1));
        untilShown("周*");
        assertEquals("1", param("/app/shark/member/inviteMemDetail", "timeFlag"));
        back();

        click(r, R.id.record_show_right);
        CouponDetailActivity today = until(CouponDetailActivity.class);
        assertEquals(1, rows(view(today, R.id.detail_recycler), 1));
        assertEquals("1", text(today, R.id.detail_all_num));
        back();

        // The coupon title opens the coupon list across periods, which has 2 rows, and the goods
        // title opens product income backed by productIncomeDetail.
        click(r, R.id.record_coupon_title);
        CouponDetailActivity c = until(CouponDetailActivity.class);
        assertEquals(2, rows(view(c, R.id.detail_recycler), 2));
        untilShown("满1000减50小家电券");
        back();

        click(r, R.id.record_good_title);
        AccountDetailActivity g = until(AccountDetailActivity.class);
        untilShown("N2001");
        assertTrue(screen().contains("商品收益") && screen().contains("35.50"));
        assertTrue(calls().contains("GET /app/shark/member/productIncomeDetail"));
    }
}
