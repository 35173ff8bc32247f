/*
 * Name and count pair for one menu row, which MenuItemAdapter shows as "name (count)".
 */
package com.valsaro.minebex.module.mine;

public class MenuItem2 {
    private String name;
    private int count;

    public MenuItem2(String pName, int pCount){
        name = pName;
        count = pCount;
    }

    public String getName(){
        return name;
    }
    public int getCount(){
        return count;
    }


}
