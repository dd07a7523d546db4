/*
 * Draws one day of a departure calendar. onDraw paints the background, the day number, an adult
 * price and a stock or status line, all from the DepartureDateCategory, which must be set through
 * setCategory before the cell draws or is touched. A buy_status of 0 counts as purchasable, while
 * 1 and 2 count as locked: these get the locked colour, the inactive text colour and a status name
 * instead of stock. All colours are static fields of CustomCalendar. A touch marks the cell active
 * for drawing, and lifting the finger reports the click to the listener.
 */
package com.torbelio.android.lastminute.view.custom_calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.rentalor.util.StringUtil;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.deal.DepartureDateCategory;
import com.rentalor.util.DensityUtil;

import java.util.Calendar;

public class DayCellForCustomCalendar extends View {

	public static int	defaultCellSize	= 100;

	private int			day;
	private int			dayOfWeek;
	private int			month;
	private int			year;
	private RectF		bounds;
	private Paint		paint;
	private String		dayLabel;
	private boolean		enabled;
	private boolean		highlighted;
	private boolean		touchedDown;
	private DepartureDateCategory	category;
	private OnItemClickListener		itemClickListener;
	private boolean hasStockInfo;

	public DayCellForCustomCalendar(Context context, int day, int dayOfWeek, int month, int year, int endYear, boolean enabled, boolean highlight) {
		super(context);
		this.day = day;
		this.dayOfWeek = dayOfWeek;
		this.month = month;
		this.year = year;
		this.enabled = enabled;
		this.highlighted = highlight;
		this.paint = new Paint();
		this.bounds = new RectF();

		dayLabel = day + "";
	}

