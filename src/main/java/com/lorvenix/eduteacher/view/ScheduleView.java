/*
 * Draws a scrollable timetable grid on a Canvas, with a fixed 160 px header strip at the top and
 * left, day columns of width eachBoxW, and rows whose heights are multiples of eachBoxH taken from
 * the num list. Callers supply data through setTopDate, setClassTotal, setNum, setTimeNode,
 * setClassList and setTotal. setTotal must run after layout because it sizes cells from getWidth
 * and getHeight. onDraw paints the grid and the course blocks, then paints the headers over them.
 * onTouch turns drags into the startX/startY offsets, and turns taps into hit tests against the
 * rectangles each Course recorded during the last draw. Cell sizes, the day and row counts and the
 * upper date labels are static fields, so they are shared by every instance.
 */
package com.lorvenix.eduteacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorvenix.eduteacher.app.SchoolTeacher;
import com.lorvenix.eduteacher.bean.Course;
import com.lorvenix.eduteacher.bean.TimeNote;
import com.lorvenix.eduteacher.units.DensityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 自定义课程表
 */
public class ScheduleView extends View implements View.OnTouchListener {

    private Paint mPaint;
    private Paint bPaint;
    private Context context;

    /**
     * Width of the left column and height of the top strip, in pixels.
     */
    private static final int sidewidte = 160;
    /**
     * Height of one row unit; setTotal replaces it and clamps it between MinBoxH and MaxBoxH.
     */
    private static int eachBoxH = 200;
    private static int MaxBoxH = 210;
    private static int MinBoxH = 160;
    /**
     * Scroll offsets in pixels. onTouch only accepts a move whose result is below zero, and
     * setClassList resets both to 0.
     */
    private int startX = 0;
    private int startY = 0;
    private int total = 1;
    /**
     * Last touch point, updated after every accepted move so that deltas are per event.
     */
    private int focusX = -1;
    private int focusY = -1;
    private boolean isMove = false;
    private List<Course> classList;
    // 每行占用的格子数
    private List<Integer> num;
    private List<String> Ddate;
    private List<String> Tdate = new ArrayList<String>();
    private static List<String> Sdate;
    // 左侧时间节点
    private List<TimeNote> timeNoteList;
    // 点击监听
    private OnItemClassClickListener onItemClassClickListener;

    // 4天同屏
    private static int eachBoxW = 0;
    private static int classTotal = 0;
    private static int dayTotal = 0;

    public static Calendar cal = Calendar.getInstance();

    // 颜色set
    public static final int contentBg = Color.argb(255, 255, 255, 255);
    public static final int barBg = Color.argb(255, 255, 255, 255);
    public static final int barBgHrLine = Color.argb(255, 150, 150, 150);
    public static final int markerBorder = Color.argb(255, 150, 150, 150);


