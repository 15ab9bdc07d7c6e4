/*
 * Shows a running clock as H:mm:ss in UTC, starting from a millisecond timestamp and ticking
 * forward one second at a time while not paused; a base of 3,661,000 ms shows 1:01:01.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ClockLabel extends Label {
    Calendar calendar;
    SimpleDateFormat timeFormat;
    float elapsed = 0;
    private boolean paused = false;

    public ClockLabel(long baseTime, LabelStyle style) {
        super("",style);
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseTime);
        timeFormat = new SimpleDateFormat("H:mm:ss", Locale.UK);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        setText(timeFormat.format(calendar.getTime()));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (paused) return;
        elapsed += delta;
        // Strictly over one second is needed, and the remainder carries over: two 0.6 s frames
        // give 1.2, one tick and 0.2 left. At most one second is added per call.
        if (elapsed>1) {
            elapsed -= 1;
            calendar.add(Calendar.SECOND, 1);
            setText(timeFormat.format(calendar.getTime()));
        }
    }

    public String getFormattedTime() {
        return timeFormat.format(calendar.getTime());
    }

    public void setPaused(boolean b) {
        paused = b;
    }
}
