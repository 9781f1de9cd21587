/*
 * Runs on the UI thread for the activity behind its listener. Task 0 shows a not-connected toast
 * and opens device search; any other task appends the characteristic's current bytes to the
 * activity's readings and adds their number to byteCount. When byteCount is exactly 30 or 40,
 * seven groups of three or four digit bytes are turned into numbers: the first group giving a
 * non-zero level sets level, and each later one fills the next of six position fields. After each
 * later group, vptView shows the average of the non-zero fields. All state lives on the activity,
 * so each task builds on earlier ones.
 */
package app.sync;

import android.view.View;
import android.widget.Toast;

import com.example.BRITERO.ui.penis.test_creation.PenisTestCreationActivity;


public final class ResultDisplayTask implements Runnable {
    /**
     * 0 shows the not-connected message; any other value, such as the 1 posted on received data,
     * processes the characteristic's bytes.
     */
    public final int taskId;
    /**
     * Gives access to the activity whose buffer, counters and views run reads and changes.
     */
    public final DeviceStateListener owner;

    public ResultDisplayTask (DeviceStateListener owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        DeviceStateListener listener = this.owner;

        switch (this.taskId) {
            case 0:
                // The activity is the toast's context; device search opens right after so the user
                // can connect again.
                Toast.makeText(listener.activity, "Please Connect Contoso Device.", Toast.LENGTH_LONG).show();
                listener.activity.openDeviceSearch();
                break;
            // Handles every taskId other than 0.
            default:

                // Reset to 0 before each recomputation below, so it only ever holds the sum of the
                // six fields for one group.
                float vpt_3_series = (float)0;

                // append the received bytes to the readings buffer
                for(int i = 0; i < this.owner.activity.characteristic.getValue().length; ++i) {
                    PenisTestCreationActivity current = this.owner.activity;
                    // Bytes go after those already held: with byteCount 20 and a 10-byte value,
                    // entries 20 to 29 are filled.
                    int index = current.byteCount + i;
                    // Bytes that would land outside readings are dropped, but byteCount below
                    // still counts them.
                    if (index < 0 || index >= current.readings.length) {
                        // Because index only grows, the first out-of-range byte ends the copy for
                        // the rest of the value too.
                        break;
                    }
                    current.readings[index] = String.valueOf(this.owner.activity.characteristic.getValue()[i]);
                }
                // byteCount adds up over notifications and is not reset here. A frame is processed
                // only when the total hits 30 or 40 exactly; a total that jumps past either value
                // is never processed.
                this.owner.activity.byteCount += this.owner.activity.characteristic.getValue().length;
                // Only one of the two frame checks can match per task. Ten-byte notifications
                // reach 30 and then 40, so the same buffer is read first as three-digit groups and
                // in a later task as four-digit groups; two 20-byte notifications go straight to
                // 40 and skip the 30 block.
                if(this.owner.activity.byteCount == 30) {
                    // 30 bytes: values of three digits each
                    for (int i = 0; i < 20; i+=3) {
                        // Its digit, buffer, level and positionIndex fields carry values from one
                        // group to the next and from one task to the next.
                        PenisTestCreationActivity activity = this.owner.activity;
                        String num1 = activity.readings[i];
                        String num2 = activity.readings[i + 1];
                        String num3 = activity.readings[i + 2];
                        try {
                            // Subtracting 0x30 turns an ASCII digit code into its value: "55"
                            // gives 7. An entry that does not parse, such as null, throws before
                            // buffer changes, so buffer keeps the previous group's text.
                            activity.digit1 = Integer.parseInt(num1) - 0x30;
                            activity.digit2 = Integer.parseInt(num2) - 0x30;
                            activity.digit3 = Integer.parseInt(num3) - 0x30;

                            // A raw byte 0 would give -48, so it is set to 0; it also marks a
                            // missing trailing digit in the checks below.
                            if (num1.equalsIgnoreCase("0"))
                                activity.digit1 = 0;
                            if (num2.equalsIgnoreCase("0"))
                                activity.digit2 = 0;
                            if (num3.equalsIgnoreCase("0"))
                                activity.digit3 = 0;

                            // Trailing raw zeros shorten the number: "49","50","0" gives digits 1,
                            // 2, 0 and buffer "12", while "49","0","0" gives "1". A raw zero in
                            // the middle stays in as 0, so "49","0","51" gives "103".
                            if (num3.equalsIgnoreCase("0") && num2.equalsIgnoreCase("0")) {
                                activity.buffer = String.valueOf(activity.digit1);
                            } else if (num3.equalsIgnoreCase("0")) {
                                activity.buffer = String.valueOf(activity.digit1) + String.valueOf(activity.digit2);
                            } else {
                                activity.buffer = String.valueOf(activity.digit1) + String.valueOf(activity.digit2) + String.valueOf(activity.digit3);
                            }

                        } catch (NumberFormatException ignored) {
                        }

                        // The first group with a non-zero value sets level, and each later group
                        // fills the next field picked by positionIndex. level stays 0 while the value
                        // parses as 0, so the next group is tried instead.
                        if (activity.level == 0) {
                            // This parse is outside the try, so a buffer that is not an integer
                            // ends run with an exception. Example: buffer "12" sets level 12.
                            activity.level = Integer.parseInt(activity.buffer);
                        } else {
                            // positionIndex values 0 to 5 pick one of the six fields. At 6 or more no
                            // field changes, but the average below is still recomputed.
                            int value = activity.positionIndex;
                            // Each branch runs buffer through adjustBy100 and writes the result as
                            // the text of one of the six position fields.
                            if (value == 0) {
                                String f1 = activity.adjustBy100(activity.buffer);
                                double values = Double.parseDouble(f1);
                                activity.position1View.setText(f1);
                            } else if (value == 1) {
                                String f2 = activity.adjustBy100(activity.buffer);
                                double values = Double.parseDouble(f2);
                                activity.position2View.setText(f2);
                            } else if (value == 2) {
                                String f3 = activity.adjustBy100(activity.buffer);
                                double values = Double.parseDouble(f3);
                                activity.position3View.setText(f3);
                            } else if (value == 3) {
                                String f4 = activity.adjustBy100(activity.buffer);
                                double values = Double.parseDouble(f4);
                                activity.position4View.setText(f4);
                            } else if (value == 4) {
                                String f5 = activity.adjustBy100(activity.buffer);
                                double values = Double.parseDouble(f5);
                                activity.position5View.setText(f5);
                            } else if (value == 5) {
                                String f6 = activity.adjustBy100(activity.buffer);
                                double values = Double.parseDouble(f6);
                                activity.position6View.setText(f6);

                            }
                            activity.positionIndex++;
                            // The count and sum are rebuilt from all six fields after every group,
                            // so fields set by earlier groups and tasks still count.
                            activity.nonZeroCount = 0;
                            vpt_3_series = 0;
                            // average over the non-zero readings
                            try {
                                // The float is added before the integer check. Text such as "1.5"
                                // therefore adds to the sum but not to nonZeroCount, and empty text adds
                                // to neither.
                                vpt_3_series += Float.parseFloat(activity.position1View.getText().toString());
                                // Example: fields "2", "0", "4" and three empty ones give sum 6
                                // and nonZeroCount 2, so vptView shows 3.00 where the locale uses
                                // a point separator.
                                if (Integer.parseInt(activity.position1View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException ignored) {
                            }
                            try {
                                // Values are read back from the views, so the average uses
                                // whatever text each field shows, including text set before this
                                // frame.
                                vpt_3_series += Float.parseFloat(activity.position2View.getText().toString());

                                if (Integer.parseInt(activity.position2View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException ignored) {
                            }
                            try {
                                vpt_3_series += Float.parseFloat(activity.position3View.getText().toString());
                                if (Integer.parseInt(activity.position3View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException ignored) {
                            }
                            try {
                                vpt_3_series += Float.parseFloat(activity.position4View.getText().toString());

                                if (Integer.parseInt(activity.position4View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException ignored) {
                            }
                            try {
                                vpt_3_series += Float.parseFloat(activity.position5View.getText().toString());


                                if (Integer.parseInt(activity.position5View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException ignored) {
                            }
                            try {
                                vpt_3_series += Float.parseFloat(activity.position6View.getText().toString());


                                if (Integer.parseInt(activity.position6View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException ignored) {
                            }
                            // With no non-zero field the sum (0) is shown, not NaN.
                            // String.format uses the default locale, so the decimal separator may
                            // be a comma. The animation is hidden once a reading has been shown.
                            activity.vptView.setText(String.format("%.2f", (activity.nonZeroCount == 0 ? vpt_3_series : vpt_3_series / activity.nonZeroCount)));
                            // Runs after every group that reaches this branch, not only the first
                            // one.
                            activity.gifView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // Same flow as the 30-byte frame, with four-digit groups, level divided by 100 and
                // adjustBy1000 in place of adjustBy100.
                if(this.owner.activity.byteCount == 40) {
                    // 40 bytes: values of four digits each
                    for(int i = 0; i < 27; i+=4) {
                        PenisTestCreationActivity activity = this.owner.activity;
                        String num1 = activity.readings[i];
                        String num2 = activity.readings[i + 1];
                        String num3 = activity.readings[i + 2];
                        String num4 = activity.readings[i + 3];
                        try {
                            // Same digit conversion as above: "49","50","51","52" gives digits 1,
                            // 2, 3, 4 and buffer "1234".
                            activity.digit1 = Integer.parseInt(num1) - 0x30;
                            activity.digit2 = Integer.parseInt(num2) - 0x30;
                            activity.digit3 = Integer.parseInt(num3) - 0x30;
                            activity.digit4 = Integer.parseInt(num4) - 0x30;

                            if(num1.equalsIgnoreCase("0"))
                                activity.digit1 = 0;
                            if(num2.equalsIgnoreCase("0"))
                                activity.digit2 = 0;
                            if(num3.equalsIgnoreCase("0"))
                                activity.digit3 = 0;
                            if(num4.equalsIgnoreCase("0"))
                                activity.digit4 = 0;

                            // Each trailing raw zero drops one digit: "49","50","51","0" gives
                            // "123", and "49","0","0","0" gives "1".
                            if(num4.equalsIgnoreCase("0") && num3.equalsIgnoreCase("0") && num2.equalsIgnoreCase("0"))
                                activity.buffer = String.valueOf(activity.digit1);
                            else if(num4.equalsIgnoreCase("0") && num3.equalsIgnoreCase("0")) {
                                activity.buffer = String.valueOf(activity.digit1) + String.valueOf(activity.digit2);
                            }
                            else if(num4.equalsIgnoreCase("0")) {
                                activity.buffer = String.valueOf(activity.digit1) + String.valueOf(activity.digit2) + String.valueOf(activity.digit3);
                            }
                            else {
                                activity.buffer = String.valueOf(activity.digit1) + String.valueOf(activity.digit2) + String.valueOf(activity.digit3) + String.valueOf(activity.digit4);
                            }

                        } catch (NumberFormatException ignored) {

                        }
                        if(activity.level == 0) {
                            // Integer division drops the last two digits: buffer "1234" sets level
                            // 12, while any buffer below 100 gives 0 and leaves level unset for
                            // the next group. As in the 30-byte frame, this parse is outside the
                            // try.
                            activity.level = Integer.parseInt(activity.buffer) / 100;
                        }
                        else {
                            // level and positionIndex are not reset here, so when a 30-byte frame
                            // has already set level and taken positionIndex to 6, a following
                            // 40-byte frame changes no field and only recomputes the average.
                            int value = activity.positionIndex;
                            if(value == 0) {
                                // adjustBy1000 replaces adjustBy100 here; the field is chosen by
                                // positionIndex as in the 30-byte frame.
                                String f1 = activity.adjustBy1000(activity.buffer);
                                double values = Double.parseDouble(f1);
                                activity.position1View.setText(f1);
                            }
                            else if (value == 1) {
                                String f2 = activity.adjustBy1000(activity.buffer);
                                double values = Double.parseDouble(f2);
                                activity.position2View.setText(f2);
                            }
                            else if (value == 2) {
                                String f3 = activity.adjustBy1000(activity.buffer);
                                double values = Double.parseDouble(f3);
                                activity.position3View.setText(f3);
                            }
                            else if (value == 3) {
                                String f4 = activity.adjustBy1000(activity.buffer);
                                double values = Double.parseDouble(f4);
                                activity.position4View.setText(f4);
                            }
                            else if (value == 4) {
                                String f5 = activity.adjustBy1000(activity.buffer);
                                double values = Double.parseDouble(f5);
                                activity.position5View.setText(f5);
                            }
                            else if(value == 5) {
                                String f6 = activity.adjustBy1000(activity.buffer);
                                double values = Double.parseDouble(f6);
                                activity.position6View.setText(f6);
                            }
                            // With level set by the first group, groups two to seven fill all six
                            // fields, since one frame gives seven groups.
                            activity.positionIndex++;
                            activity.nonZeroCount = 0;
                            vpt_3_series = 0;
                            // average over the non-zero readings
                            try {
                                // Same sum and non-zero count as the 30-byte frame: numeric text
                                // adds to the sum, and only non-zero integer text adds to the
                                // count.
                                vpt_3_series += Float.parseFloat(activity.position1View.getText().toString());


                                if (Integer.parseInt(activity.position1View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException numberFormatException) {
                            }
                            try {
                                vpt_3_series += Float.parseFloat(activity.position2View.getText().toString());


                                if (Integer.parseInt(activity.position2View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException numberFormatException) {
                            }
                            try {
                                vpt_3_series += Float.parseFloat(activity.position3View.getText().toString());


                                if (Integer.parseInt(activity.position3View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException numberFormatException) {
                            }
                            try {
                                vpt_3_series += Float.parseFloat(activity.position4View.getText().toString());


                                if (Integer.parseInt(activity.position4View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException numberFormatException) {
                            }
                            try {
                                vpt_3_series += Float.parseFloat(activity.position5View.getText().toString());


                                if (Integer.parseInt(activity.position5View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException numberFormatException) {
                            }
                            try {
                                vpt_3_series += Float.parseFloat(activity.position6View.getText().toString());


                                if (Integer.parseInt(activity.position6View.getText().toString()) != 0) {
                                    activity.nonZeroCount = activity.nonZeroCount + 1;
                                }
                            } catch (NumberFormatException numberFormatException) {
                            }
                            // With nonZeroCount 0 the sum is shown; with 3 non-zero fields summing
                            // to 9 it shows 3.00.
                            activity.vptView.setText(String.format("%.2f", (activity.nonZeroCount == 0 ? vpt_3_series : vpt_3_series / activity.nonZeroCount)));
                            activity.gifView.setVisibility(View.INVISIBLE);
                        }
                        }

                }


                // byteCount is left as it is, so later notifications keep adding to it.
                break;

        }

    }
}
