/*
 * Shows a window ad. onCreate requests an ad sized from the screen, and its reply goes through
 * WindowAdsCallback and WindowAdsHandler. downloadImage needs adsResponse already set, because it
 * copies the ad code from it; it then saves the image to the cache directory on a background
 * thread and hands the file path to WindowAdsImageHandler. The styled close button or a tap that
 * runs openAdLink ends the activity.
 */
package com.pelvobex.android.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.model.WindowAdsResponse;
import com.pelvobex.android.sdk.net.AsyncHttpGet;
import com.pelvobex.android.sdk.net.MessageDispatcher;
import com.pelvobex.android.sdk.util.AppContext;
import com.pelvobex.android.sdk.util.DeviceInfo;
import com.pelvobex.android.sdk.util.FileUtils;
import com.pelvobex.android.sdk.util.SdkUtils;

import java.io.IOException;
import java.net.URL;

/**
 * 窗口广告：请求广告、下载图片并按广告高度缩放显示，点击图片打开广告链接
 */
public class PelvoBexWindowAdsActivity extends PelvoBexBaseActivity {
	Handler handler;
	WindowAdsResponse adsResponse;
	/** 广告代码，点击时上报 */
	String adInfo = "";
	ImageView adImageView;
	int adHeight;
	private WindowAdsImageHandler imageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppContext.getLayoutId("pelvobex_activity_windowads"));
		handler = new MessageDispatcher(this, new WindowAdsHandler(this));
		imageHandler = new WindowAdsImageHandler(this);
		adImageView = (ImageView) findView("pelvobex_windowads_image");
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Ad height is half the shorter screen side, so 1080x1920 gives 540, and the request
		// passes adHeight*3/2 and adHeight, that is 810 and 540.
		adHeight = Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
		AppContext.showLoading(this);
		new AsyncHttpGet(ServerUrls.WINDOW_ADS_URL, DeviceInfo.buildAdParams(
				getIntent().getStringExtra(PelvoBex.KEY_ADSID), adHeight * 3 / 2, adHeight),
				DeviceInfo.buildSignedParams(), new WindowAdsCallback(this));
	}

	/** 后台下载广告图片，完成后交给图片处理器显示 */
	void downloadImage(final String url) {
		// Copied before the thread starts, so it is set whether or not the download succeeds.
		adInfo = adsResponse.adCode;
		new Thread() {
			@Override
			public void run() {
				try {
					String path = FileUtils.saveStream(new URL(url).openStream(),
							getCacheDir().getAbsolutePath() + "/", "pelvobex_window_ads");
					// The saved file path goes to the image handler as what -9999; a failed
					// download instead sends message 105 to the dispatcher.
					imageHandler.sendMessage(imageHandler.obtainMessage(-9999, path));
				} catch (IOException e) {
					handler.sendEmptyMessage(105);
				}
			}
		}.start();
	}

	/** 对话框样式：背景及关闭按钮 */
	void applyDialogStyle(int backgroundId, int closeButtonId) {
		findView("pelvobex_windowads_root").setBackgroundResource(backgroundId);
		View close = findView("pelvobex_windowads_close");
		close.setBackgroundResource(closeButtonId);
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 打开广告链接并关闭广告 */
	void openAdLink() {
		SdkUtils.openUrl(adsResponse.link, this);
		finish();
	}
}
