/*
 * Models a spend-threshold promotion whose kind is picked by type: 3 takes a fixed sum off once a
 * money total reaches condition, and 7 applies a percentage once an item count reaches it. arrived
 * tests the threshold, getPriceOff works out the saving, and getMJPromotion and getMjPrefix build
 * the display text. Any other type gives false, 0 or null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 专场中的满减活动
 */
public class ManjianPromotion extends MineBexBaseModel {
	/**
	 * The threshold's unit depends on type: for type 3 it is compared with the amount, for type 7
	 * with the quantity.
	 */
	@Expose
	public int condition;

	/**
	 * 3: 满100 减20 (优惠券金额)<br>
	 * 7: 满3件 打9折<br>
	 */
	@Expose
	public int type;

	// **只有type=3时有值,优惠券金额**/
	@Expose
	public int denomination;

	// **type=7时有值，为折扣数**//
	@Expose
	public int discount;

	/**
	 * The comparison is inclusive; type 7 with condition 3 and qty 3 returns true, and the unused
	 * argument is ignored.
	 */
	public boolean arrived(int qty, int amount) {
		if (type == 3) {
			return amount >= condition;
		} else if (type == 7) {
			return qty >= condition;
		}
		return false;
	}

	/**
	 * 能节约的金额 .
	 * 
	 * @param amount
	 * @return
	 */
	public int getPriceOff(int amount) {
		if (type == 3) {
			return denomination;
		} else if (type == 7) {
			// Integer arithmetic with the product taken before division: amount 1000 and discount
			// 90 give 90*1000/100 = 900, so 100 comes off.
			return amount - discount * amount / 100;
		}
		return 0;
	}

	/**
	 * 返回满减促销文案或者null.<br>
	 * 例如 <br>
	 * 再凑3件可打9折 > <br>
	 * 再凑50可减20 > <br>
	 * 
	 * @param qty
	 * @param amount
	 * @return
	 */
	public String getMJPromotion(int qty, int amount) {
		if (type == 3) {
			// The shortfall condition - amount is not clamped, so once the threshold is reached
			// the figure is zero or negative. Both money values go through AppUtils3.formatDecimal
			// with 100 and 2.
			return String.format("再凑%1$s可减%2$s >", AppUtils3.formatDecimal(condition - amount, 100, 2),
					AppUtils3.formatDecimal(denomination, 100, 2));
		} else if (type == 7) {
			// With condition 3 and qty 1 the count prints as 2; discount goes through
			// formatTrimmedDecimal with 10.
			return String.format("再凑%1$d件可打%2$s折 >", (condition - qty), AppUtils3.formatTrimmedDecimal(discount, 10));
		}
		return null;
	}

	/**
	 * 满减prompt的前缀,例如(满100)
	 * 
	 * @return
	 */
	public String getMjPrefix() {
		// Stays null for any type other than 3 or 7.
		String result = null;
		if (type == 3) {
			result = String.format("满减(满%s):", AppUtils3.formatTrimmedDecimal(condition, 100));
		} else if(type == 7) {
			result = String.format("满减(满%d件):", condition);
		}
		return result;
	}
}
