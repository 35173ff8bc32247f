/*
 * Drives the cart screen. loadCart sends a GetCartRequest, and CartCallback turns the returned
 * CartModel into header, body and footer cells, arranges them, restores each cell's edit mode and
 * passes the result to the CartView. For page numbers 1 to 3, a successful cart load resets
 * recommendation paging and calls loadRecommend; RecommendCallback then shows the results and
 * advances recommendPage. Both callbacks share the presenter's fields: cells and editModes link a
 * reload to the previous list, waitUntil throttles page 2 reloads, and targetPosition with
 * scrolled gives a single scroll to a listed product once the last pending load is shown.
 */
package com.valsaro.minebex.cart.activity;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.cart.hotplugui.arrange.CartCellArranger;
import com.valsaro.minebex.cart.hotplugui.arrange.CartCellParser;
import com.valsaro.minebex.cart.hotplugui.cell.CartCellFactory;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCell;
import com.valsaro.minebex.cart.hotplugui.cell.CartProductCellV2;
import com.valsaro.minebex.cart.model.CartModel;
import com.valsaro.minebex.cart.request.GetCartRequest;
import com.valsaro.minebex.cart.utils.EditMode;
import com.valsaro.minebex.cart.utils.EditModeCell;
import com.valsaro.minebex.hbhotplugui.HotPlugEngine;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.converter.CellListConverter;
import com.valsaro.minebex.hbhotplugui.converter.HotPlugConverter;
import com.valsaro.minebex.hbhotplugui.model.HotPlugModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述: 购物车Presenter
 */
public final class CartPresenter {

    static String pushIid;
    public CartModel cartModel;
    private List<Ads> adsList;
    CartView view;
    HotPlugEngine cellAdapter;
    String listShowId;
    /**
     * Index of the next recommendation page to request; 0 means the first page, and showRecommend
     * is told when that is the case.
     */
    int recommendPage;
    public boolean hasMore = true;
    GetCartRequest cartRequest;
    GetRecommendRequest recommendRequest;
    private CartCallback cartCallback;
    private RecommendCallback recommendCallback;
    /**
     * List index to scroll to once, computed by findTargetPosition; 0 means no scroll.
     */
    int targetPosition;
    private boolean scrolled;
    public List<ItemCell> cells;
    public List<ItemCell> tailCells;
    public List<ItemCell> sectionCells;
    /**
     * Epoch milliseconds before which loadCart(2) is ignored; set from the block_refresh value of
     * a cart reply.
     */
    long waitUntil = 0L;
    EditMode editMode;
    /**
     * Edit modes by cellId, captured from the old cells before each cart request and reapplied to
     * the rebuilt cells.
     */
    Map<String, EditMode> editModes;

    public interface CartView {
        void hideLoading();

        void setLoading(boolean appBarExpand);

        void scrollTo(int targetPosition);

        void showError(Exception e, boolean isCart);

        void showCart(List<ItemCell> productCells, List<ItemCell> itemCells, CartModel cartModel);

        void showRecommend(RecommendData recommendData, boolean isFirstPage);
    }

    public CartPresenter(CartView view, HotPlugEngine adapter) {
        this.view = view;
        this.cellAdapter = adapter;
        this.adsList = new ArrayList<>();
        this.editMode = EditMode.NORMAL;
        this.editModes = new HashMap<>();
        this.recommendPage = 0;
    }

