/*
 * Reports whether a list has at least one element, logging a warning tagged MartShowConditions
 * when the list is null or empty.
 */
package com.valsaro.minebex.martshow.common;

import com.valsaro.minebex.utils.Logger;

import java.util.List;

/**
 * 辅助判断操作
 */
public final class ListChecks {

  public static boolean hasItems(List<?> list) {
    if (list == null) {
      Logger.warn("MartShowConditions", "list is null");
      return false;
    }
    if (list.size() == 0 || list.isEmpty()) {
      Logger.warn("MartShowConditions", "list size is zero");
      return false;
    }
    return true;
  }
}
