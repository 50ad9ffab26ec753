/*
 * Groups a list of TenFreeItem entries with a serviceId and an insOrderId; each item carries a
 * unit, measure, price, project name and ids.
 */
package com.cyroza.aftersale.bean;

import java.util.List;

public class TenFreeInfo
{

	/**项目list*/
	public List<TenFreeItem> projectContentList;
	/**十年包id*/
	public String serviceId;
	/**子订单id*/
	public String insOrderId;

	public static class TenFreeItem
	{
		public String unit;
		public long id;
		public double measure;
		public String serviceId;
		public long price;
		public String projectName;
		public String projectId;
	}
}
