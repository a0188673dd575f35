/*
 * Full-screen image viewer. startImagePage packs image URLs, a start index, introduce text and
 * notes into an intent. onCreate reads them back, builds one ImageDetailFragment per URL through a
 * FragmentStatePagerAdapter, and jumps to the start page. A bracketed page counter followed by the
 * notes tracks the selected page. pagerPosition follows the selection, so the save button stores
 * the image currently shown. Every fragment gets the shared onImageClick callback, which shows or
 * hides the top bar and caption together.
 */
package com.lorvenix.eduteacher.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.units.PicturesUtils;
import com.lorvenix.eduteacher.view.HackyViewPager;
import com.lorvenix.eduteacher.view.ImageDetailFragment;
import com.lorvenix.eduteacher.view.MyTextView;

public class ImagePagerActivity extends MyFragmentActivity implements View.OnClickListener {

	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_URL = "image_url";
	public static final String EXTRA_IMAGE_INTRODUCE = "image_introduce";
	public static final String EXTRA_IMAGE_NOTES = "image_notes";
	private HackyViewPager mPager;
	private ImagePagerAdapter mAdapter;
	private int pagerPosition;
	private String[] urls;
	private String[] introduce;
	private String notes;
	private TextView indicator;
	private RelativeLayout toplayout;
	private MyTextView back,save;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		urls=getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
		introduce=getIntent().getStringArrayExtra(EXTRA_IMAGE_INTRODUCE);
		notes=getIntent().getStringExtra(EXTRA_IMAGE_NOTES);
		// The empty default keeps the word null out of the caption, since notes is concatenated
		// onto it.
		if(notes==null){
			notes="";
		}
		// Without a URL array, the single EXTRA_IMAGE_URL is wrapped in a one-element array,
		// giving one page. startImagePage passes both, and the array is used whenever it is
		// non-null.
		if(urls==null) {
			String url=getIntent().getStringExtra(EXTRA_IMAGE_URL);
			urls= new String[]{url};
		}
		mPager = (HackyViewPager) findViewById(R.id.pager);
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),urls);
		mPager.setAdapter(mAdapter);
		indicator=(TextView)findViewById(R.id.indicator);
		indicator.setMovementMethod(ScrollingMovementMethod.getInstance());
		toplayout=(RelativeLayout)findViewById(R.id.toplayout);
		back=(MyTextView)findViewById(R.id.back);
		save=(MyTextView)findViewById(R.id.save);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		// ImagePagerAdapter.getItem hands this field to every fragment it creates, so all pages
		// share one toggle.
		onImageClick=new OnImageClick() {
			@Override
			public void onClick() {
				// The bar and caption always change together, so checking toplayout alone decides
				// both.
				if(toplayout.getVisibility()==View.GONE){
					toplayout.setVisibility(View.VISIBLE);
					indicator.setVisibility(View.VISIBLE);
				}
				else{
					toplayout.setVisibility(View.GONE);
					indicator.setVisibility(View.GONE);
				}
			}
		};
		// The first caption always uses page 1. For three URLs and notes x, it is "[" plus
		// viewpager_indicator formatted with 1 and 3, then "]x".
		CharSequence text = "[" + getString(R.string.viewpager_indicator, 1,
				mPager.getAdapter().getCount()) + "]" + notes;
		indicator.setText(""+text);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, hence the +1 for the page number shown.
				CharSequence text = "[" + getString(R.string.viewpager_indicator, arg0 + 1,
						mPager.getAdapter().getCount()) + "]" + notes;
				indicator.setText(text);
				pagerPosition=arg0;
			}
		});
		// A position saved before the activity was recreated overrides the start index from the
		// intent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
	}

	/**
	 * 加载大图
	 *
	 * @param largeFiles
	 * 大图地址
	 * @param introduces
	 * 介绍文字
	 * @param position
	 * 图片顺序
	 * @param notes
	 * 底部标注
	 */
	public static void startImagePage(Context context,String[] largeFiles,String file,String[] introduces,int position,String notes) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra(EXTRA_IMAGE_URLS, largeFiles);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URL, file);
		intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INTRODUCE, introduces);
		intent.putExtra(EXTRA_IMAGE_NOTES, notes);
		context.startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the visible page under STATE_POSITION, which onCreate reads back.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] fileList;
		public ImagePagerAdapter(FragmentManager fm,String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages instead of throwing.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			return ImageDetailFragment.newInstance(url,onImageClick);
		}

	}
	OnImageClick onImageClick;
	public static interface OnImageClick{
		public void onClick();
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back){
			finish();
			// Replaces the default exit animation with push_bottom_out. The call comes right after
			// finish so it applies to this close.
			overridePendingTransition(0, R.anim.push_bottom_out);
		}else if(v.getId()==R.id.save){
			// onPageSelected keeps pagerPosition current, so this saves the image at the URL of
			// the page being shown.
			PicturesUtils.saveBitmap(getApplicationContext(),urls[pagerPosition]);
		}
	}
}
