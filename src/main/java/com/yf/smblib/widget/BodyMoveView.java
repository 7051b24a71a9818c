/*
 * Draws a horizontal timeline of bed-occupancy samples. setTime builds the HH:mm axis labels and
 * setBodyMove appends timestamped Action records. On its first draw, onDraw lays out the cells
 * from the measured size, then draws labels, two dashed guide lines and one bar per action. Each
 * bar fills the cell of the interval its time falls in: grey when no body is detected, the in-bed
 * colour otherwise, plus a vertical line for turn-overs or movement. A sample past the end of the
 * window moves the window forward by its full length and drops earlier actions.
 */
package com.yf.smblib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.yf.smblib.R;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class BodyMoveView extends View {

    /**
     * One sample to plot: time is in epoch milliseconds, and realLocation is overwritten on every
     * draw with the x of the cell that time falls in.
     */
    public static final class Action {
        public long time;
        public float realLocation;
        public int actionType;//取值见 NON、IN_BED、OFF_BED、NO_BODY
        public int bodyMove;
        public int turnOverCount;
    }

    public static final int NON = 0;
    public static final int IN_BED = 1;
    public static final int OFF_BED = 2;
    public static final int NO_BODY = 3;

    private Path xPath;
    private Paint xLinePaint;
    protected Paint xTextPaint;

    private Paint inBedPaint;
    private Paint turnOverPaint;
    private Paint fromTheBedPaint;
    private Paint noBodyPaint;
    private Paint currentLocationPaint;

    private Bitmap curLocationBitmap;

    protected int height;
    protected int width;

    private int xTextSize;
    private int xLineColor;
    protected int paddingLeft = 100;
    protected int paddingRight = 0;
    protected int paddingBottom = 200;
    protected int paddingTop = 100;
    private int inBedColor;
    private int fromTheBedColor;
    private int turnOverColor;
    private int bodyMoveColor;
    private int unBackUpColor;

    protected int effectiveHeight = 1;
    protected int effectiveWidth = 1;

    protected int boldLineSize = 1;
    protected int normalLineSize = 1;


    /**
     * startTimeL is in milliseconds, while intervalTime and totalTime are in seconds, since
     * setTime and setBodyMove multiply them by 1000.
     */
    private long startTimeL;
    private int intervalTime;
    private int totalTime;
    private int inBedHeight;
    private int turnOverHeight;
    /**
     * Limits calculation to the first draw, so later size changes, or a setTime with a different
     * label count, keep the first draw's cell positions.
     */
    private boolean isFirst = true;
    private List<String> allTimeList;
    protected float latticeWidth;

    private List<Float> xTextLocation;
    private List<Action> actionList;

    /**
     * Label stride: only every divide-th label and tick is drawn, and it must not be 0 because it
     * is used as a modulus.
     */
    private int divide = 1;

    private int lastState = NON;


    public BodyMoveView(Context context) {
        super(context);
    }

    public BodyMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getXMLAttribute(attrs);
        initAll();
    }

    public BodyMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getXMLAttribute(attrs);
        initAll();
    }

    /**
     * Splits the chart width into one cell per interval. For example, width 1080 with paddingLeft
     * 100 and paddingRight 0 gives effectiveWidth 980, and seven labels give six cells of about
     * 163.3 px, with label i at 100 + 163.3 * i. Bar and line heights are fractions of the full
     * view height, not of effectiveHeight.
     */
    void calculation() {
        effectiveHeight = height - paddingTop - paddingBottom;
        effectiveWidth = width - paddingRight - paddingLeft;

        inBedHeight = (int) ((0.6D) * height);
        turnOverHeight = (int) ((0.5D) * height);

        int count = allTimeList.size() - 1;
        latticeWidth = (float) effectiveWidth / (float) count;
        xTextLocation = new ArrayList<Float>(allTimeList.size());

        for (int i = 0; i < count + 1; i++) {
            xTextLocation.add(paddingLeft + latticeWidth * (i));
        }
        isFirst = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFirst) {
            // The first draw reads allTimeList here, so setTime must run before the view is first
            // drawn.
            calculation();
        }
        drawXText(canvas);
        drawXLine(canvas);
        drawAction(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        height = getHeight();
        width = getWidth();
        super.onLayout(changed, left, top, right, bottom);
    }

    private void initAll() {
        actionList = new ArrayList<>();

        xTextPaint = new TextPaint();
        xTextPaint.setColor(Color.parseColor("#ff808080"));
        xTextPaint.setTextSize(xTextSize);
        xTextPaint.setAntiAlias(true);
        xTextPaint.setDither(true);
        xTextPaint.setTextAlign(Paint.Align.CENTER);


        inBedPaint = new Paint();
        inBedPaint.setColor(inBedColor);
        inBedPaint.setAntiAlias(true);
        inBedPaint.setStrokeWidth(normalLineSize);
        inBedPaint.setDither(true);
        inBedPaint.setStyle(Paint.Style.FILL);

        fromTheBedPaint = new Paint();
        fromTheBedPaint.setColor(fromTheBedColor);
        fromTheBedPaint.setAntiAlias(true);
        fromTheBedPaint.setStrokeWidth(boldLineSize);
        fromTheBedPaint.setDither(true);
        fromTheBedPaint.setStyle(Paint.Style.FILL);


        turnOverPaint = new Paint();
        turnOverPaint.setColor(turnOverColor);
        turnOverPaint.setAntiAlias(true);
        turnOverPaint.setDither(true);
        turnOverPaint.setStyle(Paint.Style.FILL);


        noBodyPaint = new Paint();
        noBodyPaint.setColor(unBackUpColor);
        noBodyPaint.setAntiAlias(true);
        noBodyPaint.setDither(true);
        noBodyPaint.setStyle(Paint.Style.FILL);


        xLinePaint = new Paint();
        xLinePaint.setColor(xLineColor);
        xLinePaint.setStrokeWidth(2);
        xLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        xLinePaint.setAntiAlias(true);
        xLinePaint.setDither(true);
        xLinePaint.setStyle(Paint.Style.FILL);


        currentLocationPaint = new Paint();
        currentLocationPaint.setColor(Color.RED);
        currentLocationPaint.setStrokeWidth(10);
        currentLocationPaint.setAntiAlias(true);
        currentLocationPaint.setDither(true);
        currentLocationPaint.setStyle(Paint.Style.FILL);

        xPath = new Path();
    }

    private void drawXLine(Canvas canvas) {
        xPath.reset();
        // Top and bottom guide lines at the padding edges; the bottom one is the baseline the bars
        // stand on.
        canvas.drawLine(paddingLeft, paddingTop, width - paddingRight, paddingTop, xLinePaint);
        canvas.drawLine(paddingLeft, height - paddingBottom, width - paddingRight, height - paddingBottom, xLinePaint);
    }

    private void drawXText(Canvas canvas) {
        final int count = xTextLocation.size();
        for (int i = 0; i < count; i++) {
            if (i % divide == 0 || i == 0) {
                // The label baseline sits three text-heights below the axis, using the bounds of
                // the first character of "12:20" as the height, and the tick that follows is 5dp
                // long.
                canvas.drawText(allTimeList.get(i), xTextLocation.get(i), height - paddingBottom + getStringHeight("12:20",xTextPaint) * 3, xTextPaint);
                canvas.drawLine(xTextLocation.get(i), height - paddingBottom, xTextLocation.get(i), height - paddingBottom + dipToPx(5), xTextPaint);
            }
        }
    }

    private void getXMLAttribute(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BodyMove);

        // These 10dp fallbacks replace the field initializers, so the initial padding values apply
        // only through the single-argument constructor.
        paddingLeft = (int) typedArray.getDimension(R.styleable.BodyMove_paddingLeft, dipToPx(10));
        paddingRight = (int) typedArray.getDimension(R.styleable.BodyMove_paddingRight, dipToPx(10));
        paddingBottom = (int) typedArray.getDimension(R.styleable.BodyMove_paddingBottom, dipToPx(10));
        paddingTop = (int) typedArray.getDimension(R.styleable.BodyMove_paddingTop, dipToPx(10));

        inBedColor = typedArray.getColor(R.styleable.BodyMove_inBedColor, Color.GREEN);
        fromTheBedColor = typedArray.getColor(R.styleable.BodyMove_fromTheBedColor, Color.RED);
        turnOverColor = typedArray.getColor(R.styleable.BodyMove_turnOverColor, Color.YELLOW);
        bodyMoveColor = typedArray.getColor(R.styleable.BodyMove_bodyMoveColor, Color.YELLOW);

        xTextSize = typedArray.getDimensionPixelSize(R.styleable.BodyMove_xtextSize, dipToPx(10));
        xLineColor = typedArray.getColor(R.styleable.BodyMove_xLineColor, Color.GRAY);

        unBackUpColor = Color.parseColor("#aaaaaa");


        Drawable drawable = typedArray.getDrawable(R.styleable.BodyMove_curLocationDrawable);

        if (drawable != null) {
            curLocationBitmap = new SoftReference<>(this.drawableToBitmap(drawable)).get();
        }

        typedArray.recycle();

    }


    /**
     * Builds one HH:mm label per interval boundary, both ends included: totalTime 3600 and
     * intervalTime 600 give 3600 / 600 + 1 = 7 labels, from the start time to one hour later,
     * formatted in the default time zone. Existing actions are cleared.
     */
    public void setTime(long startTimeL, int intervalTime, int totalTime) {
        this.startTimeL = startTimeL;
        this.intervalTime = intervalTime;
        this.totalTime = totalTime;
        int count = totalTime / intervalTime + 1;
        allTimeList = new ArrayList<>(count);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time;
        for (int i = 0; i < count; i++) {
            time = sdf.format(startTimeL + intervalTime * 1000 * i);
            allTimeList.add(time);
        }
        if (actionList != null) {
            actionList.clear();
        }
    }


    public void setDivide(int divide) {
        this.divide = divide;
    }

    public void setBodyMove(Action action) {
        // An early sample is pinned to the first cell instead of being rejected.
        if (action.time < startTimeL) {
            action.time = startTimeL;
        }

        // Example with start 0, totalTime 3600 and intervalTime 600: an action at 4,000,000 ms
        // moves the window to 3,600,000, resets labels and actions, and lands in cell (4,000,000 -
        // 3,600,000) / 600,000 = 0. The window moves only one length, so a later sample can still
        // fall past the end, and drawAction then puts it in cell 0.
        if (action.time >= startTimeL + totalTime * 1000) {
            startTimeL += totalTime * 1000;
            allTimeList.clear();
            actionList.clear();
            setTime(startTimeL, intervalTime, totalTime);
        }


        // No redraw is requested; the new action shows on the next invalidate of the view.
        actionList.add(action);

    }


    /**
     * Draws actions in list order, so a later action in the same cell paints over an earlier one.
     */
    private void drawAction(Canvas canvas) {
        int index;
        RectF rect = new RectF();
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");

        Action action;
        int actionListSize = actionList.size();
        for (int i = 0; i < actionListSize; i++) {
            action = actionList.get(i);
            // The cell index is elapsed milliseconds divided by the interval in milliseconds:
            // 1,500,000 ms elapsed with a 600 s interval gives 2.
            index = (int) (action.time - startTimeL) / (intervalTime * 1000);
            if (index >= xTextLocation.size()) {
                index = 0;
            }
            action.realLocation = xTextLocation.get(index);

            // Only the newest action gets the marker bitmap, centred in its cell with its top on
            // the bottom guide line.
            if (i == actionListSize - 1 && curLocationBitmap != null) {
                //绘制现在状态图片
                canvas.drawBitmap(curLocationBitmap, action.realLocation+latticeWidth/2-curLocationBitmap.getWidth()/2, height - paddingBottom, currentLocationPaint);

            }

            // Each bar rises from the bottom guide line by 60% of the full view height and is one
            // cell wide.
            rect.top = height - inBedHeight - paddingBottom;
            rect.bottom = height - paddingBottom;

            rect.left = action.realLocation;
            rect.right = action.realLocation + latticeWidth;

            // Only NO_BODY is told apart; NON, IN_BED, OFF_BED and any other value are all drawn
            // in the in-bed colour.
            if (action.actionType == NO_BODY) {
                canvas.drawRect(rect, noBodyPaint);
                lastState = NO_BODY;
                continue;
            }

            lastState = IN_BED;
            canvas.drawRect(rect, inBedPaint);
            if (action.bodyMove != 0 || action.turnOverCount != 0) {
                //底部有变动
                if(action.turnOverCount!=0){
                    turnOverPaint.setColor(turnOverColor);
                }else{
                    turnOverPaint.setColor(bodyMoveColor);
                }

                // With turnOverCount 0 and bodyMove nonzero the width is 0, which Android draws as
                // a one-pixel hairline; each turn-over adds boldLineSize to the width.
                turnOverPaint.setStrokeWidth(boldLineSize * action.turnOverCount);

                float x = action.realLocation+latticeWidth/2;

                // The line starts at the bar's bottom, rises by half the view height and is
                // centred in the cell.
                canvas.drawLine(x, rect.bottom, x, height - turnOverHeight - paddingBottom, turnOverPaint);
            }
        }
    }

    private int getStringWidth(String str, Paint paint) {
        Rect rect = getStringRect(str,paint);
        return rect.width();
    }

    private Rect getStringRect(String str, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, 1, rect);
        return rect;
    }

    private int getStringHeight(String str, Paint paint) {
        Rect rect = getStringRect(str,paint);
        return rect.height();
    }

    /**
     * Rounds half away from zero: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
     */
    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + (dip >= 0 ? 1 : -1) * 0.5f);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {

        // The bitmap matches the drawable's intrinsic size; opaque drawables get 16-bit RGB_565,
        // and others get ARGB_8888 to keep transparency.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Drops all actions but keeps the time axis; postInvalidate allows this to be called from a
     * thread other than the UI thread.
     */
    public void reSet(){
        actionList.clear();
        postInvalidate();
    }


}
