/*
 * Suggests a complete email address while the user types. An internal TextWatcher matches the text
 * after "@" against a fixed list of domains and stores the result in mPromptText. onDraw paints
 * that suggestion in light grey behind the typed text while the field has focus, and any focus
 * change writes a pending suggestion into the field. Because the field keeps its own TextWatcher
 * and focus listener, callers register through the wrapper interfaces, and every callback is
 * forwarded to them.
 */
package com.cyroza.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 邮箱自动补全
 */
public class EditTextPrompt extends EditText {

	private TextWatcherWrapper mTextWatcherWrapperListener;
	private Paint mPromptTextPaint;
	private String mPromptText = null;
	/**
	 * Set only by the focus listener, so the prompt is drawn only while the field holds focus.
	 */
	private boolean mDrawPromptText = false;
	private OnFocusChangeListenerWrapper mFocusChangeListenerWrapper;
	private Rect mRect;
	/**
	 * 输入域第一次初始化数据，不执行TextWatcher
	 */
	private boolean mIsFirstSetText = false;

	/**
	 * Domains are tried in array order and the first match wins, so when two entries share a
	 * prefix the earlier one is suggested.
	 */
	private static final String[] MATCH_EMAIL = { "gmail.com", "yahoo.com", "msn.com", "hotmail.com", "163.com",
			"126.com", "sina.com", "sohu.com", "tom.com", "163.net", "qq.com", "aol.com", "263.net", "live.com",
			"ask.com", "0355.net", "3721.net", "yeah.net", "sogou.com", "citiz.com", "21cn.com", "aim.com", "mail.com",
			"walla.com", "chinaren.com", "56.com", "hongkong.com", "hknet.com", "netvigator.com" };

	public EditTextPrompt(Context context) {
		super(context);
		init();
	}

	public EditTextPrompt(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextPrompt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// After setTextFirst, the first change only clears the flag and leaves mPromptText
				// as it was; the wrapper listener is still notified below.
				if (!mIsFirstSetText) {
					String strEmail = s.toString();
					if (TextUtils.isEmpty(strEmail)) {
						mPromptText = null;
					} else {
						int atIndex = strEmail.indexOf("@");
						// indexOf finds the first "@", and > 0 requires at least one character
						// before it; a leading "@" or no "@" clears the suggestion.
						if (atIndex > 0) {
							String maskedMail = null;
							String temp = strEmail.substring(0, atIndex);
							// Step past the "@". When "@" is the last character, maskedMail stays
							// null and the suggestion is cleared; for "ab@x", temp is "ab",
							// maskedMail is "x", and the prompt becomes "ab@" plus the first
							// listed domain starting with "x".
							atIndex++;
							if (atIndex != strEmail.length()) {
								maskedMail = strEmail.substring(atIndex);
							}
							if (!TextUtils.isEmpty(maskedMail)) {
								boolean isMatchEmail = false;
								for (int i = 0; i < MATCH_EMAIL.length; i++) {
									// startsWith is case-sensitive, so an upper-case suffix
									// matches no entry and clears the prompt.
									if (MATCH_EMAIL[i].startsWith(maskedMail)) {
										isMatchEmail = true;
										mPromptText = temp + "@" + MATCH_EMAIL[i];
										break;
									}
								}
								if (!isMatchEmail) {
									mPromptText = null;
								}
							} else {
								mPromptText = null;
							}
						} else {
							mPromptText = null;
						}
					}
				} else {
					mIsFirstSetText = false;
				}
				if (mTextWatcherWrapperListener != null) {
					mTextWatcherWrapperListener.afterTextChanged(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (mTextWatcherWrapperListener != null) {
					mTextWatcherWrapperListener.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mTextWatcherWrapperListener != null) {
					mTextWatcherWrapperListener.onTextChanged(s, start, before, count);
				}
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// setText below runs the watcher again, which recomputes mPromptText from the text
				// it has just set.
				mDrawPromptText = hasFocus;
				if (mPromptText != null) {
					setText(mPromptText);
				}
				if (mFocusChangeListenerWrapper != null) {
					mFocusChangeListenerWrapper.onFocusChange(view, hasFocus);
				}
			}
		});

		Paint shadowPaint = new Paint();
		shadowPaint.setStyle(Paint.Style.STROKE);
		shadowPaint.setColor(0x80FFFFFF);

		Paint whiteStroke = new Paint();
		whiteStroke.setStyle(Paint.Style.STROKE);
		whiteStroke.setColor(0xFFFFFFFF);

		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
				"watermark/font/01_fangzheng_lanting_xianhei.ttf");

		// Copies the field's own text paint so the prompt keeps the same text size, then changes
		// only its colour and typeface.
		mPromptTextPaint = new Paint(getPaint());
		mPromptTextPaint.setColor(Color.LTGRAY);
		mPromptTextPaint.setTypeface(typeface);
		mRect = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!TextUtils.isEmpty(mPromptText) && mDrawPromptText) {
			final Rect r = mRect;
			final Paint promotPaint = mPromptTextPaint;
			// 获取输入域文字布局区域
			getLineBounds(0, r);
			// 绘制提示文本，用getBaseline()获取baseLine
			canvas.drawText(mPromptText, r.left, getBaseline(), promotPaint);
		}
		super.onDraw(canvas);
	}

	/**
	 * 第一次赋值，不生成提示文本
	 */
	public void setTextFirst(CharSequence text) {
		// The flag must be set before setText, because setText calls the TextWatcher
		// synchronously.
		mIsFirstSetText = true;
		setText(text);
	}

	/**
	 * 设置文本变化监听，由内部TextWatcher转发回调
	 */
	public void setTextWatcherWrapperListener(TextWatcherWrapper listener) {
		mTextWatcherWrapperListener = listener;
	}

	public void setOnFocusChangeListenerWrapper(OnFocusChangeListenerWrapper listenerWrapper) {
		mFocusChangeListenerWrapper = listenerWrapper;
	}

	public interface TextWatcherWrapper {

		public void afterTextChanged(Editable s);

		public void beforeTextChanged(CharSequence s, int start, int count, int after);

		public void onTextChanged(CharSequence s, int start, int before, int count);
	}

	public interface OnFocusChangeListenerWrapper {

		public void onFocusChange(View view, boolean hasFocus);
	}
}
