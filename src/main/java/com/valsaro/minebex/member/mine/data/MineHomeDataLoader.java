/*
 * Builds the data for the "mine" page. An extra-info response lists sections of keys in its cells
 * array. On an io thread these keys are resolved to objects and mapped by template_name or
 * cell_type into model classes. On the main thread the raw JSON is saved to disk and pages of
 * recommended products are appended. Every result reaches the screen through the MineHomeView
 * listener, which also gets the order badge and error callbacks. The cells list is shared state:
 * parseAndCache replaces it, and loadCells appends recommendation rows to it before reporting it.
 * The mode picks paging: refresh restarts, load more continues, and none only reports.
 */
package com.valsaro.minebex.member.mine.data;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.cell.model.CellTitleModel;
import com.valsaro.minebex.member.mine.model.InviteCodeCellModel;
import com.valsaro.minebex.member.mine.model.InviteFriendAreaCellModel;
import com.valsaro.minebex.member.mine.model.MineHomeCellAutumn;
import com.valsaro.minebex.member.mine.model.MineHomeCellAutumnAd;
import com.valsaro.minebex.member.mine.model.MineHomeCellBaseHorizontal;
import com.valsaro.minebex.member.mine.model.MineHomeCellDefault;
import com.valsaro.minebex.member.mine.model.MineHomeCellFinance;
import com.valsaro.minebex.member.mine.model.MineHomeCellOrderMenu;
import com.valsaro.minebex.member.mine.model.MineHomeCellTopBanner;
import com.valsaro.minebex.member.mine.model.MineHomeCellUser;
import com.valsaro.minebex.member.mine.model.MineHomeCellWalletMenu;
import com.valsaro.minebex.member.mine.model.MineHomeCellWeal;
import com.valsaro.minebex.member.mine.model.MineInviteRewardCellModel;
import com.valsaro.minebex.member.mine.model.MineUserInfo;
import com.valsaro.minebex.member.mine.model.RecommendProductsModel;
import com.valsaro.minebex.member.mine.request.GetMineUserInfoRequest;
import com.valsaro.minebex.member.mine.request.GetRecommendProductsRequest;
import com.valsaro.minebex.member.mine.request.GetUserExtraInfoRequest;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetOrderBadgeRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.GsonUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okio.Okio;

public final class MineHomeDataLoader {

    /**
     * This field is not final and has no initializer, so it is 0. The three modes are 0, 1 and 2,
     * compared by value in loadCells.
     */
    public static int MODE_REFRESH;
    public static int MODE_LOAD_MORE = 1;
    public static int MODE_NONE = 2;

    public GetMineUserInfoRequest userInfoRequest;

    public MineHomeView listener;

    private GetUserExtraInfoRequest extraInfoRequest;
    private GetOrderBadgeRequest badgeRequest;
    /**
     * Latest parsed sections, each a list of cell models. Every successful parse replaces it and
     * every recommendation page appends to it. It stays null until the first parse completes.
     */
    private List<List<Object>> cells;
    private GetRecommendProductsRequest recommendRequest;

    /**
     * The next recommendation page to request. After each success it becomes the server's page
     * plus one, or 0 when the response has no page field.
     */
    private int page = 1;
    public boolean hasMore = false;
    private int mode = MODE_REFRESH;
    /**
     * Only the recommendation rows added since the last refresh, each also present in cells.
     */
    public List<List<Object>> pagedCells = new ArrayList<>();

