/*
 * Reports which cards in a visible range of a list were shown. trackExposure copies the list and
 * walks it from firstPos to lastPos. It sorts ids into three sets: new hot items, other hot items,
 * and recommended products of martshow lists. Each hot-zone card fires its own event immediately.
 * After the walk, each collector sends one list_show event, unless its set is empty, with its ids
 * joined by commas and the caller's id as event_id.
 */
package com.valsaro.minebex.martshow.newbrand.tracking;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.martshow.brand.model.MartShowListHolder;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.newbrand.model.HotItemModel;
import com.valsaro.minebex.martshow.newbrand.model.HotZonesHolder;
import com.valsaro.minebex.model.Product;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ExposureTracker , 曝光监控
 *
 */
public class ExposureTracker {

    public static final void trackExposure(int firstPos, int lastPos, List<Object> data, int itemId) {
        if (data == null)
            return;
        // The loop reads this snapshot, so changes made to data after the copy do not affect it.
        final List<Object> cards = new ArrayList<>(data);
        final int size = cards.size();
        // Both ends must lie in 0..size-1, or nothing is reported. For example, with 10 cards the
        // range 2..5 walks four cards, while 2..10 returns at once. If firstPos is greater than
        // lastPos, the loop does not run, every collector stays empty, and no event is sent.
        if (firstPos < 0 || firstPos >= size)
            return;
        if (lastPos < 0 || lastPos >= size)
            return;
        try {
            ItemIdCollector newItemIdCollector = new ItemIdCollector();
            ItemIdCollector hotItemIdCollector = new ItemIdCollector();
            //推荐商品集合
            ProductIdCollector productIdCollector = new ProductIdCollector();
            // Both ends of the range are included. Each HotZonesHolder in range calls
            // trackHotAreaExposure at once, so two such cards send two events, whereas item ids
            // are gathered and sent only after the loop.
            for (int i = firstPos; i <= lastPos; i++) {
                Object o = cards.get(i);
                if (o instanceof HotItemModel) {
                    HotItemModel hotItem = (HotItemModel) o;
                    if (hotItem.isNewItem()) {
                        newItemIdCollector.addItemId(hotItem.mIid);
                    } else {
                        hotItemIdCollector.addItemId(hotItem.mIid);
                    }
                    //商品推荐
                } else if (o instanceof MartShowListHolder) {
                    productIdCollector.collectRecommendIds(((MartShowListHolder) o).martShows);
                } else if (o instanceof HotZonesHolder) {
                    //热点曝光
                    trackHotAreaExposure();
                }
            }
            // The hot-item sets report before the recommendations. An exception thrown anywhere in
            // this try block is caught below and skips any reports not yet sent.
            newItemIdCollector.reportExposure("专场详情_今日必抢_新品曝光", itemId);
            hotItemIdCollector.reportExposure("专场详情_今日必抢_主打商品曝光", itemId);
            //商品推荐曝光
            productIdCollector.reportRecommendExposure(itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void trackHotAreaExposure() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("e_name", "特卖专场_自定义设计热区_曝光");
        hashMap.put("router", "bb/martshow/martshow_detail");
        hashMap.put("event_id", EventTracker.eventId);
        AnalyseManager.getInstance().trackEvent("list_show", hashMap);
    }


    public static class ItemIdCollector {

        /**
         * The HashSet keeps each id once, so an item seen at several positions is reported only
         * once. Its iteration order, and so the order of the ids string, is unspecified.
         */
        private Set<Long> itemIds;

        public ItemIdCollector() {
            itemIds = new HashSet<>();
        }

        public void addItemId(long itemId) {
            if (itemIds != null) {
                itemIds.add(itemId);
            }
        }

        public void reportExposure(String name, int eventId) {
            if (itemIds == null)
                return;
            try {
                if (itemIds.size() > 0) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("e_name", name);
                    hashMap.put("router", "bb/martshow/martshow_detail");
                    hashMap.put("event_id", eventId);
                    StringBuilder builder = new StringBuilder();
                    for (Long itemId : itemIds) {
                        builder.append(itemId).append(",");
                    }
                    // The StringBuilder itself goes into the map, and every id is followed by a
                    // comma. For example, ids 12 and 34 give "12,34," or "34,12,".
                    hashMap.put("ids", builder);
                    AnalyseManager.getInstance().trackEvent("list_show", hashMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class ProductIdCollector {
        private Set<Integer> productIds;

        public ProductIdCollector() {
            productIds = new HashSet<>();
        }

        /**
         * 收集商品信息
         */
        public void collectRecommendIds(List<MartShow> martShows) {
            if (productIds == null)
                return;
            try {
                // A null martShows list, a null entry in it, or a null mRecomItems throws
                // NullPointerException, which is caught below. Ids added before the failure stay
                // in the set and are still reported.
                final int martShowSize = martShows.size();
                for (int i = 0; i < martShowSize; i++) {
                    List<Product> mRecomItems = martShows.get(i).mRecomItems;
                    for (Product product : mRecomItems) {
                        productIds.add(product.mIId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 上报商品曝光信息
         */
        public void reportRecommendExposure(int inEventId) {
            if (productIds == null)
                return;
            try {
                if (productIds.size() == 0)
                    return;
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("e_name", "专场页面_猜你喜欢_专场列表_曝光");
                hashMap.put("router", "bb/martshow/martshow_detail");
                hashMap.put("event_id", inEventId);
                StringBuilder builder = new StringBuilder();
                for (Integer productId : productIds) {
                    builder.append(productId).append(",");
                }
                hashMap.put("ids", builder);
                AnalyseManager.getInstance().trackEvent("list_show", hashMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
