/*
 * A labelled input row with a left title, a center EditText, a right text and a right image,
 * inflated from layout_receipt_item and set up from the ReceiptItemView XML attributes. The init
 * block reads those attributes, then calls the same setters that callers use later, so XML and
 * code show and hide parts by one set of rules. Every method looks its child up again with
 * findViewById rather than caching it. An empty string or a non-positive resource id hides the
 * matching part.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyroza.aftersale.R

class ReceiptItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Unlike setLeftText, this can also bold the title, setting both the bold typeface and the
     * paint's fake-bold flag.
     */
    private fun initLeftText(leftText: String?, isLeftTextBold: Boolean) {
        if (!TextUtils.isEmpty(leftText)) {
            findViewById<TextView>(R.id.receipt_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.receipt_title).text = leftText
            if (isLeftTextBold) {
                findViewById<TextView>(R.id.receipt_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                findViewById<TextView>(R.id.receipt_title).paint.isFakeBoldText = true
            }
        } else {
            findViewById<TextView>(R.id.receipt_title).visibility = View.GONE
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_receipt_item, this, true)
        // Attributes are read by their position in the styleable array. The defaults give a
        // visible center field, no bold title, no right image, no length limit and no character
        // restriction.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ReceiptItemView)
        val text_left = array.getString(3)
        val centerTextEnable = array.getBoolean(2, true)
        val res_right_img = array.getResourceId(5, 0)
        val isLeftTextBold = array.getBoolean(1, false)
        val rightText = array.getString(6)
        val isInhibitionSpecialChar = array.getBoolean(0, true)
        val maxLength = array.getInt(4, 0)
        // The array is recycled before any view setup, because every value has already been copied
        // into a local.
        array.recycle()
        initLeftText(text_left, isLeftTextBold)
        setRightText(rightText)
        setRightImage(res_right_img)
        // A LengthFilter is installed only for a positive maxLength, and it replaces any filters
        // the EditText already had.
        if (maxLength > 0) {
            findViewById<EditText>(R.id.receipt_center_text).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }
        findViewById<EditText>(R.id.receipt_center_text).visibility = if (!centerTextEnable) View.GONE else View.VISIBLE
        // The restriction runs only when this flag is false; with its default of true, the field
        // accepts any character.
        if (!isInhibitionSpecialChar) {
            setEditTextInhibitInputSpeChat()
        }
    }

    // Restrict the input field to letters and digits
    fun setEditTextInhibitInputSpeChat() {
        findViewById<EditText>(R.id.receipt_center_text).keyListener = DigitsKeyListener.getInstance("0123456789qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM")
    }


    fun setRightImgClickListener(onClickListener: View.OnClickListener?) {
        if (findViewById<ImageView>(R.id.receipt_img) == null) return
        findViewById<ImageView>(R.id.receipt_img).setOnClickListener(onClickListener)
    }

    fun setRightImage(resRight: Int) {
        // Zero, the attribute default, hides the image. A valid id is applied as the view's
        // background, not as its image source.
        if (resRight <= 0) {
            findViewById<ImageView>(R.id.receipt_img).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.receipt_img).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.receipt_img).setBackgroundResource(resRight)
        }
    }


    fun setRightText(text: String?) {
        if (TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.receipt_right_text).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.receipt_right_text).visibility = View.VISIBLE
            findViewById<TextView>(R.id.receipt_right_text).text = text
        }
    }

    fun addEditTextChangeListener(textWatcher: TextWatcher?) {
        findViewById<EditText>(R.id.receipt_center_text).addTextChangedListener(textWatcher)
    }

    fun removeEditTextChangeListener(textWatcher: TextWatcher?) {
        findViewById<EditText>(R.id.receipt_center_text).removeTextChangedListener(textWatcher)
    }

    /**
     * The field is always made visible. The right image is then shown or hidden by enable alone,
     * overriding the visibility setRightImage chose.
     */
    fun setCenterText(text: String?, enable: Boolean) {
        findViewById<EditText>(R.id.receipt_center_text).visibility = View.VISIBLE;
        findViewById<EditText>(R.id.receipt_center_text).setText(text);
        findViewById<EditText>(R.id.receipt_center_text).isEnabled = enable;
        findViewById<ImageView>(R.id.receipt_img).visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun setCenterClickListener(listener: View.OnClickListener?) {
        // With focus turned off, the field takes no typed input and a tap goes straight to the
        // listener.
        findViewById<EditText>(R.id.receipt_center_text).isFocusable = false
        findViewById<EditText>(R.id.receipt_center_text).setOnClickListener(listener)
    }

    fun getCenterText(): String {
        return findViewById<EditText>(R.id.receipt_center_text).text.toString()
    }


    fun setLeftText(text: String?) {
        if (TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.receipt_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.receipt_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.receipt_title).text = text
        }
    }

    val leftText: TextView get() {
        return findViewById<TextView>(R.id.receipt_title)
    }

    /**
     * Unlike getCenterText, this returns an empty string while the field is hidden, for example
     * after centerTextEnable is set to false in XML.
     */
    fun getEditText(): String {
        if (findViewById<EditText>(R.id.receipt_center_text).visibility != View.VISIBLE) return ""
        return findViewById<EditText>(R.id.receipt_center_text).text.toString()
    }

    fun getRightString(): String {
        if (findViewById<TextView>(R.id.receipt_right_text).visibility != View.VISIBLE) return ""
        return findViewById<TextView>(R.id.receipt_right_text).text.toString()
    }
    /**
     * JvmName keeps these property getters from clashing on the JVM with getEditText() and
     * getRightString() declared above.
     */
    @get:JvmName("editTextKt") val editText get() = getEditText()
    @get:JvmName("rightStringKt") val rightString get() = getRightString()

    fun setInputType(type: Int) {
        findViewById<EditText>(R.id.receipt_center_text).inputType = type
    }

    fun hideRighImg() {
        if (findViewById<ImageView>(R.id.receipt_img) != null) {
            findViewById<ImageView>(R.id.receipt_img).visibility = View.GONE
        }
    }
}
