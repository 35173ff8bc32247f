/*
 * Simple mutable holder pairing a name and a label with an integer count, all three set by the
 * constructor.
 */
package com.valsaro.minebex.forum.post.model;

public final class PairItem {
  public PairItem(String name, int count,String label){
      this.name = name;
      this.count = count;
      this.label = label;
  }

  public String label;
  public String name;
  public int count;
}
