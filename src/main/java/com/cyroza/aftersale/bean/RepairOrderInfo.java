/*
 * Holds one repair order as Gson reads it from JSON. Gson fills each public field from the key
 * named in its @SerializedName, and the static nested classes model the order's sub-objects:
 * product, booking, cancellation, workers, measures, parts and fault descriptions. Nothing here
 * computes or checks values, and callers read and write the public fields directly. MeasuresBean,
 * PartsBean and Fault also implement Parcelable, so they can be flattened into an Android Parcel
 * and rebuilt through their CREATOR fields. The other nested classes are plain Gson targets only.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 维修单信息
 */
public class RepairOrderInfo extends BaseOrderInfo {

    /**
     * MeasuresBean, PartsBean, Fault, GoodBean and BookBean each carry their own repOrderId field
     * next to this one. Nothing in this class checks that those values match.
     */
    @SerializedName("repOrderId")
    public String repOrderId;
    /**
     * Every time value in this class is kept as the raw JSON string. No code here parses, formats
     * or compares these values, so any date handling is left to callers.
     */
    @SerializedName("updateTime")
    public String updateTime;
    /**
     * oldRepairType is read from a separate key with the same Type shape. This class never
     * compares or copies between repairType and oldRepairType.
     */
    @SerializedName("repairType")
    public Type repairType;
    @SerializedName("oldRepairType")
    public Type oldRepairType;
    @SerializedName("outRepairNo")
    public String outRepairNo;
    @SerializedName("customerCode")
    public String customerCode;
    @SerializedName("customerName")
    public String customerName;
    @SerializedName("customerPhone")
    public String customerPhone;
    @SerializedName("customerAddr")
    public String customerAddr;
    @SerializedName("linkPhone")
    public String linkPhone;
    @SerializedName("linkerName")
    public String linkerName;
    @SerializedName("remark")
    public String remark;
    @SerializedName("goodCode")
    public String goodCode;
    @SerializedName("goodName")
    public String goodName;
    /**
     * With Gson's default settings, a field typed Object gets whatever its generic adapter builds
     * from the JSON value: a String, a Double for any number, a Boolean, a map for an object or a
     * list for an array. Callers must check the runtime type before casting.
     */
    @SerializedName("producerCode")
    public Object producerCode;
    @SerializedName("producerName")
    public Object producerName;
    @SerializedName("producerContractId")
    public Object producerContractId;
    @SerializedName("copartnerCode")
    public Object copartnerCode;
    @SerializedName("copartnerName")
    public String copartnerName;
    @SerializedName("copartnerGomeId")
    public Object copartnerGomeId;
    @SerializedName("copartnerPhone")
    public Object copartnerPhone;
    @SerializedName("copartnerImgUrl")
    public Object copartnerImgUrl;
    @SerializedName("cooperatorCode")
    public Object cooperatorCode;
    @SerializedName("cooperatorName")
    public Object cooperatorName;
    @SerializedName("saleCompanyCode")
    public String saleCompanyCode;
    @SerializedName("saleCompanyName")
    public String saleCompanyName;
    @SerializedName("afterSaleCompanyCode")
    public String afterSaleCompanyCode;
    @SerializedName("afterSaleCompanyName")
    public String afterSaleCompanyName;
    @SerializedName("stationCode")
    public String stationCode;
    @SerializedName("stationName")
    public String stationName;
    @SerializedName("stationAssignTime")
    public String stationAssignTime;
    @SerializedName("stationAcceptTime")
    public String stationAcceptTime;
    @SerializedName("stationRefuseTime")
    public String stationRefuseTime;
    @SerializedName("workerAssignTime")
    public String workerAssignTime;
    @SerializedName("workerName")
    public String workerName;
    @SerializedName("workerPhone")
    public String workerPhone;
    @SerializedName("workerCode")
    public String workerCode;
    @SerializedName("workerGomeId")
    public String workerGomeId;
    @SerializedName("workerImgUrl")
    public Object workerImgUrl;
    @SerializedName("workerAcceptTime")
    public String workerAcceptTime;
    @SerializedName("workerRefuseTime")
    public String workerRefuseTime;
    @SerializedName("assignWorkerTimes")
    public Object assignWorkerTimes;
    @SerializedName("workerRefuseDesc")
    public Object workerRefuseDesc;
    @SerializedName("workerTrack")
    public String workerTrack;
    @SerializedName("signUrl")
    public String signUrl;
    /**
     * Gson binds the JSON key deliveryRepair to this differently spelled field, so renaming the
     * Java field leaves the wire format unchanged.
     */
    @SerializedName("deliveryRepair")
    public boolean deliveryRpair;
    /**
     * Stays null, not empty, when the key is absent, because the field has no initializer. Callers
     * should check for null before iterating.
     */
    @SerializedName("measures")
    public ArrayList<MeasuresBean> measures;
    /**
     * Declared int, so the JSON number must be whole. Gson accepts 10 or 10.0 but fails the whole
     * parse on a fractional value such as 10.5. The same holds for payMoney and prePayMoney.
     */
    @SerializedName("orderTotalMoney")
    public int orderTotalMoney;
    @SerializedName("payMoney")
    public int payMoney;
    /**
     * moneyType and payType share the PayType class, a name code plus its desc text. Each is read
     * from its own key, independently of the other.
     */
    @SerializedName("moneyType")
    public PayType moneyType;
    @SerializedName("moneyStyle")
    public Object moneyStyle;
    @SerializedName("styleContractId")
    public Object styleContractId;
    @SerializedName("stationRefuseDesc")
    public Object stationRefuseDesc;
    @SerializedName("good")
    public GoodBean good;
    @SerializedName("origin")
    public OriginBean origin;
    @SerializedName("payType")
    public PayType payType;
    @SerializedName("evaluated")
    public boolean evaluated;//评价与否
    @SerializedName("orderState")
    public OrderStateBean orderState;
    /**
     * A list of workers kept next to the single workerCode/workerName/workerPhone fields above.
     * Nothing here keeps the two in sync.
     */
    @SerializedName("workers")
    public List<RepairWorkersBean> workers;
    @SerializedName("book")
    public BookBean book;
    @SerializedName("cancel")
    public RepairCancelBean cancel;
    /**
     * One promotion object and a promotion list are read from separate keys. Either can be null on
     * its own.
     */
    @SerializedName("salesPromotion")
    public SalesPromotion salesPromotion;
    @SerializedName("repairSalesPromotions")
    public List<SalesPromotion> repairSalesPromotions;
    @SerializedName("receipt")
    public RepairReceipt receipt;
    /**
     * The JSON key is the plural specialMonies, while the Java field is specialMoney. Keep the
     * annotation when renaming.
     */
    @SerializedName("specialMonies")
    public ArrayList<SpecialMoney> specialMoney;
    @SerializedName("prePayMoney")
    public int prePayMoney;//预付款【优购金】
    /**
     * CUSTOMER_REFUSE、CUSTOMER_OTHER_AGO
     */
    @SerializedName("completeSituation")
    public Type mCompleteSituation;
    /**
     * Uses ArrayList of PartsBean, whose elements are Parcelable. Like measures, it is null when
     * the key is missing.
     */
    @SerializedName("parts")
    public ArrayList<PartsBean> parts;
    /**
     * Fault elements are Parcelable, and the list is null when the key is missing.
     */
    @SerializedName("repairOrderFaultDescList")
    public ArrayList<Fault> repairOrderFaultDescList;
    @SerializedName("refuseOrderFlag")
    public Object refuseOrderFlag;

