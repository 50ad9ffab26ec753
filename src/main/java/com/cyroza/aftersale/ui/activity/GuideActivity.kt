/*
 * Shows a guide ViewPager with a row of three dot indicators that tracks the current page.
 * onCreate sets the adapter and page listener, then builds the dots for page 0. onPageSelected
 * changes only their backgrounds. The adapter's button callback clears the "showGuide" preference,
 * opens login and finishes. The dot count is fixed at three by both the array and the 0..2 range,
 * so the two must change together.
 */
package com.cyroza.aftersale.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.cyroza.aftersale.R
import com.cyroza.aftersale.ui.adapter.GuidePageAdapter
import com.cyroza.core.ui.BaseActivity
import com.cyroza.core.ui.mvpbase.BaseModel
import com.cyroza.core.utils.PreferenceUtil
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity<BaseModel>(), ViewPager.OnPageChangeListener, GuidePageAdapter.IGuideListener {

    // Filled by initPoint; onPageSelected uses !! on each slot, so every slot must be filled
    // before a page change.
    private val ivPointArray: Array<ImageView?> = arrayOfNulls(3)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        val adapter = GuidePageAdapter(this)
        adapter.setGuideListener(this)
        guide_vp.adapter = adapter
        guide_vp.addOnPageChangeListener(this)

        initPoint(0)
    }

    // Only the dot at position gets the enabled background and no left margin; each other dot gets
    // a 20px left margin. With position 0, dot 0 is enabled and dots 1 and 2 are disabled. Sizes
    // and margins are raw pixels, not dp.
    private fun initPoint(position: Int) {
        (0..2).forEach {
            val imageView = ImageView(this)
            var lp = LinearLayout.LayoutParams(30, 10)
            if (it == position) {
                imageView.setBackgroundResource(R.drawable.ic_bg_point_enable)
            } else {
                lp.leftMargin = 20
                imageView.setBackgroundResource(R.drawable.ic_bg_point_disable)
            }
            imageView.layoutParams = lp
            imageView.setPadding(30, 0, 30, 0)

            ivPointArray[it] = imageView
            guide_ll_point.addView(ivPointArray[it])
        }
    }

    /**
     * *  修改点状态
     */
    override fun onPageSelected(position: Int) {
        val length = ivPointArray.size
        if (length <= 0) {
            return
        }
        // For position 1, dot 1 is set enabled on every pass, and dots 0 and 2 are set disabled.
        for (i in 0 until length) {
            ivPointArray[position]!!.setBackgroundResource(R.drawable.ic_bg_point_enable)
            if (position != i) {
                ivPointArray[i]!!.setBackgroundResource(R.drawable.ic_bg_point_disable)
            }
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    // Stores false for "showGuide" before opening login; finish removes the guide from the back
    // stack.
    override fun onBtnClick() {
        PreferenceUtil.putBoolean("showGuide", false)
        LoginActivity.launch(this)
        finish()
    }

    override fun onDestroy() {
        // Removes the listener before the base teardown runs.
        guide_vp.removeOnPageChangeListener(this)
        super.onDestroy()
    }

    // The guide runs without a watermark, swipe-back or toolbar.
    override fun isEnableWatermark(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isToolbarEnable(): Boolean {
        return false
    }


    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, GuideActivity::class.java))
        }
    }
}
