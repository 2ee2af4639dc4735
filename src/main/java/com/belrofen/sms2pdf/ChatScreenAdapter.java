/*
 * Feeds a list of Chatting messages to a list view, building one row per message. Messages whose
 * isSelf() is true use the right-hand layout with a coloured bubble, and all others use the
 * left-hand one. Each row shows the body, the time and the sender name.
 */
package com.belrofen.sms2pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrofen.sms2pdf.Model.Chatting;

import java.util.List;

@SuppressWarnings("deprecation")
public class ChatScreenAdapter extends BaseAdapter {
	private Context context;
	private List<Chatting> messagesItems;
	/**
	 * Created from the stored context on the first getView call and reused after that.
	 */
	LayoutInflater mInflater;
	public ChatScreenAdapter(Context context, List<Chatting> messagesItems) {
		this.context = context;
		this.messagesItems = messagesItems;
	}

	@Override
	public int getCount() {
		return messagesItems.size();
	}

	@Override
	public Object getItem(int position) {
		return messagesItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so inserting a message shifts the ids of every later row.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Chatting chat = messagesItems.get(position);
		if (mInflater == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		// Inflating anew on each call lets the chosen layout always match this message's side,
		// whatever row is passed in as convertView.
		if (messagesItems.get(position).isSelf()) {
			view = mInflater.inflate(
					R.layout.chat_list_item_message_right, null);
			// Only outgoing bubbles get this background; left rows keep whatever the left layout
			// defines.
			TextView txtMsg = (TextView) view.findViewById(R.id.chat_message_messageBody);
			txtMsg.setBackgroundResource(R.drawable.chat_bg_msg_color);
		}else {//left_msg
			view = mInflater.inflate(
					R.layout.chat_list_item_message_left, null);
		}

		TextView lblFrom = (TextView) view.findViewById(R.id.chat_label);
		TextView messageTime = (TextView) view.findViewById(R.id.chat_message_messages_time);
		TextView txtMsg = (TextView) view.findViewById(R.id.chat_message_messageBody);
		// The body is shown as plain text, with its line breaks and any brackets as received.
		txtMsg.setText(chat.getMessage());
		messageTime.setText(chat.getMessageTime());
		lblFrom.setText(chat.getFromName());
		
		return view;
	}

}
