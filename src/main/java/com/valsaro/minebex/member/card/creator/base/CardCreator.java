package com.valsaro.minebex.member.card.creator.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * 为 ListView 创建 Item 视图的类
 */
public interface CardCreator {

    /**
     * 获取 View
     */
    public View getView(Context context, ImageLoader il, Object data, View convertView,
                        ViewGroup parent);

    /**
     * 用于传递、定制内部参数
     */
    public void setExtra(int key, Object obj);

    /**
     * 设置 ListView
     */
    public void setListView(ListView listView);

    /**
     * 设置标记
     */
    public void setTag(String tag);

    /**
     * 通过 id 获取 Decorator 的类型
     */
    public Class<Decorator> getDecoratorClass(String decoratorId);

    /**
     * 对创建的 Item 视图进行装饰
     */
    public interface Decorator {
        /**
         * Called on every getView, including for reused views. A decorator should therefore set
         * each property it touches rather than rely on defaults.
         */
        public void decorate(View convertView, Object data);
    }
}
