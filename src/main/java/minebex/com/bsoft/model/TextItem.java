package minebex.com.bsoft.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.picture.photoframe.R;

import minebex.com.bsoft.customview.CollageView;
import minebex.com.bsoft.f.CollageItem;

/**
 * A line of text on the collage, drawn over a box filled by the background paint (a colour or an
 * image shader) and placed by imageMatrix. The size is in sp and the padding in dp.
 */
public class TextItem extends CollageItem {
    private String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize = 22;
    private float padding = 0;

    public TextItem(CollageView collageView) {
        super(collageView);
        type = StickerType.TEXT;
        displayMetrics = context.getResources().getDisplayMetrics();
        text = context.getString(R.string.text);
        textPaint.setColor(Color.WHITE);
        setTextSize((int) textSize);
        borderPaint = new Paint();
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0f);
        imageMatrix.setTranslate((container.getWidth() - getContentWidth()) / 2,
                (container.getHeight() - getContentHeight()) / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null || hidden) {
            return;
        }
        float inset = padding * displayMetrics.density;
        canvas.save();
        canvas.concat(imageMatrix);
        canvas.drawRect(0, 0, getContentWidth(), getContentHeight(), backgroundPaint);
        canvas.drawText(text, inset, inset - textPaint.getFontMetrics().ascent, textPaint);
        if (showControls) {
            canvas.drawRect(0, 0, getContentWidth(), getContentHeight(), borderPaint);
        }
        canvas.restore();
    }

    @Override
    protected float getContentWidth() {
        return textPaint.measureText(text) + 2 * padding * displayMetrics.density;
    }

    @Override
    protected float getContentHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return metrics.descent - metrics.ascent + 2 * padding * displayMetrics.density;
    }

    /**
     * The four corners of the box mapped through imageMatrix, as x, y pairs.
     */
    @Override
    public float[] getControlPoints() {
        float w = getContentWidth(), h = getContentHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        imageMatrix.mapPoints(points);
        return points;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(int size) {
        textSize = size;
        textPaint.setTextSize(size * displayMetrics.scaledDensity);
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    /**
     * The paint of the box behind the text; it may carry an image shader.
     */
    public Paint getPaint() {
        return backgroundPaint;
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }
}