    /**
     * Finishes any unfinished earlier request first, so only the newest response can start a
     * parse.
     */
    public void loadExtraInfo(final int mode) {
        if (extraInfoRequest != null && !extraInfoRequest.isFinish()) {
            extraInfoRequest.finish();
        }

        extraInfoRequest = new GetUserExtraInfoRequest();
        extraInfoRequest.setRequestListener(new RequestListener<JsonObject>() {
            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onExtraComplete();
                }
            }

            @Override
            public void onSuccess(JsonObject result) {
                // A response counts only when success is a JSON primitive that reads as true.
                // Anything else is dropped, with no parse and no error callback.
                if (result == null || !result.has("success")
                        || !result.get("success").isJsonPrimitive()
                        || !result.get("success").getAsBoolean()) {
                    return;
                }

                parseAndCache(result, mode);
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onExtraError();
                }
            }
        });

        RequestSender.send(extraInfoRequest);
    }

    /**
     * The split and parse steps run on an io thread and the result is handled on the main thread,
     * where the cache file is also written. The JSON is cached only when at least one section
     * survived, but loadCells runs with the given mode either way.
     */
    public void parseAndCache(final JsonObject json, final int mode) {
        Single.create(new SingleOnSubscribe<JsonObject>() {
            @Override
            public void subscribe(SingleEmitter<JsonObject> subscriber) throws Exception {
                // Emits the already-received JSON unchanged. The Single exists only to move the
                // two map steps off the main thread.
                subscriber.onSuccess(json);
            }
        }).map(new SectionSplitter(listener)).map(new CellParser()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Replacing cells drops every recommendation row appended earlier, so a
                        // parse followed by MODE_LOAD_MORE shows only pages loaded after it.
                        cells = (List<List<Object>>) result;
                        if (cells != null && !cells.isEmpty()) {
                            try {
                                // Stores the raw server JSON, not the parsed cells, so the cached
                                // copy has the same shape that parseAndCache accepts.
                                Okio.buffer(Okio.sink(new File(MineDiskCache.getCacheDir() + File
                                        .separator + "mine_cache_750"))).
                                        writeUtf8(GsonUtils.toJson3(json)).close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        loadCells(mode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onExtraError();
                        }
                    }
                });
    }

    /**
     * Skips the request when there is no user session, and while an earlier badge request is
     * unfinished, so at most one runs at a time. Errors are ignored, and only a success reaches
     * the listener.
     */
    public void loadOrderBadge() {

        if (!UserSessionManager.hasSession()) {
            return;
        }

        if (badgeRequest != null && !badgeRequest.isFinished) {
            return;
        }

        badgeRequest = new GetOrderBadgeRequest();
        badgeRequest.setRequestListener(new RequestListener<OrderBadge>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(OrderBadge result) {
                if (listener != null) {
                    listener.onOrderBadge(result);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

        RequestSender.send(badgeRequest);
    }

    /**
     * Starts a new recommendation request only when mode isn't none and no earlier one is in
     * flight. Otherwise it reports the current cells as they are and clears the stored request, so
     * the next call may start a fresh one.
     */
    public void loadCells(final int mode) {
        // Stored on the instance, but the callbacks below report the captured mode argument
        // instead.
        this.mode = mode;

        if (mode != MODE_NONE && (recommendRequest == null || recommendRequest.isFinish())) {

            // Refresh restarts at page 1 and forgets earlier pages. Load more keeps whatever page
            // the last response set.
            if (mode == MODE_REFRESH) {
                page = 1;
                pagedCells.clear();
            }

            recommendRequest = new GetRecommendProductsRequest();
            recommendRequest.setRequestListener(new RequestListener<JsonObject>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (jsonObject != null && jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
                        if (jsonObject.has("page")) {
                            // Example: a response with page 2 makes the next request ask for page
                            // 3.
                            page = jsonObject.get("page").getAsInt() + 1;
                        } else {
                            // A response without a page field sets page to 0, not 1.
                            page = 0;
                        }

                        if (jsonObject.has("has_more")) {
                            hasMore = jsonObject.get("has_more").getAsBoolean();
                        } else {
                            hasMore = false;
                        }

                        // Rows are built only when a listener is attached, and each array element
                        // becomes its own row.
                        if (jsonObject.has("recom_items") && jsonObject.getAsJsonArray("recom_items").size() != 0) {

                            if (listener != null) {
                                for (JsonElement element : jsonObject.getAsJsonArray("recom_items")) {
                                    List<Object> listNew = new ArrayList<>();

                                    // Every element is also turned into a one-item
                                    // RecommendProductsModel, which is used unless the element is
                                    // a header.
                                    RecommendProductsModel.RecomItemsBean itemBean = GsonUtils.fromJsonSafely(element.toString(), RecommendProductsModel.RecomItemsBean.class);
                                    List<RecommendProductsModel.RecomItemsBean> itemBeans = new ArrayList<>();
                                    itemBeans.add(itemBean);
                                    RecommendProductsModel model = new RecommendProductsModel();
                                    model.recomItems = itemBeans;

                                    if (element.isJsonObject()) {
                                        JsonObject jsonObject1 = element.getAsJsonObject();

                                        // An element that isn't an object, or has no cell_type,
                                        // still adds an empty row to both lists.
                                        if (jsonObject1.has("cell_type")) {
                                            // A header becomes a title cell whose subtitle holds
                                            // the icon value. Both icon and title must be present
                                            // as primitives, or getAsString throws.
                                            if ("detail_recom_items_header".equals(jsonObject1.get("cell_type").getAsString())) {
                                                CellTitleModel titleModel = new CellTitleModel();
                                                titleModel.subtitle = jsonObject1.get("icon").getAsString();
                                                titleModel.title = jsonObject1.get("title").getAsString();
                                                listNew.add(titleModel);
                                            } else {
                                                listNew.add(model);
                                            }
                                        }
                                    }

                                    // Adding to both lists makes cells grow with every page until
                                    // the next parse replaces it.
                                    cells.add(listNew);
                                    pagedCells.add(listNew);
                                }
                            }
                        }
                    }

                    // The listener gets the whole cells list, not only the new page. It gets it
                    // even when the response was not a success.
                    if (listener != null) {
                        listener.onCellsLoaded(cells, mode);
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onCellsLoaded(cells, mode);
                    }
                }
            });
            // page is 1 after a refresh, or else the value set by the last response. Each request
            // asks for 10 items.
            recommendRequest.setPage(page);
            recommendRequest.setPageSize(10);
            RequestSender.send(recommendRequest);
        } else {
            recommendRequest = null;
            if (listener != null) {
                listener.onCellsLoaded(cells, mode);
            }
        }
    }


    /**
     * Turns each section of raw cell objects into model objects. It drops hidden cells, unknown
     * types and failed conversions, then drops sections left empty, so output section indices can
     * differ from input ones.
     */
    private static final class CellParser implements Function<List<List<JsonObject>>, List<List<Object>>> {

        @Override
        public List<List<Object>> apply(List<List<JsonObject>> listCell) throws Exception {
            List<List<Object>> result = new ArrayList<>();

            int SectionCount = listCell != null ? listCell.size() : 0;
            for (int secIdx = 0; secIdx < SectionCount; secIdx++) {
                List<Object> cellList = new ArrayList<>();

                List<JsonObject> sectionCell = listCell.get(secIdx);
                int cellCount = sectionCell != null ? sectionCell.size() : 0;
                for (int loop = 0; loop < cellCount; loop++) {
                    // A cell with no show_status is kept. A cell whose show_status is, for
                    // example, 0 is dropped by the check below.
                    JsonObject cell = sectionCell.get(loop);

                    // skip cells whose show status is not 1
                    if (cell.has("show_status") && cell.get("show_status").getAsInt() != 1) {
                        continue;
                    }

                    // A non-empty template_name takes priority over the cell_type switch. An ad
                    // menu with a non-empty ad_id and ad_name becomes an ad cell, and anything
                    // else becomes a generic template cell.
                    if (cell.has("template_name") && cell.get("template_name").isJsonPrimitive()
                            && !TextUtils.isEmpty(cell.get("template_name").getAsString())) {

                        //为自定义模板解析
                        if (cell.has("cell_type") && cell.get("cell_type").isJsonPrimitive() &&
                                TextUtils.equals(cell.get("cell_type").getAsString(), "base_ad_menu") &&
                                cell.has("ad_id")  && !TextUtils.isEmpty(cell.get("ad_id").getAsString()) &&
                                cell.has("ad_name")  && !TextUtils.isEmpty(cell.get("ad_name").getAsString())) {
                            MineHomeCellAutumnAd f = GsonUtils.fromJsonSafely(cell, MineHomeCellAutumnAd.class);
                            if (f != null) {
                                cellList.add(f);
                            }
                        } else {
                            MineHomeCellAutumn f = GsonUtils.fromJsonSafely(cell, MineHomeCellAutumn.class);
                            if (f != null) {
                                // Only the generic template cell keeps its raw JSON; the ad
                                // variant does not.
                                f.mTemplateData = cell;
                                cellList.add(f);
                            }
                        }

                    } else if (cell.has("cell_type") && !TextUtils.isEmpty(cell.get("cell_type").getAsString())) {

                        // cell 类型映射
                        String type = cell.get("cell_type").getAsString();
                        // Types not listed here fall to default and are skipped, and a conversion
                        // that returns null is skipped too.
                        switch (type) {
                            case "mine_user_new":
                                MineHomeCellUser f1 = GsonUtils.fromJsonSafely(cell, MineHomeCellUser.class);
                                if (f1 != null) {
                                    cellList.add(f1);
                                }
                                break;
                            case "mine_weal":
                                MineHomeCellWeal f2 = GsonUtils.fromJsonSafely(cell, MineHomeCellWeal.class);
                                if (f2 != null) {
                                    cellList.add(f2);
                                }
                                break;
                            case "base_default":
                                MineHomeCellDefault f3 = GsonUtils.fromJsonSafely(cell, MineHomeCellDefault.class);
                                if (f3 != null) {
                                    cellList.add(f3);
                                }
                                break;
                            case "mine_order_menu":
                                MineHomeCellOrderMenu f4 = GsonUtils.fromJsonSafely(cell, MineHomeCellOrderMenu.class);
                                if (f4 != null) {
                                    cellList.add(f4);
                                }
                                break;
                            case "mine_wallet_menu":
                                MineHomeCellWalletMenu f5 = GsonUtils.fromJsonSafely(cell, MineHomeCellWalletMenu.class);
                                if (f5 != null) {
                                    cellList.add(f5);
                                }
                                break;
                            case "mine_top_banner":
                                MineHomeCellTopBanner f6 = GsonUtils.fromJsonSafely(cell, MineHomeCellTopBanner.class);
                                if (f6 != null) {
                                    cellList.add(f6);
                                }
                                break;
                            case "base_horizontal":
                                MineHomeCellBaseHorizontal f7 = GsonUtils.fromJsonSafely(cell, MineHomeCellBaseHorizontal.class);
                                if (f7 != null) {
                                    cellList.add(f7);
                                }
                                break;
                            case "finance_menu":
                                MineHomeCellFinance f8 = GsonUtils.fromJsonSafely(cell, MineHomeCellFinance.class);
                                if (f8 != null) {
                                    cellList.add(f8);
                                }
                                break;
                            case "invite_code_area":
                                InviteCodeCellModel invite = GsonUtils.fromJsonSafely(cell, InviteCodeCellModel.class);
                                if (invite != null) {
                                    cellList.add(invite);
                                }
                                break;
                            case "invite_reward_area":
                                MineInviteRewardCellModel reward = GsonUtils.fromJsonSafely(cell, MineInviteRewardCellModel.class);
                                if (reward != null) {
                                    cellList.add(reward);
                                }
                                break;
                            case "recommend_products":
                                RecommendProductsModel model = GsonUtils.fromJsonSafely(cell, RecommendProductsModel.class);
                                if (model != null) {
                                    cellList.add(model);
                                }
                                break;
                            case "mine_invite_friend_area":
                                InviteFriendAreaCellModel inviteFriendArea = GsonUtils.fromJsonSafely(cell, InviteFriendAreaCellModel.class);
                                if (inviteFriendArea != null) {
                                    cellList.add(inviteFriendArea);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                // Empty sections are dropped. For example, three input sections where the middle
                // one is all hidden give two output sections.
                if (!cellList.isEmpty()) {
                    result.add(cellList);
                }

            }

            return result;
        }
    }

    /**
     * Resolves the document's cells array, an array of arrays of key strings, into lists of the
     * top-level objects those keys name.
     */
    static final class SectionSplitter implements Function<JsonObject, List<List<JsonObject>>> {

        // parse sections
        private static List<List<JsonObject>> parseSections(JsonObject json) throws Exception {

            // The colour is only checked with Color.parseColor and the result isn't kept. An
            // invalid colour just logs, and parsing goes on.
            if (json.has("bar_color") && json.get("bar_color").isJsonPrimitive()) {
                String barColor = json.get("bar_color").getAsString();
                // 校验颜色是否合法
                try {
                    Color.parseColor(barColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            List<List<JsonObject>> result = new ArrayList<>();
            // A cells member that isn't an array yields no sections, and a section entry that
            // isn't an array yields an empty section.
            JsonArray secArr = json.get("cells").isJsonArray() ? json.get("cells").getAsJsonArray() : new JsonArray();

            for (int loop = 0; loop < secArr.size(); loop++) {
                List<JsonObject> sectionList = new ArrayList<>();

                JsonArray secCellArr = secArr.get(loop).isJsonArray() ? secArr.get(loop).getAsJsonArray() : new JsonArray();
                for (JsonElement e : secCellArr) {
                    String key = e.isJsonPrimitive() ? e.getAsString() : "";
                    // Keys that are absent, or that name something other than an object, are
                    // skipped. Example: cells [["a","b"],["c"]], with objects under a and c and
                    // nothing under b, gives [[a],[c]].
                    if (json.has(key) && json.get(key).isJsonObject()) {
                        sectionList.add(json.get(key).getAsJsonObject());
                    }
                }

                // The section is added even if it is empty. CellParser removes empty ones later.
                result.add(sectionList);
            }

            return result;
        }

        public SectionSplitter(MineHomeView listener) {
            this.listener = listener;
        }

        private MineHomeView listener;

        @Override
        public List<List<JsonObject>> apply(JsonObject jsonObject) throws Exception {
            return parseSections(jsonObject);
        }
    }


    /**
     * Receives every result from the loader and from MineUserInfoListener. onCellsLoaded gets the
     * shared cells list and the mode the load was started with.
     */
    public interface MineHomeView {
        void onOrderBadge(OrderBadge badge);

        void onExtraComplete();

        void onExtraError();

        void onUserInfo(MineUserInfo info);

        void onCellsLoaded(List<List<Object>> data, int mode);
    }


}
