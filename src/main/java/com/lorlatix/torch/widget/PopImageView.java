package com.lorlatix.torch.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lorlatix.torch.MyApp;
import com.lorlatix.torch.R;
import com.lorlatix.torch.dto.ChildDto;
import com.lorlatix.torch.dto.EventBusDto;

import de.greenrobot.event.EventBus;

/**
 * A child's avatar in the row of children. Tapping it makes that child the current one (MyApp.childId and
 * MyApp.watchCode), hides the prompt to pick a child, and tells the screens that wait for it (EventBusDto).
 */
public class PopImageView extends ImageView {

	public PopImageView(Context context, int index, ChildDto child) {
		this(context, index, null, child);
	}

	public PopImageView(Context context, int index, final ImageView prompt, final ChildDto child) {
		super(context);
		setImageResource(R.drawable.tx);
		setPadding(8, 8, 8, 8);
		if (child.getPhoto() != null && child.getPhoto().length() > 0) {
			new BitmapUtils(context).display(this, "http://203.0.113.10:8080/torch.api/" + child.getPhoto());
		}
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.childId = child.getChildId();
				MyApp.watchCode = child.getWatchCode();
				if (prompt != null) {
					prompt.setVisibility(View.GONE);
				}
				EventBus.getDefault().post(new EventBusDto());
			}
		});
	}
}
