/*
 * Lets the user pick one MethodInfo from a list the caller passes in, and returns it as the
 * activity result. The caller supplies "methods" and, optionally, the current "method", and the
 * adapter tracks the selection. The confirm button puts the adapter's selection under "method"
 * with RESULT_OK and finishes. The title comes from INTENT_KEY_TITLE, with a default string when
 * it is missing or empty.
 */
package com.cyroza.aftersale.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.bean.MethodInfo
import com.cyroza.aftersale.ui.adapter.MethodRecyclerAdapter
import com.cyroza.aftersale.ui.view.divider.LinearLayoutManagerDivider
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.PixelUtil
import kotlinx.android.synthetic.main.activity_method.*

/**
 * 方式选择页面，确认后返回所选方式
 */
class MethodActivity : BaseActivity<BaseModel>() {

    private lateinit var mAdapter: MethodRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_method)
        val title = intent.getStringExtra(INTENT_KEY_TITLE)
        if (!TextUtils.isEmpty(title)) {
            mToolbarLayout.setTitle(title)
        } else {
            mToolbarLayout.setTitle(R.string.install_method)
        }

        val layoutManager = LinearLayoutManager(this)
        method_recycler.layoutManager = layoutManager

        // Only the bottom offset is set, giving 10dp of spacing below each row.
        method_recycler.addItemDecoration(LinearLayoutManagerDivider(0, 0, 0, PixelUtil.dp2px(10f).toInt()))

        mAdapter = MethodRecyclerAdapter(this)
        method_recycler.adapter = mAdapter

        val methods = intent.getParcelableArrayListExtra<MethodInfo>("methods")
        // Without "methods" the list stays empty, but confirm still returns whatever
        // getSelectMethod gives.
        if (methods != null) {
            val selectMethod = intent.getParcelableExtra<MethodInfo>("method")
            // Selection and data are both set before notifyDataSetChanged, so the first bind
            // already shows the preselected item.
            mAdapter.setSelectMethod(selectMethod)
            mAdapter.setData(methods)
            mAdapter.notifyDataSetChanged()
        }
        method_sure.setOnClickListener {
            val intent = Intent()
            intent.putExtra("method", mAdapter.getSelectMethod())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        /**
         * Public so callers can put the title under the same key.
         */
        const val INTENT_KEY_TITLE = "title"
    }
}