	public Calendar getDate() {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes the time fields, so the date falls at midnight. month is passed straight
		// to Calendar.MONTH, which counts from zero, and DATE is set after DAY_OF_WEEK, so the day
		// of the month decides the result.
		cal.clear();
		cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);
		return cal;
	}

	/**
	 * This does not call invalidate, so the new pressed state appears only at the next redraw,
	 * which the caller must trigger.
	 */
	public void setbTouchedDown(boolean b) {
		this.touchedDown = b;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(0.0F, 0.0F, getWidth(), getHeight());
		// The 1 px inset on each side leaves a gap between neighbouring cells, where whatever lies
		// behind shows through.
		bounds.inset(1.0F, 1.0F);
		// The background is drawn before the text so the text sits on top. drawStockText also sets
		// hasStockInfo, which onTouchEvent reads, so the release behaviour depends on the cell
		// having been drawn.
		boolean active = isActive();
		drawBackground(canvas, active);
		drawDateText(canvas, active);
		drawPriceText(canvas);
		drawStockText(canvas);
	}

	/**
	 * This tells us if the view receives a click or has a finger touched against it.
	 * 
	 * @return true if the cell should be colored as if it were focused
	 */
	public boolean isActive() {
		return isFocused() || touchedDown;
	}

	private void drawBackground(Canvas canvas, boolean active) {
		if (active) {

			LinearGradient gradient = null;
			if (highlighted) {
				// A gradient whose ends share one colour gives a solid fill. The locked check
				// below runs second, so a locked cell takes the locked colour even when
				// highlighted. An active cell that is neither highlighted nor locked keeps
				// gradient as null, so no background is painted for it.
				gradient = new LinearGradient(bounds.left, 0, bounds.right, 0, CustomCalendar.selectedCellColor, CustomCalendar.selectedCellColor, Shader.TileMode.CLAMP);
			}
			if (category.getBuy_status() == 1 || category.getBuy_status() == 2) {
				gradient = new LinearGradient(bounds.left, 0, bounds.right, 0, CustomCalendar.lockedCellColor, CustomCalendar.lockedCellColor, Shader.TileMode.CLAMP);
			}
			if (gradient != null) {
				paint.setShader(gradient);
				canvas.drawRect(bounds, paint);

				// 可购买的高亮日期绘制边框
				if (highlighted && category.getBuy_status() == 0) {
					// The border is the clip rectangle shrunk by 5 px on each side and stroked 2
					// px wide, in price red while active and in the app's main colour otherwise.
					Rect b = canvas.getClipBounds();
					b.top += 5;
					b.left += 5;
					b.bottom -= 5;
					b.right -= 5;
					Paint p = new Paint();
					p.setColor(getResources().getColor(R.color.ql_deal_price_red));
					p.setStyle(Paint.Style.STROKE);
					// 对于矩型或者方型，我这使用的是描边
					p.setStrokeWidth(2);
					canvas.drawRect(b, p);
				}
			}
			// The shader is cleared so the text drawing that follows uses plain colours from the
			// shared paint.
			paint.setShader(null);
		} else {

			// Only the locked state picks the colour, because getBackgroundColor ignores
			// highlighted.
			paint.setColor(getBackgroundColor(highlighted, (category.getBuy_status() == 1 || category.getBuy_status() == 2)));
			canvas.drawRect(bounds, paint);

			if (highlighted && category.getBuy_status() == 0) {
				Rect b = canvas.getClipBounds();
				b.top += 5;
				b.left += 5;
				b.bottom -= 5;
				b.right -= 5;
				Paint p = new Paint();
				p.setColor(getResources().getColor(R.color.ql_bg_app_main));
				p.setStyle(Paint.Style.STROKE);
				// 对于矩型或者方型，我这使用的是描边
				p.setStrokeWidth(2);
				canvas.drawRect(b, p);
			}
		}
	}

	public void drawDateText(Canvas canvas, boolean bSelected) {

		paint.setTypeface(null);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setFakeBoldText(false);
		paint.setTextSize(DensityUtil.dip2px(14.0F));
		paint.setColor(CustomCalendar.dayTextColor);
		paint.setUnderlineText(false);

		if (!enabled) {
			paint.setColor(CustomCalendar.disabledTextColor);
		}

		// The highlight text colour applies only to an active, highlighted, purchasable cell;
		// otherwise the disabled or normal colour set above stays.
		if (bSelected && highlighted && category.getBuy_status() == 0) {
			paint.setColor(CustomCalendar.highlightTextColor);
		}

		// The text is centred by taking half the cell width minus half the text width. For
		// example, a 100 px cell and a 20 px label give left = 50 - 10 = 40 from the inset edge.
		// The baseline sits 8 px plus one text height below the top.
		int left = (int) bounds.left + ((int) bounds.width() >> 1) - ((int) paint.measureText(dayLabel) >> 1);
		int top = 8 + getTextHeight();

		canvas.drawText(dayLabel, left, top, paint);
		paint.setUnderlineText(false);
	}

	public void drawPriceText(Canvas canvas) {

		paint.setTypeface(null);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setFakeBoldText(true);
		paint.setTextSize(DensityUtil.dip2px(10.0F));
		paint.setColor(CustomCalendar.highlightTextColor);
		paint.setUnderlineText(false);
		if (category.getBuy_status() == 1 || category.getBuy_status() == 2) {
			paint.setColor(CustomCalendar.inactiveTextColor);
		}
		// The price is drawn only when it is not blank, with its baseline one text height and 20
		// px above the bottom, which places it above the stock line at height - 16.
		if (!StringUtil.isBlank(category.getPrice())) {
			String price = getResources().getString(R.string.fmt_adult_price, category.getPrice());
			int left = (int) bounds.left + ((int) bounds.width() >> 1) - ((int) paint.measureText(price) >> 1);
			int y = getHeight() - getTextHeight() - 20;
			canvas.drawText(price, left, y, paint);
		}
	}

	public void drawStockText(Canvas canvas) {

		paint.setTypeface(null);
		paint.setAntiAlias(true);
		paint.setShader(null);
		paint.setFakeBoldText(true);
		paint.setTextSize(DensityUtil.dip2px(9.0F));
		paint.setColor(CustomCalendar.inactiveTextColor);
		paint.setUnderlineText(false);
		if (category.getBuy_status() == 0) {
			hasStockInfo = true;
			String price = "";
			// Stock must parse as an integer. Values 1–9 show the remainder in the highlight
			// colour and 10–99 show it in the stock colour, while anything over 99 shows the 充足
			// label. An empty stock or "0" leaves price as "", so nothing visible is drawn.
			if (!StringUtil.isEmpty(category.getStock()) && !category.getStock().equals("0") && Integer.parseInt(category.getStock()) < 10) {
				paint.setColor(CustomCalendar.highlightTextColor);
				price = "余" + category.getStock();
			} else if (!StringUtil.isEmpty(category.getStock()) && !category.getStock().equals("0") && Integer.parseInt(category.getStock()) >= 10
					&& Integer.parseInt(category.getStock()) < 100) {
				paint.setColor(CustomCalendar.stockTextColor);
				price = "余" + category.getStock();
			} else if (!StringUtil.isEmpty(category.getStock()) && !category.getStock().equals("0") && Integer.parseInt(category.getStock()) > 99) {
				paint.setColor(CustomCalendar.stockTextColor);
				price = "充足";
			}
			int left = (int) bounds.left + ((int) bounds.width() >> 1) - ((int) paint.measureText(price) >> 1);
			int y = getHeight() - 16;
			canvas.drawText(price, left, y, paint);
		} else if (category.getBuy_status() == 1 || category.getBuy_status() == 2) {
			hasStockInfo = false;
			// the text is centered by the width of the buy status name
			String statusName = DepartureDateCategory.BuyStatusTagEnum.valueOfCode(category.getBuy_status()).getName();
			int left = (int) bounds.left + ((int) bounds.width() >> 1) - ((int) paint.measureText(statusName) >> 1);
			int y = getHeight() - 16;
			canvas.drawText(statusName, left, y, paint);
		}
	}

	private int getTextHeight() {
		// ascent() is negative, so negating it and adding descent gives the full height of a line
		// of text at the paint's current size.
		return (int) (-paint.ascent() + paint.descent());
	}

	public static int getBackgroundColor(boolean highlighted, boolean islock) {
		if (islock)
			return CustomCalendar.lockedCellColor;

		return CustomCalendar.normalCellColor;
	}

	public static interface OnItemClickListener {
		public void onItemClick(DayCellForCustomCalendar cell);
	}

	public void setItemClick(OnItemClickListener click) {
		this.itemClickListener = click;
	}

	public void notifyItemClick() {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchedDown = true;
			invalidate();
			handled = true;
		}

		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			touchedDown = false;
			invalidate();
			handled = true;
		}

		// The listener is notified on any release, wherever the finger lifts. A purchasable cell,
		// which has hasStockInfo set, keeps touchedDown and so stays active until
		// setbTouchedDown(false) is called; a locked cell drops back to its normal look.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!hasStockInfo){
				touchedDown = false;
			}
			invalidate();
			notifyItemClick();
			handled = true;
		}
		return handled;
	}

	public DepartureDateCategory getCategory() {
		return category;
	}

	public void setCategory(DepartureDateCategory category) {
		this.category = category;
	}

}
