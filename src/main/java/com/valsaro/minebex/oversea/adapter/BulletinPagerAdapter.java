/*
 * Pages through bulletin ads with one OverseaBulltinsFragment per page, each given its Ads in a
 * Bundle under "ads". getCount returns 0, 1 or Integer.MAX_VALUE pages, so two or more ads can be
 * swiped without end. getItem maps any page index back onto the list by modulo.
 */
package com.valsaro.minebex.oversea.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.oversea.OverseaR;
import com.valsaro.minebex.oversea.fragment.OverseaBulltinsFragment;
import com.valsaro.minebex.oversea.remind.OverseaHelper;

import java.util.List;

/**
 * 全球购公告pagerAdapter
 */
public class BulletinPagerAdapter extends AnalyseFragmentPagerAdapter{
	
	private List<Ads> adList;
	private FragmentManager fragmentManager;
	
	public BulletinPagerAdapter(FragmentManager fm, List<Ads> ads) {
		super(fm);
		adList = ads;
		fragmentManager = fm;
		Class<Hack> hackClass = Hack.class;
	}

	@Override
	public Fragment getItem(int index) {
		// Reuses a fragment already registered under the tag built from the pager id and this
		// index, and only creates a new one when none is found.
		Fragment fragment = fragmentManager.findFragmentByTag(OverseaHelper.makeFragmentName(OverseaR.Id.vp_bulletins, index));
		if(fragment == null){
			fragment = createAdFragment(index);
		}
		return fragment;
	}
	
	private Fragment createAdFragment(int index){
		// Example: with 3 ads, index 7 gives 7 % 3 = 1, so the second ad is shown. An empty list
		// never gets here because getCount returns 0 for it.
		Ads ads = adList.get(index % adList.size());
        Bundle targetBundle = new Bundle();
        targetBundle.putParcelable("ads", ads);
        return Fragment.instantiate(MineBexApplication.getInstance(),
        		OverseaBulltinsFragment.class.getName(), targetBundle);
	}

	@Override
	public int getCount() {
		int count = 1;
		if(adList == null || adList.isEmpty()){
			count = 0;
		}else if(adList.size() != 1){
			// The unbounded count applies only with two or more ads. A single ad gives exactly one
			// page with no wrapping.
			count = Integer.MAX_VALUE;
		}
		return count;
	}
	
	

}
