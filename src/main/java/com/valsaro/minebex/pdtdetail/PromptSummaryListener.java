/*
 * Stores each SKU summary from the panel as the selector's prompt, then calls update, which runs
 * the prompt refresh task again.
 */
package com.valsaro.minebex.pdtdetail;

final class PromptSummaryListener implements SkuPanelController.SkuSummaryListener {
    private SkuSelector selector;

    PromptSummaryListener(SkuSelector s) {
        this.selector = s;
    }

    @Override
    public final void onSkuSummary(String summary, long skuId) {
        selector.prompt = summary;
        selector.update(null, null);
    }
}
