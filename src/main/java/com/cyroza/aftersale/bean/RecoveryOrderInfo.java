/*
 * Holds one order's details as public fields plus nested holder types, and builds a display string
 * from its quotation. getQuotationString returns quotationStr when it is set; otherwise it joins
 * the attribute values of quotationItem and stores the result back in quotationStr, so that field
 * also acts as a cache. PartsBean and MeasuresBean are the only nested types that implement
 * Parcelable, and the other nested types are plain field holders.
 */
package com.cyroza.aftersale.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyroza.core.utils.ValidateUtil;

import java.util.List;

/**
 * 工单详情
 */
public class RecoveryOrderInfo extends BaseOrderInfo {
    public String recOrderId;

    //渠道  type:8
    public Type origin;
    //工单状态  type:9
    public Type orderState;
    public String stationCode;
    public String stationName;
    public String customerName;
    public String customerPhone;
    public String customerAddr;
    public String remark;

    public GoodBean good;

    /**
     * getQuotationString reads this field first and may overwrite it with the joined attribute
     * values. Once it is non-empty it is returned unchanged, even if quotationItem changes later.
     */
    public String quotationStr;
    /**
     * This is the only quotation that getQuotationString reads; no method here reads
     * reQuotationItem.
     */
    public QuotationItem quotationItem;
    public QuotationItem reQuotationItem;

    public int payMoney;
    public int evaluateMoney;

    //人员信息 只取几个
    public String workerCode;
    public String workerName;
    public String afterSaleCompanyCode;
    public String afterSaleCompanyName;
    public List<RepairWorkersBean> workers;

    public BookBean book;

    //尝试过的单据信息type:7  0:待改派 1:已取消 2:已拒绝 3:半成品 4:产品型号错误
    public RepairCancelBean cancel;
    //是否删除
    public boolean deleted;

    public String createTime;
    public String updateTime;

    /**
     * Declared as Object, so callers must check its runtime type before casting.
     */
    public Object receipt;

    /**
     * Example: with attribute values "1.5P" and "Cold", the loop builds "1.5P | Cold | ", and
     * deleting the last three characters leaves "1.5P | Cold". A null attributeValue is appended
     * as the text "null".
     */
    public String getQuotationString() {
        // TextUtils.isEmpty treats both null and "" as empty, so an empty stored string leads to a
        // rebuild rather than being returned.
        if (!TextUtils.isEmpty(quotationStr)) return quotationStr;
        // Building starts only when quotationItem exists and ValidateUtil.isValidate accepts its
        // quoItems; otherwise control falls through to the final return.
        if (quotationItem != null && ValidateUtil.isValidate(quotationItem.quoItems)) {
            StringBuilder sb = new StringBuilder();
            // Every item, the last one included, is followed by " | ", so the final separator is
            // removed by its length after the loop.
            for (QuoItem item : quotationItem.quoItems) {
                sb.append(item.attributeValue).append(" | ");
            }
            // drop the trailing separator
            return (quotationStr = sb.delete(sb.length() - " | ".length(), sb.length()).toString());
        }
        // Reached when nothing could be built; it returns the null or empty value unchanged and
        // caches nothing.
        return quotationStr;
    }


    public static class RepairCancelBean {
        public Type cancelType;
        public String cancelRemark;
        public String cancelImg;
    }

    /**
     * getQuotationString reads only attributeValue, joining the values in list order.
     */
    public static class QuoItem {
        public String attributeValue;
    }

    public static class QuotationItem {
        public int id;
        public int price;
        public String content;
        public String createTime;
        public String updateTime;
        public List<QuoItem> quoItems;
    }

    public static class GoodBean {
        public String outMachineCode;
        public String categoryCode;
        public String categoryName;
        public String brandCode;
        public String brandName;
        public String goodCode;
        public String goodName;
        public String remark;
        public String createTime;
        public String updateTime;
    }

    public static class RepairWorkersBean {
        public String workerName;
        public String workerPhone;
        public String workerImgUrl;
    }

    public static class BookBean {
        public String addrRegionCode;
        public String addrCity;
        public String addrPosition;
        public String bookDay;
        public String bookTimeStart;
        public String bookTimeEnd;
        public String customerName;
        public String customerPhone;
        public String operatorName;
        public String createTime;
        public String updateTime;
        public boolean deleted;
    }

    /**
     * A part line that can travel in a Parcel. The parcel writes the brand fields before the
     * category fields, which differs from the declaration order. What matters is that
     * writeToParcel and the Parcel constructor agree field for field and type for type, or every
     * later field is misread.
     */
    @SuppressWarnings("unused")
    public static class PartsBean implements Parcelable {
        public int partId;
        public String repOrderId;
        public String partContractId;
        public String partCode;
        public String partName;
        public String categoryCode;
        public String categoryName;
        public String brandCode;
        public String brandName;
        public String computeUnit;
        public int unitPrice;
        public double partNumber;
        public int partMoney;
        public String partCost;
        public String createTime;
        public String updateTime;
        public boolean deleted;

        @Override
        public int describeContents() {
            return 0;
        }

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
            // partNumber is a double, so it pairs writeDouble here with readDouble in the
            // constructor.
            dest.writeDouble(this.partNumber);
            dest.writeInt(this.partMoney);
            dest.writeString(this.partCost);
            dest.writeString(this.createTime);
            dest.writeString(this.updateTime);
            // deleted is stored as one byte, 1 or 0; the reader maps any non-zero byte to true.
            dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        }

        /**
         * The only constructor is protected, so code outside this package or a subclass gets
         * instances through CREATOR.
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
         * Android's unmarshalling looks up this public static field by the name CREATOR; renaming
         * or removing it breaks reading PartsBean from a Parcel.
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
     * A measure line with the same write and read pairing rule as PartsBean. Here unitPrice is the
     * double, while measureNumber, unitCost and the money fields are ints.
     */
    @SuppressWarnings("unused")
    public static class MeasuresBean implements Parcelable {
        public int measureId;
        public String repOrderId;
        public String measureContractId;
        public String measureCode;
        public String measureName;
        public int measureNumber;
        public double unitPrice;
        public int unitCost;
        public int measureMoney;
        public int measureCost;
        public String createTime;
        public String updateTime;
        public boolean deleted;

        @Override
        public int describeContents() {
            return 0;
        }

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
            dest.writeByte((byte) (this.deleted ? 1 : 0));
        }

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

        public static final Creator<MeasuresBean> CREATOR = new Creator<MeasuresBean>() {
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
