/*
 * Builds the dialog body that lists other apps entirely in code: a vertical LinearLayout holding a
 * close button and, under it, a ScrollView with one tappable row per OurOtherAppModel. Sizes are
 * given in dp and converted with the display density. Each row's listener keeps the context, the
 * close listener and the model it was built for. The caller owns the returned layout and decides
 * how closeClickListener dismisses it; an empty list yields just the close button over an empty
 * scroll area.
 */
package zenlanex.otherapps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import zenlanex.otherapps.models.OurOtherAppModel;

/**
 * Builds the content of the other-apps dialog.
 */
public class OtherAppsManager {

    /**
     * Returns a full-size layout: a close button (id android.R.id.closeButton) wired to
     * closeClickListener, over a scrolling list (id android.R.id.list) with one row per app, its
     * bundled logo and its name. Tapping a row opens the app's download link; when closeOnAppClick
     * is true it also calls closeClickListener.
     */
    public static LinearLayout getOtherAppsLayout(final Context context, final View.OnClickListener closeClickListener,
                                                  final boolean closeOnAppClick, List<OurOtherAppModel> otherApps) {
        // Converts dp to pixels and truncates: at density 2.0, padding is 16 px and the logo 96
        // px; at 1.5 they are 12 and 72.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        int logoSize = (int) (48 * density);

        LinearLayout otherAppsLayout = new LinearLayout(context);
        otherAppsLayout.setOrientation(LinearLayout.VERTICAL);
        otherAppsLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button closeButton = new Button(context);
        closeButton.setId(android.R.id.closeButton);
        closeButton.setText(R.string.close);
        closeButton.setOnClickListener(closeClickListener);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // END gravity pushes the close button to the trailing edge of the full-width parent.
        closeParams.gravity = Gravity.END;
        otherAppsLayout.addView(closeButton, closeParams);

        ScrollView scrollView = new ScrollView(context);
        // A ScrollView takes one direct child, so the rows go into this inner vertical list.
        LinearLayout listLayout = new LinearLayout(context);
        listLayout.setId(android.R.id.list);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        // Height 0 with weight 1 lets the scroll area fill whatever height the close button
        // leaves.
        otherAppsLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        for (final OurOtherAppModel app : otherApps) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);

            // appIcon holds a URL; no image is downloaded, every row shows the bundled logo.
            ImageView logo = new ImageView(context);
            logo.setImageResource(app.getDefaultAppLogo());
            row.addView(logo, new LinearLayout.LayoutParams(logoSize, logoSize));

            TextView name = new TextView(context);
            name.setText(app.getAppName());
            name.setTextColor(Color.BLACK);
            // The size is in scaled pixels, the default unit of setTextSize.
            name.setTextSize(18);
            // Double padding on the start side only keeps the name clear of the logo; the row
            // padding already spaces the other sides.
            name.setPadding(padding * 2, 0, 0, 0);
            row.addView(name);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a view intent from the download link, so the system picks the app
                    // that handles that URL.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppDownloadLink())));
                    if (closeOnAppClick) {
                        // Passes the tapped row, not the close button, as the view argument.
                        closeClickListener.onClick(v);
                    }
                }
            });
            listLayout.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return otherAppsLayout;
    }
}
