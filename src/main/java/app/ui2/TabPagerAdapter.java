/*
 * Supplies a ViewPager with a fixed list of fragments and a parallel list of tab titles. Both
 * lists are matched by index.
 */
package app.ui2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for ViewPager for fragments
 * It adds fragments to the ViewPager in the list.
 */

public class TabPagerAdapter extends FragmentStatePagerAdapter {
   public List<Fragment> mFragments;
   public ArrayList<String> tabsarray;
   /**
    * Static, so it is shared by every instance. It holds the last position set, whether by
    * setCurrentTab directly or as a side effect of a title request.
    */
   public static int currentTab;
   public Context context;

   public TabPagerAdapter(Context context, FragmentManager fm, List<Fragment> mFragments, ArrayList<String> tabsarray) {
      super(fm);
      this.mFragments = mFragments;
      this.tabsarray = tabsarray;
      this.context = context;
   }

   public static void setCurrentTab(int i) {
      currentTab = i;
   }

   @Override
   public CharSequence getPageTitle(int position) {
      // Each title request records its position as the current tab, so the value follows the last
      // title the pager asked for.
      setCurrentTab(position);
      // tabsarray must have at least getCount() entries, or this throws.
      return tabsarray.get(position);
   }

   @Override
   public Fragment getItem(int position) {
      return mFragments.get(position);
   }

   @Override
   public int getCount() {
      return mFragments.size();
   }

}
