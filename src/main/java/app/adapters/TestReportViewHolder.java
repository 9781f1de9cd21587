/*
 * Looks up every view of a test report row once and prepares the colour bar. The constructor
 * paints gradientView with a bottom-to-top linear gradient and registers a LayoutListener, built
 * with this holder, on the view tree observer. TestReportAdapter then only sets text, images and
 * visibility on the cached views.
 */
package app.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.R;

import observers.LayoutListener;
import pl.droidsonroids.gif.GifTextView;

public final class TestReportViewHolder extends RecyclerView.ViewHolder {
    public final TestReportAdapter parentAdapter;
    public final TextView legTypeText;
    public final TextView pos1Text;
    public final TextView pos2Text;
    public final TextView pos3Text;
    public final TextView pos4Text;
    public final TextView pos5Text;
    public final TextView pos6Text;
    public final TextView label1Text;
    public final TextView label2Text;
    public final TextView label3Text;
    public final TextView label4Text;
    public final TextView label5Text;
    public final TextView label6Text;
    /**
     * Rows 4 to 6 are hidden and shown by the adapter depending on the test type.
     */
    public final LinearLayout row4;
    public final LinearLayout row5;
    public final LinearLayout row6;
    public final TextView vptText;
    public final TextView vptTitle;
    public final ImageView legImage;
    public final ImageView gradientView;
    /**
     * Set invisible on every bind by the adapter.
     */
    public final GifTextView gifView;

    public TestReportViewHolder(TestReportAdapter adapter, View itemView) {
        super(itemView);
        this.parentAdapter = adapter;
        this.legTypeText = itemView.findViewById(R.id.report_leg);
        this.pos1Text = itemView.findViewById(R.id.report_p1);
        this.pos2Text = itemView.findViewById(R.id.report_p2);
        this.pos3Text = itemView.findViewById(R.id.report_p3);
        this.pos4Text = itemView.findViewById(R.id.report_p4);
        this.pos5Text = itemView.findViewById(R.id.report_p5);
        this.pos6Text = itemView.findViewById(R.id.report_p6);
        this.label1Text = itemView.findViewById(R.id.report_p1_label);
        this.label2Text = itemView.findViewById(R.id.report_p2_label);
        this.label3Text = itemView.findViewById(R.id.report_p3_label);
        this.label4Text = itemView.findViewById(R.id.report_p4_label);
        this.label5Text = itemView.findViewById(R.id.report_p5_label);
        this.label6Text = itemView.findViewById(R.id.report_p6_label);
        this.row4 = itemView.findViewById(R.id.report_row4);
        this.row5 = itemView.findViewById(R.id.report_row5);
        this.row6 = itemView.findViewById(R.id.report_row6);
        this.vptText = itemView.findViewById(R.id.report_vpt);
        this.vptTitle = itemView.findViewById(R.id.report_vpt_title);
        this.legImage = itemView.findViewById(R.id.report_foot);
        this.gradientView = itemView.findViewById(R.id.report_gradient);
        this.gifView = itemView.findViewById(R.id.report_gif);
        // The five colours are spread evenly at 0, 25, 50, 75 and 100 percent of the height from
        // the bottom. The doubled yellow makes the band from half to three-quarters height solid
        // yellow, with blue at the bottom and red at the top.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.BLUE, Color.GREEN, Color.YELLOW, Color.YELLOW, Color.RED});
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientView.setBackground(drawable);
        LayoutListener applyObserver = new LayoutListener(5, this);
        // The listener runs on global layout passes of this row's view tree, once the views have
        // been measured and laid out.
        gradientView.getViewTreeObserver().addOnGlobalLayoutListener(applyObserver);
    }
}
