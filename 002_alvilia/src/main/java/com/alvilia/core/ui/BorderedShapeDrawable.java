/*
 * Draws a shape twice, first filled with one paint and then outlined with a second anti-aliased
 * stroke paint, so one drawable carries both a fill and a border. createDrawable picks a plain or
 * rounded rectangle and takes the stroke width and corner radii from UiScale.
 */
package com.alvilia.core.ui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * Shape with 2 paints so we can have a more complex style (e.g., fill color and
 * outline).
 * 
 */

public class BorderedShapeDrawable extends ShapeDrawable {
	/**
	 * Starts as a copy of the base drawable's paint, and the constructor then sets its fill color.
	 */
	private Paint fillPaint = new Paint(getPaint());
	private Paint strokePaint;

	public BorderedShapeDrawable(Shape shape, int fillColor, int strokeColor,
			int strokeWidth) {

		super(shape);
		fillPaint.setColor(fillColor);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
		strokePaint.setDither(true);
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
		// The paint argument is ignored. The fill is drawn first, then the canvas is scaled so
		// that a 100x50 clip maps to 1..99 by 1..49, which pulls the outline one pixel inward so
		// its edges stay inside the clip.
		shape.draw(canvas, fillPaint);
		Matrix matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, canvas.getClipBounds().right,
				canvas.getClipBounds().bottom), new RectF(1, 1,
				canvas.getClipBounds().right - 1,
				canvas.getClipBounds().bottom - 1), Matrix.ScaleToFit.FILL);
		canvas.concat(matrix);
		shape.draw(canvas, strokePaint);
	}

	public static class ShapeType {
		public static final int TYPE_RECT = 0;
		public static final int TYPE_ROUND_RECT = 1;
	}

	public static ShapeDrawable createDrawable(
			int shapeType, int fillColor,int strokeColor) {
		BorderedShapeDrawable drawable = null;
		// Any other shapeType leaves drawable null, and null is returned.
		switch (shapeType) {
		case ShapeType.TYPE_RECT:// 矩形
			drawable = new BorderedShapeDrawable(new RectShape(), fillColor,
					strokeColor, UiScale.STROKE_WIDTH);
			break;
		case ShapeType.TYPE_ROUND_RECT:// 圆角矩形
			drawable = new BorderedShapeDrawable(new RoundRectShape(UiScale.radii,
					null, UiScale.radii), fillColor, strokeColor,
					UiScale.STROKE_WIDTH);
			break;
		}
		return drawable;
	}

}
