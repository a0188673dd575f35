package com.lorvenix.eduteacher.view.pickerview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.lorvenix.eduteacher.view.pickerview.config.PickerConfig;

/**
 * 
 *
 * 滚轮适配器
 * 
 * （需要确保getItemsCount()函数可以返回正确的数据区域
 * （范围-x到x,wheel可以支持索引超出这个范围的项目
 * 
 */
public interface WheelViewAdapter{
	
	/**
	 * 获取view
	 * 
	 * @param index
	 * @param view
	 * @param parent
	 * @return
	 */
	View getItem(int index, View view, ViewGroup parent);

	/**
	 * 获取空白view用作缓存
	 * @param view
	 * @param parent
	 * @return
	 */
	public View getEmptyItem(View view, ViewGroup parent);
	/**
	 * 为数据设置观察者
	 * @param observer 观察者
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 移除观察者
	 * @param observer 观察者
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * 返回view条目个数
	 * @return 0 如果没有条目, 或者 > 0
	 */
	int getItemsCount();

	/**
	 * 获取当前时间选择器配置
	 * @return 当前的时间选择器配置
     */
	PickerConfig getConfig();

	/**
	 * 设置当前时间选择器配置
	 * @param config 时间选择器配置
     */
	void setConfig(PickerConfig config);
}
