/*
 * Shows a swipeable set of guide images with a dot indicator, plus a button that leads to
 * LoginActivity. initImage must run before initView, because both the pager adapter and the
 * page-change listener read imageViews. The button is shown only while the last page is selected;
 * tapping it starts LoginActivity and closes this screen. initSystemBar makes the status bar
 * translucent on Android 4.4 and later and tints it with a theme colour.
 */
package com.lorvenix.eduteacher.activity.other;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.units.SystemBarTintManager;

import me.relex.circleindicator.CircleIndicator;

public class GuirdActivity extends Activity{
    private int [] drawables;
    private ImageView [] imageViews;
    private ViewPager viewpager;
    private Button sure;
    /**
     * Static, so each initSystemBar call replaces the manager created by any earlier call,
     * whichever activity was passed in.
     */
    private static SystemBarTintManager tintManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guird);
        initSystemBar(this);
        initImage();
        initView();
    }

    private void initView() {
        viewpager=(ViewPager)findViewById(R.id.viewpager);
        CircleIndicator indicator=(CircleIndicator)findViewById(R.id.myindicator);
        viewpager.setAdapter(new MyPageAdapter());
        indicator.setViewPager(viewpager);
        sure=(Button)findViewById(R.id.experience);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(GuirdActivity.this, LoginActivity.class));
                finish();
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three guide images, the button appears only at position 2 and is hidden
                // again when the user swipes back. Its visibility before any page change comes
                // from the layout.
                if(position==imageViews.length-1){
                sure.setVisibility(View.VISIBLE);
                }else{
                    sure.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initImage() {
        // The pager's page count follows this array's length, so adding a drawable here adds a
        // page.
        drawables=new int[]{R.drawable.guide_01,R.drawable.guide_02, R.drawable.guide_03};
        imageViews=new ImageView[drawables.length];
        for(int i=0;i<drawables.length;i++){
            ImageView img=new ImageView(this);
            imageViews[i]=img;
            // The image is set as the background, so it is drawn to fill the view's bounds instead
            // of using the ImageView scale type.
            imageViews[i].setBackgroundResource(drawables[i]);
        }
    }

    class MyPageAdapter extends PagerAdapter{
        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key is its ImageView, so a view matches its key only by identity.
            return arg0==arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same ImageView instances are reused, so a destroyed page must be removed from
            // the container before it can be added again.
            container.removeView(imageViews[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews[position]);
            return imageViews[position];
        }

    }

    /**
     * 设置沉浸状态栏
     * @param activity
     */
    public static void initSystemBar(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists only from KITKAT (API 19), which matches the TargetApi on
        // setTranslucentStatus. The tint manager is set up on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity, true);
        }
        tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.theme_transparent);//通知栏所需颜色
    }

    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent-status bit, and AND with its complement clears only
            // that bit, leaving other window flags unchanged. The change takes effect through
            // setAttributes.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

}
