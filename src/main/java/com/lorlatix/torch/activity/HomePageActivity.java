package com.lorlatix.torch.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorlatix.torch.R;
import com.lorlatix.torch.activity.base.BaseActivity;
import com.lorlatix.torch.fragment.ConversationListFragment;
import com.lorlatix.torch.fragment.DZWLFragment;
import com.lorlatix.torch.fragment.HistoryTrackFragment;
import com.lorlatix.torch.fragment.PrePositionFragment;
import com.lorlatix.torch.fragment.QXGLFragment;
import com.lorlatix.torch.fragment.WXQYFragment;

/**
 * The guard home, opened by a tap on the map of the children's watches: its bottom tab bar 精准定位, 历史轨迹, 家人聊天,
 * 守护设置, and the current child's fences 电子围栏 and 危险区域.
 */
public class HomePageActivity extends BaseActivity {
	@ViewInject(R.id.bar_bottom)
	private LinearLayout barBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	@Override
	protected void init() {
		MainActivity.showTabs(this, barBottom, new String[] { "精准定位", "历史轨迹", "家人聊天", "守护设置", "电子围栏", "危险区域" },
				new int[] { R.drawable.tab_jzdw_icon_selector, R.drawable.tab_lsgj_icon_selector,
						R.drawable.tab_jrlt_icon_selector, R.drawable.tab_shsz_icon_selector,
						R.drawable.tab_dzwl_icon_selector, R.drawable.tab_wxqy_icon_selector }, new Fragment[] {
						new PrePositionFragment(), new HistoryTrackFragment(), new ConversationListFragment(),
						new QXGLFragment(), new DZWLFragment(), new WXQYFragment() });
	}
}
