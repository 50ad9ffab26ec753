/*
 * Shows a WeChat payment QR code for an order and lets the user confirm payment by polling the
 * server. The amount, order id, order type and either an image URL or raw QR content arrive as
 * extras. initView pushes the order type and id into the PayModel, and onNext draws the code. The
 * confirm button polls queryPayResult with timed retries and opens the pay result screen unless
 * the server answers false.
 */
package com.cyroza.aftersale.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyroza.aftersale.R;
import com.cyroza.aftersale.model.InstallPayModel;
import com.cyroza.aftersale.model.PayModel;
import com.cyroza.core.utils.Logger;
import com.cyroza.core.utils.NumberUtil;
import com.cyroza.core.utils.helper.UIHelper;
import com.cyroza.core.utils.helper.ViewUtils;
import com.cyroza.scancode.encoding.EncodingHandler;
import com.google.zxing.WriterException;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 类描述：微信支付二维码页面
 *
 * @see com.cyroza.aftersale.ui.activity.BaseWxQrCodePayActivity
 */
public class WxQrCodePayActivity extends BaseWxQrCodePayActivity<PayModel> {

  private static final String KEY_PARAMS_ID = "id";
  private static final String KEY_PARAMS_MONEY = "money";
  private static final String KEY_PARAMS_QR_CONTENT = "content";
  private static final String KEY_PARAMS_QR_URL = "url";
  private static final String KEY_ORDER_TYPE = "order_type";
  private static final String KEY_SPECIAL = "special";

  /**
   * 启动微信支付二维码页面，special默认为false。
   *
   * @param context 上下文
   * @param id 订单号
   * @param payMoney 支付金额
   * @param content 二维码内容
   * @param url 二维码图片url
   * @param orderType 订单类型
   *
   */
  public static void launch(Context context, String id, int payMoney, String content, String url, int orderType) {
    // Delegates to the full launch with isSpecial set to false.
    launch(context, id, payMoney, content, url, orderType, false);
  }

  /**
   * 启动微信支付二维码页面。
   *
   * @param context 上下文
   * @param id 订单号
   * @param payMoney 支付金额
   * @param content 二维码内容
   * @param url 二维码图片url
   * @param orderType 订单类型
   * @param isSpecial special标记
   *
   */
  public static void launch(Context context, String id, int payMoney, String content, String url, int orderType,
      boolean isSpecial) {
    Intent intent = new Intent(context, WxQrCodePayActivity.class);
    intent.putExtra(KEY_PARAMS_ID, id);
    intent.putExtra(KEY_PARAMS_MONEY, payMoney);
    intent.putExtra(KEY_PARAMS_QR_CONTENT, content);
    intent.putExtra(KEY_PARAMS_QR_URL, url);
    intent.putExtra(KEY_ORDER_TYPE, orderType);
    intent.putExtra(KEY_SPECIAL, isSpecial);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initView();
    onNext();
  }

  private void initView() {
    // Falls back to InstallPayModel.TYPE_INSTALL when no type was passed. It is set on the model
    // before any query can run from the confirm button.
    int orderType = getIntent().getIntExtra(KEY_ORDER_TYPE, InstallPayModel.TYPE_INSTALL);
    mViewModel.setOrderType(orderType);

    mToolbarLayout.setTitleTxt(R.string.wx_pay);

    mConfirmTv.setVisibility(View.VISIBLE);

    mViewModel.setRepOrderId(getIntent().getStringExtra(KEY_PARAMS_ID));

    // The amount is in fen and is divided by 100 as a double without rounding, so 1250 shows as
    // 12.5.
    int payMoney = getIntent().getIntExtra(KEY_PARAMS_MONEY, 0);

    mAccountTv.setText(String.valueOf(payMoney * 1.0 / 100));

    mConfirmTv.setOnClickListener(v -> {
      showProgressDialog(R.string.query_pay_result_now);
      // Each error from queryPayResult is zipped with a counter from 1 to 30. Counts below 30 wait
      // one second and resubscribe, so at most 29 retries run. The 30th error throws 付款失败, which
      // reaches onError. A result of "false" is not an error and is not retried.
      addSubscription(mViewModel.queryPayResult().retryWhen(observable -> observable.zipWith(Observable.range(1, 30),
          (throwable, integer) -> integer).flatMap(count -> {
        Logger.e("当前重试次数= " + count);
        if (count >= 30) {
          throw new IllegalArgumentException("付款失败");
        }
        return Observable.timer(1, TimeUnit.SECONDS);
      })).subscribe(result -> {
        dismissProgressDialog();
        if ("false".equalsIgnoreCase(result)) {
          UIHelper.shortToast("付款失败");
        } else {
          // The amount is reread from the intent, converted to yuan the same way, and passed
          // through NumberUtil.formatDouble with 2 before it reaches the result page.
          int payMoneyFen = getIntent().getIntExtra(KEY_PARAMS_MONEY, 0);
          PayResultActivity.Companion.launch(this, NumberUtil.formatDouble(payMoneyFen * 1.0 / 100, 2));
        }
        // The screen closes after any delivered result, whether it reports failure or success.
        finish();
      }, this::onError));
    });
  }

  private void onNext() {
    String url = getIntent().getStringExtra(KEY_PARAMS_QR_URL);
    // A server-supplied image URL takes precedence. Only when it is empty is the code generated
    // locally from content, with size 600.
    if (!TextUtils.isEmpty(url)) {
      ViewUtils.showImage(this, mQrcodeIv, url);
    } else {
      String content = getIntent().getStringExtra(KEY_PARAMS_QR_CONTENT);
      try {
        Bitmap qr64 = EncodingHandler.createQRCode(content, 600);
        mQrcodeIv.setImageBitmap(qr64);
      } catch (WriterException e) {
        // An encoding failure is only printed, and no bitmap is set on the image view.
        e.printStackTrace();
      }
    }
  }

  /**
   * Closes the dialog here too, because on error the result handler that would close it never
   * runs.
   */
  private void onError(Throwable throwable) {
    dismissProgressDialog();
    Logger.e(throwable);
    UIHelper.shortToast(throwable.getMessage());
  }
}