    @SerializedName("refuseOrderReason")
    public Object refuseOrderReason;

    @SerializedName("createTime")
    public String createTime;

    /**
     * Primitive booleans read as false when the key is missing or null. A caller therefore cannot
     * tell "absent" from "false" for repairSelf through deleted.
     */
    @SerializedName("repairSelf")
    public boolean repairSelf;
    @SerializedName("stationGomeRun")
    public boolean stationGomeRun;
    @SerializedName("chargeArriveFeeFlag")
    public boolean chargeArriveFeeFlag;
    @SerializedName("boringCustomer")
    public boolean boringCustomer;
    @SerializedName("gomeGroup")
    public boolean gomeGroup;
    @SerializedName("gomePayState")
    public boolean gomePayState;
    @SerializedName("deleted")
    public boolean deleted;
    @SerializedName("errorDesc")
    public Object errorDesc;
    @SerializedName("orderCancelTime")
    public Object orderCancelTime;
    @SerializedName("orderCancelType")
    public Object orderCancelType;
    @SerializedName("orderCancelDesc")
    public Object orderCancelDesc;
    @SerializedName("orderCancelImgUrl")
    public Object orderCancelImgUrl;
    @SerializedName("buyTime")
    public Object buyTime;
    @SerializedName("zipCode")
    public Object zipCode;
    @SerializedName("typeName")
    public Object typeName;
    @SerializedName("revealType")
    public Object revealType;

