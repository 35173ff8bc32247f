/*
 * Immutable pair of counts, set once in the constructor and read through two getters.
 */
package com.valsaro.minebex.model;

public class ShowNumTopBack {
	//显示在头部的Show数量
	private int mTopNum;
	//显示在尾部的Show数量
	private int mBottonNum;
	
	public ShowNumTopBack(int top, int button){
		mTopNum = top;
		mBottonNum = button;
	}
	
	public int getmTopNum(){
		return mTopNum;
	}
	
	public int getBottonNum(){
		return mBottonNum;
	}
	
}
