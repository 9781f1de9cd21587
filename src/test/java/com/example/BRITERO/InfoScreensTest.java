/*
 * Exercises the static information screens. The first test covers the FAQ list: answers that open
 * and close, an answer that holds a clickable link to a browser intent, and Back closing the
 * screen. The second test loops over the About and Contact pages, checks that each shows its own
 * string resource, and checks that Back finishes it.
 */
package com.example.BRITERO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends DoctorScreens {
    @Test
    public void faqAnswersOpenAndCloseAndTheSetupLinkOpensTheBrowser() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        RecyclerView list = faq.findViewById(R.id.recyclerView);
        // The FAQ adapter holds five entries.
        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        TextView answer = first.findViewById(R.id.faq_answer_tv);
        // Answers start collapsed, and clicking the question row expands the answer of that row.
        assertEquals(View.GONE, answer.getVisibility());
        first.findViewById(R.id.faq_question).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().startsWith("This issue occurs"));
        RecyclerView.Adapter rows = list.getAdapter();
        rows.onBindViewHolder(list.getChildViewHolder(first), 2); // the row recycled for a closed question
        assertEquals(View.GONE, answer.getVisibility());
        // Binding position 0 again onto the same holder shows the answer once more, so the open
        // state follows the position, not the recycled view.
        rows.onBindViewHolder(list.getChildViewHolder(first), 0);
        assertEquals(View.VISIBLE, answer.getVisibility());
        // A second click on the question collapses it again.
        first.findViewById(R.id.faq_question).performClick();
        assertEquals(View.GONE, answer.getVisibility());

        TextView withLink = list.getChildAt(1).findViewById(R.id.faq_answer_tv);
        Spanned text = (Spanned) withLink.getText();
        // The second answer carries exactly one ClickableSpan, and it starts where the setup
        // address appears in the text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(text.toString().indexOf("https://devices.example/setup/"), text.getSpanStart(links[0]));
        // Firing the span directly starts an ACTION_VIEW intent; its data string is checked on its
        // own, apart from the text shown.
        links[0].onClick(withLink);
        Intent browser = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://devices.example/vibraconnect/", browser.getDataString());

        // The Back control finishes the FAQ screen.
        tap(faq, "Back");
        assertTrue(faq.isFinishing());
    }

    @Test
    public void aboutAndContactShowTheirTextAndGoBack() {
        // Both pages share the same checks. The page's simple name is passed as the assertion
        // message so a failure shows which page broke.
        for (Class<? extends Activity> page : new Class[]{AboutUsActivity.class, ContactUsActivity.class}) {
            Activity screen = Robolectric.buildActivity(page).setup().get();
            // Each page must show its own string resource: about_us_text for About,
            // contact_us_text for Contact.
            String shown = page == AboutUsActivity.class ? screen.getString(R.string.about_us_text) : screen.getString(R.string.contact_us_text);
            assertTrue(page.getSimpleName(), shows(screen, shown));
            tap(screen, "Back");
            assertTrue(page.getSimpleName(), screen.isFinishing());
        }
    }
}
