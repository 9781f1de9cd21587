/*
 * Checks the search of locally stored patients by name: the validation toasts, trimmed partial
 * matching, what each row shows, and what choosing a row writes into the session before the home
 * screen opens. The patients are inserted straight into the local database under the logged-in
 * doctor's number.
 */
package com.example.BRITERO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchPatientByNameActivityTest extends PatientScreens {

    @Test
    public void findsStoredPatientsByPartOfTheNameAndOpensTheChosenOne() {
        doctor("byname-local@patient.test");
        db().insertPatient(patient("SRCH-1", "Sriram", "1970-01-01"));
        db().insertPatient(patient("SRCH-2", "Ramesh", "1980-01-01"));
        db().insertPatient(patient("SRCH-3", "Leela", "1990-01-01"));
        SearchPatientByNameActivity search = open(SearchPatientByNameActivity.class);

        // An empty search bar gives "Please Enter Name.", and a name that matches nobody gives "No
        // Patient Found. ".
        search.tvSearch.performClick();
        assertEquals("Please Enter Name.", ShadowToast.getTextOfLatestToast());
        search.searchBar.setText("zzz");
        search.tvSearch.performClick();
        assertEquals("No Patient Found. ", ShadowToast.getTextOfLatestToast());

        // " ram " is trimmed and matched anywhere in the name regardless of case, so Sriram and
        // Ramesh match and Leela does not, which gives two rows.
        search.searchBar.setText(" ram ");
        search.tvSearch.performClick();
        idle();
        RecyclerView list = laidOut(search.patientList);
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("2.", text(second, R.id.tv_index));
        assertEquals("Ramesh", text(second, R.id.tv_name));
        // The row's tv_date view shows the mobile number, not a date.
        assertEquals("SRCH-2", text(second, R.id.tv_date));

        // Choosing a row copies the patient's name, mobile number, date of birth and medication
        // text into the session, and opens HomeActivity with the sensor still in key_data.
        second.findViewById(R.id.card_item).performClick();
        Intent home = shadowOf(search).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNotNull(home.getParcelableExtra("key_data"));
        assertEquals("Ramesh", session().getString("uname", ""));
        assertEquals("SRCH-2", session().getString("cno", ""));
        assertEquals("1980-01-01", session().getString("dob", ""));
        assertEquals("Metformin", session().getString("medication_message", ""));

        // clearText closes the search screen.
        search.clearText.performClick();
        assertTrue(search.isFinishing());
    }
}
