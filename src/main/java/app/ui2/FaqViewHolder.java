/*
 * Row holder for an FAQ list whose click toggles the answer text between shown and gone. The
 * FaqPojo comes from the title view's tag, so that tag must be set before a click. Its open flag
 * is then set to match the resulting visibility.
 */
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
        // A collapsed answer is GONE and takes no space. Any state other than
        // visible opens it.
        if (answerView.getVisibility() == View.VISIBLE) {
            answerView.setVisibility(View.GONE);
        } else {
            answerView.setVisibility(View.VISIBLE);
        }
        faqPojo.setOpen(answerView.getVisibility() == View.VISIBLE);
    }
}
