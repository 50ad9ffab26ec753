package com.cyroza.aftersale.ui.activity

/**
 * Page size for ranking requests; a page returned this full enables loading the next one.
 */
const val MAX_PAGE_SIZE = 20
