package app.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.pojo.FaqPojo;

public final class FaqViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView answerView;
    public TextView titleView;

    public FaqViewHolder(View itemView) {
        super(itemView);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FaqPojo faqPojo = (FaqPojo) this.titleView.getTag();
        View answerView = this.answerView;
        // 0 is VISIBLE and 8 is GONE, so a collapsed answer takes no space. Any state other than
        // visible opens it.
        if (answerView.getVisibility() == 0) {
            answerView.setVisibility(8);
        } else {
            answerView.setVisibility(0);
        }
        faqPojo.setOpen(answerView.getVisibility() == 0);
    }
}
