/*
 * Hosts a two-page ViewPager from RiverNewsManagerAdapter that reuses the river-manager layout,
 * relabelling its two radio-button tabs as news and notice. Swiping checks the matching radio
 * button and recolors the indicator images, while clicking a tab moves the pager and recolors
 * directly. type holds the selected page index, starting at 0.
 */
package cn.fenlerio.river.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.fenlerio.river.R;
import cn.fenlerio.river.adapter.RiverNewsManagerAdapter;
import cn.fenlerio.river.view.MyRadioGroup;

import org.xutils.view.annotation.ContentView;

@ContentView(value = R.layout.activity_river_info_manager)
public class RiverNewsManagerActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager vp;
	private RiverNewsManagerAdapter adapter;
	/**
	 * Radio ids are ordered by page index, so index 0 is river_hechang and index 1 is river_duan;
	 * a page index of 2 or more would fall outside this array.
	 */
	private int[] radioIds = { R.id.river_hechang, R.id.river_duan };
	private int type = 0;
	private MyRadioGroup mRadioGroup;
	private RadioButton river_hechang, river_duan;
	private ImageView river_hechang_img, river_duan_img;
	private ImageView[] imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("新闻");
		onLeftIconClick_close();
		hiddenProgress();
		initView();
	};


	@Override
	public void initView() {
		vp = (ViewPager) findViewById(R.id.ku_pager);
		mRadioGroup = (MyRadioGroup) findViewById(R.id.type);
		river_hechang = (RadioButton) findViewById(R.id.river_hechang);
		river_duan = (RadioButton) findViewById(R.id.river_duan);
		// The layout's tab ids are reused as they stand; only their captions change for this
		// screen.
		river_hechang.setText("新闻");
		river_duan.setText("通知");
		river_hechang.setOnClickListener(this);
		river_duan.setOnClickListener(this);
		river_hechang_img = (ImageView) findViewById(R.id.river_hechang_img);
		river_duan_img = (ImageView) findViewById(R.id.river_duan_img);
		imageview = new ImageView[] { river_hechang_img, river_duan_img };
		// The adapter receives the starting page index together with the application context.
		adapter = new RiverNewsManagerAdapter(getSupportFragmentManager(), type, getApplicationContext());
		// The first indicator is colored by hand, because onPageSelected does not fire for the
		// initial item.
		imageview[type].setBackgroundColor(getResources().getColor(R.color.sky));
		vp.setAdapter(adapter);
		vp.setCurrentItem(type);
		adapter.notifyDataSetChanged();
		mRadioGroup.check(radioIds[type]);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mRadioGroup.check(radioIds[position]);
				type = position;
				changeColor(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Highlights the indicator at num and greys the rest; a num outside 0 to 1 greys every
	 * indicator.
	 */
	public void changeColor(int num) {
		for (int i = 0; i < imageview.length; i++) {
			if (num == i) {
				imageview[i].setBackgroundColor(getResources().getColor(R.color.sky));
			} else {
				imageview[i].setBackgroundColor(getResources().getColor(R.color.grey_low_light));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tab clicks call changeColor themselves, so the indicator is correct even when the tapped
		// page is already showing and no page event follows.
		switch (v.getId()) {
		case R.id.river_hechang:
			vp.setCurrentItem(0);
			changeColor(0);
			adapter.notifyDataSetChanged();
			break;
		case R.id.river_duan:
			vp.setCurrentItem(1);
			changeColor(1);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
