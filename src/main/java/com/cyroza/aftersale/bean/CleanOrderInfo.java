/*
 * Holds one cleaning-service order as Gson builds it from JSON, with a nested static class for
 * each JSON sub-object and some top-level fields inherited from BaseOrderInfo. Each
 * @SerializedName string is the JSON key, so it, not the field name, has to match the server data.
 * The classes have no logic of their own. Only PartsBean and MeasuresBean implement Parcelable, so
 * those two can be copied through a Parcel; each reads its fields back in exactly the order it
 * wrote them.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson sets each field from the key in its annotation. A key missing from the JSON leaves the
 * field at null, false or 0, so code that reads nested beans such as orderState, book or good must
 * allow for null.
 */
public class CleanOrderInfo extends BaseOrderInfo{

    @SerializedName("orderState")
    public OrderStateBean orderState;
    @SerializedName("updateTime")
    public String updateTime;
    /**
     * Object-typed fields get whatever Gson's untyped handling produces: a String, Double,
     * Boolean, map, list or null. A JSON number such as 3 arrives as the Double 3.0, so casting it
     * to Integer fails.
     */
    @SerializedName("moneyStyle")
    public Object moneyStyle;
    @SerializedName("deleted")
    public boolean deleted;
    @SerializedName("linkerName")
    public String linkerName;
    @SerializedName("customerCode")
    public String customerCode;
    @SerializedName("goodName")
    public String goodName;
    @SerializedName("typeName")
    public Object typeName;
    @SerializedName("boringCustomer")
    public boolean boringCustomer;
    @SerializedName("stationAssignTime")
    public String stationAssignTime;
    @SerializedName("gomePayState")
    public boolean gomePayState;
    /**
     * For primitive int fields, a JSON null is skipped and leaves 0. A fractional value such as
     * 1.5 makes Gson's parse fail instead of being truncated.
     */
    @SerializedName("wechatReduce")
    public int wechatReduce;
    @SerializedName("copartnerGomeId")
    public Object copartnerGomeId;
    @SerializedName("goodCode")
    public String goodCode;
    @SerializedName("stationCode")
    public String stationCode;
    @SerializedName("styleContractId")
    public Object styleContractId;
    @SerializedName("cooperatorCode")
    public Object cooperatorCode;
    @SerializedName("stationName")
    public String stationName;
    /**
     * Stays null unless the JSON carries a "cancel" object; its type, image and remark are read
     * only through this nested bean.
     */
    @SerializedName("cancel")
    public RepairCancelBean cancel;
    @SerializedName("remark")
    public String remark;
    @SerializedName("orderTotalMoney")
    public int orderTotalMoney;
    @SerializedName("workerGomeId")
    public String workerGomeId;
    @SerializedName("saleCompanyCode")
    public String saleCompanyCode;
    @SerializedName("stationAcceptTime")
    public String stationAcceptTime;
    @SerializedName("cleanType")
    public String cleanType;
    @SerializedName("stationRefuseTime")
    public String stationRefuseTime;
    /**
     * Same type as cleanSalesPromotion but filled from a different key; Gson fills the two
     * independently, so either, both or neither may be null.
     */
    @SerializedName("salesPromotion")
    public CleanSalesPromotion salesPromotion;
    /**
     * Gson fills the List interface with an ArrayList; the single worker fields below are separate
     * keys and are not derived from this list.
     */
    @SerializedName("workers")
    public List<RepairWorkersBean> workers;
    @SerializedName("copartnerImgUrl")
    public Object copartnerImgUrl;
    @SerializedName("producerName")
    public Object producerName;
    @SerializedName("outRepairNo")
    public String outRepairNo;
    @SerializedName("gomeGroup")
    public boolean gomeGroup;
    /**
     * The field name differs from the JSON key "cardParval"; renaming the field is harmless, but
     * changing the annotation string stops it being filled.
     */
    @SerializedName("cardParval")
    public int cleanCardParval;
    @SerializedName("payMoney")
    public int payMoney;
    @SerializedName("repOrderId")
    public String repOrderId;
    @SerializedName("assignWorkerTimes")
    public Object assignWorkerTimes;
    @SerializedName("customerPhone")
    public String customerPhone;
    @SerializedName("orderCancelDesc")
    public Object orderCancelDesc;
    @SerializedName("copartnerPhone")
    public Object copartnerPhone;
    @SerializedName("errorDesc")
    public Object errorDesc;
    @SerializedName("customerAddr")
    public String customerAddr;
    @SerializedName("copartnerCode")
    public Object copartnerCode;
    @SerializedName("orderCancelImgUrl")
    public Object orderCancelImgUrl;
    @SerializedName("cooperatorName")
    public Object cooperatorName;
    @SerializedName("book")
    public BookBean book;
    @SerializedName("stationRefuseDesc")
    public Object stationRefuseDesc;
    @SerializedName("customerName")
    public String customerName;
    @SerializedName("workerAssignTime")
    public String workerAssignTime;
    @SerializedName("good")
    public GoodBean good;
    @SerializedName("cleanSalesPromotion")
    public CleanSalesPromotion cleanSalesPromotion;
    @SerializedName("workerName")
    public String workerName;
    /**
     * Filled from the key "cardNo", not from a key matching the field name.
     */
    @SerializedName("cardNo")
    public String cleanCardNo;
    @SerializedName("revealType")
    public Object revealType;
    @SerializedName("payType")
    public PayType payType;
    @SerializedName("linkPhone")
    public String linkPhone;
    @SerializedName("workerTrack")
    public String workerTrack;
    @SerializedName("cleanName")
    public String cleanName;
    @SerializedName("orderCancelType")
    public Object orderCancelType;
    @SerializedName("afterSaleCompanyName")
    public String afterSaleCompanyName;
    @SerializedName("zipCode")
    public Object zipCode;
    @SerializedName("workerPhone")
    public String workerPhone;
    @SerializedName("orderCancelTime")
    public Object orderCancelTime;
    /**
     * Declared as an ArrayList of a Parcelable type, so it can be passed straight to
     * Bundle.putParcelableArrayList without copying into a new list.
     */
    @SerializedName("measures")
    public ArrayList<MeasuresBean> measures;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("stationGomeRun")
    public boolean stationGomeRun;
    @SerializedName("receipt")
    public RepairReceipt receipt;
    @SerializedName("saleCompanyName")
    public String saleCompanyName;
    @SerializedName("copartnerName")
    public String copartnerName;
    @SerializedName("refuseOrderFlag")
    public Object refuseOrderFlag;
    @SerializedName("evaluated")
    public boolean evaluated;
    @SerializedName("repairSelf")
    public boolean repairSelf;
    @SerializedName("origin")
    public OriginBean origin;
    /**
     * Same as measures: an ArrayList of Parcelable elements, null when the key is absent.
     */
    @SerializedName("parts")
    public ArrayList<PartsBean> parts;
    @SerializedName("buyTime")
    public Object buyTime;
    @SerializedName("workerCode")
    public String workerCode;
    /**
     * Filled from the JSON key "password"; only the annotation ties it to that key.
     */
    @SerializedName("password")
    public String cleanCardPwd;
    @SerializedName("canFixMeasure")
    public boolean canFixMeasure;
    @SerializedName("workerRefuseDesc")
    public Object workerRefuseDesc;
    @SerializedName("producerCode")
    public Object producerCode;
    @SerializedName("workerRefuseTime")
    public String workerRefuseTime;
    @SerializedName("workerImgUrl")
    public Object workerImgUrl;
    @SerializedName("workerAcceptTime")
    public String workerAcceptTime;
    @SerializedName("producerContractId")
    public Object producerContractId;
    @SerializedName("refuseOrderReason")
    public Object refuseOrderReason;
    @SerializedName("afterSaleCompanyCode")
    public String afterSaleCompanyCode;

