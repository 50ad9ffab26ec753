/*
 * A RelativeLayout row with a title TextView and a content TextView, whose children come from its
 * XML layout rather than from code. onFinishInflate binds both views, so setContent works only
 * after inflation has finished; an earlier call reads lateinit fields that are not yet set.
 */
package com.cyroza.aftersale.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyroza.aftersale.R

class OrderDetailItemView : RelativeLayout {
    private lateinit var mTitleTv: TextView
    private lateinit var mContentTv: TextView

    constructor(context: Context?) : super(context)

    constructor (context : Context?, attrs : AttributeSet?) : super(context, attrs)

    constructor (context : Context?, attrs : AttributeSet?, defStyleAttr : Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTitleTv = findViewById(R.id.tv_title)
        mContentTv = findViewById(R.id.tv_content)
    }

    /**
     * title is a string resource id; a null value leaves the content empty.
     */
    fun setContent(title : Int, value : String?) {
        mTitleTv.setText(title)
        mContentTv.setText(value)
    }

    fun setContent(title : Int, value : String?, color : Int) {
        mTitleTv.setText(title)
        mContentTv.setText(value)
        // color is a color resource id, resolved here, and only the content text is tinted with
        // it.
        mContentTv.setTextColor(resources.getColor(color))
    }
}
