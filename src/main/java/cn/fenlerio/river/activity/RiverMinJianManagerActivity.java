/*
 * Hosts a two-page ViewPager whose pages come from RiverMinJianManagerAdapter, with a radio-button
 * tab and an indicator image for each page. Swiping the pager checks the matching radio button and
 * recolors the indicators, while clicking a tab moves the pager and recolors directly. type holds
 * the selected page index, starting at 0.
 */
package cn.fenlerio.river.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.fenlerio.river.R;
import cn.fenlerio.river.adapter.RiverMinJianManagerAdapter;
import cn.fenlerio.river.view.MyRadioGroup;

import org.xutils.view.annotation.ContentView;

@ContentView(value = R.layout.activity_river_info_manager)
public class RiverMinJianManagerActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager vp;
	private RiverMinJianManagerAdapter adapter;
	/**
	 * Radio ids are ordered by page index, so index 0 is river_hechang and index 1 is river_duan;
	 * a page index of 2 or more would fall outside this array.
	 */
	private int[] radioIds = { R.id.river_hechang, R.id.river_duan };
	private int type = 0;
	private MyRadioGroup mRadioGroup;
	private RadioButton river_hechang, river_duan;
	private ImageView river_hechang_img, river_duan_img;
	/**
	 * Indicator images use the same index order as radioIds.
	 */
	private ImageView[] imageview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("民间河长");
		onLeftIconClick_close();
		setRightTextClick();
		initView();
	};

	@Override
	public void onRightIconClick() {
		super.onRightIconClick();
	}

	@Override
	public void initView() {
		vp = (ViewPager) findViewById(R.id.ku_pager);
		mRadioGroup = (MyRadioGroup) findViewById(R.id.type);
		river_hechang = (RadioButton) findViewById(R.id.river_hechang);
		river_duan = (RadioButton) findViewById(R.id.river_duan);
		river_hechang.setOnClickListener(this);
		river_duan.setOnClickListener(this);
		river_hechang_img = (ImageView) findViewById(R.id.river_hechang_img);
		river_duan_img = (ImageView) findViewById(R.id.river_duan_img);
		imageview = new ImageView[] { river_hechang_img, river_duan_img };
		// The adapter receives the starting page index together with the application context.
		adapter = new RiverMinJianManagerAdapter(getSupportFragmentManager(), type, getApplicationContext());
		// The starting page's indicator is highlighted before any page event, because
		// onPageSelected does not fire for the initial item.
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
		// page is already showing and the pager raises no page event.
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
