/*
 * Hosts the main tab bar and provides showTabs, which HomePageActivity also uses for its six tabs.
 * showTabs builds one tab view per title in the given bar and then selects tab 0; selectTab marks
 * the matching tab view selected and, in one transaction, hides every other added fragment and
 * shows or adds the chosen one in R.id.layout. A fragment is added only on its first selection and
 * afterwards only hidden, so switching back does not recreate it.
 */
package com.lorlatix.torch.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.fragment.ActivityFragment;
import com.lorlatix.torch.fragment.ForumFragment;
import com.lorlatix.torch.fragment.LocateFragment;
import com.lorlatix.torch.fragment.MyFragment;
import com.lorlatix.torch.interfacer.URLChange;

/**
 * The home screen a login leads to: its bottom tab bar 定位, 活动, 论坛, 我的.
 */
public class MainActivity extends BaseActivity implements URLChange {
	@ViewInject(R.id.bar_bottom)
	private LinearLayout barBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	@Override
	protected void init() {
		showTabs(this, barBottom, new String[] { "定位", "活动", "论坛", "我的" }, new int[] {
				R.drawable.tab_dw_icon_selector, R.drawable.tab_hd_icon_selector, R.drawable.tab_lt_icon_selector,
				R.drawable.tab_wd_icon_selector }, new Fragment[] { new LocateFragment(), new ActivityFragment(),
				new ForumFragment(), new MyFragment() });
	}

	@Override
	public void onURLChanger(String path) {
	}

	/**
	 * Fills a bottom bar with one tab per title; tapping a tab selects it and shows its fragment in R.id.layout.
	 */
	public static void showTabs(final Activity host, final LinearLayout bar, String[] titles, int[] icons,
			final Fragment[] fragments) {
		// titles sets the tab count; icons and fragments need at least as many entries, and at
		// least one tab is needed for the final selectTab(0).
		for (int i = 0; i < titles.length; i++) {
			// Inflated with attachToRoot false so the bar's layout params apply, then added by
			// addView below.
			View tab = LayoutInflater.from(host).inflate(R.layout.bottom_tab, bar, false);
			((ImageView) tab.findViewById(R.id.bottom_tab_icon)).setImageResource(icons[i]);
			((TextView) tab.findViewById(R.id.bottom_tab_title)).setText(titles[i]);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(host, bar, fragments, index);
				}
			});
			bar.addView(tab);
		}
		selectTab(host, bar, fragments, 0);
	}

	private static void selectTab(Activity host, LinearLayout bar, Fragment[] fragments, int index) {
		// Child index equals tab index only if the bar was empty before showTabs filled it.
		for (int i = 0; i < bar.getChildCount(); i++) {
			bar.getChildAt(i).setSelected(i == index);
		}
		FragmentTransaction transaction = host.getFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != index && fragments[i].isAdded()) {
				transaction.hide(fragments[i]);
			}
		}
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.layout, fragments[index]);
		}
		transaction.commit();
	}
}
