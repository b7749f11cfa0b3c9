/*
 * Shows the help/about text in a single TextView. After the layout is inflated, ButterKnife fills
 * in both the string and the view. The string is then parsed as HTML, so its markup appears as
 * styled text rather than raw tags.
 */
package belrenex.hearts.info;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import belrenex.hearts.BaseFragment;
import belrenex.hearts.R;

public class InformationFragment extends BaseFragment {

    @BindString(R.string.help_about_text) String content;
    @BindView(R.id.information_content) TextView contentTextView;

    public InformationFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_information, container, false);
        // Binding has to run before setText, because until then both content and contentTextView
        // are null.
        ButterKnife.bind(this, root);

        contentTextView.setText(Html.fromHtml(content));

        return root;
    }

}
