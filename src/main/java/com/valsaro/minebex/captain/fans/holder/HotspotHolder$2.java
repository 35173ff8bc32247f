package com.valsaro.minebex.captain.fans.holder;

import com.valsaro.minebex.views.HotspotImageView;

public final class HotspotHolder$2 implements HotspotImageView.b {

	private HotspotHolder hotspotHolder;

	/**
	 * Keeps only a reference to the holder it was made for.
	 */
	public HotspotHolder$2(HotspotHolder hotspotHolder) {
		this.hotspotHolder = hotspotHolder;
	}

}
