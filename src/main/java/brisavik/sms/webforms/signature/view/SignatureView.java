package brisavik.sms.webforms.signature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pad the user signs on with a finger. Each stroke is kept as its own Path and, in parallel, as
 * text: points are "x,y" joined by ";" and strokes are joined by "|".
 */
public class SignatureView extends View {

    private final Paint paint = new Paint();
    private final List<Path> strokes = new ArrayList<>();
    private final StringBuilder coordinates = new StringBuilder();
    private Path currentStroke;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Returns the strokes drawn since the last clear as text, or "" when nothing is drawn.
     */
    public String getSignatureCoordinates() {
        return coordinates.toString();
    }

    /**
     * Removes every stroke and its coordinates.
     */
    public void clear() {
        strokes.clear();
        currentStroke = null;
        coordinates.setLength(0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path stroke : strokes) {
            canvas.drawPath(stroke, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Path();
                currentStroke.moveTo(x, y);
                strokes.add(currentStroke);
                if (coordinates.length() > 0) {
                    coordinates.append('|');
                }
                appendPoint(x, y, false);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentStroke == null) {
                    return false;
                }
                // Points batched since the last event come first, so fast strokes stay smooth.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    currentStroke.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    appendPoint(event.getHistoricalX(i), event.getHistoricalY(i), true);
                }
                currentStroke.lineTo(x, y);
                appendPoint(x, y, true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    currentStroke = null;
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void appendPoint(float x, float y, boolean separator) {
        if (separator) {
            coordinates.append(';');
        }
        coordinates.append(Math.round(x)).append(',').append(Math.round(y));
    }
}
