/*
 * Lazily parses the JSON stored under the "configs" preference into a cached Configs object and
 * exposes its sign and GPS entries. The cache is filled on first access and kept until
 * forceLoadConfig rereads it or release drops both the cache and the singleton.
 */
package com.cyroza.aftersale.model

import android.text.TextUtils
import com.cyroza.aftersale.bean.Config
import com.cyroza.aftersale.bean.Configs
import com.cyroza.core.utils.PreferenceUtil
import com.fennotix.volley.utils.GsonUtil

class ConfigManager private constructor() {
    private var mConfig: Configs? = null

    fun loadSignConfig(): Config? {
        return loadConfig()?.mSignConfig
    }

    fun loadGpsConfig(): Config? {
        return loadConfig()?.mGpsConfig
    }

    /**
     * Rereads even when a value is already cached; an empty stored string leaves the previous
     * value untouched.
     */
    fun forceLoadConfig() {
        val str = PreferenceUtil.getString("configs")
        if (!TextUtils.isEmpty(str)) {
            mConfig = GsonUtil.fromJson(str, Configs::class.java)
        }
    }

    private fun loadConfig(): Configs? {
        if (mConfig == null) {
            val str = PreferenceUtil.getString("configs")
            if (!TextUtils.isEmpty(str)) {
                mConfig = GsonUtil.fromJson(str, Configs::class.java)
            }
        }

        return mConfig
    }

    /**
     * After this, instance builds a new manager, which reloads from preferences on its next
     * access.
     */
    fun release() {
        mConfig = null
        mInstance = null
    }

    companion object {
        private var mInstance: ConfigManager? = null

        val instance: ConfigManager
            @JvmStatic
            get() {
                // Checked again inside the lock so only the first caller to get there creates the
                // instance.
                if (mInstance == null) {
                    synchronized(ConfigManager::class.java) {
                        if (mInstance == null) {
                            mInstance = ConfigManager()
                        }
                    }
                }

                return mInstance!!
            }
        @JvmName("getInstanceKt") fun getInstance() = instance
    }
}
