/*
 * Holds the keys for stored app settings, kept in an interface companion so Kotlin reads them as
 * SpConstant.SP_PHONE. Every value is unique, since two keys with one value would overwrite each
 * other's entry.
 */
package com.cyroza.aftersale.constants

/**
 * sp配置文件
 */
interface SpConstant {

    /**
     * Entries are stored under the string value, not the constant name. Changing a value orphans
     * anything already saved under the old one.
     */
    companion object {
        /*手机号*/
        const val SP_PHONE = "phone"
        /*密码*/
        const val SP_PASSWORD = "password"
        /*user数据*/
        const val SP_USER = "sp_user"

        /*卡号*/
        const val SP_CARD_NUM = "card_num"
        const val SP_IS_ACTIVE = "is_active"
        const val SP_ADDRESS = "address"
        /**
         * 是否记住密码
         */
        const val SP_REMEMBER_PASSWORD = "remember_password"

        /**
         * 项目配置
         */
        const val SP_CONFIG = "configs"

        const val SP_JPUSH_REGID = "sp_jpush_regid"

        const val SP_NEW_VERSION = "sp_new_version"

        const val SP_SHOW_NOTIFUCATION_TIME = "sp_show_notifycation_time"

        /**
         * 工程师定位信息：纬度
         */
        const val SP_LAT = "lat"

        /**
         * 工程师定位信息：经度
         */
        const val SP_LON = "lon"

        /**
         * token
         */
        const val SP_TOKEN = "sp_token"
    }
}
