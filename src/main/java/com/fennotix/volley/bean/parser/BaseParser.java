package com.fennotix.volley.bean.parser;

/**
 * 自定义解析：把响应中 data 节点的 JSON 文本转成结果
 */
public abstract class BaseParser<T> {

	public abstract T parser(String json);
}
