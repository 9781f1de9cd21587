package app.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import observers.LayoutListener;
import pl.droidsonroids.gif.GifTextView;

/**
 * Views for one leg in a test report. Views that are looked up but not stored as fields are not
 * kept.
 */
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
    public final LinearLayout row1;
    public final LinearLayout row2;
    public final LinearLayout row3;
    public final TextView vptText;
    public final TextView vptLayout;
    public final ImageView legImage;
    public final ImageView gradientView;
    public final GifTextView gifView;

    public TestReportViewHolder(TestReportAdapter adapter, View itemView) {
        super(itemView);
        this.parentAdapter = adapter;
        this.legTypeText = (TextView) itemView.findViewById(2131297106);
        this.pos1Text = (TextView) itemView.findViewById(2131296923);
        this.pos2Text = (TextView) itemView.findViewById(2131296925);
        this.pos3Text = (TextView) itemView.findViewById(2131296927);
        this.pos4Text = (TextView) itemView.findViewById(2131296929);
        this.pos5Text = (TextView) itemView.findViewById(2131296931);
        this.pos6Text = (TextView) itemView.findViewById(2131296933);
        this.label1Text = (TextView) itemView.findViewById(2131296924);
        this.label2Text = (TextView) itemView.findViewById(2131296926);
        this.label3Text = (TextView) itemView.findViewById(2131296928);
        this.label4Text = (TextView) itemView.findViewById(2131296930);
        this.label5Text = (TextView) itemView.findViewById(2131296932);
        this.label6Text = (TextView) itemView.findViewById(2131296934);
        LinearLayout otherRow1 = (LinearLayout) itemView.findViewById(2131296440);
        LinearLayout otherRow2 = (LinearLayout) itemView.findViewById(2131296441);
        LinearLayout otherRow3 = (LinearLayout) itemView.findViewById(2131296442);
        this.row1 = (LinearLayout) itemView.findViewById(2131296443);
        this.row2 = (LinearLayout) itemView.findViewById(2131296444);
        this.row3 = (LinearLayout) itemView.findViewById(2131296445);
        this.vptText = (TextView) itemView.findViewById(2131296919);
        this.vptLayout = (TextView) itemView.findViewById(2131296920);
        TextView otherText1 = (TextView) itemView.findViewById(2131296921);
        TextView otherText2 = (TextView) itemView.findViewById(2131296922);
        this.legImage = (ImageView) itemView.findViewById(2131296624);
        this.gradientView = (ImageView) itemView.findViewById(2131296623);
        this.gifView = (GifTextView) itemView.findViewById(2131297153);
        // Vertical colour scale with blue at the bottom and red at the top. With five evenly
        // spaced stops at 0, 0.25, 0.5, 0.75 and 1, yellow appears twice, so 0.5 to 0.75 is solid
        // yellow.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.BLUE, Color.GREEN, Color.YELLOW, Color.YELLOW, Color.RED});
        // 0 is GradientDrawable.LINEAR_GRADIENT.
        drawable.setGradientType(0);
        gradientView.setBackground(drawable);
        // Registered on the gradient view's tree, so it runs on global layout passes once the view
        // is laid out. It receives this holder.
        LayoutListener applyObserver = new LayoutListener(5, this);
        gradientView.getViewTreeObserver().addOnGlobalLayoutListener(applyObserver);
    }
}
