/*
 * Base activity that reports its lifecycle to PageAnalyseManager: onStart registers the activity,
 * onResume starts a page visit, onPause ends it, and onStop destroys it. Helper methods forward
 * custom events to the manager's onClick with this activity as the source. reFillIdTags copies IDs
 * from the PageTrack annotation into the cached page info. Component and listener lists are null
 * unless a subclass overrides them.
 */
package com.valsaro.minebex.analyse.superclass;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.valsaro.minebex.analyse.PageAnalysable;
import com.valsaro.minebex.analyse.PageComponentProvider;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoCache;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;

import java.util.List;
import java.util.Map;

/**
 * 数据分析Activity基类 需要统计数据的使用此Activity
 */
public class AnalyseActivity extends AppCompatActivity implements PageAnalysable, PageComponentProvider {

    /**
     * Pages whose views are tracked automatically return true.
     */
    protected boolean autoTrack() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        PageAnalyseManager.getInstance().trackActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageAnalyseManager.getInstance().onPageStart((Object) this);
    }

    @Override
    protected void onPause() {
        // The end is reported before super.onPause, so it is recorded before the framework's own
        // pause steps run.
        PageAnalyseManager.getInstance().onPageEnd(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Destroy is reported on stop rather than on destroy, so each start and stop cycle counts
        // as one page instance.
        PageAnalyseManager.getInstance().onPageDestroy(this);

        super.onStop();
    }

    @Override
    public List<PageComponent> getPageComponents() {
        return null;
    }

    @Override
    public List<PageListener> getPageListener() {
        return null;
    }

    /**
     * Empty hook that subclasses override.
     */
    public void onTrack(View view) {
    }

    public void analyse(String eventName) {
        // A null map means no extra parameters.
        analyse(eventName, null);
    }

    public void analyse(String eventName, Map map) {
        analyse(this, eventName, map);
    }

    /**
     * The source can be an object other than this, so subclasses can report on behalf of something
     * else.
     */
    protected void analyse(Object object, String eventName, Map map) {
        PageAnalyseManager.getInstance().onClick(object, eventName, map);
    }

    public String getPageName() {
        return PageAnalyseManager.getInstance().getPageName2(this);
    }

    /**
     * Returns the entry at index; an index outside the list makes get throw.
     */
    public String getRouter(List<String> trackAnnotation, int index) {
        return trackAnnotation.get(index);
    }

    // 处理注解中定义的 ID
    public void reFillIdTags() {
        // Nothing happens when the class has no page annotation or no page info is cached for it.
        if (!PageAnalyseManager.hasPageAnnotation(this)) {
            return;
        }
        PageTrack annotation = getClass().getAnnotation(PageTrack.class);

        PageInfo pageInfo = PageInfoCache.getInstance().getPageInfo(this);
        if (pageInfo != null) {
            PageAnalyseManager.injectAnnotatedIds(this, pageInfo, annotation);
        }
    }
}
