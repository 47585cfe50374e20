/*
 * Waits for the list to fill, then prints one line per laid-out row: the icon's resource name, the
 * status text, and [fail] when the text uses the fail color. The screenshot draws the window's
 * decor view into an ARGB bitmap. NATIVE graphics mode is what lets that drawing produce real
 * pixels.
 */
package com.dorbelio.estadosubte;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbelio.estadosubte.activities.StatusesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: plays the host's part. Starts the stand-in status API, launches the
 * launcher activity under Robolectric, prints the rows the screen shows and writes a screenshot
 * to target/statuses.png. Run it with mvn -q test -Dtest=StatusesStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StatusesStart {

    @Test
    public void start() throws Exception {
        StandIn.server();
        StatusesActivity activity = Robolectric.buildActivity(StatusesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Fails the run with a plain message if no row appears within await's limit.
        if (!StandIn.await(() -> list.getAdapter() != null && list.getChildCount() > 0)) {
            throw new AssertionError("no statuses shown");
        }

        int fail = ContextCompat.getColor(activity, R.color.fail);
        System.out.println(((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        // getChildCount counts only the rows laid out on the 360 by 720 dp screen, which can be
        // fewer than the adapter's items.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView icon = row.findViewById(R.id.imageView_status_icon);
            TextView text = row.findViewById(R.id.textView_status_text);
            // Robolectric's shadow records which resource the icon's drawable came from. Its entry
            // name, with ic_linea_ replaced by línea, labels the row.
            String iconName = activity.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Pads the first two columns to 10 and 55 characters so the fail markers line up.
            System.out.printf("%-10s %-55s %s%n", iconName.replace("ic_linea_", "línea "), text.getText(),
                    text.getCurrentTextColor() == fail ? "[fail]" : "");
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view's size follows the w360dp-h720dp qualifier set in Config.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target folder. PNG is lossless, so the quality value of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/statuses.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/statuses.png");
    }
}
