package com.cyroza.aftersale.bean;

import java.util.List;

/**
 * Ten-year package usage record. status and type are coded ints whose codes are listed on each
 * field.
 */
public class TenFreeServiceDetailBean
{

	public String userId;
	public String serviceId;
	public String skuNo;
	/**使用订单、预算赠送的订单Id*/
	public String useOrderNo;
	public String projectId;
	public String useStartTime;
	public String useEndTime;
	/**
	 * Amounts are doubles, so sums of several shares may carry rounding error.
	 */
	public double serviceGiftAmount;
	/** 是否使用预算赠送使用一次：
	 * 1赠送并使用一次
	 * 0 没有使用*/
	public int budgetFlag;

	/**
	 *订单预算金额承担方 1，平台 2，商家 3，厂商
	 */
	public int budgetBear;
	/**上期结转金额*/
	public double limitPrice;
	/**赠送订单编号*/
	public String sendOrderNo;
	/**赠送订单预算金额*/
	public double sendBudgetBear;
	/**商家预算承担金额*/
	public double sendBusinessBudgetBear;
	/**厂商预算承担金额*/
	public double sendFactoryBudgetBear;
	/**使用订单预算承担金额*/
	public double useBudgetBear;
	/**商家预算承担金额*/
	public double useBusinessBudgetBear;
	/**厂商预算承担金额*/
	public double useFactoryBudgetBear;
	/**赠送时间 数据最后更新时间*/
	public String useTime;
	/**最后一次安装日期*/
	public String lastInstallTime;


	/**激活状态 1 新激活  2已过期 3已使用 4已赠送*/
	public int status;
	public int serviceGiftStatus;
	/**激活类型 1 新激活  2 预算激活  3 现金激活  4 预算对接*/
	public int type;
	/**激活规则id*/
	public String serviceRuleId;
	/**激活规则名称*/
	public String serviceRuleName;
	/**激活规则显示名称*/
	public String serviceRuleShowName;

	/**
	 * Per-project usage. Going by the isUsed note, entries not yet used cannot be modified.
	 */
	public List<ProjectContent> projectContentList;

	/**十年包项目内容集合*/
	public static class ProjectContent
	{
		/**项目id*/
		public String projectId;
		/**累计里程*/
		public double measure;
		/**十年包id*/
		public long id;
		/**本期里程*/
		public double nowMeasure;
		/**计量单位*/
		public String unit;
		public long price;
		/**是否使用 未使用不能修改*/
		public boolean isUsed;
		/**已使用*/
		public double usedMeasure;
		/**项目Name*/
		public String projectName;
	}
}
