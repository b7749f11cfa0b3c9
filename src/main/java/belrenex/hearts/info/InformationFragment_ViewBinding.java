/*
 * Fills InformationFragment's two bound fields. It looks up the required TextView by id in the
 * inflated root, and reads the help/about string from that view's context resources. unbind clears
 * only the view reference, and a second call throws IllegalStateException.
 */
package belrenex.hearts.info;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import belrenex.hearts.R;

public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or is not a TextView; the
    // quoted field name is used in that error message.
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.information_content, "field 'contentTextView'", TextView.class);
    target.content = source.getContext().getResources().getString(R.string.help_about_text);
  }

  @Override
  public void unbind() {
    InformationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
  }
}
