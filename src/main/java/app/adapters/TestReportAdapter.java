/*
 * Binds one leg's test result per row, choosing the foot picture and the row layout from testType.
 * For "foot_monofilament" and "foot_therma_sense" it shows three rows labelled M or T with Y/N
 * values and hides the VPT fields. Any other type shows six rows labelled P with the raw position
 * strings and the VPT value. Rows 4 to 6 are hidden at the start of every bind and shown again
 * only on the six-row path, so a recycled holder does not keep the previous layout.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.R;
import com.example.BRITERO.pojo.TestReportPojo;

import java.util.List;

public final class TestReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Bitmap cachedBitmap;
    public final List items;
    /**
     * Compared without regard to case; values other than the two named test types all take the
     * six-row path.
     */
    public final String testType;

    public TestReportAdapter(String testType, List items) {
        this.items = items;
        this.testType = testType;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TestReportViewHolder viewHolder = (TestReportViewHolder) holder;
        TextView legTypeText = viewHolder.legTypeText;
        View vptTitle = viewHolder.vptTitle;
        TextView pos6Text = viewHolder.pos6Text;
        TextView pos5Text = viewHolder.pos5Text;
        TextView pos4Text = viewHolder.pos4Text;
        TextView pos3Text = viewHolder.pos3Text;
        TextView pos2Text = viewHolder.pos2Text;
        TextView pos1Text = viewHolder.pos1Text;
        TextView label3Text = viewHolder.label3Text;
        TextView label2Text = viewHolder.label2Text;
        TextView label1Text = viewHolder.label1Text;
        TextView vptText = viewHolder.vptText;
        ImageView foot = viewHolder.legImage;
        List items = this.items;
        legTypeText.setText(((TestReportPojo) items.get(position)).getLegType());
        View row4 = viewHolder.row4;
        row4.setVisibility(View.GONE);
        View row5 = viewHolder.row5;
        row5.setVisibility(View.GONE);
        View row6 = viewHolder.row6;
        row6.setVisibility(View.GONE);
        // The match is exact and case-sensitive, so "left" or any other value gets the right-leg
        // picture.
        boolean isLeft = ((TestReportPojo) items.get(position)).getLegType().equals("Left");
        String testType = this.testType;
        if (isLeft) {
            // Monofilament and therma_sense types get their own left and right pictures; every
            // other type gets the plain foot pictures.
            if (testType.equalsIgnoreCase("foot_monofilament")) foot.setImageResource(R.drawable.mono_left);
            else if (testType.equalsIgnoreCase("foot_therma_sense")) foot.setImageResource(R.drawable.therma_left);
            else foot.setImageResource(R.drawable.foot_left);
        } else if (testType.equalsIgnoreCase("foot_monofilament")) foot.setImageResource(R.drawable.mono_right);
        else if (testType.equalsIgnoreCase("foot_therma_sense")) foot.setImageResource(R.drawable.therma_right);
        else foot.setImageResource(R.drawable.foot_right);
        TextView gifTextView = viewHolder.gifView;
        // The gif and gradient keep their space but are hidden, while the foot image is shown.
        gifTextView.setVisibility(View.INVISIBLE);
        foot.setVisibility(View.VISIBLE);
        ImageView gradientView = viewHolder.gradientView;
        gradientView.setVisibility(View.INVISIBLE);

        // This is the three-row path. It ends with an early return, so none of the six-row setup
        // below runs.
        if (testType.equalsIgnoreCase("foot_therma_sense") || testType.equalsIgnoreCase("foot_monofilament")) {
            vptText.setVisibility(View.GONE);
            vptTitle.setVisibility(View.GONE);
            // The placeholder is written while the field is hidden; the six-row path overwrites it
            // before showing it again.
            vptText.setText("--");
            if (testType.equalsIgnoreCase("foot_therma_sense")) {
                label1Text.setText("T1");
                label2Text.setText("T2");
                label3Text.setText("T3");
            } else if (testType.equalsIgnoreCase("foot_monofilament")) {
                label1Text.setText("M1");
                label2Text.setText("M2");
                label3Text.setText("M3");
            }
            String p1 = ((TestReportPojo) items.get(position)).getPosition1();
            // Only the string "1" reads as Y; "0", an empty string or any other value reads as N.
            if (p1.equalsIgnoreCase("1")) {
                pos1Text.setText("Y");
            } else {
                pos1Text.setText("N");
            }

            String p2 = ((TestReportPojo) items.get(position)).getPosition2();
            if (p2.equalsIgnoreCase("1")) {
                pos2Text.setText("Y");
            } else {
                pos2Text.setText("N");
            }

            String p3 = ((TestReportPojo) items.get(position)).getPosition3();
            if (p3.equalsIgnoreCase("1")) {
                pos3Text.setText("Y");
            } else {
                pos3Text.setText("N");
            }

            // Rows 4 to 6 also get Y/N text here, but they stay hidden on this path.
            String p4 = ((TestReportPojo) items.get(position)).getPosition4();
            if (p4.equalsIgnoreCase("1")) {
                pos4Text.setText("Y");
            } else {
                pos4Text.setText("N");
            }

            String p5 = ((TestReportPojo) items.get(position)).getPosition5();
            if (p5.equalsIgnoreCase("1")) {
                pos5Text.setText("Y");
            } else {
                pos5Text.setText("N");
            }

            String p6 = ((TestReportPojo) items.get(position)).getPosition6();
            if (p6.equalsIgnoreCase("1")) {
                pos6Text.setText("Y");
            } else {
                pos6Text.setText("N");
            }
            return;
        }
        // Labels 4 to 6 are set only here, since their rows are hidden on the three-row path.
        label1Text.setText("P1");
        label2Text.setText("P2");
        label3Text.setText("P3");
        viewHolder.label4Text.setText("P4");
        viewHolder.label5Text.setText("P5");
        viewHolder.label6Text.setText("P6");
        // Position strings are shown as stored, with no Y/N mapping.
        pos1Text.setText(((TestReportPojo) items.get(position)).getPosition1());
        pos2Text.setText(((TestReportPojo) items.get(position)).getPosition2());
        pos3Text.setText(((TestReportPojo) items.get(position)).getPosition3());
        pos4Text.setText(((TestReportPojo) items.get(position)).getPosition4());
        pos5Text.setText(((TestReportPojo) items.get(position)).getPosition5());
        pos6Text.setText(((TestReportPojo) items.get(position)).getPosition6());
        // Restores the rows and VPT fields hidden at the top of this method or by an earlier
        // three-row bind of this holder.
        row4.setVisibility(View.VISIBLE);
        row5.setVisibility(View.VISIBLE);
        row6.setVisibility(View.VISIBLE);
        vptText.setVisibility(View.VISIBLE);
        vptTitle.setVisibility(View.VISIBLE);
        vptText.setText(((TestReportPojo) items.get(position)).getVPT());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_report, parent, false);
        return new TestReportViewHolder(this, itemView);
    }
}