    /**
     * Course blocks take these colors by their position in classList, cycling after seven.
     */
    public static final int[] classBgColors = {Color.argb(200, 71, 154, 199),
            Color.argb(200, 230, 91, 62), Color.argb(200, 50, 178, 93),
            Color.argb(200, 255, 225, 0), Color.argb(200, 102, 204, 204),
            Color.argb(200, 51, 102, 153), Color.argb(200, 102, 153, 204)};


    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mPaint = new Paint();
        bPaint = new Paint();
        mPaint.setStrokeWidth(0.5f);
        bPaint.setStrokeWidth(0.5f);
        // Registering this view as its own touch listener sends every touch to onTouch.
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Order matters: the top and left bars are painted after the grid and the courses, so
        // content scrolled beneath them is covered, and the corner cell is painted last over both.
        printMarker(canvas);
        printContent(canvas);
        printTopBar(canvas);
        // isZaoJiao() selects the left column style: when true each row shows a start time, '~'
        // and an end time; otherwise each row shows one time node.
        if (SchoolTeacher.getInstance().isZaoJiao()) {//早教、培训
            printLeftBar(canvas);
        } else {//教育
            printLeftBarTimeNode(canvas);
        }
        drawLeftTopCell(canvas);
    }

    private void printMarker(Canvas canvas) {
        /**
         * 画格子
         */
        mPaint.setColor(markerBorder);
        if (getDayTotal() > 0 && getClassTotal() > 0) {
            // Draws dayTotal + 1 vertical lines, each one pixel left of its column boundary,
            // running down to the bottom of the last row.
            for (int i = 0; i <= getDayTotal(); i++) {
                canvas.drawLine(startX + sidewidte + eachBoxW * i - 1, startY,
                        startX + sidewidte + eachBoxW * i - 1, startY
                                + sidewidte + getH(getClassTotal()) * eachBoxH, mPaint);
            }
            // Horizontal lines sit at cumulative row heights; with num [2, 1] and eachBoxH 200
            // they fall at startY + 160, 560 and 760.
            for (int i = 0; i <= getClassTotal(); i++) {
                canvas.drawLine(startX, startY + sidewidte + getH(i)
                        * eachBoxH, startX + sidewidte + getDayTotal() * eachBoxW, startY
                        + sidewidte + getH(i) * eachBoxH, mPaint);
            }
        }
    }

    /**
     * Sums the first i entries of num, giving the top of row i in eachBoxH units. getH(0) is 0 and
     * a null num gives 0. For num [2, 1, 3], getH(2) = 3. i must not exceed the size of num.
     */
    public int getH(int i) {
        int h = 0;
        for (int j = 0; j < i; j++) {
            if (getNum() != null) {
                h += getNum().get(j);
            }
        }
        return h;
    }


    private void printContent(Canvas canvas) {
        if (classList != null && classList.size() > 0) {
            mPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(context,12),
                    context.getResources().getDisplayMetrics()));
            // Each block is inset 20 px on every side of its cell.
            int stroke = 20;
            for (int i = 0; i < classList.size(); i++) {
                Course classInfo = classList.get(i);

                // Course X and Y are 1-based column and row numbers. With eachBoxW 230, startX 0
                // and X = 2, the cell spans x 390 to 620. Y advances one eachBoxH per step.
                int fromX = startX + sidewidte + eachBoxW
                        * (classInfo.getX() - 1);
                int fromY = startY + sidewidte + eachBoxH
                        * (classInfo.getY() - 1);
                int toX = startX + sidewidte + eachBoxW * (classInfo.getX());
                int toY = startY + sidewidte + eachBoxH * (classInfo.getY());

                // onTouch hit-tests taps against this stored rectangle, so taps match the
                // positions from the latest draw.
                classInfo.setPoint(fromX, fromY, toX, toY);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(classBgColors[i % classBgColors.length]);
                RectF oval3 = new RectF(fromX + stroke, fromY + stroke, toX - stroke, toY - stroke);
                canvas.drawRoundRect(oval3, 10, 10, mPaint);

                mPaint.setColor(Color.WHITE);
                String className = classInfo.getLessonName();
                Rect textRect1 = new Rect();
                mPaint.getTextBounds(className, 0, className.length(),
                        textRect1);
                int i1 = textRect1.bottom - textRect1.top;
                int tw = textRect1.right - textRect1.left;
                // Text wider than the cell minus 40 px is drawn on two lines; text wider than
                // twice that is first cut to a length chosen by character count.
                if (tw > eachBoxW - 40) {// 第二行绘制
                    if (tw > (eachBoxW - 40) * 2) {// 区间控制，根据长度


                        // Trace: an 11-character name keeps 10 characters, a 9-character name
                        // keeps 8, a 7-character name keeps 6, and a 4-character name keeps only
                        // its first character.
                        if (className.length() > 10) {
                            drawClassName(canvas, true, className.substring(0, 10), fromX, fromY);
                        } else if (className.length() > 8) {
                            drawClassName(canvas, true, className.substring(0, 8), fromX, fromY);
                        } else if (className.length() >= 6) {
                            drawClassName(canvas, true, className.substring(0, 6), fromX, fromY);
                        } else if (className.length() > 0) {
                            drawClassName(canvas, true, className.substring(0, 1), fromX, fromY);
                        }

                    } else {
                        drawClassName(canvas, true, className, fromX, fromY);
                    }
                } else {//完整显示
                    drawClassName(canvas, false, className, fromX, fromY);
                }

            }
        }
    }

    /**
     * With remain set, splits name at length / 2, draws the first half just above the cell's
     * vertical middle and the second half with a trailing '.' one text height below; for example,
     * 'ABCDEFGH' becomes 'ABCD' and 'EFGH.'. Otherwise, name is drawn as one line centered in the
     * cell. Both cases center on the full cell width, not the inset block.
     */
    private void drawClassName(Canvas canvas, boolean remain, String name, int fromX, int fromY) {
        Rect textRect1 = new Rect();
        if (remain) {
            String tempN = name.substring(0, name.length() / 2);
            mPaint.getTextBounds(tempN, 0, tempN.length(),
                    textRect1);
            int i2 = textRect1.bottom - textRect1.top;
            int tw = textRect1.right - textRect1.left;
            canvas.drawText(tempN, (eachBoxW - tw)
                    / 2 + fromX, eachBoxH / 2
                    + fromY - 3, mPaint);

            tempN = name.substring(name.length() / 2, name.length()) + ".";
            mPaint.getTextBounds(tempN, 0, tempN.length(),
                    textRect1);
            int i3 = textRect1.bottom - textRect1.top;
            tw = textRect1.right - textRect1.left;
            canvas.drawText(tempN, (eachBoxW - tw)
                    / 2 + fromX, eachBoxH / 2
                    + fromY + i3 + 3, mPaint);
        } else {
            mPaint.getTextBounds(name, 0, name.length(),
                    textRect1);
            int i2 = textRect1.bottom - textRect1.top;
            int tw = textRect1.right - textRect1.left;
            canvas.drawText(name, (eachBoxW - tw)
                    / 2 + fromX, (eachBoxH + i2)
                    / 2 + fromY, mPaint);
        }
    }

    /**
     * 绘制左边上下午
     *
     * @param canvas
     */
    private void printLeftBarTimeNode(Canvas canvas) {
        // The bar is drawn from x 0 whatever startX is, so it stays fixed during sideways
        // scrolling but follows startY vertically.
        mPaint.setColor(barBg);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(context,13),
                context.getResources().getDisplayMetrics()));
        bPaint.setColor(markerBorder);
        canvas.drawRect(0, startY + sidewidte, sidewidte, startY + sidewidte
                + eachBoxH * getH(getClassTotal()), mPaint);

        mPaint.setColor(barBgHrLine);
        Rect textRect1 = new Rect();
        // The bounds of '11:00' serve as the reference size: their width centers every label and
        // their height offsets every label, whatever the real text is.
        mPaint.getTextBounds("11:00", 0, 5, textRect1);
        int th1 = textRect1.bottom - textRect1.top;
        int tw1 = textRect1.right - textRect1.left;
        // Entry i of timeNoteList labels row i, so num needs at least timeNoteList.size() entries.
        if (getClassTotal() > 0 && getNum() != null && timeNoteList != null) {
            canvas.drawLine(sidewidte, startY + sidewidte, sidewidte, startY + sidewidte + eachBoxH * getH(timeNoteList.size()), bPaint);
            for (int i = 0; i < timeNoteList.size(); i++) {
                canvas.drawLine(0, startY + sidewidte + eachBoxH * getH(i), sidewidte, startY + sidewidte + eachBoxH * getH(i), bPaint);
                String start = timeNoteList.get(i).getTimeNode();
                // The baseline sits at the row top plus half the row's height plus one reference
                // text height.
                canvas.drawText(start, sidewidte / 2 - tw1 / 2, startY + sidewidte + eachBoxH * getH(i) + th1 + eachBoxH * getNum().get(i) / 2, mPaint);
            }
        }
        canvas.drawLine(sidewidte, 0, sidewidte, sidewidte, bPaint);
        canvas.drawLine(0, sidewidte, sidewidte, sidewidte, bPaint);
        mPaint.setColor(contentBg);
        // Filling the corner square last hides any row label scrolled up behind the top strip.
        canvas.drawRect(0, 0, sidewidte, sidewidte, mPaint);
    }

    /**
     * 绘制左边课程节数
     *
     * @param canvas
     */
    private void printLeftBar(Canvas canvas) {
        mPaint.setColor(barBg);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(context,13),
                context.getResources().getDisplayMetrics()));
        bPaint.setColor(markerBorder);
        canvas.drawRect(0, startY + sidewidte, sidewidte, startY + sidewidte
                + eachBoxH * getH(getClassTotal()), mPaint);

        mPaint.setColor(barBgHrLine);
        Rect textRect1 = new Rect();
        mPaint.getTextBounds("11:00", 0, 5, textRect1);
        int th1 = textRect1.bottom - textRect1.top;
        int tw1 = textRect1.right - textRect1.left;

        // The bounds of '~' center the separator in the row, with the start time placed above it
        // and the end time below it.
        mPaint.getTextBounds("~", 0, 1, textRect1);
        int tw2 = textRect1.right - textRect1.left;
        int th2 = textRect1.bottom - textRect1.top;
        bPaint.setStrokeWidth(0.5f);
        if (getClassTotal() > 0 && getNum() != null && timeNoteList != null) {
            canvas.drawLine(sidewidte, startY + sidewidte, sidewidte,
                    startY + sidewidte + eachBoxH * getH(timeNoteList.size()),
                    bPaint);
            for (int i = 0; i < timeNoteList.size(); i++) {
                canvas.drawLine(0, startY + sidewidte + eachBoxH * getH(i),
                        sidewidte,
                        startY + sidewidte + eachBoxH * getH(i), bPaint);

                String start = timeNoteList.get(i).getStartTime();

                canvas.drawText(start, sidewidte / 2 - tw1 / 2,
                        startY + sidewidte + eachBoxH * getH(i)
                                + eachBoxH * getNum().get(i) / 2
                                - th1 / 2 - th2,
                        mPaint);

                canvas.drawText("~", sidewidte / 2 - tw2 / 2,
                        startY + sidewidte + eachBoxH * getH(i)
                                + eachBoxH * getNum().get(i) / 2
                                + th2,
                        mPaint);

                String end = timeNoteList.get(i).getEndTime();

                canvas.drawText(end, sidewidte / 2 - tw1 / 2,
                        startY + sidewidte + eachBoxH * getH(i)
                                + eachBoxH * getNum().get(i) / 2
                                + th1 + th2 * 3 / 2,
                        mPaint);
            }
        }

        canvas.drawLine(sidewidte, 0, sidewidte, sidewidte, bPaint);
        canvas.drawLine(0, sidewidte, sidewidte, sidewidte, bPaint);

        mPaint.setColor(contentBg);
        canvas.drawRect(0, 0, sidewidte, sidewidte, mPaint);
    }

    private void printTopBar(Canvas canvas) {
        bPaint.setColor(Color.WHITE);
        bPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(barBg);
        mPaint.setStyle(Paint.Style.FILL);
        bPaint.setColor(markerBorder);
        mPaint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(context,13),
                context.getResources().getDisplayMetrics()));

        // Nothing is drawn until setTopDate has supplied non-empty lists. Both lists are indexed
        // up to dayTotal, so each needs at least that many entries.
        if (Sdate != null && Sdate.size() > 0 && Ddate != null && Ddate.size() > 0) {
            canvas.drawLine(startX + sidewidte, sidewidte, startX + sidewidte
                            + getDayTotal() * eachBoxW, sidewidte,
                    bPaint);
            // The header moves with startX but stays pinned at y 0, so it covers course blocks
            // scrolled up under it.
            canvas.drawRect(startX + sidewidte, 0, startX + sidewidte
                            + eachBoxW * getDayTotal(), sidewidte,
                    mPaint);

            mPaint.setColor(barBgHrLine);
            Rect textBounds = new Rect();
            // Only the first entry of each list is measured, and that width centers the labels in
            // every column.
            mPaint.getTextBounds(Sdate.get(0), 0,
                    Sdate.get(0).length(), textBounds);
            int TtextWidth = textBounds.right - textBounds.left;
            mPaint.getTextBounds(Ddate.get(0), 0,
                    Ddate.get(0).length(), textBounds);
            int BtextHeight = textBounds.bottom - textBounds.top;
            int BtextWidth = textBounds.right - textBounds.left;
            // Upper labels use a fixed 70 px baseline. Lower labels use their text height plus
            // half the strip plus a 10 px gap; a 30 px high label gives 30 + 80 + 10 = 120.
            int TtextHeight = 70;
            int gap = 10;
            for (int i = 0; i < getDayTotal(); i++) {
                canvas.drawLine(startX + sidewidte + eachBoxW * (i) - 1,
                        0,
                        startX + sidewidte + eachBoxW * (i) - 1,
                        sidewidte, bPaint);
                canvas.drawText("" + Sdate.get(i), startX
                                + sidewidte + eachBoxW * i + eachBoxW / 2 - TtextWidth / 2,
                        TtextHeight, mPaint);
                canvas.drawText("" + Ddate.get(i), startX
                                + sidewidte + eachBoxW * i + eachBoxW / 2 - BtextWidth / 2,
                        BtextHeight + sidewidte / 2 + gap, mPaint);
            }
            canvas.drawLine(startX + sidewidte + eachBoxW
                            * (getDayTotal()) - 1,
                    0,
                    startX + sidewidte + eachBoxW
                            * (getDayTotal()) - 1,
                    sidewidte, bPaint);
        }
    }

    private void drawLeftTopCell(Canvas canvas) {
        if (getClassTotal() > 0) {
            // mPaint still holds the fill color and text size left by the left bar routine drawn
            // just before.
            canvas.drawRect(0, 0, sidewidte, eachBoxH, mPaint);
            canvas.drawLine(sidewidte, 0, sidewidte, sidewidte, bPaint);
            canvas.drawLine(0, sidewidte, sidewidte, sidewidte, bPaint);
            // The diagonal splits the corner cell: '日期' is drawn toward its upper right and '时间'
            // toward its lower left.
            canvas.drawLine(0, 0, sidewidte, sidewidte, bPaint);
            bPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp2px(context,12),
                    context.getResources().getDisplayMetrics()));
            Rect rect = new Rect();
            mPaint.getTextBounds("日期", 0, 2, rect);
            int height = rect.bottom - rect.top;
            int width = rect.right - rect.left;
            canvas.drawText("日期", sidewidte / 2, height / 2 + 40,
                    bPaint);
            canvas.drawText("时间", sidewidte / 2 - width,
                    height / 2 + 120, bPaint);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
            // Each press records the start point and clears the drag flag, so every gesture begins
            // as a possible tap.
            focusX = (int) event.getX();
            focusY = (int) event.getY();
            isMove = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//滑动
            int dX = (int) (event.getX() - focusX);
            int dY = (int) (event.getY() - focusY);
            // Until a drag has started, moves under 5 px on both axes are ignored so that a tap
            // stays a tap; once dragging, every move scrolls.
            if (!isMove && Math.abs(dX) < 5 && Math.abs(dY) < 5) {
                isMove = false;
                return false;
            } else {
                isMove = true;
                // An offset is accepted only if it stays negative and the grid's right edge still
                // reaches the view's right edge; otherwise that step is dropped, not clamped. For
                // example, 7 days of 230 px plus 160 gives 1770 px, so on a 1080 px view startX
                // can lie between -691 and -1.
                if (startX + dX < 0
                        && startX + dX + eachBoxW * getDayTotal()
                        + sidewidte >= getWidth() - 1) {
                    startX = startX + dX;
                }
                // The vertical offset follows the same rule, with the grid bottom required to stay
                // within 20 px of the view bottom.
                if (startY + dY < 0
                        && (startY + dY + eachBoxH * getH(getClassTotal()) + sidewidte) >= getHeight() - 20) {// 最后一条多画了20个像素
                    startY = startY + dY;
                }

                focusX = (int) event.getX();
                focusY = (int) event.getY();

                invalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A release without a drag counts as a tap. The first course in list order whose
            // recorded rectangle strictly contains the point is reported, and the search stops
            // there.
            if (!isMove) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (classList != null) {
                    for (int i = 0; i < classList.size(); i++) {
                        Course course = classList.get(i);
                        if (x > course.getFromX() && x < course.getToX()
                                && y > course.getFromY()
                                && y < course.getToY()) {
                            if (onItemClassClickListener != null) {
                                onItemClassClickListener.onClick(course, x, y);
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void setOnItemClassClickListener(OnItemClassClickListener onItemClickListener) {
        this.onItemClassClickListener = onItemClickListener;
    }

    public interface OnItemClassClickListener {
        void onClick(Course course, int x, int y);
    }

    public List<Course> getClassList() {
        return classList;
    }

    /**
     * Resets scrolling to the origin but does not call invalidate.
     */
    public void setClassList(List<Course> classList) {
        this.classList = classList;
        startX = 0;
        startY = 0;
    }

    public List<Integer> getNum() {
        return num;
    }

    public void setNum(List<Integer> num) {
        this.num = num;
    }

    public static int getDayTotal() {
        return dayTotal;
    }


    /**
     * dayTotal comes from the size of sd, and both lists are stored as passed.
     */
    public void setTopDate(List<String> sd, List<String> dd) {
        dayTotal = sd.size();
        Sdate = new ArrayList<String>();
        Ddate = new ArrayList<String>();
        Sdate = sd;
        Ddate = dd;
    }

    public int getClassTotal() {
        return classTotal;
    }

    public void setTimeNode(List<TimeNote> timeNotes) {
        this.timeNoteList = timeNotes;
    }

    public void setClassTotal(int classTotal) {
        // The count is static, so it applies to every instance.
        ScheduleView.classTotal = classTotal;
    }

    public List<String> getTdate() {
        return Tdate;
    }

    public void setTdate(List<String> tdate) {
        Tdate = tdate;
    }

    /**
     * Four columns share the width beside the left strip, and total + 1 row units share the height
     * minus 20 px, clamped to 160..210. A 1080 x 1820 view with total 8 gives eachBoxW 230 and
     * eachBoxH 1800 / 9 = 200. The method reads getWidth and getHeight, so it must run after
     * layout.
     */
    public void setTotal(int tt) {
        total = tt;
        eachBoxW = (getWidth() - sidewidte) / 4;
        eachBoxH = (getHeight() - 20) / (total + 1);
        if (eachBoxH > MaxBoxH) {
            eachBoxH = MaxBoxH;
        } else if (eachBoxH < MinBoxH) {
            eachBoxH = MinBoxH;
        }
    }
}
