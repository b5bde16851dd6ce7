/*
 * Hosts a two-page ViewPager for river-chief information. Each page has a radio button in
 * MyRadioGroup and an indicator image that is coloured sky when its page is current and grey
 * otherwise. Position 0 is river_hechang and position 1 is river_duan, and radioIds and imageview
 * are indexed by that position. Swiping calls onPageSelected, which checks the matching radio,
 * stores the position in type and recolours the indicators. Tapping a radio moves the pager and
 * recolours directly.
 */
package cn.fenlerio.river.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.fenlerio.river.R;
import cn.fenlerio.river.adapter.RiverInfoManagerAdapter;
import cn.fenlerio.river.view.MyRadioGroup;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_river_info_manager)
public class RiverInfoManagerActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager vp;
    private RiverInfoManagerAdapter adapter;
    private RadioButton river_hechang;
    private RadioButton river_duan;
    private MyRadioGroup mRadioGroup;
    private ImageView river_hechang_img;
    private ImageView river_duan_img;
    /**
     * Parallel to radioIds. A page position above 1 would index past both arrays in
     * onPageSelected.
     */
    private ImageView[] imageview;
    private int[] radioIds = {R.id.river_hechang,R.id.river_duan};
    /**
     * Starting page; it also sets the initial radio and indicator and is passed to the adapter.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitleBar("河长信息");
        this.onLeftIconClick_close();
        setRightTextClick();
        initView();
    }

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
        // Order here defines the position mapping: index 0 is river_hechang and index 1 is
        // river_duan.
        imageview = new ImageView[]{river_hechang_img,river_duan_img};
        adapter = new RiverInfoManagerAdapter(getSupportFragmentManager(), type,getApplicationContext());
        // Highlights only the starting indicator; the other keeps its layout colour until
        // changeColor first runs.
        imageview[type].setBackgroundColor(getResources().getColor(R.color.sky));
        vp.setAdapter(adapter);
        vp.setCurrentItem(type);
        adapter.notifyDataSetChanged();
        // Checks the radio for the starting page so the radio group agrees with the pager before
        // any swipe.
        mRadioGroup.check(radioIds[type]);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio, type and indicator colours in step with the page after a swipe.
                mRadioGroup.check(radioIds[position]);
                type = position;
                changeColor(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Colours one indicator sky and the rest grey; for num = 1, imageview[0] turns grey and
     * imageview[1] sky.
     */
    public void changeColor(int num){
        for (int i=0;i<imageview.length;i++){
            if(num==i){
                imageview[i].setBackgroundColor(getResources().getColor(R.color.sky));
            }else{
                imageview[i].setBackgroundColor(getResources().getColor(R.color.grey_low_light));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.river_hechang:
                // setCurrentItem also fires onPageSelected when the page actually changes, so the
                // direct recolour matters mainly when the tapped page is already current.
                vp.setCurrentItem(0);
                changeColor(0);
                adapter.notifyDataSetChanged();
                break;
            case R.id.river_duan:
                vp.setCurrentItem(1);
                changeColor(1);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
