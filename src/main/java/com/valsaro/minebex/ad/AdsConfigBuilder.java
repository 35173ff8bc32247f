/*
 * Each inherited builder setter forwards to a with method that runs the parent setter through
 * super and returns this object, so chained calls keep the AdsConfigBuilder type.
 */
package com.valsaro.minebex.ad;

import com.valsaro.android.ads.AdsBuilder;

public class AdsConfigBuilder extends AdsBuilder {

	@Override
	public AdsBuilder primary() {
		return withDefaultA();
	}

	@Override
	public AdsBuilder keyword(String value) {
		return withKeyword(value);
	}

	@Override
	public AdsBuilder name(String value) {
		return withName(value);
	}

	@Override
	public AdsBuilder secondary() {
		return withDefaultB();
	}

	@Override
	public AdsBuilder index(int value) {
		return withIndex(value);
	}

	public AdsConfigBuilder withIndex(int value) {
		// This must call super.index, not index: index is overridden to call back into withIndex,
		// so an unqualified call would recurse without end.
		super.index(value);
		return this;
	}

	public AdsConfigBuilder withKeyword(String value) {
		super.keyword(value);
		return this;
	}

	public AdsConfigBuilder withName(String value) {
		super.name(value);
		return this;
	}

	public AdsConfigBuilder withDefaultA() {
		super.primary();
		return this;
	}

	public AdsConfigBuilder withDefaultB() {
		super.secondary();
		return this;
	}
}
