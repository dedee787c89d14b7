/*
 * Manages a floating button window docked to one corner of the screen. getView measures the screen
 * and builds an ImageView whose FloatMenuTouchListener writes touch coordinates into this object's
 * package fields and calls moveWindowTo. getLayoutParams rebuilds the window parameters on every
 * call from the static position. The listener updates that position on release and setPosition
 * sets it directly, so all instances share one corner. reinitialize re-measures the screen and
 * rebuilds both the view and the parameters.
 */
package com.pelvobex.android.sdk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.util.CheckUtil;

public class FloatMenu
  extends MenuPanel
{
  private static final String TAG = FloatMenu.class.getSimpleName();
  /**
   * The raw touch point at ACTION_DOWN, compared with the release point to detect a tap.
   */
  float downTouchX;
  float downTouchY;
  float downViewX;
  float downViewY;
  OnGridMenuListener listener;
  /**
   * Screen size in pixels, oriented to match the current configuration; it stays 0 until
   * updateScreenSize runs.
   */
  int screenHeight = 0;
  int screenWidth = 0;
  /**
   * The latest touch point, with the visible frame's top subtracted from y.
   */
  float touchX;
  float touchY;
  // corner the button is docked to: 1 top-left, 2 bottom-left, 3 top-right, 4 bottom-right
  static int position = PelvoBex.DUCKPOSITION_RIGHTBOTTOM;
  WindowManager windowManager;
  String resourcePackage = "";
  Context context;
  
  public FloatMenu(Context context, String resourcePackage, WindowManager windowManager, OnGridMenuListener listener)
  {
    this.context = context;
    this.resourcePackage = resourcePackage;
    this.windowManager = windowManager;
    this.listener = listener;
  }
  
  /**
   * Truncates to whole pixels and pushes the new offsets to the window; the view must already have
   * been added to windowManager.
   */
  final void moveWindowTo(float x, float y)
  {
    this.layoutParams.x = ((int)x);
    this.layoutParams.y = ((int)y);
    this.windowManager.updateViewLayout(this.view, this.layoutParams);
  }
  
  public static void setPosition(int newPosition)
  {
    position = newPosition;
  }
  
  public static int getPosition()
  {
    return position;
  }
  
  private void createButtonView()
  {
    ImageView imageView = new ImageView(this.context);
    ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    imageView.setBackgroundResource(CheckUtil.getDrawableId(this.context, this.resourcePackage, "pelvobex_menu_btn_menu_nor"));
    imageView.setLayoutParams(viewLayoutParams);
    imageView.setOnTouchListener(new FloatMenuTouchListener(this, imageView));
    this.view = imageView;
  }
  
  private void createLayoutParams()
  {
    this.layoutParams = new WindowManager.LayoutParams();
    this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
    this.layoutParams.format = PixelFormat.RGBA_8888;
    this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    // With LEFT|TOP gravity, x and y are offsets from the top-left, so the right and bottom
    // corners use the full screen width and height.
    this.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    if (PelvoBex.DUCKPOSITION_LEFTTOP == position)
    {
      this.layoutParams.x = 0;
      this.layoutParams.y = 0;
    }
    else if (PelvoBex.DUCKPOSITION_LEFTBOTTOM == position)
    {
      this.layoutParams.x = 0;
      this.layoutParams.y = this.screenHeight;
    }
    else if (PelvoBex.DUCKPOSITION_RIGHTTOP == position)
    {
      this.layoutParams.x = this.screenWidth;
      this.layoutParams.y = 0;
    }
    else
    {
      this.layoutParams.x = this.screenWidth;
      this.layoutParams.y = this.screenHeight;
    }
    this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
  }
  
  private void updateScreenSize()
  {
    int orientation = this.context.getResources().getConfiguration().orientation;
    Display display = this.windowManager.getDefaultDisplay();
    int width = display.getWidth();
    int height = display.getHeight();
    // Portrait keeps the shorter side as the width. A display reporting 1920x1080 gives
    // screenWidth 1080 and screenHeight 1920, and landscape swaps them.
    if (Configuration.ORIENTATION_PORTRAIT == orientation)
    {
      this.screenWidth =  width < height ?  width :  height;
      this.screenHeight =  width < height ?  height :  width;
    }
    else
    {
    	this.screenWidth = (width < height ? height : width);
    	this.screenHeight = (width < height ? width : height);
    }
  }
  
  @Override
  public final View getView()
  {
    if (this.view == null)
    {
      updateScreenSize();
      createButtonView();
    }
    return this.view;
  }
  
  @Override
  public final WindowManager.LayoutParams 
  getLayoutParams()
  {
    // Rebuilt on each call so a position changed by dragging is used. Called before getView, the
    // screen size is still 0 and every corner maps to (0,0).
    createLayoutParams();
    return this.layoutParams;
  }
  
  @Override
  public final void reinitialize()
  {
    updateScreenSize();
    createButtonView();
    createLayoutParams();
  }
}
