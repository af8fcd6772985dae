/*
 * Touch handler for TextView links that recolors a link while it is pressed and restores it on
 * release. onTouchEvent maps the touch to a text offset. On ACTION_DOWN it paints the link under
 * the touch with pressedColor. On ACTION_UP it repaints that link with normalColor and fires its
 * click. Touches outside links go to Touch for scrolling.
 */
package com.alvilia.core.ui;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ColorLinkMovementMethod extends LinkMovementMethod {
	
	private static ColorLinkMovementMethod instance;
	
	//链接的颜色
	int normalColor;
	//按下后的颜色
	int pressedColor;
	
	public ColorLinkMovementMethod(int pressedColor,int normalColor) {
		this.pressedColor = pressedColor;
		this.normalColor = normalColor;
	}
	
	/**
	 * Only the first call creates the shared instance. Later calls return that instance with the
	 * first colors and ignore their own arguments.
	 */
	public static MovementMethod obtainInstance(int pressedColor,int normalColor) {
		if (instance == null)
			instance = new ColorLinkMovementMethod(pressedColor,normalColor);
		return instance;
	}

	/**
	 * 处理点击事件 
	 */
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,MotionEvent event) {
		int action = event.getAction();
		boolean ret;

		int x = (int) event.getX();
		int y = (int) event.getY();

		// Turns view coordinates into layout coordinates by removing padding and adding scroll. A
		// touch at y=50 with 10 top padding and 30 scrolled lands at layout y=70.
		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();

		x += widget.getScrollX();
		y += widget.getScrollY();

		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);

		// Spans covering the touched offset; only the first one is acted on.
		ClickableSpan[] link = buffer.getSpans(off, off,
				ClickableSpan.class);
		if ((action == MotionEvent.ACTION_UP && link.length == 0) || action == MotionEvent.ACTION_CANCEL) {
			// 在链接外抬起或取消时恢复全部链接颜色，手指可能已移出按下的链接（在链接上抬起由下方恢复）
			for (ClickableSpan span : buffer.getSpans(0, buffer.length(), ClickableSpan.class)) {
				buffer.setSpan(new ForegroundColorSpan(normalColor), buffer.getSpanStart(span),
						buffer.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		if (link.length != 0) {
			//获取链接所在的位置
			int start = buffer.getSpanStart(link[0]);
			int end = buffer.getSpanEnd(link[0]);
			if (action == MotionEvent.ACTION_UP) {
				// 抬起时恢复链接颜色
				buffer.setSpan(new ForegroundColorSpan(normalColor), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 清除选择
				Selection.removeSelection(buffer);
				link[0].onClick(widget);
			} else if (action == MotionEvent.ACTION_DOWN) {
				// 选中链接
				Selection.setSelection(buffer,
						buffer.getSpanStart(link[0]),
						buffer.getSpanEnd(link[0]));
				// 按下时改变字体颜色
				buffer.setSpan(new ForegroundColorSpan(pressedColor), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// 清除选择
				Selection.removeSelection(buffer);
			}
			ret = true;
		} else {
			// 清除选择
			Selection.removeSelection(buffer);
			// Touches outside links are not handled here; Touch handles scrolling and supplies the
			// return value.
			ret = Touch.onTouchEvent(widget, buffer, event);
		}
		return ret;
	}
	
}