    /**
     * Gson builds this class through its no-argument constructor, so the initializer runs first. A
     * missing or null key leaves the value true, which means cash payment on site.
     */
    @SerializedName("arriveFeePayState")
    public boolean arriveFeePayState = true;//上门费状态 false：上门费到付，true：上门费现付

    /**
     * A measure line, filled by Gson and also Parcelable. Unlike PartsBean and Fault, it declares
     * no public no-argument constructor; only the protected Parcel constructor is written out.
     */
    public static class MeasuresBean implements Parcelable {
        /**
         * measureId : 26
         * repOrderId : 412020000429256582
         * measureContractId : 12
         * measureCode : 4566
         * measureName : 7212812902
         * measureNumber : 1
         * unitPrice : 10
         * unitCost : 5
         * measureMoney : 10
         * measureCost : 5
         * createTime : 2019-03-19 16:10:49
         * updateTime : 2019-03-19 16:13:38
         * deleted : false
         */
        @SerializedName("measureId")
        public int measureId;
        @SerializedName("repOrderId")
        public String repOrderId;
        @SerializedName("measureContractId")
        public String measureContractId;
        @SerializedName("measureCode")
        public String measureCode;
        @SerializedName("measureName")
        public String measureName;
        @SerializedName("measureNumber")
        public int measureNumber;
        @SerializedName("unitPrice")
        public double unitPrice;
        @SerializedName("unitCost")
        public int unitCost;
        @SerializedName("measureMoney")
        public int measureMoney;
        @SerializedName("measureCost")
        public int measureCost;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("deleted")
        public boolean deleted;
        @SerializedName("measureType")
        public Object measureType;


        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel data is positional, so this write order must match the read order in the Parcel
         * constructor field by field. measureType is not written, so a copy rebuilt from a Parcel
         * has measureType null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.measureId);
            dest.writeString(this.repOrderId);
            dest.writeString(this.measureContractId);
            dest.writeString(this.measureCode);
            dest.writeString(this.measureName);
            dest.writeInt(this.measureNumber);
            dest.writeDouble(this.unitPrice);
            dest.writeInt(this.unitCost);
            dest.writeInt(this.measureMoney);
            dest.writeInt(this.measureCost);
            dest.writeString(this.createTime);
            dest.writeString(this.updateTime);
            // Parcel here stores the boolean as a byte, 1 or 0. The reader treats any non-zero
            // byte as true.
            dest.writeByte((byte) (this.deleted ? 1 : 0));
        }

        /**
         * Reads the 13 values in exactly the order writeToParcel wrote them. Reordering or adding
         * a field on only one side shifts every later read and corrupts the rebuilt object.
         */
        protected MeasuresBean(Parcel in) {
            this.measureId = in.readInt();
            this.repOrderId = in.readString();
            this.measureContractId = in.readString();
            this.measureCode = in.readString();
            this.measureName = in.readString();
            this.measureNumber = in.readInt();
            this.unitPrice = in.readDouble();
            this.unitCost = in.readInt();
            this.measureMoney = in.readInt();
            this.measureCost = in.readInt();
            this.createTime = in.readString();
            this.updateTime = in.readString();
            this.deleted = in.readByte() != 0;
        }

        /**
         * Android finds this static field by the name CREATOR when it unparcels a MeasuresBean.
         * newArray supplies typed arrays for list and array reads.
         */
        public static final Creator<MeasuresBean> CREATOR = new Creator<MeasuresBean>() {
            @Override
            public MeasuresBean createFromParcel(Parcel source) {
                return new MeasuresBean(source);
            }

            @Override
            public MeasuresBean[] newArray(int size) {
                return new MeasuresBean[size];
            }
        };
    }

    /**
     * The product on the order. It is a Gson target only and cannot be written to a Parcel.
     * Several of its fields are typed Object and take Gson's generic types.
     */
    public static class GoodBean {
        @SerializedName("repOrderId")
        public String repOrderId;
        @SerializedName("goodName")
        public String goodName;
        @SerializedName("goodCode")
        public String goodCode;
        @SerializedName("categoryCode")
        public String categoryCode;
        @SerializedName("categoryName")
        public String categoryName;
        @SerializedName("brandCode")
        public String brandCode;
        @SerializedName("brandName")
        public Object brandName;
        @SerializedName("goodNum")
        public int goodNum;
        @SerializedName("goodPrice")
        public Object goodPrice;
        @SerializedName("specModel")
        public Object specModel;
        @SerializedName("goodSpec")
        public Object goodSpec;
        @SerializedName("machineColor")
        public Object machineColor;
        @SerializedName("machineModel")
        public Object machineModel;
        @SerializedName("machineOutward")
        public Object machineOutward;
        @SerializedName("imeiCode")
        public String imeiCode;
        @SerializedName("machineCoreNo")
        public Object machineCoreNo;
        @SerializedName("outMachineCode")
        public String outMachineCode;
        @SerializedName("inMachineCode")
        public String inMachineCode;
        @SerializedName("buyTime")
        public String buyTime;
        @SerializedName("buyStoreCode")
        public Object buyStoreCode;
        @SerializedName("buyStoreName")
        public String buyStoreName;
        @SerializedName("buyLocation")
        public Object buyLocation;
        @SerializedName("invoiceCode")
        public String invoiceCode;
        /**
         * Declared int, so a fractional invoice amount in the JSON fails the parse.
         */
        @SerializedName("invoiceMoney")
        public int invoiceMoney;
        @SerializedName("deliveryNo")
        public Object deliveryNo;
        @SerializedName("repairCardNo")
        public Object repairCardNo;
        @SerializedName("extInsureGoodCode")
        public String extInsureGoodCode;
        @SerializedName("extInsureGoodName")
        public String extInsureGoodName;
        @SerializedName("extInsureCategoryCode")
        public String extInsureCategoryCode;
        @SerializedName("extInsureCategoryName")
        public Object extInsureCategoryName;
        @SerializedName("extInsureBrandCode")
        public String extInsureBrandCode;
        @SerializedName("extInsureBrandName")
        public Object extInsureBrandName;
        @SerializedName("extInsureType")
        public Object extInsureType;
        @SerializedName("extInsureBuyTime")
        public String extInsureBuyTime;
        @SerializedName("extInsureDeliveryNo")
        public String extInsureDeliveryNo;
        @SerializedName("extInsureSaleInfo")
        public Object extInsureSaleInfo;
        @SerializedName("extInsureGoodPrice")
        public int extInsureGoodPrice;
        @SerializedName("snCode")
        public String snCode;
        @SerializedName("remark")
        public String remark;
        @SerializedName("attachContent")
        public Object attachContent;
        @SerializedName("createTime")
        public Object createTime;
        @SerializedName("updateTime")
        public Object updateTime;
        @SerializedName("faultDesc")
        public String faultDesc;
        @SerializedName("outExtInsureCardNo")
        public Object outExtInsureCardNo;
        @SerializedName("signComplete")
        public String signComplete;

    }

    /**
     * Shares the two-string shape used by PayType, OrderStateBean and RepairCancelTypeBean. name
     * carries a constant-style code and desc a readable label, as the sample shows.
     */
    public static class OriginBean {
        /**
         * desc : 天猫
         * name : TM
         */
        @SerializedName("desc")
        public String desc;
        @SerializedName("name")
        public String name;
    }

    public static class PayType {
        /**
         * name : BANK_DEPOSIT
         * desc : 银行转账（对公）
         */
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }

    public static class OrderStateBean {
        /**
         * name : SIGN
         * desc : 完工
         */
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }

    /**
     * One entry of the order's workers list. All five fields are Strings, unlike the order-level
     * workerImgUrl, which is typed Object.
     */
    public static class RepairWorkersBean {
        @SerializedName("workerCode")
        public String workerCode;
        @SerializedName("workerName")
        public String workerName;
        @SerializedName("workerPhone")
        public String workerPhone;
        @SerializedName("workerImgUrl")
        public String workerImgUrl;
        @SerializedName("workerGomeId")
        public String workerGomeId;
    }

    /**
     * Booking details. The address arrives both as one customerAddr string and as separate
     * province, city, region, street and detail parts, and nothing here rebuilds one from the
     * others. The booking day and time window are raw strings.
     */
    public static class BookBean {
        @SerializedName("bookId")
        public int bookId;
        @SerializedName("customerCode")
        public Object customerCode;
        @SerializedName("customerName")
        public String customerName;
        @SerializedName("customerPhone")
        public String customerPhone;
        @SerializedName("linkPhone")
        public String linkPhone;
        @SerializedName("otherPhone")
        public Object otherPhone;
        @SerializedName("customerAddr")
        public String customerAddr;
        @SerializedName("addrProvince")
        public String addrProvince;
        @SerializedName("addrCity")
        public String addrCity;
        @SerializedName("addrRegion")
        public String addrRegion;
        @SerializedName("addrStreet")
        public String addrStreet;
        @SerializedName("addrDetail")
        public String addrDetail;
        @SerializedName("addrPosition")
        public String addrPosition;
        @SerializedName("operatorCode")
        public String operatorCode;
        @SerializedName("operatorName")
        public String operatorName;
        @SerializedName("bookDay")
        public String bookDay;
        @SerializedName("bookTimeStart")
        public String bookTimeStart;
        @SerializedName("bookTimeEnd")
        public String bookTimeEnd;
        @SerializedName("addrStreetCode")
        public String addrStreetCode;
        @SerializedName("abilityLockId")
        public String abilityLockId;
        @SerializedName("serviceAreaCode")
        public String serviceAreaCode;
        @SerializedName("serviceAreaName")
        public String serviceAreaName;
        @SerializedName("repOrderId")
        public String repOrderId;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("deleted")
        public boolean deleted;
    }

    public static class RepairCancelTypeBean {
        /**
         * name : USER_CHANGE_SCHEDULE
         * desc : 用户更改时间
         */
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }

    /**
     * A part line, filled by Gson and Parcelable. The public no-argument constructor lets callers
     * build one by hand, and it also gives Gson a constructor to call.
     */
    public static class PartsBean implements Parcelable {
        /**
         * partId : 28
         * repOrderId : 412020000429256582
         * partContractId : 12
         * partCode : 12
         * partName : 1
         * brandCode : 12
         * brandName : 11
         * categoryCode : 11
         * categoryName : 11
         * computeUnit : 11
         * unitPrice : 1
         * partNumber : 10
         * partMoney : 1
         * partCost :
         * createTime : 2019-03-19 16:10:49
         * updateTime : 2019-03-19 16:13:38
         * deleted : false
         */
        @SerializedName("partId")
        public int partId;
        @SerializedName("repOrderId")
        public String repOrderId;
        @SerializedName("partContractId")
        public String partContractId;
        @SerializedName("partCode")
        public String partCode;
        @SerializedName("partName")
        public String partName;
        @SerializedName("brandCode")
        public String brandCode;
        @SerializedName("brandName")
        public String brandName;
        @SerializedName("categoryCode")
        public String categoryCode;
        @SerializedName("categoryName")
        public String categoryName;
        @SerializedName("computeUnit")
        public String computeUnit;
        @SerializedName("unitPrice")
        public int unitPrice;
        /**
         * The quantity is a double, so fractional counts such as 1.5 are allowed. unitPrice and
         * partMoney are ints and must be whole in the JSON.
         */
        @SerializedName("partNumber")
        public double partNumber;
        @SerializedName("partMoney")
        public int partMoney;
        /**
         * Unlike the other amounts, partCost is a String. An empty value, as in the sample,
         * therefore stays an empty string instead of failing number parsing.
         */
        @SerializedName("partCost")
        public String partCost;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("deleted")
        public boolean deleted;

        public PartsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all 17 declared fields. The order here must stay identical to the reads in the
         * Parcel constructor, since a Parcel has no field names.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.partId);
            dest.writeString(this.repOrderId);
            dest.writeString(this.partContractId);
            dest.writeString(this.partCode);
            dest.writeString(this.partName);
            dest.writeString(this.brandCode);
            dest.writeString(this.brandName);
            dest.writeString(this.categoryCode);
            dest.writeString(this.categoryName);
            dest.writeString(this.computeUnit);
            dest.writeInt(this.unitPrice);
            dest.writeDouble(this.partNumber);
            dest.writeInt(this.partMoney);
            dest.writeString(this.partCost);
            dest.writeString(this.createTime);
            dest.writeString(this.updateTime);
            dest.writeByte((byte) (this.deleted ? 1 : 0));
        }

        /**
         * Mirrors writeToParcel one read per write, in the same order. Any field added to one side
         * must be added at the same position on the other.
         */
        protected PartsBean(Parcel in) {
            this.partId = in.readInt();
            this.repOrderId = in.readString();
            this.partContractId = in.readString();
            this.partCode = in.readString();
            this.partName = in.readString();
            this.brandCode = in.readString();
            this.brandName = in.readString();
            this.categoryCode = in.readString();
            this.categoryName = in.readString();
            this.computeUnit = in.readString();
            this.unitPrice = in.readInt();
            this.partNumber = in.readDouble();
            this.partMoney = in.readInt();
            this.partCost = in.readString();
            this.createTime = in.readString();
            this.updateTime = in.readString();
            this.deleted = in.readByte() != 0;
        }

        /**
         * Required static Parcelable factory. Android looks it up by the name CREATOR to rebuild
         * PartsBean instances, or arrays of them, from a Parcel.
         */
        public static final Creator<PartsBean> CREATOR = new Creator<PartsBean>() {
            @Override
            public PartsBean createFromParcel(Parcel source) {
                return new PartsBean(source);
            }

            @Override
            public PartsBean[] newArray(int size) {
                return new PartsBean[size];
            }
        };
    }

    /**
     * Cancellation details. cancelType is a nested name/desc object, while the remark and image
     * are plain strings.
     */
    public static class RepairCancelBean {
        /**
         * cancelType : {"name":"USER_CHANGE_SCHEDULE","desc":"用户更改时间"}
         * cancelRemark
         * cancelImg
         */

        @SerializedName("cancelType")
        public RepairCancelTypeBean cancelType;
        @SerializedName("cancelRemark")
        public String cancelRemark;
        @SerializedName("cancelImg")
        public String cancelImg;
    }
    /**
     * A fault description on the order. CREATOR is declared before the constructors here, but only
     * its name matters to Android, not its position.
     */
    public static class Fault implements Parcelable {
        @SerializedName("id")
        public int id;
        @SerializedName("repOrderId")
        public String repOrderId;
        @SerializedName("faultId")
        public String faultId;
        @SerializedName("faultName")
        public String faultName;
        @SerializedName("faultType")
        public String faultType;
        @SerializedName("categoryCode")
        public String categoryCode;
        @SerializedName("deleted")
        public boolean deleted;
        @SerializedName("createTime")
        public String createTime;

        public static final Parcelable.Creator<RepairOrderInfo.Fault> CREATOR = new Parcelable.Creator<RepairOrderInfo.Fault>() {
            @Override
            public RepairOrderInfo.Fault createFromParcel(Parcel source) {
                return new RepairOrderInfo.Fault(source);
            }

            @Override
            public RepairOrderInfo.Fault[] newArray(int size) {
                return new RepairOrderInfo.Fault[size];
            }
        };

        public Fault() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * deleted is written before createTime, unlike the other Parcelable classes in this file.
         * The Parcel constructor reads in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.repOrderId);
            dest.writeString(this.faultId);
            dest.writeString(this.faultName);
            dest.writeString(this.faultType);
            dest.writeString(this.categoryCode);
            dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
            dest.writeString(this.createTime);
        }

        /**
         * Reads in writeToParcel's order, including deleted before createTime. Swapping those two
         * reads would read the string's bytes as the boolean.
         */
        protected Fault(Parcel in) {
            this.id = in.readInt();
            this.repOrderId = in.readString();
            this.faultId = in.readString();
            this.faultName = in.readString();
            this.faultType = in.readString();
            this.categoryCode = in.readString();
            this.deleted = in.readByte() != 0;
            this.createTime = in.readString();
        }

    }
}