    /**
     * A name/desc pair read from the "cancelType" key inside cancel.
     */
    public static class RepairCancelTypeBean {

        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }

    public static class RepairCancelBean {

        @SerializedName("cancelType")
        public RepairCancelTypeBean cancelType;
        @SerializedName("cancelImg")
        public String cancelImg;
        @SerializedName("cancelRemark")
        public String cancelRemark;
    }

    public static class RepairWorkersBean {
        @SerializedName("workerName")
        public String workerName;
        @SerializedName("workerCode")
        public String workerCode;
        @SerializedName("workerPhone")
        public String workerPhone;
        @SerializedName("workerGomeId")
        public String workerGomeId;
        @SerializedName("workerImgUrl")
        public String workerImgUrl;
    }

    /**
     * Same name/desc shape as RepairCancelTypeBean, PayType and OriginBean, but a separate class,
     * so instances of one cannot be assigned to another.
     */
    public static class OrderStateBean {

        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }

    public static class PayType {

        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }

    public static class OriginBean {

        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
    }

    /**
     * Gson fills it from each element of the "parts" array. Writing and rebuilding through a
     * Parcel gives back every one of its seventeen fields.
     */
    public static class PartsBean implements Parcelable {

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
         * A double, unlike the int unitPrice and partMoney, so a fractional quantity such as 0.5
         * is kept.
         */
        @SerializedName("partNumber")
        public double partNumber;
        @SerializedName("partMoney")
        public int partMoney;
        @SerializedName("partCost")
        public String partCost;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("deleted")
        public boolean deleted;