    /**
     * Clears and refills the same list instance on every call, so a list obtained earlier changes
     * too. It stays empty when the manager has no cart ads.
     */
    public final List<Ads> getCartAds() {
        this.adsList.clear();
        List<Ads> cartAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.Cart);
        if (cartAds != null && !cartAds.isEmpty()) {
            this.adsList.addAll(cartAds);
        }
        return this.adsList;
    }

    public final void loadCart(int pageNumber) {
        // While a request is still in flight, further calls do nothing, so at most one cart
        // request runs at a time.
        if (cartRequest != null && !cartRequest.isFinished) return;
        // Page 2 is throttled: if "WAIT:5" arrives at time t, a loadCart(2) before t + 5000 ms
        // only hides the loading state and sends nothing.
        if (2 == pageNumber && System.currentTimeMillis() < waitUntil) {
            if (view != null) {
                view.hideLoading();
            }
            return;
        }
        // This has to run before the reply replaces cells; otherwise the per-cell edit modes would
        // be lost on reload.
        recordEditModes(cells);
        // Created once and reused for every cart request.
        if (cartCallback == null) cartCallback = new CartCallback();
        cartRequest = new GetCartRequest();
        cartRequest.pageNumber = pageNumber;
        cartRequest.setRequestListener(cartCallback);
        RequestSender.send(cartRequest);
    }

    private void recordEditModes(List<ItemCell> cells) {
        editModes.clear();
        if (cells != null) {
            for (ItemCell cell : cells) {
                if (cell instanceof EditModeCell) {
                    editModes.put(cell.cellId, ((EditModeCell) cell).getEditMode());
                }
            }
        }
    }

    public final boolean hasValidItems() {
        return cartModel != null && cartModel.mValidCartCount > 0;
    }

    public final int getTotalCount() {
        if (cartModel == null) {
            return 0;
        }
        // Sums the valid, invalid and pre cart counts; returns 0 before the first cart reply is
        // stored.
        return cartModel.mValidCartCount + cartModel.mInvalidCartCount + cartModel.mPreCartCount;
    }

    final void loadRecommend() {
        // Like loadCart, ignores calls while a previous recommendation request is unfinished.
        if (recommendRequest != null && !recommendRequest.isFinish()) return;
        if (recommendCallback == null) recommendCallback = new RecommendCallback();
        // Needs cartModel, so it may only run after a cart reply has been stored. The request
        // carries the cart's item ids and the current recommendPage.
        recommendRequest = GetRecommendRequest.createCartItemRecom(cartModel.mTotalItemIds);
        recommendRequest.setApiMethod("minebex.module.pintuan.recom.list.get");
        recommendRequest.setPageNum(recommendPage);
        recommendRequest.setRequestListener(new RecommendCallback());
        RequestSender.send(recommendRequest);
    }

    final class RecommendCallback implements RequestListener<RecommendResult> {
        private CartPresenter presenter;

        private RecommendCallback() {
            this.presenter = CartPresenter.this;
        }

        public final void onSuccess(RecommendResult recommendResult) {
            RecommendData recommendData = new RecommendData();
            recommendData.applyResult(recommendResult);
            if (presenter.view != null) {
                // isFirstPage is judged before recommendPage is advanced below, so the first reply
                // after a reset reports true.
                presenter.view.showRecommend(recommendData, presenter.recommendPage == 0);
                // When a cart load has re-requested recommendations, the pending scroll waits
                // until this point, after both the cart and the recommendations have been handed
                // to the view.
                if (!presenter.scrolled && presenter.targetPosition > 0) {
                    presenter.scrolled = true;
                    presenter.view.scrollTo(presenter.targetPosition);
                }
            }

            presenter.hasMore = recommendResult.hasMore;
            // The next page follows the page just returned: a reply for page 0 sets recommendPage
            // to 1.
            presenter.recommendPage = presenter.recommendRequest.pageNum + 1;
            if (presenter.view != null) {
                presenter.view.setLoading(false);
            }
        }

        public final void onError(Exception e) {
            presenter.hasMore = false;
            // On failure the page stays at the one that failed, so a retry asks for it again, and
            // hasMore is cleared.
            presenter.recommendPage = presenter.recommendRequest.pageNum;
            if (presenter.view != null) {
                presenter.view.showError(e, false);
            }
        }

        public final void onComplete() {
            if (presenter.view != null) {
                presenter.view.hideLoading();
            }
        }
    }

    final class CartCallback implements RequestListener<CartModel> {
        private CartPresenter presenter;

        private CartCallback() {
            this.presenter = CartPresenter.this;
        }

        public final void onSuccess(CartModel cartModel) {
            if (presenter.view != null) {
                // The loading state is set before parsing; onComplete hides it afterwards.
                presenter.view.setLoading(true);
            }

            presenter.cartModel = cartModel;

            // A reply with success false only shows its message. Cells, the view and
            // recommendations keep their old state, although cartModel already points at the new
            // reply.
            if (!presenter.cartModel.success) {
                ToastUtils.showShortToast(presenter.cartModel.message);
            } else {
                //block_refresh
                CartModel model = cartModel;
                if (!TextUtils.isEmpty(model.block_refresh)
                        && model.block_refresh.startsWith("WAIT:")) {
                    // "WAIT:30" yields "30", so waitUntil becomes now + 30000 ms. A value that is
                    // not all digits leaves waitUntil unchanged.
                    String sec = model.block_refresh.replace("WAIT:", "");
                    if (!TextUtils.isEmpty(sec) && TextUtils.isDigitsOnly(sec)) {
                        int seconds = Integer.parseInt(sec);
                        presenter.waitUntil = System.currentTimeMillis() + seconds * 1000;//seconds to mill
                    }
                }

                presenter.cellAdapter.getComponent(HotPlugConverter.class);

                HotPlugModel hotPlugModel = new HotPlugModel();
                if (cartModel != null) {
                    // Each group that is a JSON array becomes a run of body cells, kept in order;
                    // other group elements are skipped.
                    for (JsonElement object : cartModel.mGroups) {
                        if (object.isJsonArray()) {
                            JsonArray cellGroup = object.getAsJsonArray();
                            List<ItemCell> cells = CartCellParser.parseCells(cellGroup);
                            hotPlugModel.bodyCells.addAll(cells);
                        }
                    }

                    JsonObject footerObj = cartModel.mFooter;
                    if (footerObj != null) {
                        // The footer is a single cell, and each header object becomes one header
                        // cell.
                        ItemCell footer = CartCellFactory.createCell(footerObj);
                        hotPlugModel.footerCells.add(footer);
                    }

                    JsonArray mHeaders = cartModel.mHeaders;
                    if (mHeaders != null) {
                        for (JsonElement object : mHeaders) {
                            JsonObject jsonObject = object.getAsJsonObject();
                            if (jsonObject != null) {
                                ItemCell header = CartCellFactory.createCell(jsonObject);
                                hotPlugModel.headerCells.add(header);
                            }
                        }
                    }
                }

                presenter.cells = hotPlugModel.bodyCells;
                List<ItemCell> headers = hotPlugModel.headerCells;

                if (presenter.cells != null) {
                    //Arrange cells
                    CartCellArranger arranger = (CartCellArranger) presenter.cellAdapter.getComponent(CellListConverter.class);
                    // Arranging, the target lookup, the empty-cart mode reset, the header split
                    // and the edit-mode replay all run only when the engine has a
                    // CellListConverter. Without one, the parsed cells are shown as they are.
                    if (arranger != null) {
                        presenter.cells = CartCellArranger.arrangeCells(presenter.cells);
                        // Must follow arrangeCells, because the target index is looked up in the
                        // arranged list.
                        presenter.targetPosition = findTargetPosition(presenter.listShowId);

                        // 没有商品时 切换管理模式为默认模式
                        if (presenter.cells != null) {
                            int productCount = 0;
                            for (ItemCell itemCell : presenter.cells) {
                                if (itemCell instanceof CartProductCell || itemCell instanceof CartProductCellV2) {
                                    productCount++;
                                }
                            }
                            // The view must be a CartFragment at this point, or the cast throws.
                            if (productCount == 0) {
                                ((CartFragment) presenter.view).setEditMode2(EditMode.NORMAL);
                            }
                        }

                        //Arrange headers
                        if (headers != null) {
                            presenter.sectionCells = CartCellArranger.filterTipCells(headers);
                            presenter.tailCells = CartCellArranger.filterMemberCardCells(headers);
                        }

                        //Replay edit mode
                        if (presenter.cells != null)
                            for (ItemCell itemCell : presenter.cells) {
                                if (itemCell instanceof EditModeCell) {
                                    // Cells whose ids were not seen before keep the mode they were
                                    // parsed with.
                                    if (presenter.editModes.containsKey(itemCell.cellId))
                                        ((EditModeCell) itemCell).setEditMode(
                                                presenter.editModes.get(itemCell.cellId));
                                }
                            }
                    }

                    if (presenter.view != null)
                        presenter.view.showCart(presenter.cells, hotPlugModel.footerCells, cartModel);
                }

                // 仅在这几种请求类型下重新请求推荐
                if (presenter.cartRequest.pageNumber == 1
                        || presenter.cartRequest.pageNumber == 2
                        || presenter.cartRequest.pageNumber == 3) {
                    // These page numbers start recommendations over from page 0 and leave the
                    // pending scroll to RecommendCallback; any other page number scrolls right
                    // after the cart is shown.
                    presenter.recommendPage = 0;
                    presenter.hasMore = true;
                    presenter.loadRecommend();
                } else {
                    if (presenter.view != null && !presenter.scrolled && presenter.targetPosition > 0) {
                        // Once set, scrolled stays true, so the scroll happens at most once per
                        // presenter.
                        presenter.scrolled = true;
                        presenter.view.scrollTo(presenter.targetPosition);
                    }
                }
            }
        }

        public final void onComplete() {
            if (presenter.view != null) {
                presenter.view.hideLoading();
            }
        }

        public final void onError(Exception e) {
            if (presenter.view != null) {
                presenter.view.showError(e, true);
            }
        }
    }

    /**
     * Returns the list index of the first product cell whose mListShowId equals showId, plus 2; a
     * match at index 3 gives 5. Returns 0 when cells is null, showId is empty or nothing matches,
     * and callers treat 0 as no scroll.
     */
    private int findTargetPosition(String showId) {
        if (cells != null && !TextUtils.isEmpty(showId)) {
            for (int i = 0; i < cells.size(); i++) {
                ItemCell itemCell = cells.get(i);
                if ((itemCell instanceof CartProductCell && showId.equals(((CartProductCell) itemCell).mListShowId))
                        || (itemCell instanceof CartProductCellV2 && showId.equals(((CartProductCellV2) itemCell).mListShowId))) {
                    return i + 2;
                }
            }
        }
        return 0;
    }
}
