/*
 * Reuses MartGroupFragment's list page and supplies its tracking parts: the inherited adapter as
 * the only page component, and a ListViewPageListener over the inherited listContainer. Each call
 * builds new lists.
 */
package com.valsaro.minebex.tuan.tuan.fragment;

import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.tuan.martgroup.fragment.MartGroupFragment;

import java.util.ArrayList;
import java.util.List;

@PageTrack("大包装")
public class TuanMartGroupFragment extends MartGroupFragment {

    @Override
    public List<PageComponent> getPageComponents() {
        List<PageComponent> pageComponents = new ArrayList<>();
        pageComponents.add(adapter);
        return pageComponents;
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        listeners.add(new ListViewPageListener(listContainer));
        return listeners;
    }
}
