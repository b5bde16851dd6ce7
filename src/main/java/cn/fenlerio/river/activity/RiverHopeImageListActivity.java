/*
 * Shows the images of the RiverHope passed in the "river" extra as a grid, and opens a zoomable
 * popup when an image is tapped. The hope's URL string is split on commas into images, which the
 * adapter reads by position. One FinalBitmap loads images into both the grid cells and the popup.
 * The extra must be present, because onCreate reads its name with no null check. A single
 * PopupWindow is created on first use and reused, and each call to showRiverPow either closes it
 * or fills it with the tapped image.
 */
package cn.fenlerio.river.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.fenlerio.river.R;
import cn.fenlerio.river.mode.Emp;
import cn.fenlerio.river.mode.LocalMessage;
import cn.fenlerio.river.mode.RiverHope;
import cn.fenlerio.river.view.TouchImageView;

import net.tsz.afinal.FinalBitmap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_riverhope_image)
public class RiverHopeImageListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created once in onCreate and shared by the grid cells and the popup image.
     */
    FinalBitmap bitmap;
    @ViewInject(R.id.hope_grid)
    GridView hope_grid;

    private RiverImageAdapter imageAdapter;
    LocalMessage local = null;
    Emp emp = null;
    private int page = 1;
    /**
     * Stays null until loadData finds a non-empty URL. The adapter is created only after that, so
     * getCount never sees null.
     */
    String[] images = null;
    RiverHope hope = null;
    /**
     * Created lazily by showRiverPow and reused; its content view is replaced on every show.
     */
    PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        local = LocalMessage.getInstance(getActivity());
        onLeftIconClick_close();
        getSysNum();
        // Read as a Parcelable; the next line dereferences it, so callers must supply this extra.
        hope = getIntent().getParcelableExtra("river");
        setTitleBar(hope.getName());
        bitmap = FinalBitmap.create(getActivity());
        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    public void loadData() {
        // A null or empty URL shows a message and leaves the grid without an adapter.
        if (TextUtils.isEmpty(hope.getUrl())) {
            showMessage("暂无图片");
        } else {
            // For example "a.jpg,b.jpg" gives two cells. String.split drops trailing empty
            // strings, so "a.jpg,b.jpg," also gives two, while "a.jpg,,b.jpg" gives three with an
            // empty middle entry.
            images = hope.getUrl().split(",");
            imageAdapter = new RiverImageAdapter();
            hope_grid.setAdapter(imageAdapter);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    public void showRiverPow(String imageUrl) {
        if (popupWindow == null) {
            popupWindow = generatePopupWindow(getActivity());
        }
        // 弹窗已显示时将其关闭
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // A fresh view is inflated for each show, so the close button and zoom listener belong
            // to this image only.
            View popupView = getLayoutInflater().inflate(R.layout.pow_one_image, null);
            ImageView pow_close = (ImageView) popupView.findViewById(R.id.item_oneimage_close);
            final TouchImageView image = (TouchImageView) popupView.findViewById(R.id.item_oneimage);
            bitmap.display(image, imageUrl);
            image.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
                @Override
                public void onMove() {
                    PointF point = image.getScrollPosition();
                    RectF rect = image.getZoomedRect();
                    float currentZoom = image.getCurrentZoom();
                    boolean isZoomed = image.isZoomed();
                }
            });
            pow_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a second dismiss if the popup was already closed another way.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            popupView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    R.anim.fade_ins));
            // measure(0, 0) uses UNSPECIFIED specs. The popup's size is then set explicitly from
            // the width and height fields.
            popupView.measure(0, 0);
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            // Centred in the window that holds the grid; the grid only serves as the anchor for
            // that window.
            popupWindow.showAtLocation(hope_grid, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Serves the URLs in images by position, one image cell per entry.
     */
    public class RiverImageAdapter extends BaseAdapter {

        public int getCount() {
            return images.length;
        }

        public String getItem(int position) {
            return images[position];
        }

        public long getItemId(int position) {
            // Every cell reports id 0.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            VoucherOtherViewHolder mHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.one_image_item, null);
                mHolder = new VoucherOtherViewHolder();
                x.view().inject(mHolder, convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (VoucherOtherViewHolder) convertView.getTag();
            }
            // Final so the click listener can capture this cell's URL even after the view is
            // recycled for another position.
            final String imageUrl = images[position];
            bitmap.display(mHolder.item_oneimage, imageUrl);
            mHolder.item_oneimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRiverPow(imageUrl);
                }
            });
            return convertView;
        }

        public class VoucherOtherViewHolder {
            @ViewInject(R.id.item_oneimage)
            ImageView item_oneimage;
        }
    }
}
