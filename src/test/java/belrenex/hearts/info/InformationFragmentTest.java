/*
 * Checks that the help screen, opened from the menu, renders the rules as styled text and not as
 * raw markup. The text must hold the rules heading and no literal paragraph tag, and the start of
 * the phrase about the two of clubs must be bold.
 */
package belrenex.hearts.info;

import static belrenex.hearts.MenuRun.binding;
import static belrenex.hearts.MenuRun.current;
import static belrenex.hearts.MenuRun.idle;
import static belrenex.hearts.MenuRun.launchToMenu;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenex.hearts.BaseActivity;
import belrenex.hearts.R;
import belrenex.hearts.databinding.FragmentMenuBinding;

@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

    @Test
    public void helpShowsTheRulesAsStyledText() {
        BaseActivity activity = launchToMenu();
        ((FragmentMenuBinding) binding(activity)).menuHelpButton.performClick();
        idle(300);

        TextView content = current(activity).getView().findViewById(R.id.information_content);
        String text = content.getText().toString();
        assertTrue(text.contains("Passing cards"));
        assertFalse(text.contains("<p>"));
        // The cast holds only if the TextView was given spanned text, so plain String content
        // would throw here.
        Spanned styled = (Spanned) content.getText();
        int clubs = text.indexOf("2 of clubs");
        boolean bold = false;
        // Only spans covering the phrase's first character are looked at, and one bold span among
        // several styles is enough.
        for (StyleSpan span : styled.getSpans(clubs, clubs + 1, StyleSpan.class)) {
            bold |= span.getStyle() == Typeface.BOLD;
        }
        assertTrue(bold);
    }
}
