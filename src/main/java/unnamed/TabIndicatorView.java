/*
 * Paints the tab strip decoration under a row of tab views: an indicator under the selected tab, a
 * bottom border across the full width and dividers between neighbouring tabs. onPageScrolled
 * stores the selected position and the fraction scrolled toward the next tab. Each redraw then
 * slides the indicator and blends its color between those two tabs. Colors come from a custom
 * TabColorizer when one is set, otherwise from the built-in SimpleTabColorizer; each color setter
 * drops the custom one again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.alnozo.followersinsight.SlidingTabLayout;

public class TabIndicatorView extends LinearLayout {
    private final int selectedIndicatorThickness;

    private final SimpleTabColorizer defaultColorizer;
    private SlidingTabLayout.TabColorizer customColorizer;

    private int selectedPosition;
    private float positionOffset;

    private final Paint indicatorPaint;
    private final Paint dividerPaint;

    private final float dividerHeightRatio;

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final int bottomBorderColor;

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw by default, so without this call nothing below would be
        // painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        // The theme's foreground color is resolved once here, and both the bottom border and the
        // default divider colors are derived from it.
        final int themeForegroundColor = outValue.data;

        // Keeps the foreground's RGB and replaces its alpha with the given byte; the dividers get
        // a different alpha.
        bottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(0xFF33B5E5);
        defaultColorizer.setDividerColors(withAlpha(
                themeForegroundColor, (byte) 0x20));

        // Sizes are given in dp and converted here. At density 2.0 the border is 4 px, the
        // indicator 6 px and the divider stroke 2 px.
        bottomBorderThickness = (int) (2f * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);

        selectedIndicatorThickness = (int) (3f * density);
        indicatorPaint = new Paint();

        dividerHeightRatio = 0.5f;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1.0f * density));
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        customColorizer = customTabColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Clearing customColorizer makes onDraw fall back to the default colorizer that now holds
        // these colors.
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    public void setDividerColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * position is the tab scrolled from and positionOffset the fraction of the way to the next
     * tab; invalidate schedules a redraw with them.
     */
    public void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    // Draws the selected-tab indicator, the bottom border and the dividers between tabs.
    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // The ratio is clamped to between 0 and 1 of the view's height, so 0.5 on a 48 px strip
        // gives 24 px dividers.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
        final SlidingTabLayout.TabColorizer tabColorizer = (customColorizer != null)
                ? customColorizer
                : defaultColorizer;

        if (childCount > 0) {
            // selectedPosition must be a valid child index here, or getChildAt returns null and
            // the next line fails.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolation happens only mid-scroll and when a next tab exists, so the last tab
            // keeps its own bounds.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // Blending is skipped when both tabs use the same color.
                    color = blendColors(nextColor, color, positionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                // Each edge moves linearly between the two tabs. With offset 0.25, a current tab
                // at 100 to 200 and a next tab at 200 to 320, the indicator spans 125 to 230.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, indicatorPaint);
        }

        // The border is drawn after the indicator, so it paints over the indicator's lowest rows.
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height,
                bottomBorderPaint);

        // Dividers are centred vertically. On a 48 px strip with 24 px dividers they run from 12
        // to 36, one at the right edge of each tab except the last.
        int separatorTop = (height - dividerHeightPx) / 2;
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1 and 1 - ratio weights color2. Red channels 200 and 100 at ratio 0.25
     * give 125. Color.rgb drops alpha, so the blend is opaque.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        private SimpleTabColorizer() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            // Positions wrap around the array: with 3 colors, position 4 uses index 1. An empty
            // array makes the modulo divide by zero and throw ArithmeticException.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }

}
