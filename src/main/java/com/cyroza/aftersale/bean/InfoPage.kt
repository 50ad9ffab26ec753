/*
 * Carries one page of a paged result for elements of type T: counts, page position flags,
 * navigation page numbers and the items. Nothing here computes a value, so the fields agree with
 * each other only if whoever fills them keeps them consistent.
 */
package com.cyroza.aftersale.bean

/**
 * Only navigatepageNums and list have no default, so every constructor call must pass them, though
 * null is allowed.
 */
data class InfoPage<T>(var total: Int = 0,
                       var pageNum: Int = 0,
                       var pageSize: Int = 0,
                       var size: Int = 0,
                       var startRow: Int = 0,
                       var endRow: Int = 0,
                       var pages: Int = 0,
                       var prePage: Int = 0,
                       var nextPage: Int = 0,
                       var isFirstPage: Boolean = false,
                       var isLastPage: Boolean = false,
                       var hasPreviousPage: Boolean = false,
                       var hasNextPage: Boolean = false,
                       var navigatePages: Int = 0,
                       var navigateFirstPage: Int = 0,
                       var navigateLastPage: Int = 0,
                       var navigatepageNums: List<Int>?,
                       var list: List<T>?)
