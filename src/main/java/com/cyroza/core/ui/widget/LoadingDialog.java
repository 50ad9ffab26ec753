/*
 * Shows a wait dialog with a spinning progress bar and an optional message. It reuses a general
 * dialog layout, hides every section except the progress row, and installs that view before
 * AlertDialog's own onCreate runs. onStop stops the progress bar's animation when the dialog
 * stops. The message is fixed at construction.
 */
package com.cyroza.core.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.cyroza.core.R;

/**
 * 耗时操作加载等待框
 */
public class LoadingDialog extends AlertDialog {

	private String mText;
	/**
	 * Kept so onCreate can inflate the layout with the same context the dialog was built with.
	 */
	private Context mContext;

	public LoadingDialog(Context context) {
		// An empty message means no text is set, so the layout's own progress text stays.
		this(context, "");
	}

	public LoadingDialog(Context context, String text) {
		super(context);
		this.mText = text;
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.vw_dialog, null);

		TextView vw_title = (TextView) view.findViewById(R.id.dialog_title);
		LinearLayout vw_content_parent = (LinearLayout) view.findViewById(R.id.dialog_content_layout);
		RadioGroup vw_radio_parent = (RadioGroup) view.findViewById(R.id.dialog_radio_layout);
		TextView vw_content = (TextView) vw_content_parent.findViewById(R.id.dialog_content);
		AppCompatEditText vw_et = (AppCompatEditText) vw_content_parent.findViewById(R.id.dialog_edittext);
		LinearLayout vw_progress_parent = (LinearLayout) view.findViewById(R.id.dialog_progress_layout);
		MaterialDesignProgressBar vw_progress = (MaterialDesignProgressBar) vw_progress_parent
				.findViewById(R.id.dialog_progress);

		// White is used here regardless of the caller; only the message text can vary.
		vw_progress.setProgressColor(Color.WHITE);
		TextView vw_progress_text = (TextView) vw_progress_parent.findViewById(R.id.dialog_progress_txt);

		CheckBox vw_check = (CheckBox) view.findViewById(R.id.dialog_checkbox);
		LinearLayout vw_btn_parent = (LinearLayout) view.findViewById(R.id.dialog_bottom);
		ImageView vw_content_img = (ImageView) view.findViewById(R.id.dialog_image);
		ImageView vw_content_play = (ImageView) view.findViewById(R.id.dialog_play);

		RelativeLayout vw_content_parent_rel = (RelativeLayout) view.findViewById(R.id.dialog_content_container);
		// Every section of the shared layout except the progress row is hidden, so only the
		// spinner and its text show.
		vw_title.setVisibility(View.GONE);
		vw_radio_parent.setVisibility(View.GONE);
		vw_content_parent_rel.setVisibility(View.GONE);
		vw_progress_parent.setVisibility(View.VISIBLE);
		vw_progress.setVisibility(View.VISIBLE);
		vw_content_parent.setVisibility(View.GONE);
		// An empty or null message leaves the text view as the layout defines it.
		if (!TextUtils.isEmpty(mText)) {
			vw_progress_text.setText(mText);
		}
		vw_et.setVisibility(View.GONE);
		vw_content.setVisibility(View.GONE);
		vw_check.setVisibility(View.GONE);
		vw_btn_parent.setVisibility(View.GONE);
		vw_content_img.setVisibility(View.GONE);
		vw_content_play.setVisibility(View.GONE);
		// AlertDialog's onCreate installs the dialog content from the view set at that moment, so
		// setView must come before super.onCreate.
		setView(view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		// The null check skips clearing when the progress view cannot be found, for example if the
		// content was never set up.
		MaterialDesignProgressBar vw_progress = (MaterialDesignProgressBar) findViewById(R.id.dialog_progress);
		if (vw_progress != null) {
			vw_progress.clearAnim();
		}
		super.onStop();
	}
}
