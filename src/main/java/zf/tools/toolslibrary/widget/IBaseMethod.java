package zf.tools.toolslibrary.widget;

import android.os.Bundle;

/**
 * 概述
 * 
 * activity常用方法
 */
public interface IBaseMethod {

	/**
	 * 基础初始化,抽象方法
	 * 一些Activity抽象类中都要定义的方法
	 */
	void baseInit();

	/**
	 * 初始化
	 *
	 * @param savedInstanceState
	 */
	void init(Bundle savedInstanceState);

	/**
	 * 返回layout布局文件的id
	 * 若layout布局文件为0,则不执行setContentView方法
	 * 
	 * @return
	 */
	int getContentViewResID();

	/**
	 * 控件赋值，即为控件添加数据，如textView.setText("abc");
	 */
	void setValue();

	/**
	 * 添加监听器，如添加点击事件
	 */
	void setEvent();

	/**
	 * 开启加载数据
     */
	void loadData();

}
