/*
 * Public tree node holding a bean, a parent link, a child list that starts empty, and two int
 * counters starting at zero.
 */
package com.lannoren.android.item;

import com.lannoren.android.bean.NewsClassItemBean;

import java.util.ArrayList;

public class NewsClassItem {
	public NewsClassItemBean ib = null;
	/**
	 * Null for a root node.
	 */
	public NewsClassItem par = null;
	public ArrayList<NewsClassItem> child = new ArrayList<NewsClassItem>();
	public int current = 0;
	public int last = 0;
}
