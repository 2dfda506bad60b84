/*
 * Shows up to four notification entries in a SliderListView inside this LinearLayout and reports
 * swipes on them. onFinishInflate connects the list to the inner adapter and hides it.
 * updateMessage replaces the shared entry list, shows the list and refreshes the adapter, which
 * reads messAlarmEntities directly. A swipe reaches removeItem, which passes the row position and
 * direction to the MessageALyaoutEvent listener.
 */
package com.brinonia.wujilock.lockerscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.entities.MessageAlarmEntity;
import com.brinonia.wujilock.utils.DateUtil;
import com.brinonia.wujilock.view.SliderListView;

import java.util.ArrayList;

public class MessageALayout extends LinearLayout implements SliderListView.RemoveListener {
	private SliderListView sliderListView;
	private SliderListAdapter adapter;
	ArrayList<MessageAlarmEntity> messAlarmEntities = new ArrayList<MessageAlarmEntity>();
	private MessageALyaoutEvent messageALyaoutEvent;

	public MessageALayout(Context context) {
		super(context);
	}

	public MessageALayout(Context con, AttributeSet attrs) {
		super(con, attrs);
	}

	public MessageALayout(Context con, AttributeSet attrs, int defStyle) {
		super(con, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated children must include a SliderListView with id slider_list_view.
		sliderListView = (SliderListView) this
				.findViewById(R.id.slider_list_view);
		sliderListView.setRemoveListener(this);
		adapter = new SliderListAdapter();
		sliderListView.setAdapter(adapter);
		sliderListView.setVisibility(View.GONE);
	}

	@Override
	public void removeItem(SliderListView.RemoveDirection direction, int position) {
		switch (direction) {
		case RIGHT:
			messageALyaoutEvent.onMessageSlider(position, false);
			break;
		case LEFT:
			messageALyaoutEvent.onMessageSlider(position, true);
			break;
		}
	}

	public class SliderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With six entries this returns 4, so only entries 0–3 are shown.
			return messAlarmEntities.size() <= 4 ? messAlarmEntities.size() : 4;
		}

		@Override
		public Object getItem(int position) {
			return messAlarmEntities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The list recycles rows; the ViewHolder kept as the tag saves repeating findViewById
			// on every bind.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.alarm_message_item_layout, null);
				holder.messageAlLayout1 = (RelativeLayout) convertView
						.findViewById(R.id.item_1);
				holder.messageAImg1 = (ImageView) convertView
						.findViewById(R.id.item_img_1);
				holder.messageTextName1 = (TextView) convertView
						.findViewById(R.id.item_name_1);
				holder.messageTextTime1 = (TextView) convertView
						.findViewById(R.id.item_time_1);
				holder.messageTextContent1 = (TextView) convertView
						.findViewById(R.id.item_content_1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MessageAlarmEntity messageAlarmEntity = (MessageAlarmEntity) getItem(position);
			holder.messageAlLayout1.setVisibility(View.VISIBLE);
			holder.messageTextName1.setText(messageAlarmEntity.getName());
			holder.messageTextTime1.setText(DateUtil
					.dateHHmmFormate(messageAlarmEntity.getTime()));
			setImage(holder.messageAImg1, messageAlarmEntity.getType(),messageAlarmEntity.getBitmap());
			setContent(holder.messageTextContent1,
					messageAlarmEntity.getContent(),
					messageAlarmEntity.getCount(), messageAlarmEntity.getType());
			return convertView;
		}

		class ViewHolder {
			RelativeLayout messageAlLayout1;
			ImageView messageAImg1;
			TextView messageTextName1;
			TextView messageTextTime1;
			TextView messageTextContent1;
		}
	}

	/**
	 * Types 0 and 1 use bundled call and message icons; any other type shows the entry's own
	 * bitmap.
	 */
	private void setImage(ImageView img, int type, Bitmap bitmap) {
		if (type == 0) {
			img.setImageResource(R.drawable.icon_phone);
		} else if (type == 1) {
			img.setImageResource(R.drawable.icon_messages);
		} else {
			img.setImageBitmap(bitmap);
		}
	}

	/**
	 * With a count above 1, types 0, 1 and 3 format the count into a summary string resource, and
	 * other types set no text. A count of 1 or less shows the message itself.
	 */
	private void setContent(TextView content, String message, int count,
			int type) {
		if (count > 1) {
			if (type == 0) {
				content.setText(String.format(
						getResources().getString(R.string.has_phone), count));
			} else if (type == 1) {
				content.setText(String.format(
						getResources().getString(R.string.has_message), count));
			}else if(type == 3){
				content.setText(String.format(
						getResources().getString(R.string.has_appmessage), count));
			}
		} else {
			content.setText(message);
		}
	}

	public void updateMessage(ArrayList<MessageAlarmEntity> messageAlarmEntities) {
		// A null or empty list only hides the view and keeps the old entries. A non-empty list is
		// stored by reference, not copied.
		if (messageAlarmEntities == null || messageAlarmEntities.size() <= 0) {
			sliderListView.setVisibility(View.GONE);
		} else {
			sliderListView.setVisibility(View.VISIBLE);
			this.messAlarmEntities = messageAlarmEntities;
		    adapter.notifyDataSetChanged();
		}
	}

	public static interface MessageALyaoutEvent {
		public void onMessageSlider(int position, boolean isLeft);
	}

	public void setMessageALayoutEvent(MessageALyaoutEvent messageALyaoutEvent) {
		this.messageALyaoutEvent = messageALyaoutEvent;
	}
}
