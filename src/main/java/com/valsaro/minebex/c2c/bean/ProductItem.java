/*
 * Holds one product as decoded from JSON by Gson using the @SerializedName keys, and carries it
 * between Android components as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so both must change together. hidden_time, labels, mShippingId,
 * shippingTemplates and onsale_activity_data are not parceled, so a copy rebuilt from a Parcel has
 * them at their defaults.
 */
package com.valsaro.minebex.c2c.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CtcSKU;

import java.math.BigDecimal;
import java.util.List;

/**
 * 描述：商品对象
 */
public class ProductItem extends MineBexBaseModel implements Parcelable{

    public boolean hidden_time = true;

	@Expose
	@SerializedName("id")
	public String mId;
	@Expose
	@SerializedName("detail")
	public String mDetail;
	@Expose
	@SerializedName("title")
	public String mTitle;
	@Expose
	@SerializedName("sku_props")
	public String mSkuInfo;
	@Expose
	@SerializedName("img")
	public String mImg;//封面
	@Expose
	@SerializedName("event_id")
	public String mEId;
	@Expose
	@SerializedName("status")
	public String mStatus;//5：下架，10：正常，13：拍卖中，15：售罄，35：冻结

	@Expose
	@SerializedName("show_price")
	public String mShowPrice;
	@Expose
	@SerializedName("price")
	public String mPrice;
	@Expose
	@SerializedName("origin_price")
	public String mOriginPrice;
	@Expose
	@SerializedName("gmt_create")
	public String mGmtCreate;
	@Expose
	@SerializedName("imgs")
	public List<ImgItem> mImgs;

	@Expose
	@SerializedName("num")
	public int mNum;//转发数
	@Expose
	@SerializedName("stock")
	public int mStock;
	/**
	 * Price in hundredths of the display unit, read from outside only through getMinPriceString.
	 */
	@Expose
	@SerializedName("min_price")
	private int mMinPrice;
	@Expose
	@SerializedName("sku_id")
	public int mSkuId;
	@Expose
	@SerializedName("promotion_tag")
	public String mPromotionTag;//promotion_tag：商品折扣 / value 例如：5折
	public List<String> labels;

	@Expose
	@SerializedName("shipping_tpl_id")
	public int mShippingId;

	@Expose
	@SerializedName("freight_templates")
	public List<ShippingTemplateResult.ShippingTemplate> shippingTemplates;

	@Expose
	@SerializedName("ctc_skus")
	public List<CtcSKU> mSkus;//sku信息，表示颜色，尺码，库存等，在发表的时候需要提供
	public OnSaleInfo onsale_activity_data;

	/**
	 * Divides the stored integer by 100 at two decimal places: 1999 gives "19.99", 5 gives "0.05"
	 * and 0 gives "0.00". An integer divided by 100 is exact at that scale, so HALF_UP never has
	 * to round.
	 */
	public String getMinPriceString(){
		BigDecimal price = new BigDecimal(mMinPrice);
		return price.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
	}

	public ProductItem() {}

	/**
	 * Must mirror writeToParcel field for field and type for type, or every later read gets the
	 * wrong bytes. A list written as null comes back as null, not as an empty list.
	 */
	protected ProductItem(Parcel in) {
		mId = in.readString();
		mDetail = in.readString();
		mTitle = in.readString();
		mSkuInfo = in.readString();
		mImg = in.readString();
		mEId = in.readString();
		mStatus = in.readString();
		mShowPrice = in.readString();
		mPrice = in.readString();
		mOriginPrice = in.readString();
		mGmtCreate = in.readString();
		mImgs = in.createTypedArrayList(ImgItem.CREATOR);
		mSkus = in.createTypedArrayList(CtcSKU.CREATOR);
		mNum = in.readInt();
		mStock = in.readInt();
		mMinPrice = in.readInt();
		mSkuId = in.readInt();
		mPromotionTag = in.readString();
	}

	public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
		@Override
		public ProductItem createFromParcel(Parcel in) {
			return new ProductItem(in);
		}

		@Override
		public ProductItem[] newArray(int size) {
			return new ProductItem[size];
		}
	};

	/**
	 * Zero because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mDetail);
		dest.writeString(mTitle);
		dest.writeString(mSkuInfo);
		dest.writeString(mImg);
		dest.writeString(mEId);
		dest.writeString(mStatus);
		dest.writeString(mShowPrice);
		dest.writeString(mPrice);
		dest.writeString(mOriginPrice);
		dest.writeString(mGmtCreate);
		// Each list is written as its element count, or a null marker, followed by each item
		// through that item's own writeToParcel.
		dest.writeTypedList(mImgs);
		dest.writeTypedList(mSkus);
		dest.writeInt(mNum);
		dest.writeInt(mStock);
		dest.writeInt(mMinPrice);
		dest.writeInt(mSkuId);
		dest.writeString(mPromotionTag);
	}

	public static class OnSaleInfo extends MineBexBaseModel{
		public long gmt_begin;//开始时间
		public long gmt_end;//结束时间
		public int discount;//扣减优惠
	}

}
