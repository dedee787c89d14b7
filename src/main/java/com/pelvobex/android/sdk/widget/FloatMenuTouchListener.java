/*
 * Drags the floating button with the finger and, on release, snaps it to the nearest screen
 * corner. It stores that corner in FloatMenu.position and reports a short tap to the menu
 * listener.
 */
package com.pelvobex.android.sdk.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.util.CheckUtil;

final class FloatMenuTouchListener
  implements View.OnTouchListener
{
  private final ImageView button;
  final FloatMenu menu;
  
  FloatMenuTouchListener(FloatMenu menu, ImageView button)
  {
    this.menu = menu;
    this.button = button;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    Rect rect = new Rect();
    // Subtracting the visible frame's top converts raw y into the window coordinates that
    // moveWindowTo uses.
    button.getWindowVisibleDisplayFrame(rect);
    int top = rect.top;
    this.menu.touchX=(event.getRawX());
    this.menu.touchY=(event.getRawY() - top);
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      this.menu.downTouchX=(this.menu.touchX);
      this.menu.downTouchY=(this.menu.touchY);
      this.menu.downViewX=(event.getX());
      this.menu.downViewY=(event.getY());
    	  button.setBackgroundResource(CheckUtil.getDrawableId(this.menu.context, this.menu.resourcePackage, "pelvobex_menu_btn_menu_on"));
      
      break;
    case MotionEvent.ACTION_UP:
      // The halves use integer division. On a 1080x1920 screen, a release at (300,1500) has 300 <=
      // 540 and 1500 > 960, so the button snaps to (0,1920) as bottom-left. A tap also snaps
      // before onMenuClick runs.
      this.button.setBackgroundResource(CheckUtil.getDrawableId(this.menu.context, this.menu.resourcePackage, "pelvobex_menu_btn_menu_nor"));
      // snap the button to the nearest screen corner
      if ((this.menu.touchX >= 0.0F) && (this.menu.touchX <= this.menu.screenWidth / 2))
      {
        if ((this.menu.touchY >= 0.0F) && (this.menu.touchY <= this.menu.screenHeight / 2))
        {
          this.menu.moveWindowTo(0.0F, 0.0F);
          FloatMenu.position = PelvoBex.DUCKPOSITION_LEFTTOP;
        }
        else
        {
          this.menu.moveWindowTo(0.0F, this.menu.screenHeight);
          FloatMenu.position = PelvoBex.DUCKPOSITION_LEFTBOTTOM;
        }
      }
      else if ((this.menu.touchY >= 0.0F) && (this.menu.touchY <= this.menu.screenHeight / 2))
      {
        this.menu.moveWindowTo(this.menu.screenWidth, 0.0F);
        FloatMenu.position = PelvoBex.DUCKPOSITION_RIGHTTOP;
      }
      else
      {
        this.menu.moveWindowTo(this.menu.screenWidth, this.menu.screenHeight);
        FloatMenu.position = PelvoBex.DUCKPOSITION_RIGHTBOTTOM;
      }
      // a release close to the press point counts as a click
      if ((Math.abs(this.menu.touchX - this.menu.downTouchX) < 15.0F) && (Math.abs(this.menu.touchY - this.menu.downTouchY) < 15.0F) && (this.menu.listener != null))
        this.menu.listener.onMenuClick();
      this.menu.downViewY=(0.0F);
      this.menu.downViewX=(0.0F);
      break;
    case MotionEvent.ACTION_MOVE:
      // Moves the window's top-left corner to the finger point on every move event.
      this.menu.moveWindowTo(this.menu.touchX, this.menu.touchY);
      break;
    }
    // Consuming every event keeps the view from handling its own clicks, so taps are detected
    // above instead.
    return true;
  }
}