        /**
         * 0 means the written data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in a fixed order with no keys; the Parcel constructor must read the same
         * types in the same order. If a string were inserted here without a matching read, the
         * reads after it would shift, and unitPrice's readInt would consume string data.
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
            // A boolean goes in as one byte: true as 1, false as 0.
            dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        }

        /**
         * Gson calls this no-argument constructor when it builds a PartsBean from JSON; the Parcel
         * constructor is reached only through CREATOR.
         */
        public PartsBean() {
        }

        /**
         * Mirrors writeToParcel step by step. For example, partId is written first with writeInt,
         * so it must be read first with readInt.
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
            // Any non-zero byte counts as true, so the 1 written for true reads back as true and
            // the 0 for false as false.
            this.deleted = in.readByte() != 0;
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild instances, so it must
         * stay public, static and named exactly this.
         */
        public static final Parcelable.Creator<PartsBean> CREATOR = new Parcelable.Creator<PartsBean>() {
            @Override
            public PartsBean createFromParcel(Parcel source) {
                return new PartsBean(source);
            }

            @Override
            public PartsBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null; the platform fills
                // it.
                return new PartsBean[size];
            }
        };
    }

    /**
     * Filled from the "good" object; like the order, it mixes String, int and Object fields, and
     * goodPrice is an Object while extInsureGoodPrice is an int.
     */
    public static class GoodBean {

        @SerializedName("repOrderId")
        public String repOrderId;
        @SerializedName("goodCode")
        public String goodCode;
        @SerializedName("goodName")
        public String goodName;
        @SerializedName("goodSpec")
        public Object goodSpec;
        @SerializedName("buyTime")
        public String buyTime;
        @SerializedName("specModel")
        public Object specModel;
        @SerializedName("faultDesc")
        public String faultDesc;
        @SerializedName("attachContent")
        public Object attachContent;
        @SerializedName("invoiceCode")
        public String invoiceCode;
        @SerializedName("invoiceMoney")
        public int invoiceMoney;
        @SerializedName("deliveryNo")
        public Object deliveryNo;
        @SerializedName("goodPrice")
        public Object goodPrice;
        @SerializedName("updateTime")
        public Object updateTime;
        @SerializedName("createTime")
        public Object createTime;
        @SerializedName("snCode")
        public String snCode;
        @SerializedName("machineModel")
        public Object machineModel;
        @SerializedName("machineColor")
        public Object machineColor;
        @SerializedName("machineCoreNo")
        public Object machineCoreNo;
        @SerializedName("machineOutward")
        public Object machineOutward;
        @SerializedName("imeiCode")
        public String imeiCode;
        @SerializedName("buyLocation")
        public Object buyLocation;
        @SerializedName("categoryCode")
        public String categoryCode;
        @SerializedName("repairCardNo")
        public Object repairCardNo;
        @SerializedName("categoryName")
        public String categoryName;
        @SerializedName("brandCode")
        public String brandCode;
        @SerializedName("brandName")
        public Object brandName;
        @SerializedName("remark")
        public String remark;
        @SerializedName("buyStoreCode")
        public Object buyStoreCode;
        @SerializedName("buyStoreName")
        public String buyStoreName;
        @SerializedName("goodNum")
        public int goodNum;
        @SerializedName("signComplete")
        public String signComplete;
        @SerializedName("inMachineCode")
        public String inMachineCode;
        @SerializedName("outMachineCode")
        public String outMachineCode;
        @SerializedName("extInsureGoodName")
        public String extInsureGoodName;
        @SerializedName("extInsureGoodCode")
        public String extInsureGoodCode;
        @SerializedName("extInsureSaleInfo")
        public Object extInsureSaleInfo;
        @SerializedName("extInsureType")
        public Object extInsureType;
        @SerializedName("extInsureCategoryName")
        public Object extInsureCategoryName;
        @SerializedName("extInsureDeliveryNo")
        public String extInsureDeliveryNo;
        @SerializedName("extInsureCategoryCode")
        public String extInsureCategoryCode;
        @SerializedName("extInsureBrandName")
        public Object extInsureBrandName;
        @SerializedName("extInsureBrandCode")
        public String extInsureBrandCode;
        @SerializedName("extInsureGoodPrice")
        public int extInsureGoodPrice;
        @SerializedName("outExtInsureCardNo")
        public Object outExtInsureCardNo;
        @SerializedName("extInsureBuyTime")
        public String extInsureBuyTime;
    }

    /**
     * The booking address comes both as parts (province, city, region, street, detail) and as the
     * combined customerAddr. The booking day and time bounds stay unparsed strings.
     */
    public static class BookBean {

        @SerializedName("bookId")
        public int bookId;
        @SerializedName("repOrderId")
        public String repOrderId;
        @SerializedName("customerCode")
        public Object customerCode;
        @SerializedName("customerPhone")
        public String customerPhone;
        @SerializedName("customerName")
        public String customerName;
        @SerializedName("customerAddr")
        public String customerAddr;
        @SerializedName("linkPhone")
        public String linkPhone;
        @SerializedName("addrDetail")
        public String addrDetail;
        @SerializedName("addrCity")
        public String addrCity;
        @SerializedName("addrProvince")
        public String addrProvince;
        @SerializedName("addrRegion")
        public String addrRegion;
        @SerializedName("addrStreet")
        public String addrStreet;
        @SerializedName("addrStreetCode")
        public String addrStreetCode;
        @SerializedName("addrPosition")
        public String addrPosition;
        @SerializedName("operatorName")
        public String operatorName;
        @SerializedName("operatorCode")
        public String operatorCode;
        @SerializedName("serviceAreaCode")
        public String serviceAreaCode;
        @SerializedName("serviceAreaName")
        public String serviceAreaName;
        @SerializedName("bookDay")
        public String bookDay;
        @SerializedName("bookTimeEnd")
        public String bookTimeEnd;
        @SerializedName("bookTimeStart")
        public String bookTimeStart;
        @SerializedName("otherPhone")
        public Object otherPhone;
        @SerializedName("abilityLockId")
        public String abilityLockId;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("deleted")
        public boolean deleted;
    }

    /**
     * Has no no-argument constructor, so Gson creates instances without running any constructor
     * and leaves keys absent from the JSON at their defaults.
     */
    public static class MeasuresBean implements Parcelable {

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
        /**
         * Not written by writeToParcel or read by the Parcel constructor, so an instance rebuilt
         * from a Parcel always has this field null.
         */
        @SerializedName("measureType")
        public Object measureType;

        /**
         * Reads in the exact order writeToParcel writes, from measureId to deleted; unitPrice is
         * read as a double between two ints.
         */
        protected MeasuresBean(Parcel in) {
            measureId = in.readInt();
            repOrderId = in.readString();
            measureContractId = in.readString();
            measureCode = in.readString();
            measureName = in.readString();
            measureNumber = in.readInt();
            unitPrice = in.readDouble();
            unitCost = in.readInt();
            measureMoney = in.readInt();
            measureCost = in.readInt();
            createTime = in.readString();
            updateTime = in.readString();
            deleted = in.readByte() != 0;
        }

        /**
         * Thirteen values in fixed order; any change must be matched in the Parcel constructor
         * above, or every later read shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(measureId);
            dest.writeString(repOrderId);
            dest.writeString(measureContractId);
            dest.writeString(measureCode);
            dest.writeString(measureName);
            dest.writeInt(measureNumber);
            dest.writeDouble(unitPrice);
            dest.writeInt(unitCost);
            dest.writeInt(measureMoney);
            dest.writeInt(measureCost);
            dest.writeString(createTime);
            dest.writeString(updateTime);
            dest.writeByte((byte) (deleted ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The lookup point Android needs to turn a Parcel back into MeasuresBean instances, for
         * example when unpacking the order's measures list.
         */
        public final static Creator<MeasuresBean> CREATOR = new Creator<MeasuresBean>() {
            @Override
            public MeasuresBean createFromParcel(Parcel in) {
                return new MeasuresBean(in);
            }

            @Override
            public MeasuresBean[] newArray(int size) {
                return new MeasuresBean[size];
            }
        };
    }
}
