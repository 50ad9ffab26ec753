/*
 * Builder that collects title, content, input field, up to three buttons and dismissal settings.
 * Its show method inflates one layout, hides every optional section and shows again only what was
 * configured. Any type other than the progress value builds the message form. Because show()
 * creates a new Dialog each time, one builder can show the same dialog repeatedly. show() must run
 * on the main thread while an activity is current, since the dialog attaches to
 * AppContextManager.getCurrentActivity().
 */
package com.cyroza.core.utils.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cyroza.core.AppContextManager;
import com.cyroza.core.R;
import com.cyroza.core.ui.widget.MaterialDesignProgressBar;

/**
 * 通用对话框（vw_dialog 布局），在当前 Activity 上显示。
 * create(1)：标题、内容、输入框与按钮；create(2)：带文字的加载框
 */
public class DialogHelper {

    /**
     * The only type checked by value; every other number selects the message dialog.
     */
    private static final int TYPE_PROGRESS = 2;

    /**
     * 按钮点击：dialog 为当前对话框，view 为被点的按钮
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog, View view);
    }

    /**
     * Set once in the constructor; no setter changes it.
     */
    private final int mType;
    private String mTitle;
    private String mContent;
    private String mEditHint;
    private String mEditText;
    /**
     * 0 means unset, leaving the input field's type as laid out.
     */
    private int mInputType;
    private String mProgressText;
    /**
     * Slots 0, 1 and 2 are the left, bottom and right buttons; text, color and listener share the
     * index, and a slot with null text is hidden.
     */
    private final String[] mButtonTexts = new String[3];
    /**
     * Color ints passed straight to setTextColor, not resource ids.
     */
    private final int[] mButtonColors = new int[3];
    private final OnDialogClickListener[] mListeners = new OnDialogClickListener[3];
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * By default a back press or a tap outside dismisses the dialog.
     */
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;

    private DialogHelper(int type) {
        mType = type;
    }

    public static DialogHelper create(int type) {
        return new DialogHelper(type);
    }

    public DialogHelper title(String title) {
        mTitle = title;
        return this;
    }

    public DialogHelper content(String content) {
        mContent = content;
        return this;
    }

    public DialogHelper editHint(String hint) {
        mEditHint = hint;
        return this;
    }

    public DialogHelper editText(String text) {
        mEditText = text;
        return this;
    }

    public DialogHelper inputType(int inputType) {
        mInputType = inputType;
        return this;
    }

    public DialogHelper progressText(String text) {
        mProgressText = text;
        return this;
    }

    public DialogHelper leftButton(String text, int color) {
        return button(0, text, color);
    }

    public DialogHelper bottomButton(String text, int color) {
        return button(1, text, color);
    }

    public DialogHelper rightButton(String text, int color) {
        return button(2, text, color);
    }

    /**
     * Setting the same slot again overwrites its earlier text and color.
     */
    private DialogHelper button(int index, String text, int color) {
        mButtonTexts[index] = text;
        mButtonColors[index] = color;
        return this;
    }

    public DialogHelper leftBtnClickListener(OnDialogClickListener listener) {
        mListeners[0] = listener;
        return this;
    }

    public DialogHelper bottomBtnClickListener(OnDialogClickListener listener) {
        mListeners[1] = listener;
        return this;
    }

    public DialogHelper rightBtnClickListener(OnDialogClickListener listener) {
        mListeners[2] = listener;
        return this;
    }

    public DialogHelper onDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public DialogHelper cancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public DialogHelper canceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public Dialog show() {
        // Attaches to whichever activity AppContextManager reports when show runs, not the one
        // that created the builder.
        Activity activity = AppContextManager.getCurrentActivity();
        Dialog dialog = new Dialog(activity);
        // Must precede setContentView, since window features cannot be requested after content is
        // added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.vw_dialog, null);
        // Every optional section starts hidden, so each branch below only turns on what it uses;
        // the radio and checkbox sections are never shown again here.
        for (int id : new int[]{R.id.dialog_title, R.id.dialog_content_container, R.id.dialog_content_layout,
                R.id.dialog_radio_layout, R.id.dialog_checkbox, R.id.dialog_progress_layout, R.id.dialog_bottom}) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        if (mType == TYPE_PROGRESS) {
            view.findViewById(R.id.dialog_progress_layout).setVisibility(View.VISIBLE);
            ((MaterialDesignProgressBar) view.findViewById(R.id.dialog_progress)).setProgressColor(Color.WHITE);
            // With no text set, the layout's default progress text stays.
            if (!TextUtils.isEmpty(mProgressText)) {
                ((TextView) view.findViewById(R.id.dialog_progress_txt)).setText(mProgressText);
            }
        } else {
            view.setBackgroundResource(R.drawable.core_dialog_bg);
            showText(view, R.id.dialog_title, mTitle);
            showText(view, R.id.dialog_content, mContent);
            EditText editText = view.findViewById(R.id.dialog_edittext);
            // Any one of text, hint or input type shows the field; editHint alone gives an empty
            // field with that hint.
            boolean hasEdit = mEditText != null || mEditHint != null || mInputType != 0;
            editText.setVisibility(hasEdit ? View.VISIBLE : View.GONE);
            if (hasEdit) {
                editText.setHint(mEditHint);
                editText.setText(mEditText);
                if (mInputType != 0) {
                    editText.setInputType(mInputType);
                }
            }
            // With neither content nor input, the content layout stays hidden and only the title
            // and buttons remain.
            if (mContent != null || hasEdit) {
                view.findViewById(R.id.dialog_content_layout).setVisibility(View.VISIBLE);
            }
            int[] buttonIds = {R.id.core_dialog_left, R.id.core_dialog_bottom, R.id.core_dialog_right};
            // Example: with only rightButton set, the bottom bar shows just the right button; with
            // no buttons the bar stays hidden, and only back press or an outside tap can close the
            // dialog, and only if allowed.
            for (int i = 0; i < 3; i++) {
                TextView button = view.findViewById(buttonIds[i]);
                button.setVisibility(mButtonTexts[i] != null ? View.VISIBLE : View.GONE);
                if (mButtonTexts[i] != null) {
                    view.findViewById(R.id.dialog_bottom).setVisibility(View.VISIBLE);
                    button.setText(mButtonTexts[i]);
                    button.setTextColor(mButtonColors[i]);
                    // Copied to a local so each click handler uses the listener present at show
                    // time.
                    OnDialogClickListener listener = mListeners[i];
                    // A listener replaces the automatic dismiss, so it must call dialog.dismiss()
                    // itself to close; a button without a listener just dismisses.
                    button.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onClick(dialog, v);
                        } else {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }
        dialog.setContentView(view);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        // Fires on cancel as well, because cancelling dismisses the dialog.
        dialog.setOnDismissListener(mOnDismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // Removes the default window frame so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        if (window != null && mType != TYPE_PROGRESS) {
            // The message dialog is 80% of screen width, e.g. 864 px on a 1080 px screen; the
            // progress dialog keeps its wrapped size.
            window.setLayout(ResHelper.getScreenWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static void showText(View root, int id, String text) {
        // Null text hides the view, while an empty string still shows it.
        TextView view = root.findViewById(id);
        view.setVisibility(text != null ? View.VISIBLE : View.GONE);
        view.setText(text);
    }
}
