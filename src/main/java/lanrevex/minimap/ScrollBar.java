/*
 * Implements a scroll bar for a GUI screen that draws itself with immediate-mode GL quads and
 * keeps a float value within [minimum, maximum - extent]. A press on the control goes to
 * handleVerticalPress or handleHorizontalPress, which set dragPart to the part hit and move the
 * value. While dragPart is non-zero, each render calls updateDrag before drawing; updateDrag moves
 * a dragged thumb and, on a nanoTime schedule, calls mousePressed again to repeat the action.
 * mouseReleased sets dragPart back to 0, which ends both dragging and repeating.
 */
package lanrevex.minimap;

import org.lwjgl.opengl.GL11;

import unnamed.GuiButton;
import unnamed.Minecraft;
import unnamed.Tessellator;

public class ScrollBar extends GuiButton
{
	private static int VERTICAL = 0;
	private static int HORIZONTAL = 1;
	/**
	 * Delays are in nanoseconds to match System.nanoTime: 0.5 s before the first repeat, then 40
	 * ms between repeats.
	 */
	private long initialDelay = 500000000L;
	private long repeatDelay = 40000000L;
	/**
	 * Left unset, this is 0, so a new bar is laid out as VERTICAL.
	 */
	int orientation;
	private float value = 0.0F;
	private float extent = 0.0F;
	private float minimum = 0.0F;
	private float maximum = 0.0F;
	private float unitIncrement = 1.0F;
	/**
	 * Size of one track-click page step, 9 units by default; unitIncrement is the arrow step.
	 */
	private float blockIncrement = 3.0F * 3.0F;
	/**
	 * Mouse coordinate along the bar's axis where the thumb drag began; updateDrag measures the
	 * drag from here.
	 */
	private int dragOrigin;
	private float dragOriginValue;
	// 0: idle, 1/2: arrow buttons, 3/4: track before/after the thumb, 5/6: thumb dragged (vertical/horizontal layout)
	private int dragPart;
	private long nextRepeatTime;
	/**
	 * Shortest thumb, in pixels, that the thumb-size maths will produce.
	 */
	private int minThumbSize = 6;

	public ScrollBar(int id, int x, int y, int width, int height)
	{
		super(id, x, y, width, height, "");
	}

	@Override
	public void render(Minecraft mc, int mouseX, int mouseY)
	{

		// Clamps value against the top first, so if maximum - extent falls below minimum, value
		// ends up at minimum.
		if (value > maximum - extent)
		{
			value = maximum - extent;
		}

		if (value < minimum)
		{
			value = minimum;
		}

		// VERTICAL lays out along y and drags with dragPart 5, HORIZONTAL along x with dragPart 6.
		if (orientation == VERTICAL)
		{
			drawVertical(mc, mouseX, mouseY);
		}
		else if (orientation == HORIZONTAL)
		{
			drawHorizontal(mc, mouseX, mouseY);
		}
	}

