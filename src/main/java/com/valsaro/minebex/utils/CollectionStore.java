/*
 * Keeps two favourites lists, products and events, as JSON strings in one private
 * SharedPreferences file. Each change reads the stored string, parses it with JsonUtil2.fromJson5
 * into CollectionProducts or CollectionEvents, edits the list in memory, writes it back with
 * toJsonString, and saves with apply, so the write to disk happens asynchronously. Every method
 * reaches the file through getPreferences, which opens it once and keeps it in a static field. The
 * save methods replace a whole list with a string supplied by the caller, and the clear methods
 * delete that list's key.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionEvents;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;

import java.util.Iterator;
import java.util.List;

/**
 * 收藏 存储
 */
public class CollectionStore {
	/**
	 * Shared by every method and filled on the first getPreferences call.
	 */
	private static SharedPreferences preferences;

	private static final String KEY_PRODUCT = "pids_news";
	private static final String KEY_EVENT = "brandid_new";
	private static final String[] storageKeys = { KEY_PRODUCT, KEY_EVENT };

	public static SharedPreferences getPreferences(Context context) {
		// Only the first caller's context opens the file; later calls return the cached instance
		// whatever context they pass.
		if (preferences == null) {
			preferences = context.getSharedPreferences("collection_settings",
					Context.MODE_PRIVATE);
		}
		return preferences;
	}

	/**
	 * 保存收藏夹产品数据
	 */
	public static void savePidsJson(Context context, String pidsJson) {
		Editor editor = getPreferences(context).edit();
		// The string is stored exactly as given, replacing the whole product list; later reads
		// parse it as CollectionProducts, so it must be in that shape.
		editor.putString(KEY_PRODUCT, pidsJson);
		editor.apply();
	}

	public static void addProduct(Context context, CollectionProduct cp) {
		SharedPreferences sharedPreferences = getPreferences(context);
		Editor editor = sharedPreferences.edit();
		String productsJson = sharedPreferences.getString(KEY_PRODUCT, "");

		// A null product leaves storage unchanged.
		if (cp != null) {
			CollectionProducts collectionProducts;
			// A missing key reads as the empty default, which starts a new, empty list.
			if (TextUtils.isEmpty(productsJson)) {
				collectionProducts = new CollectionProducts();
			} else {
				collectionProducts = JsonUtil2.fromJson5(productsJson,
						CollectionProducts.class);
			}
			// Appended without checking for duplicates, so adding the same productId twice stores
			// two entries, and removeProduct removes only one per call.
			collectionProducts.products.add(cp);
			editor.putString(KEY_PRODUCT, collectionProducts.toJsonString());

			editor.apply();
		}

	}

	/**
	 * 根据productId 移除第一条匹配的产品数据
	 */
	public static void removeProduct(Context context, int productId) {
		SharedPreferences sharedPreferences = getPreferences(context);
		Editor editor = sharedPreferences.edit();
		String productsJson = sharedPreferences.getString(KEY_PRODUCT, "");

		// With nothing stored there is nothing to remove and nothing is written.
		if (!TextUtils.isEmpty(productsJson)) {

			CollectionProducts collectionProducts = JsonUtil2.fromJson5(
					productsJson, CollectionProducts.class);

			for (Iterator<CollectionProduct> iterator = collectionProducts.products
					.iterator(); iterator.hasNext();) {
				CollectionProduct cp = iterator.next();// 遍历数据清除数据
				if (productId == cp.productId) {
					iterator.remove();
					// Stops at the first match, so one duplicate survives each call.
					break;
				}
			}

			// Written back even when no id matched.
			editor.putString(KEY_PRODUCT, collectionProducts.toJsonString());
			editor.apply();
		}

	}

	/**
	 * 根据productIds 批量移除产品数据，已匹配的id 同时从productIds 中移除
	 */
	public static void removeProducts(Context context, List<Integer> productIds) {
		SharedPreferences sharedPreferences = getPreferences(context);
		Editor editor = sharedPreferences.edit();
		String productsJson = sharedPreferences.getString(KEY_PRODUCT, "");

		// A null or empty id list, or an empty store, changes nothing.
		if (!TextUtils.isEmpty(productsJson) && productIds != null
				&& productIds.size() != 0) {

			CollectionProducts collectionProducts = JsonUtil2.fromJson5(
					productsJson, CollectionProducts.class);

			for (Iterator<CollectionProduct> iterator = collectionProducts.products
					.iterator(); iterator.hasNext();) {
				CollectionProduct cp = iterator.next();// 遍历数据清除数据
				// 删除productIds和productsJson的冗余数据
				for (Iterator<Integer> productIdsIterator = productIds
						.iterator(); productIdsIterator.hasNext();) {
					// A matched id is also removed from the caller's list, so that list must be
					// mutable and each id deletes at most one product. For example, stored [3,5,3]
					// with ids [3] leaves [5,3], and ids becomes empty.
					int mproductId = productIdsIterator.next();// 遍历数据清除数据
					if (mproductId == cp.productId) {
						productIdsIterator.remove();
						iterator.remove();
						break;
					}
				}
				// Once every id has been matched, no further product can match, so the scan stops
				// early.
				if (productIds.size() == 0) {
					break;// 提早跳出
				}

			}

			editor.putString(KEY_PRODUCT, collectionProducts.toJsonString());
			editor.apply();
		}
	}

