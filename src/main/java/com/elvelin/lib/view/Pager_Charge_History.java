/*
 * Shows a payment history list with a footer note giving the user's name and the query time.
 * initView builds the footer, hides the list and binds the adapter to lst. requestFinished
 * rebuilds lst from a PaymentHistoryBean, sorts it and notifies the adapter, showing the list once
 * it has at least one item. ToDBC and stringFilter are static helpers that convert full-width
 * characters and punctuation.
 */
package com.elvelin.lib.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvelin.lib.R;
import com.elvelin.lib.adapter.Charge_history_adapter;
import com.elvelin.lib.bean.DataInstance;
import com.elvelin.lib.bean.HistoryItem;
import com.elvelin.lib.protocol.PaymentHistoryRun;
import com.elvelin.lib.protocolbase.HttpResultBeanBase;
import com.elvelin.lib.utils.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Pager_Charge_History extends PagerBase {

	private View view;
	private ListView listView;
	/**
	 * Parses item times during sorting; a time must follow this pattern, seconds included, to take
	 * part in the order.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private Charge_history_adapter adapter;

	/**
	 * Shared with the adapter, which is given this same list, so requestFinished refills it in
	 * place and notifyDataSetChanged redraws.
	 */
	private ArrayList<HistoryItem> lst;
	private Context context;

	public Pager_Charge_History(Context context) {
		view = View.inflate(context, R.layout.lib_pager_charge_history, null);
		this.context = context;
		findView();
		initView();
	}

	private void findView() {
		listView = (ListView) view
				.findViewById(R.id.lib_pager_charge_history_listview);
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 *            String.
	 * @return 半角字符串
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space, which is mapped to an ordinary space (32).
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms 65281 to 65374 sit 65248 above their ASCII counterparts, e.g.
			// full-width A (65313) minus 65248 gives 65, 'A'.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 过滤字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String stringFilter(String str) {
		// 【】：！和 半角化
		str = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
		// After the four full-width marks are swapped for ASCII, the corner brackets are deleted
		// outright and surrounding whitespace is trimmed.
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();

	}

	private void initView() {
		TextView tv = new TextView(context);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String s = format.format(System.currentTimeMillis());
		tv.setText("以上信息以U友用户"
				+ DataInstance.getInstance().getName()
				+ "截止至"
				+ s
				+ "的查询结果,本页面充值历史仅供参考使用,详情以当地营业厅查询内容为准");
		tv.setPadding(0, DisplayUtil.px2dip(context, 67), 0,
				DisplayUtil.px2dip(context, 88));

		tv.setTextColor(context.getResources().getColor(R.color.lib_myasd_gray));
		tv.setTextSize(11f);

		listView.addFooterView(tv);
		// Kept hidden until a result with at least one item arrives, so the footer note is not
		// shown over an empty list.
		listView.setVisibility(View.INVISIBLE);

		lst = new ArrayList<HistoryItem>();
		adapter = new Charge_history_adapter(context, lst);
		listView.setAdapter(adapter);
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void requestDate() {

	}

	@Override
	public void requestFinished(int threadID, HttpResultBeanBase beanBase) {
		PaymentHistoryRun.PaymentHistoryBean bean = (PaymentHistoryRun.PaymentHistoryBean) beanBase;
		// Clearing first keeps a repeated result from appending to the previous rows.
		lst.clear();
		for (int i = 0; i < bean.getData().getData().size(); i++) {
			PaymentHistoryRun.PaymentHistoryBean.item item = bean
					.getData().getData().get(i);
			HistoryItem it = new HistoryItem(item.getTime(),
					item.getChannel(), item.getMoney());

			lst.add(it);
		}

		// Sorts newest first. Equal times, or a time that fails to parse, compare as 0.
		Collections.sort(lst, new Comparator<HistoryItem>() {
			@Override
			public int compare(HistoryItem arg0, HistoryItem arg1) {
				Date acceptTime1;
				Date acceptTime2;
				int i = 0;
				try {
					acceptTime1 = dateFormat.parse(arg0.time);
					acceptTime2 = dateFormat.parse(arg1.time);
					if (acceptTime1.after(acceptTime2)) {
						i = -1;
					} else if (acceptTime1.before(acceptTime2)) {
						i = 1;
					}
				} catch (Exception e) {
				}

				return i;
			}
		});
		if (lst.size() > 0)
			listView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void getDataErr(String msg) {

	}

}
