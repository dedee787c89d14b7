/*
 * Handles message -9999, which carries the path of a downloaded ad image. The file is decoded into
 * a Bitmap and shown in the activity's ad image view, sized to the ad height with the width scaled
 * to keep the image's proportions. The dialog background and close-button drawables are then
 * applied and a WindowAdsCloseListener is attached. If no bitmap results, message 105 goes to the
 * activity's handler so the ad ends. The loading indicator is hidden in both cases.
 */
package com.pelvobex.android.sdk.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.pelvobex.android.sdk.util.ActionSender;
import com.pelvobex.android.sdk.util.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

final class WindowAdsImageHandler extends Handler {
    final PelvoBexWindowAdsActivity activity;

    /**
     * 构造函数。
     */
    WindowAdsImageHandler(PelvoBexWindowAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (-9999 == msg.what) {
            Bitmap tempBitmap = null;
            String path = msg.obj.toString();
            if (path != null && path.length() > 0) {
                File file = new File(path);
                if (file.exists()) {
                    // The options ask for a full decode instead of bounds only, turn off dithering
                    // and give the decoder a 32 KB scratch buffer.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inTempStorage = new byte[32768];
                    FileInputStream inputStream = null;

                    try {
                        // If the file cannot be opened, the stream stays null, no decode is tried
                        // and the bitmap stays null.
                        inputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (inputStream != null) {
                        try {
                            // decodeFileDescriptor returns null when the data cannot be decoded as
                            // an image, which also leads to message 105.
                            tempBitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    // The stream is closed in finally, whether decoding succeeded
                                    // or threw.
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    if (tempBitmap != null) {
                        int width = tempBitmap.getWidth(); // 图片的实际宽度
                        int initialHeight = tempBitmap.getHeight(); // 图片的实际高度
                        ViewGroup.LayoutParams params = this.activity.adImageView.getLayoutParams();
                        // 按广告区域高度等比缩放宽度
                        params.width = (width * this.activity.adHeight) / initialHeight;
                        // For a 600 x 300 image and adHeight 150, the width above is 600 * 150 /
                        // 300 = 300. Multiplying before dividing keeps integer division from
                        // losing precision too early.
                        params.height = this.activity.adHeight;
                        this.activity.adImageView.setImageDrawable(new BitmapDrawable(tempBitmap));
                        this.activity.applyDialogStyle(AppContext.getDrawableId("pelvobex_bgdialog_window_ads"), AppContext.getDrawableId("pelvobex_btn_close_window_ads"));
                        this.activity.adImageView.setOnClickListener(new WindowAdsCloseListener(this));
                    }
                }
            }

            // A missing or unreadable image ends the ad as a failed request does.
            if (tempBitmap == null) {
                ActionSender.sendEmptyMessage(this.activity.handler, 105);
            }
            AppContext.hideLoading();
        }
    }
}
