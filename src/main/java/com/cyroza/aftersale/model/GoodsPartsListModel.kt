/*
 * Loads and saves the parts list of an installation order. Both requests read the insOrderId
 * property, so callers set it first. requestPartsList reads the list through a dedicated parser,
 * and saveParts posts the edited list back as JSON.
 */
package com.cyroza.aftersale.model

import com.cyroza.aftersale.bean.GoodsParts
import com.cyroza.aftersale.bean.parser.GoodsPartsListParser
import com.cyroza.core.data.pool.RequestPool
import com.cyroza.core.ui.mvpbase.BaseModel
import com.fennotix.volley.core.request.Request
import com.fennotix.volley.core.request.RequestBuilder
import com.fennotix.volley.utils.GsonUtil
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class GoodsPartsListModel : BaseModel() {

    /**
     * Read each time a request is built; a null value is passed to put as is.
     */
    var insOrderId: String? = null

    fun requestPartsList(): Observable<List<GoodsParts>> {
        // No result class is given here. GoodsPartsListParser turns the response into the List of
        // GoodsParts that map then extracts.
        val request = RequestBuilder.create()
            .requestMethod(Request.Method.GET)
            .parser(GoodsPartsListParser())
            .url("https://aftersale.example/app/install/receipt/getParts")
            .put("insOrderId", insOrderId)
            .build()
        return RequestPool.gRequestPool.request(request)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
    }

    fun saveParts(list: List<GoodsParts>?): Observable<String> {
        // The whole list goes as one JSON string in the parts form field, not as separate fields.
        val s = GsonUtil.toJson(list)
        val request = RequestBuilder.create(String::class.java)
            .requestMethod(Request.Method.POST)
            .url("https://aftersale.example/app/install/receipt/saveMeasures")
            .put("insOrderId", insOrderId)
            .put("parts", s)
            .build()
        return RequestPool.gRequestPool.request(request)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.data }
    }
}
