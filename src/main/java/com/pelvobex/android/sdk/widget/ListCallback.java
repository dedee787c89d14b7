package com.pelvobex.android.sdk.widget;

/**
 * Positions run from 0 to size minus one. PelvoBexListView parses getItemText as HTML.
 */
public interface ListCallback {

    /**
     * 获取item主内容文本
     */
    String getItemText(int position);

    /**
     * item 单击事件
     */
    void onItemClick(int position);
}