	private void drawVertical(Minecraft mc, int x0, int y0)
	{
		// Runs before drawing so the thumb drawn this frame already shows this frame's drag.
		if (dragPart != 0)
		{
			updateDrag(mc, x0, y0);
		}

		double cx = x + width * 0.5;
		int y1 = y;
		int y2 = y + height;
		// Hover tests use the 8-pixel-wide strip centred on the bar, the same strip the press
		// handler accepts.
		boolean isInsideX = (x0 >= cx - 4.0) && (x0 <= cx + 4.0);
		Tessellator tess = Tessellator.instance;
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

		if ((isInsideX) && (y0 >= y1) && (y0 <= y1 + 8) && ((dragPart == 0) || (dragPart == 1)))
		{
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.6F);
		}
		else
		{
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.3F);
		}

		// Top arrow as a quad whose first two vertices share the tip point, so it draws a triangle
		// 8 pixels tall.
		tess.startDrawingQuads();
		tess.addVertex(cx, y1, 0.0D);
		tess.addVertex(cx, y1, 0.0D);
		tess.addVertex(cx - 4.0, y1 + 8, 0.0D);
		tess.addVertex(cx + 4.0, y1 + 8, 0.0D);
		tess.draw();

		if (minimum < maximum - extent)
		{
			// The two arrows take 10 pixels at each end, so the thumb moves only within height -
			// 20.
			double trackLength = height - 20;
			double thumbRatio = extent / (maximum - minimum);

			// Example: trackLength 80, extent 5 of a range of 100 gives 4 pixels, so the ratio
			// becomes 6/80 = 0.075.
			if (thumbRatio * trackLength < minThumbSize)
			{
				thumbRatio = minThumbSize / trackLength;
			}

			// Fraction of the track before the thumb. Example: min 0, max 100, extent 10, value
			// 45, ratio 0.1 gives 45/90 * 0.9 = 0.45, so the thumb spans y+46 to y+54 on an
			// 80-pixel track.
			double thumbOffset = (value - minimum) / (maximum - minimum - extent) * (1.0 - thumbRatio);
			double offsetEnd = thumbOffset + thumbRatio;
			double thumbStart = y + thumbOffset * trackLength + 10;
			double thumbEnd = y + offsetEnd * trackLength + 10;

			if ((dragPart == 5) || ((isInsideX) && (y0 >= thumbStart) && (y0 <= thumbEnd) && (dragPart == 0)))
			{
				GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.6F);
			}
			else
			{
				GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.3F);
			}

			tess.startDrawingQuads();
			tess.addVertex(cx + 4.0, thumbStart, 0.0D);
			tess.addVertex(cx - 4.0, thumbStart, 0.0D);
			tess.addVertex(cx - 4.0, thumbEnd, 0.0D);
			tess.addVertex(cx + 4.0, thumbEnd, 0.0D);
			tess.draw();
		}
		else
		{
			// With nothing to scroll, the whole track is drawn as the thumb.
			double trackStart = y + 10;
			double trackEnd = y2 - 10;

			if ((dragPart == 5) || ((isInsideX) && (y0 >= trackStart) && (y0 <= trackEnd) && (dragPart == 0)))
			{
				GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.6F);
			}
			else
			{
				GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.3F);
			}

			tess.startDrawingQuads();
			tess.addVertex(cx + 4.0, trackStart, 0.0D);
			tess.addVertex(cx - 4.0, trackStart, 0.0D);
			tess.addVertex(cx - 4.0, trackEnd, 0.0D);
			tess.addVertex(cx + 4.0, trackEnd, 0.0D);
			tess.draw();
		}

		if ((isInsideX) && (y0 >= y2 - 8) && (y0 <= y2) && ((dragPart == 0) || (dragPart == 2)))
		{
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.6F);
		}
		else
		{
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.3F);
		}

		tess.startDrawingQuads();
		tess.addVertex(cx, y2, 0.0D);
		tess.addVertex(cx, y2, 0.0D);
		tess.addVertex(cx + 4.0, y2 - 8, 0.0D);
		tess.addVertex(cx - 4.0, y2 - 8, 0.0D);
		tess.draw();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_BLEND);
	}

	private void drawHorizontal(Minecraft mc, int x0, int y0)
	{
		if (dragPart != 0)
		{
			updateDrag(mc, x0, y0);
		}

		double cy = y + height * 0.5;
		int x1 = x;
		int x2 = x + width;
		boolean isInsideY = (y0 >= cy - 4.0) && (y0 <= cy + 4.0);
		Tessellator tess = Tessellator.instance;
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

		if ((isInsideY) && (x0 >= x1) && (x0 <= x1 + 8) && ((dragPart == 0) || (dragPart == 1)))
		{
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.6F);
		}
		else
		{
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.3F);
		}

		tess.startDrawingQuads();
		tess.addVertex(x1, cy, 0.0D);
		tess.addVertex(x1, cy, 0.0D);
		tess.addVertex(x1 + 8, cy + 4.0, 0.0D);
		tess.addVertex(x1 + 8, cy - 4.0, 0.0D);
		tess.draw();

		if (minimum < maximum - extent)
		{
			// Same layout as the vertical bar, measured along x from the left arrow.
			double trackLength = width - 20;
			double thumbRatio = extent / (maximum - minimum);

			if (thumbRatio * trackLength < minThumbSize)
			{
				thumbRatio = minThumbSize / trackLength;
			}

			double thumbOffset = (value - minimum) / (maximum - minimum - extent) * (1.0 - thumbRatio);
			double offsetEnd = thumbOffset + thumbRatio;
			double thumbStart = x + thumbOffset * trackLength + 10;
			double thumbEnd = x + offsetEnd * trackLength + 10;

			if ((dragPart == 6) || ((isInsideY) && (x0 >= thumbStart) && (x0 <= thumbEnd) && (dragPart == 0)))
			{
				GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.6F);
			}
			else
			{
				GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.3F);
			}

			tess.startDrawingQuads();
			tess.addVertex(thumbStart, cy - 4.0, 0.0D);
			tess.addVertex(thumbStart, cy + 4.0, 0.0D);
			tess.addVertex(thumbEnd, cy + 4.0, 0.0D);
			tess.addVertex(thumbEnd, cy - 4.0, 0.0D);
			tess.draw();
		}
		else
		{
			double trackStart = x + 10;
			double trackEnd = x2 - 10;

			if ((dragPart == 6) || ((isInsideY) && (x0 >= trackStart) && (x0 <= trackEnd) && (dragPart == 0)))
			{
				GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.6F);
			}
			else
			{
				GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.3F);
			}

			tess.startDrawingQuads();
			tess.addVertex(trackStart, cy - 4.0, 0.0D);
			tess.addVertex(trackStart, cy + 4.0, 0.0D);
			tess.addVertex(trackEnd, cy + 4.0, 0.0D);
			tess.addVertex(trackEnd, cy - 4.0, 0.0D);
			tess.draw();
		}

		if ((isInsideY) && (x0 >= x2 - 8) && (x0 <= x2) && ((dragPart == 0) || (dragPart == 2)))
		{
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.6F);
		}
		else
		{
			GL11.glColor4f(1.0F, 1.0F, 1.0F, 0.3F);
		}

		tess.startDrawingQuads();
		tess.addVertex(x2, cy, 0.0D);
		tess.addVertex(x2, cy, 0.0D);
		tess.addVertex(x2 - 8, cy - 4.0, 0.0D);
		tess.addVertex(x2 - 8, cy + 4.0, 0.0D);
		tess.draw();
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_BLEND);
	}

	@Override
	public boolean mousePressed(Minecraft mc, int x, int y)
	{
		// The orientation handlers run only when the superclass accepts the press. updateDrag's
		// repeats also come through here.
		if (super.mousePressed(mc, x, y))
		{
			if (orientation == VERTICAL)
			{
				return handleVerticalPress(mc, x, y);
			}
			else if (orientation == HORIZONTAL)
			{
				return handleHorizontalPress(mc, x, y);
			}
		}

		return false;
	}

	private boolean handleVerticalPress(Minecraft mc, int x0, int y0)
	{
		double cx = x + width * 0.5;

		// Presses off the centre strip are not consumed.
		if ((x0 < cx - 4.0) || (x0 > cx + 4.0))
		{
			return false;
		}

		int y1 = y;
		int y2 = y + height;

		// An empty range consumes the click but leaves dragPart at 0, so nothing repeats.
		if (maximum == minimum)
		{
			return true;
		}

		// Only the first press starts the repeat timer; repeats called from updateDrag keep the
		// schedule updateDrag sets.
		if (dragPart == 0)
		{
			nextRepeatTime = (System.nanoTime() + initialDelay);
		}

		// Each branch also accepts its own dragPart, so a held button keeps repeating the part
		// first pressed and never switches to another.
		if ((y0 >= y1) && (y0 <= y1 + 8) && ((dragPart == 0) || (dragPart == 1)))
		{
			dragPart = 1;
			decrement();
			return true;
		}

		if ((y0 >= y2 - 8) && (y0 <= y2) && ((dragPart == 0) || (dragPart == 2)))
		{
			dragPart = 2;
			increment();
			return true;
		}

		double trackLength = height - 20;
		double thumbRatio = extent / (maximum - minimum);

		if (thumbRatio * trackLength < minThumbSize)
		{
			thumbRatio = minThumbSize / trackLength;
		}

		double offset = (value - minimum) / (maximum - minimum - extent) * (1.0 - thumbRatio);
		double thumbStart = y + offset * trackLength + 10;
		double thumbEnd = y + (offset + thumbRatio) * trackLength + 10;

		// Page steps repeat until the thumb reaches the cursor. After that, neither track test
		// holds and the call returns true with no change.
		if ((y0 < thumbStart) && ((dragPart == 0) || (dragPart == 3)))
		{
			dragPart = 3;
			decrementBlock();
			return true;
		}

		if ((y0 > thumbEnd) && ((dragPart == 0) || (dragPart == 4)))
		{
			dragPart = 4;
			incrementBlock();
			return true;
		}

		// Starting a thumb drag records the anchor. Later repeats with dragPart 5 match no branch,
		// so they change nothing.
		if (dragPart == 0)
		{
			dragPart = 5;
			dragOrigin = y0;
			dragOriginValue = value;
		}

		return true;
	}

	private boolean handleHorizontalPress(Minecraft mc, int x, int y)
	{
		double cy = this.y + height * 0.5;

		if ((y < cy - 4.0) || (y > cy + 4.0))
		{
			return false;
		}

		int x1 = this.x;
		int x2 = this.x + width;

		if (maximum == minimum)
		{
			return true;
		}

		if (dragPart == 0)
		{
			nextRepeatTime = (System.nanoTime() + initialDelay);
		}

		if ((x >= x1) && (x <= x1 + 8) && ((dragPart == 0) || (dragPart == 1)))
		{
			dragPart = 1;
			decrement();
			return true;
		}

		if ((x >= x2 - 8) && (x <= x2) && ((dragPart == 0) || (dragPart == 2)))
		{
			dragPart = 2;
			increment();
			return true;
		}

		double trackLength = width - 20;
		double thumbRatio = extent / (maximum - minimum);

		if (thumbRatio * trackLength < minThumbSize)
		{
			thumbRatio = minThumbSize / trackLength;
		}

		double offset = (value - minimum) / (maximum - minimum - extent) * (1.0 - thumbRatio);
		double thumbStart = this.x + offset * trackLength + 10;
		double thumbEnd = this.x + (offset + thumbRatio) * trackLength + 10;

		if ((x < thumbStart) && ((dragPart == 0) || (dragPart == 3)))
		{
			dragPart = 3;
			decrementBlock();
			return true;
		}

		if ((x > thumbEnd) && ((dragPart == 0) || (dragPart == 4)))
		{
			dragPart = 4;
			incrementBlock();
			return true;
		}

		if (dragPart == 0)
		{
			dragPart = 6;
			dragOrigin = x;
			dragOriginValue = value;
		}

		return true;
	}

	@Override
	protected void updateDrag(Minecraft mc, int x, int y)
	{
		float trackLength;
		float thumbRatio;

		// When extent covers the whole range there is nothing to scroll, and the thumb stays put.
		if (dragPart == 5 && minimum < maximum - extent)
		{
			trackLength = height - 20;
			thumbRatio = extent / (maximum - minimum);

			if (thumbRatio * trackLength < minThumbSize)
			{
				thumbRatio = minThumbSize / trackLength;
			}

			// Pixels map to value through the thumb's travel. Example: scrollable range 90, ratio
			// 0.1, track 80 gives 72 pixels of travel for 90 units, so an 8-pixel drag adds 90 /
			// 0.9 * 8 / 80 = 10.
			float offset = dragOriginValue + (maximum - minimum - extent) / (1.0F - thumbRatio) * (y - dragOrigin) / trackLength;
			// Result is clamped to [minimum, maximum - extent], so dragging past either end pins
			// the value.
			value = Math.max(minimum, Math.min(maximum - extent, offset));
		}

		if (dragPart == 6 && minimum < maximum - extent)
		{
			trackLength = width - 20;
			thumbRatio = extent / (maximum - minimum);

			if (thumbRatio * trackLength < minThumbSize)
			{
				thumbRatio = minThumbSize / trackLength;
			}

			float offset = dragOriginValue + (maximum - minimum - extent) / (1.0F - thumbRatio) * (x - dragOrigin)
					/ trackLength;
			value = Math.max(minimum, Math.min(maximum - extent, offset));
		}

		long t = System.nanoTime();

		// auto-repeat while the mouse button is held
		if (nextRepeatTime < t)
		{
			mousePressed(mc, x, y);
			// The next repeat is scheduled from the current time, so a slow frame delays the next
			// repeat but never makes several run at once.
			nextRepeatTime = (t + repeatDelay);
		}
	}

	@Override
	public void mouseReleased(int x, int y)
	{
		// Ends any drag or repeat; the next press starts from idle and restarts the initial delay.
		dragPart = 0;
	}

	public void setValue(float val)
	{
		// Clamps the minimum first, so when maximum - extent is below minimum, the result is
		// maximum - extent.
		if (val < minimum)
		{
			val = minimum;
		}

		if (val > maximum - extent)
		{
			val = maximum - extent;
		}

		value = val;
	}

	public float getValue()
	{
		return value;
	}

	public void setMaximum(float max)
	{
		if (minimum > max)
		{
			throw new IllegalArgumentException("min > max");
		}

		maximum = max;
		// Clamps only to maximum, not maximum - extent; render finishes clamping on the next
		// frame.
		value = Math.min(value, maximum);
	}

	public float getMaximum()
	{
		return maximum;
	}

	public void setMinimum(float min)
	{
		if (min > maximum)
		{
			throw new IllegalArgumentException("min > max");
		}

		minimum = min;
		value = Math.max(value, minimum);
	}

	public float getMinimum()
	{
		return minimum;
	}

	public void setExtent(float ext)
	{
		if (maximum - minimum < ext)
		{
			throw new IllegalArgumentException("max - min < extent");
		}

		// Rejects an extent larger than the range, so the thumb ratio stays at or below 1.
		extent = Math.min(maximum - minimum, ext);
	}

	public float getExtent()
	{
		return extent;
	}

	public void increment()
	{
		// Arrow and page steps clamp like setValue, so repeated steps stop at the ends instead of
		// going past them.
		value = Math.min(maximum - extent, value + unitIncrement);
	}

	public void decrement()
	{
		value = Math.max(minimum, value - unitIncrement);
	}

	public void incrementBlock()
	{
		value = Math.min(maximum - extent, value + blockIncrement);
	}

	public void decrementBlock()
	{
		value = Math.max(minimum, value - blockIncrement);
	}

	/**
	 * No check is made here; a size larger than the track makes the thumb longer than the track.
	 */
	public void setMinThumbSize(int size)
	{
		minThumbSize = size;
	}

	public int getMinThumbSize()
	{
		return minThumbSize;
	}

	public void setUnitIncrement(float value)
	{
		unitIncrement = value;
	}

	public void setBlockIncrement(float value)
	{
		blockIncrement = value;
	}

	public float getUnitIncrement()
	{
		return unitIncrement;
	}

	public float getBlockIncrement()
	{
		return blockIncrement;
	}
}
