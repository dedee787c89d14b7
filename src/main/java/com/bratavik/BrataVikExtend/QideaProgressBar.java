/*
 * An image view for the Cocos2dx activity that shows the fs_progress_bar animation as its
 * background, scaled to fit and initially hidden.
 */
package com.bratavik.BrataVikExtend;

import android.view.View;
import android.widget.ImageView;

import com.bratavik.qjola.pelvobex.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class QideaProgressBar extends ImageView {
	public QideaProgressBar(Cocos2dxActivity context) {
		super(context);

		// 设置loading图片,可自定义
		setBackgroundResource(R.anim.fs_progress_bar);
		// 不显示
		setVisibility(View.GONE);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
