/*
 * Turns BLE notification bytes gathered on a ConnectionBLEActivity into sensor readings on screen,
 * or reports a failed connection. With a nonzero mode each run appends the latest characteristic
 * value to the activity's answers and byteCount; once the total is 30 or 40 bytes, the bytes are
 * read as ASCII digit groups of three or four. A group sets divisor while divisor is 0, and each
 * later group fills the next of six position views through computeRatio100 or computeRatio1000,
 * after which all views are averaged into vptView. The run then echoes every stored byte, starts
 * the gradient animation and sets testTaken. This state lives on the activity and carries over
 * between runs.
 */
package app.ui2;

import android.widget.TextView;
import android.widget.Toast;

import com.example.BRITERO.ConnectionBLEActivity;

public final class SensorReadingTask implements Runnable {

    /**
     * BleEventHandler passes 1 for received data and 0 for a failure; only 0 takes the failure
     * branch, and any other value decodes.
     */
    public SensorReadingTask(BleEventHandler handler, int mode) {
        this.mode = mode;
        this.handler = handler;
    }

    /**
     * mode is fixed at construction; handler supplies both the activity whose state is read and
     * written and the TextView that receives the byte echo.
     */
    public final int mode;
    public final BleEventHandler handler;

    @Override
    public final void run() {
        // Nonzero mode stores this packet and decodes once a full frame is present; sum is a
        // float, so the average keeps its fraction.
        if (mode != 0) {
            Float sum = Float.valueOf(0.0f);
            // Each received byte is stored as its signed decimal text, so the ASCII digit '5' is
            // kept as "53" and a zero byte as "0". Bytes go after those of earlier packets,
            // starting at answers[byteCount].
            for (int i = 0; i < handler.activity.characteristic.getValue().length; i++) {
                ConnectionBLEActivity target = handler.activity;
                // answers must have at least byteCount plus the packet length slots, or this write
                // throws ArrayIndexOutOfBoundsException.
                target.answers[target.byteCount + i] = String.valueOf(target.characteristic.getValue()[i]);
            }
            ConnectionBLEActivity updated = handler.activity;
            // byteCount only grows here, so packets keep piling up across calls. Decoding happens
            // only on the call where the total lands exactly on 30 or 40. With 10-byte packets
            // that is the third packet. A total that steps past both values decodes nothing.
            updated.byteCount = updated.characteristic.getValue().length + updated.byteCount;
            ConnectionBLEActivity activity = handler.activity;
            int count = activity.byteCount;
            // A 30-byte total decodes three-byte groups through computeRatio100; a 40-byte total
            // decodes four-byte groups through computeRatio1000, with the divisor scaled down by
            // 100. Any other total only stores the bytes.
            if (count == 30) {
                // textView is captured before decoding and only written after the whole frame has
                // been processed.
                TextView textView = handler.outputView;
                // index takes 0, 3, 6, ..., 18, so seven groups read answers[0] to answers[20];
                // the remaining bytes of the 30 are only echoed.
                for (int index = 0; index < 20; index += 3) {
                    // Groups start at fixed offsets from answers[0], not from the latest packet,
                    // so the frame is read from the first byte stored.
                    String first = activity.answers[index];
                    String second = activity.answers[index + 1];
                    String third = activity.answers[index + 2];
                    // bytes hold ASCII digits; a zero byte marks an unused digit
                    try {
                        // Subtracting 48, the code of '0', turns a digit byte into its value:
                        // bytes 49, 50, 0 give 1, 2 and -48 before the zero fix that follows.
                        activity.digit1 = Integer.parseInt(first) - 48;
                        activity.digit2 = Integer.parseInt(second) - 48;
                        activity.digit3 = Integer.parseInt(third) - 48;
                        // A zero byte would keep -48, so each "0" text is forced back to digit 0.
                        if (first.equalsIgnoreCase("0")) {
                            activity.digit1 = 0;
                        }
                        if (second.equalsIgnoreCase("0")) {
                            activity.digit2 = 0;
                        }
                        if (third.equalsIgnoreCase("0")) {
                            activity.digit3 = 0;
                        }
                        // Trailing zero bytes shorten the number: two zero bytes at the end keep
                        // one digit, and a zero last byte keeps two. A zero in the middle stays as
                        // a 0 digit, so 49, 0, 51 gives "103" while 49, 50, 0 gives "12".
                        if (third.equalsIgnoreCase("0") && second.equalsIgnoreCase("0")) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.digit1);
                            activity.buffer = builder.toString();
                        } else if (third.equalsIgnoreCase("0")) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.digit1);
                            builder.append(activity.digit2);
                            activity.buffer = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.digit1);
                            builder.append(activity.digit2);
                            builder.append(activity.digit3);
                            activity.buffer = builder.toString();
                        }
                    } catch (NumberFormatException e) {
                    }
                    // A group becomes the divisor only while divisor is 0. A group that decodes to
                    // "0" leaves divisor at 0, so the next group is read as the divisor instead of
                    // as a reading.
                    if (activity.divisor == 0) {
                        // buffer holds decimal digits only, possibly with a leading zero: bytes 0,
                        // 49, 50 give "012", which parses as divisor 12.
                        activity.divisor = Integer.parseInt(activity.buffer);
                    } else {
                        // nextPosition chooses which of the six positions receives this reading and
                        // goes up by one per group. In a first frame, group one sets the divisor
                        // and groups two to seven fill positions 0 to 5. Values above 5 update no
                        // view but still advance nextPosition.
                        int position = activity.nextPosition;
                        // Each branch turns computeRatio100's result into text, keeps it as a
                        // double in the matching readingN field for the animation and shows the
                        // same text in the matching position view.
                        if (position == 0) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio100(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            // The double is parsed from the very text put on screen, so reading1
                            // and positionView1 always agree.
                            double parsed = Double.parseDouble(text);
                            activity.reading1 = parsed;
                            activity.positionView1.setText(text);
                        } else if (position == 1) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio100(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            activity.reading2 = parsed;
                            activity.positionView2.setText(text);
                        } else if (position == 2) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio100(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            activity.reading3 = parsed;
                            activity.positionView3.setText(text);
                        } else if (position == 3) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio100(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            activity.reading4 = parsed;
                            activity.positionView4.setText(text);
                        } else if (position == 4) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio100(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            activity.reading5 = parsed;
                            activity.positionView5.setText(text);
                        } else if (position == 5) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio100(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            activity.reading6 = parsed;
                            activity.positionView6.setText(text);
                        }
                        activity.nextPosition++;
                        // readingCount is cleared before the views are rescanned, so the average
                        // reflects the current text of all six views, including values placed by
                        // earlier groups.
                        activity.readingCount = 0;
                        try {
                            // The first view starts sum afresh rather than adding to it, and
                            // adding 0.0f changes nothing. If its text is not a number, sum
                            // restarts at 0 and the other five views are still added.
                            sum = Float.valueOf(Float.parseFloat(activity.positionView1.getText().toString()) + Float.valueOf(0.0f).floatValue());
                            try {
                                if (Integer.parseInt(activity.positionView1.getText().toString()) != 0) {
                                    // readingCount counts the views whose text parses as a nonzero
                                    // integer, and it is the divisor of the average shown below.
                                    activity.readingCount++;
                                }
                            } catch (NumberFormatException e) {
                            }
                        } catch (NumberFormatException e) {
                            sum = Float.valueOf(0.0f);
                        }
                        try {
                            // For views two to six, parseFloat and the count share one try, so
                            // text that does not parse adds nothing and is not counted. Text such
                            // as "12.5" is added to sum by parseFloat, but Integer.parseInt
                            // rejects it, so it leaves readingCount unchanged.
                            sum = Float.valueOf(sum.floatValue() + Float.parseFloat(activity.positionView2.getText().toString()));
                            if (Integer.parseInt(activity.positionView2.getText().toString()) != 0) {
                                activity.readingCount++;
                            }
                        } catch (NumberFormatException e) {
                        }
                        try {
                            sum = Float.valueOf(sum.floatValue() + Float.parseFloat(activity.positionView3.getText().toString()));
                            if (Integer.parseInt(activity.positionView3.getText().toString()) != 0) {
                                activity.readingCount++;
                            }
                        } catch (NumberFormatException e) {
                        }
                        try {
                            sum = Float.valueOf(sum.floatValue() + Float.parseFloat(activity.positionView4.getText().toString()));
                            if (Integer.parseInt(activity.positionView4.getText().toString()) != 0) {
                                activity.readingCount++;
                            }
                        } catch (NumberFormatException e) {
                        }
                        try {
                            sum = Float.valueOf(sum.floatValue() + Float.parseFloat(activity.positionView5.getText().toString()));
                            if (Integer.parseInt(activity.positionView5.getText().toString()) != 0) {
                                activity.readingCount++;
                            }
                        } catch (NumberFormatException e) {
                        }
                        try {
                            sum = Float.valueOf(sum.floatValue() + Float.parseFloat(activity.positionView6.getText().toString()));
                            if (Integer.parseInt(activity.positionView6.getText().toString()) != 0) {
                                activity.readingCount++;
                            }
                        } catch (NumberFormatException e) {
                        }
                        // Example: views holding 10, 20 and 0, with the rest blank, give sum 30
                        // and readingCount 2, shown as "15.00". The format uses the default locale.
                        activity.vptView.setText(String.format("%.2f", new Object[]{Float.valueOf(sum.floatValue() / activity.readingCount)}));
                    }
                }
                // Every slot of answers, from 0 to the array's end, is joined without separators
                // and shown in the handler's outputView; a null slot is appended as the text
                // "null".
                StringBuffer stringBuffer = new StringBuffer();
                int position = 0;
                // The while loop is an indexed walk over answers; its else branch runs once, after
                // the last slot, and returns.
                while (true) {
                    String[] answers = activity.answers;
                    if (position < answers.length) {
                        stringBuffer.append(answers[position]);
                        position++;
                    } else {
                        textView.setText(stringBuffer.toString());
                        // legType is read from a static field of ConnectionBLEActivity. The six
                        // readingN fields are passed as they stand, so positions not filled in
                        // this run keep their earlier values.
                        activity.startGradientAnimation(ConnectionBLEActivity.legType, activity.reading1, activity.reading2, activity.reading3, activity.reading4, activity.reading5, activity.reading6);
                        // testTaken is set only after a full 30- or 40-byte decode, and the return
                        // that follows is the only way out of the loop.
                        activity.testTaken = true;
                        return;
                    }
                }
            } else if (count == 40) {
                TextView textView = handler.outputView;
                // index takes 0, 4, 8, ..., 24, so seven four-byte groups read answers[0] to
                // answers[27]; bytes 28 to 39 are only echoed.
                for (int index = 0; index < 27; index += 4) {
                    String first = activity.answers[index];
                    String second = activity.answers[index + 1];
                    String third = activity.answers[index + 2];
                    String fourth = activity.answers[index + 3];
                    // bytes hold ASCII digits; a zero byte marks an unused digit
                    try {
                        // Same ASCII decoding as the three-byte case, now with a fourth digit;
                        // zero bytes are again forced to digit 0.
                        activity.digit1 = Integer.parseInt(first) - 48;
                        activity.digit2 = Integer.parseInt(second) - 48;
                        activity.digit3 = Integer.parseInt(third) - 48;
                        activity.digit4 = Integer.parseInt(fourth) - 48;
                        if (first.equalsIgnoreCase("0")) {
                            activity.digit1 = 0;
                        }
                        if (second.equalsIgnoreCase("0")) {
                            activity.digit2 = 0;
                        }
                        if (third.equalsIgnoreCase("0")) {
                            activity.digit3 = 0;
                        }
                        if (fourth.equalsIgnoreCase("0")) {
                            activity.digit4 = 0;
                        }
                        // Trailing zero bytes drop digits as before: 50, 53, 0, 0 gives "25" and
                        // 49, 50, 51, 0 gives "123", while a middle zero stays, so 49, 0, 0, 52
                        // gives "1004".
                        if (fourth.equalsIgnoreCase("0") && third.equalsIgnoreCase("0") && second.equalsIgnoreCase("0")) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.digit1);
                            activity.buffer = builder.toString();
                        } else if (fourth.equalsIgnoreCase("0") && third.equalsIgnoreCase("0")) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.digit1);
                            builder.append(activity.digit2);
                            activity.buffer = builder.toString();
                        } else if (fourth.equalsIgnoreCase("0")) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.digit1);
                            builder.append(activity.digit2);
                            builder.append(activity.digit3);
                            activity.buffer = builder.toString();
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.digit1);
                            builder.append(activity.digit2);
                            builder.append(activity.digit3);
                            builder.append(activity.digit4);
                            activity.buffer = builder.toString();
                        }
                    } catch (NumberFormatException e) {
                    }
                    if (activity.divisor == 0) {
                        // Here the divisor is the group value over 100 in integer arithmetic:
                        // "2500" and "2599" both give 25. Any group below 100 gives 0, so divisor
                        // stays 0 and the next group is tried as the divisor again.
                        activity.divisor = Integer.parseInt(activity.buffer) / 100;
                    } else {
                        // Positions are filled exactly as in the 30-byte case, but through
                        // computeRatio1000.
                        int position = activity.nextPosition;
                        if (position == 0) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio1000(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            // reading1 to reading6 again hold the same numbers as the six position
                            // views show.
                            activity.reading1 = parsed;
                            activity.positionView1.setText(text);
                        } else if (position == 1) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio1000(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            activity.reading2 = parsed;
                            activity.positionView2.setText(text);
                        } else if (position == 2) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio1000(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            activity.reading3 = parsed;
                            activity.positionView3.setText(text);
                        } else if (position == 3) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio1000(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            activity.reading4 = parsed;
                            activity.positionView4.setText(text);
                        } else if (position == 4) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio1000(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            activity.reading5 = parsed;
                            activity.positionView5.setText(text);
                        } else if (position == 5) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(activity.computeRatio1000(activity.buffer));
                            builder.append("");
                            String text = builder.toString();
                            double parsed = Double.parseDouble(text);
                            activity.reading6 = parsed;
                            activity.positionView6.setText(text);
                        }
                        // nextPosition is the same activity field the 30-byte path advances, so
                        // both paths share one sequence of positions.
                        activity.nextPosition++;
                        // The sum and count of the six views are rebuilt the same way as in the
                        // 30-byte case, with the same parse rules for blank or decimal text.
                        activity.readingCount = 0;
                        try {
                            sum = Float.valueOf(Float.parseFloat(activity.positionView1.getText().toString()) + Float.valueOf(0.0f).floatValue());
                            try {
                                if (Integer.parseInt(activity.positionView1.getText().toString()) != 0) {
                                    activity.readingCount++;
                                }
                            } catch (NumberFormatException e) {
                            }
                        } catch (NumberFormatException e) {
                            sum = Float.valueOf(0.0f);
                        }
                        try {
                            sum = Float.valueOf(sum.floatValue() + Float.parseFloat(activity.positionView2.getText().toString()));
                            if (Integer.parseInt(activity.positionView2.getText().toString()) != 0) {
                                activity.readingCount++;
                            }
                        } catch (NumberFormatException e) {
                        }
                        try {
                            sum = Float.valueOf(sum.floatValue() + Float.parseFloat(activity.positionView3.getText().toString()));
                            if (Integer.parseInt(activity.positionView3.getText().toString()) != 0) {
                                activity.readingCount++;
                            }
                        } catch (NumberFormatException e) {
                        }
                        try {
                            sum = Float.valueOf(sum.floatValue() + Float.parseFloat(activity.positionView4.getText().toString()));
                            if (Integer.parseInt(activity.positionView4.getText().toString()) != 0) {
                                activity.readingCount++;
                            }
                        } catch (NumberFormatException e) {
                        }
                        try {
                            sum = Float.valueOf(sum.floatValue() + Float.parseFloat(activity.positionView5.getText().toString()));
                            if (Integer.parseInt(activity.positionView5.getText().toString()) != 0) {
                                activity.readingCount++;
                            }
                        } catch (NumberFormatException e) {
                        }
                        try {
                            sum = Float.valueOf(sum.floatValue() + Float.parseFloat(activity.positionView6.getText().toString()));
                            if (Integer.parseInt(activity.positionView6.getText().toString()) != 0) {
                                activity.readingCount++;
                            }
                        } catch (NumberFormatException e) {
                        }
                        // Same two-decimal average as the 30-byte case, written to vptView after
                        // every reading placed.
                        activity.vptView.setText(String.format("%.2f", new Object[]{Float.valueOf(sum.floatValue() / activity.readingCount)}));
                    }
                }
                // As in the 30-byte case, all answers are echoed, the animation starts with the
                // six readings and testTaken is set before returning.
                StringBuffer stringBuffer = new StringBuffer();
                int position = 0;
                while (true) {
                    String[] answers = activity.answers;
                    if (position < answers.length) {
                        stringBuffer.append(answers[position]);
                        position++;
                    } else {
                        textView.setText(stringBuffer.toString());
                        activity.startGradientAnimation(ConnectionBLEActivity.legType, activity.reading1, activity.reading2, activity.reading3, activity.reading4, activity.reading5, activity.reading6);
                        activity.testTaken = true;
                        return;
                    }
                }
            }
        } else {
            // Mode 0 comes from a BLE failure: the user is told, and the device search is opened
            // again.
            Toast.makeText(handler.activity, "Please Connect Ayati Device.", Toast.LENGTH_LONG).show();
            ConnectionBLEActivity activity = handler.activity;
            // The search is opened right after the toast is queued, without waiting for the toast
            // to show.
            activity.openSearchDevices();
        }
    }
}
