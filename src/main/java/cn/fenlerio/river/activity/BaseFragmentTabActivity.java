/*
 * Builds a tab screen whose titles, fragment classes, icons and per-tab arguments come from four
 * abstract methods, then checks connectivity. onCreate sets the layout, runs xUtils view
 * injection, builds the tabs through setTabHost and then scans the device's networks; if none
 * reports CONNECTED it shows a dialog that can open the wireless settings. setTabHost must run
 * before getIndicatorView, because the indicator reads the title and icon arrays that setTabHost
 * fills. The title array's length sets the tab count, so the fragment and icon arrays must be at
 * least that long.
 */
package cn.fenlerio.river.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.fenlerio.river.R;
import cn.fenlerio.river.fragment.MyFragmentTabHost;

import org.xutils.x;

public abstract class BaseFragmentTabActivity extends BaseActivity implements TabHost.OnTabChangeListener {

   protected MyFragmentTabHost mFragmentTabHost;
   private int[] mTabIcons;
   private String[] mTabTitles;
   private Class<? extends Fragment>[] mFragments;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_fragment_tabs);
      x.view().inject(this);


      try {

         // Tabs are built first, so the early returns below for a connected network never skip
         // them; any exception from either step is only printed.
         setTabHost();

         ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

         // On API 21 and later each Network is queried one by one, while older releases use
         // getAllNetworkInfo. The first CONNECTED entry returns from onCreate, and an empty array
         // falls through to the dialog.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] allNetworks = mConnectivityManager.getAllNetworks();
            for (Network mNetwork : allNetworks) {
               NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(mNetwork);
               if (mNetworkInfo != null && mNetworkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                  return;
               }
            }
         } else {
            if (mConnectivityManager != null) {
               NetworkInfo[] allNetworkInfo = mConnectivityManager.getAllNetworkInfo();
               if (allNetworkInfo != null) {
                  for (NetworkInfo networkInfo : allNetworkInfo) {
                     if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("Network", "NETWORKNAME: " + networkInfo.getTypeName());
                        return;
                     }
                  }
               }
            }
         }
         // Reached only when no network reported CONNECTED.
         setWifi();

      } catch (Exception e) {
         e.printStackTrace();
      }


   }

   /**
    * The positive button dismisses the dialog and opens the system wireless settings; the negative
    * button only dismisses it.
    */
   protected void setWifi() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("您尚未连接任何网络");
      builder.setTitle("网络出现问题");

      builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // 调用系统的设置页面
            Intent tent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(tent);

         }
      });

      builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {

         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
      });


      AlertDialog dialog = builder.create();
      dialog.show();
   }


   @SuppressLint({"NewApi", "CommitTransaction", "Recycle"})
   public void setTabHost() {
      mTabTitles = getTabTitles();
      mFragments = getFragments();
      mTabIcons = getTabIcons();

      mFragmentTabHost = (MyFragmentTabHost) findViewById(android.R.id.tabhost);
      mFragmentTabHost.setOnTabChangedListener(this);
      mFragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
      // Example: three titles give three tabs, each reading index i of the fragment and icon
      // arrays and calling getFragmentArguments(i); a shorter fragment or icon array throws
      // ArrayIndexOutOfBoundsException.
      int size = mTabTitles.length;
      for (int i = 0; i < size; i++) {
         TabHost.TabSpec tab = mFragmentTabHost.newTabSpec(mTabTitles[i]);
         tab.setIndicator(getIndicatorView(i));
         mFragmentTabHost.addTab(tab, mFragments[i], getFragmentArguments(i));
      }

      // The transaction sets custom animations but queues no operations before it is committed.
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.setCustomAnimations(R.anim.push_in_left_to_right, R.anim.push_in_right_to_left);
      ft.commit();
   }

   /**
    * Inflates a fresh tab_indicator with no parent and fills it from the arrays set in setTabHost,
    * so position must be below both array lengths.
    */
   public View getIndicatorView(int position) {
      View v = getLayoutInflater().inflate(R.layout.tab_indicator, null);
      TextView tv = (TextView) v.findViewById(R.id.title);
      ImageView iv = (ImageView) v.findViewById(R.id.icon);
      tv.setText(mTabTitles[position]);
      iv.setImageResource(mTabIcons[position]);
      return v;
   }

   public boolean useDefaultIndicatorView() {
      return true;
   }

   public abstract String[] getTabTitles();

   public abstract <T extends Fragment> Class<T>[] getFragments();

   public abstract int[] getTabIcons();

   public abstract Bundle getFragmentArguments(int position);

}
