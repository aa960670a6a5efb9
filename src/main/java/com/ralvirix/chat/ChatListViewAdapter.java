package com.ralvirix.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ChatListViewAdapter extends BaseAdapter {
	private ArrayList<Message> mMessages;
	private Context mContext;

	private static class ViewHolder {
		TextView message;
	}
	
	public ChatListViewAdapter(Context context, ArrayList<Message> messages){
		super();
		mContext = context;
		mMessages = messages;
	}
	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

		Message message = (Message) getItem(position);
        ViewHolder mHolder = new ViewHolder();
        
        
        
		if (message.isMine()){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_row_right, parent, false);
			
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_row_left, parent, false);
			
		}
		
		mHolder.message = (TextView) convertView.findViewById(R.id.message_text);
		
		convertView.setTag(mHolder);
		
		TextView time = (TextView) convertView.findViewById(R.id.time);
		if (message.isStatusMessage())
        {
            time.setText(mContext.getString(R.string.sending_chat));
        }
        else
        {
            time.setText(prettyDate(message.timestamp, mContext));
        }
        mHolder.message.setText(message.getMessage());

        if (message.isStatusMessage())
        {
        }

		return convertView;

    }


    public  static String prettyDate(long  timestamp, Context c){

        long  diff =  (System.currentTimeMillis() - timestamp) / 1000;

        long  s = diff;
        double  d  =  Math.floor((diff / 86400));


        if  (s < 60 ) {

            return c.getString(R.string.chat_when_now);

        }

        if  (s < 120 ) {

            return  "1m" ;

        }


        if  (s <  3600 ) {

            return  (int) Math.floor(diff / 60.0 ) +  "m" ;

        }


        if  (s <  7200 ) {

            return  "1h" ;

        }


        if  (s <  86400 ) {

            return  (int) Math.floor(diff /  3600.0 ) +  "h" ;

        }


        if  (d >=  1 ) {

            return String.format("%td %tb",timestamp,timestamp);

        }

        return null;

    }
}