	/**
	 * 检查是否含有cpProductId
	 */
	public static boolean containsProduct(Context context, int cpProductId) {
		SharedPreferences sharedPreferences = getPreferences(context);
		String productsJson = sharedPreferences.getString(KEY_PRODUCT, "");
		if (TextUtils.isEmpty(productsJson)) {
			return false;
		}
		CollectionProducts collectionProducts = JsonUtil2.fromJson5(
				productsJson, CollectionProducts.class);
		// Linear scan over the parsed list, so each call pays for a full JSON parse.
		for (CollectionProduct cp : collectionProducts.products) {
			if (cp.productId == cpProductId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 比较ids 与已保存的产品id 是否数量和顺序都一致
	 */
	public static boolean matchesProductIds(Context context, List<Integer> ids) {
		SharedPreferences sharedPreferences = getPreferences(context);
		String productsJson = sharedPreferences.getString(KEY_PRODUCT, "");

		// ids must not be null, because its size is read before any other check; an empty store
		// matches only an empty list.
		if (TextUtils.isEmpty(productsJson) && ids.size() == 0) {
			return true;
		} else if (TextUtils.isEmpty(productsJson)) {
			return false;
		}

		CollectionProducts collectionProducts = JsonUtil2.fromJson5(
				productsJson, CollectionProducts.class);

		// The comparison depends on order: stored [1,2] against ids [2,1] fails at index 0.
		if (ids.size() == collectionProducts.products.size()) {

			for (int i = 0; i < collectionProducts.products.size(); i++) {
				if (collectionProducts.products.get(i).productId != ids.get(i)) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * 清除所有产品数据
	 */
	public static void clearProducts(Context context) {
		Editor editor = getPreferences(context).edit();
		// Later reads then see the empty default, and containsProduct returns false.
		editor.remove(KEY_PRODUCT);
		editor.apply();
	}

	/****************************** 专场(活动) start ****************************************/

	/**
	 * 保存收藏夹专场数据
	 */
	public static void saveBrandIdsJson(Context context, String brandidJson) {
		Editor editor = getPreferences(context).edit();
		editor.putString(KEY_EVENT, brandidJson);
		editor.apply();
	}

	public static void addEvent(Context context, CollectionEvent ce) {
		SharedPreferences sharedPreferences = getPreferences(context);
		Editor editor = sharedPreferences.edit();
		// The default here is null rather than "", but TextUtils.isEmpty treats both the same way.
		String eventsJson = sharedPreferences.getString(KEY_EVENT, null);

		if (ce != null) {
			CollectionEvents events;
			if (TextUtils.isEmpty(eventsJson)) {
				events = new CollectionEvents();
			} else {
				events = JsonUtil2.fromJson5(eventsJson, CollectionEvents.class);
			}
			// Duplicates are allowed, and removeEvent clears all entries that share a brandId
			// together.
			events.events.add(ce);
			editor.putString(KEY_EVENT, events.toJsonString());
			editor.apply();
		}

	}

	/**
	 * 根据eventBrandid 移除所有匹配的CollectionEvent，eventBrandid 非唯一
	 */
	public static void removeEvent(Context context, int eventBrandid) {
		SharedPreferences sharedPreferences = getPreferences(context);
		Editor editor = sharedPreferences.edit();
		String eventsJson = sharedPreferences.getString(KEY_EVENT, null);

		if (!TextUtils.isEmpty(eventsJson)) {

			CollectionEvents events = JsonUtil2.fromJson5(eventsJson,
					CollectionEvents.class);

			for (Iterator<CollectionEvent> iterator2 = events.events
					.iterator(); iterator2.hasNext();) {
				CollectionEvent event = iterator2.next();// 遍历数据清除数据
				// There is no break, so every event with this brandId is removed in one call.
				if (eventBrandid == event.brandId) {
					iterator2.remove();
				}
			}

			editor.putString(KEY_EVENT, events.toJsonString());
			editor.apply();
		}

	}

	/**
	 * 根据brandIds 批量移除 CollectionEvent
	 */
	public static void removeEvents(Context context, List<Integer> brandIds) {
		SharedPreferences sharedPreferences = getPreferences(context);
		Editor editor = sharedPreferences.edit();
		String eventsJson = sharedPreferences.getString(KEY_EVENT, "");

		if (!TextUtils.isEmpty(eventsJson) && brandIds != null
				&& brandIds.size() != 0) {

			CollectionEvents events = JsonUtil2.fromJson5(eventsJson,
					CollectionEvents.class);

			for (Iterator<CollectionEvent> iterator2 = events.events.iterator(); iterator2
					.hasNext();) {
				CollectionEvent event = iterator2.next();// 遍历数据清除数据
				// 删除collectionEvent中与brandIds匹配的数据
				for (Iterator<Integer> productIdsIterator = brandIds.iterator(); productIdsIterator
						.hasNext();) {
					// Unlike removeProducts, matched ids stay in brandIds, so one id can remove
					// several events and the caller's list is left unchanged.
					int brandid = productIdsIterator.next();
					if (brandid == event.brandId) {
						iterator2.remove();
						break;
					}
				}
				if (brandIds.size() == 0) {
					break;
				}
			}

			editor.putString(KEY_EVENT, events.toJsonString());
			editor.apply();
		}
	}

	/**
	 * 检查是否含有eventBrandid
	 */
	public static boolean containsEvent(Context context, int eventBrandid) {
		SharedPreferences sharedPreferences = getPreferences(context);
		String eventsJson = sharedPreferences.getString(KEY_EVENT, "");
		if (TextUtils.isEmpty(eventsJson)) {
			return false;
		}
		CollectionEvents events = JsonUtil2.fromJson5(eventsJson,
				CollectionEvents.class);

		// Linear scan after a full parse of the stored JSON.
		for (CollectionEvent ce : events.events) {
			if (ce.brandId == eventBrandid) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 清除所有专场数据
	 */
	public static void clearEvents(Context context) {
		Editor editor = getPreferences(context).edit();
		// Removes only the event key; stored products are untouched.
		editor.remove(KEY_EVENT);
		editor.apply();
	}
	/****************************** 专场(活动) end ****************************************/

}
