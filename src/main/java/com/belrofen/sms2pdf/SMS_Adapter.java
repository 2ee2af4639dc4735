package com.belrofen.sms2pdf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.belrofen.sms2pdf.Model.SMSDetail;

import java.util.List;

/**
 * Shows one row per conversation. The list is held by reference, not copied, so the caller's later
 * changes appear only after a notify call on this adapter.
 */
public class SMS_Adapter extends
        RecyclerView.Adapter<SMS_Adapter.Classes_ViewHolder> {

    private List<SMSDetail> smsList;
    public OnClickListenerItem mInterfaceObj;
    private final OnClickListenerItem mListener;
    private Context mContext;
    private LayoutInflater inflater;

    // Provide a suitable constructor (depends on the kind of dataset)
    public SMS_Adapter(List<SMSDetail> items, OnClickListenerItem mInterfaceObj, Context mContext) {
        smsList = items;
        mListener = mInterfaceObj;
        this.mContext = mContext;

    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class Classes_ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View mView;
        private ImageView image_icon;
        private TextView senderName;
        private TextView messageBody;
        private TextView messageTime;
        private TextView threadID;

        public Classes_ViewHolder(View v) {
            super(v);
            mView = v;

            image_icon = (ImageView) v.findViewById(R.id.userImage);
            senderName = (TextView) v.findViewById(R.id.userNameNumber);
            messageBody = (TextView) v.findViewById(R.id.messageBody);
            messageTime = (TextView) v.findViewById(R.id.messageTime);
            threadID = (TextView) v.findViewById(R.id.threadID);

            // The whole row, not a single view, is the click target.
            v.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // This reports the holder's current adapter position, which is
            // RecyclerView.NO_POSITION (-1) while a data change has not yet been laid out. The
            // listener receives that value unchanged.
            mListener.clickforDetailView(getAdapterPosition());
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public Classes_ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.messages_row, parent, false);

        return new Classes_ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(Classes_ViewHolder holder, final int position) {
        SMSDetail smsDetail = smsList.get(position);
        holder.senderName.setText(smsDetail.get_senderName());
        holder.messageBody.setText(smsDetail.get_messageBody());
        holder.threadID.setText(smsDetail.get_threadID());
        holder.messageTime.setText(smsDetail.get_time());

        // The sender name must be non-empty, because charAt(0) throws on an empty string. Callers
        // fill it with the contact name or the raw address.
        final String letter = String.valueOf(smsDetail.get_senderName().toUpperCase().charAt(0));

        // Circular icon with the sender's colour and first letter (not used for display)
        final TextDrawable colorIcon = TextDrawable.builder()
                .buildRound(letter.toUpperCase(), Color.parseColor(smsDetail.getColorCode()));

        // The displayed icon draws only the upper-case initial in a fixed blue, 25 px bold, on a
        // round background whose alpha is 00, so the background is fully transparent.
        TextDrawable icon = TextDrawable.builder()
                .beginConfig()
                .textColor(Color.parseColor("#0C88B2"))
                .useFont(Typeface.DEFAULT)
                .fontSize(25) /* size in px */
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(letter.toUpperCase(), Color.parseColor("#00ffffff"));

        holder.image_icon.setImageDrawable(icon);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return smsList.size();
    }

    // ........ item click listener
    public interface OnClickListenerItem {
        void clickforDetailView(int position);
    }
}
