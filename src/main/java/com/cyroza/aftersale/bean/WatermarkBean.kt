/*
 * Data holder for a path that can be reassigned and two nullable, read-only text values.
 */
package com.cyroza.aftersale.bean

data class WatermarkBean(var path: String, val allText: String?, val leftBottomText: String?)
