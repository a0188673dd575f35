/*
 * Shows a horizontally scrolling row of title labels, starting with the labels found in the
 * inflated layout and growing through addTextViewTitle and addStringList. Each label is kept both
 * as a child of titleAllTxt and in titleScroll, in the same order, so the child index that a click
 * reports equals the list index used for selection. Clicks go to the item listener by that index.
 * Selection is applied separately through setPagerChangeListenerToTextView, which colours the
 * chosen label and scrolls toward it. The horizontal scroll bar is hidden.
 */
package com.lorvenix.eduteacher.view.HorizontalListView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.units.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsTitleHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout titleAllTxt;
    private LayoutInflater inflater;
    private View view;
    /**
     * Holds the same TextViews as titleAllTxt's children, in the same order.
     * setPagerChangeListenerToTextView indexes this list by the kind of position that onClick
     * reports, so the two must always be appended together.
     */
    private List<TextView> titleScroll = new ArrayList<>();
    /**
     * Static, so the last selected position is one value shared by every instance of this view.
     */
    private static int mLastPosition = 0;
    private int selectColor = Color.argb(255, 106,188,80);
    private int normalColor =Color.argb(255, 102,102,102);

    @Override
    public void onClick(View v) {
        // The position passed on is the clicked view's index among titleAllTxt's children. With no
        // listener set, clicks do nothing.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(titleAllTxt.indexOfChild(v));
        }
    }

    public interface OnItemClickListener {
        public void onClick(int position);
    }

    private OnItemClickListener mOnClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
    public NewsTitleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView() {
        inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then attached with addView below, so it becomes this
        // scroll view's single child.
        view = inflater.inflate(R.layout.news_title_horizontalscrollview_layout,null);
        titleAllTxt = (LinearLayout) view.findViewById(R.id.news_title_horizontalscrollview_titletxt_layout);
        // Every child of the title container is cast to TextView, so the layout must hold only
        // TextViews there.
        for(int i = 0; i < titleAllTxt.getChildCount(); i++){
            titleScroll.add((TextView) titleAllTxt.getChildAt(i));
            ((TextView) titleAllTxt.getChildAt(i)).setOnClickListener(this);
        }
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        addView(view);
        setHorizontalScrollBarEnabled(false);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setPagerChangeListenerToTextView(int position) {
        int viewLength = 0;
        // Only the label at position gets selectColor, and all others are reset to normalColor. A
        // position outside the list leaves every label normal and does not scroll.
        for (int i =0;i<titleScroll.size();i++) {
            if (i == position) {
                if (position > 0) {
                    // Sums the widths of the labels before position - 1, plus 10 dp per label to
                    // match the 5 dp left and right margins that added labels get. The scroll
                    // therefore stops at the left edge of the label just before the selected one.
                    // Example: position 3 sums labels 0 and 1, position 2 sums only label 0, and
                    // positions 0 and 1 scroll to 0.
                    for (int j = 0; j < i - 1; j++) {
                        viewLength += titleScroll.get(j).getWidth() + DensityUtils.dp2px(getContext(), 10);
                    }
                }
                smoothScrollTo(viewLength, 0);
                titleScroll.get(i).setTextColor(selectColor);
                mLastPosition = position;
            } else {
                titleScroll.get(i).setTextColor(normalColor);
            }

        }
    }

    /**
     * 标题移动动画效果
     */
    public void slideview(float start,float end){
        TranslateAnimation animation = new TranslateAnimation(start,end,0,0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(300);
        animation.setFillEnabled(true) ;//使其可以填充效果从而不回到原地
        animation.setFillAfter(true);//不回到起始位置
    }

    public void addTextViewTitle(String str, Context context,Boolean isScroll){
        TextView textView=new TextView(context);
        textView.setText(str);
        textView.setTextColor(normalColor);
        textView.setClickable(true);
        // The size is set in raw pixels converted from 14 dp, so it scales with screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(context, 14));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5 dp left and right margins add 10 dp per label, which is the gap
        // setPagerChangeListenerToTextView assumes when it computes offsets.
        lp.setMargins(DensityUtils.dp2px(context,5), DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context,5), DensityUtils.dp2px(context, 10));
        textView.setLayoutParams(lp);
        textView.setOnClickListener(this);
        titleAllTxt.addView(textView);
        titleScroll.add(textView);
        if (isScroll) {
            // Posted with a 100 ms delay so the scroll runs after this call returns and the new
            // title has had time to be measured.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Scrolls to the far right: content width minus visible width, clamped to
                        // 0 when everything fits. Example: 900 px of titles in a 720 px view
                        // scrolls to x = 180.
                        int x = titleAllTxt.getMeasuredWidth() - getWidth();
                        if (x < 0) {
                            x = 0;
                        }
                        scrollTo(x, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        }
    }

    public void addTextViewTitleNoScroll(String str, Context context) {
        addTextViewTitle(str, context, false);
    }

    public void addStringList(List<String> slist, Context context){
        // A null or empty list adds nothing. Each entry becomes one label and triggers no scroll.
        if (slist!=null&&slist.size()>0)
            for (int i =0;i<slist.size();i++){
                addTextViewTitleNoScroll(slist.get(i), context);
            }

    }



}
