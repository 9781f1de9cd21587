package app.ui2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.R;
import com.example.BRITERO.pojo.FaqPojo;

import java.util.ArrayList;

/**
 * Each row is backed by one FaqPojo from items, read by position, so items must be set before
 * getItemCount() or onBindViewHolder() is called.
 */
public final class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FaqViewHolder viewHolder = (FaqViewHolder) holder;

        FaqPojo pojo = (FaqPojo) items.get(position);

        TextView answerView = viewHolder.answerView;

        String answer = pojo.getAnswer();

        viewHolder.titleView.setText(pojo.getQuestion());
        // The row's pojo travels with the title view, whose click listener is the holder (set in
        // onCreateViewHolder()).
        viewHolder.titleView.setTag((pojo));

        // Each question keeps its own open state, so a recycled row does not keep the last one's.
        answerView.setVisibility(pojo.isOpen() ? View.VISIBLE : View.GONE);

        if (answer.contains("https://devices.example/setup/")) {
            // Everything from the link onwards is shown as a bold, blue, clickable span
            int start = answer.indexOf("https://devices.example/setup/");
            SpannableString spannableString = new SpannableString(pojo.getAnswer());

            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, answer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new FaqLinkSpan(viewHolder), start, answer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, answer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            answerView.setText(spannableString);
            // Without LinkMovementMethod, touches never reach FaqLinkSpan and the link text is not
            // clickable.
            answerView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            answerView.setText(answer);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent only supplies layout params; false leaves attaching the row to the caller.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.faq_item, parent, false);
        FaqViewHolder holder = new FaqViewHolder(view);

        holder.titleView = view.findViewById(R.id.faq_question);
        holder.answerView = view.findViewById(R.id.faq_answer_tv);

        holder.titleView.setOnClickListener(holder);

        return holder;
    }
}
