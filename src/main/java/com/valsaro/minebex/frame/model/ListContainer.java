package com.valsaro.minebex.frame.model;

import java.util.List;

/**
 * 结果中含有一页列表数据的 model；列表页从 getList() 取出这一页的条目。
 */
public interface ListContainer<T> {
    List<T> getList();
}
