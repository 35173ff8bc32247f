/*
 * Holds the state of one product detail page: launch arguments parsed from the Intent, and
 * ValueHolder slots for item detail, promotion tip, fight list, selected SKU and other values that
 * page modules read. The constructor creates every holder, then parses arguments either from
 * router string extras or from typed Intent extras. Modules register Observers with addObserver,
 * keyed by a holder instance. notifyObservers with the same key calls update(null, null) on each
 * of them so they re-read the model. The sale helpers combine tuanSoldNum with the price area for
 * sceneTag to decide whether a limited item is nearly sold out.
 */
package com.valsaro.minebex.pdtdetail.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.pdtdetail.module.ModuleContainer;
import com.valsaro.minebex.pdtdetail.promotion.data.PromotionTipModel;
import com.valsaro.minebex.pdtdetail.recofight.FightBlockResult;
import com.valsaro.minebex.pdtdetail.recofight.RecoFightList;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class PdtDetailModel {

    private static String TAG = "a";

    public int itemId;
    public String biz;
    public String pintuanType;
    public int mainPid;
    public int productSaleNum;
    public int productFollowNum;
    /**
     * The string form of -1, used as the parse default for optional router count extras, so an
     * absent count comes out as -1.
     */
    private String invalidNumber = Integer.toString(-1);
    public String pintuanToken;
    public long vid;
    private String h5Source;
    private String eventType;
    public String familySaleNum;
    private int pintuanJoinNum;
    private String title;
    /**
     * Token that was in place before the first setPintuanToken call; restorePintuanToken puts it
     * back.
     */
    private String savedPintuanToken;
    public ValueHolder<ItemDetail> itemDetail;
    /**
     * Observer lists keyed by the object passed to addObserver; ValueHolder keys match by identity
     * because ValueHolder does not override equals or hashCode.
     */
    private HashMap<Object, List<Observer>> observers;
    public ValueHolder<PromotionTipModel> promotionTip;
    public ValueHolder<RecoFightList> recoFightList;
    public ValueHolder<SKU> selectedSku;
    public ValueHolder<List> recommendList;
    public Object lock = new Object();
    public int tuanSoldNum;
    public ValueHolder<Boolean> booleanHolder;
    public ValueHolder<Object> objectHolder;
    public ValueHolder<Object> extraHolder;
    public boolean pending = false;
    public int count = 0;
    public String eventId = "0";
    public boolean ready;

    public boolean initSucceeded = false;
    public String sceneTag = "default";
    private ModuleContainer notifier;
    private ValueHolder<FightBlockResult> fightBlockResult;
    private SharedPreferences dialogTipPrefs;

    public PdtDetailModel(Intent intent, ModuleContainer notifier) {
        this.notifier = notifier;
        observers = new HashMap<>();
        // Every holder is created before initArguments runs, because that method may write a
        // seeded ItemDetail into itemDetail.value.
        itemDetail = new ValueHolder<>(null);
        booleanHolder = new ValueHolder<>(false);
        objectHolder = new ValueHolder<>(new Object());
        extraHolder = new ValueHolder<>(new Object());
        promotionTip = new ValueHolder<>(null);
        selectedSku = new ValueHolder<>(null);
        recoFightList = new ValueHolder<>(null);
        fightBlockResult = new ValueHolder<>(null);
        recommendList = new ValueHolder<>(null);
        ready = false;
        dialogTipPrefs = AppGlobals.getApplication().getSharedPreferences("detail_dialog_tips", Context.MODE_PRIVATE);

        // Set true first, so only an exception caught in a release build leaves it false.
        initSucceeded = true;
        Bundle bundle = intent.getExtras();

        // Debug builds let argument errors surface instead of catching them
        if (DeviceInfo2.isDebuggable()) {
            initArguments(bundle, intent);
        } else {
            try {
                initArguments(bundle, intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Fields parsed before the failing extra keep their new values; the rest keep
                // their initial defaults.
                initSucceeded = false;
            }
        }
    }

    /**
     * Saves the current token only while nothing is saved yet. Example: the token starts as "1",
     * set("abc") saves "1", then set("xyz") keeps "1" saved, and restorePintuanToken returns the
     * token to "1".
     */
    public final void setPintuanToken(String pintuanToken) {
        if (TextUtils.isEmpty(savedPintuanToken)) {
            savedPintuanToken = this.pintuanToken;
        }
        this.pintuanToken = pintuanToken;
    }

    public final void restorePintuanToken() {
        if (!TextUtils.isEmpty(savedPintuanToken)) {
            pintuanToken = savedPintuanToken;
        }
    }

    /**
     * True only when the ConfigManager flag is on and the loaded item detail carries notify info
     * that reports itself valid; false while itemDetail still holds null.
     */
    public final boolean canShowPreAddCartPush() {
        return ConfigManager.getInstance().isPreAddCartPush() && itemDetail.getValue() != null
                && itemDetail.getValue().mNotifyInfo != null
                && itemDetail.getValue().mNotifyInfo.isValidity();
    }

    /**
     * A non-empty router_target selects the branch where every value arrives as a Bundle string
     * and numbers are parsed; otherwise values come from typed Intent extras with their own
     * defaults.
     */
    private void initArguments(Bundle bundle, Intent intent) {
        String routerTarget = bundle.getString("router_target", null);
        if (!TextUtils.isEmpty(routerTarget)) {
            // iid has no default, so a missing or non-numeric id throws NumberFormatException,
            // which the constructor catches in release builds.
            itemId = Integer.parseInt(bundle.getString("iid"));
            vid = Long.parseLong(bundle.getString("sid", "-1"));
            eventId = bundle.getString("event_id", "0");
            productSaleNum = Integer.parseInt(bundle.getString("product_sale_num", invalidNumber));
            productFollowNum = Integer.parseInt(bundle.getString("product_follow_num", invalidNumber));
            pintuanToken = bundle.getString("pintuan_token", null);
            // An empty or missing token falls back to "1" in both branches, so pintuanToken is
            // non-empty after a successful parse.
            if (TextUtils.isEmpty(pintuanToken)) {
                pintuanToken = "1";
            }
            biz = bundle.getString("biz", null);
            pintuanJoinNum = Integer.parseInt(bundle.getString("pintuan_join_num", "-1"));
            tuanSoldNum = Integer.parseInt(bundle.getString("tuan_sold_num", invalidNumber));
            h5Source = bundle.getString("h5_source", null);
            title = bundle.getString("title", null);
            familySaleNum = bundle.getString("family_sale_num", "");
            pintuanType = bundle.getString("pintuan_type", "");
            sceneTag = bundle.getString("scene_tag", "default");
        } else {
            itemId = intent.getIntExtra("iid", 0);
            try {
                // Integer.valueOf throws NumberFormatException for a null or non-numeric string;
                // either case sets mainPid to 0 instead of failing the whole parse.
                mainPid = (Integer.valueOf(intent.getStringExtra("mid_pid")));
            } catch (NumberFormatException e) {
                Logger.error(TAG, "initArguments NumberFormatException");
                mainPid = 0;
            }
            vid = intent.getLongExtra("vid", -1L);
            // Unlike the router branch, eventId becomes null here when the extra is absent,
            // replacing its "0" default; pintuanType can likewise end up null.
            eventId = intent.getStringExtra("event_id");
            h5Source = intent.getStringExtra("h5_source");
            eventType = intent.getStringExtra("eventType");
            tuanSoldNum = intent.getIntExtra("tuan_sold_num", -1);
            productSaleNum = intent.getIntExtra("product_sale_num", -1);
            productFollowNum = intent.getIntExtra("product_follow_num", -1);
            pintuanToken = intent.getStringExtra("pintuan_token");
            if (TextUtils.isEmpty(pintuanToken)) {
                pintuanToken = "1";
            }
            biz = intent.getStringExtra("biz");
            pintuanType = intent.getStringExtra("pintuan_type");
            sceneTag = intent.getStringExtra("scene_tag");
            if (TextUtils.isEmpty(sceneTag)) {
                sceneTag = "default";
            }
            // A non-empty eventType seeds itemDetail with a partial ItemDetail built from extras.
            // Discount defaults to 100 and a missing promotion becomes "". The object is written
            // straight into the holder's value, so no observer is notified here.
            if (!TextUtils.isEmpty(eventType)) {
                ItemDetail itemDetail2 = new ItemDetail();
                String img = intent.getStringExtra("img");
                if (!TextUtils.isEmpty(img)) {
                    itemDetail2.addThumbnail(img);
                }

                itemDetail2.mEndTime = intent.getLongExtra("gmt_end", 0);
                itemDetail2.mBeginTime = intent.getLongExtra("gmt_begin", 0);
                itemDetail2.mTitle = intent.getStringExtra("title");
                itemDetail2.mPrice = intent.getIntExtra("price", 0);
                itemDetail2.mDiscount = intent.getIntExtra("discount", 100);
                itemDetail2.mEventType = eventType;
                itemDetail2.mPriceOrig = intent.getIntExtra("priceOri", 0);
                itemDetail2.brand = intent.getStringExtra("brand");
                itemDetail2.mSaleTotalNumber = intent.getIntExtra("sale_totalnum", 0);
                itemDetail2.mCountryIcon = intent.getStringExtra("country_icon");
                itemDetail2.mCountryName = intent.getStringExtra("country_name");
                String manjian = intent.getStringExtra("manjianPromotion");
                itemDetail2.mManJianPromotion = (manjian != null ? manjian : "");
                itemDetail.value = itemDetail2;

            }
        }
    }

    /**
     * Lists are created on first use per key; registering the same observer twice makes it run
     * twice per notification.
     */
    public final void addObserver(Object key, Observer observer) {
        if (!observers.containsKey(key)) {
            observers.put(key, new ArrayList<Observer>());
        }
        observers.get(key).add(observer);
    }

    /**
     * In release builds the exception is printed and then rethrown, so callers see it in both
     * build types. notifier.destroy() runs only when dispatch finished without throwing.
     */
    public final void notifyObservers(Object key) {
        if (DeviceInfo2.isDebuggable()) {
            dispatchUpdate(key);
        } else {
            try {
                dispatchUpdate(key);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

        notifier.destroy();
    }

    private void dispatchUpdate(Object key) {
        List<Observer> list = observers.get(key);
        // A key with no registered observers makes dispatch do nothing.
        if (list != null) {
            for (Observer observer : list) {
                // Both arguments are null; observers read what they need from the model
                // themselves.
                observer.update(null, null);
            }
        }
    }

    /**
     * Returns null when item detail or its share map is missing, when no SKU is selected, or when
     * the SKU's mShareAreaType is empty. Otherwise it returns the map entry for that type, which
     * may itself be null.
     */
    public final ItemDetail.ShareInfo getShareInfo() {
        ItemDetail itemDetail = this.itemDetail.getValue();
        if (itemDetail == null || itemDetail.mShareArea == null) {
            return null;
        }
        String shareType = null;
        Map<String, ItemDetail.ShareInfo> map = itemDetail.mShareArea;
        SKU sku = selectedSku.getValue();
        if (sku != null) {
            shareType = sku.mShareAreaType;
        }
        if (TextUtils.isEmpty(shareType)) {
            return null;
        }
        return map.get(shareType);
    }


    /**
     * Two tests. First, at most 50 left: total 1000 and sold 960 leaves 40, so true. Second, sold
     * at least 95 percent: total 2000 and sold 1920 leaves 80, but 96% passes. A sold-out item
     * (sale >= total) fails both tests, as does a total of -1 when the sold count is not below -1.
     */
    public final boolean isAlmostSoldOut() {
        int sale = getSoldNum2();
        int total = getLimitedNum();
        if (total - sale > 0 && total - sale <= 50) {
            return true;
        } else {
            return total > 0 && sale < total && 100.0F * sale / total >= 95.0F;
        }
    }

    /**
     * An explicit tuanSoldNum from the launch arguments wins unless it is -1; otherwise the price
     * area for sceneTag supplies the count, and -1 means unknown.
     */
    public final int getSoldNum2() {
        if (tuanSoldNum != -1) {
            return tuanSoldNum;
        }
        if (itemDetail != null && itemDetail.getValue() != null && itemDetail.getValue().getPriceArea(sceneTag) != null) {
            PdtDetailPriceArea priceArea = itemDetail.getValue().getPriceArea(sceneTag);
            return priceArea.getSoldNum();
        }
        return -1;
    }

    /**
     * Only a price area of type "xianlianggou" that has a xianLiangGouItem yields a limit; every
     * other case returns -1.
     */
    public final int getLimitedNum() {
        if (itemDetail != null && itemDetail.getValue() != null) {
            PdtDetailPriceArea priceArea = itemDetail.getValue().getPriceArea(sceneTag);
            if (priceArea != null && "xianlianggou".equals(priceArea.type)) {
                if (priceArea.xianLiangGouItem != null) {
                    return priceArea.xianLiangGouItem.num;
                }
            }
        }
        return -1;
    }

    /**
     * Same price-area checks as getLimitedNum, plus a non-empty topTip; only then is the sold-out
     * ratio test applied.
     */
    public final boolean isLimitedAlmostSoldOut() {
        if (itemDetail != null && itemDetail.getValue() != null) {
            PdtDetailPriceArea priceArea = itemDetail.getValue().getPriceArea(sceneTag);
            if (priceArea != null && "xianlianggou".equals(priceArea.type) && priceArea.xianLiangGouItem != null) {
                if (!TextUtils.isEmpty(priceArea.xianLiangGouItem.topTip)) {
                    return isAlmostSoldOut();
                }
            }
        }
        return false;
    }

}
